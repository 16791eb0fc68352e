package Slm;

import com.sun.jna.Pointer;
import java.nio.DoubleBuffer;
import java.nio.IntBuffer;

/**
 * Model class containing a mathematical model.
 * 
 */
public class Model {  
  /**
   * Native model handle passed as the first argument to every native call in this class; it starts
   * out null.
   */
  private Pointer MPtr = null;
  
  /**
   * Returns one bound key per constraint, in constraint order.
   */
  public SlmBoundKey[] GetKeyCons() throws Exception {
    int rc;
    // The count is read first because the Java array and the native output buffer both have to
    // hold one key per constraint.
    int cons = GetCons();
    SlmBoundKey[] keycons = new SlmBoundKey[cons];
    IntBuffer keys = GetIntBuffer(cons);
    if( (rc=SlmNative.SlmGetKeyCons(MPtr, keys)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
    for( int i = 0; i < cons; i++ )
      keycons[i] = SlmBoundKey.toEnum(keys.get(i));
    PutIntBuffer(keys);
    return keycons;
  }

  /**
   * Returns the bound key of a single constraint; any non-OK return code from the native call is
   * thrown as SlmException.
   */
  public SlmBoundKey GetKeyConsI(int index) throws Exception {
    int rc;
    SlmBoundKey keycon = SlmBoundKey.toEnum(0);
    IntBuffer key = GetIntBuffer(1);
    if( (rc=SlmNative.SlmGetKeyConsI(MPtr, index, key)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
    keycon = SlmBoundKey.toEnum(key.get(0));
    PutIntBuffer(key);
    return keycon;
  }

  /**
   * Returns one key per entry of the first ncons entries of idx, in the same order.
   */
  public SlmBoundKey[] GetKeyConsIdx(int ncons, int[] idx) throws Exception {
    int rc;
    // idx may be longer than ncons but never shorter. A short idx fails with SlmRetArrayLength
    // before any buffer is taken or any native call is made.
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

  /**
   * The result holds to-from keys, so from=2, to=5 gives 3 entries, and from equal to to gives an
   * empty array. If to is less than from, the array allocation throws before the native call.
   */
  public SlmBoundKey[] GetKeyConsFromTo(int from, int to) throws Exception {
    int rc;
    // The Java array and the buffer are both sized to-from, so the copy loop never reads past what
    // was requested.
    SlmBoundKey[] keycons = new SlmBoundKey[(to-from)];
    IntBuffer keys = GetIntBuffer((to-from));
    if( (rc=SlmNative.SlmGetKeyConsFromTo(MPtr, from, to, keys)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
    for( int i = 0; i < (to-from); i++ )
      keycons[i] = SlmBoundKey.toEnum(keys.get(i));
    PutIntBuffer(keys);
    return keycons;
  }

  /**
   * Returns one bound key per variable, sized from GetVars() as GetKeyCons is sized from
   * GetCons().
   */
  public SlmBoundKey[] GetKeyVars() throws Exception {
    int rc;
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
    SlmBoundKey[] keyvars = new SlmBoundKey[(to-from)];
    IntBuffer keys = GetIntBuffer((to-from));
    if( (rc=SlmNative.SlmGetKeyVarsFromTo(MPtr, from, to, keys)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
    for( int i = 0; i < (to-from); i++ )
      keyvars[i] = SlmBoundKey.toEnum(keys.get(i));
    PutIntBuffer(keys);
    return keyvars;
  }

  /**
   * Returns the lower bound of every constraint, one value per constraint, copied out of the
   * buffer before it is handed back with PutDbBuffer.
   */
  public double[] GetLoCons() throws Exception {
    int rc;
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
   * Reads the lower bound of the constraint at index through a one-element buffer.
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

  /**
   * Returns the total nonzero count reported by the native call as a single int.
   */
  public int GetANz() throws Exception {
    int rc;
    IntBuffer anz = GetIntBuffer(1);
    if( (rc=SlmNative.SlmGetANz(MPtr, anz)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
    int NonZeros = anz.get(0);
    PutIntBuffer(anz);
    return NonZeros;
  }

  /**
   * Returns the nonzero count of the constraint at index.
   */
  public int GetANzConsI(int index) throws Exception {
    int rc;
    IntBuffer anz = GetIntBuffer(1);
    if( (rc=SlmNative.SlmGetANzConsI(MPtr, index, anz)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
    int NonZeros = anz.get(0);
    PutIntBuffer(anz);
    return NonZeros;
  }

  /**
   * Returns one combined nonzero count for the first ncons constraints listed in idx, not one
   * count per constraint.
   */
  public int GetANzConsIdx(int ncons, int[] idx) throws Exception {
    int rc;
    if( idx.length < ncons )
      throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'GetANzConsIdx'");
    IntBuffer anz = GetIntBuffer(1);;
    if( (rc=SlmNative.SlmGetANzConsIdx(MPtr, ncons, idx, anz)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
    int NonZeros = anz.get(0);
    PutIntBuffer(anz);
    return NonZeros;
  }

  public int GetANzConsFromTo(int from, int to) throws Exception {
    int rc;
    IntBuffer anz = GetIntBuffer(1);
    if( (rc=SlmNative.SlmGetANzConsFromTo(MPtr, from, to, anz)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
    int NonZeros = anz.get(0);
    PutIntBuffer(anz);
    return NonZeros;
  }

  public int GetANzVarsI(int index) throws Exception {
    int rc;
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

  /**
   * Returns the single entry at row and col, as written by the native call into a one-element
   * buffer.
   */
  public double GetAIJ(int row, int col) throws Exception {
    int rc;
    DoubleBuffer entry = GetDbBuffer(1);
    if( (rc=SlmNative.SlmGetAIJ(MPtr, row, col, entry)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
    double aij = entry.get(0);
    PutDbBuffer(entry);
    return aij;
  }

  /**
   * Returns the nonzero count the native call reports for one constraint, with column indices in
   * cols and values in vals.
   */
  public int GetAConsI(int index, IntBuffer cols, DoubleBuffer vals) throws Exception {
    int rc;
    // The count is queried first so the capacities of cols and vals can be compared with it before
    // the native call writes into them.
    int len = this.GetANzConsI(index);
    if( cols.capacity() < len ) {
      IntBuffer cs = IntBuffer.allocate(len);
      cols.put(cs);
    }
    if( vals.capacity() < len ) {
      DoubleBuffer vl = DoubleBuffer.allocate(len);
      vals.put(vl);
    }
    // This one-element buffer receives the count written by the native call; the value returned
    // comes from here, not from len.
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

  /**
   * Fills rbeg, cols and vals for the constraints listed in the first ncons entries of idx, and
   * throws SlmException on a non-OK return code.
   */
  public void GetAConsIdx(int ncons, int[] idx, IntBuffer rbeg, IntBuffer cols, DoubleBuffer vals) throws Exception {
    int rc;
    if( idx.length < ncons )
      throw new SlmException(SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'GetAConsIdx'");
    // This total over all listed constraints is the size cols and vals are checked against.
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

  /**
   * Reads constraints from up to but not including to into rbeg, cols and vals, and throws
   * SlmException if the native call does not return SlmRetOk.
   */
  public void GetAConsFromTo(int from, int to, IntBuffer rbeg, IntBuffer cols, DoubleBuffer vals) throws Exception {
    int rc;
    // rbeg needs one entry more than the range width, so from=2, to=5 spans 3 constraints and
    // needs a capacity of 4.
    if( rbeg.capacity() < (to-from+1) ) {
      IntBuffer rs = IntBuffer.allocate(to-from+1);
      rbeg.put(rs);
    }
    // The nonzero count is fetched before the native call, so cols and vals can be checked against
    // it.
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

  /**
   * Unlike GetAConsFromTo, only rbeg is checked here; rows and vals go to the native call without
   * a capacity check against the nonzero count.
   */
  public void GetAVarsFromTo(int from, int to, IntBuffer rbeg, IntBuffer rows, DoubleBuffer vals) throws Exception {
    int rc;
    if( rbeg.capacity() < (to-from+1) ) {
      IntBuffer rs = IntBuffer.allocate(to-from+1);
      rbeg.put(rs);
    }
    if( (rc=SlmNative.SlmGetAVarsFromTo(MPtr, from, to, rbeg, rows, vals)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
  }

  /**
   * Passes objFix straight to the native model; a non-OK return code is thrown as SlmException.
   */
  public void SetObjFix(double objFix) throws Exception {
    int rc;
    if( (rc=SlmNative.SlmSetObjFix(MPtr, objFix)) != SlmReturn.SlmRetOk.get() )
      throw new SlmException(rc);
  }
}
