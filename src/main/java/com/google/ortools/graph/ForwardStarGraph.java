/*
 * Top Java handle for a native forward-star graph. It extends ForwardStarGraphCore, which extends
 * ForwardStarStarGraphBase, and each level stores its own pointer to the same native object. Only
 * this level frees the native graph. It also clears the shared ownership flag so that the parent
 * delete methods only zero their pointers.
 */
package com.google.ortools.graph;

public class ForwardStarGraph extends ForwardStarGraphCore {
  private long swigCPtr;

  protected ForwardStarGraph(long cPtr, boolean cMemoryOwn) {
    // Java requires super to run first, so the parent levels receive a pointer upcast by mainJNI
    // before this level stores the raw one.
    super(mainJNI.ForwardStarGraph_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ForwardStarGraph obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees an owned graph and clears the inherited swigCMemOwn before super.delete. Without that,
   * the parents' delete would reach its throwing branch.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        mainJNI.delete_ForwardStarGraph(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public ForwardStarGraph() {
    this(mainJNI.new_ForwardStarGraph__SWIG_0(), true);
  }

  public ForwardStarGraph(int num_nodes, int num_arcs) {
    this(mainJNI.new_ForwardStarGraph__SWIG_1(num_nodes, num_arcs), true);
  }

  public boolean CheckArcBounds(int arc) {
    return mainJNI.ForwardStarGraph_CheckArcBounds(swigCPtr, this, arc);
  }

  public boolean CheckArcValidity(int arc) {
    return mainJNI.ForwardStarGraph_CheckArcValidity(swigCPtr, this, arc);
  }

  public boolean CheckTailIndexValidity(int arc) {
    return mainJNI.ForwardStarGraph_CheckTailIndexValidity(swigCPtr, this, arc);
  }

  public int Tail(int arc) {
    return mainJNI.ForwardStarGraph_Tail(swigCPtr, this, arc);
  }

  public boolean IsIncoming(int arc, int node) {
    return mainJNI.ForwardStarGraph_IsIncoming(swigCPtr, this, arc, node);
  }

  public void BuildRepresentation() {
    mainJNI.ForwardStarGraph_BuildRepresentation(swigCPtr, this);
  }

  public boolean BuildTailArray() {
    return mainJNI.ForwardStarGraph_BuildTailArray(swigCPtr, this);
  }

  public void ReleaseTailArray() {
    mainJNI.ForwardStarGraph_ReleaseTailArray(swigCPtr, this);
  }

  public boolean TailArrayComplete() {
    return mainJNI.ForwardStarGraph_TailArrayComplete(swigCPtr, this);
  }

  public String DebugString() {
    return mainJNI.ForwardStarGraph_DebugString(swigCPtr, this);
  }

}
