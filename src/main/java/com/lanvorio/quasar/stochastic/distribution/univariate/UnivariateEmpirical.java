/*
 * Draws a value by picking a uniformly random element of the stored sample. The sample mean from
 * Statistics is computed once in the constructor and serves as the expected value.
 * createFromNormalized keeps the resampling but maps each drawn value through val*sigma+mu and
 * reports mu as the mean.
 */
package com.lanvorio.quasar.stochastic.distribution.univariate;

import com.lanvorio.quasar.tools.math.Statistics;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/**
 * This class represents a empirical (data-dependent) univariate distribution. 
 * 
 * 
 */
public class UnivariateEmpirical implements UnivariateDistribution {
	
	private double mean;
	private double[] sample;
	private int sampleSize;
	
	UnivariateEmpirical(double[] sample) {
		this.sampleSize = sample.length;
		this.sample = sample;
		
		Statistics stats = new Statistics();
		for (int i = 0; i < this.sample.length; i++) {
			stats.add(sample[i]);
		}
		mean = stats.getMean();
	}
	

	public static UnivariateEmpirical create(double[] sample) {
		return new UnivariateEmpirical(sample);
	}
	
	public static UnivariateEmpirical createFromNormalized(double[] sample, double mu, double sigma) {
		return new UnivariateEmpirical(sample) {
			public final double getRandomNumber(Random rng) {
				double val  = super.getRandomNumber(rng);
				// With sigma 3 and mu 10, a stored value of −1 becomes 7.
				return val*sigma+mu;
			}
			public final double getExpectedValue() {
				return mu;
			}
		};		
	}
		
	
	@Override
	public double getExpectedValue() {
		return mean;
	}

	@Override
	public double getRandomNumber(Random rng) {
		// If no Random is given, use a default one.
		if (rng == null) {
			rng = ThreadLocalRandom.current();			
		}
		// An empty sample makes nextInt(0) throw IllegalArgumentException.
		return sample[rng.nextInt(sample.length)];
	}

}
