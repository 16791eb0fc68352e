package com.lanvorio.quasar.stochastic.process;

import java.util.Arrays;
import java.util.Map;

/**
 * State that concatenates the values of the states of several processes.
 */
final class CombinedState implements State {

	private State[] states;
	private Map<String, Integer> stateVariables;
	private int stage;
	private CombinedProcess process;
	private double[] values;

	/**
	 * Values are concatenated in the order of states; a name shared by two sub-states keeps only
	 * the later one's entry in the process's map, so the map may be smaller than the values.
	 */
	CombinedState(CombinedProcess process, State[] states, int stage) {
		this.process = process;
		this.states = states;
		this.stage = stage;
		this.stateVariables = this.process.getStateVariables(stage);
		this.values = new double[Arrays.stream(states).mapToInt(state -> state.getValues().length).sum()];
		int i = 0;
		for (State state : states) {
			for (Double value : state.getValues()) {
				this.values[i++] = value;
			}
		}
	}

	@Override
	public final double getValue(String stateVariableName) {
		// An unknown name is not checked here, unlike in the other states.
		return values[this.stateVariables.get(stateVariableName)];
	}

	@Override
	public final State nextState() {
		State[] next = new State[states.length];
		for (int i=0; i<this.states.length; i++) {
			next[i] = this.states[i].nextState();
		}
		return new CombinedState(this.process, next, this.stage + 1);
	}

	@Override
	public final Map<String, Integer> getStateVariables() {
		return this.stateVariables;
	}

	@Override
	public final double[] getValues() {
		return this.values;
	}

	@Override
	public final State getExpectedState(int numStages) {
		// A copy, so this state's sub-states stay unchanged.
		State[] states = this.states.clone();
		for (int t = 0; t < numStages; t++) {
			for (int i=0; i<states.length; i++) {
				states[i] = states[i].getExpectedState(1);
			}
		}
		return new CombinedState(this.process, states, this.stage + numStages);
	}
}
