package com.lanvorio.quasar.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Linear expression over decision variables; a variable's coefficient lives in either coefficients
 * or randomCoefficients. The maps stay null until first used.
 */
public class Expression {
	int maxVarIndex;

	Map<DecisionVariable,Double> coefficients;
	Map<DecisionVariable,RandomVariable> randomCoefficients;
	
	double constant;
	RandomVariable randomConstant;
	
	/**
	 * Every member is reached through self, which always refers to this instance.
	 */
	private Expression self = this;

	
	/**
	 * maxVarIndex only grows; replacing or removing a coefficient never lowers it.
	 */
	private void updateMaxIndex(DecisionVariable var){
		if (var.stage>maxVarIndex){
			maxVarIndex = var.stage;
		}
	}
	
	
	public void set(double constant, DecisionVariable var){
		if (var==null){
			throw new NullPointerException("Instance of SDVariable is undefined.");
		}

		if (self.coefficients==null){
			self.coefficients = new HashMap<DecisionVariable,Double>();
		}
		self.coefficients.put(var, constant);	
		updateMaxIndex(var);
	}
	
	public void set(double constant){
		self.constant = constant;
	}
	
	/**
	 * The coefficient is cloned, so changes the caller makes to it later do not reach this
	 * expression.
	 */
	public void set(RandomVariable coefficient, DecisionVariable var){
		if (var==null){
			throw new NullPointerException("Instance of SDVariable is undefined.");
		}
		
		if (self.randomCoefficients==null){
			self.randomCoefficients = new HashMap<DecisionVariable,RandomVariable>();
		}
		self.randomCoefficients.put(var, coefficient.clone());			
		updateMaxIndex(var);
	}
	public void set(RandomVariable coefficient){
		self.randomConstant = coefficient.clone();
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

	public Expression add(double coefficient, DecisionVariable var){
		if (var==null){
			throw new NullPointerException("Instance of DecisionVariable is undefined.");
		}

		// Once a variable has a random coefficient, any number added to it goes into that
		// coefficient's constant, e.g. (s)x plus 2x gives (2+s)x, and no second entry appears in
		// coefficients.
		if (self.randomCoefficients!=null && self.randomCoefficients.containsKey(var)){
			self.randomCoefficients.get(var).add(coefficient);			
			return this;
		}
		
		if (self.coefficients==null){
			self.coefficients = new HashMap<DecisionVariable,Double>();
		}

		if (self.coefficients.containsKey(var)){
			self.coefficients.put(var, self.coefficients.get(var)+coefficient);
		}else{
			self.coefficients.put(var, coefficient);			
		}
		updateMaxIndex(var);
		return this;
	}
	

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
	public Expression __rsub__(float x){
		// Reverse subtraction x - e is computed as -e + x, and it changes this expression in
		// place.
		return this.mul(-1).add(x);
	}

	public Expression	__add__(String var){
		return this.add(var);
	}
	public Expression	__sub__(String var){
		// A new random variable is created with coefficient -1 on var and added as a random
		// constant.
		return this.add(new RandomVariable(var).mul(-1));
	}

	public Expression	__add__(RandomVariable var){
		return this.add(var);
	}
	public Expression	__sub__(RandomVariable var){
		// Cloned before negating, so the argument keeps its sign.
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

		
	
	public Expression add(String varName, DecisionVariable var){
		if (var==null){
			throw new NullPointerException("Instance of DecisionVariable is undefined.");
		}
		
		if (self.randomCoefficients==null){
			self.randomCoefficients = new HashMap<DecisionVariable,RandomVariable>();
		}

		if (self.randomCoefficients.containsKey(var)){
			self.randomCoefficients.get(var).add(1, varName);
		}else{
			self.randomCoefficients.put(var, new RandomVariable(varName));			
		}
		
		updateMaxIndex(var);
		return this;
	}
	
	public Expression add(RandomVariable coefficient, DecisionVariable var){
		if (var==null){
			throw new NullPointerException("Instance of DecisionVariable is undefined.");
		}
		
		if (self.randomCoefficients==null){
			self.randomCoefficients = new HashMap<DecisionVariable,RandomVariable>();
		}

		if (self.randomCoefficients.containsKey(var)){
			self.randomCoefficients.get(var).add(1, coefficient);
		}else{
			self.randomCoefficients.put(var, coefficient.clone());			
		}
		
		updateMaxIndex(var);

		return this;
	}

	public Expression add(double constant){
		if (self.randomConstant==null){
			self.constant += constant;			
		}else{
			self.randomConstant.add(constant);
		}
		return this;
	}

	/**
	 * The first random term absorbs the current numeric constant, e.g. 3 plus "s" gives
	 * randomConstant 3+s.
	 */
	public Expression add(String varName){
		if (self.randomConstant==null){
			self.randomConstant = new RandomVariable(varName).add(self.constant);		
		}else{
			self.randomConstant.add(1, varName);
		}
		self.constant = 0;
		return this;
	}

	
	/**
	 * Like add(String), this path sets constant to zero after folding it in, so getConstant
	 * returns 0 once a random constant exists.
	 */
	public Expression add(RandomVariable constant){
		if (self.randomConstant==null){
			self.randomConstant = constant.clone().add(self.constant);			
		}else{
			self.randomConstant.add(1,constant);
		}
		self.constant = 0;
		return this;
	}

	
	
	public double getConstant(){
		return self.constant;
	}

	public Map<DecisionVariable,Double> getCoefficients(){
		return self.coefficients;
	}

	
	public boolean hasCoefficients(){
		if (self.coefficients!=null){
			return true;
		}else{
			return false;			
		}
	}	
	
	public boolean hasRandomCoefficients(){
		if (self.randomCoefficients!=null){
			return true;
		}else{
			return false;			
		}
	}	

	public boolean hasRandomConstant(){
		if (self.randomConstant!=null){
			return true;
		}else{
			return false;			
		}
	}	

	public RandomVariable getRandomConstant(){
		return self.randomConstant;
	}

	public Map<DecisionVariable,RandomVariable> getRandomCoefficients(){
		return self.randomCoefficients;
	}
	
	/**
	 * Scales numeric and random parts alike; null maps are skipped.
	 */
	public Expression mul(double x){
		self.constant *= x;
		if (self.coefficients!=null) for (DecisionVariable key:self.coefficients.keySet()){
			self.coefficients.put(key, x*self.coefficients.get(key));
		}
		if (self.randomConstant!=null) self.randomConstant.mul(x);
		if (self.randomCoefficients!=null) for (RandomVariable coefficient:self.randomCoefficients.values()){
			coefficient.mul(x);
		}
		
		return this;
	}
	/**
	 * The Expression and DecisionVariable overloads of mul only add their argument and do not
	 * multiply.
	 */
	public Expression mul(Expression expr){
		return self.add(expr);
	}
	public Expression mul(DecisionVariable var){
		return self.add(var);
	}
	/**
	 * Converts every numeric term into a random one, e.g. 2 + 3x times s gives randomConstant 2s
	 * and randomCoefficients {x: 3s}, and the numeric map is emptied.
	 */
	public Expression mul(RandomVariable coefficient){
		if (self.randomConstant!=null || self.randomCoefficients!=null){
			throw new IllegalStateException("Cannot multiply an Expression with a RandomVariable if the Expression alrwady containts elements of type Randomvariable.");
		}
		
		// A zero constant leaves randomConstant null rather than creating an empty random term.
		if (self.constant!=0){
			self.randomConstant = coefficient.clone().mul(self.constant);
		}
		self.constant = 0;
		
		self.randomCoefficients = new HashMap<DecisionVariable,RandomVariable>();
		if (self.coefficients!=null){
			for (DecisionVariable var:self.coefficients.keySet()){
				self.randomCoefficients.put(var, coefficient.clone().mul(self.coefficients.get(var)));
			}
			self.coefficients.clear();
		}
		
		return this;
	}
	
	
	/**
	 * Routed through the single-term add methods, so terms already held as random coefficients
	 * stay random. Random parts are cloned before scaling so the argument is not changed.
	 */
	public Expression add(double coefficient, Expression expression){
		self.add(coefficient*expression.getConstant());

		if (expression.hasCoefficients()){
			Map<DecisionVariable, Double> coefficients = expression.getCoefficients();
			for (DecisionVariable key: coefficients.keySet()){
				self.add(coefficient*coefficients.get(key), key);	
			}
		}
		
		if (expression.hasRandomConstant()){
			self.add(expression.getRandomConstant().clone().mul(coefficient));
		}

		if (expression.hasRandomCoefficients()){
			Map<DecisionVariable, RandomVariable> randomCoefficients = expression.getRandomCoefficients();
			for (DecisionVariable key: randomCoefficients.keySet()){
				self.add(randomCoefficients.get(key).clone().mul(coefficient), key);	
			}
		}
		return this;
	}	

	public Expression add(Expression expression){
		return self.add(1, expression);
	}
	
	
	
	
	/**
	 * These build a relation on the right-hand view, so terms added afterwards count with sign -1,
	 * that is, they are moved to the left side.
	 */
	public Relation leq(){
		return Relation.create('L', self).rhs();
	}

	public Relation eq(){
		return Relation.create('E', self).rhs();
	}

	public Relation geq(){
		return Relation.create('G', self).rhs();
	}
	
	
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

		if (self.randomConstant!=null){
			result += self.randomConstant.toString();
		}else if (self.constant!=0){
			result += self.constant;
		}
		
		if (self.coefficients!=null){
			for (DecisionVariable var:self.coefficients.keySet()){
				result += Expression.termToString(self.coefficients.get(var),var.getName())+" ";
			}			
		}

		if (self.randomCoefficients!=null){
			for (DecisionVariable var:self.randomCoefficients.keySet()){
				result += Expression.termToString(self.randomCoefficients.get(var),var.getName())+" ";
			}			
		}

		
		// Drops the leading plus from the first term; trim's result is discarded, so trailing
		// spaces remain.
		if (result.startsWith("+")){
			result =  result.substring(1);
		}
		result.trim();
			
		return result;
	}
	
	public Expression print(){
		System.out.println(this.toString());
		return self;
	}
	
	
	
	public static String termToString(RandomVariable coefficient, String varName){		
		String result = coefficient.toString();
		
		return "+ ("+result+") "+varName;
	}
	
	/**
	 * Zero terms render as empty, and ±1 has its number left out, e.g. -1 and x give "-x", and 2.5
	 * and x give "+2.5 x".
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
