/*
 * Holds one decision variable's name, bounds, objective coefficient and integer flag, all mutable.
 * The lower bound starts at 0 and the upper at positive infinity, so a new variable ranges over
 * the nonnegative reals until setBounds, setLb or setUb changes them.
 */
package com.lanvorio.quasar.optimizer;

public class LPVariable {
	private double lb;
	private double ub=Double.POSITIVE_INFINITY;
	private double obj;
	private String name;
	private boolean integer;

	public LPVariable(String name){
		this.name= name;
	}

	public void setBounds(double lb, double ub){
		this.lb=lb;
		this.ub=ub;
	}
	public double getLb() {
		return lb;
	}

	public void setLb(double lb) {
		this.lb = lb;
	}

	public double getUb() {
		return ub;
	}

	public void setUb(double ub) {
		this.ub = ub;
	}

	public void setObj(double obj){this.obj= obj;}
	public double getObj() {	return obj;}

	public void setName(String name){this.name= name;}
	public String getName() {	return name;}

	public void setInteger(boolean integer) {this.integer=integer;}
	public boolean isInteger() {return integer;}

}
