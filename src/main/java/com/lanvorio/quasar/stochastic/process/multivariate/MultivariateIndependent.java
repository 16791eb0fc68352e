package com.lanvorio.quasar.stochastic.process.multivariate;

import com.lanvorio.quasar.stochastic.distribution.multivariate.MultivariateDistribution;
import com.lanvorio.quasar.stochastic.process.State;
import com.lanvorio.quasar.stochastic.process.TimeSeriesModel;
import com.lanvorio.quasar.stochastic.process.TimeSeriesState;
import com.lanvorio.quasar.tools.io.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.logging.Logger;

/**
 * Time series model with independent draws from a distribution for each time of the time series.
 *
 * <br><br>
 *
 * A classical application are white noise processes.
 *
 *
 */
public class MultivariateIndependent implements TimeSeriesModel
{
	private static final Logger LOG = Log.getLogger();
	private Map<String, Integer> stateVariables;
	private double[] initialValues;
	private MultivariateDistribution[] distributions;
	private Random random;

	private boolean[] truncated;
	private double[] lowerBounds, upperBounds;

	/**
	 * Private constructor.
	 * <br><br>
	 * Use {@link #createStationary} or {@link #createNonStationary} instead.
	 *
	 * @param stateVariables State variables that will be included in the model.
	 * @param distributions Array of distributions (of length 1 if stationary, array of length numStages if not)
	 */
	private MultivariateIndependent(final String stateVariables[], final MultivariateDistribution... distributions)
	{
		this.distributions = distributions;
		this.stateVariables = new HashMap<>();

		for(int i = 0; i < stateVariables.length; i++)
		{
			this.stateVariables.put(stateVariables[i], i);
		}

		// This is the default generator, and the generator method can replace it.
		random = new Random();
		// The truncation arrays are sized by the number of names, while the truncate() loop runs
		// over distributions[0].getDim(), so the two must agree.
		truncated = new boolean[stateVariables.length];
		lowerBounds = new double[stateVariables.length];
		upperBounds = new double[stateVariables.length];
	}

	/**
	 * Builds a stationary model based on equally-shaped independent draws from one distribution.
	 *
	 * <br><br>
	 *
	 * If you need a heterogeneous distribution, use {@link #createNonStationary}.
	 *
	 * @param stateVariables State variables that should be included in the model
	 * @param distribution Distribution from which each draw is made
	 * @return The new model -- customisations will be applied using factory pattern.
	 */
	public static MultivariateIndependent createStationary(final String[] stateVariables, final MultivariateDistribution distribution)
	{
		return new MultivariateIndependent(stateVariables, distribution);
	}

	/**
	 * Builds an non-stationary model based on differently-shaped independent draws from several distributions.
	 *
	 * <br><br>
	 *
	 * The distributions will be used successively in ascending order of their index.
	 *
	 * <br><br>
	 *
	 *
	 * @param stateVariables State variables that should be included in the model
	 * @param distributions Array of independent distributions from which the vector of random numbers is drawn
	 * @return The new model -- customisations will be applied using factory pattern.
	 */
	public static MultivariateIndependent createNonStationary(final String[] stateVariables, final MultivariateDistribution distributions[])
	{
		return new MultivariateIndependent(stateVariables, distributions);
	}

	/**
	 * Sets the time-series model's random number generator.
	 *
	 * @param generator Random number generator used by the time series model.
	 * @return MultivariateIndependent object used for further customisations.
	 */
	public MultivariateIndependent generator(final Random generator)
	{
		this.random = generator;
		return this;
	}

	/**
	 * Sets the initial state of the series.
	 *
	 * @param values Values of the state variables initially.
	 * @return MultivariateIndependent object used for further customisations.
	 */
	public MultivariateIndependent initialState(final double[] values)
	{
		this.initialValues = values;
		return this;
	}

	/**
	 * Truncation of the state variables at zero (Useful for initial volumes or prices that should be positive).
	 *
	 * <br><br>
	 *
	 * Truncation can be modified by defining a truncation interval explicitly using the
	 * {@link #truncate(int index, double lower, double upper)} method.
	 *
	 * @see #truncate(int index, double lower, double upper)
	 * @return MultivariateIndependent object used for further customisations.
	 */
	public MultivariateIndependent truncate()
	{
		for(int i = 0; i < distributions[0].getDim(); i++)
		{
			truncated[i] = true;
			// The lower bound stays at its default of 0.0, so truncation keeps values in [0,
			// +inf). Bounds set earlier through the indexed truncate are overwritten.
			upperBounds[i] = Double.POSITIVE_INFINITY;
		}

		return this;
	}

	/**
	 * Explicit definition of a truncation interval for the state variable with a specific index.
	 *
	 * @param index Index of the state variable that should be subjected to truncation (starting with zero)
	 * @param lower Lower bound of the interval the state variable is truncated to.
	 * @param upper Upper bound of the interval the state variable is truncated to.
	 * @see #truncate()
	 * @return MultivariateIndependent object used for further customisations.
	 */
	public MultivariateIndependent truncate(final int index, final double lower, final double upper)
	{
		truncated[index] = true;
		lowerBounds[index] = lower;
		upperBounds[index] = upper;

		return this;
	}

	@Override
	public State getInitialState()
	{
		// When no initial values are given, the first state is a random draw from the first
		// distribution.
		if(initialValues != null)
		{
			return new TimeSeriesState(this, stateVariables, initialValues, 0);
		}
		else
		{
			return new TimeSeriesState(this, stateVariables, distributions[0].getRandomNumber(random), 0);
		}
	}

	@Override
	public TimeSeriesState nextExpectedState(TimeSeriesState state)
	{
		final int stage = state.getStage() + 1;
		// The expected state takes the chosen distribution's mean and ignores the current values,
		// because the draws are independent.
		return new TimeSeriesState(this, stateVariables, distributions[stage % distributions.length].getExpectedValue(), stage);
	}

	@Override
	public TimeSeriesState nextRandomState(final TimeSeriesState state)
	{
		final int stage = state.getStage() + 1;
		int counter = 0;
		double[] rand = null;
		boolean reset = false;
		distributions[stage % distributions.length].getDim();

		// This is rejection sampling: the whole vector is redrawn until every truncated component
		// lies in its bounds. It never ends if a bound interval has zero probability.
		do
		{
			reset = false;
			counter++;
			// A warning is logged every 10,000 attempts so that a loop with no exit shows up in
			// the logs.
			if(counter % 10_000 == 0)
				LOG.warning(String.format("An element of the random vector is still negative after %d iterations. ", counter));
			rand = distributions[stage % distributions.length].getRandomNumber(random);

			for(int i = 0; i < rand.length; i++)
			{
				if(truncated[i] && (rand[i] < lowerBounds[i] || rand[i] > upperBounds[i]))
					reset = true;
			}
		}
		while(reset);

		return new TimeSeriesState(this, stateVariables, rand, stage);
	}

	@Override
	public Random getGenerator()
	{
		if(random != null)
		{
			return random;
		}
		else
		{
			LOG.fine(MultivariateIndependent.class.getSimpleName()
				+ ": The random number generator used is thread-dependent. Initial random seeds will be ignored.");
			return new Random();
		}
	}

	@Override
	public int getDim()
	{
		return stateVariables.size();
	}

	@Override
	public Map<String, Integer> getStateVariables(int stage)
	{
		return stateVariables;
	}

}
