package com.lanvorio.quasar.stochastic.process.multivariate;

import com.lanvorio.quasar.stochastic.distribution.multivariate.MultivariateNormal;
import com.lanvorio.quasar.stochastic.process.State;
import com.lanvorio.quasar.stochastic.process.TimeSeriesModel;
import com.lanvorio.quasar.stochastic.process.TimeSeriesState;
import com.lanvorio.quasar.tools.io.Log;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;
import java.util.logging.Logger;

import org.apache.commons.lang3.ArrayUtils;

/**
 * State space model for use in time series analysis (especially empirical calibrations).
 * <br>
 * Allows stationary and non-stationary state-space models.
 * Multivariate distribution of the noise terms has to be normal.
 *
 */
public class StateSpaceModel implements TimeSeriesModel
{
	// Model dimensions
	private int stateDim, measurementDim;
	private Map<String, Integer> stateVariables;

	// Distributions for random variables
	private MultivariateNormal[] processNoise;
	private MultivariateNormal[] observationNoise;

	// Transformations and matrices of state space equations
	private boolean[] logTransformed;
	private boolean[] multiplicative;
	private double[][][] transitionMatrices;
	private double[][][] observationMatrices;
	private double[] initialValues;
	private static Logger log = Log.getLogger();

	// Truncation
	private boolean[] truncated;
	private double[] lowerBounds, upperBounds;

	private int warmUpStages;
	private int initialStage;
	private int numStages;

	/**
	 * Constructor of this special model class. Also called by the static factories.
	 *
	 * @param numStages Number of stages represented by the state space matrices input - has to correspond to the number of stages simulated later.
	 * @param stateDim Number of state variables in the model.
	 * @param measurementDim Number of measurements per stage.
	 * @param stateNames Names of the state variables.
	 * @param measurementNames Names of the measurement variables.
	 * @param initialStateValues Initial values of the state variables.
	 * @param initialMeasurementValues Initial values of the measurement variables.
	 * @param transitionMatrices Transition matrices for each stage.
	 * @param observationMatrices Observation matrices for each stage.
	 * @param processMeans Means of the process noise for each stage.
	 * @param processCovariances Covariances of the process noise for each stage.
	 * @param observationMeans Means of the observation noise for each stage.
	 * @param observationCovariances Covariances of the observation noise for each stage (may be null).
	 */
	public StateSpaceModel(final int numStages, final int stateDim, final int measurementDim, final String[] stateNames,
			final String[] measurementNames, final double[] initialStateValues, final double[] initialMeasurementValues,
			final double[][][] transitionMatrices, final double[][][] observationMatrices, final double[][] processMeans,
			final double[][][] processCovariances, final double[][] observationMeans, final double[][][] observationCovariances)
	{

		// The stateDim and measurementDim arguments are overwritten below by the lengths of the
		// initial value arrays.
		this.numStages = numStages;
		this.stateDim = stateDim;
		this.measurementDim = measurementDim;

		// Every per-stage array must have numStages entries. The transitionMatrices length is
		// checked only implicitly, when the loop below indexes it.
		if(this.numStages != observationMatrices.length || this.numStages != processMeans.length
			|| this.numStages != observationMeans.length || this.numStages != processCovariances.length)
		{
			throw new IllegalArgumentException("Parameter arrays must have the same length in the time dimension.");
		}

		// Dimensions are taken from the initial values
		this.stateDim = initialStateValues.length;
		this.measurementDim = initialMeasurementValues.length;

		// Default truncation and transformation settings
		truncated = new boolean[this.measurementDim];
		logTransformed = new boolean[this.measurementDim];
		multiplicative = new boolean[this.stateDim];
		lowerBounds = new double[this.measurementDim];
		upperBounds = new double[this.measurementDim];

		// Create process noise
		processNoise = new MultivariateNormal[this.numStages];

		for(int i = 0; i < this.numStages; i++)
			if(this.stateDim != initialStateValues.length || this.stateDim != transitionMatrices[i].length
				|| this.stateDim != processMeans[i].length || this.stateDim != processCovariances[i].length)
			{

				throw new IllegalArgumentException("Make sure that all parameter vectors are of the same dimension.");
			}
			else
				processNoise[i] = MultivariateNormal.create(processMeans[i], processCovariances[i]);

		// Create measurement noise
		observationNoise = new MultivariateNormal[this.numStages];

		for(int i = 0; i < this.numStages; i++)
			if(this.measurementDim != initialMeasurementValues.length || this.measurementDim != observationMeans[i].length
				|| this.measurementDim != observationMatrices[i].length
				|| (observationCovariances != null && this.measurementDim != observationCovariances[i].length))
			{

				throw new IllegalArgumentException("Make sure that all parameter vectors are of the same dimension.");
			}
			else if(observationCovariances == null)
			{
				observationNoise[i] = MultivariateNormal.create(observationMeans[i], null);
			}
			else
				observationNoise[i] = MultivariateNormal.create(observationMeans[i], observationCovariances[i]);

		// Insertion order maps state names to 0..stateDim-1 and measurement names to stateDim and
		// above, matching the combined vector.
		stateVariables = new LinkedHashMap<>();

		for(int i = 0; i < stateNames.length; i++)
			stateVariables.put(stateNames[i], i);

		for(int i = 0; i < measurementNames.length; i++)
			stateVariables.put(measurementNames[i], i + this.stateDim);

		// The combined initial vector is the state values followed by the measurement values.
		initialValues = ArrayUtils.addAll(initialStateValues, initialMeasurementValues);

		this.transitionMatrices = transitionMatrices;
		this.observationMatrices = observationMatrices;
	}

	/**
	 * Method for creating stationary state-space-models.
	 *
	 * @param stateDim Number of state variables in the model.
	 * @param measurementDim Number of measurements per stage.
	 * @param stateNames Names of the state variables.
	 * @param measurementNames Names of the measurement variables.
	 * @param initialStateValues Initial values of the state variables.
	 * @param initialMeasurementValues Initial values of the measurement variables.
	 * @param transition Transition matrix.
	 * @param observation Observation matrix.
	 * @param processMean Mean of the process noise.
	 * @param processCovariance Covariance of the process noise.
	 * @param observationMean Mean of the observation noise.
	 * @param observationCovariance Covariance of the observation noise.
	 * @return The new model.
	 */
	public static StateSpaceModel createStationary(final int stateDim, final int measurementDim, final String[] stateNames,
			final String[] measurementNames, final double[] initialStateValues, final double[] initialMeasurementValues,
			final double[][] transition, final double[][] observation, final double[] processMean, final double[][] processCovariance,
			final double[] observationMean, final double[][] observationCovariance)
	{

		final int numStages = 1;

		double[][][] transitionMatrices = { transition };
		double[][][] observationMatrices = { observation };
		double[][] processMeans = { processMean };
		double[][][] processCovariances = { processCovariance };
		double[][] observationMeans = { observationMean };
		double[][][] observationCovariances = { observationCovariance };

		return new StateSpaceModel(numStages, stateDim, measurementDim, stateNames, measurementNames, initialStateValues,
				initialMeasurementValues, transitionMatrices, observationMatrices, processMeans, processCovariances, observationMeans,
				observationCovariances);
	}

	/**
	 * Method for creating non-stationary state-space-models.
	 *
	 * @param numStages Number of stages represented by the state space matrices input - has to correspond to the number of stages simulated later.
	 * @param stateDim Number of state variables in the model.
	 * @param measurementDim Number of measurements per stage.
	 * @param stateNames Names of the state variables.
	 * @param measurementNames Names of the measurement variables.
	 * @param initialStateValues Initial values of the state variables.
	 * @param initialMeasurementValues Initial values of the measurement variables.
	 * @param transitionMatrices Transition matrices for each stage.
	 * @param observationMatrices Observation matrices for each stage.
	 * @param processMeans Means of the process noise for each stage.
	 * @param processCovariances Covariances of the process noise for each stage.
	 * @param observationMeans Means of the observation noise for each stage.
	 * @param observationCovariances Covariances of the observation noise for each stage (may be null).
	 * @return The new model.
	 */
	public static StateSpaceModel createNonstationary(final int numStages, final int stateDim, final int measurementDim, final String[] stateNames,
			final String[] measurementNames, final double[] initialStateValues, final double[] initialMeasurementValues,
			final double[][][] transitionMatrices, final double[][][] observationMatrices, final double[][] processMeans,
			final double[][][] processCovariances, final double[][] observationMeans, final double[][][] observationCovariances)
	{
		return new StateSpaceModel(numStages, stateDim, measurementDim, stateNames, measurementNames, initialStateValues,
				initialMeasurementValues, transitionMatrices, observationMatrices, processMeans, processCovariances, observationMeans,
				observationCovariances);
	}

	/**
	 * Applies logtransform to all measurement variables of the model (more convenient than applying it for each individually).
	 */
	public StateSpaceModel logtransformAll()
	{
		// The loop passes ints, so this calls logtransform(int), which takes a measurement index.
		for(int i = 0; i < measurementDim; i++)
			logtransform(i);
		return this;
	}

	/**
	 * Marks all system errors of the model as multiplicative.
	 */
	public StateSpaceModel multiplyAllErrors()
	{
		for(int i = 0; i < stateDim; i++)
			multiplyError(i);

		return this;
	}

	/**
	 * Marks the system error with the given index as multiplicative.
	 *
	 * @param index Index of the state variable.
	 */
	public StateSpaceModel multiplyError(final int index)
	{
		multiplicative[index] = true;
		return this;
	}

	/**
	 * Logtransforms the variable with the given name.
	 *
	 * @param name Name of the variable.
	 */
	public StateSpaceModel logtransform(final String name)
	{
		// The map returns combined-vector indices, where a measurement's index is offset by
		// stateDim; logTransformed is indexed by measurement. This lookup throws a
		// NullPointerException for an unknown name.
		logtransform(stateVariables.get(name) - stateDim);
		return this;
	}

	/**
	 * Logtransforms the measurement variable with the given index.
	 *
	 * @param index Index of the measurement variable.
	 */
	public StateSpaceModel logtransform(final int index)
	{
		logTransformed[index] = true;
		return this;
	}

	/**
	 * Returns if one of the measurement variables (or all, but that is unlikely) are logtransformed.
	 */
	public boolean hasLogtransform()
	{
		boolean haslogtransform = false;

		for(int i = 0; i < measurementDim; i++)
		{
			if(logTransformed[i])
			{
				haslogtransform = true;
				break;
			}
		}

		return haslogtransform;
	}

	/**
	 * Sets the process noise distributions.
	 *
	 * @param processNoise Process noise for each stage.
	 */
	public StateSpaceModel processNoise(final MultivariateNormal[] processNoise)
	{
		this.processNoise = processNoise;
		return this;
	}

	/**
	 * Sets the observation noise distributions.
	 *
	 * @param observationNoise Observation noise for each stage.
	 */
	public StateSpaceModel observationNoise(final MultivariateNormal[] observationNoise)
	{
		this.observationNoise = observationNoise;
		return this;
	}

	/**
	 * Truncates the time series at zero. Sample paths with a negative state will be dismissed and the sampling repeated.
	 *
	 * @return StateSpaceModel object for modelling framework
	 */
	public StateSpaceModel truncateZero()
	{
		Arrays.fill(truncated, true);
		// A fresh array replaces any upper bounds set earlier. The lower bounds keep their
		// previous values, which default to 0.0.
		upperBounds = new double[measurementDim];

		Arrays.fill(upperBounds, Double.POSITIVE_INFINITY);
		return this;
	}

	/**
	 * Defines a truncation interval for the measurement variable with the given index.
	 *
	 * @param index Index of the measurement variable.
	 * @param lower Lower bound of the truncation interval.
	 * @param upper Upper bound of the truncation interval.
	 * @return StateSpaceModel object for modelling framework
	 */
	public StateSpaceModel truncate(final int index, final double lower, final double upper)
	{
		truncated[index] = true;
		lowerBounds[index] = lower;
		upperBounds[index] = upper;
		return this;
	}

	/**
	 * Defines the stage of the first simulation step.
	 *
	 * @param initialStage Stage of the initial state.
	 */
	public StateSpaceModel setInitialStage(final int initialStage)
	{
		this.initialStage = initialStage;

		return this;
	}

	@Override
	public State getInitialState()
	{
		// The warm-up steps advance through nextState from initialStage, so the simulation starts
		// warmUpStages stages later.
		State state = new TimeSeriesState(this, stateVariables, initialValues, initialStage);

		for(int i = 0; i < warmUpStages; i++)
		{
			state = state.nextState();
		}
		return state;
	}

	/**
	 * Extends the model by a warm-up phase, consisting of given number of stages. These stages are not included in the simulation results and are used only for generating an initial state.
	 *
	 * @param stages -- Number of simulation stages that are part of the warm up phase. Cannot be less than zero.
	 * @return StateSpaceModel object for modelling framework.
	 */
	public StateSpaceModel warmUpPhase(final int stages)
	{
		if(stages < 0)
			throw new IllegalArgumentException("The number of stages used for the warmup phase has to be greater or equal to zero.");
		this.warmUpStages = stages;
		return this;
	}

	/**
	 * Method adding measurement variables to the state at the specified time following the definition of measurements given as linear equations.
	 * Returns true, if no truncated variable has a value outside the truncation interval, otherwise returns false.
	 */
	public boolean addMeasurements(final int stage, final double[] state, final double[] measurementError)
	{

		boolean inBound = true;

		for(int i = 0; i < measurementDim; i++)
		{
			state[i + stateDim] = measurementError == null ? 0 : measurementError[i];

			for(int j = 0; j < stateDim; j++)
				state[i + stateDim] += observationMatrices[stage % numStages][i][j] * state[j];

			if(logTransformed[i])
				state[i + stateDim] = Math.exp(state[i + stateDim]);

			if(truncated[i] && (state[i + stateDim] < lowerBounds[i] || state[i + stateDim] > upperBounds[i]))
			{
				inBound = false;
				// The loop stops at the first bound violation, so later measurements in the array
				// are left with stale values.
				break;
			}
		}

		return inBound;
	}

	/**
	 * Method adding measurement variables to the state at the specified time following the definition of measurements given as linear equations.
	 * Returns true, if no truncated variable has a value outside the truncation interval, otherwise returns false.
	 *
	 * @param stage Stage of the state.
	 * @param state Values of the state, measurement part is overwritten.
	 * @return whether all truncated measurements lie within their bounds
	 */
	public boolean addMeasurements(final int stage, final double[] state)
	{

		boolean inBound = true;

		// The expected observation noise is used as the error term, so this variant is
		// deterministic.
		double[] errors = observationNoise[stage % observationNoise.length].getExpectedValue();

		for(int i = 0; i < measurementDim; i++)
		{
			state[i + stateDim] = errors == null ? 0 : errors[i];

			for(int j = 0; j < stateDim; j++)
				state[i + stateDim] += observationMatrices[stage % numStages][i][j] * state[j];

			if(logTransformed[i])
				state[i + stateDim] = Math.exp(state[i + stateDim]);

			if(truncated[i] && (state[i + stateDim] < lowerBounds[i] || state[i + stateDim] > upperBounds[i]))
			{
				inBound = false;
				break;
			}
		}

		return inBound;
	}

	@Override
	public TimeSeriesState nextRandomState(final TimeSeriesState state)
	{
		// The stage is read from the incoming state, and the matrices for that stage produce the
		// state at stage + 1.
		final int stage = state.getStage();

		double[] processRandoms;
		double[] observationRandoms;

		processRandoms = processNoise[stage % processNoise.length].getRandomNumber(null);

		observationRandoms = observationNoise[stage % observationNoise.length].getRandomNumber(null);

		double[] nextState;
		double[] currentValues;
		boolean exceedingBounds;
		int iterations = 0;

		// For non-stationary models, stages beyond the supplied parameters are rejected. A
		// stationary model with numStages = 1 reuses its single set of parameters at every stage.
		if(this.numStages > 1 && stage >= this.numStages)
			throw new ArrayIndexOutOfBoundsException(
					"The number of simulated stages exceeds the number of time-dependent parameters.");

		nextState = new double[stateDim + measurementDim];
		currentValues = state.getValues();

		// If a bound is violated, both noise vectors are redrawn and the same transition is
		// recomputed from the unchanged current values.
		do
		{

			exceedingBounds = false;

			// A warning is logged every 1000 attempts when truncation keeps rejecting draws.
			if((++iterations) % 1000 == 0)
				log.warning(String.format("An element of the random vector is still negative after %d iterations. ", iterations));

			// Computation of next state
			for(int i = 0; i < this.stateDim; i++)
			{
				nextState[i] = 0.0;
				for(int j = 0; j < this.stateDim; j++)
				{
					nextState[i] += transitionMatrices[stage % numStages][i][j] * currentValues[j];
				}
				nextState[i] += processRandoms[i];
			}

			// Add observation noise and measurements, redraw the noise if a bound is exceeded
			if(!addMeasurements(stage, nextState, observationRandoms))
			{
				exceedingBounds = true;
				// Redraws use ThreadLocalRandom, so any seed from the model's generator has no
				// effect on them.
				processRandoms = processNoise[stage % this.numStages].getRandomNumber(ThreadLocalRandom.current());

				observationRandoms = observationNoise[stage % this.numStages].getRandomNumber(ThreadLocalRandom.current());
			}
		}
		while(exceedingBounds);
		return new TimeSeriesState(this, stateVariables, nextState, stage + 1);
	}

	@Override
	public TimeSeriesState nextExpectedState(final TimeSeriesState state)
	{
		// The step of nextRandomState with the expected process and observation noise.
		final int stage = state.getStage();
		double[] nextState = new double[stateDim + measurementDim];
		double[] processMean = processNoise[stage % processNoise.length].getExpectedValue();
		for(int i = 0; i < this.stateDim; i++)
		{
			nextState[i] = processMean[i];
			for(int j = 0; j < this.stateDim; j++)
				nextState[i] += transitionMatrices[stage % numStages][i][j] * state.getValues()[j];
		}
		addMeasurements(stage, nextState);
		return new TimeSeriesState(this, stateVariables, nextState, stage + 1);
	}

	@Override
	public Random getGenerator()
	{
		log.fine(StateSpaceModel.class.getSimpleName()
			+ ": The random number generator used in state space models is thread-dependent. Initial random seeds will be ignored.");
		return new Random();

	}

	@Override
	public int getDim()
	{
		return stateDim + measurementDim;
	}

	@Override
	public Map<String, Integer> getStateVariables(int stage)
	{
		return stateVariables;
	}

}
