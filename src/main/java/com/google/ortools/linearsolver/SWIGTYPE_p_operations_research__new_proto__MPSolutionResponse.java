/*
 * Opaque holder for a long handle with no operations of its own; it only carries the handle
 * between calls, and getCPtr yields 0 for null.
 */
package com.google.ortools.linearsolver;

public class SWIGTYPE_p_operations_research__new_proto__MPSolutionResponse {
  private long swigCPtr;

  /**
   * The boolean is ignored and nothing releases the handle, so this holder never owns what it
   * points to.
   */
  protected SWIGTYPE_p_operations_research__new_proto__MPSolutionResponse(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_operations_research__new_proto__MPSolutionResponse() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_operations_research__new_proto__MPSolutionResponse obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
