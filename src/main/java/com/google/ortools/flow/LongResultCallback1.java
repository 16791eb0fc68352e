/*
 * A wrapper for a native callback that takes one long and returns a long. The no-argument
 * constructor creates a native director object and connects it to this instance, so native calls
 * to run can reach a Java subclass's override. swigReleaseOwnership and swigTakeOwnership move
 * ownership between the two sides, and delete frees the native object only while the Java side
 * owns it.
 */
package com.google.ortools.flow;

public class LongResultCallback1 {
  private long swigCPtr;

  protected boolean swigCMemOwn;

  public LongResultCallback1(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(LongResultCallback1 obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        mainJNI.delete_LongResultCallback1(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Ownership is cleared before delete, so only the pointer is zeroed and the native object is not
   * freed from here.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * The Java flag and the native ownership state are changed together so that the two sides stay
   * consistent.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    mainJNI.LongResultCallback1_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    mainJNI.LongResultCallback1_change_ownership(this, swigCPtr, true);
  }

  public long run(long value) {
    return mainJNI.LongResultCallback1_run(swigCPtr, this, value);
  }

  public SWIGTYPE_p_ResultCallback1T_long_long_long_long_t GetPermanentCallback() {
    long cPtr = mainJNI.LongResultCallback1_GetPermanentCallback(swigCPtr, this);
    // The returned wrapper never owns the pointer, and a zero pointer becomes null.
    return (cPtr == 0) ? null : new SWIGTYPE_p_ResultCallback1T_long_long_long_long_t(cPtr, false);
  }

  public LongResultCallback1() {
    this(mainJNI.new_LongResultCallback1(), true);
    // The connect call needs swigCPtr, so it can only run after this() has stored that pointer.
    mainJNI.LongResultCallback1_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
