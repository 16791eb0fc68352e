package com.lanvorio.quasar.optimizer;

/**
 * Chooses how each stage problem is built.
 */
public enum LINEARSOLVER {
/**
 * Linear solver utilizing Clp
 */
	CLP,
/**
 * Linear solver utilizing Sulum
 */
	SULUM
}
