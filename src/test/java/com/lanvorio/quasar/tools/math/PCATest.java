package com.lanvorio.quasar.tools.math;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PCATest {

	/** Job 2 (InflowDFM): missing cells are filled from the principal components, observed ones kept. */
	@Test
	public void completeMissingValuesFillsFromComponents() {
		double[][] raw = new double[20][];
		for (int i = 0; i < raw.length; i++)
			raw[i] = new double[] { i + 1, 2 * (i + 1), -(i + 1) };
		raw[7][1] = Double.NaN;
		double[][] complete = PCA.completeMissingValues(raw, 1, 50);
		assertEquals(16, complete[7][1], 0.5);
		assertEquals(8, complete[7][0], 0);
		assertEquals(-8, complete[7][2], 0);
	}

	/** A matrix root taken to its power gives the matrix back (lattice transition frequency). */
	@Test
	public void rootToItsPowerIsTheMatrix() {
		Matrix m = new Matrix(new double[][] { { 0.9, 0.1 }, { 0.3, 0.7 } });
		double[][] back = m.root(3).power(3).getData();
		for (int i = 0; i < 2; i++)
			for (int j = 0; j < 2; j++)
				assertEquals(m.getEntry(i, j), back[i][j], 1e-12);
	}
}
