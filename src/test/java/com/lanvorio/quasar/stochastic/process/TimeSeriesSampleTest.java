/*
 * Checks TimeSeriesSample built two ways: read from a CSV with one sample, stage and value per
 * line, or simulated from a process. Tests cover the sample size, the stage count, per-stage
 * expectations and the end of a path. They also check the paths per variable name and that the
 * per-stage statistics keep the paths' order.
 */
package com.lanvorio.quasar.stochastic.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanvorio.quasar.stochastic.distribution.multivariate.MultivariateEmpirical;
import com.lanvorio.quasar.stochastic.distribution.univariate.UnivariateNormal;
import com.lanvorio.quasar.stochastic.process.multivariate.MultivariateIndependent;
import com.lanvorio.quasar.stochastic.process.univariate.UnivariateIndependent;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TimeSeriesSampleTest {

	/**
	 * A fresh directory per test holds the CSV file.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** As in tests.process.TimeSeriesSampleTest: a sample read from CSV, its paths and per-stage expectations. */
	@Test
	public void sampleFromCsv() throws IOException {
		// Three samples over three stages, all starting at 10. Stage 1 averages (12 + 8 + 13) / 3
		// = 11 and stage 2 averages (11 + 9 + 16) / 3 = 12, the values the expectations must
		// match.
		File file = folder.newFile("prices.csv");
		Files.write(file.toPath(), ("sample,stage,price\n0,0,10\n0,1,12\n0,2,11\n"
				+ "1,0,10\n1,1,8\n1,2,9\n2,0,10\n2,1,13\n2,2,16\n").getBytes());
		// The reader takes the path without its .csv ending, so the suffix is stripped from the
		// created file's path.
		TimeSeriesSample sample = TimeSeriesSample.createSampleFromCSV(file.getPath().replaceAll("\\.csv$", ""));

		assertEquals(3, sample.getSampleSize());
		assertEquals(3, sample.getNumStages());
		State initial = sample.getInitialState();
		assertEquals(10, initial.getValue("price"), 0);
		assertEquals(11, initial.getExpectedState(1).getValue("price"), 1e-12);
		assertEquals(12, initial.getExpectedState(2).getValue("price"), 1e-12);
		// After two steps the path is at its last stage, so one more step returns null.
		State last = initial.nextState().nextState();
		assertNull(last.nextState());
	}

	/** As in tests.process.Independent: a stationary one-point distribution gives the same value everywhere. */
	@Test
	public void independentOnePointSample() {
		// The empirical distribution holds the single point (20, 30), so every draw is that point.
		// The check starts at stage 1, so it covers only simulated values.
		MultivariateIndependent process = MultivariateIndependent.createStationary(new String[] { "demand", "price" },
				MultivariateEmpirical.create(new double[][] { { 20, 30 } })).truncate();
		TimeSeriesSample sample = TimeSeriesSample.createSampleFromSimulation(process, 4, 3);
		for (String name : new String[] { "demand", "price" }) {
			List<List<Double>> paths = sample.getStateVariables(name);
			assertEquals(3, paths.size());
			for (List<Double> path : paths)
				for (int t = 1; t < path.size(); t++)
					assertEquals(name.equals("demand") ? 20 : 30, path.get(t), 0);
		}
	}

	/** Paths simulated on several threads: data point i of every stage's statistics is path i. */
	@Test
	public void statisticsFollowPaths() {
		// 20000 paths over 10 stages. At each stage, statistics point i must equal path i's value
		// exactly, so order is compared as well as content.
		TimeSeriesSample sample = TimeSeriesSample.createSampleFromSimulation(
				UnivariateIndependent.createStationary("x", UnivariateNormal.create(0, 1)), 10, 20000);
		List<List<Double>> paths = sample.getStateVariables("x");
		for (int t = 0; t < 10; t++) {
			int i = 0;
			for (double[] point : sample.getStats(t).getSample())
				assertEquals(paths.get(i++).get(t), point[0], 0);
		}
	}
}
