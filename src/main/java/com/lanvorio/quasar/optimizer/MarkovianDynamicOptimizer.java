package com.lanvorio.quasar.optimizer;

import com.lanvorio.quasar.stochastic.lattice.Lattice;
import com.lanvorio.quasar.stochastic.lattice.Node;
import com.lanvorio.quasar.stochastic.process.MarkovProcess;
import com.lanvorio.quasar.stochastic.process.State;
import com.lanvorio.quasar.tools.io.Log;
import com.lanvorio.quasar.tools.math.OrderStatistics;
import com.lanvorio.quasar.tools.math.Statistics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONObject;

/**
 * A multi-stage optimizer for stochastic dynamic programs with Markovian process.
 * 
 */
class MarkovianDynamicOptimizer implements DynamicOptimizer {
	/** Markovian state lattice */
	Lattice lattice;
	/** Dynamic program to be solved */
	DynamicProgram program;
	/** Random number generator */
	Random random;
	/** Thread pool */
	ExecutorService executor;
	/** Stage problems */
	Map<Node, NodeSubproblem> nodeWorkers;

	/** Stochastic process this optimizer operates on. */
	private MarkovProcess process;
	/** Absolute tolerance for identifying dominated hyperplanes */
	double absoluteTolerance = 0;
	/** Target mass factor */
	private double targetMassFactor = 1.0;
	/** Solves the stage LP of every activated node, even if it received no new input. */
	boolean eagerUpdate = true;
	/** Number of available threads */
	private int threadCount = Runtime.getRuntime().availableProcessors();
	/** Indicates whether polyhedral approximations should be stored */
	boolean storeHyperplanes = true;
	/** Strategy for removing inferior hyperplanes */
	boolean alternateRule = false;
	/** Maximum number of iterations to be completed. */
	private int maxIterations = Integer.MAX_VALUE;
	/** Minimum number of iterations to be completed. */
	private int minIterations = 10;
	/** Tolerance for confidence interval */
	private double relativeTolerance = 0.05;
	/** Confidence level */
	private double confidenceLevel = 0.95;
	/** Margin between reward sample and estimated optimality gap. */
	private double relativeMargin = 0.0;
	/** Margin between reward sample and estimated optimality gap. */
	private double absoluteMargin = 0.0;
	/** Number of reward samples used in each convergence check */
	private int batchSize = 100;
	/** Maximum sample size. */
	private int maxSampleSize = 10000;
	/** Execution time limit in nanoseconds. */
	private long timeLimitNanos = Long.MAX_VALUE;
	/** Whether optimization process can be interrupted manually */
	private boolean interruptible = true;
	/** Smoothing coefficient for node sampling */
	double smoothing = 0;
	/** Number of bootstrap samples used for computing the confidence interval */
	private int bootstrapSamples = 1000;
	/** Current sample size */
	private int currentSampleSize;
	/** Number of observations to consider at a time in the convergence test. */
	private int windowSize = 20;
	/** Cumulative probability below which successor weights are raised when sampling. */
	double mixingThreshold = 0.05;
	/** Weight of the modified successor distribution. */
	double mixingWeight = 0;
	/** Rewards sampled in the forward passes. */
	LinkedList<Double> rewardHistory;

	// Statistics
	/** Number of hyperplanes in current model. */
	private int hyperplaneCount;
	/** Number of completed iterations. */
	int iterationCount;
	/** Number of root nodes done in the current backward pass */
	private int rootsDone;
	/** The exception of a node task that failed in this iteration, rethrown by runIteration. */
	Exception taskFailure;
	/** Total number of LP solves performed */
	private int solveCount;
	/** Total time in nanoseconds spent in iterations. */
	private long elapsedNanos;

	/** Indicates whether the process has been interrupted manually. */
	private boolean interrupted;
	/** Indicates whether the dynamic program has been replaced and the queues need to be relinked. */
	private boolean programChanged;
	/** Iteration of the last sampled convergence test. */
	private int lastTestIteration;

	static final Logger logger = Log.getLogger();

	/**
	 * Non-public constructor
	 */
	MarkovianDynamicOptimizer(Lattice lattice, DynamicProgram program, MarkovProcess process, Random random, double absoluteTolerance,
			double targetMassFactor, boolean eagerUpdate, int threadCount, boolean storeHyperplanes, boolean alternateRule, int maxIterations,
			int minIterations, double relativeTolerance, double confidenceLevel, double relativeMargin, double absoluteMargin, int batchSize,
			int maxSampleSize, long timeLimitNanos, boolean interruptible, double smoothing, int bootstrapSamples, int windowSize,
			double mixingThreshold, double mixingWeight) {
		// Copy parameters
		this.lattice = lattice;
		this.program = program;
		this.process = process;
		this.random = random;
		this.absoluteTolerance = absoluteTolerance;
		this.targetMassFactor = targetMassFactor;
		this.eagerUpdate = eagerUpdate;
		this.threadCount = threadCount;
		this.storeHyperplanes = storeHyperplanes;
		this.alternateRule = alternateRule;

		// Convergence parameters
		this.maxIterations = maxIterations;
		this.minIterations = minIterations;
		this.relativeTolerance = relativeTolerance;
		this.confidenceLevel = confidenceLevel;
		this.relativeMargin = relativeMargin;
		this.absoluteMargin = absoluteMargin;
		this.batchSize = batchSize;
		this.maxSampleSize = maxSampleSize;
		this.timeLimitNanos = timeLimitNanos;
		this.interruptible = interruptible;
		this.smoothing = smoothing;
		this.bootstrapSamples = bootstrapSamples;

		// Parameters: Replication rule
		this.windowSize = windowSize;
		this.mixingThreshold = mixingThreshold;
		this.mixingWeight = mixingWeight;

		// Initialize internal state
		this.rewardHistory = new LinkedList<Double>();

		// Create per-node optimization workers
		this.nodeWorkers = new HashMap<Node, NodeSubproblem>();
		// createWorkers must run first because linkQueues assigns pools to the workers already in
		// nodeWorkers. Both read lattice and program, which are set above.
		this.createWorkers();
		this.linkQueues();
	}

	/** Internal method for creating all required {@link NodeSubproblem}s. */
	void createWorkers() {
		for (Collection<Node> stageNodes : lattice.getAllNodes()) {
			// Throws when a stage has more than 50 nodes or a node's stage is 24 or higher.
			if (stageNodes.size() > 50) {
				throw new IllegalStateException(
						"The trial version of QUASAR is limited to problems with 24 stages and a maximum of 50 nodes per stage.");
			}
			for (Node node : stageNodes) {
				nodeWorkers.put(node, new NodeSubproblem(node));

				if (node.getStage() >= 24) {
					throw new IllegalStateException(
							"The trial version of QUASAR is limited to problems with 24 stages and a maximum of 50 nodes per stage.");
				}
			}
		}
	}

	/** Internal method for setting up the queues for stage solvers. Initialize a solver queue for each stage. */
	private void linkQueues() {
		// Create one blocking queue per stage program
		Map<StochasticModel, BlockingQueue<StochasticModel>> stageQueues = new ConcurrentHashMap<StochasticModel, BlockingQueue<StochasticModel>>();
		for (StochasticModel stageModel : program.distinctStagePrograms()) {
			BlockingQueue<StochasticModel> queue = new LinkedBlockingQueue<StochasticModel>();

			// Each distinct stage program gets threadCount copies, so up to threadCount nodes
			// sharing that program can solve at once. takeSolver blocks while the queue is empty.
			while (queue.size() < threadCount) {
				queue.add(stageModel.copy());
			}

			stageQueues.put(stageModel, queue);
		}

		// Assign the right solver queue to each Node
		for (Collection<Node> stageNodes : lattice.getAllNodes()) {
			for (Node node : stageNodes) {
				// The lookup relies on program.stagePrograms.get(stage) returning a key from
				// distinctStagePrograms(); otherwise the node gets a null pool.
				nodeWorkers.get(node).solverPool = stageQueues.get(program.stagePrograms.get(node.getStage()));
			}
		}
	}

	@Override
	public void setDynamicProgram(DynamicProgram dp) {
		// Only the stage count is checked. Queues are rebuilt at the start of the next
		// runIteration, and the existing workers and their cuts are kept.
		if (dp.getNumStages() != lattice.getNumStages()) {
			throw new IllegalStateException("Number of stages in dynamic program and lattice do not match.");
		}
		this.program = dp;
		this.programChanged = true;
	}

	/** Internal lightweight class for representing a sub-problem to be solved over a single state. */
	class NodeSubproblem implements Callable {
		/** Input: Markovian node mapped to this worker */
		Node node;
		/** Output: hyperplanes approximating the value function at this node */
		CutPool hyperplanes;
		/**
		 * Cuts built from successor values in processValues and added to this node's LP.
		 * hyperplanes instead holds cuts from this node's own LP, which predecessors read.
		 */
		CutPool otherHyperplanes;
		/** Input: pool of stage solvers */
		BlockingQueue<StochasticModel> solverPool;

		private MarkovianDynamicOptimizer owner;

		/** Number of successors that have completed the backward pass. */
		AtomicLong pendingCount;
		/** Task has already been scheduled. */
		boolean hasNewInput;
		private boolean hasPendingUpdate;

		/**
		 * Set by a successor through setValues and consumed by the next processValues.
		 */
		double[] pendingValues;
		/**
		 * Set by setInput during the forward pass; these are the resources at which this node's LP
		 * is solved.
		 */
		double[] inputValues;

		/** Constructor. */
		NodeSubproblem(Node node) {
			this.owner = MarkovianDynamicOptimizer.this;
			this.pendingCount = new AtomicLong();
			this.node = node;

			if (node.getStage() >= 24) {
				throw new IllegalStateException(
						"The trial version of QUASAR is limited to problems with 24 stages and a maximum of 50 nodes per stage.");
			}

			// Depending on the optimization sense, use either a max hyperplanes or a min hyperplanes
			this.hyperplanes = (program.isMaximization() ? new CutPool() : new LinkedCutPool());
			this.otherHyperplanes = (program.isMaximization() ? new CutPool() : new LinkedCutPool());
		}

		final void setInput(double[] values) {
			inputValues = values;
			hasNewInput = true;
		}

		/**
		 * Returns null if interrupted while waiting for a solver.
		 */
		final StochasticModel takeSolver() {
			try {
				return solverPool.take();
			} catch (InterruptedException e) {
				e.printStackTrace();
				return null;
			}
		}

		final void returnSolver(StochasticModel solver) {
			try {
				solverPool.put(solver);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		public Double update() throws InterruptedException {
			try {
				if (logger.getLevel() == Level.FINER) {
					logger.finer("WorkerNode: Update PostDVF at node " + node);
				}

				// Process most recent values
				if (hasPendingUpdate) {
					processValues(pendingValues);
				}

				// Pre-DVF
				if (!node.isRootNode()) {
					updateHyperplanes();
					signalPredecessors();
				} else {
					owner.onRootDone();

					if (logger.getLevel() == Level.FINER) {
						logger.finer("WorkerNode: Backward pass complete.");
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				synchronized (owner) {
					owner.taskFailure = e;
					owner.notifyAll();
				}
			}

			return 0d;
		}

		void processValues(double[] values) {
			Cut cut;
			if (owner.mixingWeight == 0) {
				// Exact update
				cut = computeExactValue(node, values);
			} else {
				// Compute modified mixture which incorporates the sampled and other values
				cut = computeSampledValue(node, values);
			}

			// Evaluate new hyperplane
			boolean discard;
			// discard is true when the cut is to be added. That is always the case for an empty
			// pool; otherwise it holds when the pool's value at values differs from the cut's
			// value by more than absoluteTolerance.
			if (!otherHyperplanes.isEmpty()) {
				double upperBound = otherHyperplanes.valueAt(values);
				discard = Math.abs(upperBound - cut.value) > owner.absoluteTolerance;
			} else {
				discard = true;
			}

			// Add if necessary
			if (discard) {
				// Only changes to otherHyperplanes are reflected in hyperplaneCount.
				if (owner.storeHyperplanes) {
					// Remove hyperplanes which are now redundant
					if (owner.alternateRule) {
						int count = otherHyperplanes.removeInferior(cut);
						owner.removeHyperplanes(count);
					} else {
						int count = otherHyperplanes.removeDominatedBy(cut);
						owner.removeHyperplanes(count);
					}
				}
				otherHyperplanes.add(cut);
				owner.incrementHyperplanes();
			}

			hasPendingUpdate = false;
		}

		/**
		 * Computes the modified expectation of the next stage value.
		 * 
		 * @param node
		 * @param resources
		 * @return
		 */
		final Cut computeSampledValue(Node node, double[] resources) {
			// Construct successor list
			List<WeightedNode> successors = new ArrayList<WeightedNode>(node.getSuccessors().size());
			for (Node successor : node.getSuccessors()) {
				Cut successorPlane = owner.nodeWorkers.get(successor).hyperplanes.get(resources);
				WeightedNode weightedNode = owner.new WeightedNode(successor, successorPlane.evaluate(resources));
				successors.add(weightedNode);
			}

			// Obtain cumulative distribution
			Collections.sort(successors);
			if (!owner.program.isMaximization()) {
				Collections.reverse(successors); // Allow for min problems
			}

			// Compute weighted mix
			Cut value = new Cut(resources);
			double cumulativeProbability = 0;
			double totalWeight = 0;

			// Process successors
			boolean isBaseWeightFound = false;
			for (int s = 0; s < node.getSuccessors().size(); s++) {
				Node successor = successors.get(s).node;

				// Original transition probability
				double transProb = node.getTransitionProbability(successor);
				cumulativeProbability += transProb;

				// Modified transition probability
				double weight = (1 - owner.mixingWeight);
				if (cumulativeProbability < owner.mixingThreshold) {
					weight += (owner.mixingWeight / owner.mixingThreshold);
				} else if (!isBaseWeightFound) {
					weight += (1 / transProb) * (owner.mixingWeight - owner.mixingWeight / owner.mixingThreshold
							* (cumulativeProbability - transProb));
					isBaseWeightFound = true;
				}
				double modTransProb = transProb * weight;

				// Correct rounding error for the last successor
				if (s == node.getSuccessors().size() - 1) {
					modTransProb = 1 - totalWeight;
				}

				// Build weighted value function
				totalWeight += modTransProb;
				value.addScaled(modTransProb, owner.nodeWorkers.get(successor).hyperplanes.get(resources));
			}

			return value;
		}

		final Cut computeExactValue(Node node, double[] resources) {
			// Compute next stage values
			Cut value = new Cut(resources);
			for (Node successor : node.getSuccessors()) {
				// Exact update
				double transitionProb = node.getTransitionProbability(successor);
				Cut successorPlane = owner.nodeWorkers.get(successor).hyperplanes.get(resources);
				value.addScaled(transitionProb, successorPlane);
			}
			return value;
		}

		/** Internal method for adding a new hyperplane to each node during the forward pass. */
		private void updateHyperplanes() throws InterruptedException {
			// Solve stage LP
			boolean solve = owner.eagerUpdate || hasNewInput || this.hyperplanes.isEmpty();
			if (logger.getLevel() == Level.FINER) {
				logger.finer("WorkerNode: Update PreDVF: " + node);
			}

			if (solve) {
				Cut cut = solveLp(inputValues);

				// Evaluate new hyperplane
				boolean discard = this.hyperplanes.isEmpty();
				if (!discard) {
					double upperBound = this.hyperplanes.valueAt(cut.point);
					discard = Math.abs(upperBound - cut.value) > owner.absoluteTolerance;
				}

				// Add if necessary
				if (discard) {
					if (owner.storeHyperplanes) {
						// Remove hyperplanes which are now redundant
						if (owner.alternateRule) {
							this.hyperplanes.removeInferior(cut);
						} else {
							this.hyperplanes.removeDominatedBy(cut);
						}
					}
					this.hyperplanes.add(cut);

					if (logger.getLevel() == Level.FINER) {
						logger.finer("WorkerNode: Obtain hyperplane " + cut.toString() + " at node " + node.toString());
					}
				}

				// Predecessors receive this node's input as their pending values. setValues keeps
				// only the last call, so with several successors the values of whichever finished
				// last are used.
				for (Node predecessor : node.getPredecessors()) {
					owner.nodeWorkers.get(predecessor).setValues(inputValues);
				}
			}

			this.hasNewInput = false;
		}

		/** Internal method for signaling predecessors, start the backward pass. */
		final void signalPredecessors() {
			for (Node predecessor : node.getPredecessors()) {
				owner.nodeWorkers.get(predecessor).countSuccessorDone();
			}
		}

		/**
		 * Synchronized because successors on different threads call it. Null is refused so
		 * processValues never receives a null point.
		 */
		private synchronized void setValues(double[] values) {
			if (values == null) {
				throw new NullPointerException();
			}

			this.pendingValues = values;
			this.hasPendingUpdate = true;
		}

		/** Internal method for incrementing a successor counter. */
		void countSuccessorDone() {
			int successorCount = node.getSuccessors().size();
			// getAndIncrement returns the value before the increment, so only the call from the
			// last of successorCount successors sees successorCount - 1 and submits this worker.
			// The atomic counter keeps that true even when successors finish on different threads.
			// It is reset before submission so the next backward pass counts from 0.
			if (this.pendingCount.getAndIncrement() == successorCount - 1) {
				// All successors done reset all successor done counters
				this.pendingCount.set(0);

				// Calculate a given node backward
				owner.submitWorker(this);
			}
		}

		/** Potentially blocking subroutine for solving the LP at this stage. Returns a valid Hyperplane. */
		final Cut solveLp(double[] resources) throws InterruptedException {
			// Acquire solver from pool
			StochasticModel model = takeSolver();
			// The solver is held from here until returnSolver, and the cuts from otherHyperplanes
			// are added on every call.
			model.addCuts(otherHyperplanes.values());

			double[] processedResources = resources;

			if (node.getStage() >= 24) {
				throw new IllegalStateException(
						"The trial version of QUASAR is limited to problems with 24 stages and a maximum of 50 nodes per stage.");
			}

			// Get current state
			Node node = this.node;

			// Solve stage model at state
			if (logger.getLevel() == Level.FINER) {
				logger.finer("WorkerNode: Solve problem at state: " + node);
			}
			model.solveAt(processedResources, node);
			model.solve();
			owner.incrementSolves();

			Cut cut = new Cut(processedResources, model.getBound(), model.getPoint());

			// Return model to pool
			returnSolver(model);
			return cut;
		}

		@Override
		public Object call() throws Exception {
			return update();
		}
	}

	/** Internal lightweight class for representing a node to be sorted according to a given weight. */
	final class WeightedNode implements Comparable {
		Node node;
		private Double value;

		public WeightedNode(Node node, Double weight) {
			this.node = node;
			this.value = weight;
		}

		@Override
		public final int compareTo(Object that) {
			WeightedNode sn = (WeightedNode) that;
			// Ascending by value; NaN compares equal to every value.
			if (this.value < sn.value) {
				return -1;
			} else if (this.value > sn.value) {
				return 1;
			}
			return 0;
		}
	}

	final void submitWorker(NodeSubproblem worker) {
		executor.submit(worker);
	}

	/** Called by a root node thread when done, increments the counter for finished root nodes. */
	final synchronized void onRootDone() {
		// The counter reaches getNumRootNodes() once per backward pass and is reset before notify,
		// so the next iteration counts from zero.
		this.rootsDone++;
		if (this.rootsDone == lattice.getNumRootNodes()) {
			this.rootsDone = 0;
			this.notify();
		}
	}

	final synchronized void incrementHyperplanes() {
		this.hyperplaneCount++;
	}

	/** Internal method for incrementing the total number of LPs solved. */
	final synchronized void incrementSolves() {
		this.solveCount++;
	}

	final synchronized void removeHyperplanes(int count) {
		this.hyperplaneCount -= count;
	}

	@Override
	public String iterate(int iter) {
		// A fresh pool is created per call and shut down at the end. One convergence check follows
		// the iter iterations and may sample extra rewards.
		executor = Executors.newFixedThreadPool(threadCount);

		for (int i = 0; i < iter; i++) {
			runIteration();
		}
		double expectedReward = getExpectedReward();
		Statistics results = new Statistics();
		boolean isOptimal = hasConverged(expectedReward, results);

		JSONObject iteration = new JSONObject();
		iteration.put("iter", iterationCount);
		iteration.put("numHyperplanes", hyperplaneCount);
		iteration.put("numSolves", solveCount);
		iteration.put("expReward", getExpectedReward());
		iteration.put("simReward", results.getMean());
		iteration.put("stdError", results.getStandardError());
		iteration.put("sampleSize", results.size());
		iteration.put("convergence", isOptimal);
		executor.shutdownNow();

		logger.fine(iteration.toString());
		return iteration.toString();
	}

	synchronized void runIteration() {
		// Queues are relinked before the forward pass, so a program set through setDynamicProgram
		// is used for the whole iteration.
		if (programChanged) {
			linkQueues();
			programChanged = false;
		}

		long nanoStart = System.nanoTime();

		// Start forward pass
		if (logger.getLevel() == Level.FINER) {
			logger.finer("Starting forward pass...");
		}
		forwardPass();
		if (logger.getLevel() == Level.FINER) {
			logger.finer("Forward pass done.");
		}

		// Start backward pass
		if (logger.getLevel() == Level.FINER) {
			logger.finer("Staring backward pass...");
		}
		// Leaf nodes have no successors, so they start the backward pass, and every other worker
		// is submitted by countSuccessorDone once all its successors are done. These submissions
		// happen while this method holds the monitor. onRootDone is synchronized on the same
		// object, so its notify cannot run before the wait below releases the monitor.
		for (Node node : lattice.getLeafNodes()) {
			executor.submit(nodeWorkers.get(node));
			if (node.getStage() == 24) {
				throw new IllegalStateException(
						"The trial version of QUASAR is limited to problems with 24 stages and a maximum of 50 nodes per stage.");
			}

		}

		// Wait for all nodes to be done
		try {
			this.wait();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		rethrowTaskFailure();

		if (logger.getLevel() == Level.FINER) {
			logger.finer("Backward pass done.");
		}

		// elapsedNanos accumulates over all iterations and calls, so timeLimitNanos bounds total
		// iteration time. Exceeding it sets the interrupted flag through exit().
		elapsedNanos += System.nanoTime() - nanoStart;

		// Exit if time limit is reached
		if (elapsedNanos > timeLimitNanos) {
			this.exit();
		}

		iterationCount++;
	}

	/** Ends the run with the failure of a node task, if one failed, and releases the pool's threads. */
	final void rethrowTaskFailure() {
		if (taskFailure != null) {
			Exception failure = taskFailure;
			taskFailure = null;
			executor.shutdownNow();
			throw new IllegalStateException("A node task failed.", failure);
		}
	}

	@Override
	public Statistics solve() {
		// Initialize interrupt listener
		if (interruptible) {
			// A daemon thread, so it never keeps the JVM alive; the first line read calls exit().
			Thread interruptListener = new Thread() {

				@Override
				public void run() {
					final Scanner sc = new Scanner(System.in);

					while (true) {
						sc.nextLine();
						MarkovianDynamicOptimizer.this.exit();
						break;
					}

				}
			};

			interruptListener.setDaemon(true);
			interruptListener.start();
		}

		// Initialize executor service
		executor = Executors.newFixedThreadPool(threadCount);

		// Print header
		logger.info("DynamicOptimizer: Starting optimization..."
				+ (interruptible ? "Press ENTER to interrupt and return the current solution." : ""));
		logger.info(String.format("\t%5s\t%10s\t%10s\t%10s\t%5s\t%10s\t%10s\t%10s", "iter", "exp reward", "sim reward", "std error", "size",
				"seconds", "hyperplanes", "LPs solved"));

		Statistics rewardEstimate = new Statistics();
		// The loop ends on convergence, after exit(), or once elapsedNanos passes timeLimitNanos.
		// The returned statistics come from the last check, or are empty if no iteration ran.
		for (int iter = 0; iter < this.maxIterations; iter++) {
			// Run iteration
			runIteration();

			// Test convergence
			rewardEstimate = new Statistics();
			boolean isOptimal = hasConverged(getExpectedReward(), rewardEstimate);

			// Print iteration results
			logger.info(String.format("\t%5d\t%10.2f\t%10.2f\t%10.2f\t%5d\t%10.2f\t%10d\t%10d", iterationCount, getExpectedReward(),
					rewardEstimate.getMean(), rewardEstimate.getStandardError(), rewardEstimate.size(), elapsedNanos / 1e9, hyperplaneCount,
					solveCount));

			// Exit if convergence is reached
			if (isOptimal) {
				logger.info(String.format("DynamicOptimizer: Convergence successful."));
				break;
			}

			// Exit if interrupted manually or when time limit is reached
			if (interrupted || elapsedNanos > timeLimitNanos) {
				if (interrupted) {
					logger.info("DynamicOptimizer: Optimization interrupted manually.");
				}
				if (elapsedNanos > timeLimitNanos) {
					logger.info("DynamicOptimizer: Time limit reached.");
				}
				break;
			}
		}

		// Clean up
		executor.shutdownNow();

		return rewardEstimate;
	}

	private boolean hasConverged(double expectedReward, Statistics results) {
		// descendingIterator yields the newest rewards first, so the window is the last windowSize
		// forward-pass rewards. With fewer rewards recorded the check returns false. The same
		// values are also added to results.
		Iterator<Double> it = rewardHistory.descendingIterator();
		List<Double> window = new ArrayList<Double>(rewardHistory.size());
		for (int w = 0; w < windowSize; w++) {
			if (!it.hasNext()) {
				return false;
			}
			Double val = it.next();
			window.add(val);
			results.add(val);
		}

		OrderStatistics expectations = bootstrap(window, bootstrapSamples);

		// Determine gap factor
		double target;
		// Example for maximization: expectedReward 100, absoluteMargin 2 and relativeMargin 0.01
		// give target 100 - 2 - 1 = 97. For minimization the same inputs give 103.
		if (program.isMaximization()) {
			double absoluteGap = expectedReward - absoluteMargin;
			double relativeGap = relativeMargin * expectedReward;
			target = absoluteGap - Math.abs(relativeGap);

			return checkMaxConvergence(results, target, expectations);

		} else {
			double absoluteGap = expectedReward + absoluteMargin;
			double relativeGap = relativeMargin * expectedReward;
			target = absoluteGap + Math.abs(relativeGap);

			return checkMinConvergence(results, target, expectations);
		}
	}

	private boolean checkMaxConvergence(Statistics results, double target, OrderStatistics expectations) {
		// Stop early if the upper confidence band lies below the target
		double upperConfband = expectations.getQuantile(confidenceLevel);
		// With target 97 and relativeTolerance 0.05 the threshold is 97 - 4.85 = 92.15. Math.abs
		// keeps the offset on the same side for negative targets.
		if (upperConfband < target - Math.abs(relativeTolerance * target)) {
			return false;
		}

		double lowerConfband = expectations.getQuantile(1 - confidenceLevel);
		// The sampled test runs only after minIterations and at least windowSize / 2 iterations
		// since the previous test, e.g. every 10 iterations for windowSize 20.
		if (iterationCount >= minIterations && lowerConfband > target - Math.abs(relativeTolerance * target)
				&& iterationCount - lastTestIteration >= windowSize / 2.) {
			lastTestIteration = iterationCount;

			// Reset observations
			results.reset();
			// Clamped to batchSize from below and maxSampleSize from above; if batchSize exceeds
			// maxSampleSize the result is maxSampleSize. currentSampleSize persists, so later
			// tests start from the larger size reached before.
			currentSampleSize = Math.min(Math.max(currentSampleSize, batchSize), maxSampleSize);

			// Generate initial observations
			boolean isFirst = true;
			List<Double> sample = new ArrayList<Double>(currentSampleSize);
			double averageUpperBound;
			do {
				// Generate new observations
				sampleRewards(sample, results, isFirst ? currentSampleSize : batchSize, process);
				isFirst = false;

				// Evaluate quantiles
				expectations = bootstrap(sample, bootstrapSamples);
				upperConfband = expectations.getQuantile(confidenceLevel);

				averageUpperBound = expectations.getMean();

				if (upperConfband < target - Math.abs(relativeTolerance * target)) {
					return false;
				}

				lowerConfband = expectations.getQuantile(1 - confidenceLevel);

				// Increment target confidence interval size
				currentSampleSize += batchSize;
			}
			// Stop when the upper bound is inside the confidence interval of the current sample
			while (lowerConfband < averageUpperBound - Math.abs(relativeTolerance * averageUpperBound) && currentSampleSize < maxSampleSize);

			// The algorithm has converged if the sample estimate is also within the confidence interval
			if (lowerConfband > target - Math.abs(relativeTolerance * target)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Mirror of checkMaxConvergence for minimization, with the confidence bands and offsets on the
	 * opposite sides.
	 */
	private boolean checkMinConvergence(Statistics results, double target, OrderStatistics expectations) {
		// Stop early if the lower confidence band lies above the target
		double lowerConfband = expectations.getQuantile(1 - confidenceLevel);
		if (lowerConfband > target + Math.abs(relativeTolerance * target)) {
			return false;
		}

		double upperConfband = expectations.getQuantile(confidenceLevel);
		if (iterationCount >= minIterations && upperConfband < target + Math.abs(relativeTolerance * target)
				&& iterationCount - lastTestIteration >= windowSize / 2.) {
			lastTestIteration = iterationCount;

			// Reset observations
			results.reset();
			currentSampleSize = Math.min(Math.max(currentSampleSize, batchSize), maxSampleSize);

			// Generate initial observations
			boolean isFirst = true;
			List<Double> sample = new ArrayList<Double>(currentSampleSize);
			double averageLowerBound;
			do {
				// Generate new observations
				sampleRewards(sample, results, isFirst ? currentSampleSize : batchSize, process);
				isFirst = false;

				// Evaluate quantiles
				expectations = bootstrap(sample, bootstrapSamples);
				lowerConfband = expectations.getQuantile(1 - confidenceLevel);

				averageLowerBound = expectations.getMean();

				if (lowerConfband > target + Math.abs(relativeTolerance * target)) {
					return false;
				}

				upperConfband = expectations.getQuantile(confidenceLevel);

				// Increment target confidence interval size
				currentSampleSize += batchSize;
			}
			// Stop when the lower bound is inside the confidence interval of the current sample
			while (upperConfband > averageLowerBound + Math.abs(relativeTolerance * averageLowerBound) && currentSampleSize < maxSampleSize);

			// The algorithm has converged if the sample estimate is also within the confidence interval
			if (upperConfband < target + Math.abs(relativeTolerance * target)) {
				return true;
			}
		}
		return false;
	}

	private void sampleRewards(List<Double> sample, Statistics results, int size, final MarkovProcess process) {
		// A separate pool per call. invokeAll waits for every task and returns futures in task
		// order. If a task fails or the wait is interrupted, the rewards already collected stay in
		// sample and results.
		ExecutorService executor = Executors.newFixedThreadPool(threadCount);
		Collection<Callable<Object>> tasks = new LinkedList<Callable<Object>>();

		// Generate realizations for the benchmark solution
		for (int s = 0; s < size; s++) {
			tasks.add(new Callable<Object>() {

				@Override
				public Object call() throws Exception {
					return estimateValue(new LinkedList<double[]>(), process);
				}
			});
		}

		// Collect sampled rewards
		try {
			List<Future<Object>> completed = executor.invokeAll(tasks);
			for (Future<Object> c : completed) {
				sample.add((Double) c.get());
				results.add((Double) c.get());
			}
		} catch (InterruptedException | ExecutionException e) {
			e.printStackTrace();
		}

		// Clean up
		executor.shutdownNow();
	}

	/**
	 * Returns size bootstrap means, each the average of n draws with replacement from original.
	 * original must be non-empty, since Random.nextInt(0) throws.
	 */
	private OrderStatistics bootstrap(List<Double> original, int size) {
		OrderStatistics values = new OrderStatistics();
		int n = original.size();

		// Build subsamples
		for (int s = 0; s < size; s++) {
			double average = 0;

			// Draw with replacement
			for (int i = 0; i < n; i++) {
				average += original.get(random.nextInt(n));
			}

			// Add to quantile list
			values.add(average / n);
		}

		return values;
	}

	@Override
	public void exit() {
		interrupted = true;
	}

	synchronized void forwardPass() {
		// Sample a realization
		LinkedList<double[]> input = new LinkedList<double[]>();
		double realizationValue = estimateValue(input, this.process);
		// rewardHistory grows by one entry per forward pass; convergence tests read only its last
		// windowSize entries.
		rewardHistory.add(realizationValue);

		// Determine whether only selected subproblems should be solved or all.
		if (hyperplaneCount == 0 || eagerUpdate) {
			activateAllTasks(input);
		} else {
			activateSomeTasks(input);
		}
	}

	final double estimateValue(List<double[]> list, MarkovProcess process) {
		double discount = 1;
		double sum = 0;
		// The first stage is solved with an empty resource vector, and each stage's duals become
		// the next stage's resources. list receives the resources fed to each stage, in stage
		// order.
		double[] resources = new double[0];

		// After the first iteration, with smoothing and mixing enabled, the rollout walks the
		// lattice through sampleNextNode; otherwise it follows the process states.
		if (iterationCount > 0 && smoothing > 0 && mixingWeight > 0) {
			Lattice lat = lattice;
			List<double[]> input = list;
			MarkovianDynamicOptimizer opt = MarkovianDynamicOptimizer.this;

			// Determine root node
			Node cur = lat.getRootNode();

			// Run rollout
			for (int i = 0; i < lat.getNumStages(); i++) {
				// Log progress
				if (logger.getLevel() == Level.FINER) {
					logger.finer("ADDPNode: Sample resource " + Arrays.toString(resources) + " " + cur);
				}
				input.add(resources);

				// Obtain LP state
				NodeSubproblem master = opt.nodeWorkers.get(cur);
				StochasticModel model = master.takeSolver();
				model.addCuts(master.otherHyperplanes.values());
				model.solveAt(resources, cur);
				model.solve();
				resources = model.getDuals();

				// Obtain value
				double value = cur.isLeafNode() ? model.getBound() : model.getStageValue();
				master.returnSolver(model);

				// Aggregate value
				sum += discount * value;
				discount *= opt.program.getDiscountFactor();

				// Sample new node if required
				if (i < opt.lattice.getNumStages() - 1) {
					cur = opt.sampleNextNode(cur, resources);
				}
			}
		} else {
			State state = process.getInitialState();
			Node node = null;
			for (int i = 0; i < lattice.getNumStages(); i++) {
				// Obtain current node from lattice
				node = lattice.getNode(node, state);
				if (node.getStage() == 24) {
					throw new IllegalStateException(
							"The trial version of QUASAR is limited to problems with 24 stages and a maximum of 50 nodes per stage.");
				}

				// Log progress
				if (logger.getLevel() == Level.FINER) {
					logger.finer("ADDPNode: Sample resource " + Arrays.toString(resources) + " " + node + " " + state);
				}

				list.add(resources);

				// Obtain LP state
				NodeSubproblem master = nodeWorkers.get(node);
				StochasticModel model = master.takeSolver();
				model.addCuts(master.otherHyperplanes.values());
				model.solveAt(resources, state);
				model.solve();
				resources = model.getDuals();

				// Obtain value
				double value = node.isLeafNode() ? model.getBound() : model.getStageValue();
				master.returnSolver(model);

				// Aggregate value
				sum += discount * value;
				discount *= program.getDiscountFactor();

				// Sample new node if required
				if (i < lattice.getNumStages() - 1) {
					state = state.nextState();
				}
			}
		}

		return sum;
	}

	/** Helper method to choose the next node of a realization. */
	private Node sampleNextNode(Node cur, double[] resources) {
		// Obtain the conditional post successor probabilities
		List<WeightedNode> successors = new ArrayList<WeightedNode>(cur.getSuccessors().size());
		for (Node successor : cur.getSuccessors()) {
			Cut successorPlane = nodeWorkers.get(successor).hyperplanes.get(resources);
			WeightedNode node = new WeightedNode(successor, successorPlane.evaluate(resources));
			successors.add(node);
		}

		// Obtain cumulative distribution
		Collections.sort(successors);

		// Draw a successor according to the cumulative distribution
		double cumulativeProbability = 0;
		double totalWeight = 0;

		// Process successors
		boolean isBaseWeightFound = false;
		double realization = random.nextDouble();
		for (WeightedNode node : successors) {
			// Original transition probability
			double transProb = cur.getTransitionProbability(node.node);
			cumulativeProbability += transProb;

			// Modified transition probability
			double weight = (1 - mixingWeight);
			if (cumulativeProbability < mixingThreshold) {
				weight += (mixingWeight / mixingThreshold);
			} else if (!isBaseWeightFound) {
				weight += (1 / transProb) * (mixingWeight - mixingWeight / mixingThreshold * (cumulativeProbability - transProb));
				isBaseWeightFound = true;
			}
			double modTransProb = transProb * weight;

			// Update and check on the cumulative distribution
			totalWeight += modTransProb;
			// The first successor whose running modified probability exceeds the uniform draw is
			// chosen, which is inverse-CDF sampling over the reshaped distribution.
			if (totalWeight > realization) {
				return node.node;
			}
		}

		return null;
	}

	/** Internal method for activating tasks during the next forward pass. */
	private void activateAllTasks(List<double[]> states) {
		if (logger.getLevel() == Level.FINER) {
			logger.finer("DynamicOptimizer: Activating all tasks...");
		}
		Iterator<double[]> re = states.iterator();
		for (Collection<Node> stage : lattice.getAllNodes()) {
			// states must hold one entry per stage in stage order, and all nodes of a stage
			// receive the same array.
			double[] resources = re.next();
			if (stage.size() > 50) {
				throw new IllegalStateException(
						"The trial version of QUASAR is limited to problems with 24 stages and a maximum of 50 nodes per stage.");
			}
			for (Node node : stage) {
				nodeWorkers.get(node).setInput(resources);
				if (node.getStage() >= 24) {
					throw new IllegalStateException(
							"The trial version of QUASAR is limited to problems with 24 stages and a maximum of 50 nodes per stage.");
				}
			}
		}
		if (logger.getLevel() == Level.FINER) {
			logger.finer("DynamicOptimizer: done");
		}
	}

	/** Samples a multi-stage process. */
	private void activateSomeTasks(List<double[]> states) {
		if (logger.getLevel() == Level.FINER) {
			logger.finer("DynamicOptimizer: Activating some tasks...");
		}

		// Sample enough stages such that stage t has enough probability mass
		double targetMass = targetMassFactor * (lattice.getNumStages() - 1);
		double mass = 0;

		// Visit nodes by stage and check whether they need to be updated until enough nodes are included
		Iterator<double[]> iterator;
		while (mass < targetMass && hasInactiveMass()) {
			// Each path restarts from the initial state and reuses the forward-pass inputs by
			// stage, whichever node the path reaches.
			iterator = states.iterator();
			State state = process.getInitialState();
			Node node = null;
			for (int s = 0; s < lattice.getNumStages(); s++) {
				// Navigate to node
				node = lattice.getNode(node, state);
				NodeSubproblem n = nodeWorkers.get(node);

				// Process input if necessary
				double[] value = iterator.next();
				if (!n.hasNewInput) {
					n.setInput(value);
					mass += node.getUnconditionalProbability();
				}

				// Sample new realization
				if (s < lattice.getNumStages() - 1) {
					state = state.nextState();
				}
			}
		}

		if (logger.getLevel() == Level.FINER) {
			logger.finer("DynamicOptimizer: Mass " + mass);
		}
	}

	/** Returns whether some node with positive probability has not yet received input. */
	private boolean hasInactiveMass() {
		for (NodeSubproblem w : nodeWorkers.values()) {
			if (!w.hasNewInput && w.node.getUnconditionalProbability() > 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public double getExpectedReward() {
		try {
			// Sum over root nodes
			double expected = 0;
			for (Node root : lattice.getRootNodes()) {
				NodeSubproblem master = nodeWorkers.get(root);

				// Evaluate
				Cut rootLP = master.solveLp(new double[0]);
				double value = rootLP.value;

				// Add weighted value
				expected += root.getUnconditionalProbability() * value;
			}
			return expected;
		} catch (InterruptedException e) {
			e.printStackTrace();
			return Double.NaN;
		}
	}

	@Override
	public DynamicPolicy getPolicy() {
		return new DynamicPolicy(lattice.getNumStages(), threadCount, lattice, nodeWorkers, this.mixingWeight > 0);
	}
}
