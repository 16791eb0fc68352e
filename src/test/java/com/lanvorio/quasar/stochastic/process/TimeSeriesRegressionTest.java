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

	/** With cycles 7 and 12, a forecast after 100 observations continues both seasons in phase. */
	@Test
	public void forecastContinuesTwoSeasons() {
		double[] y = new double[100];
		// Periods 7 and 12 repeat together every 84 steps, so 100 observations cover more than one
		// joint cycle.
		for (int t = 0; t < y.length; t++)
			y[t] = 5 + Math.sin(2 * Math.PI * t / 7) + 2 * Math.cos(2 * Math.PI * t / 12);
		double[] forecast = TimeSeriesRegression.create(y).seasonalCycles(7.0, 12.0).fit().getForecast(10);
		for (int i = 0; i < forecast.length; i++)
			assertEquals(5 + Math.sin(2 * Math.PI * (100 + i) / 7) + 2 * Math.cos(2 * Math.PI * (100 + i) / 12), forecast[i], 1e-6);
	}
}
