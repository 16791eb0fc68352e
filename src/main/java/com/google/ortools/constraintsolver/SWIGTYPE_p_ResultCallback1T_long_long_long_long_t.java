/*
 * Holds a long handle that this class never frees; futureUse is unused, and getCPtr returns 0 when
 * given null.
 */
package com.google.ortools.constraintsolver;

public class SWIGTYPE_p_ResultCallback1T_long_long_long_long_t {
  private long swigCPtr;

  protected SWIGTYPE_p_ResultCallback1T_long_long_long_long_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_ResultCallback1T_long_long_long_long_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_ResultCallback1T_long_long_long_long_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
