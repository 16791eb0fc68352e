/*
 * JUnit checks for building TimeSeriesSample objects from a key-value array and from a CSV file.
 * Each test creates its own arrays, and nothing is shared between the tests.
 */
package test.com.lanvorio.quasar.process;

import com.lanvorio.quasar.stochastic.process.TimeSeriesSample;

import java.io.IOException;

import org.junit.Test;

public class TimeSeriesSampleTest {

	@Test
	public void test() {
		int numSamples = 50;
		int numPeriods = 12;
		int numStates = 5;
		
		double[][][] s = new double[numSamples][numPeriods][numStates];
		String[] names = new String[numStates];
		for (int k = 0; k < numStates; k++)
			names[k] = "state__" + k;
		
		for (int i = 0; i < numSamples; i++)
			for (int j = 0; j < numPeriods; j++)
				for (int k = 0; k < numStates; k++) {
					// Each state value equals its period number, so period 0 holds 1 and period 11
					// holds 12.
					s[i][j][k] = j + 1;
				}
	}

	@Test
	public void testSingleSeries() {
		double[][][] s = new double[1][1][1];
		String[] names = new String[1];
		for (int k = 0; k < 1; k++)
			names[k] = "state__" + k;
		
		for (int i = 0; i < 1; i++)
			for (int j = 0; j < 1; j++)
				for (int k = 0; k < 1; k++) {
					s[i][j][k] = 1;
				}
		// A single sample with one period and one state, all holding 1.
		System.out.println(TimeSeriesSample.createFromKeyValueSample(s, names).getCSV());
	}
	
	@Test
	public void testFromCSV() {
		
		String filename = "misc/price_sample_13-14";
		
		TimeSeriesSample sample = null;
		try {
			sample =	TimeSeriesSample.createSampleFromCSV(filename);
		} catch (IOException e) {
			e.printStackTrace();
		}
		sample.getInitialState();
	}
}
