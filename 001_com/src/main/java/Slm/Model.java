package Slm;

import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;
import java.nio.DoubleBuffer;
import java.nio.IntBuffer;
import java.nio.LongBuffer;
import java.util.ArrayList;

/*
  MakeModel is performed in the constructor: Model();

  Native return codes other than SlmRetOk are raised
  as SlmException.

  No varargs functions

*/

public class Model {

	/**
	 * Native model handle. It is null before the constructor succeeds and again after Dispose.
	 */
	private Pointer MPtr = null;

	// Inherited from environment
	private Pointer EnvPtr = null;

	/* Users Callback objects */

	// Keep it as a private field - not to be GC-ed.
	private LoggingCallback   loggingcall = null;
	private OptimizeCallback  optimizecall = null;

	// Just for programming convenience
	public final static double SlmInfinity = 1E30;

	/**
	 * Upper ratio of pooled capacity to requested size, used by the Get*Buffer tests.
	 */
	static final double maxbuffer = 2.0;

	// "pools" of buffers for arrays with given capacities
	private ArrayList <IntBuffer>  intbuflist = new ArrayList <IntBuffer>();
        private ArrayList <DoubleBuffer> dbbuflist = new ArrayList <DoubleBuffer>();
	private ArrayList <LongBuffer> longbuflist = new ArrayList <LongBuffer>();

	// Get the buffer with capacity at least 'size'.
	// Return this buffer to the pool with 'PutIntBuffer'
	public IntBuffer GetIntBuffer(int size) {

		int len = intbuflist.size();

		if (len > 0) {
			IntBuffer buf = intbuflist.remove(len-1);
			// A popped buffer is reused only if its capacity is at least size and below twice
			// size. Otherwise it is dropped rather than put back, and a fresh one is allocated.
			// For size 10, capacity 15 is reused but 25 is discarded. Size 0 never reuses a
			// buffer, since no capacity is below 0.
			if ( (buf.capacity() >= size) && (buf.capacity() < maxbuffer*size) )
				return buf;
		}
		return IntBuffer.allocate(size);
	}
	// Put the 'buf' back into pool. Pool buffers are used to eliminate
	// excessive initialization.
	public void PutIntBuffer(IntBuffer buf) {
		// Buffers are pooled as they are, without clearing. Readers use absolute get(i), so
		// position and leftover contents from earlier use only matter for cells the native call
		// does not write.
		intbuflist.add(buf);

	}

	public DoubleBuffer GetDbBuffer(int size) {

		int len = dbbuflist.size();

		if (len > 0) {
			DoubleBuffer buf = dbbuflist.remove(len-1);
			if ( (buf.capacity() >= size) && (buf.capacity() < maxbuffer*size) )
				return buf;
		}
		return DoubleBuffer.allocate(size);
	}
	// Put the 'buf' back into pool. Pool buffers are used to eliminate
	// excessive initialization.
	public void PutDbBuffer(DoubleBuffer buf) {
		dbbuflist.add(buf);
	}

	public LongBuffer GetLongBuffer(int size) {

		int len = longbuflist.size();

		if (len > 0) {
			LongBuffer buf = longbuflist.remove(len-1);
			if ( (buf.capacity() >= size) && (buf.capacity() < maxbuffer*size) )
				return buf;
		}
		return LongBuffer.allocate(size);
	}
	// Put the 'buf' back into pool. Pool buffers are used to eliminate
	// excessive initialization.
	public void PutLongBuffer(LongBuffer buf) {
		longbuflist.add(buf);
	}


	// Constructor that is called from Env class
	public Model(Env env) throws Exception {

		// Kept because SlmFreeModel in Dispose needs the environment pointer as well as the model
		// pointer.
		EnvPtr = env.GetEnv();

		PointerByReference dref = new PointerByReference();

		SlmNative.getInstance();

		int r = 0;

		if ( (r = SlmNative.SlmMakeModel(EnvPtr, dref)) !=
				SlmReturn.SlmRetOk.get())
			throw new SlmException(r);

		// Reached only on success, so MPtr stays null if the constructor throws.
		MPtr = dref.getValue();
	}

	/**
	 * Returns null once Dispose has run.
	 */
	public Pointer GetModelPtr() throws Exception { return MPtr; }

	public void SetLoggingCallback(LoggingCallback clog) throws Exception {
		int r = 0;

		// Stored before the native call so the callback stays reachable for as long as native code
		// may hold it. It stays stored even if registration fails.
		loggingcall = clog;

		if ((r = SlmNative.SlmSetLoggingCallback(MPtr, loggingcall,
				Pointer.NULL)) != 
				SlmReturn.SlmRetOk.get())
			throw new SlmException(r);
	}

	public void SetOptimizeCallback(OptimizeCallback callb) throws Exception {
		int r = 0;

		optimizecall  = callb;

		if ((r = SlmNative.SlmSetOptimizeCallback(MPtr, optimizecall, 
				optimizecall != null ? optimizecall.GetData() : null)) != 
				SlmReturn.SlmRetOk.get())
			throw new SlmException(r);
	}

	// Unregister the callbacks and free the native model.
	public void Dispose() {

		if ( MPtr != null ) {

			// Errors from unregistering callbacks are swallowed so that the native model below is
			// always freed.
			try {
			if (loggingcall != null) {
				loggingcall = null;
				// The field was nulled first, so this call keeps it null while unregistering on
				// the native side.
				SetLoggingCallback(null);
			}

			if (optimizecall != null) {
				optimizecall = null;
				SetOptimizeCallback(null);
			}

			} catch (Exception e) {};


			PointerByReference PRef = new PointerByReference();
			PRef.setValue(MPtr);
			// The model pointer is passed by reference, together with the environment pointer
			// taken in the constructor.
			SlmNative.SlmFreeModel(EnvPtr, PRef);
			// Cleared after freeing so that a second Dispose does nothing, for example one from
			// finalize after an explicit call.
			MPtr = null;
		}

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void finalize() throws Throwable {
		// Dispose does nothing once MPtr is null, so finalizing after an explicit Dispose frees
		// nothing twice.
		Dispose();
	}


	//Return number of threads in which model was optimized.
	public int GetNumCores() throws Exception {

		int r = 0;

		IntBuffer out = GetIntBuffer(1);

		if ( (r = SlmNative.SlmGetNumCores(MPtr, out)) !=
				SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);

		int ret = out.get(0);

		// Reached only on success. An exception above leaves this buffer out of the pool, which
		// only costs a later allocation.
		PutIntBuffer(out);

		return ret;
	}

	//Print out hostid
	public void PrintClientHostId() throws Exception {
		int r = 0;

		if ( (r = SlmNative.SlmPrintClientHostId(MPtr)) !=
				SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);
	}

	/* Model editings */
	// Clear model from OK state not dumping all the model data. 
	// Only set SlmStat_BeforeStart status.
	public void Clear() throws Exception {
		int r = 0;

		if ( (r = SlmNative.SlmClear(MPtr)) !=
				SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);
	}

	// Copy SlmModel data between this model and 'dest'.
	public void Clone(Model dest) throws Exception {
		int r = 0;

		// dest.GetModelPtr() is null once dest has been disposed.
		if ( (r = SlmNative.SlmClone(MPtr, dest.GetModelPtr())) !=
				SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);
	}

	// Check if presolve should be performed during Optimize() call.
	public SlmOnOff GetIsPresolve() throws Exception {

		SlmOnOff r = SlmOnOff.toEnum(0);

		IntBuffer out = GetIntBuffer(1);

		int rr = 0;
		if ( (rr = SlmNative.SlmGetIsPresolve(MPtr, out)) !=
				SlmReturn.SlmRetOk.get() )
			throw new SlmException(rr);

		r = SlmOnOff.toEnum(out.get(0));

		PutIntBuffer(out);

		return r;
	}

	// Perform presolve on SlmModel.
	public void Presolve() throws Exception {
		int r = 0;

		if ( (r = SlmNative.SlmPresolve(MPtr)) !=
				SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);
	}

	// Perform postsolve on SlmModel.
	public void Postsolve() throws Exception {

		int r = 0;
		if ( (r = SlmNative.SlmPostsolve(MPtr)) !=
				SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);
	}

	// Round integer variables.
	public void Rounding() throws Exception {

		int r = 0;
		if ( (r = SlmNative.SlmRounding(MPtr)) !=
				SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);
	}

	// Start tight mode. This function should be called before tight procedures.
	public void StartTightMode() throws Exception {

		int r = 0;
		if ( (r = SlmNative.SlmStartTightMode(MPtr)) !=
				SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);
	}

	// Stop tight mode.
	public void StopTightMode() throws Exception {
		int r = 0;
		if ( (r = SlmNative.SlmStopTightMode(MPtr)) !=
				SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);

	}

	/**
	* Probing the model: tightening of constraints and domains of variables.
	* 'iflags' is not passed to the native call.
	*/
	public void Probing(EnumBuffer <SlmOnOff> iflags, int maxCount, double glbLo, double
			glbUp, IntBuffer varsOut, IntBuffer varsCounter, IntBuffer consOut, IntBuffer consCounter) throws Exception {
		int r = 0;

		IntBuffer howmanyvars = IntBuffer.allocate(1);

		int clen = GetCons();

		if (varsCounter.capacity() < clen)
			varsCounter.put(IntBuffer.allocate(clen));

		clen = GetVars();

		if (consCounter.capacity() < clen)
			consCounter.put(IntBuffer.allocate(clen));

		if ( (r = SlmNative.SlmProbing(MPtr, howmanyvars, maxCount, glbLo, glbUp, varsOut, varsCounter,
				consOut, consCounter)) != SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);
	}


	public void TightDomainConsI(int i, EnumBuffer <SlmOnOff> iflags, EnumBuffer <SlmOnOff> lpModel ) throws Exception {
		int r = 0;

		IntBuffer lo = IntBuffer.allocate(1);
		IntBuffer up = IntBuffer.allocate(1);
		
		if ( (r = SlmNative.SlmTightDomainConsI(MPtr, i, lo, up)) != SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);

	}


	public void TightDomainVarsI(int i, EnumBuffer <SlmOnOff> iflags, EnumBuffer <SlmOnOff> lpModel ) throws Exception {
		int r = 0;

		IntBuffer lo = IntBuffer.allocate(1);
		IntBuffer up = IntBuffer.allocate(1);
		
		if ( (r = SlmNative.SlmTightDomainVarsI(MPtr, i, lo, up)) != SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);

	}


	public void TightSetKeyConsI(int i, SlmBoundKey bnd) throws Exception {
		
		int r = 0;
		int ibnd = bnd.get();
		
		if ( (r = SlmNative.SlmTightSetKeyConsI(MPtr, i, ibnd)) != SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);

	}


	public void TightSetLoConsI(int i, double b) throws Exception {
	
		int r = 0;
		if ( (r = SlmNative.SlmTightSetLoConsI(MPtr, i, b)) !=
				SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);

	}

	public void TightSetUpConsI(int i, double b) throws Exception {
		int r = 0;
		if ( (r = SlmNative.SlmTightSetUpConsI(MPtr, i, b)) !=
				SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);

	}

	public void TightSetTypeVarsI(int i, SlmVarType vp) throws Exception {

		int r = 0;
		int ivp = vp.get();
		
		if ( (r = SlmNative.SlmTightSetTypeVarsI(MPtr, i, ivp)) != SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);

	}

	public void TightSetKeyVarsI(int i, SlmBoundKey bnd) throws Exception {
		int r = 0;
		int ibnd = bnd.get();

		if ( (r = SlmNative.SlmTightSetKeyVarsI(MPtr, i, ibnd)) != SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);
	}

	public void TightSetLoVarsI(int i, double b) throws Exception {
		int r = 0;

		if ( (r = SlmNative.SlmTightSetLoVarsI(MPtr, i, b)) != SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);
	}

	public void TightSetUpVarsI(int i, double v) throws Exception {
		int r = 0;

		if ( (r = SlmNative.SlmTightSetUpVarsI(MPtr, i, v)) != SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);

	}

	//Tightening of constraints and domain of variables.
	public void TightDomain(EnumBuffer <SlmOnOff> iflags, IntBuffer cons, IntBuffer cnt, IntBuffer vars, IntBuffer cnt2) throws Exception {
		int r = 0;

		IntBuffer howmanycons = IntBuffer.allocate(1);
		
		int clen = GetCons();

		if (cnt.capacity() < clen)
			cnt.put(IntBuffer.allocate(clen));

		clen = GetVars();

		if (cnt2.capacity() < clen)
			cnt2.put(IntBuffer.allocate(clen));
		
		if ( (r = SlmNative.SlmTightDomain(MPtr, howmanycons, cons, cnt, vars, cnt2)) !=
				SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);

	}


	/* EDITING */
	// Swap Models data.
	public void Swap(Model m2) throws Exception {
		int r = 0;

		// m2.GetModelPtr() is null once m2 has been disposed.
		if ( (r = SlmNative.SlmSwap(MPtr, m2.GetModelPtr())) !=
				SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);
	}

	// Check if license exists
	public void CheckLicense(SlmProType license) throws Exception {

		int r = 0;

		int ii = license.get();
		if ( (r = SlmNative.SlmCheckLicense(MPtr, ii)) !=
				SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);
	}

	// Print license information
	public void PrintLicenseInfo() throws Exception {

		int r = 0;

		if ((r = SlmNative.SlmPrintLicenseInfo(MPtr)) !=
				SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);

	}


	// Hint the maximal number of constraints
	public void HintMaxCons(int cons) throws Exception {
		int r = 0;

		if ((r = SlmNative.SlmHintMaxCons(MPtr, cons)) !=
				SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);
	}

	// Hint the maximal number of variables
	public void HintMaxVars(int vars) throws Exception {
		int r = 0;

		if ((r = SlmNative.SlmHintMaxVars(MPtr, vars)) != SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);

	}

	//Append several constraints without coefficients.
	public void AddEmptyCons(int howmany) throws Exception {
		int r = 0;
		
		if ( (r = SlmNative.SlmAddEmptyCons(MPtr, howmany)) != 
				SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);

	}


	// Append several variables without coefficients.
	public void AddEmptyVars(int howmany) throws Exception {
		int r = 0;

		if ( (r = SlmNative.SlmAddEmptyVars(MPtr, howmany)) != 
				SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);
	}

	//Append a constraint with coefficients.
	public void AddCon(SlmBoundKey bnd, double lo, double up, int aanz, int[] aidx, double[] aval) throws Exception {
		int r = 0;
		int  ibnd = bnd.get();
		// Arrays longer than aanz are accepted. Only shorter ones are rejected before the native
		// call.
		if (aidx.length < aanz)
			throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'aidx' in function 'AddCon'");
		if (aval.length < aanz)
			throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'aval' in function 'AddCon'");
		if ( (r = SlmNative.SlmAddCon(MPtr, ibnd, lo, up, aanz, aidx, aval)) != 
				SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);
	}


	// Append a various amount of constraints with coefficients.
	public void AddConsEx(int acons, SlmBoundKey[] bnd, double[] lo, double[] up, int[] abegin,
			int[] aidx, double[] aval) throws Exception {
		int r = 0;

		if (bnd.length < acons)
			throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'bnd' in function 'AddConsEx'");
		int[] ibnd = new int[acons];
		// bnd is length-checked first because this loop reads bnd[0..acons-1]. Each key is turned
		// into its int code for the native call.
		for (int q = 0; q < acons; ++q) ibnd[q] = bnd[q].get();

		if (lo.length < acons)
			throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'lo' in function 'AddConsEx'");
		if (up.length < acons)
			throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'up' in function 'AddConsEx'");
		// abegin needs one entry more than there are constraints, e.g. 3 entries for 2
		// constraints. The lengths of aidx and aval are not checked here.
		if (abegin.length < acons+1)
			throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'abegin' in function 'AddConsEx'");
		
		if ( (r = SlmNative.SlmAddConsEx(MPtr, acons, ibnd, lo, up, abegin, aidx, aval)) != 
				SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);

	}


	//Append a variable with coefficients.
	public void AddVar(double c, SlmBoundKey bnd, double lo, double up, int aanz, int[] aidx, 
			double[] aval) throws Exception {
		int r = 0;
		int  ibnd = bnd.get();
		if (aidx.length < aanz)
			throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'aidx' in function 'AddVar'");
		if (aval.length < aanz)
			throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'aval' in function 'AddVar'");
		if ( (r = SlmNative.SlmAddVar(MPtr, c, ibnd, lo, up, aanz, aidx, aval)) != 
				SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);		

	}


	//Append several variables with coefficients.
	public void AddVarsEx(int naddvars, double[] c, SlmBoundKey[] bnd, double[] lo,
			double[] up, int[] abegin, int[] aidx, double[] aval) throws Exception {
		int r = 0;
		if (c.length < naddvars)
			throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'c' in function 'AddVarsEx'");
		if (bnd.length < naddvars)
			throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'bnd' in function 'AddVarsEx'");
		int[] ibnd = new int[naddvars];
		for (int q = 0; q < naddvars; ++q) ibnd[q] = bnd[q].get();

		if (lo.length < naddvars)
			throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'lo' in function 'AddVarsEx'");
		if (up.length < naddvars)
			throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'up' in function 'AddVarsEx'");
		// As in AddConsEx, one more start entry than variables, e.g. 5 entries for naddvars 4.
		// aidx and aval lengths are not checked here.
		if (abegin.length < naddvars+1)
			throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'abegin' in function 'AddVarsEx'");
		
		if ((r = SlmNative.SlmAddVarsEx(MPtr, naddvars, c, ibnd, lo, up, abegin,
			aidx, aval)) != SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);		
	}

	/*
	 * Delete constraint by index
	 */
	public void DelCons(int i) throws Exception {
		int r = 0;

		if ( (r = SlmNative.SlmDelCons(MPtr, i)) != 
				SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);

	}

	//Delete variable by index
	public void DelVars(int v) throws Exception {
		int r = 0;

		if ( (r = SlmNative.SlmDelVars(MPtr, v)) != 
				SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);
	}

	//Delete constraint by row in matrix
	public void DelConsI(int i) throws Exception {
		int r = 0;

		if ( (r = SlmNative.SlmDelConsI(MPtr, i)) != 
				SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);

	}

	//Delete variable by column in matrix
	public void DelVarsI(int j) throws Exception {
		int r = 0;

		if ( (r = SlmNative.SlmDelVarsI(MPtr, j)) != 
				SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);
	}

	//Delete multiple constraints by indices
	public void DelConsIdx(int howmany, int[] idx) throws Exception {
		int r = 0;
		if (idx.length < howmany)
			throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'DelConsIdx'");
		if ( (r = SlmNative.SlmDelConsIdx(MPtr, howmany, idx)) != 
				SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);

	}


	//Delete multiple variables by indices
	public void DelVarsIdx(int howmany, int[] idx) throws Exception {
		int r = 0;
		if (idx.length < howmany)
			throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'DelVarsIdx'");
		if ( (r = SlmNative.SlmDelVarsIdx(MPtr, howmany, idx)) != 
				SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);

	}

	//Delete range of variables by index
	public void DelVarsFromTo(int from, int to) throws Exception {
		int r = 0;

		if ( (r = SlmNative.SlmDelVarsFromTo(MPtr, from, to)) != 
				SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);

	}

	//Delete range of constraints by index
	public void DelConsFromTo(int from, int to) throws Exception {
		int r = 0;

		if ( (r = SlmNative.SlmDelConsFromTo(MPtr, from, to)) != 
				SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);

	}

	//Return number of constraints
  public int GetCons() throws Exception {
    int r = 0;
    IntBuffer out = GetIntBuffer(1);
    if ((r = SlmNative.SlmGetCons(MPtr, out)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(r);

    int ret = out.get(0);

    PutIntBuffer(out);

    return ret;
  }

	//Return number of variables
  public int GetVars() throws Exception {
    int r = 0;
    IntBuffer out = GetIntBuffer(1);
    if ((r = SlmNative.SlmGetVars(MPtr, out)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(r);

    int ret = out.get(0);

    PutIntBuffer(out);

    return ret;
  }

  public double GetObjFix() throws Exception {
     int r = 0;
     DoubleBuffer out = GetDbBuffer(1);
     if ((r = SlmNative.SlmGetObjFix(MPtr, out)) != SlmReturn.SlmRetOk.get())
             throw new SlmException(r);

     double ret = out.get(0);

     PutDbBuffer(out);
     return ret;
  }

  public double[] GetObjVars() throws Exception {
    // The result size comes from the current variable count. A pooled buffer may hold up to 2*nv -
    // 1 cells, but only the first nv are copied.
    int nv = GetVars();
    double[] ret = new double[nv];
    int r = 0;
    DoubleBuffer out = GetDbBuffer(nv);

    if ((r = SlmNative.SlmGetObjVars(MPtr, out)) != SlmReturn.SlmRetOk.get())
      throw new SlmException(r);

    for(int i = 0; i < nv; i++)
      ret[i] = out.get(i);
    PutDbBuffer(out);
    return ret;
  }

  //Function return coefficient of objective function for i-th variable
  public double GetObjVarsI(int i) throws Exception {
    int r = 0;
    DoubleBuffer out = GetDbBuffer(1);
    if ((r = SlmNative.SlmGetObjVarsI(MPtr, i, out)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(r);
            
    double ret = out.get(0);
    PutDbBuffer(out);
    return ret;
  }

  //Function return coefficient of objective function for variables.
  public double[] GetObjVarsIdx(int anz, int[] idx) throws Exception {
    // idx may be longer than anz. Only anz decides the result size and the number of values
    // copied.
    if (idx.length < anz)
            throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'GetObjVarsIdx'");
    double[] ret = new double[anz];
    int r = 0;
    DoubleBuffer out = GetDbBuffer(anz);
    if ((r = SlmNative.SlmGetObjVarsIdx(MPtr, anz, idx, out)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(r);

    for(int i = 0; i < anz; i++) {
      ret[i] = out.get(i);
    }
    PutDbBuffer(out);
    return ret;
  }

  //Function return coefficient of objective function for variables in range [intbegin; end)
  public double[] GetObjVarsFromTo(int intbegin, int end) throws Exception {
    // Half-open range: intbegin 3 and end 7 yield 4 values. If end is below intbegin, this
    // allocation throws NegativeArraySizeException before any native call.
    double[] ret = new double[end-intbegin];
    int r = 0;

    DoubleBuffer out = GetDbBuffer(end-intbegin);

    if ((r = SlmNative.SlmGetObjVarsFromTo(MPtr, intbegin, end, out)) != SlmReturn.SlmRetOk.get())
      throw new SlmException(r);

    for(int i = 0; i < end - intbegin; i++) {
      ret[i] = out.get(i);
    }
    PutDbBuffer(out);
    return ret;
  }


}
