package Slm;

import com.sun.jna.Pointer;
import com.sun.jna.WString;
import java.nio.DoubleBuffer;
import java.nio.IntBuffer;

/**
 * Java wrapper over one native model handle. Every method forwards to SlmNative with MPtr and
 * turns any return code other than SlmRetOk into an SlmException.
 */
public class Model {
	/**
	 * Handle passed to every native call; it starts as null.
	 */
	private Pointer	MPtr = null;

	//=====================================================================
	// Get/SetAttribute

	public void SetAttributeIntFromTo (SlmAttributeInt SAI, int From, int To, int v[])
		throws Exception
	{
		int attr = SAI.get();
		// Only To - From entries are required in v, e.g. From 0 and To 4 needs a v of length 4 or
		// more.
		if (v.length < To - From ) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'v' in function 'SetAttributeIntFromTo'");
		int ret;
		if ((ret = SlmNative.SlmSetAttributeIntFromTo(MPtr, attr, From, To, v)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void SetAttributeDb (SlmAttributeDb SAD, double v[])
		throws Exception
	{
		int attr = SAD.get();
		int len;
		// Only these four attributes are per-constraint and sized by GetCons(); every other double
		// attribute is sized by GetVars(). A new per-constraint attribute has to be added here and
		// in GetAttributeDb, or both the length check and the read size will use the variable
		// count.
		if (SAD == SlmAttributeDb.SlmAttrDbLoCons || SAD == SlmAttributeDb.SlmAttrDbUpCons || SAD == SlmAttributeDb.SlmAttrDbSolPrimCons || SAD == SlmAttributeDb.SlmAttrDbSolDualCons) len = GetCons(); else len = GetVars();
		// The array may be longer than needed. Only a shorter one is rejected, before the native
		// call gets it.
		if (v.length < len) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'v' in function 'SetAttributeDb'");
		int ret;
		if ((ret = SlmNative.SlmSetAttributeDb(MPtr, attr, v)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void SetAttributeDbI (SlmAttributeDb SAD, int i, double v)
		throws Exception
	{
		int attr = SAD.get();
		int ret;
		// No index check is done here. An out-of-range i is only reported through the native
		// return code.
		if ((ret = SlmNative.SlmSetAttributeDbI(MPtr, attr, i, v)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void SetAttributeDbIdx (SlmAttributeDb SAD, int n, int idx[], double v[])
		throws Exception
	{
		int attr = SAD.get();
		// Both idx and v must hold at least n entries. The count passed on is n, not the array
		// length.
		if (idx.length < n ) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'SetAttributeDbIdx'");
		if (v.length < n ) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'v' in function 'SetAttributeDbIdx'");
		int ret;
		if ((ret = SlmNative.SlmSetAttributeDbIdx(MPtr, attr, n, idx, v)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void SetAttributeDbFromTo (SlmAttributeDb SAD, int From, int To, double v[])
		throws Exception
	{
		int attr = SAD.get();
		if (v.length < To - From ) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'v' in function 'SetAttributeDbFromTo'");
		int ret;
		if ((ret = SlmNative.SlmSetAttributeDbFromTo(MPtr, attr, From, To, v)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public int[] GetAttributeInt (SlmAttributeInt SAI)
		throws Exception
	{
		int attr = SAI.get();
		int len;
		// Bound keys and solution status keys of constraints have one entry per constraint; all
		// other int attributes have one entry per variable.
		if (SAI == SlmAttributeInt.SlmAttrIntBndKeyCons || SAI == SlmAttributeInt.SlmAttrIntSolStaKeyCons) len = GetCons(); else len = GetVars();
		int v[] = new int [len];
		IntBuffer v_buf = GetIntBuffer(len);
		int ret;
		if ((ret = SlmNative.SlmGetAttributeInt(MPtr, attr, v_buf)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
		// Values are copied out before PutIntBuffer, because the buffer is handed back there and
		// must not be read afterwards.
		for (int i = 0; i < len; i++) v[i] = v_buf.get(i);
		PutIntBuffer(v_buf);
		return v;
	}

	public int GetAttributeIntI (SlmAttributeInt SAI, int i)
		throws Exception
	{
		int attr = SAI.get();
		// A one-element buffer receives the single value written by the native call.
		IntBuffer v_buf = GetIntBuffer(1);
		int ret;
		if ((ret = SlmNative.SlmGetAttributeIntI(MPtr, attr, i, v_buf)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
		int v = v_buf.get(0);
		PutIntBuffer(v_buf);
		return v;
	}

	public int[] GetAttributeIntIdx (SlmAttributeInt SAI, int n, int idx[])
		throws Exception
	{
		int attr = SAI.get();
		// The result always has exactly n entries, while idx itself may be longer than n.
		if (idx.length < n ) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'GetAttributeIntIdx'");
		int v[] = new int [n];
		IntBuffer v_buf = GetIntBuffer(n);
		int ret;
		if ((ret = SlmNative.SlmGetAttributeIntIdx(MPtr, attr, n, idx, v_buf)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
		for (int i = 0; i < n; i++) v[i] = v_buf.get(i);
		PutIntBuffer(v_buf);
		return v;
	}

	public int[] GetAttributeIntFromTo (SlmAttributeInt SAI, int From, int To)
		throws Exception
	{
		int attr = SAI.get();
		// The range holds To - From entries, e.g. From 2 and To 5 gives 3. If To is below From,
		// the array allocation throws NegativeArraySizeException before the native call is made.
		int v[] = new int [To-From];
		IntBuffer v_buf = GetIntBuffer(To-From);
		int ret;
		if ((ret = SlmNative.SlmGetAttributeIntFromTo(MPtr, attr, From, To, v_buf)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
		for (int i = 0; i < To - From; i++) v[i] = v_buf.get(i);
		PutIntBuffer(v_buf);
		return v;
	}

	public double[] GetAttributeDb (SlmAttributeDb SAD)
		throws Exception
	{
		int attr = SAD.get();
		int len;
		// Same sizing rule as in SetAttributeDb; the two lists of constraint attributes must stay
		// in step.
		if (SAD == SlmAttributeDb.SlmAttrDbLoCons || SAD == SlmAttributeDb.SlmAttrDbUpCons || SAD == SlmAttributeDb.SlmAttrDbSolPrimCons || SAD == SlmAttributeDb.SlmAttrDbSolDualCons) len = GetCons(); else len = GetVars();
		double v[] = new double [len];
		DoubleBuffer v_buf = GetDbBuffer(len);
		int ret;
		if ((ret = SlmNative.SlmGetAttributeDb(MPtr, attr, v_buf)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
		// Copy out before PutDbBuffer for the same reason as in the int getters.
		for (int i = 0; i < len; i++) v[i] = v_buf.get(i);
		PutDbBuffer(v_buf);
		return v;
	}

	public double GetAttributeDbI (SlmAttributeDb SAD, int i)
		throws Exception
	{
		int attr = SAD.get();
		DoubleBuffer v_buf = GetDbBuffer(1);
		int ret;
		if ((ret = SlmNative.SlmGetAttributeDbI(MPtr, attr, i, v_buf)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
		double v = v_buf.get(0);
		PutDbBuffer(v_buf);
		return v;
	}

	public double[] GetAttributeDbIdx (SlmAttributeDb SAD, int n, int idx[])
		throws Exception
	{
		int attr = SAD.get();
		if (idx.length < n ) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'GetAttributeDbIdx'");
		double v[] = new double [n];
		DoubleBuffer v_buf = GetDbBuffer(n);
		int ret;
		if ((ret = SlmNative.SlmGetAttributeDbIdx(MPtr, attr, n, idx, v_buf)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
		for (int i = 0; i < n; i++) v[i] = v_buf.get(i);
		PutDbBuffer(v_buf);
		return v;
	}

	public double[] GetAttributeDbFromTo (SlmAttributeDb SAD, int From, int To)
		throws Exception
	{
		int attr = SAD.get();
		// Same range size as the int version: From 2 and To 5 gives 3 doubles, and To below From
		// throws NegativeArraySizeException here.
		double v[] = new double [To-From];
		DoubleBuffer v_buf = GetDbBuffer(To-From);
		int ret;
		if ((ret = SlmNative.SlmGetAttributeDbFromTo(MPtr, attr, From, To, v_buf)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
		for (int i = 0; i < To - From; i++) v[i] = v_buf.get(i);
		PutDbBuffer(v_buf);
		return v;
	}

	//=====================================================================
	// Print

	public void SetLoggingFile (String file)
		throws Exception
	{
		// The W entry points take a wide string, so the Java String is wrapped in a WString.
		WString file_ws = new WString(file);
		int ret;
		if ((ret = SlmNative.SlmSetLoggingFileW(MPtr, file_ws)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void SetLoggingToConsole (SlmOnOff Mode)
		throws Exception
	{
		int mode = Mode.get();
		int ret;
		if ((ret = SlmNative.SlmSetLoggingToConsole(MPtr, mode)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void Print(String Msg, SlmStream Mode)
		throws Exception
	{
		WString Msg_ws = new WString(Msg);
		int mode = Mode.get();
		int ret;
		if ((ret = SlmNative.SlmPrintW(MPtr, Msg_ws, mode)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void ReadMipDebugSol(String FileName)
		throws Exception
	{
		WString FileName_ws = new WString(FileName);
		int ret;
		if ((ret = SlmNative.SlmReadMipDebugSolW(MPtr, FileName_ws)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}
	
	public void ReadMipDebugSolExt(String FileName)
		throws Exception
	{
		WString FileName_ws = new WString(FileName);
		int ret;
		if ((ret = SlmNative.SlmReadMipDebugSolExtW(MPtr, FileName_ws)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void PrintConsInfo(SlmStream Mode)
		throws Exception
	{
		int mode = Mode.get();
		int ret;
		if ((ret = SlmNative.SlmPrintConsInfo(MPtr, mode)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void PrintVarsInfo(SlmStream Mode)
		throws Exception
	{
		int mode = Mode.get();
		int ret;
		if ((ret = SlmNative.SlmPrintVarsInfo(MPtr, mode)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void PrintSolQuality(SlmStream Mode)
		throws Exception
	{
		int mode = Mode.get();
		int ret;
		if ((ret = SlmNative.SlmPrintSolQuality(MPtr, mode)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void PrintSolInfo(SlmStream Mode)
		throws Exception
	{
		int mode = Mode.get();
		int ret;
		if ((ret = SlmNative.SlmPrintSolInfo(MPtr, mode)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void PrintIntParam(SlmStream Mode)
		throws Exception
	{
		int mode = Mode.get();
		int ret;
		if ((ret = SlmNative.SlmPrintIntParam(MPtr, mode)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void PrintIntParamI(SlmParamInt SPI, SlmStream Mode)
		throws Exception
	{
		int p = SPI.get();
		int mode = Mode.get();
		int ret;
		if ((ret = SlmNative.SlmPrintIntParamI(MPtr, p, mode)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void PrintDbParam(SlmStream Mode)
		throws Exception
	{
		int mode = Mode.get();
		int ret;
		if ((ret = SlmNative.SlmPrintDbParam(MPtr, mode)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void PrintDbParamI(SlmParamDb SPD, SlmStream Mode)
		throws Exception
	{
		int p = SPD.get();
		int mode = Mode.get();
		int ret;
		if ((ret = SlmNative.SlmPrintDbParamI(MPtr, p, mode)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void PrintNonDefaultParam(SlmStream Mode)
		throws Exception
	{
		int mode = Mode.get();
		int ret;
		if ((ret = SlmNative.SlmPrintNonDefaultParam(MPtr, mode)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void PrintSolCons(SlmStream Mode)
		throws Exception
	{
		int mode = Mode.get();
		int ret;
		if ((ret = SlmNative.SlmPrintSolCons(MPtr, mode)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void PrintSolConsI(int i, SlmStream Mode)
		throws Exception
	{
		int mode = Mode.get();
		int ret;
		if ((ret = SlmNative.SlmPrintSolConsI(MPtr, i, mode)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void PrintSolConsIdx(int n, int idx[], SlmStream Mode)
		throws Exception
	{
		// n, not idx.length, sets how many indices are printed. A shorter idx is rejected before
		// the native call.
		if (idx.length < n ) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'PrintSolConsIdx'");
		int mode = Mode.get();
		int ret;
		if ((ret = SlmNative.SlmPrintSolConsIdx(MPtr, n, idx, mode)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void PrintSolConsFromTo(int From, int To, SlmStream Mode)
		throws Exception
	{
		int mode = Mode.get();
		int ret;
		if ((ret = SlmNative.SlmPrintSolConsFromTo(MPtr, From, To, mode)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void PrintSolVars(SlmStream Mode)
		throws Exception
	{
		int mode = Mode.get();
		int ret;
		if ((ret = SlmNative.SlmPrintSolVars(MPtr, mode)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void PrintSolVarsI(int i, SlmStream Mode)
		throws Exception
	{
		int mode = Mode.get();
		int ret;
		if ((ret = SlmNative.SlmPrintSolVarsI(MPtr, i, mode)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void PrintSolVarsIdx(int n, int idx[], SlmStream Mode)
		throws Exception
	{
		if (idx.length < n ) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'PrintSolVarsIdx'");
		int mode = Mode.get();
		int ret;
		if ((ret = SlmNative.SlmPrintSolVarsIdx(MPtr, n, idx, mode)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void PrintSolVarsFromTo(int From, int To, SlmStream Mode)
		throws Exception
	{
		int mode = Mode.get();
		int ret;
		if ((ret = SlmNative.SlmPrintSolVarsFromTo(MPtr, From, To, mode)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void PrintCons(SlmStream Mode)
		throws Exception
	{
		int mode = Mode.get();
		int ret;
		if ((ret = SlmNative.SlmPrintCons(MPtr, mode)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void PrintConsI(int i, SlmStream Mode)
		throws Exception
	{
		int mode = Mode.get();
		int ret;
		if ((ret = SlmNative.SlmPrintConsI(MPtr, i, mode)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void PrintConsIdx(int n, int idx[], SlmStream Mode)
		throws Exception
	{
		if (idx.length < n ) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'PrintConsIdx'");
		int mode = Mode.get();
		int ret;
		if ((ret = SlmNative.SlmPrintConsIdx(MPtr, n, idx, mode)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void PrintConsFromTo(int From, int To, SlmStream Mode)
		throws Exception
	{
		int mode = Mode.get();
		int ret;
		if ((ret = SlmNative.SlmPrintConsFromTo(MPtr, From, To, mode)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void PrintVars(SlmStream Mode)
		throws Exception
	{
		int mode = Mode.get();
		int ret;
		if ((ret = SlmNative.SlmPrintVars(MPtr, mode)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void PrintVarsI(int i, SlmStream Mode)
		throws Exception
	{
		int mode = Mode.get();
		int ret;
		if ((ret = SlmNative.SlmPrintVarsI(MPtr, i, mode)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void PrintVarsIdx(int n, int idx[], SlmStream Mode)
		throws Exception
	{
		if (idx.length < n ) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'PrintVarsIdx'");
		int mode = Mode.get();
		int ret;
		if ((ret = SlmNative.SlmPrintVarsIdx(MPtr, n, idx, mode)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void PrintVarsFromTo(int From, int To, SlmStream Mode)
		throws Exception
	{
		int mode = Mode.get();
		int ret;
		if ((ret = SlmNative.SlmPrintVarsFromTo(MPtr, From, To, mode)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void PrintAInfo(SlmStream Mode)
		throws Exception
	{
		int mode = Mode.get();
		int ret;
		if ((ret = SlmNative.SlmPrintAInfo(MPtr, mode)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void PrintACons(SlmStream Mode)
		throws Exception
	{
		int mode = Mode.get();
		int ret;
		if ((ret = SlmNative.SlmPrintACons(MPtr, mode)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void PrintAConsI(int i, SlmStream Mode)
		throws Exception
	{
		int mode = Mode.get();
		int ret;
		if ((ret = SlmNative.SlmPrintAConsI(MPtr, i, mode)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void PrintAConsIdx(int n, int idx[], SlmStream Mode)
		throws Exception
	{
		if (idx.length < n ) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'PrintAConsIdx'");
		int mode = Mode.get();
		int ret;
		if ((ret = SlmNative.SlmPrintAConsIdx(MPtr, n, idx, mode)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void PrintAConsFromTo(int From, int To, SlmStream Mode)
		throws Exception
	{
		int mode = Mode.get();
		int ret;
		if ((ret = SlmNative.SlmPrintAConsFromTo(MPtr, From, To, mode)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void PrintAVars(SlmStream Mode)
		throws Exception
	{
		int mode = Mode.get();
		int ret;
		if ((ret = SlmNative.SlmPrintAVars(MPtr, mode)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void PrintAVarsI(int i, SlmStream Mode)
		throws Exception
	{
		int mode = Mode.get();
		int ret;
		if ((ret = SlmNative.SlmPrintAVarsI(MPtr, i, mode)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void PrintAVarsIdx(int n, int idx[], SlmStream Mode)
		throws Exception
	{
		if (idx.length < n ) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'PrintAVarsIdx'");
		int mode = Mode.get();
		int ret;
		if ((ret = SlmNative.SlmPrintAVarsIdx(MPtr, n, idx, mode)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void PrintAVarsFromTo(int From, int To, SlmStream Mode)
		throws Exception
	{
		int mode = Mode.get();
		int ret;
		if ((ret = SlmNative.SlmPrintAVarsFromTo(MPtr, From, To, mode)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	//=====================================================================
	// Objective variables

	public VarsList GetObjVarsList () throws Exception
	{
		int n_vars = GetVars();
		VarsList v = new VarsList();
		double val;
		// Only nonzero objective coefficients enter the list. For example, coefficients 0, 3.5, 0,
		// -1 give the pairs (3.5, 1) and (-1, 3). This makes one native call per variable.
		for (int i = 0; i < n_vars; i++) if ( (val = GetObjVarsI(i)) != 0 ) v.Append(val, i);
		return v;
	}

	public void SetObjVars (Variable t) throws Exception
	{
		int v_cnt = GetVars();
		int v_idx;
		// Every coefficient is cleared first, so the objective ends up as exactly this one
		// variable with coefficient 1. Setting it before the loop would wipe it out again.
		for (v_idx = 0; v_idx < v_cnt; v_idx++) SetObjVarsI(v_idx, 0.);
		SetObjVarsI(t.GetIdx(), 1.);
	}

	public void SetObjVars (VarsList t) throws Exception
	{
		int v_cnt = GetVars();
		int v_idx;
		// Clearing comes first, so variables absent from t end with coefficient 0. An empty t
		// leaves an all-zero objective.
		for (v_idx = 0; v_idx < v_cnt; v_idx++) SetObjVarsI(v_idx, 0.);
		int t_cnt = t.GetSize();
		int i;
		for (i = 0; i < t_cnt; i++) SetObjVarsI(t.GetIdxI(i), t.GetValI(i));
	}

}
