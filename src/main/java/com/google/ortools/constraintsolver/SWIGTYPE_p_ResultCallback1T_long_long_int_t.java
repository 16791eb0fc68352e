/*
 * Wraps a long handle without taking ownership; the no-argument constructor leaves it 0, and
 * getCPtr also returns 0 for null.
 */
package com.google.ortools.constraintsolver;

public class SWIGTYPE_p_ResultCallback1T_long_long_int_t {
  private long swigCPtr;

  protected SWIGTYPE_p_ResultCallback1T_long_long_int_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_ResultCallback1T_long_long_int_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_ResultCallback1T_long_long_int_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
