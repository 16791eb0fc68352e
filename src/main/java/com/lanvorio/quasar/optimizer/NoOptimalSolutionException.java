/*
 * Checked exception carrying only a message, declared by LPSolver.solve.
 */
package com.lanvorio.quasar.optimizer;

public class NoOptimalSolutionException extends Exception {
	
	private static final long serialVersionUID = 2087733924400107222L;

	public NoOptimalSolutionException(String message) {
		super(message);
	}
}
