package com.lanvorio.quasar.stochastic.distribution.univariate;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Object representing a Students T distribution with a specified scale
 * and location using a polar generator.
 *
 */
public class UnivariateStudentsT extends UnivariateNormal {

   //PROPERTIES
   private double degreesOfFreedom;
   
   
   //CONSTRUCTORS
   /**
    * Constructs a standard Students T distribution with the
    * specified degrees of freedom.
    */
   UnivariateStudentsT(double degreesOfFreedom) {
      // The exponent -2/degreesOfFreedom in the sampler needs a nonzero value, and a positive one
      // is required here.
      if (degreesOfFreedom<=0) throw new IllegalArgumentException("The degrees of freedom must be graater than zero.");
      this.degreesOfFreedom = degreesOfFreedom;
   }
   
   

   
   //GETTERS
   /**
    * Returns a standard Students T distribution with the
    * specified degrees of freedom.
    */
   public static UnivariateStudentsT createStandardT(double degreesOfFreedom) {
      return new UnivariateStudentsT(degreesOfFreedom);
   }
   
   /**
    * Returns a generalized Students T distribution with the
    * given parameters.
    */
   public static UnivariateStudentsT createLocationScaleT(double location, double scale,
         double degreesOfFreedom) {
      return new UnivariateStudentsT(degreesOfFreedom) {
         @Override
         public final double getRandomNumber(Random rand) {
            // super is the t sampler of this class, so the draw is shifted and scaled t, not
            // normal.
            return super.getRandomNumber(rand)*scale + location;
         }
         
         @Override
         public final double getExpectedValue() {
            return location;
         }
      };
   }

  

   @Override
   public double getExpectedValue() {
      return 0;
   }
   
   @Override
   public double getRandomNumber(Random rand) {
      //initialize random number generator if necessary
      if (rand==null) rand = ThreadLocalRandom.current();
      
    //generate independent student's T samples
      double x, y, r2;
      // The point (x, y) is uniform in the unit disc after this loop; about pi/4 of the tries are
      // accepted.
      do {
         x = 2.0 * rand.nextDouble() - 1.0;
         y = 2.0 * rand.nextDouble() - 1.0;
         r2 = x * x + y * y;
      } while (r2 > 1.0);
      // The radial part gives the t magnitude; x*x/r2 is the squared cosine of the point's angle.
      double factor = degreesOfFreedom * (
                     Math.pow(r2, -2.0 / degreesOfFreedom) - 1);
      // Squaring lost the sign of x, so the extra boolean sets the sign and keeps the distribution
      // symmetric around 0.
      return Math.sqrt(factor * (x * x / r2)) * (rand.nextBoolean() ? 1 : -1);
   }

}
