/*
 * Wraps a long handle that this class never frees; getCPtr gives 0 for a null wrapper, and
 * futureUse is ignored.
 */
package com.google.ortools.constraintsolver;

public class SWIGTYPE_p_ResultCallback2T_long_long_int_int_t {
  private long swigCPtr;

  protected SWIGTYPE_p_ResultCallback2T_long_long_int_int_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_ResultCallback2T_long_long_int_int_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_ResultCallback2T_long_long_int_int_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
