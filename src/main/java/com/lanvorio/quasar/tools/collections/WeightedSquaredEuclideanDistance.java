package com.lanvorio.quasar.tools.collections;

import com.lanvorio.quasar.tools.math.DISTANCE;

/**
 * Weighted squared Euclidean distance. The weights array is kept by reference.
 */
final class WeightedSquaredEuclideanDistance implements DistanceMeasure {

	private final double[] weights;

	WeightedSquaredEuclideanDistance(double[] weights) {
		this.weights = weights;
	}

	@Override
	public double distance(double[] p, double[] q) {
		return DISTANCE.SQUARED.getWeightedDistance(p, q, weights);
	}

	@Override
	public double distance(double[] point, double[] min, double[] max) {
		double distance = 0;
		for (int i = 0; i < point.length; i++) {
			final double delta = outside(point[i], min[i], max[i]) * weights[i];
			distance += delta * delta;
		}
		return distance;
	}

	/** How far x lies outside [min,max]; 0 inside, and where a bound is NaN. */
	static double outside(double x, double min, double max) {
		if (x < min)
			return min - x;
		if (x > max)
			return x - max;
		return 0;
	}
}
