/*
 * Holds a long handle for use in JNI calls, without ownership or cleanup; futureUse is ignored,
 * and getCPtr maps null to 0.
 */
package com.google.ortools.constraintsolver;

public class SWIGTYPE_p_ResultCallback3T_bool_long_long_long_long_long_long_t {
  private long swigCPtr;

  protected SWIGTYPE_p_ResultCallback3T_bool_long_long_long_long_long_long_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_ResultCallback3T_bool_long_long_long_long_long_long_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_ResultCallback3T_bool_long_long_long_long_long_long_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
