/*
 * Builds a state at an integer stage by evaluating each variable's function at that stage. It also
 * stores lagged values under "name:1" and, when two lags are requested, "name:2", using 0.0
 * wherever the lag would fall before stage 0. Advancing builds a new state one stage later from
 * the same functions, so the expected path is the deterministic one. Index lookups are delegated
 * to the process.
 */
package com.lanvorio.quasar.stochastic.process;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.math3.analysis.UnivariateFunction;

final class InterpolatedState implements State
{
	private Map<String, UnivariateFunction> functions;
	private Map<String, Double> values;
	private int stage;
	private boolean lagTwo;
	private InterpolatedProcess process;
	private Double[] valueTemplate = new Double[0];

	InterpolatedState(InterpolatedProcess process, Map<String, UnivariateFunction> functions, int stage, boolean twoLags)
	{
		this.functions = functions;
		lagTwo = twoLags;
		this.stage = stage;
		// Insertion order is kept so getValues lists each variable's value, then lag 1, then lag
		// 2. Example: stage 1 with two lags gives x = f(1), x:1 = f(0), x:2 = 0.0.
		values = new LinkedHashMap<>();
		for(String varName : this.functions.keySet())
		{
			values.put(varName, this.functions.get(varName).value(stage));
			if(stage > 0)
				values.put(varName + ":1", this.functions.get(varName).value(stage - 1));
			else
				values.put(varName + ":1", 0.0);
			if(twoLags)
			{
				if(stage > 1)
					values.put(varName + ":2", this.functions.get(varName).value(stage - 2));
				else
					values.put(varName + ":2", 0.0);
			}
		}
		this.process = process;
	}

	@Override
	public final double getValue(final String stateVariable)
	{
		// An unknown name yields null, and unboxing it throws a NullPointerException.
		return values.get(stateVariable);
	}

	@Override
	public final State nextState()
	{
		return new InterpolatedState(process, functions, stage + 1, lagTwo);
	}

	@Override
	public final Map<String, Integer> getStateVariables()
	{
		return process.getStateVariables(stage);
	}

	@Override
	public final double[] getValues()
	{
		return ArrayUtils.toPrimitive(values.values().toArray(valueTemplate));
	}

	@Override
	public final State getExpectedState(int steps)
	{
		State state = this;

		// Zero or negative steps return this state unchanged.
		for(int i = 0; i < steps; i++)
		{
			state = state.nextState();
		}

		return state;
	}

}
