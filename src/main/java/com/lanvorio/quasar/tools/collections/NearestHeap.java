package com.lanvorio.quasar.tools.collections;

/**
 * The result heap of a nearest-neighbour search: its maximum is the farthest point found.
 */
interface NearestHeap<T> {

	/**
	 * getMax and getMaxKey are meaningful only when size() > 0.
	 */
	T getMax();

	double getMaxKey();

	int size();

	void offer(double key, T value);

	/**
	 * Swaps the farthest entry for the new one, keeping size unchanged.
	 */
	void replaceMax(double key, T value);
}
