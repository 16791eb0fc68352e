package com.lanvorio.quasar.stochastic.distribution.univariate;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Object representing a shifted Erlang distribution.
 */
public class UnivariateErlang implements UnivariateDistribution {

   //PROPERTIES
   private double shift;
   private double rate;
   private double shape;
   
   //CONSTRUCTORS
   private UnivariateErlang(int shape, double rate, double shift) {
      this.shape = shape;
      this.rate = rate;
      this.shift = shift;
   }
   

   //METHODS
   /**
    * Returns an Erlang distribution with the specified parameters.
    * @param shape
    * @param rate
    * @return Erlang distribution.
    */
   public static UnivariateErlang create(int shape, double rate) {
      return new UnivariateErlang(shape,rate,0);
   }
   
   /**
    * Returns a shifted Erlang distribution with the specified parameters.
    * @param shape
    * @param rate
    * @param off
    * @return Shifted Erlang distribution.
    */
   public static UnivariateErlang create(int shape, double rate, double off) {
      return new UnivariateErlang(shape,rate,off);
   }
   

   @Override
   public double getRandomNumber(Random rand) {
      if (rand==null) rand = ThreadLocalRandom.current();
      
      //sum of shape exponential samples via the product of uniforms
      double val = 1.0;
      // -log of a product of uniforms equals the sum of shape Exp(1) draws. With shape 0 the loop
      // is skipped and the result is exactly shift.
      for (int i=0; i<shape; i++) {
         val *= rand.nextDouble();
      }
      return -Math.log(val)/rate + shift;
   }

   
   //FUNCTIONS
   @Override
   public double getExpectedValue() {
      // Shape 3, rate 2 and shift 1 give 3/2 + 1 = 2.5.
      return shape/rate + shift;
   }
   
}
