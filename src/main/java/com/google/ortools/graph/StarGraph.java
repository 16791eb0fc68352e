/*
 * Concrete Java handle for a native star graph, the bottom of the chain StarStarGraphBase,
 * StarGraphCore, StarGraph. Each level keeps its own private address. The constructor hands an
 * upcast address to the parent, so inherited methods act on the matching base object. Arc queries,
 * BuildRepresentation and DebugString all forward to native code. Ownership lives in one protected
 * flag declared in StarStarGraphBase and shared by all three levels.
 */
package com.google.ortools.graph;

public class StarGraph extends StarGraphCore {
	 private long swigCPtr;

	  protected StarGraph(long cPtr, boolean cMemoryOwn) {
	    // The parent receives the upcast address, and this level keeps the raw one for its own
	    // native calls.
	    super(mainJNI.StarGraph_SWIGUpcast(cPtr), cMemoryOwn);
	    swigCPtr = cPtr;
	  }
	  
	  protected static long getCPtr(StarGraph obj) {
	    return (obj == null) ? 0 : obj.swigCPtr;
	  }

	  @SuppressWarnings("deprecation")
	protected void finalize() {
	    delete();
	  }

	  public synchronized void delete() {
	    if (swigCPtr != 0) {
	      // Only this level can free the native graph, so release happens here rather than in a
	      // parent.
	      if (swigCMemOwn) {
	        swigCMemOwn = false;
	        mainJNI.delete_StarGraph(swigCPtr);
	      }
	      swigCPtr = 0;
	    }
	    // swigCMemOwn is already false when this runs, so the parent delete methods, which throw
	    // while ownership is held, only zero their own addresses.
	    super.delete();
	  }

	  public StarGraph() {
		    this(mainJNI.new_StarGraph__SWIG_0(), true);
		  }

		  /**
		   * Both capacities go to native code unchanged.
		   */
		  public StarGraph(int node_capacity, int arc_capacity) {
		    this(mainJNI.new_StarGraph__SWIG_1(node_capacity, arc_capacity), true);
		  }

		  public boolean CheckArcBounds(int arc) {
		    return mainJNI.StarGraph_CheckArcBounds(swigCPtr, this, arc);
		  }

		  public boolean CheckArcValidity(int arc) {
		    return mainJNI.StarGraph_CheckArcValidity(swigCPtr, this, arc);
		  }

		  public int Tail(int arc) {
		    return mainJNI.StarGraph_Tail(swigCPtr, this, arc);
		  }

		  public int DirectArcTail(int arc) {
		    return mainJNI.StarGraph_DirectArcTail(swigCPtr, this, arc);
		  }

		  public int DirectArcHead(int arc) {
		    return mainJNI.StarGraph_DirectArcHead(swigCPtr, this, arc);
		  }

		  public  int DirectArc(int arc) {
		    return mainJNI.StarGraph_DirectArc(swigCPtr, this, arc);
		  }

		  public  int ReverseArc(int arc) {
		    return mainJNI.StarGraph_ReverseArc(swigCPtr, this, arc);
		  }

		  public int Opposite(int arc) {
		    return mainJNI.StarGraph_Opposite(swigCPtr, this, arc);
		  }

		  public  boolean IsDirect(int arc) {
		    return mainJNI.StarGraph_IsDirect(swigCPtr, this, arc);
		  }

		  public  boolean IsReverse(int arc) {
		    return mainJNI.StarGraph_IsReverse(swigCPtr, this, arc);
		  }

		  public  boolean IsIncident(int node, int arc) {
		    return mainJNI.StarGraph_IsIncident(swigCPtr, this, node, arc);
		  }

		  public  boolean IsIncoming(int node, int arc) {
		    return mainJNI.StarGraph_IsIncoming(swigCPtr, this, node, arc);
		  }

		  public  boolean IsOutgoing(int node, int arc) {
		    return mainJNI.StarGraph_IsOutgoing(swigCPtr, this, node, arc);
		  }

		  public  void BuildRepresentation() {
		    mainJNI.StarGraph_BuildRepresentation(swigCPtr, this);
		  }

		  public String DebugString() {
		    return mainJNI.StarGraph_DebugString(swigCPtr, this);
		  }

}
