package com.lanvorio.quasar.optimizer;

import static org.junit.Assert.assertEquals;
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

	/** max 3x + 5y, x + y <= 4, x + 3y <= 6: x = 3, y = 1, value 14, row duals 2 and 1. */
	@Test
	public void solvesSmallLpAndResolvesAfterRhsChange() throws Exception {
		SulumLPSolver solver = SulumLPSolver.create("small", null);
		solver.setSense(true);
		LPVariable x = new LPVariable("x");
		x.setObj(3);
		LPVariable y = new LPVariable("y");
		y.setObj(5);
		solver.addVariable(x);
		solver.addVariable(y);
		LPConstraint c1 = row('L', 4, x, 1, y, 1);
		LPConstraint c2 = row('L', 6, x, 1, y, 3);
		solver.addConstraint(c1);
		solver.addConstraint(c2);
		solver.solve();
		assertEquals(14, solver.getObjectiveValue(), 1e-9);
		assertEquals(3, solver.getSolutionValue(x), 1e-9);
		assertEquals(1, solver.getSolutionValue(y), 1e-9);
		assertEquals(2, solver.getDualValue(c1), 1e-9);
		assertEquals(1, solver.getDualValue(c2), 1e-9);

		solver.addToRHS(c1, 1);
		solver.solve();
		assertEquals(16, solver.getObjectiveValue(), 1e-9);
	}

	@Test
	public void infeasibleLpThrowsWithStatusAndProblemText() {
		SulumLPSolver solver = SulumLPSolver.create("infeasible", null);
		solver.setSense(false);
		LPVariable x = new LPVariable("x");
		LPVariable y = new LPVariable("y");
		solver.addVariable(x);
		solver.addVariable(y);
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
