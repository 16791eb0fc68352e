/*
 * Converts between the integer codes of the presolve matrix-compress setting and enum constants,
 * using 0 to 3 for the settings and 1018 for the group selector. Each constant stores a mutable
 * code. toString names the constant matching the current code, and toEnum picks a constant by
 * comparing against fixed literals.
 */
package Slm;

/**
 * Compress matrix.
 */
public enum SlmPresolveCompress {
    //Integer parameters controlling a compress in the presolve.
    SlmPresolveCompressGrp(1018),
    /**
     * SlmPreCompressBegin has the same code as SlmPreCompressFree, so both translations resolve
     * code 0 to SlmPreCompressFree.
     */
    SlmPreCompressBegin(0),
    SlmPreCompressFree(0),
    SlmPreCompressOn(1),             /**< Force Matrix compress. */
    SlmPreCompressOff(2),            /**< Disable Matrix compress. */
    SlmPreCompressEnd(3)             /**< Used for handling of SlmPresolveCompress parameters. */
    ;
    /**
     * Ordinal and code differ here: SlmPreCompressOn has ordinal 3 but code 1.
     */
    private int code;

    SlmPresolveCompress(int code) {
        this.code = code;
    }

    SlmPresolveCompress(SlmPresolveCompress p) {
        this.set(p);
    }

    public final int get() {
        return this.code;
    }

    public final void set(int code) {
        this.code = code;
    }

    public final void set(SlmPresolveCompress p) {
        this.code = p.get();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // <editor-fold defaultstate="collapsed" desc=" Big If-Else ">
        if (this.get() == 1018) {
            sb.append("SlmPresolveCompressGrp");
        } else if (this.get() == 0) {
            sb.append("SlmPreCompressFree");
        } else if (this.get() == 1) {
            sb.append("SlmPreCompressOn");
        } else if (this.get() == 2) {
            sb.append("SlmPreCompressOff");
        } else if (this.get() == 3) {
            sb.append("SlmPreCompressEnd");
        }
        // </editor-fold>
        return sb.toString();
    }

    /**
     * Unmatched codes, such as 4 or -1, skip every branch and return SlmPresolveCompressGrp.
     */
    public static SlmPresolveCompress toEnum(int i) {
        // <editor-fold defaultstate="collapsed" desc=" Big If-Else ">
        if (i == 1018) {
            return SlmPresolveCompressGrp;
        } else if (i == 0) {
            return SlmPreCompressFree;
        } else if (i == 1) {
            return SlmPreCompressOn;
        } else if (i == 2) {
            return SlmPreCompressOff;
        } else if (i == 3) {
            return SlmPreCompressEnd;
        }
        // </editor-fold>
        return SlmPresolveCompressGrp;
    }
}
