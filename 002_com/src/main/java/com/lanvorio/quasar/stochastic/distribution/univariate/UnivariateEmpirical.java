/*
 * Draws values uniformly with replacement from a fixed array of observations and reports their
 * arithmetic mean as the expected value. createFromNormalized treats the same array as
 * standardized draws, scaling each pick by scale and adding location.
 */
package com.lanvorio.quasar.stochastic.distribution.univariate;

import com.lanvorio.quasar.tools.math.Statistics;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public class UnivariateEmpirical implements UnivariateDistribution {

   private double mean;
   private int size;
   private double[] samples;
   
   /**
    * The array is stored without copying, so later changes to it alter the draws but not the mean
    * fixed here.
    */
   UnivariateEmpirical(double[] samples) {
      this.size = samples.length;
      this.samples = samples;
      Statistics stat = new Statistics();
      for (int i = 0; i< this.samples.length;i++) {
         stat.add(samples[i]);
      }
      this.mean = stat.getMean();
   }
   
   public static UnivariateEmpirical create(double[] samples) {
      return new UnivariateEmpirical(samples);
   }

   public static UnivariateEmpirical createFromNormalized(double[] samples, double location, double scale) {
      return new UnivariateEmpirical(samples) {
         
         @Override
         public final double getRandomNumber(Random rand) {
            return super.getRandomNumber(rand) * scale + location;
         }
         
         @Override
         public final double getExpectedValue() {
            // Reports location whatever the samples' own mean is, so it matches the draws' mean
            // only when that sample mean is zero.
            return location;
         }
      };
   }

   
   //Inherited Methods
   @Override
   public double getExpectedValue() {
      return mean;
   }

   @Override
   public double getRandomNumber(Random rand) {
      if (rand == null) rand = ThreadLocalRandom.current();
      // Each index in 0..length-1 is equally likely; an empty array makes nextInt throw
      // IllegalArgumentException.
      return samples[rand.nextInt(samples.length)];
   }
   
}
