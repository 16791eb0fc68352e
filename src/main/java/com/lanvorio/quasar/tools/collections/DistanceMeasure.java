package com.lanvorio.quasar.tools.collections;

/**
 * A distance measure for the kd-tree search: between two points, and from a point to a box.
 */
interface DistanceMeasure {

	/** The distance between two points. */
	double distance(double[] p, double[] q);

	/** The distance from a point to the box spanned by min and max (0 inside the box). */
	double distance(double[] point, double[] min, double[] max);
}
