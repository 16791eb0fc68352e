package com.lanvorio.quasar.stochastic.lattice;

import com.google.ortools.linearsolver.MPConstraint;
import com.google.ortools.linearsolver.MPObjective;
import com.google.ortools.linearsolver.MPSolver;
import com.google.ortools.linearsolver.MPSolverParameters;
import com.google.ortools.linearsolver.MPVariable;
import com.lanvorio.quasar.stochastic.process.MarkovProcess;
import com.lanvorio.quasar.stochastic.process.State;
import com.lanvorio.quasar.tools.math.DISTANCE;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Builds a sparse lattice by deterministic sample assignment, but then
 * optionally tries to match the conditional means defines by the samples.
 */
class ConditionalMatchingLattice extends SparseLattice{

  /**
   * Outer index is the stage, inner index the node within that stage; both arrays are dropped once
   * build returns.
   */
  State[][] states;
  /**
   * transitionProbs[i][v][w] is the weight of moving from node v of stage i to node w of stage i +
   * 1; there is no entry for the last stage.
   */
  double[][][] transitionProbs;
  double[] initialProbs;

  private boolean matchConditionals;
  double priorWeight;

  /**
   * Builds a new sparse lattice.
   * @param numStages The number of stages.
   * @param distance The distance to be used to build the lattice.
   * @param weights The distance weights of each stage.
   * @param matchConditionals If {@code true} then match the conditional means
   *                          from the sample.
   */
  ConditionalMatchingLattice(int numStages,
                             DISTANCE distance,
                             double[][] weights,
                             Random generator,
                             boolean matchConditionals,
                             double priorWeight) {
    super(numStages, distance, weights, generator);
    this.matchConditionals = matchConditionals;
    this.priorWeight = priorWeight;
  }

  @Override
  public SparseLattice build(MarkovProcess process, int[] nodes, int numOfTrajectories, int numOfThreads) {

    //Get all keys needed for the lattice
    stageKeys = collectStateVariables(process, numStages);

    //Initialize structure
    this.transitionProbs = new double[numStages][][];
    this.states = new State[numStages][];
    // One weight per first-stage node, later used as the unconditional probability of that node.
    this.initialProbs = new double[nodes[0]];
    for(int i = 0;i < numStages;i++){
      states[i] = new State[nodes[i]];
    }
    for(int i = 0;i < numStages - 1;i++){
      transitionProbs[i] = new double[nodes[i]][nodes[i + 1]];
    }

    //Sample nodes
    this.sampleNodes(process, nodes);
    //Sample trajectories to fill the transition probabilities
    this.sampleInParallel(process, numOfTrajectories, numOfThreads);

    // Assumes the stage tree lists nodes in the same order as states[0], so that index i matches
    // initialProbs[i].
    List<LatticeNode> nodeList = stageTrees.get(0).getValues();

    for(int i = 0;i < nodeList.size();i++){
      LatticeNode latticeNode = nodeList.get(i);
      latticeNode.setUnconditionalProbability(this.initialProbs[i]);
    }

    //Match conditional means, if requested
    if(matchConditionals){
      logger.info("Lattice: Trying to match lattice with process conditional means.");
      for(int i = 0;i < this.numStages - 1;i++){
        // The weights of the destination stage are used, because the matching compares successor
        // states against each other.
        matchToConditionalMeans(states[i], states[i + 1], weights[i + 1], this.transitionProbs[i], numOfThreads);
      }
    }

    Node node;
    //Now start building the approximate process...
    for(int i = 0;i < numStages;i++){
      for(int j = 0;j < states[i].length;j++){
        node = addNode(i, this.states[i][j]);
        if(i == 0){
          node.setUnconditionalProbability(this.initialProbs[j]);
        }
      }
    }

    for(int i = 0;i < numStages - 1;i++){
      List<LatticeNode> nodes1 = stageTrees.get(i).getValues();
      List<LatticeNode> nodes2 = stageTrees.get(i + 1).getValues();

      int v = 0;
      for(LatticeNode fromNode : nodes1){
        int w = 0;
        for(LatticeNode toNode : nodes2){
          // Weights at or below 1e-12 are treated as zero, so that rounding noise from the LP or
          // from shrinking adds no transition.
          if(this.transitionProbs[i][v][w] > 1e-12){
            addTransition(fromNode, toNode, this.transitionProbs[i][v][w]);
          }
          w++;
        }
        v++;
      }
    }

    this.finalizeLattice();
    this.transitionProbs = null;
    this.states = null;
    return this;
  }

  @Override
  final void sampleNodes(MarkovProcess process, int[] nodes) {
    State state;
    int maxNodes = 0;

    for(int i = 0;i < nodes.length;i++){
      if(nodes[i] > maxNodes){maxNodes = nodes[i];}
    }

    // Every sampled path runs through all stages, even where a stage keeps fewer nodes, so that
    // path i seeds node i in each stage that has one.
    for(int i = 0;i < maxNodes;i++){
      state = null;

      for(int j = 0;j < numStages;j++){
        // Stage 0 starts a new path and later stages follow it, so the seeded nodes of consecutive
        // stages come from the same trajectory.
        state = (j > 0) ? state.nextState() : process.getInitialState();

        //Store the state
        if(i < nodes[j]){this.states[j][i] = state;}
      }
    }
  }

  @Override
  void sampleTrajectory(MarkovProcess process, AtomicLong counter) {
    State state = process.getInitialState();
    int previousNode = 0;
    // The step shrinks as samples arrive. With priorWeight 10 the first sample moves the nodes by
    // 10/11 and the 90th by 0.1, so early nodes settle down.
    double priorPercent = (priorWeight) / (priorWeight + counter.incrementAndGet());

    for(int i = 0;i < numStages;i++){
      state = (i > 0) ? state.nextState() : process.getInitialState();

      double[] stageValues = state.getValues();

      //*******************************************************************
      //Find the next node based on the stage weights and update that node
      //*******************************************************************

      final int nearestNode = nearestState(weights[i], states[i], stageValues);
      // Moves the nearest node toward the sample in place; node values are shared between threads
      // without locking.
      blendInto(priorPercent, stageValues, states[i][nearestNode].getValues());

      //*******************************************************************
      //Update the transition probabilities
      //*******************************************************************
      if(i > 0){
        // Transition weights are counted from the node reached at the previous stage, so previousNode
        // has to be updated after this call.
        shrinkTowards(priorPercent, this.transitionProbs[i - 1][previousNode], nearestNode);
      }else{
        shrinkTowards(priorPercent, this.initialProbs, nearestNode);
      }

      //Update the states
      previousNode = nearestNode;
    }
  }

  /**
   * Moves each old value the fraction percent toward the new value. With percent 0.25, old 4 and
   * new 8, the result is 5.
   */
  static void blendInto(double percent, double[] newValues, double[] oldValues) {
    for(int i = 0;i < oldValues.length;i++){
      oldValues[i] += percent * (newValues[i] - oldValues[i]);
    }
  }

  /**
   * Moves the weights toward the unit vector at n. A row that sums to one keeps that sum: with
   * percent 0.5, [0.6, 0.4] and n 1, the result is [0.3, 0.7].
   */
  static void shrinkTowards(double percent, double[] weights, int n) {
    for(int i = 0;i < weights.length;i++){
      if(i != n){
        weights[i] -= (percent * weights[i]);
      }else{
        weights[i] -= (percent * (weights[i] - 1.0));
      }
    }
  }

  final int nearestState(double[] weights, State[] trajStates, double[] stageValues) {
    int index = 0;
    int selectedIndex = 0;
    double distanceToPath;

    double minDistance = Double.POSITIVE_INFINITY;

    for(State latState : trajStates){
      double[] latValues = latState.getValues();

      distanceToPath = this.distance.getWeightedDistance(latValues, stageValues, weights);
      // An exact hit returns at once, because no other node can be closer.
      if(distanceToPath == 0){return index;}
      if(distanceToPath < minDistance){
        minDistance = distanceToPath;
        selectedIndex = index;
      }
      index++;
    }
    // With an empty trajStates this returns 0.
    return selectedIndex;
  }

  final void matchToConditionalMeans(State[] from, State[] to, double[] weights, double[][] probs, int numOfThreads) {
    //Create matrix of squared distances between states
    double[][] distances = new double[to.length][to.length];
    double[][] stateValues;

    for(int i = 0;i < to.length;i++){
      for(int j = i + 1;j < to.length;j++){
        distances[i][j] = DISTANCE.SQUARED.getWeightedDistance(to[i].getValues(), to[j].getValues(), weights);
        distances[j][i] = distances[i][j];
      }
    }

    //Collect state values
    stateValues = new double[to.length][];
    for(int i = 0;i < to.length;i++){
      stateValues[i] = to[i].getValues();
    }

    //Create LP datasets
    final BlockingQueue<LatticeLpData> queue = new LinkedBlockingQueue<LatticeLpData>();

    //Put one data set for each thread in the pool
    for(int i = 0;i < numOfThreads;i++){
      // Each thread takes one data set from the queue and puts it back afterwards, so at most
      // numOfThreads tasks hold data at the same time.
      queue.add(new LatticeLpData(weights.length, distances, stateValues));
    }

    //Initialize the pool
    ExecutorService clusterPool = Executors.newFixedThreadPool(numOfThreads);
    //Keeps track of the tasks
    Collection<Callable<Object>> workers = new ArrayList<Callable<Object>>();

    //Submit one matching task for each origin state
    for(int n = 0;n < from.length;n++){
      final int fN = n;
      //Create new tasks
      workers.add(Executors.callable(new Runnable() {
        @Override
        public final void run() {
          try{
            LatticeLpData data = queue.take();
            try{

            //Current state
            State myState = from[fN];
            double totalProb = 0.0;

            //Normalize the probabilities to be sure
            for(int i = 0;i < to.length;i++){totalProb += probs[fN][i];}

            if(totalProb != 0.0){
              for(int i = 0;i < to.length;i++){
                probs[fN][i] /= totalProb;
              }

              //Matching to be approximated
              double[] matched = new double[weights.length];
              for(int i = 0;i < to.length;i++){
                double[] toStateValues = to[i].getValues();
                for(int k = 0;k < toStateValues.length;k++){
                  matched[k] += (probs[fN][i] * toStateValues[k]);
                }
              }

              //Get the process values
              double[] matchMe = myState.getExpectedState(1).getValues();

              // The squared gap between the current mean and the target mean is used as the price
              // per unit of deviation in the LP.
              double meanDistance = DISTANCE.SQUARED.getWeightedDistance(matchMe, matched, weights);

              // Rows are independent and each task writes only to its own row fN, so tasks need no
              // locks between them.
              minimize(probs[fN], matchMe, meanDistance, data);
            }
            }finally{
              //Put the dataset back into the queue
              queue.put(data);
            }
          }catch(Throwable t){t.printStackTrace();}
        }
      }));
    }

    //Run all tasks and wait for them
    try{
      clusterPool.invokeAll(workers);
    }catch(InterruptedException e){
      e.printStackTrace();
    }

    //Shut the pool down
    clusterPool.shutdown();
  }

  /**
   * Solves a transport LP that redistributes the probabilities of the
   * successor states so that their mean gets close to the target values.
   * The new probabilities are written back into {@code probs}.
   * @return the total deviation from the target values
   */
  private static double minimize(double[] probs, double[] target, double deviationCost, LatticeLpData data) {
    //Only consider successors with positive probability
    List<Integer> support = new ArrayList<Integer>(probs.length);
    for(int i = 0;i < probs.length;i++){
      if(probs[i] > 1e-12){
        support.add(Integer.valueOf(i));
      }
    }
    int size = support.size();

    MPSolver solver = new MPSolver("a", MPSolver.OptimizationProblemType.CLP_LINEAR_PROGRAMMING);
    MPSolverParameters parameters = new MPSolverParameters();
    // Requests the dual simplex method; CLP is the backend.
    parameters.setIntegerParam(MPSolverParameters.IntegerParam.LP_ALGORITHM, MPSolverParameters.LpAlgorithmValues.DUAL.swigValue());
    solver.objective().setMinimization();
    MPObjective objective = solver.objective();

    MPVariable[][] transport = new MPVariable[size][size];
    MPVariable[] newProbs = solver.makeNumVarArray(size, 0.0, 1.0);
    MPVariable[] overshoot = solver.makeNumVarArray(data.dimension, 0.0, MPSolver.infinity());
    MPVariable[] undershoot = solver.makeNumVarArray(data.dimension, 0.0, MPSolver.infinity());
    MPConstraint[] massConstraints = new MPConstraint[size];
    MPConstraint[] meanConstraints = new MPConstraint[data.dimension];

    //Cost of moving probability between states
    for(int i = 0;i < size;i++){
      transport[i] = solver.makeNumVarArray(size, 0.0, 1.0);
      int fromIndex = support.get(i);
      for(int k = 0;k < size;k++){
        int toIndex = support.get(k);
        objective.setCoefficient(transport[i][k], data.distances[fromIndex][toIndex]);
      }
    }

    //Penalty for deviating from the target values
    for(int i = 0;i < data.dimension;i++){
      objective.setCoefficient(overshoot[i], deviationCost);
      objective.setCoefficient(undershoot[i], deviationCost);
    }

    //The mass moved out of each state equals its current probability
    for(int i = 0;i < size;i++){
      int index = support.get(i);
      massConstraints[i] = solver.makeConstraint(probs[index], probs[index]);
      for(int k = 0;k < size;k++){
        // transport[k][i] sums over the first index, which gives the mass leaving state i.
        massConstraints[i].setCoefficient(transport[k][i], 1.0);
      }
    }

    //The mass moved into each state is its new probability
    for(int i = 0;i < size;i++){
      MPConstraint constraint = solver.makeConstraint(0.0, 0.0);
      for(int k = 0;k < size;k++){
        // transport[i][k] sums over the second index, which gives the new mass of state i.
        constraint.setCoefficient(transport[i][k], 1.0);
      }
      constraint.setCoefficient(newProbs[i], -1.0);
    }

    //The new mean plus deviations equals the target
    for(int i = 0;i < data.dimension;i++){
      // Overshoot and undershoot absorb any gap, so the mean constraint is always feasible.
      meanConstraints[i] = solver.makeConstraint(target[i], target[i]);
      meanConstraints[i].setCoefficient(overshoot[i], 1.0);
      meanConstraints[i].setCoefficient(undershoot[i], -1.0);
      for(int k = 0;k < size;k++){
        int index = support.get(k);
        meanConstraints[i].setCoefficient(newProbs[k], data.stateValues[index][i]);
      }
    }

    //The new probabilities sum up to one
    MPConstraint constraint = solver.makeConstraint(1.0, 1.0);
    for(int i = 0;i < size;i++){
      constraint.setCoefficient(newProbs[i], 1.0);
    }

    MPSolver.ResultStatus solve;
    // Any status other than optimal is treated as a failure.
    if((solve = solver.solve(parameters)) != MPSolver.ResultStatus.OPTIMAL){
      throw new IllegalStateException("No optimal solution found. Return code: " + solve);
    }

    //Collect solution
    for(int i = 0;i < size;i++){
      // Entries outside the support stay at 0.
      probs[support.get(i)] = newProbs[i].solutionValue();
    }

    double deviation = 0.0;
    for(int i = 0;i < data.dimension;i++){
      deviation += overshoot[i].solutionValue() + undershoot[i].solutionValue();
    }
    return deviation;
  }
}
