package com.lanvorio.quasar.stochastic.lattice;

import com.lanvorio.quasar.stochastic.process.MarkovProcess;
import com.lanvorio.quasar.stochastic.process.State;

import java.util.Collection;
import java.util.List;

/**
 * A discrete approximation of a stochastic process which has a Markov property, 
 * that is, a "memory-less" property.
 */
public interface Lattice extends MarkovProcess {
	
	/**
	 * Returns all nodes from the first stage, i.e states from which the process starts.
	 *
	 * @return A collection of nodes.
	 */
	public Collection<Node> getRootNodes();
	
	/**
	 * Returns the node at the first stage. Note that calling this method doesn't make
	 * sense for lattices with multiple root nodes. 
	 * @return a node at the first stage.
	 */
	public Node getRootNode();
	
	/**
	 * Returns the number of root nodes.
	 * @return The number of root nodes.
	 */
	public int getNumRootNodes();

	/**
	 * Returns all leaf nodes at the last stage of the lattice, i.e. nodes without any children.
	 * 
	 * @return A collection of leaf nodes.
	 */
	public Collection<Node> getLeafNodes();
	
	/**
	 * Returns all the nodes from a given stage.
	 * 
	 * @param stage The stage at which we wish to get all nodes.
	 * @return A collection of all nodes from the given stage.
	 */
	public Collection<Node> getNodes(int stage);
	
	/**
	 * Returns a list (1D) of lists (2D) of nodes at each stage .
	 * @return All nodes, grouped by stage.
	 */
	public List<List<Node>> getAllNodes();
	
	/**
	 * Returns the number of stages.
	 * @return number of stages
	 */
	public int getNumStages();

	/**
	 * Returns the number of nodes.
	 * @return number of nodes.
	 */
	public int getNumNodes();

	
	/**
	 * Return a node from the provided parent node and state.
	 */
	public Node getNode(Node parent, State state);
	
	/**
	 * Get the node at a specific stage using it's state.
	 *
	 * @param stage The stage at which the node may reside.
	 * @param state The state of the process at the given node.
	 * @return A node if it exists in the lattice.
	 */
	public Node getNode(int stage, State state);

	/**
	 * Whether a node exists at a given stage for a given state.
	 *
	 * @param stage The stage at which the node may reside.
	 * @param node The node residing at the given stage.
	 * @return True if the node exists, false otherwise.
	 */
	public boolean hasNode(int stage, Node node);
	
}
