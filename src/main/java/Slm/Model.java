/*
 * Wraps one native optimization model handle and exposes its editing, querying, solving, solution,
 * parameter and printing functions as Java methods. The constructor obtains the handle from the
 * native layer using the environment pointer of an Env. Most methods then follow one pattern:
 * convert enum arguments to int codes with get(), check Java array lengths against the counts they
 * must cover, call the matching SlmNative function with that handle, and throw SlmException when
 * the return code is not SlmRetOk. Scalar and array results come back through small NIO buffers
 * taken from per-instance pools, and are copied into Java values before the buffer goes back to
 * its pool. Dispose releases the handle once and clears it, and finalize calls Dispose as a
 * fallback.
 */
package Slm;

import com.sun.jna.Pointer;
import com.sun.jna.WString;
import com.sun.jna.ptr.PointerByReference;
import java.nio.CharBuffer;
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
	 * Native model handle set by the constructor and passed first to most native calls; Dispose
	 * frees it and sets it back to null.
	 */
	private Pointer MPtr = null;

	// Inherited from environment
	private Pointer EnvPtr = null;

	/* Users Callback objects */

	// Keep it as a private field - not to be GC-ed.
	private LoggingCallback   loggingcall = null;
	/**
	 * Holds the optimize callback the same way loggingcall holds the logging one. Its GetData()
	 * value is what SetOptimizeCallback passes to the native side as user data.
	 */
	private OptimizeCallback  optimizecall = null;

	// Just for programming convenience
	public final static double SlmInfinity = 1E30;

	/**
	 * Reuse limit, as a multiple of the requested size. A pooled buffer fits when its capacity is
	 * at least the request and below twice it, so a request for 6 accepts capacities 6 through 11
	 * but not 12.
	 */
	static final double maxbuffer = 2.0;

	// "pools" of buffers for arrays with given capacities
	private ArrayList <IntBuffer>  intbuflist = new ArrayList <IntBuffer>();
        /**
         * Double pool, managed by GetDbBuffer and PutDbBuffer with the same stack-top rule as the
         * int pool.
         */
        private ArrayList <DoubleBuffer> dbbuflist = new ArrayList <DoubleBuffer>();
	/**
	 * Long pool; in the code shown only the two string-length queries draw from it.
	 */
	private ArrayList <LongBuffer> longbuflist = new ArrayList <LongBuffer>();

	// Get the buffer with capacity at least 'size'.
	// Return this buffer to the pool with 'PutIntBuffer'
	public IntBuffer GetIntBuffer(int size) {

		// The pool is used as a stack: only the most recently returned buffer is examined, never
		// the rest of the list.
		int len = intbuflist.size();

		// With an empty pool the method falls straight through to a fresh allocation.
		if (len > 0) {
			// The candidate is removed before it is tested, so one that does not fit is discarded
			// rather than pushed back. With capacities [4, 10] in the pool, a request for 3 pops
			// the 10, rejects it because 10 is not below 6, and allocates a new buffer while the 4
			// stays pooled.
			IntBuffer buf = intbuflist.remove(len-1);
			// A request for size 1 accepts only capacity 1, so the many single-value queries keep
			// reusing each other's one-element buffers.
			if ( (buf.capacity() >= size) && (buf.capacity() < maxbuffer*size) )
				return buf;
		}
		// A new heap buffer starts zero-filled, while a reused one keeps whatever values its last
		// user left, because neither Get nor Put clears buffers.
		return IntBuffer.allocate(size);
	}
	// Put the 'buf' back into pool. Pool buffers are used to eliminate
	// excessive initialization.
	public void PutIntBuffer(IntBuffer buf) {
		// Any buffer is accepted here with no size check and no reset, and the list grows by one
		// entry per call.
		intbuflist.add(buf);

	}

	/**
	 * Returns a DoubleBuffer with capacity of at least size, reusing the top of dbbuflist under
	 * the same [size, 2*size) rule as GetIntBuffer.
	 */
	public DoubleBuffer GetDbBuffer(int size) {

		int len = dbbuflist.size();

		if (len > 0) {
			// Popped unconditionally; a buffer that does not fit is dropped, as in GetIntBuffer.
			DoubleBuffer buf = dbbuflist.remove(len-1);
			if ( (buf.capacity() >= size) && (buf.capacity() < maxbuffer*size) )
				return buf;
		}
		return DoubleBuffer.allocate(size);
	}
	// Put the 'buf' back into pool. Pool buffers are used to eliminate
	// excessive initialization.
	public void PutDbBuffer(DoubleBuffer buf) {
		// Same contract as PutIntBuffer: no check and no reset of contents.
		dbbuflist.add(buf);
	}

	/**
	 * LongBuffer counterpart of GetIntBuffer, with the same stack-top reuse rule.
	 */
	public LongBuffer GetLongBuffer(int size) {

		int len = longbuflist.size();

		if (len > 0) {
			LongBuffer buf = longbuflist.remove(len-1);
			// Example: a pooled capacity of 1 satisfies the one-element length queries that use
			// this pool, while a capacity of 2 would be rejected for them.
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

		// The environment pointer is kept because Dispose passes it again to SlmFreeModel.
		EnvPtr = env.GetEnv();

		// JNA out-parameter into which the native constructor writes the new model pointer.
		PointerByReference dref = new PointerByReference();

		// Called before the first native function; its return value is discarded.
		SlmNative.getInstance();

		int r = 0;

		// On a non-OK code the constructor throws with MPtr still null, so a later finalize of the
		// partly built object finds nothing to free.
		if ( (r = SlmNative.SlmMakeModel(EnvPtr, dref)) !=
				SlmReturn.SlmRetOk.get())
			throw new SlmException(r);

		// Reads the pointer written into dref; every later method on this object uses it through
		// MPtr.
		MPtr = dref.getValue();
	}

	/**
	 * Raw handle accessor. Clone and Swap use it to hand another model's handle to the native
	 * side, and it returns null once that model has been disposed.
	 */
	public Pointer GetModelPtr() throws Exception { return MPtr; }

	public void SetLoggingCallback(LoggingCallback clog) throws Exception {
		int r = 0;

		// Stored before the native call and kept even if that call fails, so the field always
		// holds the last callback passed in.
		loggingcall = clog;

		// Pointer.NULL is the user-data argument, so the logging callback receives no per-model
		// data. A null clog is passed through as null, which is how Dispose clears it.
		if ((r = SlmNative.SlmSetLoggingCallback(MPtr, loggingcall,
				Pointer.NULL)) != 
				SlmReturn.SlmRetOk.get())
			throw new SlmException(r);
	}

	public void SetOptimizeCallback(OptimizeCallback callb) throws Exception {
		int r = 0;

		// Kept in a field before the call, as loggingcall is, so the callback object stays
		// reachable from this Model.
		optimizecall  = callb;

		// User data is callb.GetData(), or null when callb is null. Dispose relies on that null
		// case to send null for both the callback and its data.
		if ((r = SlmNative.SlmSetOptimizeCallback(MPtr, optimizecall, 
				optimizecall != null ? optimizecall.GetData() : null)) != 
				SlmReturn.SlmRetOk.get())
			throw new SlmException(r);
	}

	// Unregister the callbacks and free the native model.
	public void Dispose() {

		// This guard makes repeated calls do nothing: after the first run MPtr is null, so
		// finalize after an explicit Dispose has no further effect.
		if ( MPtr != null ) {

			// Any exception from the two unregister calls is caught and dropped, so the free below
			// still runs even if unregistering fails.
			try {
			if (loggingcall != null) {
				// The field is cleared first. SetLoggingCallback(null) then stores null again and
				// sends null to the native setter.
				loggingcall = null;
				SetLoggingCallback(null);
			}

			// Same sequence for the optimize callback; because the argument is null, null user
			// data is sent as well.
			if (optimizecall != null) {
				optimizecall = null;
				SetOptimizeCallback(null);
			}

			} catch (Exception e) {};


			// SlmFreeModel takes the handle by reference, so MPtr is wrapped in a
			// PointerByReference.
			PointerByReference PRef = new PointerByReference();
			PRef.setValue(MPtr);
			// Its return code is not checked; MPtr is cleared whatever the native side reports.
			SlmNative.SlmFreeModel(EnvPtr, PRef);
			MPtr = null;
		}

	}

	/**
	 * The annotation only silences the deprecation warning for overriding finalize.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void finalize() throws Throwable {
		// Fallback release for models that were never disposed explicitly.
		Dispose();
	}


	//Return number of threads in which model was optimized.
	public int GetNumCores() throws Exception {

		int r = 0;

		// A one-element int buffer from the pool receives the native result.
		IntBuffer out = GetIntBuffer(1);

		if ( (r = SlmNative.SlmGetNumCores(MPtr, out)) !=
				SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);

		// Absolute get(0) ignores the buffer's position, so a reused buffer is still read from
		// index 0.
		int ret = out.get(0);

		// Reached only on success. When the native call fails, the throw skips this line and the
		// buffer is simply not returned to the pool.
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

		// Only the return code crosses back. The pools and callbacks on the Java side are left
		// untouched.
		if ( (r = SlmNative.SlmClear(MPtr)) !=
				SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);
	}

	// Copy SlmModel data between this model and 'dest'.
	public void Clone(Model dest) throws Exception {
		int r = 0;

		// dest's handle is read at call time through GetModelPtr, so a disposed dest contributes
		// null.
		if ( (r = SlmNative.SlmClone(MPtr, dest.GetModelPtr())) !=
				SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);
	}

	// Check if presolve should be performed during Optimize() call.
	public SlmOnOff GetIsPresolve() throws Exception {

		// Placeholder that is replaced by the converted native value. On failure the method throws
		// instead of returning it.
		SlmOnOff r = SlmOnOff.toEnum(0);

		IntBuffer out = GetIntBuffer(1);

		int rr = 0;
		if ( (rr = SlmNative.SlmGetIsPresolve(MPtr, out)) !=
				SlmReturn.SlmRetOk.get() )
			throw new SlmException(rr);

		// SlmOnOff.toEnum maps the raw int written by the native call.
		r = SlmOnOff.toEnum(out.get(0));

		PutIntBuffer(out);

		return r;
	}

	// Perform presolve on SlmModel.
	public void Presolve() throws Exception {
		int r = 0;

		// Presolve, Postsolve, Rounding and the tight-mode switches pass nothing but the handle;
		// any change they make happens inside the native model.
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
		// The wrapper does not enforce the call order its comment asks for; the Tight* setters
		// below can be called without it on the Java side.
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

		// Counter buffer capacities are compared with the live variable count here and with the
		// constraint count below; each count is a separate native query.
		int clen = GetVars();

		if (varsCounter.capacity() < clen)
			varsCounter.put(IntBuffer.allocate(clen));

		clen = GetCons();

		if (consCounter.capacity() < clen)
			consCounter.put(IntBuffer.allocate(clen));

		// maxCount, glbLo and glbUp are forwarded unchanged, and the four caller buffers are
		// passed directly rather than taken from the pools.
		if ( (r = SlmNative.SlmProbing(MPtr, howmanyvars, maxCount, glbLo, glbUp, varsOut, varsCounter,
				consOut, consCounter)) != SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);
	}


	/**
	 * Native tightening for constraint i. It gets two fresh one-element int buffers for its lo and
	 * up arguments; these are local and not pooled.
	 */
	public void TightDomainConsI(int i, EnumBuffer <SlmOnOff> iflags, EnumBuffer <SlmOnOff> lpModel ) throws Exception {
		int r = 0;

		IntBuffer lo = IntBuffer.allocate(1);
		IntBuffer up = IntBuffer.allocate(1);
		
		if ( (r = SlmNative.SlmTightDomainConsI(MPtr, i, lo, up)) != SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);

	}


	/**
	 * Variable counterpart of TightDomainConsI, with the same pair of local one-element buffers.
	 */
	public void TightDomainVarsI(int i, EnumBuffer <SlmOnOff> iflags, EnumBuffer <SlmOnOff> lpModel ) throws Exception {
		int r = 0;

		IntBuffer lo = IntBuffer.allocate(1);
		IntBuffer up = IntBuffer.allocate(1);
		
		if ( (r = SlmNative.SlmTightDomainVarsI(MPtr, i, lo, up)) != SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);

	}


	/**
	 * The bound key is sent as its int code. A null bnd throws NullPointerException at get()
	 * before the native side is reached.
	 */
	public void TightSetKeyConsI(int i, SlmBoundKey bnd) throws Exception {
		
		int r = 0;
		int ibnd = bnd.get();
		
		if ( (r = SlmNative.SlmTightSetKeyConsI(MPtr, i, ibnd)) != SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);

	}


	public void TightSetLoConsI(int i, double b) throws Exception {
	
		int r = 0;
		// Tight-mode setters take a plain index and value and pass them through, with no range
		// check on the Java side.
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

	/**
	 * Variable type is sent as its SlmVarType int code.
	 */
	public void TightSetTypeVarsI(int i, SlmVarType vp) throws Exception {

		int r = 0;
		int ivp = vp.get();
		
		if ( (r = SlmNative.SlmTightSetTypeVarsI(MPtr, i, ivp)) != SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);

	}

	/**
	 * Same conversion as TightSetKeyConsI, applied to variable i.
	 */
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

		// Local one-element buffer for a count argument; it is not taken from the pool.
		IntBuffer howmanycons = IntBuffer.allocate(1);
		
		// cnt is compared with the constraint count and cnt2 with the variable count, the reverse
		// of the order used in Probing.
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

		// m2's handle is read when the call is made, so both models have to be live for the native
		// side to receive two non-null handles.
		if ( (r = SlmNative.SlmSwap(MPtr, m2.GetModelPtr())) !=
				SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);
	}

	// Check if license exists
	public void CheckLicense(SlmProType license) throws Exception {

		int r = 0;

		// The license type travels as its int code. The method returns nothing and reports failure
		// only through SlmException.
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

		// The hint value is forwarded as given, with no comparison against the current count.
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
		
		// howmany goes straight to the native side; Java does not check for zero or negative
		// values.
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
		// The bound key is converted before the array checks, so a null bnd fails first.
		int  ibnd = bnd.get();
		// Only minimum lengths are checked: longer arrays pass, and aanz is sent as the count.
		// With aanz=3 and a 2-element aidx, the method throws here before the native side is
		// reached.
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

		// bnd is checked and converted before lo and up are checked, so a short bnd is reported
		// first.
		if (bnd.length < acons)
			throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'bnd' in function 'AddConsEx'");
		// Only the first acons keys are read. A null among them throws NullPointerException before
		// any native call.
		int[] ibnd = new int[acons];
		for (int q = 0; q < acons; ++q) ibnd[q] = bnd[q].get();

		if (lo.length < acons)
			throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'lo' in function 'AddConsEx'");
		if (up.length < acons)
			throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'up' in function 'AddConsEx'");
		// abegin needs one entry more than the constraint count, so 3 constraints require at least
		// 4 entries. aidx and aval are passed as given.
		if (abegin.length < acons+1)
			throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'abegin' in function 'AddConsEx'");
		
		// The converted ibnd array, exactly acons long, is sent in place of bnd.
		if ( (r = SlmNative.SlmAddConsEx(MPtr, acons, ibnd, lo, up, abegin, aidx, aval)) != 
				SlmReturn.SlmRetOk.get() )
			throw new SlmException(r);

	}


	//Append a variable with coefficients.
	public void AddVar(double c, SlmBoundKey bnd, double lo, double up, int aanz, int[] aidx, 
			double[] aval) throws Exception {
		int r = 0;
		// Same pattern as AddCon, with the objective coefficient c sent first.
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
		// Checks run in a fixed order: c first, then bnd (followed by conversion of the keys),
		// then lo, up and abegin.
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
		// naddvars+1 entries are required, so 2 new variables need at least 3 abegin entries.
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

		// A single index is forwarded, and Java checks nothing about it.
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

		// Same single-index forwarding as DelCons, calling the I-suffixed native variant.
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
		// Only idx.length >= howmany is checked. Duplicates or ordering within idx are left to the
		// native side.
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

		// from and to are forwarded as given; Java checks neither their order nor their range.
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
    // This count query runs inside many other methods to size results or validate arrays, each
    // time through a pooled one-element buffer.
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
    // Variable-count twin of GetCons, used the same way by the variable-sized methods.
    IntBuffer out = GetIntBuffer(1);
    if ((r = SlmNative.SlmGetVars(MPtr, out)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(r);

    int ret = out.get(0);

    PutIntBuffer(out);

    return ret;
  }

  public double GetObjFix() throws Exception {
     int r = 0;
     // The objective constant is read through a pooled one-element double buffer.
     DoubleBuffer out = GetDbBuffer(1);
     if ((r = SlmNative.SlmGetObjFix(MPtr, out)) != SlmReturn.SlmRetOk.get())
             throw new SlmException(r);

     double ret = out.get(0);

     PutDbBuffer(out);
     return ret;
  }

  public double[] GetObjVars() throws Exception {
    // The result length comes from GetVars just before the native call. A count of zero yields an
    // empty array, though the native call is still made.
    int nv = GetVars();
    double[] ret = new double[nv];
    int r = 0;
    // A reused buffer may be up to 2*nv-1 long; only its first nv values are copied out.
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
    // idx may be longer than anz; only anz values are requested and copied out.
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
    // The length is end-intbegin, so intbegin 2 and end 5 give three coefficients. A reversed
    // range makes the size negative, and Java throws NegativeArraySizeException before the native
    // side is reached.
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



  public SlmBoundKey[] GetKeyCons() throws Exception {
    int rc;
    // The constraint count sizes both the returned array and the pooled buffer.
    int cons = GetCons();
    SlmBoundKey[] keycons = new SlmBoundKey[cons];
    IntBuffer keys = GetIntBuffer(cons);
    if( (rc=SlmNative.SlmGetKeyCons(MPtr, keys)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
    // Each raw int becomes an SlmBoundKey via toEnum, in constraint order.
    for( int i = 0; i < cons; i++ )
      keycons[i] = SlmBoundKey.toEnum(keys.get(i));
    PutIntBuffer(keys);
    return keycons;
  }

  public SlmBoundKey GetKeyConsI(int index) throws Exception {
    int rc;
    // Placeholder overwritten by the native result; the failure path throws instead of returning
    // it.
    SlmBoundKey keycon = SlmBoundKey.toEnum(0);
    IntBuffer key = GetIntBuffer(1);
    if( (rc=SlmNative.SlmGetKeyConsI(MPtr, index, key)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
    keycon = SlmBoundKey.toEnum(key.get(0));
    PutIntBuffer(key);
    return keycon;
  }

  public SlmBoundKey[] GetKeyConsIdx(int ncons, int[] idx) throws Exception {
    int rc;
    // Only a minimum length for idx is enforced; ncons sets how many keys come back.
    if( idx.length < ncons )
      throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'GetKeyConsIdx'");
    SlmBoundKey[] keycons = new SlmBoundKey[ncons];
    IntBuffer keys = GetIntBuffer(ncons);
    if( (rc=SlmNative.SlmGetKeyConsIdx(MPtr, ncons, idx, keys)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
    for( int i = 0; i < ncons; i++ )
      keycons[i] = SlmBoundKey.toEnum(keys.get(i));
    PutIntBuffer(keys);
    return keycons;
  }

  public SlmBoundKey[] GetKeyConsFromTo(int from, int to) throws Exception {
    int rc;
    // The range is half-open: from 1 and to 4 return the keys of constraints 1, 2 and 3.
    SlmBoundKey[] keycons = new SlmBoundKey[(to-from)];
    IntBuffer keys = GetIntBuffer((to-from));
    if( (rc=SlmNative.SlmGetKeyConsFromTo(MPtr, from, to, keys)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
    for( int i = 0; i < (to-from); i++ )
      keycons[i] = SlmBoundKey.toEnum(keys.get(i));
    PutIntBuffer(keys);
    return keycons;
  }

  public SlmBoundKey[] GetKeyVars() throws Exception {
    int rc;
    // Variable analogue of GetKeyCons, sized by GetVars.
    int vars = GetVars();
    SlmBoundKey[] keyvars = new SlmBoundKey[vars];
    IntBuffer keys = GetIntBuffer(vars);
    if( (rc=SlmNative.SlmGetKeyVars(MPtr, keys)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
    for( int i = 0; i < vars; i++ )
      keyvars[i] = SlmBoundKey.toEnum(keys.get(i));
    PutIntBuffer(keys);
    return keyvars;
  }

  public SlmBoundKey GetKeyVarsI(int index) throws Exception {
    int rc;
    SlmBoundKey keyvar = SlmBoundKey.toEnum(0);
    IntBuffer key = GetIntBuffer(1);
    if( (rc=SlmNative.SlmGetKeyVarsI(MPtr, index, key)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
    keyvar = SlmBoundKey.toEnum(key.get(0));
    PutIntBuffer(key);
    return keyvar;
  }

  public SlmBoundKey[] GetKeyVarsIdx(int nvars, int[] idx) throws Exception {
    int rc;
    if( idx.length < nvars )
      throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'GetKeyVarsIdx'");
    SlmBoundKey[] keyvars = new SlmBoundKey[nvars];
    IntBuffer keys = GetIntBuffer(nvars);
    if( (rc=SlmNative.SlmGetKeyVarsIdx(MPtr, nvars, idx, keys)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
    for( int i = 0; i < nvars; i++ )
      keyvars[i] = SlmBoundKey.toEnum(keys.get(i));
    PutIntBuffer(keys);
    return keyvars;
  }

  public SlmBoundKey[] GetKeyVarsFromTo(int from, int to) throws Exception {
    int rc;
    // to-from sizes both the array and the buffer, so from 0 to 10 gives ten keys.
    SlmBoundKey[] keyvars = new SlmBoundKey[(to-from)];
    IntBuffer keys = GetIntBuffer((to-from));
    if( (rc=SlmNative.SlmGetKeyVarsFromTo(MPtr, from, to, keys)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
    for( int i = 0; i < (to-from); i++ )
      keyvars[i] = SlmBoundKey.toEnum(keys.get(i));
    PutIntBuffer(keys);
    return keyvars;
  }

  public double[] GetLoCons() throws Exception {
    int rc;
    // Lower bounds of every constraint, one double each, sized by GetCons.
    int cons = GetCons();
    double[] locons = new double[ cons ];
    DoubleBuffer vlos = GetDbBuffer(cons);
    if( (rc=SlmNative.SlmGetLoCons(MPtr, vlos)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
    for( int i = 0; i < cons; i++ )
      locons[i] = vlos.get(i);
    PutDbBuffer(vlos);
    return locons;
  }

  /**
   * Single lower bound read through a pooled one-element buffer; index is not range-checked in
   * Java.
   */
  public double GetLoConsI(int index) throws Exception {
    int rc;
    DoubleBuffer vlos = GetDbBuffer(1);
    if( (rc=SlmNative.SlmGetLoConsI(MPtr, index, vlos)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
    double locon = vlos.get(0);
    PutDbBuffer(vlos);
    return locon;
  }

  public double[] GetLoConsIdx(int ncons, int[] idx) throws Exception {
    int rc;
    if( idx.length < ncons )
      throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'GetLoConsIdx'");
    double[] locons = new double[ncons];
    DoubleBuffer vlos = GetDbBuffer(ncons);
    if( (rc=SlmNative.SlmGetLoConsIdx(MPtr, ncons, idx, vlos)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
    for( int i = 0; i < ncons; i++ )
      locons[i] = vlos.get(i);
    PutDbBuffer(vlos);
    return locons;
  }

  public double[] GetLoConsFromTo(int from, int to) throws Exception {
    int rc;
    // Same half-open sizing as the other FromTo getters: from 3 and to 5 give two bounds.
    double[] locons = new double[(to-from)];
    DoubleBuffer vlos = GetDbBuffer((to-from));
    if( (rc=SlmNative.SlmGetLoConsFromTo(MPtr, from, to, vlos)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
    for( int i = 0; i < (to-from); i++ )
      locons[i] = vlos.get(i);
    PutDbBuffer(vlos);
    return locons;
  }

  public double[] GetLoVars() throws Exception {
    int rc;
    int vars = GetVars();
    double[] lovars = new double[ vars ];
    DoubleBuffer vlos = GetDbBuffer(vars);
    if( (rc=SlmNative.SlmGetLoVars(MPtr, vlos)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
    for( int i = 0; i < vars; i++ )
      lovars[i] = vlos.get(i);
    PutDbBuffer(vlos);
    return lovars;
  }

  public double GetLoVarsI(int index) throws Exception {
    int rc;
    DoubleBuffer vlos = GetDbBuffer(1);
    if( (rc=SlmNative.SlmGetLoVarsI(MPtr, index, vlos)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
    double lovar = vlos.get(0);
    PutDbBuffer(vlos);
    return lovar;
  }

  public double[] GetLoVarsIdx(int nvars, int[] idx) throws Exception {
    int rc;
    if( idx.length < nvars )
      throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'GetLoVarsIdx'");
    double[] lovars = new double[nvars];
    DoubleBuffer vlos = GetDbBuffer(nvars);
    if( (rc=SlmNative.SlmGetLoVarsIdx(MPtr, nvars, idx, vlos)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
    for( int i = 0; i < nvars; i++ )
      lovars[i] = vlos.get(i);
    PutDbBuffer(vlos);
    return lovars;
  }

  public double[] GetLoVarsFromTo(int from, int to) throws Exception {
    int rc;
    double[] lovars = new double[(to-from)];
    DoubleBuffer vlos = GetDbBuffer((to-from));
    if( (rc=SlmNative.SlmGetLoVarsFromTo(MPtr, from, to, vlos)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
    for( int i = 0; i < (to-from); i++ )
      lovars[i] = vlos.get(i);
    PutDbBuffer(vlos);
    return lovars;
  }

  public double[] GetUpCons() throws Exception {
    int rc;
    int cons = GetCons();
    double[] upcons = new double[ cons ];
    // Upper-bound counterpart of GetLoCons, sized the same way.
    DoubleBuffer vups = GetDbBuffer(cons);
    if( (rc=SlmNative.SlmGetUpCons(MPtr, vups)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
    for( int i = 0; i < cons; i++ )
      upcons[i] = vups.get(i);
    PutDbBuffer(vups);
    return upcons;
  }

  public double GetUpConsI(int index) throws Exception {
    int rc;
    DoubleBuffer vups = GetDbBuffer(1);
    if( (rc=SlmNative.SlmGetUpConsI(MPtr, index, vups)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
    double upcon = vups.get(0);
    PutDbBuffer(vups);
    return upcon;
  }

  public double[] GetUpConsIdx(int ncons, int[] idx) throws Exception {
    int rc;
    if( idx.length < ncons )
      throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'GetUpConsIdx'");
    double[] upcons = new double[ncons];
    DoubleBuffer vups = GetDbBuffer(ncons);
    if( (rc=SlmNative.SlmGetUpConsIdx(MPtr, ncons, idx, vups)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
    for( int i = 0; i < ncons; i++ )
      upcons[i] = vups.get(i);
    PutDbBuffer(vups);
    return upcons;
  }

  public double[] GetUpConsFromTo(int from, int to) throws Exception {
    int rc;
    double[] upcons = new double[(to-from)];
    DoubleBuffer vups = GetDbBuffer((to-from));
    if( (rc=SlmNative.SlmGetUpConsFromTo(MPtr, from, to, vups)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
    for( int i = 0; i < (to-from); i++ )
      upcons[i] = vups.get(i);
    PutDbBuffer(vups);
    return upcons;
  }

  public double[] GetUpVars() throws Exception {
    int rc;
    int vars = GetVars();
    double[] upvars = new double[ vars ];
    DoubleBuffer vups = GetDbBuffer(vars);
    if( (rc=SlmNative.SlmGetUpVars(MPtr, vups)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
    for( int i = 0; i < vars; i++ )
      upvars[i] = vups.get(i);
    PutDbBuffer(vups);
    return upvars;
  }

  public double GetUpVarsI(int index) throws Exception {
    int rc;
    DoubleBuffer vups = GetDbBuffer(1);
    if( (rc=SlmNative.SlmGetUpVarsI(MPtr, index, vups)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
    double upvar = vups.get(0);
    PutDbBuffer(vups);
    return upvar;
  }

  public double[] GetUpVarsIdx(int nvars, int[] idx) throws Exception {
    int rc;
    if( idx.length < nvars )
      throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'GetUpVarsIdx'");
    double[] upvars = new double[nvars];
    DoubleBuffer vups = GetDbBuffer(nvars);
    if( (rc=SlmNative.SlmGetUpVarsIdx(MPtr, nvars, idx, vups)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
    for( int i = 0; i < nvars; i++ )
      upvars[i] = vups.get(i);
    PutDbBuffer(vups);
    return upvars;
  }

  public double[] GetUpVarsFromTo(int from, int to) throws Exception {
    int rc;
    double[] upvars = new double[(to-from)];
    DoubleBuffer vups = GetDbBuffer((to-from));
    if( (rc=SlmNative.SlmGetUpVarsFromTo(MPtr, from, to, vups)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
    for( int i = 0; i < (to-from); i++ )
      upvars[i] = vups.get(i);
    PutDbBuffer(vups);
    return upvars;
  }

  public int GetANz() throws Exception {
    int rc;
    // Total nonzero count of the constraint matrix, read through one pooled int.
    IntBuffer anz = GetIntBuffer(1);
    if( (rc=SlmNative.SlmGetANz(MPtr, anz)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
    int NonZeros = anz.get(0);
    PutIntBuffer(anz);
    return NonZeros;
  }

  public int GetANzConsI(int index) throws Exception {
    int rc;
    // Nonzero count of a single constraint; GetAConsI calls this to size its output check.
    IntBuffer anz = GetIntBuffer(1);
    if( (rc=SlmNative.SlmGetANzConsI(MPtr, index, anz)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
    int NonZeros = anz.get(0);
    PutIntBuffer(anz);
    return NonZeros;
  }

  public int GetANzConsIdx(int ncons, int[] idx) throws Exception {
    int rc;
    if( idx.length < ncons )
      throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'GetANzConsIdx'");
    // One pooled int holds the combined count for all listed constraints; no per-constraint counts
    // come back.
    IntBuffer anz = GetIntBuffer(1);;
    if( (rc=SlmNative.SlmGetANzConsIdx(MPtr, ncons, idx, anz)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
    int NonZeros = anz.get(0);
    PutIntBuffer(anz);
    return NonZeros;
  }

  public int GetANzConsFromTo(int from, int to) throws Exception {
    int rc;
    // Combined nonzero count for the constraint range, used by GetAConsFromTo.
    IntBuffer anz = GetIntBuffer(1);
    if( (rc=SlmNative.SlmGetANzConsFromTo(MPtr, from, to, anz)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
    int NonZeros = anz.get(0);
    PutIntBuffer(anz);
    return NonZeros;
  }

  public int GetANzVarsI(int index) throws Exception {
    int rc;
    // Nonzero count of one variable's column; GetAVarsI calls this first.
    IntBuffer anz = GetIntBuffer(1);
    if( (rc=SlmNative.SlmGetANzVarsI(MPtr, index, anz)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
    int NonZeros = anz.get(0);
    PutIntBuffer(anz);
    return NonZeros;
  }

  public int GetANzVarsIdx(int nvars, int[] idx) throws Exception {
    int rc;
    if( idx.length < nvars )
      throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'GetANzVarsIdx'");
    // Combined count for the listed variables, returned as one int total; GetAVarsIdx relies on
    // it.
    IntBuffer anz = GetIntBuffer(1);
    if( (rc=SlmNative.SlmGetANzVarsIdx(MPtr, nvars, idx, anz)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
    int NonZeros = anz.get(0);
    PutIntBuffer(anz);
    return NonZeros;
  }

  public int GetANzVarsFromTo(int from, int to) throws Exception {
    int rc;
    IntBuffer anz = GetIntBuffer(1);
    if( (rc=SlmNative.SlmGetANzVarsFromTo(MPtr, from, to, anz)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
    int NonZeros = anz.get(0);
    PutIntBuffer(anz);
    return NonZeros;
  }

  public double GetAIJ(int row, int col) throws Exception {
    int rc;
    // A single matrix entry, read through a pooled one-element double buffer.
    DoubleBuffer entry = GetDbBuffer(1);
    if( (rc=SlmNative.SlmGetAIJ(MPtr, row, col, entry)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
    double aij = entry.get(0);
    PutDbBuffer(entry);
    return aij;
  }

  public int GetAConsI(int index, IntBuffer cols, DoubleBuffer vals) throws Exception {
    int rc;
    // The row's nonzero count is fetched first, as a separate native query, so the caller buffers
    // can be checked against it.
    int len = this.GetANzConsI(index);
    if( cols.capacity() < len ) {
      IntBuffer cs = IntBuffer.allocate(len);
      cols.put(cs);
    }
    if( vals.capacity() < len ) {
      DoubleBuffer vl = DoubleBuffer.allocate(len);
      vals.put(vl);
    }
    // A separate pooled int receives the count the native call reports, and that value is what the
    // method returns.
    IntBuffer anz = GetIntBuffer(1);
    if( (rc=SlmNative.SlmGetAConsI(MPtr, index, anz, cols, vals)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
    int NonZeros = anz.get(0);
    PutIntBuffer(anz);
    return NonZeros;
  }

  public int GetAVarsI(int index, IntBuffer rows, DoubleBuffer vals) throws Exception {
    int rc;
    int len = this.GetANzVarsI(index);
    if( rows.capacity() < len ) {
      IntBuffer rs = IntBuffer.allocate(len);
      rows.put(rs);
    }
    if( vals.capacity() < len ) {
      DoubleBuffer vl = DoubleBuffer.allocate(len);
      vals.put(vl);
    }
    IntBuffer anz = GetIntBuffer(1);
    if( (rc=SlmNative.SlmGetAVarsI(MPtr, index, anz, rows, vals)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
    int NonZeros = anz.get(0);
    PutIntBuffer(anz);
    return NonZeros;
  }

  public void GetAConsIdx(int ncons, int[] idx, IntBuffer rbeg, IntBuffer cols, DoubleBuffer vals) throws Exception {
    int rc;
    if( idx.length < ncons )
      throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'GetAConsIdx'");
    // The total number of nonzeros over the listed constraints is the size that cols and vals are
    // checked against.
    int anz = this.GetANzConsIdx(ncons, idx);
    if( cols.capacity() < anz ) {
      IntBuffer cs = IntBuffer.allocate(anz);
      cols.put(cs);
    }
    if( vals.capacity() < anz ) {
      DoubleBuffer vl = DoubleBuffer.allocate(anz);
      vals.put(vl);
    }
    if( (rc=SlmNative.SlmGetAConsIdx(MPtr, ncons, idx, rbeg, cols, vals)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
  }

  public void GetAVarsIdx(int nvars, int[] idx, IntBuffer rbeg, IntBuffer rows, DoubleBuffer vals) throws Exception {
    int rc;
    if( idx.length < nvars )
      throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'GetAVarsIdx'");
    // Variable-side mirror of GetAConsIdx: the combined column nonzero count bounds rows and vals.
    int anz = this.GetANzVarsIdx(nvars, idx);
    if( rows.capacity() < anz ) {
      IntBuffer rs = IntBuffer.allocate(anz);
      rows.put(rs);
    }
    if( vals.capacity() < anz ) {
      DoubleBuffer vl = DoubleBuffer.allocate(anz);
      vals.put(vl);
    }
    if( (rc=SlmNative.SlmGetAVarsIdx(MPtr, nvars, idx, rbeg, rows, vals)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
  }

  public void GetAConsFromTo(int from, int to, IntBuffer rbeg, IntBuffer cols, DoubleBuffer vals) throws Exception {
    int rc;
    // rbeg needs one entry more than the row count: from 2 and to 5 cover three rows, so rbeg is
    // compared against 4.
    if( rbeg.capacity() < (to-from+1) ) {
      IntBuffer rs = IntBuffer.allocate(to-from+1);
      rbeg.put(rs);
    }
    // The combined nonzeros of the range are fetched only after the rbeg check.
    int anz = this.GetANzConsFromTo(from,to);
    if( cols.capacity() < anz ) {
      IntBuffer cs = IntBuffer.allocate(anz);
      cols.put(cs);
    }
    if( vals.capacity() < anz ) {
      DoubleBuffer vl = DoubleBuffer.allocate(anz);
      vals.put(vl);
    }
    if( (rc=SlmNative.SlmGetAConsFromTo(MPtr, from, to, rbeg, cols, vals)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
  }

  public void GetAVarsFromTo(int from, int to, IntBuffer rbeg, IntBuffer rows, DoubleBuffer vals) throws Exception {
    int rc;
    // Same rbeg sizing as GetAConsFromTo; rows and vals go to the native side as passed.
    if( rbeg.capacity() < (to-from+1) ) {
      IntBuffer rs = IntBuffer.allocate(to-from+1);
      rbeg.put(rs);
    }
    if( (rc=SlmNative.SlmGetAVarsFromTo(MPtr, from, to, rbeg, rows, vals)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
  }

  public void SetObjFix(double objFix) throws Exception {
    int rc;
    // The objective constant is sent as given; GetObjFix reads it back.
    if( (rc=SlmNative.SlmSetObjFix(MPtr, objFix)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
  }

    // Dense objective function in primal variables
    public void SetObjVars(double[] c) throws Exception { // c size is  Vars
        int ret_code;
        // Whole-vector setters compare the array with the live count at call time. With 4
        // variables a 3-element c throws here, while a longer c is passed whole.
        int V = this.GetVars();
        if (c.length < V) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'c' in function 'SetObjVars'");
        if ((ret_code = SlmNative.SlmSetObjVars(this.MPtr, c)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }
    public void SetObjVarsI(int Vident, double ci) throws Exception {
        int ret_code;
        // A single coefficient is set by index, with no range check on the Java side.
        if ((ret_code = SlmNative.SlmSetObjVarsI(this.MPtr, Vident, ci)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }
    public void SetObjVarsIdx(int Vnzc, int[] Vidxj, double[] Vvalj) throws Exception {
        int ret_code;
        // Both parallel arrays need at least Vnzc entries; the error texts name them 'idx' and
        // 'c'.
        if (Vidxj.length < Vnzc) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'SetObjVarsIdx'");
        if (Vvalj.length < Vnzc) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'c' in function 'SetObjVarsIdx'");
        if ((ret_code = SlmNative.SlmSetObjVarsIdx(this.MPtr, Vnzc, Vidxj, Vvalj)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }
    public void SetObjVarsFromTo(int Vident, int Vendex, double[] c) throws Exception {
        int ret_code;
        // c must cover the range length: Vident 2 and Vendex 6 need at least 4 values.
        if (c.length < Vendex-Vident) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'c' in function 'SetObjVarsFromTo'");
        if ((ret_code = SlmNative.SlmSetObjVarsFromTo(this.MPtr, Vident, Vendex, c)) != SlmReturn.SlmRetOk.get())
        throw new SlmException(ret_code);
    }

    // Bounds on constraints
    public void SetKeyCons(SlmBoundKey[] bnd) throws Exception { // bnd size is  Cons
        int ret_code;
        // Keys are sized by the current constraint count, which is fetched by a native call.
        int C = this.GetCons();
        if (bnd.length < C) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'bnd' in function 'SetKeyCons'");
        // Exactly C converted codes are sent, so extra entries in a longer bnd are ignored.
        int[] ibnd = new int[C]; for (int i=0; i<C; i++) {ibnd[i] = bnd[i].get();}
        if ((ret_code = SlmNative.SlmSetKeyCons(this.MPtr, ibnd)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }
    public void SetKeyConsI(int Cident, SlmBoundKey bndi) throws Exception {
        int ret_code;
        // Single key conversion; a null bndi throws NullPointerException before the native side is
        // reached.
        int ibndi = bndi.get();
        if ((ret_code = SlmNative.SlmSetKeyConsI(this.MPtr, Cident, ibndi)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }
    public void SetKeyConsIdx(int Cnzc, int[] Cidxj, SlmBoundKey[] bndj) throws Exception {
        int ret_code;
        if (Cidxj.length < Cnzc) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'SetKeyConsIdx'");
        if (bndj.length < Cnzc) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'bnd' in function 'SetKeyConsIdx'");
        // The first Cnzc keys are converted into a new array of exactly that length.
        int[] ibndj = new int[Cnzc]; for (int i=0; i<Cnzc; i++) {ibndj[i] = bndj[i].get();}
        if ((ret_code = SlmNative.SlmSetKeyConsIdx(this.MPtr, Cnzc, Cidxj, ibndj)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }
    public void SetKeyConsFromTo(int Cident, int Cendex, SlmBoundKey[] bnd) throws Exception {
        int ret_code;
        // The range length Cendex-Cident bounds bnd: Cident 0 and Cendex 3 need 3 keys.
        if (bnd.length < Cendex-Cident) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'bnd' in function 'SetKeyConsFromTo'");
        int[] ibnd = new int[Cendex-Cident]; for (int i=0; i<Cendex-Cident; i++) {ibnd[i] = bnd[i].get();}
        if ((ret_code = SlmNative.SlmSetKeyConsFromTo(this.MPtr, Cident, Cendex, ibnd)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }

    // Bounds on variables
    public void SetKeyVars(SlmBoundKey[] bnd) throws Exception { // bnd size is  Vars
        int ret_code;
        // Same live-count check as SetKeyCons, made against the variable count.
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
        int[] ibnd = new int[Vendex-Vident]; for (int i=0; i<Vendex-Vident; i++) {ibnd[i] = bnd[i].get();}
        if ((ret_code = SlmNative.SlmSetKeyVarsFromTo(this.MPtr, Vident, Vendex, ibnd)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }

    // Lower bounds on constraints
    public void SetLoCons(double[] lo) throws Exception { // lo size is Cons
        int ret_code;
        // lo is passed as the caller's own array, not a trimmed copy, after the minimum-length
        // check against the constraint count.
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
        // The index and value arrays are both checked against Cnzc.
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
        // Variable lower bounds are checked against the live variable count and passed as the
        // caller's array.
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
        // Mirror of SetLoCons for upper bounds, with the same minimum-length rule.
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
        // The nonzero hint is forwarded as given.
        if ((ret_code = SlmNative.SlmHintAMaxNz(this.MPtr, maxnzc)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }
    // Sparse matrices with rows/columns indices
    // Set matrix entry Aij
    public void SetAIJ(int Cident, int Vident, double ALoci) throws Exception {
        int ret_code;
        // One matrix entry is set by constraint index and variable index.
        if ((ret_code = SlmNative.SlmSetAIJ(this.MPtr, Cident, Vident, ALoci)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }

    // Set up to Anz matrix entries A(Cidxi[k], Vidxj[k]) = Aval[k]
    public void SetAIJList(int Anz, int[] Cidxi, int[] Vidxj, double[] Aval) throws Exception {
        int ret_code;
        // Anz and the three parallel arrays are forwarded directly.
        if ((ret_code = SlmNative.SlmSetAIJList(this.MPtr, Anz, Cidxi, Vidxj, Aval)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }

    // Set up to Anz matrix entries A(i, aidx[j]) = aval[j]
    public void SetAConsI(int Cident, int Anz, int[] Vidxj, double[] valj) throws Exception {
        int ret_code;
        // Both arrays need at least Anz entries; the error messages name them 'aidxj' and 'avalj'.
        if (Vidxj.length < Anz) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'aidxj' in function 'SetAConsI'");
        if (valj.length < Anz) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'avalj' in function 'SetAConsI'");
        if ((ret_code = SlmNative.SlmSetAConsI(this.MPtr, Cident, Anz, Vidxj, valj)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }

    // Set up to Anz matrix entries A(aidx[j], j) = aval[j]
    public void SetAVarsI(int Vident, int Anz, int[] Cidxi, double[] vali) throws Exception {
        int ret_code;
        // Column version of SetAConsI: Cidxi lists the constraint indices for variable Vident.
        if (Cidxi.length < Anz) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'aidxi' in function 'SetAVarsI'");
        if (vali.length < Anz) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'avali' in function 'SetAVarsI'");
        if ((ret_code = SlmNative.SlmSetAVarsI(this.MPtr, Vident, Anz, Cidxi, vali)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }

    // Set the matrix entries of the constraints listed in Cidx
    public void SetAConsIdx(int Anz, int[] Cidx, int[] Abegin, int[] Aidx, double[] Aval) throws Exception {
        int ret_code;
        // Only Cidx is length-checked against Anz here; Abegin, Aidx and Aval go to the native
        // side as given.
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
        // Abegin must hold ACstart_End-ACstart+1 entries, so ACstart 0 and ACstart_End 3 need at
        // least 4.
        if (Abegin.length < ACstart_End-ACstart +1) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'abegin' in function 'SetAConsFromTo'");
        if ((ret_code = SlmNative.SlmSetAConsFromTo(this.MPtr, ACstart, ACstart_End, Abegin, Aidx, Aval)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }

    // Set the matrix entries of variables ADstart to ADstart_End
    public void SetAVarsFromTo(int ADstart, int ADstart_End, int[] Abegin, int[] Aidx, double[] Aval) throws Exception {
        int ret_code;
        // The variable range needs the same count of Abegin entries: ADstart 5 and ADstart_End 7
        // need at least 3.
        if (Abegin.length < ADstart_End-ADstart +1) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'abegin' in function 'SetAVarsFromTo'");
        if ((ret_code = SlmNative.SlmSetAVarsFromTo(this.MPtr, ADstart, ADstart_End, Abegin, Aidx, Aval)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }

    // Set all model data; abegin holds V+1 entries when Anz is nonzero, otherwise C+1
    public void SetAllData(int C, int V, double objc0, SlmBoundKey[] cbnd, double[] clo, double[] cup,
        SlmBoundKey[] vbnd, double[] vc, double[] vlo, double[] vup,
        int Anz, int[] abegin, int[] aidx, double[] aval) throws Exception {
        int ret_code;
        // Arrays are checked in argument order, constraint side first, so the first short array in
        // that order is the one reported.
        if (cbnd.length < C) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'cbnd' in function 'SetAllData'");
        // Constraint keys are converted right after their length check, so a null key throws
        // before clo and cup are checked.
        int[] icbnd = new int[C]; for (int i=0; i<C; i++) {icbnd[i] = cbnd[i].get();}
        if (clo.length < C) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'clo' in function 'SetAllData'");
        if (cup.length < C) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'cup' in function 'SetAllData'");
        if (vbnd.length < V) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'vbnd' in function 'SetAllData'");
        // Variable keys become ivbnd the same way, exactly V entries long.
        int[] ivbnd = new int[V]; for (int i=0; i<V; i++) {ivbnd[i] = vbnd[i].get();}
        if (vc.length < V) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'vc' in function 'SetAllData'");
        if (vlo.length < V) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'vlo' in function 'SetAllData'");
        if (vup.length < V) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'vup' in function 'SetAllData'");
        // Worked case: with C=2 and V=5, abegin needs 6 entries when Anz is 7 and 3 entries when
        // Anz is 0.
        if (Anz != 0 ) { if (abegin.length < V+1) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'abegin' in function 'SetAllData'"); }
        else { if (abegin.length < C+1) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'abegin' in function 'SetAllData'"); };
        // The converted key arrays replace cbnd and vbnd; all double arrays pass through as given.
        if ((ret_code = SlmNative.SlmSetAllData(this.MPtr, C, V, objc0, icbnd, clo, cup,
                ivbnd, vc, vlo, vup, Anz, abegin, aidx, aval)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }

    // Problem file Reading
    public void ReadProblem(String prbfn) throws Exception {
        int ret_code;
        // The path is wrapped in a JNA WString so it goes to the wide-character native variant.
        com.sun.jna.WString ws = new com.sun.jna.WString(prbfn);
        if ((ret_code = SlmNative.SlmReadProblemW(this.MPtr, ws)) != SlmReturn.SlmRetOk.get())
            throw new SlmException(ret_code);
    }

    // Problem file Writting
    public void WriteProblem(String prbfn) throws Exception {
        int ret_code;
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
        // Same wrapping, calling the Ext native reader.
        com.sun.jna.WString ws = new com.sun.jna.WString(solfn);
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

    public void ReadStringProblem( String  strBuffer, SlmCompressionType compr
            , SlmEncodingType encd, SlmProblemFormat  frmt ) throws Exception {
        int      mr               ;
        WString  str             ;

        // The problem text itself, not a path, is wrapped in a WString.
        str =
                new WString( strBuffer );
        // Compression, encoding and format are converted to int codes in one statement before the
        // call.
        int  comprInt  = compr.get(); int  encdInt = encd.get(); int  frmtInt = frmt.get(); if ( ( mr =
                SlmNative.SlmReadStringProblemW ( MPtr, str, comprInt, encdInt, frmtInt ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

    }

    public long GetWriteStringProblemLength( SlmCompressionType compr
            , SlmEncodingType encd, SlmProblemFormat  frmt ) throws Exception {
        int            mr             ;
        LongBuffer  length         ;
        long            rv             ;

        // A one-element LongBuffer from the long pool receives the native length.
        int  comprInt  = compr.get(); int  encdInt = encd.get(); int  frmtInt = frmt.get(); length = (LongBuffer)(
                GetLongBuffer (1)) ; if ( ( mr =
                SlmNative.SlmGetWriteStringProblemLengthW ( MPtr, length, comprInt, encdInt, frmtInt ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

        // The length is read, and the buffer goes back to the long pool, only on the success path.
        rv  = length.get(0); PutLongBuffer   ( length );

        return  rv;
    }

    public  String WriteStringProblem( SlmCompressionType compr
            , SlmEncodingType encd, SlmProblemFormat  frmt ) throws Exception {
        int          mr         ;
        long          lenOf      ;
        CharBuffer  strOut     ;

        // Same getInstance call as the constructor, made before the length query.
        SlmNative.getInstance();
        // One character is added to the reported length, so a reported 99 becomes 100.
        lenOf  = GetWriteStringProblemLength( compr, encd, frmt ) + 1;
        // CharBuffer sizes are int, so the long is narrowed through SlmNative.SafeLongToInt.
        int  lenInt = SlmNative.SafeLongToInt(lenOf);
        // The buffer holds 2*lenInt characters, so 100 becomes 200.
        int  comprInt  = compr.get(); int  encdInt = encd.get(); int  frmtInt = frmt.get(); strOut = CharBuffer.allocate(2 * lenInt);
        // This call receives the same three codes as the length query, so both describe the same
        // output.
        if ( ( mr =
                SlmNative.SlmWriteStringProblemW ( MPtr, strOut, comprInt
                        , encdInt, frmtInt ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

        // toString converts the characters from the buffer's position to its limit into the
        // returned String.
        return ( String ) (strOut.toString() );
    }




    public long GetWriteStringSolutionLength( SlmCompressionType compr
            , SlmEncodingType encd ) throws Exception {
        int            mr            ;
        LongBuffer  length         ;
        long            rv            ;

        // Solution-length query; unlike the problem version it takes no format argument.
        int  comprInt  = compr.get(); int  encdInt = encd.get(); length = (LongBuffer)(
                GetLongBuffer (1)) ; if ( ( mr =
                SlmNative.SlmGetWriteStringSolutionLengthW ( MPtr, length, comprInt, encdInt ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

        rv  = length.get(0); PutLongBuffer   ( length );

        return  rv;
    }



    public void ReadStringSolution( String  strBuffer, SlmCompressionType compr , SlmEncodingType encd ) throws Exception {
        int      mr             ;
        WString  str           ;

        // The solution text is wrapped directly in a WString.
        str =
                new WString( strBuffer );
        int  comprInt  = compr.get(); int  encdInt = encd.get(); if ( ( mr =
                SlmNative.SlmReadStringSolutionW ( MPtr, str, comprInt, encdInt ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

    }

    public void ReadStringSolutionExt( String  strBuffer, SlmCompressionType compr , SlmEncodingType encd ) throws Exception {
        int      mr               ;
        WString  str             ;

        str =
                new WString( strBuffer );
        // Same as ReadStringSolution, but calling the Ext native reader.
        int  comprInt  = compr.get(); int  encdInt = encd.get(); if ( ( mr =
                SlmNative.SlmReadStringSolutionExtW ( MPtr, str, comprInt, encdInt ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

    }

    public  String WriteStringSolution( SlmCompressionType compr
            , SlmEncodingType encd ) throws Exception {
        int          mr         ;
        long          lenOf      ;
        CharBuffer  strOut     ;

        // Same preparation as WriteStringProblem: length query plus one, narrowing to int, then a
        // buffer of twice that many characters.
        SlmNative.getInstance();
        lenOf  = GetWriteStringSolutionLength( compr, encd ) + 1;
        int  lenInt = SlmNative.SafeLongToInt(lenOf);
        // A reported length of 49 gives lenOf 50 and a 100-character buffer.
        int  comprInt  = compr.get(); int  encdInt = encd.get(); strOut = CharBuffer.allocate(2 * lenInt);
        if ( ( mr =
                SlmNative.SlmWriteStringSolutionW ( MPtr, strOut, comprInt
                        , encdInt ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

        return ( String ) (strOut.toString() );
    }



                                ////////////////////////////////////////////////////
                                ////////////////////////////////////////////////////
                                ////                   Model Data               ////
                                ////////////////////////////////////////////////////
                                ////////////////////////////////////////////////////



    public int GetNameLengthConsI( int i ) throws Exception {
        int            mr               ;
        IntBuffer  length            ;
        int            rv               ;

        // One pooled int receives the name length of constraint i; GetNameConsI sizes its buffer
        // from it.
        length = (IntBuffer)(
                GetIntBuffer (1)) ; if ( ( mr =
                SlmNative.SlmGetNameLengthConsIW ( MPtr, i, length ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

        rv  = length.get(0); PutIntBuffer   ( length );

        return  rv;
    }

    public int GetNameLengthVarsI( int i ) throws Exception {
        int            mr               ;
        IntBuffer  length            ;
        int            rv               ;

        // Variable-name length, which GetNameVarsI uses to size its buffer.
        length = (IntBuffer)(
                GetIntBuffer (1)) ; if ( ( mr =
                SlmNative.SlmGetNameLengthVarsIW ( MPtr, i, length ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

        rv  = length.get(0); PutIntBuffer   ( length );

        return  rv;
    }

    public int GetMaxNameLengthCons(  ) throws Exception {
        int            mr              ;
        IntBuffer  length              ;
        int            rv             ;

        length = (IntBuffer)(
                GetIntBuffer (1)) ; if ( ( mr =
                SlmNative.SlmGetMaxNameLengthConsW ( MPtr, length ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

        rv  = length.get(0); PutIntBuffer   ( length );

        return  rv;
    }

    public int GetMaxNameLengthVars(  ) throws Exception {
        int            mr               ;
        IntBuffer  length           ;
        int            rv               ;

        length = (IntBuffer)(
                GetIntBuffer (1)) ; if ( ( mr =
                SlmNative.SlmGetMaxNameLengthVarsW ( MPtr, length ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

        rv  = length.get(0); PutIntBuffer   ( length );

        return  rv;
    }

    public int GetObjNameLength(  ) throws Exception {
        int            mr            ;
        IntBuffer  length           ;
        int            rv            ;

        // Objective name length; GetObjName sizes its buffer from it.
        length = (IntBuffer)(
                GetIntBuffer (1)) ; if ( ( mr =
                SlmNative.SlmGetObjNameLengthW ( MPtr, length ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

        rv  = length.get(0); PutIntBuffer   ( length );

        return  rv;
    }

    public int GetNameProbLength(  ) throws Exception {
        int            mr             ;
        IntBuffer  length       ;
        int            rv            ;

        // Problem name length; GetNameProb sizes its buffer from it.
        length = (IntBuffer)(
                GetIntBuffer (1)) ; if ( ( mr =
                SlmNative.SlmGetNameProbLengthW ( MPtr, length ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

        rv  = length.get(0); PutIntBuffer   ( length );

        return  rv;
    }




    public int GetMaxNameLength(  ) throws Exception {
        int            mr            ;
        IntBuffer  length           ;
        int            rv            ;

        length = (IntBuffer)(
                GetIntBuffer (1)) ; if ( ( mr =
                SlmNative.SlmGetMaxNameLengthW ( MPtr, length ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

        rv  = length.get(0); PutIntBuffer   ( length );

        return  rv;
    }

    public  String GetNameConsI( int    i ) throws Exception {
        int         mr    ;
        CharBuffer  name     ;

        // The buffer is sized 2*(length+1) characters, so a 5-character name gets 12. The length
        // query is a separate native call made first.
        name = CharBuffer.allocate(2 * ((GetNameLengthConsI ( i )) + 1));
        if ( ( mr =
                SlmNative.SlmGetNameConsIW ( MPtr, i, name ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

        return ( String ) (name.toString() );
    }

    public int GetIdxNameCons( String  name ) throws Exception {
        int            mr           ;
        WString    nme                ;
        int            idx            ;
        IntBuffer  index          ;

        nme =
                new WString( name );
        // The found index comes back through a pooled one-element int.
        index = (IntBuffer)(
                GetIntBuffer (1)) ; if ( ( mr =
                SlmNative.SlmGetIdxNameConsW ( MPtr, nme, index ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

        idx  = index.get(0); PutIntBuffer    ( index );

        return  idx;
    }

    public void SetNameConsI( int  i, String  name ) throws Exception {
        int            mr          ;
        WString    nme                ;

        // The new name is wrapped in a WString and sent with index i.
        nme =
                new WString( name );
        if ( ( mr =
                SlmNative.SlmSetNameConsIW ( MPtr, i, nme ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

    }

    public String GetNameVarsI( int  i ) throws Exception {
        int          mr        ;
        CharBuffer  name     ;

        // Same 2*(length+1) sizing, taken from the variable-name length.
        name = CharBuffer.allocate(2 * ((GetNameLengthVarsI ( i )) + 1));
        if ( ( mr =
                SlmNative.SlmGetNameVarsIW ( MPtr, i, name ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

        return ( String ) (name.toString() );
    }

    public int GetIdxNameVars( String  name ) throws Exception {
        int            mr            ;
        WString    nme              ;
        IntBuffer index            ;
        int            idx            ;

        nme =
                new WString( name );
        index = (IntBuffer)(
                GetIntBuffer (1)) ; if ( ( mr =
                SlmNative.SlmGetIdxNameVarsW ( MPtr, nme, index ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

        idx  = index.get(0); PutIntBuffer    ( index );

        return  idx;
    }

    public void SetNameVarsI( int  i, String  name ) throws Exception {
        int         mr            ;
        WString    nme                ;

        nme =
                new WString( name );
        if ( ( mr =
                SlmNative.SlmSetNameVarsIW ( MPtr, i, nme ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

    }

    public String GetObjName(   ) throws Exception {
        int          mr    ;
        CharBuffer  name     ;

        // Sized from GetObjNameLength: a 7-character name gets 16 characters.
        name = CharBuffer.allocate(2 * ((GetObjNameLength (  )) + 1));
        if ( ( mr =
                SlmNative.SlmGetObjNameW ( MPtr, name ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

        return ( String ) (name.toString() );
    }

    public void SetObjName( String  name ) throws Exception {
        int            mr            ;
        WString    nme                ;

        nme =
                new WString( name );
        if ( ( mr =
                SlmNative.SlmSetObjNameW ( MPtr, nme ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

    }

    public String GetNameProb(   ) throws Exception {
        int          mr    ;
        CharBuffer  name     ;

        // Sized from GetNameProbLength in the same way: a 3-character name gets 8 characters.
        name = CharBuffer.allocate(2 * ((GetNameProbLength (  )) + 1));
        if ( ( mr =
                SlmNative.SlmGetNameProbW ( MPtr, name ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

        return ( String ) (name.toString() );
    }

    public void SetNameProb( String  name ) throws Exception {
        int            mr            ;
        WString    nme                ;

        nme =
                new WString( name );
        if ( ( mr =
                SlmNative.SlmSetNameProbW ( MPtr, nme ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

    }

    public int GetMaxEnumNameLength(   ) throws Exception {
        int            mr               ;
        IntBuffer  length           ;
        int            rv               ;

        // Longest enum name; IntEnumToString sizes its buffer from it.
        length = (IntBuffer)(
                GetIntBuffer (1)) ; if ( ( mr =
                SlmNative.SlmGetMaxEnumNameLength ( MPtr, length ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

        rv  = length.get(0); PutIntBuffer   ( length );

        return  rv;
    }

    public int GetMaxIntParamNameLength(   ) throws Exception {
        int            mr                   ;
        IntBuffer  length               ;
        int            rv                   ;

        // Longest int-parameter name; GetIntParamName sizes its buffer from it.
        length = (IntBuffer)(
                GetIntBuffer (1)) ; if ( ( mr =
                SlmNative.SlmGetMaxIntParamNameLength ( MPtr, length ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

        rv  = length.get(0); PutIntBuffer   ( length );

        return  rv;
    }

    public int GetMaxDbParamNameLength(   ) throws Exception {
        int            mr                   ;
        IntBuffer  length               ;
        int            rv                   ;
        // Longest double-parameter name; GetDbParamName sizes its buffer from it.
        length = (IntBuffer)(
                GetIntBuffer (1)) ; if ( ( mr =
                SlmNative.SlmGetMaxDbParamNameLength ( MPtr, length ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

        rv  = length.get(0); PutIntBuffer   ( length );

        return  rv;
    }

    public  String GetIntParamName( SlmParamInt  tE ) throws Exception{
        int         mr                ;
        CharBuffer  name             ;
        // The parameter enum travels as its int code.
        int  tEInt  = tE.get();
        // Sized by the longest int-parameter name rather than this one: if the longest is 20,
        // every call allocates 42 characters.
        name = CharBuffer.allocate(2 * ((GetMaxIntParamNameLength (  )) + 1));
        if ( ( mr =
                SlmNative.SlmGetIntParamNameW ( MPtr, tEInt, name ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

        return ( String ) (name.toString() );
    }

    public  String GetDbParamName( SlmParamDb  tP ) throws Exception {
        int          mr               ;
        CharBuffer  name            ;

        int  tPInt  = tP.get();
        // Same maximum-based sizing for double-parameter names.
        name = CharBuffer.allocate(2 * ((GetMaxDbParamNameLength (  )) + 1));
        if ( ( mr =
                SlmNative.SlmGetDbParamNameW ( MPtr, tPInt, name ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

        return ( String ) (name.toString() );
    }

    public int GetIntParam( SlmParamInt  tE ) throws Exception {
        int            mr             ;
        IntBuffer  valueAddr       ;
        int            rv             ;
        // The parameter enum is converted once, and the value returns through a pooled int.
        int            tEInt  = tE.get();
        valueAddr = (IntBuffer)(
                GetIntBuffer (1)) ; if ( ( mr =
                SlmNative.SlmGetIntParam ( MPtr, tEInt, valueAddr ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

        rv  = valueAddr.get(0); PutIntBuffer   ( valueAddr );

        return  rv;
    }

    public double GetDbParam( SlmParamDb  tP ) throws Exception {
        int            mr               ;
        DoubleBuffer  valueAddr           ;
        double         rv             ;

        int  tPInt  = tP.get();
        valueAddr = (DoubleBuffer)(
                GetDbBuffer (1)) ; if ( ( mr =
                SlmNative.SlmGetDbParam ( MPtr, tPInt, valueAddr ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

        rv  = valueAddr.get(0); PutDbBuffer   ( valueAddr );
        return  rv;
    }

    public void SetIntParam( SlmParamInt  tE, int  value ) throws Exception {
        int          mr           ;
        // The value is forwarded without range checks; a value the native side rejects shows up as
        // SlmException.
        int  tEInt  = tE.get();
        if ( ( mr =
                SlmNative.SlmSetIntParam ( MPtr, tEInt, value ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

    }

    public void SetDbParam( SlmParamDb  tP, double  value ) throws Exception {
        int          mr              ;
        int  tPInt  = tP.get();
        if ( ( mr =
                SlmNative.SlmSetDbParam ( MPtr, tPInt, value ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

    }

    /**
     * Unlike SetIntParam, the parameter is named by a raw int code passed through unchanged, and
     * the value arrives as a WString.
     */
    public void SetIntParamString( int  tE, String  value ) throws Exception {
        int            mr                  ;
        WString    pvalue                ;

        pvalue =
                new WString( value );
        if ( ( mr =
                SlmNative.SlmSetIntParamStringW ( MPtr, tE, pvalue ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

    }

    public void SetDbParamString( double  tP, String  value ) throws Exception {
        int            mr                  ;
        WString    pvalue                ;

        pvalue =
                new WString( value );
        if ( ( mr =
                SlmNative.SlmSetDbParamStringW ( MPtr, tP, pvalue ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

    }

    public void SetParamDefault(   ) throws Exception {
        int            mr               ;

        // Parameters are reset natively; nothing is cached on the Java side to update.
        if ( ( mr =
                SlmNative.SlmSetParamDefault ( MPtr ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

    }


    public int StringEnumToInt( String  value ) throws Exception {
        int            mr               ;
        WString    pvalue                ;
        IntBuffer  rv                    ;
        int            rv2                ;

        // The enum text is wrapped in a WString for the wide-character lookup.
        pvalue =
                new WString( value );
        rv = (IntBuffer)(
                GetIntBuffer (1)) ;
        if ( ( mr =
                SlmNative.SlmStringEnumToIntW ( MPtr, pvalue, rv ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

        // The result is read, and the buffer returned, only after a successful call.
        rv2  = rv.get(0);
        PutIntBuffer   ( rv );

        return  rv2;
    }

    public  String IntEnumToString( int  kd, int  valInt ) throws Exception {
        int         mr                ;
        CharBuffer  name             ;

        // Sized from the longest enum name, so a maximum of 30 gives 62 characters.
        name = CharBuffer.allocate(2 * ((GetMaxEnumNameLength (  )) + 1));
        if ( ( mr =
                SlmNative.SlmIntEnumToStringW ( MPtr, kd, valInt, name ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

        return ( String ) (name.toString() );
    }


    public int GetIntInfo( SlmInfoInt  tE ) throws Exception {
        int            mr             ;
        IntBuffer  valueAddr        ;
        int            rv                ;
        // The info enum becomes an int code, and the value comes back through a pooled int.
        int  tEInt  = tE.get();
        valueAddr = (IntBuffer)(
                GetIntBuffer (1)) ; if ( ( mr =
                SlmNative.SlmGetIntInfo ( MPtr, tEInt, valueAddr ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );
        rv  = valueAddr.get(0); PutIntBuffer   ( valueAddr );
        return  rv;
    }

    public double GetDbInfo( SlmInfoDb  tI ) throws Exception {
        int            mr             ;
        DoubleBuffer  valueAddr    ;
        int   tIInt  = tI.get();
        double         rv             ;

        valueAddr = (DoubleBuffer)(
                GetDbBuffer (1)) ; if ( ( mr =
                SlmNative.SlmGetDbInfo ( MPtr, tIInt, valueAddr ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );
        rv  = valueAddr.get(0); PutDbBuffer   ( valueAddr );
        return  rv;
    }



                                ////////////////////////////////////////////////////
                                ////////////////////////////////////////////////////
                                ////               Solution Pool                ////
                                ////////////////////////////////////////////////////
                                ////////////////////////////////////////////////////

    public int GetSolPoolSize(   ) throws Exception {
        int            mr              ;
        IntBuffer  size               ;
        int            rv              ;
        // The pool size comes back through a pooled one-element int.
        size = (IntBuffer)(
                GetIntBuffer (1)) ;
        if ( ( mr =
                SlmNative.SlmGetSolPoolSize ( MPtr, size ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );
        rv  = size.get(0);
        PutIntBuffer    ( size );

        return  rv;
    }

    public double GetSolPoolObj( int  solNo ) throws Exception {
        int            mr             ;
        DoubleBuffer  obj          ;
        double         rv             ;
        // Objective value of pool entry solNo; Java does not check solNo against GetSolPoolSize.
        obj = (DoubleBuffer)(
                GetDbBuffer (1)) ; if ( ( mr =
                SlmNative.SlmGetSolPoolObj ( MPtr, solNo, obj ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );
        rv  = obj.get(0);
        PutDbBuffer    ( obj );

        return  rv;
    }

    public int GetSolPoolPtr(   ) throws Exception {
        int            mr             ;
        IntBuffer  point          ;
        int            rv             ;
        point = (IntBuffer)(
                GetIntBuffer (1)) ; if ( ( mr =
                SlmNative.SlmGetSolPoolPtr ( MPtr, point ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );
        rv  = point.get(0);
        PutIntBuffer    ( point );

        return  rv;
    }

    public void ClearPool(   ) throws Exception {
        int            mr           ;

        if ( ( mr =
                SlmNative.SlmClearPool ( MPtr ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

    }

    public void SetSolPoolPtr( int  point ) throws Exception {
        int            mr         ;

        // The position value is forwarded; Java does not compare it with the pool size.
        if ( ( mr =
                SlmNative.SlmSetSolPoolPtr ( MPtr, point ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

    }

    public void AppendSolPool( SlmStatusKey [] ssta, double [] s, double [] src
            , SlmStatusKey [] xsta, double [] x, double [] xrc ) throws Exception {
        int            mr                 ;
        int [] sstaInt;
        int [] xstaInt;

        // Constraint-side arrays are checked against the live constraint count.
        int  consAmount = GetCons (  );
        if (ssta.length < consAmount)
            throw new SlmException( SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'ssta' " + "in function 'AppendSolPool'" );
        // Statuses are converted to exactly consAmount int codes; a null entry throws.
        sstaInt = new int[consAmount];
        for (int inter = 0; inter < consAmount; inter++)
            sstaInt[inter] = ssta[inter].get();
        if (s.length < consAmount)
            throw new SlmException( SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 's' " + "in function 'AppendSolPool'" );
        if (src.length < consAmount)
            throw new SlmException( SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'src' " + "in function 'AppendSolPool'" );
        // The variable count is fetched only after every constraint-side array has passed its
        // check.
        int  varsAmount = GetVars (  );
        if (xsta.length < varsAmount)
            throw new SlmException( SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'xsta' " + "in function 'AppendSolPool'" );
        xstaInt = new int[varsAmount];
        for (int inter1 = 0; inter1 < varsAmount; inter1++)
            xstaInt[inter1] = xsta[inter1].get();
        if (x.length < varsAmount)
            throw new SlmException( SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'x' " + "in function 'AppendSolPool'" );
        // The two converted status arrays replace ssta and xsta; the four double arrays go through
        // as given.
        if (xrc.length < varsAmount)
            throw new SlmException( SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'xrc' " + "in function 'AppendSolPool'" ); if ( ( mr =
                SlmNative.SlmAppendSolPool ( MPtr, sstaInt, s, src, xstaInt, x, xrc ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );


    }


                                ////////////////////////////////////////////////////
                                ////////////////////////////////////////////////////
                                ////              Solution Status               ////
                                ////////////////////////////////////////////////////
                                ////////////////////////////////////////////////////

    public SlmSolStatus GetSolStatus(   ) throws Exception {
        int            mr                  ;
        IntBuffer  solstat             ;
        SlmSolStatus      rv                  ;

        // Starts as toEnum(0) and is overwritten with the native value; a failure throws before it
        // could be returned.
        rv = SlmSolStatus.toEnum ( 0 ); solstat = (IntBuffer)(
                GetIntBuffer (1)) ; if ( ( mr =
                SlmNative.SlmGetSolStatus ( MPtr, solstat ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

        rv  = SlmSolStatus.toEnum(solstat.get(0)); PutIntBuffer   ( solstat );

        return  rv;
    }

    public void RevertSol(   ) throws Exception {
        int            mr           ;

        if ( ( mr =
                SlmNative.SlmRevertSol ( MPtr ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

    }

    public double[] GetSolPrimCons(   ) throws Exception {
        int                 mr                 ;
        int                 length             ;
        double []  primcons;
        DoubleBuffer  pcons           ;

        // The constraint count sizes the result.
        length =
                GetCons (  );
        primcons = new double[length];
        pcons = (DoubleBuffer)(
                GetDbBuffer (length)) ; if ( ( mr =
                SlmNative.SlmGetSolPrimCons ( MPtr, pcons ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

        // Only the first length values are copied, so the tail of a larger reused buffer is
        // ignored.
        for (int inter = 0; inter < length; inter++) primcons[inter] = ( pcons.get( inter));

        PutDbBuffer ( pcons );

        return  primcons;
    }

    public double GetSolPrimConsI( int  consNo ) throws Exception {
        int            mr            ;
        DoubleBuffer  prmco       ;
        double         rv            ;
        prmco = (DoubleBuffer)(
                GetDbBuffer (1)) ; if ( ( mr =
                SlmNative.SlmGetSolPrimConsI ( MPtr, consNo, prmco ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

        rv  = prmco.get(0);
        PutDbBuffer     ( prmco );

        return  rv;
    }

    public  double[] GetSolPrimConsIdx( int  amount, int [] idx ) throws Exception {
        int                 mr                 ;
        double []  values;
        DoubleBuffer  valu               ;

        // idx may be longer than amount; amount values are requested.
        if (idx.length < amount)
            throw new SlmException( SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' " + "in function 'GetSolPrimConsIdx'" );
        values = new double [amount];
        valu = (DoubleBuffer)(
                GetDbBuffer (amount)) ; if ( ( mr =
                SlmNative.SlmGetSolPrimConsIdx ( MPtr, amount, idx, valu ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

        for (int inter = 0; inter < amount; inter++) values[inter] = ( valu.get( inter));

        PutDbBuffer ( valu );

        return  values;
    }

    public  double[] GetSolPrimConsFromTo( int  from, int  to ) throws Exception {
        int                 mr                 ;
        double []  values;
        DoubleBuffer  valu              ;

        // The range gives to-from values: from 4 and to 9 give 5.
        values = new double [to - from];
        valu = (DoubleBuffer)(
                GetDbBuffer (to - from)) ; if ( ( mr =
                SlmNative.SlmGetSolPrimConsFromTo ( MPtr, from, to, valu ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

        for (int inter = 0; inter < to - from; inter++) values[inter] = ( valu.get( inter));

        PutDbBuffer ( valu );

        return  values;
    }

  // ============================================================================================
  // Accessing Solutions
  // ============================================================================================

  // ----------------------------------------------------------------------------------------------------------------- constraints

  public SlmStatusKey[]
  GetSolKeyPrimCons() throws Exception
  {
    // One status per constraint, sized by the live count.
    int conss = this.GetCons();
    SlmStatusKey sol[] = new SlmStatusKey[conss];
    IntBuffer iBuf = this.GetIntBuffer( conss );
    int statRet = SlmNative.SlmGetSolKeyPrimCons( this.MPtr,
                                                  iBuf );
    // A failure throws before conversion, which leaves the buffer out of the pool.
    if ( statRet != SlmReturn.SlmRetOk.get() ) throw new SlmException( statRet );

    // Raw ints become SlmStatusKey values in constraint order.
    for ( int i = 0; i < conss; i++ )
      sol[i] = SlmStatusKey.toEnum( iBuf.get(i) );

    this.PutIntBuffer( iBuf );
    return sol;
  }

  public SlmStatusKey
  GetSolKeyPrimConsI( int consid ) throws Exception
  {
    SlmStatusKey sol = SlmStatusKey.toEnum( 0 );
    IntBuffer iBuf = this.GetIntBuffer( 1 );
    int statRet = SlmNative.SlmGetSolKeyPrimConsI( this.MPtr,
                                                   consid,
                                                   iBuf );
    if ( statRet != SlmReturn.SlmRetOk.get() ) throw new SlmException( statRet );

    sol = SlmStatusKey.toEnum( iBuf.get( 0 ) );

    this.PutIntBuffer( iBuf );
    return sol;
  }

  public SlmStatusKey[]
  GetSolKeyPrimConsIdx( int conssc, int[] idx ) throws Exception
  {
    if ( idx.length < conssc ) throw new SlmException (
     SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'GetSolKeyPrimConsIdx'"
    );

    SlmStatusKey rsta[] = new SlmStatusKey[conssc];
    IntBuffer iBuf = this.GetIntBuffer( conssc );
    int statRet = SlmNative.SlmGetSolKeyPrimConsIdx( this.MPtr,
                                                     conssc,
                                                     idx,
                                                     iBuf );
    if ( statRet != SlmReturn.SlmRetOk.get() ) throw new SlmException( statRet );

    for ( int i = 0; i < conssc; i++ )
      rsta[i] = SlmStatusKey.toEnum( iBuf.get(i) );

    this.PutIntBuffer( iBuf );
    return rsta;
  }

  public SlmStatusKey[]
  GetSolKeyPrimConsFromTo( int firstconsid, int lastconsid ) throws Exception
  {
    // The range is half-open: first 0 and last 3 yield the statuses of constraints 0, 1 and 2.
    SlmStatusKey sol[] = new SlmStatusKey[( lastconsid - firstconsid )];
    IntBuffer iBuf = this.GetIntBuffer( lastconsid - firstconsid );
    int statRet = SlmNative.SlmGetSolKeyPrimConsFromTo( this.MPtr,
                                                        firstconsid,
                                                        lastconsid,
                                                        iBuf );
    if ( statRet != SlmReturn.SlmRetOk.get() ) throw new SlmException( statRet );

    for ( int i = 0; i < lastconsid - firstconsid; i++ )
      sol[i] = SlmStatusKey.toEnum( iBuf.get(i) );

    this.PutIntBuffer( iBuf );
    return sol;
  }

  public double[]
  GetSolDualCons() throws Exception
  {
    // Dual values, one per constraint.
    int conss = this.GetCons();
    double y[] = new double[conss];
    DoubleBuffer dBuf = this.GetDbBuffer( conss );
    int statRet = SlmNative.SlmGetSolDualCons( this.MPtr,
                                               dBuf );
    if ( statRet != SlmReturn.SlmRetOk.get() ) throw new SlmException( statRet );

    for ( int i = 0; i < conss; i++ )
      y[i] = dBuf.get(i);

    this.PutDbBuffer( dBuf );
    return y;
  }

  public double
  GetSolDualConsI( int consid ) throws Exception
  {
    DoubleBuffer dBuf = this.GetDbBuffer( 1 );
    int statRet = SlmNative.SlmGetSolDualConsI( this.MPtr,
                                                consid,
                                                dBuf );
    if ( statRet != SlmReturn.SlmRetOk.get() ) throw new SlmException( statRet );

    double y = dBuf.get( 0 );
    this.PutDbBuffer( dBuf );
    return y;
  }

  public double[]
  GetSolDualConsIdx( int conssc, int[] idx ) throws Exception
  {
    if ( idx.length < conssc ) throw new SlmException (
     SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'GetSolDualConsIdx'"
    );

    double y[] = new double[conssc];
    DoubleBuffer dBuf = this.GetDbBuffer( conssc );
    int statRet = SlmNative.SlmGetSolDualConsIdx( this.MPtr,
                                                  conssc,
                                                  idx,
                                                  dBuf );
    if ( statRet != SlmReturn.SlmRetOk.get() ) throw new SlmException( statRet );

    for ( int i = 0; i < conssc; i++ )
      y[i] = dBuf.get(i);

    this.PutDbBuffer( dBuf );
    return y;
  }

  public double[]
  GetSolDualConsFromTo( int firstconsid, int lastconsid ) throws Exception
  {
    // The length is lastconsid-firstconsid; a reversed pair throws NegativeArraySizeException
    // while the array is created.
    double y[] = new double[( lastconsid - firstconsid )];
    DoubleBuffer dBuf = this.GetDbBuffer( lastconsid - firstconsid );
    int statRet = SlmNative.SlmGetSolDualConsFromTo( this.MPtr,
                                                     firstconsid,
                                                     lastconsid,
                                                     dBuf );
    if ( statRet != SlmReturn.SlmRetOk.get() ) throw new SlmException( statRet );

    for ( int i = 0; i < lastconsid - firstconsid ; i++ )
      y[i] = dBuf.get(i);

    this.PutDbBuffer( dBuf );
    return y;
  }

  // ------------------------------------------------------------------------------------------------------------------ variables

  public double[]
  GetSolPrimVars() throws Exception
  {
    // Primal values, one per variable.
    int vars = this.GetVars();
    double x[] = new double[vars];
    DoubleBuffer dBuf = this.GetDbBuffer( vars );
    int statRet = SlmNative.SlmGetSolPrimVars( this.MPtr,
                                               dBuf );
    if ( statRet != SlmReturn.SlmRetOk.get() ) throw new SlmException( statRet );

    for ( int i = 0; i < vars; i++ )
      x[i] = dBuf.get(i);

    this.PutDbBuffer( dBuf );
    return x;
  }

  public double
  GetSolPrimVarsI( int varid ) throws Exception
  {
    DoubleBuffer dBuf = this.GetDbBuffer( 1 );
    int statRet = SlmNative.SlmGetSolPrimVarsI( this.MPtr,
                                                varid,
                                                dBuf );
    if ( statRet != SlmReturn.SlmRetOk.get() ) throw new SlmException( statRet );

    double x = dBuf.get( 0 );
    this.PutDbBuffer( dBuf );
    return x;
  }

  public double[]
  GetSolPrimVarsIdx( int vars, int[] idx ) throws Exception
  {
    if ( idx.length < vars ) throw new SlmException (
     SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'GetSolPrimVarsIdx'"
    );

    double x[] = new double[vars];
    DoubleBuffer dBuf = this.GetDbBuffer( vars );
    int statRet = SlmNative.SlmGetSolPrimVarsIdx( this.MPtr,
                                                  vars,
                                                  idx,
                                                  dBuf );
    if ( statRet != SlmReturn.SlmRetOk.get() ) throw new SlmException( statRet );

    for ( int i = 0; i < vars; i++ )
      x[i] = dBuf.get(i);

    this.PutDbBuffer( dBuf );
    return x;
  }

  public double[]
  GetSolPrimVarsFromTo( int firstvarid, int lastvarid ) throws Exception
  {
    double x[] = new double[( lastvarid - firstvarid )];
    DoubleBuffer dBuf = this.GetDbBuffer( lastvarid - firstvarid );
    int statRet = SlmNative.SlmGetSolPrimVarsFromTo( this.MPtr,
                                                     firstvarid,
                                                     lastvarid,
                                                     dBuf );
    if ( statRet != SlmReturn.SlmRetOk.get() ) throw new SlmException( statRet );

    for ( int i = 0; i < lastvarid - firstvarid; i++ )
      x[i] = dBuf.get(i);

    this.PutDbBuffer( dBuf );
    return x;
  }

  public SlmStatusKey[]
  GetSolKeyPrimVars() throws Exception
  {
    // Status keys per variable, sized by GetVars.
    int vars = this.GetVars();
    SlmStatusKey sol[] = new SlmStatusKey[vars];
    IntBuffer iBuf = this.GetIntBuffer( vars );
    int statRet  = SlmNative.SlmGetSolKeyPrimVars( this.MPtr,
                                                   iBuf );
    if ( statRet != SlmReturn.SlmRetOk.get() ) throw new SlmException( statRet );

    for ( int i = 0; i < vars; i++ )
      sol[i] = SlmStatusKey.toEnum( iBuf.get(i) );

    this.PutIntBuffer( iBuf );
    return sol;
  }

  public SlmStatusKey
  GetSolKeyPrimVarsI( int varid ) throws Exception
  {
    SlmStatusKey sol = SlmStatusKey.toEnum( 0 );
    IntBuffer iBuf = this.GetIntBuffer( 1 );
    int statRet = SlmNative.SlmGetSolKeyPrimVarsI( this.MPtr,
                                                   varid,
                                                   iBuf );
    if ( statRet != SlmReturn.SlmRetOk.get() ) throw new SlmException( statRet );

    sol = SlmStatusKey.toEnum( iBuf.get( 0 ) );
    this.PutIntBuffer( iBuf );
    return sol;
  }

  public SlmStatusKey[]
  GetSolKeyPrimVarsIdx( int vars, int[] idx ) throws Exception
  {
    if ( idx.length < vars ) throw new SlmException (
     SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'GetSolKeyPrimVarsIdx'"
    );

    SlmStatusKey sol[] = new SlmStatusKey[vars];
    IntBuffer iBuf = this.GetIntBuffer( vars );
    int statRet = SlmNative.SlmGetSolKeyPrimVarsIdx( this.MPtr,
                                                     vars,
                                                     idx,
                                                     iBuf );
    if ( statRet != SlmReturn.SlmRetOk.get() ) throw new SlmException( statRet );

    for ( int i = 0; i < vars; i++ )
      sol[i] = SlmStatusKey.toEnum( iBuf.get(i) );

    this.PutIntBuffer( iBuf );
    return sol;
  }

  public SlmStatusKey[]
  GetSolKeyPrimVarsFromTo( int firstvarid, int lastvarid ) throws Exception
  {
    SlmStatusKey sol[] = new SlmStatusKey[( lastvarid - firstvarid )];
    IntBuffer iBuf = this.GetIntBuffer( lastvarid - firstvarid );
    int statRet = SlmNative.SlmGetSolKeyPrimVarsFromTo( this.MPtr,
                                                        firstvarid,
                                                        lastvarid,
                                                        iBuf );
    if ( statRet != SlmReturn.SlmRetOk.get() ) throw new SlmException( statRet );

    for ( int i = 0; i < lastvarid - firstvarid; i++ )
      sol[i] = SlmStatusKey.toEnum( iBuf.get(i) );

    this.PutIntBuffer( iBuf );
    return sol;
  }

  public double[]
  GetSolDualVars() throws Exception
  {
    // Dual values per variable, sized by GetVars.
    int vars = this.GetVars();
    double z[] = new double[vars];
    DoubleBuffer dBuf = this.GetDbBuffer( vars );
    int statRet = SlmNative.SlmGetSolDualVars( this.MPtr,
                                               dBuf );
    if ( statRet != SlmReturn.SlmRetOk.get() ) throw new SlmException( statRet );

    for ( int i = 0; i < vars; i++ )
      z[i] = dBuf.get(i);

    this.PutDbBuffer( dBuf );
    return z;
  }

  public double
  GetSolDualVarsI( int varid ) throws Exception
  {
    DoubleBuffer dBuf = this.GetDbBuffer( 1 );
    int statRet = SlmNative.SlmGetSolDualVarsI( this.MPtr,
                                                varid,
                                                dBuf );
    if ( statRet != SlmReturn.SlmRetOk.get() ) throw new SlmException( statRet );

    double z = dBuf.get( 0 );
    this.PutDbBuffer( dBuf );
    return z;
  }

  public double[]
  GetSolDualVarsIdx( int vars, int[] idx ) throws Exception
  {
    if ( idx.length < vars ) throw new SlmException (
     SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'GetSolDualVarsIdx'"
    );

    double z[] = new double[vars];
    DoubleBuffer dBuf = this.GetDbBuffer( vars );
    int statRet = SlmNative.SlmGetSolDualVarsIdx( this.MPtr,
                                                  vars,
                                                  idx,
                                                  dBuf );
    if ( statRet != SlmReturn.SlmRetOk.get() ) throw new SlmException( statRet );

    for ( int i = 0; i < vars; i++ )
      z[i] = dBuf.get(i);

    this.PutDbBuffer( dBuf );
    return z;
  }

  public double[]
  GetSolDualVarsFromTo( int firstvarid, int lastvarid ) throws Exception
  {
    double z[] = new double[( lastvarid - firstvarid )];
    DoubleBuffer dBuf = this.GetDbBuffer( lastvarid - firstvarid );
    int statRet = SlmNative.SlmGetSolDualVarsFromTo( this.MPtr,
                                                     firstvarid,
                                                     lastvarid,
                                                     dBuf );
    if ( statRet != SlmReturn.SlmRetOk.get() ) throw new SlmException( statRet );

    for ( int i = 0; i < lastvarid - firstvarid ; i++ )
      z[i] = dBuf.get(i);

    this.PutDbBuffer( dBuf );
    return z;
  }

  // ============================================================================================
  // Setting Solutions
  // ============================================================================================

  // ----------------------------------------------------------------------------------------------------------------- constraints

  public void
  SetSolPrimCons( SlmStatusKey sta[], double s[] ) throws Exception
  {
    // Both sta and s are checked against the live constraint count.
    int conss = this.GetCons();

    if ( sta.length < conss ) throw new SlmException (
     SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'sta' in function 'SetSolPrimCons'"
    );
    // Statuses become exactly conss int codes: extra entries are dropped, and a null entry throws.
    int[] ista = new int[conss];
    for ( int i = 0; i < conss; i++ ) ista[i] = sta[i].get();

    if ( s.length < conss ) throw new SlmException (
     SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 's' in function 'SetSolPrimCons'"
    );

    // The converted statuses replace sta; s passes through as given.
    int statRet = SlmNative.SlmSetSolPrimCons( this.MPtr,
                                               ista,
                                               s );
    if ( statRet != SlmReturn.SlmRetOk.get() ) throw new SlmException( statRet );
  }

  public void
  SetSolPrimConsI( int consid, SlmStatusKey csta, double s ) throws Exception
  {
    // A single status is converted and sent together with the value.
    int icsta = csta.get();
    int statRet = SlmNative.SlmSetSolPrimConsI( this.MPtr,
                                                consid,
                                                icsta,
                                                s );
    if ( statRet != SlmReturn.SlmRetOk.get() ) throw new SlmException( statRet );
  }

  public void
  SetSolPrimConsIdx( int conssc, int[] idx, SlmStatusKey[] rsta, double[] s ) throws Exception
  {
    // idx, rsta and s are each checked against conssc in that order, with rsta converted between
    // its check and the check on s.
    if ( idx.length < conssc ) throw new SlmException (
     SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'SetSolPrimConsIdx'"
    );

    if ( rsta.length < conssc ) throw new SlmException (
     SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'sta' in function 'SetSolPrimConsIdx'"
    );
    int[] irsta = new int[conssc];
    for ( int i = 0; i < conssc; i++ ) irsta[i] = rsta[i].get();

    if ( s.length < conssc ) throw new SlmException (
     SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 's' in function 'SetSolPrimConsIdx'"
    );

    int statRet = SlmNative.SlmSetSolPrimConsIdx( this.MPtr,
                                                  conssc,
                                                  idx,
                                                  irsta,
                                                  s );
    if ( statRet != SlmReturn.SlmRetOk.get() ) throw new SlmException( statRet );
  }

  public void
  SetSolPrimConsFromTo( int firstconsid, int lastconsid, SlmStatusKey[] sta, double[] s ) throws Exception
  {
    // The range length lastconsid-firstconsid bounds sta and s, so 2 to 5 needs 3 of each.
    if ( sta.length < lastconsid - firstconsid ) throw new SlmException (
     SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'sta' in function 'SetSolPrimConsFromTo'"
    );
    int[] ista = new int[lastconsid - firstconsid];
    for ( int i = 0; i < lastconsid - firstconsid; i++ ) ista[i] = sta[i].get();

    if ( s.length < lastconsid - firstconsid ) throw new SlmException (
     SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 's' in function 'SetSolPrimConsFromTo'"
    );

    int statRet = SlmNative.SlmSetSolPrimConsFromTo( this.MPtr,
                                                     firstconsid,
                                                     lastconsid,
                                                     ista,
                                                     s );
    if ( statRet != SlmReturn.SlmRetOk.get() ) throw new SlmException( statRet );
  }

  // ------------------------------------------------------------------------------------------------------------------ variables

  public void
  SetSolPrimVars( SlmStatusKey[] sta, double[] x ) throws Exception
  {
    // Variable-side twin of SetSolPrimCons, sized by the live variable count.
    int vars = this.GetVars();

    if ( sta.length < vars ) throw new SlmException (
     SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'sta' in function 'SetSolPrimVars'"
    );
    int[] ista = new int[vars];
    for ( int i = 0; i < vars; i++ ) ista[i] = sta[i].get();

    if ( x.length < vars ) throw new SlmException (
     SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'x' in function 'SetSolPrimVars'"
    );

    int statRet = SlmNative.SlmSetSolPrimVars( this.MPtr,
                                               ista,
                                               x );
    if ( statRet != SlmReturn.SlmRetOk.get() ) throw new SlmException( statRet );
  }

  public void
  SetSolPrimVarsI( int varid, SlmStatusKey vsta, double x ) throws Exception
  {
    int ivsta = vsta.get();
    int statRet = SlmNative.SlmSetSolPrimVarsI( this.MPtr,
                                                varid,
                                                ivsta,
                                                x );
    if ( statRet != SlmReturn.SlmRetOk.get() ) throw new SlmException( statRet );
  }

  public void
  SetSolPrimVarsIdx( int vars, int[] idx, SlmStatusKey[] rsta, double[] x ) throws Exception
  {
    if ( idx.length < vars ) throw new SlmException (
     SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'SetSolPrimVarsIdx'"
    );

    if ( rsta.length < vars ) throw new SlmException (
     SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'sta' in function 'SetSolPrimVarsIdx'"
    );
    int[] irsta = new int[vars];
    for ( int i = 0; i < vars; i++ ) irsta[i] = rsta[i].get();

    if ( x.length < vars ) throw new SlmException (
     SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'x' in function 'SetSolPrimVarsIdx'"
    );

    int statRet = SlmNative.SlmSetSolPrimVarsIdx( this.MPtr,
                                                  vars,
                                                  idx,
                                                  irsta,
                                                  x );
    if ( statRet != SlmReturn.SlmRetOk.get() ) throw new SlmException( statRet );
  }

  public void
  SetSolPrimVarsFromTo( int firstvarid, int lastvarid, SlmStatusKey[] sta, double[] x ) throws Exception
  {
    // The range length bounds sta and x in the same way.
    if ( sta.length < lastvarid - firstvarid ) throw new SlmException (
     SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'sta' in function 'SetSolPrimVarsFromTo'"
    );
    int[] ista = new int[lastvarid - firstvarid];
    for ( int i = 0; i < lastvarid - firstvarid; i++ ) ista[i] = sta[i].get();

    if ( x.length < lastvarid - firstvarid ) throw new SlmException (
     SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'x' in function 'SetSolPrimVarsFromTo'"
    );

    int statRet = SlmNative.SlmSetSolPrimVarsFromTo( this.MPtr,
                                                     firstvarid,
                                                     lastvarid,
                                                     ista,
                                                     x );
    if ( statRet != SlmReturn.SlmRetOk.get() ) throw new SlmException( statRet );
  }

  // ============================================================================================
  // Feasibility Repair
  // ============================================================================================

  public void
  PrimalFeasRepair( double wslo[], double wsup[], double wolo[], double woup[] ) throws Exception
  {
    // wslo and wsup are checked against the constraint count, and wolo and woup against the
    // variable count. With 3 constraints and 5 variables they need lengths of at least 3, 3, 5 and
    // 5.
    int conss = this.GetCons();
    if ( wslo.length < conss ) throw new SlmException (
     SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'wslo' in function 'PrimalFeasRepair'"
    );
    if ( wsup.length < conss ) throw new SlmException (
     SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'wsup' in function 'PrimalFeasRepair'"
    );

    int vars = this.GetVars();
    if ( wolo.length < vars ) throw new SlmException (
     SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'wolo' in function 'PrimalFeasRepair'"
    );
    if ( woup.length < vars ) throw new SlmException (
     SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'woup' in function 'PrimalFeasRepair'"
    );
    // All four weight arrays go to the native side as given.
    int statRet = SlmNative.SlmPrimalFeasRepair( this.MPtr,
                                                 wslo,
                                                 wsup,
                                                 wolo,
                                                 woup
                                                 );
    if ( statRet != SlmReturn.SlmRetOk.get() ) throw new SlmException( statRet );
  }

  // ============================================================================================
  // Optimization and related Functionality
  // ============================================================================================

  public void
  Optimize() throws Exception
  {
    // Only the return code comes back here; solution values are read with the separate getters.
    int statRet = SlmNative.SlmOptimize( this.MPtr );
    if ( statRet != SlmReturn.SlmRetOk.get() ) throw new SlmException( statRet );
  }

  public void
  OptimizeFixMip() throws Exception
  {
    // Same single-handle call as Optimize, using the FixMip native entry.
    int statRet = SlmNative.SlmOptimizeFixMip( this.MPtr );
    if ( statRet != SlmReturn.SlmRetOk.get() ) throw new SlmException( statRet );
  }

  public void
  ConvertToLp() throws Exception
  {
    int statRet = SlmNative.SlmConvertToLp( this.MPtr );
    if ( statRet != SlmReturn.SlmRetOk.get() ) throw new SlmException( statRet );
  }

  // ============================================================================================
  // Information Retrieval
  // ============================================================================================

  public SlmProType
  GetProbType() throws Exception
  {
    // Placeholder that the native result replaces.
    SlmProType pro = SlmProType.toEnum( 0 );
    IntBuffer iBuf = this.GetIntBuffer( 1 );
    int statRet = SlmNative.SlmGetProbType( this.MPtr,
                                            iBuf );
    if ( statRet != SlmReturn.SlmRetOk.get() ) throw new SlmException( statRet );

    pro = SlmProType.toEnum( iBuf.get( 0 ) );
    this.PutIntBuffer( iBuf );
    return pro;
  }

  public SlmVarType[]
  GetTypeVars() throws Exception
  {
    // Types per variable, sized by GetVars.
    int vars = this.GetVars();
    SlmVarType ty[] = new SlmVarType[vars];
    IntBuffer iBuf = this.GetIntBuffer( vars );
    int statRet = SlmNative.SlmGetTypeVars( this.MPtr,
                                            iBuf );
    if ( statRet != SlmReturn.SlmRetOk.get() ) throw new SlmException( statRet );

    for ( int i = 0; i < vars; i++ )
      ty[i] = SlmVarType.toEnum( iBuf.get(i) );

    this.PutIntBuffer( iBuf );
    return ty;
  }

  public SlmVarType
  GetTypeVarsI( int varid ) throws Exception
  {
    SlmVarType ty = SlmVarType.toEnum( 0 );
    IntBuffer iBuf = this.GetIntBuffer( 1 );
    int statRet = SlmNative.SlmGetTypeVarsI( this.MPtr,
                                             varid,
                                             iBuf );
    if ( statRet != SlmReturn.SlmRetOk.get() ) throw new SlmException( statRet );

    ty = SlmVarType.toEnum( iBuf.get( 0 ) );
    this.PutIntBuffer( iBuf );
    return ty;
  }

  public SlmVarType[]
  GetTypeVarsIdx( int vars, int[] idx ) throws Exception
  {
    if ( idx.length < vars ) throw new SlmException (
     SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'GetTypeVarsIdx'"
    );

    SlmVarType ty[] = new SlmVarType[vars];
    IntBuffer iBuf = this.GetIntBuffer( vars );
    int statRet = SlmNative.SlmGetTypeVarsIdx( this.MPtr,
                                               vars,
                                               idx,
                                               iBuf );
    if ( statRet != SlmReturn.SlmRetOk.get() ) throw new SlmException( statRet );

    for ( int i = 0; i < vars; i++ )
      ty[i] = SlmVarType.toEnum( iBuf.get(i) );

    this.PutIntBuffer( iBuf );
    return ty;
  }

	/* For VAR attributes of type integer */

    public SlmVarType[] GetTypeVarsFromTo(int beg, int end) throws Exception
    {
        // The length is end-beg, so beg 0 and end 4 return four types.
        SlmVarType[] type = new SlmVarType[end - beg];
        IntBuffer BufType = GetIntBuffer(end - beg);
        int res;
        if((res = SlmNative.SlmGetTypeVarsFromTo(MPtr, beg, end, BufType)) != SlmReturn.SlmRetOk.get()){
            throw new SlmException(res);
        }
        for (int i = 0; i < end - beg; i++) {
            type[i] = SlmVarType.toEnum(BufType.get(i));
        }
        PutIntBuffer(BufType);
        return type;
    }

    public void SetTypeVars(SlmVarType[] v) throws Exception {
        // Checked against the live variable count; exactly size codes are sent.
        int size = GetVars();
        if(v.length < size) {
            throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'type' in function 'SetTypeVars'");
        }
        int[] value = new int[size];
        for (int i = 0; i < size; i++) {
            value[i] = v[i].get();
        }
        int res;
        if((res = SlmNative.SlmSetTypeVars(MPtr, value)) != SlmReturn.SlmRetOk.get()){
            throw new SlmException(res);
        }
    }

    public void SetTypeVarsI(int i, SlmVarType v) throws Exception {
        int value = v.get();
        int res;
        if((res = SlmNative.SlmSetTypeVarsI(MPtr,i,value)) != SlmReturn.SlmRetOk.get()){
            throw new SlmException(res);
        }
    }

    public void SetTypeVarsIdx(int n, int[] idx, SlmVarType[] t) throws Exception
    {
        // idx and t both need at least n entries, and n codes are converted.
        if(idx.length < n) {
            throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'SetTypeVarsIdx'");
        }
        if(t.length < n) {
            throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'type' in function 'SetTypeVarsIdx'");
        }
        int[] ptype = new int[n];
        for(int i = 0; i < n; i++) {
            ptype[i] = t[i].get();
        }
        int res;
        if((res = SlmNative.SlmSetTypeVarsIdx(MPtr,n,idx,ptype)) != SlmReturn.SlmRetOk.get()){
            throw new SlmException(res);
        }
    }

    public void SetTypeVarsFromTo(int beg, int end, SlmVarType[] t) throws Exception
    {
        if(t.length < end - beg) {
            throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'type' in function 'SetTypeVarsFromTo'");
        }
        int[] ptype = new int[end - beg];
        for(int i = 0; i < end - beg; i++) {
                ptype[i] = t[i].get();
        }
        int res;
        if((res = SlmNative.SlmSetTypeVarsFromTo(MPtr,beg,end,ptype)) != SlmReturn.SlmRetOk.get()){
            throw new SlmException(res);
        }
    }

	/* For VAR attributes of type real (branching weights) */

    public double[] GetBranchWeightVars() throws Exception {
        // Branch weights per variable, sized by GetVars.
        int size = GetVars();
        double[] v = new double[size];
        DoubleBuffer BufBranchW = GetDbBuffer(size);
        int res;
        if((res = SlmNative.SlmGetBranchWeightVars(MPtr, BufBranchW)) != SlmReturn.SlmRetOk.get()){
            throw new SlmException(res);
        }
        for (int i = 0; i < size; i++) {
            v[i] = BufBranchW.get(i);
        }
        PutDbBuffer(BufBranchW);
        return v;
    }

    public double GetBranchWeightVarsI(int i) throws Exception {
        DoubleBuffer BufBranchWi = GetDbBuffer(1);
        int res;
        if((res = SlmNative.SlmGetBranchWeightVarsI(MPtr, i, BufBranchWi)) != SlmReturn.SlmRetOk.get()){
            throw new SlmException(res);
        }
        double value = BufBranchWi.get(0);
        PutDbBuffer(BufBranchWi);
        return value;
    }

    public double[] GetBranchWeightVarsIdx(int n, int[] idx) throws Exception{
        if(idx.length < n) {
            throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'GetBranchWeightVarsIdx'");
        }
        double[] v = new double[n];
        DoubleBuffer weight = GetDbBuffer(n);
        int res;
        if((res = SlmNative.SlmGetBranchWeightVarsIdx(MPtr, n, idx, weight)) != SlmReturn.SlmRetOk.get()){
            throw new SlmException(res);
        }
        for(int i = 0; i < n; i++) {
            v[i] = weight.get(i);
        }
        PutDbBuffer(weight);
        return v;
    }

    public double[] GetBranchWeightVarsFromTo(int beg, int end) throws Exception {
        double[] v = new double[end - beg];
        DoubleBuffer BufBranchW = GetDbBuffer(end - beg);
        int res;
        if((res = SlmNative.SlmGetBranchWeightVarsFromTo(MPtr, beg, end, BufBranchW)) != SlmReturn.SlmRetOk.get()){
            throw new SlmException(res);
        }
        for (int i = 0; i < end - beg; i++) {
            v[i] = BufBranchW.get(i);
        }
        PutDbBuffer(BufBranchW);
        return v;
    }

    public void SetBranchWeightVars(double[] v) throws Exception {
        // The weight array is checked against the live variable count and then sent as given.
        int size = GetVars();
        if(v.length < size) {
            throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'weight' in function 'SetBranchWeightVars'");
        }
        int res;
        if((res = SlmNative.SlmSetBranchWeightVars(MPtr, v)) != SlmReturn.SlmRetOk.get()){
            throw new SlmException(res);
        }
    }

    public void SetBranchWeightVarsI(int i, double v) throws Exception {
        int res;
        if((res = SlmNative.SlmSetBranchWeightVarsI(MPtr,i,v)) != SlmReturn.SlmRetOk.get()){
            throw new SlmException(res);
        }
    }


    public void SetBranchWeightVarsIdx(int n, int[] idx, double[] v) throws Exception
    {
        if(idx.length < n){
            throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'SetBranchWeightVarsIdx'");
        }
        if(v.length < n){
            throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'weight' in function 'SetBranchWeightVarsIdx'");
        }
        int res;
        if((res = SlmNative.SlmSetBranchWeightVarsIdx(MPtr,n,idx,v)) != SlmReturn.SlmRetOk.get()){
            throw new SlmException(res);
        }
    }

    public void SetBranchWeightVarsFromTo(int beg, int end, double[] v) throws Exception
    {
        if(v.length < end - beg){
            throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'weight' in function 'SetBranchWeightVarsFromTo'");
        }
        int res;
        if((res = SlmNative.SlmSetBranchWeightVarsFromTo(MPtr,beg,end,v)) != SlmReturn.SlmRetOk.get()){
            throw new SlmException(res);
        }
    }


	/* --------------------------------------------------- *
		 resources for special ordered sets
	 * --------------------------------------------------- */

    public void AddEmptySos(int n) throws Exception
    {
        int res;
        // n is forwarded without a check on the Java side.
        if((res = SlmNative.SlmAddEmptySos(MPtr, n)) != SlmReturn.SlmRetOk.get()){
            throw new SlmException(res);
        }
    }

    public void AddSos(int n, int nz, int[] aidx, double[] wval) throws Exception {
        // aidx and wval are checked against n, while nz is passed on separately without a check.
        if (aidx.length < n) {
            throw new SlmException(SlmReturn.SlmRetArrayLength,"SlmRetArrayLength caught on argument 'aidx' in function 'AddSos'");
        }
        if (wval.length < n) {
            throw new SlmException(SlmReturn.SlmRetArrayLength,"SlmRetArrayLength caught on argument 'wval' in function 'AddSos'");
        }
        int res;
        if ((res = SlmNative.SlmAddSos(MPtr, n, nz, aidx, wval)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }
    }


    public void AddSosEx(int num, int[] n, int[] abeg, int[] aidx, double[] aw) throws Exception {
        // n needs num entries and abeg needs num+1, so 2 sets need at least 3 abeg entries.
        if (n.length < num) {
            throw new SlmException(SlmReturn.SlmRetArrayLength,"SlmRetArrayLength caught on argument 'n' in function 'AddSosEx'");
        }
        if (abeg.length < num + 1) {
            throw new SlmException(SlmReturn.SlmRetArrayLength,"SlmRetArrayLength caught on argument 'abegin' in function 'AddSosEx'");
        }
        int res;
        if ((res = SlmNative.SlmAddSosEx(MPtr, num, n, abeg, aidx, aw)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }
    }

    public void DelSos(int n) throws Exception {
        int res;
        if( ( res = SlmNative.SlmDelSos(MPtr, n) ) != SlmReturn.SlmRetOk.get() ){
            throw new SlmException(res);
        }
    }

    public void DelSosI(int n) throws Exception {
        int res;
        if( ( res = SlmNative.SlmDelSosI(MPtr, n) ) != SlmReturn.SlmRetOk.get() ){
            throw new SlmException(res);
        }
    }

    public void DelSosIdx(int num, int[] idx) throws Exception {
        if (idx.length < num) {
            throw new SlmException(SlmReturn.SlmRetArrayLength,"SlmRetArrayLength caught on argument 'idx' in function 'DelSosIdx'");
        }
        int res;
        if ((res = SlmNative.SlmDelSosIdx(MPtr, num, idx)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }
    }

    public void DelSosFromTo(int beg, int end) throws Exception {
        int res;
        if( ( res = SlmNative.SlmDelSosFromTo(MPtr, beg, end) ) != SlmReturn.SlmRetOk.get() ){
            throw new SlmException(res);
        }
    }


    public int GetSos() throws Exception {
        // The set count comes back through a pooled int.
        IntBuffer buffer = GetIntBuffer(1);
        int res;
        if((res = SlmNative.SlmGetSos(MPtr, buffer)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }
        int value = buffer.get(0);
        PutIntBuffer(buffer);
        return value;
    }

    public void SetSosI(int i, int n, int nbeg, int[] aidxj, double[] wvalj) throws Exception
    {
        // Both arrays are checked against n; i and nbeg go through unchecked.
        if (aidxj.length < n)
        {
            throw new SlmException(SlmReturn.SlmRetArrayLength,"SlmRetArrayLength caught on argument 'aidxj' in function 'SetSosI'");
        }
        if (wvalj.length < n)
        {
            throw new SlmException(SlmReturn.SlmRetArrayLength,"SlmRetArrayLength caught on argument 'wvalj' in function 'SetSosI'");
        }
        int res;
        if ((res = SlmNative.SlmSetSosI(MPtr,i,n,nbeg,aidxj,wvalj)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }
    }

    public void SetSosIdx(int num, int[] idx, int[] n, int[] abeg, int[] aidx, double[] aw) throws Exception
    {
        // idx and n are checked against num; the remaining arrays go through as given.
        if (idx.length < num)
        {
            throw new SlmException(SlmReturn.SlmRetArrayLength,"SlmRetArrayLength caught on argument 'idx' in function 'SetSosIdx'");
        }
        if (n.length < num)
        {
            throw new SlmException(SlmReturn.SlmRetArrayLength,"SlmRetArrayLength caught on argument 'n' in function 'SetSosIdx'");
        }
        int res;
        if ((res = SlmNative.SlmSetSosIdx(MPtr,num,idx,n,abeg,aidx,aw)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }
    }

    public void SetSosFromTo(int beg, int end, int[] n, int[] abeg, int[] aidx, double[] aw) throws Exception
    {
        // n needs end-beg entries and abeg one more, so beg 1 and end 4 need 3 and 4.
        if (n.length < end - beg)
        {
            throw new SlmException(SlmReturn.SlmRetArrayLength,"SlmRetArrayLength caught on argument 'n' in function 'SetSosFromTo'");
        }
        if (abeg.length < end - beg + 1)
        {
            throw new SlmException(SlmReturn.SlmRetArrayLength,"SlmRetArrayLength caught on argument 'abegin' in function 'SetSosFromTo'");
        }
        int res;
        if ((res = SlmNative.SlmSetSosFromTo(MPtr,beg,end,n,abeg,aidx,aw)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }
    }


    public void GetSosI(int i, IntBuffer n, IntBuffer abeg, IntBuffer aidx, DoubleBuffer aw) throws Exception {

        // The nonzero count of set i is a separate native query, used for the capacity checks on
        // aidx and aw.
        int nbNZ = GetNzSosI(i);

        if(aidx.capacity() < nbNZ) {
            aidx.put(IntBuffer.allocate(nbNZ));
        }
        if(aw.capacity() < nbNZ) {
            aw.put(DoubleBuffer.allocate(nbNZ));
        }

        int res;
        if ((res = SlmNative.SlmGetSosI(MPtr,i,n,abeg,aidx,aw)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }
    }

    public void GetSosIdx(int num, int[] idx, IntBuffer n, IntBuffer abeg, IntBuffer aidx, DoubleBuffer aw) throws Exception {

        if (idx.length < num) {
            throw new SlmException(SlmReturn.SlmRetArrayLength,"SlmRetArrayLength caught on argument 'idx' in function 'GetSosIdx'");
        }

        // n is compared with num, the number of listed sets.
        if (n.capacity() < num) {
            n.put(IntBuffer.allocate(num));
        }

        // The combined nonzeros across the listed sets bound aidx and aw.
        int nbNZ = GetNzSosIdx(num, idx);
        if(aidx.capacity() < nbNZ) {
            aidx.put(IntBuffer.allocate(nbNZ));
        }
        if(aw.capacity() < nbNZ) {
            aw.put(DoubleBuffer.allocate(nbNZ));
        }

        int res;
        if ((res = SlmNative.SlmGetSosIdx(MPtr,num,idx,n,abeg,aidx,aw)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }
    }

    public void GetSosFromTo(int beg, int end, IntBuffer n, IntBuffer abeg, IntBuffer aidx, DoubleBuffer aw) throws Exception
    {
        // n is compared with end-beg, and abeg with one more than that.
        if (n.capacity() < end - beg) {
            n.put(IntBuffer.allocate(end-beg));
        }
        if (abeg.capacity() < end - beg + 1) {
            abeg.put(IntBuffer.allocate(end-beg+1));
        }

        // Combined nonzeros of the set range.
        int nbNZ = GetNzSosFromTo(beg,end);
        if(aidx.capacity() < nbNZ) {
            aidx.put(IntBuffer.allocate(nbNZ));
        }
        if(aw.capacity() < nbNZ) {
            aw.put(DoubleBuffer.allocate(nbNZ));
        }

        int res;
        if ((res = SlmNative.SlmGetSosFromTo(MPtr,beg,end,n,abeg,aidx,aw)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }
    }


    public int GetNzSos() throws Exception {
        // Total nonzeros across all sets.
        IntBuffer buffer = GetIntBuffer(1);
        int res;
        if((res = SlmNative.SlmGetNzSos(MPtr, buffer)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }
        int value = buffer.get(0);
        PutIntBuffer(buffer);
        return value;
    }


    public int GetNzSosI(int i) throws Exception {
        IntBuffer buffer = GetIntBuffer(1);
        int res;
        if((res = SlmNative.SlmGetNzSosI(MPtr, i, buffer)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }
        int value = buffer.get(0);
        PutIntBuffer(buffer);
        return value;
    }


    public int GetNzSosIdx(int num, int[] idx) throws Exception {
        // idx needs num entries, and one combined count comes back.
        if ((idx.length < num)) {
            throw new SlmException(SlmReturn.SlmRetArrayLength,"SlmRetArrayLength caught on argument 'idx' in function 'GetNzSosIdx'");
        }
        IntBuffer buffer = GetIntBuffer(1);
        int res;
        if ((res = SlmNative.SlmGetNzSosIdx(MPtr, num, idx, buffer)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }
        int value = buffer.get(0);
        PutIntBuffer(buffer);
        return value;
    }

    public int GetNzSosFromTo(int beg, int end) throws Exception {
        IntBuffer buffer = GetIntBuffer(1);
        int res;
        if((res = SlmNative.SlmGetNzSosFromTo(MPtr, beg, end, buffer)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }
        int value = buffer.get(0);
        PutIntBuffer(buffer);
        return value;
    }

	/* ------------------------------------------------------------------ *
	 	 Solution of system of linear equations with current basis
	 * ------------------------------------------------------------------ */

    public void InitBasisSolves() throws Exception {
        int res;
        // Only the handle is passed; no state is set on the Java side.
        if((res = SlmNative.SlmInitBasisSolves(MPtr)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }
    }

    public int[] GetBasisHead() throws Exception {
        // The basis head has one int per constraint.
        int size = GetCons();
        int[] head = new int[size];
        IntBuffer buff = GetIntBuffer(size);
        int res;
        if((res = SlmNative.SlmGetBasisHead(MPtr, buff)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }
        for (int i = 0; i < size; i++) {
            head[i] = buff.get(i);
        }
        PutIntBuffer(buff);
        return head;
    }

    public double GetBasisCond() throws Exception {
        int res;
        // The basis condition value comes back through a pooled one-element double buffer.
        DoubleBuffer buff = GetDbBuffer(1);
        if((res = SlmNative.SlmGetBasisCond(MPtr, buff)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }
        double value = buff.get(0);
        PutDbBuffer(buff);
        return value;
    }

    public void SolveBtran(IntBuffer NZ, IntBuffer IDX, DoubleBuffer VAL) throws Exception {
        // IDX and VAL need capacity of at least the constraint count, or SlmRetArrayLength is
        // thrown before the native side is reached; NZ is not checked.
        int size = GetCons();
        if(IDX.capacity() < size) {
            throw new SlmException(SlmReturn.SlmRetArrayLength,"SlmRetArrayLength caught on argument 'idx' in function 'SolveBtran'");
        }
        if(VAL.capacity() < size) {
            throw new SlmException(SlmReturn.SlmRetArrayLength,"SlmRetArrayLength caught on argument 'val' in function 'SolveBtran'");
        }
        int res;
        if((res = SlmNative.SlmSolveBtran(MPtr, NZ, IDX, VAL)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }

    }

    public void SolveFtran(IntBuffer NZ,IntBuffer IDX, DoubleBuffer VAL) throws Exception {
        // Same capacity rule as SolveBtran: with 10 constraints, a 9-slot IDX throws.
        int size = GetCons();
        if(IDX.capacity() < size) {
            throw new SlmException(SlmReturn.SlmRetArrayLength,"SlmRetArrayLength caught on argument 'idx' in function 'SolveFtran'");
        }
        if(VAL.capacity() < size) {
            throw new SlmException(SlmReturn.SlmRetArrayLength,"SlmRetArrayLength caught on argument 'val' in function 'SolveFtran'");
        }
        int res;
        if((res = SlmNative.SlmSolveFtran(MPtr, NZ, IDX, VAL)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }
    }

    public void SolveBtranDense(DoubleBuffer VAL) throws Exception {
        // The dense form needs only VAL, again with at least one slot per constraint.
        int size = GetCons();
        if(VAL.capacity() < size) {
            throw new SlmException(SlmReturn.SlmRetArrayLength,"SlmRetArrayLength caught on argument 'val' in function 'SolveBtranDense'");
        }
        int res;
        if((res = SlmNative.SlmSolveBtranDense(MPtr, VAL)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }
    }

    public void SolveFtranDense(DoubleBuffer VAL) throws Exception {
        int size = GetCons();
        if(VAL.capacity() < size) {
            throw new SlmException(SlmReturn.SlmRetArrayLength,"SlmRetArrayLength caught on argument 'val' in function 'SolveFtranDense'");
        }
        int res;
        if((res = SlmNative.SlmSolveFtranDense(MPtr, VAL)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }


    }

    // Constraint-keyed attributes are sized by the number of constraints, all others by the number of variables
    public void SetAttributeInt(SlmAttributeInt sattr, int[] buf) throws Exception {
        // The attribute is converted to its int code before the length is chosen.
        int v = sattr.get();
        int len;
        // Example: with 3 constraints and 8 variables, SlmAttrIntBndKeyCons needs 3 entries and
        // any other attribute needs 8.
        if(sattr != SlmAttributeInt.SlmAttrIntBndKeyCons && sattr != SlmAttributeInt.SlmAttrIntSolStaKeyCons){
            len = GetVars();
        } else {
            len = GetCons();
        }
        if(buf.length < len) {
            throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'v' in function 'SetAttributeInt'");
        }

        int res;
        if((res = SlmNative.SlmSetAttributeInt(MPtr, v, buf)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }
    }

    public void SetAttributeIntI(SlmAttributeInt sattr, int i, int val) throws Exception {
        // A single element is forwarded with the attribute code and index, unchecked in Java.
        int v = sattr.get();
        int res;
        if((res = SlmNative.SlmSetAttributeIntI(MPtr, v, i, val)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }
    }

    public void SetAttributeIntIdx(SlmAttributeInt sattr, int n, int[] idx, int[] val) throws Exception {
        int v = sattr.get();
        if(idx.length < n) {
            throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'SetAttributeIntIdx'");
        }
        if(val.length < n) {
            throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'v' in function 'SetAttributeIntIdx'");
        }
        int res;
        if((res = SlmNative.SlmSetAttributeIntIdx(MPtr, v, n, idx, val)) != SlmReturn.SlmRetOk.get()) {
            throw new SlmException(res);
        }
    }

	//=====================================================================
	// Get/SetAttribute

	public void SetAttributeIntFromTo (SlmAttributeInt SAI, int From, int To, int v[])
		throws Exception
	{
		int attr = SAI.get();
		// v needs To-From entries, so From 2 and To 6 need 4.
		if (v.length < To - From ) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'v' in function 'SetAttributeIntFromTo'");
		int ret;
		if ((ret = SlmNative.SlmSetAttributeIntFromTo(MPtr, attr, From, To, v)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void SetAttributeDb (SlmAttributeDb SAD, double v[])
		throws Exception
	{
		int attr = SAD.get();
		int len;
		// Four constraint attributes (lower and upper bounds, primal and dual solution values)
		// take the constraint count; every other attribute takes the variable count.
		if (SAD == SlmAttributeDb.SlmAttrDbLoCons || SAD == SlmAttributeDb.SlmAttrDbUpCons || SAD == SlmAttributeDb.SlmAttrDbSolPrimCons || SAD == SlmAttributeDb.SlmAttrDbSolDualCons) len = GetCons(); else len = GetVars();
		if (v.length < len) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'v' in function 'SetAttributeDb'");
		int ret;
		if ((ret = SlmNative.SlmSetAttributeDb(MPtr, attr, v)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void SetAttributeDbI (SlmAttributeDb SAD, int i, double v)
		throws Exception
	{
		int attr = SAD.get();
		int ret;
		if ((ret = SlmNative.SlmSetAttributeDbI(MPtr, attr, i, v)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void SetAttributeDbIdx (SlmAttributeDb SAD, int n, int idx[], double v[])
		throws Exception
	{
		int attr = SAD.get();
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
		// Same constraint-or-variable choice as SetAttributeInt, here used to size the result.
		if (SAI == SlmAttributeInt.SlmAttrIntBndKeyCons || SAI == SlmAttributeInt.SlmAttrIntSolStaKeyCons) len = GetCons(); else len = GetVars();
		int v[] = new int [len];
		// A reused buffer may be longer; only len values are copied.
		IntBuffer v_buf = GetIntBuffer(len);
		int ret;
		if ((ret = SlmNative.SlmGetAttributeInt(MPtr, attr, v_buf)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
		for (int i = 0; i < len; i++) v[i] = v_buf.get(i);
		PutIntBuffer(v_buf);
		return v;
	}

	public int GetAttributeIntI (SlmAttributeInt SAI, int i)
		throws Exception
	{
		int attr = SAI.get();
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
		// The half-open range sizes the result.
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
		// The same four-way constraint test as SetAttributeDb decides the result size.
		if (SAD == SlmAttributeDb.SlmAttrDbLoCons || SAD == SlmAttributeDb.SlmAttrDbUpCons || SAD == SlmAttributeDb.SlmAttrDbSolPrimCons || SAD == SlmAttributeDb.SlmAttrDbSolDualCons) len = GetCons(); else len = GetVars();
		double v[] = new double [len];
		DoubleBuffer v_buf = GetDbBuffer(len);
		int ret;
		if ((ret = SlmNative.SlmGetAttributeDb(MPtr, attr, v_buf)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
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
		// The file path is wrapped for the wide-character native setter.
		WString file_ws = new WString(file);
		int ret;
		if ((ret = SlmNative.SlmSetLoggingFileW(MPtr, file_ws)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void SetLoggingToConsole (SlmOnOff Mode)
		throws Exception
	{
		// Console logging is switched by the SlmOnOff code.
		int mode = Mode.get();
		int ret;
		if ((ret = SlmNative.SlmSetLoggingToConsole(MPtr, mode)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void Print(String Msg, SlmStream Mode)
		throws Exception
	{
		// The message is wrapped in a WString, and the stream enum is sent as its int code.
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
		// The print methods below pass the handle, any index or parameter arguments, and the
		// stream code; only the Idx forms check an array length.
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
		// The parameter enum and the stream enum are both converted to int codes.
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
		// n indices are requested; idx may be longer.
		if (idx.length < n ) throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'PrintSolConsIdx'");
		int mode = Mode.get();
		int ret;
		if ((ret = SlmNative.SlmPrintSolConsIdx(MPtr, n, idx, mode)) != SlmReturn.SlmRetOk.get()) throw new SlmException(ret);
	}

	public void PrintSolConsFromTo(int From, int To, SlmStream Mode)
		throws Exception
	{
		// The range is forwarded unchecked in Java.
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
		// Builds a sparse list from the dense objective with one native call per variable, so a
		// model with n variables makes n+1 native calls counting GetVars.
		int n_vars = GetVars();
		VarsList v = new VarsList();
		double val;
		// Only nonzero coefficients are appended, each with its index: coefficients [0, 2.5, 0,
		// -1] give entries (2.5, 1) and (-1, 3). The comparison with 0 is exact, so tiny nonzero
		// values are kept.
		for (int i = 0; i < n_vars; i++) if ( (val = GetObjVarsI(i)) != 0 ) v.Append(val, i);
		return v;
	}

	public void SetObjVars (Variable t) throws Exception
	{
		// Every coefficient is first zeroed, one native call per variable.
		int v_cnt = GetVars();
		int v_idx;
		for (v_idx = 0; v_idx < v_cnt; v_idx++) SetObjVarsI(v_idx, 0.);
		// Then only t's index is set to 1: with 4 variables and t at index 2, the objective
		// becomes [0, 0, 1, 0].
		SetObjVarsI(t.GetIdx(), 1.);
	}

	public void SetObjVars (VarsList t) throws Exception
	{
		int v_cnt = GetVars();
		int v_idx;
		// Zeroing first means variables absent from t end with coefficient 0.
		for (v_idx = 0; v_idx < v_cnt; v_idx++) SetObjVarsI(v_idx, 0.);
		int t_cnt = t.GetSize();
		int i;
		// Entries are written in list order, using the index and value that t reports for each;
		// over 3 variables, a list holding value 3.0 at index 1 gives [0, 3.0, 0].
		for (i = 0; i < t_cnt; i++) SetObjVarsI(t.GetIdxI(i), t.GetValI(i));
	}
}
