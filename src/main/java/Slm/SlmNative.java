/*
 * Declares the Java side of a native solver library through JNA direct mapping: once the class is
 * initialized, every static native method here is bound to the symbol of the same name in the
 * "sulum43" library. Handles are plain Pointers. SlmMakeEnv fills an environment handle,
 * SlmMakeModel needs that environment to fill a model handle, and almost every other call then
 * takes the model (or, inside an optimize callback, the callback's cbModel). Inputs go down as
 * Java arrays or scalars, while results come back through NIO buffers or PointerByReference that
 * the native side writes. Each native call returns its int result unchanged. The three callback
 * interfaces carry logging and optimize events from native code back into Java, and SafeLongToInt
 * narrows 64-bit counts to Java array sizes.
 */
package Slm;

import com.sun.jna.Native;
import com.sun.jna.NativeLibrary;
import com.sun.jna.Pointer;
import com.sun.jna.WString;
import com.sun.jna.ptr.PointerByReference;
import com.sun.jna.win32.StdCallLibrary;

import java.nio.CharBuffer;
import java.nio.DoubleBuffer;
import java.nio.IntBuffer;
import java.nio.LongBuffer;

/**
 * JNA direct-mapped bindings to the native Sulum solver library.
 */
public class SlmNative    implements StdCallLibrary {
    
    
    /**
     * Logging callback with a wide-character message, registered through SlmSetLoggingCallbackW.
     * logUserData is the Pointer given at registration. As with any JNA callback, the Java object
     * must stay strongly reachable for as long as the native side may call it, because a collected
     * callback leaves native code holding a dead stub.
     */
    public static interface LogCallBackW  extends StdCallCallback {
        void callback(int SlmErrorCode,WString message,Pointer logUserData);
    }
    /**
     * Narrow-string version of the logging callback, registered through SlmSetLoggingCallback. JNA
     * decodes the native char* into a Java String using its configured encoding before callback
     * runs.
     */
    public static interface LogCallBack extends StdCallCallback {
        void callback(int SlmErrorCode,String message,Pointer logUserData);
    }
    /**
     * Optimize callback registered through SlmSetOptimizeCallback. The cbModel it receives is the
     * handle that the SlmCallback* methods below expect as their first argument, so those methods
     * belong inside this callback. The int it returns goes back to the native caller, which
     * decides what the value means.
     */
    public static interface OptCallBack extends StdCallCallback {
        int callback(int			where,Pointer		cbModel,Pointer		CbUserData);
    }
    /**
     * A compile-time constant, so the static block below can use it no matter where it sits in the
     * initialization order.
     */
    public static final String JNA_LIBRARY_NAME = "sulum43";
    /**
     * Loads the library when the class initializes. If the library cannot be found, JNA throws
     * UnsatisfiedLinkError here, class initialization fails, and later uses of SlmNative fail with
     * NoClassDefFoundError.
     */
    public static final NativeLibrary JNA_NATIVE_LIB=NativeLibrary.getInstance("sulum43");
    /**
     * Stands for an unbounded lb or ub in the bound arguments below, which are plain doubles, so
     * callers pass this value themselves. 1e30 is finite, so sums and comparisons on it stay
     * finite, unlike Double.POSITIVE_INFINITY.
     */
    public static final double SlmInfinity=1e30;
    static{
        // Binds every native method of this class to the same-named library symbol. Static
        // initializers run in textual order, so this runs after JNA_NATIVE_LIB. Because it runs
        // during class initialization, no native method can be called before binding has finished.
        Native.register(JNA_LIBRARY_NAME);
    }
    
    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE exactly once, on the first
     * getInstance call, and class initialization makes that creation thread-safe without any
     * locking here.
     */
    static class LazyHolder {
        private static final SlmNative INSTANCE = new SlmNative();

        private LazyHolder() {
        }
    }
    
    /**
     * Every member of this class is static, so the returned object carries no state of its own. It
     * only provides an SlmNative (and therefore StdCallLibrary) object for code that needs one.
     */
    public static SlmNative getInstance() {
        return LazyHolder.INSTANCE;
    }
    
    /**
     * Private, so the holder's INSTANCE is the only object of this class that can exist.
     */
    private SlmNative(){
        
    }

    /**
     * Utility function to convert long to int, throwing if the value does not fit.
     */
    public static int SafeLongToInt(long value)
    {
        // The cast keeps only the low 32 bits. For example, 3000000000L becomes -1294967296, while
        // 2147483647L and -5L come through unchanged.
        int result = (int)(value);
        // Comparing widens result back to long, so a value survives only if it lies within the int
        // range. 3000000000L against -1294967296 differs and throws, which keeps a wrapped size
        // from reaching an array allocation or an nz argument.
        if (result != value) {
            throw new IllegalArgumentException(value + "Java does not support larger arrays than bounded by 32 bit int indexing.");
        }
        // Typical use is narrowing a count from a 64-bit query such as SlmGetANz64 or
        // SlmGetWriteStringProblemLengthW before allocating a Java array or buffer of that size.
        return result;
    }
    
    /**
     * Each IntBuffer is an out-parameter that receives one version component. There is no
     * environment or model argument, so this call can be made before SlmMakeEnv.
     */
    public static native void SlmGetSulumVersion(IntBuffer major,IntBuffer minor,IntBuffer release);
    /**
     * Same out-parameter pattern as the version call, with four separate date and build
     * components.
     */
    public static native void SlmGetSulumBuildDate(IntBuffer year,IntBuffer month,IntBuffer day,IntBuffer build);
    
    /**
     * The native side writes the new environment handle into env. Read it with getValue() and pass
     * that Pointer to SlmMakeModel and the license calls.
     */
    public static native int SlmMakeEnv(PointerByReference env);
    /**
     * Takes the reference rather than the Pointer, so the native side can reach the caller's
     * variable itself. SlmFreeModel still needs a live env, so free the models before their
     * environment.
     */
    public static native int SlmFreeEnv(PointerByReference env);
    /**
     * The Java String is passed as a native char* for the duration of the call, and env is the
     * Pointer obtained from SlmMakeEnv.
     */
    public static native int SlmPutLicenseString(Pointer env,String altLicStr);
    public static native int SlmPutLicenseStringForce(Pointer env,String altLicStr);
    public static native int SlmPutLicenseFile(Pointer env,String altLicFile);
    /**
     * daysToExpire receives one int. productCode and minVersion select which license entry is
     * asked about.
     */
    public static native int SlmGetLicenseDaysToExpire(Pointer env,String productCode,int minVersion,IntBuffer daysToExpire);
    
    /**
     * Needs an existing env and writes the new model handle into model. Nearly every later call
     * takes the Pointer read from it.
     */
    public static native int SlmMakeModel(Pointer env,PointerByReference model);
    /**
     * Takes env as well as the model reference, so the environment must still be alive when a
     * model is freed.
     */
    public static native int SlmFreeModel(Pointer env,PointerByReference model);
    /**
     * Registers the narrow-string LogCallBack. Keep a reference to logCallBack for as long as it
     * stays registered.
     */
    public static native int SlmSetLoggingCallback(Pointer model,LogCallBack logCallBack,Pointer logUserData);
    /**
     * Writes the environment behind a callback model into env. This lets code running inside
     * OptCallBack reach environment-level calls.
     */
    public static native int SlmCallbackGetEnv(Pointer model,PointerByReference env);
    /**
     * what selects which integer the solver reports into IntInfo. This method and the other
     * SlmCallback* methods take the cbModel handed to OptCallBack.callback.
     */
    public static native int SlmCallbackGetIntInfo(Pointer cbModel,int what,IntBuffer IntInfo);
    /**
     * Double-valued counterpart of SlmCallbackGetIntInfo, keyed the same way by what.
     */
    public static native int SlmCallbackGetDbInfo(Pointer cbModel,int what,DoubleBuffer dblInfo);
    /**
     * Reads pool entry idx. The buffers have no capacity argument, so they must already be large
     * enough for everything the native side writes.
     */
    public static native int SlmCallbackGetSolPool(Pointer cbModel,int idx,IntBuffer varValIdx,DoubleBuffer val,DoubleBuffer obj);
    public static native int SlmCallbackSetIntParam(Pointer cbModel,int paramIdx,int value);
    public static native int SlmCallbackSetDbParam(Pointer cbModel,int paramIdx,double value);

    /**
     * Both arrays go down as pointers to their first element. len states how many entries of
     * values the native side should read.
     */
    public static native int SlmCallbackAppendSolPool(
                  Pointer		cbModel,
                  int			len,
                  double[]		values,
                  double[]			obj);

    /**
     * nVars comes back through an IntBuffer. The other buffers carry no length, so size them for
     * the model's variable count before the call.
     */
    public static native int SlmCallbackGetSolNodeLp(
                  Pointer			cbModel,
                  int				nodIdx,
                  IntBuffer			nVars,
                  DoubleBuffer			values,	
                  DoubleBuffer			obj,
                  IntBuffer			basis,
                  DoubleBuffer			lb_var,
                  DoubleBuffer			ub_var);

    /**
     * Root-node version of SlmCallbackGetSolNodeLp, with the same out-parameters but no node
     * index.
     */
    public static native int SlmCallbackGetSolRootLp(
                   Pointer		cbModel,
                   IntBuffer			nVars,
                   DoubleBuffer			values,
                   DoubleBuffer			obj,
                   IntBuffer			basis,
                   DoubleBuffer			lb_var,
                   DoubleBuffer			ub_var);

    /**
     * Global and local forms share one signature, and the count comes back in nCons or nVars next
     * to the lower and upper buffers dB_lb and dB_ub.
     */
    public static native int SlmCallbackGetGlobalBoundsCons(Pointer		cbModel,IntBuffer nCons,DoubleBuffer dB_lb,DoubleBuffer dB_ub);
    public static native int SlmCallbackGetLocalBoundsCons(Pointer		cbModel,IntBuffer nCons,DoubleBuffer dB_lb,DoubleBuffer dB_ub);
    public static native int SlmCallbackGetGlobalBoundsVars(Pointer		cbModel,IntBuffer nVars,DoubleBuffer dB_lb,DoubleBuffer dB_ub);
    public static native int SlmCallbackGetLocalBoundsVars(Pointer		cbModel,IntBuffer nVars,DoubleBuffer dB_lb,DoubleBuffer dB_ub);
    /**
     * The Set*BoundsI calls change one constraint or variable at index idx. type is a key value
     * passed through unchanged next to the new lb and ub.
     */
    public static native int SlmCallbackSetGlobalBoundsConsI(Pointer cbModel,int idx,int type,double lb,double ub);
    public static native int SlmCallbackSetLocalBoundsConsI(Pointer cbModel,int idx,int type,double lb,double ub);
    public static native int SlmCallbackSetGlobalBoundsVarsI(Pointer cbModel,int idx,int type,double lb,double ub);
    public static native int SlmCallbackSetLocalBoundsVarsI(Pointer cbModel,int idx,int type,double lb,double ub);
  
    /**
     * lpModel is a plain Pointer, not a PointerByReference, so the target model must already exist
     * (for example from SlmMakeModel). The native side then fills that model rather than handing
     * out a new handle.
     */
    public static native int SlmCallbackGetNodeLp(
                Pointer cbModel,
                int		lpModel_idx,
                Pointer	lpModel);
    /**
     * Root counterpart of SlmCallbackGetNodeLp, with the same rule that lpModel must already
     * exist.
     */
    public static native int SlmCallbackGetRootLp(Pointer cbModel,Pointer	lpModel);
    
    /**
     * Takes nothing but the callback model, so it acts on the node the callback is currently
     * running for.
     */
    public static native int SlmCallbackPruneNode(Pointer cbModel);
    /**
     * varIdx and value are parallel arrays, and nVars says how many entries of each are read. lb,
     * ub and rhsType describe the cut's right-hand side, and keyIdx is passed through unchanged.
     */
    public static native int SlmCallbackAddCut(
                Pointer		cbModel,
                int			cutType,
                int			nVars,
                int		    rhsType,
                double		lb,
                double		ub,
                int			keyIdx,
                int[/*SLM_NZ_TYPE32*/]			varIdx,
                double[/*SLM_NZ_TYPE32*/]		value);
    /**
     * The cut count is written into one IntBuffer slot.
     */
    public static native int SlmCallbackGetNumLpCuts(Pointer cbModel,IntBuffer nCuts);

    /**
     * The parameter is named cutIdx, but like SlmCallbackGetNumLpCuts it is a single IntBuffer
     * out-slot.
     */
    public static native int SlmCallbackGetNumPoolCuts(Pointer cbModel,IntBuffer cutIdx);
    /**
     * Unlike most reads here, varIdx is a LongBuffer, so it needs 8 bytes per entry. Every buffer
     * must be sized before the call because none carries a capacity.
     */
    public static native int SlmCallbackGetCut(
                 Pointer			cbModel,
                 int				cutIdx,
                 IntBuffer			cutType,		
                 IntBuffer					nz,	
                 LongBuffer			varIdx,
                 IntBuffer				value_idx,
                 DoubleBuffer			row_vals,
                 DoubleBuffer		    lb,
                 IntBuffer				ub_type,
                 IntBuffer				rem,
                 DoubleBuffer				cut_obj);
    /**
     * Unlike the read form, every argument is a Java array, including nVars as an int[] of its
     * own, so it is passed by address.
     */
    public static native int SlmCallbackSetSolNodeLp(
                  Pointer		cbModel,
                  int			nodIdx,
                  int[]			nVars,
                  double[]		values,
                  double[]		obj,
                  int[]			basis,
                  double[]	    lb_var,
                  double[]		ub_var);
    /**
     * Gives the number of pool entries, which bounds the valid solIdx for SlmCallbackGetSolPoolObj
     * and idx for SlmCallbackGetSolPool.
     */
    public static native int SlmCallbackGetSolPoolSize(Pointer cbModel,IntBuffer pool_size) ;
    public static native int SlmCallbackGetSolPoolObj(Pointer cbModel,int solIdx,DoubleBuffer obj);

    /**
     * Both permutation reads write one int per constraint or variable with no length argument, so
     * the buffers must cover the full count.
     */
    public static native int SlmCallbackGetNodeLpPermCons(Pointer cbModel,IntBuffer cons);
    public static native int SlmCallbackGetNodeLpPermVars(Pointer cbModel,IntBuffer vars);

    /**
     * The *_user_range buffers receive what the native side reports for one constraint or variable
     * index.
     */
    public static native int SlmCallbackGetCons(Pointer cbModel,int consIdx,IntBuffer cons_user_range);
    public static native int SlmCallbackGetVars(Pointer cbModel,int varIdx,IntBuffer vars_user_range);
    
    /**
     * list_size returns how many entries were written to varIdx and value. SlmCallbackSetBranchVar
     * then takes one of those variable indices.
     */
    public static native int SlmCallbackGetBranchList(Pointer cbModel,IntBuffer list_size,IntBuffer varIdx,DoubleBuffer value);
    public static native int SlmCallbackSetBranchVar(Pointer cbModel,int varIdx);
    /**
     * Takes a model rather than a callback model, and the core count comes back in ncore.
     */
    public static native int SlmGetNumCores(Pointer model,IntBuffer ncore);
    /**
     * Needs only an environment handle.
     */
    public static native int SlmPrintClientHostId(Pointer env);
    
    
    //only calls
    public static native int SlmClear(Pointer model);
    /**
     * clonedModel is a plain Pointer, so it must be an existing model handle that receives the
     * copy.
     */
    public static native int SlmClone(Pointer model,Pointer clonedModel);
    /**
     * p_is_presolve reports into one int whether the model is in the presolved state. SlmPresolve
     * and SlmPostsolve below take only the model.
     */
    public static native int SlmGetIsPresolve(Pointer model,IntBuffer p_is_presolve);
    public static native int SlmPresolve(Pointer model);
    public static native int SlmPostsolve(Pointer model);
    public static native int SlmRounding(Pointer model);
    /**
     * Start and stop are separate calls. The SlmTight* calls below are grouped between them in
     * this class.
     */
    public static native int SlmStartTightMode(Pointer model);
    public static native int SlmStopTightMode(Pointer model);

    /**
     * nVars, cons, vars, dualCons and duVars are all buffers, so the native side can write back
     * through any of them. varIdx, objBound and objFixed are plain inputs.
     */
    public static native int SlmProbing(
        Pointer	model,
        IntBuffer		nVars,
        int			varIdx,
        double				objBound,
        double				objFixed,
        IntBuffer		cons,
        IntBuffer			vars,
        IntBuffer	       dualCons,
        IntBuffer			duVars);				
    /**
     * lb_type and ub_type each receive one int for the constraint or variable at pos.
     */
    public static native int SlmTightDomainConsI(Pointer model,int pos,IntBuffer lb_type,IntBuffer ub_type);
    public static native int SlmTightDomainVarsI(Pointer model,int pos,IntBuffer lb_type,IntBuffer ub_type);
    public static native int SlmTightSetKeyConsI(Pointer model,int pos,int type);
    public static native int SlmTightSetLoConsI(Pointer model,int pos,double lb);
    public static native int SlmTightSetUpConsI(Pointer model,int pos,double ub);

    public static native int SlmTightSetTypeVarsI(Pointer model,int pos,int type);
    public static native int SlmTightSetKeyVarsI(Pointer model,int pos,int type);
    /**
     * The bound is named ub here although this call sets the lower side. The argument is passed
     * straight through.
     */
    public static native int SlmTightSetLoVarsI(Pointer model,int pos,double ub);
    public static native int SlmTightSetUpVarsI(Pointer model,int pos,double ub);

    /**
     * The five IntBuffer out-parameters report feasibility and counts of removed and redundant
     * constraints and variables in one call.
     */
    public static native int SlmTightDomain(
        Pointer	model,
        IntBuffer				feasibility,		
        IntBuffer			removedCons,			
        IntBuffer		redundantCons,
        IntBuffer				removedVars,
        IntBuffer			redundantVars);
    
    /**
     * Both handles must already exist. The native side exchanges their contents.
     */
    public static native int SlmSwap(Pointer model,Pointer target);
    /**
     * sulumVersion is an int and is passed through unchanged.
     */
    public static native int SlmCheckLicense(Pointer env,int sulumVersion);
    public static native int SlmPrintLicenseInfo(Pointer env);
    /**
     * The Hint* calls take only an expected size (maxCons, maxVar). They let the native side
     * reserve room before many additions.
     */
    public static native int SlmHintMaxCons(Pointer model,int maxCons);
    public static native int SlmHintMaxVars(Pointer model,int maxVar);
    /**
     * The parameter of SlmAddEmptyVars is named addNumCons, but it is the number of empty
     * variables to add.
     */
    public static native int SlmAddEmptyCons(Pointer model,int addNumCons);
    public static native int SlmAddEmptyVars(Pointer model,int addNumCons);

    /**
     * Adds one constraint. colIdx and values are parallel, and nz tells how many leading entries
     * of each are read.
     */
    public static native int SlmAddCon(
        Pointer	model,
        int				keyIdx,
        double				lb,
        double				ub,
        int				    nz,
        int[/*SLM_NZ_TYPE32*/]		colIdx,
        double[]				values);

    /**
     * nz is an int[] with its own entry per constraint, while cols and values are single flat
     * arrays shared by all the constraints in the call.
     */
    public static native int SlmAddConsEx(
            Pointer	model,
            int				iFirst,
            int[]             keyIdx,	
            double []				lb,
            double []				ub,
            int []            nz,
            int[/*SLM_NZ_TYPE32*/]          cols,
            double[]					values);	

    /**
     * Same shape as SlmAddConsEx except that nz is long[]. The flat index array itself is still
     * int[].
     */
    public static native int SlmAddConsEx64(
                    Pointer		model,
                    int 		    nCons,
                    int[]				keyIdx,
                    double[]			lowerBound,
                    double[]			upperBound,
                    long[]			nz,
                    int[/*SLM_NZ_TYPE32*/]			rows,
                    double[]			values);
    /**
     * Adds one variable with its objective coefficient obj. rowIdx and values are parallel, with
     * nz entries read from each.
     */
    public static native int SlmAddVar(
                    Pointer		model,
                    double						obj,
                    int						keyIdx,
                    double						lb,
                    double						ub,
                    int						nz,
                    int[/*SLM_NZ_TYPE32*/]					rowIdx,
                    double[]						values);


    /**
     * Variable counterpart of SlmAddConsEx, with nVar giving how many variables the per-variable
     * arrays describe.
     */
    public static native int SlmAddVarsEx(
                    Pointer		model,
                    int 		nVar,
                    double[]			obj,	
                    int[]				keyIdx,
                    double[]			lowerBound,
                    double[]			upperBound,
                    int[]        	nz,
                    int[/*SLM_NZ_TYPE32*/]			cols,
                    double[]						values);

    /**
     * Same as SlmAddVarsEx except that nz is long[].
     */
    public static native int SlmAddVarsEx64(
                       Pointer model,
                        int nVars,
                        double[]	 objective,
                        int[] keyIdx,
                        double[] lowerBound,
                        double[] upperBound,
                        long[] nz,
                        int[/*SLM_NZ_TYPE32*/] cols,
                        double[] values);
    
    /**
     * Delete calls come in four forms: a count (SlmDelCons/SlmDelVars), one position (I), an
     * explicit index list with its count (Idx), and a start plus a count (FromTo).
     */
    public static native int SlmDelCons(Pointer model,int nCons);
    public static native int SlmDelVars(Pointer model,int nVars);
    public static native int SlmDelConsI(Pointer model,int pos);
    public static native int SlmDelVarsI(Pointer model,int pos);
    /**
     * Only the first nCons entries of consIdx are read, as given by nCons.
     */
    public static native int SlmDelConsIdx(Pointer model,int nCons,int[] consIdx);
    public static native int SlmDelVarsIdx(Pointer model,int nVars,int[] varIdx);
    public static native int SlmDelVarsFromTo(Pointer model,int idxFrom,int numvars );
    public static native int SlmDelConsFromTo(Pointer model,int idxFrom,int numcons );

    

    //return size calls
    public static native int SlmGetCons(Pointer model,IntBuffer ncons);
    /**
     * Writes the variable count into nvars. This value, with the constraint count from SlmGetCons,
     * sizes every whole-model buffer below, because those calls carry no length argument.
     */
    public static native int SlmGetVars(Pointer model,IntBuffer nvars);
    /**
     * One double comes back for the fixed part of the objective. SlmGetObjVars writes one double
     * per variable.
     */
    public static native int SlmGetObjFix(Pointer model,DoubleBuffer obj);
    public static native int SlmGetObjVars(Pointer model,DoubleBuffer obj);
    /**
     * Per-item reads use four forms: plain (all items), I (one position), Idx (an index list whose
     * length is the count argument) and FromTo (a start index plus a count).
     */
    public static native int SlmGetObjVarsI(Pointer model,int pos,DoubleBuffer obj);
    public static native int SlmGetObjVarsIdx(Pointer model,int nVar,int[/*SLM_NZ_TYPE32*/] varIdx,DoubleBuffer values);
    public static native int SlmGetObjVarsFromTo(Pointer model,int idxFrom,int numvars,DoubleBuffer values);
    /**
     * Fills one int per constraint with no length argument, so keyIdx needs room for the full
     * count from SlmGetCons.
     */
    public static native int SlmGetKeyCons(Pointer model,IntBuffer keyIdx);
    public static native int SlmGetKeyConsI(Pointer model,int idx,IntBuffer keyIdx);
    public static native int SlmGetKeyConsIdx(Pointer model,int nCons,int[/*SLM_NZ_TYPE32*/] consIdx,IntBuffer keyIdx);

    public static native int SlmGetKeyConsFromTo(Pointer model ,
                      int idxFrom,
                      int numcons,
                      IntBuffer keyIdx);

    /**
     * Variable-key reads follow the same four forms as the constraint reads, with buffers sized
     * from SlmGetVars.
     */
    public static native int SlmGetKeyVars(Pointer model,IntBuffer keyIdx);
    public static native int SlmGetKeyVarsI(Pointer model,int idx,IntBuffer keyIdx);

    public static native int SlmGetKeyVarsIdx(Pointer model,int nVar,int[/*SLM_NZ_TYPE32*/] varIdx,IntBuffer keyIdx);

    public static native int SlmGetKeyVarsFromTo(Pointer model,
                      int idxFrom,
                      int numvars,
                      IntBuffer keyIdx);
    
    /**
     * The lower and upper reads for constraints and variables all follow the plain/I/Idx/FromTo
     * pattern with DoubleBuffer outputs.
     */
    public static native int SlmGetLoCons(Pointer model,DoubleBuffer loVal);
    public static native int SlmGetLoConsI(Pointer model,int idx,DoubleBuffer loVal);
    public static native int SlmGetLoConsIdx(Pointer model,int nCons,int[/*SLM_NZ_TYPE32*/] cons,DoubleBuffer loVal);
    public static native int SlmGetLoConsFromTo(Pointer model,int idxFrom,int numcons,DoubleBuffer loVal);
    public static native int SlmGetLoVars(Pointer model,DoubleBuffer loVal);
    public static native int SlmGetLoVarsI(Pointer model,int idx,DoubleBuffer loVal);
    public static native int SlmGetLoVarsIdx(Pointer model,int nVars,int[/*SLM_NZ_TYPE32*/] idx,DoubleBuffer loVal);
    public static native int SlmGetLoVarsFromTo(Pointer model,int idxFrom,int numvars,DoubleBuffer loVal);
    public static native int SlmGetUpCons(Pointer model,DoubleBuffer upVal);
    public static native int SlmGetUpConsI(Pointer model,int idx,DoubleBuffer upVal);
    public static native int SlmGetUpConsIdx(Pointer model,int nCons,int[/*SLM_NZ_TYPE32*/] cons,DoubleBuffer upVal);
    public static native int SlmGetUpConsFromTo(Pointer model,int idxFrom,int numcons,DoubleBuffer upVal);
    public static native int SlmGetUpVars(Pointer model,DoubleBuffer upVal);
    public static native int SlmGetUpVarsI(Pointer model,int idx,DoubleBuffer upVal);
    public static native int SlmGetUpVarsIdx(Pointer model,int nVars,int[/*SLM_NZ_TYPE32*/] idx,DoubleBuffer upVal);
    public static native int SlmGetUpVarsFromTo(Pointer model,int idxFrom,int numvars,DoubleBuffer upVal);
    /**
     * Reports a nonzero count in an int. SlmGetANz64 reports the same kind of count in a long, for
     * models whose count may exceed the int range.
     */
    public static native int SlmGetANz(Pointer model,IntBuffer maxNz);
    /**
     * Pass the result through SafeLongToInt before using it as a Java array size. A count of
     * 3000000000 would throw instead of wrapping to -1294967296.
     */
    public static native int SlmGetANz64(Pointer model,LongBuffer maxNz);
    /**
     * The SlmGetANz* count calls tell how large the varIdx or consIdx and value buffers of the
     * matching SlmGetA* read must be.
     */
    public static native int SlmGetANzConsI(Pointer model,int idx,IntBuffer maxNz);
    public static native int SlmGetANzConsIdx(Pointer model,int nCons,int[/*SLM_NZ_TYPE32*/] consIdx,IntBuffer maxNz);
    public static native int SlmGetANzConsIdx64(Pointer model,int nCons,int[/*SLM_NZ_TYPE32*/] consIdx,LongBuffer maxNz);
    public static native int SlmGetANzConsFromTo(Pointer model,int idxFrom,int numCons,IntBuffer maxNz);
    public static native int SlmGetANzConsFromTo64(Pointer model,int idxFrom,int numCons,LongBuffer maxNz);
    public static native int SlmGetANzVarsI(Pointer model,int idx,IntBuffer maxNz);
    public static native int SlmGetANzVarsIdx(Pointer model,int nCons,int[/*SLM_NZ_TYPE32*/] varIdx,IntBuffer maxNz);
    public static native int SlmGetANzVarsIdx64(Pointer model,int nCons,int[/*SLM_NZ_TYPE32*/] varIdx,LongBuffer maxNz);
    public static native int SlmGetANzVarsFromTo(Pointer model,int idxFrom,int numVars,IntBuffer maxNz);
    public static native int SlmGetANzVarsFromTo64(Pointer model,int idxFrom,int numVars,LongBuffer maxNz);
    /**
     * Reads the single coefficient at row consIdx and column varIdx into value.
     */
    public static native int SlmGetAIJ(Pointer model,int consIdx,int varIdx,DoubleBuffer value);
    /**
     * nz comes back in a buffer, and varIdx and value receive the row's entries. Their size should
     * come from SlmGetANzConsI for the same idx.
     */
    public static native int SlmGetAConsI(Pointer model,int idx,/*SLM_NZ_TYPE32*/IntBuffer nz,/*SLM_NZ_TYPE32*/IntBuffer varIdx,DoubleBuffer value);
    public static native int SlmGetAVarsI(Pointer model,int idx,/*SLM_NZ_TYPE32*/IntBuffer nz,/*SLM_NZ_TYPE32*/IntBuffer consIdx,DoubleBuffer value);
    /**
     * In the constraint Idx form, the index array is named vars_idx, but it lists the constraints
     * to read, numvars of them.
     */
    public static native int SlmGetAConsIdx(Pointer model,int numvars,int[/*SLM_NZ_TYPE32*/] vars_idx, /*SLM_NZ_TYPE32*/IntBuffer nz,/*SLM_NZ_TYPE32*/IntBuffer varIdx,DoubleBuffer value);
    /**
     * The *64 reads differ from their int forms only in nz being a LongBuffer. The index buffers
     * stay IntBuffer.
     */
    public static native int SlmGetAConsIdx64(Pointer model,int numvars,int[/*SLM_NZ_TYPE32*/] vars_idx, LongBuffer nz,/*SLM_NZ_TYPE32*/IntBuffer varIdx,DoubleBuffer value);
    public static native int SlmGetAVarsIdx(Pointer model,int numcons,int[/*SLM_NZ_TYPE32*/] cons_idx, /*SLM_NZ_TYPE32*/IntBuffer nz,/*SLM_NZ_TYPE32*/IntBuffer consIdx,DoubleBuffer value);
    public static native int SlmGetAVarsIdx64(Pointer model,int numcons,int[/*SLM_NZ_TYPE32*/] cons_idx, LongBuffer nz,/*SLM_NZ_TYPE32*/IntBuffer consIdx,DoubleBuffer value);
    /**
     * FromTo reads take a start idxFrom and a count, and return the rows' nonzeros concatenated in
     * varIdx and value.
     */
    public static native int SlmGetAConsFromTo(Pointer model,int idxFrom,int numcons, /*SLM_NZ_TYPE32*/IntBuffer nz,/*SLM_NZ_TYPE32*/IntBuffer varIdx,DoubleBuffer value);
    public static native int SlmGetAConsFromTo64(Pointer model,int idxFrom,int numcons, LongBuffer nz,/*SLM_NZ_TYPE32*/IntBuffer varIdx,DoubleBuffer value);
    public static native int SlmGetAVarsFromTo(Pointer model,int idxFrom,int numvars, /*SLM_NZ_TYPE32*/IntBuffer nz,/*SLM_NZ_TYPE32*/IntBuffer consIdx,DoubleBuffer value);
    public static native int SlmGetAVarsFromTo64(Pointer model,int idxFrom,int numvars, LongBuffer nz,/*SLM_NZ_TYPE32*/IntBuffer consIdx,DoubleBuffer value);
    
    //calls with primitive datatypes
    public static native int SlmSetObjFix(Pointer model,double value);
    /**
     * No count argument, so obj must hold at least one value per variable.
     */
    public static native int SlmSetObjVars(Pointer model,double[] obj);
    public static native int SlmSetObjVarsI(Pointer model,int pos,double value);
    /**
     * Setter forms mirror the getters: plain (full array), I (one position), Idx (index list plus
     * count) and FromTo (start plus count), with inputs as Java arrays.
     */
    public static native int SlmSetObjVarsIdx(Pointer model,int nVars,int[/*SLM_NZ_TYPE32*/] idx, double[] value);
    public static native int SlmSetObjVarsFromTo(Pointer model,int idxFrom,int numvars, double[] value);
    /**
     * keyIdx needs one entry per constraint because no length travels with it.
     */
    public static native int SlmSetKeyCons(Pointer model,int[] keyIdx);
    public static native int SlmSetKeyConsI(Pointer model,int pos,int keyIdx);
    public static native int SlmSetKeyConsIdx(Pointer model,int nCons,int[/*SLM_NZ_TYPE32*/] consIdx, int[] keyIdx);
    

    public static native int SlmSetKeyConsFromTo(Pointer model,
                  int idxFrom,
                  int numcons, 
                  int[] keyIdx);

    /**
     * Variable-key setters follow the same four forms.
     */
    public static native int SlmSetKeyVars(Pointer model,int[] keyIdx);
    public static native int SlmSetKeyVarsI(Pointer model,int idx,int key);
    public static native int SlmSetKeyVarsIdx(Pointer model,int nVars,int[/*SLM_NZ_TYPE32*/] varIdx, int[] key);
    public static native int SlmSetKeyVarsFromTo(Pointer model,int idxFrom,int numvars, int[] keyIdx);
    /**
     * The lower and upper setters for constraints and variables follow the same plain/I/Idx/FromTo
     * forms with double[] inputs.
     */
    public static native int SlmSetLoCons(Pointer model,double[] loval);
    public static native int SlmSetLoConsI(Pointer model,int idx,double loval);
    public static native int SlmSetLoConsIdx(Pointer model,int nCons,int[/*SLM_NZ_TYPE32*/] cons,double[] loVal);
    public static native int SlmSetLoConsFromTo(Pointer model,int idxFrom,int numcons, double[] loVal);
    public static native int SlmSetLoVars(Pointer model,double[] loval);
    public static native int SlmSetLoVarsI(Pointer model,int idx,double loval);
    /**
     * loVal[] is Java's alternative array-declarator syntax, so this parameter is an ordinary
     * double[] like the others.
     */
    public static native int SlmSetLoVarsIdx(Pointer model,int nVars,int[/*SLM_NZ_TYPE32*/] varIdx,double loVal[]);
    public static native int SlmSetLoVarsFromTo(Pointer model,int idxFrom,int numvars, double[] loVal);
    public static native int SlmSetUpCons(Pointer model,double[] upval);
    public static native int SlmSetUpConsI(Pointer model,int idx,double upval);
    public static native int SlmSetUpConsIdx(Pointer model,int nCons,int[/*SLM_NZ_TYPE32*/] consIdx,double[] upVal);
    public static native int SlmSetUpConsFromTo(Pointer model,int idxFrom,int numcons, double[] upVal);
    public static native int SlmSetUpVars(Pointer model,double[] upval);
    public static native int SlmSetUpVarsI(Pointer model,int idx,double upval);
    public static native int SlmSetUpVarsIdx(Pointer model,int nVars,int[/*SLM_NZ_TYPE32*/] varIdx,double[] upVal);
    public static native int SlmSetUpVarsFromTo(Pointer model,int idxFrom,int numvars, double[] upVal);
    /**
     * The int and long forms of the nonzero hint differ only in the range of the expected count.
     */
    public static native int SlmHintAMaxNz(Pointer model,int hintMaxNz);
    public static native int SlmHintAMaxNz64(Pointer model,long hintMaxNz);
    /**
     * Sets one coefficient at row consIdx and column varIdx.
     */
    public static native int SlmSetAIJ(Pointer model,int consIdx,int varIdx,double value);
    /**
     * rows, cols and value are parallel, and nz tells how many triplets are read. For nz=2 the
     * pairs (rows[0],cols[0]) and (rows[1],cols[1]) get value[0] and value[1].
     */
    public static native int SlmSetAIJList(Pointer model,int nz,int[/*SLM_NZ_TYPE32*/] rows,int[/*SLM_NZ_TYPE32*/] cols,double[] value);
    /**
     * Replaces the entries of one row (SlmSetAConsI) or column (SlmSetAVarsI) with nz entries from
     * the parallel arrays.
     */
    public static native int SlmSetAConsI(Pointer model,int idx,int nz,int[/*SLM_NZ_TYPE32*/] varIdx,double[] value);
    public static native int SlmSetAVarsI(Pointer model,int idx,int nz,int[/*SLM_NZ_TYPE32*/] consIdx,double[] value);
    /**
     * nz is per listed constraint, and varIdx and value are flat arrays shared across them.
     */
    public static native int SlmSetAConsIdx(Pointer model,int nCons,int[/*SLM_NZ_TYPE32*/] consIdx,int[/*SLM_NZ_TYPE32*/] nz, int[/*SLM_NZ_TYPE32*/] varIdx,double[] value);
    /**
     * The *64 setters change only nz to long[]. The index arrays stay int[].
     */
    public static native int SlmSetAConsIdx64(Pointer model,int nCons,int[/*SLM_NZ_TYPE32*/] consIdx,long[] nz, int[/*SLM_NZ_TYPE32*/] varIdx,double[] value);
    public static native int SlmSetAVarsIdx(Pointer model,int nVars,int[/*SLM_NZ_TYPE32*/] varIdx,int[/*SLM_NZ_TYPE32*/] nz, int[/*SLM_NZ_TYPE32*/] consIdx,double[] value);
    public static native int SlmSetAVarsIdx64(Pointer model,int nVars,int[/*SLM_NZ_TYPE32*/] varIdx,long[] nz, int[/*SLM_NZ_TYPE32*/] consIdx,double[] value);
    /**
     * The FromTo setters take a start index, a count, per-item nz and flat index/value arrays.
     */
    public static native int SlmSetAConsFromTo(Pointer model,int idxFrom,int nCons,int[/*SLM_NZ_TYPE32*/] nz,int[/*SLM_NZ_TYPE32*/] varIdx, double[] value);
    public static native int SlmSetAConsFromTo64(Pointer model,int idxFrom,int nCons,long[] nz,int[/*SLM_NZ_TYPE32*/] varIdx, double[] value);
    public static native int SlmSetAVarsFromTo(Pointer model,int idxFrom,int nVars,int[/*SLM_NZ_TYPE32*/] nz,int[/*SLM_NZ_TYPE32*/] consIdx, double[] value);
    public static native int SlmSetAVarsFromTo64(Pointer model,int idxFrom,int nVars,long[] nz,int[/*SLM_NZ_TYPE32*/] consIdx, double[] value);

    /**
     * Loads a full model in one call: per-constraint arrays sized numCons, per-variable arrays
     * sized numVars, and the coefficients as nz triplets of consIdx, varIdx and value.
     */
    public static native int SlmSetAllData(Pointer model,
                   int numCons,
                   int numVars,
                   double objective_constant,
                   int[] cons_key,
                   double[] loCons,
                   double[] upCons,
                   int[] var_key,
                   double[] loVar,
                   double[] upVar,
                   double[] objective,
                   int nz,
                   int[/*SLM_NZ_TYPE32*/] consIdx,
                   int[/*SLM_NZ_TYPE32*/] varIdx,
                   double[] value);

    /**
     * Unlike SlmSetAllData, the coefficients come as long[] colStart with rowIdx and value, not as
     * row/column triplets.
     */
    public static native int SlmSetAllData64(Pointer model,
                     int numCons,
                     int numVars,
                     double objective_constant,
                     int[] cons_key,
                     double[] loCons,
                     double[] upCons,
                     int[] var_key,
                     double[] loVar,
                     double[] upVar,
                     double[] objective,
                     int nz,
                     long[] colStart,
                     int[/*SLM_NZ_TYPE32*/] rowIdx,
                     double[] value);

    
    
    //problem reading, writing
    public static native int SlmReadProblemW(Pointer model,WString fName);
    /**
     * The file calls take the name as a WString, which JNA passes as a native wide-character
     * string.
     */
    public static native int SlmWriteProblemW(Pointer model,WString fName);
    /**
     * The Ext variant takes the same arguments as SlmReadSolutionW.
     */
    public static native int SlmReadSolutionW(Pointer model,WString fName);
    public static native int SlmReadSolutionExtW(Pointer model,WString fName);
    public static native int SlmWriteSolutionW(Pointer model,WString fName);

    
    /**
     * The string is passed as a WString together with an explicit size_of_string. flag and
     * format_type are passed through unchanged.
     */
    public static native int SlmReadStringProblemW(
            Pointer 	 model,
            WString		 s_str,
            int			 size_of_string,
            int			 flag,
            int		     format_type);
    
    /**
     * Reports the size needed for SlmWriteStringProblemW in a long. Narrow it with SafeLongToInt
     * and allocate the CharBuffer before writing, since the write call has no capacity argument.
     */
    public static native int SlmGetWriteStringProblemLengthW(
                          Pointer model,
                          LongBuffer string_size,
                          int	flag,
                          int	format_type,
                          int	compress_format_type);
    
    /**
     * s_str must already hold the size reported by SlmGetWriteStringProblemLengthW for the same
     * flag, format_type and compress_format_type.
     */
    public static native int SlmWriteStringProblemW(
              Pointer		model,
              CharBuffer		s_str,
              int			flag,
              int			format_type,
              int			compress_format_type);

    /**
     * The solution counterpart of the length query, which has no compression argument.
     */
    public static native int SlmGetWriteStringSolutionLengthW(
                          Pointer model,
                          LongBuffer string_size,
                          int	flag,
                          int	format_type);
    /**
     * The Ext variant takes the same arguments as SlmReadStringSolutionW.
     */
    public static native int SlmReadStringSolutionW(
            Pointer 	 model,
            WString		 s_str,
            int			 size_of_string,
            int		     format_type);
    public static native int SlmReadStringSolutionExtW(
            Pointer 	 model,
            WString		 s_str,
            int			 size_of_string,
            int		     format_type);
    /**
     * Size s_str from SlmGetWriteStringSolutionLengthW called with the same flag and format_type.
     */
    public static native int SlmWriteStringSolutionW(
              Pointer		model,
              CharBuffer		s_str,
              int			flag,
              int			format_type);
    
    
    //name calls
    public static native int SlmGetNameLengthConsIW(Pointer model,int idx,IntBuffer nameLength);
    /**
     * The name-length calls report into an IntBuffer the size that the matching Get*NameW call
     * needs.
     */
    public static native int SlmGetNameLengthVarsIW(Pointer model,int idx,IntBuffer nameLength);
    
    /**
     * A single maximum length can size one CharBuffer that is reused for every constraint or
     * variable name.
     */
    public static native int SlmGetMaxNameLengthConsW(Pointer model,IntBuffer nameLength);
    public static native int SlmGetMaxNameLengthVarsW(Pointer model,IntBuffer nameLength);
    public static native int SlmGetObjNameLengthW(Pointer model,IntBuffer nameLength);
    public static native int SlmGetNameProbLengthW(Pointer model,IntBuffer nameLength);
    public static native int SlmGetMaxNameLengthW(Pointer model,IntBuffer nameLength);
    
    /**
     * cname receives the name of constraint pos. It has no capacity argument, so it must be sized
     * from a length call first.
     */
    public static native int SlmGetNameConsIW(Pointer model,int pos,CharBuffer cname);
    /**
     * The reverse lookup: the position of the constraint named cname comes back in pos.
     */
    public static native int SlmGetIdxNameConsW(Pointer model,WString cname,IntBuffer pos);
    public static native int SlmSetNameConsIW(Pointer model,int pos,WString cname);
    

    /**
     * Variable counterpart of SlmGetNameConsIW, with the same sizing rule.
     */
    public static native int SlmGetNameVarsIW(Pointer model,int pos, CharBuffer vname);
    public static native int SlmGetIdxNameVarsW(Pointer model,WString vname,IntBuffer pos);
    public static native int SlmSetNameVarsIW(Pointer model,int pos,WString vname);
    
    /**
     * Objective and problem names use the same pattern: a CharBuffer sized from
     * SlmGetObjNameLengthW or SlmGetNameProbLengthW for reading, and a WString for writing.
     */
    public static native int SlmGetObjNameW(Pointer model,CharBuffer objname);
    public static native int SlmSetObjNameW(Pointer model,WString objname);
    
    public static native int SlmGetNameProbW(Pointer model,CharBuffer probname);
    public static native int SlmSetNameProbW(Pointer model,WString probname);
    
    
    
    //param calls
    public static native int SlmGetMaxEnumNameLength(Pointer model,IntBuffer len);
    /**
     * These maximum lengths size the CharBuffers for SlmGetIntParamNameW, SlmGetDbParamNameW and
     * SlmIntEnumToStringW.
     */
    public static native int SlmGetMaxIntParamNameLength(Pointer model,IntBuffer len);
    public static native int SlmGetMaxDbParamNameLength(Pointer model,IntBuffer len);
    public static native int SlmGetIntParamNameW(Pointer model,int param,CharBuffer paramname);
    public static native int SlmGetDbParamNameW(Pointer model,int param,CharBuffer paramname);
    /**
     * param is the parameter index. Integer and double parameters each have their own get and set
     * call.
     */
    public static native int SlmGetIntParam(Pointer model,int param,IntBuffer value);
    public static native int SlmGetDbParam(Pointer model,int param,DoubleBuffer value);
    public static native int SlmSetIntParam(Pointer model,int param,int value);
    public static native int SlmSetDbParam(Pointer model,int param,double value);
    
    /**
     * Sets an int parameter from a wide string value, which the native side parses.
     */
    public static native int SlmSetIntParamStringW(Pointer model,int param,WString value);
    /**
     * The parameter index arrives as a double here and is passed on as the int that the native
     * call takes, as SlmSetIntParamStringW does.
     */
    public static int SlmSetDbParamStringW(Pointer model,double param,WString value) {
        // The cast truncates toward zero: 3.9 becomes 3 and -1.5 becomes -1. NaN becomes 0, and
        // values beyond the int range clamp to Integer.MAX_VALUE or MIN_VALUE.
        return SlmSetDbParamStringW(model,(int)param,value);
    }
    /**
     * Private native overload with the int signature. Only this method is bound to the native
     * symbol, because Native.register binds native methods alone.
     */
    private static native int SlmSetDbParamStringW(Pointer model,int param,WString value);
    
    
    /**
     * Takes only the model and returns its parameters to their defaults.
     */
    public static native int SlmSetParamDefault(Pointer model);
    /**
     * Converts an enum name to its int in value. SlmIntEnumToStringW goes the other way into a
     * CharBuffer sized from SlmGetMaxEnumNameLength.
     */
    public static native int SlmStringEnumToIntW(Pointer model,WString sEnume,IntBuffer value );
    public static native int SlmIntEnumToStringW(Pointer model,int param,int ivalue,CharBuffer value);

    
    //information
    public static native int SlmGetIntInfo(Pointer model,int infoID,IntBuffer value);
    /**
     * Same info lookup as SlmGetIntInfo but into a long, for values that may exceed the int range.
     */
    public static native int SlmGetIntInfo64(Pointer model,int infoID,LongBuffer value);
    /**
     * Double-valued info, keyed by infoID like the integer forms.
     */
    public static native int SlmGetDbInfo(Pointer model,int infoID,DoubleBuffer value);
    
    //management of solpool
    public static native int SlmGetSolPoolSize(Pointer model,IntBuffer size);
    /**
     * pool_index must lie below the size from SlmGetSolPoolSize.
     */
    public static native int SlmGetSolPoolObj(Pointer model,int pool_index,DoubleBuffer obj);
    /**
     * Reads the current pool pointer as an int. SlmSetSolPoolPtr sets it.
     */
    public static native int SlmGetSolPoolPtr(Pointer model,IntBuffer ptr);
    public static native int SlmClearPool(Pointer model);
    public static native int SlmSetSolPoolPtr(Pointer model,int ptr);


    
    /**
     * Appends one solution given as constraint and variable keys with primal and dual values. No
     * lengths are passed, so each array must cover the model's full count.
     */
    public static native int SlmAppendSolPool(
             Pointer		model,
             int[]			keyCons,
             double[]			primCons,
             double[]		dualCons,
             int[]			keyVars,
             double[]			primVars,
             double[]			dualVars);

    
    //problem solution management
    public static native int SlmGetSolStatus(Pointer model,IntBuffer status);
    
    /**
     * Takes only the model.
     */
    public static native int SlmRevertSol(Pointer model);
    
    /**
     * The solution reads follow the plain/I/Idx/FromTo forms, with sizes taken from SlmGetCons and
     * SlmGetVars.
     */
    public static native int SlmGetSolPrimCons(Pointer model,DoubleBuffer values);
    public static native int SlmGetSolPrimConsI(Pointer model,int pos,DoubleBuffer value);
    public static native int SlmGetSolPrimConsIdx(Pointer model,int nCons,int[/*SLM_NZ_TYPE32*/] consIdx,DoubleBuffer values);
    public static native int SlmGetSolPrimConsFromTo(Pointer model,int idxFrom,int numCons,DoubleBuffer values);
    /**
     * Key reads write ints, while primal and dual reads write doubles, for the same index sets.
     */
    public static native int SlmGetSolKeyPrimCons(Pointer model,IntBuffer keyIdx);
    public static native int SlmGetSolKeyPrimConsI(Pointer model,int pos,IntBuffer  keyIdx);
    public static native int SlmGetSolKeyPrimConsIdx(Pointer model,int nCons,int[/*SLM_NZ_TYPE32*/] consIdx,IntBuffer keyIdx);
    public static native int SlmGetSolKeyPrimConsFromTo(Pointer model,int idxFrom,int numCons,IntBuffer keyIdx);
    public static native int SlmGetSolDualCons(Pointer model,DoubleBuffer values);
    public static native int SlmGetSolDualConsI(Pointer model,int pos,DoubleBuffer value);
    public static native int SlmGetSolDualConsIdx(Pointer model,int nCons,int[/*SLM_NZ_TYPE32*/] consIdx,DoubleBuffer values);
    public static native int SlmGetSolDualConsFromTo(Pointer model,int idxFrom,int numCons,DoubleBuffer values);
    public static native int SlmGetSolPrimVars(Pointer model,DoubleBuffer values);
    public static native int SlmGetSolPrimVarsI(Pointer model,int pos,DoubleBuffer value);
    public static native int SlmGetSolPrimVarsIdx(Pointer model,int nCons,int[/*SLM_NZ_TYPE32*/] varIdx,DoubleBuffer values);
    public static native int SlmGetSolPrimVarsFromTo(Pointer model,int idxFrom,int numVars,DoubleBuffer values);
    public static native int SlmGetSolKeyPrimVars(Pointer model,IntBuffer keyIdx);
    public static native int SlmGetSolKeyPrimVarsI(Pointer model,int posalue,IntBuffer value);
    public static native int SlmGetSolKeyPrimVarsIdx(Pointer model,int nCons,int[/*SLM_NZ_TYPE32*/] varIdx,IntBuffer keyIdx);
    public static native int SlmGetSolKeyPrimVarsFromTo(Pointer model,int idxFrom,int numVars,IntBuffer keyIdx);
    public static native int SlmGetSolDualVars(Pointer model,DoubleBuffer values);
    public static native int SlmGetSolDualVarsI(Pointer model,int posalue,DoubleBuffer value);
    public static native int SlmGetSolDualVarsIdx(Pointer model,int nCons,int[/*SLM_NZ_TYPE32*/] consIdx,DoubleBuffer values);
    public static native int SlmGetSolDualVarsFromTo(Pointer model,int idxFrom,int numCons,DoubleBuffer values);
    /**
     * Solution setters take a key array (named consIdx or varIdx) together with the values.
     */
    public static native int SlmSetSolPrimCons(Pointer model,int[] consIdx,double[] values);
    public static native int SlmSetSolPrimConsI(Pointer model,int posalue,int consIdx,double value);
    /**
     * The Idx setter takes nCons positions, then key and value arrays that run parallel to them.
     */
    public static native int SlmSetSolPrimConsIdx(Pointer model,int nCons,int[/*SLM_NZ_TYPE32*/] consIdx,int[]  keyIdx,double[] values);
    public static native int SlmSetSolPrimConsFromTo(Pointer model,int idxFrom,int numvars,int[] consIdx,double[] values);
    public static native int SlmSetSolPrimVars(Pointer model,int[] varIdx,double[] values);
    public static native int SlmSetSolPrimVarsI(Pointer model,int posalue,int varIdx,double value);
    public static native int SlmSetSolPrimVarsIdx(Pointer model,int nCons,int[/*SLM_NZ_TYPE32*/] varIdx,int[] keyIdx,double[] values);
    public static native int SlmSetSolPrimVarsFromTo(Pointer model,int idxFrom,int numvars,int[] varIdx,double[] values);
    
    /**
     * The four arrays give per-constraint and per-variable lower and upper values, sized to the
     * model's counts.
     */
    public static native int SlmPrimalFeasRepair(Pointer model,double[] cons_LoValues,double[] cons_UpValues,double[] var_loValues,double[] var_upValues);

    /**
     * SlmOptimize and SlmOptimizeFixMip take only the model. Progress comes through any callback
     * registered on it beforehand.
     */
    public static native int SlmOptimize(Pointer model);
    public static native int SlmOptimizeFixMip(Pointer model);
    /**
     * Takes only the model. SlmGetProbType reports the problem type as an int.
     */
    public static native int SlmConvertToLp(Pointer model);
    public static native int SlmGetProbType(Pointer model,IntBuffer prob_type);
    
    //variable type marking
    public static native int SlmGetTypeVars(Pointer model,IntBuffer keys);
    /**
     * Variable-type reads and writes use the same plain/I/Idx/FromTo forms as the key calls.
     */
    public static native int SlmGetTypeVarsI(Pointer model,int pos,IntBuffer key);
    public static native int SlmGetTypeVarsIdx(Pointer model,int nVars,int[] varIdx,IntBuffer keys);
    public static native int SlmGetTypeVarsFromTo(Pointer model,int idxFrom,int numVars,IntBuffer keys);
    public static native int SlmSetTypeVars(Pointer model,int[] keyIdx);
    /**
     * posKeyIdx is the position of the variable, and key is its new type.
     */
    public static native int SlmSetTypeVarsI(Pointer model,int posKeyIdx,int key);
    public static native int SlmSetTypeVarsIdx(Pointer model,int nVars,int[] varIdx,int[] keyIdx);
    public static native int SlmSetTypeVarsFromTo(Pointer model,int idxFrom,int numVars,int[] keyIdx);

    
    //variable branching weights in MIP problems
    public static native int SlmGetBranchWeightVars(Pointer model,DoubleBuffer weights);
    /**
     * Branching-weight reads and writes use the same forms with double values per variable.
     */
    public static native int SlmGetBranchWeightVarsI(Pointer model,int pos,DoubleBuffer weight);
    public static native int SlmGetBranchWeightVarsIdx(Pointer model,int nVars,int[/*SLM_NZ_TYPE32*/] varIdx,DoubleBuffer values);
    public static native int SlmGetBranchWeightVarsFromTo(Pointer model,int idxFrom,int numVars,DoubleBuffer values);
    public static native int SlmSetBranchWeightVars(Pointer model,double[] weights);
    public static native int SlmSetBranchWeightVarsI(Pointer model,int pos,double weight);
    public static native int SlmSetBranchWeightVarsIdx(Pointer model,int nVars,int[/*SLM_NZ_TYPE32*/] varIdx,double[] weights);
    public static native int SlmSetBranchWeightVarsFromTo(Pointer model,int idxFrom,int numVars,double[] weights);
    
    
    //functional cons management
    public static native int SlmAddEmptySos(Pointer model,int nSoss) ;
      /**
       * Adds one SOS of sosType over nz variables, with weights parallel to varIdx.
       */
      public static native int SlmAddSos(Pointer model,int sosType,int nz,int[/*SLM_NZ_TYPE32*/] varIdx,double[] wgtIdx);

      /**
       * nz holds one count per SOS, while varIdx and weights are flat arrays shared across all
       * nSos entries.
       */
      public static native int SlmAddSosEx(
                   Pointer  model,
                   int				nSos,
                   int						sosType[],
                   int						nz[],
                   int[/*SLM_NZ_TYPE32*/]					varIdx,
                   double[]					weights);	
      
      
      /**
       * Same as SlmAddSosEx except that nz is long[].
       */
      public static native int SlmAddSosEx64(
                    Pointer model,
                    int nSos,
                    int sosType[],
                    long nz[],
                    int[/*SLM_NZ_TYPE32*/]  varIdx,
                    double[] weights);
      
      /**
       * SOS deletion offers the same forms as constraint deletion: count, single position, index
       * list and range.
       */
      public static native int SlmDelSos(Pointer model,int nSoss);
      public static native int SlmDelSosI(Pointer model,int posSos);
      /**
       * Here the count argument is named dsosOffset. It is the int passed before the index array.
       */
      public static native int SlmDelSosIdx(Pointer model,int dsosOffset,int[/*SLM_NZ_TYPE32*/] dsosIdx);
      public static native int SlmDelSosFromTo(Pointer model,int idxFrom,int numsos);
      /**
       * Reports the SOS count into sosSize.
       */
      public static native int SlmGetSos(Pointer model,IntBuffer sosSize );
      /**
       * Replaces one SOS at posSOSIdx with type, nz and the parallel varIdx and weights arrays.
       */
      public static native int SlmSetSosI(
                      Pointer model,
                      int		posSOSIdx,
                      int		type,
                      int        nz,
                      int[/*SLM_NZ_TYPE32*/]        varIdx,
                      double[]        weights);
      
      /**
       * Per-SOS type and nz arrays, followed by flat varIdx and weights arrays.
       */
      public static native int SlmSetSosIdx(
                       Pointer model,
                       int    nSoss,
                       int[/*SLM_NZ_TYPE32*/]    sosIdx,
                       int[]	sosType,
                       int[]	sosNz,
                       int[/*SLM_NZ_TYPE32*/]	varIdx,
                       double[]	weights);
      
      /**
       * Identical to SlmSetSosIdx except that sosNz is long[].
       */
      public static native int SlmSetSosIdx64(
                       Pointer model,
                       int    nSoss,
                       int[/*SLM_NZ_TYPE32*/]    sosIdx,
                       int[]	sosType,
                       long[]	sosNz,
                       int[/*SLM_NZ_TYPE32*/]	varIdx,
                       double[]	weights);
      
      /**
       * Range form of the SOS setters. The 64 variant changes only sosNz to long[].
       */
      public static native int SlmSetSosFromTo(Pointer model,int idxfrom,int numSos,int[] sosType,int[] sosNz,int[] varIdx,double[] weights);
      public static native int SlmSetSosFromTo64(Pointer model,int idxfrom,int numSos,int[] sosType,long[] sosNz,int[/*SLM_NZ_TYPE32*/] varIdx,double[] weights);
      
      /**
       * Reads one SOS. Size varIdx and weights from SlmGetNzSosI for the same position.
       */
      public static native int SlmGetSosI(Pointer model,int posSosIdx,IntBuffer sosType,IntBuffer sosNz,IntBuffer varIdx,DoubleBuffer weights);
      /**
       * The buffers named sosNum and sosIdx take the per-SOS counts and the flat variable indices.
       */
      public static native int SlmGetSosIdx(Pointer model,int nSoss,int[] sosPosIdx,IntBuffer sosType,IntBuffer sosNum,IntBuffer sosIdx,DoubleBuffer sosWgts);
      public static native int SlmGetSosIdx64(Pointer model,int nSoss,int[] sosIdx,IntBuffer sosType,LongBuffer sosNz,IntBuffer varIdx,DoubleBuffer weights);
      public static native int SlmGetSosFromTo(Pointer model,int idxFrom,int numFrom,IntBuffer sosType,IntBuffer sosNz,IntBuffer varIdx,DoubleBuffer weightIdx);
      public static native int SlmGetSosFromTo64(Pointer model,int idxFrom,int numFrom,IntBuffer sosType,LongBuffer nz,IntBuffer varIdx,DoubleBuffer weightIdx);
      /**
       * The SlmGetNzSos* counts size the buffers of the matching SlmGetSos* reads. The 64 forms
       * return longs for SafeLongToInt.
       */
      public static native int SlmGetNzSos(Pointer model,IntBuffer maxNz);
      public static native int SlmGetNzSos64(Pointer model,LongBuffer maxNz);
      public static native int SlmGetNzSosI(Pointer model,int posSos,IntBuffer nz);
      public static native int SlmGetNzSosIdx(Pointer model,int nSoss,int[/*SLM_NZ_TYPE32*/] sosIdx,IntBuffer nz);
      public static native int SlmGetNzSosIdx64(Pointer model,int nSoss,int[/*SLM_NZ_TYPE32*/] sosIdx,LongBuffer nz);
      public static native int SlmGetNzSosFromTo(Pointer model,int idxFrom,int numFrom,IntBuffer nz);
      public static native int SlmGetNzSosFromTo64(Pointer model,int idxFrom,int numFrom,LongBuffer nz);

      /**
       * Takes only the model. The basis reads and solves below take no setup argument of their
       * own.
       */
      public static native int SlmInitBasisSolves(Pointer model) ;
      /**
       * head receives the basis header indices. The condition call writes a double even though its
       * buffer is also named head.
       */
      public static native int SlmGetBasisHead(Pointer model,IntBuffer head); 
      public static native int SlmGetBasisCond(Pointer model,DoubleBuffer head); 
    /**
     * nItems, idx and values are all buffers, so the sparse count and entries are passed by
     * address and can come back changed.
     */
    public static native int SlmSolveBtran(Pointer model,IntBuffer nItems,IntBuffer idx,DoubleBuffer values);
    public static native int SlmSolveFtran(Pointer model,IntBuffer nItems,IntBuffer idx,DoubleBuffer values);
    /**
     * Dense forms take one DoubleBuffer that holds the full vector.
     */
    public static native int SlmSolveBtranDense(Pointer model,DoubleBuffer values);
    public static native int SlmSolveFtranDense(Pointer model,DoubleBuffer values);
    
    /**
     * type selects which attribute set is written. The remaining arguments follow the usual
     * plain/I/Idx/FromTo forms.
     */
    public static native int SlmSetAttributeInt(Pointer model,int type,int attribIdx[]);
    public static native int SlmSetAttributeIntI(Pointer model,int type,int idx,int attribIdx);
    public static native int SlmSetAttributeIntIdx(Pointer model,int type,int nCons,int[/*SLM_NZ_TYPE32*/] consIdx,int[] attribIdx);
    public static native int SlmSetAttributeIntFromTo(Pointer model,int type,int idxFrom,int numCons,int[] attribIdx);


    /**
     * Double-valued attribute setters use the same layout as the int ones.
     */
    public static native int SlmSetAttributeDb(Pointer model,int type,double attribVal[]);
    public static native int SlmSetAttributeDbI(Pointer model,int type,int idx,double attribVal);
    public static native int SlmSetAttributeDbIdx(Pointer model,int type,int nCons,int[/*SLM_NZ_TYPE32*/] consIdx,double[] attribVal);
    public static native int SlmSetAttributeDbFromTo(Pointer model,int type,int idxFrom,int numCons,double[] attribVal);


    /**
     * Attribute reads mirror the setters, with IntBuffer outputs.
     */
    public static native int SlmGetAttributeInt(Pointer model,int type,IntBuffer attribIdx);
    public static native int SlmGetAttributeIntI(Pointer model,int type,int idx,IntBuffer attribIdx);
    public static native int SlmGetAttributeIntIdx(Pointer model,int type,int nCons,int[/*SLM_NZ_TYPE32*/] consIdx,IntBuffer attribIdx);
    public static native int SlmGetAttributeIntFromTo(Pointer model,int type,int idxFrom,int numCons,IntBuffer attribIdx);

    /**
     * Double attribute reads use DoubleBuffer outputs despite the attribIdx name.
     */
    public static native int SlmGetAttributeDb(Pointer model,int type,DoubleBuffer  attribIdx);
    public static native int SlmGetAttributeDbI(Pointer model,int type,int idx,DoubleBuffer attribIdx);
    public static native int SlmGetAttributeDbIdx(Pointer model,int type,int nCons,int[/*SLM_NZ_TYPE32*/] consIdx,DoubleBuffer attribIdx);
    public static native int SlmGetAttributeDbFromTo(Pointer model,int type,int idxFrom,int numCons,DoubleBuffer  attribIdx);

  
    
    //callbacks and file writes
    public static native int SlmSetOptimizeCallback(Pointer model,OptCallBack optCallBack,Pointer	 CbUserData);
    /**
     * Wide-string logging registration. Keep logCallBack reachable for as long as the native side
     * may call it.
     */
    public static native int SlmSetLoggingCallbackW(Pointer model,LogCallBackW logCallBack,Pointer logUserData);
    
    /**
     * Sends logging to the file named by logFile.
     */
    public static native int SlmSetLoggingFileW(Pointer model,WString logFile);
    
    /**
     * isToLog is an int flag passed through unchanged.
     */
    public static native int SlmSetLoggingToConsole(Pointer model,int isToLog);
    
    
    //printing calls
    public static native int SlmPrintW(Pointer model,WString fileName,int flag);
    /**
     * Reads a MIP debug solution from a file. The Ext variant takes the same arguments.
     */
    public static native int SlmReadMipDebugSolW(Pointer 	 model,WString		 fileName);
    public static native int SlmReadMipDebugSolExtW(Pointer 	 model,WString		 fileName);

    /**
     * Prints information for the constraint or variable at the given user index.
     */
    public static native int SlmPrintConsInfo(Pointer model,int userIdxCons);
    public static native int SlmPrintVarsInfo(Pointer model,int userIdxVars);
    /**
     * The int argument bounds how much is printed, under names such as maxElements or flag.
     */
    public static native int SlmPrintSolQuality(Pointer model,int maxElements);
    public static native int SlmPrintSolInfo(Pointer model,int flag);
    /**
     * The int and double parameter print calls take one or two int arguments, passed through
     * unchanged.
     */
    public static native int SlmPrintIntParam(Pointer model,int maxElements);
    public static native int SlmPrintIntParamI(Pointer model,int maxElements,int flag);
    public static native int SlmPrintDbParam(Pointer model,int flag);
    public static native int SlmPrintDbParamI(Pointer model,int flag,int maxElem);
    public static native int SlmPrintNonDefaultParam(Pointer model,int flag);

    /**
     * The solution print calls use the plain/I/Idx/FromTo forms, with maxElem as the last
     * argument.
     */
    public static native int SlmPrintSolCons(Pointer model,int maxElem);
    public static native int SlmPrintSolConsI(Pointer model,int consIdx,int maxElem);
    public static native int SlmPrintSolConsIdx(Pointer model,int nCons,int[/*SLM_NZ_TYPE32*/] consIdx,int maxElem);
    public static native int SlmPrintSolConsFromTo(Pointer model,int idxFrom,int numCons,int maxElem) ;


    /**
     * The variable forms name their index consIdx, but they take the variable's position.
     */
    public static native int SlmPrintSolVars(Pointer model,int maxElem);
    public static native int SlmPrintSolVarsI(Pointer model,int consIdx,int maxElem);
    public static native int SlmPrintSolVarsIdx(Pointer model,int nCons,int[/*SLM_NZ_TYPE32*/] consIdx,int maxElem);
    public static native int SlmPrintSolVarsFromTo(Pointer model,int idxFrom,int numCons,int maxElem);


    /**
     * Model print calls follow the same four forms for constraints and for variables.
     */
    public static native int SlmPrintCons(Pointer model,int maxElem);
    public static native int SlmPrintConsI(Pointer model,int consIdx,int maxElem);
    public static native int SlmPrintConsIdx(Pointer model,int nCons,int[/*SLM_NZ_TYPE32*/] consIdx,int maxElem);
    public static native int SlmPrintConsFromTo(Pointer model,int idxFrom,int numCons,int maxElem);
    public static native int SlmPrintVars(Pointer model,int maxElem);
    public static native int SlmPrintVarsI(Pointer model,int consIdx,int maxElem);
    public static native int SlmPrintVarsIdx(Pointer model,int nCons,int[/*SLM_NZ_TYPE32*/] consIdx,int maxElem);
    public static native int SlmPrintVarsFromTo(Pointer model,int idxFrom,int numCons,int maxElem);

    /**
     * The trailing ints named unused or unused1 are still passed to the native call, so give them
     * a value.
     */
    public static native int SlmPrintAInfo(Pointer model,int unused);
    public static native int SlmPrintACons(Pointer model,int unused);
    public static native int SlmPrintAConsI(Pointer model,int consIdx,int unused1);
    public static native int SlmPrintAConsIdx(Pointer model,int nCons,int[/*SLM_NZ_TYPE32*/] consIdx,int unused1);
    public static native int SlmPrintAConsFromTo(Pointer model,int idxFrom,int numCons,int unused1);
    public static native int SlmPrintAVars(Pointer model,int unused);
    /**
     * Here the trailing int is named length rather than unused.
     */
    public static native int SlmPrintAVarsI(Pointer model,int consIdx,int length);
    public static native int SlmPrintAVarsIdx(Pointer model,int nCons,int[/*SLM_NZ_TYPE32*/] varIdx,int length);
    public static native int SlmPrintAVarsFromTo(Pointer model,int idxFrom,int numCons,int length);

}
