package com.lanvorio.quasar.tools.math;

import com.lanvorio.quasar.tools.io.Log;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Maintains order statistics of a sample by 
 * adding new observations over time.
 *
 */
public class OrderStatistics extends Statistics {
	
	private static final Logger LOGGER = Logger.getLogger(OrderStatistics.class.getName());

	private static final long serialVersionUID = 1638960983466176154L;
	/**
	 * MIN_VALUE is the smallest positive double, not the most negative one. These fields are
	 * updated on every add, but the getters below do not read them.
	 */
	private double min = Double.MAX_VALUE;
	private double max = Double.MIN_VALUE;

	private Map<Integer,Double> values;

	public OrderStatistics() {
		LOGGER.setParent(Log.getLogger());
		values = new HashMap<>();
	}

	public double getDataPoint(int i){
		Double value = values.get(i);
		if(value!=null){
			return value;
		}else{
			return Double.NaN;
		}
	}
	
	@Override
	public synchronized void add(double newValue) {
		// Values added without an index are stored under key a, which comes from the Statistics
		// superclass. Adding again with the same key overwrites the stored value in the map.
		add(a,newValue);
	}
	
	public synchronized void add(int index, double newValue){
		// super.add runs even when index already exists, so the superclass totals can count more
		// values than are held in the map.
		super.add(newValue);

		if(newValue>max){
			max=newValue;
		}
		if(newValue<min){
			min=newValue;
		}

		// Values are keyed by index, so a later value with the same index replaces the earlier
		// one.
		values.put(index,newValue);
	}

	/**
	 * Quantile of the stored values at the given fraction.
	 * 
	 * @param stretch fraction on interval {@code [0,1]}.
	 */
	public double getQuantile(double stretch){

		LinkedList<Double> valuesSorted = new LinkedList<>();
		valuesSorted.addAll(values.values());
		Collections.sort(valuesSorted);

		int currIndex = 0;
		for (double currValue : valuesSorted){

			currIndex += 1;
			// This returns the first sorted value whose 1-based rank is greater than a*stretch.
			// For example, with a=10 and stretch=0.5, rank 6 is returned. a is read from the
			// superclass, which may differ from the map size.
			if (currIndex > a*stretch) {
				return currValue;
			}
		}
		return valuesSorted.getLast();
	}

	public double getMin(){
		// Throws NoSuchElementException when nothing has been added.
		return Collections.min(values.values());
	}

	public double getMax(){
		return Collections.max(values.values());
	}

	/**
	 * Sums up all entries of a list of order statistics.
	 */
	public static OrderStatistics sum(List<OrderStatistics> stats){
		OrderStatistics sum = new OrderStatistics();

		// The index range comes from the first element's size(). Missing indices in other elements
		// add NaN, which makes the sum NaN.
		int sampleLength = stats.get(0).size();
		for (int i=0; i< sampleLength;i++){
			sum.add(i,sumAt(stats,i));
		}
		return sum;
	}

	public static OrderStatistics mean(List<OrderStatistics> stats){
		OrderStatistics mean = new OrderStatistics();

		for (int i = 0; i < stats.get(0).size(); i++){
			// All elements are weighted equally, and a NaN at any index makes the mean at that
			// index NaN.
			mean.add(i,sumAt(stats,i)/stats.size());
		}
		return mean;
	}

	private static double sumAt(List<OrderStatistics> stats,int index){
		double val = 0;
		for (OrderStatistics currStats : stats){
			val += currStats.getDataPoint(index);
		}
		return val;
	}



	/**
	 * @param stats list of order statistics, whose data points are extracted
	 * @return a string containing the matrix of data points.
	 * Each order statistics entry in {@code stats} corresponds to one column.
	 */
	public static String getCSV(List<OrderStatistics> stats) {
		StringBuilder line = new StringBuilder();
		line.append("index/stage");
		for (int j = 0; j < stats.size(); j++) {
			line.append(","+String.valueOf(j));
		}
		line.append("\n");
		
		// Rows run over the first element's size(). Columns that are shorter print NaN for the
		// missing indices.
		for (int i = 0; i< stats.get(0).size(); i++){
			line.append(String.valueOf(i));
			
			for (int j = 0; j < stats.size(); j++) {
				line.append(","+String.valueOf(stats.get(j).getDataPoint(i)));
				
			}
			line.append("\n");
		}
		return line.toString();
	}

	
	public static void storeCSV(List<OrderStatistics> stats, String filename){
		LOGGER.info(String.format("Quantiles: Storing sample distribution as CSV in %s.csv.",filename));

		FileOutputStream out = null;
		try {
			// ".csv" is always appended to filename. If the file cannot be opened, the error is
			// printed and nothing is written.
			out = new FileOutputStream(filename+".csv");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out));

		StringBuilder line;
		try {
			line = new StringBuilder();
			line.append("index/stage");
			for (int j = 0; j < stats.size(); j++) {
				line.append(","+String.valueOf(j));
			}
			writer.write(line.toString());
			writer.newLine();
			
			for (int i = 0; i< stats.get(0).size(); i++){
				line = new StringBuilder();
				line.append(String.valueOf(i));
				
				for (int j = 0; j < stats.size(); j++) {
					line.append(","+String.valueOf(stats.get(j).getDataPoint(i)));
				}
				writer.write(line.toString());
				writer.newLine();
			}
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
