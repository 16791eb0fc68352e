/*
 * Models a 24-stage gas storage under a geometric Brownian motion gas price, then solves it with a
 * dynamic optimizer and compares it with a static one. Each stage buys into storage at 1.01 times
 * the price and sells out of storage at 0.99 times the price, so a profit needs price movement.
 * Stage levels are chained through the lastLinesMol array. After solving, the dynamic policy is
 * simulated and written to CSV, and the static optimizer's expected-value and clairvoyant
 * solutions are computed.
 */
package tests.energy;

import com.lanvorio.quasar.model.Constraint;
import com.lanvorio.quasar.model.DecisionProblem;
import com.lanvorio.quasar.model.DecisionVariable;
import com.lanvorio.quasar.model.Expression;
import com.lanvorio.quasar.model.RandomVariable;
import com.lanvorio.quasar.optimizer.DynamicOptimizer;
import com.lanvorio.quasar.optimizer.DynamicOptimizerBuilder;
import com.lanvorio.quasar.optimizer.DynamicPolicy;
import com.lanvorio.quasar.optimizer.Policy;
import com.lanvorio.quasar.optimizer.Simulation;
import com.lanvorio.quasar.optimizer.StaticOptimizer;
import com.lanvorio.quasar.optimizer.StaticOptimizerBuilder;
import com.lanvorio.quasar.stochastic.process.univariate.UnivariateGBM;

public class GasStorage {

	public static void main(String[] args) {
		DecisionProblem p = new DecisionProblem("Gasspeicher");
		Expression obj = new Expression();
		DecisionVariable[] lastLinesMol = new DecisionVariable[24];
		for (int t = 0; t < 24; t++) {
			// Level is capped at 1 and each flow at 0.3, so filling from empty takes at least four
			// stages (0.3 × 3 = 0.9).
			DecisionVariable storage_linesmol = p.addVariable(t, "speicher").ub(1);		
			DecisionVariable gas_in = p.addVariable(t, "ein").ub(0.3);
			DecisionVariable gas_out = p.addVariable(t, "aus").ub(0.3);
			obj.add(new RandomVariable("Gaspreis").mul(0.99), gas_out).add(new RandomVariable("Gaspreis").mul(-1.01), gas_in);
			// The constraint starts as level = in − out, so stage 0 starts empty.
			Constraint con = p.addConstraint(storage_linesmol.eq().add(1, gas_in).add(-1, gas_out));
			if (t > 0) {
				// For later stages the previous level is appended to the right-hand side
				// afterwards, giving level[t] = level[t−1] + in − out; this relies on
				// lastLinesMol[t−1] having been set in the previous iteration.
				con.rhs().add(1, lastLinesMol[t - 1]);
			}
			lastLinesMol[t] = storage_linesmol;
		}
		p.maximize(obj);
		// "Gaspreis" must match the RandomVariable names in the objective, which is how the price
		// reaches each stage.
		UnivariateGBM gbm = UnivariateGBM.create("Gaspreis", 28, 0.1, 0.1);
		System.err.println(p.toString(gbm));
		DynamicOptimizer op = DynamicOptimizerBuilder.create(p, gbm, 50).build();
		op.solve();
		DynamicPolicy policy = op.getPolicy();
		Simulation sim = policy.markovProcess(gbm).simulate(1000);
		sim.storeDecisionsCSV(p.getName()+"_", "sumProfits");
		sim.storeDecisionsCSV(p.getName()+"_", "valueAtRiskPenalty");
		StaticOptimizer staticOp = StaticOptimizerBuilder.create(p, gbm).build();
		staticOp.getExpectedValueSolution();
		staticOp.getPolicy().simulate(1000);
		staticOp.getClairvoyantSolution(1000);
		Policy staticPolicy = staticOp.getPolicy();
		staticPolicy.getFirstStageSolution();
	}
}
