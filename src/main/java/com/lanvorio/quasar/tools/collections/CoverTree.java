package com.lanvorio.quasar.tools.collections;

import java.util.Arrays;

/**
 * A leaf holds points until it reaches capacity. It then splits on the dimension with the widest
 * spread, at the midpoint.
 */
class CoverTree<T> {

	/**
	 * Stores points separated by the node.
	 */
	protected double[][] points;

	/**
	 * The maximum capacity of a leaf node.
	 */
	protected int capacity;

	/**
	 * The number of points present in the leaf node.
	 */
	protected int count;

	/**
	 * The dimensions of the data points.
	 */
	protected int dimensions;

	/**
	 * A flag indicating whether all the points within a particular
	 * node are identical.
	 */
	protected boolean identical;

	/**
	 * The split dimension within the tree node for the node.
	 */
	protected int splitDim;

	/**
	 * The split value within the current tree node that was used
	 * to determine if points were added to the left node or the
	 * right node.
	 */
	protected double splitValue;

	/**
	 * The left node of the tree.
	 */
	protected CoverTree<T> left;

	/**
	 * The right node of the tree.
	 */
	protected CoverTree<T> right;

	/**
	 * The minimum corner of the hyper box contains all points contained within the node.
	 */
	protected double[] minCorner;

	/**
	 * The maximum corner of the hyper box contains all points contained within the node.
	 */
	protected double[] maxCorner;

	/**
	 * The data elements associated with the points stored in the node.
	 */
	protected Object[] elements;

	/**
	 * Creates a new tree with the specified number of dimensions and capacity
	 * for the tree.
	 * @param dimensions the number of data dimensions
	 * @param capacity the maximum capacity before splitting a node
	 */
	protected CoverTree(int dimensions, int capacity) {
		this.dimensions = dimensions;
		this.capacity = capacity;
		this.count = 0;
		this.identical = true;
		// There is one spare slot, so a split is checked when count reaches capacity, that is
		// points.length - 1.
		this.points = new double[capacity + 1][];
		this.elements = new Object[capacity + 1];
	}

	/**
	 * Returns the number of points added to the tree.
	 * @return the number of points added to the tree
	 */
	public int size() {
		return count;
	}

	/**
	 * Returns true if the tree node is a leaf within the tree - that is
	 * the tree is not split by any data dimension.
	 * @return true if the tree node is a leaf within the tree
	 */
	public boolean isLeaf() {
		// A node is a leaf exactly while points is non-null; a split sets points to null.
		if (this.points != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Inserts a new point into the tree with the specified data.
	 * @param point the data point to add to the tree
	 * @param data the data to be associated with the data
	 */
	public void insert(double[] point, T data) {

		CoverTree<T> tree = this;
		while (!tree.isLeaf()) {

			// Inner nodes update their bounds and count on the way down, so an inner node's count
			// is the total number of points below it.
			tree.updateBounds(point);
			tree.count++;

			// Points equal to the split value go left.
			if (point[tree.splitDim] > tree.splitValue) {
				tree = tree.right;
			} else {
				tree = tree.left;
			}
		}
		tree.addPoint(point, data);
	}


	public void addPoint(double[] point, T data) {

		// Add to node if the capacity has not been reached
		this.points[this.count] = point;
		this.elements[this.count] = data;
		this.updateBounds(point);
		this.count++;

		// Split node if maximum capacity has been reached.
		if (this.count == this.points.length - 1) {

			// Determine the spread of the added points in all dimensions
			// Determine split axis as the one that maximizes the spread

			CoverTree<T> tree = this;

			boolean canPartition = true;

			if (tree.identical) {
				canPartition = false;
			} else {

				double maxSpread = 0;

				double spread;
				for (int d = 0; d < tree.dimensions; d++) {
					spread = tree.maxCorner[d] - tree.minCorner[d];
					// A dimension containing NaN has NaN corners, so it counts as zero spread and
					// is never chosen.
					if(Double.isNaN(spread)) {spread = 0;}
					if (spread > maxSpread) {
						maxSpread = spread;
						tree.splitDim = d;
					}
				}
				if (maxSpread == 0) {
					canPartition = false;
				} else {

					// The midpoint of two large values of the same sign can overflow to infinity,
					// hence the clamping below.
					tree.splitValue = (tree.minCorner[tree.splitDim] + tree.maxCorner[tree.splitDim]) * 0.5;

					if (tree.splitValue == Double.POSITIVE_INFINITY) {
						tree.splitValue = Double.MAX_VALUE;
					} else if (tree.splitValue == Double.NEGATIVE_INFINITY) {
						tree.splitValue = -Double.MAX_VALUE;
					}

					// When the midpoint rounds up to the maximum, splitting at the minimum still
					// sends the maximum points right and the minimum points left.
					if (tree.splitValue == tree.maxCorner[tree.splitDim]) {
						tree.splitValue = tree.minCorner[tree.splitDim];
					}
				}

			}



			// If the maximum spread between any of the dimensions is zero then all the points
			// must be identical and there is no point in partitioning the tree
			// as the capacity for this node is now exceeded.
			if (!canPartition) {
				// Doubling both arrays lets this leaf keep accepting points when its contents
				// cannot be partitioned.
				this.points = Arrays.copyOf(tree.points, tree.points.length << 1);
				tree.elements = Arrays.copyOf(tree.elements, tree.elements.length << 1);
				return;
			}

			// Create new child leaf nodes and filter the existing points into the new children

			tree.right = new CoverTree<T>(tree.dimensions, tree.capacity);
			tree.left = new CoverTree<T>(tree.dimensions, tree.capacity);

			double[] storedPoint;
			// Children are filled through addPoint, so a child can split again during this loop.
			for (int i = 0; i < tree.count; i++) {
				storedPoint = tree.points[i];
				data = (T) tree.elements[i];
				if (storedPoint[tree.splitDim] > tree.splitValue) {
					tree.right.addPoint(storedPoint, data);
				} else {
					tree.left.addPoint(storedPoint, data);
				}
			}
			// Remove the parent node data
			tree.points = null;
			tree.elements = null;
		}
	}

	private void updateBounds(double[] point) {
		if (this.minCorner == null) {
			// The first point sets both corners. Copies are taken so later bound updates never
			// write into the caller's array.
			this.minCorner = Arrays.copyOf(point, this.dimensions);
			this.maxCorner = Arrays.copyOf(point, this.dimensions);
		} else {
			for (int d = 0; d < this.dimensions; d++) {
				// Once a dimension sees NaN, its corners stay NaN, because comparisons with NaN
				// are always false.
				if (Double.isNaN(point[d])) {
					if ((!Double.isNaN(this.minCorner[d])) || (!Double.isNaN(maxCorner[d]))) {
						this.identical = false;
					}
					this.minCorner[d] = Double.NaN;
					this.maxCorner[d] = Double.NaN;
				} else {
					if (this.minCorner[d] > point[d]) {
						this.minCorner[d] = point[d];
						this.identical = false;
					} else if (this.maxCorner[d] < point[d]) {
						this.maxCorner[d] = point[d];
						this.identical = false;
					}
				}
			}
		}
	}

	public class Node<E> implements Comparable<CoverTree<E>.Node<E>> {

		public int getNumChildren() {
			return 0;
		}

		@Override
		public int compareTo(CoverTree<E>.Node<E> arg0) {
			return 0;
		}

		public E getElement() {
			return null;
		}

	}

}
