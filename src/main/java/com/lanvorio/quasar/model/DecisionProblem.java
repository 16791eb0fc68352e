/*
 * Builds a multistage linear model from decision variables indexed by stage and name, a list of
 * constraints, and a single objective expression, then renders the model in LP text format.
 * Variables are kept in a list of per-stage LinkedHashMaps that grows on demand, so variables
 * print in the order they were added. The objective coefficients are copied into the variables
 * only by applyObjective. The getters and every toString call applyObjective first, so objective
 * changes made through __add__ or addToObjective take effect at that point. The state-based text
 * forms evaluate random terms at one State per stage, and storeLP writes the text to "<name>.lp".
 */
package com.lanvorio.quasar.model;

import com.lanvorio.quasar.stochastic.process.MarkovProcess;
import com.lanvorio.quasar.stochastic.process.State;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * 
 * A decision problem analog to a LP model. The main difference is that
 * this decision problem is multistage and variables in each stage can be related to a discrete
 * information process provided as a {@link MarkovProcess}.
 */
public class DecisionProblem {
	
	private static Logger logger = Logger.getLogger(DecisionProblem.class.getName());
	
	private String name;
	/**
	 * Kept equal to variables.size() by ensureStages.
	 */
	private int numStages;
	private List<Constraint> constraints;
	private List<Map<String, DecisionVariable>> variables;
	private Expression objective;
	/**
	 * Supplies the suffix for automatic names x_0, x_1, and so on; it is increased once per
	 * unnamed variable.
	 */
	private int nameCounter;
	/**
	 * Starts as true, so a new problem maximizes until minimize is called.
	 */
	private boolean maximization;
	
	public DecisionProblem(String name) {
		// Only the empty string is rejected; a null name passes this check.
		if("".equals(name))
			throw new IllegalArgumentException("Provide a model name.");
		constraints = new ArrayList<Constraint>();
		variables = new ArrayList<Map<String, DecisionVariable>>();
		this.name = name;
		maximization = true;
	}
	
	public boolean isMaximization() {
		return maximization;
	}
	

	/**
	 * Sets the objective to a copy of the given expression.
	 */
	public DecisionProblem setObjective(Expression obj){
		// Zeroes the old objective's coefficients first; otherwise, variables that appear only in
		// the old objective would keep their old coefficients.
		clearObjective();
		objective=new Expression().add(obj); //copy the expression
		applyObjective();
		return this;
	}

	public DecisionProblem maximize(Expression exp) {
		clearObjective();
		maximization = true;
		objective=new Expression().add(exp); //copy the expression
		applyObjective();
		return this;
	}

	public DecisionProblem minimize(Expression exp) {
		clearObjective();
		maximization = false;
		objective=new Expression().add(exp); //copy the expression
		applyObjective();
		return this;
	}
	
	/**
	 * Changes only the sense; the existing objective is reapplied unchanged.
	 */
	public DecisionProblem maximize() {
		maximization = true;
		applyObjective();
		return this;
	}
	
	public DecisionProblem minimize() {
		maximization = false;
		applyObjective();
		return this;
	}

	public String getName() {
		return name;
	}

	public int getNumStages() {
		return numStages;
	}

	/**
	 * Registers a decision variable at its stage.
	 */
	public void addVariable(DecisionVariable var) {
		// Stages are created up to the variable's stage. Within one stage names must be unique,
		// but the same name may be used again at another stage.
		if (numStages<=var.getStage()) {
			ensureStages(var.getStage());
		}
		if (variables.get(var.getStage()).containsKey(var.getName())) {
			throw new IllegalStateException("Duplicate variable name at stage "+var.getStage());
		}
		variables.get(var.getStage()).put(var.getName(), var);
	}
	
	/**
	 * Adds a new variable of name "name" at stage "stage", the created variable is >= 0.
	 */
	public DecisionVariable addVariable(int stage, String name) {
		return addVariable(stage, 0, Double.POSITIVE_INFINITY, name);
	}
	
	/**
	 * Adds n new variables at the given stage and returns them in an array.
	 */
	public DecisionVariable[] addVariables(int stage, int count) {
		DecisionVariable[] toReturn = new DecisionVariable[count];
		for(int i = 0; i < count; i++){
			toReturn[i] = addVariable(stage);
		}
		return toReturn;
	}
	
	/**
	 * Adds new variables at the given stage and with given names.
	 */
	public DecisionVariable[] addVariables(int stage, String... names) {
		DecisionVariable[] toReturn = new DecisionVariable[names.length];
		for(int i = 0; i < names.length; i++){
			toReturn[i] = addVariable(stage, names[i]);
		}
		return toReturn;
	}
	
	public DecisionVariable addVariable(int stage) {
		return addVariable(stage, 0, Double.POSITIVE_INFINITY);
	}
	
	public DecisionVariable addVariable(int stage, double lb, double ub) {
		// Unnamed variables get an automatic name and are marked not to store their solution.
		return addVariable(stage, lb, ub, "x_"+nameCounter++).dontStoreSolution();
	}
	
	public DecisionVariable addVariable(int stage, double lb, double ub, String name) {
		if (numStages<=stage) {
			ensureStages(stage);
		}
		// A duplicate name fails after a message is printed to stderr; the exception itself has no
		// message.
		if (variables.get(stage).containsKey(name)) {
			System.err.println("ERROR: Duplicate variable name at stage "+stage);
			throw new IllegalStateException();
		}
		DecisionVariable var = new DecisionVariable(stage, name);
		var.setLb(lb);
		var.setUb(ub);
		variables.get(stage).put(name, var);
		return var;
	}
	

	private void ensureStages(int stage) {
		// Adds one map for each missing stage. For example, with numStages 2 and stage 4, maps for
		// stages 2, 3 and 4 are added and numStages becomes 5.
		for(int i=numStages; i<=stage; ++i) {
			variables.add(new LinkedHashMap<String, DecisionVariable>());
		}
		numStages = stage+1;
	}
	
	public Constraint[] addConstraints(char... dir) {
		Constraint[] toReturn = new Constraint[dir.length];
		for(int i = 0; i < dir.length; i++){
			toReturn[i] = addConstraint(dir[i]);
		}
		return toReturn;		
	}

	
	/**
	 * Stores the given constraint object itself; it is not copied or wrapped.
	 */
	public void addConstraint(Constraint ctr){
		constraints.add(ctr);
	}
	
	public Constraint[] addConstraints(Relation... ctrs) {
		Constraint[] toReturn = new Constraint[ctrs.length];
		for(int i = 0; i < ctrs.length; i++){
			toReturn[i] = addConstraint(ctrs[i]);
		}
		return toReturn;
	}
	
	public Constraint addConstraint(Relation ctr){
		// The relation is wrapped in a new Constraint, which takes over the relation's expression.
		Constraint toReturn = new Constraint(ctr);
		constraints.add(toReturn);
		return toReturn;
	}
	
	public DecisionProblem __add__(Relation... rels){
		for(int i = 0; i < rels.length; i++){
			addConstraint(rels[i]);
		}
		return this;
	}
	
	public DecisionProblem __add__(Relation rel){
		addConstraint(rel);
		return this;
	}
	
	/**
	 * Adds to the objective rather than adding a constraint. The first expression is kept itself,
	 * not copied, so later additions go into that same object. Nothing is applied until the next
	 * call to applyObjective.
	 */
	public DecisionProblem __add__(Expression exp){
		if(objective==null)
			objective=exp;
		else
			objective.add(exp);
		return this;
	}
	

	
	public DecisionProblem addToObjective(Expression exp){
		if(objective==null)
			objective=exp;
		else
			objective.add(exp);
		return this;
	}
		
	/**
	 * Creates an empty constraint of the given type ('L', 'E' or 'G').
	 */	
	public Constraint addConstraint(char dir) {
		Constraint ctr = new Constraint(dir);
		
		constraints.add(ctr);
		return ctr;
	}
	
	
	public List<Constraint> getConstraints() {
		// Applies the objective first so that the variables carry current coefficients; the
		// internal list is returned directly.
		applyObjective();
		return constraints;
	}

	public List<Map<String, DecisionVariable>> getVariables() {
		applyObjective();
		return variables;
	}

	/**
	 * Resets the objective coefficients that the current objective gave its variables, so that a
	 * new objective does not keep those of the old one.
	 */
	private void clearObjective() {
		// Only variables named in the current objective are reset; the sense and the objective
		// field stay as they are.
		if(objective!=null){
			if(objective.hasCoefficients())
				for(DecisionVariable var : objective.getCoefficients().keySet())
					var.obj(0.0);
			if(objective.hasRandomCoefficients())
				for(DecisionVariable var : objective.getRandomCoefficients().keySet())
					var.obj(0.0);
		}
	}

	private void applyObjective() {
		if(objective!=null){
			if(objective.hasCoefficients()){
				Map<DecisionVariable, Double> coeff = objective.getCoefficients();

				for(DecisionVariable var : coeff.keySet()){
					// A variable that is not registered at its stage only triggers a warning; the
					// coefficient is still written to the variable.
					if(!variables.get(var.getStage()).containsKey(var.getName())){
						logger.warning(String.format("DecisionProblem: The variable %s is not contained in the model and will be ignored", var.getName()));
					}
					var.obj(coeff.get(var));
				}
			}

			if(objective.hasRandomCoefficients()){
				Map<DecisionVariable, RandomVariable> coeff = objective.getRandomCoefficients();

				for(DecisionVariable var : coeff.keySet()){
					if(!variables.get(var.getStage()).containsKey(var.getName())){
						logger.warning(String.format("DecisionProblem: The variable %s is not contained in the model and will be ignored", var.getName()));
					}
					// This sets the variable's random objective; a later deterministic obj call
					// clears it again through setObj.
					var.obj(coeff.get(var));
				}
			}
			
			// The constant checks run after the coefficients have been assigned, so the variables
			// are already updated when the exception is thrown.
			if(objective.hasRandomConstant()){
				throw new IllegalStateException("A random constant in the objective is not supported. Use an auxilaury decision variable if needed.\n"+objective);
			}
			
			if(objective.constant!=0.0){
				throw new IllegalStateException("A constant term in the objective is not supported. Use an auxilaury decision variable if needed.\n"+objective);
			}

		}
	}
	
	
	public String toString(MarkovProcess process) {
		// The list is indexed by stage. For 3 stages it holds the initial state, its next state
		// and that state's next state; nextState is not called after the last stage.
		List<State> states = new ArrayList<State>(numStages);
		
		State curState = process.getInitialState();
		
		for(int stage = 0; stage < numStages; stage++){
			states.add(curState);
			if(stage<numStages-1)
				curState = curState.nextState();
		}
		return toString(states);
	}
	
	
	/**
	 * Returns the problem with random values evaluated at the given state of each stage.
	 */
	public String toString(List<State> states) {
		// The states list must have an entry for every stage used by a variable or constraint, or
		// get throws.
		applyObjective();
		StringBuilder objString = new StringBuilder();
		
		// Each stage's objective terms are written on their own line.
		for(Map<String, DecisionVariable> curStage : variables){
			for(DecisionVariable var : curStage.values()){
				if(var.hasRandomObj()){
					objString.append(Expression.termToString(var.getRandomObj().getValue(states.get(var.stage)), var.nameWithStage()));
				}else{
					objString.append(Expression.termToString(var.getObj(), var.nameWithStage()));
				}
			}
			objString.append("\n");
		}

		objString.append("Subject To\n");
		
		for(Constraint ctr : constraints){
			objString.append(ctr.toString(states.get(ctr.getStage()))+"\n");
		}
		
		objString.append("Bounds\n");
		for(Map<String, DecisionVariable> curStage : variables){
			for(DecisionVariable var : curStage.values()){
				// Variables with the default bounds [0, +infinity) are left out of the Bounds
				// section.
				if(var.getLb()==0.0 && var.getUb()==Double.POSITIVE_INFINITY)
					continue;
				// Infinite bounds are printed as the words "- infinity" and "+ infinity" rather
				// than as numeric values.
				objString.append((var.getLb()==Double.NEGATIVE_INFINITY ? "- infinity" : var.getLb())  + " <= "+var.nameWithStage()+" <= "+(var.getUb()==Double.POSITIVE_INFINITY ? "+ infinity" : var.getUb())+"\n");
			}
		}
		
		return (isMaximization() ? "Maximize\n" : "Minimize\n") + objString.toString() +"End";
	}
	
	@Override
	public String toString(){
		applyObjective();
		// Only this symbolic form labels the objective "obj: "; the state-based form has no label.
		StringBuilder objString = new StringBuilder("obj: ");
		
		for(Map<String, DecisionVariable> curStage : variables){
			for(DecisionVariable var : curStage.values()){
				if(var.hasRandomObj()){
					objString.append(Expression.termToString(var.getRandomObj(), var.nameWithStage())+" ");
				}else{
					objString.append(Expression.termToString(var.getObj(), var.nameWithStage())+" ");
				}
			}
			objString.append("\n");
		}
		
		objString.append("Subject To\n");
		
		for(Constraint ctr : constraints){
			objString.append(ctr.toString()+"\n");
		}
		
		objString.append("Bounds\n");
		for(Map<String, DecisionVariable> curStage : variables){
			for(DecisionVariable var : curStage.values()){
				if(var.getLb()==0.0 && var.getUb()==Double.POSITIVE_INFINITY)
					continue;
				objString.append((var.getLb()==Double.NEGATIVE_INFINITY ? "- infinity" : var.getLb())  + " <= "+var.nameWithStage()+" <= "+(var.getUb()==Double.POSITIVE_INFINITY ? "+ infinity" : var.getUb())+"\n");
			}
		}
		
		return (isMaximization() ? "Maximize\n" : "Minimize\n") + objString.toString() +"End";
	}

	/**
	 * Stores the problem in the file named after the problem with the ending .lp
	 */
	public void storeLP(MarkovProcess process){
		writeFile(toString(process), name+".lp");
	}

	public void storeLP(List<State> states){
		writeFile(toString(states), name+".lp");
	}
	
	public void storeLP(){
		writeFile(toString(), name+".lp");
	}
	

	/**
	 * The file is written relative to the working directory. If the file cannot be opened, the
	 * stack trace is printed and nothing is written; write errors are also only printed.
	 */
	private static void writeFile(String fileContent, String filename) {
		FileOutputStream fos = null;

		try {
			fos = new FileOutputStream(filename);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fos));
		try {
			writer.write(fileContent);
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
