package com.lanvorio.quasar.stochastic.process;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.lanvorio.quasar.stochastic.lattice.LatticeBuilder;
import com.lanvorio.quasar.stochastic.lattice.SparseLattice;
import com.lanvorio.quasar.stochastic.process.univariate.ARModel;

import java.util.Arrays;

import org.junit.Test;

public class CombinedProcessTest {

	/** The expected state n stages ahead of combined processes is each part's n-step expectation. */
	@Test
	public void combinedExpectationMovesNStages() {
		MarkovProcess a = ARModel.create("a", 10, 1, 0.5).initialState(0.0);
		MarkovProcess b = ARModel.create("b", 0, 1, 0.8).initialState(4.0);
		State expected = new CombinedProcess(a, b).getInitialState().getExpectedState(3);
		assertEquals(a.getInitialState().getExpectedState(3).getValue("a"), expected.getValue("a"), 1e-12);
		assertEquals(b.getInitialState().getExpectedState(3).getValue("b"), expected.getValue("b"), 1e-12);
	}

	/** An interpolated process (value and lag) combined with another keeps each name on its value. */
	@Test
	public void combinedWithInterpolatedProcess() {
		MarkovProcess a = InterpolatedProcess.createLinearInterpolation(ARModel.create("a", 10, 1, 0.5).initialState(0.0), 3, 10);
		MarkovProcess b = ARModel.create("b", 0, 1, 0.8).initialState(4.0);
		State state = new CombinedProcess(a, b).getInitialState();
		assertEquals(Arrays.asList("a", "a:1", "b"), Arrays.asList(state.getStateVariables().keySet().toArray()));
		assertEquals(0.0, state.getValue("a"), 0);
		assertEquals(4.0, state.getValue("b"), 0);
	}

	/** Processes sharing a name combine into a state of all values, and a lattice is built on it. */
	@Test
	public void combinedProcessesSharingANameBuildALattice() {
		MarkovProcess a = ARModel.create("x", 10, 1, 0.5).initialState(2.0);
		MarkovProcess b = ARModel.create("x", 0, 1, 0.8).initialState(4.0);
		CombinedProcess combined = new CombinedProcess(a, b);
		State state = combined.getInitialState();
		assertArrayEquals(new double[] {2.0, 4.0}, state.getValues(), 0);
		assertEquals(4.0, state.getValue("x"), 0);
		SparseLattice lattice = LatticeBuilder.createLatticeFromSimulation(combined, 3).avgNumNodes(4).numberOfThreads(1).build();
		assertEquals(3, lattice.getNumStages());
	}
}
