/*
 * A Java handle on a native graph that extends ForwardStarGraphCore with arc and tail checks, tail
 * lookup and representation building. The constructor hands the base an upcast pointer and keeps
 * the original pointer here, so base methods and this class's methods each use their own copy.
 * Every method forwards through mainJNI with this class's pointer.
 */
package com.google.ortools.flow;

public class ForwardStarGraph extends ForwardStarGraphCore {
  private long swigCPtr;

  public ForwardStarGraph(long cPtr, boolean cMemoryOwn) {
    // The base stores the pointer converted by ForwardStarGraph_SWIGUpcast, while swigCPtr keeps
    // the unconverted value for the calls below.
    super(mainJNI.ForwardStarGraph_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ForwardStarGraph obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override protected void finalize() {
    delete();
  }

  /**
   * The flag is cleared before the native free, so a repeated call or a later finalize frees
   * nothing twice. Because the flag is already false when super.delete() runs, the base skips its
   * throwing branch and only zeroes its own pointer.
   */
  @Override public synchronized void delete() {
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
    // Both public constructors mark the newly allocated native graph as owned by this handle.
    this(mainJNI.new_ForwardStarGraph__SWIG_0(), true);
  }

  public ForwardStarGraph(int nodes, int arcs) {
    this(mainJNI.new_ForwardStarGraph__SWIG_1(nodes, arcs), true);
  }

  public boolean CheckArcBounds(int arc) {
    return mainJNI.ForwardStarGraph_CheckArcBounds(swigCPtr, this, arc);
  }

  public boolean CheckArcValidity(int arc) {
    return mainJNI.ForwardStarGraph_CheckArcValidity(swigCPtr, this, arc);
  }

  @Override public boolean IsNodeValid(int node) {
    return mainJNI.ForwardStarGraph_IsNodeValid(swigCPtr, this, node);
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
