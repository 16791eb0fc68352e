package com.lanvorio.quasar.model;

import com.lanvorio.quasar.optimizer.LPVariable;

/**
 * A variable that is embedded in the discrete information process.
 *
 */
public class DecisionVariable extends LPVariable {

	/**
	 * The stage of this variable.
	 */
	int stage;
	
	/**
	 * The (stochastic) value of the random objective if this variable is modeled stochastically for the objective.
	 */ 
	private RandomVariable randomObj;
	
	/**
	 * Whether the solution of this variable is stored.
	 */
	private boolean solutionStored = true;
	
	/**
	 * The stage is fixed here and appears in nameWithStage.
	 */
	public DecisionVariable(int stage, String name) {
		super(name);
		this.stage = stage;
	}
	
	/**
	 * Converts this decision variable into a binary variable with bounds 0 and 1.
	 */
	public DecisionVariable makeBinary(){
		// Bounds and the integer flag are set together. A later lb or ub call can still widen or
		// narrow the range away from 0 and 1.
		super.setBounds(0.0, 1.0);
		super.setInteger(true);
		return this;
	}
	/**
	 * Converts this decision variable into an integer
	 */
	public DecisionVariable makeInteger(){
		super.setInteger(true);
		return this;
	}
	
	/**
	 * Sets a deterministic objective coefficient for this variable.
	 */
	public DecisionVariable obj(double obj){
		setObj(obj);
		return this;
	}
	
	/**
	 * Removes the lower and upper bound of this variable.
	 */
	public DecisionVariable makeFree(){
		super.setBounds(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
		return this;
	}
	
	/**
	 * Set the objective value of this variable to a stochastic value
	 * given by the state variable {@code stateVarName}.
	 */
	public DecisionVariable obj(String stateVarName) {
		randomObj = new RandomVariable(stateVarName);
		return this;
	}

	/**
	 * Set the objective value of this variable to a stochastic value.
	 */
	public DecisionVariable obj(RandomVariable rand) {
		randomObj = rand;
		return this;
	}
	
	final String nameWithStage(){
		// Gives the name with the stage appended, so variable "x" at stage 2 becomes "x_2".
		return getName()+"_"+String.valueOf(stage);
	}

	/**
	 * Sets the upper bound and returns <code>this</code>
	 */
	public DecisionVariable ub(double ub){
		super.setUb(ub);
		return this;
	}
	
	/**
	 * Sets the lower bound and returns <code>this</code>
	 */
	public DecisionVariable lb(double lb){
		super.setLb(lb);
		return this;
	}
	
	/*
	 *  Conversion
	 *
	 */
	/**
	 * 				x = x*y;
	 * 				x = y*x;
	 *  where x is the decision variable and y the
	 *  value provided.
	 */
	public Expression mul(double value){

		return new Expression().add(value,this);
	}
	
	public Expression __mul__(float value){
		return this.mul(value);
	}
	public Expression __rmul__(float value){
		return this.mul(value);
	}

	public Expression __mul__(RandomVariable rand){
		return this.mul(rand);
	}
	/**
	 * x = -x
	 */
	public Expression __neg__(){
		// The integer -1 is widened to double, giving the coefficient -1.0.
		return this.mul(-1);
	}
	public Expression __rmul__(RandomVariable rand){
		return this.mul(rand);
	}

	
	/**
	 *  x = x/y;
	 */
	public Expression __div__(float value){
		// The divisor is widened to double and inverted, so dividing by 4 gives the coefficient
		// 0.25.
		return this.mul(1.0/value);
	}
	
	/**
	 *  x = y/x;
	 */ 
	public Expression __rdiv__(float value){
		// A variable in the denominator makes the expression nonlinear, so this always throws.
		throw new IllegalArgumentException("Cannot divide by a variable in a linear expression.");
	}
	
	
	/**
	 * Conversion from variable to a expression:
	 * i.e. x + y and y can be float, a Variable, a RandomVariable or an 
	 * Expression as well.
	 * x = x+y;
	 */
	public Expression __add__(float value){
		return new Expression().add(this).add(value);
	}
	
	public Expression __sub__(float value){
		return new Expression().add(this).add(-value);
	}
	
	/**
	 * x = y+x;
	 */
	public Expression __radd__(float value){
		// Addition commutes, so the reflected form builds the same expression as __add__.
		return new Expression().add(this).add(value);
	}
	
	/**
	 * x = y-x;
	 */
	public Expression __rsub__(float value){
		// y - x is built as -1 times x plus y. The terms are ordered differently from the __add__
		// variants, but the sum is the same.
		return new Expression().add(this.mul(-1)).add(value);
	}

	public Expression __add__(RandomVariable rand) {
		return new Expression().add(this).add(rand);
	}
	
	public Expression __sub__(RandomVariable rand) {
		// The random variable is negated through its own mul(-1.0) before being added, since only
		// addition is used to combine terms.
		return new Expression().add(this).add(rand.mul(-1.0));
	}
	
	public Expression __radd__(RandomVariable rand) {
		return new Expression().add(this).add(rand);
	}
	
	public Expression __rsub__(RandomVariable rand) {
		return new Expression().add(this.mul(-1)).add(rand);
	}
	
	/**
	 * x = x+y; 
	 * @see #add(double, DecisionVariable)
	 * 
	 */
	public Expression __add__(DecisionVariable var) {
		return new Expression().add(this).add(1.0, var);
	}
	
	/**
	 * x = x-y; 
	 * @see #add(double, DecisionVariable)
	 * 
	 */
	public Expression __sub__(DecisionVariable var) {
		return new Expression().add(this).add(-1.0, var);
	}
	
	
	public Expression __add__(Expression expr){
		return new Expression().add(this).add(1.0, expr);
	}
	
	public Expression __sub__(Expression expr){
		return new Expression().add(this).add(-1.0, expr);
	}
	
	/**
	 * Returns this variable plus {@code value} times {@code var}.
	 */
	public Expression add(double value, DecisionVariable var){
		return new Expression().add(this).add(value, var);
		
	}
	
	/**
	 * Multiplies this variable by the state variable with the given name.
	 */
	public Expression mul(String stateVarName) {
		return new Expression().add(stateVarName, this);	}
	
	/**
	 * x = x*y;
	 * x = y*x; 
	 * where y is a RandomVariable
	 *  @param rand the random variable
	 */
	public Expression mul(RandomVariable rand) {
		return new Expression().add(rand, this);
	}
	
	
	/**
	 * Is this variable a stochastic objective
	 * @see DecisionVariable#obj(RandomVariable)
	 */
	public boolean hasRandomObj(){
		if(randomObj!=null)
			return true;
		else
			return false;
	}

	

	/**
	 * Sets the objective to a deterministic value.
	 */
	@Override
	public void setObj(double obj) {
		// Any deterministic coefficient clears the random objective, so whichever of obj(double)
		// and obj(String) or obj(RandomVariable) was called last decides what hasRandomObj
		// reports. The random setters do not reset the coefficient stored in the superclass.
		randomObj = null;
		super.setObj(obj);
	}

	/**
	 * Returns the stochastic objective value if there is any.
	 */
	public RandomVariable getRandomObj(){
		return randomObj;
	}
	
	/**
	 * Set {@link #solutionStored} to true
	 */
	public DecisionVariable storeSolution(){
		solutionStored = true;
		return this;
	}
	/**
	 * Set {@link #solutionStored} to false
	 */
	public DecisionVariable dontStoreSolution(){
		solutionStored = false;
		return this;
	}
	
	/**
	 * Returns whether the solution of this variable is stored.
	 */
	public boolean hasSolution(){
		// This returns only the flag set by storeSolution or dontStoreSolution. It is true unless
		// dontStoreSolution was called.
		return solutionStored;
	}
	
	public int getStage(){
		return stage;
	}
	
	
	/* Constraint Creation */
	
	/**
	 * Converts this variable to
	 * x <= 0
	 */ 
	public Relation leq(){
		// mul(1.0) wraps the variable as a one-term expression that Relation.create can take. With
		// nothing added to the right-hand side, the relation reads x <= 0.
		return Relation.create('L', 
				this.mul(1.0)).rhs();
		
	}
	
	/**
	 * Converts this variable to
	 * x = 0
	 */ 
	public Relation eq(){
		return Relation.create('E', 
				this.mul(1.0)).rhs();	
	}
	
	/**
	 * Converts this variable to
	 * x >= 0
	 */ 
	public Relation geq(){
		return Relation.create('G', 
				this.mul(1.0)).rhs();	
	}
	
	/**
	 * Converts this variable to
	 * x >= y
	 */ 
	public Relation __ge__(Expression expr){
		// The variable, with coefficient 1.0, forms the left side and the argument is added to the
		// right-hand side. So x >= y keeps x on the left.
		return Relation.create('G', 
				this.mul(1.0)).rhs().add(expr);	
		
	}
	
	/**
	 * x <= y
	 */
	public Relation __le__(Expression expr){
		return Relation.create('L', 
				this.mul(1.0)).rhs().add(expr);			
	}
	
	/**
	 * x = y
	 */
	public Relation __eq__(Expression expr){
		return Relation.create('E', 
				this.mul(1.0)).rhs().add(expr);
	}
	
	/**
	 * Converts this variable to
	 * x >= y
	 */ 
	public Relation __ge__(DecisionVariable var){
		return Relation.create('G', 
				this.mul(1.0)).rhs().add(var);	
		
	}
	
	/**
	 * x <= y
	 */
	public Relation __le__(DecisionVariable var){
		return Relation.create('L', 
				this.mul(1.0)).rhs().add(var);			
	}
	
	/**
	 * x = y
	 */
	public Relation __eq__(DecisionVariable var){
		return Relation.create('E', 
				this.mul(1.0)).rhs().add(var);
	}
	
	/**
	 * Converts this variable to
	 * x >= y
	 */ 
	public Relation __ge__(double value){
		return Relation.create('G', 
				this.mul(1.0)).rhs().add(value);	
		
	}
	
	/**
	 * x <= y
	 */
	public Relation __le__(double value){
		return Relation.create('L', 
				this.mul(1.0)).rhs().add(value);			
	}
	
	/**
	 * x = y
	 */
	public Relation __eq__(double value){
		return Relation.create('E', 
				this.mul(1.0)).rhs().add(value);
	}
	
	/**
	 * Converts this variable to
	 * x >= y
	 */ 
	public Relation __ge__(RandomVariable rand){
		return Relation.create('G', 
				this.mul(1.0)).rhs().add(rand);
	}
	
	/**
	 * x <= y
	 */
	public Relation __le__(RandomVariable rand){
		return Relation.create('L', 
				this.mul(1.0)).rhs().add(rand);	
	}

	/**
	 * x = y
	 */
	public Relation __eq__(RandomVariable rand){
		return Relation.create('E', 
				this.mul(1.0)).rhs().add(rand);}

	/**
	 * x >= y
	 */
	public Relation __ge__(String stateVarName){
		return Relation.create('G', 
				this.mul(1.0)).rhs().add(stateVarName);	
	}

	/**
	 * x <= y
	 */
	public Relation __le__(String stateVarName){
		return Relation.create('L', 
				this.mul(1.0)).rhs().add(stateVarName);	
	}

	/**
	 * x = y
	 */
	public Relation __eq__(String stateVarName){
		return Relation.create('E', 
				this.mul(1.0)).rhs().add(stateVarName);	
	}

}
