package com.lanvorio.quasar.stochastic.process;

/**
 * A time series model: a Markov process whose states are TimeSeriesStates.
 */
public interface TimeSeriesModel extends MarkovProcess {

	/** A random successor of the given state. */
	TimeSeriesState nextRandomState(TimeSeriesState state);

	/** The expected successor of the given state. */
	TimeSeriesState nextExpectedState(TimeSeriesState state);

	/** The number of state variables. */
	int getDim();
}
