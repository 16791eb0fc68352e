/*
 * Holds routing search settings behind a long handle, with get/set pairs that forward each read or
 * write to operations_research_constraint_solverJNI and keep no value on the Java side. The public
 * constructor obtains a new handle and owns it. delete, called directly or from finalize, releases
 * an owned handle once and then zeroes swigCPtr. Every accessor passes the current swigCPtr
 * together with this wrapper, so any call made after delete passes 0.
 */
package com.google.ortools.constraintsolver;

public class RoutingSearchParameters {
  /**
   * Handle to the settings object, handed to every JNI call below; it is 0 once delete has run,
   * and getCPtr also reports 0 for a null wrapper.
   */
  private long swigCPtr;
  /**
   * True only when this wrapper must free the handle itself; the public constructor sets it, while
   * the protected one takes it from the caller so a borrowed handle is never freed here.
   */
  protected boolean swigCMemOwn;

  /**
   * Wraps an existing handle; cMemoryOwn decides whether delete will free it, so pass false for a
   * handle that something else releases.
   */
  protected RoutingSearchParameters(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Lets other classes read the handle without exposing the field; null maps to 0, so a missing
   * wrapper reaches the JNI layer as a zero handle.
   */
  protected static long getCPtr(RoutingSearchParameters obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Runs delete when the collector reclaims the wrapper; if delete already ran, swigCPtr is 0 and
   * this does nothing.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so two threads, or a thread and the finalizer, cannot both see a nonzero owned
   * handle and free it twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is cleared before the native delete, so a repeated call cannot reach the free
        // a second time.
        swigCMemOwn = false;
        operations_research_constraint_solverJNI.delete_RoutingSearchParameters(swigCPtr);
      }
      // Zeroed whether or not the handle was owned, so a wrapper over a borrowed handle also stops
      // using it after delete.
      swigCPtr = 0;
    }
  }

  /**
   * Asks the JNI layer for a new settings object and passes true, making this wrapper responsible
   * for freeing it through delete or finalize.
   */
  public RoutingSearchParameters() {
    this(operations_research_constraint_solverJNI.new_RoutingSearchParameters(), true);
  }

  /**
   * setNo_lns through setNo_tsplns all store a boolean. Each passes the handle, this wrapper and
   * the value, and the matching getter reads the stored value back through the same handle.
   */
  public void setNo_lns(boolean value) {
    operations_research_constraint_solverJNI.RoutingSearchParameters_no_lns_set(swigCPtr, this, value);
  }

  public boolean getNo_lns() {
    return operations_research_constraint_solverJNI.RoutingSearchParameters_no_lns_get(swigCPtr, this);
  }

  public void setNo_fullpathlns(boolean value) {
    operations_research_constraint_solverJNI.RoutingSearchParameters_no_fullpathlns_set(swigCPtr, this, value);
  }

  public boolean getNo_fullpathlns() {
    return operations_research_constraint_solverJNI.RoutingSearchParameters_no_fullpathlns_get(swigCPtr, this);
  }

  public void setNo_relocate(boolean value) {
    operations_research_constraint_solverJNI.RoutingSearchParameters_no_relocate_set(swigCPtr, this, value);
  }

  public boolean getNo_relocate() {
    return operations_research_constraint_solverJNI.RoutingSearchParameters_no_relocate_get(swigCPtr, this);
  }

  public void setNo_relocate_neighbors(boolean value) {
    operations_research_constraint_solverJNI.RoutingSearchParameters_no_relocate_neighbors_set(swigCPtr, this, value);
  }

  public boolean getNo_relocate_neighbors() {
    return operations_research_constraint_solverJNI.RoutingSearchParameters_no_relocate_neighbors_get(swigCPtr, this);
  }

  public void setNo_exchange(boolean value) {
    operations_research_constraint_solverJNI.RoutingSearchParameters_no_exchange_set(swigCPtr, this, value);
  }

  public boolean getNo_exchange() {
    return operations_research_constraint_solverJNI.RoutingSearchParameters_no_exchange_get(swigCPtr, this);
  }

  public void setNo_cross(boolean value) {
    operations_research_constraint_solverJNI.RoutingSearchParameters_no_cross_set(swigCPtr, this, value);
  }

  public boolean getNo_cross() {
    return operations_research_constraint_solverJNI.RoutingSearchParameters_no_cross_get(swigCPtr, this);
  }

  public void setNo_2opt(boolean value) {
    operations_research_constraint_solverJNI.RoutingSearchParameters_no_2opt_set(swigCPtr, this, value);
  }

  public boolean getNo_2opt() {
    return operations_research_constraint_solverJNI.RoutingSearchParameters_no_2opt_get(swigCPtr, this);
  }

  public void setNo_oropt(boolean value) {
    operations_research_constraint_solverJNI.RoutingSearchParameters_no_oropt_set(swigCPtr, this, value);
  }

  public boolean getNo_oropt() {
    return operations_research_constraint_solverJNI.RoutingSearchParameters_no_oropt_get(swigCPtr, this);
  }

  public void setNo_make_active(boolean value) {
    operations_research_constraint_solverJNI.RoutingSearchParameters_no_make_active_set(swigCPtr, this, value);
  }

  public boolean getNo_make_active() {
    return operations_research_constraint_solverJNI.RoutingSearchParameters_no_make_active_get(swigCPtr, this);
  }

  public void setNo_lkh(boolean value) {
    operations_research_constraint_solverJNI.RoutingSearchParameters_no_lkh_set(swigCPtr, this, value);
  }

  public boolean getNo_lkh() {
    return operations_research_constraint_solverJNI.RoutingSearchParameters_no_lkh_get(swigCPtr, this);
  }

  public void setNo_tsp(boolean value) {
    operations_research_constraint_solverJNI.RoutingSearchParameters_no_tsp_set(swigCPtr, this, value);
  }

  public boolean getNo_tsp() {
    return operations_research_constraint_solverJNI.RoutingSearchParameters_no_tsp_get(swigCPtr, this);
  }

  public void setNo_tsplns(boolean value) {
    operations_research_constraint_solverJNI.RoutingSearchParameters_no_tsplns_set(swigCPtr, this, value);
  }

  public boolean getNo_tsplns() {
    return operations_research_constraint_solverJNI.RoutingSearchParameters_no_tsplns_get(swigCPtr, this);
  }

  /**
   * The use_ flags follow the same pattern as the no_ flags above: a boolean written and read
   * through the handle.
   */
  public void setUse_chain_make_inactive(boolean value) {
    operations_research_constraint_solverJNI.RoutingSearchParameters_use_chain_make_inactive_set(swigCPtr, this, value);
  }

  public boolean getUse_chain_make_inactive() {
    return operations_research_constraint_solverJNI.RoutingSearchParameters_use_chain_make_inactive_get(swigCPtr, this);
  }

  public void setUse_extended_swap_active(boolean value) {
    operations_research_constraint_solverJNI.RoutingSearchParameters_use_extended_swap_active_set(swigCPtr, this, value);
  }

  public boolean getUse_extended_swap_active() {
    return operations_research_constraint_solverJNI.RoutingSearchParameters_use_extended_swap_active_get(swigCPtr, this);
  }

  /**
   * The limits and optimization_step take a Java long. The value is passed through unchanged, with
   * no range check on the Java side, so any bounds are the JNI layer's concern.
   */
  public void setSolution_limit(long value) {
    operations_research_constraint_solverJNI.RoutingSearchParameters_solution_limit_set(swigCPtr, this, value);
  }

  public long getSolution_limit() {
    return operations_research_constraint_solverJNI.RoutingSearchParameters_solution_limit_get(swigCPtr, this);
  }

  public void setTime_limit(long value) {
    operations_research_constraint_solverJNI.RoutingSearchParameters_time_limit_set(swigCPtr, this, value);
  }

  public long getTime_limit() {
    return operations_research_constraint_solverJNI.RoutingSearchParameters_time_limit_get(swigCPtr, this);
  }

  public void setLns_time_limit(long value) {
    operations_research_constraint_solverJNI.RoutingSearchParameters_lns_time_limit_set(swigCPtr, this, value);
  }

  public long getLns_time_limit() {
    return operations_research_constraint_solverJNI.RoutingSearchParameters_lns_time_limit_get(swigCPtr, this);
  }

  public void setGuided_local_search(boolean value) {
    operations_research_constraint_solverJNI.RoutingSearchParameters_guided_local_search_set(swigCPtr, this, value);
  }

  public boolean getGuided_local_search() {
    return operations_research_constraint_solverJNI.RoutingSearchParameters_guided_local_search_get(swigCPtr, this);
  }

  /**
   * Takes a double, unlike the boolean and long settings around it; it is forwarded as given.
   */
  public void setGuided_local_search_lamda_coefficient(double value) {
    operations_research_constraint_solverJNI.RoutingSearchParameters_guided_local_search_lamda_coefficient_set(swigCPtr, this, value);
  }

  public double getGuided_local_search_lamda_coefficient() {
    return operations_research_constraint_solverJNI.RoutingSearchParameters_guided_local_search_lamda_coefficient_get(swigCPtr, this);
  }

  public void setSimulated_annealing(boolean value) {
    operations_research_constraint_solverJNI.RoutingSearchParameters_simulated_annealing_set(swigCPtr, this, value);
  }

  public boolean getSimulated_annealing() {
    return operations_research_constraint_solverJNI.RoutingSearchParameters_simulated_annealing_get(swigCPtr, this);
  }

  public void setTabu_search(boolean value) {
    operations_research_constraint_solverJNI.RoutingSearchParameters_tabu_search_set(swigCPtr, this, value);
  }

  public boolean getTabu_search() {
    return operations_research_constraint_solverJNI.RoutingSearchParameters_tabu_search_get(swigCPtr, this);
  }

  public void setDfs(boolean value) {
    operations_research_constraint_solverJNI.RoutingSearchParameters_dfs_set(swigCPtr, this, value);
  }

  public boolean getDfs() {
    return operations_research_constraint_solverJNI.RoutingSearchParameters_dfs_get(swigCPtr, this);
  }

  /**
   * The only String setting. The string goes to the JNI call as is, and getFirst_solution returns
   * whatever that layer hands back.
   */
  public void setFirst_solution(String value) {
    operations_research_constraint_solverJNI.RoutingSearchParameters_first_solution_set(swigCPtr, this, value);
  }

  public String getFirst_solution() {
    return operations_research_constraint_solverJNI.RoutingSearchParameters_first_solution_get(swigCPtr, this);
  }

  public void setUse_first_solution_dive(boolean value) {
    operations_research_constraint_solverJNI.RoutingSearchParameters_use_first_solution_dive_set(swigCPtr, this, value);
  }

  public boolean getUse_first_solution_dive() {
    return operations_research_constraint_solverJNI.RoutingSearchParameters_use_first_solution_dive_get(swigCPtr, this);
  }

  /**
   * Passed as a long with no check here, so zero or negative values reach the JNI layer unchanged.
   */
  public void setOptimization_step(long value) {
    operations_research_constraint_solverJNI.RoutingSearchParameters_optimization_step_set(swigCPtr, this, value);
  }

  public long getOptimization_step() {
    return operations_research_constraint_solverJNI.RoutingSearchParameters_optimization_step_get(swigCPtr, this);
  }

  public void setTrace(boolean value) {
    operations_research_constraint_solverJNI.RoutingSearchParameters_trace_set(swigCPtr, this, value);
  }

  public boolean getTrace() {
    return operations_research_constraint_solverJNI.RoutingSearchParameters_trace_get(swigCPtr, this);
  }

}
