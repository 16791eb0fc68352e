/*
 * Collects the settings for a dynamic optimizer and hands them to one of two optimizer classes. A
 * builder starts from a lattice, either given directly or built by simulating a Markov process,
 * paired with a decision problem or a ready dynamic program. The fluent setters validate and store
 * values. build then decomposes the problem if no program was supplied, applies the discount
 * factor and terminal CVaR to the program, and passes every setting, in one fixed order, to the
 * constructor chosen by the forward pass strategy.
 */
package com.lanvorio.quasar.optimizer;

import com.lanvorio.quasar.model.DecisionProblem;
import com.lanvorio.quasar.stochastic.lattice.Lattice;
import com.lanvorio.quasar.stochastic.lattice.LatticeBuilder;
import com.lanvorio.quasar.stochastic.process.MarkovProcess;
import com.lanvorio.quasar.tools.io.Log;

import java.util.Random;
import java.util.logging.Logger;

public class DynamicOptimizerBuilder {

	private DecisionProblem problem;
	private Lattice lattice;
	private DynamicProgram program;
	/**
	 * Defaults to the lattice itself; forwardSampling replaces it.
	 */
	private MarkovProcess forwardProcess;

	/**
	 * Defaults to the lattice's own generator; generator replaces it.
	 */
	private Random random;
	/**
	 * Per-stage share of the absolute gap, set only by absoluteGap and left at 0 otherwise.
	 */
	private double stageGap = 0;
	private double updatedProbability = 1;
	/**
	 * Kept in step with updatedProbability: true exactly when that probability is 1.
	 */
	private boolean fullBackwardUpdate = true;
	/**
	 * Defaults to the processor count reported by the JVM.
	 */
	private int threadCount = Runtime.getRuntime().availableProcessors();
	private boolean removeRedundant = true;
	private boolean aggressiveCuts = false;
	private int maxIterations = Integer.MAX_VALUE;
	private int minIterations = 10;
	private double accuracyRatio = 0.05;
	private double confidenceLevel = 0.95;
	private double relativeGapValue = 0;
	private double absoluteGapValue = 0;
	private int minSampleSize = 100;
	private int maxSampleSize = 10000;
	/**
	 * Nanoseconds; Long.MAX_VALUE stands for no limit.
	 */
	private long timeLimitNanos = Long.MAX_VALUE;
	private boolean exitOnEnterFlag = true;
	private double perturbationCoefficient = 0;
	/**
	 * No setter changes this, so every optimizer built here receives 1000.
	 */
	private int maxCuts = 1000;
	private int windowLength = 20;
	/**
	 * Shared by nestedCVaR and terminalCVaR; whichever of them is called last decides the quantile
	 * passed to both the optimizer and the program.
	 */
	private double cvarQuantile = 0.05;
	private double cvarWeight = 0.00;
	/**
	 * These three are read by build only when terminalCVaREnabled is true.
	 */
	private double varWeight;
	private double varUpperBound;
	private double varLowerBound;
	private boolean terminalCVaREnabled = false;
	private FORWARDPASS forwardPass = FORWARDPASS.MARKOVIAN;
	private LINEARSOLVER linearSolver = LINEARSOLVER.SULUM;
	/**
	 * Boxed so that null means not set, in which case build leaves the program's own discount
	 * factor untouched.
	 */
	private Double discountFactor;

	private static Logger logger = Log.getLogger();

	/**
	 * Rejects lattices with more than 24 stages or more than 1200 nodes across all stages, before
	 * any setter can run.
	 */
	private DynamicOptimizerBuilder(Lattice lattice) {
		this.lattice = lattice;
		this.forwardProcess = lattice;
		this.random = lattice.getGenerator();

		if (this.lattice.getNumStages() > 24) {
			throw new IllegalStateException("The trial version of QUASAR is limited to problems with 24 stages and a maximum of 50 nodes per stage.");
		}
		if (this.lattice.getAllNodes().size() > 1200) {
			throw new IllegalStateException("The trial version of QUASAR is limited to problems with 24 stages and a maximum of 50 nodes per stage.");
		}
	}

	/**
	 * Builds the lattice by simulating the process over the problem's stage count with the given
	 * number of samples, then proceeds exactly as createFromLattice.
	 */
	public static DynamicOptimizerBuilder create(DecisionProblem problem, MarkovProcess process, int samples) {
		Lattice lattice = LatticeBuilder.createLatticeFromSimulation(process, problem.getNumStages(), samples).build();
		DynamicOptimizerBuilder builder = createFromLattice(problem, lattice);
		return builder;
	}

	public static DynamicOptimizerBuilder createFromLattice(DecisionProblem problem, Lattice lattice) {
		DynamicOptimizerBuilder builder = new DynamicOptimizerBuilder(lattice);
		builder.problem = problem;
		return builder;
	}

	/**
	 * Leaves problem null, so build uses dp as given and skips decomposition.
	 */
	public static DynamicOptimizerBuilder createFromDynamicProgram(DynamicProgram dp, Lattice lattice) {
		DynamicOptimizerBuilder builder = new DynamicOptimizerBuilder(lattice);
		builder.program = dp;
		return builder;
	}

	public DynamicOptimizerBuilder numberOfThreads(int threads) {
		this.threadCount = threads;
		return this;
	}

	public DynamicOptimizerBuilder removeRedundantHyperplanes(boolean value) {
		this.removeRedundant = value;
		return this;
	}

	public DynamicOptimizerBuilder aggressiveCutRemoval(boolean value) {
		this.aggressiveCuts = value;
		return this;
	}

	/**
	 * Values above 1 or below 0 are rejected. Exactly 1 switches on full backward updates;
	 * anything lower switches to partial updates covering that cumulative probability.
	 */
	public DynamicOptimizerBuilder probababilityUpdated(double probability) {
		if (probability > 1 || probability < 0) {
			throw new IllegalArgumentException("The cumulated unconditional probability of nodes updated during the backward pass must be in (0,1].");
		}
		if (probability == 1) {
			this.fullBackwardUpdate = true;
		} else {
			this.fullBackwardUpdate = false;
		}
		this.updatedProbability = probability;
		return this;
	}

	public DynamicOptimizerBuilder absoluteGap(double gap) {
		this.absoluteGapValue = gap;
		// Spreads the gap evenly over the stage transitions: a gap of 2.3 on a 24-stage lattice
		// gives 2.3 / 23 = 0.1 per stage. With one stage the divisor is zero, which in double
		// arithmetic yields infinity, or NaN for a zero gap.
		stageGap = gap / (lattice.getNumStages() - 1);
		return this;
	}

	public DynamicOptimizerBuilder generator(Random generator) {
		this.random = generator;
		return this;
	}

	public DynamicOptimizerBuilder relativeGap(double gap) {
		if (gap < 0 || gap >= 1) {
			throw new IllegalArgumentException("The relative gap must be in [0,1).");
		}
		this.relativeGapValue = gap;
		return this;
	}

	public DynamicOptimizerBuilder perturbation(double epsilon) {
		if (epsilon>1 || epsilon <0 )
			throw new IllegalArgumentException("The perturbation coefficient must be in [0,1].");
		this.perturbationCoefficient = epsilon;
		return this;
	}

	public DynamicOptimizerBuilder forwardSampling(MarkovProcess process) {
		this.forwardProcess = process;
		return this;
	}

	public DynamicOptimizerBuilder samplingStrategy(FORWARDPASS type) {
		this.forwardPass = type;
		return this;
	}

	public DynamicOptimizerBuilder exitOnEnter(boolean flag) {
		this.exitOnEnterFlag = flag;
		return this;
	}

	public DynamicOptimizerBuilder minSampleSize(int size) {
		if (size < 5) {
			throw new IllegalArgumentException("The minimum sample size must be greater or equal to five.");
		}
		minSampleSize = size;
		return this;
	}

	public DynamicOptimizerBuilder maxSampleSize(int size) {
		if (size < 5) {
			throw new IllegalArgumentException("The maximum sample size must be greater or equal to five.");
		}
		maxSampleSize = size;
		return this;
	}

	/**
	 * The bounds are exclusive, so 0.95 is accepted while 0.5 and 1 are rejected.
	 */
	public DynamicOptimizerBuilder confidenceInterval(double alpha) {
		if (alpha <= 0.50 || alpha >= 1) {
			throw new IllegalArgumentException("The confidence level has to be in (0.5,1).");
		}
		confidenceLevel = alpha;
		return this;
	}

	public DynamicOptimizerBuilder accuracy(double ratio) {
		if (ratio <= 0) {
			throw new IllegalArgumentException("The ratio of halfwidth to mean must be greater than zero.");
		}
		accuracyRatio = ratio;
		return this;
	}

	public DynamicOptimizerBuilder timeLimit(double seconds) {
		if (seconds < 0) {
			throw new IllegalArgumentException("The time limit must be positive.");
		}
		// Converts to nanoseconds: 2.5 s becomes 2,500,000,000. The long cast saturates at
		// Long.MAX_VALUE for very large inputs, the same value as the unlimited default.
		timeLimitNanos = (long) (seconds * 1e9);
		return this;
	}

	public DynamicOptimizerBuilder maxIterations(int count) {
		if (count <= 0) {
			throw new IllegalArgumentException("The maximum number of ADDP iterations cannot be smaller than one.");
		}
		maxIterations = count;
		return this;
	}

	public DynamicOptimizerBuilder minIterations(int count) {
		if (count <= 0) {
			throw new IllegalArgumentException("The minimum number of ADDP iterations cannot be smaller than 1.");
		}
		minIterations = count;
		return this;
	}

	public DynamicOptimizerBuilder linearSolver(LINEARSOLVER solver, String license) {
		linearSolver = solver;
		return this;
	}

	public DynamicOptimizerBuilder discountFactor(double gamma) {
		this.discountFactor = gamma;
		return this;
	}

	public DynamicOptimizerBuilder windowSize(int size) {
		if (size < 5) {
			throw new IllegalArgumentException("The minimum window size must be greater or equal to five.");
		}
		this.windowLength = size;
		return this;
	}

	/**
	 * Pins the iteration count by setting both minimum and maximum to numIter, overriding earlier
	 * minIterations or maxIterations calls; later calls to those setters override it in turn.
	 */
	public DynamicOptimizerBuilder nestedCVaR(double alpha, double lambda, int numIter) {
		if (numIter <= 0) {
			throw new IllegalArgumentException("The number of iterations must be greater than zero.");
		}
		if (!(alpha > 0 && alpha < 1)) {
			throw new IllegalArgumentException("The lower quantile must be in (0,1)");
		}
		if (!(lambda >= 0 && lambda <= 1)) {
			throw new IllegalArgumentException("The weight of the CVaR in the objective must be in [0,1].");
		}
		cvarQuantile = alpha;
		cvarWeight = lambda;
		minIterations = numIter;
		maxIterations = numIter;
		return this;
	}

	public DynamicOptimizerBuilder terminalCVaR(double alpha, double gamma, double lbVaR, double ubVaR) {
		// Checked against the decision problem's objective sense. Only gamma's sign and alpha's
		// range are validated; the VaR bounds are stored as given.
		if (!problem.isMaximization()) {
			throw new IllegalStateException("DynamicOptimizerBuilder: Terminal CVaR is only available for maximization problems.");
		}
		if (gamma < 0) {
			throw new IllegalArgumentException("The weight of the VaR in the objective must be greater than zero");
		}
		if (!(alpha > 0 && alpha < 1)) {
			throw new IllegalArgumentException("The lower quantile must be greater than zero and less than one.");
		}
		terminalCVaREnabled = true;
		cvarQuantile = alpha;
		this.varWeight = gamma;
		this.varLowerBound = lbVaR;
		this.varUpperBound = ubVaR;
		return this;
	}

	/**
	 * Construct an instance of an optimizer problem
	 * 
	 * @return an instance of {@link DynamicOptimizer}
	 */
	public DynamicOptimizer build() {
		// Without a supplied program, the problem is decomposed with the chosen linear solver and
		// no license key.
		if (program == null) {
			program = DynamicProgram.createByDecomposition(problem, linearSolver, null);
		}
		// Checked here so a stage mismatch fails before any optimizer is constructed.
		if (program.getNumStages() != lattice.getNumStages()) {
			throw new IllegalStateException("Number of stages in dynamic program and lattice do not match.");
		}
		// The discount factor and terminal CVaR change the program's stage models in place, so a
		// program passed through createFromDynamicProgram is altered too.
		if (discountFactor != null) {
			program.discountFactor(discountFactor);
		}
		if (terminalCVaREnabled) {
			program.terminalCVaR(cvarQuantile, varWeight, varLowerBound, varUpperBound);
		}
		logger.info(
			String.format("DynamicOptimizer: forward pass: %s, linear solver: %s", forwardPass,  program.linearSolver));
		// Both branches pass the same argument list; its order must match each constructor's
		// parameter order exactly, since many neighbouring parameters share a type.
		switch (forwardPass) {
		case MARKOVIAN:
			return new MarkovianDynamicOptimizer(lattice, program, forwardProcess, random, stageGap, updatedProbability, fullBackwardUpdate, threadCount,
					removeRedundant, aggressiveCuts, maxIterations, minIterations, accuracyRatio, confidenceLevel, relativeGapValue, absoluteGapValue,
					minSampleSize, maxSampleSize, timeLimitNanos, exitOnEnterFlag, perturbationCoefficient, maxCuts, windowLength, cvarQuantile,
					cvarWeight);
		case BAYESIAN:
			return new BayesianLatticeSolver(lattice, program, forwardProcess, random, stageGap, updatedProbability, fullBackwardUpdate, threadCount,
					removeRedundant, aggressiveCuts, maxIterations, minIterations, accuracyRatio, confidenceLevel, relativeGapValue, absoluteGapValue,
					minSampleSize, maxSampleSize, timeLimitNanos, exitOnEnterFlag, perturbationCoefficient, maxCuts, windowLength, cvarQuantile,
					cvarWeight);
		default:
			return null;
		}
	}
}
