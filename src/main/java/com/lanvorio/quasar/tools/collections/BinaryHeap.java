/*
 * Keeps parallel arrays of keys and values as an implicit binary tree: slot 0 is the top, and the
 * children of slot i are at 2i+1 and 2i+2. offer sifts a new entry up, while removeTop and
 * replaceTop sift slot 0 down. Subclasses only choose the order through above. Max serves as the
 * NearestHeap of a nearest-neighbour search, where replaceMax swaps out the farthest point found.
 */
package com.lanvorio.quasar.tools.collections;

import java.util.Arrays;

/**
 * Binary heaps of values ordered by a double key: Min keeps the smallest key on top, Max the
 * largest.
 */
abstract class BinaryHeap<T> {

	private double[] keys = new double[16];
	private Object[] values = new Object[16];
	private int size;

	/** True if key x belongs above key y. */
	abstract boolean above(double x, double y);

	public int size() {
		return size;
	}

	public void offer(double key, T value) {
		if (size == keys.length) {
			// Full arrays double in size (16, 32, 64), both together so each key stays paired with
			// its value.
			keys = Arrays.copyOf(keys, size << 1);
			values = Arrays.copyOf(values, size << 1);
		}
		keys[size] = key;
		values[size] = value;
		int i = size++;
		// Sift up, for example offering key 1 into a Min heap holding 3 at slot 0 and 5 at slot 1
		// places it at slot 2, whose parent (2-1)/2 = 0 holds 3, so the two swap.
		while (i > 0 && above(keys[i], keys[(i - 1) / 2])) {
			swap(i, (i - 1) / 2);
			i = (i - 1) / 2;
		}
	}

	@SuppressWarnings("unchecked")
	T top() {
		return (T) values[0];
	}

	double topKey() {
		return keys[0];
	}

	/**
	 * The heap must not be empty; the last entry moves to the top and its old slot is nulled so
	 * the value can be garbage collected.
	 */
	void removeTop() {
		size--;
		keys[0] = keys[size];
		values[0] = values[size];
		values[size] = null;
		siftDown();
	}

	void replaceTop(double key, T value) {
		keys[0] = key;
		values[0] = value;
		siftDown();
	}

	private void siftDown() {
		int i = 0;
		while (true) {
			int best = i;
			for (int child = 2 * i + 1; child <= 2 * i + 2 && child < size; child++)
				if (above(keys[child], keys[best]))
					best = child;
			if (best == i)
				return;
			swap(i, best);
			i = best;
		}
	}

	private void swap(int i, int j) {
		double k = keys[i];
		keys[i] = keys[j];
		keys[j] = k;
		Object v = values[i];
		values[i] = values[j];
		values[j] = v;
	}

	static final class Min<T> extends BinaryHeap<T> {
		@Override
		boolean above(double x, double y) {
			return x < y;
		}

		public T getMin() {
			return top();
		}

		public double getMinKey() {
			return topKey();
		}

		public void removeMin() {
			removeTop();
		}
	}

	static final class Max<T> extends BinaryHeap<T> implements NearestHeap<T> {
		@Override
		boolean above(double x, double y) {
			return x > y;
		}

		@Override
		public T getMax() {
			return top();
		}

		@Override
		public double getMaxKey() {
			return topKey();
		}

		@Override
		public void replaceMax(double key, T value) {
			replaceTop(key, value);
		}
	}
}
