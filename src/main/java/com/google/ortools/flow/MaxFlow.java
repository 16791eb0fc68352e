/*
 * A handle on a native max-flow solver bound to a StarGraph with a given source and sink node. The
 * caller sets per-arc capacities and flows, calls solve, and then reads status, getOptimalFlow and
 * per-arc flow values, all of which are forwarded through mainJNI. Status codes are compared
 * against the constants at the end of the class.
 */
package com.google.ortools.flow;

public class MaxFlow {
  private long swigCPtr;

  protected boolean swigCMemOwn;

  public MaxFlow(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(MaxFlow obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override protected void finalize() {
    delete();
  }

  /**
   * The flag is cleared before the native free, so a repeated call or a later finalize frees
   * nothing twice, and swigCPtr is zeroed either way.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        mainJNI.delete_MaxFlow(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public MaxFlow(StarGraph graph, int source, int sink) {
    // The solver handle owns its new native object; the graph is passed both as a raw pointer and
    // as the Java reference.
    this(mainJNI.new_MaxFlow(StarGraph.getCPtr(graph), graph, source, sink), true);
  }

  public StarGraph graph() {
    long cPtr = mainJNI.MaxFlow_graph(swigCPtr, this);
    // The graph is wrapped with ownership flag false, and a zero pointer gives null.
    return (cPtr == 0) ? null : new StarGraph(cPtr, false);
  }

  public int status() {
    return mainJNI.MaxFlow_status(swigCPtr, this);
  }

  public int getSourceNodeIndex() {
    return mainJNI.MaxFlow_getSourceNodeIndex(swigCPtr, this);
  }

  public int getSinkNodeIndex() {
    return mainJNI.MaxFlow_getSinkNodeIndex(swigCPtr, this);
  }

  public void setArcCapacity(int arc, long new_capacity) {
    mainJNI.MaxFlow_setArcCapacity(swigCPtr, this, arc, new_capacity);
  }

  public void setArcFlow(int arc, long new_flow) {
    mainJNI.MaxFlow_setArcFlow(swigCPtr, this, arc, new_flow);
  }

  /**
   * The boolean result is returned unchanged; the detailed outcome is read through status().
   */
  public boolean solve() {
    return mainJNI.MaxFlow_solve(swigCPtr, this);
  }

  public long getOptimalFlow() {
    return mainJNI.MaxFlow_getOptimalFlow(swigCPtr, this);
  }

  public long flow(int arc) {
    return mainJNI.MaxFlow_flow(swigCPtr, this, arc);
  }

  public long capacity(int arc) {
    return mainJNI.MaxFlow_capacity(swigCPtr, this, arc);
  }

  /**
   * Each status code is read from native code once, when the class is initialized, so status()
   * results should be compared with these fields and not with literal numbers.
   */
  public final static int NOT_SOLVED = mainJNI.MaxFlow_NOT_SOLVED_get();
  public final static int OPTIMAL = mainJNI.MaxFlow_OPTIMAL_get();
  public final static int FEASIBLE = mainJNI.MaxFlow_FEASIBLE_get();
  public final static int INFEASIBLE = mainJNI.MaxFlow_INFEASIBLE_get();
  public final static int BAD_INPUT = mainJNI.MaxFlow_BAD_INPUT_get();
  public final static int BAD_RESULT = mainJNI.MaxFlow_BAD_RESULT_get();
}
