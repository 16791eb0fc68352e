/*
 * Root of the graph handles, exposing counts, capacities, node and arc lookups, and debug strings,
 * all forwarded to native code. It declares the ownership flag that the two subclasses share. Its
 * own delete never frees memory: it throws while ownership is set, and otherwise only zeroes its
 * address.
 */
package com.google.ortools.graph;

public class StarStarGraphBase {
	  private long swigCPtr;
	  /**
	   * Shared by StarGraphCore and StarGraph, which read and clear it in their own delete
	   * methods.
	   */
	  protected boolean swigCMemOwn;
	  
	  protected StarStarGraphBase(long cPtr, boolean cMemoryOwn) {
	    swigCMemOwn = cMemoryOwn;
	    swigCPtr = cPtr;
	  }
	  
	  protected static long getCPtr(StarStarGraphBase obj) {
	    return (obj == null) ? 0 : obj.swigCPtr;
	  }

	  
	  /**
	   * When a StarGraph is deleted, the flag has already been cleared, so this only zeroes the
	   * base address; it throws only for an owning wrapper of this exact type.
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
	   * These static getters query native code on every call instead of caching the value the way
	   * the MaxFlow status constants do.
	   */
	  public static int getKNilNode() {
	    return mainJNI.StarStarGraphBase_kNilNode_get();
	  }

	  public static int getKNilArc() {
	    return mainJNI.StarStarGraphBase_kNilArc_get();
	  }

	  public static int getKFirstNode() {
	    return mainJNI.StarStarGraphBase_kFirstNode_get();
	  }

	  public static int getKFirstArc() {
	    return mainJNI.StarStarGraphBase_kFirstArc_get();
	  }

	  public static int getKMaxNumNodes() {
	    return mainJNI.StarStarGraphBase_kMaxNumNodes_get();
	  }

	  public static int getKMaxNumArcs() {
	    return mainJNI.StarStarGraphBase_kMaxNumArcs_get();
	  }

	  public int numNodes() {
	    return mainJNI.StarStarGraphBase_numNodes(swigCPtr, this);
	  }

	  public int numArcs() {
	    return mainJNI.StarStarGraphBase_numArcs(swigCPtr, this);
	  }

	  public int end_node_index() {
	    return mainJNI.StarStarGraphBase_end_node_index(swigCPtr, this);
	  }

	  public int end_arc_index() {
	    return mainJNI.StarStarGraphBase_end_arc_index(swigCPtr, this);
	  }

	  public int maxNumNodes() {
	    return mainJNI.StarStarGraphBase_maxNumNodes(swigCPtr, this);
	  }

	  public int maxNumArcs() {
	    return mainJNI.StarStarGraphBase_maxNumArcs(swigCPtr, this);
	  }

	  public int max_end_node_index() {
	    return mainJNI.StarStarGraphBase_max_end_node_index(swigCPtr, this);
	  }

	  public int max_end_arc_index() {
	    return mainJNI.StarStarGraphBase_max_end_arc_index(swigCPtr, this);
	  }

	  public boolean IsNodeValid(int node) {
	    return mainJNI.StarStarGraphBase_IsNodeValid(swigCPtr, this, node);
	  }

	  /**
	   * Returns whatever int the native lookup yields for the pair of nodes; getKNilArc gives the
	   * native nil-arc value to compare against.
	   */
	  public int LookUpArc(int from, int to) {
	    return mainJNI.StarStarGraphBase_LookUpArc(swigCPtr, this, from, to);
	  }

	  public int Head(int arc) {
	    return mainJNI.StarStarGraphBase_Head(swigCPtr, this, arc);
	  }

	  public String NodeDebugString(int node) {
	    return mainJNI.StarStarGraphBase_NodeDebugString(swigCPtr, this, node);
	  }

	  public String ArcDebugString(int arc) {
	    return mainJNI.StarStarGraphBase_ArcDebugString(swigCPtr, this, arc);
	  }

}
