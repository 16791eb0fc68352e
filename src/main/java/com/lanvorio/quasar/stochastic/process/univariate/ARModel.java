package com.lanvorio.quasar.stochastic.process.univariate;

import com.lanvorio.quasar.stochastic.distribution.univariate.UnivariateDistribution;
import com.lanvorio.quasar.stochastic.distribution.univariate.UnivariateNormal;
import com.lanvorio.quasar.stochastic.process.State;
import com.lanvorio.quasar.stochastic.process.TimeSeriesModel;
import com.lanvorio.quasar.stochastic.process.TimeSeriesState;
import com.lanvorio.quasar.tools.io.Log;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.logging.Logger;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Univariate time series model based on given coefficients.
 *
 */

public class ARModel implements TimeSeriesModel {

	Random randomGenerator;
	Map<String , Integer> stateVariables;
	UnivariateDistribution[] distributions;
	private boolean logTransform; // by default false
	double[] arCoefficients;
	int order;
	double[] initialValues;
	static final Logger logger = Log.getLogger();

	// Truncation
	boolean truncated;
	double lowerBound = Double.NEGATIVE_INFINITY;
	double upperBound = Double.POSITIVE_INFINITY;


	int warmUp;
	int initialStage;

	/**
	 * State index 0 holds the current value and index i holds the value i stages back; with order
	 * 3 the keys are name, name:1 and name:2.
	 */
	public ARModel(String varname, double[] coefficients, UnivariateDistribution[] dist) {
		this.distributions = dist;
		this.arCoefficients = coefficients;
		this.order = this.arCoefficients.length;
		stateVariables = new LinkedHashMap<>();
		stateVariables.put(varname, 0); // current value
		for (int i = 1; i < order; i++) {
			stateVariables.put(varname + ":" + i, i);
		}
	}

	/**
	 * Boxed coefficients are unboxed, so a null element fails in the conversion.
	 */
	public static ARModel create(String varname, double mu, double sigma, Double... coefficients) {
		UnivariateDistribution[] distributions = new UnivariateDistribution[1];
		distributions[0] = UnivariateNormal.create(mu, sigma);
		return new ARModel(varname, ArrayUtils.toPrimitive(coefficients), distributions);
	}

	public static ARModel create(String varname, double mu, double sigma, double[] coefficients) {
		UnivariateDistribution[] distributions = new UnivariateDistribution[1];
		distributions[0] = UnivariateNormal.create(mu, sigma);
		return new ARModel(varname, coefficients, distributions);
	}

	/**
	 * Indicates that this process is exponential transformed (y'=e^y). Thus the driver process can be negative
	 * (e.g. Gaussian), while the transfored process is non-negative.
	 */
	public ARModel logtransform() {
		this.logTransform = true;
		return this;
	}

	public ARModel distribution(UnivariateDistribution[] dist) {
		this.distributions = dist;
		return this;
	}

	public ARModel generator(Random generator) {
		this.randomGenerator = generator;
		return this;
	}

	/**
	 * Number of stages to warm up without recording the outcome.
	 */
	public ARModel warmUpPhase(int numStages) {
		if (numStages < 0) {
			throw new IllegalArgumentException(
					"The number of stages used for the warmup phase has to be greater or equal to zero.");
		}
		this.warmUp = numStages;
		return this;
	}

	/**
	 * Truncate stochastic process to be non-negative.
	 */

	public ARModel truncateZero() {
		this.truncated = true;
		lowerBound = 0;
		return this;
	}

	/**
	 * Truncate stochastic process to be within a certain range.
	 */

	public ARModel truncate(double min, double max) {
		this.truncated = true;
		lowerBound = min;
		upperBound = max;
		return this;
	}

	/**
	 * Set initial stage, default to zero.
	 */

	public ARModel setInitialStage(int t) {
		this.initialStage = t;
		return this;
	}

	/**
	 * Apart from initial stage, the initial state of the time series should also be specified.
	 * 
	 * @param init the initial value
	 */
	
	public ARModel initialState(double... init) {
		this.initialValues = init;
		return this;
	}

	/**
	 * @return the initial state (zeros, or ones when log-transformed, if no initial values are given), or the state
	 * of the time-series process after the required "warm-up" stages.
	 */
	@Override
	public State getInitialState() {
		if (initialValues == null) {
			// Default start is all zeros, or all ones when log-transformed, so that log(1) = 0
			// feeds the recursion.
			this.initialValues = new double[order];
			if (logTransform) {
				Arrays.fill(initialValues, 1);
			}
		}

		State state = new TimeSeriesState(this, stateVariables, initialValues, initialStage);
		for (int i = 0; i < warmUp; i++) {
			state = state.nextState();
		}
		return state;
	}

	TimeSeriesState advance(TimeSeriesState state, double constant) {
		int stage = state.getStage();
		double[] values = state.getValues();
		// The new array is built from a shift of the old one; the previous state's values are
		// never written.
		double[] nextValues = new double[order];

		// Shift lagged values
		for (int i = 1; i < order; i++) {
			nextValues[i] = values[i - 1];
		}

		int attempts = 0;
		boolean retry;
		do {
			retry = false;
			attempts += 1;
			// The loop has no attempt limit; with bounds that the shock distribution cannot reach,
			// it only logs every 10000 tries and keeps going.
			if (attempts % 10000 == 0) {
				logger.warning(String.format("An element of the random vector is still negative after %d iterations. ",
						attempts));
			}

			// Autoregression
			nextValues[0] = constant;
			for (int lag = 0; lag < order; lag++) {
				// In log mode the lags are stored on the original scale and are logged here, so
				// they must be positive.
				nextValues[0] += arCoefficients[lag] * (logTransform ? Math.log(values[lag]) : values[lag]);
			}
			if (logTransform) {
				nextValues[0] = Math.exp(nextValues[0]);
			}

			if (truncated && (nextValues[0] < lowerBound || nextValues[0] > upperBound)) {
				retry = true;
				// The redraw uses stage + 1, the same stage that nextRandomState draws for.
				constant = distributions[(stage + 1) % distributions.length].getRandomNumber(randomGenerator);
			}
		} while (retry);

		return new TimeSeriesState(this, stateVariables, nextValues, stage + 1);
	}

	@Override
	public TimeSeriesState nextRandomState(TimeSeriesState s) {
		int nextStage = s.getStage() + 1;
		// Distributions repeat cyclically by stage; with 4 distributions, stage 5 uses
		// distributions[1].
		return advance(s, distributions[nextStage % distributions.length].getRandomNumber(randomGenerator));
	}

	@Override
	public TimeSeriesState nextExpectedState(TimeSeriesState s) {
		int nextStage = s.getStage() + 1;
		// Expected-value path; it can still loop on random redraws if truncation rejects the
		// result.
		return advance(s, distributions[nextStage % distributions.length].getExpectedValue());
	}

	@Override
	public Random getGenerator() {
		if (randomGenerator != null) {
			return randomGenerator;
		}
		logger.fine(ARModel.class.getSimpleName()
				+ ": The random number generator is thread-dependent. Initial random seeds will be ignored.");
		// Each call without a set generator returns a new unseeded Random, so runs cannot be
		// reproduced.
		return new Random();
	}

	@Override
	public int getDim() {
		return 1;
	}

	@Override
	public Map<String, Integer> getStateVariables(int stage) {
		return stateVariables;
	}

}
