package com.lanvorio.quasar.stochastic.process.univariate;

import com.lanvorio.quasar.stochastic.distribution.univariate.UnivariateDistribution;
import com.lanvorio.quasar.stochastic.distribution.univariate.UnivariateNormal;
import com.lanvorio.quasar.stochastic.process.TimeSeriesState;

/**
 * This is an AR model with one lag coefficient of 1 and a normal term, run on log values.
 */
public class UnivariateGBM extends ARModel {

	private double volatility;

	private double expected;

	private UnivariateGBM(String name, double[] arcoeffs, UnivariateDistribution[] distributions) {
		super(name, arcoeffs, distributions);
	}

	/**
	 * Creates an instance of the GBM class that returns paths as lists of ordinal numbers.
	 * 
	 * @param name
	 *            Model identifier.
	 * @param initial
	 *            Initial value of the generated time series.
	 * @param expected
	 *            Expected rate of return.
	 * @param stdev
	 *            Standard deviation of the rates of return.
	 * 
	 * @return Univariate GBM instance.
	 */
	public static UnivariateGBM create(String name, double initial, double expected, double stdev) {
		// With a lag coefficient of 1, each log value is the previous one plus a normal draw with
		// the given mean and standard deviation.
		UnivariateGBM process = new UnivariateGBM(name, new double[] { 1 },
				new UnivariateDistribution[] { UnivariateNormal.create(expected, stdev) });
		process.volatility = stdev;
		process.expected = expected;
		process.initialState(initial);
		process.logtransform();
		return process;
	}

	/*
	 * Rejects a volatility given as a varargs list; only a single double value
	 * is accepted.
	 */
	public static ARModel create(String name, double initial, double expected, Double... stdev) {
		throw new IllegalArgumentException("Volatility parameter must be a double value not a list or an array.");
	}

	/*
	 * Rejects a volatility given as an array; only a single double value is
	 * accepted.
	 */
	public static ARModel create(String name, double initial, double expected, double[] stdev) {
		throw new IllegalArgumentException("Volatility parameter must be a double value not a list or an array.");
	}


	@Override
	public TimeSeriesState nextExpectedState(TimeSeriesState state) {

		// The expected next value is exp(ln x + mu + sigma^2 / 2). With x = 100, mu = 0 and
		// sigma = 0.2, that is 100 * e^0.02, about 102.02.
		return new TimeSeriesState(this, state.getStateVariables(),
				new double[] {
						Math.exp(Math.log(state.getValues()[0]) + expected + Math.pow(volatility, 2) / 2)},
				state.getStage() + 1);
	}
}
