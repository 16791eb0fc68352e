/*
 * Wraps a native local search operator over an indexed set of integer variables and lets Java
 * subclasses override its hooks. Each public constructor first builds the native object and then
 * registers this Java object through director_connect, so native calls to start, isIncremental,
 * skipUnchanged, makeNextNeighbor and makeOneNeighbor can reach overrides. Those hook methods
 * choose their native entry by runtime class. An instance of this exact class takes the plain
 * call, while a subclass instance takes the variant named with
 * SwigExplicitIntVarLocalSearchOperator, which calls the base behaviour directly. The per-index
 * accessors read and edit the values held natively for each variable.
 */
package com.google.ortools.constraintsolver;

/**
 * Local search operator that manages a set of integer variables.
 */

public class IntVarLocalSearchOperator extends LocalSearchOperator {
  private long swigCPtr;

  protected IntVarLocalSearchOperator(long cPtr, boolean cMemoryOwn) {
    super(operations_research_constraint_solverJNI.IntVarLocalSearchOperator_SWIGUpcast(cPtr), cMemoryOwn);
    // swigCPtr keeps the pointer typed for this class, while the superclass receives the value
    // converted by IntVarLocalSearchOperator_SWIGUpcast.
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IntVarLocalSearchOperator obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    // The native object is freed only while swigCMemOwn is set. The pointer is then cleared, so
    // repeat calls and finalize() do nothing here before passing on to the superclass's delete().
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        operations_research_constraint_solverJNI.delete_IntVarLocalSearchOperator(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Clearing ownership first means delete() only detaches this wrapper and leaves the native
   * object alive.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * After this call delete() no longer frees the native object, and the native side is told of the
   * change; swigTakeOwnership() reverses both.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    operations_research_constraint_solverJNI.IntVarLocalSearchOperator_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    operations_research_constraint_solverJNI.IntVarLocalSearchOperator_change_ownership(this, swigCPtr, true);
  }

  public IntVarLocalSearchOperator() {
    this(operations_research_constraint_solverJNI.new_IntVarLocalSearchOperator__SWIG_0(), true);
    // Registration has to follow this(...), because it needs swigCPtr and swigCMemOwn, which are
    // set only once the native object exists.
    operations_research_constraint_solverJNI.IntVarLocalSearchOperator_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public IntVarLocalSearchOperator(IntVar[] vars) {
    // The whole vars array is handed to native construction; addVars() can extend the set later.
    this(operations_research_constraint_solverJNI.new_IntVarLocalSearchOperator__SWIG_1(vars), true);
    operations_research_constraint_solverJNI.IntVarLocalSearchOperator_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public void start(Assignment assignment) {
    // The exact-class test means a subclass that overrides start and calls super reaches the
    // explicit base entry rather than the plain dispatching call.
    if (getClass() == IntVarLocalSearchOperator.class) operations_research_constraint_solverJNI.IntVarLocalSearchOperator_start(swigCPtr, this, Assignment.getCPtr(assignment), assignment); else operations_research_constraint_solverJNI.IntVarLocalSearchOperator_startSwigExplicitIntVarLocalSearchOperator(swigCPtr, this, Assignment.getCPtr(assignment), assignment);
  }

  public boolean isIncremental() {
    return (getClass() == IntVarLocalSearchOperator.class) ? operations_research_constraint_solverJNI.IntVarLocalSearchOperator_isIncremental(swigCPtr, this) : operations_research_constraint_solverJNI.IntVarLocalSearchOperator_isIncrementalSwigExplicitIntVarLocalSearchOperator(swigCPtr, this);
  }

  public int size() {
    return operations_research_constraint_solverJNI.IntVarLocalSearchOperator_size(swigCPtr, this);
  }

  /**
   * This wrapper does no bounds check on index, so whatever range checking exists happens in
   * native code.
   */
  public long value(long index) {
    return operations_research_constraint_solverJNI.IntVarLocalSearchOperator_value(swigCPtr, this, index);
  }

  public IntVar var(long index) {
    long cPtr = operations_research_constraint_solverJNI.IntVarLocalSearchOperator_var(swigCPtr, this, index);
    // The returned IntVar does not own its native variable, so deleting it never frees that
    // variable, and a zero pointer comes back as null.
    return (cPtr == 0) ? null : new IntVar(cPtr, false);
  }

  public boolean skipUnchanged(int index) {
    return (getClass() == IntVarLocalSearchOperator.class) ? operations_research_constraint_solverJNI.IntVarLocalSearchOperator_skipUnchanged(swigCPtr, this, index) : operations_research_constraint_solverJNI.IntVarLocalSearchOperator_skipUnchangedSwigExplicitIntVarLocalSearchOperator(swigCPtr, this, index);
  }

  public boolean makeNextNeighbor(Assignment deltasub, Assignment deltaminusdelta) {
    return (getClass() == IntVarLocalSearchOperator.class) ? operations_research_constraint_solverJNI.IntVarLocalSearchOperator_makeNextNeighbor(swigCPtr, this, Assignment.getCPtr(deltasub), deltasub, Assignment.getCPtr(deltaminusdelta), deltaminusdelta) : operations_research_constraint_solverJNI.IntVarLocalSearchOperator_makeNextNeighborSwigExplicitIntVarLocalSearchOperator(swigCPtr, this, Assignment.getCPtr(deltasub), deltasub, Assignment.getCPtr(deltaminusdelta), deltaminusdelta);
  }

  public long oldValue(long index) {
    return operations_research_constraint_solverJNI.IntVarLocalSearchOperator_oldValue(swigCPtr, this, index);
  }

  public void setValue(long index, long value) {
    operations_research_constraint_solverJNI.IntVarLocalSearchOperator_setValue(swigCPtr, this, index, value);
  }

  public boolean activated(long index) {
    return operations_research_constraint_solverJNI.IntVarLocalSearchOperator_activated(swigCPtr, this, index);
  }

  public void activate(long index) {
    operations_research_constraint_solverJNI.IntVarLocalSearchOperator_activate(swigCPtr, this, index);
  }

  public void deactivate(long index) {
    operations_research_constraint_solverJNI.IntVarLocalSearchOperator_deactivate(swigCPtr, this, index);
  }

  public boolean applyChanges(Assignment assignment, Assignment secondaryAssignment) {
    return operations_research_constraint_solverJNI.IntVarLocalSearchOperator_applyChanges(swigCPtr, this, Assignment.getCPtr(assignment), assignment, Assignment.getCPtr(secondaryAssignment), secondaryAssignment);
  }

  public void revertChanges(boolean incremental) {
    operations_research_constraint_solverJNI.IntVarLocalSearchOperator_revertChanges(swigCPtr, this, incremental);
  }

  /**
   * Extends the managed set after construction, in addition to the vars given to the array
   * constructor.
   */
  public void addVars(IntVar[] vars) {
    operations_research_constraint_solverJNI.IntVarLocalSearchOperator_addVars(swigCPtr, this, vars);
  }

  protected boolean makeOneNeighbor() {
    return (getClass() == IntVarLocalSearchOperator.class) ? operations_research_constraint_solverJNI.IntVarLocalSearchOperator_makeOneNeighbor(swigCPtr, this) : operations_research_constraint_solverJNI.IntVarLocalSearchOperator_makeOneNeighborSwigExplicitIntVarLocalSearchOperator(swigCPtr, this);
  }

}
