/*
 * Adds arc construction, through reserve and addArc, on top of the base graph queries. Calls go to
 * mainJNI with this level's own upcast pointer.
 */
package com.google.ortools.graph;

public class ForwardStarGraphCore extends ForwardStarStarGraphBase {
  private long swigCPtr;

  protected ForwardStarGraphCore(long cPtr, boolean cMemoryOwn) {
    super(mainJNI.ForwardStarGraphCore_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ForwardStarGraphCore obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Throws UnsupportedOperationException if ownership is still set when this level runs. The flag
   * is cleared before the throw, but the pointer stays nonzero and super.delete is skipped.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean reserve(int bound_on_nodes, int bound_on_arcs) {
    return mainJNI.ForwardStarGraphCore_reserve(swigCPtr, this, bound_on_nodes, bound_on_arcs);
  }

  public int addArc(int tail, int head) {
    return mainJNI.ForwardStarGraphCore_addArc(swigCPtr, this, tail, head);
  }

}
