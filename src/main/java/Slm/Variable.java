/*
 * Acts as a handle to one variable of a Model, holding the model reference and an index. Almost
 * every method forwards to the model's matching VarsI method with GetIdx(), so the model keeps the
 * data and the handle only locates it. GetAList, Assign(ConsList) and Append build list-based
 * reads and writes on top of GetA and SetA. A model and an index must be set before any forwarding
 * call, since a null ModelPtr makes them throw NullPointerException.
 */
package Slm;

import java.nio.DoubleBuffer;
import java.nio.IntBuffer;

public class Variable {
  /**
   * Shared, not copied, between a handle and copies made from it.
   */
  Model		ModelPtr;
  /**
   * Left at -1 by the model-only and empty constructors and by Clear.
   */
  int 		idx;

  /**
   * Binds the model but leaves the index at -1, so SetIdx must follow before per-variable calls.
   */
  public Variable(Model Mod) throws Exception {
    idx = 0;
    ModelPtr = Mod;
    idx = -1;
  }

  /**
   * Sets neither model nor index; SetModel and SetIdx must both follow.
   */
  public Variable() throws Exception {
    idx = 0;
    ModelPtr = null;
    idx = -1;
  }

  public Variable(Model Mod, int i) throws Exception {
    idx = 0;
    ModelPtr = Mod;
    SetIdx(i);
  }

  /**
   * The new handle addresses the same variable as RefVar; changing either handle's index later
   * does not move the other.
   */
  public Variable(Variable RefVar) throws Exception {
    idx = 0;
    ModelPtr = RefVar.ModelPtr;
    idx = RefVar.idx;
  }

  public void SetModel(Model Mod) throws Exception {
    ModelPtr = Mod;
  }

  public int GetIdx() throws Exception {
    return idx;
  }

  public void SetIdx(int i) throws Exception {
    idx = i;
  }

  /**
   * Resets only the index; the model link and the variable inside the model are untouched.
   */
  public void Clear() throws Exception {
    SetIdx(-1);
  }

  /**
   * Replaces the list contents with the entries GetA returns. GetANz sizes two buffers, each with
   * at least one slot. The count GetA returns, not the earlier one, decides how many pairs are
   * copied: a return of 2 adds two indices to ilist and their two values to clist, in buffer
   * order.
   */
  public void GetAList(ConsList LinList) throws Exception {
    int ZColNz, i;

    LinList.Clear();

    ZColNz = GetANz();
    IntBuffer ZColIdxBuf = IntBuffer.allocate(Math.max(1, ZColNz));
    DoubleBuffer ZColValBuf = DoubleBuffer.allocate(Math.max(1, ZColNz));

    // Absolute get(i) reads from slot 0 whatever position GetA leaves; a return of zero or less
    // leaves the list empty.
    if ((ZColNz = GetA(ZColIdxBuf, ZColValBuf)) > 0) {
      LinList.ilist.ensureCapacity(ZColNz);
      LinList.clist.ensureCapacity(ZColNz);
      for (i = 0; i < ZColNz; i++) {
        LinList.ilist.add(ZColIdxBuf.get(i));
        LinList.clist.add(ZColValBuf.get(i));
      }
    }

  }

  /**
   * Sets the bound key before the bounds, then fixes lower and upper to the same value.
   */
  public void Assign(double value) throws Exception {
    SetKey(SlmBoundKey.SlmBndFx);
    SetLo(value);
    SetUp(value);
  }

  /**
   * An empty list still calls SetA with count 0 and empty arrays, so existing entries are replaced
   * by none; returns this for chaining.
   */
  public Variable Assign(ConsList LinList) throws Exception {
    if (LinList.GetSize() > 0) {
      SetA(LinList.GetSize(), LinList.GetIdxArray(), LinList.GetValArray());
    } else
      SetA(0, new int[0], new double[0]);

	return this;
  }

  /**
   * Reads the current entries, adds LinList after them and writes the whole list back through
   * Assign; an empty LinList makes no model call.
   */
  public void Append(ConsList LinList) throws Exception {
    if (LinList.GetSize() > 0) {
      ConsList L1 = new ConsList();
      GetAList(L1);
      L1.Append(LinList);
      Assign(L1);
    }
  }

  public void TightDomain(EnumBuffer<SlmOnOff> isint, EnumBuffer<SlmOnOff> issemi) throws Exception {
    ModelPtr.TightDomainVarsI(GetIdx(), isint, issemi);
  }

  public void TightSetType(SlmVarType type) throws Exception {
    ModelPtr.TightSetTypeVarsI(GetIdx(), type);
  }

  public void TightSetKey(SlmBoundKey key) throws Exception {
    ModelPtr.TightSetKeyVarsI(GetIdx(), key);
  }

  public void TightSetLo(double value) throws Exception {
    ModelPtr.TightSetLoVarsI(GetIdx(), value);
  }

  public void TightSetUp(double value) throws Exception {
    ModelPtr.TightSetUpVarsI(GetIdx(), value);
  }

  /**
   * The handle keeps its index after this call; Clear is not called.
   */
  public void Del() throws Exception {
    ModelPtr.DelVarsI(GetIdx());
  }

  public double GetObj() throws Exception {
    return ModelPtr.GetObjVarsI(GetIdx());
  }

  public SlmBoundKey GetKey() throws Exception {
    return ModelPtr.GetKeyVarsI(GetIdx());
  }

  public double GetLo() throws Exception {
    return ModelPtr.GetLoVarsI(GetIdx());
  }

  public double GetUp() throws Exception {
    return ModelPtr.GetUpVarsI(GetIdx());
  }

  public int GetANz() throws Exception {
    return ModelPtr.GetANzVarsI(GetIdx());
  }

  public int GetA(IntBuffer zIndicesBuf, DoubleBuffer zValuesBuf) throws Exception {
    return ModelPtr.GetAVarsI(GetIdx(), zIndicesBuf, zValuesBuf);
  }

  public void SetObj(double value) throws Exception {
    ModelPtr.SetObjVarsI(GetIdx(), value);
  }

  public void SetKey(SlmBoundKey key) throws Exception {
    ModelPtr.SetKeyVarsI(GetIdx(), key);
  }

  public void SetLo(double value) throws Exception {
    ModelPtr.SetLoVarsI(GetIdx(), value);
  }

  public void SetUp(double value) throws Exception {
    ModelPtr.SetUpVarsI(GetIdx(), value);
  }

  public void SetA(int zColNz, int[] zColIdx, double[] zColVal) throws Exception {
    ModelPtr.SetAVarsI(GetIdx(), zColNz, zColIdx, zColVal);
  }

  public int GetNameLength() throws Exception {
    return ModelPtr.GetNameLengthVarsI(GetIdx());
  }

  public String GetName() throws Exception {
    return ModelPtr.GetNameVarsI(GetIdx());
  }

  public void SetName(String zName) throws Exception {
    ModelPtr.SetNameVarsI(GetIdx(), zName);
  }

  public double GetSolPrim() throws Exception {
    return ModelPtr.GetSolPrimVarsI(GetIdx());
  }

  public SlmStatusKey GetSolKeyPrim() throws Exception {
    return ModelPtr.GetSolKeyPrimVarsI(GetIdx());
  }

  public double GetSolDual() throws Exception {
    return ModelPtr.GetSolDualVarsI(GetIdx());
  }

  public void SetSolPrim(SlmStatusKey key, double value) throws Exception {
    ModelPtr.SetSolPrimVarsI(GetIdx(), key, value);
  }

  public SlmVarType GetType() throws Exception {
    return ModelPtr.GetTypeVarsI(GetIdx());
  }

  public void SetType(SlmVarType type) throws Exception {
    ModelPtr.SetTypeVarsI(GetIdx(), type);
  }

  public double GetBranchWeight() throws Exception {
    return ModelPtr.GetBranchWeightVarsI(GetIdx());
  }

  public void SetBranchWeight(double dV) throws Exception {
    ModelPtr.SetBranchWeightVarsI(GetIdx(), dV);
  }

  public void PrintSol(SlmStream stream) throws Exception {
    ModelPtr.PrintSolVarsI(GetIdx(), stream);
  }

  public void Print(SlmStream stream) throws Exception {
    ModelPtr.PrintVarsI(GetIdx(), stream);
  }

  public void PrintA(SlmStream stream) throws Exception {
    ModelPtr.PrintAVarsI(GetIdx(), stream);
  }

}
