/*
 * Carries a long handle without owning it and with no delete; getCPtr returns the stored handle,
 * or 0 when the wrapper is null.
 */
package com.google.ortools.constraintsolver;

public class SWIGTYPE_p_ResultCallback2T_long_long_long_long_long_long_t {
  private long swigCPtr;

  protected SWIGTYPE_p_ResultCallback2T_long_long_long_long_long_long_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_ResultCallback2T_long_long_long_long_long_long_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_ResultCallback2T_long_long_long_long_long_long_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
