/*
 * Turns a 24-column hourly price history into a lattice. Each hour's series is fitted twice: first
 * with a weekly cycle and a local trend, then the resulting trend with a yearly cycle. The trend
 * residuals drive a weekly-periodic data-driven lattice, to which the weekly season and the trend
 * forecast for the chosen stages are added.
 */
package tests.process;

import com.lanvorio.quasar.stochastic.distribution.multivariate.MultivariateDistribution;
import com.lanvorio.quasar.stochastic.distribution.multivariate.MultivariateEmpirical;
import com.lanvorio.quasar.stochastic.lattice.DataDrivenLattice;
import com.lanvorio.quasar.stochastic.lattice.Lattice;
import com.lanvorio.quasar.stochastic.lattice.SparseLattice;
import com.lanvorio.quasar.stochastic.process.TimeSeriesRegression;
import com.lanvorio.quasar.stochastic.process.TimeSeriesRegression.Result;
import com.lanvorio.quasar.tools.math.Matrix;

import java.util.Arrays;

public class CombinedLattice {
	
	public static void main(String... args) {
				
	}
	
	public static Lattice makePriceLattice(int weekday, int yearday, int numStages, int numNodes, double[][] data, String[] names, MultivariateDistribution[] dists) {
		
		// Each row of data must hold exactly 24 columns, one per hour, and names 24 entries.
		if(data[0].length != 24 || names.length != 24)
			throw new IllegalArgumentException("There must be 24 columns vectors in the data matrix and 24 names.");
		
		double[][] errs = new double[24][];
		double[][] trnd = new double[24][];
		double[][] seas = new double[24][];
		// Transposed so that row i is the series of hour i.
		double[][] trst = new Matrix(data).transpose().getData();
		for (int i = 0; i < 24; i++) {
			Result result = TimeSeriesRegression
								.create(trst[i])
								.bic()
								.seasonalCycles(7.0)
								.localTrend(7)
								.fit();
			trnd[i] = result.getTrend();
			errs[i] = result.getErrors();
			// Keeps stages 251 to 251 + numStages - 1 of the weekly season; copyOfRange pads with
			// zeros past the array's end and throws if 251 exceeds its length.
			seas[i] = Arrays.copyOfRange(result.getSeason(), 251, numStages + 251);
		}	
			
		double[][] tres = new double[24][];
		double[][] tfor = new double[24][];
		for (int i = 0; i < 24; i++) {
			Result result = TimeSeriesRegression
								.create(trnd[i])
								.bic()
								.seasonalCycles(365.0)
								.fit();
			tres[i] = result.getErrors();
			tfor[i] = Arrays.copyOfRange(result.getForecast(616), 251, numStages + 251);
		}

		// Back to one row per time step with one column per hour, the row-per-stage layout handed
		// to the lattice.
		double[][] stst = new Matrix(errs).transpose().getData();
		 tres = new Matrix(tres).transpose().getData();
		 seas = new Matrix(seas).transpose().getData();
		 tfor = new Matrix(tfor).transpose().getData();
		// skip(251) uses the same offset 251 that sliced the season and forecast, so both line up
		// with stage 0.
		SparseLattice lattice = DataDrivenLattice
				.createLatticeFromData(tres, names, numStages, numNodes)
					.initialState(tres[tres.length - 1]).skip(251)
					.periodic(7, 0).build();

		dists = new MultivariateDistribution[7];
		for (int j = 0; j < 7; j++) {
			dists[j] = 
				MultivariateEmpirical
					.create(DataDrivenLattice.makeBin(stst, j, 7, 0));
		}
		lattice.add(seas);
		lattice.add(tfor);
		return lattice;
	}
}
