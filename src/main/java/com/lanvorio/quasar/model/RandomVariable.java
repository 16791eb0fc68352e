/*
 * Represents a linear combination of named state variables plus a constant, evaluated by looking
 * each name up in a State. mul and add change this object and return it for chaining, whereas the
 * operator-named methods clone first and leave the receiver unchanged. Combining it with a
 * DecisionVariable yields a new Expression instead.
 */
package com.lanvorio.quasar.model;

import com.lanvorio.quasar.stochastic.process.State;

import java.util.HashMap;
import java.util.Map;

public class RandomVariable {
	/**
	 * Maps each state-variable name to its weight; a name appears once, and repeated adds sum its
	 * weights.
	 */
	Map<String,Double> coefficients = new HashMap<String, Double>();
	double constant;
	
	/**
	 * Package-private empty variable with no terms and constant 0, used by clone and by callers
	 * that add terms afterwards.
	 */
	RandomVariable(){
	}
	
	public RandomVariable(String stateVarName){
		coefficients.put(stateVarName, 1.);
	}
	
	public double getValue(State state){
		double result = constant;
		
		for (String stateVarName:coefficients.keySet()){
			result += state.getValue(stateVarName)*coefficients.get(stateVarName);
		}
		
		return result;
	}
	
	public RandomVariable mul(double x){
		constant *= x;
		for (String key:coefficients.keySet()){
			coefficients.put(key, x*coefficients.get(key));
		}
		return this;
	}

	public Expression __mul__(DecisionVariable var){
		return new Expression().add(this,var);
	}
	
	public Expression __rmul__(DecisionVariable var){
		return new Expression().add(this,var);
	}
	
	public RandomVariable __mul__(float x){
		return this.clone().mul(x);
	}
	public RandomVariable __rmul__(float x){
		return this.clone().mul(x);
	}
	public RandomVariable __radd__(float x){
		return this.clone().add(x);
	}
	public RandomVariable __add__(float x){
		return this.clone().add(x);
	}
	
	public RandomVariable __radd__(RandomVariable c){
		return this.clone().add(1,c);
	}
	public RandomVariable __add__(RandomVariable c){
		return this.clone().add(1,c);
	}	
	
	public Expression __add__(DecisionVariable var){
		return new Expression().add(this,var);
	}
	
	public Expression __radd__(DecisionVariable var){
		return new Expression().add(this,var);
	}

	
	public RandomVariable __radd__(String var){
		return this.clone().add(1,var);
	}
	public RandomVariable __add__(String var){
		return this.clone().add(1,var);
	}	
	public RandomVariable __neg__(){
		return this.clone().mul(-1);
	}	
	
	public RandomVariable add(double constant){
		this.constant += constant;
		
		return this;
	}	
	
	public RandomVariable add(double coeff, String varName){
		if (!coefficients.containsKey(varName)){
			coefficients.put(varName, coeff);
		}else{
			double newCoefficient = coefficients.get(varName)+coeff;
			coefficients.put(varName, newCoefficient);
		}
		return this;
	}

	/**
	 * ExpectedValue arguments are rejected because their period terms cannot be held in these
	 * fields; ExpectedValue.add handles them. For example, t plus 2 times (s + 1) gives t + 2s +
	 * 2.
	 */
	public RandomVariable add(double coeff, RandomVariable rand){
		if (ExpectedValue.class.isInstance(rand)){
			throw new IllegalStateException("RandomVariable.add(c,ExpectedValue) not implemented. Use ExpectedValue.add(c,RandomVariable) instead!");
		}
		
		constant += coeff*rand.constant;
		for (String key:rand.coefficients.keySet()){
			this.add(coeff*rand.coefficients.get(key), key);	
		}
		return this;
	}
	
	@Override
	public String toString(){		
		String result = "";

		// A zero constant is omitted and the first term's leading plus is dropped. For example,
		// {s:1, t:-2} prints s-2.0 t or -2.0 t+s, depending on map order.
		if (constant!=0){
			result = constant+"";
		}

		for (String key:coefficients.keySet()){
			result += Expression.termToString(coefficients.get(key), key);
		}			


		result.trim();
		if (result.startsWith("+")){
			result =  result.substring(1);
		}

		while (result.startsWith(" ")) result = result.substring(1);

		while (result.endsWith(" ")) result = result.substring(0,result.length()-1);

		return result;
	}

	@Override
	public RandomVariable clone(){
		RandomVariable clone = new RandomVariable();
		
		for (String key:coefficients.keySet()){
			clone.coefficients.put(key, coefficients.get(key));
		}

		clone.constant = constant;
		return clone;
	}
}
