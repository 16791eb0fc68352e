package com.lanvorio.quasar.stochastic.process.univariate;

import static org.junit.Assert.assertEquals;

import com.lanvorio.quasar.stochastic.process.State;
import com.lanvorio.quasar.stochastic.process.TimeSeriesState;

import org.junit.Test;

public class ARMAModelTest {

	/** As in ARMAModel.main: without initial values the ARMA(2,1) starts at zero and runs. */
	@Test
	public void startsWithoutInitialValues() {
		ARModel model = ARMAModel.create("sun", 0, Math.sqrt(0.1), new double[] { 0.75, -0.4 }, new double[] { 0.7 })
				.warmUpPhase(20);
		State state = model.getInitialState();
		// The state holds three values, and the model's own value is at slot 0 (checked below).
		assertEquals(3, state.getValues().length);
		for (int i = 0; i < 100; i++)
			state = state.nextState();
		assertEquals(state.getValues()[0], state.getValue("sun"), 0);
	}

	/** The expected step adds the AR terms of the lagged values and the MA term of the last error. */
	@Test
	public void expectedStepUsesArAndMaTerms() {
		ARMAModel model = ARMAModel.create("sun", 0, 1, new double[] { 0.75, -0.4 }, new double[] { 0.7 });
		// The last error is 0.5, the current value 1 and lag 1 is 2. The expected step is 0.75 * 1
		// - 0.4 * 2 + 0.7 * 0.5 = 0.3.
		model.setInitialError(new double[] { 0.5 }).initialState(1, 2);
		TimeSeriesState next = model.nextExpectedState((TimeSeriesState) model.getInitialState());
		assertEquals(0.75 * 1 - 0.4 * 2 + 0.7 * 0.5, next.getValue("sun"), 1e-12);
	}

	/** The expected step of a GBM is the lognormal mean x * exp(mu + sigma^2 / 2) (GasStorage's expected prices). */
	@Test
	public void gbmExpectedStepAddsTheExpectedRate() {
		State expected = UnivariateGBM.create("price", 28, 0.1, 0.2).getInitialState().getExpectedState(1);
		// With sigma^2 / 2 = 0.04 / 2 = 0.02, the result is 28 exp(0.12), about 31.57.
		assertEquals(28 * Math.exp(0.1 + 0.02), expected.getValue("price"), 1e-9);
	}
}
