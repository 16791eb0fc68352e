/*
 * Opaque long handle with no delete; getCPtr returns 0 for a null wrapper.
 */
package com.google.ortools.constraintsolver;

public class SWIGTYPE_p_Closure {
  private long swigCPtr;

  protected SWIGTYPE_p_Closure(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_Closure() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_Closure obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
