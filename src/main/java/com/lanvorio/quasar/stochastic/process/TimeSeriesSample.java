/*
 * Holds a fixed set of sample paths, each stored as a linked chain of NestedState nodes, and
 * serves them as a Markov process. The factories fill the paths from a simulated process, from
 * lists of states, from raw arrays or from a CSV file, and record cross-sectional statistics per
 * stage in the same order as the paths. getInitialState hands out path heads either round-robin or
 * by uniform random draw, and walking nextState replays the stored path. The export methods walk
 * each path for numStages steps to build CSV text, files or per-stage statistics.
 */
package com.lanvorio.quasar.stochastic.process;

import com.lanvorio.quasar.model.RandomVariable;
import com.lanvorio.quasar.optimizer.Simulation;
import com.lanvorio.quasar.tools.math.MultivariateStatistics;
import com.lanvorio.quasar.tools.math.OrderStatistics;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sample of state trajectories.
 */
public class TimeSeriesSample implements MarkovProcess {

	List<State> states;
	Random random;
	int sampleSize;
	int numStages;
	private boolean bootstrap;
	/**
	 * One entry per stage; the k-th data point added at a stage belongs to the k-th path in
	 * states, which getStats() relies on.
	 */
	List<MultivariateStatistics> stats;
	/**
	 * Per-stage mean states; only the key/value and CSV factories fill it.
	 */
	List<State> expectedStates;

	public static TimeSeriesSample createSampleFromSimulation(final MarkovProcess process, final int stages, final int samples) {
		// Anonymous subclass whose instance initializer runs the simulation and fills the fields.
		return new TimeSeriesSample() {
			{
				// The process's own generator is reused for bootstrapping.
				this.random = process.getGenerator();
				// Synchronized because worker threads append concurrently; path order follows
				// completion order, not scenario index.
				this.states = Collections.synchronizedList(new ArrayList<>(samples));
				this.stats = new ArrayList<>(samples);
				for (int t = 0; t < stages; t++) {
					this.stats.add(new MultivariateStatistics());
				}
				final int cores = Runtime.getRuntime().availableProcessors();
				// Create a pool of threads based on the number of available processor cores.
				ExecutorService taskExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
				Collection<Callable<Object>> tasks = new ArrayList<>();
				// Calculate the chunk size for each individual thread.
				final int chunkSize = (int) Math.ceil(1.0 * samples / cores);
				// Scenario indices are split into one contiguous chunk per core of
				// ceil(samples/cores); e.g. 10 samples on 4 cores gives [0,3), [3,6), [6,9),
				// [9,10), and surplus cores get empty ranges.
				for (int i = 0; i < cores; i++) {
					// Generate the equal sized index intervals which the parallel threads go over.
					final int fromIndex = i * chunkSize;
					final int toIndex = Math.min((i + 1) * chunkSize, samples);
					tasks.add(Executors.callable(new Runnable() {
						@Override public final void run() {
							try {
								for (int scenario = fromIndex; scenario < toIndex; scenario++) {
									State state = process.getInitialState();
									NestedState init = new NestedState(state);
									// Values are buffered per stage so the statistics can be
									// recorded together with the path under one lock.
									double[][] values = new double[stages][];
									values[0] = state.getValues();
									NestedState previous;
									NestedState current = init;
									for (int t = 1; t < stages; t++) {
										state = state.nextState();
										values[t] = state.getValues();
										previous = current;
										current = new NestedState(state);
										previous.next = current;
									}
									// Adding the path head and its stage values in one block keeps
									// path k aligned with data point k of every stage statistic.
									synchronized (states) {
										states.add(init);
										for (int t = 0; t < stages; t++) {
											stats.get(t).add(values[t]);
										}
									}
								}
							} catch (Throwable e) {
								// A failure aborts only the rest of this chunk; paths already
								// added stay, and sampleSize below counts just those.
								e.printStackTrace();
							}
						}
					}));
				}
				try {
					// Blocks until every task has finished, so the fields set below see all paths.
					taskExecutor.invokeAll(tasks);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				taskExecutor.shutdown();

				// Counts the paths actually stored, which can be fewer than requested if a task
				// failed.
				this.sampleSize = states.size();
				this.numStages = stages;
			}
		};
	}

	public static TimeSeriesSample createFromStateSample(final List<List<State>> sample) {
		return new TimeSeriesSample() {
			{
				this.random = new Random();
				this.sampleSize = sample.size();
				// The first path's length fixes numStages; each path must hold at least that many
				// states.
				this.numStages = sample.get(0).size();
				this.states = Collections.synchronizedList(new ArrayList<>(sampleSize));
				this.stats = new ArrayList<>(sample.size());
				for (int t = 0; t < numStages; t++)
					this.stats.add(new MultivariateStatistics());

				for (int scenario = 0; scenario < sampleSize; scenario++) {
					State state = sample.get(scenario).get(0);
					// Wrapping in NestedState makes nextState follow the given list instead of the
					// state's own transition.
					NestedState init = new NestedState(state);
					states.add(init);
					this.stats.get(0).add(state.getValues());
					NestedState previous;
					NestedState current = init;
					for (int t = 1; t < numStages; t++) {
						state = sample.get(scenario).get(t);
						this.stats.get(t).add(state.getValues());

						previous = current;
						current = new NestedState(state);
						previous.next = current;
					}
				}
			}
		};
	}

	/**
	 * values is indexed [path][stage][variable] and keys name the variables in column order; every
	 * stage gets its own but identical name-to-column map.
	 */
	public static TimeSeriesSample createFromKeyValueSample(final double[][][] values, final String[] keys) {
		return new TimeSeriesSample() {
			{
				this.random = new Random();
				this.sampleSize = values.length;
				this.numStages = values[0].length;
				this.states = Collections.synchronizedList(new ArrayList<>(sampleSize));
				this.stats = new ArrayList<>(values.length);
				List<Map<String, Integer>> mappings = new ArrayList<>(numStages);
				for (int stage = 0; stage < numStages; stage++) {
					this.stats.add(new MultivariateStatistics());
					LinkedHashMap<String, Integer> map = new LinkedHashMap<>();
					for (int key = 0; key < keys.length; key++) {
						map.put(keys[key], key);
					}
					mappings.add(map);
				}

				for (int scenario = 0; scenario < sampleSize; scenario++) {
					State state = new SampleState(this, mappings.get(0), values[scenario][0], 0);
					NestedState init = new NestedState(state);
					states.add(init);
					this.stats.get(0).add(values[scenario][0]);
					NestedState previous;
					NestedState current = init;
					for (int t = 1; t < numStages; t++) {
						state = new SampleState(this, mappings.get(t), values[scenario][t], t);
						this.stats.get(t).add(values[scenario][t]);

						previous = current;
						current = new NestedState(state);
						previous.next = current;
					}
				}
				// Expected states are the cross-sectional means per stage, kept as sample states.
				this.expectedStates = new ArrayList<>(numStages);
				for (int t = 0; t < numStages; t++) {
					this.expectedStates.add(new SampleState(this, mappings.get(t), stats.get(t).getMean(), t));
				}
			}
		};
	}

	/**
	 * Reads the format storeCSV writes: a header whose first two columns are skipped and whose
	 * remaining names map to columns 0, 1, ..., then rows of path id, stage and values.
	 */
	public static TimeSeriesSample createSampleFromCSV(final String fileStem) throws IOException {
		return new TimeSeriesSample() {
			{
				this.random = new Random();
				this.stats = new ArrayList<>();
				FileInputStream fileStream = new FileInputStream(fileStem + ".csv");
				BufferedReader reader = new BufferedReader(new InputStreamReader(fileStream));
				String line = reader.readLine();
				String[] header = line.split(",");
				Map<String, Integer> map = new LinkedHashMap<>();
				for (int j = 2; j < header.length; j++) {
					map.put(header[j], j - 2);
				}
				int dim = map.size();
				int currentStage = 0;
				int lastState = 0;
				List<State> initialStates = new ArrayList<>();
				NestedState current = null;
				while ((line = reader.readLine()) != null) {
					String[] entries = line.split(",");
					lastState = Integer.parseInt(entries[0]);
					currentStage = Integer.parseInt(entries[1]);
					double[] vector = new double[dim];
					for (int j = 2; j < entries.length; j++) {
						// Empty fields read as 0.0; fields missing at the end of a row keep the
						// array's default 0.0.
						vector[j - 2] = entries[j].isEmpty() ? 0.0 : Double.parseDouble(entries[j]);
					}
					// Stages must first appear in the order 0, 1, 2, ..., since only one
					// statistics object is added for each new stage.
					if (currentStage >= stats.size()) {
						stats.add(new MultivariateStatistics());
					}
					stats.get(currentStage).add(vector);

					NestedState next = new NestedState(new SampleState(this, map, vector, currentStage));
					// A stage-0 row starts a new path and any other row is linked after the
					// previous row, so rows must be grouped by path, sorted by stage, and begin
					// with stage 0.
					if (currentStage == 0) {
						initialStates.add(next);
						current = next;
					} else {
						current.next = next;
						current = next;
					}
				}
				fileStream.close();
				reader.close();
				this.states = initialStates;
				// Both sizes come from the last row read: its stage plus one and its path id plus
				// one.
				this.numStages = currentStage + 1;
				this.sampleSize = lastState + 1;
				this.expectedStates = new ArrayList<>(numStages);
				for (int t = 0; t < numStages; t++) {
					this.expectedStates.add(new SampleState(this, map, stats.get(t).getMean(), t));
				}
			}
		};
	}

	/**
	 * Returns one list per path with the named variable's value at each of the numStages stages.
	 */
	public List<List<Double>> getStateVariables(String stateValueName) {
		List<List<Double>> sample = new ArrayList<>(sampleSize);
		for (int scenario = 0; scenario < sampleSize; scenario++) {
			List<Double> path = new ArrayList<>(numStages);
			sample.add(path);
			State state = states.get(scenario);
			for (int t = 0; t < numStages; t++) {
				path.add(state.getValue(stateValueName));
				// No step is taken past the last stage, whose node has no successor.
				if (t < numStages - 1)
					state = state.nextState();
			}
		}
		return sample;
	}

	/**
	 * Get a specific state variable as CSV table.
	 * @param stateVar name of the state variable
	 * @return CSV table
	 */
	public String getStateVariablesCSV(String stateVar) {
		return Simulation.getCSV(getStateVariables(stateVar));
	}

	/**
	 * Store a CSV file for a specific state variable.
	 * The filename is created by concatenating the directory (or file stem), and the state variable name.
	 * @param directoryStem directory (or file stem)
	 * @param stateVar name of the state variable
	 */
	public void storeStateVariablesCSV(String directoryStem, String stateVar) {
		// The file name is directoryStem + stateVar, so a directory stem needs its trailing
		// separator.
		Simulation.storeCSV(getStateVariables(stateVar), directoryStem + stateVar);
	}

	/**
	 *
	 * @return Sample paths as CSV table with a row per sample and stage and a column per state variable.
	 */
	public String getCSV() {
		// Column names come from the first path's first state, but each row lists values in its
		// own state's map order.
		StringBuilder str = new StringBuilder();
		str.append("sample,stage");
		for (String stateVar : this.states.get(0).getStateVariables().keySet())
			str.append("," + stateVar);
		str.append('\n');
		for (int scenario = 0; scenario < this.sampleSize; scenario++) {
			State state = this.states.get(scenario);
			for (int t = 0; t < this.numStages; t++) {
				str.append(scenario + "," + t);
				for (String stateVar : state.getStateVariables().keySet())
					str.append("," + state.getValue(stateVar));
				str.append('\n');
				if (t < this.numStages - 1)
					state = state.nextState();
			}
		}
		return str.toString();
	}

	/**
	 * Print sample paths to standard output.
	 */
	public void print() {
		StringBuilder str = new StringBuilder();
		str.append("sample\tstage");
		for (String stateVar : this.states.get(0).getStateVariables().keySet())
			str.append("\t" + stateVar);
		System.out.println(str.toString());
		for (int scenario = 0; scenario < this.sampleSize; scenario++) {
			State state = this.states.get(scenario);
			for (int t = 0; t < this.numStages; t++) {
				str = new StringBuilder();
				str.append(scenario + "\t" + t);
				for (String stateVar : state.getStateVariables().keySet())
					str.append("\t" + state.getValue(stateVar));
				System.out.println(str.toString());
				if (t < this.numStages - 1)
					state = state.nextState();
			}
		}
	}

	/**
	 * Store the state trajectories as CSV table.
	 * @see TimeSeriesSample#getCSV()
	 * @param fileStem name of the file (without .csv extension)
	 * @return the {@link TimeSeriesSample} object
	 */
	public TimeSeriesSample storeCSV(String fileStem) {
		FileOutputStream fileStream = null;
		try {
			fileStream = new FileOutputStream(fileStem + ".csv");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// If the file cannot be opened, nothing is written and the sample is returned
			// unchanged.
			return this;
		}
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fileStream));
		try {
			StringBuilder str = new StringBuilder();
			// The header leaves the sample and stage column names empty; createSampleFromCSV skips
			// those two columns anyway.
			str.append(",");
			for (String stateVar : this.states.get(0).getStateVariables().keySet()) {
				str.append("," + stateVar);
			}
			writer.write(str.toString());
			writer.newLine();
			for (int scenario = 0; scenario < this.sampleSize; scenario++) {
				State state = this.states.get(scenario);
				for (int t = 0; t < this.numStages; t++) {
					str = new StringBuilder();
					str.append(scenario + "," + t);
					for (String stateVar : state.getStateVariables().keySet())
						str.append("," + state.getValue(stateVar));
					writer.write(str.toString());
					writer.newLine();
					if (t < this.numStages - 1)
						state = state.nextState();
				}
			}
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return this;
	}

	/**
	 * Set random number generator used for bootstrapping.
	 * @param random random number generator
	 * @return the {@link TimeSeriesSample} object
	 */
	public TimeSeriesSample setGenerator(Random random) {
		this.random = random;
		return this;
	}

	/**
	 * Get cross-sectional multivariate statistics for a specific stage.
	 * @param stage stage
	 * @return multivariate statistics
	 */
	public MultivariateStatistics getStats(int stage) {
		return this.stats.get(stage);
	}

	/**
	 * @return Cross-sectional multivariate statistics for all stages.
	 */
	public MultivariateStatistics getStats() {
		// Averages each path over its stages, then collects those per-path means across paths;
		// e.g. a path with stage values 1, 2, 3 contributes 2.
		MultivariateStatistics stats = new MultivariateStatistics();
		for (int sample = 0; sample < this.sampleSize; sample++) {
			MultivariateStatistics sampleStats = new MultivariateStatistics();
			for (int t = 0; t < this.numStages; t++) {
				sampleStats.add(this.stats.get(t).getDataPoint(sample));
			}
			stats.add(sampleStats.getMean());
		}
		return stats;
	}

	@Override
	public Random getGenerator() {
		return this.random;
	}

	public int getSampleSize() {
		return this.sampleSize;
	}

	public int getNumStages() {
		return this.numStages;
	}

	/**
	 * Let {@link #getInitialState()} draw samples randomly.
	 * @return the {@link TimeSeriesSample} object
	 */
	public TimeSeriesSample bootstrap() {
		// Switches getInitialState to uniform random draws using random.
		this.bootstrap = true;
		return this;
	}

	public TimeSeriesSample streaming() {
		this.bootstrap = false;
		return this;
	}

	/**
	 * Sets the path the next streaming draw returns, taken modulo sampleSize.
	 */
	public void setNextIndex(int nextIndex) {
		this.nextIndex = nextIndex;
	}

	public int nextIndex() {
		return this.nextIndex;
	}

	public boolean isBootstrap() {
		return this.bootstrap;
	}

	private Integer nextIndex = 0;

	/**
	 * Synchronized so concurrent callers each advance nextIndex once; every call returns the
	 * stored head node itself, so callers share path objects.
	 */
	@Override
	public synchronized State getInitialState() {
		int scenario;
		if (this.bootstrap) {
			scenario = this.random.nextInt(sampleSize);
		} else {
			// Streaming cycles through the paths in order: with three paths, successive calls
			// yield 0, 1, 2, 0, ...
			scenario = nextIndex++ % this.sampleSize;
		}
		return states.get(scenario);
	}

	/**
	 * Get a sample of a state variable.
	 * @param stateVariableName name of the state variable
	 * @return orders statistics with a data point per sample path
	 */
	public List<OrderStatistics> getStates(String stateVariableName) {
		return getRandomVariables(new RandomVariable(stateVariableName));
	}

	/**
	 * Get a sample of a random variable.
	 * @param rv random variable
	 * @return orders statistics with a data point per sample path
	 */
	public List<OrderStatistics> getRandomVariables(RandomVariable rv) {
		// Builds one OrderStatistics per stage, each receiving the variable's value from every
		// path at that stage.
		List<OrderStatistics> realizations = new ArrayList<>(numStages);
		for (int t = 0; t < numStages; t++)
			realizations.add(new OrderStatistics());
		for (State state : this.states) {
			for (int t = 0; t < this.numStages; t++) {
				realizations.get(t).add(rv.getValue(state));
				if (t < this.numStages - 1)
					state = state.nextState();
			}
		}
		return realizations;
	}

	/**
	 * Taken from the first path's first state.
	 */
	public int getDim() {
		return this.states.get(0).getValues().length;
	}

	public String[] getStateVariableNames() {
		return this.states.get(0).getStateVariables().keySet().toArray(new String[0]);
	}

	@Override
	public Map<String, Integer> getStateVariables(int stage) {
		// Ignores stage and returns the first path's initial variable map.
		return this.states.get(0).getStateVariables();
	}

	/**
	 * Node of a stored path: value queries and getExpectedState go to the wrapped state, while
	 * nextState returns the linked successor, which is null at the last stage.
	 */
	public class NestedState implements State {
		private State state;
		NestedState next;

		NestedState(State state) {
			this.state = state;
		}

		@Override
		public State nextState() {
			return this.next;
		}

		@Override
		public double getValue(String stateVariableName) {
			return this.state.getValue(stateVariableName);
		}

		@Override
		public Map<String, Integer> getStateVariables() {
			return this.state.getStateVariables();
		}

		@Override
		public double[] getValues() {
			return this.state.getValues();
		}

		@Override
		public State getExpectedState(int numStages) {
			return this.state.getExpectedState(numStages);
		}

		@Override
		public String toString() {
			return state.toString();
		}
	}

}
