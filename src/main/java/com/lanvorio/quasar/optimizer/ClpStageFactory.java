/*
 * Builds and drives one stage of a stage-wise linear program around an LPSolver. Constraints and
 * variables are registered first, and addCuts then bounds a free futureValue variable with one row
 * per Cut. solveAt or applyAssignment shift the right-hand sides by incoming decision values and
 * apply the state's random constants, coefficients and objective terms, and solve runs the solver.
 * getResult, getPoint and getDuals then read values, duals and cut gradients back. copy shares the
 * model bookkeeping collections but gets its own solver instance and cut rows.
 */
package com.lanvorio.quasar.optimizer;

import com.lanvorio.quasar.model.Constraint;
import com.lanvorio.quasar.model.DecisionVariable;
import com.lanvorio.quasar.model.RandomVariable;
import com.lanvorio.quasar.stochastic.process.State;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ClpStageFactory implements StochasticModel {

	LPSolver solver;

	int stage;

	/**
	 * Becomes futureValue's objective coefficient in addCuts and is divided back out of the bound
	 * in getStageValue.
	 */
	private double discount = 1d;

	int maxIterations = 10000;

	/**
	 * Values strictly between -1e-6 and 1e-6 become zero in roundToZero, and a cut row counts as
	 * binding in getResult only if its dual exceeds this in magnitude.
	 */
	private static double tolerance = 1e-6;

	List<DecisionVariable> randomObjVariables;

	List<Constraint> randomConstraints;
	
	List<DecisionVariable> constrainedVariables;
	
	/**
	 * Rows that received a coefficient through setCoefficient; applyState re-subtracts incoming
	 * values on these after resetting their random right-hand side.
	 */
	Set<Constraint> linkedConstraints;

	Map<DecisionVariable, List<Constraint>> constraintsByVariable;

	/**
	 * Position j here is column j of every Cut gradient, of getDuals and of the shadow prices;
	 * variableCount tracks its size.
	 */
	List<DecisionVariable> allVariables;

	private int variableCount;

	LPVariable futureValue;

	/**
	 * One row per cut, reused by position across addCuts calls.
	 */
	List<LPConstraint> scenarioConstraints;
	
	LinkedList<LPConstraint> retiredConstraints;

	private Collection<Cut> scenarios;

	/**
	 * Last decision array applied; applyDecisions compares it by reference.
	 */
	private double[] scenarioValues;

	/**
	 * Maps each dummy variable to the variable it mirrors.
	 */
	Map<DecisionVariable, DecisionVariable> dummyVariables;

	private Constraint linkConstraint;

	private DecisionVariable linkVariable;

	/**
	 * Suffix counter for the names of new solver instances.
	 */
	private int threadCount = 1;

	Set<DecisionVariable> solutionVariables;

	Set<Constraint> solutionConstraints;

	private State state;

	boolean maximize;

	private ClpStageFactory() {
	};

	static ClpStageFactory create(int stage0, LPSolver solver0, boolean maximize0) {
		// The anonymous subclass's initializer runs after the field initializers, so maxIterations
		// is already 10000 when it is handed to the solver. Inside it the inherited fields stage
		// and maximize hide same-named parameters, hence stage0 and maximize0.
		return new ClpStageFactory() {

			{
				this.stage = stage0;
				this.solver = solver0;
				solver.setMaxSimplexIterations(maxIterations);
				solver.setSense(maximize0);
				randomObjVariables = new LinkedList<DecisionVariable>();
				randomConstraints = new LinkedList<Constraint>();
				constrainedVariables = new LinkedList<DecisionVariable>();
				linkedConstraints = new HashSet<Constraint>();
				constraintsByVariable = new LinkedHashMap<DecisionVariable, List<Constraint>>();
				allVariables = new LinkedList<DecisionVariable>();
				dummyVariables = new HashMap<DecisionVariable, DecisionVariable>();
				scenarioConstraints = new LinkedList<LPConstraint>();
				retiredConstraints = new LinkedList<LPConstraint>();

				// Free bounds leave the cut rows as its only limits.
				futureValue = new LPVariable("futureValue_" + stage);
				futureValue.setBounds(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
				solver.addVariable(futureValue);
				solutionVariables = new HashSet<DecisionVariable>();
				solutionConstraints = new HashSet<Constraint>();
				this.maximize = maximize0;
			}

		};
	}

	@Override
	public final double getStageValue() {
		// Removes the discounted future value from the objective, e.g. objective 120, discount
		// 0.9, futureValue 50 gives 75.
		return getBound() - discount * solver.getSolutionValue(futureValue);
	}

	@Override
	public final double getBound() {
		return solver.getObjectiveValue();
	}

	@Override
	public final void solve() {
		try {
			solver.solve();
		} catch (NoOptimalSolutionException e) {
			// On failure a new solver instance, named with a counter suffix such as "_thread1",
			// replaces the field and is tried once; a second failure becomes an
			// IllegalStateException.
			solver = solver.instanceOf(solver.getName() + "_thread" + (threadCount++));
			try {
				solver.solve();
			} catch (NoOptimalSolutionException e1) {
				e1.printStackTrace();
				throw new IllegalStateException();
			}
		}
	}

	@Override
	public final double[] getPoint() {
		// Entry i sums minus the dual times the variable's coefficient over every row of
		// constrainedVariables' i-th variable, using the stored state's value for random
		// coefficients.
		double[] point = new double[constrainedVariables.size()];
		int i = 0;
		for (DecisionVariable dv : constrainedVariables) {
			for (Constraint c : constraintsByVariable.get(dv)) {
				point[i] += -solver.getDualValue(c) * (!c.hasRandomCoefficient(dv) ? c.getLhs(dv) : c.getRandomLHS(dv).getValue(state));
			}
			i++;
		}
		return point;
	}

	private void applyState(State state) {

		// Stored first so that getPoint and getResult evaluate random terms at this state.
		this.state = state;

		for (Constraint c : randomConstraints) {
			if (c.hasRandomConstant()) {
				// The reset erases the decision shift from applyDecisions, so linked rows subtract
				// value times coefficient again; i advances for every constrained variable to stay
				// aligned with scenarioValues. E.g. constant 10, incoming 2, coefficient 3 gives
				// RHS 4.
				solver.setRHS(c, roundToZero(c.getRandomConstant().getValue(state)));
				int i = 0;
				if (linkedConstraints.contains(c)) {
					for (DecisionVariable dv : constrainedVariables) {
						if (constraintsByVariable.get(dv).contains(c))
							solver.addToRHS(c, -roundToZero(!c.hasRandomCoefficient(dv) ? scenarioValues[i] * c.getLhs(dv) : scenarioValues[i] * c.getRandomLHS(dv).getValue(state)));
						i++;
					}
				}
			}
			if (c.hasRandomCoefficients()) {
				for (DecisionVariable dv : c.getRandomCoefficients().keySet()) {
					solver.setLHS(c, dv, c.getRandomLHS(dv).getValue(state));
				}
			}
		}

		for (DecisionVariable v : randomObjVariables) {
			solver.setObjectiveCoefficient(v, v.getRandomObj().getValue(state));
		}

	}

	@Override
	public final void setState(State state) {
		// Only objective coefficients change here, plus the link constraint's coefficient for each
		// such variable when removeCoefficient has set one.
		for (DecisionVariable v : randomObjVariables) {
			solver.setObjectiveCoefficient(v, v.getRandomObj().getValue(state));
			if (linkConstraint != null)
				solver.setLHS(linkConstraint, v, v.getRandomObj().getValue(state));
		}
	}

	@Override
	public final void solveAt(double[] scenario, final State nextState) {
		// The first call adopts nextState so applyDecisions can evaluate random terms before
		// applyState runs.
		if (this.state == null)
			this.state = nextState;
		// Decisions go first because applyState then overwrites random-constant rows and reapplies
		// their shift.
		applyDecisions(scenario);
		applyState(nextState);
	}

	@Override
	public final void applyAssignment(Map<String, Double> assignment, State nextState) {
		if (this.state == null)
			this.state = nextState;
		double[] scenario = null;
		if (assignment != null) {
			// Filled in constrainedVariables order by name lookup, so the assignment needs an
			// entry for every constrained variable.
			scenario = new double[assignment.size()];
			int i = 0;
			for (DecisionVariable dv : constrainedVariables)
				scenario[i++] = assignment.get(dv.getName());
		}
		applyDecisions(scenario);
		applyState(nextState);
	}

	private void applyDecisions(double[] values) {
		// A reference check only: refilling the same array in place is not reapplied.
		if (scenarioValues == values)
			return;

		this.scenarioValues = values;
		int i = 0;

		// All base right-hand sides are reset before any shift, because a row can hold several
		// constrained variables and a reset inside the second loop would erase earlier
		// subtractions.
		for (DecisionVariable zeroVariable : constrainedVariables) {
			for (Constraint c : constraintsByVariable.get(zeroVariable)) {
				if (c.hasRandomConstant()) {
					solver.setRHS(c, roundToZero(c.getRandomConstant().getValue(state)));
				} else
					solver.setRHS(c, roundToZero(c.getRhs()));
			}
		}

		for (DecisionVariable v : constrainedVariables) {
			for (Constraint c : constraintsByVariable.get(v)) {
				solver.addToRHS(c, -roundToZero(!c.hasRandomCoefficient(v) ? values[i] * c.getLhs(v) : values[i] * c.getRandomLHS(v).getValue(state)));
			}
			i++;
		}
	}

	@Override
	public final double[] getDuals() {

		// Solver values of allVariables in gradient order.
		double[] intercepts = new double[variableCount];
		for (int i = 0; i < allVariables.size(); i++)
			intercepts[i] = solver.getSolutionValue(allVariables.get(i));

		return intercepts;

	}

	@Override
	public final void addCuts(Collection<Cut> scenarios) {
		// Stored even when null or empty so getResult sees no cuts.
		this.scenarios = scenarios;

		if (scenarios == null) {
			clearScenarios();
			return;
		}

		if (scenarios.size() == 0) {
			clearScenarios();
			return;
		}

		int i = 0;
		for (Cut cut : scenarios) {

			LPConstraint c = null;

			// Existing rows are reused in order, and new 'L' rows are added only when there are
			// more cuts than rows.
			if (i++ < scenarioConstraints.size())
				c = scenarioConstraints.get(i - 1);
			else {
				c = new LPConstraint();
				solver.addConstraint(c, 'L');
				scenarioConstraints.add(c);
			}

			// Maximizing gives futureValue minus gradient·x at most intercept. Minimizing gives
			// futureValue at least intercept plus gradient·x, e.g. intercept 5, gradient [2], x 3
			// gives futureValue ≥ 11.
			if (maximize) {
				solver.setRHS(c, cut.intercept());
				solver.setLHS(c, futureValue, 1d);
				for (int j = 0; j < variableCount; j++) {
					solver.setLHS(c, allVariables.get(j), -roundToZero(cut.gradient[j]));
				}
			} else {
				solver.setRHS(c, -cut.intercept());
				solver.setLHS(c, futureValue, -1d);
				for (int j = 0; j < variableCount; j++) {
					solver.setLHS(c, allVariables.get(j), roundToZero(cut.gradient[j]));
				}
			}

		}

		// Leftover rows become 0 ≤ 0 but stay in the list for reuse.
		if (i < scenarioConstraints.size()) {
			for (int j = i; j < scenarioConstraints.size(); j++) {
				LPConstraint c = scenarioConstraints.get(j);
				// retire the constraint by setting all coefficients to zero
				solver.setRHS(c, 0d);
				solver.setLHS(c, futureValue, 0d);
				for (int k = 0; k < variableCount; k++)
					solver.setLHS(c, allVariables.get(k), 0d);
			}
		}

		solver.setObjectiveCoefficient(futureValue, discount);
	}

	/**
	 * Zeroes every cut row, moves it to retiredConstraints and empties the list, so the next
	 * addCuts adds fresh rows; futureValue leaves the objective.
	 */
	private void clearScenarios() {
		for (LPConstraint lc : scenarioConstraints) {
			solver.setRHS(lc, 0d);
			solver.setLHS(lc, futureValue, 0d);
			for (int i = 0; i < variableCount; i++)
				solver.setLHS(lc, allVariables.get(i), 0d);
			retiredConstraints.add(lc);
		}
		solver.setObjectiveCoefficient(futureValue, 0d);
		scenarioConstraints.clear();
	}

	@Override
	public final void removeVariable(DecisionVariable v) {
		// Adds a variable once to allVariables, giving it the next gradient column.
		if (!allVariables.contains(v)) {
			allVariables.add(v);
			variableCount++;
			// Carried variables are reported (as in StageSubproblem), so a policy hands their
			// values on to the next stage.
			if (!dummyVariables.containsKey(v))
				solutionVariables.add(v);
		}
	}

	@Override
	public final void addVariable(DecisionVariable v) {
		// Creates at most one free dummy per variable, tied by dummy − v = 0. It gets a gradient
		// column, and the row is linked to v so an incoming value 4 with coefficient −1 adds 4 to
		// its right-hand side.
		if (!dummyVariables.containsValue(v)) {
			DecisionVariable vnew = new DecisionVariable(stage, "dummy_" + v.getName());
			dummyVariables.put(vnew, v);

			vnew.setBounds(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);

			solver.addVariable(vnew);

			Constraint c = new Constraint('E');
			c.setLhs(v, -1d);
			c.setLhs(vnew, 1d);

			solver.addConstraint(c);

			removeVariable(vnew);
			setCoefficient(c, v);
		}
	}

	@Override
	public final void setCoefficient(Constraint c, DecisionVariable v) {

		// Duplicates are skipped here because position in constrainedVariables indexes decision
		// arrays and getPoint.
		if (!constrainedVariables.contains(v))
			constrainedVariables.add(v);

		if (!constraintsByVariable.containsKey(v))
			constraintsByVariable.put(v, new LinkedList<Constraint>());
		constraintsByVariable.get(v).add(c);
		
		linkedConstraints.add(c);

	}

	@Override
	public final void fixVariable(DecisionVariable v) {
		// The deterministic objective is set now; random ones are recorded for applyState and
		// setState.
		solver.addVariable(v);
		solver.setObjectiveCoefficient(v, v.getObj());
		if (v.hasRandomObj())
			randomObjVariables.add(v);
		if (v.hasSolution())
			solutionVariables.add(v);
	}

	@Override
	public final void addConstraint(Constraint c) {
		solver.addConstraint(c);
		// Only coefficients on variables of the constraint's own stage are loaded into the solver.
		for (DecisionVariable v : c.getLHS().keySet()) {
			if (c.getStage() == v.getStage())
				solver.setLHS(c, v, c.getLhs(v));
		}

		if (c.hasRandomCoefficients() || c.hasRandomConstant())
			randomConstraints.add(c);

		if (c.hasSolution())
			solutionConstraints.add(c);

	}

	@Override
	public final Solution getResult() {
		Solution solution = new Solution();

		solution.setReward(getStageValue());
		for (DecisionVariable v : solutionVariables) {
			solution.putDecision(v.getName(), solver.getSolutionValue(v));
		}

		// Dummy values are reported under the mirrored variable's name.
		for (DecisionVariable dv : dummyVariables.keySet())
			solution.putDecision(dummyVariables.get(dv).getName(), solver.getSolutionValue(dv));

		for (Constraint c : solutionConstraints) {
			solution.putDualSolution(c.getName(), solver.getDualValue(c));
		}

		solution.setState(state);

		double[] gradient = null;

		/*
		 * Take the gradient of the first binding cut
		 */

		int i = 0;
		// Cut i pairs with row i as filled by addCuts, and the first row with a dual above
		// tolerance supplies the gradient; with none, all shadow prices are zero.
		for (Cut cut : scenarios == null ? new LinkedList<Cut>() : scenarios) {
			if (Math.abs(solver.getDualValue(scenarioConstraints.get(i))) > tolerance) {
				gradient = cut.gradient;
				break;
			}
			i++;
		}

		if (gradient == null)
			gradient = new double[variableCount];

		for (int j = 0; j < variableCount; j++) {
			DecisionVariable v = allVariables.get(j);
			if (dummyVariables.containsKey(v))
				solution.putShadowPrice(dummyVariables.get(v).getName(), gradient[j]);
			else
				solution.putShadowPrice(v.getName(), gradient[j]);

		}

		return solution;
	}

	@Override
	public final Solution solveBetween(State previousState, State nextState) {

		Solution solution = getResult();
		double old = 0d;

		// States are compared by reference. Each random objective term adds value times
		// coefficient change, e.g. value 2, coefficient 3 to 5 adds 4.
		if (previousState != nextState) {
			for (DecisionVariable v : randomObjVariables) {
				RandomVariable coef = v.getRandomObj();
				old += solver.getSolutionValue(v) * (coef.getValue(nextState) - coef.getValue(previousState));
			}
		}

		solution.setReward(solution.getReward() + old);

		// The link variable's value is shifted by the same amount.
		if (linkConstraint != null && previousState != nextState)
			solution.putDecision(linkVariable.getName(), solver.getSolutionValue(linkVariable) + old);

		return solution;
	}

	private static double roundToZero(double value) {
		if (value > -tolerance && value < tolerance)
			return 0d;
		return value;
	}

	@Override
	public final StochasticModel copy() {
		// Model collections are shared with this object, while the solver instance, cut rows and
		// counters are new. state, scenarios and scenarioValues start null.
		ClpStageFactory copy = new ClpStageFactory();
		copy.stage = this.stage;
		copy.variableCount = this.variableCount;
		copy.solver = solver.instanceOf(solver.getName() + "_thread" + (threadCount++));
		copy.scenarioConstraints = new LinkedList<LPConstraint>();
		copy.retiredConstraints = new LinkedList<LPConstraint>();
		copy.futureValue = futureValue;
		copy.randomObjVariables = randomObjVariables;
		copy.randomConstraints = randomConstraints;
		copy.constrainedVariables = constrainedVariables;
		copy.linkedConstraints = linkedConstraints;
		copy.dummyVariables = dummyVariables;
		copy.allVariables = allVariables;
		copy.constraintsByVariable = constraintsByVariable;
		copy.solutionVariables = solutionVariables;
		copy.solutionConstraints = solutionConstraints;
		copy.maximize = maximize;
		copy.linkVariable = linkVariable;
		copy.linkConstraint = linkConstraint;
		copy.discount = discount;
		return copy;
	}

	@Override
	public final void setDiscountFactor(double discountFactor) {
		this.discount = discountFactor;
	}

	@Override
	public final void removeCoefficient(Constraint c, DecisionVariable v) {
		// Only records the pair that setState and solveBetween use.
		this.linkConstraint = c;
		this.linkVariable = v;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Delegates to copy, so it never throws.
		return copy();
	}

}
