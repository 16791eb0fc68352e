/*
 * Holds one LP variable's name, bounds, objective coefficient and integer flag, and no method
 * checks that the lower bound stays below the upper one.
 */
package com.lanvorio.quasar.optimizer;

public class LPVariable {

	/**
	 * The bounds default to 0 below and positive infinity above, so a new variable is nonnegative
	 * unless setBounds or setLb changes it.
	 */
	private double lowerBound;
	private double upperBound = Double.POSITIVE_INFINITY;
	private double objective;
	private String name;
	private boolean integer;

	public LPVariable(String varName) {
		this.name = varName;
	}

	public void setBounds(double min, double max) {
		this.lowerBound = min;
		this.upperBound = max;
	}

	public double getLb() {
		return lowerBound;
	}

	public void setLb(double lb) {
		this.lowerBound = lb;
	}

	public double getUb() {
		return upperBound;
	}

	public void setUb(double ub) {
		this.upperBound = ub;
	}

	public void setObj(double obj) {
		this.objective = obj;
	}

	public double getObj() {
		return objective;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setInteger(boolean isInt) {
		this.integer = isInt;
	}

	public boolean isInteger() {
		return integer;
	}
}
