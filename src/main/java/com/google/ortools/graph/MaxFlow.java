/*
 * Runs a maximum-flow computation on a native StarGraph, between a source node and a sink node
 * fixed at construction. Setters pass arc capacities and flows straight to the native solver.
 * solve returns a boolean, and status, getOptimalFlow, flow and capacity read results back. status
 * is an int to compare against the constants at the end of the class. delete frees the native
 * solver once, and only when this wrapper owns it.
 */
package com.google.ortools.graph;

public class MaxFlow {
	 private long swigCPtr;
	 protected boolean swigCMemOwn;
	 
	 protected MaxFlow(long cPtr, boolean cMemoryOwn) {
		    swigCMemOwn = cMemoryOwn;
		    swigCPtr = cPtr;
		  }
	 protected static long getCPtr(MaxFlow obj) {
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
		        mainJNI.delete_MaxFlow(swigCPtr);
		      }
		      swigCPtr = 0;
		    }
		  }
		  public MaxFlow(StarGraph graph, int source_node, int sink_node) {
			    // The graph object travels with its address, which keeps the Java wrapper
			    // reachable during the native call; a null graph is sent as address 0.
			    this(mainJNI.new_MaxFlow(StarGraph.getCPtr(graph), graph, source_node, sink_node), true);
			  }

   public StarGraph graph() {
			    long cPtr = mainJNI.MaxFlow_graph(swigCPtr, this);
			    // The returned wrapper has ownership false, so deleting it never frees the graph
			    // the solver uses.
			    return (cPtr == 0) ? null : new StarGraph(cPtr, false);
			  }

   public int status() {
			    return mainJNI.MaxFlow_status(swigCPtr, this);
			  }

   public int getSourceNodeIndex() {
			    return mainJNI.MaxFlow_getSourceNodeIndex(swigCPtr, this);
			  }

   public int getSinkNodeIndex() {
			    return mainJNI.MaxFlow_getSinkNodeIndex(swigCPtr, this);
			  }

   public void setArcCapacity(int arc, long new_capacity) {
			    mainJNI.MaxFlow_setArcCapacity(swigCPtr, this, arc, new_capacity);
			  }

   public void setArcFlow(int arc, long new_flow) {
			    mainJNI.MaxFlow_setArcFlow(swigCPtr, this, arc, new_flow);
			  }

   public boolean solve() {
			    return mainJNI.MaxFlow_solve(swigCPtr, this);
			  }

   public long getOptimalFlow() {
			    return mainJNI.MaxFlow_getOptimalFlow(swigCPtr, this);
			  }

   public long flow(int arc) {
			    return mainJNI.MaxFlow_flow(swigCPtr, this, arc);
			  }

   public long capacity(int arc) {
			    return mainJNI.MaxFlow_capacity(swigCPtr, this, arc);
			  }
   /**
    * Each status code is read from native code once, when the class is initialized, and then stays
    * fixed.
    */
   public static final int NOT_SOLVED = mainJNI.MaxFlow_NOT_SOLVED_get();
		  public static final int OPTIMAL = mainJNI.MaxFlow_OPTIMAL_get();
		  public static final int FEASIBLE = mainJNI.MaxFlow_FEASIBLE_get();
		  public static final int INFEASIBLE = mainJNI.MaxFlow_INFEASIBLE_get();
		  public static final int BAD_INPUT = mainJNI.MaxFlow_BAD_INPUT_get();
		  public static final int BAD_RESULT = mainJNI.MaxFlow_BAD_RESULT_get();

}
