/*
 * Wraps a long handle to a solver-side object and forwards each public operation to a matching
 * static method on operations_research_linear_solverJNI, passing the handle and this, so no model
 * or solution state is kept in Java. Model edits (bounds, integrality, rows, variables,
 * coefficients, objective) and queries (status codes, objective values, iteration and node counts,
 * problem kind) all act through the same handle. Lifetime follows an ownership flag: delete
 * releases the object at most once and zeroes the handle, and finalize calls delete as a fallback.
 * Wrapper arguments are passed both as their own handle, obtained via their getCPtr, and as the
 * Java object.
 */
package com.google.ortools.linearsolver;

public class MPSolverInterface {
  /**
   * Zero means no object; delete sets it to 0, and later forwarding calls still pass whatever
   * value it holds.
   */
  private long swigCPtr;
  /**
   * True when this wrapper must release the object; delete clears it before the release call so a
   * second delete cannot release again.
   */
  protected boolean swigCMemOwn;

  /**
   * Protected, so instances come from subclasses or code in this package; no check is made, and a
   * 0 handle is accepted as given.
   */
  protected MPSolverInterface(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null wrapper maps to 0, which is how an absent object is passed along to the bridge methods.
   */
  protected static long getCPtr(MPSolverInterface obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Fallback release when the wrapper is collected without an explicit delete; finalize is
   * deprecated on the platform, hence the suppression.
   */
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so a concurrent delete and finalize cannot both release the object. The handle is
   * zeroed even when this wrapper does not own it, so a non-owning wrapper just forgets the
   * handle; once it is 0, further calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        operations_research_linear_solverJNI.delete_MPSolverInterface(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Returns an int result code; a null param is passed as handle 0 through
   * MPSolverParameters.getCPtr together with the null object.
   */
  public int Solve(MPSolverParameters param) {
    return operations_research_linear_solverJNI.MPSolverInterface_Solve(
        swigCPtr, this, MPSolverParameters.getCPtr(param), param);
  }

  public void Reset() {
    operations_research_linear_solverJNI.MPSolverInterface_Reset(swigCPtr, this);
  }

  public void SetOptimizationDirection(boolean maximize) {
    operations_research_linear_solverJNI.MPSolverInterface_SetOptimizationDirection(
        swigCPtr, this, maximize);
  }

  public void SetVariableBounds(int var_index, double lb, double ub) {
    operations_research_linear_solverJNI.MPSolverInterface_SetVariableBounds(
        swigCPtr, this, var_index, lb, ub);
  }

  public void SetVariableInteger(int var_index, boolean integer) {
    operations_research_linear_solverJNI.MPSolverInterface_SetVariableInteger(
        swigCPtr, this, var_index, integer);
  }

  public void SetConstraintBounds(int index, double lb, double ub) {
    operations_research_linear_solverJNI.MPSolverInterface_SetConstraintBounds(
        swigCPtr, this, index, lb, ub);
  }

  public void AddRowConstraint(MPConstraint ct) {
    operations_research_linear_solverJNI.MPSolverInterface_AddRowConstraint(
        swigCPtr, this, MPConstraint.getCPtr(ct), ct);
  }

  public void AddVariable(MPVariable var) {
    operations_research_linear_solverJNI.MPSolverInterface_AddVariable(
        swigCPtr, this, MPVariable.getCPtr(var), var);
  }

  /**
   * Both the new and the old coefficient are forwarded; old_value is whatever the caller supplies
   * and is not looked up here.
   */
  public void SetCoefficient(MPConstraint constraint, MPVariable variable, double new_value, double old_value) {
    operations_research_linear_solverJNI.MPSolverInterface_SetCoefficient(
        swigCPtr, this, MPConstraint.getCPtr(constraint), constraint, MPVariable.getCPtr(variable), variable, new_value, old_value);
  }

  public void ClearConstraint(MPConstraint constraint) {
    operations_research_linear_solverJNI.MPSolverInterface_ClearConstraint(
        swigCPtr, this, MPConstraint.getCPtr(constraint), constraint);
  }

  public void SetObjectiveCoefficient(MPVariable variable, double coefficient) {
    operations_research_linear_solverJNI.MPSolverInterface_SetObjectiveCoefficient(
        swigCPtr, this, MPVariable.getCPtr(variable), variable, coefficient);
  }

  public void SetObjectiveOffset(double offset) {
    operations_research_linear_solverJNI.MPSolverInterface_SetObjectiveOffset(
        swigCPtr, this, offset);
  }

  public void ClearObjective() {
    operations_research_linear_solverJNI.MPSolverInterface_ClearObjective(swigCPtr, this);
  }

  /**
   * Returned as a long, the same type as kUnknownNumberOfIterations declared below.
   */
  public long iterations() {
    return operations_research_linear_solverJNI.MPSolverInterface_iterations(swigCPtr, this);
  }

  public long nodes() {
    return operations_research_linear_solverJNI.MPSolverInterface_nodes(swigCPtr, this);
  }

  public double best_objective_bound() {
    return operations_research_linear_solverJNI.MPSolverInterface_best_objective_bound(
        swigCPtr, this);
  }

  public double trivial_worst_objective_bound() {
    return operations_research_linear_solverJNI
        .MPSolverInterface_trivial_worst_objective_bound(swigCPtr, this);
  }

  public double objective_value() {
    return operations_research_linear_solverJNI.MPSolverInterface_objective_value(
        swigCPtr, this);
  }

  /**
   * Takes a position index rather than a wrapper object and returns the status as a raw int code.
   */
  public int row_status(int constraint_index) {
    return operations_research_linear_solverJNI.MPSolverInterface_row_status(
        swigCPtr, this, constraint_index);
  }

  public int column_status(int variable_index) {
    return operations_research_linear_solverJNI.MPSolverInterface_column_status(
        swigCPtr, this, variable_index);
  }

  public boolean CheckSolutionIsSynchronized() {
    return operations_research_linear_solverJNI
        .MPSolverInterface_CheckSolutionIsSynchronized(swigCPtr, this);
  }

  public boolean CheckSolutionExists() {
    return operations_research_linear_solverJNI.MPSolverInterface_CheckSolutionExists(
        swigCPtr, this);
  }

  public boolean CheckSolutionIsSynchronizedAndExists() {
    return operations_research_linear_solverJNI
        .MPSolverInterface_CheckSolutionIsSynchronizedAndExists(swigCPtr, this);
  }

  public boolean CheckBestObjectiveBoundExists() {
    return operations_research_linear_solverJNI
        .MPSolverInterface_CheckBestObjectiveBoundExists(swigCPtr, this);
  }

  public boolean IsContinuous() {
    return operations_research_linear_solverJNI.MPSolverInterface_IsContinuous(swigCPtr, this);
  }

  public boolean IsLP() {
    return operations_research_linear_solverJNI.MPSolverInterface_IsLP(swigCPtr, this);
  }

  public boolean IsMIP() {
    return operations_research_linear_solverJNI.MPSolverInterface_IsMIP(swigCPtr, this);
  }

  public int last_variable_index() {
    return operations_research_linear_solverJNI.MPSolverInterface_last_variable_index(
        swigCPtr, this);
  }

  public boolean quiet() {
    return operations_research_linear_solverJNI.MPSolverInterface_quiet(
        swigCPtr, this);
  }

  public void set_quiet(boolean value) {
    operations_research_linear_solverJNI.MPSolverInterface_set_quiet(
        swigCPtr, this, value);
  }

  public int result_status() {
    return operations_research_linear_solverJNI.MPSolverInterface_result_status(
        swigCPtr, this);
  }

  public String SolverVersion() {
    return operations_research_linear_solverJNI.MPSolverInterface_SolverVersion(
        swigCPtr, this);
  }

  /**
   * A 0 handle yields null; otherwise the result is built with ownership false, and that class
   * ignores the flag and has no release logic, so it never frees what it points to.
   */
  public SWIGTYPE_p_void underlying_solver() {
    long cPtr =
        operations_research_linear_solverJNI.MPSolverInterface_underlying_solver(
            swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  public double ComputeExactConditionNumber() {
    return operations_research_linear_solverJNI
        .MPSolverInterface_ComputeExactConditionNumber(swigCPtr, this);
  }

  /**
   * These constants are read once during class initialization by calling the bridge class, so
   * loading this class fails if those calls fail.
   */
  public final static int MUST_RELOAD =
      operations_research_linear_solverJNI.MPSolverInterface_MUST_RELOAD_get();
  public final static int MODEL_SYNCHRONIZED =
      operations_research_linear_solverJNI.MPSolverInterface_MODEL_SYNCHRONIZED_get();
  public final static int SOLUTION_SYNCHRONIZED =
      operations_research_linear_solverJNI.MPSolverInterface_SOLUTION_SYNCHRONIZED_get();
  /**
   * Both unknown-count sentinels are long, matching the return types of iterations and nodes.
   */
  public final static long kUnknownNumberOfIterations =
      operations_research_linear_solverJNI.MPSolverInterface_kUnknownNumberOfIterations_get();
  public final static long kUnknownNumberOfNodes =
      operations_research_linear_solverJNI.MPSolverInterface_kUnknownNumberOfNodes_get();
  /**
   * Index sentinel typed int, like the index parameters and last_variable_index.
   */
  public final static int kNoIndex =
      operations_research_linear_solverJNI.MPSolverInterface_kNoIndex_get();
}
