/*
 * Wraps a long handle with no delete or ownership flag; getCPtr yields 0 for a null wrapper.
 */
package com.google.ortools.constraintsolver;

public class SWIGTYPE_p_ResultCallbackT_std__string_t {
  private long swigCPtr;

  protected SWIGTYPE_p_ResultCallbackT_std__string_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_ResultCallbackT_std__string_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_ResultCallbackT_std__string_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
