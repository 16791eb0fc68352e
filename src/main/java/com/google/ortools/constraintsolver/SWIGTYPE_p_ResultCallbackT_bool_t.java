/*
 * Holds a long handle without ownership; futureUse is ignored, and getCPtr returns 0 for null.
 */
package com.google.ortools.constraintsolver;

public class SWIGTYPE_p_ResultCallbackT_bool_t {
  private long swigCPtr;

  protected SWIGTYPE_p_ResultCallbackT_bool_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_ResultCallbackT_bool_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_ResultCallbackT_bool_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
