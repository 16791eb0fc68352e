/*
 * Turns a process into one whose stages are consecutive windows of underlying stages: each state
 * walks the underlying state forward through one window and stores the per-variable averages
 * followed by every stage's raw values. Window length and per-stage value count are picked for
 * each aggregated index by cycling through the given arrays, so window sizes may vary. The next
 * aggregated state starts its window one underlying step past the last stage kept here.
 */
package com.lanvorio.quasar.stochastic.process;

import java.util.List;
import java.util.Map;

/**
 * State that holds the averages over a window of stages of an underlying process,
 * followed by the individual values of each stage in the window.
 */
final class AggregatedState implements State {

	private int index;
	private int[] windowLengths;
	private int[] valueCounts;
	/**
	 * Layout for vc values per stage and window length w: vc averages, then w blocks of vc raw
	 * values; e.g. vc=2, w=3 with stages (a,b),(c,d),(e,f) gives [(a+c+e)/3, (b+d+f)/3, a, b, c,
	 * d, e, f].
	 */
	private double[] values;
	/**
	 * Last underlying stage of the window, from which nextState continues.
	 */
	private State state;
	private List<Map<String, Integer>> stateVariableMaps;

	AggregatedState(State state, int index, List<Map<String, Integer>> stateVariableMaps, int[] windowLengths, int[] valueCounts) {
		this.index = index;
		this.windowLengths = windowLengths;
		this.valueCounts = valueCounts;
		this.stateVariableMaps = stateVariableMaps;
		int position = 0;
		this.values = new double[this.valueCounts[index%this.valueCounts.length] * (this.windowLengths[index%this.windowLengths.length] + 1)];
		for (Double value : state.getValues()) {
			this.values[position] = value;
			this.values[position + this.valueCounts[index%this.valueCounts.length]] = value;
			position++;
		}
		for (int block = 1; block < this.windowLengths[index%this.windowLengths.length]; block++) {
			state = state.nextState();
			for (Double value : state.getValues()) {
				this.values[position%this.valueCounts[index%this.valueCounts.length]] += value;
				this.values[position + this.valueCounts[index%this.valueCounts.length]] = value;
				position++;
			}
		}
		for (int i = 0; i < this.valueCounts[index%this.valueCounts.length]; i++) {
			this.values[i] /= this.windowLengths[index%this.windowLengths.length];
		}
		this.state = state;
	}

	@Override
	public final double getValue(String stateVariableName) {
		// The variable map is chosen by the index modulo the number of window lengths.
		Map<String, Integer> stateVariables = this.stateVariableMaps.get(this.index%this.windowLengths.length);
		if (!stateVariables.containsKey(stateVariableName))
			throw new IllegalStateException("The state variable '" + stateVariableName + "' is unknown.");
		int index = stateVariables.get(stateVariableName);
		return this.values[index];
	}

	@Override
	public final State nextState() {
		return new AggregatedState(this.state.nextState(), this.index + 1, this.stateVariableMaps, this.windowLengths, this.valueCounts);
	}

	@Override
	public final Map<String, Integer> getStateVariables() {
		return this.stateVariableMaps.get(this.index%this.windowLengths.length);
	}

	@Override
	public final double[] getValues() {
		return this.values;
	}

	@Override
	public final State getExpectedState(int numStages) {
		throw new IllegalStateException("The method getExpectedStates(int) ist not implemented for the class AggregatedProcess.");
	}

}
