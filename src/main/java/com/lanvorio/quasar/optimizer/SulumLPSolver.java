/*
 * Wraps a Sulum simplex model from the Slm library as an LPSolver. Variables and constraints from
 * the caller are mapped to column and row indices in the order they are added, and their bounds,
 * coefficients, right-hand sides and objective are pushed into the inherited Model. solve runs
 * Optimize; on iteration-limit or numerical errors it retries with larger simplex iteration
 * limits, and it throws when no optimal status is reached. Results are then read back per variable
 * or constraint through the same index maps. Cuts can be appended as rows starting at dualOffset,
 * and firstActiveDual scans those rows' duals. Every instance shares one static Env created at
 * class load, and static flags and counters switch solve into an alternate path that can run timed
 * solves and write debug files.
 */
package com.lanvorio.quasar.optimizer;

import Slm.Env;
import Slm.Model;
import Slm.SlmBoundKey;
import Slm.SlmCompressionType;
import Slm.SlmEncodingType;
import Slm.SlmException;
import Slm.SlmInfoDb;
import Slm.SlmObjSense;
import Slm.SlmOnOff;
import Slm.SlmParamInt;
import Slm.SlmProblemFormat;
import Slm.SlmReturn;
import Slm.SlmSolStatus;

import com.lanvorio.quasar.tools.io.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.ArrayUtils;

final class SulumLPSolver extends Model implements LPSolver {

	/**
	 * Shared by every model built here; if its construction throws, the stack trace is printed and
	 * slmEnv stays null, which each constructor then passes to super.
	 */
	private static Env slmEnv = null;
	static {
		try {
			slmEnv = new Env();
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	/**
	 * Each new model takes the current value as its modelId and then increments it; modelId only
	 * appears in log and debug file names.
	 */
	private static int instanceCount = 0;
	private static AtomicInteger sequenceCounter = new AtomicInteger(0);
	/**
	 * When above zero, the fallback path of solve runs Optimize on a worker thread and waits at
	 * most 30 seconds for it.
	 */
	private static AtomicInteger timeoutCount = new AtomicInteger(0);
	/**
	 * When above zero, the fallback path raises the solver log levels and captures the problem and
	 * solution as text before each attempt; the first timeout increments it.
	 */
	private static AtomicInteger debugWriteCount = new AtomicInteger(0);

	private int modelId = 0;

	@SuppressWarnings("unused")
	private int unusedCount = 0;

	/**
	 * Kept in step with the objective-sense parameter by setSense; addDualSolutions uses it to
	 * orient cut rows, and copies inherit it.
	 */
	boolean maximize = true;
	private String problemName;
	/**
	 * LinkedHashMap keeps insertion order, so iterating keys or values follows the order in which
	 * rows were added; copyWithName and describeInfeasibility rely on this.
	 */
	private Map<LPConstraint, Integer> constraintIndex;
	Map<LPVariable, Integer> variableIndex;

	/**
	 * Per base name, how many repeats beyond the first have been seen, used to build unique model
	 * names.
	 */
	private Map<String, AtomicInteger> nameCounts;

	/**
	 * Also the step size for optimizeWithRetries, which tries limits of 1x up to 10x this value.
	 */
	private int maxIterations = 10000;
	private static boolean debugLogging = true;

	/**
	 * Stores the limit for copies and for optimizeWithRetries, then applies it to the model; any
	 * failure is reported through its SlmException return code.
	 */
	@Override
	public final void setMaxSimplexIterations(int iterations) {
		try {
			maxIterations = iterations;
			this.SetIntParam(SlmParamInt.SlmPrmIntSimMaxIter, maxIterations);
		} catch (Exception exc) {
			throw new IllegalStateException(
					"Sulum: SlmException " + ((SlmException) exc).GetReturnCode().toString() + " has been thrown.");
		}
	}

	/**
	 * Returns null when construction fails, after printing the stack trace.
	 */
	public static SulumLPSolver create(String name, String licenseText) {

		SulumLPSolver tempSulum = null;
		try {
			tempSulum = new SulumLPSolver(name);
		} catch (Exception exc) {
			exc.printStackTrace();
		}
		return tempSulum;
	}

	/**
	 * Presolve and Ctrl-C handling are switched off and the log level is set to 0; hot-start
	 * presolve is disabled only if fallbackMode is already set when the model is built.
	 */
	private SulumLPSolver(String name) throws Exception {
		super(slmEnv);

		modelId = instanceCount;
		instanceCount++;

		problemName = name;
		constraintIndex = new LinkedHashMap<LPConstraint, Integer>();
		variableIndex = new LinkedHashMap<LPVariable, Integer>();
		nameCounts = new LinkedHashMap<String, AtomicInteger>();
		try {
			SetNameProb(problemName);
			SetIntParam(SlmParamInt.SlmPrmIntUseCtrlC, SlmOnOff.SlmOff.get());
			SetIntParam(SlmParamInt.SlmPrmIntPresolve, SlmOnOff.SlmOff.get());
			if (fallbackMode)
				SetIntParam(SlmParamInt.SlmPrmIntPresolveHotstart, SlmOnOff.SlmOff.get());
			if (debugLogging) {
				SetIntParam(SlmParamInt.SlmPrmIntDebug, SlmOnOff.SlmOn.get());
			}
			SetIntParam(SlmParamInt.SlmPrmIntLogLevel, 0);
		} catch (Exception exc) {
			throw new IllegalStateException(
					"Sulum: SlmException " + ((SlmException) exc).GetReturnCode().toString() + " has been thrown.");
		}
	}

	/**
	 * Grows the array by one, copying the old entries and appending the column of var, so call
	 * order fixes position j, which matches cut.gradient[j] in addDualSolutions; var must already
	 * have been added.
	 */
	public final void addSparseIndex(LPVariable var) {
		try {
			sparseCount++;
			int[] newSparse = new int[sparseCount];

			for (int i = 0; i < sparseCount - 1; i++)
				newSparse[i] = sparseIndices[i];
			sparseIndices = newSparse;
			sparseIndices[sparseCount - 1] = variableIndex.get(var);
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	/**
	 * Returns the first cut whose dual value, counted from the row at dualOffset, is non-zero.
	 */
	public final Cut firstActiveDual() {
		// No cut rows exist before the first addDualSolutions call.
		if (dualSolutions==null)
			return null;
		try {
			// Rows are walked in step with the collection's iteration order, relying on
			// addDualSolutions having written cut i into row dualOffset + i; duals within 1E-6 of
			// zero count as inactive.
			int rowId = dualOffset;
			for (Cut dual : dualSolutions) {
				if (Math.abs(GetSolDualConsI(rowId++))>1E-6) {
					return dual;
				}
			}

		} catch (Exception exc) {
			// A solver failure is printed, and the method then falls through to return null.
			exc.printStackTrace();
		}
		return null;
	}
	
	/**
	 * First cut row, fixed at the first addDualSolutions call to the number of rows at that time.
	 */
	int dualOffset;
	int unusedOffset;
	
	/**
	 * Static, so once solve sets it, every instance and every later construction uses the fallback
	 * path.
	 */
	private static boolean fallbackMode = false;
	
	private static boolean unusedFlagOne = false;
	private static boolean unusedFlagTwo = false;
	

	/**
	 * Runs Optimize on the enclosing model from an executor thread. An SlmException is logged and
	 * rethrown as IllegalStateException, which reaches Future.get; other exceptions are printed
	 * and the task still returns.
	 */
	final class OptimizeTask implements Callable<Object> {

		private SulumLPSolver solver = SulumLPSolver.this;

		@Override
		public final Object call() throws Exception {
			try {
				this.solver.Optimize();
			} catch (SlmException exc) {
				Log.getLogger().fine("SlmException in timeout function : " + exc.GetReturnCode().get());
				throw new IllegalStateException("Exception has been thrown in timeout handle.");
			} catch (Exception exc) {
				exc.printStackTrace();
			}
			return this;
		}

	}
	/**
	 * Updated only after a successful Optimize, so a failed solve leaves the previous value in
	 * place, and it is 0 before any solve.
	 */
	private double objectiveValue;

	/**
	 * Either takes the fallback path, which retries in a loop and returns without throwing, or the
	 * normal path, which retries via optimizeWithRetries and throws NoOptimalSolutionException
	 * when the final status is not optimal.
	 */
	@Override
	public final void solve() throws NoOptimalSolutionException {

		if (fallbackMode) {
			String sol = null;
			String lp = null;
			try {
				// Starts at 10000 and grows by 10000 after each pass that does not leave the loop.
				int iterLimit = 10000;
				int fallbackCount = 0;

				// Example with no errors and a non-optimal status: pass 1 has retryCount 0 and
				// fallbackCount 0, so fallbackCount becomes 1 and iterLimit becomes 20000; pass 2
				// takes the else branch, reverts and leaves the loop.
				do {
					int retryCount = 0;
					SetIntParam(SlmParamInt.SlmPrmIntSimMaxIter, iterLimit);

					if ((debugWriteCount.get())  > 0) {
						Log.getLogger().fine("Sulum: Write is on model : " + modelId);
						try {
							SetIntParam(SlmParamInt.SlmPrmIntLogLevel, 10);
							SetIntParam(SlmParamInt.SlmPrmIntSimLogLevel, 10);
							SetLoggingFile("sulum_" + problemName + "_" + modelId + ".log");
							sol = WriteStringSolution(SlmCompressionType.SlmCompressionTypeNone,
									SlmEncodingType.SlmEncodingTypeNone);
							lp = WriteStringProblem(SlmCompressionType.SlmCompressionTypeNone,
									SlmEncodingType.SlmEncodingTypeNone, SlmProblemFormat.SlmProblemFormatLp);
						} catch (Exception exc) {
							exc.printStackTrace();
						}
					}
					try {
						if ((timeoutCount.get()) > 0) {

							// Each timed attempt gets its own single-thread pool, which is shut
							// down with shutdownNow after the wait, whether or not the task has
							// finished.
							ExecutorService threadPool = Executors.newSingleThreadExecutor();
							
							int value = 30;
							Future<Object> future = threadPool.submit(new OptimizeTask());
							try {
								future.get(value, TimeUnit.SECONDS);
							} catch (TimeoutException exc) {
								// After the first timeout, debug writing is turned on and this
								// thread blocks reading standard input. Later timeouts write the
								// captured LP and solution text to files named by status, problem
								// and modelId.
								if ((debugWriteCount.get()) > 0) {
									Log.getLogger()
											.fine("Sulum: Another timeout files will be written for debug.");
									writeText(sol, "sulum_timout_" + GetSolStatus().name() + "_" + problemName + "_"
											+ modelId + ".sol");
									writeText(lp, "sulum_timeout_" + GetSolStatus().name() + "_" + problemName + "_"
											+ modelId + ".lp");
								} else {
									debugWriteCount.incrementAndGet();
									Log.getLogger().fine(
											"A solve timed out, this thread will be suspended waiting for others to timeout too.");
									Log.getLogger()
											.fine("Wait for a second solve to timeout, then files will be written.");
									System.in.read();
								}
								exc.printStackTrace();
							}
							threadPool.shutdownNow();
						} else {
							Optimize();
							objectiveValue = this.GetDbInfo(SlmInfoDb.SlmInfoDbPrimObj);
						}

					} catch (SlmException exc) {

						// Only these two codes are retried; RevertSol is called before the next
						// pass. retryCount grows only while iterLimit is below 100000, so at that
						// limit the error is treated like a clean pass by the exit test below.
						if ((exc.GetReturnCode() == SlmReturn.SlmRetSimIterLimit || exc.GetReturnCode() == SlmReturn.SlmRetNumerical)) {
							if (iterLimit < 100000)
								retryCount++;
							if (exc.GetReturnCode() == SlmReturn.SlmRetSimIterLimit) {
								Log.getLogger().fine("Sulum: Hitting max iter limit. Status: "
										+ GetSolStatus().name());
								

								RevertSol();
							} else if (exc.GetReturnCode() == SlmReturn.SlmRetNumerical) {
								Log.getLogger().fine("Sulum: Returned numerical issues. Status: "
										+ GetSolStatus().name());

								RevertSol();

							}
						} else {
							// Any other code is rethrown; the outer catch below swallows it as
							// well.
							Log.getLogger().fine("Sulum: SlmException "
									+ exc.GetReturnCode().toString() + " has been thrown.");
							exc.printStackTrace();
							throw new IllegalStateException("Sulum: SlmException "
									+ exc.GetReturnCode().toString() + " has been thrown.");
						}
					}
					// An optimal status leaves the loop at once, whatever the counters hold.
					if (GetSolStatus() == SlmSolStatus.SlmSolStatOpt)
						break;
					// stop after the second run that ended without a retryable error
					if (retryCount > 0 || (fallbackCount == 0 && retryCount == 0)) {

						if (retryCount == 0)
							fallbackCount++;
						// Example: an iteration-limit error at 10000 gives retryCount 1, so the
						// next pass runs with a limit of 20000.
						iterLimit += 10000;
					} else {
						RevertSol();
						break;
					}
				} while (true);

			} catch (Exception exc) {
				// Every exception from the loop ends here, including the IllegalStateException
				// thrown for non-retryable codes; it only sets the flag, and solving continues
				// with the checks below.
				fallbackMode = true;
			}

			try {
				// One last plain attempt after RevertSol when the loop ended without an optimal
				// status.
				if (GetSolStatus() != SlmSolStatus.SlmSolStatOpt) {
					Log.getLogger().fine(
							"Sulum: No optimal solution found. Status: " + GetSolStatus().name());
					fallbackMode = true;
					RevertSol();
					Optimize();

					objectiveValue = this.GetDbInfo(SlmInfoDb.SlmInfoDbPrimObj);

				}
			} catch (Exception exc) {
				// The cast assumes the failure came from the Slm library.
				Log.getLogger()
						.fine("Sulum: SlmException " + ((SlmException) exc).GetReturnCode().toString()
								+ " has been thrown.");
				exc.printStackTrace();
				throw new IllegalStateException("Sulum: SlmException "
						+ ((SlmException) exc).GetReturnCode().toString() + " has been thrown.");
			}
			try {
				// For a primal-infeasible model the message lists the relaxed bounds. The
				// exception thrown here is caught just below and only printed, so this path
				// returns normally whatever the final status.
				if (GetSolStatus() != SlmSolStatus.SlmSolStatOpt) {
					String core = "Sulum: No optimal solution foundl. Status: ";

					if (GetSolStatus() == SlmSolStatus.SlmSolStatPrimInf)
						core = describeInfeasibility();
					else

						core = core + GetSolStatus().name();
					Log.getLogger().fine(core);
					throw new IllegalStateException(core);
				}
			} catch (Exception exc) {
				exc.printStackTrace();
			}

			return;
		} else {

			// Normal path: one plain attempt, then optimizeWithRetries for iteration-limit or
			// numerical errors.
			try {
				this.Optimize();
				objectiveValue = this.GetDbInfo(SlmInfoDb.SlmInfoDbPrimObj);
			} catch (Exception exc) {
				// Other codes are only logged and fall through to the status check, except a
				// license checkout failure, which aborts at once.
				SlmReturn how = ((SlmException) exc).GetReturnCode();
				if (how == SlmReturn.SlmRetSimIterLimit || how == SlmReturn.SlmRetNumerical) {
					optimizeWithRetries();
				}
				else {
					String core = "Sulum: SlmException "
							+ ((SlmException) exc).GetReturnCode().toString() + " has been thrown.";
					Log.getLogger().fine(core);
				}
				if (how == SlmReturn.SlmRetLicenseNoCheckOut)
					throw new IllegalStateException("Sulum: SlmException "
							+ ((SlmException) exc).GetReturnCode().toString() + " has been thrown.");

			}

			try {
				// A second plain attempt after RevertSol if the status is still not optimal.
				if (this.GetSolStatus() != SlmSolStatus.SlmSolStatOpt) {

					RevertSol();
					this.Optimize();
					objectiveValue = this.GetDbInfo(SlmInfoDb.SlmInfoDbPrimObj);
				}
			} catch (Exception exc) {
				String core = "Sulum: SlmException " + ((SlmException) exc).GetReturnCode().toString()
						+ " has been thrown.";
				Log.getLogger().fine(core);
				throw new IllegalStateException(core);
			}
			String core = "Sulum: No optimal solution found. Status: ";
			SlmSolStatus slmStatus;
			try {
				slmStatus = this.GetSolStatus();
			} catch (Exception exc) {
				throw new IllegalStateException("Sulum: SlmException "
						+ ((SlmException) exc).GetReturnCode().toString() + " has been thrown.");
			}
			// The message carries the status and the whole problem in LP format; this is the only
			// checked exception solve throws.
			if (slmStatus != SlmSolStatus.SlmSolStatOpt) {
				core += slmStatus.name() + "\n";
				try {
					core += WriteStringProblem(SlmCompressionType.SlmCompressionTypeNone,
							SlmEncodingType.SlmEncodingTypeNone, SlmProblemFormat.SlmProblemFormatLp);
				} catch (Exception exc) {
					exc.printStackTrace();
				}
				Log.getLogger().fine(core);
				throw new NoOptimalSolutionException(core);
			}
		}

	}

	/**
	 * With maxIterations 10000, the limits tried are 10000, 20000 and so on up to 100000, ten
	 * attempts, each starting with RevertSol. The method stops at the first optimal status and
	 * returns normally if all attempts end without an error but not optimal. A failure on the last
	 * attempt, or any non-retryable code, throws; exceptions from outside the inner try rethrow
	 * with the message built so far, which is empty if no attempt has failed yet.
	 */
	private void optimizeWithRetries() {
		String core = "";
		try {
			for (int iterations = maxIterations; iterations <= 10 * maxIterations; iterations += maxIterations) {
				SetIntParam(SlmParamInt.SlmPrmIntSimMaxIter, iterations);
				try {
					RevertSol();
					this.Optimize();
					objectiveValue = this.GetDbInfo(SlmInfoDb.SlmInfoDbPrimObj);
				} catch (SlmException exc) {
					SlmReturn how = ((SlmException) exc).GetReturnCode();
										

					if (iterations == 10 * maxIterations
							|| !(how == SlmReturn.SlmRetSimIterLimit || how == SlmReturn.SlmRetNumerical)) {
						core = "Sulum: SlmException " + ((SlmException) exc).GetReturnCode().toString()
								+ " has been thrown.";
						Log.getLogger().fine(core);
						throw new IllegalStateException(core);
					}

				}

				if (this.GetSolStatus() == SlmSolStatus.SlmSolStatOpt) {
					break;
				}
			}

		} catch (Exception exc) {
			exc.printStackTrace();
			throw new IllegalStateException(core);
		}
	}

	/**
	 * Reads the original variable and row bounds, calls PrimalFeasRepair with unit weights, then
	 * compares the bounds read afterwards and reports every difference above 1E-12. Position v is
	 * used directly as the column index because variables get consecutive indices from GetVars in
	 * insertion order; the same holds for the rows of registered constraints.
	 */
	private String describeInfeasibility() {

		StringBuilder builder = new StringBuilder();
		try {
			builder.append(("Sulum: Model infeasible. Status: " + GetSolStatus().name()));
			double[] onesVar = new double[GetVars()];
			double[] onesCon = new double[GetCons()];
			Arrays.fill(onesVar, 1);
			Arrays.fill(onesCon, 1);

			int[] indices = ArrayUtils.toPrimitive(variableIndex.values().toArray(new Integer[0]));

			double[] ub_v = GetUpVarsIdx(indices.length, indices);
			double[] lb_v = GetLoVarsIdx(indices.length, indices);
			int[] conIndices = ArrayUtils.toPrimitive(constraintIndex.values().toArray(new Integer[0]));

			double[] ub_c = GetUpConsIdx(conIndices.length, conIndices);
			double[] lb_c = GetLoConsIdx(conIndices.length, conIndices);
			SlmBoundKey[] relation = GetKeyConsIdx(conIndices.length, conIndices);

			PrimalFeasRepair(onesCon, onesCon, onesVar, onesVar);
			for (int v = 0; v < indices.length; v++) {
				if (Math.abs(ub_v[v] - GetUpVarsI(v)) > 1E-12)
					builder.append("\nVariable " + this.GetNameVarsI(v) + " with upper bound " + ub_v[v]
							+ " had to be relaxed to make the problem feasible.");
				if (Math.abs(lb_v[v] - GetLoVarsI(v)) > 1E-12)
					builder.append("\nVariable " + this.GetNameVarsI(v) + " with lower bound " + lb_v[v]
							+ " had to be relaxed to make the problem feasible.");
			}
			for (int c = 0; c < conIndices.length; c++) {
				String name = "";
				// The bound key picks the operator; free rows show as "!=", and any other key as
				// "?".
				if (relation[c] == SlmBoundKey.SlmBndUp)
					name = buildConstraintText(c, ub_c[c], "<=");
				else if (relation[c] == SlmBoundKey.SlmBndLo)
					name = buildConstraintText(c, lb_c[c], ">=");
				else if (relation[c] == SlmBoundKey.SlmBndFx)
					name = buildConstraintText(c, ub_c[c], "==");
				else if (relation[c] == SlmBoundKey.SlmBndFr)
					name = buildConstraintText(c, ub_c[c], "!=");
				else
					name = buildConstraintText(c, ub_c[c], "?");

				if (Math.abs(ub_c[c] - GetUpConsI(c)) > 1E-12)
					builder.append("\nConstraint " + name + " had to be relaxed to make the problem feasible.");
				if (Math.abs(lb_c[c] - GetLoConsI(c)) > 1E-12)
					builder.append("\nConstraint " + name + " had to be relaxed to make the problem feasible.");
			}
			
		} catch (Exception exc) {
			throw new IllegalStateException(
					"Sulum: SlmException " + ((SlmException) exc).GetReturnCode().toString() + " has been thrown.");
		}

		return builder.toString();
	}

	@Override
	public final void setLHS(LPConstraint constraint, LPVariable var, double coefficient) {
		try {
			int varIdx = variableIndex.get(var);
			int conIdx = constraintIndex.get(constraint);
			this.SetAIJ(conIdx, varIdx, coefficient);
		} catch (Exception exc) {
			throw new IllegalStateException(
					"Sulum: SlmException " + ((SlmException) exc).GetReturnCode().toString() + " has been thrown.");
		}
	}

	@Override
	public final void addVariable(LPVariable var) {
		if (! variableIndex.containsKey(var)) {
			addVariable(var, var.getLb(), var.getUb());
		}
		setObjectiveCoefficient(var, var.getObj());
	}

	@Override
	public final void addConstraint(LPConstraint ctr) {
		if (! constraintIndex.containsKey(ctr)) {
			addConstraint(ctr, ctr.getType());
		}
		setRHS(ctr, ctr.getRhs());
		Map<? extends LPVariable, Double> lhs = ctr.getLHS();
		if (lhs != null) {
			for (LPVariable var: lhs.keySet()) {
				if (variableIndex.containsKey(var)) {
					setLHS(ctr, var, lhs.get(var));
				}
			}
		}
	}

	@Override
	public final void setRHS(LPConstraint constraint, double rhs) {
		try {
			int conIdx = constraintIndex.get(constraint);
			switch (constraint.getType()) {
				case 'L':
					SetUpConsI(conIdx, rhs);
					break;
				case 'G':
					SetLoConsI(conIdx, rhs);
					break;
				case 'E':
					SetLoConsI(conIdx, rhs);
					SetUpConsI(conIdx, rhs);
					break;
			}
		} catch (Exception exc) {
			throw new IllegalStateException(
					"Sulum: SlmException " + ((SlmException) exc).GetReturnCode().toString() + " has been thrown.");
		}
	}

	@Override
	public final void addToRHS(LPConstraint constraint, double additionalValue) {
		try {
			int conIdx = constraintIndex.get(constraint);
			double oldVal;
			switch (constraint.getType()) {
				case 'L':
					oldVal = this.GetUpConsI(conIdx);
					break;
				case 'G':
					oldVal = this.GetLoConsI(conIdx);
					break;
				case 'E':
					oldVal = this.GetUpConsI(conIdx);
					break;
				default:
					throw new IllegalArgumentException("Relation " + constraint.getType() + " is unknown.");
			}
			setRHS(constraint, oldVal + additionalValue);

		} catch (Exception exc) {
			throw new IllegalStateException(
					"Sulum: SlmException " + ((SlmException) exc).GetReturnCode().toString() + " has been thrown.");
		}
	}

	@Override
	public final void setBounds(LPVariable var, double lb, double ub) {
		try {
			int varIdx = variableIndex.get(var);
			if (lb == Double.NEGATIVE_INFINITY && ub == Double.POSITIVE_INFINITY) {
				SetKeyVarsI(varIdx, SlmBoundKey.SlmBndFr);
			}
			else if (lb == Double.NEGATIVE_INFINITY) {
				SetKeyVarsI(varIdx, SlmBoundKey.SlmBndUp);
			}
			else if (ub == Double.POSITIVE_INFINITY) {
				SetKeyVarsI(varIdx, SlmBoundKey.SlmBndLo);
			}
			else if (Math.abs(ub-lb)<1E-06) {
				SetKeyVarsI(varIdx, SlmBoundKey.SlmBndFx);
			}
			else {
				SetKeyVarsI(varIdx, SlmBoundKey.SlmBndRa);
			}
			SetLoVarsI(varIdx, lb);
			SetUpVarsI(varIdx, ub);
		} catch (Exception exc) {
			throw new IllegalStateException(
					"Sulum: SlmException " + ((SlmException) exc).GetReturnCode().toString() + " has been thrown.");
		}
	}

	@Override
	public final void setObjectiveCoefficient(LPVariable var, double coefficient) {
		try {
			int varIdx = variableIndex.get(var);
			SetObjVarsI(varIdx, coefficient);
		} catch (Exception exc) {
			throw new IllegalStateException(
					"Sulum: SlmException " + ((SlmException) exc).GetReturnCode().toString() + " has been thrown.");
		}
	}

	@Override
	public final void setSense(boolean maximize) {
		try {
			this.maximize = maximize;
			if (maximize)
				SetIntParam(SlmParamInt.SlmPrmIntObjSense, SlmObjSense.SlmObjSenseMax.get());
			else
				SetIntParam(SlmParamInt.SlmPrmIntObjSense, SlmObjSense.SlmObjSenseMin.get());
		} catch (Exception exc) {
			throw new IllegalStateException(
					"Sulum: SlmException " + ((SlmException) exc).GetReturnCode().toString() + " has been thrown.");
		}
	}

	@Override
	public final double getObjectiveValue() {
		return objectiveValue;
	}

	@Override
	public final void write(String fileName) {
		try {
			this.WriteProblem(fileName + ".lp");
		} catch (Exception exc) {
			throw new IllegalStateException(
					"Sulum: SlmException " + ((SlmException) exc).GetReturnCode().toString() + " has been thrown.");
		}
	}

	@Override
	public final void addVariable(LPVariable var, double lb, double ub) {
		try {
			int varIdx = GetVars();
			variableIndex.put(var, varIdx);
			this.AddEmptyVars(1);
			if (lb == Double.NEGATIVE_INFINITY && ub == Double.POSITIVE_INFINITY) {
				SetKeyVarsI(varIdx, SlmBoundKey.SlmBndFr);
			}
			else if (lb == Double.NEGATIVE_INFINITY) {
				SetKeyVarsI(varIdx, SlmBoundKey.SlmBndUp);
			}
			else if (ub == Double.POSITIVE_INFINITY) {
				SetKeyVarsI(varIdx, SlmBoundKey.SlmBndLo);
			}
			else if (Math.abs(ub-lb)<1E-06) {
				SetKeyVarsI(varIdx, SlmBoundKey.SlmBndFx);
			}
			else {
				SetKeyVarsI(varIdx, SlmBoundKey.SlmBndRa);
			}
			SetLoVarsI(varIdx, lb);
			SetUpVarsI(varIdx, ub);
			setVariableName(var);
		} catch (Exception exc) {
			throw new IllegalStateException(
					"Sulum: SlmException " + ((SlmException) exc).GetReturnCode().toString() + " has been thrown.");
		}
	}

	/**
	 * Names the variable in the model, appending "_n" when its name has been used before.
	 */
	private void setVariableName(LPVariable var) {
		try {
			int varIdx = variableIndex.get(var);
			String suffix = "";
			// Example: the first "x" is named "x" with its counter at 0, the second becomes "x_1",
			// and the third "x_2".
			if (nameCounts.containsKey(var.getName())) {
				suffix = "_" + nameCounts.get(var.getName()).incrementAndGet();
			} else {
				nameCounts.put(var.getName(), new AtomicInteger(0));
			}
			SetNameVarsI(varIdx, var.getName() + suffix);
		} catch (Exception exc) {
			throw new IllegalStateException(
					"Sulum: SlmException " + ((SlmException) exc).GetReturnCode().toString() + " has been thrown.");
		}
	}

	@Override
	public final void addConstraint(LPConstraint ctr, char relation) {
		try {
			int conIdx = this.GetCons();
			this.AddEmptyCons(1);
			switch (relation) {
				case 'L':
					SetKeyConsI(conIdx, SlmBoundKey.SlmBndUp);
					break;
				case 'G':
					SetKeyConsI(conIdx, SlmBoundKey.SlmBndLo);
					break;
				case 'E':
					SetKeyConsI(conIdx, SlmBoundKey.SlmBndFx);
					break;
			}
			SetNameConsI(conIdx, ctr.getName() == null ? "ctr" + conIdx : ctr.getName());
			constraintIndex.put(ctr, conIdx);
		} catch (Exception exc) {
			throw new IllegalStateException(
					"Sulum: SlmException " + ((SlmException) exc).GetReturnCode().toString() + " has been thrown.");
		}
	}

	@Override
	public final void setFree(LPConstraint ctr) {
		try {
			int conIdx = constraintIndex.get(ctr);
			SetKeyConsI(conIdx, SlmBoundKey.SlmBndFr);            
				
		} catch (Exception exc) {
			throw new IllegalStateException(
					"Sulum: SlmException " + ((SlmException) exc).GetReturnCode().toString() + " has been thrown.");
		}
	}

	@Override
	public final double getDualValue(LPConstraint ctr) {
		try {
			return GetSolDualConsI(constraintIndex.get(ctr));
		} catch (Exception exc) {
			throw new IllegalStateException(
					"Sulum: SlmException " + ((SlmException) exc).GetReturnCode().toString() + " has been thrown.");
		}
	}

	@Override
	public final String getName() {
		return problemName;
	}

	@Override
	public final double getSolutionValue(LPVariable var) {
		try {
			return GetSolPrimVarsI(variableIndex.get(var));
		} catch (Exception exc) {
			throw new IllegalStateException(
					"Sulum: SlmException " + ((SlmException) exc).GetReturnCode().toString() + " has been thrown.");
		}
	}

	/**
	 * Rebuilds the copy from the LPVariable and LPConstraint objects, not from the model's current
	 * coefficients, so values set only through setLHS or setBounds are taken from those objects
	 * instead. Variables are added in the same order, so column numbers match and the
	 * sparseIndices array can be shared by reference. Cut rows and dualSolutions are not carried
	 * over.
	 */
	public final synchronized SulumLPSolver copyWithName(String name) {
		SulumLPSolver copy = null;
		try {
			copy = new SulumLPSolver(name);
		} catch (Exception exc) {
			exc.printStackTrace();
		}
		for (LPVariable var : variableIndex.keySet()) {
			copy.addVariable(var);
		}
		for (LPConstraint ctr : constraintIndex.keySet()) {
			copy.addConstraint(ctr);
		}
		copy.setSense(maximize);
		copy.sparseCount = sparseCount;
		copy.sparseIndices = sparseIndices;
		copy.dualOffset = dualOffset;
		copy.extraCount = extraCount;
		copy.setMaxSimplexIterations(maxIterations);
		return copy;
	}
	
	/**
	 * Columns the cut gradients refer to, with entry j matching gradient entry j.
	 */
	int[] sparseIndices;
	/**
	 * Column that receives coefficient sign in every cut row.
	 */
	int extraCount;
	private int sparseCount;
	/**
	 * The last collection passed to addDualSolutions; null means no cut rows exist yet.
	 */
	Collection<Cut> dualSolutions;

	/**
	 * One 'L' row per cut on the future value column (extraCount) and the sparseIndices columns,
	 * built as ClpStageFactory.addCuts builds them; the rows stand from dualOffset on, in the order
	 * of the cuts, which firstActiveDual relies on. Rows left over from an earlier, longer
	 * collection are zeroed (0 <= 0) so that row i stays cut i.
	 */
	public final void addDualSolutions(Collection<Cut> cuts) {
		try {
			// Only the first call fixes the offset, so later calls reuse the same block of rows.
			if (dualSolutions == null)
				dualOffset = GetCons();
			int rows = GetCons() - dualOffset;
			// Example with one gradient column x, intercept 5 and gradient 2: when maximizing, the
			// row is extra - 2x <= 5; when minimizing, it is -extra + 2x <= -5.
			double sign = maximize ? 1d : -1d;
			int row = dualOffset;
			for (Cut cut : cuts) {
				// New rows are appended only when there are more cuts than existing cut rows; rows
				// are never removed.
				if (row - dualOffset >= rows) {
					AddEmptyCons(1);
					SetKeyConsI(row, SlmBoundKey.SlmBndUp);
				}
				SetUpConsI(row, sign * cut.intercept());
				SetAIJ(row, extraCount, sign);
				for (int j = 0; j < sparseCount; j++) {
					// Gradient entries smaller than 1e-6 in magnitude are written as zero; each
					// gradient needs at least sparseCount entries.
					double g = Math.abs(cut.gradient[j]) < 1e-6 ? 0d : cut.gradient[j];
					SetAIJ(row, sparseIndices[j], -sign * g);
				}
				row++;
			}
			for (; row < dualOffset + rows; row++) {
				SetUpConsI(row, 0d);
				SetAIJ(row, extraCount, 0d);
				for (int j = 0; j < sparseCount; j++)
					SetAIJ(row, sparseIndices[j], 0d);
			}
			dualSolutions = cuts;
		} catch (Exception exc) {
			throw new IllegalStateException(
					"Sulum: SlmException " + ((SlmException) exc).GetReturnCode().toString() + " has been thrown.");
		}
	}
	
	/**
	 * Example: coefficients 1, -1, 2.5 and -3 give "+x", "-x", "+2.5 x" and "-3.0 x", each
	 * followed by a space, then the operator and rhs, such as "<= 4.0". It uses the LPVariable
	 * names, not the suffixed names stored in the model.
	 */
	private String buildConstraintText(int conIdx, double rhs, String operator) {

		String name = "";
		try {
			double coeff;

			for (LPVariable var : variableIndex.keySet()) {
				if ((coeff = this.GetAIJ(conIdx, variableIndex.get(var))) != 0.0) {
					String varName = var.getName();
					name += coeff == 0.0 ? "" : coeff == 1.0 ? ("+"+ varName) : coeff == -1 ? ("-"+varName) : coeff > 0 ? ("+" + coeff + " " + varName) : ("-" + (-coeff) + " "+ varName);
					name += " ";
				}
			}
		} catch (Exception exc) {
			throw new IllegalStateException(
					"Sulum: SlmException " + ((SlmException) exc).GetReturnCode().toString() + " has been thrown.");
		}
		name += operator + " " + rhs;
		name.trim();
		return name;
	}

	/**
	 * Overwrites any existing file; a null text is written as the word "null", as Writer.append
	 * does.
	 */
	private static  void writeText(String text, String fileName) {
		File file = new File(fileName);

		FileWriter fr = null;
		try {
			fr = new FileWriter(file);
		} catch (IOException exc) {
			exc.printStackTrace();
		}

		try {
			fr.append(text);
			fr.close();
		} catch (IOException exc) {
			exc.printStackTrace();
		}
	}
	
	/**
	 * Returns a full copy under the new name, built by copyWithName.
	 */
	@Override
	public final LPSolver instanceOf(String name) {
		return copyWithName(name);
	}

}
