/*
 * Opaque handle holding the address of a native permutation-cycle handler over ints; it frees
 * nothing, ignores futureUse, and getCPtr maps null to 0.
 */
package com.google.ortools.graph;

public class SWIGTYPE_p_operations_research__PermutationCycleHandlerT_int_t {
	private long swigCPtr;
	  
	  protected SWIGTYPE_p_operations_research__PermutationCycleHandlerT_int_t(long cPtr, boolean futureUse) {
	    swigCPtr = cPtr;
	  }
	  
	  protected SWIGTYPE_p_operations_research__PermutationCycleHandlerT_int_t() {
	    swigCPtr = 0;
	  }
	  
	  protected static long getCPtr(SWIGTYPE_p_operations_research__PermutationCycleHandlerT_int_t obj) {
	    return (obj == null) ? 0 : obj.swigCPtr;
	  }

}
