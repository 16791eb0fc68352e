/*
 * Chooses which optimizer class DynamicOptimizerBuilder.build constructs for the forward pass.
 */
package com.lanvorio.quasar.optimizer;

public enum FORWARDPASS {
	MARKOVIAN,
	
	BAYESIAN
}
