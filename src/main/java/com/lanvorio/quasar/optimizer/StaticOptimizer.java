/*
 * Solves a multi-stage decision problem as one deterministic LP over the remaining stages, with
 * its random data fixed either to one sampled scenario path or to a chain of expected states.
 * StageSolver loads the model from a first stage into an LP backend and rewrites the
 * state-dependent right-hand sides, coefficients and objective coefficients stage by stage from a
 * list of states. getClairvoyantSolution runs many sampled paths in parallel, and the tasks share
 * a fixed pool of stage-0 solvers through a blocking queue; getExpectedValueSolution solves a
 * single expected path. ParallelPolicy keeps one solver queue per stage and solves for a given
 * state and resource state. The results are wrapped in a Simulation together with Statistics of
 * the total rewards.
 */
package com.lanvorio.quasar.optimizer;

import com.lanvorio.quasar.model.Constraint;
import com.lanvorio.quasar.model.DecisionProblem;
import com.lanvorio.quasar.model.DecisionVariable;
import com.lanvorio.quasar.stochastic.process.MarkovProcess;
import com.lanvorio.quasar.stochastic.process.State;
import com.lanvorio.quasar.tools.io.Log;
import com.lanvorio.quasar.tools.math.Statistics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Logger;

/**
 * Holds the model, the process and the options; every solve goes through an inner StageSolver
 * built on this instance's fields.
 */
public class StaticOptimizer {

  private static final Logger logger = Logger.getLogger(StaticOptimizer.class.getSimpleName());

  // Decision problem
  DecisionProblem model;

  // Scenario process
  private MarkovProcess process;

  // Number of threads
  private int parallelism;

  // Number of decision stages
  int numStages;

  // Linear solver
  LINEARSOLVER solver;

  /**
   * numStages is read once here, so the per-stage container sizes and stage loops below use the
   * stage count the model had at construction time.
   */
  public StaticOptimizer(DecisionProblem model, MarkovProcess process, int parallelism,
                         LINEARSOLVER solver, String license, boolean updateExpectation) {
    this.model = model;
    this.process = process;
    this.parallelism = parallelism;

    this.solver = solver;

    // Store model stage count
    numStages = model.getNumStages();

    // Routes this class's log records through the shared application logger.
    logger.setParent(Log.getLogger());
  }

  public Policy getPolicy() {
    // Each call returns a new policy with its own empty per-stage solver map, so solvers are not
    // shared between policies.
    return new ParallelPolicy(numStages, parallelism, process);
  }


  /**
   * Each of the sampleSize tasks draws one full scenario path and solves the LP with all future
   * data known; the sequences come back in task submission order, and their total rewards are
   * collected in one Statistics.
   */
  public Simulation getClairvoyantSolution(int sampleSize) {

    logger.info(String.format(this.getClass().getSimpleName() + ": Computing %d perfect foresight solutions...", sampleSize));

    // Final solution sequence
    final ExecutorService service = Executors.newFixedThreadPool(parallelism);
    final Collection<Callable<List<Solution>>> collection = new ArrayList<Callable<List<Solution>>>(sampleSize);
    final List<List<Solution>> solutionSequences = new ArrayList<List<Solution>>(sampleSize);

    // Stage models
    final BlockingQueue<StageSolver> queue = new LinkedBlockingQueue<StageSolver>();
    // The queue holds exactly parallelism solvers, so at most that many LP instances exist and are
    // in use at once, whatever sampleSize is.
    for (int i = 0; i < parallelism; i++)
      queue.add(new StageSolver(0, model.isMaximization()));

    // Generate 'sampleSize' perfect foresight solutions in parallel
    final Statistics statistics = new Statistics();

    // Create tasks to run
    for (int i = 0; i < sampleSize; i++) {
      collection.add(new Callable<List<Solution>>() {
        @Override
        public List<Solution> call() throws Exception {
          // take blocks until another task hands a solver back; putting it back in finally keeps
          // the pool at full size even when runSample throws, since otherwise later tasks would
          // wait forever.
          final StageSolver solver = queue.take();
          try {
            return runSample(solver, statistics);
          } finally {
            queue.put(solver);
          }
        }
      });
    }

    // Run tasks
    try {
      // invokeAll waits for every task and returns futures in submission order. A task failure is
      // printed and ends the run with an exception.
      for (Future<List<Solution>> future : service.invokeAll(collection))
        solutionSequences.add(future.get());
    } catch (InterruptedException | ExecutionException e1) {
      e1.printStackTrace();
      service.shutdownNow();
      throw new IllegalStateException(e1);
    }

    // All futures have been read at this point, so shutting down only releases the idle pool
    // threads.
    service.shutdownNow();

    logger.info(String.format("%s: Total reward stats:\n\tMean \t%.2f\n"
            + " \tStdev\t%.2f\n"
            + " \t95%%CI\t%.2f",
        this.getClass().getSimpleName(),
        statistics.getMean(),
        statistics.getStandardDeviation(),
        statistics.getHalfwidth(0.95)));

    return new Simulation(solutionSequences, statistics, process);
  }

  /**
   * Draws one path by stepping the process from its initial state and solves it with one reused
   * solver. For numStages = 3 the path is s0, s1 = s0.nextState(), s2 = s1.nextState(); the last
   * stage does not advance again.
   */
  final List<Solution> runSample(StageSolver solver, Statistics statistics) {

    final List<State> realizedStates = new ArrayList<State>(numStages);
    State state;
    // getInitialState is called under the process lock because all sampling tasks share the same
    // process object.
    synchronized (process) {
      state = process.getInitialState();
    }
    for (int t = 0; t < numStages; t++) {
      realizedStates.add(state);
      if (t < numStages - 1)
        state = state.nextState();
    }

    // Stage t receives the data of state t; since the solver is reused across samples, this call
    // overwrites every state-dependent RHS, coefficient and objective entry before the solve.
    solver.updateStochasticData(0, realizedStates);
    solver.solve();

    List<Solution> solutionSequence = new ArrayList<Solution>(numStages);
    Solution solution;
    double total = 0;
    // The total reward is the sum of the per-stage rewards, each priced with the realized state of
    // its stage.
    for (int t = 0; t < numStages; t++) {
      solution = solver.extractSolution(t, realizedStates.get(t));
      total += solution.getReward();
      solutionSequence.add(solution);
    }

    // Save one sample
    statistics.add(total);

    return solutionSequence;
  }

  /**
   * Solves once over all stages, with each future stage's data taken from the expected state one
   * step after the previous one; the Statistics therefore hold a single sample.
   */
  public Simulation getExpectedValueSolution() {

    final List<List<Solution>> solutionSequences = new ArrayList<List<Solution>>(1);
    final Statistics statistics = new Statistics();
    double total = 0;

    // Run EV-solution
    final StageSolver solver = new StageSolver(0, model.isMaximization());
    List<State> outcomes;
    Solution solution;

    // Run EV-solution
    logger.info(String.format(this.getClass().getSimpleName() + ": Computing expected value solution ..."));

    // Expected value solution outcomes
    final State initialState = process.getInitialState();
    // expectedStates gives numStages - 1 states; with the initial state inserted at the front,
    // list index t matches stage t.
    outcomes = expectedStates(initialState, numStages - 1);
    outcomes.add(0, initialState);

    // Init and solve LP
    solver.updateStochasticData(0, outcomes);
    solver.solve();

    // Extract solutions, collect costs
    final List<Solution> solutionSequence = new ArrayList<Solution>(numStages);
    for (int t = 0; t < numStages; t++) {
      solution = solver.extractSolution(t, outcomes.get(t));
      total += solution.getReward();

      // Store solutions
      solutionSequence.add(solution);
    }

    // Save solution
    solutionSequences.add(solutionSequence);
    statistics.add(total);

    logger.info(String.format("%s: Total reward stats:\n\tMean \t%.2f\n"
            + " \tStdev\t%.2f\n"
            + " \t95%%CI\t%.2f",
        this.getClass().getSimpleName(),
        statistics.getMean(),
        statistics.getStandardDeviation(),
        statistics.getHalfwidth(0.95)));

    return new Simulation(solutionSequences, statistics, process);
  }

  /**
   * Chains one-step expectations, each from the previous expected state rather than from the start
   * state. For n = 2 it returns [E(s), E(E(s))]; n = 0 gives an empty list, and the list is
   * mutable so callers can insert the current state in front.
   */
  static List<State> expectedStates(State state, int n) {
    final List<State> outcomes = new ArrayList<State>(n);
    State eState = state;
    for (int t = 0; t < n; t++) {
      eState = eState.getExpectedState(1);
      outcomes.add(eState);
    }
    return outcomes;
  }

  /**
   * Like the full expected value solution, but the LP starts at the given stage with the given
   * state as its first outcome. Earlier-stage variables are not in that LP, and no resource state
   * is applied here.
   */
  public Simulation getExpectedValueSolution(State state, int stage) {

    if (stage > numStages - 1)
      throw new IllegalArgumentException(String.format("The final stage of the decision problem is %d.", numStages - 1));

    final List<List<Solution>> solutionSequences = new ArrayList<List<Solution>>(1);
    final Statistics statistics = new Statistics();
    double total = 0;

    // Run EV-solution
    final StageSolver solver = new StageSolver(stage, model.isMaximization());
    List<State> outcomes;
    Solution solution;

    // Run EV-solution
    logger.info(String.format(this.getClass().getSimpleName() + ": Computing expected value solution ..."));

    // Expected value solution outcomes
    outcomes = (stage < numStages - 1) ? expectedStates(state, numStages - stage - 1) : new ArrayList<State>(1);
    outcomes.add(0, state);

    // Init and solve LP
    solver.updateStochasticData(stage, outcomes);
    solver.solve();

    // Extract solutions, collect costs
    final List<Solution> solutionSequence = new ArrayList<Solution>(numStages);
    for (int t = stage; t < numStages; t++) {
      // outcomes is indexed from the first loaded stage, so stage t reads entry t - stage.
      solution = solver.extractSolution(t, outcomes.get(t - stage));
      total += solution.getReward();

      // Store solutions
      solutionSequence.add(solution);
    }

    // Save solution
    solutionSequences.add(solutionSequence);
    statistics.add(total);

    logger.info(String.format("%s: Total reward stats:\n\tMean \t%.2f\n"
            + " \tStdev\t%.2f\n"
            + " \t95%%CI\t%.2f",
        this.getClass().getSimpleName(),
        statistics.getMean(),
        statistics.getStandardDeviation(),
        statistics.getHalfwidth(0.95)));

    return new Simulation(solutionSequences, statistics, process);
  }

  /**
   * Creates solvers lazily, one per stage on first use. Calls for the same stage wait on that
   * stage's single solver, while different stages can be solved at the same time.
   */
  final class ParallelPolicy extends Policy {

    private Map<Integer, BlockingQueue<StageSolver>> solversByStage = new ConcurrentHashMap<Integer, BlockingQueue<StageSolver>>();

    ParallelPolicy(int stages, int parallelism, MarkovProcess process) {
      super(stages, parallelism, process);
    }

    /**
     * The lock only stops two threads from both creating a queue for the same stage; take runs
     * outside it, so waiting for a busy solver does not block first-time creation for other
     * stages.
     */
    private StageSolver acquireSolver(int stage) {
      try {
        synchronized (solversByStage) {
          if (!solversByStage.containsKey(stage)){
            // Generate
            LinkedBlockingQueue<StageSolver> queue = new LinkedBlockingQueue<StageSolver>();
            queue.put(new StageSolver(stage, model.isMaximization()));
            solversByStage.put(stage, queue);
          }
        }
        return solversByStage.get(stage).take();
      } catch (InterruptedException e) {
        e.printStackTrace();
        throw new IllegalStateException();
      }
    }

    /**
     * The stage check sits before the try, so an out-of-range stage reaches the caller as
     * IllegalArgumentException; any failure inside the try, including a missing resource-state
     * value, is printed and rethrown as IllegalStateException without a cause.
     */
    @Override
    public final Solution getSolution(int stage, State state, Map<String, Double> rho) {

      if (stage > numStages - 1)
        throw new IllegalArgumentException(String.format("The final stage of the decision problem is %d.", numStages - 1));

      try {

        // Acquire solver
        final StageSolver solver = acquireSolver(stage);
        final Solution solution;
        try {
          final List<State> outcomes;
          // The outcome list is built exactly as in getExpectedValueSolution: the current state
          // followed by the expected states of the remaining stages.
          outcomes = (stage < numStages - 1) ? expectedStates(state, numStages - stage - 1) : new ArrayList<State>(1);
          outcomes.add(0, state);

          // Solve
          solution = solver.solveForState(stage, outcomes, rho);
        } finally {
          // Release
          final StageSolver releasedSolver = solver;
          final int releaseStage = stage;

          // Returning the solver even when solving fails keeps this stage usable; without it the
          // stage's queue stays empty and every later take for that stage blocks.
          try {
            if (!solversByStage.containsKey(releaseStage))
              solversByStage.put(releaseStage, new LinkedBlockingQueue<StageSolver>());
            solversByStage.get(releaseStage).put(releasedSolver);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }

        return solution;

      } catch (Exception e) {
        e.printStackTrace();
        throw new IllegalStateException();
      }
    }
  }

  /**
   * Owns one LP covering the first loaded stage through the last stage. Its per-stage containers
   * are indexed by absolute stage number, and the entries for stages before the first loaded one
   * stay empty.
   */
  final class StageSolver {

    // Linear solver interface
    private LPSolver lp;

    // Decision model piece
    private List<Set<Constraint>> stageConstraints;
    /**
     * Per stage, the variables whose objective coefficient depends on the state.
     */
    private List<Set<DecisionVariable>> randomObjVariables;
    /**
     * Per stage, the constraints with a state-dependent constant or coefficients, refreshed by
     * updateStochasticData.
     */
    private List<Set<Constraint>> randomConstraints;

    // Statically controlled variables for current stage state
    private Map<Constraint, Set<DecisionVariable>> constraintVariables;

    /**
     * For constraints of later stages, the variables of the first loaded stage or earlier; their
     * shadow prices are summed from these constraints' duals in collectDuals.
     */
    private Map<Constraint, Set<DecisionVariable>> solvedVariables;

    StageSolver(int stage, boolean maximize) {
      // The LP name joins the model name, the first stage and the id of the constructing thread.
      // The sense is set in the next line for both backends.
      lp = (solver == LINEARSOLVER.SULUM) ? SulumLPSolver.create(model.getName() + "_" + stage + "_" + Thread.currentThread().getId(), null)
          : OrToolsLPSolver.create(model.getName() + "_" + stage + "_" + Thread.currentThread().getId(), model.isMaximization());

      lp.setSense(maximize);

      // Init model containers
      stageConstraints = new ArrayList<Set<Constraint>>(numStages);
      randomObjVariables = new ArrayList<Set<DecisionVariable>>(numStages);
      randomConstraints = new ArrayList<Set<Constraint>>(numStages);

      constraintVariables = new HashMap<Constraint, Set<DecisionVariable>>();
      solvedVariables = new HashMap<Constraint, Set<DecisionVariable>>();

      // One empty set per stage, so get(t) works for every t below numStages, including stages
      // that are not loaded.
      for (int t = 0; t < numStages; t++) {
        stageConstraints.add(new HashSet<Constraint>());
        randomObjVariables.add(new HashSet<DecisionVariable>());
        randomConstraints.add(new HashSet<Constraint>());
      }

      // Loading happens once per solver; later solves only change state-dependent data and
      // right-hand sides.
      loadModel(stage);
    }

    /**
     * Internal method to load the deterministic piece of the model.
     * 
     * @param stage the first stage to load
     */
    private void loadModel(int stage) {


      // Load variables, use as room for solution
      for (int t = stage; t < model.getNumStages(); t++) {

        // Only variables from the first loaded stage on become LP columns; values of earlier
        // variables enter only through rho in solveForState.
        for (DecisionVariable variable : model.getVariables().get(t).values()) {
          lp.addVariable(variable);

          if (variable.hasRandomObj())
            randomObjVariables.get(variable.getStage()).add(variable);
        }
      }

      // Load constraints
      for (Constraint constraint : model.getConstraints()) {

        // Set constraint patterns
        if (constraint.getStage() >= stage) {
          // Load constraint pattern
          stageConstraints.get(constraint.getStage()).add(constraint);
          // The deterministic RHS set here stays in force unless updateStochasticData or
          // solveForState overwrites it for a random constant or for earlier-stage variables.
          lp.addConstraint(constraint, constraint.getType());
          lp.setRHS(constraint, constraint.getRhs());
          // Load control variables, if any
          if (constraint.hasCoefficients()) {
            Map<DecisionVariable, Double> coefficients = constraint.getCoefficients();
            for (DecisionVariable variable : coefficients.keySet()) {
              // Coefficients on loaded variables go into the LP. Coefficients on earlier variables
              // are recorded instead, so that solveForState can move their fixed contribution to
              // the right-hand side.
              if (variable.getStage() >= stage) {
                lp.setLHS(constraint, variable, coefficients.get(variable));
              } else {
                // Store
                if (!constraintVariables.containsKey(constraint))
                  constraintVariables.put(constraint, new HashSet<DecisionVariable>());
                constraintVariables.get(constraint).add(variable);
              }
            }
          } // end if

          // Load control variables, if any
          if (constraint.hasRandomCoefficients()) {
            Map<DecisionVariable, ?> coefficients = constraint.getRandomCoefficients();
            for (DecisionVariable variable : coefficients.keySet()) {
              // Random coefficients on earlier variables are recorded too, so that their
              // contribution is priced with the realized coefficient.
              if (variable.getStage() < stage) {
                // Store
                if (!constraintVariables.containsKey(constraint))
                  constraintVariables.put(constraint, new HashSet<DecisionVariable>());
                constraintVariables.get(constraint).add(variable);
              }
            }
          } // end if

          // Store constraint
          if (constraint.hasRandomCoefficients() || constraint.hasRandomConstant())
            randomConstraints.get(constraint.getStage()).add(constraint);
        } // end if

        // Store / allocate decisions on previous variables
        if (constraint.getStage() > stage) {
          // Only constraints strictly after the first loaded stage are checked for links to
          // already decided variables.
          storeSolutions(stage, constraint);
        } // end if
      } // end for constraints
    }

    /**
     * Records, per constraint, the variables at or before the first loaded stage that appear in
     * its deterministic or random coefficients, and calls storeSolution on each one.
     */
    private void storeSolutions(int stage, Constraint constraint) {

      // Add constraint
      if (constraint.hasCoefficients()) {

        // Add variables
        Map<DecisionVariable, Double> coefficients = constraint.getCoefficients();
        for (DecisionVariable variable : coefficients.keySet()) {
          if (variable.getStage() <= stage) {

            // Store
            if (!solvedVariables.containsKey(constraint))
              solvedVariables.put(constraint, new HashSet<DecisionVariable>());
            solvedVariables.get(constraint).add(variable);
            variable.storeSolution();
          }
        }
      } // end if

      if (constraint.hasRandomCoefficients()) {

        // Add variables
        Map<DecisionVariable, ?> coefficients = constraint.getRandomCoefficients();
        for (DecisionVariable variable : coefficients.keySet()) {
          if (variable.getStage() <= stage) {

            // Store
            if (!solvedVariables.containsKey(constraint))
              solvedVariables.put(constraint, new HashSet<DecisionVariable>());
            solvedVariables.get(constraint).add(variable);
            variable.storeSolution();
          }
        }
      } // end if
    }

    /**
     * A NoOptimalSolutionException is printed and turned into an IllegalStateException without a
     * cause.
     */
    final void solve() {
      try {
        lp.solve();
      } catch (NoOptimalSolutionException e) {
        e.printStackTrace();
        throw new IllegalStateException();
      }
    }

    /**
     * Method to solve the LP at the given system state and to return a solution pair.
     * 
     * @param stage the current decision stage the solution should be computed for
     * @param outcomes the outcome sequence, starting with the current state
     * @param rho the resource state, holding the values of earlier-stage variables needed by the constraints of this model
     * @return the optimal solution for the given state
     */
    final synchronized Solution solveForState(int stage, List<State> outcomes, Map<String, Double> rho) {

      // Refreshes the random data first; the loop below then overwrites the RHS of every
      // constraint that references earlier-stage variables.
      updateStochasticData(stage, outcomes);

      // Additional state dependent model data
      final State realizedState = outcomes.get(0);
      double value;

      // Fixed RHS = constant minus the sum of rho value times coefficient over the earlier-stage
      // variables. For a constant of 10 and rho x = 3 with coefficient 2, the RHS becomes 10 - 6 =
      // 4.
      for (Constraint constraint : constraintVariables.keySet()) {

        // RHS
        value = 0;

        // Consider constraint constant
        if (constraint.hasRandomConstant())
          value += constraint.getRandomConstant().getValue(realizedState);
        else
          value += constraint.getRhs();

        // Add solved variables to model
        for (DecisionVariable variable : constraintVariables.get(constraint)) {

          // Check fixing value
          if (!rho.containsKey(variable.getName()))
            throw new IllegalArgumentException(String.format("The resource state must hold a value for variable '%s' that is needed by constraint '%s'.",
                variable.getName(), constraint.toString()));

          // Use fixing solution
          final double solution = rho.get(variable.getName());

          // Update state-fixed RHS
          if (constraint.hasRandomCoefficient(variable)) {
            // Randomized coefficient
            value -= solution * constraint.getRandomLHS(variable).getValue(realizedState);
          } else {
            // Constant coefficient
            value -= solution * constraint.getLhs(variable);
          }
        }

        // Set state dependent RHS data
        lp.setRHS(constraint, value);
      }

      // Solve model
      try {
        lp.solve();
      } catch (NoOptimalSolutionException e) {
        e.printStackTrace();
        throw new IllegalStateException();
      }

      // Extract solution
      Solution solution = extractSolution(stage, outcomes.get(0));

      // Collect shadow prices / duals
      collectDuals(solution);

      return solution;
    }

    /**
     * Reads the decisions and duals of one stage from the last solve. The reward sums the solution
     * value times the objective coefficient over all variables of the stage, whether or not they
     * are flagged; for x = 2 with objective 3 and y = 1 with a random objective of 5 in this
     * state, the reward is 11.
     */
    final Solution extractSolution(int stage, State state) {

      // Create solution
      final Solution solution = new Solution();
      double value;

      // Collect solution data
      final Map<String, DecisionVariable> variables = model.getVariables().get(stage);
      for (DecisionVariable variable : variables.values()) {
        if (variable.hasSolution())
          solution.putDecision(variable.getName(), lp.getSolutionValue(variable));
      }

      // Collect dual values
      for (Constraint constraint : stageConstraints.get(stage)) {
        if (constraint.hasSolution())
          solution.putDualSolution(constraint.getName(), lp.getDualValue(constraint));
      }

      // Compute objective contribution
      value = 0;
      for (DecisionVariable variable : variables.values()) {
        if (randomObjVariables.get(stage).contains(variable))
          value += lp.getSolutionValue(variable) * variable.getRandomObj()
              .getValue(state);
        else
          value += lp.getSolutionValue(variable) * variable.getObj();
      }
      solution.reward = value;

      // Store state
      solution.state = state;

      return solution;
    }

    /**
     * Sums duals per variable name over all linked constraints; a variable in two constraints with
     * duals 1.5 and -0.5 gets 1.0. The cast holds because the map is created as a HashMap.
     */
    @SuppressWarnings("unchecked")
    private void collectDuals(Solution solution) {

      // Collect shadow prices / duals
      final Map<String, Double> shadowPrices = new HashMap<String, Double>();

      // Loop solved control variables to initialize shadow prices
      for (Constraint constraint : solvedVariables.keySet()) {

        // Retrieve constraint dual value
        double dual = lp.getDualValue(constraint);
        for (DecisionVariable variable : solvedVariables.get(constraint)) {
          if (!shadowPrices.containsKey(variable.getName()))
            shadowPrices.put(variable.getName(), dual);
          else
            shadowPrices.put(variable.getName(), shadowPrices.get(variable.getName()) + dual);
        }
      }

      solution.shadowPrices = (HashMap<String, Double>) shadowPrices;
    }

    /**
     * Method to update state / stage dependent data
     * 
     * @param stage the stage to be updated, remaining outcome scenarios will continue from here
     * @param outcomes the outcome sequence starting at stage t
     */
    final void updateStochasticData(int stage, List<State> outcomes) {

      // Update stochastic data
      for (State state : outcomes) {

        // Update model with state dependent data
        for (Constraint constraint : randomConstraints.get(stage)) {

          // Update RHS
          if (constraint.hasRandomConstant())
            lp.setRHS(constraint, constraint.getRandomConstant().getValue(state));

          // Update random coefficients
          if (constraint.hasRandomCoefficients())
            for (DecisionVariable var : constraint.getRandomCoefficients().keySet())
              lp.setLHS(constraint, var, constraint.getRandomLHS(var).getValue(state));
        }

        // Update (random) objective function coefficients
        for (DecisionVariable variable : randomObjVariables.get(stage))
          lp.setObjectiveCoefficient(variable, variable.getRandomObj().getValue(state));

        // Update stage pointer
        stage++;
      }

    }
  }

}
