/*
 * Extends a linear combination of state variables with terms that are evaluated against expected
 * future states. Each entry in periodTerms maps a number of periods ahead to a RandomVariable read
 * from state.getExpectedState for that offset. Evaluation, scaling, addition, printing and cloning
 * each handle the inherited constant and coefficients alongside the period map.
 */
package com.lanvorio.quasar.model;

import com.lanvorio.quasar.stochastic.process.State;

import java.util.HashMap;
import java.util.Map;

public class ExpectedValue extends RandomVariable {
	/**
	 * Keyed by periods ahead, so there is at most one term per period, and add merges any matching
	 * keys into it.
	 */
	private Map<Integer,RandomVariable> periodTerms;
	
	ExpectedValue(){
		periodTerms = new HashMap<Integer, RandomVariable>();
	}
	
	public ExpectedValue(String stateVarName, int periodsAhead) {
		this();
		periodTerms.put(periodsAhead, new RandomVariable(stateVarName));
	}
	

	@Override
	public double getValue(State state){
		// For example, constant 1 with the single term {2: s} gives 1 plus the value of s in
		// getExpectedState(2).
		double result = super.getValue(state);
		
		for (Integer index: periodTerms.keySet()){
			result += periodTerms.get(index).getValue(state.getExpectedState(index));	
		}
		
		return result;
	}

	@Override
	public RandomVariable mul(double factor){
		super.mul(factor);
		
		for (Integer index: periodTerms.keySet()){
			periodTerms.get(index).mul(factor);	
		}
		
		return this;
	}
	
	
	@Override
	public RandomVariable add(double factor, RandomVariable rand) {
		// Period terms from another ExpectedValue are merged. A period not yet present gets a
		// scaled clone, so the other object is never aliased; an existing period accumulates in
		// place.
		if (ExpectedValue.class.isInstance(rand)){
			Map<Integer, RandomVariable> otherPeriodTerms = ((ExpectedValue) rand).periodTerms;
			
			for (Integer index: otherPeriodTerms.keySet()){
				RandomVariable var = periodTerms.get(index);
				
				if (var==null){
					RandomVariable copy = otherPeriodTerms.get(index).clone();
					copy.mul(factor);
					periodTerms.put(index, copy);
				}else{
					var.add(factor, otherPeriodTerms.get(index));
				}
			}			
		}
		
		constant += factor*rand.constant;
		for (String key:rand.coefficients.keySet()){
			this.add(factor*rand.coefficients.get(key), key);	
		}
		return this;
	}
	
	@Override
	public String toString(){
		String result = "";
 
		if (constant!=0){
			result += constant;
		}

		for (Integer index:periodTerms.keySet()){
			result += Expression.termToString(1, String.format("avg(%s,%d)", periodTerms.get(index), index));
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
	public ExpectedValue clone(){
		ExpectedValue clone = new ExpectedValue();
		// Period terms are cloned one by one, so the copy can be scaled or added to without
		// changing this object.
		for (Integer index:periodTerms.keySet()){
			clone.periodTerms.put(index, periodTerms.get(index).clone());
		}
		
		for (String key:coefficients.keySet()){
			clone.coefficients.put(key, coefficients.get(key));
		}

		clone.constant = constant;
		return clone;
	}


	
}
