/*
 * Runs a minimum-cost-flow computation on a native StarGraph. Node supplies and arc unit costs,
 * capacities and flows are set through pass-through setters before solve. getOptimalCost, flow,
 * capacity, cost and the supply readers then read results back. CheckFeasibility and MakeFeasible
 * work on supplies through native code. status returns an int that matches one of the constants at
 * the end of the class, which include UNBALANCED and BAD_COST_RANGE besides the shared codes. The
 * wrapper owns its native solver and frees it once in delete.
 */
package com.google.ortools.graph;

public class MinCostFlow {
	 private long swigCPtr;
	 protected boolean swigCMemOwn;
	 
	 protected MinCostFlow(long cPtr, boolean cMemoryOwn) {
		    swigCMemOwn = cMemoryOwn;
		    swigCPtr = cPtr;
		  }
	 protected static long getCPtr(MinCostFlow obj) {
		    return (obj == null) ? 0 : obj.swigCPtr;
		  }

	  @SuppressWarnings("deprecation")
	protected void finalize() {
		    delete();
		  }

	  public synchronized void delete() 
	  {
		    if (swigCPtr != 0) 
		    {
		      if (swigCMemOwn) 
		      {
		        swigCMemOwn = false;
		        mainJNI.delete_MinCostFlow(swigCPtr);
		      }
		      swigCPtr = 0;
		    }
		  }
	  public MinCostFlow(StarGraph graph) {
		    // The graph object is passed next to its address, which keeps it reachable for the
		    // call; a null graph becomes address 0.
		    this(mainJNI.new_MinCostFlow(StarGraph.getCPtr(graph), graph), true);
		  }

	 public StarGraph graph() {
		    long cPtr = mainJNI.MinCostFlow_graph(swigCPtr, this);
		    // The wrapper has ownership false, so deleting it never frees the solver's graph.
		    return (cPtr == 0) ? null : new StarGraph(cPtr, false);
		  }

	 public int status() {
		    return mainJNI.MinCostFlow_status(swigCPtr, this);
		  }

	 public void setNodeSupply(int node, long supply) {
		    mainJNI.MinCostFlow_setNodeSupply(swigCPtr, this, node, supply);
		  }

	 public void setArcUnitCost(int arc, long unit_cost) {
		    mainJNI.MinCostFlow_setArcUnitCost(swigCPtr, this, arc, unit_cost);
		  }

	 public void setArcCapacity(int arc, long new_capacity) {
		    mainJNI.MinCostFlow_setArcCapacity(swigCPtr, this, arc, new_capacity);
		  }

	 public void setArcFlow(int arc, long new_flow) {
		    mainJNI.MinCostFlow_setArcFlow(swigCPtr, this, arc, new_flow);
		  }

 public boolean solve() {
		    return mainJNI.MinCostFlow_solve(swigCPtr, this);
		  }

 public boolean CheckFeasibility(SWIGTYPE_p_std__vectorT_int_t supply, SWIGTYPE_p_std__vectorT_int_t supply_changes) {
		    // Both vectors cross as raw addresses obtained through getCPtr, and a null argument is
		    // sent as 0.
		    return mainJNI.MinCostFlow_CheckFeasibility(swigCPtr, this, SWIGTYPE_p_std__vectorT_int_t.getCPtr(supply), SWIGTYPE_p_std__vectorT_int_t.getCPtr(supply_changes));
		  }

public boolean MakeFeasible() {
		    return mainJNI.MinCostFlow_MakeFeasible(swigCPtr, this);
		  }

public long getOptimalCost() {
		    return mainJNI.MinCostFlow_getOptimalCost(swigCPtr, this);
		  }

 public long flow(int arc) {
		    return mainJNI.MinCostFlow_flow(swigCPtr, this, arc);
		  }

 public long capacity(int arc) {
		    return mainJNI.MinCostFlow_capacity(swigCPtr, this, arc);
		  }

public long cost(int arc) {
		    return mainJNI.MinCostFlow_cost(swigCPtr, this, arc);
		  }

public long supply(int node) {
		    return mainJNI.MinCostFlow_supply(swigCPtr, this, node);
		  }

 public long InitialSupply(int node) {
		    return mainJNI.MinCostFlow_InitialSupply(swigCPtr, this, node);
		  }

 public long FeasibleSupply(int node) {
		    return mainJNI.MinCostFlow_FeasibleSupply(swigCPtr, this, node);
		  }
 /**
  * Each code is fetched from native code once, at class initialization.
  */
 public static final int NOT_SOLVED = mainJNI.MinCostFlow_NOT_SOLVED_get();
	  public static final int OPTIMAL = mainJNI.MinCostFlow_OPTIMAL_get();
	  public static final int FEASIBLE = mainJNI.MinCostFlow_FEASIBLE_get();
	  public static final int INFEASIBLE = mainJNI.MinCostFlow_INFEASIBLE_get();
	  public static final int UNBALANCED = mainJNI.MinCostFlow_UNBALANCED_get();
	  public static final int BAD_RESULT = mainJNI.MinCostFlow_BAD_RESULT_get();
	  public static final int BAD_COST_RANGE = mainJNI.MinCostFlow_BAD_COST_RANGE_get();

}
