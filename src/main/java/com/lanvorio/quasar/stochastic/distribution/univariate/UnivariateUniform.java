/*
 * Draws uniform values. The base method returns nextDouble in [0,1), and create maps it linearly
 * from min toward max, with the midpoint as the mean.
 */
package com.lanvorio.quasar.stochastic.distribution.univariate;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public abstract class UnivariateUniform implements UnivariateDistribution {

	private UnivariateUniform() {
	}
	
	public static UnivariateUniform createStandard() {
		return new UnivariateUniform() {
			public final double getExpectedValue() {
				return 0.5;
			}
		};
	}
	
	public static UnivariateUniform create(double min, double max, Random rng) {
		double range = max - min;
		// Example: min 2 and max 6 give range 4 and average 4/2+2 = 4.
		double average = range / 2 + min;
		
		return new UnivariateUniform() {			
			public final double getRandomNumber(Random rng) {
				return super.getRandomNumber(rng) * range + min;
			}

			public final double getExpectedValue() {
				return average;
			}
		};
	}
	
	public double getRandomNumber(Random rng) {
		// If no Random is given, use a default one.
		if (rng == null) {
			rng = ThreadLocalRandom.current();
		}

		return rng.nextDouble();
	}

}
