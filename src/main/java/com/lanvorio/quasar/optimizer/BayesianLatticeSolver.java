/*
 * Runs each iteration of a lattice-based dynamic program as two waves of node tasks on a shared
 * executor. runIteration first submits the root tasks. Each task samples one predecessor by
 * posterior probability, solves its stage model at that predecessor's output values, and starts a
 * successor once all of that successor's predecessors have finished, until every leaf has reported
 * to onLeafCompleted. The summed probability-weighted stage values are recorded. Then the leaf
 * tasks are submitted for a wave that builds cuts and signals predecessors. The inForwardPass
 * flag, read by every task, selects the wave; it is true during the leaf-to-root cut wave.
 */
package com.lanvorio.quasar.optimizer;

import com.lanvorio.quasar.stochastic.lattice.Lattice;
import com.lanvorio.quasar.stochastic.lattice.Node;
import com.lanvorio.quasar.stochastic.process.MarkovProcess;

import java.util.Collection;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

final class BayesianLatticeSolver extends MarkovianDynamicOptimizer {

	/**
	 * Counts the leaves that have finished the sampling wave; it is reset to zero when the last
	 * one reports, so the next iteration counts from zero.
	 */
	private int finishedLeaves;
	/**
	 * Only runIteration sets this between waves: false selects the sampling wave from the roots,
	 * true the cut wave from the leaves.
	 */
	boolean inForwardPass;

	public BayesianLatticeSolver(Lattice lattice, DynamicProgram problem, MarkovProcess process, Random random, double lowerBound,
			double upperBound, boolean useCuts, int cutsPerProblem, boolean removeDominated, boolean sampleForward,
			int cutsPerIteration, int maxIterations, double cutTimeLimit, double levelSetTimeLimit, double epsilon, double improvementEpsilon,
			int maxStages, int maxNodesPerStage, long seed, boolean stabilize, double sparseProgramThreshold,
			int warmupIterations, int warmupTime, double targetUpperBound, double rhsGrowth) {
		super(lattice, problem, process, random, lowerBound, upperBound, useCuts, cutsPerProblem, removeDominated, sampleForward,
				cutsPerIteration, maxIterations, cutTimeLimit, levelSetTimeLimit, epsilon, improvementEpsilon, maxStages, maxNodesPerStage, seed,
				stabilize, sparseProgramThreshold, warmupIterations, warmupTime, targetUpperBound, rhsGrowth);
	}

	@Override
	final void createWorkers() {
		for (Collection<Node> stage : lattice.getAllNodes()) {
			if (stage.size() > 50) {
				throw new IllegalStateException(
						"The trial version of QUASAR is limited to problems with 24 stages and a maximum of 50 nodes per stage.");
			}
			for (Node n : stage) {
				nodeWorkers.put(n, new BayesianNodeTask(n));
				if (n.getStage() == 24) {
					throw new IllegalStateException(
							"The trial version of QUASAR is limited to problems with 24 stages and a maximum of 50 nodes per stage.");
				}
			}
		}
	}

	/**
	 * Synchronized on the solver, the same monitor runIteration waits on; with 3 leaves the third
	 * call resets the count and wakes the waiting runIteration.
	 */
	final synchronized void onLeafCompleted() {
		finishedLeaves++;
		if (finishedLeaves == lattice.getLeafNodes().size()) {
			finishedLeaves = 0;
			this.notify();
		}
	}

	@Override
	final synchronized void runIteration() {
		inForwardPass = false;
		for (Node root : lattice.getRootNodes()) {
			executor.submit(nodeWorkers.get(root));
		}
		try {
			this.wait();
		}
		catch (InterruptedException e) {
			e.printStackTrace();
		}
		rethrowTaskFailure();
		// Each task holds its stage value times its node's unconditional probability, so this sum
		// is the probability-weighted total for the sampled paths.
		double objective = 0;
		for (NodeSubproblem problem : nodeWorkers.values()) {
			BayesianNodeTask task = (BayesianNodeTask) problem;
			objective += task.value;
		}
		rewardHistory.add(objective);
		inForwardPass = true;
		// The cut pass starts at the leaves and ends when the roots call onRootDone.
		for (Node leaf : lattice.getLeafNodes()) {
			executor.submit(nodeWorkers.get(leaf));
		}
		try {
			this.wait();
		}
		catch (InterruptedException e) {
			e.printStackTrace();
		}
		rethrowTaskFailure();
		iterationCount++;

	}

	/**
	 * Per-node task; update performs the node's share of whichever wave is active and then hands
	 * control on to neighbouring tasks.
	 */
	final class BayesianNodeTask extends NodeSubproblem {

		/**
		 * Counts the predecessors that finished in the sampling wave; it is atomic because
		 * predecessors run on different executor threads.
		 */
		private AtomicLong completedPredecessors = new AtomicLong();
		private BayesianLatticeSolver owner;
		double value;
		/**
		 * Predecessor chosen in the latest sampling wave; its output values become this node's
		 * inputs.
		 */
		private Node sampledParent;

		public BayesianNodeTask(Node n) {
			super(n);
			this.owner = BayesianLatticeSolver.this;
		}

		@Override
		public final Double update() throws InterruptedException {
			try {
				if (owner.inForwardPass) {
					if (!node.isLeafNode()) {
						// Leaves make no cut from successors; their cut comes from solveLp alone.
						processValues(pendingValues);
					}
					Cut c = solveLp(inputValues);
					if (c != null && cutNecessary(hyperplanes, c, c.point)) {
						// Before the cut is added, stored cuts it improves on are pruned, by
						// removeInferior or by the stricter removeDominatedBy, depending on
						// alternateRule.
						if (owner.storeHyperplanes) {
							if (owner.alternateRule) {
								hyperplanes.removeInferior(c);
							}
							else {
								hyperplanes.removeDominatedBy(c);
							}
						}
						hyperplanes.add(c);
					}
				}
				else {
					StochasticModel subproblem;
					if (!node.isRootNode()) {
						if (node.getPredecessors().isEmpty()) {
							throw new IllegalStateException("No predecessors for Bayesian sampling.");
						}
						// Inverse-transform sampling over the posteriors: with posteriors 0.2, 0.5
						// and 0.3 and u = 0.6, the sum reaches 0.7 at the second predecessor,
						// which is chosen.
						double u = owner.random.nextDouble();
						double cummulativeProbability = 0;
						Iterator<Node> iterator = node.getPredecessors().iterator();
						Node predecessor = iterator.next();
						cummulativeProbability += node.getPosteriorProbability(predecessor);
						// If the posteriors add up to less than u, next() runs past the end and
						// throws; that exception is caught below, printed and passed to runIteration.
						while (cummulativeProbability < u) {
							predecessor = iterator.next();
							cummulativeProbability += node.getPosteriorProbability(predecessor);
						}
						this.sampledParent = predecessor;
						// The parent set its pendingValues in this wave before it could have
						// started this task.
						this.inputValues = owner.nodeWorkers.get(sampledParent).pendingValues;
					}
					else {
						// Root nodes have no parent and are solved with an empty input vector.
						this.inputValues = new double[0];
					}
					// Borrows a model, loads the cuts built from successors, fixes the inputs and
					// node, and solves; the model is handed back with returnSolver once its
					// results are read.
					subproblem = takeSolver();
					subproblem.addCuts(otherHyperplanes.values());
					subproblem.solveAt(this.inputValues, node);
					subproblem.solve();
					this.value = subproblem.getStageValue() * node.getUnconditionalProbability();
					// These values become the inputs of any successor that picks this node as its
					// parent.
					this.pendingValues = subproblem.getDuals();
					returnSolver(subproblem);
					owner.incrementSolves();

				}
				if (owner.inForwardPass) {
					signalPredecessors();
				}
				else {
					notifySuccessors();
				}
				// Only leaves report the end of the sampling wave and only roots report the end of
				// the cut wave, matching the two waits in runIteration.
				if (!owner.inForwardPass && node.isLeafNode()) {
					owner.onLeafCompleted();
				}
				if (owner.inForwardPass && node.isRootNode()) {
					owner.onRootDone();
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				// Under the solver's monitor, the failure is recorded and runIteration is woken so
				// it does not wait for a completion that will not come.
				synchronized (owner) {
					owner.taskFailure = e;
					owner.notifyAll();
				}
			}
			return value;
		}

		@Override
		final void processValues(double[] point) {
			// A mixingWeight of zero selects the exact successor value; any other weight selects
			// the sampled one.
			Cut cGenerated = owner.mixingWeight == 0 ? computeExactValue(node, point) : computeSampledValue(node, point);
			if (cutNecessary(otherHyperplanes, cGenerated, point)) {
				if (owner.storeHyperplanes) {
					if (owner.alternateRule) {
						otherHyperplanes.removeInferior(cGenerated);
					}
					else {
						otherHyperplanes.removeDominatedBy(cGenerated);
					}
				}
				otherHyperplanes.add(cGenerated);
				// incrementHyperplanes counts the cuts added across the whole solver.
				owner.incrementHyperplanes();
			}
		}

		// A cut is needed when the pool is empty or the pool's value at the point differs from the cut's value
		private boolean cutNecessary(CutPool pool, Cut cut, double[] point) {
			if (pool.isEmpty()) {
				return true;
			}
			return Math.abs(pool.valueAt(point) - cut.value) > owner.absoluteTolerance;
		}

		private void notifySuccessors() {
			for (Node successor : node.getSuccessors()) {
				BayesianNodeTask successorThread = (BayesianNodeTask) owner.nodeWorkers.get(successor);
				// With three predecessors the calls see 0, 1 and 2; the third call matches size −
				// 1, resets the count for the next iteration and submits the successor, so it runs
				// once, with every parent's values in place.
				if (successorThread.completedPredecessors.getAndIncrement() == successorThread.node.getPredecessors().size() - 1) {
					successorThread.completedPredecessors.set(0);
					owner.submitWorker(successorThread);
				}
			}
		}

		@Override
		final void countSuccessorDone() {
			// The same counting runs over successors with the inherited pendingCount; the last
			// successor to finish resubmits this task for the cut wave.
			if (pendingCount.getAndIncrement() == node.getSuccessors().size() - 1) {
				pendingCount.set(0);
				owner.submitWorker(this);
			}
		}
	}

}
