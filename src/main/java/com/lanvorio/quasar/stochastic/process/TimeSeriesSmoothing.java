/*
 * Estimates a centered moving-average trend and its residuals for a series, fitting a straight
 * line to the first and last windows to extend the trend to the ends, where no centered window
 * fits. The bandwidth set through bandwidth() is turned into a half-width and an odd/even flag,
 * which fit() passes to a Result that computes trend and errors together.
 */
package com.lanvorio.quasar.stochastic.process;

/**
 * Moving-average trend of a time series, linearly extrapolated at both ends.
 */
public class TimeSeriesSmoothing {

	private double[] observations;
	private boolean oddBandwidth;
	private int halfWindow;
	private int size;

	private TimeSeriesSmoothing(double[] observations) {
		this.observations = observations;
		this.size = observations.length;
		// Default bandwidth is two thirds of the length; e.g. 10 observations give 6, i.e.
		// half-window 3.
		this.bandwidth(2 * this.observations.length / 3);
	}

	public static TimeSeriesSmoothing create(double[] observations) {
		return new TimeSeriesSmoothing(observations);
	}

	public TimeSeriesSmoothing bandwidth(int q) {
		if (q <= 0)
			throw new IllegalArgumentException("The bandwidth must be non-negative.");
		if (q >= size)
			throw new IllegalArgumentException("The bandwidth must smaller than the number of observations. Use TimeSeriesRegression if a global trend is needed.");
		// The window always spans 2*halfWindow+1 points; an even q instead gives its two ends half
		// weight, so q=4 averages (x0/2 + x1 + x2 + x3 + x4/2)/4.
		this.halfWindow = q / 2;
		this.oddBandwidth = q % 2 == 1;
		return this;
	}

	public Result fit() {
		return new Result(this.halfWindow, this.observations, this.oddBandwidth);
	}

	public class Result {

		private double[] trend;
		private double[] errors;

		Result(int halfWindow, double[] observations, boolean oddBandwidth) {
			compute(halfWindow, observations, oddBandwidth);
		}

		public double[] getTrend() {
			return this.trend;
		}

		public double[] getErrors() {
			return this.errors;
		}

		private void compute(int halfWindow, double[] observations, boolean oddBandwidth) {
			int n = observations.length;
			this.trend = new double[n];
			this.errors = new double[n];
			double mean = windowMean(0, 2 * halfWindow + 1, observations, oddBandwidth);
			double slope = windowSlope(0, 2 * halfWindow + 1, mean, observations, oddBandwidth);
			int t = 0;
			// Left end: the trend follows the first window's line, mean + slope*(t - halfWindow),
			// reaching the window mean at t = halfWindow.
			for (; t < halfWindow; t++) {
				double value = mean + slope * (t - halfWindow);
				this.trend[t] = value;
				this.errors[t] = observations[t] - value;
			}
			this.trend[t] = mean;
			this.errors[t] = observations[t] - mean;
			// Interior points use their own centered window; the loop stops at n-halfWindow-1,
			// where the last full window's mean is set.
			for (++t; t < n - halfWindow - 1; t++) {
				double value = windowMean(t - halfWindow, t + halfWindow + 1, observations, oddBandwidth);
				this.trend[t] = value;
				this.errors[t] = observations[t] - value;
			}
			mean = windowMean(n - 2 * halfWindow - 1, n, observations, oddBandwidth);
			this.trend[t] = mean;
			this.errors[t] = observations[t] - mean;
			slope = windowSlope(n - 2 * halfWindow - 1, n, mean, observations, oddBandwidth);
			// Right end extends the last window's line outward from its center.
			for (int j = 0; j < halfWindow; j++) {
				double value = mean + slope * (j + 1);
				this.trend[n - halfWindow + j] = value;
				this.errors[n - halfWindow + j] = observations[n - halfWindow + j] - value;
			}
		}

		private double windowMean(int fromIndex, int toIndex, double[] data, boolean oddBandwidth) {
			double windowSize = (toIndex - fromIndex);
			if (oddBandwidth) {
				return windowSum(fromIndex, toIndex, data) / windowSize;
			}
			double terminals = 0.5 * (data[fromIndex] + data[toIndex-1]);
			return (terminals + windowSum(fromIndex + 1, toIndex - 1, data)) / (windowSize - 1.0);
		}

		private static double windowSum(int fromIndex, int toIndex, double[] data) {
			double sum = 0.0;
			for (int t=fromIndex; t<toIndex; t++) {
				sum += data[t];
			}
			return sum;
		}

		private double windowSlope(int fromIndex, int toIndex, double mean, double[] data, boolean oddBandwidth) {
			int h = (toIndex - fromIndex) / 2;
			// Sum of squared offsets -h..h from the window center, 2*(1²+...+h²); e.g. h=2 gives
			// 10.
			double denominator = 2.0 * (h*h*h / 3.0 + h*h / 2.0 + h / 6.0);
			if (oddBandwidth) {
				return windowSlopeSum(fromIndex, toIndex, mean, data) / denominator;
			}
			double terminals = 0.5 *((-h)*(data[fromIndex] - mean) + h*(data[toIndex-1] - mean));
			// The two ends carry half weight, so their squared offsets count once, not twice.
			return (terminals + windowSlopeSum(fromIndex + 1, toIndex - 1, mean, data)) / (denominator - h*h);
		}

		private static double windowSlopeSum(int fromIndex, int toIndex, double mean, double[] data) {
			double sum = 0.0;
			int h = (toIndex - fromIndex) / 2;
			for (int t=fromIndex; t<toIndex; t++) {
				// Offset from the window center; when called on the shrunken range in the even
				// case, h also drops by one, so the offsets still match the full window.
				sum += ((t-fromIndex) - h) * (data[t] - mean);
			}
			return sum;
		}

	}

}
