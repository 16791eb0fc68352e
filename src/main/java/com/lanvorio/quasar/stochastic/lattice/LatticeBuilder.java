package com.lanvorio.quasar.stochastic.lattice;

import com.lanvorio.quasar.stochastic.process.MarkovProcess;
import com.lanvorio.quasar.stochastic.process.State;
import com.lanvorio.quasar.stochastic.process.TimeSeriesSample;
import com.lanvorio.quasar.tools.io.Log;
import com.lanvorio.quasar.tools.math.DISTANCE;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Fluent builder: a static factory fixes the process, stage count and scenario counts, each setter
 * returns this, and build() settles the weights before creating the lattice type picked by the
 * reduction method.
 */
public class LatticeBuilder {
	
	private static final Logger logger = Logger.getLogger(SparseLattice.class.getName());

	/** Markov process (state) generating the data */
	private MarkovProcess process;
	
	/** the reduction method */
	private SCENRED reductionMethod = SCENRED.RANDOM;
	
	/** the default distance computation scheme */
	private DISTANCE distance = DISTANCE.SQUARED;
	
	/** the default number of scenarios per stage */
	private static int defaultNumScenarios = 10;
	
	/** the number of threads to be used to build the lattice */
	private int numThreads = Runtime.getRuntime().availableProcessors();
	
	/** the size of the sample used to build the lattice */
	private int sampleSize;
	
	/** the number of stages of the lattice */
	private int numStages;
	
	/** random seed, -1 if not set */
	private long seed = -1;
	
	/** the number of scenarios (nodes) per stage */
	private int[] scenarioCounts;
	
	/** state variables for which we build a Markovian process */
	private Set<String> markovStateVariables;
	
	/** weights of the state variables per stage */
	private double[][] weights;
	
	/** whether the kmeans-based lattices should match means */
	private boolean matchMeans = false;
	
	/** whether weights are generated automatically */
	private boolean generateWeights = false;
	
	/** the size of the sample used to generate weights */
	private int weightSampleSize;
	
	/** parameter passed to the kmeans-based lattice constructors */
	private double reductionSize = 10;
	
	/** passed on to the lattice via useProcessExpectation */
	private boolean useProcessExpectation = false;
	
	private LatticeBuilder() {
		logger.setParent(Log.getLogger());
	}
	
	/**
	 * construct a lattice based on a sample
	 * 
	 * @param s the sample
	 * @param numScen the number of scenarios in every stage but the first
	 */
	public static LatticeBuilder createLatticeFromSample(TimeSeriesSample s, int numScen) {
		int[] counts = new int[s.getNumStages()];
		Arrays.fill(counts, numScen);
		// first stage should always have one scenario
		counts[0] = 1;
		return createLatticeFromSample(s, counts);
	}
	
	/**
	 * numScenarios.length sets the stage count and may be lower than the sample's stage count, but
	 * never higher.
	 */
	public static LatticeBuilder createLatticeFromSample(TimeSeriesSample s, int[] numScenarios) {
		
		LatticeBuilder builder = new LatticeBuilder();
		
		if (s.isBootstrap()) {
			System.err.println("WARNING: The sample is in bootstrapping mode during lattice building.");
		}
		
		// The sample has less stages than the number of stages required, throw an exception
		if (s.getNumStages() < numScenarios.length) {
			throw new IllegalArgumentException("Too few stages in SDSample.");
		}
		
		builder.numStages = numScenarios.length;
		builder.process = s;
		builder.scenarioCounts = numScenarios;
		builder.useProcessExpectation = false;
		
		
		// Going through sampleSize() also derives reductionSize from the sample size, as
		// sampleSize / 1000.
		return builder.sampleSize(s.getSampleSize());
	}
	
	/**
	 * Create a lattice based on random simulations with the default number of scenarios per stage
	 * 
	 * @param m the Markov process to simulate
	 * @param numStages the number of stages
	 */
	public static LatticeBuilder createLatticeFromSimulation(MarkovProcess m, int numStages) {
		int[] counts = new int[numStages];
		Arrays.fill(counts, defaultNumScenarios);
		// first stage should always have one scenario
		counts[0] = 1;
		return createLatticeFromSimulation(m, numStages, counts);
	}
	
	/**
	 * Create a lattice based on random simulations
	 * 
	 * @param m the Markov process to simulate
	 * @param numStages the number of stages
	 * @param numScen the number of scenarios in every stage but the first
	 */
	public static LatticeBuilder createLatticeFromSimulation(MarkovProcess m, int numStages, int numScen) {
		int[] counts = new int[numStages];
		Arrays.fill(counts, numScen);
		// first stage should always have one scenario
		counts[0] = 1;
		return createLatticeFromSimulation(m, numStages, counts);
	}
	
	/**
	 * Create a lattice based on random simulations
	 * 
	 * @param process the Markov process to simulate
	 * @param numStages the number of stages
	 * @param numScen the number of scenarios per stage
	 */
	public static LatticeBuilder createLatticeFromSimulation(MarkovProcess process, int numStages, int[] numScen) {
		LatticeBuilder builder = new LatticeBuilder();
		builder.numStages = numScen.length;
		builder.process = process;
		builder.scenarioCounts = numScen;
		// Indexes numScen with numStages - 1, so numScen.length must be at least numStages.
		// Example: 20 nodes in the last stage give reductionSize 200.
		builder.reductionSize = 10 * numScen[numStages - 1];
		// Example: reductionSize 200 gives a sampleSize of 0.99 * 200 / 0.01 = 19800.
		builder.sampleSize = (int) (0.99 * builder.reductionSize / 0.01);
		builder.useProcessExpectation = true;
		return builder;
	}
	
	/**
	 * Create lattice from CSV
	 * 
	 * @param prefix the file-name prefix of the CSV files written by {@link SparseLattice#storeCSV(String)}
	 *        (prefix_stages.csv, prefix_nodes.csv, prefix_transitions.csv)
	 * @param dist the distance
	 * @param generator the random generator
	 */
	public static SparseLattice createLatticeFromCSV(String prefix, DISTANCE dist, Random generator) {
		return new SparseLattice(prefix, dist, generator);
	}
	
	/**
	 * Create lattice from CSV with squared distance and a new random generator
	 * 
	 * @param prefix the file-name prefix of the CSV files written by {@link SparseLattice#storeCSV(String)}
	 */
	public static SparseLattice createLatticeFromCSV(String prefix) {
		return createLatticeFromCSV(prefix, DISTANCE.SQUARED, new Random());
	}
	
	/**
	 * Set names of the state variables for which we build a Markov lattice
	 * 
	 * Weights of all other state variables are set to zero.
	 * 
	 * @param varnames
	 */
	public LatticeBuilder markovianStateVariables(String... varnames) {
		for (String s : varnames){
			if (!process.getStateVariables(0).keySet().contains(s)) {
				throw new IllegalArgumentException(String.format("State variable name %s is unknown. If variable names are different accross stages," 
						+ " provide weights manually.", s));
			}
		}
		markovStateVariables = new LinkedHashSet<>();
		for (String s : varnames) {
			markovStateVariables.add(s);
		}
		return this;
	}
	
	/**
	 * Set big sample size used to generate the lattice
	 * 
	 */
	public LatticeBuilder sampleSize(int n) {
		sampleSize = n;
		// Overwrites the reductionSize set by createLatticeFromSimulation, so calling this
		// afterwards changes the kmeans parameter too. Example: n = 5000 gives 5.0.
		reductionSize = sampleSize / 1e3;
		return this;
	}
	
	/**
	 * Set number of stages in a lattice
	 * 
	 */
	public LatticeBuilder numStages(int n) {
		numStages = n;
		return this;
	}
	
	/**
	 * Create a lattice with a constant number of nodes in every stage but the first.
	 * 
	 * @see #avgNumNodes(int, GROWTHRATE)
	 * @param numNodes
	 */
	public LatticeBuilder avgNumNodes(int numNodes) {
		return avgNumNodes(numNodes, GROWTHRATE.CONSTANT);
	}
	
	/**
	 * Create a lattice with growing average number of nodes. Given the number of stages,
	 * we have a growth in the average number of nodes as a function of the
	 * lattice depth.
	 * 
	 * The higher the growth degree, the more nodes very deep levels (close to the tree leaves).
	 * 
	 * @param numNodes the average number of nodes per stage
	 * @param rate normalized lattice growth rate
	 */
	public LatticeBuilder avgNumNodes(int numNodes, GROWTHRATE rate) {
		
		// Replaces any counts set by a factory and uses the current numStages, so numStages(int)
		// must be called before this if the stage count changes.
		scenarioCounts = new int[numStages];

		switch (rate) {
		case SQUARE_ROOT:
			double sum_sqrt = 0.0;
			for (int i = 1; i < numStages; i++) {
				sum_sqrt += Math.sqrt(i);	// square root growth
			}
		
			// Floored at 1 so every stage past the first gets a node. Example: numStages 4 and
			// numNodes 10 give sqrt sum 4.146 and increment 7.24, so counts 1, 7, 10, 13.
			double inc_avg_sqrt = Math.max((numStages - 1) * numNodes / sum_sqrt, 1.0);
			
			scenarioCounts[0] = 1;
			for (int i = 1; i < numStages; i++) {
				// Adding 0.5 before the int cast rounds positive values to the nearest integer.
				scenarioCounts[i] = (int) (inc_avg_sqrt * Math.sqrt(i) + 0.5);
			}
			break;
		case LINEAR:
			// Example: numStages 5 and numNodes 10 give increment 4, so counts 1, 4, 8, 12, 16.
			double inc_avg = Math.max(2.0 * numNodes / numStages, 1.0);
			
			scenarioCounts[0] = 1;
			for (int i = 1; i < numStages; i++) {
				scenarioCounts[i] = (int) (inc_avg * i + 0.5);	// linear growth;
			
			}
			break;
		case CONSTANT:
			scenarioCounts[0] = 1;
			for (int i = 1; i < numStages; i++) {
				scenarioCounts[i] = numNodes;
			}
			break;
		}
		
		return this;
	}
	
	/**
	 * Set seed used to generate scenarios. Default will be a random seed.
	 * 
	 */
	public LatticeBuilder setSeed(long seed) {
		this.seed = seed;
		return this;
	}
	
	/**
	 * Set number of multiple CPU threads 
	 */
	public LatticeBuilder numberOfThreads(int n) {
		if (n <= 0) {
			throw new IllegalArgumentException(
					"The number of threads used to constrauct the lattice must be grater than zero");
		}
		numThreads = n;
		return this;
	}
	
	/**
	 * Enable matching of means in the kmeans-based lattices
	 * 
	 */
	public LatticeBuilder matchMeans() {
		this.matchMeans = true;
		return this;
	}
	
	/**
	 * Add weight of next scenario variable
	 * 
	 */
	public LatticeBuilder weight(int index, double weight) {
		// Every stage row points to one shared array, so writing weights[0][index] sets the weight
		// for all stages.
		if (weights == null) {
			// weights for stage 1 have not been introduced
			double[] stage1 = new double[index + 1];
			weights = new double[numStages][];
			for (int i = 0; i < numStages; i++) {
				weights[i] = stage1;
			}
		}

		// weights for stage 1 less than new index
		if (weights[0].length < index + 1) {
			// add new indices
			double[] oldWeights = weights[0];
			// Growing the array keeps the earlier entries, leaves new slots at zero, and again
			// shares the one array across all stages.
			double[] newWeights = new double[index + 1];
			
			for (int i = 0; i < oldWeights.length; i++) {
				newWeights[i] = oldWeights[i];
			}
			
			weights = new double[numStages][];
			for (int i = 0; i < numStages; i++) {
				weights[i] = newWeights;
			}
		} 
		
		weights[0][index] = weight;
		
		return this;
	}
	
	/**
	 * Use provided state variable weights
	 * 
	 * @param weights weights of the state variables in all stages 
	 */
	public LatticeBuilder weights(double[][] weights) {
		if (generateWeights) {
			logger.warning("Will use provided weights and ignore automatically generated weights.");
		}
		generateWeights = false;
		this.weights = weights;
		
		return this;
	}
	
	/**
	 * Use provided state variable weights
	 * 
	 * @param weights weights of the state variables, used for all stages 
	 */
	public LatticeBuilder weights(double[] weights) {
		if (generateWeights) {
			logger.warning("Will use provided weights and ignore automatically generated weights.");
		}
		generateWeights = false;
		// All stages reference the caller's array itself, so the in-place zeroing done in build()
		// shows up in every stage and in the caller's array.
		this.weights = new double[numStages][];
		for (int i = 0; i < numStages; i++) {
			this.weights[i] = weights;
		}
		return this;
	}
	
	/**
	 * Set distance for nearest-neighbor scenario generation
	 * 
	 * @see DISTANCE
	 * @param d
	 */
	public LatticeBuilder distance(DISTANCE d) {
		this.distance = d;
		return this;
	}
	
	/**
	 * Generate state variable weights for lattice by normalized weights = 1/var
	 * 
	 * @param size the sample size used to estimate the variances
	 */
	public LatticeBuilder generateWeights(int size) {
		if (weights != null) {
			logger.warning("Provided weights will be ignored.");
		}
		if (size < 10) {
			throw new IllegalArgumentException("The sample size to generate weights automatically is too small. "
					+ "The minimum sample size is 10.");
		}
		// Clearing the weights lets build() take the generate branch, which runs only when weights
		// is null.
		weights = null;
		generateWeights = true;
		this.weightSampleSize = size;
		return this;
	}
	
	/**
	 * Set scenario reduction method, default is RANDOM
	 * 
	 * @param r
	 */
	public LatticeBuilder scenarioReductionMethod(SCENRED r) {
		this.reductionMethod = r;
		return this;
	}
	
	/**
	 * generate the lattice
	 * 
	 */
	public SparseLattice build() {
		
		if (weights == null) {
			if (generateWeights) {
				// generate scenarios for computing weights
				TimeSeriesSample sample = TimeSeriesSample.createSampleFromSimulation(process, numStages, weightSampleSize);
				logger.info("Lattice: Computing state variable weights...");
				int numStages = this.numStages;
				TimeSeriesSample sample2 = sample;
				double[][] weights = new double[numStages][];
				for (int i = 0; i < numStages; i++) {
					double[] variance = sample2.getStats(i).getVariance();
					
					double[] dd = new double[variance.length];
					double norm = 0.0;
					for (int j = 0; j < variance.length; j++) {
						// A zero-variance variable gets weight 0 instead of an infinite one. The
						// rest are scaled so the stage weights sum to 1. Example: variances 2 and
						// 4 give 0.667 and 0.333.
						dd[j] = variance[j] > 0.0 ? 1.0/variance[j] : 0.0;
						norm += dd[j];
					}
					// normalize
					for (int j = 0; j < variance.length; j++) {
						dd[j] /= norm;
					}
					weights[i] = dd;
				}
				this.weights = weights;
			} else {
				// weights are equally distributed among state variables
				double[][] weights = new double[numStages][];
				State state = process.getInitialState();
				for (int i = 0; i < numStages; i++) {
					// The weight length follows each stage's own state dimension, since variables
					// can differ between stages.
					double dd[] = new double[state.getValues().length];
					Arrays.fill(dd, 1.0);
					weights[i] = dd;
					// The state is advanced only between stages, so the process takes exactly
					// numStages - 1 transitions.
					if (i < numStages - 1) {
						state = state.nextState();
					}
				}
				this.weights = weights;
			}
		} else {
			State state = process.getInitialState();
			for (int i = 0; i < numStages; i++) {
				// Supplied weights must match each stage's state dimension. The exception type is
				// the one callers see for a mismatch.
				if (weights[i].length != state.getValues().length) {
			        throw new ArrayIndexOutOfBoundsException(String.format(
			        		"The size of the weights vector and the dimension of the state in stage %d do not match.", i));
				}
				if (i < numStages - 1) {
					state = state.nextState();
				}
				if (scenarioCounts[i] <= 0) {
					throw new IllegalArgumentException(String.format("Number of nodes less than one in stage %d.", i));
				}
			}
		}
		
		if (markovStateVariables != null) {
			// make sure that all the variables provided are also variable in the initial state
			State initialState = process.getInitialState();
			for (String varname : markovStateVariables) {
				if (!initialState.getStateVariables().containsKey(varname)) {
					throw new IllegalArgumentException(String.format("The state variable %s is unknown "
							+ "for the initial state of the Markov process.", varname));
				}
			}
			
			// set weights of state variables that are not Markovian to zero
			for (int i = 0; i < numStages; i++) {
				// Zeroes in place, so shared rows or a caller's array are changed too. Assumes
				// keySet() iterates in the same order as the weight indices.
				double[] ww = weights[i];
				int j=0;
				for (String varname : initialState.getStateVariables().keySet()) {
					if (!markovStateVariables.contains(varname)) {
						ww[j] = 0.0;
					}
					j++;
				}
				if (i < numStages-1) {
					initialState = initialState.nextState();
				}
			}
		}

		
		SparseLattice ret = null;

		// -1 stands for "unset" (an explicit seed of -1 too): the process generator is then left as it is.
		if (seed != -1) {
			process.getGenerator().setSeed(seed);
		}
		switch (reductionMethod) {
		case RANDOM:
			ret = new SparseLattice(numStages, distance, weights, process.getGenerator());
			logger.info("Lattice: Generating random lattice...");
			break;
		case MARGINAL_KMEANS:
			ret = new ConditionalMatchingLattice(numStages, distance, weights, process.getGenerator(), matchMeans, reductionSize);
			logger.info("Lattice: Generating lattice with marginal kmeans...");
			break;
		case CONDITIONAL_KMEANS:
			ret = new SampledLattice(numStages, distance, weights, process.getGenerator(), matchMeans, reductionSize);
			logger.info("Lattice: Generating lattice with conditional kmeans...");
			break;
		case MARGINAL_FUZZY:
			ret = new MarginalFuzzyLattice(numStages, distance, weights, process.getGenerator(), matchMeans, reductionSize);
			logger.info("Lattice: Generating lattice with marginal kmeans and fuzzy transitions...");
			break;
		}
		// Must be set before ret.build, because build consumes the flag.
		ret.useProcessExpectation(useProcessExpectation);
		
		return ret.build(process, scenarioCounts, sampleSize, numThreads);
	}

	
}
