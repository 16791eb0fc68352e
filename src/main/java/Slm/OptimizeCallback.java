/*
 * Receives native optimizer callbacks and, while one is running, offers typed Java calls that read
 * and change the solver's state at that point. callback stores the location code and the native
 * data handle, then returns whatever CallbackFunc returns; the base version returns 0, and since
 * it is public and non-final it can be overridden. Every other method passes the handle saved by
 * the latest callback to a SlmNative function and turns any return code other than SlmRetOk into
 * an SlmException. Results come back through one-slot buffers or through arrays sized by GetCons
 * and GetVars, so those two queries run first in each array fetch.
 */
package Slm;

import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

import java.nio.DoubleBuffer;
import java.nio.IntBuffer;
import java.nio.LongBuffer;

public class OptimizeCallback implements SlmNative.OptCallBack
{
    /**
     * Raw location code from the most recent callback; GetWhere converts it through
     * SlmWhere.toEnum on each call.
     */
    int where_;
    /**
     * Native handle passed to every SlmNative call; it stays Pointer.NULL until the first callback
     * arrives and is replaced by each later one.
     */
    Pointer slmdata_ = Pointer.NULL;

    /**
     * Used by the length checks below; it writes msg to standard output with no line break and
     * ignores strm, so error messages look like any other output.
     */
    public void Print(String msg, SlmStream strm)
    {
        System.out.print(msg);
    }
    public Pointer GetData() { return slmdata_; }
    public SlmWhere GetWhere() { return SlmWhere.toEnum(where_); }
    /**
     * Stores both arguments before calling CallbackFunc, so an override can use GetData, GetWhere
     * and the getters below during the call; extra is not used, and CallbackFunc's int goes
     * straight back to native code.
     */
    @Override
    public int callback(int where_, Pointer slmdata_, Pointer extra)
    {
        this.slmdata_ = slmdata_;
        this.where_ = where_;
        return CallbackFunc();
    }
    /**
     * Runs on each callback; the base version returns 0 and does nothing else.
     */
    public int CallbackFunc()
    {
        return 0;
    }

    /**
     * The native call writes an environment pointer into p_ptr_env, and each call wraps that
     * pointer in a new Env object.
     */
    public Env GetEnv()throws Exception
        {
        PointerByReference p_ptr_env = new PointerByReference();

        int error;
        if((error = SlmNative.SlmCallbackGetEnv(GetData(), p_ptr_env)) != SlmReturn.SlmRetOk.get())
        {
            throw new SlmException(error);
        }

        return new Env(p_ptr_env.getValue());
    }
    /**
     * Reads one integer info item into a one-slot heap buffer and returns slot 0; GetDbInfo below
     * does the same with a DoubleBuffer.
     */
    public int GetIntInfo(SlmInfoInt slm_integer_type)throws Exception
    {
        IntBuffer buf = IntBuffer.allocate(1);

        int error;
        if((error = SlmNative.SlmCallbackGetIntInfo(GetData(), slm_integer_type.get(), buf)) != SlmReturn.SlmRetOk.get())
        {
            throw new SlmException(error);
        }

        return buf.get(0);
    }
    public double GetDbInfo(SlmInfoDb slm_double_type)throws Exception
    {
        DoubleBuffer buf = DoubleBuffer.allocate(1);

        int error;
        if((error = SlmNative.SlmCallbackGetDbInfo(GetData(), slm_double_type.get(), buf)) != SlmReturn.SlmRetOk.get())
        {
            throw new SlmException(error);
        }

        return buf.get(0);
    }
    /**
     * Fetches up to s pooled solutions, with cons values per solution in s_pool and vars values
     * per solution in x_pool.
     */
    public void GetSolPool(int s, IntBuffer num, DoubleBuffer s_pool, DoubleBuffer x_pool) throws Exception
    {
        // Caps the count at the pool size: a pool of 5 with s = 2 gives num_sol = 2, and with 3
        // constraints s_pool then receives 6 zeros below.
        int num_sol = Math.min(GetSolPoolSize(), s);

        int cons = this.GetCons(SlmOnOff.SlmOff);
        int vars = this.GetVars(SlmOnOff.SlmOff);
        // Each put copies a zero-filled buffer into the caller's buffer and advances its position.
        // num therefore needs one free slot, s_pool needs cons * num_sol and x_pool needs vars *
        // num_sol, and too little room throws BufferOverflowException before the native call.
        num.put(IntBuffer.allocate(1));
        s_pool.put(DoubleBuffer.allocate(cons * num_sol));
        x_pool.put(DoubleBuffer.allocate(vars * num_sol));

        int error;
        if((error = SlmNative.SlmCallbackGetSolPool(GetData(), s, num, s_pool, x_pool)) != SlmReturn.SlmRetOk.get())
        {
            throw new SlmException(error);
        }

        // The native call reports the real count in num, so s_pool is limited to cons * num values
        // and rewound.
        s_pool.limit(cons * num.get(0)).rewind();
        // Same trimming for x_pool: with 4 variables and num = 2, 8 values stay readable from
        // position 0.
        x_pool.limit(vars * num.get(0)).rewind();
    }
    /**
     * Sets one integer parameter through the stored handle, and a rejected parameter or value
     * surfaces as SlmException; SetDbParam below does the same for doubles.
     */
    public void SetIntParam(SlmParamInt slm_integer_param, int value)throws Exception
    {
        int error;
        if((error = SlmNative.SlmCallbackSetIntParam(GetData(), slm_integer_param.get(), value)) != SlmReturn.SlmRetOk.get())
        {
            throw new SlmException(error);
        }
    }
    public void SetDbParam(SlmParamDb slm_double_param, double value)throws Exception
    {
        int error;
        if((error = SlmNative.SlmCallbackSetDbParam(GetData(), slm_double_param.get(), value)) != SlmReturn.SlmRetOk.get())
        {
            throw new SlmException(error);
        }
    }
    /**
     * s is checked against the constraint count and x against the variable count for the given
     * persistence, and then the whole arrays are passed. Longer arrays are accepted, while shorter
     * ones print a message and throw SlmRetArrayLength without reaching native code.
     */
    public void AppendSolPool(SlmOnOff persistence, double s[], double x[])throws Exception
    {
        int cons = this.GetCons(persistence);
        int vars = this.GetVars(persistence);

        if(s.length < cons)
        {
            Print("Array length too short on argument : s", SlmStream.SlmStrError);
            throw new SlmException(SlmReturn.SlmRetArrayLength);
        }
        if(x.length < vars)
        {
            Print("Array length too short on argument : x", SlmStream.SlmStrError);
            throw new SlmException(SlmReturn.SlmRetArrayLength);
        }

        int error;
        if((error = SlmNative.SlmCallbackAppendSolPool(GetData(), persistence.get(), s, x)) != SlmReturn.SlmRetOk.get())
        {
            throw new SlmException(error);
        }
    }
    /**
     * Fills the constraint buffers (s_key, s, src) and the variable buffers (x_key, x, xrc), sized
     * by the counts for the model chosen by persistence.
     */
    public void GetSolNodeLp(SlmOnOff persistence, EnumBuffer<SlmStatusKey> s_key, DoubleBuffer s, DoubleBuffer src, EnumBuffer<SlmStatusKey> x_key, DoubleBuffer x, DoubleBuffer xrc)throws Exception
    {
        int cons = this.GetCons(persistence);
        int vars = this.GetVars(persistence);

        // Each put writes cons or vars zeros into the caller's buffers, so they need that much
        // free room; the same buffers are then handed to the native call.
        s_key.put(IntBuffer.allocate(cons));
        s.put(DoubleBuffer.allocate(cons));
        src.put(DoubleBuffer.allocate(cons));
        x_key.put(IntBuffer.allocate(vars));
        x.put(DoubleBuffer.allocate(vars));
        xrc.put(DoubleBuffer.allocate(vars));

        int error;
        if((error = SlmNative.SlmCallbackGetSolNodeLp(GetData(), persistence.get(), s_key.getBuffer(), s, src, x_key.getBuffer(), x, xrc)) != SlmReturn.SlmRetOk.get())
        {
            throw new SlmException(error);
        }
    }
    /**
     * Works like GetSolNodeLp without a persistence argument: sizes always come from GetCons and
     * GetVars with SlmOff.
     */
    public void GetSolRootLp(EnumBuffer<SlmStatusKey> s_key, DoubleBuffer s, DoubleBuffer src, EnumBuffer<SlmStatusKey> x_key, DoubleBuffer x, DoubleBuffer xrc)throws Exception
    {
        int cons = this.GetCons(SlmOnOff.SlmOff);
        int vars = this.GetVars(SlmOnOff.SlmOff);

        s_key.put(IntBuffer.allocate(cons));
        s.put(DoubleBuffer.allocate(cons));
        src.put(DoubleBuffer.allocate(cons));
        x_key.put(IntBuffer.allocate(vars));
        x.put(DoubleBuffer.allocate(vars));
        xrc.put(DoubleBuffer.allocate(vars));

        int error;
        if((error = SlmNative.SlmCallbackGetSolRootLp(GetData(), s_key.getBuffer(), s, src, x_key.getBuffer(), x, xrc)) != SlmReturn.SlmRetOk.get())
        {
            throw new SlmException(error);
        }
    }
    /**
     * The constraint bound getters size key, lb and ub by GetCons(SlmOff), and the variable
     * versions size them by GetVars(SlmOff); global and local differ only in the native function
     * called.
     */
    public void GetGlobalBoundsCons(EnumBuffer<SlmBoundKey> key, DoubleBuffer lb, DoubleBuffer ub)throws Exception
    {
        int cons = this.GetCons(SlmOnOff.SlmOff);

        key.put(IntBuffer.allocate(cons));
        lb.put(DoubleBuffer.allocate(cons));
        ub.put(DoubleBuffer.allocate(cons));

        int error;
        if((error = SlmNative.SlmCallbackGetGlobalBoundsCons(GetData(), key.getBuffer(), lb, ub)) != SlmReturn.SlmRetOk.get())
        {
            throw new SlmException(error);
        }
    }
    public void GetLocalBoundsCons(EnumBuffer<SlmBoundKey> key, DoubleBuffer lb, DoubleBuffer ub)throws Exception
    {
        int cons = this.GetCons(SlmOnOff.SlmOff);

        key.put(IntBuffer.allocate(cons));
        lb.put(DoubleBuffer.allocate(cons));
        ub.put(DoubleBuffer.allocate(cons));

        int error;
        if((error = SlmNative.SlmCallbackGetLocalBoundsCons(GetData(), key.getBuffer(), lb, ub)) != SlmReturn.SlmRetOk.get())
        {
            throw new SlmException(error);
        }
    }
    public void GetGlobalBoundsVars(EnumBuffer<SlmBoundKey> key, DoubleBuffer lb, DoubleBuffer ub)throws Exception
    {
        int vars = this.GetVars(SlmOnOff.SlmOff);

        key.put(IntBuffer.allocate(vars));
        lb.put(DoubleBuffer.allocate(vars));
        ub.put(DoubleBuffer.allocate(vars));

        int error;
        if((error = SlmNative.SlmCallbackGetGlobalBoundsVars(GetData(), key.getBuffer(), lb, ub)) != SlmReturn.SlmRetOk.get())
        {
            throw new SlmException(error);
        }
    }
    public void GetLocalBoundsVars(EnumBuffer<SlmBoundKey> key, DoubleBuffer lb, DoubleBuffer ub)throws Exception
    {
        int vars = this.GetVars(SlmOnOff.SlmOff);

        key.put(IntBuffer.allocate(vars));
        lb.put(DoubleBuffer.allocate(vars));
        ub.put(DoubleBuffer.allocate(vars));

        int error;
        if((error = SlmNative.SlmCallbackGetLocalBoundsVars(GetData(), key.getBuffer(), lb, ub)) != SlmReturn.SlmRetOk.get())
        {
            throw new SlmException(error);
        }
    }
    /**
     * Changes the bound key and limits of constraint i alone. No index check is made here, so a
     * rejection can only come back as a return code, which becomes SlmException.
     */
    public void SetGlobalBoundsConsI(int i, SlmBoundKey key, double lb, double ub)throws Exception
    {
        int error;
        if((error = SlmNative.SlmCallbackSetGlobalBoundsConsI(GetData(), i, key.get(), lb, ub)) != SlmReturn.SlmRetOk.get())
        {
            throw new SlmException(error);
        }
    }
    public void SetLocalBoundsConsI(int i, SlmBoundKey key, double lb, double ub)throws Exception
    {
        int error;
        if((error = SlmNative.SlmCallbackSetLocalBoundsConsI(GetData(), i, key.get(), lb, ub)) != SlmReturn.SlmRetOk.get())
        {
            throw new SlmException(error);
        }
    }
    /**
     * Same as the constraint setters, applied to variable j.
     */
    public void SetGlobalBoundsVarsI(int j, SlmBoundKey key, double lb, double ub)throws Exception
    {
        int error;
        if((error = SlmNative.SlmCallbackSetGlobalBoundsVarsI(GetData(), j, key.get(), lb, ub)) != SlmReturn.SlmRetOk.get())
        {
            throw new SlmException(error);
        }
    }
    public void SetLocalBoundsVarsI(int j, SlmBoundKey key, double lb, double ub)throws Exception
    {
        int error;
        if((error = SlmNative.SlmCallbackSetLocalBoundsVarsI(GetData(), j, key.get(), lb, ub)) != SlmReturn.SlmRetOk.get())
        {
            throw new SlmException(error);
        }
    }
    /**
     * Writes the current node problem into the native model behind lp, passing persistence
     * through; lp must already hold a model pointer.
     */
    public void GetNodeLp(SlmOnOff persistence, Model lp)throws Exception
    {
        int error;
        if((error = SlmNative.SlmCallbackGetNodeLp(GetData(), persistence.get(), lp.GetModelPtr())) != SlmReturn.SlmRetOk.get())
        {
            throw new SlmException(error);
        }
    }
    /**
     * Root counterpart of GetNodeLp, with no persistence argument.
     */
    public void GetRootLp(Model lp)throws Exception
    {
        int error;
        if((error = SlmNative.SlmCallbackGetRootLp(GetData(), lp.GetModelPtr())) != SlmReturn.SlmRetOk.get())
        {
            throw new SlmException(error);
        }
    }
    /**
     * Uses only the stored handle; a failure code becomes SlmException.
     */
    public void PruneNode()throws Exception
    {
        int error;
        if((error = SlmNative.SlmCallbackPruneNode(GetData())) != SlmReturn.SlmRetOk.get())
        {
            throw new SlmException(error);
        }
    }
    /**
     * Adds a cut built from nz index/value pairs, with key, lb and ub; local and baseq are passed
     * as on/off codes.
     */
    public void AddCut(SlmOnOff local, SlmOnOff baseq, SlmBoundKey key, double lb, double ub, int nz, int idx[], double val[])throws Exception
    {
        // Only the first nz entries must exist: nz = 3 with idx of length 5 passes, while val of
        // length 2 fails. The messages name the arguments aidx and aval.
        if(idx.length < nz)
        {
            Print("Array length too short on argument : aidx", SlmStream.SlmStrError);
            throw new SlmException(SlmReturn.SlmRetArrayLength);
        }
        if(val.length < nz)
        {
            Print("Array length too short on argument : aval", SlmStream.SlmStrError);
            throw new SlmException(SlmReturn.SlmRetArrayLength);
        }

        int error;
        if((error = SlmNative.SlmCallbackAddCut(GetData(), local.get(), baseq.get(), key.get(), lb, ub, nz, idx, val)) != SlmReturn.SlmRetOk.get())
        {
            throw new SlmException(error);
        }
    }
    /**
     * Count read from a one-slot buffer; GetNumPoolCuts below works the same way.
     */
    public int GetNumLpCuts()throws Exception
    {
        IntBuffer buf = IntBuffer.allocate(1);

        int error;
        if((error = SlmNative.SlmCallbackGetNumLpCuts(GetData(), buf)) != SlmReturn.SlmRetOk.get())
        {
            throw new SlmException(error);
        }

        return buf.get(0);
    }
    public int GetNumPoolCuts()throws Exception
    {
        IntBuffer buf = IntBuffer.allocate(1);

        int error;
        if((error = SlmNative.SlmCallbackGetNumPoolCuts(GetData(), buf)) != SlmReturn.SlmRetOk.get())
        {
            throw new SlmException(error);
        }

        return buf.get(0);
    }
    /**
     * idx and val are sized by the variable count, and are limited to the first nz entries after
     * the call.
     */
    public void GetCut(int pos, EnumBuffer<SlmOnOff> local, EnumBuffer<SlmOnOff> baseq, LongBuffer id, EnumBuffer<SlmBoundKey> key, DoubleBuffer lb, DoubleBuffer ub, IntBuffer nz, IntBuffer idx, DoubleBuffer val)throws Exception
    {
        int vars = this.GetVars(SlmOnOff.SlmOff);

        // local, baseq, id and key get one zero slot each, and idx and val get vars slots, room
        // for a cut over every variable. lb, ub and nz are handed over unchanged.
        local.put(IntBuffer.allocate(1));
        baseq.put(IntBuffer.allocate(1));
        id.put(LongBuffer.allocate(1));
        key.put(IntBuffer.allocate(1));
        idx.put(IntBuffer.allocate(vars));
        val.put(DoubleBuffer.allocate(vars));

        int error;
        if((error = SlmNative.SlmCallbackGetCut(GetData() , pos, local.getBuffer(), baseq.getBuffer(), id, key.getBuffer(), lb, ub, nz, idx, val)) != SlmReturn.SlmRetOk.get())
        {
            throw new SlmException(error);
        }

        // For example, nz = 2 leaves entries 0 and 1 of idx and val readable.
        idx.limit(nz.get(0)).rewind();
        val.limit(nz.get(0)).rewind();
    }
    /**
     * All six arrays are checked against the counts for ptype before any conversion, which also
     * keeps the two loops below inside the key arrays.
     */
    public void SetSolNodeLp(SlmOnOff ptype, SlmStatusKey s_key[], double s[], double src[], SlmStatusKey x_key[], double x[], double xrc[])throws Exception
    {
        int cons = this.GetCons(ptype);
        int vars = this.GetVars(ptype);

        if(s_key.length < cons)
        {
            Print("Array length too short on argument : sk", SlmStream.SlmStrError);
            throw new SlmException(SlmReturn.SlmRetArrayLength);
        }
        if(s.length < cons)
        {
            Print("Array length too short on argument : s", SlmStream.SlmStrError);
            throw new SlmException(SlmReturn.SlmRetArrayLength);
        }
        if(src.length < cons)
        {
            Print("Array length too short on argument : src", SlmStream.SlmStrError);
            throw new SlmException(SlmReturn.SlmRetArrayLength);
        }
        if(x_key.length < vars)
        {
            Print("Array length too short on argument : xk", SlmStream.SlmStrError);
            throw new SlmException(SlmReturn.SlmRetArrayLength);
        }
        if(x.length < vars)
        {
            Print("Array length too short on argument : x", SlmStream.SlmStrError);
            throw new SlmException(SlmReturn.SlmRetArrayLength);
        }
        if(xrc.length < vars)
        {
            Print("Array length too short on argument : xrc", SlmStream.SlmStrError);
            throw new SlmException(SlmReturn.SlmRetArrayLength);
        }

        // Only the first cons and vars keys are converted to their int codes, so 4 keys with cons
        // = 3 send 3 codes, while the double arrays are passed whole.
        int s_keyi[] = new int[cons];
        int x_keyi[] = new int[vars];
        for (int i = 0; i < cons; ++i)
        {
            s_keyi[i] = s_key[i].get();
        }
        for (int j = 0; j < vars; ++j)
        {
            x_keyi[j] = x_key[j].get();
        }

        int error;
        if((error = SlmNative.SlmCallbackSetSolNodeLp(GetData(), ptype.get(), s_keyi, s, src, x_keyi, x, xrc)) != SlmReturn.SlmRetOk.get())
        {
            throw new SlmException(error);
        }

    }
    /**
     * Returns the pool size, which GetSolPool uses to cap its count.
     */
    public int GetSolPoolSize()throws Exception
    {
        IntBuffer buf = IntBuffer.allocate(1);

        int error;
        if((error = SlmNative.SlmCallbackGetSolPoolSize(GetData(), buf)) != SlmReturn.SlmRetOk.get())
        {
            throw new SlmException(error);
        }

        return buf.get(0);
    }
    /**
     * Value for pooled solution i, read from a one-slot buffer.
     */
    public double GetSolPoolObj(int i)throws Exception
    {
        DoubleBuffer buf = DoubleBuffer.allocate(1);

        int error;
        if((error = SlmNative.SlmCallbackGetSolPoolObj(GetData(), i, buf)) != SlmReturn.SlmRetOk.get())
        {
            throw new SlmException(error);
        }

        return buf.get(0);
    }
    /**
     * The buffer holds one int per constraint of the SlmOff model, and its backing array is cloned
     * so the caller gets a separate int[] of that length.
     */
    public int[] GetNodeLpPermCons()throws Exception
    {
        IntBuffer buf = IntBuffer.allocate(this.GetCons(SlmOnOff.SlmOff));

        int error;
        if((error = SlmNative.SlmCallbackGetNodeLpPermCons(GetData(), buf)) != SlmReturn.SlmRetOk.get())
        {
            throw new SlmException(error);
        }

        return buf.array().clone();
    }
    /**
     * Same as GetNodeLpPermCons, with one int per variable.
     */
    public int[] GetNodeLpPermVars()throws Exception
    {
        IntBuffer buf = IntBuffer.allocate(this.GetVars(SlmOnOff.SlmOff));

        int error;
        if((error = SlmNative.SlmCallbackGetNodeLpPermVars(GetData(), buf)) != SlmReturn.SlmRetOk.get())
        {
            throw new SlmException(error);
        }

        return buf.array().clone();
    }

    /**
     * Count for the model chosen by ptype; this one is package-private while GetVars is public,
     * and most array getters call them first to size buffers.
     */
    int GetCons(SlmOnOff ptype)throws Exception
    {
        IntBuffer buf = IntBuffer.allocate(1);

        int error;
        if((error = SlmNative.SlmCallbackGetCons(GetData(), ptype.get(), buf)) != SlmReturn.SlmRetOk.get())
        {
            throw new SlmException(error);
        }

        return buf.get(0);
    }

    public int GetVars(SlmOnOff ptype)throws Exception
    {
        IntBuffer buf = IntBuffer.allocate(1);

        int error;
        if((error = SlmNative.SlmCallbackGetVars(GetData(), ptype.get(), buf)) != SlmReturn.SlmRetOk.get())
        {
            throw new SlmException(error);
        }

        return buf.get(0);
    }

    /**
     * idx and nup are sized by the constraint count, and are limited to the first n entries after
     * the call.
     */
    public void GetBranchList(IntBuffer n, IntBuffer idx, DoubleBuffer nup)throws Exception
    {
        // With cons = 10, idx and nup each need 10 free slots and n needs one; if the native call
        // reports n = 4, only 4 entries stay readable.
        int cons = this.GetCons(SlmOnOff.SlmOff);
        n.put(IntBuffer.allocate(1));
        idx.put(IntBuffer.allocate(cons));
        nup.put(DoubleBuffer.allocate(cons));

        int error;
        if((error = SlmNative.SlmCallbackGetBranchList(GetData(), n, idx, nup)) != SlmReturn.SlmRetOk.get())
        {
            throw new SlmException(error);
        }

        idx.limit(n.get(0)).rewind();
        nup.limit(n.get(0)).rewind();
    }

    /**
     * Passes i straight through with no range check on the Java side.
     */
    public void SetBranchVar(int i)throws Exception
    {
        int error;
        if((error = SlmNative.SlmCallbackSetBranchVar(GetData(), i)) != SlmReturn.SlmRetOk.get())
        {
            throw new SlmException(error);
        }
    }

}
