package com.lanvorio.quasar.stochastic.lattice;

import com.lanvorio.quasar.stochastic.process.State;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

/**
 * A node of a SparseLattice: a state at one stage with weighted arcs to its successors and
 * predecessors.
 */
public class LatticeNode implements Node {

	/**
	 * nextNode draws from this lattice's generator when it has one, ahead of the node's own
	 * generator.
	 */
	private final SparseLattice lattice;
	private final int index;
	private final int stage;
	private final double[] values;
	private final Map<String, Integer> keys;
	private final Random generator;
	/** The process state the node was sampled from, or null. */
	private final State state;

	/**
	 * These flags are only ever set, never cleared; finalizeLattice rebuilds the root and leaf
	 * sets from them.
	 */
	private boolean root;
	private boolean leaf;

	/**
	 * The weight of the node: the visit count of a root while the lattice is sampled, and its
	 * unconditional probability once the lattice is finalized.
	 */
	double visits;

	/**
	 * These are concurrent maps because parallel sampling threads add arcs to the same node, and
	 * merge on a ConcurrentHashMap updates one key atomically.
	 */
	Map<LatticeNode, Arc> successorArcs = new ConcurrentHashMap<>();
	Map<LatticeNode, Arc> predecessorArcs = new ConcurrentHashMap<>();

	/** forecasts[n-1] is the expected state n stages ahead (SparseLattice.computeForecasts). */
	State[] forecasts;

	LatticeNode(SparseLattice lattice, int index, int stage, State state, Random generator) {
		this.lattice = lattice;
		this.index = index;
		this.stage = stage;
		this.state = state;
		this.values = state.getValues();
		this.keys = state.getStateVariables();
		this.generator = generator;
	}

	LatticeNode(SparseLattice lattice, int index, int stage, double[] values, Map<String, Integer> keys, Random generator) {
		this.lattice = lattice;
		this.index = index;
		this.stage = stage;
		this.state = null;
		this.values = values;
		this.keys = keys;
		this.generator = generator;
	}

	/**
	 * This only sets the flag; adding the node to the lattice's root set is the caller's job.
	 */
	void makeRoot() {
		root = true;
	}

	void makeLeaf() {
		leaf = true;
	}

	/**
	 * Derives the unconditional probability of a non-root node from its predecessors, whose
	 * successors must be normalized already. Roots keep theirs.
	 */
	void prepare() {
		if (root)
			return;
		// This sums probability times transition over the predecessors, e.g. 0.4 * 0.5 + 0.6 *
		// 0.25 = 0.35.
		double p = 0;
		for (LatticeNode predecessor : predecessorArcs.keySet())
			p += predecessor.visits * predecessor.getTransitionProbability(this);
		visits = p;
	}

	void addSuccessor(LatticeNode node, double weight) {
		// A repeated successor adds its weight to the existing arc instead of replacing it, e.g.
		// weights 1 and 2 give one arc of 3.
		successorArcs.merge(node, new Arc(weight), (old, arc) -> {
			old.add(arc.weight);
			return old;
		});
	}

	void addPredecessor(LatticeNode node, double weight) {
		predecessorArcs.merge(node, new Arc(weight), (old, arc) -> {
			old.add(arc.weight);
			return old;
		});
	}

	double[] getCenter() {
		return values;
	}

	/** Turns the successor weights into transition probabilities. */
	void normalizeSuccessors() {
		double total = 0;
		for (Arc arc : successorArcs.values())
			total += arc.weight;
		// A zero total (no arcs, or all weights 0) leaves the weights as they are instead of
		// dividing by zero.
		if (total > 0)
			for (Arc arc : successorArcs.values())
				arc.weight /= total;
	}

	/**
	 * Sets the predecessor weights to the posterior probabilities of having come from each
	 * predecessor (Bayes' rule over the predecessors' probabilities and transitions).
	 */
	void normalizePredecessors() {
		double total = 0;
		for (Map.Entry<LatticeNode, Arc> e : predecessorArcs.entrySet()) {
			// Example: predecessor probabilities 0.2 and 0.6 with transitions 0.5 and 0.1 give 0.1
			// and 0.06, which normalize to 0.625 and 0.375.
			e.getValue().weight = e.getKey().visits * e.getKey().getTransitionProbability(this);
			total += e.getValue().weight;
		}
		if (total > 0)
			for (Arc arc : predecessorArcs.values())
				arc.weight /= total;
	}

	boolean hasSuccessors() {
		return !successorArcs.isEmpty();
	}

	boolean hasPredecessors() {
		return !predecessorArcs.isEmpty();
	}

	@Override
	public boolean isRootNode() {
		return root;
	}

	@Override
	public boolean isLeafNode() {
		return leaf;
	}

	@Override
	public double getUnconditionalProbability() {
		return visits;
	}

	@Override
	public void setUnconditionalProbability(double p) {
		visits = p;
	}

	@Override
	public int getStage() {
		return stage;
	}

	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public double getTransitionProbability(Node node) {
		Arc arc = successorArcs.get(node);
		return arc == null ? 0 : arc.weight;
	}

	@Override
	public double getPosteriorProbability(Node node) {
		Arc arc = predecessorArcs.get(node);
		return arc == null ? 0 : arc.weight;
	}

	@Override
	public Collection<Node> getSuccessors() {
		return Collections.unmodifiableCollection(successorArcs.keySet());
	}

	@Override
	public Collection<Node> getPredecessors() {
		return Collections.unmodifiableCollection(predecessorArcs.keySet());
	}

	/** A successor drawn by transition probability; null at a leaf. */
	@Override
	public Node nextNode() {
		// The order of preference is the lattice generator, then the node's own generator, then
		// the thread's own random source.
		Random random = lattice.getGenerator() != null ? lattice.getGenerator()
				: generator != null ? generator : ThreadLocalRandom.current();
		double r = random.nextDouble();
		double cumulated = 0;
		LatticeNode last = null;
		for (Map.Entry<LatticeNode, Arc> e : successorArcs.entrySet()) {
			last = e.getKey();
			cumulated += e.getValue().weight;
			// The map's iteration order decides which successor each slice of [0,1) maps to. If
			// rounding leaves the sum below r, the last successor is returned.
			if (cumulated >= r)
				return last;
		}
		return last;
	}

	@Override
	public State nextState() {
		return nextNode();
	}

	@Override
	public double[] getValues() {
		return values;
	}

	@Override
	public double getValue(String stateVariableName) {
		// An unknown name throws instead of returning a default value.
		if (!keys.containsKey(stateVariableName))
			throw new IllegalStateException("The state variable '" + stateVariableName + "' is unknown.");
		return values[keys.get(stateVariableName)];
	}

	@Override
	public Map<String, Integer> getStateVariables() {
		return keys;
	}

	/**
	 * The expected state n stages ahead: from the process state the node was sampled from if the
	 * lattice uses the process expectation, otherwise from the lattice's forecasts.
	 */
	@Override
	public State getExpectedState(int n) {
		if (n == 0)
			return this;
		// Nodes built from raw values have no state, so they always use the lattice forecasts.
		if (lattice.useExpectation && state != null)
			return state.getExpectedState(n);
		// The first request from any non-leaf node computes the forecasts of the whole lattice.
		if (forecasts == null && !leaf)
			lattice.computeForecasts();
		return forecasts[n - 1];
	}

	/** Equality is identity; the index gives a hash that is the same from run to run. */
	@Override
	public int hashCode() {
		return index;
	}

	@Override
	public String toString() {
		return "Node " + index + " (stage " + stage + "): " + Arrays.toString(values);
	}

	/**
	 * The expected state of the lattice a number of stages ahead of this node.
	 */
	class ForecastState implements State {

		/**
		 * This is 1-based, so a forecast with stepsAhead 1 is the expectation at the next stage.
		 */
		private final int stepsAhead;
		private final double[] forecast;
		private final Map<String, Integer> forecastKeys;

		ForecastState(int stepsAhead, double[] values, Map<String, Integer> keys) {
			this.stepsAhead = stepsAhead;
			// The array is kept by reference, as filled by computeForecasts.
			this.forecast = values;
			this.forecastKeys = keys;
		}

		@Override
		public double[] getValues() {
			return forecast;
		}

		@Override
		public double getValue(String stateVariableName) {
			if (!forecastKeys.containsKey(stateVariableName))
				throw new IllegalStateException("The state variable '" + stateVariableName + "' is unknown.");
			return forecast[forecastKeys.get(stateVariableName)];
		}

		/** A forecast has no random successor of its own. */
		@Override
		public State nextState() {
			return null;
		}

		@Override
		public Map<String, Integer> getStateVariables() {
			return forecastKeys;
		}

		@Override
		public State getExpectedState(int n) {
			// A forecast k steps ahead asks its node for k + n steps, e.g. k = 2 and n = 1 give
			// forecasts[2].
			return n == 0 ? this : LatticeNode.this.getExpectedState(stepsAhead + n);
		}

		@Override
		public String toString() {
			return Arrays.toString(forecast);
		}
	}
}
