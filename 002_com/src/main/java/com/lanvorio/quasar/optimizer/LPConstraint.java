/*
 * Holds one linear constraint as a map of variable coefficients, a right-hand side and a
 * one-character type that defaults to 'L'. Solvers read these through the getters, and toString
 * prints the right-hand side followed by the terms.
 */
package com.lanvorio.quasar.optimizer;

import java.util.LinkedHashMap;
import java.util.Map;

public class LPConstraint {
	private String name;
	private char type = 'L';
	private double rhs;
	/**
	 * Created lazily by setLhs as a LinkedHashMap, so terms print in insertion order. It stays
	 * null until the first coefficient is set.
	 */
	private Map<LPVariable, Double> lhs;

	public void setType(char type){this.type= type;}
	public char getType() {return type;}

	public void setRhs(double rhs){this.rhs=rhs;}
	public double getRhs() {return rhs;}

	public void setLhs(LPVariable x, double coefficient){
		if(lhs==null)lhs=new LinkedHashMap<LPVariable, Double>();
		lhs.put(x, coefficient);
	}

	/**
	 * Unboxing the stored Double throws NullPointerException when x has no coefficient.
	 */
	public double getLhs(LPVariable x){
		return lhs.get(x);
	}
	public Map<? extends LPVariable, Double> getLHS(){
		return lhs;
	}
	public void setName(String name){this.name= name;}
	public String getName() {	return name;}

	public String toString(){
		String lhsString = ""+rhs;
		for (LPVariable x : lhs.keySet()){
			double lhsCoefficient =lhs.get(x);
			String xName = x.getName();
			// Example: rhs 5 with x at 1 and y at -2.5 gives "5.0+x -2.5 y". A zero coefficient
			// adds only a space.
			lhsString +=(lhsCoefficient==0?"":(lhsCoefficient==1?"+"+xName:(lhsCoefficient==-1?"-"+xName:(lhsCoefficient>0?"+"+lhsCoefficient+" "+xName:"-"+(-lhsCoefficient)+" "+xName))))+" ";
		}

		lhsString = lhsString.trim();
		return lhsString;
	}

}
