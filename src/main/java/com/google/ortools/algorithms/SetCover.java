package com.google.ortools.algorithms;

// Messages and protos for generic solvers of Set Cover problems.
//
// A set cover problem is defined by a set U (called the universe) and a set S
// of subsets of U. The problem is to select a minimal number of subsets from S
// so that for every element in U there is at least one selected subset which
// contains it.
//
// More generally, the Set Cover problem can be formulated as a 0-1 integer
// linear program: min c * x subject to: A * x >= 1, x in {0, 1}^n, where x is
// a vector of n booleans, c is a vector of n nonnegative reals and A an m-by-n
// matrix of booleans.
//
// This can be interpreted as follows: n is the number of subsets in the
// problem, m is the number of elements in the universe, x_i indicates whether
// subset i is selected, c_i is the cost of selecting subset i and A_{i, j} is
// 1 if and only if subset j contains element i. A constraint of the form A * x
// >= 1 enforces that each element is contained in at least one selected
// subset.
public final class SetCover {
  /**
   * Holder for the file descriptor and static accessor tables; it has only static members, so the
   * private constructor blocks instantiation.
   */
  private SetCover() {}
  /**
   * This file declares no extensions, so there is nothing to add to the registry.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  /**
   * Delegates to the Lite overload through the cast, so both registry kinds get the same (empty)
   * registration.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    registerAllExtensions(
        (com.google.protobuf.ExtensionRegistryLite) registry);
  }
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_operations_research_SetCoverProto_descriptor;
  static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_operations_research_SetCoverProto_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_operations_research_SetCoverProto_Subset_descriptor;
  static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_operations_research_SetCoverProto_Subset_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_operations_research_SetCoverSolutionResponse_descriptor;
  static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_operations_research_SetCoverSolutionResponse_fieldAccessorTable;

  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static  com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Fails class initialization if the protobuf runtime on the classpath is older than the
    // version these classes were built against, rather than misbehaving later.
    com.google.protobuf.RuntimeVersion.validateProtobufGencodeVersion(
      com.google.protobuf.RuntimeVersion.RuntimeDomain.PUBLIC,
      4,
      29,
      3,
      "",
      SetCover.class.getName());
    // Serialized form of the proto file descriptor; it must stay byte-for-byte consistent with the
    // field numbers and names used by the message classes.
    java.lang.String[] descriptorData = {
      "\n\"ortools/algorithms/set_cover.proto\022\023op" +
      "erations_research\032\031ortools/util/int128.p" +
      "roto\"\350\001\n\rSetCoverProto\0229\n\006subset\030\001 \003(\0132)" +
      ".operations_research.SetCoverProto.Subse" +
      "t\022\021\n\004name\030\002 \001(\tH\000\210\001\001\0225\n\013fingerprint\030\003 \001" +
      "(\0132\033.operations_research.Int128H\001\210\001\001\032\071\n\006" +
      "Subset\022\021\n\004cost\030\001 \001(\001H\000\210\001\001\022\023\n\007element\030\002 \003" +
      "(\005B\002\020\001B\007\n\005_costB\007\n\005_nameB\016\n\014_fingerprint" +
      "\"\351\003\n\030SetCoverSolutionResponse\022I\n\006status\030" +
      "\001 \001(\01624.operations_research.SetCoverSolu" +
      "tionResponse.StatusH\000\210\001\001\022\030\n\013num_subsets\030" +
      "\002 \001(\005H\001\210\001\001\022\022\n\006subset\030\003 \003(\005B\002\020\001\022\021\n\004cost\030\004 " +
      "\001(\001H\002\210\001\001\022\035\n\020cost_lower_bound\030\005 \001(\001H\003\210\001\001\022" +
      "5\n\013fingerprint\030\006 \001(\0132\033.operations_resear" +
      "ch.Int128H\004\210\001\001\022;\n\021model_fingerprint\030\007 \001(" +
      "\0132\033.operations_research.Int128H\005\210\001\001\"O\n\006S" +
      "tatus\022\r\n\tUNDEFINED\020\000\022\013\n\007OPTIMAL\020\001\022\014\n\010FEA" +
      "SIBLE\020\002\022\016\n\nINFEASIBLE\020\003\022\013\n\007INVALID\020\004B\t\n" +
      "\007_statusB\016\n\014_num_subsetsB\007\n\005_costB\023\n\021_co" +
      "st_lower_boundB\016\n\014_fingerprintB\024\n\022_model" +
      "_fingerprintB!\n\035com.google.ortools.algori" +
      "thmsP\001b\006proto3"
    };
    // Int128OuterClass must be built first because the fingerprint fields refer to its Int128
    // message type.
    descriptor = com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          com.google.ortools.util.Int128OuterClass.getDescriptor(),
        });
    // Indices follow declaration order in the proto file: 0 is SetCoverProto, 1 is
    // SetCoverSolutionResponse.
    internal_static_operations_research_SetCoverProto_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // Accessor names must list the fields in field-number order: subset, name, fingerprint.
    internal_static_operations_research_SetCoverProto_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_operations_research_SetCoverProto_descriptor,
        new java.lang.String[] { "Subset", "Name", "Fingerprint", });
    // Subset is the only nested type of SetCoverProto, so it sits at index 0.
    internal_static_operations_research_SetCoverProto_Subset_descriptor =
      internal_static_operations_research_SetCoverProto_descriptor.getNestedTypes().get(0);
    internal_static_operations_research_SetCoverProto_Subset_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_operations_research_SetCoverProto_Subset_descriptor,
        new java.lang.String[] { "Cost", "Element", });
    internal_static_operations_research_SetCoverSolutionResponse_descriptor =
      getDescriptor().getMessageTypes().get(1);
    // Seven names for fields 1 through 7, in the same order as in the descriptor.
    internal_static_operations_research_SetCoverSolutionResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_operations_research_SetCoverSolutionResponse_descriptor,
        new java.lang.String[] { "Status", "NumSubsets", "Subset", "Cost", "CostLowerBound", "Fingerprint", "ModelFingerprint", });
    // Resolves the features after all accessor tables exist; the descriptor must not change after
    // this point.
    descriptor.resolveAllFeaturesImmutable();
    // Forces the dependency's static initializer to run, so Int128 descriptors are available
    // whenever this class is.
    com.google.ortools.util.Int128OuterClass.getDescriptor();
  }
}
