package com.lanvorio.quasar.tools.collections;

import java.util.HashMap;

/**
 * 
 * The class implements an underlying map with index positions translated to
 * keys as the hash map. The purpose of the class is to save memory in arrays of
 * non-zero elements.
 * 
 * @param <V> Type of the stored values.
 */
public class SparseArray<V> extends HashMap<Integer, V> {

	private static final long serialVersionUID = 6642522335359990799L;

	private int[] strides;
	private int[] sizes;
	private int dimensions;

	/**
	 * Creates a sparse array.
	 * 
	 * @param extents Dimensions of the array.
	 */
	public SparseArray(Integer... extents) {
		this.dimensions = extents.length;
		sizes = new int[dimensions];
		strides = new int[dimensions];
		// Strides are row-major: extents (10, 24, 7) give strides (168, 7, 1).
		for (int i = dimensions - 1; i >= 0; i--) {
			sizes[i] = extents[i];
			strides[i] = (i == dimensions - 1) ? 1 : extents[i + 1] * strides[i + 1];
		}
	}
	
	private int index(Integer... indices) {
		int index = 0;
		for (int i = 0; i < dimensions; i++) {

			// An index equal to or above its extent throws.
			if (indices[i] >= sizes[i]) throw new IndexOutOfBoundsException();
			index += indices[i] * strides[i];
		}

		return index;
	}
	
	@Override
	@Deprecated
	public V put(Integer key, V value) {
		// Single-key put is blocked so every key goes through index(); calling it always throws.
		System.err.println("ERROR: Use put(V value, Integer... index) to insert values into this map.");
		throw new UnsupportedOperationException();
	}
	
	public V put(V value, Integer... indices) { 
		return super.put(index(indices), value);
	}
	
	/**
	 * Raw flat keys are copied directly. That is valid only because equal extents imply equal
	 * strides.
	 */
	public void putAll(SparseArray<V> other) {
		if (equalDimensions(other)) {
			for (final int key : other.keySet()) {
				super.put(key, other.get(key));
			}
		} else throw new IndexOutOfBoundsException();
	}
	
	public V get(Integer... indices) {
		return super.get(index(indices));
	}
	
	public boolean contains(Integer... indices) {
		return super.containsKey(index(indices));
	}
	
	public V remove(Integer... indices) {
		return super.remove(index(indices));
	}
	
	public boolean equalDimensions(SparseArray<V> other) {

		if (this.dimensions != other.dimensions)
			return false;
		else {
			for (int d = 0; d < dimensions; d++) {
				if (this.sizes[d] != other.sizes[d])
					return false;
			}
			return true;
		}
	}
	
	public static boolean test() {
		SparseArray<Integer> array = new SparseArray<>(10, 24 , 7);
		// The stored value equals its own flat index: 9 * 168 + 23 * 7 + 6 = 1679.
		array.put(9 * 24 * 7 + 23 * 7 + 6, 9, 23, 6);
		return array.get(9, 23, 6) == 9 * 24 * 7 + 23 * 7 + 6 ? true : false;
	}
}
