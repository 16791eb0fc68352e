/*
 * Represents a linear constraint as one Expression that holds decision-variable terms on the left
 * and the constant on the right, with a type char E, G or L. create builds two linked Relation
 * objects that share that expression: a left-hand view with sign 1 and a right-hand view with sign
 * -1. Adding through either view multiplies by its sign and negates constants, so every term lands
 * on its proper side. setType keeps both views in step.
 */
package com.lanvorio.quasar.model;

import java.util.Map;

public class Relation {
	Expression expression;
	/**
	 * 1 for the left-hand view and -1 for the right-hand one; it is applied to every value written
	 * into the shared expression.
	 */
	private double sign;
	
	private char type;
	private boolean lhsSide;
	private Relation opposite;
	
	private Relation(char type){
		this.type = type;
	}
		
	/**
	 * Copies lhs rather than keeping it, negating the constant and random constant to move them to
	 * the right while decision-variable terms keep their sign; for example, x + 3 becomes x with
	 * right side -3.
	 */
	static Relation create(char type, Expression lhs){
		Relation result = new Relation(type);
		Relation opposite = new Relation(type);

		// convert lhs to rhs
		Expression rhs = new Expression();
		rhs.add(-lhs.getConstant());
		if (lhs.hasCoefficients()) {
			Map<DecisionVariable, Double> coefficients = lhs.getCoefficients();
			for (DecisionVariable key : coefficients.keySet()) {
				rhs.add(coefficients.get(key), key);
			}
		}
		if (lhs.hasRandomConstant()) {
			rhs.add(new RandomVariable().add(-1., lhs.getRandomConstant()));
		}
		if (lhs.hasRandomCoefficients()) {
			Map<DecisionVariable, RandomVariable> randomCoefficients = lhs.getRandomCoefficients();
			for (DecisionVariable key : randomCoefficients.keySet()) {
				rhs.add(new RandomVariable().add(1., randomCoefficients.get(key)), key);
			}
		}
		
		result.expression = rhs;
		opposite.expression = rhs;

		result.sign = 1;
		opposite.sign = -1;
		
		result.lhsSide = true;
		opposite.lhsSide = false;
		
		result.opposite = opposite;
		opposite.opposite = result;
		
		return result;
	}



	public boolean isLhs(){
		return lhsSide;
	}

	public boolean isRhs(){
		return lhsSide?false:true;
	}

	public Relation lhs(){
		return isLhs()?this:opposite;
	}
	public Relation rhs(){
		return isRhs()?this:opposite;
	}
	
	public void setType(char type){
		this.type = type;
		this.opposite.type = type;
	}
	
	public char getType(){
		return type;
	}
	
	
	public void set(double constant, DecisionVariable var) {
		expression.set(sign*constant,var);
	}
	
	public void set(RandomVariable coefficient, DecisionVariable var) {
		expression.set(coefficient.clone().mul(sign),var);
	}
	
	/**
	 * Constants live on the right, so set(3) stores -3 on the left-hand view and 3 on the
	 * right-hand view.
	 */
	public void set(double constant) {
		expression.set(-sign*constant);
	}
	
	public void set(RandomVariable coefficient) {
		expression.set(coefficient.clone().mul(-sign));
	}
	

	public Relation add(DecisionVariable... list){
		for (DecisionVariable var:list) this.add(1,var);
		return this;
	}
	

	/**
	 * On the right-hand view a term is moved to the left with its sign flipped; for example,
	 * adding 2y there stores -2y.
	 */
	public Relation add(double coefficient, DecisionVariable var){
		expression.add(sign*coefficient,var);
		return this;
	}
	

	public Relation add(String varName, DecisionVariable var){
		expression.add(new RandomVariable().add(sign, varName),var);
		return this;
	}
	
	public Relation add(RandomVariable coefficient, DecisionVariable var){
		expression.add(coefficient.clone().mul(sign),var);
		return this;
	}

	/**
	 * For example, after (x + 3).leq(), adding 5 on the right-hand view adds +5 to the stored -3,
	 * giving x <= 2.
	 */
	public Relation add(double constant){
		expression.add(-sign*constant);
		return this;
	}

	public Relation add(String varName){
		expression.add(new RandomVariable().add(-sign, varName));
		return this;
	}
	
	public Relation add(RandomVariable constant){
		expression.add(constant.clone().mul(-sign));
		return this;
	}

	/**
	 * Walks e's parts through this view's add methods, so each part picks up the sign of this
	 * side.
	 */
	public Relation add(double coefficient, Expression e){
		this.add(coefficient*e.getConstant());

		if (e.hasCoefficients()){
			Map<DecisionVariable, Double> coefficients = e.getCoefficients();
			for (DecisionVariable key: coefficients.keySet()){
				this.add(coefficient*coefficients.get(key), key);	
			}
		}
		
		if (e.hasRandomConstant()){
			this.add(e.getRandomConstant().clone().mul(coefficient));
		}
		
		if (e.hasRandomCoefficients()){
			Map<DecisionVariable, RandomVariable> randomCoefficients = e.getRandomCoefficients();
			for (DecisionVariable key: randomCoefficients.keySet()){
				this.add(randomCoefficients.get(key).clone().mul(coefficient), key);	
			}	
		}
		
		return this;
	}	

	public Relation add(Expression e){
		return this.add(1, e);
	}

	
	
	
	public Relation __add__(DecisionVariable var){
		return this.add(1,var);
	}
	public Relation __sub__(DecisionVariable var){
		return this.add(-1,var);
	}	
	public Relation __add__(double c){
		return this.add(c);
	}
	public Relation __sub__(double c){
		return this.add(-c);
	}
	public Relation	__add__(String var){
		return this.add(var);
	}
	public Relation	__sub__(String var){
		return this.add(new RandomVariable().add(-1, var));
	}
	public Relation	__add__(RandomVariable var){
		return this.add(var);
	}
	public Relation	__sub__(RandomVariable var){
		return this.add(var.clone().mul(-1));
	}
	public Relation	__add__(Expression expr){
		return this.add(1,expr);
	}
	
	public Relation	__sub__(Expression expr){
		return this.add(-1, expr);
	}
	
	
	@Override
	public String toString(){

		String result = "";

		
		String lhs="";
		if (expression.coefficients!=null){
			for (DecisionVariable var:expression.coefficients.keySet()){
				lhs += Expression.termToString(expression.coefficients.get(var),var.nameWithStage());
			}			
		}

		if (expression.randomCoefficients!=null){
			for (DecisionVariable var:expression.randomCoefficients.keySet()){
				lhs += Expression.termToString(expression.randomCoefficients.get(var),var.nameWithStage());
			}			
		}
		
		if (lhs.startsWith("+")){
			lhs =  lhs.substring(1);
		}
		
		// The right side is the random constant when present, otherwise the numeric constant,
		// which is printed even when zero.
		String rhs = (expression.randomConstant==null?expression.constant+"":expression.randomConstant.toString());		
		
		// A type other than E, G or L leaves the result empty.
		switch (this.getType()){
		case 'E' : result += lhs + " = " +  rhs; break;
		case 'G' : result += lhs + " >= " +  rhs; break;
		case 'L' : result += lhs + " <= " +  rhs; break;
		}

		return result;
	}
}
