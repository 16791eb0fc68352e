/*
 * Provides standard, correlated and truncated multivariate normal samplers. The base class fills a
 * vector with independent standard normal values from nextGaussian. create and createTruncated
 * return anonymous subclasses that multiply that vector by the lower Cholesky factor L of the
 * covariance and add mu, which gives covariance L·Lᵀ. createTruncated also repeats the whole draw
 * until every component lies within its bounds. createZeroTruncated passes bounds of zero and
 * positive infinity.
 */
package com.lanvorio.quasar.stochastic.distribution.multivariate;

import com.lanvorio.quasar.tools.math.Matrix;

import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import org.apache.commons.math3.distribution.NormalDistribution;
import org.apache.commons.math3.linear.CholeskyDecomposition;

/**
 * This class represents an n dimensional normal / lognormal distribution. 
 * 
 * 
 */
public class MultivariateNormal implements MultivariateDistribution {
		int dim;
		
		MultivariateNormal(int dim) {
			this.dim = dim;
		}
		
		public static MultivariateNormal createStandard(int dim) {
			return new MultivariateNormal(dim);
		}
		
		public static MultivariateNormal create(final double[] mu, final double[][] covariance) {

			// A null covariance stands for no variance: the factor is zero and every draw is mu.
			if (covariance != null && (covariance.length != mu.length || covariance[0].length != mu.length)) {
				throw new IllegalArgumentException("Invalid parameter dimensions.");
			}
			
			return new MultivariateNormal(mu.length) {

			// CholeskyDecomposition rejects a covariance that is not symmetric positive definite,
			// so such a matrix fails here when the distribution is built.
			private double[][] choleskyFactor = covariance == null ? new double[dim][dim] : new CholeskyDecomposition(new Matrix(covariance)).getL().getData();
			
			public final double[] getRandomNumber(Random rng) {
				double[] val  = super.getRandomNumber(rng);
				
				double[] v = new double[dim];
				for (int i = 0; i < dim; i++) {
					double z = 0.0;
					for (int j = 0; j < i + 1; j++) {
						// Example: covariance [[4,2],[2,5]] has L = [[2,0],[1,2]]. For standard
						// draws (0.5, 1) this gives z0 = 1 and z1 = 0.5*1 + 1*2 = 2.5.
						z += val[j] * choleskyFactor[i][j];
					}
					v[i] = mu[i] + z;
				}
				return v;
			}
			public final double[] getExpectedValue() {
				return mu;
			}
			
			public final double[][] getCovariance() {
				// Returns the array that was passed to create, which may be null.
				return covariance;
			}
			


		};	
		}
		
		public static MultivariateNormal createZeroTruncated(final double[] mu, final double[][] covariance) {
			double[] zeros = new double[mu.length];
			double[] inf = new double[mu.length];
			Arrays.fill(inf, Double.POSITIVE_INFINITY);
			
			return createTruncated(mu, covariance, zeros, inf);
		}
		
		public static MultivariateNormal createTruncated(final double[] mu, final double[][] covariance, final double[] min, final double[] max) {

			if (covariance.length != mu.length || covariance[0].length != mu.length) {
				throw new IllegalArgumentException("Invalid parameter dimensions.");
			}

			//calculate truncated mean
			double[] expected = new double[mu.length];
			NormalDistribution nD = new NormalDistribution();
			for(int i = 0; i<mu.length; i++) {
					// Each bound is standardised using only that component's diagonal variance.
					double alpha = (min[i]-mu[i])/Math.sqrt(covariance[i][i]);
					double beta = (max[i]-mu[i])/Math.sqrt(covariance[i][i]);
					double phiAlpha = nD.density(alpha);
					double phiBeta = nD.density(beta);
					// Example: mu 0, variance 1, min 0, max infinite gives alpha 0 and beta
					// infinite, so the mean is (0.3989 − 0)/(1 − 0.5) ≈ 0.798.
					expected[i] = (phiAlpha-phiBeta)/(nD.cumulativeProbability(beta)-nD.cumulativeProbability(alpha))*Math.sqrt(covariance[i][i])+mu[i];
			}

			return new MultivariateNormal(mu.length) {
				
				// Unlike create, a null covariance is not accepted here; the dimension check above
				// already dereferences it.
				private double[][] choleskyFactor = new CholeskyDecomposition(new Matrix(covariance)).getL().getData();

				public final double[] getRandomNumber(Random rng) {
					double[] val;
					double[] v = new double[dim];
					boolean cont=true;
					
					// Rejection sampling: one component outside its bounds discards the whole
					// vector, because the components share one underlying draw. The expected
					// number of attempts grows as the probability of the bounded region shrinks.
					while(cont) {
					val = super.getRandomNumber(rng);
					cont=false;
					
						for (int i = 0; i < dim; i++) {
							double z = 0.0;
							for (int j = 0; j < i + 1; j++) {
								z += val[j] * choleskyFactor[i][j];
							}
							v[i] = mu[i] + z;
							if (v[i]<min[i] || v[i]>max[i]) {//reject and rerun if not within truncation borders
								cont=true;break;
							}	
						}
					}
					return v;
				}
				public final double[] getExpectedValue() {
					return expected;
				}
				
			};	
			}
		
		@Override
		public double[] getExpectedValue() {
			// The base instance is the standard normal, so its mean is the zero vector of length
			// dim.
			return new double[dim];
		}

		@Override
		public double[] getRandomNumber(Random rng) {
			// If no Random is given, use a default one.
			if (rng == null) {
				rng = ThreadLocalRandom.current();
			}
			double[] v = new double[dim];
			for (int i = 0; i < dim; i++) {
				v[i] = rng.nextGaussian();
			}
			return v;
		}
		
		@Override
		public int getDim() {
			return dim;
		}
		
		public double[][] getCovariance() {
			// Only the instance built by create overrides this; the base, truncated and lognormal
			// instances return null.
			return null;
		}
		
}
