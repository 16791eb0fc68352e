/*
 * A wrapper for a native callback that takes three longs and returns a long. The no-argument
 * constructor allocates a native director and binds it to this instance, so native calls to run
 * can reach a Java override. Ownership can be handed to or taken back from native code, and the
 * guarded delete frees the object at most once and only while owned.
 */
package com.google.ortools.flow;

public class LongResultCallback3 {
  private long swigCPtr;

  protected boolean swigCMemOwn;

  public LongResultCallback3(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(LongResultCallback3 obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        mainJNI.delete_LongResultCallback3(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The flag is dropped before delete, so disconnecting zeroes the pointer without freeing native
   * memory.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    mainJNI.LongResultCallback3_change_ownership(this, swigCPtr, false);
  }

  /**
   * Taking ownership makes later delete or finalize calls free the native object, and the native
   * side is told of the change in the same call.
   */
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    mainJNI.LongResultCallback3_change_ownership(this, swigCPtr, true);
  }

  public long run(long first, long second, long third) {
    return mainJNI.LongResultCallback3_run(swigCPtr, this, first, second, third);
  }

  public SWIGTYPE_p_ResultCallback3T_long_long_long_long_long_long_long_long_t GetPermanentCallback() {
    long cPtr = mainJNI.LongResultCallback3_GetPermanentCallback(swigCPtr, this);
    // The returned handle is wrapped with flag false, and null is returned for pointer 0.
    return (cPtr == 0) ? null : new SWIGTYPE_p_ResultCallback3T_long_long_long_long_long_long_long_long_t(cPtr, false);
  }

  public LongResultCallback3() {
    this(mainJNI.new_LongResultCallback3(), true);
    // Connecting comes after this() so that the native director receives the pointer just
    // allocated and the ownership flag set to true.
    mainJNI.LongResultCallback3_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
