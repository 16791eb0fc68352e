/*
 * A handle on a native min-cost-flow solver over a StarGraph. The caller sets node supplies and
 * per-arc unit costs, capacities and flows, and then calls solve. Afterward status, getOptimalCost
 * and the per-arc and per-node getters read the results back through mainJNI. CheckFeasibility and
 * MakeFeasible are separate native calls with boolean results, and the caller picks the order in
 * which to use them.
 */
package com.google.ortools.flow;

public class MinCostFlow {
  private long swigCPtr;

  protected boolean swigCMemOwn;

  public MinCostFlow(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(MinCostFlow obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override protected void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before the native free, so repeated delete or finalize calls free at most
   * once, and the pointer is zeroed in both branches.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        mainJNI.delete_MinCostFlow(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public MinCostFlow(StarGraph graph) {
    // The new native solver is owned by this handle, and the graph is passed both as a pointer and
    // as the Java object.
    this(mainJNI.new_MinCostFlow(StarGraph.getCPtr(graph), graph), true);
  }

  public StarGraph graph() {
    long cPtr = mainJNI.MinCostFlow_graph(swigCPtr, this);
    // The StarGraph is wrapped with ownership false, and a zero pointer becomes null.
    return (cPtr == 0) ? null : new StarGraph(cPtr, false);
  }

  public int status() {
    return mainJNI.MinCostFlow_status(swigCPtr, this);
  }

  public void setNodeSupply(int node, long new_supply) {
    mainJNI.MinCostFlow_setNodeSupply(swigCPtr, this, node, new_supply);
  }

  public void setArcUnitCost(int arc, long new_unit_cost) {
    mainJNI.MinCostFlow_setArcUnitCost(swigCPtr, this, arc, new_unit_cost);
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

  /**
   * Both output vectors are allocated by the caller and passed as raw pointers, so they must
   * outlive the call; a null argument passes pointer 0, because getCPtr maps null to 0.
   */
  public boolean CheckFeasibility(SWIGTYPE_p_std__vectorT_int_t node_final_supply_out, SWIGTYPE_p_std__vectorT_int_t arc_final_flow_out) {
    return mainJNI.MinCostFlow_CheckFeasibility(swigCPtr, this, SWIGTYPE_p_std__vectorT_int_t.getCPtr(node_final_supply_out), SWIGTYPE_p_std__vectorT_int_t.getCPtr(arc_final_flow_out));
  }

  /**
   * Only the boolean result returns to Java; any state this call changes stays in the native
   * solver.
   */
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

  /**
   * supply, InitialSupply and FeasibleSupply are three separate native queries for the same node
   * index and are not computed from one another on the Java side.
   */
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
   * These constants are fetched from native code once, when the class is initialized, and are
   * meant to be compared with the result of status().
   */
  public final static int NOT_SOLVED = mainJNI.MinCostFlow_NOT_SOLVED_get();
  public final static int OPTIMAL = mainJNI.MinCostFlow_OPTIMAL_get();
  public final static int FEASIBLE = mainJNI.MinCostFlow_FEASIBLE_get();
  public final static int INFEASIBLE = mainJNI.MinCostFlow_INFEASIBLE_get();
  public final static int UNBALANCED = mainJNI.MinCostFlow_UNBALANCED_get();
  public final static int BAD_RESULT = mainJNI.MinCostFlow_BAD_RESULT_get();
  public final static int BAD_COST_RANGE = mainJNI.MinCostFlow_BAD_COST_RANGE_get();
}
