/*
 * Holds a long handle without owning it; the no-argument constructor stores 0, and getCPtr returns
 * 0 for null.
 */
package com.google.ortools.constraintsolver;

public class SWIGTYPE_p__RoutingModel_DimensionIndex {
  private long swigCPtr;

  protected SWIGTYPE_p__RoutingModel_DimensionIndex(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p__RoutingModel_DimensionIndex() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p__RoutingModel_DimensionIndex obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
