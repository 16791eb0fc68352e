package com.lanvorio.quasar.stochastic.process.multivariate;

import static org.junit.Assert.assertEquals;

import com.lanvorio.quasar.stochastic.process.AggregatedProcess;
import com.lanvorio.quasar.stochastic.process.State;
import com.lanvorio.quasar.stochastic.process.TimeSeriesState;

import org.junit.Test;

public class StateSpaceModelTest {

	/**
	 * Every stage has the same parameters: state transition 0.9, observation loading 1, process
	 * noise mean 0 and variance 0.01, and observation mean log 50.
	 */
	private static StateSpaceModel model(int stages) {
		double[][][] transition = new double[stages][][];
		double[][][] observation = new double[stages][][];
		double[][] processMeans = new double[stages][];
		double[][][] processCovariances = new double[stages][][];
		double[][] observationMeans = new double[stages][];
		for (int t = 0; t < stages; t++) {
			transition[t] = new double[][] { { 0.9 } };
			observation[t] = new double[][] { { 1 } };
			processMeans[t] = new double[] { 0 };
			processCovariances[t] = new double[][] { { 0.01 } };
			// With log 50 as the mean, a log-transformed price is exp(log 50 + s) = 50 exp(s).
			observationMeans[t] = new double[] { Math.log(50) };
		}
		// No observation covariance, as StateSpaceTest and AggregatedProcessTest pass.
		return StateSpaceModel.createNonstationary(stages, 1, 1, new String[] { "s" }, new String[] { "price" },
				new double[] { 0.1 }, new double[] { 50 }, transition, observation, processMeans, processCovariances,
				observationMeans, null);
	}

	/** As in tests.process.StateSpaceTest: without observation noise, each price is exp(mean + state). */
	@Test
	public void pathWithoutObservationCovariance() {
		State state = model(10).logtransformAll().getInitialState();
		for (int t = 1; t < 10; t++) {
			state = state.nextState();
			assertEquals(50 * Math.exp(state.getValue("s")), state.getValue("price"), 1e-9);
		}
	}

	/** As in tests.process.AggregatedProcessTest: an aggregated stage holds the window mean and each value. */
	@Test
	public void aggregatedStageHoldsWindowMeanAndValues() {
		// The windows have lengths 1, 3 and 3, so stage 1 holds price_0 to price_2 and their mean.
		AggregatedProcess process = AggregatedProcess.createVariableLength(model(10).logtransformAll(), new int[] { 1, 3, 3 });
		State stage1 = process.getInitialState().nextState();
		double sum = 0;
		for (int l = 0; l < 3; l++)
			sum += stage1.getValue("price_" + l);
		assertEquals(sum / 3, stage1.getValue("price_mean"), 1e-9);
	}

	/** The expected path takes the mean noise: no draws, s follows 0.9^t and each price is exp(mean + s). */
	@Test
	public void expectedPathUsesMeanNoise() {
		State expected = model(10).logtransformAll().getInitialState().getExpectedState(3);
		assertEquals(3, ((TimeSeriesState) expected).getStage());
		// s starts at 0.1 and is multiplied by 0.9 each step: 0.1 * 0.9^3 = 0.0729, and the price
		// is 50 exp(0.0729), about 53.78.
		assertEquals(0.1 * 0.729, expected.getValue("s"), 1e-12);
		assertEquals(50 * Math.exp(0.1 * 0.729), expected.getValue("price"), 1e-9);
	}

	/** A measurement is log-transformed by its name. */
	@Test
	public void measurementLogtransformedByName() {
		State state = model(10).logtransform("price").getInitialState().nextState();
		assertEquals(50 * Math.exp(state.getValue("s")), state.getValue("price"), 1e-9);
	}

	/** A stationary model reuses its one set of parameters, so it simulates any number of steps. */
	@Test
	public void stationaryModelSimulatesManySteps() {
		// Here the observation covariance is given (0.0001), and no stage count is passed.
		State state = StateSpaceModel.createStationary(1, 1, new String[] { "s" }, new String[] { "price" },
				new double[] { 0.1 }, new double[] { 0.1 }, new double[][] { { 0.9 } }, new double[][] { { 1 } },
				new double[] { 0 }, new double[][] { { 0.01 } }, new double[] { 0 }, new double[][] { { 0.0001 } })
				.getInitialState();
		for (int t = 1; t <= 5; t++)
			state = state.nextState();
		// The stage counter must reach 5 after five steps.
		assertEquals(5, ((TimeSeriesState) state).getStage());
	}

}
