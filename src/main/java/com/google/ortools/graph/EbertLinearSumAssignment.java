/*
 * Wraps a native assignment solver, reached through a JNI handle held in swigCPtr. Each public
 * method passes that handle and this object to a matching mainJNI call and returns the result
 * unchanged. Objects made by the public constructors own the native solver. delete, whether called
 * directly or from finalize, frees it at most once and then zeroes the handle, so any later call
 * passes a zero handle. Graphs go in and come out as StarGraph wrappers.
 */
package com.google.ortools.graph;

public class EbertLinearSumAssignment {
  /**
   * Native address of the solver. Zero means there is none or it was already released, and getCPtr
   * also gives zero for a null wrapper.
   */
  private long swigCPtr;
  /**
   * When true, delete must free the native solver. It is cleared before the free, so the free
   * happens at most once.
   */
  protected boolean swigCMemOwn;

  protected EbertLinearSumAssignment(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(EbertLinearSumAssignment obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that two callers, or a caller and the finalizer, cannot both pass the nonzero
   * check. A non-owning wrapper only drops its pointer here.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        mainJNI.delete_EbertLinearSumAssignment(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public EbertLinearSumAssignment(StarGraph graph, int num_left_nodes  ) {
    // The graph wrapper is passed along with its pointer, so it stays reachable for the whole
    // native call. The true flag makes this wrapper the owner of the new solver.
    this(mainJNI.new_EbertLinearSumAssignment__SWIG_0(StarGraph.getCPtr(graph), graph, num_left_nodes  ), true);
  }

  public EbertLinearSumAssignment(int num_nodes, int num_arcs  ) {
    this(mainJNI.new_EbertLinearSumAssignment__SWIG_1(num_nodes, num_arcs  ), true);
  }

  public void SetGraph(StarGraph graph) {
    mainJNI.EbertLinearSumAssignment_SetGraph(swigCPtr, this, StarGraph.getCPtr(graph), graph);
  }

  public void setCostScalingDivisor(long d) {
    mainJNI.EbertLinearSumAssignment_setCostScalingDivisor(swigCPtr, this, d);
  }

  public SWIGTYPE_p_operations_research__PermutationCycleHandlerT_int_t ArcAnnotationCycleHandler() {
    long cPtr = mainJNI.EbertLinearSumAssignment_ArcAnnotationCycleHandler(swigCPtr, this);
    // A zero pointer becomes null. Otherwise the handler is wrapped with ownership false, so
    // dropping the wrapper never frees it.
    return (cPtr == 0) ? null : new SWIGTYPE_p_operations_research__PermutationCycleHandlerT_int_t(cPtr, false);
  }

  public void optimizeGraphLayout(StarGraph graph) {
    mainJNI.EbertLinearSumAssignment_optimizeGraphLayout(swigCPtr, this, StarGraph.getCPtr(graph), graph);
  }

  public StarGraph graph() {
    // Built with ownership false, so this StarGraph only views the solver's graph, and its delete
    // leaves the native graph alone.
    return new StarGraph(mainJNI.EbertLinearSumAssignment_graph(swigCPtr, this), false);
  }

  public int head(int arc) {
    return mainJNI.EbertLinearSumAssignment_head(swigCPtr, this, arc);
  }

  public long ArcCost(int arc) {
    return mainJNI.EbertLinearSumAssignment_ArcCost(swigCPtr, this, arc);
  }

  public void setArcCost(int arc, long cost) {
    mainJNI.EbertLinearSumAssignment_setArcCost(swigCPtr, this, arc, cost);
  }

  public boolean finalizeSetup() {
    return mainJNI.EbertLinearSumAssignment_finalizeSetup(swigCPtr, this);
  }

  public boolean computeAssignment() {
    return mainJNI.EbertLinearSumAssignment_computeAssignment(swigCPtr, this);
  }

  public long getCost() {
    return mainJNI.EbertLinearSumAssignment_getCost(swigCPtr, this);
  }

  public int numNodes() {
    return mainJNI.EbertLinearSumAssignment_numNodes(swigCPtr, this);
  }

  public int numLeftNodes() {
    return mainJNI.EbertLinearSumAssignment_numLeftNodes(swigCPtr, this);
  }

  public int getAssignmentArc(int left_node) {
    return mainJNI.EbertLinearSumAssignment_getAssignmentArc(swigCPtr, this, left_node);
  }

  public long getAssignmentCost(int left_node) {
    return mainJNI.EbertLinearSumAssignment_getAssignmentCost(swigCPtr, this, left_node);
  }

  public int getMate(int left_node) {
    return mainJNI.EbertLinearSumAssignment_getMate(swigCPtr, this, left_node);
  }

  public String statsString() {
    return mainJNI.EbertLinearSumAssignment_statsString(swigCPtr, this);
  }

}
