package com.lanvorio.quasar.stochastic.distribution.multivariate;

import com.lanvorio.quasar.tools.math.Matrix;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import org.apache.commons.math3.linear.CholeskyDecomposition;

/**
 * Object representing a multivariate generalized studentsT distribution.
 *
 */
public class MultivariateStudentsT extends MultivariateNormal {

   //PROPERTIES
   private double[] degreesOfFreedom;
   
   //CONSTRUCTORS
   /**
    * Constructs a standard Students T distribution with the
    * specified degrees of freedom.
    */
   MultivariateStudentsT(double[] degreesOfFreedom) {
      // The dimension comes from the length of the degrees-of-freedom array, and the array is kept
      // as given, so later changes to it by the caller show up in the samples.
      super(degreesOfFreedom.length);
      this.degreesOfFreedom = degreesOfFreedom;
   }
   
   

   
   //GETTERS
   
   /**
    * Returns a standard Students T distribution with the
    * specified degrees of freedom.
    */
   public static MultivariateStudentsT createStandardT(double[] degreesOfFreedom) {
      return new MultivariateStudentsT(degreesOfFreedom);
   }
   
   /**
    * Returns a generalized Students T distribution with the
    * given parameters.
    */
   public static MultivariateStudentsT createLocationScaleT(double[] location, double[] scale,
         double[][] scaleMatrix, double[] degreesOfFreedom) {
      // Each vector and the matrix rows must match the location length; of the matrix columns,
      // only the first row's length is checked here.
      if (scaleMatrix.length != location.length
            || scaleMatrix[0].length != location.length
            || degreesOfFreedom.length != location.length
            || scale.length != location.length) {
         throw new IllegalArgumentException("Invalid parameter dimensions.");
      }
      
      return new MultivariateStudentsT(degreesOfFreedom) {
         // The lower Cholesky factor is computed once per object; Commons Math rejects a scale
         // matrix that is not symmetric positive definite by throwing here.
         private double[][] cholesky =
               new CholeskyDecomposition(new Matrix(scaleMatrix)).getL().getData();
         
         @Override
         public final double[] getRandomNumber(Random rand) {
            // Here super is the standard t sampler of this class, so m holds independent t
            // samples, one per dimension.
            double[] m = super.getRandomNumber(rand);
            double[] sample = new double[dim];
            for (int i = 0; i < dim; i++) {
               double sum = 0;
               // j runs only to i because L is lower triangular. For dim 2: sample[1] = location[1]
               // + (m[0]*L[1][0] + m[1]*L[1][1]) * scale[1].
               for (int j = 0; j < i + 1; j++) {
                  sum += m[j] * cholesky[i][j];
               }
               sample[i] = location[i] + sum * scale[i];
            }
            return sample;
         }
         
         @Override
         public final double[] getExpectedValue() {
            return location;
         }
      };
   }

  

   @Override
   public double[] getExpectedValue() {
      return new double[dim];
   }
   
   @Override
   public double[] getRandomNumber(Random rand) {
      //initialize random number generator if necessary
      if (rand==null) rand = ThreadLocalRandom.current();
      
      double[] m = new double[dim];
      for (int i=0; i<dim; i++) {
         //generate independent student's T samples
         double x, y, r2;
         // Rejection step: the point is kept only inside the unit disc, which happens about pi/4
         // (78.5%) of the time.
         do {
           x = 2.0 * rand.nextDouble() - 1.0;
           y = 2.0 * rand.nextDouble() - 1.0;
           r2 = x * x + y * y;
         } while (r2 > 1.0);
         // x*x/r2 drops the sign of x, so the sign is drawn separately by the extra boolean.
         m[i] = Math.sqrt(degreesOfFreedom[i] * (
               Math.pow(r2, -2.0 / degreesOfFreedom[i]) - 1) * (x * x / r2))
               * (rand.nextBoolean() ? 1 : -1);
      }
      return m;
   }

  

}
