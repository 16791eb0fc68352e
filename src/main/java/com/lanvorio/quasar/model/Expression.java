/*
 * Builds a linear expression over decision variables whose coefficients and constant may each be a
 * plain number or a RandomVariable of state variables. Plain and random parts are kept in separate
 * maps and fields; add and mul change this object and return it so calls can chain, and the
 * operator-named methods route to them without copying. Adding a state-variable or RandomVariable
 * constant folds the numeric constant into randomConstant and zeroes it, after which numeric
 * constants also go into randomConstant. leq, eq, geq and the comparison methods turn the
 * expression into a Relation.
 */
package com.lanvorio.quasar.model;

import java.util.HashMap;
import java.util.Map;

public class Expression {
	/**
	 * Highest stage seen among variables added through set and add; it starts at 0 and only grows.
	 */
	int maxVarIndex;

	/**
	 * Both maps stay null until the first term of their kind arrives. The has methods test only
	 * for null, so a map emptied by mul(RandomVariable) still counts as present.
	 */
	Map<DecisionVariable,Double> coefficients;
	Map<DecisionVariable,RandomVariable> randomCoefficients;
	
	double constant;
	RandomVariable randomConstant;

	
	private void updateMaxIndex(DecisionVariable var){
		if (var.stage>maxVarIndex){
			maxVarIndex = var.stage;
		}
	}
	
	
	/**
	 * Replaces any existing plain coefficient for var instead of accumulating, and leaves a random
	 * coefficient for the same variable untouched.
	 */
	public void set(double constant, DecisionVariable var){
		if (var==null){
			throw new NullPointerException("Instance of SDVariable is undefined.");
		}

		if (this.coefficients==null){
			this.coefficients = new HashMap<DecisionVariable,Double>();
		}
		this.coefficients.put(var, constant);	
		updateMaxIndex(var);
	}
	
	public void set(double constant){
		this.constant = constant;
	}
	
	/**
	 * Stores a copy, so later changes to the caller's RandomVariable do not leak into this
	 * expression.
	 */
	public void set(RandomVariable coefficient, DecisionVariable var){
		if (var==null){
			throw new NullPointerException("Instance of SDVariable is undefined.");
		}
		
		if (this.randomCoefficients==null){
			this.randomCoefficients = new HashMap<DecisionVariable,RandomVariable>();
		}
		this.randomCoefficients.put(var, coefficient.clone());			
		updateMaxIndex(var);
	}
	public void set(RandomVariable coefficient){
		this.randomConstant = coefficient.clone();
	}

	public Expression add(DecisionVariable... list){
		for (DecisionVariable var:list) this.add(1,var);
		return this;
	}
	
	
	public Expression add(DecisionVariable var){
		return add(1, var);
	}

	public Expression minus(DecisionVariable... list){
		for (DecisionVariable var:list) this.add(-1,var);
		return this;
	}

	/**
	 * If var already has a random coefficient, the number goes into that coefficient's constant
	 * part and the plain map is left alone; for example, (s)x plus 2x becomes (s+2)x.
	 */
	public Expression add(double coefficient, DecisionVariable var){
		if (var==null){
			throw new NullPointerException("Instance of DecisionVariable is undefined.");
		}

		if (this.randomCoefficients!=null && this.randomCoefficients.containsKey(var)){
			this.randomCoefficients.get(var).add(coefficient);			
			return this;
		}
		
		if (this.coefficients==null){
			this.coefficients = new HashMap<DecisionVariable,Double>();
		}

		if (this.coefficients.containsKey(var)){
			this.coefficients.put(var, this.coefficients.get(var)+coefficient);
		}else{
			this.coefficients.put(var, coefficient);			
		}
		updateMaxIndex(var);
		return this;
	}
	

	/**
	 * Python-style operator names. Unlike RandomVariable's versions, these change this expression
	 * rather than a copy.
	 */
	public Expression __mul__(float x){
		return this.mul(x);
	}
	public Expression __rmul__(float x){
		return this.mul(x);
	}
	public Expression __mul__(RandomVariable x){
		return this.mul(x);
	}
	public Expression __rmul__(RandomVariable x){
		return this.mul(x);
	}
	public Expression __add__(DecisionVariable var){
		return this.add(1,var);
	}
	public Expression __sub__(DecisionVariable var){
		return this.add(-1,var);
	}	
	public Expression __add__(float x){
		return this.add(x);
	}
	public Expression __radd__(float x){
		return this.add(x);
	}
	public Expression __sub__(float x){
		return this.add(-x);
	}
	/**
	 * Computes x minus the expression by negating every term first and then adding x; for example,
	 * 5 - (2y + 1) gives -2y + 4.
	 */
	public Expression __rsub__(float x){
		return this.mul(-1).add(x);
	}

	public Expression	__add__(String var){
		return this.add(var);
	}
	public Expression	__sub__(String var){
		return this.add(new RandomVariable(var).mul(-1));
	}

	public Expression	__add__(RandomVariable var){
		return this.add(var);
	}
	public Expression	__sub__(RandomVariable var){
		return this.add(var.clone().mul(-1));
	}

	public Expression	__add__(Expression expr){
		return this.add(1,expr);
	}
	
	public Expression	__sub__(Expression expr){
		return this.add(-1,expr);
	}
	
	public Expression	__neg__(){
		return this.mul(-1);
	}

		
	
	/**
	 * Creates a random coefficient of one times the state variable, or adds the variable with
	 * weight 1 to an existing one.
	 */
	public Expression add(String varName, DecisionVariable var){
		if (var==null){
			throw new NullPointerException("Instance of DecisionVariable is undefined.");
		}
		
		if (this.randomCoefficients==null){
			this.randomCoefficients = new HashMap<DecisionVariable,RandomVariable>();
		}

		if (this.randomCoefficients.containsKey(var)){
			this.randomCoefficients.get(var).add(1, varName);
		}else{
			this.randomCoefficients.put(var, new RandomVariable(varName));			
		}
		
		updateMaxIndex(var);
		return this;
	}
	
	public Expression add(RandomVariable coefficient, DecisionVariable var){
		if (var==null){
			throw new NullPointerException("Instance of DecisionVariable is undefined.");
		}
		
		if (this.randomCoefficients==null){
			this.randomCoefficients = new HashMap<DecisionVariable,RandomVariable>();
		}

		if (this.randomCoefficients.containsKey(var)){
			this.randomCoefficients.get(var).add(1, coefficient);
		}else{
			this.randomCoefficients.put(var, coefficient.clone());			
		}
		
		updateMaxIndex(var);

		return this;
	}

	public Expression add(double constant){
		if (this.randomConstant==null){
			this.constant += constant;			
		}else{
			this.randomConstant.add(constant);
		}
		return this;
	}

	/**
	 * The current numeric constant is folded into the new random constant before being zeroed; for
	 * example, constant 3 followed by add("s") gives randomConstant s + 3 and constant 0.
	 */
	public Expression add(String varName){
		if (this.randomConstant==null){
			this.randomConstant = new RandomVariable(varName).add(this.constant);		
		}else{
			this.randomConstant.add(1, varName);
		}
		this.constant = 0;
		return this;
	}

	
	/**
	 * Like add(String), this path sets constant to zero after folding it in, so getConstant
	 * returns 0 once a random constant exists.
	 */
	public Expression add(RandomVariable constant){
		if (this.randomConstant==null){
			this.randomConstant = constant.clone().add(this.constant);			
		}else{
			this.randomConstant.add(1,constant);
		}
		this.constant = 0;
		return this;
	}

	
	
	public double getConstant(){
		return this.constant;
	}

	public Map<DecisionVariable,Double> getCoefficients(){
		return this.coefficients;
	}

	
	public boolean hasCoefficients(){
		if (this.coefficients!=null){
			return true;
		}else{
			return false;			
		}
	}	
	
	public boolean hasRandomCoefficients(){
		if (this.randomCoefficients!=null){
			return true;
		}else{
			return false;			
		}
	}	

	public boolean hasRandomConstant(){
		if (this.randomConstant!=null){
			return true;
		}else{
			return false;			
		}
	}	

	public RandomVariable getRandomConstant(){
		return this.randomConstant;
	}

	public Map<DecisionVariable,RandomVariable> getRandomCoefficients(){
		return this.randomCoefficients;
	}
	
	/**
	 * Scales every part, plain and random, in place.
	 */
	public Expression mul(double x){
		this.constant *= x;
		if (this.coefficients!=null) for (DecisionVariable key:this.coefficients.keySet()){
			this.coefficients.put(key, x*this.coefficients.get(key));
		}
		if (this.randomConstant!=null) this.randomConstant.mul(x);
		if (this.randomCoefficients!=null) for (RandomVariable coefficient:this.randomCoefficients.values()){
			coefficient.mul(x);
		}
		
		return this;
	}
	public Expression mul(Expression expr){
		return this.add(expr);
	}
	public Expression mul(DecisionVariable var){
		return this.add(var);
	}
	/**
	 * Allowed only while the expression is purely numeric. Each plain coefficient c becomes a
	 * clone of the argument times c, and the constant moves into randomConstant; for example, 2x +
	 * 3 times R gives (2R)x with randomConstant 3R. A zero constant leaves randomConstant null,
	 * and the plain map is cleared but kept.
	 */
	public Expression mul(RandomVariable coefficient){
		if (this.randomConstant!=null || this.randomCoefficients!=null){
			throw new IllegalStateException("Cannot multiply an Expression with a RandomVariable if the Expression alrwady containts elements of type Randomvariable.");
		}
		
		if (this.constant!=0){
			this.randomConstant = coefficient.clone().mul(this.constant);
		}
		this.constant = 0;
		
		this.randomCoefficients = new HashMap<DecisionVariable,RandomVariable>();
		if (this.coefficients!=null){
			for (DecisionVariable var:this.coefficients.keySet()){
				this.randomCoefficients.put(var, coefficient.clone().mul(this.coefficients.get(var)));
			}
			this.coefficients.clear();
		}
		
		return this;
	}
	
	
	/**
	 * Adds the other expression term by term through this object's own add methods, so each term
	 * follows the same merging rules. Random parts are cloned before scaling, so the source stays
	 * unchanged.
	 */
	public Expression add(double coefficient, Expression expression){
		this.add(coefficient*expression.getConstant());

		if (expression.hasCoefficients()){
			Map<DecisionVariable, Double> coefficients = expression.getCoefficients();
			for (DecisionVariable key: coefficients.keySet()){
				this.add(coefficient*coefficients.get(key), key);	
			}
		}
		
		if (expression.hasRandomConstant()){
			this.add(expression.getRandomConstant().clone().mul(coefficient));
		}

		if (expression.hasRandomCoefficients()){
			Map<DecisionVariable, RandomVariable> randomCoefficients = expression.getRandomCoefficients();
			for (DecisionVariable key: randomCoefficients.keySet()){
				this.add(randomCoefficients.get(key).clone().mul(coefficient), key);	
			}
		}
		return this;
	}	

	public Expression add(Expression expression){
		return this.add(1, expression);
	}
	
	
	
	
	/**
	 * Each returns the right-hand view of a new Relation that holds a copy of this expression's
	 * terms on its left side, ready for terms to be added on the right.
	 */
	public Relation leq(){
		return Relation.create('L', this).rhs();
	}

	public Relation eq(){
		return Relation.create('E', this).rhs();
	}

	public Relation geq(){
		return Relation.create('G', this).rhs();
	}
	
	
	/**
	 * Builds the relation and then adds rhs to its right-hand side; for example, x.__le__(5)
	 * yields x <= 5.
	 */
	public Relation __ge__(Expression rhs){
		return Relation.create('G', this).rhs().add(rhs);
	}
	
	public Relation __le__(Expression rhs){
		return Relation.create('L', this).rhs().add(rhs);
	}

	public Relation __eq__(Expression rhs){
		return Relation.create('E', this).rhs().add(rhs);
	}

	public Relation __ge__(DecisionVariable rhs){
		return Relation.create('G', this).rhs().add(rhs);
	}
	
	public Relation __le__(DecisionVariable rhs){
		return Relation.create('L', this).rhs().add(rhs);
	}

	public Relation __eq__(DecisionVariable rhs){
		return Relation.create('E', this).rhs().add(rhs);
	}

	
	public Relation __ge__(double rhs){
		return Relation.create('G', this).rhs().add(rhs);
	}
	
	public Relation __le__(double rhs){
		return Relation.create('L', this).rhs().add(rhs);
	}

	public Relation __eq__(double rhs){
		return Relation.create('E', this).rhs().add(rhs);
	}

	public Relation __ge__(RandomVariable rhs){
		return Relation.create('G', this).rhs().add(rhs);
	}
	
	public Relation __le__(RandomVariable rhs){
		return Relation.create('L', this).rhs().add(rhs);
	}

	public Relation __eq__(RandomVariable rhs){
		return Relation.create('E', this).rhs().add(rhs);
	}

	public Relation __ge__(String rhs){
		return Relation.create('G', this).rhs().add(rhs);
	}
	
	public Relation __le__(String rhs){
		return Relation.create('L', this).rhs().add(rhs);
	}

	public Relation __eq__(String rhs){
		return Relation.create('E', this).rhs().add(rhs);
	}

	
	@Override
	public String toString(){

		String result = "";

		// A random constant takes the place of the numeric one when present.
		if (this.randomConstant!=null){
			result += this.randomConstant.toString();
		}else if (this.constant!=0){
			result += this.constant;
		}
		
		if (this.coefficients!=null){
			for (DecisionVariable var:this.coefficients.keySet()){
				result += Expression.termToString(this.coefficients.get(var),var.getName())+" ";
			}			
		}

		if (this.randomCoefficients!=null){
			for (DecisionVariable var:this.randomCoefficients.keySet()){
				result += Expression.termToString(this.randomCoefficients.get(var),var.getName())+" ";
			}			
		}

		
		if (result.startsWith("+")){
			result =  result.substring(1);
		}
		result.trim();
			
		return result;
	}
	
	public Expression print(){
		System.out.println(this.toString());
		return this;
	}
	
	
	
	/**
	 * A random coefficient is always shown in parentheses with a plus sign, whatever its own sign.
	 */
	public static String termToString(RandomVariable coefficient, String varName){		
		String result = coefficient.toString();
		
		return "+ ("+result+") "+varName;
	}
	
	/**
	 * Formats one term with its own leading sign: 0 gives an empty string, 1 gives +x, -1 gives
	 * -x, 2.5 gives +2.5 x and -2.5 gives -2.5 x.
	 */
	public static String termToString(double coefficient, String varName){
		String result;
		
		if (coefficient==0){
			result = "";			
		}else if (coefficient==1){
			result = "+" + varName;
		}else if(coefficient==-1){
			result = "-"+varName;
		}else if (coefficient>0){
			result = "+"+coefficient+" "+varName+"";
		}else {
			result = "-"+(-coefficient)+" "+varName+"";
		}
		return result;
	}	
}
