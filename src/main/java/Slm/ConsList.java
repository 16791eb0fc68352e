/*
 * Holds a linear expression over constraint indices: ilist and clist are parallel lists of indices
 * and coefficients, and fx is a constant term. The Append and Assign methods build the lists,
 * adding one entry to each list per term; DelI, scale and Clear edit them in place; GetIdxArray
 * and GetValArray copy them into arrays in matching order. The copy constructor and
 * Assign(ConsList) make new lists, while SetIlist and SetClist keep the caller's list.
 */
package Slm;

import java.util.ArrayList;

public class ConsList
  {
    /**
     * Parallel to clist: position i in each list forms one term.
     */
    public ArrayList<Integer> ilist = new ArrayList<Integer> ();
    public ArrayList<Double> clist = new ArrayList<Double> ();
    /**
     * Constant part kept apart from the terms; Append(ConsList) sums it, scale multiplies it and
     * Clear zeroes it.
     */
    public double fx = 0;
    
    public ConsList() throws Exception
      {}
    
    public ConsList(double val, int idx) throws Exception
      {
        ilist.add(idx);
        clist.add(val);
      }
    
    public ConsList(double[] val, int[] idx) throws Exception
      {
        Append(val, idx);
      }
    
    public ConsList(ConsList cons_list) throws Exception
      {
        ilist = new ArrayList<Integer> (cons_list.ilist);
        clist = new ArrayList<Double> (cons_list.clist);
        SetFx(cons_list.GetFx());
      }
    
    public void SetFx(double fx) throws Exception
      {
        this.fx = fx;
      }
    
    public void AddFx(double fx) throws Exception
      {
        this.fx += fx;
      }
    
    public double GetFx() throws Exception
    {
      return fx;
    }
    
    public int GetSize() throws Exception
      {
        return ilist.size();
      }
    
    public void SetIlist(ArrayList<Integer> ilist) throws Exception
      {
        // Stores the caller's list itself, so later changes to it show here; its length must match
        // clist.
        this.ilist = ilist;
      }
    
    public void SetClist(ArrayList<Double> clist) throws Exception
      {
        this.clist = clist;
      }
    
    public void HintSize(int size) throws Exception
      {
        ilist.ensureCapacity(size);
        clist.ensureCapacity(size);
      }
    
    public void Clear() throws Exception
      {
        ilist.clear();
        clist.clear();
        SetFx(0);
      }
    
    // Swaps the entry with the last one and removes the last one.
    public void DelI(int idx) throws Exception
      {
        // Order is not kept: with ilist [4, 7, 9], DelI(0) swaps to [9, 7, 4] and removes the
        // last, leaving [9, 7]; when idx is already last, only the removal runs.
        if (GetSize() != idx + 1)
          {
            int itmp = ilist.get(idx);
            ilist.set(idx, ilist.get(ilist.size()-1));
            ilist.set(ilist.size()-1, itmp);
            
            double ctmp = clist.get(idx);
            clist.set(idx, clist.get(clist.size()-1));
            clist.set(clist.size()-1, ctmp);
          }
        ilist.remove(ilist.size()-1);
        clist.remove(clist.size()-1);
      }
    
    public int[] GetIdxArray() throws Exception
      {
        int[] idx = new int[GetSize()];
        if (GetSize() > 0)
          {
            for (int ii = 0; ii < GetSize(); ++ii)
                idx[ii] = ilist.get(ii);
          }
        return idx;
      }
    
    public double[] GetValArray() throws Exception
      {
        double[] val = new double[GetSize()];
        if (GetSize() > 0)
          {
            for (int ii = 0; ii < GetSize(); ++ii)
                val[ii] = clist.get(ii);
          }
        return val;
      }
    
    public int GetIdxI(int pos) throws Exception
      {
        return ilist.get(pos);
      }
    
    public double GetValI(int pos) throws Exception
      {
        return clist.get(pos);
      }
    
    public void Assign(double val, Constraint constraint) throws Exception
      {
        // Clearing first also sets fx back to 0, so only this one term remains.
        Clear();
        ilist.add(constraint.GetIdx());
        clist.add(val);
      }
    
    public void Append(double[] val, int[] idx) throws Exception
      {
        // The count comes from idx, so val must be at least as long.
        int len = idx.length;
        for (int ii = 0; ii < len; ++ii)
          {
            Append(val[ii], idx[ii]);
          }
      }
    
    public void Assign(ConsList cons_list) throws Exception
      {
        // Copies into new lists, so later edits here leave cons_list untouched.
        ilist = new ArrayList<Integer> (cons_list.ilist);
        clist = new ArrayList<Double> (cons_list.clist);
        SetFx(cons_list.GetFx());
      }
    
    public void Append(double val, Constraint constraint) throws Exception
      {
        ilist.add(constraint.GetIdx());
        clist.add(val);
      }
    
    public void Append(double val, int idx) throws Exception
      {
        ilist.add(idx);
        clist.add(val);
      }
    
    public void Append(ConsList cons_list) throws Exception
      {
        // Concatenates without merging repeated indices, so one index can appear twice.
        ilist.addAll(cons_list.ilist);
        clist.addAll(cons_list.clist);
        AddFx(cons_list.GetFx());
      }
    
    public void Append(double fx) throws Exception
      {
        AddFx(fx);
      }
    
    public void scale(double factor) throws Exception
      {
        // Multiplies every coefficient and the constant: factor 2 turns terms 3 and -1 with fx 0.5
        // into 6, -2 and fx 1.
        for(int ii = 0; ii < clist.size(); ++ii)
            clist.set(ii, factor * clist.get(ii));
        SetFx(factor * GetFx());
      }
  }
