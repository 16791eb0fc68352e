package com.lanvorio.quasar.tools.math;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.EigenDecomposition;
import org.apache.commons.math3.linear.MatrixUtils;
import org.apache.commons.math3.linear.RealMatrix;

/**
 * A real matrix with the few element-wise and matrix operations the library needs beyond
 * commons-math.
 */
public class Matrix extends Array2DRowRealMatrix {

	private static final long serialVersionUID = 4376234659316217851L;

	public Matrix(double[][] data) {
		super(data);
	}

	public Matrix(int rows, int columns) {
		super(rows, columns);
	}

	public Matrix(RealMatrix matrix) {
		super(matrix.getData(), false);
	}

	@Override
	public Matrix subtract(Array2DRowRealMatrix m) {
		return new Matrix(super.subtract(m));
	}

	/** Element-wise inverse hyperbolic sine. */
	public Matrix arcsinh() {
		double[][] d = getData();
		for (double[] row : d)
			for (int j = 0; j < row.length; j++)
				row[j] = Math.copySign(Math.log(Math.abs(row[j]) + Math.sqrt(row[j] * row[j] + 1)), row[j]);
		return new Matrix(d);
	}

	/**
	 * The n-th root R of this square matrix, R^n = this, from its eigen decomposition
	 * (real eigenvalues only).
	 */
	public Matrix root(int n) {
		EigenDecomposition eigen = new EigenDecomposition(this);
		if (eigen.hasComplexEigenvalues())
			throw new IllegalStateException("The matrix has complex eigenvalues, its root is not real.");
		double[] lambda = eigen.getRealEigenvalues();
		double[] rootLambda = new double[lambda.length];
		for (int i = 0; i < lambda.length; i++) {
			if (lambda[i] < 0 && n % 2 == 0)
				throw new IllegalStateException("Negative eigenvalue, the even root is not real.");
			rootLambda[i] = Math.signum(lambda[i]) * Math.pow(Math.abs(lambda[i]), 1.0 / n);
		}
		RealMatrix v = eigen.getV();
		return new Matrix(v.multiply(MatrixUtils.createRealDiagonalMatrix(rootLambda))
				.multiply(MatrixUtils.inverse(v)));
	}

	/** A copy of this matrix whose NaN cells are taken from the given matrix. */
	public RealMatrix replaceNaN(RealMatrix replacement) {
		double[][] d = getData();
		for (int i = 0; i < d.length; i++)
			for (int j = 0; j < d[i].length; j++)
				if (Double.isNaN(d[i][j]))
					d[i][j] = replacement.getEntry(i, j);
		return new Matrix(d);
	}
}
