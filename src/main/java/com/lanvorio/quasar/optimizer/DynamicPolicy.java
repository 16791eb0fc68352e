/*
 * Answers decision queries after optimization by solving the stage model of the lattice node that
 * a given state maps to. Each query borrows a solver from that node's subproblem, applies the
 * incoming resources and the state, adds value-function cuts, solves and hands the solver back.
 * Two mutually exclusive modes change the answer: nearest rounding solves at the node and then
 * moves to the actual state, while the synthetic value mode rebuilds successor cuts from simulated
 * transitions of the actual state. PseudoNode carries those simulated probabilities into the cut
 * computation.
 */
package com.lanvorio.quasar.optimizer;

import com.lanvorio.quasar.stochastic.lattice.Lattice;
import com.lanvorio.quasar.stochastic.lattice.Node;
import com.lanvorio.quasar.stochastic.process.State;
import com.lanvorio.quasar.stochastic.process.TimeSeriesState;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public class DynamicPolicy extends Policy {

	/**
	 * At most one mode is on, because each mode setter clears the other and the last call wins;
	 * with neither on, getSolution solves at the nearest node.
	 */
	private boolean syntheticValueMode = false;
	private boolean nearestRoundingMode = false;
	/**
	 * Number of simulated next states used to estimate successor probabilities in synthetic value
	 * mode.
	 */
	private int syntheticTransitions = 1000;

	private Lattice lattice;
	/**
	 * Per-node subproblems from the optimizer, holding the solver pool and the cuts read here.
	 */
	private Map<Node, MarkovianDynamicOptimizer.NodeSubproblem> nodeSubproblems;
	/**
	 * Chooses sampled rather than exact cut computation in synthetic value mode.
	 */
	private boolean nestedCVaR = false;

	DynamicPolicy(int numStages, int parallelism, Lattice lattice, Map<Node, MarkovianDynamicOptimizer.NodeSubproblem> nodes, boolean nestedCVaR) {
		super(numStages, parallelism, lattice);
		this.lattice = lattice;
		this.nodeSubproblems = nodes;
		this.nestedCVaR = nestedCVaR;
	}

	public DynamicPolicy nearestProblemRounding() {
		this.nearestRoundingMode = true;
		this.syntheticValueMode = false;
		return this;
	}

	public DynamicPolicy syntheticValueFunction(int numTransitions) {
		this.syntheticValueMode = true;
		this.nearestRoundingMode = false;
		this.syntheticTransitions = numTransitions;
		return this;
	}

	@Override
	public Solution getSolution(int stage, State state, Map<String, Double> resources) {
		if (nearestRoundingMode) {
			return solveNearestRounded(stage, state, resources);
		}
		// Synthetic mode needs nextState from a TimeSeriesState; any other state is logged and
		// falls through to solveAtNode.
		if (syntheticValueMode) {
			if (TimeSeriesState.class.isInstance(state)) {
				return solveWithSyntheticValue(stage, (TimeSeriesState) state, resources);
			} else
				logger.fine("DynamicPolicy: The MarkovProcess does not implement the TimeSeriesState interface."
						+ " Will use nearest neighbor instead.");
		}
		return solveAtNode(stage, state, resources);
	}

	/**
	 * Solves at the lattice node for the state with that node's stored cuts. Any failure is
	 * printed and rethrown as an IllegalStateException without message or cause.
	 */
	private Solution solveAtNode(int stage, State state, Map<String, Double> resources) {
		try {
			Node node = lattice.getNode(stage, state);
			MarkovianDynamicOptimizer.NodeSubproblem subproblem = nodeSubproblems.get(node);
			// takeSolver and returnSolver bracket every use of a model in this class.
			StochasticModel model = subproblem.takeSolver();
			model.applyAssignment(resources, state);
			model.addCuts(subproblem.otherHyperplanes.values());
			model.solve();
			Solution sol = model.getResult();
			subproblem.returnSolver(model);
			return sol;
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalStateException();
		}
	}

	private Solution solveNearestRounded(int stage, State state, Map<String, Double> resources) {
		try {
			Node node = lattice.getNode(stage, state);
			MarkovianDynamicOptimizer.NodeSubproblem subproblem = nodeSubproblems.get(node);
			StochasticModel model = subproblem.takeSolver();
			model.applyAssignment(resources, state);
			model.addCuts(subproblem.otherHyperplanes.values());
			// Reference comparison: the state counts as lying on the lattice only when getNode
			// returns that very object; otherwise the model is set to the node's values first.
			if (node != state) {
				model.setState(node);
			}
			
			model.solve();
			Solution sol;
			if (node == state) {
				sol = model.getResult();
			} else {
				// Off the lattice, the result comes from solveBetween with the node and the actual
				// state instead of getResult.
				sol = model.solveBetween(node, state);
			}
			subproblem.returnSolver(model);
			return sol;
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalStateException();
		}
	}

	/**
	 * Solve a node problem with cuts for the successor nodes
	 * 
	 * @param stage     current stage
	 * @param state     current state
	 * @param resources incoming resources
	 * @return {@link Solution} for node problem
	 */
	private Solution solveWithSyntheticValue(int stage, TimeSeriesState state, Map<String, Double> resources) {
		try {
			Node node = lattice.getNode(stage, state);
			MarkovianDynamicOptimizer.NodeSubproblem subproblem = nodeSubproblems.get(node);
			StochasticModel model = subproblem.takeSolver();
			model.applyAssignment(resources, state);

			Collection<Cut> cuts;
			// Fresh cuts are built only when a successor stage exists and the state is not itself
			// a lattice node; otherwise the node's stored cuts are used, as in solveAtNode.
			if (stage < this.numStages - 1 && node != state) {
				Map<Node, AtomicLong> transitionCount = new HashMap<>();
				// Every draw is mapped to some node, so the counts sum to this total.
				long totalCount = syntheticTransitions;

				// Estimates successor probabilities by frequency: with 1000 transitions, a node
				// hit 250 times gets probability 0.25.
				for (int i = 0; i < this.syntheticTransitions; i++) {
					Node succ = lattice.getNode(stage + 1, state.nextState());
					if (!transitionCount.containsKey(succ)) {
						transitionCount.put(succ, new AtomicLong(0));
					}
					transitionCount.get(succ).incrementAndGet();
				}

				Map<Node, Double> probabilities = new HashMap<>();
				for (Node succ : transitionCount.keySet()) {
					probabilities.put(succ, transitionCount.get(succ).doubleValue() / totalCount);
				}
				PseudoNode pseudoNode = new PseudoNode(probabilities);
				// The trial points are the key arrays of the successors' hyperplane maps; a
				// HashSet of arrays compares by identity, so only the same array object is merged.
				Set<double[]> incumbents = new HashSet<>();
				for (Node succ : transitionCount.keySet()) {
					incumbents.addAll(nodeSubproblems.get(succ).hyperplanes.keys());
				}
				Set<Cut> newCuts = new HashSet<>();
				for (double[] incumbent : incumbents) {
					Cut cut;
					// One cut per trial point, evaluated against the pseudo node's estimated
					// distribution.
					if (nestedCVaR) {
						cut = subproblem.computeSampledValue(pseudoNode, incumbent);
					} else
						cut = subproblem.computeExactValue(pseudoNode, incumbent);

					newCuts.add(cut);
				}
				cuts = newCuts;
			} else {
				cuts = subproblem.otherHyperplanes.values();
			}

			model.addCuts(cuts);
			model.solve();
			// Unlike the other paths, the result is read through solveBetween with the state on
			// both sides.
			Solution sol = model.solveBetween(state, state);
			subproblem.returnSolver(model);
			return sol;
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalStateException();
		}
	}

	/**
	 * Minimal Node exposing only successors and their transition probabilities; every other method
	 * throws, so it must reach only code that calls those two.
	 */
	final class PseudoNode implements Node {

		private Map<Node, Double> transitionProbabilities;

		PseudoNode(Map<Node, Double> transitionProbabilities) {
			this.transitionProbabilities = transitionProbabilities;
		}

		@Override
		public boolean isRootNode() {
			throw new IllegalStateException("Method not implemented by PseudoNode.");
		}

		@Override
		public boolean isLeafNode() {
			throw new IllegalStateException("Method not implemented by PseudoNode.");
		}

		@Override
		public double getUnconditionalProbability() {
			throw new IllegalStateException("Method not implemented by PseudoNode.");
		}

		@Override
		public int getStage() {
			throw new IllegalStateException("Method not implemented by PseudoNode.");
		}

		@Override
		public int getIndex() {
			throw new IllegalStateException("Method not implemented by PseudoNode.");
		}

		@Override
		public double getTransitionProbability(Node node) {
			// Unboxes the stored Double, so a node outside the estimated successor set raises
			// NullPointerException.
			return transitionProbabilities.get(node);
		}

		@Override
		public double getPosteriorProbability(Node node) {
			throw new IllegalStateException("Method not implemented by PseudoNode.");
		}

		@Override
		public Set<Node> getSuccessors() {
			// Live key set of the map, holding each successor hit at least once.
			return transitionProbabilities.keySet();
		}

		@Override
		public Set<Node> getPredecessors() {
			throw new IllegalStateException("Method not implemented by PseudoNode.");
		}

		@Override
		public Node nextNode() {
			throw new IllegalStateException("Method not implemented by PseudoNode.");
		}

		@Override
		public double getValue(String stateVariable) {
			throw new IllegalStateException("Method not implemented by PseudoNode.");
		}

		@Override
		public State nextState() {
			throw new IllegalStateException("Method not implemented by PseudoNode.");
		}

		@Override
		public Map<String, Integer> getStateVariables() {
			throw new IllegalStateException("Method not implemented by PseudoNode.");
		}

		@Override
		public double[] getValues() {
			throw new IllegalStateException("Method not implemented by PseudoNode.");
		}

		@Override
		public void setUnconditionalProbability(double p) {
			throw new IllegalStateException("Method not implemented by PseudoNode.");
		}

		@Override
		public State getExpectedState(int n) {
			throw new IllegalStateException("Method not implemented by PseudoNode.");
		}

	}
}
