/*
 * Models daily inflows of many series with a two-factor lattice. The data are arcsinh-transformed
 * and each series is fitted with a yearly cycle. The residuals are completed and compressed by PCA
 * into two scores, which drive a 365-stage lattice mapped back onto the original series.
 * Day-of-year noise from the PCA reconstruction error, the seasonal forecast and sinh are then
 * applied in turn, and values are floored at zero.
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
import com.lanvorio.quasar.tools.math.PCA;
import com.lanvorio.quasar.tools.math.Statistics;

import java.util.Arrays;
import java.util.Random;

public class InflowDFM {
	
	public static void main(String... args) {
		
		String path = "misc/inflows_full.csv";
		String[] names = CSVReader.readHeader(path, ",");
		double[][] data = CSVReader.readMatrix(path, ",", 1);
		// Unlike a log, arcsinh is defined at zero and for negative values, and the lattice's sinh
		// call later undoes it.
		double[][] mdat = new Matrix(data).arcsinh().getData();
		mdat = new Matrix(mdat).transpose().getData();
		double[][] fors = new double[names.length][];
		double[][] errs = new double[names.length][];
		for (int i = 0; i < fors.length; i++) {
			Result regr = TimeSeriesRegression
					.create(mdat[i])
					.seasonalCycles(365.25)
					.bic()
					.fit();
			errs[i] = regr.getErrors();
			Statistics stats = new Statistics();
			for (int j = 0; j < errs[i].length; j++) {
				stats.add(errs[i][j]);
			}
			fors[i] = Arrays.copyOfRange(regr.getForecast(365), 0, 365);
		}	
		double[][] errsT = new Matrix(errs).transpose().getData();
		double[][] fortT = new Matrix(fors).transpose().getData();
		
		double[][] cmp = PCA.completeMissingValues(errsT, 2, 10);
		Matrix comp = new Matrix(cmp);
		PCA pca = new PCA(comp, 2);
		System.out.println(Arrays.toString(pca.getExplainedVarianceRatio()));
		Matrix scor = pca.transform(new Matrix(cmp));
		double[][] rsc = scor.getData();
		Matrix redc = pca.inverseTransform(new Matrix(rsc));
		// rsd holds reconstruction minus completed data for each day and series, the part the two
		// components miss.
		redc = redc.subtract(new Matrix(cmp));
		double[][] rsd = redc.getData();

		SparseLattice lattice = DataDrivenLattice
								.createLatticeFromData(rsc, new String[2], 365, 10)
								.initialState(rsd[0]).skip(0).transformStates(pca.getV().getData(), names).build();
		MultivariateDistribution[] dists = new MultivariateDistribution[365];
		Random rand = new Random();
		for (int i = 0; i < 365; i++) {
			
			dists[i] = MultivariateEmpirical
					.create(DataDrivenLattice.makeBin(rsd, i, 365, 15));
		}

		for (int j = 0; j < 365; j++) {
			for (Node node : lattice.getNodes(j)) {
				double[] vals = node.getValues();
				// Each node gets its own draw from the distribution for its day, added element by
				// element.
				double[] rand2 = dists[j % 365].getRandomNumber(rand);
				for (int i = 0; i < vals.length; i++) {
					vals[i] += rand2[i];
				}
			}
		}
		lattice.add(fortT);
		lattice.sinh();
		for (int j = 0; j < 365; j++) {
			for (Node node : lattice.getNodes(j)) {
				double[] vals = node.getValues();
				for (int i = 0; i < vals.length; i++) {
				// Negative values after sinh are floored, e.g. sinh(-0.5) ≈ -0.52 becomes 0.
				vals[i] = Math.max(vals[i], 0.);	
				}
			}
		}
		
		TimeSeriesSample sampleOnImportantScenario = TimeSeriesSample
				.createSampleFromSimulation(lattice, 365, 1);
			sampleOnImportantScenario.print();	
	}
	
}
