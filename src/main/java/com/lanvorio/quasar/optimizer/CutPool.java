package com.lanvorio.quasar.optimizer;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * An auxiliary class to store cuts in a data structure that allows for adding, removing and evaluation.
 * 
 * @see Cut
 */
class CutPool {

  /**
   * Arrays hash by identity, so a lookup matches only the same array instance, not equal
   * coordinates. add therefore scans keys element by element.
   */
  Map<double[], Cut> entries;

  /**
   * Create an empty pool of cuts.
   */
  public CutPool() {
    entries = new HashMap<double[], Cut>();
  }

  public final boolean isEmpty() {
    return entries.isEmpty();
  }

  /**
   * Add a cut to the cut pool, replacing any cut stored at the same point.
   * 
   * @param cut the cut to add after initializing a sample point and correct intercept and slopes
   */
  public final void add(Cut cut) {

    // Read dimension of the first cut
    int dim = 0;
    if (entries.isEmpty())
      dim = cut.dimension;


    // Replace the cut stored at the same point, if any
    double[] existingKey = null;
    // This is a linear scan over all keys with exact coordinate equality. Keys must be at least as
    // long as the new cut's point.
    for (double[] key : keys()) {
      boolean same = true;
      for (int i = 0; i < cut.point.length; i++)
        if (cut.point[i] - key[i] != 0) {
          same = false;
          break;
        }
      if (same) {
        existingKey = key;
        break;
      }
    }


    // The old cut is removed under its own key first. The new cut's array is a different instance,
    // so put alone would keep both.
    if (existingKey != null)
      remove(entries.get(existingKey));

    // Add entry
    entries.put(cut.point, cut);

  }

  public int removeDominatedBy(Cut newCut) {
    // From all cuts in pool
    Collection<Cut> removables = new LinkedList<Cut>();
    // Removal is collected first and applied afterwards, because removing inside the loop over
    // values() would throw ConcurrentModificationException.
    for (Cut existingCut : entries.values()) {
      // Remove all which are dominated by new one
      if (existingCut.value > newCut.evaluate(existingCut.point) && existingCut.intercept() > newCut.intercept())
        removables.add(existingCut);
    }

    // Remove
    removeAll(removables);

    return removables.size();
  }

  /**
   * Unlike removeDominatedBy, this drops any cut whose own value exceeds the new cut at its point,
   * whatever the intercepts.
   */
  public int removeInferior(Cut newCut) {
    // From all cuts in pool
    Collection<Cut> removables = new LinkedList<Cut>();
    for (Cut existingCut : entries.values()) {
      // Remove all which are dominated by new one
      if (existingCut.value > newCut.evaluate(existingCut.point))
        removables.add(existingCut);
    }

    // Remove
    removeAll(removables);

    return removables.size();
  }

  /**
   * Remove a cut from the cut pool.
   * 
   * @param cut the cut to remove
   */
  private void remove(Cut cut) {
    entries.remove(cut.point);
  }

  /**
   * Remove a collection of cuts from the cut pool.
   * 
   * @param removables the cuts to remove
   */
  public final void removeAll(Collection<Cut> removables) {
    for (Cut cut : removables)
      remove(cut);
  }

  /**
   * This is a live view of the map. Changing the pool while iterating over it throws.
   */
  public final Collection<double[]> keys() {
    return entries.keySet();
  }

  public final Collection<Cut> values() {
    return entries.values();
  }

  /**
   * An exact hit needs the same array instance. Otherwise the lowest cut at the point is returned,
   * and an empty pool gives null.
   */
  public final Cut get(double[] point) {

    double[] key = point;
    if (entries.containsKey(key))
      return entries.get(key);

    // Else evaluate stored cuts
    return nearest(point);
  }

  /**
   * Compute the closest representing cut for the given point.
   * 
   * @param point the point to receive a piecewise linear approximation
   * @return the closest cut, null if the pool is empty
   */
  Cut nearest(double[] point) {
    // "Nearest" means the lowest cut value at the point, not geometric distance. A cut that
    // evaluates to NaN or to at least Double.MAX_VALUE is never chosen.
    double valueDist = Double.MAX_VALUE;
    Cut nearestCut = null;
    double value;
    for (Cut cut : values()) {
      value = cut.evaluate(point);
      if (value < valueDist) {
        valueDist = value;
        nearestCut = cut;
      }
    }

    return nearestCut;
  }

  /**
   * Compute a piecewise linear approximation of the cuts for the given point.
   * 
   * @param point the point to receive a piecewise linear approximation
   * @return the lowest value obtained from all stored hyperplanes, or zero if no cuts are stored
   */
  public final double valueAt(double[] point) {

    // Evaluate nearest cut
    Cut nearestCut;
    // This is the lower envelope of all cuts. Cuts worth 5 and 3 at the point give 3, and an empty
    // pool gives 0.
    if ((nearestCut = nearest(point)) != null)
      return nearestCut.evaluate(point);

    return 0;
  }

  @Override
  public String toString() {
    String string = "";
    for (Cut cut : values())
      string += cut.toString() + "\n";
    return string;
  }

}
