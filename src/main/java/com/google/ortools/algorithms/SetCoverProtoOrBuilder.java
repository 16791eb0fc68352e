package com.google.ortools.algorithms;

/**
 * Read access shared by SetCoverProto and its builder. Each subset carries its own optional cost
 * and a packed list of element indices, so the universe is implied by the elements that appear.
 * Name and fingerprint are proto3 optional fields with presence, so hasName and hasFingerprint
 * tell an unset field apart from an empty string or a default Int128. The subset list order
 * defines subset indices, and SetCoverSolutionResponse.subset refers back to those positions.
 */
public interface SetCoverProtoOrBuilder extends com.google.protobuf.MessageOrBuilder {

  /**
   *
   *
   * <pre>
   * A representation of a set cover problem.
   * </pre>
   *
   * <code>repeated .operations_research.SetCoverProto.Subset subset = 1;</code>
   */
  java.util.List<com.google.ortools.algorithms.SetCoverProto.Subset> getSubsetList();

  /**
   *
   *
   * <pre>
   * A representation of a set cover problem.
   * </pre>
   *
   * <code>repeated .operations_research.SetCoverProto.Subset subset = 1;</code>
   */
  com.google.ortools.algorithms.SetCoverProto.Subset getSubset(int index);

  /**
   *
   *
   * <pre>
   * A representation of a set cover problem.
   * </pre>
   *
   * <code>repeated .operations_research.SetCoverProto.Subset subset = 1;</code>
   */
  int getSubsetCount();

  /**
   *
   *
   * <pre>
   * A representation of a set cover problem.
   * </pre>
   *
   * <code>repeated .operations_research.SetCoverProto.Subset subset = 1;</code>
   */
  java.util.List<? extends com.google.ortools.algorithms.SetCoverProto.SubsetOrBuilder>
      getSubsetOrBuilderList();

  /**
   *
   *
   * <pre>
   * A representation of a set cover problem.
   * </pre>
   *
   * <code>repeated .operations_research.SetCoverProto.Subset subset = 1;</code>
   */
  com.google.ortools.algorithms.SetCoverProto.SubsetOrBuilder getSubsetOrBuilder(int index);

  /**
   *
   *
   * <pre>
   * Optional name of the instance.
   * </pre>
   *
   * <code>optional string name = 2;</code>
   *
   * @return Whether the name field is set.
   */
  boolean hasName();

  /**
   *
   *
   * <pre>
   * Optional name of the instance.
   * </pre>
   *
   * <code>optional string name = 2;</code>
   *
   * @return The name.
   */
  java.lang.String getName();

  /**
   *
   *
   * <pre>
   * Optional name of the instance.
   * </pre>
   *
   * <code>optional string name = 2;</code>
   *
   * @return The bytes for name.
   */
  com.google.protobuf.ByteString getNameBytes();

  /**
   *
   *
   * <pre>
   * An optional 128-bit fingerprint identifying this proto.
   * </pre>
   *
   * <code>optional .operations_research.Int128 fingerprint = 3;</code>
   *
   * @return Whether the fingerprint field is set.
   */
  boolean hasFingerprint();

  /**
   *
   *
   * <pre>
   * An optional 128-bit fingerprint identifying this proto.
   * </pre>
   *
   * <code>optional .operations_research.Int128 fingerprint = 3;</code>
   *
   * @return The fingerprint.
   */
  com.google.ortools.util.Int128 getFingerprint();

  /**
   *
   *
   * <pre>
   * An optional 128-bit fingerprint identifying this proto.
   * </pre>
   *
   * <code>optional .operations_research.Int128 fingerprint = 3;</code>
   */
  com.google.ortools.util.Int128OrBuilder getFingerprintOrBuilder();
}
