/*
 * Wraps a native three-argument callback that returns a long, with the same lifecycle as the
 * two-argument form: a native address plus an ownership flag. delete, also reached from finalize,
 * frees the native object only while owned. The no-argument constructor creates an owned native
 * object and then connects this Java instance to it.
 */
package com.google.ortools.graph;

public class LongResultCallback3 {
	private long swigCPtr;
	  protected boolean swigCMemOwn;
	  
	  protected LongResultCallback3(long cPtr, boolean cMemoryOwn) {
	    swigCMemOwn = cMemoryOwn;
	    swigCPtr = cPtr;
	  }
	  
	  protected static long getCPtr(LongResultCallback3 obj) {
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
	        mainJNI.delete_LongResultCallback3(swigCPtr);
	      }
	      swigCPtr = 0;
	    }
	  }

	  protected void swigDirectorDisconnect() {
	    // The flag is cleared first, so the delete call below only zeroes the address and leaves
	    // the native object alive.
	    swigCMemOwn = false;
	    delete();
	  }

	  public void swigReleaseOwnership() {
	    swigCMemOwn = false;
	    mainJNI.LongResultCallback3_change_ownership(this, swigCPtr, false);
	  }

	  public void swigTakeOwnership() {
	    swigCMemOwn = true;
	    mainJNI.LongResultCallback3_change_ownership(this, swigCPtr, true);
	  }

	public long run(long arg1, long arg2, long arg3) {
	    return mainJNI.LongResultCallback3_run(swigCPtr, this, arg1, arg2, arg3);
	  }

	public SWIGTYPE_p_ResultCallback3T_long_long_long_long_long_long_long_long_t GetPermanentCallback() {
	    long cPtr = mainJNI.LongResultCallback3_GetPermanentCallback(swigCPtr, this);
	    return (cPtr == 0) ? null : new SWIGTYPE_p_ResultCallback3T_long_long_long_long_long_long_long_long_t(cPtr, false);
	  }

	public LongResultCallback3() {
	    this(mainJNI.new_LongResultCallback3(), true);
	    // By this point swigCPtr and swigCMemOwn are set, so the connect call receives the real
	    // address and ownership true.
	    mainJNI.LongResultCallback3_director_connect(this, swigCPtr, swigCMemOwn, true);
	  }

}
