/*
 * Splits a multi-stage decision problem into one linear model per stage and wires variables that
 * cross stages. A variable used by a later stage's constraint is added to every stage in between,
 * given its coefficient at the constraint's stage and removed from its own stage's model. After
 * decomposition the program can be reshaped in place: a discount factor is pushed into every stage
 * model, terminal CVaR chains cumulated rewards through the stages, and stage numbers can be
 * mapped to one shared model.
 */
package com.lanvorio.quasar.optimizer;

import com.lanvorio.quasar.model.Constraint;
import com.lanvorio.quasar.model.DecisionProblem;
import com.lanvorio.quasar.model.DecisionVariable;
import com.lanvorio.quasar.model.Expression;
import com.lanvorio.quasar.tools.io.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class holds the stage problems and linking constraints between the stage
 * problems. A variable used by a constraint of a later stage is added to the
 * intermediate stage problems and linked to the originating stage problem.
 * 
 * DynamicProgram stores all stage programs and linking variables. The
 * {@link DynamicOptimizer} operates on the DynamicProgram.
 */

public class DynamicProgram {

	/**
	 * Keyed by stage index; several keys may point to one model after areIdentical.
	 */
	Map<Integer, StochasticModel> stagePrograms;
	private double discountFactor = 1;
	LINEARSOLVER linearSolver;
	private boolean maximizing;
	private DecisionProblem problem;

	/**
	 * Create a dynamic program by decomposing a {@link DecisionProblem} into stage problems
	 * 
	 * @param decisionProblem the decision problem
	 * @param licenseKey      license key for Sulum
	 * @param solver          solver type
	 * @return an instance of {@link DynamicProgram}
	 */

	public static DynamicProgram createByDecomposition(DecisionProblem decisionProblem, LINEARSOLVER solver, String licenseKey) {
		DynamicProgram dp = new DynamicProgram();
		dp.problem = decisionProblem;
		dp.maximizing = decisionProblem.isMaximization();
		String licenseString = licenseKey;
		LINEARSOLVER linSolver = solver;
		DecisionProblem problem = decisionProblem;

		int numStages = decisionProblem.getNumStages();

		Map<Integer, StochasticModel> sp = new HashMap<>();
		for (int i = 0; i < numStages; i++) {
			// Any solver other than SULUM, including CLP or null, builds the stage through
			// ClpStageFactory with an OR-Tools LP solver.
			if (linSolver == LINEARSOLVER.SULUM) {
				StochasticModel sub = StageSubproblem.create(i, problem.getName() + "_" + i, licenseString, problem.isMaximization());
				sp.put(i, sub);
			} else {
				String name = problem.getName() + "_" + i;
				StochasticModel sub = ClpStageFactory.create(i, OrToolsLPSolver.create(name, problem.isMaximization()), problem.isMaximization());
				sp.put(i, sub);
			}
		}

		// add decisionVariables to subproblems
		for (Map<String, DecisionVariable> variables : problem.getVariables()) {
			// Each stage's variable map must be non-empty, and each variable's stage must be one
			// of the keys created above.
			if (variables.isEmpty()) {
				throw new IllegalStateException("DynamicOptimizer: Decision problem contains stages without decision variables.");
			}
			for (DecisionVariable variable : variables.values()) {
				sp.get(variable.getStage()).fixVariable(variable);
			}
		}

		// add constraints and check for conflicts
		for (Constraint constraint : problem.getConstraints()) {
			sp.get(constraint.getStage()).addConstraint(constraint);
			for (DecisionVariable k : constraint.getLHS().keySet()) {
				if (k.getStage() != constraint.getStage()) {
					// Warns only for an unbounded carried variable whose objective does not
					// penalise it: in a maximization, an objective of 0 or more is no penalty, so
					// a message suggests an upper bound.
					if (k.getUb() == Double.POSITIVE_INFINITY) {
						boolean penalised;
						if (problem.isMaximization()) {
							penalised = k.getObj() < 0;
						} else {
							penalised = k.getObj() > 0;
						}
						if (!penalised) {
							Log.getLogger().info(String.format(
									"DynamicOptimizer: Specify an upper bound for variable %s to avoid unboundedness of the subproblem at stage %d.",
									k.getName(), k.getStage()));
						}
					}

				}
				if (k.getStage() < constraint.getStage()) {

					// Example: a stage-1 variable in a stage-4 constraint is added to stages 2 and
					// 3, gets its coefficient at stage 4, and is removed from stage 1's model.
					for (int i = k.getStage() + 1; i < constraint.getStage(); i++) {
						// add to intermediate stages
						sp.get(i).addVariable(k);

					}
					// add to current stage
					sp.get(constraint.getStage()).setCoefficient(constraint, k);
					sp.get(k.getStage()).removeVariable(k);
				} else if (k.getStage() > constraint.getStage()) {
					throw new IllegalStateException("DynamicOptimizer: Constraint stage smaller than variable stage.");
				}
			}
		}

		dp.stagePrograms = sp;
		dp.linearSolver = solver;
		return dp;
	}

	public int getNumStages() {
		// Counts map keys, which areIdentical can increase when given stages outside the existing
		// range.
		return stagePrograms.size();
	}

	/**
	 * Reads the decision problem's per-stage variables to build each stage's reward expression, so
	 * the stage models are expected to come from decomposing that problem.
	 */
	public DynamicProgram terminalCVaR(double alpha, double gamma, double lbVaR, double ubVaR) {
		int numStages = getNumStages();
		// One VaR variable, created at stage 0 with bounds lbVaR to ubVaR and objective weight
		// gamma, then carried to later stages.
		DecisionVariable va = new DecisionVariable(0, "valueAtRisk").lb(lbVaR).ub(ubVaR).obj(gamma);
		DecisionVariable previous = null;

		List<Expression> rews = new ArrayList<>(numStages);
		for (int i = 0; i < numStages; i++) {
			Map<String, DecisionVariable> variables = problem.getVariables().get(i);
			Expression sum = new Expression();
			for (DecisionVariable k : variables.values()) {
				// A random objective coefficient takes precedence over the fixed one in the reward
				// sum.
				if (k.hasRandomObj()) {
					sum.add(k.getRandomObj(), k);
				} else {
					sum.add(k.getObj(), k);
				}
			}
			rews.add(sum);
		}

		// Chains cumulated rewards: at stage i the equality sets cumulatedRewards to the previous
		// stage's value plus this stage's rewards, so the last stage holds the total.
		for (int i = 0; i < getNumStages(); i++) {
			StochasticModel sub = stagePrograms.get(i);
			DecisionVariable cr = new DecisionVariable(i, "cumulatedRewards").lb(Double.NEGATIVE_INFINITY);
			Constraint cs = new Constraint('E');
			sub.fixVariable(cr);

			if (i == 0) {
				sub.fixVariable(va);
				sub.removeVariable(va);
				sub.removeVariable(cr);
				cs.lhs().add(cr).rhs().add(rews.get(i));
			}
			if (i > 0 && i < getNumStages() - 1) {
				cs.lhs().add(cr).rhs().add(previous).add(rews.get(i));
				sub.addVariable(va);
				sub.setCoefficient(cs, previous);
				sub.removeVariable(cr);
			}
			if (i == getNumStages() - 1) {
				cs.lhs().add(cr).rhs().add(previous).add(rews.get(i));
				// With alpha 0.05 and gamma 1 the penalty weighs -20. The constraint keeps the
				// penalty at or above VaR minus cumulated rewards, so the objective adds gamma
				// times VaR less gamma/alpha times that penalty.
				DecisionVariable ppenalty = new DecisionVariable(i, "valueAtRiskPenalty").obj(-gamma / alpha);
				Constraint csPenalty = new Constraint(ppenalty.geq().add(va).add(-1, cr));
				sub.fixVariable(ppenalty);
				sub.addConstraint(csPenalty);
				sub.setCoefficient(csPenalty, va);
				sub.setCoefficient(cs, previous);
			}
			sub.addConstraint(cs);
			sub.removeCoefficient(cs, cr);
			// This stage's cumulated-reward variable becomes the previous value linked into the
			// next stage's constraint.
			previous = cr;
		}
		return this;
	}

	public DynamicProgram discountFactor(double gamma) {
		if (gamma < 0 || gamma > 1) {
			throw new IllegalArgumentException("The discount factor must be in [0,1].");
		}
		this.discountFactor = gamma;
		// The stage programs weight their future value by it.
		for (StochasticModel m : stagePrograms.values()) {
			m.setDiscountFactor(gamma);
		}
		return this;
	}

	public DynamicProgram allIdentical() {
		// Gives stage 1's model to stages 1 through numStages - 2, leaving the first and last
		// stage separate: with 5 stages, stages 2 and 3 reuse stage 1's model.
		areIdentical(1, getNumStages()-1);
		return this;
	}

	/**
	 * The first listed stage supplies the model for every listed stage. A call with exactly two
	 * int arguments resolves to the range overload below, not to this one.
	 */
	public DynamicProgram areIdentical(Integer ... stages) {
		int s = stages[0];
		for (Integer stage : stages) {
			stagePrograms.put(stage, stagePrograms.get(s) );
		}
		return this;
	}
	
	public DynamicProgram areIdentical(int from, int to) {
		// Half-open range: stages from to to - 1 receive the model of stage from.
		for (int s = from; s < to; s++) {
			stagePrograms.put(s, stagePrograms.get(from) );
		}
		return this;
	}	

	final Collection<StochasticModel> distinctStagePrograms() {
		// The insertion-ordered set drops repeated models, so a model shared by several stages
		// appears once, in the order the map's values iterate.
		Set<StochasticModel> models = new LinkedHashSet<>();
		for (StochasticModel m : stagePrograms.values()) {
			models.add(m);
		}
		return models;
	}

	public double getDiscountFactor() {
		return discountFactor;
	}

	public boolean isMaximization() {
		return maximizing;
	}
}
