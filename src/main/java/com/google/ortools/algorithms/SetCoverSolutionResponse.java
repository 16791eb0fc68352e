package com.google.ortools.algorithms;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.Message;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.RuntimeVersion;

import java.util.List;

/**
 *
 *
 * <pre>
 * Output of a solver.
 * </pre>
 *
 * Protobuf type {@code operations_research.SetCoverSolutionResponse}
 */
public final class SetCoverSolutionResponse extends GeneratedMessage
    implements
        SetCoverSolutionResponseOrBuilder {
  private static final long serialVersionUID = 0L;

  static {
    // Class initialization fails if the protobuf runtime on the classpath does not match the
    // version this class was built against.
    RuntimeVersion.validateProtobufGencodeVersion(
        RuntimeVersion.RuntimeDomain.PUBLIC,
        /* major= */ 4,
        /* minor= */ 29,
        /* patch= */ 3,
        /* suffix= */ "",
        SetCoverSolutionResponse.class.getName());
  }
  // Use SetCoverSolutionResponse.newBuilder() to construct.
  private SetCoverSolutionResponse(GeneratedMessage.Builder<?> builder) {
    super(builder);
  }

  /**
   * Used only for DEFAULT_INSTANCE. Subset starts as the shared empty list, and no presence bits
   * are set.
   */
  private SetCoverSolutionResponse() {
    status_ = 0;
    subset_ = emptyIntList();
  }

  public static final Descriptors.Descriptor getDescriptor() {
    return com.google.ortools.algorithms.SetCover
        .internal_static_operations_research_SetCoverSolutionResponse_descriptor;
  }

  @Override
  protected FieldAccessorTable internalGetFieldAccessorTable() {
    return com.google.ortools.algorithms.SetCover
        .internal_static_operations_research_SetCoverSolutionResponse_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            SetCoverSolutionResponse.class, SetCoverSolutionResponse.Builder.class);
  }

  /** Protobuf enum {@code operations_research.SetCoverSolutionResponse.Status} */
  public enum Status implements ProtocolMessageEnum {
    /** <code>UNDEFINED = 0;</code> */
    UNDEFINED(0),
    /**
     *
     *
     * <pre>
     * Proven optimality.
     * </pre>
     *
     * <code>OPTIMAL = 1;</code>
     */
    OPTIMAL(1),
    /**
     *
     *
     * <pre>
     * A solution was found, but optimality was not proven.
     * </pre>
     *
     * <code>FEASIBLE = 2;</code>
     */
    FEASIBLE(2),
    /**
     *
     *
     * <pre>
     * Infeasibility was proven.
     * </pre>
     *
     * <code>INFEASIBLE = 3;</code>
     */
    INFEASIBLE(3),
    /**
     *
     *
     * <pre>
     * The given data was invalid.
     * </pre>
     *
     * <code>INVALID = 4;</code>
     */
    INVALID(4),
    /**
     * A Java-side marker for numbers that have no constant; it is never written to the wire.
     */
    UNRECOGNIZED(-1),
    ;

    static {
      RuntimeVersion.validateProtobufGencodeVersion(
          RuntimeVersion.RuntimeDomain.PUBLIC,
          /* major= */ 4,
          /* minor= */ 29,
          /* patch= */ 3,
          /* suffix= */ "",
          Status.class.getName());
    }
    /** <code>UNDEFINED = 0;</code> */
    public static final int UNDEFINED_VALUE = 0;

    /**
     *
     *
     * <pre>
     * Proven optimality.
     * </pre>
     *
     * <code>OPTIMAL = 1;</code>
     */
    public static final int OPTIMAL_VALUE = 1;

    /**
     *
     *
     * <pre>
     * A solution was found, but optimality was not proven.
     * </pre>
     *
     * <code>FEASIBLE = 2;</code>
     */
    public static final int FEASIBLE_VALUE = 2;

    /**
     *
     *
     * <pre>
     * Infeasibility was proven.
     * </pre>
     *
     * <code>INFEASIBLE = 3;</code>
     */
    public static final int INFEASIBLE_VALUE = 3;

    /**
     *
     *
     * <pre>
     * The given data was invalid.
     * </pre>
     *
     * <code>INVALID = 4;</code>
     */
    public static final int INVALID_VALUE = 4;

    /**
     * UNRECOGNIZED has no wire number of its own: -1 is a placeholder. Asking for it throws, and
     * so does passing UNRECOGNIZED to Builder.setStatus.
     */
    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new java.lang.IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static Status valueOf(int value) {
      return forNumber(value);
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     */
    public static Status forNumber(int value) {
      // Unknown numbers return null here. Callers that cannot accept null, such as getStatus, map
      // null to UNRECOGNIZED.
      switch (value) {
        case 0:
          return UNDEFINED;
        case 1:
          return OPTIMAL;
        case 2:
          return FEASIBLE;
        case 3:
          return INFEASIBLE;
        case 4:
          return INVALID;
        default:
          return null;
      }
    }

    public static Internal.EnumLiteMap<Status> internalGetValueMap() {
      return internalValueMap;
    }

    private static final Internal.EnumLiteMap<Status> internalValueMap =
        new Internal.EnumLiteMap<Status>() {
          public Status findValueByNumber(int number) {
            return Status.forNumber(number);
          }
        };

    public final Descriptors.EnumValueDescriptor getValueDescriptor() {
      if (this == UNRECOGNIZED) {
        throw new java.lang.IllegalStateException(
            "Can't get the descriptor of an unrecognized enum value.");
      }
      // This relies on declaration order matching the descriptor's value order: UNDEFINED at
      // ordinal 0 through INVALID at 4. UNRECOGNIZED must stay last and has no descriptor.
      return getDescriptor().getValues().get(ordinal());
    }

    public final Descriptors.EnumDescriptor getDescriptorForType() {
      return getDescriptor();
    }

    public static final Descriptors.EnumDescriptor getDescriptor() {
      return com.google.ortools.algorithms.SetCoverSolutionResponse.getDescriptor()
          .getEnumTypes()
          .get(0);
    }

    /**
     * The array is cached once, because values() returns a new array on every call.
     */
    private static final Status[] VALUES = values();

    public static Status valueOf(Descriptors.EnumValueDescriptor desc) {
      if (desc.getType() != getDescriptor()) {
        throw new java.lang.IllegalArgumentException("EnumValueDescriptor is not for this type.");
      }
      // An index of -1 marks a value the descriptor does not know, and it maps to UNRECOGNIZED.
      // Any other index is looked up by the same ordinal order used in getValueDescriptor.
      if (desc.getIndex() == -1) {
        return UNRECOGNIZED;
      }
      return VALUES[desc.getIndex()];
    }

    private final int value;

    private Status(int value) {
      this.value = value;
    }
  }

  private int bitField0_;
  public static final int STATUS_FIELD_NUMBER = 1;
  private int status_ = 0;

  /**
   * <pre>
   * The output status.
   * </pre>
   *
   * <code>.operations_research.SetCoverSolutionResponse.Status status = 1;</code>
   *
   * @return Whether the status field is set.
   */
  @Override
  public boolean hasStatus() {
    // The message keeps its own presence bits, packed without a slot for subset: status 0x1,
    // numSubsets 0x2, cost 0x4, costLowerBound 0x8, fingerprint 0x10, modelFingerprint 0x20. The
    // Builder uses a different layout, so a mask must never be copied between the two classes.
    return ((bitField0_ & 0x00000001) != 0);
  }

  /**
   * <pre>
   * The output status.
   * </pre>
   *
   * <code>.operations_research.SetCoverSolutionResponse.Status status = 1;</code>
   *
   * @return The enum numeric value on the wire for status.
   */
  @Override
  public int getStatusValue() {
    return status_;
  }

  /**
   * <pre>
   * The output status.
   * </pre>
   *
   * <code>.operations_research.SetCoverSolutionResponse.Status status = 1;</code>
   *
   * @return The status.
   */
  @Override
  public Status getStatus() {
    // Numbers outside 0..4 become UNRECOGNIZED instead of null, so callers never receive null.
    // getStatusValue still returns the raw number.
    Status result = Status.forNumber(status_);
    return result == null ? Status.UNRECOGNIZED : result;
  }

  public static final int NUM_SUBSETS_FIELD_NUMBER = 2;
  private int numSubsets_ = 0;

  /**
   * <pre>
   * The number of subsets in the current problem.
   * </pre>
   *
   * <code>optional int32 num_subsets = 2;</code>
   *
   * @return Whether the numSubsets field is set.
   */
  @Override
  public boolean hasNumSubsets() {
    return ((bitField0_ & 0x00000002) != 0);
  }

  /**
   * <pre>
   * The number of subsets in the current problem.
   * </pre>
   *
   * <code>optional int32 num_subsets = 2;</code>
   *
   * @return The numSubsets.
   */
  @Override
  public int getNumSubsets() {
    return numSubsets_;
  }

  public static final int SUBSET_FIELD_NUMBER = 3;

  /**
   * The message's list is frozen. The Builder shares it and copies it before changing it.
   */
  @SuppressWarnings("serial")
  private Internal.IntList subset_ = emptyIntList();

  /**
   * <pre>
   * The index of each subset in the solution.
   * </pre>
   *
   * <code>repeated int32 subset = 3;</code>
   *
   * @return A list containing the subset.
   */
  @Override
  public List<Integer> getSubsetList() {
    return subset_;
  }

  /**
   * <pre>
   * The index of each subset in the solution.
   * </pre>
   *
   * <code>repeated int32 subset = 3;</code>
   *
   * @return The count of subset.
   */
  @Override
  public int getSubsetCount() {
    return subset_.size();
  }

  /**
   * <pre>
   * The index of each subset in the solution.
   * </pre>
   *
   * <code>repeated int32 subset = 3;</code>
   *
   * @param index The index of the element to return.
   * @return The subset at the given index.
   */
  @Override
  public int getSubset(int index) {
    return subset_.getInt(index);
  }

  /**
   * -1 until getSerializedSize runs. writeTo depends on it having been computed.
   */
  private int subsetMemoizedSerializedSize = -1;

  public static final int COST_FIELD_NUMBER = 4;
  private double cost_ = 0D;

  /**
   * <pre>
   * The cost of the solution.
   * </pre>
   *
   * <code>optional double cost = 4;</code>
   *
   * @return Whether the cost field is set.
   */
  @Override
  public boolean hasCost() {
    return ((bitField0_ & 0x00000004) != 0);
  }

  /**
   * <pre>
   * The cost of the solution.
   * </pre>
   *
   * <code>optional double cost = 4;</code>
   *
   * @return The cost.
   */
  @Override
  public double getCost() {
    return cost_;
  }

  public static final int COST_LOWER_BOUND_FIELD_NUMBER = 5;
  private double costLowerBound_ = 0D;

  /**
   * <pre>
   * The proven lower bound of the optimal solution cost.
   * </pre>
   *
   * <code>optional double cost_lower_bound = 5;</code>
   *
   * @return Whether the costLowerBound field is set.
   */
  @Override
  public boolean hasCostLowerBound() {
    return ((bitField0_ & 0x00000008) != 0);
  }

  /**
   * <pre>
   * The proven lower bound of the optimal solution cost.
   * </pre>
   *
   * <code>optional double cost_lower_bound = 5;</code>
   *
   * @return The costLowerBound.
   */
  @Override
  public double getCostLowerBound() {
    return costLowerBound_;
  }

  public static final int FINGERPRINT_FIELD_NUMBER = 6;
  private com.google.ortools.util.Int128 fingerprint_;

  /**
   * <pre>
   * The fingerprint of the input model.
   * </pre>
   *
   * <code>.operations_research.Int128 fingerprint = 6;</code>
   *
   * @return Whether the fingerprint field is set.
   */
  @Override
  public boolean hasFingerprint() {
    return ((bitField0_ & 0x00000010) != 0);
  }

  /**
   * <pre>
   * The fingerprint of the input model.
   * </pre>
   *
   * <code>.operations_research.Int128 fingerprint = 6;</code>
   *
   * @return The fingerprint.
   */
  @Override
  public com.google.ortools.util.Int128 getFingerprint() {
    // An unset fingerprint reads as the Int128 default instance, never null. Use hasFingerprint to
    // tell unset apart from a default value.
    return fingerprint_ == null
        ? com.google.ortools.util.Int128.getDefaultInstance()
        : fingerprint_;
  }

  /**
   * <pre>
   * The fingerprint of the input model.
   * </pre>
   *
   * <code>.operations_research.Int128 fingerprint = 6;</code>
   */
  @Override
  public com.google.ortools.util.Int128OrBuilder getFingerprintOrBuilder() {
    return fingerprint_ == null
        ? com.google.ortools.util.Int128.getDefaultInstance()
        : fingerprint_;
  }

  public static final int MODEL_FINGERPRINT_FIELD_NUMBER = 7;
  private com.google.ortools.util.Int128 modelFingerprint_;

  /**
   * <pre>
   * Signature of the input model.
   * </pre>
   *
   * <code>.operations_research.Int128 model_fingerprint = 7;</code>
   *
   * @return Whether the modelFingerprint field is set.
   */
  @Override
  public boolean hasModelFingerprint() {
    return ((bitField0_ & 0x00000020) != 0);
  }

  /**
   * <pre>
   * Signature of the input model.
   * </pre>
   *
   * <code>.operations_research.Int128 model_fingerprint = 7;</code>
   *
   * @return The modelFingerprint.
   */
  @Override
  public com.google.ortools.util.Int128 getModelFingerprint() {
    return modelFingerprint_ == null
        ? com.google.ortools.util.Int128.getDefaultInstance()
        : modelFingerprint_;
  }

  /**
   * <pre>
   * Signature of the input model.
   * </pre>
   *
   * <code>.operations_research.Int128 model_fingerprint = 7;</code>
   */
  @Override
  public com.google.ortools.util.Int128OrBuilder getModelFingerprintOrBuilder() {
    return modelFingerprint_ == null
        ? com.google.ortools.util.Int128.getDefaultInstance()
        : modelFingerprint_;
  }

  private byte memoizedIsInitialized = -1;

  @Override
  public final boolean isInitialized() {
    // Cached as -1 unknown, 0 false, 1 true. With no required fields the answer is always true
    // once computed.
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output) throws java.io.IOException {
    // Computing the size first is required, not just a check: it fills
    // subsetMemoizedSerializedSize, which the packed subset length prefix below writes. Without
    // this call a fresh message would write the -1 placeholder as the length and the output would
    // be unreadable.
    getSerializedSize();
    if (((bitField0_ & 0x00000001) != 0)) {
      output.writeEnum(1, status_);
    }
    if (((bitField0_ & 0x00000002) != 0)) {
      output.writeInt32(2, numSubsets_);
    }
    // Subset is written packed: tag 26 is field 3 with wire type 2 (length-delimited). That tag is
    // followed by the byte length of the values, then each value with no tag of its own. An empty
    // list writes nothing at all.
    if (getSubsetList().size() > 0) {
      output.writeUInt32NoTag(26);
      output.writeUInt32NoTag(subsetMemoizedSerializedSize);
    }
    for (int i = 0; i < subset_.size(); i++) {
      output.writeInt32NoTag(subset_.getInt(i));
    }
    if (((bitField0_ & 0x00000004) != 0)) {
      output.writeDouble(4, cost_);
    }
    if (((bitField0_ & 0x00000008) != 0)) {
      output.writeDouble(5, costLowerBound_);
    }
    if (((bitField0_ & 0x00000010) != 0)) {
      output.writeMessage(6, getFingerprint());
    }
    if (((bitField0_ & 0x00000020) != 0)) {
      output.writeMessage(7, getModelFingerprint());
    }
    getUnknownFields().writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // memoizedSize of -1 means the size has not been computed yet. The cached value is only valid
    // because the message is never changed after it is built.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) != 0)) {
      size += CodedOutputStream.computeEnumSize(1, status_);
    }
    if (((bitField0_ & 0x00000002) != 0)) {
      size += CodedOutputStream.computeInt32Size(2, numSubsets_);
    }
    {
      int dataSize = 0;
      for (int i = 0; i < subset_.size(); i++) {
        dataSize += CodedOutputStream.computeInt32SizeNoTag(subset_.getInt(i));
      }
      size += dataSize;
      if (!getSubsetList().isEmpty()) {
        // The single byte is tag 26, which fits in one varint byte.
        size += 1;
        size += CodedOutputStream.computeInt32SizeNoTag(dataSize);
      }
      // This is stored even when the list is empty; writeTo only reads it when the list is
      // non-empty.
      subsetMemoizedSerializedSize = dataSize;
    }
    if (((bitField0_ & 0x00000004) != 0)) {
      size += CodedOutputStream.computeDoubleSize(4, cost_);
    }
    if (((bitField0_ & 0x00000008) != 0)) {
      size += CodedOutputStream.computeDoubleSize(5, costLowerBound_);
    }
    if (((bitField0_ & 0x00000010) != 0)) {
      size += CodedOutputStream.computeMessageSize(6, getFingerprint());
    }
    if (((bitField0_ & 0x00000020) != 0)) {
      size += CodedOutputStream.computeMessageSize(7, getModelFingerprint());
    }
    size += getUnknownFields().getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof com.google.ortools.algorithms.SetCoverSolutionResponse)) {
      // A non-SetCoverSolutionResponse is passed to the general descriptor-based comparison
      // instead of returning false directly.
      return super.equals(obj);
    }
    com.google.ortools.algorithms.SetCoverSolutionResponse other =
        (com.google.ortools.algorithms.SetCoverSolutionResponse) obj;

    if (hasStatus() != other.hasStatus()) return false;
    if (hasStatus()) {
      if (status_ != other.status_) return false;
    }
    if (hasNumSubsets() != other.hasNumSubsets()) return false;
    if (hasNumSubsets()) {
      if (getNumSubsets() != other.getNumSubsets()) return false;
    }
    // Subset has no presence bit, so an empty list and an unset field compare equal.
    if (!getSubsetList().equals(other.getSubsetList())) return false;
    if (hasCost() != other.hasCost()) return false;
    if (hasCost()) {
      // Doubles are compared by bit pattern, not with ==. So NaN equals NaN, while 0.0 and -0.0
      // are different, which keeps equals consistent with hashCode.
      if (java.lang.Double.doubleToLongBits(getCost())
          != java.lang.Double.doubleToLongBits(other.getCost())) return false;
    }
    if (hasCostLowerBound() != other.hasCostLowerBound()) return false;
    if (hasCostLowerBound()) {
      if (java.lang.Double.doubleToLongBits(getCostLowerBound())
          != java.lang.Double.doubleToLongBits(other.getCostLowerBound())) return false;
    }
    if (hasFingerprint() != other.hasFingerprint()) return false;
    if (hasFingerprint()) {
      if (!getFingerprint().equals(other.getFingerprint())) return false;
    }
    if (hasModelFingerprint() != other.hasModelFingerprint()) return false;
    if (hasModelFingerprint()) {
      if (!getModelFingerprint().equals(other.getModelFingerprint())) return false;
    }
    // Unknown fields take part in equality, so two messages with the same known fields but
    // different unknown data are not equal.
    if (!getUnknownFields().equals(other.getUnknownFields())) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Zero means not yet computed. A hash that happens to be 0 is simply recomputed each time, and
    // the result is still correct.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    // Mixing in the descriptor keeps messages of different types with equal fields from sharing a
    // hash. Each set field adds its field number, and then its value, so the same value in
    // different fields still hashes differently.
    hash = (19 * hash) + getDescriptor().hashCode();
    if (hasStatus()) {
      hash = (37 * hash) + STATUS_FIELD_NUMBER;
      hash = (53 * hash) + status_;
    }
    if (hasNumSubsets()) {
      hash = (37 * hash) + NUM_SUBSETS_FIELD_NUMBER;
      hash = (53 * hash) + getNumSubsets();
    }
    // An empty list adds nothing, which matches equals treating empty as unset.
    if (getSubsetCount() > 0) {
      hash = (37 * hash) + SUBSET_FIELD_NUMBER;
      hash = (53 * hash) + getSubsetList().hashCode();
    }
    if (hasCost()) {
      hash = (37 * hash) + COST_FIELD_NUMBER;
      hash =
          (53 * hash)
              + com.google.protobuf.Internal.hashLong(java.lang.Double.doubleToLongBits(getCost()));
    }
    if (hasCostLowerBound()) {
      hash = (37 * hash) + COST_LOWER_BOUND_FIELD_NUMBER;
      hash =
          (53 * hash)
              + com.google.protobuf.Internal.hashLong(
                  java.lang.Double.doubleToLongBits(getCostLowerBound()));
    }
    if (hasFingerprint()) {
      hash = (37 * hash) + FINGERPRINT_FIELD_NUMBER;
      hash = (53 * hash) + getFingerprint().hashCode();
    }
    if (hasModelFingerprint()) {
      hash = (37 * hash) + MODEL_FINGERPRINT_FIELD_NUMBER;
      hash = (53 * hash) + getModelFingerprint().hashCode();
    }
    hash = (29 * hash) + getUnknownFields().hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static com.google.ortools.algorithms.SetCoverSolutionResponse parseFrom(
      java.nio.ByteBuffer data) throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }

  public static com.google.ortools.algorithms.SetCoverSolutionResponse parseFrom(
      java.nio.ByteBuffer data, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }

  public static com.google.ortools.algorithms.SetCoverSolutionResponse parseFrom(
      com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }

  public static com.google.ortools.algorithms.SetCoverSolutionResponse parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }

  public static com.google.ortools.algorithms.SetCoverSolutionResponse parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }

  public static com.google.ortools.algorithms.SetCoverSolutionResponse parseFrom(
      byte[] data, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }

  public static com.google.ortools.algorithms.SetCoverSolutionResponse parseFrom(
      java.io.InputStream input) throws java.io.IOException {
    // Stream parsing reports I/O failures as IOException rather than wrapping them.
    return GeneratedMessage.parseWithIOException(PARSER, input);
  }

  public static com.google.ortools.algorithms.SetCoverSolutionResponse parseFrom(
      java.io.InputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessage.parseWithIOException(PARSER, input, extensionRegistry);
  }

  public static com.google.ortools.algorithms.SetCoverSolutionResponse parseDelimitedFrom(
      java.io.InputStream input) throws java.io.IOException {
    // Reads a varint length prefix first, then exactly that many bytes as one message.
    return GeneratedMessage.parseDelimitedWithIOException(PARSER, input);
  }

  public static com.google.ortools.algorithms.SetCoverSolutionResponse parseDelimitedFrom(
      java.io.InputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessage.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }

  public static com.google.ortools.algorithms.SetCoverSolutionResponse parseFrom(
      com.google.protobuf.CodedInputStream input) throws java.io.IOException {
    return GeneratedMessage.parseWithIOException(PARSER, input);
  }

  public static com.google.ortools.algorithms.SetCoverSolutionResponse parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessage.parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() {
    return newBuilder();
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }

  public static Builder newBuilder(
      com.google.ortools.algorithms.SetCoverSolutionResponse prototype) {
    // The prototype's set fields are copied into the new Builder through mergeFrom, so
    // sub-messages are merged rather than replaced.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  @Override
  public Builder toBuilder() {
    // The default instance has nothing to merge, so it gets a fresh Builder. Any other instance is
    // merged into a new Builder, which shares its frozen subset list.
    return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }

  /** Protobuf type {@code operations_research.SetCoverSolutionResponse} */
  public static final class Builder
      extends GeneratedMessage.Builder<Builder>
      implements
      com.google.ortools.algorithms.SetCoverSolutionResponseOrBuilder {
    public static final Descriptors.Descriptor getDescriptor() {
      return com.google.ortools.algorithms.SetCover
          .internal_static_operations_research_SetCoverSolutionResponse_descriptor;
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
      return com.google.ortools.algorithms.SetCover
          .internal_static_operations_research_SetCoverSolutionResponse_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.google.ortools.algorithms.SetCoverSolutionResponse.class,
              com.google.ortools.algorithms.SetCoverSolutionResponse.Builder.class);
    }

    // Construct using com.google.ortools.algorithms.SetCoverSolutionResponse.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }

    /**
     * Normally the sub-message builders are created lazily. This flag forces them to be created up
     * front.
     */
    private void maybeForceBuilderInitialization() {
      if (com.google.ortools.algorithms.SetCoverSolutionResponse.alwaysUseFieldBuilders) {
        getFingerprintFieldBuilder();
        getModelFingerprintFieldBuilder();
      }
    }

    @Override
    public Builder clear() {
      // Every field is reset to its default, including the presence bits. Nested builders are
      // disposed so they stop reporting changes to this Builder.
      super.clear();
      bitField0_ = 0;
      status_ = 0;
      numSubsets_ = 0;
      subset_ = emptyIntList();
      cost_ = 0D;
      costLowerBound_ = 0D;
      fingerprint_ = null;
      if (fingerprintBuilder_ != null) {
        fingerprintBuilder_.dispose();
        fingerprintBuilder_ = null;
      }
      modelFingerprint_ = null;
      if (modelFingerprintBuilder_ != null) {
        modelFingerprintBuilder_.dispose();
        modelFingerprintBuilder_ = null;
      }
      return this;
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
      return com.google.ortools.algorithms.SetCover
          .internal_static_operations_research_SetCoverSolutionResponse_descriptor;
    }

    @Override
    public com.google.ortools.algorithms.SetCoverSolutionResponse getDefaultInstanceForType() {
      return com.google.ortools.algorithms.SetCoverSolutionResponse.getDefaultInstance();
    }

    @Override
    public com.google.ortools.algorithms.SetCoverSolutionResponse build() {
      com.google.ortools.algorithms.SetCoverSolutionResponse result = buildPartial();
      // This can never throw for this type; build and buildPartial differ only in name here.
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public com.google.ortools.algorithms.SetCoverSolutionResponse buildPartial() {
      com.google.ortools.algorithms.SetCoverSolutionResponse result =
          new com.google.ortools.algorithms.SetCoverSolutionResponse(this);
      // When no bit is set, nothing is copied and the result keeps the defaults from its
      // constructor.
      if (bitField0_ != 0) {
        buildPartial0(result);
      }
      onBuilt();
      return result;
    }

    /**
     * Translates Builder presence bits into message presence bits. For example, a Builder mask of
     * 0x08 (cost set) becomes message bit 0x04. Subset has no message bit; its presence there is
     * simply a non-empty list.
     */
    private void buildPartial0(com.google.ortools.algorithms.SetCoverSolutionResponse result) {
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      if (((from_bitField0_ & 0x00000001) != 0)) {
        result.status_ = status_;
        to_bitField0_ |= 0x00000001;
      }
      if (((from_bitField0_ & 0x00000002) != 0)) {
        result.numSubsets_ = numSubsets_;
        to_bitField0_ |= 0x00000002;
      }
      if (((from_bitField0_ & 0x00000004) != 0)) {
        // The list is frozen and shared with the result rather than copied. Any later Builder edit
        // goes through ensureSubsetIsMutable, which copies first, so the built message never sees
        // that edit.
        subset_.makeImmutable();
        result.subset_ = subset_;
      }
      if (((from_bitField0_ & 0x00000008) != 0)) {
        result.cost_ = cost_;
        to_bitField0_ |= 0x00000004;
      }
      if (((from_bitField0_ & 0x00000010) != 0)) {
        result.costLowerBound_ = costLowerBound_;
        to_bitField0_ |= 0x00000008;
      }
      if (((from_bitField0_ & 0x00000020) != 0)) {
        result.fingerprint_ =
            fingerprintBuilder_ == null ? fingerprint_ : fingerprintBuilder_.build();
        to_bitField0_ |= 0x00000010;
      }
      if (((from_bitField0_ & 0x00000040) != 0)) {
        result.modelFingerprint_ =
            modelFingerprintBuilder_ == null ? modelFingerprint_ : modelFingerprintBuilder_.build();
        to_bitField0_ |= 0x00000020;
      }
      // This is an OR into the result's bits, not an assignment, so bits the result already holds
      // are kept.
      result.bitField0_ |= to_bitField0_;
    }

    @Override
    public Builder mergeFrom(Message other) {
      // Messages of this type take the field-by-field path below. Any other message goes through
      // the general reflective merge.
      if (other instanceof com.google.ortools.algorithms.SetCoverSolutionResponse) {
        return mergeFrom((com.google.ortools.algorithms.SetCoverSolutionResponse) other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(com.google.ortools.algorithms.SetCoverSolutionResponse other) {
      // Merging the default instance is a no-op and returns early.
      if (other == com.google.ortools.algorithms.SetCoverSolutionResponse.getDefaultInstance())
        return this;
      // Scalar fields from the other message overwrite local ones only when set there. Message
      // fields are merged.
      if (other.hasStatus()) {
        setStatusValue(other.getStatusValue());
      }
      if (other.hasNumSubsets()) {
        setNumSubsets(other.getNumSubsets());
      }
      // An empty incoming list leaves this Builder unchanged. When the local list is empty, the
      // other message's frozen list is adopted without copying. Otherwise the elements are
      // appended after the existing ones, so merging [1,2] into [5] gives [5,1,2].
      if (!other.subset_.isEmpty()) {
        if (subset_.isEmpty()) {
          subset_ = other.subset_;
          subset_.makeImmutable();
          bitField0_ |= 0x00000004;
        } else {
          ensureSubsetIsMutable();
          subset_.addAll(other.subset_);
        }
        onChanged();
      }
      if (other.hasCost()) {
        setCost(other.getCost());
      }
      if (other.hasCostLowerBound()) {
        setCostLowerBound(other.getCostLowerBound());
      }
      // Nested messages are merged field by field, not replaced.
      if (other.hasFingerprint()) {
        mergeFingerprint(other.getFingerprint());
      }
      if (other.hasModelFingerprint()) {
        mergeModelFingerprint(other.getModelFingerprint());
      }
      this.mergeUnknownFields(other.getUnknownFields());
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      return true;
    }

    @Override
    public Builder mergeFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      // A null registry is rejected up front, even though this message declares no extensions.
      if (extensionRegistry == null) {
        throw new java.lang.NullPointerException();
      }
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // Each tag is (field number << 3) | wire type. Here 8 means field 1 as a varint. In
            // the same way, 16 is field 2 as a varint, 33 and 41 are fields 4 and 5 as 64-bit
            // doubles, and 50 and 58 are fields 6 and 7 as length-delimited messages.
            case 8:
              {
                // readEnum keeps any int, including numbers with no Status constant. Such a value
                // stays in status_, and getStatus reports it as UNRECOGNIZED.
                status_ = input.readEnum();
                bitField0_ |= 0x00000001;
                break;
              } // case 8
            case 16:
              {
                numSubsets_ = input.readInt32();
                bitField0_ |= 0x00000002;
                break;
              } // case 16
            // Tag 24 is field 3 in unpacked form (wire type 0), one value per tag. Both forms are
            // accepted, and the values append to the same list in the order they are read.
            case 24:
              {
                int v = input.readInt32();
                ensureSubsetIsMutable();
                subset_.addInt(v);
                break;
              } // case 24
            // Tag 26 is the packed form. The limit confines reading to the declared length, and
            // popLimit restores the outer limit. Several packed runs in one input concatenate.
            case 26:
              {
                int length = input.readRawVarint32();
                int limit = input.pushLimit(length);
                ensureSubsetIsMutable();
                while (input.getBytesUntilLimit() > 0) {
                  subset_.addInt(input.readInt32());
                }
                input.popLimit(limit);
                break;
              } // case 26
            case 33:
              {
                cost_ = input.readDouble();
                bitField0_ |= 0x00000008;
                break;
              } // case 33
            case 41:
              {
                costLowerBound_ = input.readDouble();
                bitField0_ |= 0x00000010;
                break;
              } // case 41
            // A repeated occurrence of field 6 merges into the existing fingerprint Builder
            // instead of replacing it, following protobuf rules for singular message fields.
            case 50:
              {
                input.readMessage(
                    getFingerprintFieldBuilder().getBuilder(), extensionRegistry);
                bitField0_ |= 0x00000020;
                break;
              } // case 50
            case 58:
              {
                input.readMessage(
                    getModelFingerprintFieldBuilder().getBuilder(), extensionRegistry);
                bitField0_ |= 0x00000040;
                break;
              } // case 58
            default:
              {
                // Unrecognized tags are kept as unknown fields, so they survive a parse and
                // reserialize round trip. A false return means an end-group tag was read, which
                // ends this message.
                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                  // An end-group tag ends this message without reporting an error.
                  done = true; // was an endgroup tag
                }
                break;
              } // default:
          } // switch (tag)
        } // while (!done)
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // An IOException wrapped during parsing is rethrown as the original IOException.
        throw e.unwrapIOException();
      } finally {
        // This runs even when parsing fails, so listeners learn of fields that were read before
        // the error.
        onChanged();
      } // finally
      return this;
    }

    /**
     * The Builder's presence bits include a slot for subset, so every later field sits one bit
     * higher than in the message: status 0x1, numSubsets 0x2, subset 0x4, cost 0x8, costLowerBound
     * 0x10, fingerprint 0x20, modelFingerprint 0x40. buildPartial0 translates from this layout to
     * the message layout.
     */
    private int bitField0_;

    private int status_ = 0;

    /**
     *
     *
     * <pre>
     * The output status.
     * </pre>
     *
     * <code>.operations_research.SetCoverSolutionResponse.Status status = 1;</code>
     *
     * @return Whether the status field is set.
     */
    @Override
    public boolean hasStatus() {
      return ((bitField0_ & 0x00000001) != 0);
    }

    /**
     *
     *
     * <pre>
     * The output status.
     * </pre>
     *
     * <code>.operations_research.SetCoverSolutionResponse.Status status = 1;</code>
     *
     * @return The enum numeric value on the wire for status.
     */
    @Override
    public int getStatusValue() {
      return status_;
    }

    /**
     *
     *
     * <pre>
     * The output status.
     * </pre>
     *
     * <code>.operations_research.SetCoverSolutionResponse.Status status = 1;</code>
     *
     * @param value The enum numeric value on the wire for status to set.
     * @return This builder for chaining.
     */
    public Builder setStatusValue(int value) {
      // Any int is accepted, including numbers with no Status constant; getStatus then reports
      // UNRECOGNIZED.
      status_ = value;
      bitField0_ |= 0x00000001;
      onChanged();
      return this;
    }

    /**
     *
     *
     * <pre>
     * The output status.
     * </pre>
     *
     * <code>.operations_research.SetCoverSolutionResponse.Status status = 1;</code>
     *
     * @return The status.
     */
    @Override
    public com.google.ortools.algorithms.SetCoverSolutionResponse.Status getStatus() {
      com.google.ortools.algorithms.SetCoverSolutionResponse.Status result =
          com.google.ortools.algorithms.SetCoverSolutionResponse.Status.forNumber(status_);
      return result == null
          ? com.google.ortools.algorithms.SetCoverSolutionResponse.Status.UNRECOGNIZED
          : result;
    }

    /**
     *
     *
     * <pre>
     * The output status.
     * </pre>
     *
     * <code>.operations_research.SetCoverSolutionResponse.Status status = 1;</code>
     *
     * @param value The status to set.
     * @return This builder for chaining.
     */
    public Builder setStatus(com.google.ortools.algorithms.SetCoverSolutionResponse.Status value) {
      // Null is rejected explicitly. The presence bit is set before getNumber runs.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000001;
      status_ = value.getNumber();
      onChanged();
      return this;
    }

    /**
     *
     *
     * <pre>
     * The output status.
     * </pre>
     *
     * <code>.operations_research.SetCoverSolutionResponse.Status status = 1;</code>
     *
     * @return This builder for chaining.
     */
    public Builder clearStatus() {
      // Clearing drops the presence bit as well as the value, so hasStatus becomes false again.
      bitField0_ = (bitField0_ & ~0x00000001);
      status_ = 0;
      onChanged();
      return this;
    }

    private int numSubsets_;

    /**
     *
     *
     * <pre>
     * The number of subsets in the current problem.
     * </pre>
     *
     * <code>optional int32 num_subsets = 2;</code>
     *
     * @return Whether the numSubsets field is set.
     */
    @Override
    public boolean hasNumSubsets() {
      return ((bitField0_ & 0x00000002) != 0);
    }

    /**
     *
     *
     * <pre>
     * The number of subsets in the current problem.
     * </pre>
     *
     * <code>optional int32 num_subsets = 2;</code>
     *
     * @return The numSubsets.
     */
    @Override
    public int getNumSubsets() {
      return numSubsets_;
    }

    /**
     *
     *
     * <pre>
     * The number of subsets in the current problem.
     * </pre>
     *
     * <code>optional int32 num_subsets = 2;</code>
     *
     * @param value The numSubsets to set.
     * @return This builder for chaining.
     */
    public Builder setNumSubsets(int value) {

      // There is no range check: negative or inconsistent counts are stored as given.
      numSubsets_ = value;
      bitField0_ |= 0x00000002;
      onChanged();
      return this;
    }

    /**
     *
     *
     * <pre>
     * The number of subsets in the current problem.
     * </pre>
     *
     * <code>optional int32 num_subsets = 2;</code>
     *
     * @return This builder for chaining.
     */
    public Builder clearNumSubsets() {
      bitField0_ = (bitField0_ & ~0x00000002);
      numSubsets_ = 0;
      onChanged();
      return this;
    }

    private Internal.IntList subset_ = emptyIntList();

    /**
     * Copy-on-write: a list that was shared with a built message, with a merged message, or with a
     * caller through getSubsetList is frozen. It is copied before its first change. The subset
     * presence bit is also set here, even when no element ends up being added.
     */
    private void ensureSubsetIsMutable() {
      if (!subset_.isModifiable()) {
        subset_ = makeMutableCopy(subset_);
      }
      bitField0_ |= 0x00000004;
    }

    /**
     *
     *
     * <pre>
     * The index of each subset in the solution.
     * </pre>
     *
     * <code>repeated int32 subset = 3;</code>
     *
     * @return A list containing the subset.
     */
    public List<Integer> getSubsetList() {
      // Freezing before returning means the caller's view cannot change underneath it. The next
      // Builder mutation replaces subset_ with a copy instead.
      subset_.makeImmutable();
      return subset_;
    }

    /**
     *
     *
     * <pre>
     * The index of each subset in the solution.
     * </pre>
     *
     * <code>repeated int32 subset = 3;</code>
     *
     * @return The count of subset.
     */
    public int getSubsetCount() {
      return subset_.size();
    }

    /**
     *
     *
     * <pre>
     * The index of each subset in the solution.
     * </pre>
     *
     * <code>repeated int32 subset = 3;</code>
     *
     * @param index The index of the element to return.
     * @return The subset at the given index.
     */
    public int getSubset(int index) {
      return subset_.getInt(index);
    }

    /**
     *
     *
     * <pre>
     * The index of each subset in the solution.
     * </pre>
     *
     * <code>repeated int32 subset = 3;</code>
     *
     * @param index The index to set the value at.
     * @param value The subset to set.
     * @return This builder for chaining.
     */
    public Builder setSubset(int index, int value) {

      // setInt still throws for an index outside the current size. The presence bit is already set
      // by then.
      ensureSubsetIsMutable();
      subset_.setInt(index, value);
      bitField0_ |= 0x00000004;
      onChanged();
      return this;
    }

    /**
     *
     *
     * <pre>
     * The index of each subset in the solution.
     * </pre>
     *
     * <code>repeated int32 subset = 3;</code>
     *
     * @param value The subset to add.
     * @return This builder for chaining.
     */
    public Builder addSubset(int value) {

      ensureSubsetIsMutable();
      subset_.addInt(value);
      bitField0_ |= 0x00000004;
      onChanged();
      return this;
    }

    /**
     *
     *
     * <pre>
     * The index of each subset in the solution.
     * </pre>
     *
     * <code>repeated int32 subset = 3;</code>
     *
     * @param values The subset to add.
     * @return This builder for chaining.
     */
    public Builder addAllSubset(Iterable<? extends Integer> values) {
      ensureSubsetIsMutable();
      // The whole iterable is appended. A null element is rejected by the library helper.
      com.google.protobuf.AbstractMessageLite.Builder.addAll(values, subset_);
      bitField0_ |= 0x00000004;
      onChanged();
      return this;
    }

    /**
     *
     *
     * <pre>
     * The index of each subset in the solution.
     * </pre>
     *
     * <code>repeated int32 subset = 3;</code>
     *
     * @return This builder for chaining.
     */
    public Builder clearSubset() {
      // The list is replaced with the shared empty list rather than cleared in place, because the
      // current list may be frozen or shared.
      subset_ = emptyIntList();
      bitField0_ = (bitField0_ & ~0x00000004);
      onChanged();
      return this;
    }

    private double cost_;

    /**
     *
     *
     * <pre>
     * The cost of the solution.
     * </pre>
     *
     * <code>optional double cost = 4;</code>
     *
     * @return Whether the cost field is set.
     */
    @Override
    public boolean hasCost() {
      return ((bitField0_ & 0x00000008) != 0);
    }

    /**
     *
     *
     * <pre>
     * The cost of the solution.
     * </pre>
     *
     * <code>optional double cost = 4;</code>
     *
     * @return The cost.
     */
    @Override
    public double getCost() {
      return cost_;
    }

    /**
     *
     *
     * <pre>
     * The cost of the solution.
     * </pre>
     *
     * <code>optional double cost = 4;</code>
     *
     * @param value The cost to set.
     * @return This builder for chaining.
     */
    public Builder setCost(double value) {

      // NaN and infinities are stored as given. Equality and hashing treat them by bit pattern.
      cost_ = value;
      bitField0_ |= 0x00000008;
      onChanged();
      return this;
    }

    /**
     *
     *
     * <pre>
     * The cost of the solution.
     * </pre>
     *
     * <code>optional double cost = 4;</code>
     *
     * @return This builder for chaining.
     */
    public Builder clearCost() {
      bitField0_ = (bitField0_ & ~0x00000008);
      cost_ = 0D;
      onChanged();
      return this;
    }

    private double costLowerBound_;

    /**
     *
     *
     * <pre>
     * The proven lower bound of the optimal solution cost.
     * </pre>
     *
     * <code>optional double cost_lower_bound = 5;</code>
     *
     * @return Whether the costLowerBound field is set.
     */
    @Override
    public boolean hasCostLowerBound() {
      return ((bitField0_ & 0x00000010) != 0);
    }

    /**
     *
     *
     * <pre>
     * The proven lower bound of the optimal solution cost.
     * </pre>
     *
     * <code>optional double cost_lower_bound = 5;</code>
     *
     * @return The costLowerBound.
     */
    @Override
    public double getCostLowerBound() {
      return costLowerBound_;
    }

    /**
     *
     *
     * <pre>
     * The proven lower bound of the optimal solution cost.
     * </pre>
     *
     * <code>optional double cost_lower_bound = 5;</code>
     *
     * @param value The costLowerBound to set.
     * @return This builder for chaining.
     */
    public Builder setCostLowerBound(double value) {

      costLowerBound_ = value;
      bitField0_ |= 0x00000010;
      onChanged();
      return this;
    }

    /**
     *
     *
     * <pre>
     * The proven lower bound of the optimal solution cost.
     * </pre>
     *
     * <code>optional double cost_lower_bound = 5;</code>
     *
     * @return This builder for chaining.
     */
    public Builder clearCostLowerBound() {
      bitField0_ = (bitField0_ & ~0x00000010);
      costLowerBound_ = 0D;
      onChanged();
      return this;
    }

    private com.google.ortools.util.Int128 fingerprint_;
    private com.google.protobuf.SingleFieldBuilder<
            com.google.ortools.util.Int128,
            com.google.ortools.util.Int128.Builder,
            com.google.ortools.util.Int128OrBuilder>
        fingerprintBuilder_;

    /**
     *
     *
     * <pre>
     * The fingerprint of the input model.
     * </pre>
     *
     * <code>.operations_research.Int128 fingerprint = 6;</code>
     *
     * @return Whether the fingerprint field is set.
     */
    @Override
    public boolean hasFingerprint() {
      return ((bitField0_ & 0x00000020) != 0);
    }

    /**
     *
     *
     * <pre>
     * The fingerprint of the input model.
     * </pre>
     *
     * <code>.operations_research.Int128 fingerprint = 6;</code>
     *
     * @return The fingerprint.
     */
    @Override
    public com.google.ortools.util.Int128 getFingerprint() {
      // Reads come from the nested builder when one exists; otherwise from fingerprint_, with the
      // default used for null.
      if (fingerprintBuilder_ == null) {
        return fingerprint_ == null
            ? com.google.ortools.util.Int128.getDefaultInstance()
            : fingerprint_;
      } else {
        return fingerprintBuilder_.getMessage();
      }
    }

    /**
     *
     *
     * <pre>
     * The fingerprint of the input model.
     * </pre>
     *
     * <code>.operations_research.Int128 fingerprint = 6;</code>
     */
    public Builder setFingerprint(com.google.ortools.util.Int128 value) {
      // Without a nested builder, null is rejected here. With one, the nested builder handles the
      // value.
      if (fingerprintBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        fingerprint_ = value;
      } else {
        fingerprintBuilder_.setMessage(value);
      }
      bitField0_ |= 0x00000020;
      onChanged();
      return this;
    }

    /**
     *
     *
     * <pre>
     * The fingerprint of the input model.
     * </pre>
     *
     * <code>.operations_research.Int128 fingerprint = 6;</code>
     */
    public Builder setFingerprint(com.google.ortools.util.Int128.Builder builderForValue) {
      if (fingerprintBuilder_ == null) {
        // The given builder is built at call time. Later changes to it are not reflected here.
        fingerprint_ = builderForValue.build();
      } else {
        fingerprintBuilder_.setMessage(builderForValue.build());
      }
      bitField0_ |= 0x00000020;
      onChanged();
      return this;
    }

    /**
     *
     *
     * <pre>
     * The fingerprint of the input model.
     * </pre>
     *
     * <code>.operations_research.Int128 fingerprint = 6;</code>
     */
    public Builder mergeFingerprint(com.google.ortools.util.Int128 value) {
      // If the field is unset, null, or the shared default, the incoming value is simply adopted.
      // Otherwise the two are merged through a nested builder, which takes over from fingerprint_.
      if (fingerprintBuilder_ == null) {
        if (((bitField0_ & 0x00000020) != 0)
            && fingerprint_ != null
            && fingerprint_ != com.google.ortools.util.Int128.getDefaultInstance()) {
          getFingerprintBuilder().mergeFrom(value);
        } else {
          fingerprint_ = value;
        }
      } else {
        fingerprintBuilder_.mergeFrom(value);
      }
      // Once a nested builder exists fingerprint_ is null, so the presence bit is not set again
      // here; getFingerprintBuilder has already set it.
      if (fingerprint_ != null) {
        bitField0_ |= 0x00000020;
        onChanged();
      }
      return this;
    }

    /**
     *
     *
     * <pre>
     * The fingerprint of the input model.
     * </pre>
     *
     * <code>.operations_research.Int128 fingerprint = 6;</code>
     */
    public Builder clearFingerprint() {
      bitField0_ = (bitField0_ & ~0x00000020);
      fingerprint_ = null;
      if (fingerprintBuilder_ != null) {
        fingerprintBuilder_.dispose();
        fingerprintBuilder_ = null;
      }
      onChanged();
      return this;
    }

    /**
     *
     *
     * <pre>
     * The fingerprint of the input model.
     * </pre>
     *
     * <code>.operations_research.Int128 fingerprint = 6;</code>
     */
    public com.google.ortools.util.Int128.Builder getFingerprintBuilder() {
      // Asking for the nested builder marks the field present, even if nothing is ever set on it.
      bitField0_ |= 0x00000020;
      onChanged();
      return getFingerprintFieldBuilder().getBuilder();
    }

    /**
     *
     *
     * <pre>
     * The fingerprint of the input model.
     * </pre>
     *
     * <code>.operations_research.Int128 fingerprint = 6;</code>
     */
    @Override
    public com.google.ortools.util.Int128OrBuilder getFingerprintOrBuilder() {
      if (fingerprintBuilder_ != null) {
        return fingerprintBuilder_.getMessageOrBuilder();
      } else {
        return fingerprint_ == null
            ? com.google.ortools.util.Int128.getDefaultInstance()
            : fingerprint_;
      }
    }

    /**
     *
     *
     * <pre>
     * The fingerprint of the input model.
     * </pre>
     *
     * <code>.operations_research.Int128 fingerprint = 6;</code>
     */
    private com.google.protobuf.SingleFieldBuilder<
            com.google.ortools.util.Int128,
            com.google.ortools.util.Int128.Builder,
            com.google.ortools.util.Int128OrBuilder>
        getFingerprintFieldBuilder() {
      // The current value, or the default, moves into the new nested builder, and fingerprint_ is
      // cleared. From then on the nested builder alone holds the value.
      if (fingerprintBuilder_ == null) {
        fingerprintBuilder_ =
            new com.google.protobuf.SingleFieldBuilder<
                com.google.ortools.util.Int128,
                com.google.ortools.util.Int128.Builder,
                com.google.ortools.util.Int128OrBuilder>(
                getFingerprint(), getParentForChildren(), isClean());
        fingerprint_ = null;
      }
      return fingerprintBuilder_;
    }

    private com.google.ortools.util.Int128 modelFingerprint_;
    private com.google.protobuf.SingleFieldBuilder<
            com.google.ortools.util.Int128,
            com.google.ortools.util.Int128.Builder,
            com.google.ortools.util.Int128OrBuilder>
        modelFingerprintBuilder_;

    /**
     *
     *
     * <pre>
     * Signature of the input model.
     * </pre>
     *
     * <code>.operations_research.Int128 model_fingerprint = 7;</code>
     *
     * @return Whether the modelFingerprint field is set.
     */
    @Override
    public boolean hasModelFingerprint() {
      return ((bitField0_ & 0x00000040) != 0);
    }

    /**
     *
     *
     * <pre>
     * Signature of the input model.
     * </pre>
     *
     * <code>.operations_research.Int128 model_fingerprint = 7;</code>
     *
     * @return The modelFingerprint.
     */
    @Override
    public com.google.ortools.util.Int128 getModelFingerprint() {
      if (modelFingerprintBuilder_ == null) {
        return modelFingerprint_ == null
            ? com.google.ortools.util.Int128.getDefaultInstance()
            : modelFingerprint_;
      } else {
        return modelFingerprintBuilder_.getMessage();
      }
    }

    /**
     *
     *
     * <pre>
     * Signature of the input model.
     * </pre>
     *
     * <code>.operations_research.Int128 model_fingerprint = 7;</code>
     */
    public Builder setModelFingerprint(com.google.ortools.util.Int128 value) {
      if (modelFingerprintBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        modelFingerprint_ = value;
      } else {
        modelFingerprintBuilder_.setMessage(value);
      }
      bitField0_ |= 0x00000040;
      onChanged();
      return this;
    }

    /**
     *
     *
     * <pre>
     * Signature of the input model.
     * </pre>
     *
     * <code>.operations_research.Int128 model_fingerprint = 7;</code>
     */
    public Builder setModelFingerprint(com.google.ortools.util.Int128.Builder builderForValue) {
      if (modelFingerprintBuilder_ == null) {
        modelFingerprint_ = builderForValue.build();
      } else {
        modelFingerprintBuilder_.setMessage(builderForValue.build());
      }
      bitField0_ |= 0x00000040;
      onChanged();
      return this;
    }

    /**
     *
     *
     * <pre>
     * Signature of the input model.
     * </pre>
     *
     * <code>.operations_research.Int128 model_fingerprint = 7;</code>
     */
    public Builder mergeModelFingerprint(com.google.ortools.util.Int128 value) {
      // Same rules as mergeFingerprint, applied to model_fingerprint with Builder bit 0x40.
      if (modelFingerprintBuilder_ == null) {
        if (((bitField0_ & 0x00000040) != 0)
            && modelFingerprint_ != null
            && modelFingerprint_ != com.google.ortools.util.Int128.getDefaultInstance()) {
          getModelFingerprintBuilder().mergeFrom(value);
        } else {
          modelFingerprint_ = value;
        }
      } else {
        modelFingerprintBuilder_.mergeFrom(value);
      }
      if (modelFingerprint_ != null) {
        bitField0_ |= 0x00000040;
        onChanged();
      }
      return this;
    }

    /**
     *
     *
     * <pre>
     * Signature of the input model.
     * </pre>
     *
     * <code>.operations_research.Int128 model_fingerprint = 7;</code>
     */
    public Builder clearModelFingerprint() {
      bitField0_ = (bitField0_ & ~0x00000040);
      modelFingerprint_ = null;
      if (modelFingerprintBuilder_ != null) {
        modelFingerprintBuilder_.dispose();
        modelFingerprintBuilder_ = null;
      }
      onChanged();
      return this;
    }

    /**
     *
     *
     * <pre>
     * Signature of the input model.
     * </pre>
     *
     * <code>.operations_research.Int128 model_fingerprint = 7;</code>
     */
    public com.google.ortools.util.Int128.Builder getModelFingerprintBuilder() {
      // Asking for the nested builder marks model_fingerprint present.
      bitField0_ |= 0x00000040;
      onChanged();
      return getModelFingerprintFieldBuilder().getBuilder();
    }

    /**
     *
     *
     * <pre>
     * Signature of the input model.
     * </pre>
     *
     * <code>.operations_research.Int128 model_fingerprint = 7;</code>
     */
    @Override
    public com.google.ortools.util.Int128OrBuilder getModelFingerprintOrBuilder() {
      if (modelFingerprintBuilder_ != null) {
        return modelFingerprintBuilder_.getMessageOrBuilder();
      } else {
        return modelFingerprint_ == null
            ? com.google.ortools.util.Int128.getDefaultInstance()
            : modelFingerprint_;
      }
    }

    /**
     *
     *
     * <pre>
     * Signature of the input model.
     * </pre>
     *
     * <code>.operations_research.Int128 model_fingerprint = 7;</code>
     */
    private com.google.protobuf.SingleFieldBuilder<
            com.google.ortools.util.Int128,
            com.google.ortools.util.Int128.Builder,
            com.google.ortools.util.Int128OrBuilder>
        getModelFingerprintFieldBuilder() {
      // Same handoff as getFingerprintFieldBuilder: the value moves into the nested builder and
      // the plain field is cleared.
      if (modelFingerprintBuilder_ == null) {
        modelFingerprintBuilder_ =
            new com.google.protobuf.SingleFieldBuilder<
                com.google.ortools.util.Int128,
                com.google.ortools.util.Int128.Builder,
                com.google.ortools.util.Int128OrBuilder>(
                getModelFingerprint(), getParentForChildren(), isClean());
        modelFingerprint_ = null;
      }
      return modelFingerprintBuilder_;
    }
  }

  private static final com.google.ortools.algorithms.SetCoverSolutionResponse DEFAULT_INSTANCE;

  static {
    // The shared empty instance is returned by getDefaultInstance, and getters use the same kind
    // of default for unset nested fields. It must never be changed.
    DEFAULT_INSTANCE = new com.google.ortools.algorithms.SetCoverSolutionResponse();
  }

  public static com.google.ortools.algorithms.SetCoverSolutionResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * A single parser instance serves every parseFrom overload and parser().
   */
  private static final com.google.protobuf.Parser<SetCoverSolutionResponse> PARSER =
      new com.google.protobuf.AbstractParser<SetCoverSolutionResponse>() {
        @Override
        public SetCoverSolutionResponse parsePartialFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
          // On any failure, the partly parsed message is attached to the thrown exception, so
          // callers can inspect what was read before the error.
          Builder builder = newBuilder();
          try {
            builder.mergeFrom(input, extensionRegistry);
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // InvalidProtocolBufferException is checked first. The broader IOException catch would
            // otherwise rewrap it and lose its own message.
            throw e.setUnfinishedMessage(builder.buildPartial());
          } catch (com.google.protobuf.UninitializedMessageException e) {
            throw e.asInvalidProtocolBufferException()
                .setUnfinishedMessage(builder.buildPartial());
          } catch (java.io.IOException e) {
            throw new com.google.protobuf.InvalidProtocolBufferException(e)
                .setUnfinishedMessage(builder.buildPartial());
          }
          // buildPartial is enough here because isInitialized is always true; this message has no
          // required fields.
          return builder.buildPartial();
        }
      };

  public static com.google.protobuf.Parser<SetCoverSolutionResponse> parser() {
    return PARSER;
  }

  @Override
  public com.google.protobuf.Parser<SetCoverSolutionResponse> getParserForType() {
    return PARSER;
  }

  @Override
  public com.google.ortools.algorithms.SetCoverSolutionResponse getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }
}
