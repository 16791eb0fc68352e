package Slm;

import java.nio.DoubleBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Massive Variables Class
 * Deals with a variable size list of given references of Variable.
 */
public class VarsArray {
	Model ModelPtr;
	ArrayList<Variable> varray=new ArrayList<Variable>();

	/**
	 * Walks the list from its last element to its first, so loops over iterator() see Variables in
	 * reverse insertion order. remove() does nothing, so the list cannot be changed through this
	 * iterator.
	 */
	static class VariableIterator implements Iterator<Variable> {
		private int nextvar;
		private final List<Variable> vars;

		public VariableIterator(List<Variable> varrys){
			vars=varrys;
			nextvar=vars.size()-1;	//iteration runs backwards, starting from the last element
		}

		public boolean hasNext() {
			if(nextvar<0){return false;}
			return true;
		}

		/**
		 * Returns null once exhausted instead of throwing NoSuchElementException, so a caller that
		 * skips hasNext() gets null back.
		 */
		public Variable next() {
			if(hasNext()){
				return vars.get(nextvar--);	//return and decrement nextvar
			} else {	//but, if there is no element left
				return null;	//return null
			}
		}

		public void remove() {}
	}

	public Iterator<Variable> iterator() {
		return new VariableIterator(varray);
	}

	public VarsArray(Model Model_in) throws Exception {
		ModelPtr=Model_in;
	}

	/** Vars Constructor, selects a range of variables from x[from] to x[to-1] where x
	* is the full variable vector of Model.
	* @param Model_in Parent Model
	* @param from First index
	* @param to Last index+1 */

	public VarsArray(Model Model_in, int from, int to) throws Exception {
		ModelPtr=Model_in;
		SetFromTo(from, to);
	}

	/** Vars Constructor, selects the indeces given in idx
	* @param Model_in Parent Model
	* @param n_in Number of idxs to be selected
	* @param idx Array of indeces */
	public VarsArray(Model Model_in, int n_in, int idx[]) throws Exception {
		ModelPtr=Model_in;
		SetIdx(n_in, idx);
	}

	public VarsArray(VarsArray a_in) throws Exception {
		ModelPtr=a_in.ModelPtr;
		// Copies the list itself but shares the Variable objects and the parent Model with a_in;
		// later appends to either array do not affect the other.
		varray=new ArrayList<Variable>(a_in.varray);
	}

	/**
	 * Rebuilds the array to hold every variable of the Model, indices 0 to GetVars()-1, discarding
	 * what was held before.
	 */
	public void Set() throws Exception {
		int n=ModelPtr.GetVars();
		varray.clear();
		varray.ensureCapacity(n);
		for(int i=0;i<n;i++){
			varray.add(new Variable(ModelPtr, i));
		}
	}

	public void SetIdx(int n, int idx[]) throws Exception {
		Clear();
		HintSize(n);
		for(int i=0;i<n;i++){
			varray.add(new Variable(ModelPtr, idx[i]));
		}
	}

	/**
	 * Selects the half-open range from..to-1. When to is less than or equal to from, the array
	 * ends up empty; a negative capacity hint has no effect.
	 */
	public void SetFromTo(int from, int to) throws Exception {
		Clear();
		HintSize(to-from);
		for(int i=from;i<to;i++){
			varray.add(new Variable(ModelPtr, i));
		}
	}

	/**
	 * Adds one variable to the Model and then wraps it here. The new variable is assumed to be the
	 * last one, with index GetVars()-1 after AddVar returns, so nothing may add variables in
	 * between.
	 */
	public void AppendToModel(double Obj_in, SlmBoundKey Key_in,
		double Lo_in, double Up_in, int nz_in, int idx_in[], double val_in[])
		throws Exception {
		ModelPtr.AddVar(Obj_in, Key_in, Lo_in, Up_in, nz_in, idx_in, val_in);	//add the variable in the Model
		varray.add(new Variable(ModelPtr, ModelPtr.GetVars()-1));	//and also add it in the array
		//Index counting in the class of Model starts from Zero, like c-arrays
	}

	public void AppendToModel(int n_in, double Obj_in[],
		SlmBoundKey Key_in[], double Lo_in[], double Up_in[],
		int MatIdx_in[], int VarIdx_in[], double Val_in[]) throws Exception {
		// The Model must append exactly n_in variables at its end, because the loop below wraps
		// the last n_in indices, from GetVars()-n_in to GetVars()-1.
		ModelPtr.AddVarsEx(n_in, Obj_in, Key_in, Lo_in, Up_in,
			MatIdx_in, VarIdx_in, Val_in);

		//and also add it in the array
		int j=ModelPtr.GetVars();
		for(int i=j-n_in;i<j;i++){
			varray.add(new Variable(ModelPtr, i));
		}
	}

	public void AppendToModel(int n_in) throws Exception {
		// The variable count is read before AddEmptyVars so the new indices run from current to
		// current+n_in-1.
		int current=ModelPtr.GetVars();
		ModelPtr.AddEmptyVars(n_in);

		//and also add it in the array
		HintSize(GetSize()+n_in);
		for(int i=current;i<current+n_in;i++){
			varray.add(new Variable(ModelPtr, i));
		}
	}

	public void Clear() throws Exception {
		varray.clear();
	}

	/** Returns the size of the Variable Array */
	public int GetSize() throws Exception {
		return varray.size();
	}

	/** Returns the i-th Variable stored in the array */
	public Variable Get(int i) throws Exception {
		return varray.get(i);
	}

	/** Returns the array of indeces which is used to identify the elements */
	public int[] GetIdxArray() throws Exception {
		int i[];

		if(varray.size()>0){
			i=new int[varray.size()];
			for(int j=0;j<varray.size();j++){i[j]=varray.get(j).GetIdx();}
			}
		else {i=new int[0];}
		return i;
	}

	/** Hints at the expected size */
	public void HintSize(int n) throws Exception {
		varray.ensureCapacity(n);
	}

	/** Appends a single new Variable to the VarsArray, referred by idx */
	public void Append(int v) throws Exception {
		varray.add(new Variable(ModelPtr, v));
	}

	/** Appends more Variables defined by their index array to the VarsArray */
	public void AppendIdx(int n, int idx[]) throws Exception {
		HintSize(GetSize()+n);
		for(int i=0;i<n;i++){
			varray.add(new Variable(ModelPtr, idx[i]));
		}
	}

	/** Appends more Variables to the VarsArray, selects a range of variables
	* from x[from] to x[to-1] where x is the full variable vector of Model.
	* @param from First index
	* @param to Last index+1 */
	public void AppendFromTo(int from, int to) throws Exception {
		HintSize(GetSize()+to-from);
		for(int i=from;i<to;i++){
			varray.add(new Variable(ModelPtr, i));
		}
	}

	/** Returns the i-th element stored in the array */
	public Variable GetIdx(int i) throws Exception {
		return varray.get(i);
	}

	/** Sets the i-th element stored in the array */
	public void SetIdx(int i, Variable v) throws Exception {
		varray.set(i, v);
	}

	/** Deletes the Variables stored in the VarsArray from the Parent Model. */
	public void Del() throws Exception {
		ModelPtr.DelVarsIdx(GetSize(), GetIdxArray());
	}
	
	/** Returns the current array of Objective Function Coefficients of Variables stored in the array */
	public double[] GetObj() throws Exception {
		double n_out[];
		n_out=ModelPtr.GetObjVarsIdx(GetSize(), GetIdxArray());
		return n_out;
	}

	/** Returns the current array of Bound Keys of Variables stored in the array */
	public SlmBoundKey[] GetKey() throws Exception {
		SlmBoundKey n_out[];
		n_out=ModelPtr.GetKeyVarsIdx(GetSize(), GetIdxArray());
		return n_out;
	}

	/** Returns the current array of Lower Bounds of Variables stored in the array */
	public double[] GetLo() throws Exception {
		double n_out[];
		n_out=ModelPtr.GetLoVarsIdx(GetSize(), GetIdxArray());
		return n_out;
	}

	/** Returns the current array of Upper Bounds of Variables stored in the array */
	public double[] GetUp() throws Exception {
		double n_out[];
		n_out=ModelPtr.GetUpVarsIdx(GetSize(), GetIdxArray());
		return n_out;
	}

	/** Returns the current element coefficient count in Variables stored in the array */
	public int GetANz() throws Exception {
		int n_out=ModelPtr.GetANzVarsIdx(GetSize(), GetIdxArray());
		return n_out;
	}

	/** Returns the current element coefficient matrix of Variables stored in the array */
	public void GetA(IntBuffer n_out1, IntBuffer n_out2, DoubleBuffer n_out3) throws Exception {
		ModelPtr.GetAVarsIdx(GetSize(), GetIdxArray(), n_out1, n_out2, n_out3);
	}

	/** Sets the array of Objective Function Coefficients of Variables stored in the array */
	public void SetObj(double n[]) throws Exception {
		ModelPtr.SetObjVarsIdx(GetSize(), GetIdxArray(), n);
	}

	/** Sets the array of Bound Key of Variables stored in the array */
	public void SetKey(SlmBoundKey n[]) throws Exception {
		ModelPtr.SetKeyVarsIdx(GetSize(), GetIdxArray(), n);
	}

	/** Sets the array Lower Bounds of Variables stored in the array */
	public void SetLo(double n[]) throws Exception {
		ModelPtr.SetLoVarsIdx(GetSize(), GetIdxArray(), n);
	}

	/** Sets the array Upper Bounds of Variables stored in the array */
	public void SetUp(double n[]) throws Exception {
		ModelPtr.SetUpVarsIdx(GetSize(), GetIdxArray(), n);
	}

	/** Sets up the array coefficient values A[i, j] of the
	Variables stored in the array */
	public void SetA(int MatIdx_in[], int VarIdx_in[],
		double Val_in[]) throws Exception {
		ModelPtr.SetAVarsIdx(GetSize(), GetIdxArray(),
			MatIdx_in, VarIdx_in, Val_in);
	}

	/** Returns the current solution values of the array of Variables
	stored in the array */
	public double[] GetSolPrim() throws Exception {
		double n_out[];
		n_out=ModelPtr.GetSolPrimVarsIdx(GetSize(), GetIdxArray());
		return n_out;
	}

	/** Returns the current solution status keys of the Variables
	stored in the array */
	public SlmStatusKey[] GetSolKeyPrim() throws Exception {
		SlmStatusKey n_out[];
		n_out=ModelPtr.GetSolKeyPrimVarsIdx(GetSize(), GetIdxArray());
		return n_out;
	}

	/** Returns the current dual solution values of the Variables
	stored in the array */
	public double[] GetSolDual() throws Exception {
		double n_out[];
		n_out=ModelPtr.GetSolDualVarsIdx(GetSize(), GetIdxArray());
		return n_out;
	}

	/** Sets up the current solution status keys and values of the Variables
	stored in the array */
	public void SetSolPrim(SlmStatusKey n[], double[] m) throws Exception {
		ModelPtr.SetSolPrimVarsIdx(GetSize(), GetIdxArray(), n, m);
	}

	/** Returns the array of Types of Variables stored in the array */
	public SlmVarType[] GetType() throws Exception {
		SlmVarType n_out[];
		n_out=ModelPtr.GetTypeVarsIdx(GetSize(), GetIdxArray());
		return n_out;
	}

	/** Sets the array of Types of Variables stored in the array */
	public void SetType(SlmVarType n[]) throws Exception {
		ModelPtr.SetTypeVarsIdx(GetSize(), GetIdxArray(), n);
	}

	/** Returns the array of branching priority weights of
	Variables stored in the array */
	public double[] GetBranchWeight() throws Exception {
		double n[];
		n=ModelPtr.GetBranchWeightVarsIdx(GetSize(), GetIdxArray());
		return n;
	}

	/** Sets the array of branching priority weights of
	Variables stored in the array */
	public void SetBranchWeight(double n[]) throws Exception {
		ModelPtr.SetBranchWeightVarsIdx(GetSize(), GetIdxArray(),
			n);
	}

	/** Prints the Variables stored in the array to an output SlmStream;
	only the solutions will be printed */
	public void PrintSol(SlmStream Str_out) throws Exception {
		ModelPtr.PrintSolVarsIdx(GetSize(), GetIdxArray(), Str_out);
	}

	/** Prints the Variables stored in the array to an output SlmStream;
	all relevant fields of all Variables will be printed. */
	public void Print(SlmStream Str_out) throws Exception {
		ModelPtr.PrintVarsIdx(GetSize(), GetIdxArray(), Str_out);
	}

	/** Prints the Variables stored in the array to an output SlmStream;
	only the constraint matrix of all Variables will be printed. */
	public void PrintA(SlmStream Str_out) throws Exception {
		ModelPtr.PrintAVarsIdx(GetSize(), GetIdxArray(), Str_out);
	}
	
}
