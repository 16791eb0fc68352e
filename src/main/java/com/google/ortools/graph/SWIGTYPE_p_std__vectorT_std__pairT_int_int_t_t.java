/*
 * Opaque handle holding the address of a native vector of int pairs; it frees nothing, ignores
 * futureUse, and getCPtr maps null to 0.
 */
package com.google.ortools.graph;

public class SWIGTYPE_p_std__vectorT_std__pairT_int_int_t_t {
	private long swigCPtr;
	  
	  protected SWIGTYPE_p_std__vectorT_std__pairT_int_int_t_t(long cPtr, boolean futureUse) {
	    swigCPtr = cPtr;
	  }
	  
	  protected SWIGTYPE_p_std__vectorT_std__pairT_int_int_t_t() {
	    swigCPtr = 0;
	  }
	  
	  protected static long getCPtr(SWIGTYPE_p_std__vectorT_std__pairT_int_int_t_t obj) {
	    return (obj == null) ? 0 : obj.swigCPtr;
	  }

}
