package com.lanvorio.quasar.stochastic.process.multivariate;

import com.lanvorio.quasar.stochastic.distribution.multivariate.MultivariateNormal;
import com.lanvorio.quasar.stochastic.process.TimeSeriesState;

/**
 * Class implementing a geometric Brownian motion (geometric random walk).
 *
 * <br><br>
 *
 * A variable X(t) follows a geometric Brownian motion if
 *
 * <br>
 * X(t+&#916;t) = X(t) &#183; e^{&#945 &#183; &#916t + &#963 &#183; w(&#916t)},
 *
 * <br>
 * with <br>
 * <br>
 * &#945 = drift,
 * <br>
 * &#963 = volatility,
 * <br>
 * w(&#916t) = Wiener/Brownian Motion.
 *
 *
 */
public class MultivariateGBM extends VARModel
{
	private double[] volatility;
	private double[] drift;

	private MultivariateGBM(final String[] stateVariables, final double[] drifts, final double[][] covar, final double[][][] coeffMatrix)
	{
		super(stateVariables, coeffMatrix, MultivariateNormal.create(drifts, covar));
	}

	/**
	 * Simple method for creating a stationary GBM-model.
	 *
	 * @param stateVariables Names of the state variables.
	 * @param initialValues Values of the state variables in the first simulation step.
	 * @param drift Vector of drifts for each state variable.
	 * @param volatility Vector of volatilities for each state variable.
	 * @param correlationMatrix Matrix of correlations between the individual state variables (symmetric).
	 * @return The new model.
	 */
	public static MultivariateGBM create(final String[] stateVariables, final double[] initialValues, final double[] drift,
			final double[] volatility, final double[][] correlationMatrix)
	{
		// The coefficient matrices are the identity with a single lag, so each variable depends
		// only on its own previous value.
		double coeffMatrix[][][] = new double[stateVariables.length][stateVariables.length][1];
		double covar[][] = new double[stateVariables.length][stateVariables.length];

		for(int i = 0; i < stateVariables.length; i++)
		{
			coeffMatrix[i][i][0] = 1.0;
			for(int j = 0; j < stateVariables.length; j++)
			{
				// Covariance is built from correlation and volatilities. For example, correlation
				// 0.5 with volatilities 0.2 and 0.3 gives 0.5*0.2*0.3 = 0.03.
				covar[i][j] = correlationMatrix[i][j] * volatility[i] * volatility[j];
			}
		}

		MultivariateGBM model = new MultivariateGBM(stateVariables, drift, covar, coeffMatrix);
		// The initial state is set before the log transform is registered, and volatility and
		// drift are stored for use in nextExpectedState.
		model.initialState(0, initialValues);
		model.volatility = volatility;
		model.drift = drift;

		for(int i = 0; i < stateVariables.length; i++)
		{
			model.logtransform(i);
		}

		return model;
	}

	@Override
	public TimeSeriesState nextExpectedState(TimeSeriesState state)
	{
		// The values are cloned so that the incoming state keeps its own array.
		double[] vals = state.getValues().clone();

		for(int i = 0; i < vals.length; i++)
		{
			// This is the lognormal mean step: x * exp(drift + sigma^2/2). For example, x=100,
			// drift=0, sigma=0.2 gives 100*e^0.02 ≈ 102.02.
			vals[i] = Math.exp(Math.log(vals[i]) + volatility[i] * volatility[i] / 2.0 + drift[i]);
		}

		return new TimeSeriesState(this, state.getStateVariables(), vals, state.getStage() + 1);
	}
}
