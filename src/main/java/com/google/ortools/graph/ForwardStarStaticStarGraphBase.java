/*
 * Root handle for the static forward-star graph. It stores a native pointer and a protected
 * ownership flag that ForwardStarStaticGraph reads and clears. Static getters fetch native
 * constants through mainJNI, and instance methods forward node and arc queries using the stored
 * pointer. It never frees the native object itself.
 */
package com.google.ortools.graph;

public class ForwardStarStaticStarGraphBase {
  private long swigCPtr;
  /**
   * Shared with the subclass. It must be false by the time this delete runs, or the call throws.
   */
  protected boolean swigCMemOwn;

  protected ForwardStarStaticStarGraphBase(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ForwardStarStaticStarGraphBase obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Throws UnsupportedOperationException while the flag is set. The flag is cleared first, but the
   * pointer is kept. With the flag already clear, it simply zeroes the pointer.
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
   * These getters read the native constant through mainJNI each time they are called, not from a
   * Java field.
   */
  public static int getKNilNode() {
    return mainJNI.ForwardStarStaticStarGraphBase_kNilNode_get();
  }

  public static int getKNilArc() {
    return mainJNI.ForwardStarStaticStarGraphBase_kNilArc_get();
  }

  public static int getKFirstNode() {
    return mainJNI.ForwardStarStaticStarGraphBase_kFirstNode_get();
  }

  public static int getKFirstArc() {
    return mainJNI.ForwardStarStaticStarGraphBase_kFirstArc_get();
  }

  public static int getKMaxNumNodes() {
    return mainJNI.ForwardStarStaticStarGraphBase_kMaxNumNodes_get();
  }

  public static int getKMaxNumArcs() {
    return mainJNI.ForwardStarStaticStarGraphBase_kMaxNumArcs_get();
  }

  public int numNodes() {
    return mainJNI.ForwardStarStaticStarGraphBase_numNodes(swigCPtr, this);
  }

  public int numArcs() {
    return mainJNI.ForwardStarStaticStarGraphBase_numArcs(swigCPtr, this);
  }

  public int end_node_index() {
    return mainJNI.ForwardStarStaticStarGraphBase_end_node_index(swigCPtr, this);
  }

  public int end_arc_index() {
    return mainJNI.ForwardStarStaticStarGraphBase_end_arc_index(swigCPtr, this);
  }

  public int maxNumNodes() {
    return mainJNI.ForwardStarStaticStarGraphBase_maxNumNodes(swigCPtr, this);
  }

  public int maxNumArcs() {
    return mainJNI.ForwardStarStaticStarGraphBase_maxNumArcs(swigCPtr, this);
  }

  public int max_end_node_index() {
    return mainJNI.ForwardStarStaticStarGraphBase_max_end_node_index(swigCPtr, this);
  }

  public int max_end_arc_index() {
    return mainJNI.ForwardStarStaticStarGraphBase_max_end_arc_index(swigCPtr, this);
  }

  public boolean IsNodeValid(int node) {
    return mainJNI.ForwardStarStaticStarGraphBase_IsNodeValid(swigCPtr, this, node);
  }

  /**
   * Returns whatever arc index the native lookup gives for the tail and head pair.
   */
  public int LookUpArc(int tail, int head) {
    return mainJNI.ForwardStarStaticStarGraphBase_LookUpArc(swigCPtr, this, tail, head);
  }

  public int Head(int arc) {
    return mainJNI.ForwardStarStaticStarGraphBase_Head(swigCPtr, this, arc);
  }

  public String NodeDebugString(int node) {
    return mainJNI.ForwardStarStaticStarGraphBase_NodeDebugString(swigCPtr, this, node);
  }

  public String ArcDebugString(int arc) {
    return mainJNI.ForwardStarStaticStarGraphBase_ArcDebugString(swigCPtr, this, arc);
  }

}
