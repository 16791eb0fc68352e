package com.lanvorio.quasar.optimizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.lanvorio.quasar.model.DecisionProblem;

import com.lanvorio.quasar.stochastic.process.univariate.UnivariateIndependent;

import java.util.List;

import org.junit.Test;

/** Static optimisation with CLP, as tests.energy.GasStorage and test.*.InventoryTest use it. */
public class StaticOptimizerTest {

	/**
	 * On the newsvendor: the expected-value solution buys the expected demand 20, each clairvoyant
	 * solution buys exactly its path's demand, and the simulated static policy buys 20 and sells
	 * min(20, demand).
	 */
	@Test
	public void expectedValueClairvoyantAndPolicy() {
		UnivariateIndependent demand = DynamicOptimizerTest.demand();
		StaticOptimizer o = StaticOptimizerBuilder.create(DynamicOptimizerTest.newsvendor(), demand)
				.linearSolver(LINEARSOLVER.CLP, "").numberOfThreads(2).build();

		Simulation ev = o.getExpectedValueSolution();
		assertEquals(20, ev.getSolution(0, 0).getDecision("buy"), 0.01);
		assertEquals(20, ev.getSolution(0, 1).getDecision("sell"), 0.01);
		// 16 = 1 * 20 - 0.2 * 20.
		assertEquals(16, ev.getTotalReward().getMean(), 0.01);

		Simulation clairvoyant = o.getClairvoyantSolution(20);
		assertEquals(20, clairvoyant.getSample().size());
		for (List<Solution> path : clairvoyant.getSample()) {
			double d = path.get(1).getStateVariable("demand");
			assertEquals(d, path.get(0).getDecision("buy"), 1e-6);
			assertEquals(d, path.get(1).getDecision("sell"), 1e-6);
			// Buying and selling exactly d earns d - 0.2 * d = 0.8 * d.
			assertEquals(0.8 * d, path.get(0).getReward() + path.get(1).getReward(), 1e-6);
		}

		Simulation policy = o.getPolicy().simulate(20);
		for (List<Solution> path : policy.getSample()) {
			assertEquals(20, path.get(0).getDecision("buy"), 0.01);
			assertEquals(Math.min(path.get(0).getDecision("buy"), path.get(1).getStateVariable("demand")),
					path.get(1).getDecision("sell"), 1e-6);
		}
	}

	/** Samples whose LP has no solution (selling 200 from at most 100 bought) end the run with the failure. */
	@Test(timeout = 30000)
	public void failingSamplesEndTheRun() {
		DecisionProblem p = DynamicOptimizerTest.newsvendor();
		// sell of at least 200 against sell at most buy and buy at most 100 leaves every sample
		// infeasible.
		p.addConstraint(p.getVariables().get(1).get("sell").geq().add(200.0));
		StaticOptimizer o = StaticOptimizerBuilder.create(p, DynamicOptimizerTest.demand())
				.linearSolver(LINEARSOLVER.CLP, "").numberOfThreads(2).build();
		try {
			o.getClairvoyantSolution(20);
			fail("getClairvoyantSolution returned although every sample is infeasible");
		} catch (IllegalStateException e) {
		}
	}
}
