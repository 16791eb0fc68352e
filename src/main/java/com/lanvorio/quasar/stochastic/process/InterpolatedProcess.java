/*
 * Replaces a base process with one interpolating curve per variable over the times 0 to horizon-1,
 * fitted through samples of a base path with either linear or cubic spline interpolation. Each
 * call to getInitialState samples the base process again from its initial state and hands the
 * curves to an InterpolatedState at time 0, passing true when a spline is used. getStateVariables
 * takes its variable names from the base index at time 0.
 */
package com.lanvorio.quasar.stochastic.process;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import org.apache.commons.math3.analysis.UnivariateFunction;
import org.apache.commons.math3.analysis.interpolation.LinearInterpolator;
import org.apache.commons.math3.analysis.interpolation.SplineInterpolator;

public class InterpolatedProcess implements MarkovProcess {

    private MarkovProcess process;
    private int sampleCount;
    private int horizon;
    private boolean linear;

    public static InterpolatedProcess createLinearInterpolation(MarkovProcess process,
                                                                int sampleCount,
                                                                int horizon) {
        return new InterpolatedProcess(process, sampleCount, horizon, true);
    }

    public static InterpolatedProcess createSplineInterpolation(MarkovProcess process,
                                                                int sampleCount,
                                                                int horizon) {
        return new InterpolatedProcess(process, sampleCount, horizon, false);
    }

    private InterpolatedProcess(MarkovProcess process, int sampleCount, int horizon, boolean linear) {
        this.sampleCount = sampleCount;
        this.horizon = horizon;
        this.process = process;
        this.linear = linear;
    }

    @Override
    public Random getGenerator() {
        return this.process.getGenerator();
    }

    @Override
    public State getInitialState() {
        return new InterpolatedState(this, createInterpolators(), 0, !this.linear);
    }

    /**
     * Builds sampleCount+2 knots per variable. Time 0 holds the initial value. Knot i, for i from
     * 1 to sampleCount, sits at the midpoint (i-0.5)*(horizon-1)/sampleCount and holds the state
     * after i-1 steps. The last knot, at horizon-1, holds the state after sampleCount steps. With
     * sampleCount 4 and horizon 9 the knots are at 0, 1, 3, 5, 7, 8 with values s0, s0, s1, s2,
     * s3, s4.
     */
    private Map<String,UnivariateFunction> createInterpolators() {
        State initialState = this.process.getInitialState();
        Map<String,double[]> values = new LinkedHashMap<>();
        for (String variableName : initialState.getStateVariables().keySet()) {
            double[] array = new double[sampleCount+2];
            array[0] = initialState.getValue(variableName);
            values.put(variableName, array);
        }
        double[] abscissa = new double[sampleCount+2];
        for (int i = 1; i <= sampleCount; i++) {
            abscissa[i] = (i-.5)*(horizon-1)/sampleCount;
            for (String variableName : values.keySet()) {
                values.get(variableName)[i] = initialState.getValue(variableName);
            }
            initialState = initialState.nextState();
        }
        // The abscissae rise strictly only when horizon exceeds 1; the commons-math interpolators
        // reject points that do not increase.
        abscissa[sampleCount+1] = horizon-1;
        for (String variableName : values.keySet()) {
            values.get(variableName)[sampleCount+1] = initialState.getValue(variableName);
        }
        Map<String,UnivariateFunction> mapping = new LinkedHashMap<>();
        for (String variableName : values.keySet()) {
            // Both interpolators get the same knots; the spline needs at least three, which any
            // sampleCount of 1 or more provides.
            if (linear) {
                mapping.put(variableName, new LinearInterpolator().interpolate(abscissa, values.get(variableName)));
            } else {
                mapping.put(variableName, new SplineInterpolator().interpolate(abscissa, values.get(variableName)));
            }
        }
        return mapping;
    }

    @Override
    public Map<String, Integer> getStateVariables(int time) {
        // The same at every time: each base variable, then its ":1" lag and, for a spline, its
        // ":2" lag, in the order of the interpolated state's values.
        Map<String, Integer> stateVariables = new LinkedHashMap<>();
        for (String variableName : process.getStateVariables(0).keySet()) {
            stateVariables.put(variableName, stateVariables.size());
            stateVariables.put(variableName + ":1", stateVariables.size());
            if (!linear)
                stateVariables.put(variableName + ":2", stateVariables.size());
        }
        return stateVariables;
    }

}
