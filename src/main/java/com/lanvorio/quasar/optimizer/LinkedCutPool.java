/*
 * Keeps cuts in the pool's entries and prunes them by comparing each stored cut with a new one at
 * the stored cut's own point; nearest returns the cut highest at a query point, or null if the
 * pool is empty.
 */
package com.lanvorio.quasar.optimizer;

import java.util.LinkedList;
import java.util.List;

final class LinkedCutPool extends CutPool {

	@Override
	final Cut nearest(double[] point) {
		double maximumViolation = Double.NEGATIVE_INFINITY;
		Cut mostViolatedCut = null;
		for (Cut c : values()) {
			double evaluation = c.evaluate(point);
			if (evaluation > maximumViolation) {
				maximumViolation = evaluation;
				mostViolatedCut = c;
			}
		}
		return mostViolatedCut;
	}

	@Override
	public final int removeDominatedBy(Cut newCut) {
		List<Cut> cutsToRemove = new LinkedList<Cut>();
		for (Cut c : entries.values()) {
			// Besides being beaten at its own point, an old cut must also have a smaller intercept
			// to be dropped.
			if (c.value < newCut.evaluate(c.point) && c.intercept() < newCut.intercept())
				cutsToRemove.add(c);
		}

		removeAll(cutsToRemove);
		return cutsToRemove.size();
	}

	@Override
	final public int removeInferior(Cut cutToAdd) {
		List<Cut> cutsToRemove = new LinkedList<Cut>();
		for (Cut c : entries.values()) {
			//If the cut to add improves on the old cut at the old point
			//the old cut can be removed
			if (c.value < cutToAdd.evaluate(c.point)) {
				cutsToRemove.add(c);
			}
		}

		removeAll(cutsToRemove);

		return cutsToRemove.size();
	}

}
