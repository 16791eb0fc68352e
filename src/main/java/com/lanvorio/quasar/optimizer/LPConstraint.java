/*
 * Holds one linear constraint as a name, a one-character type, a right-hand side and a coefficient
 * per LPVariable, kept in insertion order. The coefficient map is created on the first setLhs
 * call, so getLhs and toString need at least one setLhs call before they are used.
 */
package com.lanvorio.quasar.optimizer;

import java.util.LinkedHashMap;
import java.util.Map;

public class LPConstraint {
	
	private String name;
	/**
	 * The type starts as 'L' until setType changes it, and no value is checked.
	 */
	private char type='L';
	private double rhs;
	private Map<LPVariable, Double> coefficients; 
	
	
	public void setType(char sense) {
		this.type = sense;
	}
	
	public char getType() {
		return type;
	}
	
	public void setRhs(double rhs) {
		this.rhs = rhs;
	}
	
	public double getRhs() {
		return rhs;
	}
	
	public void setLhs(LPVariable var, double coefficient) {
		if(coefficients==null) coefficients = new LinkedHashMap<>();
		coefficients.put(var, coefficient);
	}
	
	public double getLhs(LPVariable var) {
		return coefficients.get(var);
	}
	
	public Map<? extends LPVariable, Double> getLHS() {
		return coefficients;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	@Override
	public String toString() {
		String s = ""+rhs;
		for(LPVariable v : coefficients.keySet()) {
			double coeff = coefficients.get(v);
			String varname = v.getName(); 
			// Zero coefficients add nothing, and coefficients of 1 or -1 drop the number. For
			// example, rhs 5 with x:1 and y:-2.5 gives "5.0+x -2.5 y" once the trailing space is
			// trimmed.
			s+= coeff==0 ? "" : coeff==1 ? "+"+varname : coeff==-1 ? "-"+varname : coeff>0 ? "+"+coeff+" "+varname : "-"+-coeff+" "+varname ;			
			s+=" ";
		}
		s = s.trim();
		return s;
	}
}
