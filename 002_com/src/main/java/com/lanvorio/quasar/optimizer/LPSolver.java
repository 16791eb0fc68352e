/*
 * Declares the operations a linear programming backend offers: adding variables with optional
 * bounds and constraints with an optional type character, setting coefficients, right-hand sides,
 * objective and sense, then solving, which can throw NoOptimalSolutionException. After solving,
 * callers read the objective, primal and dual values.
 */
package com.lanvorio.quasar.optimizer;

/**
 * Interface for linear programming solver.
 *
 */
public interface LPSolver {
	public void addVariable(LPVariable x);
	public void addConstraint(LPConstraint li);
	public void addVariable(LPVariable x, double lb, double ub);
	public void addConstraint(LPConstraint li, char type);
	public void setSense(boolean set);
	public double getObjectiveValue();
	public String export();
	public void solve() throws NoOptimalSolutionException;
	public void setLHS(LPConstraint li, LPVariable xi,
			double aij);
	public void setRHS(LPConstraint li, double rhsi);
	public void setFree(LPConstraint li);
	public void addToRHS(LPConstraint li, double b);
	public void setBounds(LPVariable xi, double lb, double ub);
	public void setObjectiveCoefficient(LPVariable xi, double ci);
	
	public double getDualValue(LPConstraint li);
	public String getName();
	public double getSolutionValue(LPVariable xi);
	
	public LPSolver instanceOf(String name);
}
