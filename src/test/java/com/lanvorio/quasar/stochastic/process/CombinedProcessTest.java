package com.lanvorio.quasar.stochastic.process;

import static org.junit.Assert.assertEquals;

import com.lanvorio.quasar.stochastic.process.univariate.ARModel;

import java.util.Arrays;

import org.junit.Test;

public class CombinedProcessTest {

	/** The expected state n stages ahead of combined processes is each part's n-step expectation. */
	@Test
	public void combinedExpectationMovesNStages() {
		// The two parts start from different values (0 and 4), so a mix-up of the parts shows in
		// the values.
		MarkovProcess a = ARModel.create("a", 10, 1, 0.5).initialState(0.0);
		MarkovProcess b = ARModel.create("b", 0, 1, 0.8).initialState(4.0);
		State expected = new CombinedProcess(a, b).getInitialState().getExpectedState(3);
		// Each reference comes from the part's own process, computed independently of the
		// combination.
		assertEquals(a.getInitialState().getExpectedState(3).getValue("a"), expected.getValue("a"), 1e-12);
		assertEquals(b.getInitialState().getExpectedState(3).getValue("b"), expected.getValue("b"), 1e-12);
	}

	/** An interpolated process (value and lag) combined with another keeps each name on its value. */
	@Test
	public void combinedWithInterpolatedProcess() {
		MarkovProcess a = InterpolatedProcess.createLinearInterpolation(ARModel.create("a", 10, 1, 0.5).initialState(0.0), 3, 10);
		MarkovProcess b = ARModel.create("b", 0, 1, 0.8).initialState(4.0);
		State state = new CombinedProcess(a, b).getInitialState();
		// The interpolated part adds its lag "a:1" between a and b. The assertion also fixes the
		// key order of the state variables.
		assertEquals(Arrays.asList("a", "a:1", "b"), Arrays.asList(state.getStateVariables().keySet().toArray()));
		assertEquals(0.0, state.getValue("a"), 0);
		assertEquals(4.0, state.getValue("b"), 0);
	}
}
