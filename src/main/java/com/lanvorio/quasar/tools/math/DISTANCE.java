package com.lanvorio.quasar.tools.math;

/**
 * Distances for numeric vectors.
 */
//TODO this should be a one-method interface
public enum DISTANCE {
	/**The distance is zero if two vectors are equal, and is positive otherwise. */ 
	MANHATTAN{
		@Override
		public final double getDistance(double[] key, double[] keys) {
			double distance=0;
			// The loop runs over key.length only. entry must be at least as long, and extra
			// entries in it are ignored.
			for (int i=0; i<key.length; i++){
				final double delta=key[i]-keys[i];
				distance += delta<0 ? -delta : delta;
			}
			return distance;
		}

		@Override
		public final double getWeightedDistance(double[] key, double[] keys, double[] weights) {
			double distance=0;
			for (int i=0; i<key.length; i++){
				// Weights scale each coordinate difference before the absolute value is taken.
				// With a negative weight, the result is the same as with its absolute value.
				final double delta=(key[i]-keys[i])*weights[i];
				distance += delta<0 ? -delta : delta;
			}
			return distance;
		}

	}, 
	/**The distance is zero if two vectors are equal, and is positive otherwise. */ 
	EUCLIDEAN{
		@Override
		public final double getDistance(double[] key, double[] keys) {
			double distance=0;
			for (int i=0; i<key.length; i++){
				final double delta=key[i]-keys[i];
				distance += delta*delta;
			}
			// This is the square root of SQUARED, so the two give the same ranking of neighbours.
			return Math.sqrt(distance);
		}

		@Override
		public final double getWeightedDistance(double[] key, double[] keys, double[] weights) {
			double distance=0;
			for (int i=0; i<key.length; i++){
				// Each weight multiplies the difference before squaring, so its effect is squared.
				// For example, a weight of 2 makes that coordinate count 4 times as much in the
				// sum.
				final double delta=(key[i]-keys[i])*weights[i];
				distance += delta*delta;
			}
			return Math.sqrt(distance);
		}

	},
	/**The distance is zero if two vectors are equal, and is positive otherwise. */ 
	SQUARED{
		@Override
		public final double getDistance(double[] key, double[] keys) {
			double distance=0;
			for (int i=0; i<key.length; i++){
				final double delta=key[i]-keys[i];
				distance += delta*delta;
			}
			return distance;
		}

		@Override
		public final double getWeightedDistance(double[] key, double[] keys, double[] weights) {
			double distance=0;
			for (int i=0; i<key.length; i++){
				final double delta=(key[i]-keys[i])*weights[i];
				distance += delta*delta;
			}
			return distance;
		}

	},
	
	/**The distance is zero if two vectors are equal, and is positive otherwise. */ 
	MAXIMUM{
		@Override
		public final double getDistance(double[] key, double[] keys) {
			// Starting at 0 means NaN differences never win the comparison and are ignored, and an
			// empty vector has distance 0.
			double distance=0;
			for (int i=0; i<key.length; i++){
				final double delta=Math.abs(key[i]-keys[i]);
				if(delta>distance){
					distance = delta;
				}
			}
			return distance;
		}

		@Override
		public final double getWeightedDistance(double[] key, double[] keys, double[] weights) {
			double distance=0;
			for (int i=0; i<key.length; i++){
				final double delta=Math.abs(key[i]-keys[i])*weights[i];
				if(delta>distance){
					distance = delta;
				}
			}
			return distance;
		}

	};

	public abstract double getDistance(double[] key, double[] entry);
	
	public abstract double getWeightedDistance(double[] key, double[] entry, double[] w);
	
}
