/*
 * Exercises lattice building end to end. Lattices are built either from a simulated three-variable
 * GBM or from data series. They are then checked for consistent probabilities, for surviving a CSV
 * round trip, for forecasts and for seeded repeatability. Further tests cover the data-driven
 * options: transition frequency, periodicity and skipping. Most builds use a single thread, and
 * files go into a JUnit temporary folder. Nodes of two lattices are compared only after sorting by
 * index, so nothing depends on the order getNodes returns.
 */
package com.lanvorio.quasar.stochastic.lattice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvorio.quasar.stochastic.distribution.univariate.UnivariateNormal;
import com.lanvorio.quasar.stochastic.process.State;
import com.lanvorio.quasar.stochastic.process.TimeSeriesRegression;
import com.lanvorio.quasar.stochastic.process.multivariate.MultivariateGBM;
import com.lanvorio.quasar.stochastic.process.univariate.UnivariateIndependent;
import com.lanvorio.quasar.tools.math.DISTANCE;
import com.lanvorio.quasar.tools.math.Matrix;

import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LatticeTest {

	/**
	 * The rule makes a fresh directory before each test and deletes it afterwards, so CSV prefixes
	 * under it never meet files from another test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Three demands start at 10 with a zero third argument and 0.2 as the fourth. In the
	 * correlation matrix, demand0 correlates 0.3 with demand1 and 0.7 with demand2, while demand1
	 * and demand2 are uncorrelated. The zero drift is why the log-return test expects a mean of 0.
	 */
	private static MultivariateGBM gbm() {
		double[][] correlation = { { 1, 0.3, 0.7 }, { 0.3, 1, 0 }, { 0.7, 0, 1 } };
		return MultivariateGBM.create(new String[] { "demand0", "demand1", "demand2" }, new double[] { 10, 10, 10 },
				new double[3], new double[] { 0.2, 0.2, 0.2 }, correlation);
	}

	/**
	 * Sorting by index lines up the nodes of an original and a read lattice position by position;
	 * the comparison loops rely on both lists being ordered this way.
	 */
	private static List<Node> sorted(SparseLattice lattice, int t) {
		return lattice.getNodes(t).stream().sorted(Comparator.comparingInt(Node::getIndex)).collect(Collectors.toList());
	}

	/** Each stage's probabilities and each node's transition probabilities sum to 1. */
	private static void assertProbabilities(SparseLattice lattice) {
		// Two invariants are checked per stage, each within 1e-9. First, the unconditional
		// probabilities over the stage add to 1. Second, for every non-leaf node, all successors
		// lie in the next stage and their transition probabilities add to 1. Leaves are skipped
		// because they have no successors to sum.
		for (int t = 0; t < lattice.getNumStages(); t++) {
			double stage = 0;
			for (Node node : lattice.getNodes(t)) {
				stage += node.getUnconditionalProbability();
				if (!node.isLeafNode()) {
					double sum = 0;
					for (Node successor : node.getSuccessors()) {
						assertEquals(t + 1, successor.getStage());
						sum += node.getTransitionProbability(successor);
					}
					assertEquals(1, sum, 1e-9);
				}
			}
			assertEquals(1, stage, 1e-9);
		}
	}

	/**
	 * As in tests.process.Futures, test.*.LatticeTest and tests.process.LatticeTest: a GBM lattice by conditional
	 * k-means, stored to CSV and read back as the same lattice.
	 */
	@Test
	public void gbmLatticeCsvRoundTrip() {
		// Six stages, with only demand0 and demand1 as Markovian state variables. The average is
		// about 5 nodes, growing by the square-root rule. Reduction is by conditional k-means with
		// mean matching, on one worker thread.
		SparseLattice lattice = LatticeBuilder.createLatticeFromSimulation(gbm(), 6)
				.markovianStateVariables("demand0", "demand1")
				.avgNumNodes(5, GROWTHRATE.SQUARE_ROOT)
				.scenarioReductionMethod(SCENRED.CONDITIONAL_KMEANS)
				.matchMeans()
				.numberOfThreads(1)
				.build();
		assertProbabilities(lattice);
		// storeCSV takes a path prefix rather than a file name; createLatticeFromCSV is given the
		// same prefix to find the stored files.
		String prefix = folder.getRoot().getPath() + "/latticetest";
		lattice.storeCSV(prefix);
		// The read uses squared distance and a fixed Random(1). The checks below look only at
		// stages, node counts, values and probabilities.
		SparseLattice read = LatticeBuilder.createLatticeFromCSV(prefix, DISTANCE.SQUARED, new Random(1));

		assertEquals(lattice.getNumStages(), read.getNumStages());
		assertEquals(lattice.getNumNodes(), read.getNumNodes());
		// Stage by stage, each read node must match its counterpart in index, values and
		// unconditional probability to 1e-12. Before the final stage, its transition probability
		// to every next-stage node, successor or not, must match as well.
		for (int t = 0; t < lattice.getNumStages(); t++) {
			List<Node> a = sorted(lattice, t), b = sorted(read, t);
			assertEquals(a.size(), b.size());
			for (int i = 0; i < a.size(); i++) {
				assertEquals(a.get(i).getIndex(), b.get(i).getIndex());
				assertArrayEquals(a.get(i).getValues(), b.get(i).getValues(), 1e-12);
				assertEquals(a.get(i).getUnconditionalProbability(), b.get(i).getUnconditionalProbability(), 1e-12);
				if (t + 1 < lattice.getNumStages()) {
					// Both next-stage lists are sorted the same way, so index j names the
					// corresponding node in each lattice.
					List<Node> next = sorted(lattice, t + 1), readNext = sorted(read, t + 1);
					for (int j = 0; j < next.size(); j++)
						assertEquals(a.get(i).getTransitionProbability(next.get(j)),
								b.get(i).getTransitionProbability(readNext.get(j)), 1e-12);
				}
			}
		}
		// The read lattice must also keep the probability invariants on its own, not only agree
		// number by number with the original.
		assertProbabilities(read);
	}

	/** A read lattice forecasts by its own transitions: one stage ahead is the successors' mean. */
	@Test
	public void expectedStateIsTheTransitionWeightedMean() {
		// Four stages with about four nodes per stage and default reduction. The lattice is stored
		// and read back, so the forecast comes from the read lattice's transitions.
		SparseLattice lattice = LatticeBuilder.createLatticeFromSimulation(gbm(), 4).avgNumNodes(4).numberOfThreads(1).build();
		String prefix = folder.getRoot().getPath() + "/forecast";
		lattice.storeCSV(prefix);
		SparseLattice read = LatticeBuilder.createLatticeFromCSV(prefix, DISTANCE.SQUARED, new Random(1));
		// The expected one-step mean is built by hand: each successor's three values are weighted
		// by the root's transition probability to it and summed.
		Node root = read.getRootNode();
		double[] mean = new double[3];
		for (Node successor : root.getSuccessors())
			for (int i = 0; i < 3; i++)
				mean[i] += root.getTransitionProbability(successor) * successor.getValues()[i];
		// getExpectedState(1) must give this vector within 1e-9, and the lookup by name must
		// return component 1, tying each name to its position in the value array.
		State expected = root.getExpectedState(1);
		assertArrayEquals(mean, expected.getValues(), 1e-9);
		assertEquals(mean[1], expected.getValue("demand1"), 1e-9);
	}

	/** The GBM steps in log space by a normal with the drift as mean (no growth at zero drift). */
	@Test
	public void gbmLogReturnsHaveTheDriftAsMean() {
		// Draws 4000 one-step transitions from the initial state. Since demand0 starts at 10,
		// log(value / 10) is the log return. With zero drift, the average must lie within 0.02 of
		// 0.
		MultivariateGBM process = gbm();
		State initial = process.getInitialState();
		double sum = 0;
		int n = 4000;
		for (int i = 0; i < n; i++)
			sum += Math.log(initial.nextState().getValue("demand0") / 10);
		assertEquals(0, sum / n, 0.02);
	}

	/** As in tests.process.EPEXModel: a weekly data-driven lattice on regression residuals. */
	@Test
	public void dataDrivenLatticeOnRegressionResiduals() {
		// Two autoregressive series with coefficients 0.7 and 0.5 and unit Gaussian noise. They
		// dip by 5 and 3 on steps where t % 7 is 5 or 6, and seed 2 makes the data repeat. Index 0
		// stays at 0 as the start value.
		Random random = new Random(2);
		int n = 210;
		double[][] series = new double[2][n];
		for (int t = 1; t < n; t++) {
			series[0][t] = 0.7 * series[0][t - 1] + random.nextGaussian() + (t % 7 > 4 ? -5 : 0);
			series[1][t] = 0.5 * series[1][t - 1] + random.nextGaussian() + (t % 7 > 4 ? -3 : 0);
		}
		// Each series is fitted by a regression with BIC selection and a 7-step seasonal cycle,
		// and only its residuals are kept. The transpose turns the two residual rows into one row
		// per time step with two columns.
		double[][] errors = new double[2][];
		for (int i = 0; i < 2; i++)
			errors[i] = TimeSeriesRegression.create(series[i]).bic().seasonalCycles(7.0).fit().getErrors();
		double[][] data = new Matrix(errors).transpose().getData();

		// 15 stages with at most 4 nodes each, starting from the last residual row, with period 7
		// and offset 0. The checks ask for one root, 15 stages, valid probabilities and no more
		// than 4 nodes in the last stage.
		SparseLattice lattice = DataDrivenLattice.createLatticeFromData(data, new String[] { "a", "b" }, 15, 4)
				.initialState(data[data.length - 1]).periodic(7, 0).build();
		assertEquals(15, lattice.getNumStages());
		assertEquals(1, lattice.getNumRootNodes());
		assertProbabilities(lattice);
		assertTrue(lattice.getNodes(14).size() <= 4);
	}

	/** tests.process.CombinedLattice: day-by-24 hourly prices give a lattice of the asked number of stages. */
	@Test
	public void combinedPriceLatticeFromDayByHourData() {
		// 620 days of 24 hourly prices. Each price is an hourly sine shape, plus a weekly sine
		// over the days, plus unit noise, with seed 4. Only the resulting stage count, 10, is
		// checked.
		Random random = new Random(4);
		double[][] data = new double[620][24];
		String[] names = new String[24];
		for (int h = 0; h < 24; h++) {
			names[h] = "H" + (h + 1);
			for (int d = 0; d < data.length; d++)
				data[d][h] = 40 + 10 * Math.sin(h / 4.0) + 5 * Math.sin(2 * Math.PI * d / 7) + random.nextGaussian();
		}
		assertEquals(10, tests.process.CombinedLattice.makePriceLattice(0, 0, 10, 5, data, names, null).getNumStages());
	}

	/** A lattice built twice with one seed (one thread) holds the same scenarios. */
	@Test
	public void seedRepeatsTheLattice() {
		// Each run builds a new process and a new lattice with seed 7 on one thread. The last
		// stage's demand values are then sorted, so node order cannot break the exact comparison
		// at tolerance 0.
		double[][] values = new double[2][];
		for (int run = 0; run < 2; run++) {
			UnivariateIndependent demand = UnivariateIndependent.createStationary("demand", UnivariateNormal.create(20, 5));
			SparseLattice lattice = LatticeBuilder.createLatticeFromSimulation(demand, 3, 5).numberOfThreads(1).setSeed(7).build();
			values[run] = lattice.getNodes(2).stream().mapToDouble(n -> n.getValue("demand")).sorted().toArray();
		}
		assertArrayEquals(values[0], values[1], 0);
	}

	/** A matching LP without an optimal solution leaves those means unmatched; the build still returns. */
	@Test(timeout = 20000)
	public void failedMatchingLpDoesNotBlockTheBuild() {
		// A mean of 1e100 against a spread of 1 is what leaves the marginal matching LP without an
		// optimal solution. The 20-second timeout turns a hang into a failure, and the build only
		// has to return its 3 stages.
		UnivariateIndependent demand = UnivariateIndependent.createStationary("demand", UnivariateNormal.create(1e100, 1));
		SparseLattice lattice = LatticeBuilder.createLatticeFromSimulation(demand, 3, 3)
				.scenarioReductionMethod(SCENRED.MARGINAL_KMEANS).matchMeans().numberOfThreads(1).build();
		assertEquals(3, lattice.getNumStages());
	}

	/** Root probabilities and the transition root come from the observed transition probabilities, not raw counts. */
	@Test
	public void dataDrivenSteadyStateAndRootUseProbabilities() {
		// A two-regime chain, seed 3. From low it stays low with probability 0.95; from high it
		// drops to low with probability 0.4, so it stays high with 0.6. Low values sit near 0 and
		// high ones near 10, with noise of 0.1.
		Random random = new Random(3);
		double[][] data = new double[3000][1];
		boolean low = true;
		for (int t = 0; t < data.length; t++) {
			low = random.nextDouble() < (low ? 0.95 : 0.4);
			data[t][0] = (low ? 0 : 10) + 0.1 * random.nextGaussian();
		}
		SparseLattice lattice = DataDrivenLattice.createLatticeFromData(data, new String[] { "x" }, 3, 2).build();
		// Roots below 5 belong to the low regime. The stationary split solves pi_low * 0.05 =
		// pi_high * 0.4, so pi_low = 8 * pi_high, giving 8/9 and 1/9, checked within 0.03.
		for (Node root : lattice.getNodes(0))
			assertEquals(root.getValue("x") < 5 ? 8.0 / 9 : 1.0 / 9, root.getUnconditionalProbability(), 0.03);

		// Two lattice stages per data step: the square root of P = (0.95 0.05; 0.4 0.6) stays high with 0.770.
		lattice = DataDrivenLattice.createLatticeFromData(data, new String[] { "x" }, 3, 2).increaseTransitionFrequency(2).build();
		// Only high-to-high transitions are checked. P has eigenvalues 1 and 0.55, so the
		// high-to-high entry of its square root is 1/9 + sqrt(0.55) * 8/9 = 0.111 + 0.659 ≈ 0.770.
		for (Node root : lattice.getNodes(0))
			for (Node next : root.getSuccessors())
				if (root.getValue("x") > 5 && next.getValue("x") > 5)
					assertEquals(0.770, root.getTransitionProbability(next), 0.04);
	}

	/** With skip(1), stage 0 holds cycle step 1 of the data (near 10) and the data rows stay as they were. */
	@Test
	public void dataDrivenSkipStartsAtTheOffsetStep() {
		// Rows alternate between near 0 on even steps and near 10 on odd steps. Each row is
		// cloned, so the last check can show the builder left the caller's rows unchanged.
		Random random = new Random(3);
		double[][] data = new double[400][1], copy = new double[400][];
		for (int t = 0; t < data.length; t++) {
			data[t][0] = (t % 2 == 0 ? 0 : 10) + random.nextGaussian();
			copy[t] = data[t].clone();
		}
		// With period 2 and skip(1), stage 0 starts at an odd step (near 10) and stage 1 at an
		// even one (near 0), so the threshold 5 tells them apart.
		SparseLattice lattice = DataDrivenLattice.createLatticeFromData(data, new String[] { "x" }, 3, 2)
				.periodic(2, 0).skip(1).build();
		for (Node node : lattice.getNodes(0))
			assertTrue(node.getValue("x") > 5);
		for (Node node : lattice.getNodes(1))
			assertTrue(node.getValue("x") < 5);
		// A deep array comparison: every row must equal its clone exactly, so no shifting or
		// scaling happened in place.
		assertArrayEquals(copy, data);
	}
}
