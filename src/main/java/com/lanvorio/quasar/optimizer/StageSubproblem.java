/*
 * Wraps one stage of a multi-stage stochastic linear program around a SulumLPSolver and keeps the
 * bookkeeping needed to re-solve it cheaply for new states and incoming decisions. Decisions from
 * other stages enter only through right-hand sides: setCoefficient records which constraints each
 * linked variable touches, and applyDecisions and updateRandomData subtract coefficient times
 * value from those rows. A free future-value column, weighted by futureWeight once cuts arrive,
 * stands for the cost of later stages, and getStageValue strips it back out. After solve,
 * getPoint, getResult and solveBetween read primal values, duals and cut gradients back from the
 * solver. copy gives each thread its own solver but shares every bookkeeping collection with the
 * original.
 */
package com.lanvorio.quasar.optimizer;

import com.lanvorio.quasar.model.Constraint;
import com.lanvorio.quasar.model.DecisionVariable;
import com.lanvorio.quasar.model.Expression;
import com.lanvorio.quasar.model.RandomVariable;
import com.lanvorio.quasar.stochastic.process.State;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * StageSubproblem contains the computational tools used to model a subproblem
 * for a stage in a stochastic multi-stage problem. These subproblems carry data
 * like the decision variables and constraints
 */
class StageSubproblem implements StochasticModel {
	
	/**
	 * Owns the LP; every other member edits or reads this one model.
	 */
	SulumLPSolver solver;
	int stage;
	/**
	 * Length of solutionVariables and of the arrays from getDuals and the shadow-price loop in
	 * getResult.
	 */
	int variableCount;
	/**
	 * Incoming decision values, indexed in linkedVariables order; compared by reference in
	 * applyDecisions.
	 */
	private double[] decisionValues;
	private State state;
	List<DecisionVariable> randomObjVariables;
	List<Constraint> randomConstraints;
	/**
	 * Insertion order fixes the index of each variable in the decision and point arrays.
	 */
	List<DecisionVariable> linkedVariables;
	Set<Constraint> linkedConstraints;
	/**
	 * For each linked variable, the constraints whose right-hand side absorbs its value.
	 */
	Map<DecisionVariable, List<Constraint>> variableConstraints;
	
	
	/**
	 * Maps each dummy column created in addVariable back to the variable it copies.
	 */
	Map<DecisionVariable, DecisionVariable> dummyToVariable;
	List<DecisionVariable> solutionVariables;
	 
	Set<DecisionVariable> allVariables, reportedVariables;
	Set<Constraint> allConstraints, reportedConstraints;
	private Constraint futureConstraint;
	private DecisionVariable futureVariable;
	
	LPVariable futureValueVariable;
	/**
	 * Multiplies the future-value column in the objective; set through setDiscountFactor.
	 */
	private double futureWeight = 1;
	int maxIterations = 10000;
	/**
	 * Magnitudes strictly below this are treated as zero by zeroIfTiny.
	 */
	private static double tolerance = 1e-6;
	/**
	 * Incremented on each copy so every copied solver gets a distinct name.
	 */
	private int threadCount = 1; 
	boolean maximize;
	private StageSubproblem(){
	
	}
	
	static StageSubproblem create(final int stageIndex, final String solverName, final String modelName, final boolean sense){
		// Double-brace initialisation builds an anonymous subclass; its initialiser runs after
		// field initialisers, so maxIterations already holds 10000 when passed to the solver.
		StageSubproblem sub = new StageSubproblem(){{
			this.stage = stageIndex;
			this.solver = SulumLPSolver.create(solverName,modelName);
			this.solver.setMaxSimplexIterations(maxIterations);
			this.solver.setSense(sense);
			
			randomObjVariables = new LinkedList<DecisionVariable>();
			randomConstraints = new LinkedList<Constraint>();
			linkedVariables = new LinkedList<DecisionVariable>();
			linkedConstraints = new HashSet<Constraint>();
			variableConstraints = new HashMap<DecisionVariable, List<Constraint>>();
			
			solutionVariables = new LinkedList<DecisionVariable>();
			dummyToVariable = new HashMap<DecisionVariable, DecisionVariable>();
			
			// The future-value column is free in both directions, and its objective coefficient
			// stays unset until addCuts runs.
			futureValueVariable = new LPVariable("futureValue_" + stageIndex);
			futureValueVariable.setBounds(Double.NEGATIVE_INFINITY,Double.POSITIVE_INFINITY);
			solver.addVariable(futureValueVariable);
			// Stores the solver index of the future-value column in the solver's extraCount.
			solver.extraCount = solver.variableIndex.get(futureValueVariable);
			
			reportedVariables = new HashSet<DecisionVariable>();
			reportedConstraints = new HashSet<Constraint>();
			allConstraints = new HashSet<Constraint>();
			allVariables = new HashSet<DecisionVariable>();
			this.maximize = sense;
		}};
		return sub;
	}
	
	/**
	 * Example: objective 100, futureWeight 0.9 and future value 50 give a stage value of 100 - 45
	 * = 55.
	 */
	@Override
	public final double getStageValue() {
		// Exclude the weighted future value from the objective
		return solver.getObjectiveValue() - (futureWeight * solver.getSolutionValue(futureValueVariable));
	}

	@Override
	public final double getBound(){
				return solver.getObjectiveValue();
		
	}

	@Override
	public final void solve() {
		try{
			solver.solve();
		}catch(NoOptimalSolutionException e1){
			e1.printStackTrace();
			// The message appends the whole model from toString, so decisionValues must be set if
			// any constraint is linked.
			throw new IllegalStateException(String.format("No optimal solution found for subproblem at stage %d:"+ toString(), this.stage));
		}
	}

	/**
	 * Valid after solve: for each linked variable, sums minus the dual times its coefficient
	 * (random coefficients evaluated at the current state) over its linked constraints.
	 */
	@Override
	public final double[] getPoint(){
		double[] point = new double[linkedVariables.size()];
		int index = 0;
			for(DecisionVariable v : linkedVariables){
				for(Constraint c : variableConstraints.get(v)){
					point[index] += (-solver.getDualValue(c)) * (c.hasRandomCoefficient(v) ? c.getRandomLHS(v).getValue(state) : c.getLhs(v));
					
				}
				index++;
			}
		return point;
	}
	
	/**
	 * setRHS overwrites the shift made in applyDecisions, so for linked rows with a random
	 * constant the decision terms are subtracted again here; this must run after applyDecisions.
	 */
	private void updateRandomData(State state){
		this.state = state;
		for(Constraint c : randomConstraints){
			if(c.hasRandomConstant()){
				solver.setRHS(c,zeroIfTiny(c.getRandomConstant().getValue(state)));
				if(linkedConstraints.contains(c)){
					int i = 0;
					for(DecisionVariable v : linkedVariables){
						if(variableConstraints.get(v).contains(c)){
							solver.addToRHS(c,-zeroIfTiny(c.hasRandomCoefficient(v) ? decisionValues[i] * c.getRandomLHS(v).getValue(state) : decisionValues[i] * c.getLhs(v)));
						}
						i++;
					}
				}
			}
			if(c.hasRandomCoefficients()){
				for(DecisionVariable v : c.getRandomCoefficients().keySet()){
					solver.setLHS(c, v, c.getRandomLHS(v).getValue(state));
				}
			}
		}
		
		for(DecisionVariable v : randomObjVariables){
			solver.setObjectiveCoefficient(v, v.getRandomObj().getValue(state));
		}
		
		
	}
	
	/**
	 * Refreshes only objective coefficients, not random constraint data; when a future constraint
	 * is set, it also writes each negated coefficient into that row.
	 */
	@Override
	public final void setState(State state) {
		
		for(DecisionVariable v : randomObjVariables){
			solver.setObjectiveCoefficient(v, v.getRandomObj().getValue(state));
			if(futureConstraint != null){
				solver.setLHS(futureConstraint,v, -v.getRandomObj().getValue(state));
			}
		}
		
	}
	/**
	 * Prepares the solver for the point and state without solving; the state must be set before
	 * applyDecisions evaluates random constants.
	 */
	@Override
	public final void solveAt(double[] point, State state) {
		this.state = state;
		applyDecisions(point);
		
		updateRandomData(state);
		
		return;
	}
	
	@Override
	public final void applyAssignment(Map<String,Double> point,State state) {
		this.state = state;
		double[] pointArray = null;
		// Values are looked up by variable name in linkedVariables order; a null map passes null
		// to applyDecisions.
		if(point != null){
			pointArray = new double[point.size()];
			int index = 0;
			for(DecisionVariable v : linkedVariables){
				pointArray[index++] = point.get(v.getName());
				
			}
		}
		
		
		applyDecisions(pointArray);
		
		updateRandomData(state);
		
		return;
	}
	
	
	/**
	 * Rebuilds each linked row's right-hand side as constant minus coefficient times decision.
	 * Example: constant 10, coefficient 2, decision 3 gives 4.
	 */
	private void applyDecisions(double[] point) {
		// Skips all work only when the very same array object is passed again; new contents in
		// that array are not reapplied.
		if(decisionValues == point){
			return;
		}else{
			this.decisionValues = point;
		}
		int index;
		for(DecisionVariable v : linkedVariables){
			for(Constraint c : variableConstraints.get(v)){
				if(c.hasRandomConstant()){
					solver.setRHS(c,zeroIfTiny(c.getRandomConstant().getValue(state)));
				}else{
					solver.setRHS(c,zeroIfTiny(c.getRhs()));
				}
			}
		}
		index = 0;
		for(DecisionVariable v : linkedVariables){
			
			for(Constraint c :  variableConstraints.get(v)){
				
				solver.addToRHS(c,-zeroIfTiny(c.hasRandomCoefficient(v) ? point[index] * c.getRandomLHS(v).getValue(state) : point[index] * c.getLhs(v)));
				
			}
			
			index++;
		}
		
	}
	
	/**
	 * Returns the solver's primal values of solutionVariables in order, padded with zeros up to
	 * variableCount.
	 */
	@Override
	public final double[] getDuals() {
		double[] values = new double[variableCount];
		for(int i = 0; i< solutionVariables.size(); i++){
			values[i] = solver.getSolutionValue(solutionVariables.get(i));
		}
		
		return values;
	}
	
	
	@Override
	public final void setDiscountFactor(double discountFactor) {
		this.futureWeight = discountFactor;
	}

	@Override
	public final void addCuts(Collection<Cut> cuts) {
		// With no cuts the future-value column gets coefficient zero, leaving the stage objective
		// alone.
		if(cuts == null || cuts.isEmpty()){
			solver.setObjectiveCoefficient(futureValueVariable, 0);
			return;
		}else{
			solver.setObjectiveCoefficient(futureValueVariable, futureWeight);
		}
		solver.addDualSolutions(cuts);
	}
	


	/**
	 * Adds the variable to the reported solution columns once; repeated calls are ignored.
	 */
	@Override
	public final void removeVariable(DecisionVariable variable) {
		if(!solutionVariables.contains(variable)){
			solutionVariables.add(variable);
			variableCount++;
			solver.addSparseIndex(variable);
			reportedVariables.add(variable);
		}
	}
	@Override
	public final void addVariable(DecisionVariable v){
		
		
		// At most one dummy is created per variable.
		if(!dummyToVariable.containsValue(v)){
			
				DecisionVariable dummy = new DecisionVariable(stage,"dummy_"+ v.getName());
				dummyToVariable.put(dummy, v);
				
				dummy.setBounds(Double.NEGATIVE_INFINITY,Double.POSITIVE_INFINITY);
				
				solver.addVariable(dummy);
				// admissibility constraint
				Constraint admissibilityConstraint = new Constraint('E');
				admissibilityConstraint.setLhs(v, -1);
				admissibilityConstraint.setLhs(dummy, 1);
				solver.addConstraint(admissibilityConstraint);
				
				solutionVariables.add(dummy);
				variableCount++;
				solver.addSparseIndex(dummy);
				this.removeVariable(dummy);
				setCoefficient(admissibilityConstraint,v);
				
		}
	}
	
	/**
	 * Links v to c so v's value is moved to c's right-hand side in applyDecisions and
	 * updateRandomData.
	 */
	@Override
	public final void setCoefficient(Constraint c, DecisionVariable v) {
		if(!linkedVariables.contains(v)){
			linkedVariables.add(v);
		
		}
		if(!variableConstraints.containsKey(v)){
			variableConstraints.put(v, new LinkedList<Constraint>());
		}
		variableConstraints.get(v).add(c);
		linkedConstraints.add(c);

	}
	
	
	/**
	 * Adds the variable as a column of this stage with its fixed objective coefficient; random
	 * coefficients are applied later by setState or updateRandomData.
	 */
	@Override
	public final void fixVariable(DecisionVariable v) {
		solver.addVariable(v);
		// The objective coefficient is passed as given.
		solver.setObjectiveCoefficient(v, v.getObj());
		if(v.hasRandomObj()){
			randomObjVariables.add(v);
		}		
		if(v.hasSolution()){
			reportedVariables.add(v);
		}
		allVariables.add(v);
		
	}
	
	/**
	 * Only coefficients of variables from the constraint's own stage are written to the solver
	 * row.
	 */
	@Override
	public final void addConstraint(Constraint c) {
		solver.addConstraint(c);
	for(DecisionVariable v : c.getLHS().keySet()){
			if(c.getStage() == v.getStage()){
				solver.setLHS(c, v, c.getLhs(v));
			}
		}		
		if(c.hasRandomCoefficients()|| c.hasRandomConstant()){
			randomConstraints.add(c);
		}		
		if(c.hasSolution()){
			reportedConstraints.add(c);
		}
	allConstraints.add(c);
	

		
	}
	

	/**
	 * Dummy columns are reported under the names of the variables they copy, both as decisions and
	 * as shadow prices.
	 */
	@Override
	public final Solution getResult() {
		Solution result = new Solution();
		result.reward = getStageValue();
		for(DecisionVariable v : reportedVariables){
			result.putDecision(v.getName(), solver.getSolutionValue(v));
		}
		for(DecisionVariable v : this.dummyToVariable.keySet()){
			result.putDecision(dummyToVariable.get(v).getName(), solver.getSolutionValue(v));
		}
		for(Constraint c : reportedConstraints){
			result.putDualSolution(c.getName(), solver.getDualValue(c));
		}
		
		result.state = state;
		double[] values;
		Cut firstA;
		// Shadow prices come from the gradient of the solver's first active cut, or are all zero
		// when none is active.
		if((firstA = this.solver.firstActiveDual()) != null){
			values = firstA.gradient;
		}else{
			values = new double[variableCount];
		}
		for(int i = 0; i < variableCount; i++ ){
			DecisionVariable v = solutionVariables.get(i);
			
			if(dummyToVariable.containsKey(v)){
				result.putShadowPrice(dummyToVariable.get(v).getName(), values[i]);
			}else{
				result.putShadowPrice(v.getName(), values[i]);
			}
		}
		
		
		return result;
	}
	
	/**
	 * Reads the last solve rather than solving again. Example: objective coefficient 3 at start
	 * and 5 at end with value 2 adds 4 to the reward.
	 */
	@Override
	public final Solution solveBetween(State start, State end){
		
		Solution result = getResult();
	
		double pathValue = 0;
		// start and end are compared by reference.
		if(start != end){
			// Add path dependent objective terms
			for(DecisionVariable v : randomObjVariables){
				RandomVariable objRV =v.getRandomObj(); 
				pathValue += (objRV.getValue(end) - objRV.getValue(start))*solver.getSolutionValue(v);
			}
		}
		if(futureConstraint != null){
			result.putDecision(futureVariable.getName(), pathValue + solver.getSolutionValue(futureVariable));
		}
		result.reward = result.getReward() + pathValue;
		
		
		
		
		
		
		return result;
	}

	/**
	 * Example: 5e-7 becomes 0.0, while -1e-6 itself is kept.
	 */
	private static double zeroIfTiny(double f ){
		return (f > -tolerance && f < tolerance) ? 0.0 : f;
	}


	/**
	 * The copy shares every list, set and map with this instance, so edits through either one are
	 * seen by both.
	 */
	@Override
	public final StochasticModel copy() {
		StageSubproblem copy = new StageSubproblem();
		copy.stage = this.stage;
		copy.variableCount = this.variableCount;
		copy.solver = solver.copyWithName(solver.getName() + "_thread" + threadCount++);
		
		copy.futureValueVariable = this.futureValueVariable;
		
		copy.randomObjVariables = this.randomObjVariables;
		copy.randomConstraints = this.randomConstraints;
		copy.linkedVariables = this.linkedVariables;
		copy.linkedConstraints = this.linkedConstraints;
		copy.dummyToVariable = this.dummyToVariable;
		copy.solutionVariables = solutionVariables;
		copy.variableConstraints = this.variableConstraints;
		copy.reportedVariables = this.reportedVariables;
		copy.reportedConstraints = this.reportedConstraints;
		copy.maximize = this.maximize;
		copy.allConstraints = allConstraints;
		copy.allVariables = allVariables;
		copy.futureVariable = futureVariable;
		copy.futureConstraint = futureConstraint;
		copy.futureWeight = futureWeight;
		
		return copy;
	}
	
	/**
	 * Renders the model in an LP-file-like layout: sense, objective, constraints, and only bounds
	 * other than zero to plus infinity.
	 */
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("obj: ");
		for(DecisionVariable v : allVariables){
			if(v.hasRandomObj()){
				sb.append(Expression.termToString(v.getRandomObj().getValue(state),v.getName()) + " ");
			}else{
				sb.append(Expression.termToString(v.getObj(),v.getName()) + " ");
			}
		}
		sb.append("\nSubject To\n");
		for(Constraint c: allConstraints){
			Map<DecisionVariable,Double> decisions = new HashMap<DecisionVariable,Double>();
			if(linkedConstraints.contains(c)){
				int index = 0;
				for(DecisionVariable v : linkedVariables){
					if(variableConstraints.get(v).contains(c)){
						decisions.put(v, decisionValues[index]);
					}
					index++;
				}
			}
			sb.append(describeConstraint(c, state,decisions) + "\n");
		}
		sb.append("Bounds\n");
		for(DecisionVariable v : allVariables){
			if(v.getLb() == 0 && v.getUb() == Double.POSITIVE_INFINITY){
				continue;
			}else
			{
				sb.append((v.getLb() == Double.NEGATIVE_INFINITY ? "- infinity" : v.getLb()) + " <= " + v.getName() + " <= " + 
				(v.getUb() == Double.POSITIVE_INFINITY ? "+ infinity" : v.getUb()) +"\n");
			
			}
			
		}
		
		
		String sense = maximize ? "\nMaximize\n":"\nMinimize\n";  
		return sense + sb.toString() + "End";
	}
	
	
	/**
	 * Terms of variables with a supplied decision value are shown as [term=value], with the
	 * product worked out.
	 */
	private static String describeConstraint(Constraint c, State state,Map<DecisionVariable,Double> decisionValues){
		String row = "";
		for(DecisionVariable v : c.getCoefficients().keySet()){
			if(decisionValues.containsKey(v)){
				row += "+[" + Expression.termToString(c.getCoefficients().get(v),v.getName()) + "=" + (decisionValues.get(v) * c.getCoefficients().get(v))+"]" ;
			}else{
				row += Expression.termToString(c.getCoefficients().get(v),v.getName());
			}
		}
		if(c.hasRandomCoefficients()){
			for(DecisionVariable v : c.getRandomCoefficients().keySet()){
				if(decisionValues.containsKey(v)){
					row += "+[" + Expression.termToString(c.getRandomCoefficients().get(v).getValue(state),v.getName()) + "=" + (decisionValues.get(v) * c.getRandomCoefficients().get(v).getValue(state))+"]" ;
				}else{
					row += Expression.termToString(c.getRandomCoefficients().get(v).getValue(state),v.getName());
				}
			}
		}
		row.trim();
		double rhs = (c.hasRandomConstant() ? (c.getRandomConstant()).getValue(state) : c.getConstant());
		String name = (c.getName() != null ? c.getName() + "_" + c.getStage() + ": " : ""); 
		
		switch(c.getType()){
		case 'E' :{row = name + row + "= " + rhs; break;}
		case 'G' :{row = name + row + ">= " + rhs; break;}
		case 'L' :{row = name + row + "<= " + rhs; break;}
		default: break;
		}
		return row;
	}

	/**
	 * Records the constraint and variable that setState and solveBetween treat as the future
	 * constraint and variable; the solver is not changed here.
	 */
	@Override
	public final void removeCoefficient(Constraint c, DecisionVariable variable) {
		futureConstraint = c;
		futureVariable = variable;
		
	}
	
	/**
	 * Delegates to copy, so the clone shares this instance's collections.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException{
		return copy();
	}
}
