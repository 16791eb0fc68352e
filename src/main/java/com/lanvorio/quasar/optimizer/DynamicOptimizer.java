/*
 * Runs an iterative dynamic-program optimization and exposes its result statistics, expected
 * reward and resulting policy.
 */
package com.lanvorio.quasar.optimizer;

import com.lanvorio.quasar.tools.math.Statistics;

public interface DynamicOptimizer {

	void setDynamicProgram(DynamicProgram dp);

	String iterate(int iterations);

	Statistics solve();

	void exit();

	double getExpectedReward();

	DynamicPolicy getPolicy();
}
