/*
 * Holds the outcome of one stage subproblem: its state, its reward, and three name-to-value maps
 * for decisions, shadow prices and dual solutions. Package-private put and set methods fill it,
 * and public getters read it. Each map stays null until its first put, so the has methods report
 * whether any value was stored. For the same reason the map getters may return null, while the
 * single-value getters throw IllegalArgumentException when the map or the name is missing.
 */
package com.lanvorio.quasar.optimizer;

import com.lanvorio.quasar.stochastic.process.State;

import java.util.HashMap;
import java.util.Map;

public class Solution {

	State state;
	private Map<String, Double> decisions;
	Map<String, Double> shadowPrices;
	private Map<String, Double> dualSolutions;
	/**
	 * This stays 0 until setReward is called, and Policy.runSimulation adds it to the path total.
	 */
	double reward;
	
	Solution() {
	}

	/**
	 * Reward of this solution.
	 */
	public double getReward() {
		return reward;
	}
	
	public boolean hasDualSolutions() {
		if(dualSolutions!=null) {
			return true;
		}
		return false;
	}
	
	public boolean hasDecisions() {
		if(decisions!=null) {
			return true;
		}
		return false;
	}
	
	public boolean hasShadowPrices() {
		if(shadowPrices!=null) {
			return true;
		}
		return false;
	}

	final void putDecision(String varName, double value) {
		if(decisions==null) {
			decisions = new HashMap<String, Double>();
		}
		decisions.put(varName, value);
	}

	/**
	 * Decision variables
	 */
	public Map<String, Double> getDecisions() {
		// Returns the stored map itself, which Policy passes on as the next stage's pre-decision
		// input; it is null if nothing was put.
		return decisions;
	}

	/**
	 * Value of a specific decision variable. 
	 * @param varName - decision variable name
	 * @return the value of the decision variable
	 */
	public double getDecision(String varName) {
		// Checking containsKey first means a missing name throws instead of unboxing null.
		if(decisions!=null && decisions.containsKey(varName)) {
			return decisions.get(varName);
		}
		throw new IllegalArgumentException("Variable "+varName+" not found.");
	}

	final void putShadowPrice(String varName, double postDecisionValue) {
		if(shadowPrices==null) {
			this.shadowPrices = new HashMap<>();
		}
		this.shadowPrices.put(varName, postDecisionValue);
	}

	/**
	 * Shadow prices of the decision-state variables 
	 */
	public Map<String, Double> getShadowPrices() {
		return shadowPrices;
	}

	
	public double getShadowPrice(String varName) {
		if(shadowPrices!=null && shadowPrices.containsKey(varName)) {
			return shadowPrices.get(varName);
		}
		throw new IllegalArgumentException("No post-decision value for variable "+varName+" has been found.");
	}

	final void putDualSolution(String constraintName, double value) {
		if(dualSolutions==null) {
			this.dualSolutions = new HashMap<>();;
		}
		dualSolutions.put(constraintName, value);
	}
	/**
	 * Returns dual solutions to constraints.
	 */
	public Map<String, Double> getDualSolutions() {
		return dualSolutions;
	}

	/**
	 * Returns dual solution to a constraint 
	 * @param constraintName - name of the constraint
	 */
	public double getDualSolution(String constraintName) {
		if(dualSolutions!=null && dualSolutions.containsKey(constraintName)) {
			return dualSolutions.get(constraintName);
		}
		throw new IllegalArgumentException("Constraint "+constraintName+" not found.");
	}

	public State getState() {
		return state;
	}

	final void setState(State state) {
		this.state = state;
	}

	final void setReward(double reward) {
		this.reward = reward;
	}

	public double getStateVariable(String varName) {
		// Throws if the state is null or if its state variables lack the name.
		if(state!=null && state.getStateVariables().containsKey(varName)) {
			return state.getValue(varName);
		}
		throw new IllegalArgumentException("State variable "+varName+" not found.");
	}
}
