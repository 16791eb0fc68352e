package Slm;

import com.sun.jna.Pointer;
import java.nio.DoubleBuffer;
import java.nio.IntBuffer;

/**
 * Wraps one native model handle held in MPtr. Every public method below forwards that handle to
 * the matching SlmNative call and turns any return code other than SlmRetOk into an SlmException.
 * Values read back from native code travel through pooled buffers taken with Get*Buffer and handed
 * back with Put*Buffer.
 */
public class Model
{
  /**
   * Passed unchanged as the first argument of every native call in this class, and nothing shown
   * here sets it, so it must be assigned before any of these methods run.
   */
  private Pointer MPtr = null;

  // ============================================================================================
  // Accessing Solutions
  // ============================================================================================

  // ----------------------------------------------------------------------------------------------------------------- constraints

  public SlmStatusKey[]
  GetSolKeyPrimCons() throws Exception
  {
    // The result length comes from GetCons at call time, so the array matches the constraint count
    // at that moment. With zero constraints this returns an empty array after the native call
    // still runs.
    int conss = this.GetCons();
    SlmStatusKey sol[] = new SlmStatusKey[conss];
    IntBuffer iBuf = this.GetIntBuffer( conss );
    int statRet = SlmNative.SlmGetSolKeyPrimCons( this.MPtr,
                                                  iBuf );
    // The buffer is read only after an OK status, so a failed call never turns stale buffer
    // contents into status keys.
    if ( statRet != SlmReturn.SlmRetOk.get() ) throw new SlmException( statRet );

    // Each raw int is copied into a fresh array before the buffer goes back to the pool, so the
    // returned array stays valid after the buffer is reused.
    for ( int i = 0; i < conss; i++ )
      sol[i] = SlmStatusKey.toEnum( iBuf.get(i) );

    // The buffer is handed back only on the success path; a thrown SlmException leaves this method
    // before this line.
    this.PutIntBuffer( iBuf );
    return sol;
  }

  /**
   * Single-constraint form of GetSolKeyPrimCons, using a one-slot buffer for the native result.
   */
  public SlmStatusKey
  GetSolKeyPrimConsI( int consid ) throws Exception
  {
    // This initial value is never returned, because it is either overwritten below or the method
    // throws first.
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

  /**
   * Only the first conssc entries of idx are covered by the length check, so a longer idx is
   * accepted. The result has conssc entries in the same order as idx. The ids inside idx are not
   * checked here.
   */
  public SlmStatusKey[]
  GetSolKeyPrimConsIdx( int conssc, int[] idx ) throws Exception
  {
    // This guard runs before any buffer is taken, so a short idx fails without touching the pool
    // or native code.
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

  /**
   * The count is lastconsid minus firstconsid, so (3, 7) yields 4 entries and equal bounds yield
   * an empty array. If lastconsid is below firstconsid, the array allocation throws
   * NegativeArraySizeException before the native call.
   */
  public SlmStatusKey[]
  GetSolKeyPrimConsFromTo( int firstconsid, int lastconsid ) throws Exception
  {
    // Both the array and the buffer must use this same span, because the copy loop below reads
    // exactly that many slots.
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

  /**
   * Same shape as GetSolKeyPrimCons, but returns the raw double per constraint with no enum
   * conversion.
   */
  public double[]
  GetSolDualCons() throws Exception
  {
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

  /**
   * Same length rule as GetSolKeyPrimConsIdx: idx must hold at least conssc ids, and any extra
   * entries are ignored by the check.
   */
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

  /**
   * Same span rule as GetSolKeyPrimConsFromTo: the count is lastconsid minus firstconsid, and a
   * negative span fails at allocation.
   */
  public double[]
  GetSolDualConsFromTo( int firstconsid, int lastconsid ) throws Exception
  {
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
    // The result length follows GetVars at call time. Variable counterpart of GetSolDualCons.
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

  /**
   * Here the parameter vars is the requested count, not the model's variable count. idx must be at
   * least that long.
   */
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

  /**
   * The count is lastvarid minus firstvarid, so (0, 5) yields 5 entries.
   */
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

  /**
   * Variable counterpart of GetSolKeyPrimCons. The int codes are mapped through
   * SlmStatusKey.toEnum.
   */
  public SlmStatusKey[]
  GetSolKeyPrimVars() throws Exception
  {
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

  /**
   * The placeholder from toEnum( 0 ) is replaced by the native result or discarded on failure.
   */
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

  /**
   * The count comes from the vars argument, not from GetVars. Only idx length is checked.
   */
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

  /**
   * Same span rule as the other FromTo readers. Equal bounds give an empty array.
   */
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

  /**
   * Variable counterpart of GetSolDualCons, sized by GetVars at call time.
   */
  public double[]
  GetSolDualVars() throws Exception
  {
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

  /**
   * The vars argument sets the result length, and idx must hold at least that many ids.
   */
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

  /**
   * The count is lastvarid minus firstvarid. A negative span throws at allocation.
   */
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
    // Both arrays must cover every constraint that GetCons reports, and longer arrays are
    // accepted. The native side takes status keys as int codes, so sta is converted into a new int
    // array first.
    int conss = this.GetCons();

    if ( sta.length < conss ) throw new SlmException (
     SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'sta' in function 'SetSolPrimCons'"
    );
    int[] ista = new int[conss];
    // A null element in sta throws NullPointerException here, before s is checked and before
    // anything reaches native code.
    for ( int i = 0; i < conss; i++ ) ista[i] = sta[i].get();

    if ( s.length < conss ) throw new SlmException (
     SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 's' in function 'SetSolPrimCons'"
    );

    // The double array s is passed directly without copying. Only the converted status codes are
    // freshly allocated.
    int statRet = SlmNative.SlmSetSolPrimCons( this.MPtr,
                                               ista,
                                               s );
    if ( statRet != SlmReturn.SlmRetOk.get() ) throw new SlmException( statRet );
  }

  /**
   * Single-constraint setter. The key is converted to its int code before the native call.
   */
  public void
  SetSolPrimConsI( int consid, SlmStatusKey csta, double s ) throws Exception
  {
    int icsta = csta.get();
    int statRet = SlmNative.SlmSetSolPrimConsI( this.MPtr,
                                                consid,
                                                icsta,
                                                s );
    if ( statRet != SlmReturn.SlmRetOk.get() ) throw new SlmException( statRet );
  }

  /**
   * All three arrays are checked against conssc, not against the model size. The entries of idx,
   * rsta and s are paired by position.
   */
  public void
  SetSolPrimConsIdx( int conssc, int[] idx, SlmStatusKey[] rsta, double[] s ) throws Exception
  {
    if ( idx.length < conssc ) throw new SlmException (
     SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' in function 'SetSolPrimConsIdx'"
    );

    // The message names 'sta' although the parameter is rsta.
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

  /**
   * The span lastconsid minus firstconsid sets how many entries of sta and s are used. For (2, 6),
   * at least 4 of each are required.
   */
  public void
  SetSolPrimConsFromTo( int firstconsid, int lastconsid, SlmStatusKey[] sta, double[] s ) throws Exception
  {
    if ( sta.length < lastconsid - firstconsid ) throw new SlmException (
     SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'sta' in function 'SetSolPrimConsFromTo'"
    );
    // A negative span throws NegativeArraySizeException at this allocation, because the comparison
    // above passes for any non-negative array length.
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
    // Both arrays must cover every variable that GetVars reports. Status keys are converted to int
    // codes before the native call, as in SetSolPrimCons.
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

  /**
   * Single-variable setter. Mirrors SetSolPrimConsI.
   */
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

  /**
   * The length checks use the vars argument, and idx, rsta and x are paired by position.
   */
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

  /**
   * The span lastvarid minus firstvarid sets the required length of sta and x.
   */
  public void
  SetSolPrimVarsFromTo( int firstvarid, int lastvarid, SlmStatusKey[] sta, double[] x ) throws Exception
  {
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
    // variable count. Each array only needs to be at least that long. All four arrays are passed
    // to native code as given.
    int conss = this.GetCons();
    if ( wslo.length < conss ) throw new SlmException (
     SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'wslo' in function 'PrimalFeasRepair'"
    );
    if ( wsup.length < conss ) throw new SlmException (
     SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'wsup' in function 'PrimalFeasRepair'"
    );

    // The variable count is read only after both constraint-side arrays pass, so a short wslo
    // fails before GetVars is called.
    int vars = this.GetVars();
    if ( wolo.length < vars ) throw new SlmException (
     SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'wolo' in function 'PrimalFeasRepair'"
    );
    if ( woup.length < vars ) throw new SlmException (
     SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'woup' in function 'PrimalFeasRepair'"
    );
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
    // Any non-OK status, including one from the solve itself, surfaces as SlmException.
    int statRet = SlmNative.SlmOptimize( this.MPtr );
    if ( statRet != SlmReturn.SlmRetOk.get() ) throw new SlmException( statRet );
  }

  /**
   * Same error handling as Optimize. Only the native entry point differs.
   */
  public void
  OptimizeFixMip() throws Exception
  {
    int statRet = SlmNative.SlmOptimizeFixMip( this.MPtr );
    if ( statRet != SlmReturn.SlmRetOk.get() ) throw new SlmException( statRet );
  }

  /**
   * Works on the model behind MPtr. The status is checked like every other call here.
   */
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
    // The placeholder from toEnum( 0 ) is overwritten after an OK status. On failure the method
    // throws instead.
    SlmProType pro = SlmProType.toEnum( 0 );
    IntBuffer iBuf = this.GetIntBuffer( 1 );
    int statRet = SlmNative.SlmGetProbType( this.MPtr,
                                            iBuf );
    if ( statRet != SlmReturn.SlmRetOk.get() ) throw new SlmException( statRet );

    pro = SlmProType.toEnum( iBuf.get( 0 ) );
    this.PutIntBuffer( iBuf );
    return pro;
  }

  /**
   * One SlmVarType per variable, sized by GetVars at call time. Zero variables yields an empty
   * array.
   */
  public SlmVarType[]
  GetTypeVars() throws Exception
  {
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

  /**
   * Single-variable form of GetTypeVars, read through a one-slot buffer.
   */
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

  /**
   * The vars argument is the requested count, and idx must hold at least that many ids. The result
   * follows the order of idx.
   */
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

}
