/*
 * An opaque holder for a native callback pointer with no ownership or deletion logic. The second
 * constructor argument is ignored, the no-argument constructor holds pointer 0, and getCPtr
 * returns 0 for null.
 */
package com.google.ortools.flow;

public class SWIGTYPE_p_ResultCallback1T_long_long_long_long_t {
  private long swigCPtr;

  protected SWIGTYPE_p_ResultCallback1T_long_long_long_long_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_ResultCallback1T_long_long_long_long_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_ResultCallback1T_long_long_long_long_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
