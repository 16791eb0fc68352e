/*
 * Represents one linear constraint whose coefficients and right-hand constant may each be fixed
 * numbers or random variables, and presents it through the LPConstraint interface. The constraint
 * keeps a single Expression together with two Relation objects built from it. The overridden
 * accessors for type, coefficients and constant read and write through that expression and the
 * left relation. The stage is taken from the expression's highest variable index. The text forms
 * either print random terms symbolically or evaluate them at a given State.
 */
package com.lanvorio.quasar.model;

import com.lanvorio.quasar.optimizer.LPConstraint;
import com.lanvorio.quasar.optimizer.LPVariable;
import com.lanvorio.quasar.stochastic.process.State;
import com.lanvorio.quasar.tools.io.Log;

import java.util.Map;
import java.util.logging.Logger;

/**
 * A constraint that can contain deterministic and stochastic coefficients.
 */
public class Constraint extends LPConstraint {
	
	/**
	 * Holds the coefficients, random coefficients and constant; every getter below reads from it.
	 */
	private Expression expression;
	
	/**
	 * Owns the relation type; getType and setType go through this object.
	 */
	private Relation lhsRelation;
	private Relation rhsRelation;
	
	private boolean solutionStored = false;
	
	private static Logger logger = Log.getLogger();
	
	/**
	 * Creates an empty constraint of the given type, e.g. Constraint('G') creates {@code expr >= rhs}.
	 */
	public Constraint (char relation){
		// Calls the superclass setter directly, because the overridden setType dereferences
		// lhsRelation, which is still null here.
		super.setType(relation);
		this.lhsRelation = Relation.create(relation, new Expression());
		this.expression = lhsRelation.expression;
		// The right-hand relation is obtained from the left one, so both are tied to the
		// expression created just above.
		this.rhsRelation = lhsRelation.rhs();
	}
	
	public Constraint(Relation rel){
		// As in the char constructor, the superclass setter is used because lhsRelation is still
		// null until set runs.
		super.setType(rel.getType());
		set(rel);
	}

	public Relation lhs() {
		return lhsRelation;
	}
	
	public Relation rhs() {
		return rhsRelation;
	}
	
	/**
	 * Replaces the expression and both relations together, so the getters never mix parts of two
	 * relations.
	 */
	public void set(Relation rel) {
		expression = rel.expression;
		lhsRelation = rel.lhs();
		rhsRelation = rel.rhs();
	}

	public double getConstant() {
		return expression.getConstant();
	}

	/**
	 * Returns a map with a variable as key and the coefficient
	 * of this variable as value.
	 */
	public Map<DecisionVariable, Double> getCoefficients() {
		return expression.getCoefficients();
	}

	public boolean hasCoefficients(){
		return expression.hasCoefficients();
	}
	
	public boolean hasRandomCoefficients(){
		return expression.hasRandomCoefficients();
	}
	
	public boolean hasRandomCoefficient(DecisionVariable var){
		// Checks for any random coefficients first, then looks the variable up in the random
		// coefficient map.
		if(!hasRandomCoefficients()){
			return false;
		}
		
		if(getRandomCoefficients().containsKey(var))
			return true;
		else
			return false;
	}
	
	public boolean hasRandomConstant(){
		return expression.hasRandomConstant();
	}

	public RandomVariable getRandomConstant(){
		return expression.getRandomConstant();
	}
	
	public Map<DecisionVariable, RandomVariable> getRandomCoefficients(){
		return expression.getRandomCoefficients();
		
		
	}
	
	public RandomVariable getRandomLHS(DecisionVariable var){
		return expression.getRandomCoefficients().get(var);
	}


	/**
	 * Also sets the LP name, which toString uses as the "name_stage: " prefix.
	 */
	public Constraint storeSolution(String name){
		setName(name);
		solutionStored = true;
		return this;
	}
	
	public Constraint dontStoreSolution(){
		solutionStored = false;
		return this;
	}
	
	public boolean hasSolution(){
		return solutionStored;
	}

	@Override
	public void setType(char type) {
		// Only the relation is updated, so getType reflects the change through lhsRelation.
		this.lhsRelation.setType(type);
		
	}
	
	@Override
	public char getType(){
		return lhsRelation.getType();
	}
	
	@Override
	public void setRhs(double rhs) {
		// The constant written here is the same one getRhs and getConstant return.
		expression.set(rhs);
	}
	
	@Override
	public double getRhs() {
		return expression.getConstant();
	}

	/**
	 * Sets or modifies the lhs coefficient for a decision variable.
	 */
	@Override
	public void setLhs(LPVariable var, double val) {
		// Any LPVariable that is not a DecisionVariable causes a ClassCastException.
		lhsRelation.set(val, (DecisionVariable) var);
	}

	@Override
	public double getLhs(LPVariable var) {
		return expression.getCoefficients().get((DecisionVariable) var);
	}
	
	@Override
	public Map<DecisionVariable, Double> getLHS() {
		return expression.getCoefficients();
	}


	public int getStage() {
		// DecisionProblem uses this value to choose which stage's State evaluates the constraint.
		return expression.maxVarIndex;
	}

	
	/**
	 * Returns this constraint with its random coefficients and random
	 * constant evaluated at the given state.
	 */
	public String toString(State state) {
		String lhs = "";
		
		if(expression.coefficients!=null){
			for( DecisionVariable var : expression.coefficients.keySet()){
				lhs+= Expression.termToString(expression.coefficients.get(var), var.nameWithStage());
			}
		}
		
		if(expression.randomCoefficients!=null){
			for( DecisionVariable var : expression.randomCoefficients.keySet()){
				// Each random coefficient is replaced by its numeric value in the given state
				// before formatting.
				lhs+= Expression.termToString(expression.randomCoefficients.get(var).getValue(state), var.nameWithStage());
			}
		}
		
		lhs.trim();
		
		String rhs;
		if(expression.randomConstant==null){
			rhs = expression.constant+"";
		}else{
			// A random constant is likewise evaluated at the state instead of being printed
			// symbolically.
			rhs = expression.randomConstant.getValue(state)+"";
		}
		
		if(rhs.startsWith("(") && rhs.endsWith(")")){ // remove first and last character, e.g. (3.0) => 3.0
			rhs = rhs.substring(1, rhs.length()-1);
		}
		
		rhs.trim();
		
		String out = "";
		if(getName()==null){
			out = "";
		}else{
			// For example, a constraint named "cap" at stage 2 gets the prefix "cap_2: ".
			out = getName()+"_"+getStage()+": ";
		}
		
		// A type other than 'L', 'G' or 'E' appends no relation, so only the prefix is returned.
		switch(getType()){
		case 'L':
			out+=lhs+"<= "+rhs;
			break;
		case 'G':
			out+=lhs+">= "+rhs;
			break;
		case 'E':
			out+=lhs+"= "+rhs;
			break;
		}
		return out;
	}
	
	/**
	 * Returns a text form of this constraint.
	 */
	@Override
	public String toString(){
		String lhs = "";
		
		if(expression.coefficients!=null){
			for( DecisionVariable var : expression.coefficients.keySet()){
				lhs+= Expression.termToString(expression.coefficients.get(var), var.nameWithStage());
			}
		}
		
		if(expression.randomCoefficients!=null){
			for( DecisionVariable var : expression.randomCoefficients.keySet()){
				lhs+= Expression.termToString(expression.randomCoefficients.get(var), var.nameWithStage());
			}
		}
		
		// Drops the sign of the first term, so "+2 x_0 ..." is printed as "2 x_0 ...".
		if(lhs.startsWith("+"))
			lhs=lhs.substring(1);
		
		String rhs = "";
		
		if(expression.randomConstant==null){
			rhs = expression.constant+"";
		}else{
			rhs = expression.randomConstant.toString();
		}
		
		String out;
		if(getName()==null){
			out = "";
		}else{
			out = getName()+"_"+getStage()+": ";
		}
		
		switch(getType()){
		case 'L':
			out+=lhs+" <= "+rhs;
			break;
		case 'G':
			out+=lhs+" >= "+rhs;
			break;
		case 'E':
			out+=lhs+" = "+rhs;
			break;
		}
		
		// The warning is only logged; the text is still returned.
		if(expression.coefficients==null && expression.randomCoefficients==null){
			logger.warning("The constraint "+getName()+" contains no left-hand side: "+out);
		}
		
		return out;
	}

	public Constraint print() {
		System.out.println(toString());
		return this;
	}

}
