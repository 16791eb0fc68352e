/*
 * Java handle for a native static forward-star graph, built in one constructor call. That call
 * takes a node count, a reserved arc count, an arc-ordering stability flag, a native arc list and
 * an arc permutation cycle handler. On top of the queries of ForwardStarStaticStarGraphBase, it
 * adds tail, incidence, outgoing-arc iteration and tail-array calls. The parent holds an upcast
 * pointer to the same native object.
 */
package com.google.ortools.graph;

public class ForwardStarStaticGraph extends ForwardStarStaticStarGraphBase {
  /**
   * Pointer to the native graph at this level. The parent stores the upcast copy produced by
   * mainJNI.
   */
  private long swigCPtr;

  protected ForwardStarStaticGraph(long cPtr, boolean cMemoryOwn) {
    super(mainJNI.ForwardStarStaticGraph_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ForwardStarStaticGraph obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees an owned graph and clears the inherited flag before super.delete. With the flag clear,
   * the parent only zeroes its pointer instead of throwing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        mainJNI.delete_ForwardStarStaticGraph(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public ForwardStarStaticGraph(int num_nodes, int num_reserved_arcs, boolean arc_ordering_is_stable, SWIGTYPE_p_std__vectorT_std__pairT_int_int_t_t input_arc_list, SWIGTYPE_p_operations_research__PermutationCycleHandlerT_int_t arc_permutation_cycle_handler) {
    // Only the native pointers of the arc list and cycle handler wrappers reach mainJNI, and
    // getCPtr gives zero for a null argument. The true flag makes this wrapper the graph's owner.
    this(mainJNI.new_ForwardStarStaticGraph(num_nodes, num_reserved_arcs, arc_ordering_is_stable, SWIGTYPE_p_std__vectorT_std__pairT_int_int_t_t.getCPtr(input_arc_list), SWIGTYPE_p_operations_research__PermutationCycleHandlerT_int_t.getCPtr(arc_permutation_cycle_handler)), true);
  }

  public int Tail(int arc) {
    return mainJNI.ForwardStarStaticGraph_Tail(swigCPtr, this, arc);
  }

  public boolean IsIncoming(int arc, int node) {
    return mainJNI.ForwardStarStaticGraph_IsIncoming(swigCPtr, this, arc, node);
  }

  public boolean CheckArcBounds(int arc) {
    return mainJNI.ForwardStarStaticGraph_CheckArcBounds(swigCPtr, this, arc);
  }

  public boolean CheckArcValidity(int arc) {
    return mainJNI.ForwardStarStaticGraph_CheckArcValidity(swigCPtr, this, arc);
  }

  public boolean CheckTailIndexValidity(int arc) {
    return mainJNI.ForwardStarStaticGraph_CheckTailIndexValidity(swigCPtr, this, arc);
  }

  public int NextOutgoingArc(int node, int arc) {
    // Passes the node and the current arc to the native graph, which gives back the arc that
    // follows.
    return mainJNI.ForwardStarStaticGraph_NextOutgoingArc(swigCPtr, this, node, arc);
  }

  public String DebugString() {
    return mainJNI.ForwardStarStaticGraph_DebugString(swigCPtr, this);
  }

  public boolean BuildTailArray() {
    return mainJNI.ForwardStarStaticGraph_BuildTailArray(swigCPtr, this);
  }

  public void ReleaseTailArray() {
    mainJNI.ForwardStarStaticGraph_ReleaseTailArray(swigCPtr, this);
  }

  public boolean TailArrayComplete() {
    return mainJNI.ForwardStarStaticGraph_TailArrayComplete(swigCPtr, this);
  }

}
