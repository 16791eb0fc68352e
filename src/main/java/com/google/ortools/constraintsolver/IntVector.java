/*
 * Java handle over a native vector of int values; size, capacity, reserve, add, get and set are
 * forwarded by pointer. Both public constructors request ownership, so those instances free the
 * native vector in delete() or finalize().
 */
package com.google.ortools.constraintsolver;

public class IntVector {
  private long swigCPtr;
  /**
   * Decides whether delete() frees the native vector; wrappers made through the protected
   * constructor with false leave the vector alive.
   */
  protected boolean swigCMemOwn;

  protected IntVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IntVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Ownership is cleared before the native free and the pointer is zeroed after it, so a second
    // delete() or a later finalize() frees nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        operations_research_constraint_solverJNI.delete_IntVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public IntVector() {
    this(operations_research_constraint_solverJNI.new_IntVector__SWIG_0(), true);
  }

  public IntVector(long arg0) {
    this(operations_research_constraint_solverJNI.new_IntVector__SWIG_1(arg0), true);
  }

  public long size() {
    return operations_research_constraint_solverJNI.IntVector_size(swigCPtr, this);
  }

  public long capacity() {
    return operations_research_constraint_solverJNI.IntVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    operations_research_constraint_solverJNI.IntVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return operations_research_constraint_solverJNI.IntVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    operations_research_constraint_solverJNI.IntVector_clear(swigCPtr, this);
  }

  public void add(int x) {
    operations_research_constraint_solverJNI.IntVector_add(swigCPtr, this, x);
  }

  /**
   * i is an int and is passed with no Java-side check, whereas size() reports a long.
   */
  public int get(int i) {
    return operations_research_constraint_solverJNI.IntVector_get(swigCPtr, this, i);
  }

  public void set(int i, int val) {
    operations_research_constraint_solverJNI.IntVector_set(swigCPtr, this, i, val);
  }

}
