/*
 * Builds a nonstationary state-space model with three states and thirteen contracts, step by step,
 * then simulates a lattice from it. For each of 252 steps the loop fills five arrays: a state
 * covariance Theta, a transition V, a drift mu, and the loadings Psi and offsets S that map states
 * to contracts. All five are handed to StateSpaceModel, log-transformed and aggregated into 13
 * stages. The lattice built from that aggregate is sampled, and each contract's column is printed
 * as CSV.
 */
package tests.process;

import com.lanvorio.quasar.stochastic.lattice.LatticeBuilder;
import com.lanvorio.quasar.stochastic.lattice.SparseLattice;
import com.lanvorio.quasar.stochastic.process.AggregatedProcess;
import com.lanvorio.quasar.stochastic.process.TimeSeriesSample;
import com.lanvorio.quasar.stochastic.process.multivariate.StateSpaceModel;

import java.util.ArrayList;
import java.util.List;

public class AggregatedProcessTest {
	
	public static void main(String... args) {
		
		// coefficients
		double c[] = new double[] {4.0955, -0.0906, -0.6141};
		double aggrind[] = new double[] {51.8, 56.95, 52.5, 51.27, 51.04, 51.87, 52.57, 52.92, 55.74, 61.94, 63.89, 65.13, 65.33};
		int numStages = 13;
		String[] stateNames = new String[] {"s0", "s1", "s2"};
		String[] cnames = new String[] {"preis0", "preis1", "preis2", "preis3", "preis4", "preis5", "preis6", "preis7", "preis8", "preis9", "preis10", "preis11", "preis12"};
		// Each list gets exactly 252 entries, and add(k, …) appends because k always equals the
		// current size.
		List<Double> xm = new ArrayList<>(253);
		List<Double> varSeason = new ArrayList<>(253);
		List<Double> covSeason = new ArrayList<>(253);
		double [][] S = new double[252][];
		double [][][] Psi = new double[252][][];
		double [][][] Theta = new double[252][][];
		double [][][] V = new double[252][][];
		double [][] mu = new double[252][];
		// timestep
		double DeltaT =1. / 253;
		double piDt = 0.012417362267153334; // pi * DeltaT
		double twoPiDt = 0.024834724534306667; // 2 * pi * DeltaT
		for (int k = 0; k < 252; k++) {
			// The phase at step k advances by 2π/253 per step, e.g. k = 1 gives -5.3095 + 0.0248.
			xm.add(k, -5.3095 + k * DeltaT * 2.0 * Math.PI);
			// variance sinus cosinus
			varSeason.add(k, 5.5315770750988154e-05 - 0.00063546125 / Math.pow(Math.PI, 3.0) * (-4.0
					* Math.sin(2.0 * (piDt + xm.get(k)))
					+ 3.0 * Math.sin(2.0 * (twoPiDt + xm.get(k)))
					- 0.049669449068613335 * Math.cos(2.0 * (twoPiDt + xm.get(k)))
					- 0.09933889813722667 + 4.0 * Math.sin(twoPiDt)
					+ Math.sin(2.0 * xm.get(k))));
			// covariance sinus cosinus
			covSeason.add(k, 0.02033476 * (-0.0006290709213118393 * Math.cos(twoPiDt + xm.get(k))
					+ 0.15915494309189535 * (Math.sin(twoPiDt + xm.get(k)) - Math.sin(xm.get(k)))));
			// state covariance
			Theta[k] = new double[][] {
					{varSeason.get(k), (1.0 - Math.exp(-0.03450790513833992)) * 0.0787 * 0.184 * 0.1183 / 8.7305, 0.0},
					{(1.0 - Math.exp(-0.03450790513833992)) * 0.0787 * 0.184 * 0.1183 / 8.7305,
							(1.0 - Math.exp(-0.06901581027667984)) * 0.184 * 0.184 / 2.0 / 8.7305, covSeason.get(k)},
					{0.0, covSeason.get(k), 8.037454545454546e-05}};
			// state transition
			V[k] = new double[][] {
					{1.0, 0.0, -0.15915494309189535 * (Math.cos(twoPiDt + xm.get(k)) - Math.cos(xm.get(k)))},
					{0.0, Math.exp(-0.03450790513833992), 0.0},
					{0.0, 0.0, 1.0}};
			// Only the first state has a nonzero drift; the other two entries stay 0.
			mu[k] = new double[3];
			mu[k][0] = 0.00035810276679841904;
			double phase = xm.get(k) + twoPiDt;
			// Row 0 of s and psi is the spot contract: s[0] keeps its default 0, and psi[0] loads
			// states 0 and 1 with weight 1 and state 2 with weight 0.
			double[] s = new double[13];
			double[][] psi = new double[13][3];
			psi[0][0] = 1.0;
			psi[0][1] = 1.0;
			for (int j = 1; j <= 12; j++) {
				// Contract j's time to maturity in years, shifted by the step's position within a
				// block of four, e.g. k = 5, j = 1 gives (4 - 1)/253.
				double tau = j * 4 * DeltaT - k % 4 * DeltaT;
				double q = tau * 0.013994890000000001 - 2.0494600385338993e-05 * (-4.0
						* Math.sin(2.0 * (tau * Math.PI + phase))
						+ 3.0 * Math.sin(2.0 * (tau * 6.283185307179586 + phase))
						- tau * 12.566370614359172 * Math.cos(2.0 * (tau * 6.283185307179586 + phase))
						- tau * 25.132741228718345 + 4.0 * Math.sin(tau * 6.283185307179586) + Math.sin(phase * 2.0));
				s[j] = tau * -0.05950000000000001 + (1.0 - Math.exp(tau * -8.7305)) * -0.0917 / 8.7305 + 0.5 * (q
						+ 2.0 * ((1.0 - Math.exp(-0.03450790513833992)) * 0.0787 * 0.184 * 0.1183 / 8.7305)
						+ (1.0 - Math.exp(tau * -17.461)) * 0.184 * 0.184 / 2.0 / 8.7305);
				psi[j][0] = 1.0;
				// The loading on the second state decays exponentially in tau at rate 8.7305, so
				// longer maturities feel it less.
				psi[j][1] = Math.exp(tau * -8.7305);
				psi[j][2] = -0.15915494309189535 * (Math.cos(tau * 6.283185307179586 + phase) - Math.cos(phase));
			}
			Psi[k] = psi;
			S[k] = s;
		}
		// The arguments 252, 3 and 13 match the per-step array length, the state dimension and the
		// name counts. The 13 group lengths match numStages, and the twelve groups of 21 add up to
		// the 252 steps.
		AggregatedProcess ap = AggregatedProcess.createVariableLength(StateSpaceModel.createNonstationary(252, 3, 13, stateNames, cnames, c, aggrind, V, Psi, 
				mu, Theta, S, null).logtransformAll()
				,new int[] {1, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21});
		
		SparseLattice curve = LatticeBuilder
						.createLatticeFromSimulation(ap, numStages)
							.build();
			TimeSeriesSample sampleOnImportantScenario = TimeSeriesSample.createSampleFromSimulation(curve, numStages, 10);	
			System.out.println("preis0_mean\n" + sampleOnImportantScenario.getStateVariablesCSV("preis0_mean"));
			for (int i = 1; i <= 12; i++) {
				System.out.println("preis" + i + "_0\n" + sampleOnImportantScenario.getStateVariablesCSV("preis" + i + "_0"));
			}
	}

}
