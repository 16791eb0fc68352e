package com.lanvorio.quasar.stochastic.process.univariate;

import com.lanvorio.quasar.stochastic.distribution.univariate.UnivariateDistribution;
import com.lanvorio.quasar.stochastic.process.State;
import com.lanvorio.quasar.stochastic.process.TimeSeriesModel;
import com.lanvorio.quasar.stochastic.process.TimeSeriesState;
import com.lanvorio.quasar.tools.io.Log;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.logging.Logger;

/**
 * A classical linear local trend model is defined by a set of two linear equations. The first equation is a
 * measurement equation that relates the observed quantity to the stochastic trend. The second equation links an
 * unobserved trend to its value in the previous period.
 *
 */
public class StochasticTrendModel implements TimeSeriesModel {

	private Random randomGenerator;
	private Map<String , Integer> stateVariables;
	private UnivariateDistribution[] levelDistributions;
	private UnivariateDistribution[] trendDistributions;
	private double[] levelCoefficients;
	private double[] levelMeans;
	private double[] trendCoefficients;
	private double[] initialState;
	private static Logger logger = Log.getLogger();
	private boolean geometric;

	// Truncation
	private boolean truncated;
	private double lowerBound;
	private double upperBound;

	private int warmUp;
	private int initialStage;
	private int period;

	/**
	 * Note that the order of the time series (number of directly observed measures along the index set) should be one
	 * and the dimension of the exogeneous driver processes should be two.
	 *
	 * @param period a seasonal stochastic trend process is modeled by having unique mean reversion parameters for
	 * each season.
	 * @param geometric when true, the log of the observed process follows the linear local trend model.
	 */
	StochasticTrendModel(String name, int period, boolean geometric,
			double[] arCoeff, double[] means, double[] maCoeff,
			UnivariateDistribution[] levelDist, UnivariateDistribution[] trendDist) {
		// Every coefficient, mean and distribution array is indexed by stage % period, so each
		// needs at least period entries.
		this.period = period;
		levelDistributions = levelDist;
		trendDistributions = trendDist;
		levelMeans = means;
		levelCoefficients = arCoeff;
		trendCoefficients = maCoeff;
		stateVariables = new LinkedHashMap<>();
		// Index 0 holds the unobserved trend and index 1 the observed value, the reverse of the
		// order in which the names are inserted.
		stateVariables.put(name, 1);
		stateVariables.put(name + "_trend", 0);

		initialState = new double[2];
		this.geometric = geometric;
	}

	public StochasticTrendModel generator(Random generator) {
		this.randomGenerator = generator;
		return this;
	}

	/**
	 * Number of stages to warm up without recording the outcome.
	 */
	public StochasticTrendModel warmUpPhase(int numStages) {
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

	public StochasticTrendModel truncateZero() {
		this.truncated = true;
		// The lower bound stays at its default of 0, so this gives non-negativity only when
		// truncate has not set another minimum.
		upperBound = Double.POSITIVE_INFINITY;
		return this;
	}

	/**
	 * Truncate stochastic process to be within a certain range.
	 */

	public StochasticTrendModel truncate(double min, double max) {
		this.truncated = true;
		lowerBound = min;
		upperBound = max;
		return this;
	}

	/**
	 * Set initial stage.
	 */

	public StochasticTrendModel setInitialStage(int t) {
		this.initialStage = t;
		return this;
	}

	/**
	 * Sets both the initial trend and the initial observed value.
	 *
	 * @param init the initial value
	 */

	public StochasticTrendModel initialState(double init) {
		// Sets both the trend and the observed value to one number; the same array instance is
		// handed to the initial state.
		Arrays.fill(initialState, init);
		return this;
	}

	/**
	 * @return the initial state, or the state of this stochastic process after the required "warm-up" stages.
	 */
	@Override
	public State getInitialState() {
		// In geometric mode the observed value is logged, so a zero start becomes 1, whose log is
		// 0.
		if (geometric && initialState[1] == 0) {
			initialState[1] = 1;
		}

		State state = new TimeSeriesState(this, stateVariables, initialState, initialStage);
		for (int i = 0; i < warmUp; i++) {
			state = state.nextState();
		}
		return state;
	}

	private TimeSeriesState advance(TimeSeriesState state, double levelShock, double trendShock) {
		int nextStage = state.getStage() + 1;
		double[] values = state.getValues();
		double[] nextValues = new double[2];

		boolean retry;
		int attempts = 0;
		do {
			retry = false;
			attempts += 1;
			if (attempts % 10000 == 0) {
				// Every 10000th attempt, instead of redrawing, the last rejected value is clamped
				// to the bounds and accepted; the trend keeps its last computed value.
				if (nextValues[1] < lowerBound) {
					nextValues[1] = lowerBound;
				}
				if (nextValues[1] > upperBound) {
					nextValues[1] = upperBound;
				}
			} else {
				// Season of the previous stage for mean reversion; with period 4, stage 5 gives
				// season 0 for the previous stage.
				int previous = nextStage == 0 ? period - 1 : (nextStage - 1) % period;

				// Unobserved trend
				nextValues[0] = levelMeans[nextStage % period] +
						levelCoefficients[nextStage % period] * (values[0] - levelMeans[previous]) + levelShock;

				// Observed value
				nextValues[1] = nextValues[0] + trendCoefficients[nextStage % period] *
						((geometric ? Math.log(values[1]) : values[1]) - values[0]) + trendShock;

				if (geometric) {
					nextValues[1] = Math.exp(nextValues[1]);
				}

				// Truncate observed value
				if (truncated && (nextValues[1] < lowerBound || nextValues[1] > upperBound)) {
					retry = true;
					// Both shocks are redrawn together on rejection, so the trend is also
					// recomputed.
					levelShock = levelDistributions[nextStage % period].getRandomNumber(randomGenerator);
					trendShock = trendDistributions[nextStage % period].getRandomNumber(randomGenerator);
				}
			}
		} while (retry);
		return new TimeSeriesState(this, stateVariables, nextValues, nextStage);
	}

	@Override
	public TimeSeriesState nextRandomState(TimeSeriesState s) {
		int nextStage = s.getStage() + 1;
		return advance(s, levelDistributions[nextStage % period].getRandomNumber(randomGenerator),
				trendDistributions[nextStage % period].getRandomNumber(randomGenerator));
	}

	@Override
	public TimeSeriesState nextExpectedState(TimeSeriesState s) {
		int nextStage = s.getStage() + 1;
		// The trend shock is fixed at 0 and not taken from its distribution's expected value.
		return advance(s, levelDistributions[nextStage % period].getExpectedValue(), 0);
	}

	@Override
	public Random getGenerator() {
		if (randomGenerator == null) {
			logger.fine(StochasticTrendModel.class.getSimpleName()
					+ ": The random number generator is thread-dependent. Initial random seeds will be ignored.");
			return new Random();
		} else {
			return randomGenerator;
		}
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
