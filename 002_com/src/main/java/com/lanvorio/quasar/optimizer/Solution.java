package com.lanvorio.quasar.optimizer;

import com.lanvorio.quasar.stochastic.process.State;

import java.util.HashMap;
import java.util.Map;

/**
 * Model to hold the decision information.
 *
 */
public class Solution {

	private Map<String, Double> decisions;
	Map<String, Double> shadowPrices;
	private Map<String, Double> dualSolutions;
	/**
	 * Package-private like shadowPrices and reward, so they are filled in directly within the
	 * package rather than through setters.
	 */
	State state;
	double reward;

	Solution(){}

	public double getReward() {
		return reward;
	}

	public boolean hasDualSolutions(){
		if (dualSolutions!=null) return true; else return false;
	}

	public boolean hasDecisions(){
		if(decisions!=null) return true; else return false;
	}

	public boolean hasShadowPrices(){
		if (shadowPrices!=null)return true; else return false;
	}

	final void setDecision(String name, double value){
		// Maps are created lazily, so a solution with nothing set returns null from the map
		// getters; has* tells this apart from an empty map.
		if (this.decisions==null) decisions = new HashMap<String, Double>();
		this.decisions.put(name, value);
	}

	/**
	 * Returns all decisions for this instance.
	 */
	public Map<String, Double> getDecisions(){
		return decisions;
	}

	/**
	 * Returns the value of the decision <code>name</code>.
	 *
	 * @param name
	 */
	public double getDecision(String name){
		// Throws rather than returning a default, so callers should check containsKey first, as
		// Simulation.collect does.
		if (decisions!=null && decisions.containsKey(name))
			return decisions.get(name);
		else throw new IllegalArgumentException("Variable "+name+" not found.");
	}

	/**
	 * Returns the shadow prices of the post-decision part.
	 */
	public Map<String, Double> getShadowPrices(){
		return shadowPrices;
	}

	/**
	 * Returns the shadow price of the post-decision part for the variable <code>varName</code>.
	 *
	 * @param varName
	 */

	public double getShadowPrice(String varName){
		// Same rule as getDecision: a missing or unset name throws IllegalArgumentException.
		if (shadowPrices!=null && shadowPrices.containsKey(varName))
			return shadowPrices.get(varName);
		else throw new IllegalArgumentException("No post-decision value for variable "+varName+" has been found.");
	}

	final void setDualSolution(String name, double value){
		if (dualSolutions==null) dualSolutions = new HashMap<String, Double>();
		dualSolutions.put(name, value);
	}

	/**
	 * Returns all dual solutions for this instance.
	 */
	public Map<String, Double> getDualSolutions(){
		return dualSolutions;
	}

	/**
	 * Returns the dual solution for the constraint <code>name</code>.
	 *
	 * @param name
	 */
	public double getDualSolution(String name){
		if (dualSolutions!=null && dualSolutions.containsKey(name))
			return dualSolutions.get(name);
		else throw new IllegalArgumentException("Constraint "+name+" not found.");
	}

	/**
	 * Returns the state of this solution.
	 * @return the state.
	 */
	public State getState(){
		return state;
	}

	/**
	 * Returns the value of the state variable <code>var</code> for this solution.
	 * @param var
	 */
	public double getStateVariable(String var){
		// A null state or unknown name throws IllegalArgumentException instead of returning a
		// value.
		if (state != null && state.getStateVariables().containsKey(var))
			return state.getValue(var);
		else throw  new IllegalArgumentException("State variable "+var+" not found.");
	}


}
