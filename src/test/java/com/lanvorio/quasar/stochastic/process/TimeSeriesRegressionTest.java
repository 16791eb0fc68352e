package com.lanvorio.quasar.stochastic.process;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeSeriesRegressionTest {

	/** A forecast continues the weekly season after the last of 30 observations, not from day 0. */
	@Test
	public void forecastContinuesSeasonAfterData() {
		double[] y = new double[30];
		for (int t = 0; t < y.length; t++)
			y[t] = 5 + Math.sin(2 * Math.PI * t / 7);
		double[] forecast = TimeSeriesRegression.create(y).seasonalCycles(7.0).fit().getForecast(10);
		for (int i = 0; i < forecast.length; i++)
			assertEquals(5 + Math.sin(2 * Math.PI * (30 + i) / 7), forecast[i], 1e-6);
	}
}
