package com.lanvorio.quasar.stochastic.lattice;

import com.lanvorio.quasar.stochastic.process.MarkovProcess;
import com.lanvorio.quasar.stochastic.process.State;
import com.lanvorio.quasar.tools.collections.MetricTree;
import com.lanvorio.quasar.tools.io.Log;
import com.lanvorio.quasar.tools.math.DISTANCE;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Logger;

import org.apache.commons.lang3.ArrayUtils;

/**
 * A sparse lattice whose nodes are stored per stage in metric trees. It is either built by sampling
 * a Markov process or loaded from CSV files.
 */
public class SparseLattice implements Lattice, MarkovProcess {
	static final Logger logger = Logger.getLogger(SparseLattice.class.getName());

	List<MetricTree<LatticeNode>> stageTrees;

	private Collection<LatticeNode> rootNodes;

	private Collection<LatticeNode> leafNodes;
	
	double[][] weights;
	
    List<Map<String, Integer>> stageKeys;
	
	int numStages; // number of time steps in lattice
	private int nodeCount; // number of nodes in lattice
	private int removedCount; // nodes removed during pre-processing
	private long arcCount; // number of arcs in the lattice

	private boolean forecastsComputed;
	

	DISTANCE distance;
	Random generator;
	boolean useExpectation;

	/**
	 * Loads a lattice from the CSV files starting with the given prefix.
	 * @param prefix
	 * @param dist
	 * @param generator
	 */
	SparseLattice(String prefix, DISTANCE dist, Random generator) {
		logger.info("Lattice: Reading lattice from CSV...");
		stageKeys = new ArrayList<>();
		distance = dist;

		
		// Load stages
		List<double[]> weights = new ArrayList<>();
		loadStages(prefix+ "_stages.csv", stageKeys, weights);
		this.weights = weights.toArray(new double[0][]);
		numStages = stageKeys.size();
		stageTrees = new ArrayList<>();
		for(int i=0; i< numStages; i++) {
			// The loading constructor always uses the squared distance for its trees, whatever
			// distance was passed in.
			stageTrees.add(MetricTree.createWeightedMetricTree(DISTANCE.SQUARED, this.weights[i], new LatticeNode[0]));
		}
		
		
		// Load nodes
		Map<Integer, LatticeNode> latticeTable = new HashMap<>(); // used to resolve transitions
		loadNodes(prefix + "_nodes.csv", latticeTable, stageTrees, stageKeys, generator);

		// Load transitions
		loadTransitions(prefix + "_transitions.csv", latticeTable);
		// Load in an existing lattice from file structure
		this.rootNodes = new HashSet<LatticeNode>(stageTrees.get(0).size());
		this.leafNodes = new HashSet<LatticeNode>(stageTrees.get(numStages-1).size());
		// Add the nodes into lookup structure
		for(int t=0; t< stageTrees.size(); t++) {
			for(LatticeNode node : stageTrees.get(t).getValues()) {
				if(t==0) {
					node.makeRoot();
					if(node.getUnconditionalProbability()==0)
						node.setUnconditionalProbability(1./stageTrees.get(0).size());
					rootNodes.add(node);
				}
				if(t==numStages-1) {
					node.makeLeaf();
					leafNodes.add(node);
				}
				node.prepare();
			}
		}
		this.generator = generator;
		finalizeLattice();
	}

	/**
	 * Combines two lattices into one whose nodes are all pairs of nodes of both lattices at each stage.
	 *
	 * @param nodeLattice1 the first lattice
	 * @param nodeLattice2 the second lattice
	 * @return the combined lattice
	 */
	public static SparseLattice combine(SparseLattice nodeLattice1, SparseLattice nodeLattice2) {
		if(nodeLattice1.getNumStages() != nodeLattice2.getNumStages())
			throw new IllegalArgumentException("Both lattices must have the same number of stages.");
		
		if(nodeLattice1.distance != nodeLattice2.distance)
			throw new IllegalArgumentException(String.format("Both lattices have different distance measures: %s, %s", nodeLattice1.distance.toString(), nodeLattice2.distance.toString()));
		
		
		final int numStages = nodeLattice1.getNumStages();
		double[][] weights = new double[numStages][];
		// Each stage's weight vector is the first lattice's weights followed by the second's,
		// matching the concatenated state vectors built below.
		for(int t=0; t< numStages; t++)
			weights[t] = ArrayUtils.addAll(nodeLattice1.weights[t], nodeLattice2.weights[t]);
		
		
		SparseLattice tree = new SparseLattice(numStages, nodeLattice1.distance, weights, nodeLattice1.getGenerator());
		
		// Holds the previous stage's pairs, mapping (node of lattice one, node of lattice two) to
		// the combined node; null until stage 0 has been processed.
		Map<Node, Map<Node, LatticeNode>> previousPairs = null;
		
		for(int t=0; t< numStages; t++) {
			
			Map<String, Integer> keys = new LinkedHashMap<>();
			// Keys of the second lattice are shifted by the first lattice's variable count, so a
			// variable at index 0 of lattice two lands at index offset. Example: 3 variables in
			// lattice one put lattice two's index 1 at 4.
			int offset = nodeLattice1.getKeys().get(t).size();
			keys.putAll(nodeLattice1.getKeys().get(t));
			for(String key : nodeLattice2.getKeys().get(t).keySet())
				keys.put(key, nodeLattice2.getKeys().get(t).get(key)+offset);
			
			// Every pair of stage-t nodes becomes one combined node, so a stage with 4 and 5 nodes
			// yields 20 combined nodes.
			Map<Node, Map<Node, LatticeNode>> currentPairs = new HashMap<>();
			
			for(Node node1 : nodeLattice1.getNodes(t)){
				Map<Node, LatticeNode> tmpMap = new HashMap<>();
				currentPairs.put(node1, tmpMap);
				for(Node node2 : nodeLattice2.getNodes(t)){
					
					LatticeNode node = tree.addNode(t, ArrayUtils.addAll(node1.getValues(), node2.getValues()), keys);
					tmpMap.put(node2, node);
					// Root probabilities multiply as if the two lattices were independent, e.g.
					// 0.5 and 0.2 give 0.1.
					if(t==0) node.setUnconditionalProbability(node1.getUnconditionalProbability() * node2.getUnconditionalProbability());
				}
			}
			
			// Transitions exist only between consecutive stages, so stage 0 has none to add;
			// previousPairs is non-null from here on.
			if(t>0) {
				for(Node fromNode1 : previousPairs.keySet()){
					
					for(Node fromNode2 : previousPairs.get(fromNode1).keySet()) {
						LatticeNode fromNode = previousPairs.get(fromNode1).get(fromNode2);
						
						for(Node toNode1 : fromNode1.getSuccessors()) {
							for(Node toNode2 : fromNode2.getSuccessors()) {
								
								// The joint transition probability is the product of both marginal
								// ones, e.g. 0.3 times 0.5 gives 0.15 for the combined arc.
								final double prob = fromNode1.getTransitionProbability(toNode1)*fromNode2.getTransitionProbability(toNode2);
								
								tree.addTransition(fromNode, currentPairs.get(toNode1).get(toNode2), prob);
								
							}
						}
					}
				}
			}
			
			// The current stage's pairs become the source side for the next stage's transitions.
			previousPairs = currentPairs;
		}
		
		tree.finalizeLattice();
		
		return tree;
	}

	/**
	 * Instantiates a new lattice. Used for creating empty lattice structures of given size.
	 *
	 * @param numStages
	 *            the num stages
	 * @param distance
	 *            the distance measure
	 * @param weights
	 *            the weights of the state variables per stage
	 * @param generator
	 *            the random generator
	 */
	public SparseLattice(int numStages, DISTANCE distance, double[][] weights, Random generator) {
		logger.setParent(Log.getLogger());
		this.numStages = numStages;
		this.distance = distance;
		this.weights = weights;
		this.stageTrees = new ArrayList<MetricTree<LatticeNode>>(this.numStages);
		this.rootNodes = new HashSet<>();
		this.leafNodes = new HashSet<>();
		this.generator = generator;
		this.stageKeys = new ArrayList<>(this.numStages);
		
		for(int t=0; t< this.numStages; t++) {
			stageTrees.add(MetricTree.createWeightedMetricTree(this.distance, this.weights[t], new LatticeNode[0]));
		}
	}

	/**
	 * Builds the lattice from a given Markov process.
	 *
	 * @param process
	 *            the process to sample from
	 * @param nodesPerStage
	 *            the number of nodes per stage
	 * @param sampleSize
	 *            the number of sampled trajectories
	 * @param numThreads
	 *            the number of threads used for sampling
	 */
	public SparseLattice build(MarkovProcess process, int[] nodesPerStage, int sampleSize, int numThreads) {
		stageKeys = collectStateVariables(process, numStages);
		// nodes are sampled from the process
		sampleNodes(process, nodesPerStage);
		sampleInParallel(process, sampleSize, numThreads);
		finalizeLattice();
		
		return this;
	}

	/**
	 * Samples the nodes of the lattice from a Markov process.
	 *
	 * @param process
	 *            the process to sample from
	 * @param distributionNodesPerStage
	 *            the number of nodes per stage
	 */
	void sampleNodes(MarkovProcess process, int[] distributionNodesPerStage) {
		// Trajectories are drawn as often as the largest stage needs; stages wanting fewer nodes
		// take only the first ones.
		int maxSamples = 0;
		
		for (int t = 0; t < distributionNodesPerStage.length; t++)
			if (distributionNodesPerStage[t] > maxSamples)
				maxSamples = distributionNodesPerStage[t];
		
		for(int i = 0; i < maxSamples; i++) {
			State currentState = null;
			
			for (int t = 0; t < numStages; t++) {
				// Each sample walks a full trajectory from the initial state, so later stages are
				// sampled conditionally on earlier ones even when the early stage already has
				// enough nodes.
				currentState = t>0 ? currentState.nextState() : process.getInitialState();
				if (i < distributionNodesPerStage[t])
					addNode(t, currentState);
			}
		}
	}

	final void sampleInParallel(MarkovProcess process, int numberTrajectories, int numThreads) {
		ExecutorService executor = Executors.newFixedThreadPool(numThreads);
		Collection<Callable<Object>> tasks = new ArrayList<>();
		
		// Trajectories are split into equal blocks rounded up, e.g. 10 trajectories on 3 threads
		// give blocks of 4, 4 and 2; the last end is clamped to the total.
		int trajectoriesPerThread = (int) Math.ceil(1.0 * numberTrajectories / numThreads);
		AtomicLong counter = new AtomicLong();
		
		for (int i = 0; i < numThreads; i++) {
			int start = i*trajectoriesPerThread;
            final int end = Math.min((i+1)*trajectoriesPerThread, numberTrajectories);

            // Failures inside a task are only printed, so a failing thread leaves its trajectories
            // unsampled without stopping the build.
            tasks.add(Executors.callable(new Runnable() {
                @Override
                public final void run() {
                    try {
                        for (int j = start; j < end; j++) {
                            sampleTrajectory(process, counter);
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }));
		}

		try {
			executor.invokeAll(tasks);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		executor.shutdown();
	}

	/**
	 * Each state of a sampled trajectory is snapped to its nearest stage node; arcs count how
	 * often that node pair is visited, and root nodes count their visits.
	 */
	void sampleTrajectory(MarkovProcess process, AtomicLong counter) {
		State currentState = null;
		LatticeNode prevNode = null;
		for (int t = 0; t < numStages; t++) {
			currentState = t > 0 ? currentState.nextState() : process.getInitialState();

			LatticeNode currNode = stageTrees.get(t).getNearest(currentState.getValues());

			if (t > 0) {
				// Add transition from previous state to this state.
				Arc arc = prevNode.successorArcs.get(currNode);
				// Repeated transitions raise the arc's count instead of adding a second arc;
				// finalizeLattice later turns these counts into probabilities.
				if (arc != null)
					arc.increment();
				else
					addTransition(prevNode, currNode, 1);
			} else {
				synchronized (currNode) {
					currNode.visits += 1;
				}
			}
			prevNode = currNode;
		}
	}
	

	/**
	 * Adds a node to latticeTable.
	 *
	 * @param t
	 *            the stage (0-based)
	 * @param n
	 *            the state
	 * @return the created lattice node
	 */
	public Node addNode(int t, State n) {
		double[] stateValues = n.getValues();
	    // The index is taken from nodeCount and then incremented, so node indices are assigned in
	    // order of creation.
	    LatticeNode inode = new LatticeNode(this, nodeCount++, t, n, generator); // Perhaps this should not happen here, but it assigns node indices
	    stageTrees.get(t).add(stateValues, inode);
	    
	    if(t == 0) {
	    	// This node is root node
	    	inode.makeRoot();
	    	rootNodes.add(inode);
	    }
	    if(t == numStages -1) {
	    	// This node is a leaf node
	    	inode.makeLeaf();
	    	leafNodes.add(inode);
	    }
	    return inode;
	}
	
	/**
	 * Adds a node to latticeTable.
	 *
	 * @param t
	 *            the stage (0-based)
	 * @param stateValues
	 *            the state vector
	 * @param keys
	 *            the state variable keys of the stage
	 * @return the created lattice node
	 */
	public LatticeNode addNode(int t, double[] stateValues, Map<String, Integer> keys) {
		// Keys are recorded only the first time a stage is seen, so stages must be added in
		// increasing order starting from 0.
		if(stageKeys.size() <= t)
			stageKeys.add(t, keys);
	    // Unlike the other addNode, the counter is increased only after the node is built, which
	    // gives the same index sequence.
	    LatticeNode inode = new LatticeNode(this, nodeCount, t, stateValues, keys, generator); // Perhaps this should not happen here, but it assigns node indices
	    // In case of combined lattice, we can assume nodes are unique
	    stageTrees.get(t).add(stateValues, inode);
	    
	    if(t == 0) {
	    	// This node is root node
	    	inode.makeRoot();
	    	rootNodes.add(inode);
	    }
	    if(t == numStages -1) {
	    	// This node is a leaf node
	    	inode.makeLeaf();
	    	leafNodes.add(inode);
	    }
	    nodeCount++;
	    return inode;
	}

	/**
	 * Adds the a transition to latticeTable. Both nodes must have been registered previously via addNode.
	 *
	 * @param n1
	 *            the node at t
	 * @param n2
	 *            the node at t+1
	 * @param p
	 *            transition probability
	 */
	public void addTransition(LatticeNode n1, LatticeNode n2, double p) {
		n1.addSuccessor(n2, p);
		// The predecessor weight is 0 here; finalizeLattice normalizes predecessors afterwards.
		n2.addPredecessor(n1, 0);
	}

	/**
	 * Removes empty and hanging nodes and prepares the remaining nodes. Must be called after all the nodes and transitions have been added!
	 */
	public void finalizeLattice() {
		// Dead ends must be pruned before hanging nodes: pruneHangingNodes starts from the leaf
		// nodes, which pruneDeadEnds has already rebuilt into goodNodes.
		logger.info("Lattice: Removing empty and hanging nodes...");
		// First thing to do is removing empty nodes and dangling edges
		Set<LatticeNode> goodNodes = new HashSet<LatticeNode>();
		pruneDeadEnds(goodNodes);
		pruneHangingNodes(goodNodes);
		
		// Clear out nodes
		for (int t = 0; t < numStages; t++)
			stageTrees.get(t).clear();
		// The trees, root and leaf sets are rebuilt from goodNodes alone, so any node not reached
		// by both prunings is dropped.
		leafNodes.clear();
		rootNodes.clear();
		
		// Add remaining nodes
		int validNodes = 0;
		for(LatticeNode node : goodNodes) {
			validNodes++;
			stageTrees.get(node.getStage()).add(node.getCenter(), node);
			if(node.isLeafNode())
				leafNodes.add(node);
			if(node.isRootNode())
				rootNodes.add(node);
		}
		// removedCount counts dropped nodes, e.g. 120 nodes with 110 kept give 10 removed.
		removedCount = nodeCount - validNodes;
		nodeCount = validNodes;

		logger.info("Lattice: Finalizing lattice...");
		// Root probabilities must sum to 1 before successors are normalized; this throws if no
		// root has positive weight.
		normalizeRootProbabilities(rootNodes);
		for(int t = 0; t< numStages; t++) {
			for(LatticeNode node : stageTrees.get(t).getValues()) {
				node.prepare();
				
				if (!node.isLeafNode())
					node.normalizeSuccessors();
				
				if (!node.isRootNode())
					node.normalizePredecessors();

				// arcCount is only ever added to, so finalizing twice counts the arcs twice.
				arcCount += node.successorArcs.size();
			}
		}
		
		if(removedCount > 0)
			logger.info(String.format("Lattice: %d nodes have been removed from the lattice.", removedCount));
		logger.info(String.format("Lattice: The final lattice has %d stages, %d nodes with %d root node(s) and %d leaf nodes, and %d arcs.", numStages, nodeCount, rootNodes.size(),
				leafNodes.size(), arcCount));
	}

	/**
	 * Prunes nodes that are not root nodes and have no predecessors, walking back from the leaf nodes.
	 *
	 * @param goodNodes
	 *            the set of nodes which do not need to be pruned.
	 */
	private void pruneHangingNodes(Set<LatticeNode> goodNodes) {
		Set<LatticeNode> newGoodNodes = new HashSet<LatticeNode>();
		Set<LatticeNode> matchNodes = new HashSet<LatticeNode>();
		for(LatticeNode node : leafNodes) {
			if(node.hasPredecessors()) {
				newGoodNodes.add(node);
				goodNodes.add(node);
			}
		}
		while (!newGoodNodes.isEmpty()) {
			matchNodes = newGoodNodes;
			newGoodNodes = new HashSet<LatticeNode>();

			for (LatticeNode node : matchNodes) {
				if (node.isRootNode() || node.hasPredecessors()) {
					for (LatticeNode succ : node.predecessorArcs.keySet()) {
						newGoodNodes.add(succ);
						goodNodes.add(node);
					}
				} else { // No predecessors and not a root node => prune
					goodNodes.remove(node);
					for (LatticeNode succ : node.successorArcs.keySet()) {
						newGoodNodes.add(succ);
						succ.predecessorArcs.remove(node);
					}
				}
			}
		}
	}

	/**
	 * When in the data, for some stages there are no observations that make the transition to a future stage. Such nodes must be pruned. Only nodes from the set provided in goodNodes will be valid.
	 *
	 * @param goodNodes
	 *            the set of nodes which have been determined to be valid.
	 * @return the set of valid nodes
	 */
	private Set<LatticeNode> pruneDeadEnds(Set<LatticeNode> goodNodes) {
		Set<LatticeNode> newGoodNodes = new HashSet<LatticeNode>();
		Set<LatticeNode> matchNodes = new HashSet<LatticeNode>();
		for(LatticeNode node : rootNodes) {
			if(node.hasSuccessors() && node.getUnconditionalProbability() >= 0) {
				newGoodNodes.add(node);
				goodNodes.add(node);
			}
		}
		while (!newGoodNodes.isEmpty()) {
			matchNodes = newGoodNodes;
			newGoodNodes =  new HashSet<LatticeNode>();

			for (LatticeNode node : matchNodes) {
				if (node.isLeafNode() || node.hasSuccessors()) {
					for (LatticeNode pred : node.successorArcs.keySet()) {
						newGoodNodes.add(pred);
						goodNodes.add(node);
					}
				} else { // No successors and not a leaf node => prune
					goodNodes.remove(node);
					for (LatticeNode pred : node.predecessorArcs.keySet()) {
						newGoodNodes.add(pred);
						pred.successorArcs.remove(node);
					}
				}
			}
		}

		return goodNodes;
	}

	/**
	 * Normalize root node probabilities.
	 *
	 * @param rootNodes
	 *            set of root nodes.
	 */
	private static void normalizeRootProbabilities(Collection<LatticeNode> rootNodes) {
		// Each root is divided by the sum, e.g. visit counts 3 and 1 become 0.75 and 0.25.
		final double totalWeight = getTotalWeightOfRoots(rootNodes);

		if (totalWeight <= 0)
			throw new IllegalStateException("Cannot build a lattice because there are no root nodes with probability greater zero.");

		for (LatticeNode node : rootNodes) {
			node.setUnconditionalProbability(node.getUnconditionalProbability() / totalWeight);
		}
	}

	/**
	 * Gets the total weight of roots.
	 *
	 * @param rootNodes
	 *            set of root nodes.
	 * @return the total weight
	 */
	private static double getTotalWeightOfRoots(Collection<LatticeNode> rootNodes) {
		double totalWeight = 0;
		for (LatticeNode node : rootNodes) {
			double uncProb = node.getUnconditionalProbability();
			// NaN or negative probabilities throw instead of being summed, since they would
			// corrupt the normalized distribution.
			if (Double.isNaN(uncProb) || uncProb < 0)
				throw new IllegalStateException("Cannot build a lattice because there are root nodes with negative probability.");

			totalWeight += uncProb;
		}
		return totalWeight;
	}

	
    @Override
	public State getInitialState() {
        return getRootNode();
    }


	public boolean hasForecasts() {
		return forecastsComputed;
	}

	public synchronized SparseLattice computeForecasts() {
		double startTime = System.nanoTime();

		// Stages are processed from the second-to-last one back to the first, because a node's
		// forecasts reuse its successors' forecasts, which must already exist.
		for (int t = numStages - 2; t >= 0; t--) {
			// A node at stage t forecasts every later stage, e.g. with 5 stages a stage-1 node has
			// 3 forecasts.
			int lookAheadDepth = numStages-t-1;
			
			ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime()
				    .availableProcessors());
			
			Collection<Callable<Boolean>> tasks = new ArrayList<>();
			for (LatticeNode node : stageTrees.get(t).getValues()) {
				final LatticeNode current = node;
				final int count = lookAheadDepth;
				
				tasks.add(
						new Callable<Boolean>() {
				            public final Boolean call() throws Exception {
				            	
				            	LatticeNode node = current;
				            	int lookAhead = count;
								
								// sum[i] holds the expected state i+1 stages ahead, built as the
								// transition-weighted mix of the successors' values and of their
								// own forecasts one step shorter.
								double[][] sum = new double[lookAhead][];
								
								for( Node suc : node.getSuccessors()) {
									LatticeNode succ = (LatticeNode)suc;
									// For each transition
									double transProb = node.getTransitionProbability(succ);
									
									double[] succValues = succ.getValues();
									
									// For one step ahead 
									if(sum[0] == null)
										sum[0] = new double[succValues.length];
									for(int i=0; i< succValues.length; i++) {
										sum[0][i] += succValues[i] * transProb;
									}
									
									if(lookAhead>1) {
										State[] expectation = succ.forecasts;
										
										for(int i=1; i< lookAhead; i++) {
											double[] succCenter = expectation[i-1].getValues();
											
											if(sum[i] == null)
												sum[i] = new double[succCenter.length];
											for(int j=0; j< succCenter.length; j++)
												sum[i][j] += succCenter[j] * transProb;
												
										}
									}
									
								}
								
								// The keys of the forecast stages run from stage+1 up to the last
								// stage, so the sublist's end is exclusive.
								List<Map<String, Integer>> keys = SparseLattice.this.getKeys().subList(node.getStage()+1, node.getStage()+lookAhead+1);
								node.forecasts = new State[lookAhead];
								for(int i = 0; i< lookAhead; i++) {
									node.forecasts[i] = node.new ForecastState(i+1, sum[i], keys.get(i));
								}
				                return Boolean.TRUE;
				            }
				        });
			}
			
	        try {
				List<Future<Boolean>> futures = executor.invokeAll(tasks);
				for(Future<Boolean> future:futures){
					future.get();
				}
			} catch (InterruptedException | ExecutionException e) {
				e.printStackTrace();
			}
	        // A new pool is created and closed for each stage so that one stage finishes before
	        // the next earlier stage reads its forecasts.
	        executor.shutdownNow();
		}

		double elapsedTime = System.nanoTime() - startTime;
		logger.info(String.format("Lattice: Computed expected future states for all nodes... (%.3f seconds)", elapsedTime / 1e9));

		forecastsComputed = true;
		return this;
	}

    public SparseLattice setGenerator(Random generator) {
    	this.generator = generator;
    	return this;
    }

    public SparseLattice setWeights(double[][] weights) {
    	for (int i=0; i < numStages; i++) {
    		// Values are copied into the existing arrays, so the weighted metric trees, which were
    		// given these arrays, see the new weights. The passed array must be at least as large
    		// per stage.
    		for (int j = 0; j < this.weights[i].length; j++) {
    			this.weights[i][j] = weights[i][j];
    		}
    	}
    	return this;
    }
    
	@Override
	public Random getGenerator() {
		return generator;
	}

	/**
	 * Gets the start nodes.
	 *
	 * @return the start nodes
	 */
	@Override
	public Collection<Node> getRootNodes() {
		return (Collection)rootNodes;
	}
	

	@Override
	public Node getRootNode() {
		// A single root is returned directly; otherwise a root is drawn by its cumulative
		// unconditional probability.
		List<LatticeNode> rootNodes = stageTrees.get(0).getValues();
		if(rootNodes.size() == 1)
			return rootNodes.get(0);
		
		double r = generator.nextDouble();
		double cumSum = 0;
		for(LatticeNode node : rootNodes) {
			cumSum += node.getUnconditionalProbability();
			if(cumSum >= r)
				return node;
		}
		// Reached only if the probabilities sum to less than the random draw, for instance when
		// they are not normalized.
		throw new NoSuchElementException();
	}

	@Override
	public int getNumRootNodes() {
		return rootNodes.size();
	}
	
	/**
	 * Gets the end nodes.
	 *
	 * @return the end nodes
	 */
	@Override
	public Collection<Node> getLeafNodes() {
		return (Collection)leafNodes;
	}

	@Override
	public List<Node> getNodes(int stage) {
		return (List)stageTrees.get(stage).getValues();
	}

	@Override
	public List<List<Node>> getAllNodes() {
		List<List<Node>>nodes = new ArrayList<>(numStages);
		for(int i=0; i< numStages; i++)
			nodes.add((List)stageTrees.get(i).getValues());
		return nodes;
	}

	/**
	 * The number of stages in this lattice.
	 * 
	 * @return number of stages
	 */
	@Override
	public int getNumStages() {
		return numStages;
	}

	/**
	 * The number of nodes in this lattice.
	 * 
	 * @return number of nodes
	 */
	@Override
	public int getNumNodes() {
		return nodeCount;
	}

	@Override
	public Node getNode(int t, State node) {
    	// An exact match in the stage's tree is tried first; otherwise the nearest node under the
    	// lattice's distance is returned.
    	Node n = (Node)stageTrees.get(t).get(node.getValues());
		if(n == null) {
			// State not an actual node, therefore need to query node
			n = stageTrees.get(t).getNearest(node.getValues());
		}
		return n;
	}

	@Override
	public Node getNode(Node from, State node) {
		// A null origin means stage 0, so the initial state is resolved among the roots.
		int stage = from != null ? from.getStage()+1 : 0;
		return getNode(stage, node);
	}

	public SparseLattice storeCSV(String prefix) {
		writeStages(prefix+ "_stages.csv");
		writeNodes(prefix + "_nodes.csv");
		writeTransitions(prefix + "_transitions.csv");
		return this;
	}

	private void writeStages(String prefix) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(prefix);
		} catch (FileNotFoundException e) {
			throw new UncheckedIOException(e);
		}
		BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));
		
		try {
			// First write header
			bw.write("Stage,StateVarName,Weight");
			bw.newLine();
			
			// Then go through all stages and write their weights out
			for (int t = 0; t < numStages; t++) {
				for(String key : getKeys().get(t).keySet())
					bw.write(t + "," + key+","+weights[t][getKeys().get(t).get(key)] + "\n");
			}
			bw.close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	private void writeNodes(String prefix) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(prefix);
		} catch (FileNotFoundException e) {
			throw new UncheckedIOException(e);
		}
		BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));

		try {
			// First write header
			bw.write("Stage,NodeId,UnconProb,CenterCoord...");
			bw.newLine();
			// Then go through all nodes and write them out
			for (int t = 0; t < numStages; t++) {
				for (Node node : stageTrees.get(t).getValues()) {
					StringBuilder sb = new StringBuilder();
					sb.append(t + "," + node.getIndex() + "," + node.getUnconditionalProbability());
					for (double center : ((LatticeNode) node).getCenter()) {
						sb.append("," + center);
					}
					bw.write(sb.toString());
					bw.newLine();
				}
			}

			bw.close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	private void writeTransitions(String prefix) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(prefix);
		} catch (FileNotFoundException e) {
			throw new UncheckedIOException(e);
		}
		BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));
		
		try {
			
			// First write header
			bw.write("NodeId,NodeId,TransProb,PostProb");
			bw.newLine();
			for(int t = 0; t < numStages-1; t++) {
				for(Node node : stageTrees.get(t).getValues()) {
					for(Node next : node.getSuccessors()) {
						// Each row holds the forward transition probability and the posterior
						// probability of the reverse arc, which loadTransitions reads back as the
						// predecessor weight.
						bw.write(node.getIndex() + "," + next.getIndex() + "," + node.getTransitionProbability(next) + "," + next.getPosteriorProbability(node) + "\n");
					}
				}
			}
			
			bw.close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	private void loadNodes(String prefix, Map<Integer, LatticeNode> latticeTable, List<MetricTree<LatticeNode>> latticeStages, List<Map<String, Integer>> stageKeys, Random generator) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(prefix);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		BufferedReader br = new BufferedReader(new InputStreamReader(fis));
		String line;
		
		try {
			br.readLine(); // ignore descriptive line
			while ((line = br.readLine()) != null) {
				String[] values = line.split(",");
				int stage = Integer.parseInt(values[0]);
				int index = Integer.parseInt(values[1]);
				
				// The number of coordinates comes from the stage's weight count, so the stage file
				// must be loaded first; coordinates begin in the fourth column.
				double[] center = new double[this.weights[stage].length];
				for(int i=0; i< center.length; i++) {
					center[i] = Double.parseDouble(values[i+3]);
				}
				LatticeNode inode = new LatticeNode(this, index, stage, center, stageKeys.get(stage), generator);
				// An empty probability column leaves the node's default; the loading constructor
				// then gives roots a uniform share if it is zero.
				if(!(values[2].isEmpty()))
					inode.setUnconditionalProbability(Double.parseDouble(values[2]));
				latticeTable.put(index, inode);
				latticeStages.get(stage).add(center, inode);
				nodeCount++;
			}
			br.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
    }

	private static void loadStages(String prefix, List<Map<String, Integer>> stageKeys, List<double[]> weights) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(prefix);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		BufferedReader br = new BufferedReader(new InputStreamReader(fis));
		String line;

		try {
			br.readLine(); // ignore descriptive line
			
			int prevStage = 0;
			int currStage;
			int idx = 0;
			
			Map<String, Integer> keys = new LinkedHashMap<>();
			List<Double> stageWeights = new LinkedList<>();
			
			while ((line = br.readLine()) != null) {
				String[] values = line.split(",");
				currStage = Integer.parseInt(values[0]);

				// Rows must be grouped by stage in order from 0; a new stage number closes the
				// previous stage's keys and weights.
				if( currStage != prevStage ) {
					weights.add(ArrayUtils.toPrimitive(stageWeights.toArray(new Double[stageWeights.size()])));
					stageKeys.add(keys);
					keys = new LinkedHashMap<>();
					stageWeights = new LinkedList<>();
					idx = 0;
					prevStage = currStage;
				}
				// Key indices run in row order within a stage, starting at 0.
				keys.put(values[1], idx++);
				stageWeights.add(Double.parseDouble(values[2]));
			}
			weights.add(ArrayUtils.toPrimitive(stageWeights.toArray(new Double[stageWeights.size()])));
			stageKeys.add(keys);
			br.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void loadTransitions(String prefix, Map<Integer, LatticeNode> latticeTable) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(prefix);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		BufferedReader br = new BufferedReader(new InputStreamReader(fis));
		String line;
		
		try {
			br.readLine(); // ignore descriptive line
			while ((line = br.readLine()) != null) {
				String[] values = line.split(",");
				int fromIndex = Integer.parseInt(values[0]);
				int toIndex = Integer.parseInt(values[1]);

				// Both indices must appear in the nodes file, as the table lookup otherwise yields
				// null.
				latticeTable.get(fromIndex).addSuccessor(latticeTable.get(toIndex), Double.parseDouble(values[2]));
				latticeTable.get(toIndex).addPredecessor(latticeTable.get(fromIndex), Double.parseDouble(values[3]));
				arcCount++;
			}
			br.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public List<Map<String,Integer>> getKeys() {
		return stageKeys;
	}
	
	static List<Map<String, Integer>> collectStateVariables(MarkovProcess process, int numStages) {
		List<Map<String, Integer>> keys = new ArrayList<Map<String, Integer>>(numStages);
		for (int t = 0; t < numStages; t++)
			keys.add(process.getStateVariables(t));
		return keys;
	}

	public void useProcessExpectation(boolean b) {
		useExpectation = b;
	}

	@Override
	public boolean hasNode(int stage, Node n) {
		return stageTrees.get(stage).getMap().containsValue(n);
	}

	
	@Override
	public Map<String, Integer> getStateVariables(int stage) {
		return stageKeys.get(stage);
	}

	
	public SparseLattice exp() {
		for(List<Node> stage : getAllNodes()) {
			for(Node node : stage) {
				double[] values = node.getValues();
				for(int i=0; i< values.length; i++)
					values[i] = Math.exp(values[i]);
			}
		}
		return this;
	}
	
	public SparseLattice log() {
		for(List<Node> stage : getAllNodes()) {
			for(Node node : stage) {
				double[] values = node.getValues();
				for(int i=0; i< values.length; i++)
					values[i] = Math.log(values[i]);
			}
		}
		return this;
	}
	
	public SparseLattice sinh() {
		for(List<Node> stage : getAllNodes()) {
			for(Node node : stage) {
				double[] values = node.getValues();
				for(int i=0; i< values.length; i++)
					values[i] = Math.sinh(values[i]);
			}
		}
		return this;
	}
	
	public SparseLattice arcsinh() {
		for(List<Node> stage : getAllNodes()) {
			for(Node node : stage) {
				double[] values = node.getValues();
				for(int i=0; i< values.length; i++)
					values[i] = Math.copySign(Math.log(Math.abs(values[i]) + Math.sqrt(values[i]*values[i]+1)), values[i]);
			}
		}
		return this;
	}

	public SparseLattice mul(double[][] weights) {
		if(weights.length != numStages)
			throw new IllegalArgumentException("The length of the array must be equal to the number of stages for this lattice.");
		for(int t=0; t< numStages; t++) {
			for(Node node : getNodes(t)) {
				double[] values = node.getValues();
				// Every node in a stage must have as many values as the stage's weight vector.
				if(weights[t].length != values.length)
					throw new IllegalArgumentException("The dimensionality of the array does not match the dimensionaliyt of the state.");
				for(int i=0; i< values.length; i++)
					values[i] *= weights[t][i];
			}
				
		}
		return this;
	}
	
	public SparseLattice mul(double[][][] weights) {
		if(weights.length != numStages)
			throw new IllegalArgumentException("The length of the array must be equal to the number of stages for this lattice.");
		for(int t=0; t< numStages; t++) {
			List<Node> nodes = getNodes(t);
			// More vectors than nodes are accepted; the extra vectors are ignored, and the i-th
			// vector applies to the i-th node in the tree's order.
			if(weights[t].length < nodes.size())
				throw new IllegalArgumentException("The number of vectors provided for each stage must be equal to the number of nodes at that stage.");
			for(int i=0; i< nodes.size(); i++) {
				double[] values = nodes.get(i).getValues();
				if(weights[t][i].length != values.length)
					throw new IllegalArgumentException("The dimensionality of the array does not match the dimensionaliyt of the state.");
				for(int j=0; j< values.length; j++)
					values[j] *= weights[t][i][j];
			}
				
		}
		return this;
	}

	public SparseLattice add(double[][] constants) {
		if(constants.length != numStages)
			throw new IllegalArgumentException("The length of the array must be equal to the number of stages for this lattice.");
		for(int t=0; t< numStages; t++) {
			for(Node node : getNodes(t)) {
				double[] values = node.getValues();
				if(constants[t].length != values.length)
					throw new IllegalArgumentException("The dimensionality of the array does not match the dimensionaliyt of the state.");
				for(int i=0; i< values.length; i++)
					values[i] += constants[t][i];
			}
				
		}
		return this;
	}

	public SparseLattice add(double[][][] constants) {
		if(constants.length != numStages)
			throw new IllegalArgumentException("The length of the array must be equal to the number of stages for this lattice.");
		for(int t=0; t< numStages; t++) {
			List<Node> nodes = getNodes(t);
			// As in mul, vectors beyond the node count are ignored, and order follows the stage
			// tree's value list.
			if(constants[t].length < nodes.size())
				throw new IllegalArgumentException("The number of vectors provided for each stage must be equal to the number of nodes at that stage.");
			for(int i=0; i< nodes.size(); i++) {
				double[] values = nodes.get(i).getValues();
				if(constants[t][i].length != values.length)
					throw new IllegalArgumentException("The dimensionality of the array does not match the dimensionaliyt of the state.");
				for(int j=0; j< values.length; j++)
					values[j] += constants[t][i][j];
			}
				
		}
		return this;
	}
	
}
