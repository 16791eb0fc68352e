/*
 * Builds and holds the protobuf schema description for the bop parameters, plus the per-message
 * descriptors and reflection accessor tables that other code in the package reads. Static
 * initializers run in source order: first a runtime compatibility check, then the file descriptor
 * is built from serialized strings, then each of the three message types is fetched by index and
 * paired with a FieldAccessorTable naming its fields. The static fields are the shared state: each
 * is assigned once during class initialization and only read after that, through getDescriptor or
 * package-level access. Nothing registers extensions, so both registerAllExtensions overloads
 * leave the registry untouched.
 */
package com.google.ortools.bop;

public final class BopParametersOuterClass {
  /**
   * The private constructor means the class cannot be instantiated; all of its members are static.
   */
  private BopParametersOuterClass() {}

  static {
    // This block comes first, so the protobuf runtime on the classpath is checked against these
    // version numbers before any descriptor is built. If the versions are incompatible, the
    // library throws and class initialization fails, so getDescriptor is never reached with a
    // half-built state.
    com.google.protobuf.RuntimeVersion.validateProtobufGencodeVersion(
        com.google.protobuf.RuntimeVersion.RuntimeDomain.PUBLIC,
        /* major= */ 4,
        /* minor= */ 29,
        /* patch= */ 3,
        /* suffix= */ "",
        BopParametersOuterClass.class.getName());
  }

  /**
   * The empty body adds nothing to the registry. Callers can still invoke it the same way they
   * would for schemas that do add extensions.
   */
  public static void registerAllExtensions(com.google.protobuf.ExtensionRegistryLite registry) {}

  public static void registerAllExtensions(com.google.protobuf.ExtensionRegistry registry) {
    // The cast picks the Lite overload. ExtensionRegistry extends ExtensionRegistryLite, so
    // without the cast overload resolution would choose this same method again and recurse until
    // the stack overflows.
    registerAllExtensions((com.google.protobuf.ExtensionRegistryLite) registry);
  }

  /**
   * Every descriptor and accessor table field is static final and package-private. Java's
   * definite-assignment rules require each one to be assigned exactly once, which happens in the
   * second static block below.
   */
  static final com.google.protobuf.Descriptors.Descriptor
      internal_static_operations_research_bop_BopOptimizerMethod_descriptor;
  /**
   * The table is constructed with field names only. The reflective accessors it uses are bound to
   * a message class later, through the library's own initialization call, not here.
   */
  static final com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_operations_research_bop_BopOptimizerMethod_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
      internal_static_operations_research_bop_BopSolverOptimizerSet_descriptor;
  static final com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_operations_research_bop_BopSolverOptimizerSet_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
      internal_static_operations_research_bop_BopParameters_descriptor;
  static final com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_operations_research_bop_BopParameters_fieldAccessorTable;

  /**
   * Returns the file descriptor assigned during class initialization. Once that initialization has
   * completed, any caller gets the fully built, feature-resolved descriptor.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }

  /**
   * Assigned only in the static block below, and read by getDescriptor and by the message lookups
   * that follow the assignment in that block.
   */
  private static com.google.protobuf.Descriptors.FileDescriptor descriptor;

  static {
    // The strings are segments of a serialized descriptor. The library concatenates them and turns
    // each char into one byte, which is why the text is full of octal escapes. These strings must
    // stay byte-for-byte intact, because any change alters the parsed schema or makes parsing
    // fail.
    String[] descriptorData = {
      "\n ortools/bop/bop_parameters.proto\022\027oper"
          + "ations_research.bop\"\204\004\n\022BopOptimizerMeth"
          + "od\022G\n\004type\030\001 \001(\01629.operations_research.b"
          + "op.BopOptimizerMethod.OptimizerType\"\244\003\n\r"
          + "OptimizerType\022\022\n\016SAT_CORE_BASED\020\000\022\025\n\021SAT"
          + "_LINEAR_SEARCH\020\017\022\025\n\021LINEAR_RELAXATION\020\001\022"
          + "\020\n\014LOCAL_SEARCH\020\002\022\031\n\025RANDOM_FIRST_SOLUTI"
          + "ON\020\003\022\031\n\025RANDOM_CONSTRAINT_LNS\020\004\022\027\n\023RANDO"
          + "M_VARIABLE_LNS\020\005\022\020\n\014COMPLETE_LNS\020\007\022\025\n\021LP"
          + "_FIRST_SOLUTION\020\010\022\034\n\030OBJECTIVE_FIRST_SOL"
          + "UTION\020\t\022\036\n\032USER_GUIDED_FIRST_SOLUTION\020\016\022"
          + "&\n\"RANDOM_CONSTRAINT_LNS_GUIDED_BY_LP\020\013\022"
          + "$\n RANDOM_VARIABLE_LNS_GUIDED_BY_LP\020\014\022\026\n"
          + "\022RELATION_GRAPH_LNS\020\020\022#\n\037RELATION_GRAPH"
          + "_LNS_GUIDED_BY_LP\020\021\"U\n\025BopSolverOptimize"
          + "rSet\022<\n\007methods\030\001 \003(\0132+.operations_resea"
          + "rch.bop.BopOptimizerMethod\"\356\023\n\rBopParame"
          + "ters\022 \n\023max_time_in_seconds\030\001 "
          + "\001(\001:\003inf\022#\n\026max_deterministic_time\030\033 \001(\001"
          + ":\003inf\022$\n\031lp_max_deterministic_time\030% \001(\001"
          + ":\0011\0229\n1max_number_of_consecutive_failing_"
          + "optimizer_calls\030# \001(\005\022\"\n\022relative_gap_li"
          + "mit\030\034 \001(\001:\0060.0001\022\"\n\027max_num_decisions_i"
          + "n_ls\030\002 \001(\005:\0014\0224\n max_num_broken_constrai"
          + "nts_in_ls\030& \001(\005:\n2147483647\022\"\n\023log_searc"
          + "h_progress\030\016 \001(\010:\005false\022&\n\030compute_estim"
          + "ated_impact\030\003 \001(\010:\004true\022 \n\021prune_search"
          + "_tree\030\004 \001(\010:\005false\022,\n\035sort_constraints_"
          + "by_num_terms\030\005 \001(\010:\005false\022\034\n\016use_random_"
          + "lns\030\006 \001(\010:\004true\022\026\n\013random_seed\030\007 \001(\005:\0018\022"
          + "\034\n\020num_relaxed_vars\030\010 \001(\005:\00210\0223\n%max_numb"
          + "er_of_conflicts_in_random_lns\030\t \001(\005:\00425"
          + "00\022\037\n\024num_random_lns_tries\030\n \001(\005:\0011\0221\n\036m"
          + "ax_number_of_backtracks_in_ls\030\013 \001(\003:\t100"
          + "000000\022\030\n\nuse_lp_lns\030\014 \001(\010:\004true\0221\n#use_s"
          + "at_to_choose_lns_neighbourhood\030\017 \001(\010:\004tru"
          + "e\0223\n\'max_number_of_conflicts_for_quick_c"
          + "heck\030\020 \001(\005:\00210\022\033\n\014use_symmetry\030\021 \001(\010:\005fa"
          + "lse\0225\n&exploit_symmetry_in_sat_first_sol"
          + "ution\030( \001(\010:\005false\022B\n5max_number_of_conf"
          + "licts_in_random_solution_generation\030\024 \001("
          + "\005:\003500\022?\n0max_number_of_explored_assignme"
          + "nts_per_try_in_ls\030\025 \001(\003:\00510000\022+\n\035use_tr"
          + "ansposition_table_in_ls\030\026 \001(\010:\004true\0223\n$u"
          + "se_potential_one_flip_repairs_in_ls\030\' \001(\010"
          + ":\005false\022.\n use_learned_binary_clauses_in"
          + "_lp\030\027 \001(\010:\004true\022\034\n\021number_of_solvers\030\030 \001"
          + "(\005:\0011\022r\n\024synchronization_type\030\031 \001(\0162@.o"
          + "perations_research.bop.BopParameters"
          + ".ThreadSynchronizationType:\022NO_SYNCHRONI"
          + "ZATION\022M\n\025solver_optimizer_sets\030\032 \003(\0132.."
          + "operations_research.bop.BopSolverOptimiz"
          + "erSet\022\362\005\n\035default_solver_optimizer_sets\030"
          + "! \001(\t:\312\005"
          + "methods:{type:LOCAL_SEARCH }                       "
          + "methods:{type:RANDOM_FIRST_SOLUTION }              "
          + "methods:{type:LINEAR_RELAXATION }                  "
          + "methods:{type:LP_FIRST_SOLUTION }                  "
          + "methods:{type:OBJECTIVE_FIRST_SOLUTION }           "
          + "methods:{type:USER_GUIDED_FIRST_SOLUTION }         "
          + "methods:{type:RANDOM_CONSTRAINT_LNS_GUIDED_BY_LP } "
          + "methods:{type:RANDOM_VARIABLE_LNS_GUIDED_BY_LP }   "
          + "methods:{type:RELATION_GRAPH_LNS }                 "
          + "methods:{type:RELATION_GRAPH_LNS_GUIDED_BY_LP }    "
          + "methods:{type:RANDOM_CONSTRAINT_LNS }              "
          + "methods:{type:RANDOM_VARIABLE_LNS }                "
          + "methods:{type:SAT_CORE_BASED }                     "
          + "methods:{type:COMPLETE_LNS }                       "
          + "\022&\n\027use_lp_strong_branching\030\035 \001(\010:\005false\022"
          + ".\n\"decomposer_num_variables_threshold\030\036"
          + " \001(\005:\00250\0220\n%num_bop_solvers_used_by_dec"
          + "omposition\030\037 \001(\005:\0011\0221\n&decomposed_probl"
          + "em_min_time_in_seconds\030$ \001(\001:\0010\022(\n\032guide"
          + "d_sat_conflicts_chunk\030\" \001(\005:\0041000\0220\n%max"
          + "_lp_solve_for_feasibility_problems\030) \001(\005"
          + ":\0010\"b\n\031ThreadSynchronizationType\022\026\n\022NO_S"
          + "YNCHRONIZATION\020\000\022\023\n\017SYNCHRONIZE_ALL\020\001\022\030\n"
          + "\024SYNCHRONIZE_ON_RIGHT\020\002B/\n\026com.google.or"
          + "tools.bopP\001\252\002\022Google.OrTools.Bop"
    };
    // The empty dependency array says this schema references no other proto files. If the
    // serialized bytes referred to types from another file, building would throw here, since none
    // are supplied to resolve them.
    descriptor =
        com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
            descriptorData, new com.google.protobuf.Descriptors.FileDescriptor[] {});
    // getMessageTypes lists top-level messages in declaration order, so index 0 is the first one
    // declared. Indexes 0, 1 and 2 must match that order, or a descriptor would be paired with the
    // wrong table.
    internal_static_operations_research_bop_BopOptimizerMethod_descriptor =
        getDescriptor().getMessageTypes().get(0);
    // The name list gives one camel-case name per field, in the message's field order. The single
    // entry "Type" makes the accessor look up methods such as getType and hasType on the message
    // class.
    internal_static_operations_research_bop_BopOptimizerMethod_fieldAccessorTable =
        new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
            internal_static_operations_research_bop_BopOptimizerMethod_descriptor,
            new java.lang.String[] {
              "Type",
            });
    // Index 1 is the second declared message. Its table has the single entry "Methods", which maps
    // to the list-style accessors for a repeated field.
    internal_static_operations_research_bop_BopSolverOptimizerSet_descriptor =
        getDescriptor().getMessageTypes().get(1);
    internal_static_operations_research_bop_BopSolverOptimizerSet_fieldAccessorTable =
        new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
            internal_static_operations_research_bop_BopSolverOptimizerSet_descriptor,
            new java.lang.String[] {
              "Methods",
            });
    // Index 2 is the third and last top-level message. Any index beyond the number of declared
    // messages would throw IndexOutOfBoundsException during class initialization.
    internal_static_operations_research_bop_BopParameters_descriptor =
        getDescriptor().getMessageTypes().get(2);
    // The 37 names line up by position with the message's fields in declaration order, not in
    // field-number order. Adding, removing or reordering a field in the serialized data without
    // changing this list the same way shifts every later accessor onto the wrong field.
    internal_static_operations_research_bop_BopParameters_fieldAccessorTable =
        new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
            internal_static_operations_research_bop_BopParameters_descriptor,
            new java.lang.String[] {
              "MaxTimeInSeconds",
              "MaxDeterministicTime",
              "LpMaxDeterministicTime",
              "MaxNumberOfConsecutiveFailingOptimizerCalls",
              "RelativeGapLimit",
              "MaxNumDecisionsInLs",
              "MaxNumBrokenConstraintsInLs",
              "LogSearchProgress",
              "ComputeEstimatedImpact",
              "PruneSearchTree",
              "SortConstraintsByNumTerms",
              "UseRandomLns",
              "RandomSeed",
              "NumRelaxedVars",
              "MaxNumberOfConflictsInRandomLns",
              "NumRandomLnsTries",
              "MaxNumberOfBacktracksInLs",
              "UseLpLns",
              "UseSatToChooseLnsNeighbourhood",
              "MaxNumberOfConflictsForQuickCheck",
              "UseSymmetry",
              "ExploitSymmetryInSatFirstSolution",
              "MaxNumberOfConflictsInRandomSolutionGeneration",
              "MaxNumberOfExploredAssignmentsPerTryInLs",
              "UseTranspositionTableInLs",
              "UsePotentialOneFlipRepairsInLs",
              "UseLearnedBinaryClausesInLp",
              "NumberOfSolvers",
              "SynchronizationType",
              "SolverOptimizerSets",
              "DefaultSolverOptimizerSets",
              "UseLpStrongBranching",
              "DecomposerNumVariablesThreshold",
              "NumBopSolversUsedByDecomposition",
              "DecomposedProblemMinTimeInSeconds",
              "GuidedSatConflictsChunk",
              "MaxLpSolveForFeasibilityProblems",
            });
    // Runs last, after every message descriptor has been fetched. It resolves the feature settings
    // of the file and all nested descriptors up front and makes them immutable, so later reads of
    // those settings never trigger resolution work.
    descriptor.resolveAllFeaturesImmutable();
  }

  // @@protoc_insertion_point(outer_class_scope)
}
