/*
 * Maps the integer codes for input problem file formats, 1 and 2, plus an end marker at 3 and a
 * group selector at 1028, to enum constants and back through a mutable code field.
 */
package Slm;

/**
 * The format of the problem to be read.
 */
public enum SlmProblemFormat {
    SlmProblemFormatGrp(1028),
    SlmProblemFormatLp(1),
    SlmProblemFormatMps(2),
    SlmProblemFormatEnd(3);
    
    private int code;
    
    SlmProblemFormat(int code) {
        this.code = code;
    }
    
    SlmProblemFormat(SlmProblemFormat pf) {
        this.set(pf);
    }
    
    public final int get() {
        return this.code;
    }
    
    public final void set(int code) {
        this.code = code;
    }
    
    public final void set(SlmProblemFormat pf) {
        this.code = pf.get();
    }
    
    /**
     * A code changed by set to a value without a branch, such as 0, produces an empty string.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // <editor-fold defaultstate="collapsed" desc=" Big If-Else ">
        if (this.get() == 1028) {
            sb.append("SlmProblemFormatGrp");
        } else if (this.get() == 1) {
            sb.append("SlmProblemFormatLp");
        } else if (this.get() == 2) {
            sb.append("SlmProblemFormatMps");
        } else if (this.get() == 3) {
            sb.append("SlmProblemFormatEnd");
        }// </editor-fold>
        return sb.toString();
    }
    
    /**
     * No constant has code 0 and there is no Begin marker here, so toEnum(0), like any other
     * unmatched value, falls through to SlmProblemFormatGrp.
     */
    public static SlmProblemFormat toEnum(int i) {
        // <editor-fold defaultstate="collapsed" desc=" Big If-Else ">
        if (i == 1028) {
            return SlmProblemFormatGrp;
        } else if (i == 1) {
            return SlmProblemFormatLp;
        } else if (i == 2) {
            return SlmProblemFormatMps;
        } else if (i == 3) {
            return SlmProblemFormatEnd;
        }// </editor-fold>
        return SlmProblemFormatGrp;
    }
    
}
