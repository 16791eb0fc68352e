/*
 * Holds one stage's values of a TimeSeriesModel together with the name-to-index map for them, and
 * passes both random and expected transitions to the model.
 */
package com.lanvorio.quasar.stochastic.process;

import java.util.Arrays;
import java.util.Map;

public class TimeSeriesState implements State {

	private Map<String, Integer> stateVariables;
	private double[] values;
	private TimeSeriesModel model;
	private int stage;

	public TimeSeriesState(TimeSeriesModel model, Map<String, Integer> stateVariables, double[] values, int stage) {
		this.model = model;
		this.stateVariables = stateVariables;
		this.values = values;
		this.stage = stage;
	}

	public int getStage() {
		return this.stage;
	}

	@Override
	public double[] getValues() {
		return this.values;
	}

	@Override
	public double getValue(String stateVariableName) {
		// Unknown names fail with a clear exception instead of a null unboxing.
		if (!this.stateVariables.containsKey(stateVariableName))
			throw new IllegalStateException("The state variable '" + stateVariableName + "' is unknown.");
		int index = this.stateVariables.get(stateVariableName);
		return this.values[index];
	}

	@Override
	public State nextState() {
		// Delegates to the model's random transition, unlike getExpectedState.
		return model.nextRandomState(this);
	}

	@Override
	public Map<String, Integer> getStateVariables() {
		return this.stateVariables;
	}

	@Override
	public String toString() {
		return Arrays.toString(values);
	}

	@Override
	public State getExpectedState(int numStages) {
		// Applies the model's expected transition numStages times; zero returns this state.
		TimeSeriesState state = this;
		for (int t = 0; t < numStages; t++) {
			state = model.nextExpectedState(state);
		}
		return state;
	}
}
