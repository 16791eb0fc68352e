/*
 * Simulates a stationary process in which demand and price are each drawn independently from a
 * one-point empirical distribution at (20, 20), then prints the demand column as CSV.
 */
package tests.process;

import com.lanvorio.quasar.model.DecisionProblem;
import com.lanvorio.quasar.stochastic.distribution.multivariate.MultivariateEmpirical;
import com.lanvorio.quasar.stochastic.process.TimeSeriesSample;
import com.lanvorio.quasar.stochastic.process.multivariate.MultivariateIndependent;

public class Independent {
	
	public static void main(String[] args) {
		
		DecisionProblem dp = new DecisionProblem("Newsvendor");
		// The single row supplies one value per named variable, in name order.
		MultivariateEmpirical emp = MultivariateEmpirical.create(new double[][] {{20, 20}});
		MultivariateIndependent ind = MultivariateIndependent.createStationary(new String[] {"demand", "price"} ,emp)
				.truncate();
		TimeSeriesSample samp = TimeSeriesSample.createSampleFromSimulation(ind, 10, 10);
		System.out.println(samp.getStateVariablesCSV("demand"));
	}
	
}
