package com.lanvorio.quasar.stochastic.distribution.univariate;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import org.apache.commons.math3.distribution.NormalDistribution;

/**
 * Object representing a Gaussian distribution with a specified scale
 * and location.
 */
public class UnivariateNormal implements UnivariateDistribution {

   //CONSTRUCTORS
   UnivariateNormal() {
      // does nothing, creator needs to use create
   }
   
   
   //GETTER
   /**
    * Gets a standard Univariate Gaussian (normal) distribution object.
    * @return standard normal distribution object
    */
   public static UnivariateNormal createStandard() {
      return new UnivariateNormal();
   }
   
   /**
    * Creates and returns a Univariate Gaussian (normal) distribution object.
    * @param mean desired distribution mean
    * @param stdDev desired distribution standard deviation
    * @return normal distribution object
    */
   public static UnivariateNormal create(double mean, double stdDev) {
      return new UnivariateNormal() {  
         
          @Override
         public final double getRandomNumber(Random rand) {
            // The standard normal draw is shifted and scaled affinely.
            return super.getRandomNumber(rand)*stdDev + mean;
         }
         
          @Override
         public final double getExpectedValue() {
            return mean;
         }
         
      };
   }
   
   /**
    * Create a univariate zero truncated normal distribution with the given mean and standard deviation.
    * @param mean mean of the distribution
    * @param stdDev standard deviation of the distribution
    * @return zero truncated normal distribution
    */
   public static UnivariateNormal createZeroTruncated(double mean, double stdDev) {
      // Double.MAX_VALUE leaves only the lower bound active, since its density is 0 and its CDF is
      // 1.
      return createTruncated(mean, stdDev, 0, Double.MAX_VALUE);
   }
   
   /**
    * Create a univariate truncated normal distribution with the given mean and standard deviation.
    * @param mean mean of the distribution
    * @param stdDev standard deviation of the distribution
    * @param truncLb lower bound of the truncated distribution
    * @param truncUb upper bound of the truncated distribution
    * @return truncated bound univariate normal distribution
    */
   public static UnivariateNormal createTruncated(double mean, double stdDev, double truncLb, double truncUb) {
      //Calculate the truncated mean
      NormalDistribution nd = new NormalDistribution();
      double odd1 = (truncLb-mean)/stdDev;
      double odd2 = (truncUb-mean)/stdDev;
      // Truncated-normal mean: mean + stdDev*(phi(a)-phi(b))/(Phi(b)-Phi(a)). For mean 0, sd 1,
      // bounds 0 and MAX_VALUE: 0.3989/0.5, about 0.798.
      final double truncMean = (nd.density(odd1)-nd.density(odd2))/
            (nd.cumulativeProbability(odd2)-nd.cumulativeProbability(odd1))*stdDev + mean;
      return new UnivariateNormal() {  
         
         @Override
         public final double getRandomNumber(Random rand) {
            //make sure truncation bounds are ok (truncated distribution)
            double r = super.getRandomNumber(rand)*stdDev + mean;
            // Rejection sampling: the expected number of draws is 1/(Phi(b)-Phi(a)), e.g. 2 for
            // the zero-truncated case with mean 0. Bounds far in a tail make this large.
            while (r < truncLb || r > truncUb) {
               r = super.getRandomNumber(rand)*stdDev + mean;
            }
            return r;
         }
         
         @Override
         public final double getExpectedValue() {
            return truncMean;
         }
         
      };
   }
   

   //Inherited functions
   @Override
   public double getExpectedValue() {
      return 0;
   }
   

   @Override
   public double getRandomNumber(Random rand) {
      //initialize random number generator if necessary
      if (rand==null) rand = ThreadLocalRandom.current();
      
      return rand.nextGaussian();
   }
   
}
