/*
 * Generates Student's t values by a polar rejection step followed by a random sign. The
 * location-scale variant multiplies that value by sigma and adds mu.
 */
package com.lanvorio.quasar.stochastic.distribution.univariate;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/**
 * This class represents the standard student's t distribution. 
 * 
 * <p>Random numbers are drawn with a polar rejection method.
 * 
 */
public class UnivariateStudentsT extends UnivariateNormal {
	
	private double degreesOfFreedom;
	
	UnivariateStudentsT(double degreesOfFreedom) {
		if(degreesOfFreedom <= 0) {
			throw new IllegalArgumentException("The degrees of freedom must be graater than zero.");
		}
		this.degreesOfFreedom = degreesOfFreedom;
	}
	
	public static UnivariateStudentsT createStandardT(double df) {
		return new UnivariateStudentsT(df);
	}
	
	public static UnivariateStudentsT createLocationScaleT(final double mu, final double sigma, double df) {
		return new UnivariateStudentsT(df) {
			public final double getRandomNumber(Random rng) {
				return super.getRandomNumber(rng) * sigma + mu;
			}
			
			
			public final double getExpectedValue() {
				return mu;
			}
		};
	}

	@Override
	public double getExpectedValue() {
		return 0;
	}

	@Override
	public double getRandomNumber(Random rng) {
		// If no Random is given, use a default one.
		if (rng == null) {
			rng = ThreadLocalRandom.current();
		}
		
		
		double u, v, s;
	    // A point uniform in the square is kept only inside the unit disc, so s lies in [0, 1];
	    // about π/4 of the pairs pass.
	    do {
	        u = 2*rng.nextDouble() - 1.0;
	        v = 2*rng.nextDouble() - 1.0;
	        s = u*u + v*v;
	    } while (s > 1.0);

	    // tmp times u²/s gives t squared. Example: df 4, s 0.25, v 0 gives tmp = 4*(2−1) = 4 and
	    // u²/s = 1, so the magnitude is 2. The square root loses the sign, which nextBoolean then
	    // restores.
	    double tmp = degreesOfFreedom * (Math.pow(s, (-2.0/degreesOfFreedom)) - 1.0);
	    return Math.sqrt(tmp * (u *u/ s)) * (rng.nextBoolean() ? 1.0 : -1.0);
	}
	
		
}
