package com.google.ortools.algorithms;

/**
 * Read access shared by SetCoverSolutionResponse and its builder. Every scalar field except subset
 * is optional with presence, so a zero cost or a zero lower bound can be told apart from an unset
 * one through the has methods. The subset field holds packed int32 indices into the solved model's
 * subset list, and numSubsets gives that list's size, so each valid index lies in [0, numSubsets).
 * getStatusValue can return a number that the Status enum does not define; getStatus then maps it
 * to the enum's unrecognized value instead of failing. The status values are UNDEFINED 0, OPTIMAL
 * 1, FEASIBLE 2, INFEASIBLE 3 and INVALID 4. modelFingerprint identifies the SetCoverProto that
 * was solved, while fingerprint identifies this response, so comparing modelFingerprint with the
 * model's own fingerprint ties a response to its instance.
 */
public interface SetCoverSolutionResponseOrBuilder
    extends
    com.google.protobuf.MessageOrBuilder {

  /**
   *
   *
   * <pre>
   * Solution status.
   * </pre>
   *
   * <code>optional .operations_research.SetCoverSolutionResponse.Status status = 1;</code>
   *
   * @return Whether the status field is set.
   */
  boolean hasStatus();

  /**
   *
   *
   * <pre>
   * Solution status.
   * </pre>
   *
   * <code>optional .operations_research.SetCoverSolutionResponse.Status status = 1;</code>
   *
   * @return The enum numeric value on the wire for status.
   */
  int getStatusValue();

  /**
   *
   *
   * <pre>
   * Solution status.
   * </pre>
   *
   * <code>optional .operations_research.SetCoverSolutionResponse.Status status = 1;</code>
   *
   * @return The status.
   */
  com.google.ortools.algorithms.SetCoverSolutionResponse.Status getStatus();

  /**
   *
   *
   * <pre>
   * The number of subsets of the problem.
   * </pre>
   *
   * <code>optional int32 num_subsets = 2;</code>
   *
   * @return Whether the numSubsets field is set.
   */
  boolean hasNumSubsets();

  /**
   *
   *
   * <pre>
   * The number of subsets of the problem.
   * </pre>
   *
   * <code>optional int32 num_subsets = 2;</code>
   *
   * @return The numSubsets.
   */
  int getNumSubsets();

  /**
   *
   *
   * <pre>
   * The indices of the *subsets* of the problem that are part of the solution.
   * </pre>
   *
   * <code>repeated int32 subset = 3 [packed = true];</code>
   *
   * @return A list containing the subset.
   */
  java.util.List<java.lang.Integer> getSubsetList();

  /**
   *
   *
   * <pre>
   * The indices of the *subsets* of the problem that are part of the solution.
   * </pre>
   *
   * <code>repeated int32 subset = 3 [packed = true];</code>
   *
   * @return The count of subset.
   */
  int getSubsetCount();

  /**
   *
   *
   * <pre>
   * The indices of the *subsets* of the problem that are part of the solution.
   * </pre>
   *
   * <code>repeated int32 subset = 3 [packed = true];</code>
   *
   * @param index The index of the element to return.
   * @return The subset at the given index.
   */
  int getSubset(int index);

  /**
   *
   *
   * <pre>
   * The cost of the solution returned by the solver.
   * </pre>
   *
   * <code>optional double cost = 4;</code>
   *
   * @return Whether the cost field is set.
   */
  boolean hasCost();

  /**
   *
   *
   * <pre>
   * The cost of the solution returned by the solver.
   * </pre>
   *
   * <code>optional double cost = 4;</code>
   *
   * @return The cost.
   */
  double getCost();

  /**
   *
   *
   * <pre>
   * Lower bound on the objective function across all solutions, if this solver
   * can produce one.
   * </pre>
   *
   * <code>optional double cost_lower_bound = 5;</code>
   *
   * @return Whether the costLowerBound field is set.
   */
  boolean hasCostLowerBound();

  /**
   *
   *
   * <pre>
   * Lower bound on the objective function across all solutions, if this solver
   * can produce one.
   * </pre>
   *
   * <code>optional double cost_lower_bound = 5;</code>
   *
   * @return The costLowerBound.
   */
  double getCostLowerBound();

  /**
   *
   *
   * <pre>
   * An optional 128-bit fingerprint identifying this response.
   * </pre>
   *
   * <code>optional .operations_research.Int128 fingerprint = 6;</code>
   *
   * @return Whether the fingerprint field is set.
   */
  boolean hasFingerprint();

  /**
   *
   *
   * <pre>
   * An optional 128-bit fingerprint identifying this response.
   * </pre>
   *
   * <code>optional .operations_research.Int128 fingerprint = 6;</code>
   *
   * @return The fingerprint.
   */
  com.google.ortools.util.Int128 getFingerprint();

  /**
   *
   *
   * <pre>
   * An optional 128-bit fingerprint identifying this response.
   * </pre>
   *
   * <code>optional .operations_research.Int128 fingerprint = 6;</code>
   */
  com.google.ortools.util.Int128OrBuilder getFingerprintOrBuilder();

  /**
   *
   *
   * <pre>
   * An optional 128-bit fingerprint identifying the solved model.
   * </pre>
   *
   * <code>optional .operations_research.Int128 model_fingerprint = 7;</code>
   *
   * @return Whether the modelFingerprint field is set.
   */
  boolean hasModelFingerprint();

  /**
   *
   *
   * <pre>
   * An optional 128-bit fingerprint identifying the solved model.
   * </pre>
   *
   * <code>optional .operations_research.Int128 model_fingerprint = 7;</code>
   *
   * @return The modelFingerprint.
   */
  com.google.ortools.util.Int128 getModelFingerprint();

  /**
   *
   *
   * <pre>
   * An optional 128-bit fingerprint identifying the solved model.
   * </pre>
   *
   * <code>optional .operations_research.Int128 model_fingerprint = 7;</code>
   */
  com.google.ortools.util.Int128OrBuilder getModelFingerprintOrBuilder();
}
