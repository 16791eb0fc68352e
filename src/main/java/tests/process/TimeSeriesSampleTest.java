/*
 * Builds a sample from a 50×12×5 array and renders it as CSV. It then loads a second sample from a
 * CSV path and prints its initial state.
 */
package tests.process;

import com.lanvorio.quasar.stochastic.process.TimeSeriesSample;

import java.io.IOException;

public class TimeSeriesSampleTest {

	public static void main(String[] args) {
		double[][][] rawdata = new double[50][12][5];
		String[] state = new String[5];
		for(int j=0; j<5; j++){
			state[j] = "state__"+j;
		}
		for(int i=0; i<50; i++){
			for(int month=0; month<12; month++){
				for(int j=0; j<5; j++){
					// Month 0 stores 1 and month 11 stores 12, the same for all 50 entries and 5
					// states.
					rawdata[i][month][j] = month + 1;
				}
			}
		}
		TimeSeriesSample ies = TimeSeriesSample.createFromKeyValueSample(rawdata,state);
		ies.getCSV();

		TimeSeriesSample sample = null;
		try {
			sample = TimeSeriesSample.createSampleFromCSV("misc/price_sample_13-14");
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.out.println(sample.getInitialState());
	}

}
