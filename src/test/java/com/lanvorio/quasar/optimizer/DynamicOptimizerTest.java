package com.lanvorio.quasar.optimizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanvorio.quasar.model.DecisionProblem;
import com.lanvorio.quasar.model.DecisionVariable;
import com.lanvorio.quasar.stochastic.distribution.univariate.UnivariateNormal;
import com.lanvorio.quasar.stochastic.process.univariate.ARModel;
import com.lanvorio.quasar.stochastic.process.univariate.UnivariateIndependent;

import java.util.List;

import org.junit.Test;

/** The dynamic runs on the CLP path (OR-tools), each with a small problem. */
public class DynamicOptimizerTest {

	/**
	 * Prefix of the message the library throws once a problem exceeds the trial limit.
	 */
	private static final String TRIAL = "The trial version of QUASAR is limited to problems with 24 stages";

	/** tests.inventory.Newsvendor's model: buy at 0.2 in stage 0, sell at 1 in stage 1, demand N(20,5). */
	static DecisionProblem newsvendor() {
		DecisionProblem p = new DecisionProblem("Newsvendor");
		// Buying costs 0.2 a unit in stage 0 and selling earns 1 a unit in stage 1.
		DecisionVariable buy = p.addVariable(0, "buy").ub(100).obj(-0.2);
		DecisionVariable sell = p.addVariable(1, "sell").obj(1);
		// With sell at most buy and at most demand, the profit is min(buy, demand) - 0.2 * buy.
		p.addConstraint(sell.leq().add(buy));
		p.addConstraint(sell.leq().add("demand"));
		return p;
	}

	static UnivariateIndependent demand() {
		return UnivariateIndependent.createStationary("demand", UnivariateNormal.create(20, 5)).truncate();
	}

	/** Critical fractile (1 - 0.2) / 1 = 0.8 of N(20,5): 20 + 5 * 0.8416 = 24.21; its expected profit is 14.60. */
	private static void assertNewsvendorOptimum(DynamicOptimizer o) {
		double buy = o.getPolicy().getFirstStageSolution().getDecision("buy");
		// Wide tolerances because a 50-node lattice only approximates the normal demand.
		assertEquals(24.21, buy, 2.0);
		assertEquals(14.60, o.getExpectedReward(), 0.7);
	}

	/** tests.inventory.Newsvendor with CLP orders near the critical-fractile quantity. */
	@Test
	public void newsvendorOrdersTheCriticalFractile() {
		// The third argument of create is the number of nodes per stage.
		DynamicOptimizer o = DynamicOptimizerBuilder.create(newsvendor(), demand(), 50).linearSolver(LINEARSOLVER.CLP, "")
				.exitOnEnter(false).build();
		o.solve();
		assertNewsvendorOptimum(o);
		// The policy sells no more than it bought and than the demand of its path.
		Simulation sim = o.getPolicy().numberOfThreads(1).markovProcess(demand()).simulate(25);
		for (List<Solution> path : sim.getSample()) {
			double sell = path.get(1).getDecision("sell");
			// 1e-6 absorbs LP round-off in the comparison.
			assertTrue(sell <= path.get(0).getDecision("buy") + 1e-6);
			assertTrue(sell <= path.get(1).getStateVariable("demand") + 1e-6);
		}
	}

	/**
	 * The builder's discount factor reaches the stage LPs: at 0.5 a sale is worth 0.5, so the order falls to
	 * the 0.6 fractile, 20 + 5 * 0.2533 = 21.27, worth 0.5 * 18.57 - 0.2 * 21.27 = 5.03.
	 */
	@Test
	public void discountFactorWeighsTheLaterStage() {
		DynamicOptimizer o = DynamicOptimizerBuilder.create(newsvendor(), demand(), 50).linearSolver(LINEARSOLVER.CLP, "")
				.discountFactor(0.5).exitOnEnter(false).maxIterations(100).build();
		o.solve();
		assertEquals(21.27, o.getPolicy().getFirstStageSolution().getDecision("buy"), 1.5);
		assertEquals(5.03, o.getExpectedReward(), 0.4);
	}

	/** The Bayesian forward pass (BayesianLatticeSolver) reaches the same optimum. */
	@Test
	public void bayesianForwardPassReachesTheNewsvendorOptimum() {
		DynamicOptimizer o = DynamicOptimizerBuilder.create(newsvendor(), demand(), 50).linearSolver(LINEARSOLVER.CLP, "")
				.samplingStrategy(FORWARDPASS.BAYESIAN).exitOnEnter(false).maxIterations(30).build();
		o.solve();
		assertNewsvendorOptimum(o);
	}

	/**
	 * tests.inventory.SimpleInventory (9 stages, AR demand, 10 nodes per stage, CLP); the simulated
	 * policy keeps production in its bounds, sells within demand and stock, and earns what the optimizer
	 * expects.
	 */
	@Test
	public void simpleInventoryPolicyKeepsItsBounds() {
		DecisionProblem p = new DecisionProblem("Production");
		p.maximize();
		ARModel arModel = ARModel.create("Demand", 25, 5, 0.5).initialState(25).truncateZero();
		DecisionVariable prodStock = null;
		for (int t = 0; t < 9; t++) {
			DecisionVariable prodAmount = p.addVariable(t, "produce").lb(10).ub(50).obj(-3);
			DecisionVariable inventory = p.addVariable(t, "stock").obj(-0.5);
			DecisionVariable sales = p.addVariable(t, "sell").obj(5);
			if (t == 0) {
				// Stage 0 starts from 20 units in stock; later stages start from the previous
				// stage's stock.
				p.addConstraint(inventory.eq().add(20.0).add(-1, sales).add(1, prodAmount));
			} else {
				p.addConstraint(inventory.eq().add(1, prodStock).add(-1, sales).add(1, prodAmount));
			}
			p.addConstraint(sales.leq().add("Demand"));
			p.addConstraint(sales.leq().add(1, inventory));
			// prodStock must be set after the constraints so the next stage's balance refers to
			// this stage's stock.
			prodStock = inventory;
		}
		DynamicOptimizer o = DynamicOptimizerBuilder.create(p, arModel, 10).linearSolver(LINEARSOLVER.CLP, "").exitOnEnter(false)
				.maxIterations(200).build();
		o.solve();
		double expected = o.getExpectedReward();
		Simulation sim = o.getPolicy().simulate(25);
		for (List<Solution> path : sim.getSample()) {
			assertEquals(9, path.size());
			// 20 matches the opening stock in the stage-0 balance.
			double stock = 20;
			for (Solution s : path) {
				double produce = s.getDecision("produce"), sell = s.getDecision("sell");
				assertTrue(produce >= 10 - 1e-6 && produce <= 50 + 1e-6);
				assertTrue(sell >= -1e-6 && sell <= s.getStateVariable("Demand") + 1e-6);
				// e.g. stock 20, produce 10 and sell 15 leave a stock of 15.
				assertEquals(stock + produce - sell, s.getDecision("stock"), 1e-6);
				stock = s.getDecision("stock");
				assertTrue(sell <= stock + 1e-6);
			}
		}
		// The simulated mean reward must lie within 5% of the optimizer's expected reward.
		assertEquals(expected, sim.getTotalReward().getMean(), 0.05 * expected);
	}

	/**
	 * A stage LP without an optimum ends the run with its failure: the stock has no upper bound, so once the
	 * first cut values each unit at 1, the stage-1 LPs that cost 0.1 a unit are unbounded (SULUM).
	 */
	@Test(timeout = 30000)
	public void failingStageLpEndsTheRun() {
		DecisionProblem p = new DecisionProblem("Unbounded");
		p.addVariable(0, "buy").ub(100).obj(-0.2);
		DecisionVariable stock = p.addVariable(1, "stock").obj(-0.1);
		DecisionVariable sell = p.addVariable(2, "sell").obj(1);
		p.addConstraint(sell.leq().add(stock));
		p.addConstraint(sell.leq().add("demand"));
		// No linearSolver is set, so the builder's default solver runs.
		DynamicOptimizer o = DynamicOptimizerBuilder.create(p, demand(), 10).exitOnEnter(false).build();
		try {
			o.solve();
			fail("solve() returned although the stage-1 LPs are unbounded");
		} catch (IllegalStateException e) {
			assertEquals("A node task failed.", e.getMessage());
		}
	}

	/** tests.energy.EnergyStorage's 100 stages are refused by the trial limit, with its message. */
	@Test
	public void energyStorageIsRefusedByTheTrialLimit() {
		try {
			// EnergyStorage builds 100 stages, well past the 24-stage limit.
			tests.energy.EnergyStorage.main(new String[0]);
			fail("EnergyStorage ran past the trial limit");
		} catch (IllegalStateException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith(TRIAL));
		}
	}

	/** The trial limit refuses a 25-stage problem in the static builder, before anything is solved. */
	@Test
	public void trialLimitRefusesTwentyFiveStages() {
		DecisionProblem p = new DecisionProblem("TwentyFive");
		// 25 stages are one more than the 24 the trial allows.
		for (int t = 0; t < 25; t++) {
			p.addVariable(t, "x").ub(1).obj(1);
		}
		try {
			// The limit is checked in create, before build is called.
			StaticOptimizerBuilder.create(p, demand());
			fail("StaticOptimizerBuilder accepted 25 stages");
		} catch (IllegalStateException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith(TRIAL));
		}
	}
}
