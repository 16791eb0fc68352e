package com.lanvorio.quasar.stochastic.lattice;

/**
 * An arc between two lattice nodes. Its weight is a count or weight while the lattice is built,
 * and a probability once the nodes are normalized.
 */
class Arc {

	double weight;

	Arc(double weight) {
		this.weight = weight;
	}

	/** Counts one more passage along the arc. */
	void increment() {
		add(1);
	}

	/**
	 * Synchronized so that concurrent sampling threads can add to one arc without losing updates.
	 */
	synchronized void add(double w) {
		weight += w;
	}
}
