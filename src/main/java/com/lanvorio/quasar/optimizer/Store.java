/*
 * Keeps entries in a map keyed by each entry's a array and answers lookups at arbitrary arrays.
 * add replaces any entry whose key matches element by element. The prune methods drop entries by
 * comparing their b field with the given entry's a(...) result. get and value fall back to the
 * entry with the smallest a(x) when no stored key matches.
 */
package com.lanvorio.quasar.optimizer;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class Store{
	Map<double[], Entry> entries = new HashMap<double[], Entry>();

	public Store() {

	}


	public final boolean isEmpty(){
		return entries.isEmpty();
	}

	public final void add(Entry entry){
		// keys are arrays, so an entry at an equal point is found by comparing element-wise
		double[] arg = entry.a;
		double[] argAlmost = null;
		for (double[] key : this.keys()){
			boolean similar = true;
			// Only the first arg.length elements are compared, so every stored key must be at
			// least that long.
			for (int i=0; i< arg.length; i++){
				if (arg[i]-key[i]!=0){
					similar=false;
					break;
				}
			}
			if (similar == true){
				// Breaking before the removal keeps the map unchanged while its keySet is still
				// being iterated.
				argAlmost = key;break;}			
		}

		if (argAlmost!=null){
			this.remove(this.entries.get(argAlmost));
		}
		this.entries.put(entry.a, entry);	
		
	}


	public int pruneDominated(Entry entry) {
		// Collects first and removes afterwards, since removing from the map inside the values()
		// loop would throw ConcurrentModificationException.
		List<Entry> pruneList = new LinkedList<Entry>();
		for (Entry e : entries.values()){
			if (e.b > entry.a(e.a )){
				// Unlike pruneBelow, an entry is removed only if its a() also exceeds entry.a().
				if(e.a() > entry.a()){
					pruneList.add(e);
				}
			}
		}
		removeAll(pruneList);
		return pruneList.size();
	}
	/**
	 * Removes every entry <code>e</code> with <code>e.b &gt; entry.a(e.a)</code>
	 * and returns the number of removed entries.
	 * 
	 * @param entry
	 */
	public int pruneBelow(Entry entry){
		List<Entry> pruneList = new LinkedList<Entry>();
		for (Entry e : entries.values()){
			if (e.b > entry.a(e.a )){
				pruneList.add(e);
			}
		}
		removeAll(pruneList);
		return pruneList.size();
	}

	private void remove(Entry entry) {
		entries.remove(entry.a);
	}

	public final void removeAll(Collection<Entry> entries){
		for (Entry entry : entries){
			this.remove(entry);
		}
	}

	public final Collection<double[]> keys(){
		return this.entries.keySet();
	}

	public final Collection<Entry> values(){
		return this.entries.values();
	}

	/**
	 * Array keys compare by identity, so containsKey succeeds only for the very array object
	 * stored. Any other array falls through to nearest.
	 */
	public final Entry get(double[] x){
		if (this.entries.containsKey(x)) return this.entries.get(x);
		return nearest(x);
	}

	/**
	 * A linear scan returning the entry with the smallest a(x), or null when the store is empty.
	 * Ties keep the first entry met in HashMap order.
	 */
	Entry nearest(double[] x){		
		double minDistance=Double.MAX_VALUE;
		Entry closest=null;
		for (Entry candidate : this.values()){
			double distance = candidate.a(x);
			if (distance < minDistance){
				minDistance=distance;
				closest=candidate;
			}
		}
		return closest;
	}


	public final double value(double[] x){
		Entry closest = nearest(x);
		if (closest!=null) return closest.a(x);
		// An empty store yields 0.
		return 0;
	}

	@Override
	public String toString(){
		String s = "";
		for (Entry e : this.values()){
			s+= e.toString()+"\n";
		}
		return s;
	}
}
