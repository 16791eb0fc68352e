/*
 * Adapts the LPSolver interface to an OR-Tools MPSolver that uses the CLP engine with dual
 * simplex. Constraints and variables are mapped to OR-Tools objects in insertion-ordered maps;
 * variables must be mapped before any constraint that uses them, because setLHS looks them up.
 * Bounds live on the OR-Tools side, so setRHS, addToRHS and setFree change them in place, and
 * results are read from the last solve. instanceOf rebuilds the model in a new solver by replaying
 * variables first, then constraints.
 */
package com.lanvorio.quasar.optimizer;

import com.google.ortools.Loader;
import com.google.ortools.linearsolver.MPConstraint;
import com.google.ortools.linearsolver.MPObjective;
import com.google.ortools.linearsolver.MPSolver;
import com.google.ortools.linearsolver.MPSolverParameters;
import com.google.ortools.linearsolver.MPVariable;
import com.lanvorio.quasar.tools.io.Log;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class OrToolsLPSolver implements LPSolver {

	static {
		// Loaded once with the class, before any MPSolver is created.
		Loader.loadNativeLibraries();
	}

	private MPSolver solver;
	private MPSolverParameters solverParameters;
	private MPObjective objective;
	private boolean maximize;
	private String name;
	/**
	 * LinkedHashMap keeps insertion order, so copies made by instanceOf add variables and
	 * constraints in the original order.
	 */
	private Map<LPConstraint, MPConstraint> constraintMap;
	private Map<LPVariable, MPVariable> variableMap;
	/**
	 * Holds the last suffix number handed out for each base name, so OR-Tools variable names stay
	 * distinct.
	 */
	private Map<String, AtomicInteger> nameCounters;

	private OrToolsLPSolver(String name, boolean maximize) {
		this.name = name;
		this.solver = new MPSolver(name, MPSolver.OptimizationProblemType.CLP_LINEAR_PROGRAMMING);
		// MPSolver takes this limit in milliseconds, so each solve is capped at one second.
		this.solver.setTimeLimit(1000L);
		// CLP reports ABNORMAL for a model without rows, so every model holds one empty free row.
		this.solver.makeConstraint(-MPSolver.infinity(), MPSolver.infinity());
		this.objective = solver.objective();
		this.solverParameters = new MPSolverParameters();
		solverParameters.setIntegerParam(MPSolverParameters.IntegerParam.LP_ALGORITHM, MPSolverParameters.LpAlgorithmValues.DUAL.swigValue());
		this.constraintMap = new LinkedHashMap<>();
		this.variableMap = new LinkedHashMap<>();
		this.nameCounters = new LinkedHashMap<>();
		this.maximize = maximize;
		// setSense also records the flag that instanceOf passes to copies.
		this.setSense(maximize);

	}

	/**
	 * Synchronized on the class, so concurrent callers construct solvers one at a time.
	 */
	public synchronized static OrToolsLPSolver create(String name, boolean maximize) {
		return new OrToolsLPSolver(name, maximize);
	}

	@Override
	public final void write(String file) {
		solver.writeModelToMpsFile(file + ".mps", false, false);
	}

	@Override
	public final void solve() throws NoOptimalSolutionException {
		MPSolver.ResultStatus resultStatus = solver.solve(solverParameters);
		// FEASIBLE is accepted and reported as the time limit being reached
		if (resultStatus != MPSolver.ResultStatus.OPTIMAL && resultStatus != MPSolver.ResultStatus.FEASIBLE) {
			String status = "not solved";
			if (resultStatus == MPSolver.ResultStatus.INFEASIBLE) {
				status = "infeasible";
			}
			if (resultStatus == MPSolver.ResultStatus.UNBOUNDED) {
				status = "unbounded";
			}
			Log.getLogger().severe("No optimal solution found. Status: " + status + "\n");
			throw new NoOptimalSolutionException("No optimal solution found. Status: " + status + "\n");
		}
		if (resultStatus == MPSolver.ResultStatus.FEASIBLE) {
			Log.getLogger().warning("Simplex time limit reached");
		}
	}

	@Override
	public final void addConstraint(LPConstraint ctr, char type) {
		MPConstraint constraint = null;
		// Bounds start at zero; setRHS then moves them to the real right-hand side.
		switch (type) {
		case 'L':
			constraint = solver.makeConstraint(-MPSolver.infinity(), 0.0);
			break;
		case 'G':
			constraint = solver.makeConstraint(0.0, MPSolver.infinity());
			break;
		case 'E':
			constraint = solver.makeConstraint(0.0, 0.0);
			break;
		}
		constraintMap.put(ctr, constraint);
	}

	@Override
	public final void addConstraint(LPConstraint ctr) {
		// A constraint that is already mapped is not recreated, but its right-hand side and
		// coefficients are rewritten from the current LPConstraint, so the call also refreshes it.
		if (!constraintMap.containsKey(ctr)) {
			addConstraint(ctr, ctr.getType());
		}
		setRHS(ctr, ctr.getRhs());
		Map<? extends LPVariable, Double> lhs = ctr.getLHS();
		if (lhs != null) {
			for (LPVariable var : lhs.keySet()) {
				setLHS(ctr, var, lhs.get(var));
			}
		}
	}

	@Override
	final public void setFree(LPConstraint c) {
		MPConstraint orToolsCtr = constraintMap.get(c);
		// Keeps the row and its coefficients in the model but lets the row take any value.
		orToolsCtr.setBounds(-MPSolver.infinity(), MPSolver.infinity());
	}

	@Override
	public final void addVariable(LPVariable var, double lowerBound, double upperBound) {
		// Repeated names get rising suffixes: three variables named x become x_0, x_1 and x_2.
		String nameSuffix = "_0";
		if (nameCounters.containsKey(var.getName())) {
			int counter = nameCounters.get(var.getName()).incrementAndGet();
			nameSuffix = "_" + counter;
		}
		else {
			nameCounters.put(var.getName(), new AtomicInteger(0));
		}
		MPVariable newVariable = solver.makeNumVar(lowerBound, upperBound, var.getName() + nameSuffix);
		variableMap.put(var, newVariable);
	}

	@Override
	public final void addVariable(LPVariable var) {
		// Only unmapped variables are created, but the objective coefficient is reset on every
		// call.
		if (!variableMap.containsKey(var)) {
			addVariable(var, var.getLb(), var.getUb());
		}
		setObjectiveCoefficient(var, var.getObj());
	}

	@Override
	public final void setSense(boolean maximize) {
		this.maximize = maximize;
		if (maximize) {
			objective.setMaximization();
		}
		else {
			objective.setMinimization();
		}
	}

	@Override
	public final void setBounds(LPVariable var, double lowerBound, double upperBound) {
		// Unknown variables are ignored here and in setObjectiveCoefficient.
		if (variableMap.containsKey(var)) {
			variableMap.get(var).setBounds(lowerBound, upperBound);
		}
	}

	@Override
	public final void setObjectiveCoefficient(LPVariable var, double obj) {
		if (variableMap.containsKey(var)) {
			objective.setCoefficient(variableMap.get(var), obj);
		}
	}

	@Override
	public final void setLHS(LPConstraint ctr, LPVariable var, double lhsCoeff) {
		MPConstraint orToolsCtr = constraintMap.get(ctr);
		// The variable must already have been added to this solver.
		orToolsCtr.setCoefficient(variableMap.get(var), lhsCoeff);

	}

	@Override
	public final void setRHS(LPConstraint ctr, double rhs) {
		MPConstraint orToolsCtr = constraintMap.get(ctr);
		// Only the bound on the constrained side changes: 'L' sets the upper bound, 'G' the lower
		// bound and 'E' both.
		switch (ctr.getType()) {
		case 'L':
			orToolsCtr.setBounds(-MPSolver.infinity(), rhs);
			break;
		case 'G':
			orToolsCtr.setBounds(rhs, MPSolver.infinity());
			break;
		case 'E':
			orToolsCtr.setBounds(rhs, rhs);
			break;
		}
	}

	@Override
	public final void setMaxSimplexIterations(int nMaxSimplexIterations) {
		// Ignored by this solver.
	}

	@Override
	public final double getObjectiveValue() {
		return objective.value();
	}

	@Override
	public final double getDualValue(LPConstraint ctr) {
		return constraintMap.get(ctr).dualValue();
	}

	@Override
	public final double getSolutionValue(LPVariable var) {
		return variableMap.get(var).solutionValue();
	}

	@Override
	public final synchronized LPSolver instanceOf(String name) {
		LPSolver instance = new OrToolsLPSolver(name, maximize);
		for (LPVariable v : variableMap.keySet()) {
			instance.addVariable(v);
		}
		for (LPConstraint c : constraintMap.keySet()) {
			instance.addConstraint(c);
		}
		return instance;
	}

	@Override
	public final void addToRHS(LPConstraint c, double value) {
		MPConstraint orToolsCtr = constraintMap.get(c);
		// Shifts the finite bound or bounds: an 'L' row with upper bound 4 gets 5.5 after adding
		// 1.5, and an 'E' row moves both bounds.
		switch (c.getType()) {
		case 'L':
			orToolsCtr.setUb(orToolsCtr.ub() + value);
			break;
		case 'G':
			orToolsCtr.setLb(orToolsCtr.lb() + value);
			break;
		case 'E':
			orToolsCtr.setLb(orToolsCtr.lb() + value);
			orToolsCtr.setUb(orToolsCtr.ub() + value);
			break;
		}
	}

	@Override
	public final String getName() {
		return name;
	}

}
