/*
 * Solves a two-stage newsvendor problem. Up to 100 units are bought at stage 0 for 0.2 each, and
 * at stage 1 sales earning 1 each are capped by both the purchase and a demand drawn from a
 * truncated normal with parameters 20 and 5. For example, buying 20 and selling 20 earns 20 − 4 =
 * 16. The policy is simulated single-threaded on a separately built copy of the same demand
 * process.
 */
package tests.inventory;

import com.lanvorio.quasar.model.DecisionProblem;
import com.lanvorio.quasar.model.DecisionVariable;
import com.lanvorio.quasar.optimizer.DynamicOptimizer;
import com.lanvorio.quasar.optimizer.DynamicOptimizerBuilder;
import com.lanvorio.quasar.optimizer.LINEARSOLVER;
import com.lanvorio.quasar.stochastic.distribution.univariate.UnivariateNormal;
import com.lanvorio.quasar.stochastic.process.univariate.UnivariateIndependent;

public class Newsvendor {
	public static void main(String[] args) {
		DecisionProblem p = new DecisionProblem("Newsvendor");
		UnivariateNormal dist = UnivariateNormal.create(20, 5);
		UnivariateIndependent dyn = UnivariateIndependent.createStationary("demand", dist).truncate();
		DecisionVariable buy = p.addVariable(0, "buy").ub(100).obj(-0.2);
		DecisionVariable sell = p.addVariable(1, "sell").obj(1);
		p.addConstraint(sell.leq().add(buy));
		// "demand" refers to the process created above by that name.
		p.addConstraint(sell.leq().add("demand"));
		System.out.println(p.toString());
		DynamicOptimizer o = DynamicOptimizerBuilder.create(p, dyn, 50).linearSolver(LINEARSOLVER.SULUM, "").build();
		o.solve();
		UnivariateIndependent dyn2 = UnivariateIndependent.createStationary("demand", dist).truncate();
		o.getPolicy().numberOfThreads(1).markovProcess(dyn2).simulate(25);
	}
}
