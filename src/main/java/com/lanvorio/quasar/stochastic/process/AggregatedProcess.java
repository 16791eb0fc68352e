/*
 * Wraps a base Markov process and builds one variable index per stage, with one stage per window
 * length. The constructor reads the variable names at the start of each stage, stepping the base
 * initial state forward by each window length in turn. Each stage's index has a "_mean" entry per
 * variable, then one entry per variable per lag. getInitialState passes these indices, the window
 * lengths and the per-stage variable counts to an AggregatedState at time 0.
 */
package com.lanvorio.quasar.stochastic.process;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class AggregatedProcess implements MarkovProcess {

    private MarkovProcess process;
    private int[] windowLengths;
    /**
     * Number of base variables read at the start of each stage, one entry per window length.
     */
    private int[] variableCounts;

    private List<Map<String,Integer>> variableMaps;

    public static AggregatedProcess createFixedLength(MarkovProcess process, int windowLength) {
        return new AggregatedProcess(process, new int[] {windowLength});
    }

    public static AggregatedProcess createVariableLength(MarkovProcess process, int[] windowLength) {
        return new AggregatedProcess(process, windowLength);
    }

    private AggregatedProcess(MarkovProcess process, int[] windowLengths) {
        this.variableMaps = new ArrayList<>(windowLengths.length);
        State state = process.getInitialState();
        this.variableCounts = new int[windowLengths.length];
        for (int i = 0; i < windowLengths.length; i++) {
            Set<String> variables = state.getStateVariables().keySet();
            this.variableCounts[i] = variables.size();
            Map<String,Integer> variableMap = new LinkedHashMap<>();
            this.variableMaps.add(variableMap);
            // With variables a and b and a window of 3, the index is a_mean=0, b_mean=1, a_0=2,
            // b_0=3, a_1=4, b_1=5, a_2=6, b_2=7, following the key order of the state's variable
            // map.
            int count = 0;
            for (String name : variables) {
                variableMap.put(name + "_mean", count++);
            }
            for (int l = 0; l < windowLengths[i]; l++) {
                for (String name : variables) {
                    variableMap.put(name + "_" + l, count++);
                }
            }
            // Stops stepping after the last stage; each earlier stage advances the base process
            // by its window length while the indices are built.
            if (i < windowLengths.length-1) {
                for (int s = 0; s < windowLengths[i]; s++) {
                    state = state.nextState();
                }
            }
        }
        this.windowLengths = windowLengths;
        this.process = process;
    }

    @Override
    public Random getGenerator() {
        return this.process.getGenerator();
    }

    @Override
    public State getInitialState() {
        return new AggregatedState(this.process.getInitialState(), 0,
                                   this.variableMaps, this.windowLengths, variableCounts);
    }

    /**
     * time selects a stage, so it must be below the number of window lengths or List.get throws.
     */
    @Override
    public Map<String,Integer> getStateVariables(int time) {
        return variableMaps.get(time);
    }

}
