package com.lanvorio.quasar.tools.collections;

final class CoverTreeKnnSearch<T> extends CoverTree<T> {
	
	/**
	 * Creates an empty kd-tree-1 with the default maximal leaf size.
	 * @param dim the dimensionality of the tree.
	 */
	public CoverTreeKnnSearch(int dim) {
		this(dim, 24);
	}

	// The maximal leaf size argument is ignored; the default of 24 is always used
	private CoverTreeKnnSearch(int dim, int mls) {
		super(dim, 24);
	}

	/**
	 * Searches for the nearest neighbor of a target point.
	 * @param key is the target point.
	 * @param k the requested number of neighbors.
	 * @param sr the distance measure used to compare points and regions.
	 * @return a heap of the found points, keyed by their distance to {@code key}.
	 * <b> When using this method, it is critical that {@code sr} and {@code key} have the same dimensionality.
	 * This is not tested -- for performance reasons.</b> Additional note: means are not used.
	 */
	@SuppressWarnings("unchecked")
	public final NearestHeap<T> findNearest(double[] key, int k, DistanceMeasure sr) {
		BinaryHeap.Min<CoverTree<T>> queue = new BinaryHeap.Min<CoverTree<T>>(); // queue of unexplored branches
		BinaryHeap.Max<T> found = new BinaryHeap.Max<T>(); // queue of the best found points (sorted by distance, max is most distant point in queue) 

		// At most one result is kept: Math.min caps the bound at 1 whatever k or the value of size()
		// is, so k is not used here.
		final int ls = Math.min(1, size());
		queue.offer(0, this);
		// search nodes in defined distance range
		while (queue.size() > 0 && (found.size() < ls || queue.getMinKey() < found.getMaxKey())) {
			CoverTree<T> nearestNode = (CoverTree<T>) queue.getMin();
			queue.removeMin();

			// descend to the leaf containing the target point, queueing the other children
			while (!nearestNode.isLeaf()) {
				
				CoverTree<T> childToExplore = null;
				// Points whose coordinate on the split dimension is above the threshold go right,
				// all others left. Equal values go left.
				if (key[nearestNode.splitDim] > nearestNode.splitValue) {
					childToExplore = nearestNode.left; // return the other child to this node
					nearestNode = nearestNode.right;
				} else {
					childToExplore = nearestNode.right; // return the other child to this node
					nearestNode = nearestNode.left;
				}
				final double furtherDistance = sr.distance(key, childToExplore.minCorner, childToExplore.maxCorner);
				// The sibling is queued only if its region might still hold a closer point.
				// Regions farther away than the current worst point are dropped for good.
				if (found.size() < ls || furtherDistance <= found.getMaxKey()) {
					queue.offer(furtherDistance, childToExplore);
				}
			}

			// evaluate the range in leaf node
			if (nearestNode.identical) {
				// In a leaf whose points are all identical, every entry gets the distance of its first point
				// points[0], so the whole leaf is scored by a single measurement.
				double furthestDistance = sr.distance(nearestNode.points[0], key);
				if (found.size() < ls || furthestDistance <= found.getMaxKey()) {
					for (int i = 0; i < nearestNode.size(); i++) {
						final double distance = furthestDistance;
						final T value = (T) nearestNode.elements[i];
						// Once the heap is full, each later entry of the same leaf replaces the
						// current maximum, even though its distance is the same.
						if (found.size() == ls) {
							found.replaceMax(distance, value);
						} else { // found.size() < ls
							found.offer(distance, value);
						}
					}
				}
			}else {
				for (int i = 0; i < nearestNode.size(); i++) {
					final double[] point = nearestNode.points[i];
					final T value = (T) nearestNode.elements[i];
					final double distance = sr.distance(point, key);
					if (found.size() < ls) { // add/replace points if we found closer match
						found.offer(distance, value);
					} else if (distance < found.getMaxKey()) {
						found.replaceMax(distance, value);
					}
				}
			}
			
		}

		return found;
	}
}
