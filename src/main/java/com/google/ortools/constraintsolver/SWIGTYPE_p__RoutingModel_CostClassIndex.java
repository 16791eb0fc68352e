/*
 * Carries a long handle that this class never frees; futureUse is unused, and getCPtr maps null to
 * 0.
 */
package com.google.ortools.constraintsolver;

public class SWIGTYPE_p__RoutingModel_CostClassIndex {
  private long swigCPtr;

  protected SWIGTYPE_p__RoutingModel_CostClassIndex(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p__RoutingModel_CostClassIndex() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p__RoutingModel_CostClassIndex obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
