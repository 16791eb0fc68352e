/*
 * Keeps points and their values both in a k-nearest-neighbour search tree, for nearest lookups
 * under a weighted metric, and in a hash map and list, for exact lookups and listing. Each add
 * writes to all three, and clear resets all three.
 */
package com.lanvorio.quasar.tools.collections;

import com.lanvorio.quasar.tools.math.DISTANCE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MetricTree<E>{
	
	private CoverTreeKnnSearch<E> tree;
	private Map<double[],E> pointValues = new HashMap<>();
	private ArrayList<E> values = new ArrayList<>();
	private DistanceMeasure metric;
	private int dimensions;
	
	/**
	 * The entry array gives the tree's dimension count and the metric's weights; EUCLIDEAN and
	 * SQUARED build the same metric, and an unlisted constant leaves metric null.
	 */
	public MetricTree(double[] entry, DISTANCE distance) {
		this.dimensions = entry.length;
		this.tree = new CoverTreeKnnSearch<>(dimensions);
		switch (distance) {
		case EUCLIDEAN: metric  = new WeightedSquaredEuclideanDistance(entry);	break;
		case SQUARED: metric = new WeightedSquaredEuclideanDistance(entry); 	break;
		case MANHATTAN: metric = new WeightedManhattanDistance(entry); 	break;
		case MAXIMUM: metric = new WeightedMaximumDistance(entry); 	break;
		default: break;
		}
	}
	
	public static <E> MetricTree<E> createWeightedMetricTree(DISTANCE type, double[] startPoint, E[] values) {
		
		return new MetricTree<E>(startPoint, type) {
			
		};
		
	}
	
	/**
	 * The map is keyed by array reference, so get and contains find a point only through the same
	 * array object, and re-adding an array keeps one map entry but two list values.
	 */
	public void add(double[] entry, E value) {
		tree.insert(entry, value);
		values.add(value);
		pointValues.put(entry, value);
	}
	
	public E get(double [] point) {
		return pointValues.get(point);
	}
	
	public E getNearest(double [] point) {
		 // Runs a search for one neighbour under the metric chosen in the constructor.
		 return tree.findNearest(point, 1, metric).getMax();
	}
	
	public boolean contains(double [] point) {
		return pointValues.containsKey(point) ? true : false;
	}
	
	public Map<double[], E> getMap() {
		return pointValues;
	}
	
	public List<E> getValues() {
		return values;
	}

	
	public void clear() {
		pointValues.clear();
		this.tree = new CoverTreeKnnSearch<>(dimensions);
		values.clear();
	}
	
	/**
	 * Counts distinct map keys, so it can be less than getValues().size().
	 */
	public int size() {
		return pointValues.size();
	}
	
	
}
