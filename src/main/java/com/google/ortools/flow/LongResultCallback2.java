/*
 * A wrapper for a native callback that takes two longs and returns a long. Constructing it with no
 * arguments allocates a native director and connects it to this object, so a Java override of run
 * can answer native calls. Ownership moves through swigReleaseOwnership and swigTakeOwnership, and
 * delete frees native memory only when the flag is set.
 */
package com.google.ortools.flow;

public class LongResultCallback2 {
  private long swigCPtr;

  protected boolean swigCMemOwn;

  public LongResultCallback2(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(LongResultCallback2 obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        mainJNI.delete_LongResultCallback2(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Clearing the flag first means delete just zeroes swigCPtr and leaves the native object alive.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * Giving up ownership updates the Java flag and the native side in one step, so delete and
   * finalize will not free the native object afterward.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    mainJNI.LongResultCallback2_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    mainJNI.LongResultCallback2_change_ownership(this, swigCPtr, true);
  }

  public long run(long first, long second) {
    return mainJNI.LongResultCallback2_run(swigCPtr, this, first, second);
  }

  public SWIGTYPE_p_ResultCallback2T_long_long_long_long_long_long_t GetPermanentCallback() {
    long cPtr = mainJNI.LongResultCallback2_GetPermanentCallback(swigCPtr, this);
    // The handle is wrapped without ownership, and null stands for a zero pointer.
    return (cPtr == 0) ? null : new SWIGTYPE_p_ResultCallback2T_long_long_long_long_long_long_t(cPtr, false);
  }

  public LongResultCallback2() {
    this(mainJNI.new_LongResultCallback2(), true);
    // The connect call runs after this() because it must receive the pointer and flag that this()
    // just set.
    mainJNI.LongResultCallback2_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
