/*
 * Fits a vector autoregression to tabular observations and turns it into a VARModel. Configuration
 * calls record per-variable flags, seasonal cycles and lag dependencies in shared fields, and
 * build() then runs one OLS regression per dependent variable over those settings. Each regression
 * picks its number of seasonal harmonics by AIC; its intercept, trend and harmonics become a
 * per-period mean, and its lag coefficients fill the model's coefficient array. The pooled
 * residuals set the error distributions: a normal distribution, a plain bootstrap or a periodic
 * windowed bootstrap. Dependencies must be set before build(), since maxLag sizes the arrays it
 * allocates.
 */
package com.lanvorio.quasar.stochastic.process.multivariate;

import com.lanvorio.quasar.stochastic.distribution.multivariate.MultivariateDistribution;
import com.lanvorio.quasar.stochastic.distribution.multivariate.MultivariateEmpirical;
import com.lanvorio.quasar.stochastic.distribution.multivariate.MultivariateNormal;
import com.lanvorio.quasar.tools.io.Log;
import com.lanvorio.quasar.tools.math.Matrix;
import com.lanvorio.quasar.tools.math.MultivariateStatistics;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.stat.regression.OLSMultipleLinearRegression;

public class VARModelBuilder {
	// variables for the model identification
	int numObservations;
	int numVariables;
	int maxLag;
	String[] variableNames;
	double[][] data;
	// period cycles (for periodic SSM)
	int[] seasonalCycles;
	/**
	 * Largest seasonal cycle over all variables, never below 1; build() makes one mean vector and
	 * one error distribution per period of this length.
	 */
	int maxSeasonalCycle;
	// regressor sets (for training)
	Map<Integer, List<double[]>> extraRegressors;
	// lag and seasonal dependencies
	Map<Integer, Set<Integer>> lagDependencies;
	// flags
	boolean[] deseasonalizeFlags;
	boolean[] logTransformFlags;
	boolean[] linearTrendFlags;
	private boolean useBootstrap;
	private boolean usePeriodicBootstrap;
	private int bootstrapHalfWindow;
	// results
	private double[][][] coefficientsBuilt;
	private double[][] residuals;
	private MultivariateDistribution[] errorDistributionsBuilt;
	// logger
	final static Logger logger=Logger.getLogger(VARModelBuilder.class.getName());
	
	// build model
	public static VARModelBuilder createFromData(final String names[], final double[][] observations) {
		// The anonymous subclass fills the package-private fields in an instance initializer; each
		// variable gets an empty dependency set and an empty extra-regressor list, so the lookups
		// in build() never see null.
		return new VARModelBuilder() {
			{
				// observations is row per observation and column per variable; observations[0] must exist.
				if (names.length!=observations[0].length)
					throw new IllegalArgumentException("Number of variables and dimension of the data arrays do not match.");
				logger.setParent(Log.getLogger());
				numVariables=names.length;
				variableNames=names;
				numObservations=observations.length;
				this.data=observations;
				// Starts at 1, so build() drops at least the first observation even if no lag is
				// set.
				maxLag=1;
				deseasonalizeFlags=new boolean[numVariables];
				logTransformFlags=new boolean[numVariables];
				linearTrendFlags=new boolean[numVariables];
				seasonalCycles=new int[numVariables];
				lagDependencies=new HashMap<Integer, Set<Integer>>();
				extraRegressors=new HashMap<Integer, List<double[]>>();
				for (int idx=0; idx<numVariables; idx++) {
					lagDependencies.put(idx, new HashSet<Integer>());
					extraRegressors.put(idx, new LinkedList<double[]>());
				}
				maxSeasonalCycle=1;
			}
		};
	}
	
	//	get variable index
	private int variableIndex(String name) {	
		// The name is matched as a regular expression and the first variable that matches wins; if
		// none matches, the index runs past the array and an ArrayIndexOutOfBoundsException is
		// thrown.
		int index=-1;
		while (!variableNames[++index].matches(name));
		return index;
	}
	
	// set linear trend
	public VARModelBuilder linearTrend(Integer...indices) {
		for (Integer variableIdx:indices)
			linearTrendFlags[variableIdx]=true;
		return this;
	}
	
	// set linear trend (by index)
	public VARModelBuilder linearTrend(int[] indices) {
		for (Integer variableIdx:indices)
			linearTrendFlags[variableIdx]=true;
		return this;
	}
	
	// set log transform
	public VARModelBuilder logTransform(Integer...indices) {
		for (Integer variableIdx:indices)
			logTransformFlags[variableIdx]=true;
		return this;
	}
	
	// set log transform
	public VARModelBuilder logTransform(int[] indices) {
		for (Integer variableIdx:indices)
			logTransformFlags[variableIdx]=true;
		return this;
	}
	
	public VARModelBuilder deseasonalizeResiduals(Integer... indices) {
		for (Integer variableIdx:indices)
			deseasonalizeFlags[variableIdx]=true;
		return this;
	}

	/**
	 * Assigns one cycle to the listed variables and raises maxSeasonalCycle if needed; the largest
	 * cycle set decides the number of periods in the built model.
	 */
	public VARModelBuilder seasonalCycle(int cycle, Integer... indices) {
		for (Integer variableIdx:indices) {
			if (variableIdx>=variableNames.length)
				throw new ArrayIndexOutOfBoundsException("Variable with index "+variableIdx+" not found.");
			seasonalCycles[variableIdx]=cycle;
			if (maxSeasonalCycle<seasonalCycles[variableIdx])
				maxSeasonalCycle=seasonalCycles[variableIdx];
		}
		return this;
	}
	
	// define seasonal cycles
	public VARModelBuilder seasonalCycle(int[] cycles) {
		// Cycles are assigned by position, so a longer array than the number of variables throws
		// an ArrayIndexOutOfBoundsException.
		for (int i=0;i<cycles.length; i++) {
			seasonalCycles[i]=cycles[i];
			if (maxSeasonalCycle<seasonalCycles[i])
				maxSeasonalCycle=seasonalCycles[i];
		}
		return this;
	}
	
	/**
	 * Bootstrap and periodic bootstrap exclude each other and the last call wins; with neither,
	 * build() uses a normal distribution.
	 */
	public VARModelBuilder bootstrapErrors() {
		this.useBootstrap=true;
		this.usePeriodicBootstrap=false;
		return this;
	}
	
	public VARModelBuilder periodicBootstrap(int windowSize) {
		this.usePeriodicBootstrap=true;
		// Even sizes round down: a window of 4 gives a half width of 1, the same as a window of 3.
		this.bootstrapHalfWindow=(windowSize-1)/2;
		this.useBootstrap=false;
		return this;
	}
	
	public VARModel build() {
		// initialize arrays
		coefficientsBuilt=new double[numVariables][numVariables][maxLag];
		errorDistributionsBuilt=new MultivariateDistribution[maxSeasonalCycle];
		double[][] meanBuilt=new double[maxSeasonalCycle][numVariables];
		// define linear OLS regression object
		OLSMultipleLinearRegression regression=new OLSMultipleLinearRegression();
		// standard errors of the lag coefficients
		double[][][] standardErrors=new double[numVariables][numVariables][maxLag];
		// residual storage
		double[][] residualsRegression=new double[numObservations-maxLag][numVariables];
		// goodness-of-fit statistics
		double mse=0;
		double r2=0;
		double mad=0;
		// dimension of the sin-cos-profile
		int numSeasonal=1;
		// log transform data and linearize series
		// determine stationary elementary processes
		for (int dependentIdx=0;dependentIdx<numVariables;dependentIdx++) {
			// performance metrics
			double aic=Double.MAX_VALUE;
			double currentMse=0;
			double currentR2=0;
			double currentMad=0;
			// initialize parameter vector
			double[] currentCoefficients=null;
			// initialize standard errors and residuals
			double[] currentStandardErrors=null;
			double[] currentResiduals=null;
			// try all seasonal component up to seasonalCycle/2
			for (numSeasonal=0;numSeasonal<=seasonalCycles[dependentIdx]/2;numSeasonal++) {
				// OLS data
				List<Double> yObs=new LinkedList<Double>();
				// model parameters
				List<double[]> extraParams=extraRegressors.get(dependentIdx);
				// Rows start at maxLag so that the deepest lag, obsIdx-maxLag, still reads row 0
				// or later.
				for (int obsIdx=maxLag;obsIdx<numObservations;obsIdx++) {
					// add new observation
					yObs.add((logTransformFlags[dependentIdx]?Math.log(this.data[obsIdx][dependentIdx]>0?this.data[obsIdx][dependentIdx]:1):this.data[obsIdx][dependentIdx]));
					// constant coefficient
					yObs.add(1D);
					// linear trend?
					if (linearTrendFlags[dependentIdx])
						yObs.add(obsIdx*1D);
					// extra parameters
					for (double[] extraParam:extraParams)
						yObs.add(extraParam[dependentIdx]);
					// seasonal trend?
					for (int currentCycle=0; currentCycle<numSeasonal; currentCycle++) {
						// Harmonic k of the cycle adds a sin and a cos column at frequency
						// 2*pi*k/cycle.
						yObs.add(Math.sin(2*Math.PI/seasonalCycles[dependentIdx]*(currentCycle+1)*obsIdx));
						yObs.add(Math.cos(2*Math.PI/seasonalCycles[dependentIdx]*(currentCycle+1)*obsIdx));
					}
					// lag dependencies
					for (Integer lagIdx:lagDependencies.get(dependentIdx)) {
						// Dependencies are stored as lag*numVariables+indepIdx; with 3 variables,
						// code 7 decodes to lag 7/3=2 and variable 7-6=1.
						int lag=lagIdx/numVariables;
						int indepIdx=lagIdx-(lag*numVariables);
						yObs.add(logTransformFlags[indepIdx]?Math.log(this.data[obsIdx-lag][indepIdx]>0?this.data[obsIdx-lag][indepIdx]:1):this.data[obsIdx-lag][indepIdx]);
					}
				}
				// number of regressors: values per observation minus 1 (dependent variable)
				int dim=(yObs.size()/(numObservations-maxLag))-1;
				// estimate OLS model
				regression.setNoIntercept(true);
				// Each row holds the dependent value followed by its regressors, so dim is the row
				// length minus one; setNoIntercept keeps the explicit constant column from being
				// doubled by an added intercept.
				regression.newSampleData(ArrayUtils.toPrimitive(yObs.toArray(new Double[0])), numObservations-maxLag, dim);
				double sse=regression.calculateResidualSumOfSquares();
				// More harmonics are accepted only while this score falls; the first worse
				// candidate ends the search through the break below.
				double currentAic=numObservations*Math.log(sse/numObservations)+2*dim;
				// check whether model is better
				if (currentAic<aic) {
					// replace aic
					aic=currentAic;
					// extract parameters and statistics
					currentCoefficients=regression.estimateRegressionParameters();
					currentStandardErrors=regression.estimateRegressionParametersStandardErrors();
					currentResiduals=regression.estimateResiduals();
					// The residuals of the best candidate so far replace this variable's column,
					// so after the loop the column holds the residuals of the kept model.
					for (int obsIdx=0;obsIdx<numObservations-maxLag;obsIdx++)
						residualsRegression[obsIdx][dependentIdx]=currentResiduals[obsIdx];
					// sse as mse
					currentMse=sse/(numObservations-maxLag); 
					currentR2=regression.calculateRSquared();
					currentMad=new ArrayRealVector(currentResiduals).getL1Norm()/(numObservations-maxLag);
				} else
					// number of seasonal cycles can now be reduced
					break;
			}
			// remember best mse
			mse=mse+currentMse;
			r2=r2+currentR2;
			mad=mad+currentMad;
			logger.fine(String.format("VARModel: %s: R2=%.2f, MSE=%.2f, MAD=%.2f, AIC=%.2f, Min.cycle=%d", variableNames[dependentIdx], currentR2, currentMse, currentMad, aic, numSeasonal>0?seasonalCycles[dependentIdx]/numSeasonal:0));
			// one too much dimensions
			numSeasonal--;
			// determine periodic averages and residuals
			for (int period=0;period<maxSeasonalCycle; period++) {
				// profile and determine mean
				int paramIdx=0;
				// coefficient 0+
				double coefficient0=currentCoefficients[paramIdx++];
				// linear trend?
				double trend=0;
				if (linearTrendFlags[dependentIdx]) {
					// The trend is evaluated at numObservations, so the stored mean uses the trend
					// level at the end of the data rather than its average.
					trend=currentCoefficients[paramIdx++]*numObservations;
				}
				// store mean
				coefficient0+=trend;
				// seasonal trend?
				for (int currentCycle=0; currentCycle<numSeasonal; currentCycle++) {
					// numSeasonal was decremented, since the search loop exits one past the last
					// accepted count; the harmonics are evaluated at the period index, for example
					// period 3 of a cycle of 12 with k=1 uses sin(pi/2)=1.
					double currTrend=currentCoefficients[paramIdx++]*Math.sin(2*Math.PI/seasonalCycles[dependentIdx]*period*(currentCycle+1));
					currTrend+=currentCoefficients[paramIdx++]*Math.cos(2*Math.PI/seasonalCycles[dependentIdx]*period*(currentCycle+1));
					coefficient0+=currTrend;
				}
				// meanBuilt is indexed by period first; the FINE log transposes it to print one
				// row per variable.
				meanBuilt[period][dependentIdx]=coefficient0;
			}
			// paramIdx now contains the start of indepIdx params from lag dependencies and zerodependency for h(t)
			int paramIdx=1+2*numSeasonal+(linearTrendFlags[dependentIdx]?1:0); 
			// The set is iterated here in the same order as when the columns were built, since it
			// is not changed in between, so each coefficient lands on its own lag and variable;
			// index lag-1 puts lag one at position 0.
			for (Integer lagIdx:lagDependencies.get(dependentIdx)) {
				int lag=lagIdx/numVariables;
				int indepIdx=lagIdx-(lag*numVariables);
				coefficientsBuilt[dependentIdx][indepIdx][lag-1]=currentCoefficients[paramIdx];
				standardErrors[dependentIdx][indepIdx][lag-1]=currentStandardErrors[paramIdx];
				paramIdx++;
			}
		}
		// The figures are averages over all variables of each regression's kept-model statistics.
		logger.info(String.format("VARModel: Statistics of fit: R2=%.2f, MSE=%.2f, MAD=%.2f", r2/numVariables, mse/numVariables, mad/numVariables));
		if (logger.getParent().getLevel()==Level.FINE) {
			double[][] meanTMatrix=new Matrix(meanBuilt).transpose().getData();
			for (int i=0;i<numVariables;i++)
				logger.fine(String.format("VARModel: Periodic mean for %s: %s",variableNames[i],Arrays.toString(meanTMatrix[i])));
			for (int i=0;i<numVariables;i++)
				for (int j=0;j<numVariables;j++)
					logger.fine(String.format("VARModel: Coefficients (Std Err) of %s for lagged values of %s: %s (%s)",variableNames[i],variableNames[j],Arrays.toString(coefficientsBuilt[i][j]),Arrays.toString(standardErrors[i][j])));
		}

		// determine error terms
		residuals=residualsRegression;
		// determine empirical covariance structure
		double[][] covariance=MultivariateStatistics.createFromSample(residuals).getCovariance();
	
		// log covariance matrix
		for (int i=0;i<numVariables;i++)
			logger.fine(String.format("VARModel: Covariance matrix: %s", Arrays.toString(covariance[i])));
		
		// create error distributions
		double[] ones=new double[numVariables];
		Arrays.fill(ones,1);
		// Every period reuses the full residual sample and differs only by its mean vector.
		if (useBootstrap) {
			for (int period=0; period<maxSeasonalCycle; period++)
				// The residuals are drawn around the periodic mean, as in the Normal case below.
				errorDistributionsBuilt[period]=MultivariateEmpirical.createFromNormalized(residuals,meanBuilt[period],ones);
		} else if (usePeriodicBootstrap) {
			// create separate distributions for all seasonal cycles
			List<List<double[]>> separateResiduals=new LinkedList<List<double[]>>();
			// sort residuals by cycles
			for (int period=0; period<maxSeasonalCycle; period++) {
				// Residual row t-maxLag belongs to observation t and goes to group t mod
				// maxSeasonalCycle; observations below maxLag have no residual.
				separateResiduals.add(new LinkedList<double[]>());
				// residuals has numObservations-maxLag rows. Row t-maxLag is grouped by t.
				for (int t=0; t<residuals.length+maxLag; t++)
					if (t%maxSeasonalCycle==period && t>=maxLag)
						separateResiduals.get(period).add(residuals[t-maxLag]);
			}
			// sort residuals by window around current cycle
			for (int period=0; period<maxSeasonalCycle; period++) {
				List<double[]> windowResiduals=new LinkedList<double[]>();
				for (int t=period-bootstrapHalfWindow; t<=period+bootstrapHalfWindow; t++)
					windowResiduals.addAll(separateResiduals.get(((t%maxSeasonalCycle)+maxSeasonalCycle)%maxSeasonalCycle));
				errorDistributionsBuilt[period]=MultivariateEmpirical.createFromNormalized(windowResiduals.toArray(new double[1][]),meanBuilt[period],ones);
			}
		} else {
			// One covariance over all residuals is shared by every period, and each period gets
			// its own mean.
			MultivariateStatistics statistics=new MultivariateStatistics();
			for (double[] e:residuals)
				statistics.add(e);
			for (int period=0; period<maxSeasonalCycle; period++)
				errorDistributionsBuilt[period]=MultivariateNormal.create(meanBuilt[period],statistics.getCovariance());
		}
		
		// return model
		VARModel model=VARModel.create(variableNames,coefficientsBuilt,errorDistributionsBuilt);
		// The flags are passed on so that the model simulates in log space and exponentiates each
		// new value, matching the log scale the regressions were fitted on.
		for (int i=0;i<numVariables;i++)
			if (logTransformFlags[i])
				model.logtransform(i);
		return model;
	}
	
	public VARModel build(double[][] residuals) {
		// The fitted residuals stay in the residuals field of this builder after the call.
		VARModel model=build();
		// the residuals argument is not used
		double[][] storedResiduals=this.residuals;
		return model;
	}
	
	/**
	 * Adds lag 1 of every variable to every equation, which gives a full first-order VAR.
	 */
	public VARModelBuilder setAllLagOne() {
		for (int dependentIdx=0; dependentIdx<numVariables; dependentIdx++)
			for (int indepIdx=0; indepIdx<numVariables; indepIdx++)
				setDependency(dependentIdx,indepIdx,1);
		return this;
	}
	
	public VARModelBuilder setDependency(int dependentIdx, int indepIdx, Integer...lags) {
		for (Integer lag:lags) {
			if (lag<=0)
				throw new IllegalArgumentException("Lag invalid. The lag has to be greater than zero");
			// The encoding is unique because indepIdx is below numVariables; duplicate lags
			// collapse in the set.
			lagDependencies.get(dependentIdx).add(lag*numVariables+indepIdx);	
			// maxLag only grows, and build() drops that many leading observations from every
			// regression.
			if (lag>maxLag)
				maxLag=lag;
		}
		return this;
	}
	
	public VARModelBuilder setDependency(int dependentIdx, int indepIdx, int[] lags) {
		for (Integer lag:lags) {
			if (lag<=0)
				throw new IllegalArgumentException("Lag invalid. The lag has to be greater than zero");
			lagDependencies.get(dependentIdx).add(lag*numVariables+indepIdx);	
			if (lag>maxLag)
				maxLag=lag;
		}
		return this;
	}
	
	/**
	 * Both names go through variableIndex, so an unknown name throws before any lag is added.
	 */
	public VARModelBuilder setDependency(String dependentVar, String independentVar, int[] lags) {
		int dependentIdx=variableIndex(dependentVar);
		int indepIdx=variableIndex(independentVar);
		for (Integer lag:lags) {
			if (lag<=0)
				throw new IllegalArgumentException("Lag invalid. The lag has to be greater than zero");
			lagDependencies.get(dependentIdx).add(lag*numVariables+indepIdx);	
			if (lag>maxLag)
				maxLag=lag;
		}
		return this;
	}
	
	public VARModelBuilder setDependency(String dependentVar, String independentVar, Integer...lags) {
		int dependentIdx=variableIndex(dependentVar);
		int indepIdx=variableIndex(independentVar);
		return setDependency(dependentIdx, indepIdx, lags);
	}
	
	/**
	 * An entry n above zero adds every lag from 1 to n, so lags[d][i]=3 gives lags 1, 2 and 3;
	 * entries of zero or less add nothing.
	 */
	public VARModelBuilder setDependency(int[][] lags) {
		for (int dependentIdx=0; dependentIdx<numVariables; dependentIdx++) {
			for (int indepIdx=0; indepIdx<numVariables; indepIdx++) {
				if (lags[dependentIdx][indepIdx]>0)
					for (int lag=1; lag<=lags[dependentIdx][indepIdx]; lag++)
						setDependency(dependentIdx,indepIdx,lag);
				
			}
		}
		return this;
	}
	
	public VARModelBuilder setLag(int dependentIdx, int numLags) {
		// Adds own lags 1 to numLags. numLags=3 gives lags 1, 2 and 3, and numLags of 0 or
		// less adds none.
		for (int i=1; i<=numLags; i++)
			setDependency(dependentIdx,dependentIdx,i);
		return this;
	}
}
