/*
 * Draws vectors by resampling rows of a stored sample. By default each draw picks a uniformly
 * random row; once blockBootstrap is called, draws instead come in runs of consecutive rows. The
 * constructor takes the dimension from the first row and computes the mean once through
 * MultivariateStatistics; that mean is reported as the expected value. createFromNormalized keeps
 * the resampling but rescales each component with sigma and mu. Block mode keeps its position in
 * instance fields, so successive draws on one instance depend on each other.
 */
package com.lanvorio.quasar.stochastic.distribution.multivariate;

import com.lanvorio.quasar.tools.math.MultivariateStatistics;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/**
 * This class represents a empirical (data-dependent) multivariate distribution. 
 * 
 * Optionally supports block bootstrapping.
 * 
 * 
 */
public class MultivariateEmpirical implements MultivariateDistribution {
	
	private double[] mean;
	private double[][] sample;
	int dim;
	private boolean blockBootstrapEnabled;
	private int blockSize;
	private int blockCounter;
	private int blockStart;
	private int sampleSize;
	
	MultivariateEmpirical(double[][] sample) {
		this.sample = sample;
		this.sampleSize = sample.length;
		// Reading sample[0] means an empty sample array throws here, and every row is taken to
		// have this length.
		this.dim = sample[0].length;
		
		MultivariateStatistics stats = new MultivariateStatistics();
		for (int i = 0; i < this.sample.length; i++) {
			stats.add(sample[i]);
		}
		mean = stats.getMean();
	}
	

	public static MultivariateEmpirical create(double[][] sample) {
		return new MultivariateEmpirical(sample);
	}
	
	public static MultivariateEmpirical createFromNormalized(double[][] sample, final double[] mu, final double[] sigma) {
		return new MultivariateEmpirical(sample) {
			public final double[] getRandomNumber(Random rng) {
				double[] val  = super.getRandomNumber(rng);
				
				double[] v = new double[dim];
				for (int i = 0; i < dim; i++) {
					// Undoes a z-score per component, e.g. a stored 0.5 with sigma 2 and mu 1
					// becomes 0.5*2+1 = 2.
					v[i] = val[i] * sigma[i] + mu[i];
				}
				return v;
			}
			public final double[] getExpectedValue() {
				return mu;
			}
		};		
	}
		
	/**
	 * blocksize must be nonzero, because getRandomNumber takes blockCounter modulo it.
	 */
	public MultivariateEmpirical blockBootstrap(int blocksize) {
		this.blockBootstrapEnabled = true;
		this.blockSize = blocksize;
		return this;
	}
	
	@Override
	public double[] getExpectedValue() {
		return mean;
	}

	@Override
	public double[] getRandomNumber(Random rng) {
		// If no Random is given, use a default one.
		if (rng == null) {
			rng = ThreadLocalRandom.current();
		}
		
		if (blockBootstrapEnabled) {
			// blockCounter starts at 0, so the first draw opens a block. With blockSize 3 the
			// draws give counter 1 at a random start s, then 2 at s+1, then 3 at s+2. After that,
			// 3%3 == 0 opens a new block.
			if (blockCounter%blockSize == 0) {
				//return new bootstrap
				this.blockStart = rng.nextInt(this.sampleSize);
				blockCounter = 1;
			}
			else {
				//return the sample of the next year in the block
				this.blockStart = ((blockStart + 1) % this.sampleSize);
				blockCounter++;
			}
			return sample[blockStart];
		}
		return sample[rng.nextInt(sample.length)];
	}
	
	
	@Override
	public int getDim() {
		return dim;
	}



}
