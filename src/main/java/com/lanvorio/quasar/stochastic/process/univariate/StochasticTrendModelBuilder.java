/*
 * Builds a StochasticTrendModel from a series in stages. An optional log transform comes first,
 * then a harmonic regression gives the seasonal mean and its residuals, the trend. The trend is
 * smoothed into a slow part, and lag-one regressions are fitted to both the slow part and the fast
 * remainder. Configuration methods must run before build, which rewrites the value list in place
 * when the log option is set, so a second build would take the log of already transformed values.
 * Errors from the two lag regressions are grouped by cycle phase into one empirical, normal or
 * Student-t distribution per phase.
 */
package com.lanvorio.quasar.stochastic.process.univariate;

import static java.lang.Math.PI;
import static java.lang.Math.cos;
import static java.lang.Math.exp;
import static java.lang.Math.log;
import static java.lang.Math.sin;

import com.lanvorio.quasar.stochastic.distribution.univariate.UnivariateDistribution;
import com.lanvorio.quasar.stochastic.distribution.univariate.UnivariateEmpirical;
import com.lanvorio.quasar.stochastic.distribution.univariate.UnivariateNormal;
import com.lanvorio.quasar.stochastic.distribution.univariate.UnivariateStudentsT;
import com.lanvorio.quasar.tools.io.Log;
import com.lanvorio.quasar.tools.math.Statistics;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.logging.Logger;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.stat.regression.OLSMultipleLinearRegression;

import umontreal.iro.lecuyer.probdist.StudentDist;

/**
 * Constructs a trend model from a data series and its cycle length.
 * 
 */
public class StochasticTrendModelBuilder {

	String name;
	List<Double> values;
	int cycleLength = 1;//seasonal frequency
	/**
	 * Half-width of the smoothing window; createFromData sets it to 10 and bandwidth(width) to
	 * width/2.
	 */
	int halfBandwidth = 0;
	private boolean useLogTransform = false;
	private boolean useBootstrapErrors = false;
	/**
	 * Half-width, in phases, of the neighbourhood each error is copied into; it is only set
	 * together with useBootstrapErrors, so it stays 0 for the parametric fits.
	 */
	private int bootstrapHalfWindow = 0;
	private boolean useKernelSmoothing = true;
	private boolean useHeavyTails = false;

	/**
	 * Shared by all builders; every createFromData call points its parent at the application log
	 * again.
	 */
	static final Logger logger = Logger.getLogger(StochasticTrendModelBuilder.class.getName());


	/**
	 * Returns an anonymous subclass whose initializer boxes data into a fresh list, so a later log
	 * transform does not touch the caller's array.
	 */
	public static StochasticTrendModelBuilder createFromData(String name, double[] data, int cycleLength) {
		// the inherited fields shadow the parameters inside the initializer
		final String modelName = name;
		final int cycle = cycleLength;
		StochasticTrendModelBuilder builder = new StochasticTrendModelBuilder() {
			{
				logger.setParent(Log.getLogger());
				this.name = modelName;
				this.values = new ArrayList<>(data.length);
				this.cycleLength = cycle;
				this.halfBandwidth = 10;
				for (Double value : data) {
					values.add(value);
				}

			}
		};
		return builder;
	}

	public StochasticTrendModelBuilder logTransform() {
		this.useLogTransform = true;
		return this;
	}

	public StochasticTrendModelBuilder heavyTailed() {
		this.useHeavyTails = true;
		return this;
	}
	/**
	 * Integer halving: width 21 gives a half-width of 10 and width 1 gives 0.
	 */
	public StochasticTrendModelBuilder bandwidth(int width) {
		this.halfBandwidth = width / 2;
		return this;
	}

	public StochasticTrendModelBuilder smoothingMethod(boolean kernel) {
		this.useKernelSmoothing = kernel;
		return this;
	}

	/**
	 * Same halving as bandwidth; windowSize 5 copies each error into its own phase bin and the two
	 * bins on each side.
	 */
	public StochasticTrendModelBuilder bootstrapErrors(int windowSize) {
		this.useBootstrapErrors = true;
		this.bootstrapHalfWindow = windowSize / 2;
		return this;
	}

	/**
	 * Fits the seasonal trend and the long- and short-term error models.
	 * @return the fitted model
	 */
	public StochasticTrendModel build() {
		if (useLogTransform) {
			for (ListIterator<Double> i = values.listIterator(); i.hasNext();) {
				final Double next = i.next();
				// Non-positive values become 1 instead of their log, so they stay finite in log
				// space.
				i.set(next <= 0 ? 1 : log(next));
			}
		}
		double[] seasonal = new double[cycleLength];
		// modelTrend fills seasonal; the returned array holds the regression residuals, one per
		// observation.
		double[] trend = modelTrend(cycleLength, seasonal, values);
		List<Double> smoothResiduals;
		if (useKernelSmoothing ) smoothResiduals = kernelSmoothing(halfBandwidth, trend); // take only the smooth part of the residuals as heuristic
		else smoothResiduals = movingAverage(halfBandwidth, trend);
		double[] longTermComponent = new double[cycleLength];
		// The smoothed series is regressed on its own lag; the returned errors have one entry
		// fewer than the data.
		double[] longTermError = fitLongTermError(cycleLength, longTermComponent, smoothResiduals);
		double[] shortTermComponent = new double[cycleLength];
		// The smoothed residuals go in as data and trend as residuals; the series regressed is
		// their difference, the fast part left after smoothing.
		double[] shortTermError = fitShortTermError(cycleLength, shortTermComponent, smoothResiduals, trend);

		UnivariateDistribution[] ltErrorDists = new UnivariateDistribution[cycleLength];
		UnivariateDistribution[] errorDists = new UnivariateDistribution[cycleLength];

		// Offset 1 keeps phases aligned: error e comes from trend index e+1, whose phase in the
		// trend fit is (e+2) mod cycleLength, the bin splitByCycle picks for it.
		List<double[]> longTermBin = splitByCycle(cycleLength, bootstrapHalfWindow, 1, longTermError);
		List<double[]> shortTermBin = splitByCycle(cycleLength, bootstrapHalfWindow, 1, shortTermError);

		if (useBootstrapErrors) {
			for (int i = 0; i < cycleLength; i++) {
				ltErrorDists[i] = UnivariateEmpirical.create(longTermBin.get(i));
				errorDists[i] = UnivariateEmpirical.create(shortTermBin.get(i));
			}
		} else {
			for (int i = 0; i < cycleLength; i++) {
				Statistics stat = new Statistics();
				for (double d : longTermBin.get(i)) {
					stat.add(d);
				}
				// The mean is fixed at 0, so only the bin's spread is estimated.
				ltErrorDists[i] = UnivariateNormal.create(0.0, stat.getStandardDeviation());

				Statistics stats = new Statistics();
				for (double d : shortTermBin.get(i)) {
					stats.add(d);
				}
				if (useHeavyTails) {
					// The first entry of the maximum-likelihood fit is passed as the degrees of
					// freedom and raised to at least 5; the scale still comes from the sample
					// standard deviation.
					final double[] studentT = StudentDist.getMLE(shortTermBin.get(i), shortTermBin.get(i).length);
					errorDists[i] = UnivariateStudentsT.createLocationScaleT(0.0, stats.getStandardDeviation(), studentT[0] < 5 ? 5.0 : studentT[0]);
				} else {
					errorDists[i] = UnivariateNormal.create(0.0, stats.getStandardDeviation());
				}
			}

		}
		return new StochasticTrendModel(name, cycleLength, useLogTransform, longTermComponent, seasonal, shortTermComponent, ltErrorDists, errorDists);
	}

	/**
	 * Fits a constant plus m sine/cosine pairs of period cycleLength/(w+1), trying m = 0, 1, … up
	 * to cycleLength/2 and keeping the last m that lowered AIC; seasonalComponent receives the
	 * fitted curve per phase and the residuals are returned.
	 */
	private double[] modelTrend(int cycleLength, double[] seasonalComponent, List<Double> data) {
		int nvalues = data.size();
		OLSMultipleLinearRegression regression = new OLSMultipleLinearRegression();

		double minAIC = Double.MAX_VALUE;

		double[] theta = null, resid = null;
		double mse = 0, r2 = 0, mad = 0;
		int bestHarmonics = 0;
		for (int m = 0; m <= cycleLength/2; m++) {  // include also all possible frequencies
			int ncols = 2 + 2*m;
			int k = 0;
			// each row: observed value, constant, then a sine/cosine pair per harmonic
			double[] sample = new double[nvalues * ncols];
			for (int t = 0; t < nvalues; t++) {
				sample[k++] = data.get(t);
				sample[k++] = 1.0;
				for (int w = 0; w < m; w++) {
					sample[k++] = sin(2*PI/cycleLength * (w+1) * (t+1));
					sample[k++] = cos(2*PI/cycleLength * (w+1) * (t+1));
				}
			}

			// The constant column takes the intercept's place, so the library's own intercept is
			// off; each row holds the observed value followed by ncols - 1 regressors.
			regression.setNoIntercept(true);
			regression.newSampleData(sample, nvalues, ncols - 1);
			double rss = regression.calculateResidualSumOfSquares();
			// The penalty counts the constant and two terms per harmonic, e.g. m = 2 gives 2*(1+4)
			// = 10.
			double aic = nvalues * log(rss/nvalues) + 2*(1+(m<<1));
			if (aic < minAIC) {
				minAIC = aic;
				bestHarmonics = m;
				theta = regression.estimateRegressionParameters();
				resid = regression.estimateResiduals();
				mse = rss / (nvalues - 1);
				r2 = regression.calculateRSquared();
				mad = new ArrayRealVector(resid).getL1Norm() / (nvalues-1);
			} else {
				// The search ends at the first m that does not lower AIC.
				break;
			}
		}
		// Min.cycle is cycleLength divided by the harmonic count, e.g. 12/3 = 4.0, and infinity
		// when only the constant was kept.
		logger.fine(String.format("Trend model: R2=%.2f, MSE=%.2f, MAD=%.2f, AIC=%.2f, Min.cycle=%.2f", 
				r2, mse, mad, minAIC, bestHarmonics > 0 ? (double) this.cycleLength / bestHarmonics : Double.POSITIVE_INFINITY));

		// Phase t here plays the role t+1 had in the fit, so with cycleLength 12,
		// seasonalComponent[0] is the fitted mean of observations 11, 23 and so on.
		for (int t = 0; t < cycleLength; t++) {
			int k = 1;
			seasonalComponent[t] = theta[0];
			for (int w = 0; w < bestHarmonics; w++) {
				seasonalComponent[t] += theta[k++] * sin(2*PI/cycleLength * t * (w+1))
						+ theta[k++] * cos(2*PI/cycleLength * t * (w+1));
			}
		}
		return resid;
	}

	/**
	 * Groups values into cycleLength phase bins, copying each into the 2*halfWindow+1 bins around
	 * its centre with wrap-around; the output loop reads this.cycleLength, which equals the
	 * argument in build.
	 */
	private List<double[]> splitByCycle(final int cycleLength, final int halfWindow, int offset, double[] values) {
		List<List<Double>> splitted = new ArrayList<List<Double>>(cycleLength);
		for (int j = 0; j < cycleLength; j++) {
			splitted.add(new LinkedList<Double>());
		}

		List<double[]> result = new ArrayList<>(cycleLength);
		for (int i=1; i<values.length+1; i++) {
			// Observation i-1 lands in bin (i + offset) % cycleLength; with offset 0 the first observation goes to bin 1
			// and every cycleLength-th to bin 0, matching the t+1 phase used in the trend fit.
			int center = (i + offset) % cycleLength;
			for (int j=center-halfWindow;  j<=center+halfWindow; j++) {
				// Negative j wraps to the end of the cycle: with cycleLength 12, j = -1 goes to
				// bin 11 and j = -12 to bin 0; a halfWindow of cycleLength or more adds a value to
				// the same bin more than once.
				splitted.get(j>=0 ? (j % cycleLength) : (cycleLength+(j % cycleLength)) % cycleLength).add(values[i-1]);
			}
		}
		for (int i = 0; i < this.cycleLength; i++) {
			final Double[] multiples = splitted.get(i).toArray(new Double[0]);
			result.add(ArrayUtils.toPrimitive(multiples));
		}
		return result ;
	}

	/**
	 * A centred average clipped at the ends: with halfWindow 2 and n = 10, index 0 averages
	 * entries 0 to 2 and index 5 averages entries 3 to 7.
	 */
	private List<Double> movingAverage(final int halfWindow, double[] trend) {
		List<Double> smoothResiduals = new ArrayList<>(trend.length);
		int n = trend.length;
		for (int i = 0; i < n; i++) {
			smoothResiduals.add(averageRange(Math.max(i - halfWindow, 0), Math.min(i + halfWindow + 1, n), trend));
		}
		return smoothResiduals;
	}

	private List<Double> kernelSmoothing(final int scale, double[] trend) {
		List<Double> smoothResiduals = new ArrayList<>(trend.length);
		int n = trend.length;
		for (int i = 0; i < n; i++) {
			double[] w = new double[n];
			double sum = 0;
			// The window comes from the halfBandwidth field, while scale sets only the Gaussian
			// width; with halfBandwidth 10 and i = 50, j runs from 30 to 69 and distance 10 gets
			// weight exp(-1), about 0.37. With halfBandwidth 0 the window is empty and each
			// smoothed value stays 0.
			for (int j = Math.max(i - 2*halfBandwidth, 0); j < Math.min(i + 2*halfBandwidth, n); j++) { // kernel
				w[j] = exp(-(double) ((i-j) * (i-j)) / scale / scale);
				sum += w[j];
			}
			double average = 0;
			for (int j = Math.max(i - 2*halfBandwidth, 0); j < Math.min(i + 2*halfBandwidth, n); j++) { // kernel
				// Dividing by sum makes the weights total 1 over the clipped window, so points
				// near the ends average fewer neighbours rather than shrinking toward zero.
				average += trend[j] * w[j] / sum;
			}
			smoothResiduals.add(average);
		}
		return smoothResiduals;
	}

	/**
	 * Each term is divided by the count before it is added, which gives the mean of the half-open
	 * range; an empty range returns 0.
	 */
	private static double averageRange(int indexStart, int indexEnd, double[] arr) {
		double sum = 0;
		for (int i = indexStart; i < indexEnd; i++) {
			sum += arr[i] / (indexEnd - indexStart);
		}
		return sum;
	}

	/**
	 * Builds n-1 rows of (value, previous value), so nregressors is 2(n-1)/(n-1) - 1 = 1 and
	 * theta[0] is the lag-one coefficient.
	 */
	private double[] fitLongTermError(int cycleLength, double[] longTermComponent, List<Double> data) {
		int nvalues = data.size();
		OLSMultipleLinearRegression regression = new OLSMultipleLinearRegression();

		double minAIC = Double.MAX_VALUE;

		double[] theta = null, resid = null;
		double mse = 0, r2 = 0, mad = 0;
		int bestHarmonics = 0;
		for (int m = 0; m <= cycleLength/2; m++) {

			List<Double> trendAndLag = new LinkedList<>();
			for (int i=1; i<data.size(); i++) {
				trendAndLag.add(data.get(i));
				trendAndLag.add(data.get(i-1));
			}
			double[] trendAndLagA = ArrayUtils.toPrimitive((trendAndLag.toArray(new Double[0])));
			int nregressors = trendAndLagA.length / (nvalues-1) - 1;

			regression.setNoIntercept(true);
			regression.newSampleData(trendAndLagA, nvalues-1, nregressors);
			double rss = regression.calculateResidualSumOfSquares();
			double aic = nvalues * log(rss/nvalues) + 2*nregressors;
			if (aic < minAIC) {
				minAIC = aic;
				bestHarmonics = m;
				theta = regression.estimateRegressionParameters();
				resid = regression.estimateResiduals();
				mse = rss / (nvalues - 1);
				r2 = regression.calculateRSquared();
				mad = new ArrayRealVector(resid).getL1Norm() / (nvalues-1);
			} else {
				break;
			}
		}
		logger.fine(String.format("Long term error: R2=%.2f, MSE=%.2f, MAD=%.2f, AIC=%.2f, Min.cycle=%.2f", 
				r2, mse, mad, minAIC, bestHarmonics > 0 ? (double) this.cycleLength / bestHarmonics : Double.POSITIVE_INFINITY));

		// Every phase gets the same coefficient.
		for (int i = 0; i < cycleLength; i++) {
			longTermComponent[i] = theta[0];
		}
		return resid;
	}

	/**
	 * Forms residuals[i] - data[i], the trend minus its smoothed part, and regresses it on its
	 * previous value with one regressor, as fitLongTermError does; its residuals are the
	 * short-term errors.
	 */
	private double[] fitShortTermError(int cycleLength, double[] shortTermComponent, List<Double> data, double[] residuals) {
		int nvalues = data.size();
		OLSMultipleLinearRegression regression = new OLSMultipleLinearRegression();

		double minAIC = Double.MAX_VALUE;
		double[] longTermOnly, theta = null, resid = null;
		double mse = 0, r2 = 0, mad = 0;
		int bestHarmonics = 0;
		for (int m = 0; m <= cycleLength/2; m++) {

			double[] trend = residuals;
			List<Double> trendAndLag = new LinkedList<>();
			for (int i=1; i<data.size(); i++) {
				trendAndLag.add(trend[i] - data.get(i));
				trendAndLag.add(trend[i-1] - data.get(i-1));
			}
			longTermOnly = ArrayUtils.toPrimitive(trendAndLag.toArray(new Double[0]));
			int nregressors = longTermOnly.length / (nvalues-1) - 1;

			regression.setNoIntercept(true);
			regression.newSampleData(longTermOnly, nvalues-1, nregressors);
			double rss = regression.calculateResidualSumOfSquares();
			// With one regressor the AIC penalty is 2.
			double aic = nvalues * log(rss/nvalues) + 2*nregressors;
			if (aic < minAIC) {
				minAIC = aic;
				bestHarmonics = m;
				theta = regression.estimateRegressionParameters();
				resid = regression.estimateResiduals();
				mse = rss / (nvalues - 1);
				r2 = regression.calculateRSquared();
				mad = new ArrayRealVector(resid).getL1Norm() / (nvalues-1);
			} else {
				break;
			}
		}
		logger.fine(String.format("Short term error: R2=%.2f, MSE=%.2f, MAD=%.2f, AIC=%.2f, Min.cycle=%.2f", 
				r2, mse, mad, minAIC, bestHarmonics > 0 ? (double) this.cycleLength / bestHarmonics : Double.POSITIVE_INFINITY));

		for (int i = 0; i < cycleLength; i++) {
			shortTermComponent[i] = theta[0];
		}
		return resid;
	}

}
