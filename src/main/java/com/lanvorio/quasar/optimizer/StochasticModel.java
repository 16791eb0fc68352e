/*
 * Lists the operations of a stage model used by the lattice solvers. In the sampling wave a model
 * receives cuts with addCuts, is fixed at its inputs and a node with solveAt, is solved, and is
 * then read through getStageValue and getDuals.
 */
package com.lanvorio.quasar.optimizer;

import com.lanvorio.quasar.model.Constraint;
import com.lanvorio.quasar.model.DecisionVariable;
import com.lanvorio.quasar.stochastic.process.State;

import java.util.Collection;
import java.util.Map;

interface StochasticModel {

	void solve();

	double getBound();

	double[] getPoint();

	double[] getDuals();

	void addCuts(Collection<Cut> cutsForModel);

	/**
	 * The lattice solver passes a Node as the state here.
	 */
	void solveAt(double[] point, State currentState);

	void setState(State currentState);

	/**
	 * This value is read after solveAt and solve in the sampling pass.
	 */
	double getStageValue();

	void applyAssignment(Map<String, Double> nodeInstance, State currentState);

	void removeVariable(DecisionVariable var);

	void removeCoefficient(Constraint c, DecisionVariable var);

	Solution getResult();

	Solution solveBetween(State currentState, State nextState);

	void fixVariable(DecisionVariable var);

	void setCoefficient(Constraint ctr, DecisionVariable var);

	void addConstraint(Constraint ctr);

	void addVariable(DecisionVariable var);

	StochasticModel copy();

	void setDiscountFactor(double discountFactor);

}
