/*
 * Applies the same two-pass hourly decomposition, but reads each hour's column from a CSV file and
 * fixes 365 stages with 10 nodes each. Short-term errors are binned by weekday into seven
 * empirical distributions. One draw per node is added together with the season and the trend
 * forecast, and a simulated path is printed.
 */
package tests.process;

import com.lanvorio.quasar.stochastic.distribution.multivariate.MultivariateDistribution;
import com.lanvorio.quasar.stochastic.distribution.multivariate.MultivariateEmpirical;
import com.lanvorio.quasar.stochastic.lattice.DataDrivenLattice;
import com.lanvorio.quasar.stochastic.lattice.Node;
import com.lanvorio.quasar.stochastic.lattice.SparseLattice;
import com.lanvorio.quasar.stochastic.process.TimeSeriesRegression;
import com.lanvorio.quasar.stochastic.process.TimeSeriesRegression.Result;
import com.lanvorio.quasar.stochastic.process.TimeSeriesSample;
import com.lanvorio.quasar.tools.io.CSVReader;
import com.lanvorio.quasar.tools.math.Matrix;

import java.util.Arrays;
import java.util.Random;

public class EPEXModel {
	
	public static void main(String... args) {
		String epexpath = "misc/epex_prices-2014-09-09.csv";
		double[][] errs = new double[24][];
		double[][] trnd = new double[24][];
		double[][] seas = new double[24][];
		for (int i = 0; i < 24; i++) {
			Result regr = TimeSeriesRegression
								.create(CSVReader.readColumn(epexpath, ",", 1, i + 1))
								.bic()
								.seasonalCycles(7.0)
								.localTrend(7)
								.fit();
			trnd[i] = regr.getTrend();
			errs[i] = regr.getErrors();
			// Indices 251 to 615 give 365 values, one per lattice stage.
			seas[i] = Arrays.copyOfRange(regr.getSeason(), 251, 616);
		}	
			
		double[][] tres = new double[24][];
		double[][] tfor = new double[24][];
		for (int i = 0; i < 24; i++) {
			Result regr = TimeSeriesRegression
								.create(trnd[i])
								.bic()
								.seasonalCycles(365.0)
								.fit();
			tres[i] = regr.getErrors();
			tfor[i] = Arrays.copyOfRange(regr.getForecast(616), 251, 616);
		}

		double[][] stst = new Matrix(errs).transpose().getData();
		 tres = new Matrix(tres).transpose().getData();
		 seas = new Matrix(seas).transpose().getData();
		 tfor = new Matrix(tfor).transpose().getData();
		SparseLattice lattice = DataDrivenLattice
				.createLatticeFromData(tres, CSVReader.readHeader(epexpath, ",", 1, 25), 365, 10)
					.initialState(tres[tres.length - 1]).skip(251)
					.periodic(7, 0).build();

		MultivariateDistribution[] dists = new MultivariateDistribution[7];
		Random rand = new Random();
		for (int j = 0; j < 7; j++) {
			dists[j] = 
				MultivariateEmpirical
					.create(DataDrivenLattice.makeBin(stst, j, 7, 0));
		}
		
		// Sized for the 10 nodes per stage requested from the lattice builder; a stage with more
		// nodes would overrun the inner array.
		double[][][] noise = new double[365][10][];
		for (int t = 0; t < 365; t++) {
			int i = 0;
			for (Node node : lattice.getNodes(t))
				noise[t][i++] = dists[t % 7].getRandomNumber(rand);
		}
		lattice.add(noise);
		lattice.add(seas);
		lattice.add(tfor);
		TimeSeriesSample sampleOnImportantScenario = TimeSeriesSample
				.createSampleFromSimulation(lattice, 365, 1);
		sampleOnImportantScenario.print();
	}

}
