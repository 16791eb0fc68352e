package com.lanvorio.quasar.optimizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanvorio.quasar.stochastic.lattice.Lattice;
import com.lanvorio.quasar.stochastic.lattice.LatticeBuilder;
import com.lanvorio.quasar.tools.io.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The SULUM path's programs: SulumLPSolver in StageSubproblem and StaticOptimizer, on the stand-in library.
 * Wrong duals keep the optimizer from converging, hence the iteration limits and timeouts.
 */
public class SulumProgramsTest {

	interface Program {
		void run() throws Exception;
	}

	/** Runs a program's main with an empty standard input and returns what it logged. */
	private static List<String> run(Program program) throws Exception {
		// The handler's anonymous class adds to this list, so it must be final. publish is
		// synchronized because an ArrayList must not take adds from several threads at once.
		final List<String> log = new ArrayList<String>();
		Handler handler = new Handler() {
			@Override
			public synchronized void publish(LogRecord record) {
				log.add(record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		};
		// An empty standard input makes any read by the program hit end of stream at once, so the
		// test never waits on the console.
		InputStream in = System.in;
		System.setIn(new ByteArrayInputStream(new byte[0]));
		Log.getLogger().addHandler(handler);
		try {
			program.run();
		} finally {
			Log.getLogger().removeHandler(handler);
			System.setIn(in);
		}
		return log;
	}

	/** The last number of the log that follows the pattern's text. */
	private static double last(List<String> log, String pattern) {
		// NaN means no message matched. A later match overrides an earlier one, so the last match
		// wins.
		double value = Double.NaN;
		for (String message : log) {
			// The captured number takes an optional minus, digits and dots but no exponent. For
			// example, "Mean 12.5" yields 12.5.
			Matcher m = Pattern.compile(pattern + "(-?[0-9.]+)").matcher(message);
			if (m.find())
				value = Double.parseDouble(m.group(1));
		}
		return value;
	}

	/** The dynamic optimizer converged, and its simulated policy earns about its expected reward. */
	private static void assertConvergedPolicy(List<String> log) {
		assertTrue(log.contains("DynamicOptimizer: Convergence successful."));
		// The expected reward is the last message made of a tab, an integer, a tab and then the
		// value.
		double expected = last(log, "^\\t\\s*\\d+\\t\\s*");
		// The tolerance is 10% of the expected reward. For example, an expected 500 accepts a mean
		// from 450 to 550.
		assertEquals(expected, last(log, "DynamicPolicy: Total reward stats:\\s+Mean\\s+"), 0.1 * expected);
	}

	/** test.com.lanvorio.quasar.optimizer.InventoryTest: the static part, then the dynamic part converges. */
	@Test(timeout = 60000)
	public void inventoryTestRunsToItsEnd() throws Exception {
		// This calls the test method of that class directly, not through a JUnit runner.
		assertTrue(run(() -> new test.com.lanvorio.quasar.optimizer.InventoryTest().test())
				.contains("DynamicOptimizer: Convergence successful."));
	}

	/** One problem on one lattice, solved through SULUM and through CLP, has one optimum. */
	@Test
	public void sulumAndClpReachTheSameOptimum() {
		// Both optimizers share this one lattice, so any difference in the optimum comes from the
		// linear solver alone.
		Lattice lattice = LatticeBuilder.createLatticeFromSimulation(DynamicOptimizerTest.demand(), 2, 50).build();
		DynamicOptimizer sulum = DynamicOptimizerBuilder.createFromLattice(DynamicOptimizerTest.newsvendor(), lattice)
				.linearSolver(LINEARSOLVER.SULUM, "").exitOnEnter(false).maxIterations(200).build();
		DynamicOptimizer clp = DynamicOptimizerBuilder.createFromLattice(DynamicOptimizerTest.newsvendor(), lattice)
				.linearSolver(LINEARSOLVER.CLP, "").exitOnEnter(false).maxIterations(200).build();
		sulum.solve();
		clp.solve();
		// Both the expected reward and the first-stage decision "buy" must agree to 1e-6.
		assertEquals(clp.getExpectedReward(), sulum.getExpectedReward(), 1e-6);
		assertEquals(clp.getPolicy().getFirstStageSolution().getDecision("buy"),
				sulum.getPolicy().getFirstStageSolution().getDecision("buy"), 1e-6);
	}

	/** tests.inventory.MultiInventory (SULUM by default). */
	@Test(timeout = 120000)
	public void multiInventoryConverges() throws Exception {
		assertConvergedPolicy(run(() -> tests.inventory.MultiInventory.main(new String[0])));
	}

	/** tests.inventory.eundtError's objective holds a constant with a random part, which the model refuses. */
	@Test
	public void eundtErrorIsRefusedForItsRandomConstant() throws Exception {
		try {
			tests.inventory.eundtError.main(new String[0]);
			// fail throws an AssertionError. The catch below does not take it, so acceptance of
			// the random constant fails the test.
			fail("the objective's random constant was accepted");
		} catch (IllegalStateException exc) {
			// The actual message is the assertion text, so an IllegalStateException with another
			// message shows what was thrown.
			assertTrue(exc.getMessage(), exc.getMessage().startsWith("A random constant in the objective is not supported."));
		}
	}

	/** tests.energy.GasStorage, the dynamic run with its CSV files, then the static runs. */
	@Test(timeout = 120000)
	public void gasStorageRunsDynamicAndStatic() throws Exception {
		// The program writes these files into the working directory. They are deleted in finally,
		// even when an assertion fails.
		File[] csv = { new File("Gasspeicher_sumProfits.csv"), new File("Gasspeicher_valueAtRiskPenalty.csv") };
		try {
			List<String> log = run(() -> tests.energy.GasStorage.main(new String[0]));
			assertConvergedPolicy(log);
			for (File file : csv)
				assertEquals(1001, Files.readAllLines(file.toPath()).size());
			assertTrue(log.contains("StaticOptimizer: Computing expected value solution ..."));
			assertTrue(last(log, "ParallelPolicy: Total reward stats:\\s+Mean\\s+") > 0);
			assertTrue(log.contains("StaticOptimizer: Computing 1000 perfect foresight solutions..."));
		} finally {
			for (File file : csv)
				file.delete();
		}
	}
}
