package test.com.lanvorio.quasar.process;

import com.lanvorio.quasar.stochastic.lattice.GROWTHRATE;
import com.lanvorio.quasar.stochastic.lattice.LatticeBuilder;
import com.lanvorio.quasar.stochastic.lattice.SCENRED;
import com.lanvorio.quasar.stochastic.lattice.SparseLattice;
import com.lanvorio.quasar.stochastic.process.TimeSeriesSample;
import com.lanvorio.quasar.stochastic.process.multivariate.MultivariateGBM;
import com.lanvorio.quasar.tools.math.DISTANCE;

import java.util.Random;

import org.junit.Test;

public class LatticeTest {

	@Test
	public void test() {
		// A correlated geometric brownian motion with continuous state space
		
		double[][] correlation = {{1,0.3,0.7},
								{0.3,1,0},
								{0.7,0,1}};
		String[] names = {"demand0","demand1","demand2"};
		double[] vola = {0.2,0.2,0.2};
		double[] mu = {0,0,0};
		double[] currentState = {10,10,10};
		
		MultivariateGBM gbm = MultivariateGBM.create(names, currentState, mu, vola, correlation);
		// Generate lattice from simulated scenarios
		SparseLattice scenarios = LatticeBuilder
						.createLatticeFromSimulation(gbm,12)
						.markovianStateVariables(names[0],names[1]) 
						.avgNumNodes(10,GROWTHRATE.SQUARE_ROOT) // Average number of nodes at each time step to 10
						.scenarioReductionMethod(SCENRED.CONDITIONAL_KMEANS) // Switch on conditional scenario reduction
						.numberOfThreads(1) // Generate trees on one thread
						.setSeed(191)
						.build();
		
		scenarios.storeCSV("latticetest");
		
		SparseLattice tree = LatticeBuilder
				.createLatticeFromCSV("latticetest",DISTANCE.SQUARED, new Random(1));
		
		System.out.println(TimeSeriesSample.createSampleFromSimulation(tree, 5, 1).getCSV());

	}

}
