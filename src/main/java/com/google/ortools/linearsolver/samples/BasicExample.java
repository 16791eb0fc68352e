/*
 * Entry point that loads the OR-Tools native libraries, then constructs an Experiment.
 */
package com.google.ortools.linearsolver.samples;

import com.google.ortools.Loader;

import java.io.IOException;

public final class BasicExample {
	public static void main(final String[] args) throws IOException {
		// Must precede any solver use, whose Java classes call into native code.
		Loader.loadNativeLibraries();
		new Experiment();

	}

}
