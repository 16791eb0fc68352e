/*
 * Java face of a native long-to-long callback whose native side is tied to this object through
 * director_connect. It can be built from Java and then driven through run. Ownership can be handed
 * back and forth with the native side, which changes whether delete frees the native callback.
 */
package com.google.ortools.graph;

public class LongResultCallback1 {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected LongResultCallback1(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(LongResultCallback1 obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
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
   * Clears ownership before delete, so delete only zeroes the pointer and leaves the native
   * callback alive.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * Clears the flag so delete will not free the object, and tells the native side through
   * change_ownership with false.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    mainJNI.LongResultCallback1_change_ownership(this, swigCPtr, false);
  }

  /**
   * Sets the flag so delete will free the native object, and reports true to the native side.
   */
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    mainJNI.LongResultCallback1_change_ownership(this, swigCPtr, true);
  }

  public long run(long i) {
    return mainJNI.LongResultCallback1_run(swigCPtr, this, i);
  }

  public SWIGTYPE_p_ResultCallback1T_long_long_long_long_t GetPermanentCallback() {
    long cPtr = mainJNI.LongResultCallback1_GetPermanentCallback(swigCPtr, this);
    // A zero pointer becomes null. Otherwise the wrapper does not own the callback, so dropping it
    // frees nothing.
    return (cPtr == 0) ? null : new SWIGTYPE_p_ResultCallback1T_long_long_long_long_t(cPtr, false);
  }

  public LongResultCallback1() {
    this(mainJNI.new_LongResultCallback1(), true);
    // Must follow this() because it needs the freshly set swigCPtr and swigCMemOwn to link this
    // object with its native counterpart.
    mainJNI.LongResultCallback1_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
