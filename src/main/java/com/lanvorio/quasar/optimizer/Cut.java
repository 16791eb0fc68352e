/*
 * Holds an affine function stored as its value and gradient at a point, so it can be evaluated
 * elsewhere, accumulate weighted cuts and be written as a comma-separated line.
 */
package com.lanvorio.quasar.optimizer;

final class Cut {

	double[] point;
	double[] gradient;
	double value;
	int dimension;

	public Cut(double[] point, double value, double[] gradient) {
		this.dimension = point.length;
		this.point = point;
		this.gradient = gradient;
		this.value = value;
	}

	/**
	 * Starts with zero value and gradient, ready to collect weighted cuts through addScaled.
	 */
	public Cut(double[] point) {
		this.dimension = point.length;
		this.point = point;
		this.gradient = new double[dimension];
	}

	public final void addScaled(double weight, Cut c) {
		double[] gradientToScale = c.gradient;
		if (c.point == point) {
			value += weight * c.value;
		}
		else {
			value += weight * c.evaluate(point);
		}

		for (int i = 0; i < dimension; i++) {
			gradient[i] += weight * gradientToScale[i];
		}
	}

	/**
	 * Value at the origin: point 2, value 3 and gradient 1 give 3 − 2 = 1.
	 */
	public final double intercept() {
		double intercept = value;
		for (int j = 0; j < dimension; j++) {
			intercept -= gradient[j] * point[j];
		}
		return intercept;
	}

	/**
	 * Linear extrapolation: the same cut gives 3 + 1·(5 − 2) = 6 at 5; the identity check skips
	 * the loop when the stored array is passed.
	 */
	public final double evaluate(double[] evaluatePoint) {
		if (evaluatePoint == point) {
			return value;
		}
		double evaluation = value;
		for (int i = 0; i < dimension; i++) {
			evaluation += gradient[i] * (evaluatePoint[i] - point[i]);
		}
		return evaluation;
	}

	@Override
	public final String toString() {
		String s = value + "";
		for (int i = 0; i < dimension; i++) {
			s += "," + point[i];
		}
		for (int i = 0; i < dimension; i++) {
			s += "," + gradient[i];
		}
		return s;
	}

}
