/*
 * Solves a 9-stage production and inventory problem with demand from a truncated AR model named
 * "Demand". Each stage produces between 10 and 50 units at a cost of 3, pays 0.5 per unit held and
 * earns 5 per unit sold, and its inventory carries into the next stage through prodStock. Example:
 * at t=0, producing 10 and selling 25 leaves 20 + 10 − 25 = 5. The problem is solved with at least
 * 1000 iterations, and the names of the simulated decisions are printed.
 */
package tests.inventory;

import cern.colt.Arrays;

import com.lanvorio.quasar.model.DecisionProblem;
import com.lanvorio.quasar.model.DecisionVariable;
import com.lanvorio.quasar.optimizer.DynamicOptimizer;
import com.lanvorio.quasar.optimizer.DynamicOptimizerBuilder;
import com.lanvorio.quasar.optimizer.LINEARSOLVER;
import com.lanvorio.quasar.optimizer.Simulation;
import com.lanvorio.quasar.stochastic.process.univariate.ARModel;

public class SimpleInventory {
	public static void main(String[] args) {
		DecisionProblem p = new DecisionProblem("Production");
		// The direction is set before any variables exist; the objective coefficients are then
		// attached per variable through obj().
		p.maximize();
		ARModel arModel = ARModel.create("Demand", 25, 5, 0.5).initialState(25).truncateZero();
		DecisionVariable prodStock = null;
		for (int t = 0; t < 9; t++) {
			DecisionVariable prodAmount = p.addVariable(t).lb(10).ub(50).obj(-3);
			DecisionVariable inventory = p.addVariable(t).obj(-0.5);
			DecisionVariable sales = p.addVariable(t).obj(5);
			if (t == 0) {
				p.addConstraint(inventory.eq().add(20.0).add(-1, sales).add(1, prodAmount));
			} else {
				// prodStock holds the previous stage's inventory here, since it is only assigned
				// at the end of each iteration.
				p.addConstraint(inventory.eq().add(1,prodStock).add(-1, sales).add(1, prodAmount));
			}
			p.addConstraint(sales.leq().add("Demand"));
			p.addConstraint(sales.leq().add(1, inventory));		
			prodStock = inventory;
		}
		System.out.println(p.toString());
		DynamicOptimizer o = DynamicOptimizerBuilder.create(p, arModel, 10).linearSolver(LINEARSOLVER.CLP, "").minIterations(1000).build();
		o.solve();
		Simulation sim = o.getPolicy().simulate(25);
		System.out.println(Arrays.toString(sim.getAllDecisionNames()));
	}
}
