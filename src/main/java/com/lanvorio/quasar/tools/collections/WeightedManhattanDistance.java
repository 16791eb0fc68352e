/*
 * Supplies the weighted Manhattan distance for the kd-tree search, from point to point through
 * DISTANCE.MANHATTAN and from point to box as a sum of weighted gaps.
 */
package com.lanvorio.quasar.tools.collections;

import com.lanvorio.quasar.tools.math.DISTANCE;

/**
 * Weighted Manhattan distance. The weights array is kept by reference.
 */
final class WeightedManhattanDistance implements DistanceMeasure {

	private final double[] weights;

	WeightedManhattanDistance(double[] weights) {
		this.weights = weights;
	}

	@Override
	public double distance(double[] p, double[] q) {
		return DISTANCE.MANHATTAN.getWeightedDistance(p, q, weights);
	}

	@Override
	public double distance(double[] point, double[] min, double[] max) {
		double distance = 0;
		// For point (5,0), box x in [0,2] and y in [0,1], and weights (1,3), the gaps 3 and 0 give
		// 3.
		for (int i = 0; i < point.length; i++)
			distance += Math.abs(WeightedSquaredEuclideanDistance.outside(point[i], min[i], max[i]) * weights[i]);
		return distance;
	}
}
