/*
 * Wraps a long handle without owning it: there is no delete, and getCPtr turns a null wrapper into
 * 0.
 */
package com.google.ortools.constraintsolver;

public class SWIGTYPE_p_Callback1T_long_long_t {
  private long swigCPtr;

  protected SWIGTYPE_p_Callback1T_long_long_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_Callback1T_long_long_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_Callback1T_long_long_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
