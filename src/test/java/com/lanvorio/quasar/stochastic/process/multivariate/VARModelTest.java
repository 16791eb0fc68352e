/*
 * Tests VARModel fitting and stepping, with random draws from fixed seeds. One test simulates a
 * two-variable series with known lag coefficients, writes it to a temporary CSV, fits it through
 * VARModelBuilder, and checks the estimates and the sampled paths. Hand-built models check how
 * lagged values move into "x:1" slots and where a later variable's value sits. Builders with
 * bootstrapped errors check that the long-run mean stays at the fitted level.
 */
package com.lanvorio.quasar.stochastic.process.multivariate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvorio.quasar.stochastic.distribution.multivariate.MultivariateNormal;
import com.lanvorio.quasar.stochastic.process.State;
import com.lanvorio.quasar.stochastic.process.TimeSeriesSample;
import com.lanvorio.quasar.tools.io.CSVReader;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VARModelTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** As in tests.process.VARModelTest: a VAR fitted from a CSV file, then a sampled path. */
	@Test
	public void fitFromCsvRecoversLagCoefficients() throws IOException {
		Random random = new Random(1);
		StringBuilder csv = new StringBuilder("x,y\n");
		double x = 0, y = 0;
		for (int t = 0; t < 2000; t++) {
			// nextX is computed before y is updated, so x uses the previous y, while y depends
			// only on its own lag.
			double nextX = 0.6 * x + 0.3 * y + random.nextGaussian();
			y = 0.5 * y + random.nextGaussian();
			x = nextX;
			csv.append(x).append(',').append(y).append('\n');
		}
		File file = folder.newFile("var.csv");
		Files.write(file.toPath(), csv.toString().getBytes());

		VARModel model = VARModelBuilder
				.createFromData(CSVReader.readHeader(file.getPath(), ","), CSVReader.readMatrix(file.getPath(), ",", 1))
				.setDependency(0, 0, 1).setDependency(0, 1, 1).setDependency(1, 1, 1)
				.build();
		// A tolerance of 0.05 leaves room for estimation error from 2000 noisy points.
		assertEquals(0.6, model.getCoefficients("x", "x")[0], 0.05);
		assertEquals(0.3, model.getCoefficients("x", "y")[0], 0.05);
		assertEquals(0.5, model.getCoefficients("y", "y")[0], 0.05);
		// No dependency of y on x was set, so this coefficient must be exactly zero.
		assertEquals(0.0, model.getCoefficients("y", "x")[0], 0.0);

		TimeSeriesSample sample = TimeSeriesSample.createSampleFromSimulation(model, 30, 2);
		List<List<Double>> paths = sample.getStateVariables("x");
		assertEquals(2, paths.size());
		for (List<Double> path : paths) {
			assertEquals(30, path.size());
			for (double v : path)
				assertTrue(Double.isFinite(v));
		}
	}

	/**
	 * With two lags of x in the state, y's value and coefficients are found at y's own slot; a state taken
	 * from getInitialState keeps its values when the initial state is set again (Futures).
	 */
	@Test
	public void variablesAfterALongerLagKeepTheirSlots() {
		// Indexed [variable][variable it depends on][lag]: x uses two lags of itself (0.5, 0.2), y
		// uses one lag of itself (0.9), and the cross terms are zero.
		double[][][] coefficients = { { { 0.5, 0.2 }, { 0 } }, { { 0, 0 }, { 0.9 } } };
		VARModel model = VARModel.create(new String[] { "x", "y" }, coefficients,
				MultivariateNormal.create(new double[2], null));
		// initialState(k, values) sets lag k: lag 0 gives x=1 and y=5, and lag 1 gives x=2.
		model.initialState(0, new double[] { 1, 5 }).initialState(1, new double[] { 2, 0 });

		State state = model.getInitialState();
		assertEquals(5, state.getValue("y"), 0);
		State next = state.nextState();
		assertEquals(0.5 * 1 + 0.2 * 2, next.getValue("x"), 1e-12);
		assertEquals(0.9 * 5, next.getValue("y"), 1e-12);
		assertEquals(0.9, model.getCoefficients("y", "y")[0], 0);
		// Setting lag 0 again after the state was taken must leave that state's y at 5.
		model.initialState(0, new double[] { 7, 7 });
		assertEquals(5, state.getValue("y"), 0);
	}

	/** With two lags, x:1 holds the previous value of x after each step: x(t) = 0.5 x(t-1) + 0.2 x(t-2). */
	@Test
	public void olderLagsAgeByOneStage() {
		VARModel model = VARModel.create(new String[] { "x" }, new double[][][] { { { 0.5, 0.2 } } },
				MultivariateNormal.create(new double[1], null));
		model.initialState(0, new double[] { 1 }).initialState(1, new double[] { 2 });
		State next = model.getInitialState().nextState();
		assertEquals(0.9, next.getValue("x"), 1e-12);
		// x:1 takes the previous x, which is 1.
		assertEquals(1, next.getValue("x:1"), 0);
		// The next step gives 0.5*0.9 + 0.2*1 = 0.65.
		assertEquals(0.5 * 0.9 + 0.2 * 1, next.nextState().getValue("x"), 1e-12);
	}

	/** Bootstrapped errors keep the fitted level: x = 10 + 0.5 x(t-1) + e is expected near 20, both with plain and periodic bootstrap. */
	@Test
	public void bootstrapErrorsKeepTheMean() {
		Random random = new Random(2);
		double[][] data = new double[500][1];
		for (int t = 1; t < data.length; t++)
			data[t][0] = 10 + 0.5 * data[t - 1][0] + random.nextGaussian();
		VARModelBuilder plain = VARModelBuilder.createFromData(new String[] { "x" }, data).setDependency(0, 0, 1).bootstrapErrors();
		VARModelBuilder periodic = VARModelBuilder.createFromData(new String[] { "x" }, data).setDependency(0, 0, 1)
				.seasonalCycle(7, 0).periodicBootstrap(3);
		for (VARModelBuilder builder : new VARModelBuilder[] { plain, periodic }) {
			VARModel model = builder.build().generator(new Random(1));
			// The starting value's weight shrinks by about 0.5 per stage, so forty stages ahead
			// the expectation is near 20.
			assertEquals(20, model.getInitialState().getExpectedState(40).getValue("x"), 0.5);
			double sum = 0;
			State state = model.getInitialState().getExpectedState(40);
			for (int t = 0; t < 200; t++) {
				state = state.nextState();
				sum += state.getValue("x");
			}
			assertEquals(20, sum / 200, 0.5);
		}
	}
}
