/*
 * Builds a multivariate lognormal. Independent standard normal draws are correlated through the
 * lower Cholesky factor of the covariance, shifted by mu, and exponentiated component by
 * component. The expected values are computed once in createLognormal. The static create here
 * returns this lognormal rather than a normal.
 */
package com.lanvorio.quasar.stochastic.distribution.multivariate;

import com.lanvorio.quasar.tools.math.Matrix;

import java.util.Random;

import org.apache.commons.math3.linear.CholeskyDecomposition;

/**
 * This class represents an n dimensional normal / lognormal distribution. 
 * 
 * 
 */
public class MultivariateLognormal extends MultivariateNormal {
		
	MultivariateLognormal(int dim) {
		super(dim);
	}
	
	public static MultivariateLognormal createLognormal(final double[] mu, final double[][] covariance) {

		if (covariance.length != mu.length || covariance[0].length != mu.length) {
			throw new IllegalArgumentException("Invalid parameter dimensions.");
		}

		
		double[] expected = new double[mu.length];
		for(int i = 0; i<mu.length; i++) {
			// A component's mean depends only on its diagonal variance: mu 0 with variance 2 gives
			// exp(0+1) ≈ 2.718.
			expected[i] = Math.exp(mu[i]+covariance[i][i]/2);
		}
		return new MultivariateLognormal(mu.length) {
		
		private double[][] choleskyFactor = new CholeskyDecomposition(new Matrix(covariance)).getL().getData();

		public final double[] getRandomNumber(Random rng) {
			double[] rand = new double[dim];
			double[] val  = super.getRandomNumber(rng);
			for (int i = 0; i < dim; i++) {
				double z = 0.0;
				for (int j = 0; j < i + 1; j++) {
					// The sum stops at j = i because the Cholesky factor is lower triangular.
					z += val[j] * choleskyFactor[i][j];
				}
				rand[i] = Math.exp(mu[i] + z);
			}
			return rand;
		}
		public final double[] getExpectedValue() {
			return expected;
		}
	};
	
	}
	
	public static MultivariateNormal create(final double[] mu, final double[][] covariance) {
		return createLognormal(mu, covariance);
	}
	
		
}
