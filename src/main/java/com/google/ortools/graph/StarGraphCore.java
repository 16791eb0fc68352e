/*
 * Middle layer of the graph handles, adding reserve and addArc to the base queries. Its delete
 * throws UnsupportedOperationException if the shared ownership flag is still set. Otherwise it
 * zeroes its own address and then chains to the base.
 */
package com.google.ortools.graph;

public class StarGraphCore extends StarStarGraphBase {
	 private long swigCPtr;
	  
	  protected StarGraphCore(long cPtr, boolean cMemoryOwn) {
	    // Passes an upcast address to the base while keeping its own address for reserve and
	    // addArc.
	    super(mainJNI.StarGraphCore_SWIGUpcast(cPtr), cMemoryOwn);
	    swigCPtr = cPtr;
	  }
	  
	  protected static long getCPtr(StarGraphCore obj) {
	    return (obj == null) ? 0 : obj.swigCPtr;
	  }

	  public synchronized void delete() {
	    if (swigCPtr != 0) {
	      if (swigCMemOwn) {
	        swigCMemOwn = false;
	        // The flag is cleared before the throw, so a later delete on the same object no longer
	        // throws.
	        throw new UnsupportedOperationException("C++ destructor does not have public access");
	      }
	      swigCPtr = 0;
	    }
	    super.delete();
	  }

    public  boolean reserve(int node_capacity , int arc_capacity ) {
		    return mainJNI.StarGraphCore_reserve(swigCPtr, this, node_capacity, arc_capacity);
		  }

	 public  int addArc(int tail, int head) {
		    return mainJNI.StarGraphCore_addArc(swigCPtr, this, tail, head);
		  }
}
