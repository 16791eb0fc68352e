/*
 * Java handle over a native integer-variable iterator, and each method forwards the stored native
 * pointer to a JNI function. The expected loop is init(), then value() and next() while ok()
 * returns true. delete() frees the native iterator only if this wrapper owns it.
 */
package com.google.ortools.constraintsolver;

public class IntVarIterator extends BaseObject {
  private long swigCPtr;

  protected IntVarIterator(long cPtr, boolean cMemoryOwn) {
    super(operations_research_constraint_solverJNI.IntVarIterator_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IntVarIterator obj) {
    // A null wrapper yields 0, the same value delete() leaves behind in swigCPtr.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    // Zeroing the pointer makes later calls, including the one from finalize(), skip the native
    // free.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        operations_research_constraint_solverJNI.delete_IntVarIterator(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void init() {
    operations_research_constraint_solverJNI.IntVarIterator_init(swigCPtr, this);
  }

  public boolean ok() {
    return operations_research_constraint_solverJNI.IntVarIterator_ok(swigCPtr, this);
  }

  public long value() {
    return operations_research_constraint_solverJNI.IntVarIterator_value(swigCPtr, this);
  }

  public void next() {
    operations_research_constraint_solverJNI.IntVarIterator_next(swigCPtr, this);
  }

  public String toString() {
    return operations_research_constraint_solverJNI.IntVarIterator_toString(swigCPtr, this);
  }

}
