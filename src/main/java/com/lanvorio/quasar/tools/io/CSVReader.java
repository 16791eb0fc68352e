package com.lanvorio.quasar.tools.io;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 
 * Helper tools for reading data from a CSV file.
 *
 */
public final class CSVReader {

	
	/**
	 * Line endings are normalised to "\n", and a trailing "\n" is added after every line, the last
	 * one included. If an IOException occurs, only what was read so far is returned.
	 */
	public static String fileToString(String path){
		
		StringBuilder res = new StringBuilder();
		
		try {
			FileInputStream in = new FileInputStream(path);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));

			String line;
			while ((line = reader.readLine()) != null) {
				res.append(line).append("\n");
			}	
			reader.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return res.toString();
	}
	
	/**
	 * Read matrix from a CSV-File from column 0 onwards.
	 * 
	 * @param columnSeparator
	 * @param skipRows skip the number of rows. First row after skipped rows is loaded as matrix data.
	 */
	public static double[][] readMatrix(String path, String columnSeparator, int skipRows){
		List<double[]> matrixData = new LinkedList<>();
		
		try {
			FileInputStream in = new FileInputStream(path);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));

			String line;
			int iterator = 0;
			
			// Skipped lines are read and discarded. If the file is shorter than skipRows, the main
			// loop then sees null straight away and returns an empty matrix.
			while (iterator++ < skipRows){
				reader.readLine();
			}		
			
			while ((line = reader.readLine()) != null) {
				// The separator is a regular expression. Trailing empty tokens are kept, so a row
				// whose last cell is empty keeps its full length.
				String[] tokens = line.split(columnSeparator, -1);
				double[] row = new double[tokens.length];
				for (int i = 0; i < tokens.length; i++) {
					try {
						row[i] = Double.parseDouble(tokens[i]);
					}catch (NumberFormatException e) {
						// Any token that does not parse, including an empty one, becomes NaN here.
						// The startCol overloads below throw instead.
						row[i] = Double.NaN;
					}
				}
				matrixData.add(row);
			}
			reader.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return matrixData.toArray(new double[0][]);
	}
	
	/**
	 * Read matrix from a CSV-File from column {@code startCol} onwards.
	 * 
	 * @param columnSeparator
	 * @param skipRows skip the number of rows. First row after skipped rows is loaded as matrix data.
	 * @param startCol
	 */
	public static double[][] readMatrix(String path, String columnSeparator, int skipRows, int startCol){
		List<double[]> matrixData = new LinkedList<>();
		
		try {
			FileInputStream in = new FileInputStream(path);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));

			String line;
			int iterator = 0;
			
			while (iterator++ < skipRows){
				reader.readLine();
			}		
			
			while ((line = reader.readLine()) != null) {
					String[] tokens = line.split(columnSeparator, -1);
					// Every line needs at least startCol tokens, or the array size is negative and
					// the constructor throws.
					double[] row = new double[tokens.length - startCol];
					for (int i = 0; i < tokens.length - startCol; i++) {
						String token = tokens[i + startCol];
						if (!token.isEmpty()) {
							// Only empty tokens become NaN here. Text that does not parse throws
							// NumberFormatException, which this catch block does not handle.
							row[i] = Double.parseDouble(token);
						} else {
							row[i] = Double.NaN;
						}
					}
					matrixData.add(row);
			}
			reader.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return matrixData.toArray(new double[0][]);
	}
	
	/**
	 * Read matrix from a CSV-File from column {@code startCol} to column {@code endCol}
	 * @param columnSeparator
	 * @param startCol
	 * @param endCol
	 */
	public static double[][] readMatrix(String path, String columnSeparator, int skipRows, int startCol,int endCol){
		List<double[]> matrixData = new LinkedList<>();
		
		try {
			FileInputStream in = new FileInputStream(path);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));

			String line;
			int iterator = 0;
			
			while (iterator++ < skipRows){
				reader.readLine();
			}		
			
			while ((line = reader.readLine()) != null) {
				String[] tokens = line.split(columnSeparator, -1);
				// A short line is truncated to its own width; later rows still use the full endCol.
				int rowEnd = Math.min(endCol, tokens.length);
				double[] row = new double[rowEnd - startCol];
				for (int i = startCol; i < rowEnd; i++) {
					String token = tokens[i];
					if (!token.isEmpty()) {
						row[i-startCol] = Double.parseDouble(token);
					} else {
						row[i-startCol] = Double.NaN;
					}
				}
				matrixData.add(row);
			}
			reader.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return matrixData.toArray(new double[0][]);
	}
	
public static String[] readHeader(String path, String columnSeparator){
		
		String[] output = null;
		try {
			FileInputStream in = new FileInputStream(path);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));

			// Only the first line is read, and skipped rows are not applied. readLine returns null
			// on an empty file, so the split call throws.
			output = reader.readLine().split(columnSeparator);
			reader.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return output;
	}
	
	/**
	 * Read header from a CSV-File from column {@code startCol} to column {@code endCol}
	 * @param columnSeparator
	 * @param startCol
	 * @param endCol
	 */
	public static String[] readHeader(String path, String columnSeparator, int startCol,int endCol){
		// endCol is exclusive. Indices past the header length are padded with null by copyOfRange.
		return Arrays.copyOfRange(readHeader(path,columnSeparator),startCol,endCol);
	}
	
	/**
	 * Read header from a CSV-File from column {@code startCol} onwards.
	 * @param columnSeparator
	 * @param startCol
	 */
	public static String[] readHeader(String path, String columnSeparator, int startCol){
		String[] header = readHeader(path,columnSeparator);
		return Arrays.copyOfRange(header,startCol,header.length);
	}
	
	/**
	 * Read CSV data file and return the row that follows the first {@code row} lines.
	 * @param columnSeparator
	 * @param row
	 * @return
	 */
	public static double[] readRow(String path, String columnSeparator, int row){
		
		double[] output = null;
		
		try {
			FileInputStream in = new FileInputStream(path);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			String line;
			int iterator = 0;
			
			// The row argument is 0-based: row 0 returns the first line of the file.
			while (iterator++ < row){
				reader.readLine();
			}
			
			line = reader.readLine();
			String[] tokens = line.split(columnSeparator);
			
			
			output = new double[tokens.length];
			
			for (int counter = 0;counter < tokens.length;counter++){
				String currentToken = tokens[counter];
				// There is no NaN fallback here. An empty or non-numeric token throws.
				output[counter] = Double.parseDouble(currentToken);
			}
			reader.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return output;
	}
	
	/**
	 * Read CSV data file and return array of specified column; empty entries become {@code NaN}.
	 * @param path
	 * @param columnSeparator
	 * @param skipRows
	 * @param col
	 * @return
	 */
	public static double[] readColumn(String path, String columnSeparator, int skipRows, int col){
		List<Double> output = new LinkedList<>();
		
		try {
			FileInputStream in = new FileInputStream(path);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			String line;
			int iterator = 0;
			
			while (iterator++ < skipRows){
				reader.readLine();
			}
			
			while ((line = reader.readLine()) != null) {
				String[] tokens = line.split(columnSeparator, -1);

					// A line with col or fewer tokens throws ArrayIndexOutOfBoundsException.
					if (!tokens[col].isEmpty()) {
						output.add(Double.parseDouble(tokens[col]));
					} else {
						output.add(Double.NaN);
					}
			}
			reader.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ArrayUtils.toPrimitive(output.toArray(new Double[0]));
	}
}
