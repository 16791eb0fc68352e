/*
 * Builds a 23-asset geometric Brownian motion from CSV correlation, volatility and forward files,
 * and reduces 500000 simulated paths to a 24-stage lattice. It then inspects the lattice's
 * expected price paths. For each non-leaf node in stages 0 to 22, it prints the expected path of
 * the first price that drops between consecutive stages. Afterwards it follows one path from the
 * initial state and prints, for Price_1, the history so far and the expected remaining path at
 * each stage.
 */
package tests.process;

import com.lanvorio.quasar.stochastic.lattice.GROWTHRATE;
import com.lanvorio.quasar.stochastic.lattice.LatticeBuilder;
import com.lanvorio.quasar.stochastic.lattice.Node;
import com.lanvorio.quasar.stochastic.lattice.SCENRED;
import com.lanvorio.quasar.stochastic.lattice.SparseLattice;
import com.lanvorio.quasar.stochastic.process.State;
import com.lanvorio.quasar.stochastic.process.multivariate.MultivariateGBM;
import com.lanvorio.quasar.tools.io.CSVReader;
import com.lanvorio.quasar.tools.io.Log;
import com.lanvorio.quasar.tools.math.Matrix;

import java.util.ArrayList;
import java.util.List;

public class Futures {
	
	public static void main(String... args) {
		
		int numAssets = 23;
		String[] names = new String[numAssets];
		for (int i = 0; i < names.length; i++) {
			names[i] = "Price_" + (i + 1);
		}
		double[][] correlation = CSVReader.readMatrix("misc/correlation.csv", ",", 1,1);
		double[][] volatility = CSVReader.readMatrix("misc/volatility.csv", ",", 1,1);
		volatility = new Matrix(volatility).transpose().getData();
		for (int i = 0; i < volatility.length; i++) {
			for (int j = 0; j < volatility[i].length; j++) {
				// Each volatility is divided by √12, e.g. 0.30 becomes about 0.0866.
				volatility[i][j] /= Math.sqrt(12.);
			}
		}
		double[][] forwards = CSVReader.readMatrix("misc/forwards.csv", ",", 1,1);
		forwards = new Matrix(forwards).transpose().getData();
		double[] init = new double[numAssets];
		for (int i = 0; i < init.length; i++) {
			// Column 0 of the first forwards row is skipped; columns 1 to 23 give the assets'
			// starting prices.
			init[i] = forwards[0][i + 1];
		}
			
		double[] drift = new double[numAssets];
		
		MultivariateGBM process = 
				MultivariateGBM.create(names, init, drift, volatility[0], correlation);
		
		Log.consoleFine();
		long start = System.nanoTime();
		SparseLattice lattice = LatticeBuilder
				.createLatticeFromSimulation(process, 24)
				.avgNumNodes(50, GROWTHRATE.SQUARE_ROOT)
				.markovianStateVariables(names)
				.sampleSize(500000)
				.scenarioReductionMethod(SCENRED.CONDITIONAL_KMEANS)
				.matchMeans()
				.build();
		lattice.useProcessExpectation(false);
		System.out.println("Seconds: " + (System.nanoTime()-start)/ 1e9d );
		System.out.println(lattice.getNumNodes());
		long cnt = 0;
		for (int i = 0; i < 23; i++) {
			for (Node node : lattice.getNodes(i)) {
				if(!node.isLeafNode()) {
					// Number of stages after this node, e.g. with 24 stages a node at stage 3 has
					// 20 expected future states.
					int len = lattice.getNumStages() - node.getStage() - 1;
					process.initialState(0, 
						node.getValues());
					process.getInitialState();
					double maxdrop = 0;
					for (int type = 1; type < 24; type++) {
						State fut = null;
						State past = node;
						// Price_type sits at index type - 1 in the value array, since the names
						// start at Price_1.
						double prev = node.getValues()[type - 1];
						for (int j = 0; j < len; j++) {
							fut  = node.getExpectedState(j+1);
							past = node.getExpectedState(j+1);
							past.getValue("Price_" + type);
							fut.getValue("Price_" + type);
							double drop = prev - fut.getValue("Price_" + type);
							prev =  fut.getValue("Price_" + type);
							if (drop > maxdrop) {
								maxdrop = drop;
							}
						}
						if(maxdrop > 0) {
							System.out.print(node.getValues()[type-1] + "\t");
							for (int j = 0; j < len; j++) {
								fut  = node.getExpectedState(j+1);
								System.out.print(fut.getValue("Price_" + type) + "\t");
							}
							System.out.println();
							break;
						}
					}
				}
			}
		}
		System.out.println(cnt);
		Log.consoleOff();
		for (int m = 0; m <= 0; m++) {
		State tmp = null;
		List<Double> pastPrices = new ArrayList<>(24);
		for (int i = 0; i < 24; i++) {
			// tmp is null only at i = 0, where the initial state is taken instead of calling
			// nextState.
			tmp = i > 0 ? tmp.nextState() : lattice.getInitialState(); 
			double mx = tmp.getValue("Price_1");
			for (Double d : pastPrices) {
				System.out.print(d + "\t");
			}
			System.out.print(mx);
			pastPrices.add(mx);
			// At stage i, the expected values for the remaining 23 - i stages follow, e.g. 23 at
			// the root.
			for (int j = 1; j < 24 - i; j++) {
				System.out.print("\t" + tmp.getExpectedState(j).getValue("Price_1"));
			}
			System.out.println();
		}
		}

	}	
}
