/*
 * Wraps the stage solutions of a simulation run, indexed first by sample series and then by stage,
 * together with a total-reward statistic and the Markov process. Query methods go through collect,
 * which turns one named quantity into a series-by-stage grid of doubles. getCSV renders such a
 * grid as text and storeCSV writes it to a file. The name listings look only at series 0, and
 * getProcessSample rebuilds the states into a time series sample.
 */
package com.lanvorio.quasar.optimizer;

import com.lanvorio.quasar.stochastic.process.MarkovProcess;
import com.lanvorio.quasar.stochastic.process.State;
import com.lanvorio.quasar.stochastic.process.TimeSeriesSample;
import com.lanvorio.quasar.tools.math.Statistics;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds the solutions of a simulation, one list of stage solutions per sample series.
 *
 */
public class Simulation {
	private Statistics totalReward;
	/**
	 * The outer list is per series and the inner list per stage; getSolution(series, stage)
	 * indexes it in that order.
	 */
	private List<List<Solution>> samples;
	private MarkovProcess process;

	/**
	 * Keeps the given objects as passed, and the getters later return these same instances.
	 */
	Simulation(List<List<Solution>> samples, Statistics totalReward, MarkovProcess process){
		this.samples=samples;
		this.process= process;
		this.totalReward=totalReward;
	}

	/**
	 * Gathers names in first-seen order from series 0 only. An empty sample list makes get(0)
	 * throw IndexOutOfBoundsException.
	 */
	public String[] getAllDecisionNames(){
		Set<String> allNames = new LinkedHashSet<String>();
		for (Solution sol : samples.get(0)){
			if (sol.getDecisions()!=null)
				for (String varName : sol.getDecisions().keySet()){
					allNames.add(varName);
				}
		}
		return allNames.toArray(new String[0]);
	}

	public String[] getAllDualNames(){
		Set<String> allNames = new LinkedHashSet<String>();
		for (Solution sol : samples.get(0)){
			if (sol.getDualSolutions()!=null)
				for (String varName : sol.getDualSolutions().keySet()){
					allNames.add(varName);
				}
		}
		return allNames.toArray(new String[0]);
	}

	public String[] getAllShadowPriceNames(){
		Set<String> allNames = new LinkedHashSet<String>();
		for (Solution sol : samples.get(0)){
			if (sol.getShadowPrices()!=null)
				for (String varName : sol.getShadowPrices().keySet()){
					allNames.add(varName);
				}
		}
		return allNames.toArray(new String[0]);
	}

	public String[] getAllStateVariableNames(){
		Set<String> allNames = new LinkedHashSet<String>();
		for (Solution sol : samples.get(0)){
			// Requires every solution in series 0 to carry a state, since getState() is
			// dereferenced without a check.
			if (sol.getState().getStateVariables()!=null)
				for (String varName : sol.getState().getStateVariables().keySet()){
					allNames.add(varName);
				}
		}
		return allNames.toArray(new String[0]);
	}

	public Statistics getTotalReward(){
		return totalReward;
	}

	public MarkovProcess getProcess(){
		return process;
	}

	public List<List<Solution>> getSample(){
		return samples;
	}

	public Solution getSolution(int series, int stage){
		return samples.get(series).get(stage);
	}

	public List<Solution> getSolutionSeries(int series){
		return samples.get(series);
	}

	/**
	 * Each getter returns a series-by-stage grid from collect, with NaN wherever the named value
	 * is absent at a stage.
	 */
	public List<List<Double>> getDecisions(String varName){
		return collect(varName, Kind.DECISIONS, false);
	}

	public List<List<Double>> getShadowPrices(String varName){
		return collect(varName, Kind.SHADOW_PRICES, false);
	}

	public List<List<Double>> getDualSolutions(String varName){
		return collect(varName, Kind.DUAL_SOLUTIONS, false);
	}

	public List<List<Double>> getRewards(){
		return collect(null, Kind.REWARDS, false);
	}

	/**
	 * getRewards gives each stage's reward alone, while this gives running sums within each
	 * series.
	 */
	public List<List<Double>> getRewardsCumulated(){
		return collect(null, Kind.REWARDS, true);
	}

	public List<List<Double>> getStateVariables(String varName){
		return collect(varName, Kind.STATE_VARIABLES, false);
	}

	/**
	 * The CSV variants render the same grids as text through getCSV.
	 */
	public String getDecisionsCSV(String varName){
		return getCSV(collect(varName, Kind.DECISIONS, false));
	}

	public String getShadowPricesCSV(String varName){
		return getCSV(collect(varName, Kind.SHADOW_PRICES, false));
	}

	public String getDualSolutionsCSV(String varName){
		return getCSV(collect(varName, Kind.DUAL_SOLUTIONS, false));
	}

	public String getRewardsCSV(){
		return getCSV(collect(null, Kind.REWARDS, false));
	}

	public String getRewardsCumulatedCSV(){
		return getCSV(collect(null, Kind.REWARDS, true));
	}

	public String getStateVariablesCSV(String varName){
		return getCSV(collect(varName, Kind.STATE_VARIABLES, false));
	}

	public void storeDecisionsCSV(String path, String varName){
		// The file name is path joined directly with varName plus .csv, so path "out/" and varName
		// "x" write out/x.csv. A directory path therefore needs its trailing separator.
		storeCSV(collect(varName, Kind.DECISIONS, false),path +varName);
	}

	public void storeShadowPricesCSV(String path, String varName){
		storeCSV(collect(varName, Kind.SHADOW_PRICES, false), path + varName);
	}

	public void storeDualSolutionsCSV(String path, String varName){
		storeCSV(collect(varName, Kind.DUAL_SOLUTIONS, false), path + varName);
	}

	public void storeRewardsCSV(String path){
		storeCSV(collect(null, Kind.REWARDS, false), path +"rewards");
	}

	public void storeRewardsCumulatedCSV(String path){
		// Writes to a file name distinct from storeRewardsCSV, so calling both with one path keeps
		// both outputs.
		storeCSV(collect(null, Kind.REWARDS, true), path +"rewardsCumulated");
	}

	public void storeStateVariablesCSV(String path, String varName){
		storeCSV(collect(varName, Kind.STATE_VARIABLES, false), path +varName);
	}

	/**
	 * Builds one list per series with one value per stage. The value restarts at 0 each stage
	 * unless cumulative is set, in which case it carries over. For example, rewards 2, 3, 5 give
	 * 2, 3, 5 plain and 2, 5, 10 cumulated.
	 */
	private List<List<Double>> collect(String varName, int kind, boolean cumulative){
		List<List<Double>> values = new ArrayList<List<Double>>(samples.size());
		for (int series=0; series < samples.size(); series++){
			List<Double> valuesSeries = new ArrayList<Double>(samples.get(series).size());
			values.add(valuesSeries);
			Double value = 0d;
			for (int stage=0; stage<samples.get(series).size(); stage++){
				Solution sol = samples.get(series).get(stage);
				if (!cumulative) value=0d;
				switch (kind){
					case Kind.DECISIONS: {
						// getDecision would throw for a missing name, so the containsKey check
						// picks NaN first. The same pattern is used for the other named kinds.
						if (sol.hasDecisions() && sol.getDecisions().containsKey(varName))value+=sol.getDecision(varName);else value = Double.NaN;
						break;
					}
					case Kind.DUAL_SOLUTIONS: {
						if (sol.hasDualSolutions() && sol.getDualSolutions().containsKey(varName)) value+=sol.getDualSolution(varName);else value = Double.NaN;
						break;
					}
					case Kind.SHADOW_PRICES : {
						if(sol.hasShadowPrices() && sol.getShadowPrices().containsKey(varName)) value+=sol.getShadowPrice(varName); else value = Double.NaN;
						break;
					}
					case Kind.REWARDS: {
						value+=sol.getReward();
						break;
					}
					case Kind.STATE_VARIABLES: {
						// This is the last case, so the absent break changes nothing; getState()
						// must be non-null here.
						if (sol.getState().getStateVariables().containsKey(varName)) value+=sol.getStateVariable(varName);else value = Double.NaN;
					}
				}
				valuesSeries.add(value);
			}
		}
		return values;
	}


	/**
	 * Header column count comes from the first series' length, so an empty outer list throws. Null
	 * cells print as NaN. Example: [[1.0, 2.0]] gives "index/stage,0,1" and then "0,1.0,2.0".
	 */
	public static String getCSV(List<List<Double>> csvContent) {
		StringBuilder s = new StringBuilder();


		s.append("index/stage");
		for (int col = 0; col < csvContent.get(0).size(); col++) {
			s.append("," + String.valueOf(col));
		}
		s.append("\n");
		for (int row = 0; row< csvContent.size(); row++) {
			s.append(String.valueOf(row));
			for (int col = 0; col < csvContent.get(row).size(); col++) {
				String val;
				if (csvContent.get(row).get(col) != null)
					val=String.valueOf(csvContent.get(row).get(col));
				else
					val="NaN";
				s.append("," + val);
			}
			s.append("\n");
		}

		return s.toString();
	}

	/**
	 * Writes the same layout as getCSV to path plus .csv. Null cells go through String.valueOf and
	 * are written as null, not NaN.
	 */
	public static void storeCSV(List<List<Double>> csvContent, String path) {
		FileOutputStream fos = null;
		try {
			// If the file cannot be opened the error is printed and nothing is written.
			fos = new FileOutputStream(path+".csv");
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return;
		}
		BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));



		try {
			StringBuilder s = new StringBuilder();
			s.append("index/stage");
			for (int col = 0; col < csvContent.get(0).size(); col++) {
				s.append("," + String.valueOf(col));
			}
			bw.write(s.toString());
			bw.newLine();
			for (int row = 0; row< csvContent.size(); row++) {
				s = new StringBuilder();
				s.append(String.valueOf(row));
				for (int col = 0; col < csvContent.get(row).size(); col++) {
					s.append("," + String.valueOf(csvContent.get(row).get(col)));
				}
				bw.write(s.toString());
				bw.newLine();
			}



			// Closing flushes the buffered rows to the file and closes the underlying stream.
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Integer codes for collect's switch. Any other code leaves every cell at 0, cumulative or
	 * not.
	 */
	static final class Kind{
		public static final int DECISIONS = 1;
		public static final int STATE_VARIABLES=2;
		public static final int DUAL_SOLUTIONS = 3;
		public static final int SHADOW_PRICES=4;
		public static final int REWARDS=5;
	}

	/**
	 * Copies each solution's state into a grid of the same series-by-stage shape and hands it to
	 * TimeSeriesSample.createFromStateSample.
	 */
	public TimeSeriesSample getProcessSample(){
		List<List<State>> sample = new ArrayList<List<State>>(samples.size());
		for (int series=0; series<samples.size(); series++){
			List<State> sampleSeries = new ArrayList<State>(samples.get(series).size());
			sample.add(sampleSeries);
			for (int stage=0; stage<samples.get(series).size(); stage++){
				sampleSeries.add(samples.get(series).get(stage).getState());
			}
		}
		return TimeSeriesSample.createFromStateSample(sample);
	}
}
