package Slm;

import java.util.ArrayList;

/** Vars as List
 * Sparse notation of Variables, kept in:
 * 1. a single constant number Fx,
 * 2. a list of variable indeces,
 * 3. a parallel list of variable coefficients or weights.
 */

public class VarsList {
	public ArrayList<Integer> ilist=new ArrayList<Integer>();
	public ArrayList<Double> vlist=new ArrayList<Double>();
	public double fx=0.0;

	public VarsList() throws Exception {
	}

	public VarsList(double a_in, int i_in) throws Exception {
		ilist.add(i_in);
		vlist.add(a_in);
	}

	public VarsList(double a_in[], int i_in[]) throws Exception {
		Append(a_in, i_in);
	}

	/**
	 * The lists are copied, so later appends to either list do not affect the other.
	 */
	public VarsList(VarsList a_in) throws Exception {
		ilist=new ArrayList<Integer>(a_in.ilist);
		vlist=new ArrayList<Double>(a_in.vlist);
		SetFx(a_in.GetFx());
	}

	public void SetFx(double Fx_in) throws Exception {
		fx=Fx_in;
	}

	public void AddFx(double Fx_in) throws Exception {
		fx=fx+Fx_in;
	}

	public double GetFx() throws Exception {
		return fx;
	}

	/** Returns the size of the Variable List */
	public int GetSize() throws Exception {
		return ilist.size();
	}

	/**
	 * Stores the given list without copying it, so later changes by the caller show up here. Its
	 * length must still match vlist.
	 */
	public void SetIlist(ArrayList<Integer> ilist_in) throws Exception {
		ilist=ilist_in;
	}

	public void SetVlist(ArrayList<Double> vlist_in) throws Exception {
		vlist=vlist_in;
	}

	/** Hints at the expected number of size, which contains weights and/or coefficients */
	public void HintSize(int n_in) throws Exception {
		ilist.ensureCapacity(n_in);
		vlist.ensureCapacity(n_in);
	}

	public void Clear() throws Exception {
		ilist.clear();
		vlist.clear();
		SetFx(0.0);
	}

	/** Deletes element i by swapping it with the last element and removing the last one. */
	public void DelI(int i_in) throws Exception {
		if(GetSize()!=i_in+1){
			int itmp=ilist.get(i_in);
			ilist.set(i_in, ilist.get(ilist.size()-1));
			ilist.set(ilist.size()-1, itmp);
			double vtmp=vlist.get(i_in);
			vlist.set(i_in, vlist.get(vlist.size()-1));
			vlist.set(vlist.size()-1, vtmp);
		}
		ilist.remove(ilist.size()-1);
		vlist.remove(vlist.size()-1);
	}

	/** Returns the Integer array of Variable indeces stored in the List, which identifies each element */
	public int[] GetIdxArray() throws Exception {
		int i_out[]=new int[GetSize()];

		if(GetSize()>0){
			for(int i=0;i<GetSize();i++){i_out[i]=ilist.get(i);}
			}
		return i_out;
	}

	/** Returns the Double array of Variable weights/coefficients stored in the List */
	public double[] GetValArray() throws Exception {
		double n_out[]=new double[GetSize()];

		if(GetSize()>0){
			for(int i=0;i<GetSize();i++){n_out[i]=vlist.get(i);}
			}
		return n_out;
	}

	/** Returns the Variable index of the i-th element of the list */
	public int GetIdxI(int i_in) throws Exception {
		int i_out;
		i_out=ilist.get(i_in);
		return i_out;
	}

	/** Returns the weight/coefficient of the i-th element of the list */
	public double GetValI(int i_in) throws Exception {
		double a_out;
		a_out=vlist.get(i_in);
		return a_out;
	}

	/** Assigns a single Variable with its weight/coefficient to the currently stored list

	equivalent to:

	Clear();
	Append(a_in, i_in); */
	public void Assign(double a_in, Variable i_in) throws Exception {
		Clear();
		ilist.add(i_in.GetIdx());
		vlist.add(a_in);
	}

	/** Assigns a copy of another List to the List, including its Fx */
	public void Assign(VarsList a_in) throws Exception {
		ilist=new ArrayList<Integer>(a_in.ilist);
		vlist=new ArrayList<Double>(a_in.vlist);
		SetFx(a_in.GetFx());
	}

	/** Appends a list with a single element */
	public void Append(double a_in, Variable i_in) throws Exception {
		ilist.add(i_in.GetIdx());
		vlist.add(a_in);
	}

	/** Appends a list with a single element with an integer index */
	public void Append(double a_in, int i_in) throws Exception {
		ilist.add(i_in);
		vlist.add(a_in);
	}

	/** Appends a list with multiple elements */
	public void Append(VarsList a_in) throws Exception {
		ilist.addAll(a_in.ilist);
		vlist.addAll(a_in.vlist);
		AddFx(a_in.GetFx());
	}

	/** Appends a list with multiple elements from arrays */
	public void Append(double a_in[], int i_in[]) throws Exception {
		int i;
		for(i=0;i<i_in.length;i++){
			Append(a_in[i], i_in[i]);
		}
	}
	
	/** Adds a constant to Fx */
	public void Append(double Fx_in) throws Exception {
		AddFx(Fx_in);
	}

	/** Scales all coefficients of the List and Fx */
	public void scale(double a_in) throws Exception {
		for(int i=0;i<vlist.size();i++){vlist.set(i, a_in*vlist.get(i));}
		SetFx(GetFx()*a_in);
	}
}
