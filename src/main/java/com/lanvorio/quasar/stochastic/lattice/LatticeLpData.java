package com.lanvorio.quasar.stochastic.lattice;

/**
 * Data used during the solution of the LPs that match conditional means
 *
 */
final class LatticeLpData{
    
    /*
     * Load ortools libraries
     */
    static{
        // The native OR-tools library has to be loaded before any solver object is created;
        // putting this in the static block does it when the class is first used.
        com.google.ortools.Loader.loadNativeLibraries();
    }
    
    /**
     * Distances between the states
     */
    double[][] distances;
    /**
     * Values of state per stage
     */
    double[][] stateValues;
    /**
     * Dimension of the problem
     */
    int dimension;
    
    
    LatticeLpData(int dim,double[][] dists,double[][] stateVals){
        this.dimension=dim;
        // The arrays are shared between all data sets of one matching call and are only read.
        this.distances=dists;
        this.stateValues=stateVals;
    }
    
    
}
