/*
 * Carries a long handle between JNI calls with no ownership or cleanup; futureUse is ignored, and
 * getCPtr maps a null wrapper to 0.
 */
package com.google.ortools.constraintsolver;

public class SWIGTYPE_p_Callback1T_operations_research__Solver_p_t {
  private long swigCPtr;

  protected SWIGTYPE_p_Callback1T_operations_research__Solver_p_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_Callback1T_operations_research__Solver_p_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_Callback1T_operations_research__Solver_p_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
