/*
 * Produces vectors of uniform draws. Coordinates are either independent on [0,1) or kept within
 * per-coordinate bounds and correlated through a Gaussian copula: independent standard normals are
 * mixed by the lower Cholesky factor of the correlation matrix, and each result is mapped to its
 * interval by the standard normal CDF. Instances come only from the static factories, which fix
 * each interval's midpoint as the expected value.
 */
package com.lanvorio.quasar.stochastic.distribution.multivariate;

import com.lanvorio.quasar.tools.math.Matrix;

import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import org.apache.commons.math3.distribution.NormalDistribution;
import org.apache.commons.math3.linear.CholeskyDecomposition;

/**
 * Object representing a multivariate generalized uniform distribution.
 *
 */
public abstract class MultivariateUniform implements MultivariateDistribution {

   //PROPERTIES
   int dim;
   
   //CONSTRUCTORS
   /**
    * Constructs a uniform distribution of the given dimension.
    */
   private MultivariateUniform(int dim) {
      this.dim = dim;
   }
   
   

   
   //GETTERS
   
   /**
    * Returns the standard uniform distribution.
    */
   public static MultivariateUniform createStandard(int dim) {
      //Generate the location vector
      double[] location = new double[dim];
      double[][] correlation = new double[dim][dim];
      for (int i=0;i<dim;i++) {
         correlation[i][i] = 1.0;
      }
      // 0.5 is the mean of a uniform on [0,1].
      Arrays.fill(location, 0.5);
      
      // Only the expected value is overridden; draws come from the base method as independent
      // nextDouble values.
      return new MultivariateUniform(dim) {
         @Override
         public final double[] getExpectedValue() {
            return location;
         }
      };
   }
   
   /**
    * Returns a generalized uniform distribution with the
    * given bounds and correlation.
    */
   public static MultivariateUniform create(double[] lowerBound, double[] upperBound,
         double[][] correlation) {
      // The decomposition below throws if correlation is not symmetric positive definite.
      if (upperBound.length != lowerBound.length) {
         throw new IllegalArgumentException("Invalid parameter dimensions.");
      }
      //Compute location and scale
      final double[] range = new double[lowerBound.length];
      final double[] location = new double[lowerBound.length];
      for (int i=0;i<lowerBound.length;i++) {
         range[i] = upperBound[i] - lowerBound[i];
         // Midpoint of each interval; bounds [2,6] give range 4 and location 4.
         location[i] = range[i]/2.0 + lowerBound[i];
      }
      
      //Calculating covariance matrix
      double[][] covariance = new double[lowerBound.length][lowerBound.length];
      for (int i=0;i<lowerBound.length;i++) {
         range[i] = upperBound[i] - lowerBound[i];
         location[i] = range[i]/2.0 + lowerBound[i];
         // A uniform variance is range²/12, so [2,6] gives 16/12 ≈ 1.333.
         covariance[i][i] = 1.0/12.0 * Math.pow((upperBound[i] - lowerBound[i]),2);
         for (int j=i+1;j<lowerBound.length;j++) {
            // Covariance is correlation times both standard deviations; only the upper triangle of
            // correlation is read, then mirrored.
            covariance[i][j] = correlation[i][j]*Math.sqrt(covariance[i][i]*covariance[j][j]);
            covariance[j][i] = covariance[i][j];
         }
      }
      
      return new MultivariateUniform(lowerBound.length) {
         // Lower-triangular L with L·Lᵀ equal to correlation, computed once per instance.
         private double[][] cholesky =
               new CholeskyDecomposition(new Matrix(correlation)).getL().getData();
         private NormalDistribution nd = new NormalDistribution();
         
         @Override
         public final double[] getRandomNumber(Random rand) {
            //initialize random number generator if necessary
            if (rand==null) rand = ThreadLocalRandom.current();
            
            double[] normals = new double[dim];
            for (int i=0; i<dim; i++) {
               //generate independent normal samples
               normals[i] = rand.nextGaussian();
            }
            double[] sample = new double[dim];
            for (int i = 0; i < dim; i++) {
               sample[i] = 0;
               // j stops at i because L is lower triangular; each mixed value is normal with
               // variance equal to the correlation diagonal.
               for (int j = 0; j < i + 1; j++) {
                  sample[i] += normals[j] * cholesky[i][j];
               }
               //transform to uniform distribution
               sample[i] = nd.cumulativeProbability(sample[i])*(upperBound[i] - lowerBound[i]) + lowerBound[i];
            }
            return sample;
         }
         
         @Override
         public final double[] getExpectedValue() {
            // The internal array itself is returned, so changes by callers affect later calls.
            return location;
         }
      };
   }
   


   /**
    * A null generator falls back to the thread-local one.
    */
   @Override
   public double[] getRandomNumber(Random rand) {
      //initialize random number generator if necessary
      if (rand==null) rand = ThreadLocalRandom.current();
      double[] m = new double[dim];
      for (int i=0; i<dim; i++) {
         //generate independent uniform samples
         m[i] = rand.nextDouble();
      }
      return m;
   }
   
   @Override
   public int getDim() {
      return dim;
   }
}
