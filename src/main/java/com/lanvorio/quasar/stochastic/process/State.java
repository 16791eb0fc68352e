package com.lanvorio.quasar.stochastic.process;

import java.util.Map;

/**
 * State of a stochastic process at one stage.
 */
public interface State {

	/** The values of the state variables; the array is live, changes to it change the state. */
	double[] getValues();

	/** The value of the named state variable. */
	double getValue(String stateVariableName);

	/** A random successor of this state. */
	State nextState();

	/** Name of each state variable and its index into getValues. */
	Map<String, Integer> getStateVariables();

	/** The expected state n stages ahead; with 0, this state. */
	State getExpectedState(int n);
}
