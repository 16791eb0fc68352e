package com.lanvorio.quasar.stochastic.lattice;

/**
 * Scenario reduction strategies chosen in LatticeBuilder.build. RANDOM is the builder's default.
 */
public enum SCENRED {
    /**
     * Marginal k-means with fuzzy transitions.
     * 
     * A sample is assigned to all nodes of a stage, with transition
     * probabilities that decrease with increasing distance. A sample
     * that matches a node exactly is assigned to that node only.
     */
    MARGINAL_FUZZY,

    /** 
     * Marginal k-means reduction method based on the provided distance.
     */
    MARGINAL_KMEANS, 
    
	/**
	 * Generate Monte Carlo scenarios
	 */
	RANDOM, 
	
	/**
	 * Conditional k-means reduction method based on the provided distance.
	 */
	CONDITIONAL_KMEANS;
	
}
