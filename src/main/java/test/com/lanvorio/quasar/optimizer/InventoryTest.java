package test.com.lanvorio.quasar.optimizer;

import com.lanvorio.quasar.model.Constraint;
import com.lanvorio.quasar.model.DecisionProblem;
import com.lanvorio.quasar.model.DecisionVariable;
import com.lanvorio.quasar.model.ExpectedValue;
import com.lanvorio.quasar.model.Expression;
import com.lanvorio.quasar.model.RandomVariable;
import com.lanvorio.quasar.optimizer.DynamicOptimizer;
import com.lanvorio.quasar.optimizer.DynamicOptimizerBuilder;
import com.lanvorio.quasar.optimizer.Simulation;
import com.lanvorio.quasar.optimizer.StaticOptimizer;
import com.lanvorio.quasar.optimizer.StaticOptimizerBuilder;
import com.lanvorio.quasar.stochastic.lattice.LatticeBuilder;
import com.lanvorio.quasar.stochastic.lattice.SCENRED;
import com.lanvorio.quasar.stochastic.process.multivariate.MultivariateGBM;

import org.junit.Test;

public class InventoryTest {

	@Test
	public void test() {
		
		final int T = 10;
		final int numDemands = 1;
		// Define the possible states of the diffusion process
		double[][] correlation = new double[numDemands][numDemands];
		String[] names = new String[numDemands];
		double[] vola = new double[numDemands];
		double[] mu = new double[numDemands];
		double[] currentState = new double[numDemands];
		for (int i = 0; i < numDemands; ++i) {
			vola[i] = 0.2;
			mu[i] = 0;
			currentState[i] = 25;
			names[i] = "demand" + i;
			correlation[i][i] = 1;
		}

		// A correlated geometric brownian motion with continuous state space
		MultivariateGBM gbm = MultivariateGBM.create(names, currentState, mu, vola, correlation);
		
		// The problem name includes the horizon and the number of demands, and it is reused later
		// as the name for the CSV output.
		final DecisionProblem p = new DecisionProblem("inventory" + T + "_" + numDemands);
		
		// State variables
		final DecisionVariable[][] v =  new DecisionVariable[T][numDemands];
		final DecisionVariable[][] q = 	new DecisionVariable[T][numDemands];
		final DecisionVariable[][] x = 	new DecisionVariable[T][numDemands];
		for (int t = 0; t < T; t++) {
			for (int i = 0; i < numDemands; i++) {
				// Each period t gets three variables per demand stream: v, q and x.
				v[t][i] = p.addVariable(t).ub(50);  
				q[t][i] = p.addVariable(t);  
				x[t][i] = p.addVariable(t);  
			}
		}
		
		// Add constraints: E: x_t = x_{t-1} + v_t - q_t
		Constraint[][] E = new Constraint[T][numDemands];
		RandomVariable[][] d = new RandomVariable[T][numDemands];

		Expression r = new Expression();
				
		for (int t = 0; t < T; t++) {
			for (int i = 0; i < numDemands; i++) {

				// Reward: -3 v_t + 5 q_t - 0.5 x_t
				r.add(-3,v[t][i]).add(5,q[t][i]).add(-0.5,x[t][i]);
				
				// Demand random variables
				d[t][i] = new ExpectedValue("demand" + i, 4);
				
				// Constraint E(t,i) : x_{t} - x_{t-1} - v_t + q_t == 0 
				if (t > 0) // Let's not look into the past.
					E[t][i] = p.addConstraint(x[t][i].mul(1).eq().add(1, x[t - 1][i]).add(1, v[t][i]).add(-1, q[t][i]));
				else 
					E[t][i] = p.addConstraint(x[t][i].mul(1).eq().add(0).add(v[t][i].mul(1)).add(q[t][i].mul(-1)));


				// Add constraint: "sales of decision period t" <= "demand of decision period t"
				p.addConstraint(q[t][i].mul(1).leq().add(d[t][i]));

				// Sales cannot exceed the stock carried over from the previous period; in period 0
				// there is no previous stock, so sales are bound to 0.
				if (t > 0) // Let's not look into the past.
					p.addConstraint(q[t][i].mul(1).leq().add(x[t - 1][i].mul(1)));
				else
					p.addConstraint(q[t][i].mul(1).leq().add(0));
			}
		}
			p.maximize(r);

					
			// Optimizer that uses deterministic expected values of the diffusion process
			StaticOptimizer staticO = StaticOptimizerBuilder.create(p, gbm).build();
			// CLASSIC SOLUTIONS
			staticO.getExpectedValueSolution();
			// T is passed as the horizon for the clairvoyant solution.
			staticO.getClairvoyantSolution(T);
			// Simulate the static policy
			final Simulation staticSimulation = staticO.getPolicy().simulate(10);
			staticSimulation.getDecisionsCSV(p.getName());
			
			
			// Dynamic optimizer with recombining lattice
			DynamicOptimizer dynamicO = DynamicOptimizerBuilder.createFromLattice(p,
							LatticeBuilder.createLatticeFromSimulation(gbm, T, 50) // lattice generated from simulated gbm scenarios
									.scenarioReductionMethod(SCENRED.MARGINAL_KMEANS) // tell lattice to use unconditional scenario reduction
									.build())
									.discountFactor(0.95)
									.build();
			dynamicO.solve();
			// The dynamic policy is simulated against the same gbm that was used to build the
			// lattice.
			final Simulation dynamicSimulation = dynamicO.getPolicy().markovProcess(gbm).simulate(10);
			dynamicSimulation.getDecisionsCSV(p.getName());
		}

	}
