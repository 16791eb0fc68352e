/*
 * Holds parallel lists with one entry per chosen referee-to-assignment pair: assignment id,
 * referee id, game rate, referee rate and their absolute difference. writer dumps the lists as
 * semicolon-separated rows under a header line.
 */
package com.google.ortools.linearsolver.samples;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.ArrayList;

public class Result {

	ArrayList<Integer> A_ID, R_ID, A_P, R_P, P_D;
	String Name;

	Result(String Name, ArrayList<Integer> A_ID, ArrayList<Integer> R_ID, ArrayList<Integer> A_P,
			ArrayList<Integer> R_P, ArrayList<Integer> P_D) {

		this.Name = Name;
		// Each list is copied, so later changes to the caller's lists leave this result unchanged.
		this.A_ID = new ArrayList<Integer>(A_ID);
		this.R_ID = new ArrayList<Integer>(R_ID);
		this.A_P = new ArrayList<Integer>(A_P);
		this.R_P = new ArrayList<Integer>(R_P);
		this.P_D = new ArrayList<Integer>(P_D);
	}

	public void writer() throws FileNotFoundException {

		// Each call overwrites Result.txt in the working directory.
		File file = new File("Result.txt");

		PrintWriter writer = new PrintWriter(file);

		writer.println("A_ID;R_ID;A_P;R_P;P_D");
		// Iterates by A_ID's size, so all five lists must have equal length.
		for (int i = 0; i < A_ID.size(); i++) {
			writer.println(A_ID.get(i) + ";" + R_ID.get(i) + ";" + A_P.get(i) + ";" + R_P.get(i) + ";" + P_D.get(i));
		}
		
		writer.close();
	}

}
