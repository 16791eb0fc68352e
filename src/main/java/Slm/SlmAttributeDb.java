/*
 * Maps double attribute kinds to the int codes used with the native library, and maps codes back.
 * SlmAttributeDbGrp carries 1010, apart from the 0 to 9 range of the others. SlmAttributeDbBegin
 * shares 0 with SlmAttrDbLoCons, so both toString and toEnum resolve code 0 to SlmAttrDbLoCons.
 */
package Slm;

public enum SlmAttributeDb
{
    SlmAttributeDbGrp(1010),

    SlmAttributeDbBegin(0),
    SlmAttrDbLoCons(0),
    SlmAttrDbUpCons(1),
    SlmAttrDbLoVars(2),
    SlmAttrDbUpVars(3),
    SlmAttrDbObj(4),
    SlmAttrDbSolPrimVars(5),
    SlmAttrDbSolPrimCons(6),
    SlmAttrDbSolDualVars(7),
    SlmAttrDbSolDualCons(8),
    SlmAttributeDbEnd(9);

    /**
     * set changes this field on the shared constant, so the new code is seen everywhere that
     * constant is used.
     */
    private int code;

    private SlmAttributeDb(int code) { this.code = code; }
    private SlmAttributeDb(SlmAttributeDb dt) { set(dt);}

    public final int get() { return this.code; }
    public final void set(int code) { this.code = code; }
    public final void set(SlmAttributeDb dt) {this.code = dt.get(); }

    @Override
    public final String toString()
    {
        StringBuilder s = new StringBuilder();

        // Matches on the code, not the constant, so SlmAttributeDbBegin prints SlmAttrDbLoCons; a
        // code outside these values, possible only after set, gives an empty string.
        if (this.get() == 1010) { s.append("SlmAttributeDbGrp"); }

        else if (this.get() == 0) { s.append("SlmAttrDbLoCons"); }
        else if (this.get() == 1) { s.append("SlmAttrDbUpCons"); }
        else if (this.get() == 2) { s.append("SlmAttrDbLoVars"); }
        else if (this.get() == 3) { s.append("SlmAttrDbUpVars"); }
        else if (this.get() == 4) { s.append("SlmAttrDbObj"); }
        else if (this.get() == 5) { s.append("SlmAttrDbSolPrimVars"); }
        else if (this.get() == 6) { s.append("SlmAttrDbSolPrimCons"); }
        else if (this.get() == 7) { s.append("SlmAttrDbSolDualVars"); }
        else if (this.get() == 8) { s.append("SlmAttrDbSolDualCons"); }
        else if (this.get() == 9) { s.append("SlmAttributeDbEnd"); }

        return s.toString();
    }

    public static SlmAttributeDb toEnum (int i)
    {
        if (i == 1010) { return SlmAttributeDbGrp;}

        if (i == 0) { return SlmAttrDbLoCons;}
        if (i == 1) { return SlmAttrDbUpCons;}
        if (i == 2) { return SlmAttrDbLoVars;}
        if (i == 3) { return SlmAttrDbUpVars;}
        if (i == 4) { return SlmAttrDbObj;}
        if (i == 5) { return SlmAttrDbSolPrimVars;}
        if (i == 6) { return SlmAttrDbSolPrimCons;}
        if (i == 7) { return SlmAttrDbSolDualVars;}
        if (i == 8) { return SlmAttrDbSolDualCons;}
        if (i == 9) { return SlmAttributeDbEnd;}

        // Any unmatched code, such as 42 or -1, falls back to SlmAttributeDbGrp instead of
        // failing; toEnum(7), for example, returns SlmAttrDbSolDualVars.
        return SlmAttributeDbGrp;
    }

}
