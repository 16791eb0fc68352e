/*
 * Prepares a three-variable GBM with zero drift, volatility 0.33, starting value 100 and identity
 * correlation. It then loads a lattice from the latticetest CSV and prints a five-stage sample.
 */
package tests.process;

import com.lanvorio.quasar.stochastic.lattice.LatticeBuilder;
import com.lanvorio.quasar.stochastic.lattice.SparseLattice;
import com.lanvorio.quasar.stochastic.process.TimeSeriesSample;
import com.lanvorio.quasar.stochastic.process.multivariate.MultivariateGBM;
import com.lanvorio.quasar.tools.math.DISTANCE;

import java.io.IOException;
import java.util.Random;

/**
 * Reads a lattice from a CSV file and prints a simulated sample of it.
 */
public class LatticeTest {
	

	public static void main(String[] args) throws IOException {
		
		// specify distribution
		double mu = 0.0, sexp  = 0.33;
		int dim = 3;
		
		// specify initial state
		double[][] correls = new double[dim][dim];
		String[] names = new String[dim];
		double[] sigs = new double[dim];
		double[] means = new double[dim];
		double[] init = new double[dim];
		for (int i = 0; i < dim; i++) {
			sigs[i] = sexp;
			means[i] = mu;
			init[i] = 100.;
			names[i] = "demand" + i;
			// Only the diagonal is set, so the three variables are uncorrelated.
			correls[i][i] = 1;
		}
		MultivariateGBM ourprocess = MultivariateGBM
				.create(names, init, means, sigs, correls);
		// The fixed seed 1 makes the random choices repeat across runs.
		SparseLattice matrix = LatticeBuilder.createLatticeFromCSV("latticetest", DISTANCE.SQUARED, new Random(1));
		TimeSeriesSample samples = TimeSeriesSample.createSampleFromSimulation(matrix, 5, 1);
		System.out.println(samples.getCSV());
	}
}
