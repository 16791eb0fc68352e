package Slm;

import com.sun.jna.Pointer;

/**
 * Each setter hands MPtr to the matching SlmNative call and turns any return code other than
 * SlmRetOk into an SlmException that carries that code. Length checks run first, so a short array
 * throws before the native side is reached.
 */
public class Model {
    /**
     * Starts as null, and no method here checks it before passing it to native code.
     */
    private Pointer MPtr = null;			// Slm_Model

    // Dense objective function in primal variables
    public void SetObjVars(double[] c) throws Exception { // c size is  Vars
        int ret_code;
        // V is read from the model at call time, so c must cover the variable count the model
        // holds now, not a count held elsewhere.
        int V = this.GetVars();
        // Only arrays that are too short are rejected; a longer array passes, so c.length is not a
        // reliable way to infer V. A null c throws NullPointerException here.
        if (c.length < V) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'c' in function 'SetObjVars'");
        // ret_code is kept so the exception reports the native code rather than a generic failure.
        if ((ret_code = SlmNative.SlmSetObjVars(this.MPtr, c)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }
    public void SetObjVarsI(int Vident, double ci) throws Exception {
        int ret_code;
        // Vident goes to the native call unchecked; an out-of-range index shows up only as a
        // non-Ok return code.
        if ((ret_code = SlmNative.SlmSetObjVarsI(this.MPtr, Vident, ci)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }
    public void SetObjVarsIdx(int Vnzc, int[] Vidxj, double[] Vvalj) throws Exception {
        int ret_code;
        // Vnzc is the entry count, and both parallel arrays need at least that many. With Vnzc of
        // 0 both checks pass even for empty arrays.
        if (Vidxj.length < Vnzc) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'SetObjVarsIdx'");
        if (Vvalj.length < Vnzc) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'c' in function 'SetObjVarsIdx'");
        if ((ret_code = SlmNative.SlmSetObjVarsIdx(this.MPtr, Vnzc, Vidxj, Vvalj)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }
    public void SetObjVarsFromTo(int Vident, int Vendex, double[] c) throws Exception {
        int ret_code;
        // The range width is Vendex minus Vident, so Vendex is exclusive. For example, Vident 2
        // and Vendex 5 cover indices 2, 3 and 4 and need at least 3 values. If Vendex is not above
        // Vident the width is zero or negative, and this check passes.
        if (c.length < Vendex-Vident) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'c' in function 'SetObjVarsFromTo'");
        if ((ret_code = SlmNative.SlmSetObjVarsFromTo(this.MPtr, Vident, Vendex, c)) != SlmReturn.SlmRetOk.get())
        throw new SlmException(ret_code);
    }

    // Bounds on constraints
    public void SetKeyCons(SlmBoundKey[] bnd) throws Exception { // bnd size is  Cons
        int ret_code;
        int C = this.GetCons();
        if (bnd.length < C) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'bnd' in function 'SetKeyCons'");
        // The native side takes int codes, so each SlmBoundKey is mapped through get(). Only the
        // first C entries are converted, and any extra ones are dropped. A null entry among them
        // throws NullPointerException before the native call.
        int[] ibnd = new int[C]; for (int i=0; i<C; i++) {ibnd[i] = bnd[i].get();}
        if ((ret_code = SlmNative.SlmSetKeyCons(this.MPtr, ibnd)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }
    public void SetKeyConsI(int Cident, SlmBoundKey bndi) throws Exception {
        int ret_code;
        // A null bndi throws NullPointerException here, before the model is touched.
        int ibndi = bndi.get();
        if ((ret_code = SlmNative.SlmSetKeyConsI(this.MPtr, Cident, ibndi)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }
    public void SetKeyConsIdx(int Cnzc, int[] Cidxj, SlmBoundKey[] bndj) throws Exception {
        int ret_code;
        if (Cidxj.length < Cnzc) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'SetKeyConsIdx'");
        if (bndj.length < Cnzc) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'bnd' in function 'SetKeyConsIdx'");
        // The conversion covers exactly Cnzc entries, so the int array passed on has the length
        // the count promises.
        int[] ibndj = new int[Cnzc]; for (int i=0; i<Cnzc; i++) {ibndj[i] = bndj[i].get();}
        if ((ret_code = SlmNative.SlmSetKeyConsIdx(this.MPtr, Cnzc, Cidxj, ibndj)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }
    public void SetKeyConsFromTo(int Cident, int Cendex, SlmBoundKey[] bnd) throws Exception {
        int ret_code;
        if (bnd.length < Cendex-Cident) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'bnd' in function 'SetKeyConsFromTo'");
        // The width Cendex minus Cident sizes the converted array. Equal ends give an empty array.
        // If Cendex is less than Cident the width is negative, and new int[] throws
        // NegativeArraySizeException instead of SlmException.
        int[] ibnd = new int[Cendex-Cident]; for (int i=0; i<Cendex-Cident; i++) {ibnd[i] = bnd[i].get();}
        if ((ret_code = SlmNative.SlmSetKeyConsFromTo(this.MPtr, Cident, Cendex, ibnd)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }

    // Bounds on variables
    public void SetKeyVars(SlmBoundKey[] bnd) throws Exception { // bnd size is  Vars
        int ret_code;
        int V = this.GetVars();
        if (bnd.length < V) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'bnd' in function 'SetKeyVars'");
        int[] ibnd = new int[V]; for (int i=0; i<V; i++) {ibnd[i] = bnd[i].get();}
        if ((ret_code = SlmNative.SlmSetKeyVars(this.MPtr, ibnd)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }
    public void SetKeyVarsI(int Vident, SlmBoundKey bndi) throws Exception {
        int ret_code;
        int ibndi = bndi.get();
        if ((ret_code = SlmNative.SlmSetKeyVarsI(this.MPtr, Vident, ibndi)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }
    public void SetKeyVarsIdx(int Vnzc, int[] Vidxj, SlmBoundKey[] bndj) throws Exception {
        int ret_code;
        if (Vidxj.length < Vnzc) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'SetKeyVarsIdx'");
        if (bndj.length < Vnzc) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'bnd' in function 'SetKeyVarsIdx'");
        int[] ibndj = new int[Vnzc]; for (int i=0; i<Vnzc; i++) {ibndj[i] = bndj[i].get();}
        if ((ret_code = SlmNative.SlmSetKeyVarsIdx(this.MPtr, Vnzc, Vidxj, ibndj)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }
    public void SetKeyVarsFromTo(int Vident, int Vendex, SlmBoundKey[] bnd) throws Exception {
        int ret_code;
        if (bnd.length < Vendex-Vident) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'bnd' in function 'SetKeyVarsFromTo'");
        // Same half-open rule as the constraint version: Vident 0 and Vendex 4 convert bnd[0]
        // through bnd[3].
        int[] ibnd = new int[Vendex-Vident]; for (int i=0; i<Vendex-Vident; i++) {ibnd[i] = bnd[i].get();}
        if ((ret_code = SlmNative.SlmSetKeyVarsFromTo(this.MPtr, Vident, Vendex, ibnd)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }

    // Lower bounds on constraints
    public void SetLoCons(double[] lo) throws Exception { // lo size is Cons
        int ret_code;
        int C = this.GetCons();
        if (lo.length < C) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'lo' in function 'SetLoCons'");
        if ((ret_code = SlmNative.SlmSetLoCons(this.MPtr, lo)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }
    public void SetLoConsI(int Cident, double loi) throws Exception {
        int ret_code;
        if ((ret_code = SlmNative.SlmSetLoConsI(this.MPtr, Cident, loi)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }
    public void SetLoConsIdx(int Cnzc, int[] Cidxj, double[] lovalj) throws Exception {
        int ret_code;
        if (Cidxj.length < Cnzc) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'SetLoConsIdx'");
        if (lovalj.length < Cnzc) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'lo' in function 'SetLoConsIdx'");
        if ((ret_code = SlmNative.SlmSetLoConsIdx(this.MPtr, Cnzc, Cidxj, lovalj)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }
    public void SetLoConsFromTo(int Cident, int Cendex, double[] lo) throws Exception {
        int ret_code;
        if (lo.length < Cendex-Cident) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'lo' in function 'SetLoConsFromTo'");
        if ((ret_code = SlmNative.SlmSetLoConsFromTo(this.MPtr, Cident, Cendex, lo)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }

    // Lower bounds on variables
    public void SetLoVars(double[] lo) throws Exception { // lo size is  Vars
        int ret_code;
        int V = this.GetVars();
        if (lo.length < V) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'lo' in function 'SetLoVars'");
        if ((ret_code = SlmNative.SlmSetLoVars(this.MPtr, lo)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }

    public void SetLoVarsI(int Vident, double loi) throws Exception {
        int ret_code;
        if ((ret_code = SlmNative.SlmSetLoVarsI(this.MPtr, Vident, loi)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }
    public void SetLoVarsIdx(int Vnzc, int[] Vidxj, double[] loj) throws Exception {
        int ret_code;
        if (Vidxj.length < Vnzc) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'SetLoVarsIdx'");
        if (loj.length < Vnzc) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'lo' in function 'SetLoVarsIdx'");
        if ((ret_code = SlmNative.SlmSetLoVarsIdx(this.MPtr, Vnzc, Vidxj, loj)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }
    public void SetLoVarsFromTo(int Vident, int Vendex, double[] lo) throws Exception {
        int ret_code;
        if (lo.length < Vendex-Vident) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'lo' in function 'SetLoVarsFromTo'");
        if ((ret_code = SlmNative.SlmSetLoVarsFromTo(this.MPtr, Vident, Vendex, lo)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }

    // Upper bounds on constraints
    public void SetUpCons(double[] up) throws Exception { // up size is Cons
        int ret_code;
        int C = this.GetCons();
        if (up.length < C) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'up' in function 'SetUpCons'");
        if ((ret_code = SlmNative.SlmSetUpCons(this.MPtr, up)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }
    public void SetUpConsI(int Cident, double upi) throws Exception {
        int ret_code;
        if ((ret_code = SlmNative.SlmSetUpConsI(this.MPtr, Cident, upi)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }
    public void SetUpConsIdx(int Cnzc, int[] Cidxj, double[] upj) throws Exception {
        int ret_code;
        if (Cidxj.length < Cnzc) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'SetUpConsIdx'");
        if (upj.length < Cnzc) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'up' in function 'SetUpConsIdx'");
        if ((ret_code = SlmNative.SlmSetUpConsIdx(this.MPtr, Cnzc, Cidxj, upj)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }
    public void SetUpConsFromTo(int Cident, int Cendex, double[] up) throws Exception {
        int ret_code;
        if (up.length < Cendex-Cident) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'up' in function 'SetUpConsFromTo'");
        if ((ret_code = SlmNative.SlmSetUpConsFromTo(this.MPtr, Cident, Cendex, up)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }

    // Upper bounds on variables
    public void SetUpVars(double[] up) throws Exception { // up size is  Vars
        int ret_code;
        int V = this.GetVars();
        if (up.length < V) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'up' in function 'SetUpVars'"); 
        if ((ret_code = SlmNative.SlmSetUpVars(this.MPtr, up)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }
    public void SetUpVarsI(int Vident, double upi) throws Exception {
        int ret_code;
        if ((ret_code = SlmNative.SlmSetUpVarsI(this.MPtr, Vident, upi)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }
    public void SetUpVarsIdx(int Vnzc, int[] Vidxj, double[] upj) throws Exception {
        int ret_code;
        if (Vidxj.length < Vnzc) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'SetUpVarsIdx'"); 
        if (upj.length < Vnzc) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'up' in function 'SetUpVarsIdx'");
        if ((ret_code = SlmNative.SlmSetUpVarsIdx(this.MPtr, Vnzc, Vidxj, upj)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }
    public void SetUpVarsFromTo(int Vident, int Vendex, double[] up) throws Exception {
        int ret_code;
        if (up.length < Vendex-Vident) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'up' in function 'SetUpVarsFromTo'");
        if ((ret_code = SlmNative.SlmSetUpVarsFromTo(this.MPtr, Vident, Vendex, up)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }

    // Hint number of non zeros to allocate matrix memory
    public void HintAMaxNz(int maxnzc) throws Exception {
        int ret_code;
        if ((ret_code = SlmNative.SlmHintAMaxNz(this.MPtr, maxnzc)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }
    // Sparse matrices with rows/columns indices
    // Set matrix entry Aij
    public void SetAIJ(int Cident, int Vident, double ALoci) throws Exception {
        int ret_code;
        if ((ret_code = SlmNative.SlmSetAIJ(this.MPtr, Cident, Vident, ALoci)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }

    // Set up to Anz matrix entries A(Cidxi[k], Vidxj[k]) = Aval[k]
    public void SetAIJList(int Anz, int[] Cidxi, int[] Vidxj, double[] Aval) throws Exception {
        int ret_code;
        // Anz and the three arrays go straight to the native call with no length checks in Java,
        // so the caller must make all three arrays at least Anz long.
        if ((ret_code = SlmNative.SlmSetAIJList(this.MPtr, Anz, Cidxi, Vidxj, Aval)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }

    // Set up to Anz matrix entries A(i, aidx[j]) = aval[j]
    public void SetAConsI(int Cident, int Anz, int[] Vidxj, double[] valj) throws Exception {
        int ret_code;
        // Both Vidxj and valj must hold at least Anz entries. Only the row Cident is addressed.
        if (Vidxj.length < Anz) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'aidxj' in function 'SetAConsI'");
        if (valj.length < Anz) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'avalj' in function 'SetAConsI'");
        if ((ret_code = SlmNative.SlmSetAConsI(this.MPtr, Cident, Anz, Vidxj, valj)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }

    // Set up to Anz matrix entries A(aidx[j], j) = aval[j]
    public void SetAVarsI(int Vident, int Anz, int[] Cidxi, double[] vali) throws Exception {
        int ret_code;
        if (Cidxi.length < Anz) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'aidxi' in function 'SetAVarsI'");
        if (vali.length < Anz) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'avali' in function 'SetAVarsI'");
        if ((ret_code = SlmNative.SlmSetAVarsI(this.MPtr, Vident, Anz, Cidxi, vali)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }

    // Set the matrix entries of the constraints listed in Cidx
    public void SetAConsIdx(int Anz, int[] Cidx, int[] Abegin, int[] Aidx, double[] Aval) throws Exception {
        int ret_code;
        // Only Cidx is length-checked here. Abegin, Aidx and Aval are passed on as given.
        if (Cidx.length < Anz) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'SetAConsIdx'");
        if ((ret_code = SlmNative.SlmSetAConsIdx(this.MPtr, Anz, Cidx, Abegin, Aidx, Aval)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }

    // Set the matrix entries of the variables listed in Vidx
    public void SetAVarsIdx(int Anz, int[] Vidx, int[] Abegin, int[] Aidx, double[] Aval) throws Exception {
        int ret_code;
        if (Vidx.length < Anz) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'SetAVarsIdx'");
        if ((ret_code = SlmNative.SlmSetAVarsIdx(this.MPtr, Anz, Vidx, Abegin, Aidx, Aval)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }

    // Set the matrix entries of constraints ACstart to ACstart_End
    public void SetAConsFromTo(int ACstart, int ACstart_End, int[] Abegin, int[] Aidx, double[] Aval) throws Exception {
        int ret_code;
        // Abegin needs one entry more than the range width, so ACstart_End is treated as
        // exclusive, with a final offset closing the last constraint. For example, ACstart 3 and
        // ACstart_End 6 cover three constraints and need 4 begin entries.
        if (Abegin.length < ACstart_End-ACstart +1) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'abegin' in function 'SetAConsFromTo'");
        if ((ret_code = SlmNative.SlmSetAConsFromTo(this.MPtr, ACstart, ACstart_End, Abegin, Aidx, Aval)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }

    // Set the matrix entries of variables ADstart to ADstart_End
    public void SetAVarsFromTo(int ADstart, int ADstart_End, int[] Abegin, int[] Aidx, double[] Aval) throws Exception {
        int ret_code;
        // Same sizing as for constraints: ADstart 0 and ADstart_End 2 cover two variables and need
        // 3 begin entries.
        if (Abegin.length < ADstart_End-ADstart +1) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'abegin' in function 'SetAVarsFromTo'");
        if ((ret_code = SlmNative.SlmSetAVarsFromTo(this.MPtr, ADstart, ADstart_End, Abegin, Aidx, Aval)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }

    // Set all model data; abegin holds V+1 entries when Anz is nonzero, otherwise C+1
    public void SetAllData(int C, int V, double objc0, SlmBoundKey[] cbnd, double[] clo, double[] cup,
        SlmBoundKey[] vbnd, double[] vc, double[] vlo, double[] vup,
        int Anz, int[] abegin, int[] aidx, double[] aval) throws Exception {
        int ret_code;
        // Constraint arrays are checked against the C argument, not against the model's current
        // count, because this call sets the dimensions itself.
        if (cbnd.length < C) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'cbnd' in function 'SetAllData'");
        // The bound keys are converted before clo and cup are checked. A null key entry therefore
        // throws NullPointerException even when a later length check would have failed.
        int[] icbnd = new int[C]; for (int i=0; i<C; i++) {icbnd[i] = cbnd[i].get();}
        if (clo.length < C) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'clo' in function 'SetAllData'");
        if (cup.length < C) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'cup' in function 'SetAllData'");
        if (vbnd.length < V) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'vbnd' in function 'SetAllData'");
        int[] ivbnd = new int[V]; for (int i=0; i<V; i++) {ivbnd[i] = vbnd[i].get();}
        if (vc.length < V) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'vc' in function 'SetAllData'");
        if (vlo.length < V) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'vlo' in function 'SetAllData'");
        if (vup.length < V) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'vup' in function 'SetAllData'");
        // The Anz test picks which dimension abegin must follow. For example, with C 4, V 7 and
        // nonzero Anz, abegin needs 8 entries; with Anz of 0 it needs 5.
        if (Anz != 0 ) { if (abegin.length < V+1) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'abegin' in function 'SetAllData'"); }
        else { if (abegin.length < C+1) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'abegin' in function 'SetAllData'"); };
        // This is reached only after every length check has passed, so a rejected argument leaves
        // the model untouched by this call.
        if ((ret_code = SlmNative.SlmSetAllData(this.MPtr, C, V, objc0, icbnd, clo, cup,
                ivbnd, vc, vlo, vup, Anz, abegin, aidx, aval)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }

    // Problem file Reading
    public void ReadProblem(String prbfn) throws Exception {
        int ret_code;
        // WString passes the name as a wide-character string, which matches the W-suffixed native
        // entry point. A null prbfn is not checked here.
        com.sun.jna.WString ws = new com.sun.jna.WString(prbfn);
        if ((ret_code = SlmNative.SlmReadProblemW(this.MPtr, ws)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }

    // Problem file Writting
    public void WriteProblem(String prbfn) throws Exception {
        int ret_code;
        // Uses the same wide-string path as ReadProblem, so a name that reads correctly can also
        // be written back.
        com.sun.jna.WString ws = new com.sun.jna.WString(prbfn);
        if ((ret_code = SlmNative.SlmWriteProblemW(this.MPtr, ws)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }

    // Import a solution file
    public void ReadSolution(String solfn) throws Exception {
        int ret_code;
        com.sun.jna.WString ws = new com.sun.jna.WString(solfn);
        if ((ret_code = SlmNative.SlmReadSolutionW(this.MPtr, ws)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    };

    // Import a solution file
    public void ReadSolutionExt(String solfn) throws Exception {
        int ret_code;
        com.sun.jna.WString ws = new com.sun.jna.WString(solfn);
        // This goes to a separate native entry, SlmReadSolutionExtW, from ReadSolution, even
        // though the Java signature is the same.
        if ((ret_code = SlmNative.SlmReadSolutionExtW(this.MPtr, ws)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }

    // Export a solution file
    public void WriteSolution(String solfn) throws Exception {
        int ret_code;
        com.sun.jna.WString ws = new com.sun.jna.WString(solfn);
        if ((ret_code = SlmNative.SlmWriteSolutionW(this.MPtr, ws)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }

}
