package com.lanvorio.quasar.stochastic.distribution.univariate;

import java.util.Random;

/**
 * This class represents a normal / lognormal distribution. 
 * 
 * <p>The standard normal uses the default implementation, see {@link Random#nextGaussian()}.
 *
 */
public class UnivariateLognormal extends UnivariateNormal {
	
	UnivariateLognormal() {
	}
	
	
	public static UnivariateLognormal createLognormal(final double mu, final double sigma) {
		return new UnivariateLognormal() {
			public final double getRandomNumber(Random rng) {
				double val  = super.getRandomNumber(rng);
				return Math.exp(val*sigma+mu);
			}
			public final double getExpectedValue() {
				// The lognormal mean exp(mu + sigma^2/2), e.g. mu 0 and sigma 1 give about 1.6487.
				return Math.exp(mu+sigma*sigma/2);
			}
		};		
	}
	
	/**
	 * Hides the parent's create, so calling it on this class returns a lognormal.
	 */
	public static UnivariateNormal create(double mu, double sigma) {
		return createLognormal(mu, sigma);
	}
	
		
}
