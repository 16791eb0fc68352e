/*
 * Simulates an autoregressive moving-average series by extending the AR model's state with a
 * window of past shocks. The constructor lays out the state as lagged values followed by lagged
 * errors. getInitialState concatenates the two initial arrays and runs the warm-up steps. The
 * inherited nextRandomState and nextExpectedState then delegate each step to advance.
 */
package com.lanvorio.quasar.stochastic.process.univariate;

import com.lanvorio.quasar.stochastic.distribution.univariate.UnivariateDistribution;
import com.lanvorio.quasar.stochastic.distribution.univariate.UnivariateNormal;
import com.lanvorio.quasar.stochastic.process.State;
import com.lanvorio.quasar.stochastic.process.TimeSeriesState;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Univariate time series model based on given autoregressive and moving
 * average coefficients.
 *
 */
public class ARMAModel extends ARModel {

	private double[] maCoefficients;
	private double[] initialErrors;
	private int maOrder;

	public ARMAModel(String varname, double[] arCoefficients, double[] maCoefficients,
			UnivariateDistribution[] dist) {
		super(varname, arCoefficients, dist);
		this.maCoefficients = maCoefficients;
		maOrder = this.maCoefficients.length;
		initialErrors = new double[maOrder];

		// Error slots follow the value slots, e.g. order 2 and maOrder 2 give "error" at index 2
		// and "error:1" at index 3.
		stateVariables.put("error", order);
		for (int i = 1; i < maOrder; i++) {
			stateVariables.put("error" + ":" + i, i + order);
		}
	}

	public static ARMAModel create(String varname, double mu, double sigma, double[] arCoeff, double[] maCoeff) {
		UnivariateDistribution[] distributions = new UnivariateDistribution[1];
		distributions[0] = UnivariateNormal.create(mu, sigma);
		return new ARMAModel(varname, arCoeff, maCoeff, distributions);
	}

	/**
	 * The array replaces the default zeros and should have length maOrder to keep the state layout
	 * intact.
	 */
	public ARMAModel setInitialError(double[] init) {
		this.initialErrors = init;
		return this;
	}

	/**
	 * @return the initial state, or the state of the stochastic process after the required "warm-up" stages.
	 */
	@Override
	public State getInitialState() {
		// Concatenates lagged values and errors in the state layout, so initialValues must have
		// length order and initialErrors length maOrder; unset lagged values start at zero.
		if (initialValues == null)
			initialValues = new double[order];
		double[] initial = ArrayUtils.addAll(initialValues, initialErrors);
		State state = new TimeSeriesState(this, stateVariables, initial, initialStage);
		for (int i = 0; i < warmUp; i++) {
			state = state.nextState();
		}
		return state;
	}

	@Override
	final TimeSeriesState advance(TimeSeriesState state, double constant) {
		int stage = state.getStage();
		double[] values = state.getValues();
		double[] nextValues = new double[order + maOrder];

		// Shift lagged values and errors
		for (int i = 1; i < order; i++) {
			nextValues[i] = values[i - 1];
		}
		// Starts at order + 1 because slot order receives the fresh shock below rather than a
		// shifted one.
		for (int i = order + 1; i < order + maOrder; i++) {
			nextValues[i] = values[i - 1];
		}

		int attempts = 0;
		boolean retry;
		do {
			retry = false;
			attempts += 1;
			if (attempts % 10000 == 0) {
				logger.warning(String.format("An element of the random vector is still negative after %d iterations. ",
						attempts));
			}

			// Autoregression
			nextValues[0] = constant;
			// The shock used for this step becomes the newest error, so a redraw below also
			// updates it on the next pass.
			nextValues[order] = constant;
			for (int lag = 0; lag < order; lag++) {
				nextValues[0] += arCoefficients[lag] * values[lag];
			}

			// Moving average
			for (int lag = 0; lag < maOrder; lag++) {
				// Uses the previous step's errors, e.g. AR {0.75, -0.4} and MA {0.7} give c +
				// 0.75*v0 - 0.4*v1 + 0.7*e0.
				nextValues[0] += maCoefficients[lag] * values[lag + order];
			}

			// Redraws until the value lies within the bounds, with no cap on attempts.
			if (truncated && (nextValues[0] < lowerBound || nextValues[0] > upperBound)) {
				retry = true;
				constant = distributions[(stage + 1) % distributions.length].getRandomNumber(randomGenerator);
			}
		} while (retry);

		return new TimeSeriesState(this, stateVariables, nextValues, stage + 1);
	}

	/**
	 * Prints 100 values of an ARMA(2,1) series after 20 warm-up stages.
	 */
	public static void main(String... args) {
		ARModel model = ARMAModel.create("sun", 0, Math.sqrt(0.1), new double[]{ 0.75, -0.4 }, new double[]{ 0.7 })
				.warmUpPhase(20);
		State state = model.getInitialState();
		for (int i = 0; i < 100; i++) {
			System.out.println(state.getValue("sun") + "\t");
			state = state.nextState();
		}
	}
}
