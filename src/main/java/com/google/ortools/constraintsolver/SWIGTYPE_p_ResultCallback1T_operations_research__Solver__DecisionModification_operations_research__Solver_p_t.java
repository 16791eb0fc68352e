/*
 * Passes a long handle around unchanged, with no ownership flag and no delete; the no-argument
 * constructor stores 0, and getCPtr maps a null wrapper to 0 as well, so both cases give the same
 * handle.
 */
package com.google.ortools.constraintsolver;

public class SWIGTYPE_p_ResultCallback1T_operations_research__Solver__DecisionModification_operations_research__Solver_p_t {
  private long swigCPtr;

  protected SWIGTYPE_p_ResultCallback1T_operations_research__Solver__DecisionModification_operations_research__Solver_p_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_ResultCallback1T_operations_research__Solver__DecisionModification_operations_research__Solver_p_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_ResultCallback1T_operations_research__Solver__DecisionModification_operations_research__Solver_p_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
