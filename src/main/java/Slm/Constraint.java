/*
 * Acts as a handle to one constraint of a Model: it stores only the model reference and an index,
 * and each model access method forwards that index to a matching Model ...ConsI call. The
 * constructors without an index, and Clear, set idx to -1. The higher-level methods combine these
 * calls: GetAList copies the row's coefficients into a VarsList, Assign replaces the row and moves
 * the VarsList constant onto the bounds, and Append reads the row, joins new terms and assigns the
 * result.
 */
package Slm;

import java.nio.DoubleBuffer;
import java.nio.IntBuffer;

public class Constraint
  {
    Model ModelPtr;
    /**
     * Index passed to every ...ConsI call; each constructor overwrites this initial 0.
     */
    int idx = 0;
    
    public Constraint() throws Exception
      {
        ModelPtr = null;
        idx = -1;
      }
    
    public Constraint(Model ptr) throws Exception
      {
        ModelPtr = ptr;
        idx = -1;
      }
    
    public Constraint(Model ptr, int idx_) throws Exception
      {
        ModelPtr = ptr;
        SetIdx(idx_);
      }
    
    public Constraint(Constraint constraint) throws Exception
      {
        // Copies the reference and index, so both handles name the same model constraint.
        this.ModelPtr = constraint.ModelPtr;
        this.idx = constraint.idx;
      }
    
    public void SetModel(Model ptr) throws Exception
      {
        ModelPtr = ptr;
      }
    
    public int GetIdx() throws Exception
      {
        return idx;
      }
    
    public void SetIdx(int idx_) throws Exception
      {
        idx = idx_;
      }
    
    public void Clear() throws Exception
      {
        idx = -1;
      }

    public void GetAList(VarsList row) throws Exception
      {
        int asize;
        
        // Clearing first makes the result replace, rather than extend, whatever row held.
        row.Clear();
        // Buffers sized to the row's nonzero count are passed, and asize entries are then read
        // from them.
        int anz = Math.max(1, GetANz());
        IntBuffer aidx = IntBuffer.allocate(anz);
        DoubleBuffer aval = DoubleBuffer.allocate(anz);
        // Entries are then read by absolute position 0 to asize-1, so the buffers' positions after
        // the call do not matter; an asize of 0 leaves row empty.
        asize = GetA(aidx, aval);
        if (asize > 0)
          {
            row.ilist.ensureCapacity(asize);
            row.vlist.ensureCapacity(asize);
            for(int ii = 0; ii < asize; ++ii)
              {
                row.ilist.add(aidx.get(ii));
                row.vlist.add(aval.get(ii));
              }
          }
      }
    
    public void Assign(double rhs) throws Exception
      {
        // Sets key SlmBndFx with lo and up both equal to rhs, e.g. rhs 4 gives lo 4 and up 4.
        SetKey(SlmBoundKey.SlmBndFx);
        SetLo(rhs);
        SetUp(rhs);        
      }
    
    public void Assign(VarsList row) throws Exception
      {
        // An empty row still calls SetA, with size 0 and empty arrays, so the model row is
        // overwritten rather than kept.
        if (row.GetSize() > 0)
            SetA(row.GetSize(), row.GetIdxArray(), row.GetValArray());
        else
            SetA(0, new int[0], new double[0]);

        // The row's constant moves to the bound side: lo 5 with fx 2 is stored as lo 3. Bounds are
        // read back from the model and shifted, so assigning the same row twice shifts them twice.
        if (GetKey() == SlmBoundKey.SlmBndLo
            ||GetKey() == SlmBoundKey.SlmBndFx
            ||GetKey() == SlmBoundKey.SlmBndRa)
          {
            SetLo(GetLo()-row.GetFx());
          }
        // up is shifted by the same rule for SlmBndUp, SlmBndFx and SlmBndRa; any other key leaves
        // both bounds alone.
        if (GetKey() == SlmBoundKey.SlmBndUp
            ||GetKey() == SlmBoundKey.SlmBndFx
            ||GetKey() == SlmBoundKey.SlmBndRa)
          {
            SetUp(GetUp()-row.GetFx());
          }
      }
    
    public void Append(VarsList row) throws Exception
      {
        // With terms, the current row is read back, the new terms are appended through
        // VarsList.Append, and Assign writes the result and shifts the bounds by new_row's
        // constant.
        if (row.GetSize() > 0)
          {
            VarsList new_row = new VarsList();
            GetAList(new_row); 
            new_row.Append(row);
            Assign(new_row);
          }
        else
          {
            // With no terms, the coefficients stay as they are and only the bounds move by row's
            // constant, under the same key rules as Assign.
            if (GetKey() == SlmBoundKey.SlmBndLo
                ||GetKey() == SlmBoundKey.SlmBndFx
                ||GetKey() == SlmBoundKey.SlmBndRa)
              {
                SetLo(GetLo()-row.GetFx());
              }
            if (GetKey() == SlmBoundKey.SlmBndUp
                ||GetKey() == SlmBoundKey.SlmBndFx
                ||GetKey() == SlmBoundKey.SlmBndRa)
              {
                SetUp(GetUp()-row.GetFx());
              }
          }
      }
    
    //---------------- Access to mathematical programming object
    
    public void TightDomain(EnumBuffer<SlmOnOff> lo_on_off, EnumBuffer<SlmOnOff> up_on_off) throws Exception
    {
        // The Tight methods pass this index to the model's matching Tight...ConsI call and do
        // nothing else here.
        ModelPtr.TightDomainConsI(GetIdx(), lo_on_off, up_on_off);
    }
    
    public void TightSetKey(SlmBoundKey key) throws Exception
    {
        ModelPtr.TightSetKeyConsI(GetIdx(), key);
    }
    
    public void TightSetLo(double lo) throws Exception
    {
        ModelPtr.TightSetLoConsI(GetIdx(), lo);
    }
    
    public void TightSetUp(double up) throws Exception
    {
        ModelPtr.TightSetUpConsI(GetIdx(), up);
    }
    
    public void Del() throws Exception
      {
        // Deletes from the model only; idx is not reset, so the handle keeps its old number.
        ModelPtr.DelConsI(GetIdx());
      }
    
    public SlmBoundKey GetKey() throws Exception
      {
        SlmBoundKey key;
        key = ModelPtr.GetKeyConsI(GetIdx());
        return key;
      }
    
    public double GetLo() throws Exception
      {
        double lo;
        lo = ModelPtr.GetLoConsI(GetIdx());
        return lo;
      }
    
    public double GetUp() throws Exception
      {
        double up;
        up = ModelPtr.GetUpConsI(GetIdx());
        return up;
      }
    
    public int GetANz() throws Exception
      {
        int anz;
        anz = ModelPtr.GetANzConsI(GetIdx());
        return anz;
      }

    public int GetA(IntBuffer idx, DoubleBuffer values) throws Exception
      {
        int asize;
        // The buffers must hold the row's nonzeros; GetAList sizes them from GetANz and reads as
        // many entries as this call returns.
        asize = ModelPtr.GetAConsI(GetIdx(), idx, values);
        return asize;
      }
    
    public void SetKey(SlmBoundKey key) throws Exception
      {
        ModelPtr.SetKeyConsI(GetIdx(), key);
      }
    
    public void SetLo(double lo) throws Exception
      {
        ModelPtr.SetLoConsI(GetIdx(), lo);
      }

    public void SetUp(double up) throws Exception
      {
        ModelPtr.SetUpConsI(GetIdx(), up);
      }
    
    public void SetA(int asize, int[] aidx, double[] aval) throws Exception
      {
        ModelPtr.SetAConsI(GetIdx(), asize, aidx, aval);
      }
    
    public int GetNameLength() throws Exception
      {
        int length;
        length = ModelPtr.GetNameLengthConsI(GetIdx());
        return length;
      }
    
    public String GetName() throws Exception
      {
        String name;
        name = ModelPtr.GetNameConsI(GetIdx());
        return name;
      }
    
    public void SetName(String name) throws Exception
      {
        ModelPtr.SetNameConsI(GetIdx(), name);
      }

    public double GetSolPrim() throws Exception
    {
        double value;
        value = ModelPtr.GetSolPrimConsI(GetIdx());
        return value;
    }

    public SlmStatusKey GetSolKeyPrim() throws Exception
    {
        SlmStatusKey key;
        key = ModelPtr.GetSolKeyPrimConsI(GetIdx());
        return key;
    }

    public double GetSolDual() throws Exception
    {
        double value;
        value = ModelPtr.GetSolDualConsI(GetIdx());
        return value;
    }

    public void SetSolPrim(SlmStatusKey key, double val) throws Exception
    {
        ModelPtr.SetSolPrimConsI(GetIdx(), key, val);
    }

    public void PrintSol(SlmStream stream) throws Exception
      {
        ModelPtr.PrintSolConsI(GetIdx(), stream);
      }

    public void Print(SlmStream stream) throws Exception
    {
        ModelPtr.PrintConsI(GetIdx(), stream);
    }

    public void PrintA(SlmStream stream) throws Exception
    {
        ModelPtr.PrintAConsI(GetIdx(), stream);
    }
  }
