/*
 * Supplies the weighted maximum distance for the kd-tree search, from point to point through
 * DISTANCE.MAXIMUM and from point to box as the largest weighted gap.
 */
package com.lanvorio.quasar.tools.collections;

import com.lanvorio.quasar.tools.math.DISTANCE;

/**
 * Weighted maximum distance. The weights array is kept by reference.
 */
final class WeightedMaximumDistance implements DistanceMeasure {

	private final double[] weights;

	WeightedMaximumDistance(double[] weights) {
		this.weights = weights;
	}

	@Override
	public double distance(double[] p, double[] q) {
		return DISTANCE.MAXIMUM.getWeightedDistance(p, q, weights);
	}

	@Override
	public double distance(double[] point, double[] min, double[] max) {
		double distance = 0;
		for (int i = 0; i < point.length; i++) {
			final double delta = WeightedSquaredEuclideanDistance.outside(point[i], min[i], max[i]) * weights[i];
			// Starting from 0, a point inside the box gives 0; gaps 3 and 2 with weights 1 and 2
			// give max(3, 4) = 4.
			if (delta > distance)
				distance = delta;
		}
		return distance;
	}
}
