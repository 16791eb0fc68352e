/*
 * Combines several Markov processes into one whose initial state is a CombinedState of every
 * component's initial state at time 0. The variable index for a time joins the components' indices
 * in argument order, shifting each by the total size of those before it, and is cached per time.
 * The generator is the first component's, so at least one process is required.
 */
package com.lanvorio.quasar.stochastic.process;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * Vector Markov process by combining existing Markov processes.
 *
 * @see MarkovProcess
 */
public class CombinedProcess implements MarkovProcess {

    private Random generator;
    private MarkovProcess[] mps;
    private Map<Integer, Map<String, Integer>> cache;

    public CombinedProcess(MarkovProcess... mps) {
        this.generator = mps[0].getGenerator();
        this.mps = mps;
        this.cache = new HashMap<>();
    }

    @Override
    public Random getGenerator() {
        return generator;
    }

    @Override
    public State getInitialState() {
        State[] states = new State[mps.length];
        for (int i=0; i<mps.length; i++) {
            states[i] = mps[i].getInitialState();
        }
        return new CombinedState(this, states, 0);
    }

    @Override
    public Map<String, Integer> getStateVariables(final int time) {
        if (!cache.containsKey(time)) {
            Map<String, Integer> index = new LinkedHashMap<>();
            int indexOffset = 0;
            for (int i=0; i<mps.length; i++) {
                Map<String, Integer> mpIndex = mps[i].getStateVariables(time);
                for (String key : mpIndex.keySet()) {
                    // With indices {x=0, y=1} then {z=0}, z maps to 2; a name repeated in a later
                    // component overwrites the earlier entry.
                    index.put(key, indexOffset + mpIndex.get(key));
                }
                indexOffset += mpIndex.size();
            }
            cache.put(time, index);
        }
        return cache.get(time);
    }

}
