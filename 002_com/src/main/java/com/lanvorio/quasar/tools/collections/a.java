package com.lanvorio.quasar.tools.collections;

/**
 * A distance measure for the kd-tree search: between two points, and from a point to a box.
 */
interface a {

	/** The distance between two points. */
	double a(double[] p, double[] q);

	/** The distance from a point to the box spanned by min and max (0 inside the box). */
	double a(double[] point, double[] min, double[] max);
}
