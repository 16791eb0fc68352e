/*
 * Solves a 20-stage single-product inventory problem with demand driven by a one-dimensional
 * multivariate GBM. All the loops over i and asset run once, because each array has length 1, so
 * the correlation matrix is just [[1]]. The model buys up to 50 units per stage at 3, sells at 5
 * and pays 0.5 per unit held. Each stage's inventory is carried into the next. The problem is
 * solved on a lattice simulated from the GBM and reduced by marginal k-means, then the policy is
 * simulated on 1000 paths of the same process.
 */
package tests.inventory;

import com.lanvorio.quasar.model.Constraint;
import com.lanvorio.quasar.model.DecisionProblem;
import com.lanvorio.quasar.model.DecisionVariable;
import com.lanvorio.quasar.model.Expression;
import com.lanvorio.quasar.model.RandomVariable;
import com.lanvorio.quasar.optimizer.DynamicOptimizer;
import com.lanvorio.quasar.optimizer.DynamicOptimizerBuilder;
import com.lanvorio.quasar.optimizer.DynamicPolicy;
import com.lanvorio.quasar.stochastic.lattice.LatticeBuilder;
import com.lanvorio.quasar.stochastic.lattice.SCENRED;
import com.lanvorio.quasar.stochastic.process.multivariate.MultivariateGBM;

import java.io.IOException;

public class MultiInventory {

	public static void main(String[] args) throws IOException {

		// Dynamik erzeugen
		MultivariateGBM dyn;
		double[][] corrMatrix = new double[1][1];
		String[] names = new String[1];
		double[] volatility = new double[1];
		double[] riskfreeReturn = new double[1];
		double[] initialValues = new double[1];
		for (int asset = 0; asset < 1; asset++) {
			volatility[asset] = 0.2;
			riskfreeReturn[asset] = 0.0;
			initialValues[asset] = 25;
			// The name "demand0" must equal the RandomVariable name built in the constraint loop,
			// so that sales are capped by this process.
			names[asset] = "demand" + asset;
			corrMatrix[asset][asset] = 1;
		}
		dyn = MultivariateGBM.create(names, initialValues, riskfreeReturn, volatility, corrMatrix);

		// Modell definieren
		DecisionProblem p = new DecisionProblem("inventory" + 20 + "_" + 1);
		DecisionVariable[][] order = new DecisionVariable[20][1];
		DecisionVariable[][] sell = new DecisionVariable[20][1];
		DecisionVariable[][] inventory = new DecisionVariable[20][1];
		// make decision variables
		for (int t = 0; t < 20; t++) {
			for (int i = 0; i < 1; i++) {
				order[t][i] = p.addVariable(t).ub(50);
				sell[t][i] = p.addVariable(t);
				inventory[t][i] = p.addVariable(t);
			}
		}

		Constraint rho[][] = new Constraint[20][1];
		RandomVariable[][] demand = new RandomVariable[20][1];

		Expression obj = new Expression();
		for (int t = 0; t < 20; t++) {
			for (int i = 0; i < 1; i++) {
				// Example: ordering 30 and selling 25 at t=0 leaves 5 in stock and adds −90 + 125
				// − 2.5 = 32.5.
				obj.add(-3, order[t][i]).add(5, sell[t][i]).add(-0.5, inventory[t][i]);
				demand[t][i] = new RandomVariable("demand" + i);
				if (t > 0) {
					// Inventory balance: stock[t] = stock[t−1] + order − sell; at t=0 the previous
					// stock is 0.
					rho[t][i] = p.addConstraint(inventory[t][i].mul(1).eq().add(1, inventory[t - 1][i]).add(1, order[t][i]).add(-1, sell[t][i]));
				} else {
					rho[t][i] = p.addConstraint(inventory[t][i].mul(1).eq().add(0).add(order[t][i].mul(1)).add(sell[t][i].mul(-1)));
				}
				// Sales are capped by both the demand realisation and the stock on hand after
				// ordering.
				p.addConstraint(sell[t][i].mul(1).leq().add(demand[t][i]));
				p.addConstraint(sell[t][i].mul(1).leq().add(inventory[t][i].mul(1)));
			}
		}	
		p.maximize(obj);
		// The lattice is simulated over 20 stages, matching the model horizon, before the
		// optimizer is built on it.
		DynamicOptimizer o = DynamicOptimizerBuilder.createFromLattice(p, LatticeBuilder.createLatticeFromSimulation(dyn, 20, 50).scenarioReductionMethod(SCENRED.MARGINAL_KMEANS).build()).windowSize(100).aggressiveCutRemoval(true).build();
		o.solve();
		DynamicPolicy policy = o.getPolicy();
		policy.markovProcess(dyn).simulate(1000);
	}
}
