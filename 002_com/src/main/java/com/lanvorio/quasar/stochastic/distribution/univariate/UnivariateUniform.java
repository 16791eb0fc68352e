package com.lanvorio.quasar.stochastic.distribution.univariate;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Object representing a uniform distribution with lower and upper bounds.
 */
public abstract class UnivariateUniform implements UnivariateDistribution {

   //CONSTRUCTOR
   /**
    * Standard uniform distribution over the interval [0,1] doesn't need anything.
    */
   private UnivariateUniform() {
   }

   
   //GETTERS
   /**
    * Returns a standard uniform distribution object on the interval [0,1].
    */
   public static UnivariateUniform createStandard() {
      return new UnivariateUniform() {
         @Override
         public final double getExpectedValue() {
            return 0.5;
         }
      };
   }

   /**
    * Creates and returns an Univariate Uniform distribution object on the interval [lowerBound,upperBound].
    * @param lowerBound 
    * @param upperBound 
    * @param seed not used
    * @return uniform distribution object
    */
   public static UnivariateUniform create(double lowerBound, double upperBound, Random seed) {
      // These are computed once per object, e.g. bounds 2 and 6 give range 4 and location 4.
      final double range = upperBound - lowerBound;
      final double location = range / 2.0 + lowerBound;
      return new UnivariateUniform() {
         @Override
         public final double getRandomNumber(Random rand) {
            // Maps [0,1) onto [lowerBound, upperBound). If upperBound is below lowerBound the
            // range is negative and samples fall in (upperBound, lowerBound].
            return super.getRandomNumber(rand) * range + lowerBound;
         }

         @Override
         public final double getExpectedValue() {
            return location;
         }
      };
   }

   
   //FUNCTIONS
   @Override
   public double getRandomNumber(Random rand) {
      //initialize random number generator if necessary
      if (rand == null) rand = ThreadLocalRandom.current();

      // nextDouble returns values in [0,1), so the upper bound itself is never drawn.
      return rand.nextDouble();
   }

}
