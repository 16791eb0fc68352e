/*
 * Supplies standard, shifted and truncated normal samplers, all starting from nextGaussian in the
 * base getRandomNumber. create and createTruncated return anonymous subclasses that scale the
 * standard draw by sigma and add mu. The truncated variant also rejects values outside [min, max]
 * and reports a truncated mean computed once at creation.
 */
package com.lanvorio.quasar.stochastic.distribution.univariate;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import org.apache.commons.math3.distribution.NormalDistribution;

/**
 * This class represents a normal / lognormal distribution. 
 * 
 * <p>The standard normal uses the default implementation, see {@link Random#nextGaussian()}.
 *
 */
public class UnivariateNormal implements UnivariateDistribution {
	
	UnivariateNormal() {
	}
	
	public static UnivariateNormal createStandard() {
		return new UnivariateNormal();
	}
	
	public static UnivariateNormal create(double mu, double sigma) {
		return new UnivariateNormal() {
			public final double getRandomNumber(Random rng) {
				return super.getRandomNumber(rng) * sigma + mu;
			}
			public final double getExpectedValue() {
				return mu;
			}
		};
	}

	public static UnivariateNormal createZeroTruncated(double mu, double sigma) {
		// With Double.MAX_VALUE as the upper bound, phiBeta becomes effectively 0 and pPhiBeta
		// effectively 1.
		return createTruncated(mu, sigma, 0, Double.MAX_VALUE);
	}

	public static UnivariateNormal createTruncated(double mu, double sigma, double min, double max) {
		NormalDistribution normalDistribution = new NormalDistribution();

		double phiAlpha = normalDistribution.density((min-mu)/sigma);
		double phiBeta = normalDistribution.density((max-mu)/sigma);
		double pPhiAlpha = normalDistribution.cumulativeProbability((min-mu)/sigma);
		double pPhiBeta = normalDistribution.cumulativeProbability((max-mu)/sigma);

		// Example: mu 0, sigma 1, min 0 and a huge max give (0.3989 − 0)/(1 − 0.5) ≈ 0.798.
		double mean = (phiAlpha-phiBeta)/(pPhiBeta-pPhiAlpha)*sigma+mu;

		return new UnivariateNormal() {
			public final double getRandomNumber(Random rng) {
				double phi;
				while((phi = super.getRandomNumber(rng) * sigma + mu)< min || phi> max);
				return phi;
			}
			public final double getExpectedValue() {
				return mean;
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

		return rng.nextGaussian();
	}
	
		
}
