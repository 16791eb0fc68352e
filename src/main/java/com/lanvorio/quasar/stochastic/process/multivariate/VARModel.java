package com.lanvorio.quasar.stochastic.process.multivariate;

import com.lanvorio.quasar.stochastic.distribution.multivariate.MultivariateDistribution;
import com.lanvorio.quasar.stochastic.distribution.multivariate.MultivariateNormal;
import com.lanvorio.quasar.stochastic.process.State;
import com.lanvorio.quasar.stochastic.process.TimeSeriesModel;
import com.lanvorio.quasar.stochastic.process.TimeSeriesState;
import com.lanvorio.quasar.tools.io.Log;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.logging.Logger;

public class VARModel implements TimeSeriesModel {
	// number of variables
	private int numVariables;
	// dimension of the state space
	private int stateDim;
	// state variables with their corresponding (vector) index
	// if state is lagged according to the definition m=\sum_l p_l M_l
	// then the index is 0-(p_1-1) variable #1, p_1 to p_1+p_2-1 variable #2, 
	// and so on. In particluar at time t (and state m) M_l[t]=m[p_1+...+p_{l-1}]
	private Map<String, Integer> stateVariableIndex;
	// number generator
	private Random generator;
	// distributions of the error terms
	private MultivariateDistribution[] errorDistributions;
	// log-transformed variables
	private boolean[] logTransformed;
	// numVariables x numVariables x dim(coefficient vector) parameter matrix. Coefficient vectors do not have the same length.
	// note that the first component of each vector corresponds to lag one.
	private double[][][] coefficients;
	// dimension of the parameter vector for each variable
	private int[] lagCounts;
	// offsets of the lag indices for each variable in the state
	private int[] offsets;
	// initialValues of the state variables
	private double[] initialValues;
	// logger
	private static Logger logger = Logger.getLogger(VARModel.class.getName());
	// Variables with truncation enabled
	private boolean[] truncated;
	// truncation lower bounds
	private double[] lowerBounds;
	// truncation upper bounds
	private double[] upperBounds;
	// number of stages for warm-up
	private int warmUpStages;
	// initial stage for simulation
	private int initialStage;

	/**
	 * Constructs a VAR model.
	 * 
	 * @param varname names of the variables x[0], x[1],...,
	 * @param coefficients its dimension defines the number of modeled vector components (here: m) and contains the p_l parameter vectors for all lagged values for each variable
	 * @param dist distributions of the error terms. If the model is periodic it is sufficient to specify the error terms for each period.
	 * @throws IllegalArgumentException
	 */
	public VARModel(String varname[], double[][][] coefficients,
			MultivariateDistribution...dist) {
		
		// check dimensions
		if(!(varname.length==coefficients.length && coefficients[0].length==coefficients.length))	
		throw new IllegalArgumentException("Input parameter vectors invalid. Make sure that all parameter vectors are of the same dimension.");
		
		// set logger
		logger.setParent(Log.getLogger());
		
		// init components
		this.numVariables=varname.length;
		this.errorDistributions=dist;
		this.truncated=new boolean[this.numVariables];
		this.lowerBounds=new double[this.numVariables];
		this.upperBounds=new double[this.numVariables];
		this.stateVariableIndex=new LinkedHashMap<String, Integer>();
		this.offsets=new int[this.numVariables];
		this.lagCounts=new int[this.numVariables];
		// as we might have 0 dependency, we have to initialize the lagcounts with 1
		Arrays.fill(this.lagCounts, 1);
		// For each variable, the number of state slots equals the longest nonzero lag with which
		// any equation uses it, and at least 1. Example: coefficients[1][0]={0.5,0,0.2} gives
		// lagCounts[0]=3.
		for (int currIdx=0;currIdx<this.numVariables;currIdx++) {
			// find the length of the longest lag
			for (int dependentIdx=0;dependentIdx<this.numVariables;dependentIdx++) {
				// Reads column currIdx across all equations, so a slot count reflects how the
				// variable is used as a regressor, not its own equation.
				int lag=lagLength(coefficients[dependentIdx][currIdx]);
				if (lagCounts[currIdx]<lag)
					lagCounts[currIdx]=lag;
			}
			// The state is laid out variable by variable. With lagCounts {3,1,2}, offsets are
			// {0,3,4} and stateDim is 6.
			this.stateDim+=lagCounts[currIdx];
			// update offsets
			if (currIdx>0)
				offsets[currIdx]=offsets[currIdx-1]+lagCounts[currIdx-1];
			// variable name
			stateVariableIndex.put(varname[currIdx], offsets[currIdx]);
			// Lag 1 is stored under the plain name; older lags get "name:k" keys at
			// offsets[currIdx]+k, for k from 1 to lagCounts-1.
			for (int innerIdx=1;innerIdx<lagCounts[currIdx];innerIdx++) {
				// lagged variables
				stateVariableIndex.put(varname[currIdx]+":"+innerIdx, offsets[currIdx]+innerIdx);
			}
		}
		this.coefficients=coefficients;
		// This can never trigger after the loop, because each lagCount is at least 1.
		if (this.stateDim<this.numVariables)
			stateDim=this.numVariables;
		// initialize logTransformed
		logTransformed = new boolean[this.numVariables];
		// init last values
		initialValues=new double[stateDim];
	}
	
	// find the last component of the parameter vector that is not zero
	private static int lagLength(double[] coefficients) {
		// Returns 0 for an all-zero or empty vector. Trailing zeros do not count: {0.3,0,0} gives
		// 1.
		int length=0;
		for (int idx=0;idx<coefficients.length;idx++)
			if (coefficients[idx]!=0)
				length=idx+1;
		return length;
	}

	/**
	 * Constructs a VAR model with normally distributed error terms.
	 * 
	 * @param varname names of the variables.
	 * @param mu mean vector of the error terms. Note: make sure that parameter vectors are represented correctly. 
	 * @param covariance covariance matrix of the error terms. Note: make sure that parameter vectors are represented correctly. 
	 * @param coefficients contains the p_l parameter vectors for all lagged values for each variable
	 * @throws IllegalArgumentException
	 */
	public static VARModel create(String[] varname, double[] mu, double[][] covariance,
			double[][][] coefficients) {
		MultivariateNormal normal=MultivariateNormal.create(mu, covariance);
		return new VARModel(varname, coefficients, normal);
	}
	
	
	/**
	 * Constructs a VAR model.
	 * 
	 * @param varname names of the variables x[0], x[1],...,
	 * @param coefficients its dimension defines the number of modeled vector components (here: m) and contains the p_l parameter vectors for all lagged values for each variable
	 * @param dist distributions of the error terms. If the model is periodic it is sufficient to specify the error terms for each period.
	 * @throws IllegalArgumentException
	 */
	public static VARModel create(String varname[], double[][][] coefficients,
			MultivariateDistribution...dist) {
		return new VARModel(varname, coefficients, dist);
	}

	/**
	 * Sets the log-transformed flag.
	 * 
	 * @return the model.
	 */
	public VARModel logtransform(int variable) {
		// A log-transformed variable is passed through Math.log when it is a regressor, so a zero
		// initial value is raised to 1 to avoid log(0).
		this.logTransformed[variable]=true;
		// All lag slots of the variable are checked.
		for (int lagIdx=0;lagIdx<lagCounts[variable];lagIdx++)
			if (initialValues[offsets[variable]+lagIdx]==0.0)
				initialValues[offsets[variable]+lagIdx]=1;
		return this;
	}
	
	/**
	 * Sets the error distributions.
	 * 
	 * @param dist specifies the error distributions.
	 * @return the model.
	 */
	public VARModel distribution(MultivariateDistribution[] dist) {
		this.errorDistributions=dist;
		return this;
	}

	/**
	 * Sets the random number generator of this state space model.
	 * 
	 * @param generator
	 *            the random number generator.
	 * @return this model.
	 */
	public VARModel generator(Random generator) {
		this.generator = generator;
		return this;
	}
	
	/**
	 * Sets the warm up phase.
	 * 
	 * @param numStages
	 *            number of warm-up stages.
	 * @return the model.
	 */
	public VARModel warmUpPhase(int numStages) {
		if (numStages<0)
			throw new IllegalArgumentException("The number of stages used for the warmup phase has to be greater or equal to zero.");
		this.warmUpStages=numStages;
		return this;
	}
	
	/**
	 * Enables zero truncation for all variables of this state space model.
	 * 
	 * @return the model.
	 */
	public VARModel truncateZero() {
		Arrays.fill(this.truncated, true);
		this.upperBounds=new double[numVariables];
		Arrays.fill(this.upperBounds, Double.POSITIVE_INFINITY);
		return this;
	}
	
	/**
	 * Truncates.
	 * 
	 * @param variable
	 *            the variable.
	 * @param min
	 *            the lower bound.
	 * @param max
	 *            the upper bound.
	 * @return the model.
	 */
	public VARModel truncate(int variable, double min, double max) {
		this.truncated[variable]=true;
		this.lowerBounds[variable]=min;
		this.upperBounds[variable]=max;
		return this;
	}
	
	/**
	 * Sets the initial state.
	 * 
	 * @param state array containing the values of the variables.
	 * @param lag number of lag to initialize.
	 * @return the model.
	 */
	public VARModel initialState(int lag, double[] state) {
		// The loop runs over state.length, so state must not be longer than numVariables. Lags
		// beyond a variable's lagCount are ignored.
		for (int stateIdx=0;stateIdx<state.length;  stateIdx++)
			if (lag<lagCounts[stateIdx])
				initialValues[offsets[stateIdx]+lag]=state[stateIdx];
		return this;
	}
	
	public VARModel setInitialStage(int t) {
		this.initialStage=t;
		return this;
	}
	
	//get variable index
	private int variableIndex(String name) {
		// A name missing from the map makes get return null and the unboxing throw a
		// NullPointerException.
		// The map gives the variable's state slot; its position among the offsets is the variable index.
		return Arrays.binarySearch(offsets, stateVariableIndex.get(name));
	}
	
	public MultivariateDistribution getErrorDistribution(int stage) {
		// Distributions cycle with the stage. With 12 distributions, stage 13 uses index 1.
		return this.errorDistributions[stage%this.errorDistributions.length];
	}
	
	// Returns the coefficient vector from independent to dependent variable.
	public double[] getCoefficients(String dependentVar, String independentVar) {
		return getCoefficients(variableIndex(dependentVar), variableIndex(independentVar));
	}
	
	// Returns the coefficient vector from independent to dependent variable.
	public double[] getCoefficients(int dep, int indep) {
		return coefficients[dep][indep];
	}

	@Override
	public State getInitialState() {
		State updatedState=new TimeSeriesState(this, stateVariableIndex, initialValues.clone(), initialStage);
		// Each warm-up step calls nextState, so the returned state starts warmUpStages past
		// initialStage.
		for (int i=0;i<warmUpStages; i++)
			updatedState=updatedState.nextState();
		return updatedState;
	}
	
	private TimeSeriesState computeNextState(TimeSeriesState currState, double[] innovation) {
		int nextStage=currState.getStage();
		// initialize new state
		double[] newLastValues=new double[stateDim];
		// Slot layout: offsets[v]+k holds variable v at lag k+1.
		double[] lastValues=currState.getValues();
		// move lagged variables
		for (int varIdx=0; varIdx<this.numVariables; varIdx++)
			for (int lagIdx=2; lagIdx<=this.lagCounts[varIdx]; lagIdx++)
				newLastValues[offsets[varIdx]+lagIdx-1]=lastValues[offsets[varIdx]+lagIdx-2];
		// Reads only lastValues, so new values of one variable do not feed into another variable
		// in the same step.
		for (int varIdx=0; varIdx<this.numVariables; varIdx++) {
			// The innovation is the value before the lag terms are added. For models from
			// VARModelBuilder it carries the periodic mean, because the error distributions are
			// built around meanBuilt.
			newLastValues[offsets[varIdx]]=innovation[varIdx];
			// The lag loop runs to lagCounts[independentIdx], limited by the length of the
			// coefficient vector.
			for (int independentIdx=0;independentIdx<this.numVariables; independentIdx++) {
				for (int lagIdx=0; lagIdx<Math.min(this.lagCounts[independentIdx], this.coefficients[varIdx][independentIdx].length); lagIdx++)
					if (this.coefficients[varIdx][independentIdx][lagIdx]!=0)
						newLastValues[offsets[varIdx]]+=this.coefficients[varIdx][independentIdx][lagIdx]*(this.logTransformed[independentIdx]?Math.log(lastValues[offsets[independentIdx]+lagIdx]):lastValues[offsets[independentIdx]+lagIdx]);
			}
			// this the new value. Take precautions for log transform
			newLastValues[offsets[varIdx]]=this.logTransformed[varIdx]?Math.exp(newLastValues[offsets[varIdx]]):newLastValues[offsets[varIdx]];
			// Truncation is applied after the exp back-transform, so bounds are on the original
			// scale.
			if (this.truncated[varIdx])
				if (newLastValues[offsets[varIdx]]<this.lowerBounds[varIdx])
					newLastValues[offsets[varIdx]]=this.lowerBounds[varIdx];
				else
					if (newLastValues[offsets[varIdx]]>this.upperBounds[varIdx])
						newLastValues[offsets[varIdx]]=this.upperBounds[varIdx];
		}
		return new TimeSeriesState(this, stateVariableIndex, newLastValues, nextStage+1);
	}

	@Override
	public TimeSeriesState nextRandomState(TimeSeriesState currState) {
		int nextStage=currState.getStage()+1;
		// The error term is taken for the stage being entered, matching the stage of the returned
		// state.
		return computeNextState(currState, errorDistributions[nextStage%errorDistributions.length].getRandomNumber(this.generator));
	}
	
	@Override
	public TimeSeriesState nextExpectedState(TimeSeriesState currState) {
		return computeNextState(currState, errorDistributions[(currState.getStage()+1)%errorDistributions.length].getExpectedValue());
	}
	
	@Override
	public Random getGenerator() {
		if (generator!=null)
			return generator;
		else {
			// Without a set generator, each call gets a new unseeded Random, so draws cannot be
			// reproduced.
			logger.fine(VARModel.class.getSimpleName()+": The random number generator used in state space models is thread-dependent. Initial random seeds will be ignored.");
			return new Random();
		}
	} 
	
	@Override
	public int getDim() {
		return stateDim;
	}
	
	@Override
	public Map<String, Integer> getStateVariables(int stage) {
		return stateVariableIndex;
	}
}
