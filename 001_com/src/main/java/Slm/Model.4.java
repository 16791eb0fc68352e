package Slm;

import com.sun.jna.Pointer;
import com.sun.jna.WString;

import java.nio.CharBuffer;
import java.nio.DoubleBuffer;
import java.nio.IntBuffer;
import java.nio.LongBuffer;

/**
 *   Library wrapper for Java API
 */


public class Model {

    // Model instance pointer
    private Pointer      MPtr  = null;



    /**
     * The three enum arguments are passed to the native call as their int codes, and the text is
     * passed as a JNA WString, which maps to a wide string.
     */
    public void ReadStringProblem( String  strBuffer, SlmCompressionType compr
            , SlmEncodingType encd, SlmProblemFormat  frmt ) throws Exception {
        int      mr               ;
        WString  str             ;

        str =
                new WString( strBuffer );
        // Any native return other than SlmRetOk is raised as an SlmException carrying that code;
        // the same pattern guards every native call in this class.
        int  comprInt  = compr.get(); int  encdInt = encd.get(); int  frmtInt = frmt.get(); if ( ( mr =
                SlmNative.SlmReadStringProblemW ( MPtr, str, comprInt, encdInt, frmtInt ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

    }

    public long GetWriteStringProblemLength( SlmCompressionType compr
            , SlmEncodingType encd, SlmProblemFormat  frmt ) throws Exception {
        int            mr             ;
        LongBuffer  length         ;
        long            rv             ;

        // A one-element buffer receives the length as an out-parameter.
        int  comprInt  = compr.get(); int  encdInt = encd.get(); int  frmtInt = frmt.get(); length = (LongBuffer)(
                GetLongBuffer (1)) ; if ( ( mr =
                SlmNative.SlmGetWriteStringProblemLengthW ( MPtr, length, comprInt, encdInt, frmtInt ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

        // The value is copied out before PutLongBuffer, after which this method no longer touches
        // the buffer.
        rv  = length.get(0); PutLongBuffer   ( length );

        return  rv;
    }

    public  String WriteStringProblem( SlmCompressionType compr
            , SlmEncodingType encd, SlmProblemFormat  frmt ) throws Exception {
        int          mr         ;
        long          lenOf      ;
        CharBuffer  strOut     ;

        // The returned instance is discarded; only the call itself matters before the native
        // functions below are used.
        SlmNative.getInstance();
        // The reported length excludes the terminator, so one is added; a reported length of 10
        // becomes 11 here.
        lenOf  = GetWriteStringProblemLength( compr, encd, frmt ) + 1;
        // CharBuffer.allocate takes an int, so the long length is narrowed here before the buffer
        // size is computed.
        int  lenInt = SlmNative.SafeLongToInt(lenOf);
        // The buffer capacity is twice the padded length in chars, so a padded length of 11
        // allocates 22 chars; the native writer fills it from the start.
        int  comprInt  = compr.get(); int  encdInt = encd.get(); int  frmtInt = frmt.get(); strOut = CharBuffer.allocate(2 * lenInt);
        if ( ( mr =
                SlmNative.SlmWriteStringProblemW ( MPtr, strOut, comprInt
                        , encdInt, frmtInt ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

        return ( String ) (strOut.toString() );
    }




    public long GetWriteStringSolutionLength( SlmCompressionType compr
            , SlmEncodingType encd ) throws Exception {
        int            mr            ;
        LongBuffer  length         ;
        long            rv            ;

        int  comprInt  = compr.get(); int  encdInt = encd.get(); length = (LongBuffer)(
                GetLongBuffer (1)) ; if ( ( mr =
                SlmNative.SlmGetWriteStringSolutionLengthW ( MPtr, length, comprInt, encdInt ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

        // The value is copied out before PutLongBuffer, after which this method no longer touches
        // the buffer.
        rv  = length.get(0); PutLongBuffer   ( length );

        return  rv;
    }



    public void ReadStringSolution( String  strBuffer, SlmCompressionType compr , SlmEncodingType encd ) throws Exception {
        int      mr             ;
        WString  str           ;

        str =
                new WString( strBuffer );
        int  comprInt  = compr.get(); int  encdInt = encd.get(); if ( ( mr =
                SlmNative.SlmReadStringSolutionW ( MPtr, str, comprInt, encdInt ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

    }

    /**
     * This is the same as ReadStringSolution, except that it calls the Ext native reader.
     */
    public void ReadStringSolutionExt( String  strBuffer, SlmCompressionType compr , SlmEncodingType encd ) throws Exception {
        int      mr               ;
        WString  str             ;

        str =
                new WString( strBuffer );
        int  comprInt  = compr.get(); int  encdInt = encd.get(); if ( ( mr =
                SlmNative.SlmReadStringSolutionExtW ( MPtr, str, comprInt, encdInt ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

    }

    public  String WriteStringSolution( SlmCompressionType compr
            , SlmEncodingType encd ) throws Exception {
        int          mr         ;
        long          lenOf      ;
        CharBuffer  strOut     ;

        // The returned instance is discarded; only the call itself matters before the native
        // functions below are used.
        SlmNative.getInstance();
        // Same sizing as WriteStringProblem: the solution length plus one for the terminator, for
        // example 40 becoming 41.
        lenOf  = GetWriteStringSolutionLength( compr, encd ) + 1;
        int  lenInt = SlmNative.SafeLongToInt(lenOf);
        // Capacity is twice the padded length in chars, so 41 allocates 82 chars.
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

        length = (IntBuffer)(
                GetIntBuffer (1)) ; if ( ( mr =
                SlmNative.SlmGetNameLengthConsIW ( MPtr, i, length ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

        // The value is copied out before PutIntBuffer, after which this method no longer touches
        // the buffer.
        rv  = length.get(0); PutIntBuffer   ( length );

        return  rv;
    }

    public int GetNameLengthVarsI( int i ) throws Exception {
        int            mr               ;
        IntBuffer  length            ;
        int            rv               ;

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

        // Sized from this constraint's own name length plus one for the terminator, doubled in
        // chars; a name of 5 gives 12 chars.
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
        // The index comes back through a one-element out-buffer rather than as the native return
        // value, which is reserved for the status code.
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

        nme =
                new WString( name );
        if ( ( mr =
                SlmNative.SlmSetNameConsIW ( MPtr, i, nme ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

    }

    public String GetNameVarsI( int  i ) throws Exception {
        int          mr        ;
        CharBuffer  name     ;

        // Sized from this variable's own name length plus one for the terminator, doubled in
        // chars; a name of 5 gives 12 chars.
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
        // The index comes back through a one-element out-buffer, because the native return value
        // is the status code.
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

        // Sized from the objective name length plus one, doubled in chars.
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

        // Sized from the problem name length plus one, doubled in chars.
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
        int  tEInt  = tE.get();
        // Sized from the longest integer parameter name rather than this one's own name, so any
        // parameter's name fits.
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
        // Sized from the longest double parameter name, so any parameter's name fits.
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

        // The double is read before the buffer goes back with PutDbBuffer.
        rv  = valueAddr.get(0); PutDbBuffer   ( valueAddr );
        return  rv;
    }

    public void SetIntParam( SlmParamInt  tE, int  value ) throws Exception {
        int          mr           ;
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

        if ( ( mr =
                SlmNative.SlmSetParamDefault ( MPtr ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

    }


    /**
     * The enum text is resolved to its int code by the native side, and the result comes back
     * through a one-element buffer.
     */
    public int StringEnumToInt( String  value ) throws Exception {
        int            mr               ;
        WString    pvalue                ;
        IntBuffer  rv                    ;
        int            rv2                ;

        pvalue =
                new WString( value );
        rv = (IntBuffer)(
                GetIntBuffer (1)) ;
        if ( ( mr =
                SlmNative.SlmStringEnumToIntW ( MPtr, pvalue, rv ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

        // The code is read before the buffer is returned with PutIntBuffer.
        rv2  = rv.get(0);
        PutIntBuffer   ( rv );

        return  rv2;
    }

    public  String IntEnumToString( int  kd, int  valInt ) throws Exception {
        int         mr                ;
        CharBuffer  name             ;

        // Sized from the longest enum name, so the text for any kd and valInt pair fits.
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
        // The double is read before the buffer goes back with PutDbBuffer.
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
        size = (IntBuffer)(
                GetIntBuffer (1)) ;
        if ( ( mr =
                SlmNative.SlmGetSolPoolSize ( MPtr, size ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );
        // The size is read before the buffer is returned with PutIntBuffer.
        rv  = size.get(0);
        PutIntBuffer    ( size );

        return  rv;
    }

    public double GetSolPoolObj( int  solNo ) throws Exception {
        int            mr             ;
        DoubleBuffer  obj          ;
        double         rv             ;
        obj = (DoubleBuffer)(
                GetDbBuffer (1)) ; if ( ( mr =
                SlmNative.SlmGetSolPoolObj ( MPtr, solNo, obj ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );
        // The objective is read before the buffer is returned with PutDbBuffer.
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

        if ( ( mr =
                SlmNative.SlmSetSolPoolPtr ( MPtr, point ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

    }

    /**
     * Status arrays are turned into their int codes before the native call, and every array is
     * checked against the current constraint or variable count first. Arrays longer than that
     * count are accepted, while shorter ones raise SlmRetArrayLength before anything is appended.
     */
    public void AppendSolPool( SlmStatusKey [] ssta, double [] s, double [] src
            , SlmStatusKey [] xsta, double [] x, double [] xrc ) throws Exception {
        int            mr                 ;
        int [] sstaInt;
        int [] xstaInt;

        // The constraint count is read once here and bounds ssta, s and src; a null entry within
        // that range fails when get() is called on it.
        int  consAmount = GetCons (  );
        if (ssta.length < consAmount)
            throw new SlmException( SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'ssta' " + "in function 'AppendSolPool'" );
        // Only the first consAmount statuses are converted, so extra entries in ssta are ignored,
        // while s and src are passed as given.
        sstaInt = new int[consAmount];
        for (int inter = 0; inter < consAmount; inter++)
            sstaInt[inter] = ssta[inter].get();
        if (s.length < consAmount)
            throw new SlmException( SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 's' " + "in function 'AppendSolPool'" );
        if (src.length < consAmount)
            throw new SlmException( SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'src' " + "in function 'AppendSolPool'" );
        // The variable count bounds xsta, x and xrc in the same way the constraint count bounds
        // the first three arrays.
        int  varsAmount = GetVars (  );
        if (xsta.length < varsAmount)
            throw new SlmException( SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'xsta' " + "in function 'AppendSolPool'" );
        // Only the first varsAmount statuses are converted, so extra entries in xsta are ignored.
        xstaInt = new int[varsAmount];
        for (int inter1 = 0; inter1 < varsAmount; inter1++)
            xstaInt[inter1] = xsta[inter1].get();
        if (x.length < varsAmount)
            throw new SlmException( SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'x' " + "in function 'AppendSolPool'" );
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

        // The preset value is only a placeholder; a failed native call throws, so only the
        // converted native status is ever returned.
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

    /**
     * The result length follows the current constraint count, which also sizes the native output
     * buffer.
     */
    public double[] GetSolPrimCons(   ) throws Exception {
        int                 mr                 ;
        int                 length             ;
        double []  primcons;
        DoubleBuffer  pcons           ;

        length =
                GetCons (  );
        primcons = new double[length];
        // The native side fills one double per constraint into this buffer.
        pcons = (DoubleBuffer)(
                GetDbBuffer (length)) ; if ( ( mr =
                SlmNative.SlmGetSolPrimCons ( MPtr, pcons ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

        // Values are copied into a plain Java array before the buffer is handed back, so callers
        // never see the pooled buffer.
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

    /**
     * Returns exactly amount values, one per leading entry of idx; idx may be longer than amount,
     * but not shorter.
     */
    public  double[] GetSolPrimConsIdx( int  amount, int [] idx ) throws Exception {
        int                 mr                 ;
        double []  values;
        DoubleBuffer  valu               ;

        // A negative amount passes this check and then fails when the result array is created,
        // with NegativeArraySizeException.
        if (idx.length < amount)
            throw new SlmException( SlmReturn.SlmRetArrayLength, "SlmRetArrayLength caught on argument 'idx' " + "in function 'GetSolPrimConsIdx'" );
        values = new double [amount];
        // The native side fills amount doubles, in the order of idx.
        valu = (DoubleBuffer)(
                GetDbBuffer (amount)) ; if ( ( mr =
                SlmNative.SlmGetSolPrimConsIdx ( MPtr, amount, idx, valu ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

        // The loop copies exactly amount values, matching the buffer size requested above.
        for (int inter = 0; inter < amount; inter++) values[inter] = ( valu.get( inter));

        PutDbBuffer ( valu );

        return  values;
    }

    /**
     * The result holds to minus from entries, so from 2 and to 5 give 3 values; equal bounds give
     * an empty array.
     */
    public  double[] GetSolPrimConsFromTo( int  from, int  to ) throws Exception {
        int                 mr                 ;
        double []  values;
        DoubleBuffer  valu              ;

        // If to is less than from, this allocation throws NegativeArraySizeException before any
        // native call.
        values = new double [to - from];
        valu = (DoubleBuffer)(
                GetDbBuffer (to - from)) ; if ( ( mr =
                SlmNative.SlmGetSolPrimConsFromTo ( MPtr, from, to, valu ) ) != SlmReturn.SlmRetOk.get() )
            throw new SlmException( mr );

        // The loop copies exactly to minus from values, matching the buffer size requested above.
        for (int inter = 0; inter < to - from; inter++) values[inter] = ( valu.get( inter));

        PutDbBuffer ( valu );

        return  values;
    }
}
