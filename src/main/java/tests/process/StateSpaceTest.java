/*
 * Builds a time-varying state-space model for 249 steps, with 3 state variables named s0 to s2 and
 * 13 observables named preis0 to preis12. Each pass of the main loop fills one step's matrices s
 * and t, start vector s0, offsets c and loadings g. The per-step arrays go to
 * StateSpaceModel.createNonstationary, and the log-transformed model is simulated into a
 * TimeSeriesSample. The sample's CSV and the series for three of the names are printed.
 */
package tests.process;

import com.lanvorio.quasar.stochastic.process.TimeSeriesSample;
import com.lanvorio.quasar.stochastic.process.multivariate.StateSpaceModel;

import java.util.ArrayList;
import java.util.List;

public class StateSpaceTest {

	public static void main(String...args){

		// f has three entries, matching the state count 3 passed below. start has 13, matching
		// future.length.
		double[] f = new double[]{4.0955, -0.0906, -0.6141};
		double[] start = new double[]{51.80,56.95,52.50,51.27,51.04,51.87,52.57,52.92,55.74,61.94,63.89,65.13,65.33};
		String[] state = new String[3];
		for(int i=0; i<3; i++){
			state[i] = "s"+i;
		}
		String[] future = new String[13];
		for(int i=0; i<13; i++){
			future[i] = "preis"+i;
		}

		List<Double> x = new ArrayList<Double>(250);
		List<Double> y = new ArrayList<Double>(250);
		List<Double> z = new ArrayList<Double>(250);

		// Each array holds one entry per step, 249 in all, the same count passed first to
		// createNonstationary.
		double[][] c = new double[249][];
		double[][][] g = new double[249][][];
		double[][][] s = new double[249][][];
		double[][][] t = new double[249][][];
		double[][] s0 = new double[249][];

		for(int i=0; i<249; i++){

			// x starts at -5.3095 and rises by 0.004*2π ≈ 0.02513 per step, so step 1 is about
			// -5.2844.
			x.add(i, -5.309500 + i*0.004*2*Math.PI);
			y.add(i, (5.5979560000000006e-05
						- 0.000635461250/Math.pow(Math.PI,3)*( -4*Math.sin(2*(Math.PI/250+x.get(i)))
								                               + 3*Math.sin(2*(2*Math.PI/250+x.get(i)))
								                               -4*Math.PI/250*Math.cos(2*(2*Math.PI/250+x.get(i)))
								                               -8*Math.PI/250
								                               +4*Math.sin(2*Math.PI/250)
								                               +Math.sin(2*x.get(i))
								                )
								                )
								                );
			z.add(i, 0.020334760*(-0.0006366197723675814*Math.cos(2*Math.PI/250+x.get(i)) + 0.5/Math.PI*(Math.sin(2*Math.PI/250+x.get(i)) - Math.sin(x.get(i)) )));


			// s[i] is symmetric. Entries (0,1) and (1,0) share one expression, (1,2) and (2,1)
			// both take z(i), and (0,2) and (2,0) are zero.
			s[i] = new double[][]{
					{   y.get(i),	(1-Math.exp(-0.034921999999999995)) * 0.0787 * 0.184 * 0.1183 / 8.7305,	0},
					{   (1-Math.exp(-0.034921999999999995)) * 0.0787 * 0.184 * 0.1183 / 8.7305, (1-Math.exp(-0.06984399999999999))* 0.184 * 0.184  /2 / 8.7305,	z.get(i)},
					{   0,															z.get(i),   0.00008133904}
			};

			// t[i] is diagonal except for entry (0,2), which depends on x(i). Entry (1,1) is the
			// exponential of the same constant used in s[i].
			t[i] = new double[][]{
				 {1,	0,	-0.5/Math.PI*(Math.cos(2*Math.PI/250		+x.get(i))-Math.cos(x.get(i)))},
				 {0,	Math.exp(-0.034921999999999995),	0},
				 {0,	0,	1}
			};

			s0[i] = new double[]{0.0003624, 0, 0};
			double longTermMean = 2*Math.PI*1/250+x.get(i);
			// The loop below starts at j=1, so row 0 of c stays 0 and row 0 of g stays {1,1,0}.
			c[i] = new double[future.length];
			g[i] = new double[future.length][3];
			g[i][0][0] = 1;
			g[i][0][1] = 1;
			for(int j=1; j<=future.length-1; j++){
				// For example, i=0, j=1 gives 0.016, while i=5, j=1 gives 4*0.004-1*0.004 = 0.012.
				// The offset grows with i%4 and resets at each multiple of 4.
				double tau = 4*(j)*0.004-(i%4)*0.004;
				// seasonal part of the integrated variance up to maturity tau
				double seasonalVariance = tau*0.013994890000000001
						- 2.0494600385338993e-05*( -4*Math.sin(2*(Math.PI*tau+longTermMean))
								                               + 3*Math.sin(2*(2*Math.PI*tau+longTermMean))
								                               - 4*Math.PI*tau*Math.cos(2*(2*Math.PI*tau+longTermMean))
								                               - 8*Math.PI*tau
								                               + 4*Math.sin(2*Math.PI*tau)
								                               + Math.sin(2*longTermMean)
								                            );
				c[i][j] = -0.05950000000000001*tau
								                            + (1-Math.exp(-8.7305*tau))*-0.0917/8.7305
								                            + 0.5*(seasonalVariance
								                            + 2*((1-Math.exp(-0.034921999999999995)) * 0.0787 * 0.184 * 0.1183 / 8.7305)
								                            + (1-Math.exp(-17.461*tau))* 0.184 * 0.184 /2/8.7305);
				g[i][j][0] = 1;
				// At tau=0 the second loading would be 1 and the third 0, because both cosines
				// then take longTermMean.
				g[i][j][1] = Math.exp(-8.7305*tau);
				g[i][j][2] = -0.5/Math.PI*(Math.cos(2*Math.PI*tau+longTermMean)-Math.cos(longTermMean));
			}
		}


	// logtransformAll is applied to the model before the simulation, which is called with 250 and
	// 10.
	TimeSeriesSample sample = TimeSeriesSample.createSampleFromSimulation(
			StateSpaceModel.createNonstationary(249,3,future.length,state,future,f,start,t,g,s0,s,c,null).logtransformAll(),250,10);

	System.out.println(sample.getCSV());
	// These calls pass "preis0", "s1" and "s2". The series for "s0" is not printed.
	System.out.println(sample.getStateVariablesCSV(future[0]));
	System.out.println(sample.getStateVariablesCSV(state[1]));
	System.out.println(sample.getStateVariablesCSV(state[2]));
}
}
