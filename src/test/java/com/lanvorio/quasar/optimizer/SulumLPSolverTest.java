/*
 * Builds a two-variable LP directly on SulumLPSolver and checks that an infeasible model fails
 * with an exception naming the solver status and containing the problem text.
 */
package com.lanvorio.quasar.optimizer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class SulumLPSolverTest {

	private static LPConstraint row(char type, double rhs, LPVariable x, double a, LPVariable y, double b) {
		LPConstraint c = new LPConstraint();
		c.setType(type);
		c.setRhs(rhs);
		c.setLhs(x, a);
		c.setLhs(y, b);
		return c;
	}

	@Test
	public void infeasibleLpThrowsWithStatusAndProblemText() {
		SulumLPSolver solver = SulumLPSolver.create("infeasible", null);
		solver.setSense(false);
		LPVariable x = new LPVariable("x");
		LPVariable y = new LPVariable("y");
		solver.addVariable(x);
		solver.addVariable(y);
		// The rows x + y ≥ 5 and x + y ≤ 2 cannot both hold, so no feasible point exists.
		solver.addConstraint(row('G', 5, x, 1, y, 1));
		solver.addConstraint(row('L', 2, x, 1, y, 1));
		try {
			solver.solve();
			fail("an infeasible LP was solved");
		} catch (NoOptimalSolutionException exc) {
			assertTrue(exc.getMessage(), exc.getMessage().contains("SlmSolStatPrimInf"));
			assertTrue(exc.getMessage(), exc.getMessage().contains("Subject To"));
		}
	}
}
