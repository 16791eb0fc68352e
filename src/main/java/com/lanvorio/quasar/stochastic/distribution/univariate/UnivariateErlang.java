/*
 * Samples a shifted Erlang distribution, built as the sum of shape exponential waiting times with
 * the given rate, offset by shift.
 */
package com.lanvorio.quasar.stochastic.distribution.univariate;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public class UnivariateErlang implements UnivariateDistribution {

	
	private double shift;
	private double rate;
	private double shape;
	
	private UnivariateErlang(int shape, double rate, double shift) {
		this.shape=shape;
		this.rate = rate;
		this.shift = shift;
	}
	
	public static UnivariateErlang create(int shape, double rate) {
		return new UnivariateErlang(shape, rate, 0);
	}
	
	public static UnivariateErlang create(int shape, double rate, double shift) {
		return new UnivariateErlang(shape, rate, shift);
	}
	
	@Override
	public double getRandomNumber(Random rng) {
		// If no Random is given, use a default one.
		if (rng == null) {
			rng = ThreadLocalRandom.current();
		}
		double res = 1;
		for(int i=0; i<shape;i++)
		{
			// Multiplying the uniforms and taking one log equals summing −ln(U)/rate over the
			// draws. For example, uniforms 0.5 and 0.25 with rate 2 give −ln(0.125)/2 ≈ 1.04.
			res *= rng.nextDouble();
		}
		return -(Math.log(res))/rate+shift;
	}

	@Override
	public double getExpectedValue() {
		// The mean of shape exponentials is shape/rate, e.g. 3/2 = 1.5, plus the shift.
		return shape/rate+shift;
	}

}
