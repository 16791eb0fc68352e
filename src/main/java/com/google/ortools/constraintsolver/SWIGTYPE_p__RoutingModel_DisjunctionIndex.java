/*
 * Wraps a long handle with no cleanup; the constructor ignores futureUse, and getCPtr gives 0 for
 * a null wrapper.
 */
package com.google.ortools.constraintsolver;

public class SWIGTYPE_p__RoutingModel_DisjunctionIndex {
  private long swigCPtr;

  protected SWIGTYPE_p__RoutingModel_DisjunctionIndex(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p__RoutingModel_DisjunctionIndex() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p__RoutingModel_DisjunctionIndex obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
