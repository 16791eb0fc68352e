package com.lanvorio.quasar.stochastic.process;

import java.util.Map;
import java.util.Random;

/**
 * A stochastic process whose next state depends on the current state only.
 */
public interface MarkovProcess {

	/** The random number generator the process draws from. */
	Random getGenerator();

	/** The state at stage 0. */
	State getInitialState();

	/** Name of each state variable at the given stage and its index into the state values. */
	Map<String, Integer> getStateVariables(int stage);
}
