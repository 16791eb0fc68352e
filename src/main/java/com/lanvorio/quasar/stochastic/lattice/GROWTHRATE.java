package com.lanvorio.quasar.stochastic.lattice;

/**
 * The growth rate in the number of children nodes per branch.
 *
 */
public enum GROWTHRATE {
	
	/**
	 * A linear increase of branches.
	 */
	LINEAR,
	
	/**
	 * A square root increase in the number of branches.
	 */
	SQUARE_ROOT,
	
	/**
	 * A constant number of branches.
	 */
	CONSTANT;
		
}
