package com.lanvorio.quasar.stochastic.lattice;

import java.util.Collection;

import com.lanvorio.quasar.stochastic.process.State;

/**
 * A node of a scenario lattice: a state with its stage, probabilities and neighbours.
 */
public interface Node extends State {

	/**
	 * In SparseLattice, root nodes are exactly the nodes of stage 0.
	 */
	boolean isRootNode();

	boolean isLeafNode();

	double getUnconditionalProbability();

	void setUnconditionalProbability(double p);

	int getStage();

	/**
	 * SparseLattice writes and reads this index as the node id in its CSV files.
	 */
	int getIndex();

	/** Probability of moving from this node to the given successor. */
	double getTransitionProbability(Node successor);

	/** Probability of having come to this node from the given predecessor. */
	double getPosteriorProbability(Node predecessor);

	Collection<Node> getSuccessors();

	Collection<Node> getPredecessors();

	/** A successor, drawn by transition probability. */
	Node nextNode();
}
