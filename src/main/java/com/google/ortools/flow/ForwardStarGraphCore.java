/*
 * A Java handle on the native graph base. Static getters read graph-wide constants, and instance
 * methods query sizes and limits and add or look up arcs, each forwarding swigCPtr through
 * mainJNI. The ownership flag lives here and subclasses read and clear it. This class's own delete
 * cannot free native memory.
 */
package com.google.ortools.flow;

public class ForwardStarGraphCore {
  private long swigCPtr;

  /**
   * The field is protected so a subclass can clear it before calling delete here, which keeps the
   * exception below from being thrown.
   */
  protected boolean swigCMemOwn;

  public ForwardStarGraphCore(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ForwardStarGraphCore obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * If this handle still owns the native object, delete clears the flag and then throws
   * UnsupportedOperationException without zeroing swigCPtr. A second call then sees the flag as
   * false and only zeroes the pointer. A core built directly with ownership true therefore has no
   * way to release its native memory from Java.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      swigCPtr = 0;
    }
  }

  /**
   * Each static getter calls native code on every use; none of the values is cached on the Java
   * side.
   */
  public static int getKNilNode() {
    return mainJNI.ForwardStarGraphCore_kNilNode_get();
  }

  public static int getKNilArc() {
    return mainJNI.ForwardStarGraphCore_kNilArc_get();
  }

  public static int getKFirstNode() {
    return mainJNI.ForwardStarGraphCore_kFirstNode_get();
  }

  public static int getKFirstArc() {
    return mainJNI.ForwardStarGraphCore_kFirstArc_get();
  }

  public static int getKMaxNumNodes() {
    return mainJNI.ForwardStarGraphCore_kMaxNumNodes_get();
  }

  public static int getKMaxNumArcs() {
    return mainJNI.ForwardStarGraphCore_kMaxNumArcs_get();
  }

  /**
   * The boolean result comes straight from native code; this wrapper neither checks it nor changes
   * any state.
   */
  public boolean reserve(int nodes, int arcs) {
    return mainJNI.ForwardStarGraphCore_reserve(swigCPtr, this, nodes, arcs);
  }

  public int numNodes() {
    return mainJNI.ForwardStarGraphCore_numNodes(swigCPtr, this);
  }

  public int numArcs() {
    return mainJNI.ForwardStarGraphCore_numArcs(swigCPtr, this);
  }

  public int end_node_index() {
    return mainJNI.ForwardStarGraphCore_end_node_index(swigCPtr, this);
  }

  public int end_arc_index() {
    return mainJNI.ForwardStarGraphCore_end_arc_index(swigCPtr, this);
  }

  public int maxNumNodes() {
    return mainJNI.ForwardStarGraphCore_maxNumNodes(swigCPtr, this);
  }

  public int maxNumArcs() {
    return mainJNI.ForwardStarGraphCore_maxNumArcs(swigCPtr, this);
  }

  public int max_end_node_index() {
    return mainJNI.ForwardStarGraphCore_max_end_node_index(swigCPtr, this);
  }

  public int max_end_arc_index() {
    return mainJNI.ForwardStarGraphCore_max_end_arc_index(swigCPtr, this);
  }

  public boolean IsNodeValid(int node) {
    return mainJNI.ForwardStarGraphCore_IsNodeValid(swigCPtr, this, node);
  }

  /**
   * Nothing on the Java side stores the arc; it lives only in the native graph, and the int result
   * is returned as native code gives it.
   */
  public int addArc(int tail, int head) {
    return mainJNI.ForwardStarGraphCore_addArc(swigCPtr, this, tail, head);
  }

  public int LookUpArc(int tail, int head) {
    return mainJNI.ForwardStarGraphCore_LookUpArc(swigCPtr, this, tail, head);
  }

  public int Head(int arc) {
    return mainJNI.ForwardStarGraphCore_Head(swigCPtr, this, arc);
  }

  public String NodeDebugString(int node) {
    return mainJNI.ForwardStarGraphCore_NodeDebugString(swigCPtr, this, node);
  }

  public String ArcDebugString(int arc) {
    return mainJNI.ForwardStarGraphCore_ArcDebugString(swigCPtr, this, arc);
  }

}
