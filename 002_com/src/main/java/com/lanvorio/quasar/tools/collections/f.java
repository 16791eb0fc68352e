package com.lanvorio.quasar.tools.collections;

import com.lanvorio.quasar.tools.math.DISTANCE;

/**
 * Weighted Manhattan distance. The weights array is kept by reference.
 */
final class f implements a {

	private final double[] weights;

	f(double[] weights) {
		this.weights = weights;
	}

	@Override
	public double a(double[] p, double[] q) {
		return DISTANCE.MANHATTAN.getWeightedDistance(p, q, weights);
	}

	@Override
	public double a(double[] point, double[] min, double[] max) {
		double distance = 0;
		for (int i = 0; i < point.length; i++)
			distance += Math.abs(e.outside(point[i], min[i], max[i]) * weights[i]);
		return distance;
	}
}
