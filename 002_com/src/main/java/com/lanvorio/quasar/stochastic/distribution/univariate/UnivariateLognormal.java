/*
 * Draws lognormal values by exponentiating a scaled, shifted standard normal draw from the parent;
 * create fixes location and scale in an anonymous subclass.
 */
package com.lanvorio.quasar.stochastic.distribution.univariate;

import java.util.Random;

/**
 * Object representing a lognormal distribution with a specified scale
 * and location.
 */
public class UnivariateLognormal extends UnivariateNormal {

   //CONSTRUCTORS
   UnivariateLognormal() {
   }

   
   //GETTER
   public static UnivariateLognormal create(double location, double scale) {
      
      return new UnivariateLognormal() {  
         
         @Override
         public final double getRandomNumber(Random rand) {
            return Math.exp(super.getRandomNumber(rand)*scale + location);
         }
         
         @Override
         public final double getExpectedValue() {
            // Lognormal mean exp(location + scale²/2); location 0, scale 1 gives exp(0.5) ≈
            // 1.6487.
            return Math.exp(location + scale*scale/2.0);
         }
      };
   }
}
