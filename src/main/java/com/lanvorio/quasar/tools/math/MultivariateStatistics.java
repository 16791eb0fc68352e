package com.lanvorio.quasar.tools.math;

import java.util.LinkedList;
import java.util.List;

public class MultivariateStatistics {

	/**
	 * The value -1 marks "no point added yet". The first call to add fixes the dimension for the
	 * whole lifetime of the object.
	 */
	private int dimension=-1;
	private int cachedCount;

	private double[] mean;
	private double[] variance;
	private double[][] covariance;
	//TODO for memory inefficiency, the dataPoints are retained and all methods are evaluated dynamically
	private List<double[]> sample = new LinkedList<double[]>();

	/**
	 * Every row must have the same length as the first, otherwise add throws.
	 */
	public static MultivariateStatistics createFromSample(double[][] sample) {
		MultivariateStatistics statistics = new MultivariateStatistics();
		for(double[] row : sample) {
			statistics.add(row);
		}
		return statistics;
	}
	
	public double[] getDataPoint(int index){
		return sample.get(index);
	}

	/**Add new sample point*/
	public synchronized void add(double[] newSample) {
		if(dimension==-1){
			dimension=newSample.length;
		}
		if(dimension!=newSample.length){
			throw new ArrayIndexOutOfBoundsException("Dimensions do not correspond.");
		}
		sample.add(newSample);
	}
	/**
	 * Results are cached by sample size, not by content. Arrays returned earlier are replaced, not
	 * updated, when the statistics are recomputed.
	 */
	public double[] getMean(){
		//			TODO Shouldn't re-Computation be invoked when sample is added already?
		if (cachedCount != sample.size()) {
			computeStatistics();
		}
		return mean;
	}
	
	public double[] getVariance(){
		//			TODO Shouldn't re-Computation be invoked when sample is added already?
		if (cachedCount != sample.size()) {
			computeStatistics();
		}
		return variance;
	}
	
	public double[] getStandardDeviation(){
		final double[] variance=getVariance();
		final double[] result=new double[dimension];
		for(int i=0;i<dimension;i++){
			result[i]=Math.sqrt(variance[i]);
		}
		return result;
	}

	/**
	 * @return the sample covariance matrix
	 */
	public double[][] getCovariance(){
		if (cachedCount != sample.size()) {
			computeStatistics();
		}
		return covariance;
	}

	public double getCorrelation(int a, int b) {
		if (cachedCount != sample.size()) {
			computeStatistics();
		}
		// Both variances must be positive. A constant column gives NaN or infinity.
		return covariance[a][b] / Math.sqrt(covariance[a][a]) / Math.sqrt(covariance[b][b]);
	}

	/**
	 * @return number of observations in the storage.
	 */
	public int count() {
		return sample.size();
	}

	/**
	 * Computation of mean, variance and covariance matrix.
	 * <p>
	 *     Computation is cached for performance reasons. In case a new data point
	 *     is added, the cached results are invalidated.
	 */
	private void computeStatistics(){
		// NaN entries are ignored per column for the mean and variance, and per pair for the
		// covariance.
		mean = new double[dimension];
		variance = new double[dimension];
		covariance = new double[dimension][dimension];
		
		int missing[]=new int[dimension];
		int missingCovariance[][]=new int[dimension][dimension];
		for (double[] entry : sample){
			for (int i = 0; i < dimension; i++){
				if (!Double.isNaN(entry[i])) {
					mean[i] += entry[i];
				}else {
					missing[i]++;
				}
			}
		}
		for(int i=0;i<dimension;i++){
			// A column made entirely of NaN divides 0 by 0 and gets a NaN mean.
			mean[i] /= (sample.size()-missing[i]);
		}

		for (double[] entry : sample){
			for (int a = 0; a < dimension; a++) {
				if (!Double.isNaN(entry[a]))  {
					double squareDeviationFromMean = entry[a] - mean[a];
					variance[a] += squareDeviationFromMean * squareDeviationFromMean;
					for (int b = 0; b < a; b++) { // computes only lower triangular part of the matrix
						if (!Double.isNaN(entry[b])) {
							covariance[a][b] += (entry[a] - mean[a]) * (entry[b] - mean[b]);
							// Despite its name, this counter holds the number of pairs where both
							// values are present, which is the count the covariance is divided by.
							missingCovariance[a][b]++;
						}
					}
				}
			}
		}
		
		for(int i=0;i<dimension;i++){
			// This uses an n-1 divisor over the non-missing values. For example, 5 rows with 1 NaN
			// gives division by 3.
			variance[i]/=(sample.size()-1-missing[i]);
			covariance[i][i]=variance[i];
			for(int j=0;j<i;j++){
				// Pairwise sums use their own count minus 1. A single shared pair divides by zero.
				covariance[i][j]/=(missingCovariance[i][j]-1);
				covariance[j][i]=covariance[i][j];
			}
		}
		
		//TODO should this be set at the end or?
		cachedCount=sample.size();
	}

	public List<double[]> getSample() {
		return sample;
	}

	/**
	 * @return  the correlation matrix.
	 */
	public double[][] getCorrelationMatrix(){
		final double[][] correlationMatrix=new double[dimension][dimension];
		for (int a=0; a<dimension; a++){
			correlationMatrix[a][a]=1;
			for (int b=a+1; b<dimension; b++){
				correlationMatrix[a][b]=getCorrelation(a, b);
				correlationMatrix[b][a]=correlationMatrix[a][b];
			}
		}
		return correlationMatrix;
	}

}
