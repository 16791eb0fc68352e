/*
 * Compares MetricTree nearest-neighbour search with a linear scan under three weighted distances.
 * Each distance uses 300 random 3D points and 50 queries.
 */
package com.lanvorio.quasar.tools.collections;

import static org.junit.Assert.assertSame;

import com.lanvorio.quasar.tools.math.DISTANCE;

import java.util.Random;

import org.junit.Test;

public class MetricTreeTest {

	/** The tree's nearest point (after leaves have split) is the brute-force nearest one. */
	@Test
	public void nearestMatchesBruteForce() {
		Random random = new Random(3);
		double[] weights = { 1, 2, 0.5 };
		for (DISTANCE distance : new DISTANCE[] { DISTANCE.SQUARED, DISTANCE.MANHATTAN, DISTANCE.MAXIMUM }) {
			// Weights 1, 2 and 0.5 scale the axes differently. The tree starts empty, so every
			// point goes through add.
			MetricTree<double[]> tree = MetricTree.createWeightedMetricTree(distance, weights, new double[0][]);
			double[][] points = new double[300][];
			for (int i = 0; i < points.length; i++) {
				points[i] = new double[] { random.nextDouble(), random.nextDouble(), random.nextDouble() };
				tree.add(points[i], points[i]);
			}
			for (int q = 0; q < 50; q++) {
				double[] query = { random.nextDouble(), random.nextDouble(), random.nextDouble() };
				double[] best = null;
				// The scan keeps the first point with strictly smallest weighted distance.
				// assertSame then needs the tree to return that very array.
				for (double[] p : points)
					if (best == null || distance.getWeightedDistance(query, p, weights) < distance.getWeightedDistance(query, best, weights))
						best = p;
				assertSame(distance.name(), best, tree.getNearest(query));
			}
		}
	}
}
