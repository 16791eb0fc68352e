package com.lanvorio.quasar.stochastic.process.univariate;

import com.lanvorio.quasar.stochastic.distribution.univariate.UnivariateDistribution;
import com.lanvorio.quasar.stochastic.process.State;
import com.lanvorio.quasar.stochastic.process.TimeSeriesModel;
import com.lanvorio.quasar.stochastic.process.TimeSeriesState;
import com.lanvorio.quasar.tools.io.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.logging.Logger;

/**
 * <p>
 * 
 * Time series model where the series consists of a series of independent
 * univariate random variates sampled from the same probability distribution.
 * </p>
 *
 */
public class UnivariateIndependent implements TimeSeriesModel {

	/**
	 * Logger.
	 */
	private static final Logger LOGGER = Log.getLogger();

	/**
	 * State vector map.
	 */
	private Map<String, Integer> stateVariables;

	/**
	 * Initial value for the time series. If missing the first value will be drawn from the
	 * provided distribution (with probability weight factoring into account).
	 */
	private Double initialValue;

	/**
	 * Vector of univariate probability distributions that can be sampled by the model.
	 */

	private UnivariateDistribution[] distributions;
	/**
	 * Random number generator.
	 */
	private Random generator;
	/**
	 * Indicates whether values outside the bounds should be filtered out in the simulation.
	 */
	private boolean truncated;
	/**
	 * lowerBound starts at 0, so the no-argument truncate() rejects negative draws.
	 */
	private double lowerBound;
	private double upperBound;

	/**
	 * Private constructor. The process will have a new stochastic term drawn from
	 * the given univariate distributions for every next stage of the time series
	 * simulated from the initial state.
	 * 
	 * @param name         Model identifier.
	 * @param distribution Univariate distributions to sample for time series
	 *                     values at every stage of the model.
	 */
	private UnivariateIndependent(String name, UnivariateDistribution... distribution) {
		this.distributions = distribution;
		// The model name maps to index 0, the only state dimension.
		this.stateVariables = new HashMap<String, Integer>() {
			{
				this.put(name, 0);
			}
		};
		// This is an unseeded default. Pass a seeded Random through generator(...) for repeatable
		// series.
		this.generator = new Random();
	}

	/**
	 * Creates an instance that can be used to generate stationary random time
	 * series.
	 * 
	 * @param name         Model identifier.
	 * @param distribution Univariate distributions to sample for time series
	 *                     values at every stage of the model.
	 * 
	 * @return Independent univariate stochastic process.
	 */
	public static UnivariateIndependent createStationary(String name, UnivariateDistribution distribution) {
		// A single distribution means stage % 1 is always 0, so every stage samples it.
		return new UnivariateIndependent(name, distribution);
	}

	/**
	 * Creates an instance that can be used to generate non-stationary random time
	 * series. Each stage of the model will be sampled from a separate distribution
	 * until the end of the series.
	 * 
	 * @param name          Model identifier.
	 * @param distributions Ordered vector of univariate distributions. Every stage
	 *                      of the model will be sampled from the probability
	 *                      distribution corresponding to the stage index.
	 * 
	 * @return Independent non-stationary process.
	 */
	public static UnivariateIndependent createNonStationary(String name, UnivariateDistribution[] distributions) {
		return new UnivariateIndependent(name, distributions);
	}

	/**
	 * Adds a random generator to the probabalistic model. Allows repeated simulation of the same series.
	 * 
	 * @param generator
	 *            Random generator.
	 * 
	 * @return Time series model instance.
	 */
	public UnivariateIndependent generator(Random generator) {
		this.generator = generator;
		return this;
	}

	/**
	 * Adds an initial state to the probabilistic model. All probabilistic series
	 * constructed from the time series model will begin from the provided initial
	 * value. Without an explicit initial value the series will be initiated from a
	 * sample drawn from the model distribution.
	 * 
	 * @param value
	 *            Initial value of the time series.
	 * 
	 * @return Time series model instance.
	 */
	public UnivariateIndependent initialState(double value) {
		this.initialValue = value;
		return this;
	}

	/**
	 * Truncates series at zero value. Negative time series values are rejected
	 * and redrawn.
	 * 
	 * @return Time series model instance.
	 */
	public UnivariateIndependent truncate() {
		this.truncated = true;
		// The lower bound keeps its current value. That is 0 unless an earlier truncate(lower,
		// upper) changed it.
		this.upperBound = Double.POSITIVE_INFINITY;
		return this;

	}
	/**
	 * Both bounds are inclusive: a draw outside [lower, upper] is redrawn.
	 */
	public UnivariateIndependent truncate(double lower, double upper) {
		this.truncated = true;
		this.lowerBound = lower;
		this.upperBound = upper;
		return this;

	}
	@Override
	public State getInitialState() {
		if (this.initialValue != null) {
			return new TimeSeriesState(this, stateVariables, new double[] { initialValue }, 0);
		} else {
			// Without an initial value, stage 0 is drawn from the first distribution. Truncation
			// applies only in nextRandomState, so this draw is not bounded.
			return new TimeSeriesState(this, stateVariables, new double[] { this.distributions[0].getRandomNumber(generator) }, 0);
		}

	}

	/**
	 * Every time series value is equal to the expected value of the random
	 * distribution assigned to this stage of the model.
	 */
	@Override
	public TimeSeriesState nextExpectedState(TimeSeriesState state) {
		int stage = state.getStage() + 1;
		// Stage indices wrap over the distributions. With 12 distributions, stage 13 uses
		// distributions[1].
		return new TimeSeriesState(this, stateVariables, new double[] { this.distributions[stage % this.distributions.length].getExpectedValue() },stage);
	}


	@Override
	public TimeSeriesState nextRandomState(TimeSeriesState state) {
		int stage = state.getStage() + 1;

		double[] nextStep = new double[1];
		int counter = 0;

		do {
			counter++;

			// Avoid hanging processes by issuing a warning.
			if (counter % 10_000 == 0) {
				LOGGER.warning(String.format("An element of the random vector is still negative after %d iterations. ",
						counter));
			}
			nextStep[0] = this.distributions[stage % this.distributions.length].getRandomNumber(generator);
		} while (truncated && (nextStep[0]<lowerBound || nextStep[0]>upperBound));

		return new TimeSeriesState(this, this.stateVariables, nextStep, stage);
	}

	@Override
	public Random getGenerator() {
		return generator;
	}

	@Override
	public int getDim() {
		return 1;
	}

	@Override
	public Map<String, Integer> getStateVariables(int stage) {
		// The same map is returned for every stage and shared by all states created here.
		return stateVariables;
	}
}
