package com.lanvorio.quasar.optimizer;

import com.lanvorio.quasar.stochastic.process.MarkovProcess;
import com.lanvorio.quasar.stochastic.process.State;
import com.lanvorio.quasar.tools.io.Log;
import com.lanvorio.quasar.tools.math.Statistics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Logger;

/**
 * Base for policies evaluated by forward Monte Carlo simulation over a MarkovProcess. Subclasses
 * supply the per-stage solution through getSolution.
 */
public abstract class Policy {

	private MarkovProcess markovProcess;
	int numStages;
	private int parallelism;

	static final Logger logger = Log.getLogger();

	Policy(int stages, int parallelism, MarkovProcess markovProcess) {
		this.numStages = stages;
		this.parallelism = parallelism;
		this.markovProcess = markovProcess;
	}

	/**
	 * Run simulations on the given number of threads
	 */
	public Policy numberOfThreads(int nThreads) {
		// A value of 1 runs replications sequentially. Any other value sizes a fixed thread pool,
		// which rejects zero or negative counts.
		this.parallelism = nThreads;
		return this;
	}

	/**
	 * Initialize the model with the given MarkovProcess
	 */
	public Policy markovProcess(MarkovProcess markovProcess) {
		this.markovProcess = markovProcess;
		return this;
	}

	/**
	 * Monte Carlo simulation of the policy.
	 */
	public Simulation simulate(int nReplications) {
		return simulate(nReplications, numStages);
	}

	/**
	 * Monte Carlo simulation of the policy for given number of stages.
	 */
	public Simulation simulate(int nReplications, int nStages) {
		// Only the upper limit is checked. With nStages 0 each path is empty and its reward is 0.
		if (nStages > this.numStages) {
			throw new IllegalArgumentException("The number of stages exceeds the number of stages available for this policy.");
		}
		if (parallelism == 1) {
			return runSequential(nReplications, nStages);
		} else {
			return runParallel(nReplications, nStages);
		}
	}

	/**
	 * Forward simulation for a fixed number of stages
	 * 
	 * @return list of decisions computed for subsequent stages. For example, the first element of the list is a solution to the 1st stage
	 *         problem, the second element is the second stage solution and so on.
	 */
	final List<Solution> runSimulation(Statistics pathRewards, int nStages) {
		// Each replication restarts from the initial state. The first stage receives an empty
		// pre-decision map.
		State state = markovProcess.getInitialState();
		Solution solution;
		Map<String, Double> preDecision = new HashMap<>();
		List<Solution> path = new ArrayList<>(nStages);

		// Sum of stage rewards along one path. For example, rewards 2, 5 and -1 give 6.
		double totalReward = 0;
		for (int t = 0; t < nStages; t++) {
			// solve
			solution = getSolution(t, state, preDecision);

			// pass the decisions on to the next stage
			preDecision = solution.getDecisions();

			// add reward
			totalReward+=solution.getReward();
			
			// copy each solution on the path
			path.add(solution);

			// advance to the next state
			if (t < nStages-1) {
				// The state advances only between stages, so 3 stages call nextState twice.
				state =  state.nextState();
			}
		}
		// One entry per replication, so nReplications runs leave nReplications rewards.
		pathRewards.add(totalReward);
		return path;
	}

	private Simulation runSequential(int nReplications, int nStages) {
		logger.info(String.format(this.getClass().getSimpleName() + ": Starting %d forward simulations...", nReplications));
		List<List<Solution>> solutionPath = new ArrayList<>(nReplications);
		Statistics pathRewards = new Statistics();

		for (int sim = 0; sim < nReplications; sim++) {
			solutionPath.add(runSimulation(pathRewards, nStages));
		}

		// Statistics are over total path rewards. "%%" prints a literal percent sign.
		logger.info(String.format(this.getClass().getSimpleName() + ": Total reward stats:\n" + 
				"\tMean \t%.2f\n" + " \tStdev\t%.2f\n" + " \t95%%CI\t%.2f", 
				pathRewards.getMean(), pathRewards.getStandardDeviation(), pathRewards.getHalfwidth(0.95)));

		return new Simulation(solutionPath, pathRewards, markovProcess);
	}

	private Simulation runParallel(int nReplications, int nStages) {
		logger.info(String.format(this.getClass().getSimpleName() + ": Starting %d forward simulations...", nReplications));
		// A new pool is created for each call and shut down before returning.
		ExecutorService pool = Executors.newFixedThreadPool(parallelism);
		Collection<Callable<List<Solution>>> simulations = new ArrayList<>(nReplications);
		List<List<Solution>> solutionPath = new ArrayList<>(nReplications);
		Statistics pathRewards = new Statistics();

		for (int id = 0; id < nReplications; id++) {
			simulations.add(() -> runSimulation (pathRewards, nStages));
		}
		List<Future<List<Solution>>> jobs;
		try {
			jobs = pool.invokeAll(simulations);
			// invokeAll waits for every job. Reading futures in submission order keeps
			// solutionPath in replication order.
			for (Future<List<Solution>> job : jobs) {
				solutionPath.add(job.get());
			}
		} catch (InterruptedException e) {
			pool.shutdownNow();
			Thread.currentThread().interrupt();
			throw new IllegalStateException("Parallel simulation was interrupted", e);
		} catch (ExecutionException e) {
			pool.shutdownNow();
			throw new IllegalStateException("A simulation replication failed", e.getCause());
		}
		pool.shutdownNow();

		logger.info(String.format(this.getClass().getSimpleName() + ": Total reward stats:\n" + 
				"\tMean \t%.2f\n" + " \tStdev\t%.2f\n" + " \t95%%CI\t%.2f", 
				pathRewards.getMean(), pathRewards.getStandardDeviation(), pathRewards.getHalfwidth(0.95)));

		return new Simulation(solutionPath, pathRewards, markovProcess);
	}

	public Solution getFirstStageSolution() {
		// Passes null as the pre-decision map, whereas runSimulation passes an empty map at stage
		// 0.
		return getSolution(0, this.markovProcess.getInitialState(), null);
	}

	/**
	 * Get Solution after subproblem for stage t and pre-decision state 
	 */
	public abstract Solution getSolution(int stage, State preDecisionState, Map<String, Double> postDecisionState);

}
