/*
 * Translates the integer codes of the presolve setting to enum constants and back, with levels
 * coded 0 to 6 and a group selector at 1017. The code is held in a mutable field read by get and
 * replaced by set. Both toString and toEnum work from that code rather than from the constant's
 * name or ordinal.
 */
package Slm;

/**
 * Presolve.<p/>
 * Integer parameters controlling the presolve phase.
 */
public enum SlmPresolve {
    //Integer parameters controlling the presolve phase.
    SlmPresolveGrp(1017),
    /**
     * SlmPreBegin shares code 0 with SlmPreOff, so toEnum(0) returns SlmPreOff and
     * SlmPreBegin.toString() prints "SlmPreOff".
     */
    SlmPreBegin(0),
    SlmPreOff(0),                  /**< No presolve. */
    SlmPreFree(1),
    SlmPreEasy(2),
    SlmPrePrim(3),
    SlmPreDual(4),
    SlmPreFull(5),
    SlmPreEnd(6)                  /**< Used for handling of SlmPresolve parameters. */
    ;
    private int code;

    SlmPresolve(int code) {
        this.code = code;
    }

    SlmPresolve(SlmPresolve p) {
        this.set(p);
    }

    public final int get() {
        return this.code;
    }

    public final void set(int code) {
        this.code = code;
    }

    public final void set(SlmPresolve p) {
        this.code = p.get();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // <editor-fold defaultstate="collapsed" desc=" Big If-Else ">
        if (this.get() == 1017) {
            sb.append("SlmPresolveGrp");
        } else if (this.get() == 0) {
            sb.append("SlmPreOff");
        } else if (this.get() == 1) {
            sb.append("SlmPreFree");
        } else if (this.get() == 2) {
            sb.append("SlmPreEasy");
        } else if (this.get() == 3) {
            sb.append("SlmPrePrim");
        } else if (this.get() == 4) {
            sb.append("SlmPreDual");
        } else if (this.get() == 5) {
            sb.append("SlmPreFull");
        } else if (this.get() == 6) {
            sb.append("SlmPreEnd");
        }
        // </editor-fold>
        return sb.toString();
    }

    public static SlmPresolve toEnum(int i) {
        // <editor-fold defaultstate="collapsed" desc=" Big If-Else ">
        if (i == 1017) {
            return SlmPresolveGrp;
        } else if (i == 0) {
            return SlmPreOff;
        } else if (i == 1) {
            return SlmPreFree;
        } else if (i == 2) {
            return SlmPreEasy;
        } else if (i == 3) {
            return SlmPrePrim;
        } else if (i == 4) {
            return SlmPreDual;
        } else if (i == 5) {
            return SlmPreFull;
        } else if (i == 6) {
            return SlmPreEnd;
        }// </editor-fold>
        // Any code other than 1017 and 0 to 6, for example 7, reaches this line and yields the
        // group selector rather than an error.
        return SlmPresolveGrp;
    }
}
