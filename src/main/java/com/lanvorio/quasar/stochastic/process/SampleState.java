/*
 * Holds a fixed vector of values for one stage of a TimeSeriesSample, with each variable name
 * mapped to its index in that vector. It cannot step forward itself. Later states come only from
 * the sample's stored expected states, looked up by stage plus steps.
 */
package com.lanvorio.quasar.stochastic.process;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Map;

/**
 * State used internally by {@link TimeSeriesSample}.
 *
 * @see com.lanvorio.quasar.stochastic.process.TimeSeriesSample
 */
final class SampleState implements State, Serializable
{
	private static final long serialVersionUID = 7975609685343093262L;
	private Map<String, Integer> stateVariables;
	private double[] values;
	private TimeSeriesSample sample;
	private int stage;

	SampleState()
	{
	}

	public SampleState(TimeSeriesSample sample, Map<String, Integer> stateVariables, double[] values, int stage)
	{
		this.sample = sample;
		this.stateVariables = stateVariables;
		this.values = values;
		this.stage = stage;
	}

	@Override
	public final State nextState()
	{
		// Callers must use getExpectedState instead; stepping this state directly yields null.
		return null;
	}

	@Override
	public final double getValue(final String variableName)
	{
		// Unknown names are reported explicitly rather than failing on a null index.
		if(!stateVariables.containsKey(variableName))
		{
			throw new IllegalStateException("The state variable '" + variableName + "' is unknown.");
		}
		return values[stateVariables.get(variableName)];
	}

	@Override
	public final Map<String, Integer> getStateVariables()
	{
		return stateVariables;
	}

	@Override
	public final double[] getValues()
	{
		// The stored array itself is returned, so writes by the caller change this state.
		return values;
	}

	/**
	 * This looks up the stored state stage + steps positions ahead in the sample's expectedStates.
	 */
	@Override
	public final State getExpectedState(int steps)
	{
		return sample.expectedStates.get(stage + steps);
	}

	@Override
	public final String toString()
	{
		return Arrays.toString(values);
	}
}
