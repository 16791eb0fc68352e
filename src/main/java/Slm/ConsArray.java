/*
 * Keeps an ordered list of Constraint handles, each pairing the shared Model with one constraint
 * index, and turns whole-list operations into single calls on that model. Constructors and the Set
 * and Append methods fill the list from a range, an index array or newly added model constraints.
 * Bulk getters, setters, deletion and printing all pass GetSize() and GetIdxArray(), so the model
 * receives the indices in list order. AppendToModel, Del and the SetKey, SetLo, SetUp, SetA and
 * SetSolPrim calls change the model; the other methods only read it or edit carray. The iterator
 * walks the same list in reverse.
 */
package Slm;

import java.nio.DoubleBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ConsArray
  {
    /**
     * Handles in the order they were added; a position in this list is the position used by every
     * bulk model call below.
     */
    ArrayList<Constraint> carray = new ArrayList<Constraint> ();
    /**
     * Model that every handle created here is bound to; each new Constraint receives this
     * reference.
     */
    Model ModelPtr;
    
    public Iterator<Constraint> iterator () { return (new ConstraintIterator(carray)); }
    
    // Walks the constraints from the last one to the first one.
    static class ConstraintIterator implements Iterator<Constraint> {

      /**
       * Starts at the last position, so an empty list gives nextcon -1 and hasNext is false at
       * once.
       */
      public ConstraintIterator(List<Constraint> listOfCons) {
          cons = listOfCons;
          nextcon = cons.size()-1;
      }
      
      @Override
      public boolean hasNext()
      {
        if (nextcon < 0)
            return false;
        else
            return true;
      }

      @Override
      public Constraint next()
      {
        // Once the list is used up, this returns null instead of throwing.
        if (!hasNext())
            return null;
        // Returns the current element, then steps back one; with three handles the order is
        // positions 2, 1, 0.
        return cons.get(nextcon--);
      }
      
      @Override
      public void remove() {}
      
      private int nextcon;
      private final List<Constraint> cons;
    }
    
    public ConsArray (Model ptr) throws Exception
      {
        ModelPtr = ptr;
      }
    
    public ConsArray (Model ptr, int from, int to) throws Exception
      {
        ModelPtr = ptr;
        SetFromTo(from, to);
      }
    
    public ConsArray (Model ptr, int isize, int[] idx) throws Exception
      {
        ModelPtr = ptr;
        SetIdx(isize, idx);
      }
    
    /**
     * Copies the list itself, so adding or removing here leaves cons_array's list alone, but both
     * lists hold the same Constraint objects.
     */
    public ConsArray (ConsArray cons_array) throws Exception
      {
        ModelPtr = cons_array.ModelPtr;
        carray = new ArrayList<Constraint> (cons_array.carray);
      }
    
    public void Set() throws Exception
      {
        // Rebuilds the list to cover every constraint in the model, indices 0 to GetCons()-1,
        // dropping what was held.
        int isize = ModelPtr.GetCons();
        carray.clear();
        carray.ensureCapacity(isize);
        for (int ii = 0; ii < isize; ++ii)
            carray.add(new Constraint(ModelPtr, ii));
      }
  
    public void SetIdx(int idx_size, int[] idx) throws Exception
      {
        // Replaces the current contents; only the first idx_size entries of idx are read, so idx
        // may be longer.
        Clear();
        HintSize(idx_size);
        for (int ii = 0; ii < idx_size; ++ii)
            carray.add(new Constraint(ModelPtr, idx[ii]));
      }
    
    public void SetFromTo(int idx_first, int idx_last) throws Exception
      {
        // Half-open range: from 2 to 5 gives handles for 2, 3 and 4; if idx_last is not greater
        // than idx_first the list ends up empty.
        Clear();
        HintSize(idx_last-idx_first);
        for (int ii = idx_first; ii < idx_last; ++ii)
            carray.add(new Constraint(ModelPtr, ii));
      }
    
    public Constraint Get(int pos) throws Exception
      {
        return carray.get(pos);
      }
    
    /**
     * Element i is the model index of the handle at position i, in list order rather than iterator
     * order; an empty list gives a zero-length array, not null.
     */
    public int[] GetIdxArray() throws Exception
      {
        int[] idx;
        if (carray.size() > 0)
          {
            idx = new int[carray.size()];
            for (int ii = 0; ii < carray.size(); ++ii)
                idx[ii] = carray.get(ii).GetIdx();
          }
        else
            idx = new int[0];
        return idx;
      }

    public void AppendToModel(SlmBoundKey key, double lo, double up, int asize, int[] aidx, double[] aval) throws Exception
      {
        ModelPtr.AddCon(key, lo, up, asize, aidx, aval);
        // The index is read after AddCon as GetCons()-1, the model's last constraint: with 7
        // constraints before, the count becomes 8 and the handle gets index 7.
        carray.add(new Constraint(ModelPtr, ModelPtr.GetCons()-1));
      }

    public void AppendToModel(int isize, SlmBoundKey[] key_array, double[] lo_array, double[] up_array, int[] aerow, int[] aecol, double[] aeval) throws Exception
      {
        ModelPtr.AddConsEx(isize, key_array, lo_array, up_array, aerow, aecol, aeval);
        // The added rows are taken to be the last isize in the model: 10 before and isize 3 give a
        // count of 13, cons_old 10, and handles for 10, 11 and 12.
        int cons_old = ModelPtr.GetCons()-isize;
        int cons_new = ModelPtr.GetCons();
        for (int ii = cons_old; ii < cons_new; ++ii)
          carray.add(new Constraint(ModelPtr, ii));
      }

    public void AppendToModel(int isize) throws Exception
      {
        // Read before AddEmptyCons, so this count is the index of the first new constraint.
        int idx = ModelPtr.GetCons();
        ModelPtr.AddEmptyCons(isize);
        HintSize(GetSize() + isize);
        for (int ii = idx; ii < idx + isize; ++ii)
          carray.add(new Constraint(ModelPtr, ii));
      }

    public void Clear() throws Exception
      {
        carray.clear();
      }
    
    public int GetSize() throws Exception
      {
        return carray.size();
      }
    
    public void HintSize(int size) throws Exception
      {
        carray.ensureCapacity(size);
      }
    
    public void Append(int idx) throws Exception
      {
        // Adds a handle without touching the model; the Constraint constructor only stores idx.
        carray.add(new Constraint(ModelPtr, idx));
      }
    
    public void AppendIdx(int isize, int[] idx) throws Exception
      {
        HintSize(GetSize() + isize);
        for (int ii = 0; ii < isize; ++ii)
          carray.add(new Constraint(ModelPtr, idx[ii]));
      }
    
    public void AppendFromTo(int from, int to) throws Exception
      {
        HintSize(GetSize() + to - from);
        for (int ii = from; ii < to; ++ii)
          carray.add(new Constraint(ModelPtr, ii));
      }
    
    public Constraint GetIdx(int pos) throws Exception
      {
        // Returns the handle at pos, exactly as Get does, not a model index; call GetIdx on the
        // returned Constraint for that.
        return carray.get(pos);
      }
    
    public void SetIdx(int pos, Constraint Constraint) throws Exception
      {
        // Replaces the handle at pos; pos must already exist in the list, as ArrayList.set does
        // not grow it.
        carray.set(pos, Constraint);
      }
    
    public void Del() throws Exception
      {
        // Deletes the listed constraints from the model, but carray is left as it is.
        ModelPtr.DelConsIdx(GetSize(), GetIdxArray());
      }
    
    public SlmBoundKey[] GetKey() throws Exception
      {
        SlmBoundKey[] key_buffer;
        key_buffer = ModelPtr.GetKeyConsIdx(GetSize(), GetIdxArray());
        return key_buffer;
      }
    
    public double[] GetLo() throws Exception
      {
        double[] lo_buffer;
        lo_buffer = ModelPtr.GetLoConsIdx(GetSize(), GetIdxArray());
        return lo_buffer;
      }
    
    public double[] GetUp() throws Exception
      {
        double[] up_buffer;
        up_buffer = ModelPtr.GetUpConsIdx(GetSize(), GetIdxArray());
        return up_buffer;
      }
    
    public int GetANz() throws Exception
      {
        int asize;
        asize = ModelPtr.GetANzConsIdx(GetSize(), GetIdxArray());
        return asize;
      }

    public void GetA(IntBuffer arow, IntBuffer acol, DoubleBuffer aval) throws Exception
      {
        ModelPtr.GetAConsIdx(GetSize(), GetIdxArray(), arow, acol, aval);
      }

    public void SetKey(SlmBoundKey[] key) throws Exception
      {
        // key is passed alongside the indices in list order, as are the arrays of the other bulk
        // setters below.
        ModelPtr.SetKeyConsIdx(GetSize(), GetIdxArray(), key);
      }

    public void SetLo(double[] lo) throws Exception
      {
        ModelPtr.SetLoConsIdx(GetSize(), GetIdxArray(), lo);
      }

    public void SetUp(double up[]) throws Exception
      {
        ModelPtr.SetUpConsIdx(GetSize(), GetIdxArray(), up);
      }

    public void SetA(int[] arows, int[] acols, double[] avals) throws Exception
      {
        ModelPtr.SetAConsIdx(GetSize(), GetIdxArray(), arows, acols, avals);
      }

    public double[] GetSolPrim() throws Exception
      {
        double[] sol_buffer;
        sol_buffer = ModelPtr.GetSolPrimConsIdx(GetSize(), GetIdxArray());
        return sol_buffer;
      }

    public SlmStatusKey[] GetSolKeyPrim() throws Exception
      {
        SlmStatusKey[] key_buffer;
        key_buffer = ModelPtr.GetSolKeyPrimConsIdx(GetSize(), GetIdxArray());
        return key_buffer;
      }

    public double[] GetSolDual() throws Exception
      {
        double[] sol_buffer;
        sol_buffer = ModelPtr.GetSolDualConsIdx(GetSize(), GetIdxArray());
        return sol_buffer;
      }

    public void SetSolPrim(SlmStatusKey[] key_array, double[] val) throws Exception
      {
        ModelPtr.SetSolPrimConsIdx(GetSize(), GetIdxArray(), key_array, val);
      }

    public void PrintSol(SlmStream stream) throws Exception
      {
        ModelPtr.PrintSolConsIdx(GetSize(), GetIdxArray(), stream);
      }

    public void Print(SlmStream stream) throws Exception
      {
        ModelPtr.PrintConsIdx(GetSize(), GetIdxArray(), stream);
      }

    public void PrintA(SlmStream stream) throws Exception
      {
        ModelPtr.PrintAConsIdx(GetSize(), GetIdxArray(), stream);
      }
  }
