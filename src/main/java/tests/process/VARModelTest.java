/*
 * Reads variable names and a data matrix from one CSV file and configures a VARModelBuilder with
 * seasonal cycles, dependencies and a trend. It then simulates the built model into a
 * TimeSeriesSample, called with 365 and 1, and prints it as CSV.
 */
package tests.process;

import com.lanvorio.quasar.stochastic.process.TimeSeriesSample;
import com.lanvorio.quasar.stochastic.process.multivariate.VARModel;
import com.lanvorio.quasar.stochastic.process.multivariate.VARModelBuilder;
import com.lanvorio.quasar.tools.io.CSVReader;

public class VARModelTest {

	public static void main(String...args){

		String filename = "misc/preismodell-2010-2012.csv";


		String[] variables = CSVReader.readHeader("misc/preismodell-2010-2012.csv",",");
		int[][] dep = new int[variables.length][variables.length];
		// Rows 0 to 23 get 1 in every column from 24 up, and all other entries stay 0. The header
		// must hold at least 24 names for the row index to stay in range.
		for(int i=0; i<24; i++){
			for(int j=24; j<variables.length; j++){
				dep[i][j] = 1;
			}
		}

		// The builder gets cycle 7 for columns 0 to 23 and cycle 365 for columns 24 to 27. It then
		// takes the whole dep matrix, followed by single dependency entries among columns 24 to
		// 27.
		TimeSeriesSample sample = TimeSeriesSample.createSampleFromSimulation(
				VARModelBuilder.createFromData(variables,CSVReader.readMatrix(filename, ",", 1))
				.seasonalCycle(7,0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23)
				.seasonalCycle(365,24,25,26,27)
				.setDependency(dep)
				.setDependency(24,24,1)
				.setDependency(25,25,1)
				.setDependency(25,24,1)
				.setDependency(25,27,1)
				.setDependency(26,26,1)
				.setDependency(27,27,1)
				.setDependency(27,24,1)

				.linearTrend(24,25)
				.build(),
				365,1);
		System.out.println(sample.getCSV());

	}
}
