/*
 * Maps integer attribute kinds to native int codes and back, with SlmAttributeIntGrp at 1009 and
 * the others at 0 to 4. SlmAttributeIntBegin shares 0 with SlmAttrIntBndKeyCons, so both
 * conversions resolve 0 to SlmAttrIntBndKeyCons.
 */
package Slm;

public enum SlmAttributeInt
{
    SlmAttributeIntGrp(1009),

    SlmAttributeIntBegin(0),
    SlmAttrIntBndKeyCons(0),
    SlmAttrIntBndKeyVars(1),
    SlmAttrIntSolStaKeyCons(2),
    SlmAttrIntSolStaKeyVars(3),
    SlmAttributeIntEnd(4);

    private int code;

    private SlmAttributeInt(int code) { this.code = code; }
    private SlmAttributeInt(SlmAttributeInt dt) { set(dt);}

    public final int get() { return this.code; }
    /**
     * Changes the code of the shared constant itself, which affects every later get, toString and
     * comparison.
     */
    public final void set(int code) { this.code = code; }
    public final void set(SlmAttributeInt dt) {this.code = dt.get(); }

    @Override
    public final String toString()
    {
        StringBuilder s = new StringBuilder();

        // Matches on the code, so Begin prints as SlmAttrIntBndKeyCons and an unmatched code gives
        // an empty string.
        if (this.get() == 1009) { s.append("SlmAttributeIntGrp"); }

        else if (this.get() == 0) { s.append("SlmAttrIntBndKeyCons"); }
        else if (this.get() == 1) { s.append("SlmAttrIntBndKeyVars"); }
        else if (this.get() == 2) { s.append("SlmAttrIntSolStaKeyCons"); }
        else if (this.get() == 3) { s.append("SlmAttrIntSolStaKeyVars"); }
        else if (this.get() == 4) { s.append("SlmAttributeIntEnd"); }

        return s.toString();
    }

    public static SlmAttributeInt toEnum (int i)
    {
        if (i == 1009) { return SlmAttributeIntGrp;}

        if (i == 0) { return SlmAttrIntBndKeyCons; }
        if (i == 1) { return SlmAttrIntBndKeyVars; }
        if (i == 2) { return SlmAttrIntSolStaKeyCons; }
        if (i == 3) { return SlmAttrIntSolStaKeyVars; }
        if (i == 4) { return SlmAttributeIntEnd; }

        // Unknown codes such as 5 map to SlmAttributeIntGrp.
        return SlmAttributeIntGrp;
    }

}
