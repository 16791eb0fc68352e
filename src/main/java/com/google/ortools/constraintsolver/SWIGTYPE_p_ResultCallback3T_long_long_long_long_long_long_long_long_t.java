/*
 * Wraps a long handle that is never released from Java; the no-argument constructor stores 0, and
 * getCPtr also returns 0 for null.
 */
package com.google.ortools.constraintsolver;

public class SWIGTYPE_p_ResultCallback3T_long_long_long_long_long_long_long_long_t {
  private long swigCPtr;

  protected SWIGTYPE_p_ResultCallback3T_long_long_long_long_long_long_long_long_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_ResultCallback3T_long_long_long_long_long_long_long_long_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_ResultCallback3T_long_long_long_long_long_long_long_long_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
