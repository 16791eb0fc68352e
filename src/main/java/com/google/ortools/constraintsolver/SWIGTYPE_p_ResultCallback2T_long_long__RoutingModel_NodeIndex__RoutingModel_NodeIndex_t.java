/*
 * Holds a long handle with no ownership and no cleanup; the futureUse argument is ignored, and
 * getCPtr returns 0 for a null wrapper, the same value the no-argument constructor stores.
 */
package com.google.ortools.constraintsolver;

public class SWIGTYPE_p_ResultCallback2T_long_long__RoutingModel_NodeIndex__RoutingModel_NodeIndex_t {
  private long swigCPtr;

  protected SWIGTYPE_p_ResultCallback2T_long_long__RoutingModel_NodeIndex__RoutingModel_NodeIndex_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_ResultCallback2T_long_long__RoutingModel_NodeIndex__RoutingModel_NodeIndex_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_ResultCallback2T_long_long__RoutingModel_NodeIndex__RoutingModel_NodeIndex_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
