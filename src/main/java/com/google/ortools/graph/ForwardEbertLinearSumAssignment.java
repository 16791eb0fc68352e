/*
 * Same handle pattern as the StarGraph solver, but bound to ForwardStarGraph. It builds a native
 * solver either from an existing graph and a left-node count, or from node and arc counts. Setup,
 * solving and result queries are all forwarded to mainJNI using the pointer in swigCPtr. Ownership
 * decides whether delete, run directly or from finalize, frees the native object before the
 * pointer is zeroed.
 */
package com.google.ortools.graph;

public class ForwardEbertLinearSumAssignment {
  /**
   * Zero after delete or for an empty wrapper. Methods called after that hand a zero handle to the
   * native side.
   */
  private long swigCPtr;
  /**
   * Set only for solvers this wrapper created. Cleared before the native free so a repeated delete
   * cannot free twice.
   */
  protected boolean swigCMemOwn;

  protected ForwardEbertLinearSumAssignment(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ForwardEbertLinearSumAssignment obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * The ownership check sits inside the nonzero check, so a wrapper that never owned its solver
   * just forgets the pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        mainJNI.delete_ForwardEbertLinearSumAssignment(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ForwardEbertLinearSumAssignment(ForwardStarGraph graph, int num_left_nodes  ) {
    // getCPtr gives zero for a null graph. The graph object itself is also passed, which keeps it
    // reachable during construction.
    this(mainJNI.new_ForwardEbertLinearSumAssignment__SWIG_0(ForwardStarGraph.getCPtr(graph), graph, num_left_nodes  ), true);
  }

  public ForwardEbertLinearSumAssignment(int num_nodes, int num_arcs  ) {
    // This form takes only counts and no graph. Any graph comes later through SetGraph.
    this(mainJNI.new_ForwardEbertLinearSumAssignment__SWIG_1(num_nodes, num_arcs  ), true);
  }

  public void SetGraph(ForwardStarGraph graph) {
    mainJNI.ForwardEbertLinearSumAssignment_SetGraph(swigCPtr, this, ForwardStarGraph.getCPtr(graph), graph);
  }

  public void setCostScalingDivisor(long d) {
    mainJNI.ForwardEbertLinearSumAssignment_setCostScalingDivisor(swigCPtr, this, d);
  }

  public SWIGTYPE_p_operations_research__PermutationCycleHandlerT_int_t ArcAnnotationCycleHandler() {
    long cPtr = mainJNI.ForwardEbertLinearSumAssignment_ArcAnnotationCycleHandler(swigCPtr, this);
    // A zero pointer maps to null. A nonzero one is wrapped without ownership, so the solver keeps
    // control of the handler's lifetime.
    return (cPtr == 0) ? null : new SWIGTYPE_p_operations_research__PermutationCycleHandlerT_int_t(cPtr, false);
  }

  public void optimizeGraphLayout(ForwardStarGraph graph) {
    mainJNI.ForwardEbertLinearSumAssignment_optimizeGraphLayout(swigCPtr, this, ForwardStarGraph.getCPtr(graph), graph);
  }

  public ForwardStarGraph graph() {
    // The returned graph wrapper does not own its native graph, so deleting it or letting it be
    // collected does not free the solver's graph.
    return new ForwardStarGraph(mainJNI.ForwardEbertLinearSumAssignment_graph(swigCPtr, this), false);
  }

  public int head(int arc) {
    return mainJNI.ForwardEbertLinearSumAssignment_head(swigCPtr, this, arc);
  }

  public long ArcCost(int arc) {
    return mainJNI.ForwardEbertLinearSumAssignment_ArcCost(swigCPtr, this, arc);
  }

  public void setArcCost(int arc, long cost) {
    mainJNI.ForwardEbertLinearSumAssignment_setArcCost(swigCPtr, this, arc, cost);
  }

  public boolean finalizeSetup() {
    return mainJNI.ForwardEbertLinearSumAssignment_finalizeSetup(swigCPtr, this);
  }

  public boolean computeAssignment() {
    return mainJNI.ForwardEbertLinearSumAssignment_computeAssignment(swigCPtr, this);
  }

  public long getCost() {
    return mainJNI.ForwardEbertLinearSumAssignment_getCost(swigCPtr, this);
  }

  public int numNodes() {
    return mainJNI.ForwardEbertLinearSumAssignment_numNodes(swigCPtr, this);
  }

  public int numLeftNodes() {
    return mainJNI.ForwardEbertLinearSumAssignment_numLeftNodes(swigCPtr, this);
  }

  public int getAssignmentArc(int left_node) {
    return mainJNI.ForwardEbertLinearSumAssignment_getAssignmentArc(swigCPtr, this, left_node);
  }

  public long getAssignmentCost(int left_node) {
    return mainJNI.ForwardEbertLinearSumAssignment_getAssignmentCost(swigCPtr, this, left_node);
  }

  public int getMate(int left_node) {
    return mainJNI.ForwardEbertLinearSumAssignment_getMate(swigCPtr, this, left_node);
  }

  public String statsString() {
    return mainJNI.ForwardEbertLinearSumAssignment_statsString(swigCPtr, this);
  }

}
