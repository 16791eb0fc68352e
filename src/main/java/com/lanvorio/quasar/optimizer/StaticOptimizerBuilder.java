package com.lanvorio.quasar.optimizer;

import com.lanvorio.quasar.model.DecisionProblem;
import com.lanvorio.quasar.stochastic.process.MarkovProcess;
import com.lanvorio.quasar.tools.io.Log;

import java.util.Random;

/**
 * Defaults are one thread per available processor, the SULUM solver, and updateExpectations set to
 * true.
 */
public class StaticOptimizerBuilder {

  // Decision problem and scenario process
  private DecisionProblem problem;
  private MarkovProcess process;

  // For multi-threading
  private int threads;

  // Linear solver
  private LINEARSOLVER solver;

  // Flag for updating expectations
  private boolean updateExpectations;

  static {
    Log.getLogger();
  }

  private StaticOptimizerBuilder(DecisionProblem problem, MarkovProcess process) {

    // Problems with more than 24 stages are refused when the builder is created, before any option
    // is set.
    if (problem.getNumStages() > 24)
      throw new IllegalStateException("The trial version of QUASAR is limited to problems with 24 stages.");

    // Set-up standard options
    threads = Runtime.getRuntime().availableProcessors();
    solver = LINEARSOLVER.SULUM;
    updateExpectations = true;

    // Store model info
    this.problem = problem;
    this.process = process;

    process.getGenerator();
  }

  public static StaticOptimizerBuilder create(DecisionProblem problem, MarkovProcess process) {
    return new StaticOptimizerBuilder(problem, process);
  }

  public StaticOptimizerBuilder numberOfThreads(int threads) {
    this.threads = threads;
    return this;
  }

  public StaticOptimizerBuilder updateExpectations(boolean updateExpectations) {
    this.updateExpectations = updateExpectations;
    return this;
  }

  public StaticOptimizerBuilder generator(Random random) {
    return this;
  }

  /**
   * Builder method to specify a linear solver.
   * 
   * @param solver an implemented linear solver
   * @param licenseKey the license key, not used
   * @return the builder with a linear solver configured
   */
  public StaticOptimizerBuilder linearSolver(LINEARSOLVER solver, String licenseKey) {
    this.solver = solver;
    return this;
  }

  /**
   * Builds the static optimizer with the configured options.
   * 
   * @return the static optimizer
   */
  public StaticOptimizer build() {
    // The license argument is always null here, so the optimizer never receives a key.
    return new StaticOptimizer(problem, process, threads, solver, null, updateExpectations);
  }
}
