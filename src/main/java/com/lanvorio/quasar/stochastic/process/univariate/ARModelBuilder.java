package com.lanvorio.quasar.stochastic.process.univariate;

import com.lanvorio.quasar.stochastic.distribution.univariate.UnivariateDistribution;
import com.lanvorio.quasar.stochastic.distribution.univariate.UnivariateEmpirical;
import com.lanvorio.quasar.stochastic.distribution.univariate.UnivariateNormal;
import com.lanvorio.quasar.tools.io.Log;
import com.lanvorio.quasar.tools.math.Statistics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.stat.regression.OLSMultipleLinearRegression;

/**
 * <p>
 * 
 * Waveform builder for univariate time series models. Can be used to estimate
 * autoregressive models defined by a seasonal cycle, {@code p} number of lags
 * and {@code q} normal distributions (defining the stochastic part of the
 * model). Based on these parameters least-squares fit is used to estimate the
 * coefficients of the seasonal and of the autoregressive parts of the
 * model. Estimated waveforms can be bootstrapped as well. After construction
 * the algorithm will return a discrete time series instance.
 * </p>
 *
 */
public class ARModelBuilder {

	/**
	 * These package-private fields are filled by the anonymous subclass in createFromData. The
	 * builder keeps the caller's data array itself, so later changes to that array affect build().
	 */
	int length;
	String name;
	double[] data;
	private int seasonalCycle;

	private int blockSize;
	private boolean logged = false;

	private boolean bootstrap;
	private double[] lagCoefficients;
	private int lags;
	private double[] residuals;

	private UnivariateDistribution[] distributions;

	static final Logger LOGGER = Logger.getLogger(ARModelBuilder.class.getName());

	/**
	 * Constructor. Initiates model data from an array.
	 * 
	 * @param name
	 *            Model identifier.
	 * @param data
	 *            Array of time series values.
	 * 
	 * @return Model builder.
	 */
	public static ARModelBuilder createFromData(String name, double[] data) {
		return new ARModelBuilder() {
			{
				LOGGER.setParent(Log.getLogger());
				this.name = name;
				this.length = data.length;
				this.data = data;
			}
		};
	}

	/**
	 * Matches the mean value in a log-transformed data series.
	 * 
	 * @return Model builder.
	 */
	public ARModelBuilder logTransform() {
		logged = true;
		return this;
	}

	/**
	 * Defines the number of stages per seasonal cycle.
	 * 
	 * @param period
	 *            Number of stages per cycle.
	 * 
	 * @return Model builder.
	 */
	public ARModelBuilder seasonalCycle(int period) {
		this.seasonalCycle = period;
		return this;
	}

	/**
	 * Sets the bootstrapping option for the model builder to true. Defines the
	 * number of periods to consider on each side of the examined time during the
	 * building of seasonal cycles.
	 * 
	 * @param size
	 *            Block size
	 * 
	 * @return Model builder.
	 */
	public ARModelBuilder bootstrapErrors(int size) {
		this.bootstrap = true;
		// Integer division turns the size into periods on each side. Size 5 gives 2, so a window
		// spans 5 stages; size 4 also gives 2.
		this.blockSize = size / 2;
		return this;
	}

	/**
	 * Executes ordinary least squares estimation of coefficients and returns an ARModel instance.
	 * 
	 * @return AR model for the data series.
	 */
	public ARModel build() {

		lagCoefficients = new double[lags];
		double[] means = new double[seasonalCycle];
		distributions = new UnivariateDistribution[seasonalCycle];
		double[] lagOut = lagCoefficients;

		double[] bestCoeff = null;

		double MSE = 0;

		double RSq = 0;

		double bestAIC = Double.MAX_VALUE;

		double MAD = 0;

		int numSinCos;

		ARModelBuilder self = this;

		double[] resids;

		OLSMultipleLinearRegression obs = new OLSMultipleLinearRegression();

		// There is one residual per fitted row, and the first lags observations have no full lag
		// history.
		resids = new double[self.length - self.lags];

		double AIC;

		// GENERATE OPTIMAL AR SPECIFICATION
		for (numSinCos = 0; numSinCos <= seasonalCycle / 2; numSinCos++) {

			List<Double> features = new LinkedList<Double>();

			// GENERATE AUGMENTED MATRIX
			for (int i = lags; i < self.length; i++) {
				// Non-positive values are logged as 1, which gives 0, so the log never sees zero
				// or a negative.
				features.add(logged ? Math.log(self.data[i] > 0 ? self.data[i] : 1) : self.data[i]); // Y[i]
				features.add(1.0); // CONSTANT

				// WRITE SIN AND COS FOR K SEASONAL CYCLES
				for (int j = 0; j < numSinCos; j++) {
					features.add(Math.sin(2 * Math.PI / seasonalCycle * (j + 1) * i));
					features.add(Math.cos(2 * Math.PI / seasonalCycle * (j + 1) * i));
				}

				// WRITE LAGS
				for (int j = 1; j <= lags; j++) {
					features.add(logged ? Math.log(self.data[i - j] > 0 ? self.data[i - j] : 1) : self.data[i - j]); // LNy[i-j]
				}
			}

			// A row is Y, the constant, 2 * numSinCos harmonics and the lags; dropping Y leaves
			// the regressors. With numSinCos 1 and lags 2, a row is 6 wide and parameters is 5.
			int parameters = (features.size() / (self.length - self.lags)) - 1;

			// The constant column already supplies the intercept, so OLS must not add a second
			// one.
			obs.setNoIntercept(true);

			// CALCULATE BETA MATRIX AND AIC
			obs.newSampleData(ArrayUtils.toPrimitive(features.toArray(new Double[0])), self.length - self.lags,
					parameters);

			// AIC = n ln(RSS / n) + 2k. Here n is the full series length, although only length -
			// lags rows are fitted.
			AIC = self.length * Math.log(obs.calculateResidualSumOfSquares() / self.length) + 2 * parameters;

			if (AIC < bestAIC) {
				bestAIC = AIC;
				bestCoeff = obs.estimateRegressionParameters();
				resids = obs.estimateResiduals();

				// Calculate Modelfit diagnostic statistics
				MSE = obs.calculateResidualSumOfSquares() / (self.length - self.lags);
				RSq = obs.calculateRSquared();
				MAD = new ArrayRealVector(resids).getL1Norm() / (self.length - self.lags);
			} else {
				// After a break, numSinCos is one past the best pass. After a full loop it is
				// seasonalCycle / 2 + 1. The decrement below gives the best count in both cases.
				break;
			}
		}

		LOGGER.fine(String.format("Model summary: R2=%.2f, MSE=%.2f, MAD=%.2f, AIC=%.2f, Min.cycle=%d", RSq, MSE, MAD,
				bestAIC, numSinCos > 0 ? seasonalCycle / numSinCos : 0));
		numSinCos -= 1;

		// TRANSFER COEFFS TO MODEL OBJECT
		for (int t = 0; t < seasonalCycle; t++) {

			// The coefficient layout is constant, then harmonic pairs, then lags, in the same
			// order the rows were written above.
			int pos = 0;

			// Constant term
			means[t] = bestCoeff[pos++];

			// SEASONAL CYCLES
			for (int j = 0; j < numSinCos; j++) {
				// Evaluating at t reproduces the fitted seasonal term for any data index i with i
				// mod seasonalCycle == t.
				means[t] += bestCoeff[pos++] * Math.sin(2 * Math.PI / seasonalCycle * t * (j + 1))
						+ bestCoeff[pos++] * Math.cos(2 * Math.PI / seasonalCycle * t * (j + 1));
			}

			// The lag coefficients are the same for every stage, so each pass rewrites identical
			// values.
			for (int l = 1; l <= lags; l++) {
				lagOut[l - 1] = bestCoeff[pos++];
			}

		}

		this.residuals = resids;

		// Derive distribution moments from residuals
		Statistics stats = new Statistics();
		for (double res : residuals) {
			stats.add(res);
		}

		double sdev = stats.getStandardDeviation();

		if (bootstrap) {
			List<double[]> resampled = this.bootstrapResiduals(seasonalCycle, blockSize, this.lags, residuals);

			for (int t = 0; t < seasonalCycle; t++) {
				// Each stage gets an empirical distribution of the residuals from neighbouring
				// stages, combined with that stage's mean.
				distributions[t] = (UnivariateEmpirical.createFromNormalized(resampled.get(t), means[t], 1));
			}
		} else {
			for (int t = 0; t < seasonalCycle; t++) {
				// Without bootstrapping, only the mean varies by stage. All stages share one
				// standard deviation taken from all residuals.
				distributions[t] = (UnivariateNormal.create(means[t], sdev));
			}
		}
		ARModel model = new ARModel(name, lagCoefficients, distributions);
		if (logged) {
			model.logtransform();
		}
		return model;
	}

	private List<double[]> bootstrapResiduals(int seasonalCycle2, int blockSize2, int lagsPadded2, double[] residuals2) {

		List<List<Double>> samples = new LinkedList<List<Double>>();

		List<double[]> bootstrapped = new ArrayList<double[]>(seasonalCycle2);

		for (int t = 0; t < this.seasonalCycle; t++) {

			// INITIATE EMPTY BASIC BLOCK
			samples.add(new LinkedList<Double>());

			// WRITE DATA ACCORDING TO THE INITIAL PERIOD
			for (int i = 0; i < residuals2.length; i++) {
				// Residual i belongs to observation i + lags, so its stage is (i + lags) mod
				// seasonalCycle.
				if ((i + lagsPadded2) % this.seasonalCycle == t) {
					samples.get(t).add(residuals2[i]);
				}
			}
		}

		// Fill all slots with bootstrapped sample drawings
		for (int t = 0; t < this.seasonalCycle; t++) {

			// Initiate empty sampling block
			List<Double> samplingBlock = new LinkedList<Double>();

			// Determine lower and upper limit for cycles included in the bootstrapped
			// vector
			int lower = Math.max(t - blockSize2, 0);
			// The window is clamped to [0, seasonalCycle) and does not wrap. With a cycle of 12
			// and blockSize 2, stage 0 pools stages 0..2 and stage 5 pools stages 3..7.
			int upper = Math.min(t + blockSize2 + 1, this.seasonalCycle);

			// Fill sampling block with samples from cycles within boundaries
			for (int i = lower; i < upper; i++) {
				samplingBlock.addAll(samples.get(i < 0 ? this.seasonalCycle - 1 + i : i % this.seasonalCycle));
			}

			// Save block to list of blocks
			bootstrapped.add(ArrayUtils.toPrimitive(samplingBlock.toArray(new Double[0])));
		}
		return bootstrapped;
	}

	/**
	 * Sets the lagged dependencies to include in the AR model.
	 * 
	 * @param depth
	 *            Memory depth parameter.
	 * 
	 * @return Model builder.
	 */
	public ARModelBuilder setLags(int depth) {
		this.lags = depth;
		return this;
	}

}
