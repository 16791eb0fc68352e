package com.lanvorio.quasar.stochastic.lattice;

import com.lanvorio.quasar.tools.collections.MetricTree;
import com.lanvorio.quasar.tools.math.DISTANCE;
import com.lanvorio.quasar.tools.math.Matrix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.apache.commons.math3.linear.RealMatrix;

/**
 * Create a lattice from a sample of observations. The builder makes it possible to parametrize the construction
 * of the lattice, in order to account for different transitional dynamics.
 *
 */
public class DataDrivenLattice {

	// ===========================================================
	//  Fields
	// ===========================================================

	/**
	 * The dimensionality of the process.
	 */
	private int dimension;

	/**
	 * The variable names.
	 */
	private String[] variableNames;

	/**
	 * The samples drawn from the processes.
 	 */
	private double[][] data;

	/**
	 * The distance metric between a transition state's variables.
	 */
	private DISTANCE distance = DISTANCE.SQUARED;

	/**
	 * The weight to be assigned to the distance between each pair of variables.
	 */
	private double[] weights;

	/**
	 * An initial state of the lattice (optional).
	 */
	private double[] initialState;

	/**
	 * The size of the window used for fetching the data when dealing with a cyclical pattern.
	 */
	private int halfWindow;

	/**
	 * Whether or not the process is periodic.
	 */
	private boolean isPeriodic = false;

	/**
	 * The length of the cycle for a periodic process.
	 */
	private int cycleLength = 1;

	/**
	 * The steps at which to skip (time-shifting the data).
	 */
	private int skipOffset;

	/**
	 * Whether or not to transform the state variables to new sufficient statistics.
	 */
	private boolean isTransformed = false;

	/**
	 * The factor by which to increase the transition frequency, applied as a root of the transition matrices.
	 */
	private int transitionFrequencyFactor;

	/**
	 * Whether to compute the transitions with fuzzy kernel weights instead of nearest-neighbor counts.
	 */
	private boolean fuzzy = false;

	/**
	 * The matrix of the vector transform.
	 */
	private double[][] stateTransform;

	/**
	 * The names of the transformed vectors.
	 */
	private String transformedNames[];

	/**
	 * The number of stages of the lattice.
	 */
	private int numStages;

	/**
	 * The number of nodes at each stage, i.e. a row (of fixed dimension) in the tree.
	 */
	private int numNodes;

	/**
	 * The number of sweeps used for calibrating the locations of each row of the tree.
	 */
	private int numSweeps;

	/**
	 * A source of randomness for shuffling the data set when re-training the centroids.
	 */
	private Random random = new Random();

	/**
	 * Private constructor.
	 */
	private DataDrivenLattice(double[][] data, String[] variableNames, int numStages, int numNodes) {

		// Input validation.
		if (data[0].length != variableNames.length) {
			// Rows of the data are observations and columns are variables; only the first row's
			// width is checked, so ragged rows later fail deeper in distance or matrix code.
			throw new IllegalArgumentException("Number of variable "
					+ "names does not match dimensionality of the data matrix.");
		}
		// Equality passes this check, so the number of nodes may equal the sample size despite the
		// message; centroid initialization draws that many rows at random.
		if (data.length < numNodes) {
			throw new IllegalArgumentException("The number of nodes "
					+ "must be strictly less than the sample size.");
		}

		// Set the data.
		this.data = data;
		this.variableNames = variableNames;
		this.numStages = numStages;

		// Set the parameters.
		this.dimension = variableNames.length;
		this.numNodes = numNodes;
		// By default one competitive-learning sweep is run per node; numPasses overrides this.
		this.numSweeps = numNodes;
	}

	// ===========================================================
	//  Builders
	// ===========================================================

	/**
	 * Use fuzzy kernel weights to compute the new transition probabilities based on the data,
	 * the partition, and the kernel distance measure.
	 */
	public DataDrivenLattice fuzzyTransitions() {
		this.fuzzy = true;
		return this;
	}

	/**
	 * Set a fixed initial state of the process, used as the single root node of the lattice.
	 */
	public DataDrivenLattice initialState(double[] state) {
		this.initialState = state;
		return this;
	}

	/**
	 * Set the distance measure and the weights of each variable used to compare states.
	 */
	public DataDrivenLattice distanceMeasure(DISTANCE measure, double[] weights) {
		if (weights.length != this.dimension) {
			throw new IllegalArgumentException("The number of weights does not match "
					+ "the number of variable names.");
		}
		this.distance = measure;
		this.weights = weights;
		return this;
	}

	/**
	 * Offset of the lattice's stages within the cycle of the data.
	 */
	public DataDrivenLattice skip(int skipOffset) {
		this.skipOffset = skipOffset;
		return this;
	}

	// ===========================================================
	//  Construction methods
	// ===========================================================

	/**
	 * Create a data-driven lattice from samples of a multi-dimensional process.
	 *
	 * @param  data A matrix of data whose columns correspond to the variable names.
	 * @param  variableNames The short names describing the process's variables.
	 * @param  stages The number of stages/time-steps
	 * @param  nodes The number of nodes per stage
	 * @return A builder object to parametrize the construction of the lattice.
	 */
	public static DataDrivenLattice createLatticeFromData(double[][] data,
			String[] variableNames, int stages, int nodes) {
		return new DataDrivenLattice(data, variableNames, stages, nodes);
	}

	/**
	 * Changes the current state of the process to be described by a new set of variables that are deemed
	 * to be sufficient statistics from which to construct the lattice. The row vectors of the states are
	 * multiplied with the given matrix.
	 *
	 * @param   stateTransform The transform matrix (for applying to the row vectors on the left, not for matrix-vector multiplication on the right.)
	 * @return  A transformation builder.
	 */
	public DataDrivenLattice transformStates(double[][] stateTransform, String[] transformedNames) {
		if (stateTransform[0].length != transformedNames.length) {
			throw new IllegalArgumentException("The column dimension of the V matrix "
					+ "must be equal to the length of the vector of variables names.");
		}
		if (stateTransform.length != this.variableNames.length) {
			throw new IllegalArgumentException("The row dimension of the V matrix"
					+ " must be equal to columns dimensio of the data matrix.");
		}
		this.stateTransform = stateTransform;
		this.isTransformed = true;
		this.transformedNames = transformedNames;
		return this;
	}

	/**
	 * Split the input data by cycle length and window size; this is meant for periodic states.
	 *
	 * @param  cycleLength The cycle length
	 * @param  window The length of the window to be used around the periodes.
	 */
	public DataDrivenLattice periodic(int cycleLength, int window) {
		if (cycleLength < window) {
			throw new IllegalArgumentException("The window size cannot be greater than the cylce length.");
		}
		this.isPeriodic = true;
		// Integer division: a window of 5 gives a half-window of 2, and a window of 4 also gives
		// 2, so the slice spans 2*2+1 = 5 rows either way.
		this.halfWindow = window / 2;
		this.cycleLength = cycleLength;
		return this;
	}

	/**
	 * Specify the number of sweeps of competitive learning used to calibrate the positions
	 * of the clusters.
	 *
	 * @param  sweeps The number of sweeps.
	 */
	public DataDrivenLattice numPasses(int sweeps) {
		if (sweeps <= 0) {
			throw new IllegalArgumentException("The number of sweeps for "
					+ "the competitive learning algorithm must be greater than zero..");
		}
		this.numSweeps = sweeps;
		return this;
	}

	/**
	 * Increase the frequency of the transitions by taking the given root
	 * of the transition matrices.
	 *
	 * @param factor The factor by which to increase the transition frequency.
	 */
	public DataDrivenLattice increaseTransitionFrequency(int factor) {
		if (factor <= 0) {
			throw new IllegalArgumentException("The factor in which the "
					+ "transition frequency ought to increase must be greater than zero.");
		}
		this.transitionFrequencyFactor = factor;
		return this;
	}

	/**
	 * Build the lattice according the the provided parameters.
	 */
	public SparseLattice build() {

		// Default to computing the distance metric with equal weights.
		if (this.weights == null) {
			this.weights = new double[this.dimension];
			Arrays.fill(this.weights,1.0);
		}

		// 1) Compute the representative state vectors for each time-step of the cycle.
		List<double[][]> centroids = new ArrayList<>(this.cycleLength);
		for (int time = 0; time < this.cycleLength; ++time) {
			double[][] timeCentroids;
			if (isPeriodic) {
				double[][] windowedData = DataDrivenLattice.makeBin(this.data,
						time, this.cycleLength, this.halfWindow);
				timeCentroids = this.computeCentroids(windowedData,
						this.numNodes, this.weights, this.distance);
			} else {
				timeCentroids = this.computeCentroids(this.data,
						this.numNodes, this.weights, this.distance);
			}
			centroids.add(timeCentroids);
		}

		// 2) Compute the transition probabilities. Each stage of the tree will approach
		// a different time-step, capturing the dynamics of the process given the
		// last known data stored in history. Because of this, the first stage
		// will be dealt with separately.
		List<double[][]> transitions = new ArrayList<>(this.cycleLength);
		for (int time = 0; time < this.cycleLength; ++time) {
			List<double[][]> bins;
			if (!this.isPeriodic) {
				bins = new LinkedList<>();
				bins.add(this.data);
			}
			else {
				bins = DataDrivenLattice.makeBins(this.data,
						time, this.cycleLength, this.halfWindow);
			}

			// Specify the source and target time-steps for creating
			// the counts/weights of transitions.
			double[][] source = centroids.get(time);
			double[][] target = time < this.cycleLength-1 ?
					centroids.get(time + 1) : centroids.get(0);
			double[][] transitionMatrix = this.fuzzy ?
					this.buildTransitionWeights(
							bins, source, target, this.numNodes, this.distance, this.weights) :
						this.buildTransitionCountsTree(
								bins, source, target, this.numNodes, this.distance, this.weights);

			// Increase the transition frequency between nodes.
			if (this.transitionFrequencyFactor > 1) {
				// Replaces the transition probabilities with their integer root, so one stage of the
				// lattice covers a fraction of the observed step; with a factor of 2 two lattice
				// stages correspond to one data step.
				transitionMatrix = new Matrix(normalizeRows(transitionMatrix))
						.root(this.transitionFrequencyFactor).getData();
			}

			// Add the transition matrices.
			transitions.add(transitionMatrix);
		}

		// 3) Transform the states of the process, if necessary.
		if (this.isTransformed) {
			for (int time = 0; time < this.cycleLength; ++time) {
				this.applyTransform(centroids.get(time));
			}

			// Transform the weights of the distance metric to coincide with
			// the number of transformed variables.
			weights = new double[this.transformedNames.length];
			Arrays.fill(weights, 1.0);
		}

		// Create the sparse lattice.
		SparseLattice lattice = this.createSparseLattice();

		// Index the variable names and add the nodes.
		Map<String,Integer> indices = DataDrivenLattice.indexVariables(this.isTransformed ?
				this.transformedNames: this.variableNames);
		LatticeNode nodes[] = new LatticeNode[this.numNodes];

		// Add the initial state.
		if (this.initialState == null) {
			// Root probabilities come from the transition matrix the first stage step would use,
			// shifted by skipOffset within the cycle.
			double probabilities[] = DataDrivenLattice.steadyStateProbabilities(
					transitions.get(this.skipOffset % this.cycleLength));
			for (int node = 0; node < this.numNodes; ++node) {
				nodes[node] = lattice.addNode(0,
						centroids.get(this.skipOffset % this.cycleLength)[node].clone(), indices);
				nodes[node].setUnconditionalProbability(probabilities[node]);
			}
		} else {
			LatticeNode root = lattice.addNode(0,
					this.initialState.clone(), indices);
			root.setUnconditionalProbability(1.0);
			// Compute the partition for adding the transition probabilities.
			int initialStatePartition = DataDrivenLattice.nearestIndex(
					centroids.get(this.skipOffset % this.cycleLength), this.initialState, this.weights, this.distance);
			// Only the partition nearest to the fixed initial state gets a parent; the other slots
			// of the first row stay null and receive no transitions at stage 1.
			nodes[initialStatePartition] = root;
		}

		// Stage s uses the centroids of cycle step (s + skipOffset) mod cycleLength and the
		// transition matrix of the preceding step; with cycleLength 4, skipOffset 1 and stage 3,
		// nodes use step 0 and transitions step 3.
		for (int stage = 1; stage < this.numStages; ++stage) {
			LatticeNode[] children = new LatticeNode[this.numNodes];

			// Add the nodes for that stage.
			for (int node = 0; node < this.numNodes; ++node) {
				children[node] = lattice.addNode(stage,
						centroids.get((stage + this.skipOffset) % this.cycleLength)[node].clone(), indices);
			}

			// Add the transition probabilities.
			double[][] transitionMatrix = transitions.get(
					(stage + this.skipOffset - 1) % this.cycleLength);
			for (int node = 0; node < this.numNodes; ++node) {
				for (int child = 0; child < this.numNodes; ++child) {
					// Raw counts or kernel weights are passed unnormalized; any scaling to
					// probabilities is left to the lattice.
					if (transitionMatrix[node][child] > 0 && nodes[node] != null) {
						lattice.addTransition(nodes[node],
								children[child], transitionMatrix[node][child]);
					} else if (nodes[node] != null && this.initialState != null) {
						// With a fixed initial state, fall back to a uniform
						// transition where no transition was observed.
						lattice.addTransition(nodes[node], children[child], 1 / (double)this.numNodes);
					}
				}
			}
			// Children become the parents of the next stage, so each stage only links to the one
			// before it.
			nodes = children;
		}

		// Finalize the construction of the lattice.
		lattice.finalizeLattice();
		return lattice;

	}

	// ===========================================================
	//  Private methods
	// ===========================================================

	/**
	 * Create a new instance of the sparse lattice.
	 *
	 * @return A lattice instance.
	 */
	private SparseLattice createSparseLattice() {
		double weights[][] = new double[this.numStages][];
		for (int stage = 0; stage < this.numStages; ++stage) {
			// Every stage shares the same weights array; after a transform these are the unit
			// weights sized to the transformed variables.
			weights[stage] = this.weights;
		}
		return new SparseLattice(this.numStages, this.distance, weights, this.random);
	}

	/**
	 * Index each variable name.
	 *
	 * @param variableNames The variable names to be indexed based on their order.
	 * @return A map of variables and their indices(sorted according their ordinal order.)
	 */
	private static Map<String,Integer> indexVariables(String variableNames[]) {
		int id = 0;
		Map<String,Integer> indices = new LinkedHashMap<>();
		for (String variableName : variableNames) {
			indices.put(variableName, id++);
		}
		return indices;
	}

	/**
	 * Approximate the steady-state probabilities of the transition matrix by raising it
	 * to the 100th power and reading its diagonal.
	 */
	private static double[] steadyStateProbabilities(double[][] transitionMatrix) {
		double result[] = new double[transitionMatrix.length];
		// The diagonal of the 100th power is used as the stationary distribution; NaN in the
		// result is taken to mean the chain did not converge.
		RealMatrix matrix = new Matrix(normalizeRows(transitionMatrix)).power(100);
		for (int i = 0; i < transitionMatrix.length; ++i) {
			result[i] = matrix.getEntry(i, i);
			if (Double.isNaN(result[i])) {
				throw new IllegalStateException("The Markov chain does not "
						+ "reach a steady-state.");
			}
		}
		return result;
	}

	/** A copy of the counts or weights with each non-empty row scaled to sum to 1. */
	private static double[][] normalizeRows(double[][] counts) {
		double[][] result = new double[counts.length][];
		for (int i = 0; i < counts.length; ++i) {
			double sum = Arrays.stream(counts[i]).sum();
			result[i] = Arrays.stream(counts[i]).map(c -> sum > 0 ? c / sum : c).toArray();
		}
		return result;
	}

	/**
	 * Apply the state transform to each row vector in place.
	 *
	 * @param stateTransform The row vectors of variables to transform.
	 */
	private void applyTransform(double[][] stateTransform) {
		// Row vectors are multiplied on the left: centroids of width d times a d-by-m transform
		// give width m.
		double transformed[][] = new Matrix(stateTransform).multiply(
				new Matrix(this.stateTransform)).getData();
		for (int i = 0; i < stateTransform.length; ++i) {
			// Rows of the caller's array are replaced rather than the array itself, so the list of
			// centroids sees the transformed rows.
			stateTransform[i] = transformed[i];
		}
	}

	/**
	 * Computes the centroids of the states by competitive learning.
	 */
	private double[][] computeCentroids(double[][] states, int numClusters,
			double[] weights, DISTANCE distance) {

		// Get the number of data points for the training set.
		int numPopulation = states.length;

		// Initialize the centroids.
		Set<double[]> cumulativeCentroids = new HashSet<>();
		for (int cluster = 0; cluster < numClusters; ++cluster) {
			// Drawn rows may repeat; a repeated row is cloned so the set keeps a distinct array,
			// since HashSet on arrays compares identity.
			double[] centroid = states[this.random.nextInt(numPopulation)].clone();
			if (cumulativeCentroids.contains(centroid)) {
				cumulativeCentroids.add(centroid.clone());
			} else {
				cumulativeCentroids.add(centroid);
			}
		}
		// Centroids are copies of rows of the input data, so the learning loop below moves them
		// in place without changing the data rows.
		double[][] centroids = cumulativeCentroids.toArray(new double[][] {});

		// Competitive learning part.
		final double learningScale = 10 * numClusters;
		double learningCoeff1;
		double learningRate;
		// A shallow copy: shuffling reorders the copy without reordering the caller's rows, though
		// the row arrays themselves are shared.
		double[][] copy = states.clone();
		for (int sweep = 0; sweep < this.numSweeps; ++sweep) {
			this.shuffleRows(copy);
			for (int rotation = 0; rotation < numPopulation; ++rotation) {

				// Adjust the learning coefficient.
				learningRate = learningScale / (learningScale + rotation);

				// Get the data point for this single iteration.
				double[] x = copy[rotation % numPopulation];

				// Find the nearest centroid.
				double[] winner = centroids[DataDrivenLattice.nearestIndex(centroids, x,
						weights, distance)];

				// Move the winning centroid towards the data point.
				for (int component = 0; component < winner.length; ++component) {
					learningCoeff1 = (x[component] - winner[component]);
					winner[component] = winner[component]
							+ learningRate * learningCoeff1;
				}
			}
		}
		return centroids;
	}

	/**
	 * Perform a Fisher-Yates shuffle in-place.
	 */
	private void shuffleRows(double[][] matrix) {
		int index;
		double[] temp;
		for (int i = matrix.length - 1; i > 0; --i) {
			index = this.random.nextInt(i + 1);
			temp = matrix[index];
			matrix[index] = matrix[i];
			matrix[i] = temp;
		}
	}

	/**
	 * Identify which partition the variable vector belongs to.
	 */
	private static int nearestIndex(double[][] centroids, double[] x,
			double[] weights, DISTANCE distance) {
		int nearestIndex = 0;
		double currentDistance, nearestDistance = Double.POSITIVE_INFINITY;
		for (int centroid=0; centroid < centroids.length; ++centroid) {
			currentDistance = distance.getWeightedDistance(centroids[centroid], x, weights);
			// Strict comparison keeps the first of equally distant centroids; an empty centroid
			// array yields index 0.
			if (currentDistance < nearestDistance) {
				nearestIndex = centroid;
				nearestDistance = currentDistance;
			}
		}
		return nearestIndex;
	}

	/**
	 * Create the transition matrix by computing the number of
	 * transitions between nodes based on their nearest neighbor.
	 */
	private double[][] buildTransitionCountsTree(List<double[][]> bins,
			double[][] source, double[][] target, int numNodes, DISTANCE distance, double[] weights) {
		double[][] transitionMatrix = new double[numNodes][numNodes];
		int pathCounter, nextPathCounter;

		// Create the trees to perform the nearest-neighbor look-ups.
		MetricTree<Integer> sourceTree = new MetricTree<>(weights, distance);
		MetricTree<Integer> targetTree = new MetricTree<>(weights, distance);

		// Create the source tree.
		pathCounter = 0;
		for (double[] point : source) {
			sourceTree.add(point, pathCounter++);
		}

		// Create the target tree.
		pathCounter = 0;
		for (double[] point : target) {
			targetTree.add(point, pathCounter++);
		}

		// Add the transitions.
		for (double[][] bin : bins) {
			// Each bin is an ordered sequence; the first point is mapped to the source step and
			// every later point to the target step, counting consecutive pairs.
			pathCounter = sourceTree.getNearest(bin[0]);
			for (int point = 1; point < bin.length; ++point) {

				// get the next point in the sequence.
				nextPathCounter = targetTree.getNearest(bin[point]);

				// Update the transition matrix.
				transitionMatrix[pathCounter][nextPathCounter] += 1.0;
				// The target index is then used as a row index, which relies on source and target
				// both having numNodes entries.
				pathCounter = nextPathCounter;
			}
		}

		return transitionMatrix;
	}

	/**
	 * Computes kernel weights for each of the transitions between interpolated
	 * points across the source and the target partitions.
	 */
	private double[][] buildTransitionWeights(List<double[][]> bins,
			double[][] source, double[][] target,
			int numNodes, DISTANCE distance,
			double[] weights) {
		double[][] transitionMatrix = new double[numNodes][numNodes];
		double[] current, next;
		for (double[][] path : bins) {
			current = new double[numNodes];
			DataDrivenLattice.computeKernelWeights(source, path[0], current,
					distance, weights);
			for (int point = 1; point < path.length; ++point) {
				next = new double[numNodes];
				DataDrivenLattice.computeKernelWeights(target, path[point], next,
						distance, weights);
				for (int source1 = 0; source1 < numNodes; ++source1) {
					for (int target1 = 0; target1 < numNodes; ++target1) {
						transitionMatrix[source1][target1] += current[source1] * next[target1];
					}
				}
				// Make the target partition the next one to be considered in the series.
				current = next;
			}
		}
		return transitionMatrix;
	}

	/**
	 * Construct a kernel to accommodate the weighting scheme for the nearest neighbor,
	 * such that the closest clusters get more weight than the others. This is a
	 * generalization of the nearest neighbor transitions technique.
	 */
	private static void computeKernelWeights(double[][] clusters, double[] vector,
			double[] weights, DISTANCE distance, double[] metricWeights) {
		int k = clusters.length;
		double[] kernel = new double[k];
		for (int cluster = 0; cluster < k; ++cluster) {
			kernel[cluster] = distance.getWeightedDistance(clusters[cluster],
					vector, metricWeights);
			// An exact match puts full weight on that cluster and returns early, which avoids
			// division by zero below; weights of other clusters stay at their initial zero.
			if (kernel[cluster] == 0) {
				weights[cluster] = 1.0;
				return;
			}
		}
		double sum;
		for (int i = 0; i < k; ++i) {
			sum = 0;
			for (int j = 0; j < k; ++j) {
				// Each weight is 1/(sum_j d_i/d_j)^2; with distances 1 and 3 the sums are 4/3 and
				// 4, giving weights 0.5625 and 0.0625.
				sum += kernel[i] / kernel[j];
			}
			weights[i] = 1.0 / (sum * sum);
		}
	}

	/**
	 * Identify all the observations for a given window-frame
	 * of size equal to the periode.
	 */
	public static List<double[][]> makeBins(double[][] data,
			int shift, int period, int halfWindow) {
		// Identify the pattern.
		int i, cycle, window, start, end;
		List<double[][]> bins = new ArrayList<>();
		for (i = 0; i < data.length; ++i) {
			cycle = i % period; // The remainder identifies the periode.
			if (cycle == shift) {
				// We have found an interval.
				start = -halfWindow;
				// A zero half-window still yields the step i to i+1, so each bin covers at least
				// two rows when they exist.
				end = Math.max(halfWindow, start + 1);
				// we know that the interval we select is
				// of length 2 * window +1
				List<double[]> slice = new ArrayList<>(end - start + 1);
				for (int j = start; j <= end; ++j) {
					window = i + j;
					if (window >= 0 && window < data.length) {
						slice.add(data[window]);
					}
				}
				// A single-row slice, found at the ends of the data, has no transition and is
				// dropped.
				if (slice.size() > 1) {
					// add only series that have at least two data points.
					bins.add(slice.toArray(new double[][] {}));
				}
			}
		}
		return bins;
	}

	/**
	 * Create a window around the periodicity of a data set.
	 *
	 * @param data The data to bin up according to a shift and hald-window.
	 * @param shift The offset by which to compute the widow.
	 * @param period The cycle length.
	 * @param halfWindow The half-width of the window.
	 * @return A window around states that share the same periodicity.
	 */
	public static double[][] makeBin(double[][] data,
			int shift, int period, int halfWindow) {
		// Identify the pattern.
		int i, cycle, window;
		List<double[]> slice = new LinkedList<>();
		for (i = 0; i < data.length; ++i) {
			cycle = i % period; // The remainder identifies the period.
			if (cycle == shift) {
				// We have found an interval.
				for (int j = -halfWindow; j <= halfWindow; ++j) {
					window = i + j;
					if (window >= 0 && window < data.length) {
						slice.add(data[window]);
					}
				}
			}
		}
		return slice.toArray(new double[][] {});
	}
}
