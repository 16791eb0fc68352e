package com.lanvorio.quasar.stochastic.distribution.multivariate;

import java.util.Random;

/**
 * A distribution of random vectors.
 */
public interface MultivariateDistribution {

	double[] getExpectedValue();

	/** A random vector; with a null generator, ThreadLocalRandom is used. */
	double[] getRandomNumber(Random generator);

	/**
	 * Length of every vector the other two methods return.
	 */
	int getDim();
}
