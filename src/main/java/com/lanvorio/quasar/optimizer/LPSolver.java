package com.lanvorio.quasar.optimizer;

/**
 * Back end for building and solving LP problems. Constraint sense is passed as a char, as in
 * LPConstraint.
 */
public interface LPSolver {

	/**
	 * Adds a previously created LP variable to the optimization problem.
	 */
	public void addVariable(LPVariable var);
	
	/**
	 * Adds a previously created LP constraint to the optimization problem.
	 */
	public void addConstraint(LPConstraint con);
	
	/**
	 * Quick addition of LP variable with bounds (lb, ub) to the optimization problem.
	 */
	public void addVariable(LPVariable var, double lb, double ub);
	
	/**
	 * Adds a previously created LP constraint of the given type to the optimization problem.
	 */
	public void addConstraint(LPConstraint con, char type);

	public void setSense(boolean maximize);
	
	/**
	 * @return objective value of the solved problem
	 */
	public double getObjectiveValue();
	
	public void write(String fileName);

	/**
	 * The checked NoOptimalSolutionException must be handled by every caller.
	 */
	public void solve() throws NoOptimalSolutionException;
	
	public void setLHS(LPConstraint con, LPVariable var, double coefficient);
	
	public void setRHS(LPConstraint con, double rhs);
	
	public void setFree(LPConstraint con);
	
	/**
	 * Shifts the right-hand side by amt. setRHS replaces it.
	 */
	public void addToRHS(LPConstraint con, double amt);
	
	public void setBounds(LPVariable v, double lb, double ub); 
	
	public void setObjectiveCoefficient(LPVariable v, double coeff);
	
	public double getDualValue(LPConstraint con);
	
	public String getName();
	
	public double getSolutionValue(LPVariable v);
	
	/**
	 * Takes a problem name and returns an LPSolver. It is unrelated to the Java instanceof
	 * operator.
	 */
	public LPSolver instanceOf(String problemName);
	
	public void setMaxSimplexIterations(int it);
}
