package com.lanvorio.quasar.stochastic.distribution.univariate;

import java.util.Random;

/**
 * This interface represents a univariate distribution. 
 * Classes implementing this interface must be able to
 * <ul>
 * <li>return the expected value of the distribution, and</li>
 * <li>generate a random valued from this distribution given a certain {@link Random}</li>
 * </ul>
 * 
 *
 */

public interface UnivariateDistribution {
	
	/**
	 * Mean of the distribution, which may come from a closed form rather than from sampling.
	 */
	public double getExpectedValue();
	/**
	 * A null rng makes the implementations shown use the current thread's ThreadLocalRandom.
	 */
	public double getRandomNumber(Random rng);
}
