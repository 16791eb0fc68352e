package com.lanvorio.quasar.tools.math;

import java.io.Serializable;

import org.apache.commons.math3.distribution.TDistribution;

/**
 * Running statistics of a sample: count, mean and variance, updated value by value.
 * add may be called from several threads.
 */
public class Statistics implements Serializable {

	private static final long serialVersionUID = -2587412340873052212L;

	/** The number of values added so far. */
	protected int a;
	private double mean;
	private double sumOfSquares;

	/** Adds a value (Welford's update). */
	public synchronized void add(double value) {
		a++;
		double delta = value - mean;
		mean += delta / a;
		sumOfSquares += delta * (value - mean);
	}

	public synchronized int size() {
		return a;
	}

	public synchronized void reset() {
		a = 0;
		mean = 0;
		sumOfSquares = 0;
	}

	/** The sample mean; NaN while empty. */
	public synchronized double getMean() {
		return a == 0 ? Double.NaN : mean;
	}

	/** The sample variance (divisor n-1); NaN for fewer than two values. */
	public synchronized double getVariance() {
		return a < 2 ? Double.NaN : sumOfSquares / (a - 1);
	}

	public double getStandardDeviation() {
		return Math.sqrt(getVariance());
	}

	/** The standard error of the mean. */
	public synchronized double getStandardError() {
		return getStandardDeviation() / Math.sqrt(a);
	}

	/** Half-width of the confidence interval of the mean at the given level, e.g. 0.95. */
	public synchronized double getHalfwidth(double level) {
		if (a < 2)
			return Double.NaN;
		double t = new TDistribution(a - 1).inverseCumulativeProbability(0.5 + level / 2);
		return t * getStandardError();
	}

	@Override
	public String toString() {
		return String.format("mean=%f, sd=%f, n=%d", getMean(), getStandardDeviation(), size());
	}
}
