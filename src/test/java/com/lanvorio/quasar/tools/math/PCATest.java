package com.lanvorio.quasar.tools.math;

import static org.junit.Assert.assertEquals;

import com.lanvorio.quasar.tools.io.CSVReader;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PCATest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * As in tests.process.InflowDFM: a row whose last cell is empty reads as a full row with a missing value; missing
	 * cells are filled from the principal components, observed ones kept.
	 */
	@Test
	public void completeMissingValuesFillsFromComponents() throws IOException {
		StringBuilder csv = new StringBuilder("a,b,c\n");
		for (int i = 1; i <= 20; i++)
			csv.append(i).append(',').append(2 * i).append(',').append(i == 8 ? "" : String.valueOf(-i)).append('\n');
		File file = folder.newFile("inflows.csv");
		Files.write(file.toPath(), csv.toString().getBytes());
		double[][] raw = CSVReader.readMatrix(file.getPath(), ",", 1);
		// The empty last cell still gives a row of length 3.
		assertEquals(3, raw[7].length);
		double[][] complete = PCA.completeMissingValues(raw, 1, 50);
		// The missing cell must come out near -8 (within 0.5), while the observed 8 and 16 stay
		// exact.
		assertEquals(-8, complete[7][2], 0.5);
		assertEquals(8, complete[7][0], 0);
		assertEquals(16, complete[7][1], 0);
	}

	/** A matrix root taken to its power gives the matrix back (lattice transition frequency). */
	@Test
	public void rootToItsPowerIsTheMatrix() {
		Matrix m = new Matrix(new double[][] { { 0.9, 0.1 }, { 0.3, 0.7 } });
		// Taking the cube root and then cubing must give back the matrix to 1e-12.
		double[][] back = m.root(3).power(3).getData();
		for (int i = 0; i < 2; i++)
			for (int j = 0; j < 2; j++)
				assertEquals(m.getEntry(i, j), back[i][j], 1e-12);
	}
}
