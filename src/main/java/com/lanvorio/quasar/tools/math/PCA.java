package com.lanvorio.quasar.tools.math;

import com.lanvorio.quasar.tools.io.Log;

import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.linear.RealVector;
import org.apache.commons.math3.linear.SingularValueDecomposition;

public class PCA {

	private RealMatrix components;
	private RealMatrix singularValues;
	
	// Size of the reduced space
	private int numComponents;
	
	/**
	 * @param A data matrix, rows correspond to data points (each row is an observation vector).
	 * @param numComponents dimension of the lower dimensional subspace.
	 */
	public PCA(RealMatrix A, int numComponents){ 
		this.numComponents = numComponents;
		SingularValueDecomposition svd = new SingularValueDecomposition(A);
		singularValues = svd.getS();
		// PCA only needs the rotation matrix
		components = svd.getV().transpose().getSubMatrix(0,this.numComponents-1,0,A.getColumnDimension()-1);
	}
	
	public int getNumComponents(){
		return numComponents;
	}
	
	/**
	 * Get the proportion of variance explained per component
	 * @return proportion of variance
	 */
	public double[] getExplainedVarianceRatio(){
		double[] variance_ratio = new double[singularValues.getColumnDimension()];
		// First compute the overall sum of the squared singular values
		double sum_variance = 0;
		for(int i = 0; i < singularValues.getColumnDimension(); i++){
			// Squared singular values are taken as the variance of each component. The ratios
			// cover every component, not only those that are kept.
			variance_ratio[i] = Math.pow(this.singularValues.getEntry(i, i), 2);
			// Remember the sum
			sum_variance += variance_ratio[i];
		}
		// Process the proportion of explained variance
		for(int i = 0; i < singularValues.getColumnDimension(); i++){
			variance_ratio[i] /= sum_variance;
		}
		return variance_ratio;
	}
	
	public Matrix transform(RealMatrix obs){
		 // This projects onto the kept components: n x d times d x k gives n x k.
		 return new Matrix(obs.multiply(components.transpose()));
	}
	public Matrix inverseTransform(RealMatrix reducedObs){
		 return new Matrix(reducedObs.multiply(components));
	}
	
	public RealMatrix getV(){
		return components;
	}
	
	/**
	 * This method performs repeated PCA to complete missing values from datasets.
	 * In each step of the algorithm, the data is imputed by the means of 
	 * a limited number of principal components, that reconstruct the data set as well as possible
	 * by appending several iterations of dimensionality reductions and reversing the transformation.
	 * 
	 * The result of the last iteration is returned, which is not necessarily
	 * the iteration that performed best.
	 * @param rawData which might contain missing entries.
	 * @param maxNumComponents for transformation. 
	 * 		  Note that this one is usually chosen at maximum by the number of approximated features
	 * 		  and not number of features in total.
	 * @param maxRepairSteps 
	 * @return completed rawData set.
	 */
	public static double[][] completeMissingValues(double[][] rawData, 
			int maxNumComponents, int maxRepairSteps){
		
		// Transform dataset into matrix representation
		Matrix dataMatrix = new Matrix(rawData);
		// Data with missing entries filled in, used as PCA input
		RealMatrix replacementMask = new Matrix(dataMatrix.getRowDimension(),dataMatrix.getColumnDimension());
		
		// Average the non-missing values of each row
		int rowIndex, colIndex, rowCount;
		double rowSum;
		
		RealVector avgRowValue = new ArrayRealVector(dataMatrix.getRowDimension());
		for (rowIndex = 0; rowIndex < dataMatrix.getRowDimension(); rowIndex++){
			rowCount = 0; rowSum = 0;
			for (colIndex = 0; colIndex < dataMatrix.getColumnDimension(); colIndex++){
				double val = dataMatrix.getEntry(rowIndex, colIndex);
				// row to calc average over
				if (!Double.isNaN(val)){
					rowCount += 1; rowSum += val;
				}
			}
			// A row made entirely of NaN gives 0/0, so its fill value is NaN.
			avgRowValue.setEntry(rowIndex, rowSum/rowCount);
		}
		// Create PCA suitable data matrix 
		for (rowIndex = 0; rowIndex < dataMatrix.getRowDimension(); rowIndex++){
			double val, pcaInput;
			
			for (colIndex = 0; colIndex < dataMatrix.getColumnDimension(); colIndex++){
				val = dataMatrix.getEntry(rowIndex, colIndex);
				// entries used for input to PCA
				if (!Double.isNaN(val)){
					pcaInput = val;
				}
				else {
					pcaInput = avgRowValue.getEntry(rowIndex);
				}
				replacementMask.setEntry(rowIndex, colIndex, pcaInput);
			}
		}
		
		for (int i = 0; i < maxRepairSteps; i++){
			PCA pca = new PCA(replacementMask,maxNumComponents);
			// Only cells that were NaN in the original data take the reconstruction. Observed
			// cells keep their original values in every step.
			RealMatrix currentApproximation = dataMatrix.replaceNaN(pca.inverseTransform(pca.transform(replacementMask)));
			
			// Change between consecutive steps, scaled by the number of entries
			double currentMSE = currentApproximation.subtract(replacementMask).getFrobeniusNorm()
					/replacementMask.getColumnDimension()/replacementMask.getRowDimension();
			Log.getLogger().info(String.format("MSE between repair steps: %f", 
					currentMSE));
			
			// The loop always runs maxRepairSteps times. There is no convergence stop.
			replacementMask = currentApproximation;	
		}

		return replacementMask.getData();
	}

}
