/*
 * Root of the forward-star graph handle chain. It holds a native pointer and the ownership flag
 * that subclasses share. It exposes the native constants through static getters and forwards size,
 * index, validity, lookup and debug queries to mainJNI.
 */
package com.google.ortools.graph;

public class ForwardStarStarGraphBase {
  private long swigCPtr;
  /**
   * Protected so subclasses read and clear this same flag in their own delete before calling up to
   * here.
   */
  protected boolean swigCMemOwn;

  protected ForwardStarStarGraphBase(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ForwardStarStarGraphBase obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * An owning subclass must clear the flag first, or this throws instead of freeing. With the flag
   * clear, it only zeroes the pointer.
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
   * Each static getter reads the native constant through mainJNI on every call, with no caching on
   * the Java side.
   */
  public static int getKNilNode() {
    return mainJNI.ForwardStarStarGraphBase_kNilNode_get();
  }

  public static int getKNilArc() {
    return mainJNI.ForwardStarStarGraphBase_kNilArc_get();
  }

  public static int getKFirstNode() {
    return mainJNI.ForwardStarStarGraphBase_kFirstNode_get();
  }

  public static int getKFirstArc() {
    return mainJNI.ForwardStarStarGraphBase_kFirstArc_get();
  }

  public static int getKMaxNumNodes() {
    return mainJNI.ForwardStarStarGraphBase_kMaxNumNodes_get();
  }

  public static int getKMaxNumArcs() {
    return mainJNI.ForwardStarStarGraphBase_kMaxNumArcs_get();
  }

  public int numNodes() {
    return mainJNI.ForwardStarStarGraphBase_numNodes(swigCPtr, this);
  }

  public int numArcs() {
    return mainJNI.ForwardStarStarGraphBase_numArcs(swigCPtr, this);
  }

  public int end_node_index() {
    return mainJNI.ForwardStarStarGraphBase_end_node_index(swigCPtr, this);
  }

  public int end_arc_index() {
    return mainJNI.ForwardStarStarGraphBase_end_arc_index(swigCPtr, this);
  }

  public int maxNumNodes() {
    return mainJNI.ForwardStarStarGraphBase_maxNumNodes(swigCPtr, this);
  }

  public int maxNumArcs() {
    return mainJNI.ForwardStarStarGraphBase_maxNumArcs(swigCPtr, this);
  }

  public int max_end_node_index() {
    return mainJNI.ForwardStarStarGraphBase_max_end_node_index(swigCPtr, this);
  }

  public int max_end_arc_index() {
    return mainJNI.ForwardStarStarGraphBase_max_end_arc_index(swigCPtr, this);
  }

  public boolean IsNodeValid(int node) {
    return mainJNI.ForwardStarStarGraphBase_IsNodeValid(swigCPtr, this, node);
  }

  /**
   * Forwards the tail and head node indices unchanged. The returned arc index comes straight from
   * the native lookup.
   */
  public int LookUpArc(int tail, int head) {
    return mainJNI.ForwardStarStarGraphBase_LookUpArc(swigCPtr, this, tail, head);
  }

  public int Head(int arc) {
    return mainJNI.ForwardStarStarGraphBase_Head(swigCPtr, this, arc);
  }

  public String NodeDebugString(int node) {
    return mainJNI.ForwardStarStarGraphBase_NodeDebugString(swigCPtr, this, node);
  }

  public String ArcDebugString(int arc) {
    return mainJNI.ForwardStarStarGraphBase_ArcDebugString(swigCPtr, this, arc);
  }

}
