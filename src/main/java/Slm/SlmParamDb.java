/*
 * Maps the solver's double-valued parameter identifiers to integer codes and back. Each constant
 * carries a mutable int code, read by get and replaced by set. toString and toEnum translate
 * between that code and a constant name with chains of equality tests. Codes run 0 to 24 with no
 * entry for 12, plus a group selector at 1008. Several constants share a code, and both
 * translations resolve a shared code to one single constant, so the translation is not one-to-one.
 */
package Slm;

/**
 * The type of a parameter of type double.
 */
public enum SlmParamDb {
    /**
     * The group selector's code 1008 lies outside the 0 to 24 parameter range, and it is also the
     * fallback result of toEnum for any code without a branch.
     */
    SlmParamDbGrp(1008),                 /**< A selector for a Group of SlmParamDb parameters. */
    /**
     * SlmPrmDbBegin shares code 0 with SlmPrmDbSimTolPrim, so toEnum(0) returns SlmPrmDbSimTolPrim
     * and SlmPrmDbBegin.toString() also yields "SlmPrmDbSimTolPrim"; SlmPrmDbBegin is reachable
     * only by its constant name.
     */
    SlmPrmDbBegin(0),
    SlmPrmDbSimTolPrim(0),           /**< The primal ratio test tolerance. */
    SlmPrmDbSimTolDual(1),           /**< The dual ratio test tolerance */
    SlmPrmDbSimTolPivot(2),
    SlmPrmDbSimTolMarko(3),
    SlmPrmDbSimTimeLimit(4),
    SlmPrmDbSimObjUpCut(5),
    SlmPrmDbSimObjLoCut(6),
    SlmPrmDbWrnLargeA(7),            /**< Large entry in coefficient matrix. */
    SlmPrmDbWrnSmallA(8),            /**< Small entry in coefficient matrix. */
    SlmPrmDbWrnLargeC(9),            /**< Large entry in objective vector. */
    SlmPrmDbWrnLargeLo(10),           /**< Large enty in lower bound. */
    SlmPrmDbWrnLargeUp(11),           /**< Large enty in upper bound. */
    /**
     * The codes jump from 11 to 13 here and code 12 has no constant, so toEnum(12) yields
     * SlmParamDbGrp and a constant whose code is set to 12 prints as an empty string.
     */
    SlmPrmDbOptTimeLimit(13),
    SlmPrmDbOptSolveZero(14),
    SlmPrmDbMipTolRelGap(15),
    SlmPrmDbMipTolAbsGap(16),
    SlmPrmDbMipTolInt(17),
    SlmPrmDbMipTimeLimit(18),
    SlmPrmDbMipObjUpCut(19),
    SlmPrmDbMipObjLoCut(20),
    SlmPrmDbMipCutOff(21),
    SlmPrmDbMipCutMaxAdd(22),
    SlmPrmDbMipBigM(23),
    SlmPrmDbEnd(24)                    /**< Used for handling of SlmParamDb parameters. */
    ;

    /**
     * An enum constant is one shared instance, so every user of the constant sees this field;
     * declaration order does not match it, e.g. SlmPrmDbSimTolPrim has ordinal 2 but code 0, so
     * values()[code] picks the wrong constant.
     */
    private int code;

    SlmParamDb(int code) {
        this.code = code;
    }

    /**
     * Copies the code of another constant through set(SlmParamDb).
     */
    SlmParamDb(SlmParamDb p) {
        this.set(p);
    }

    public final int get() {
        return this.code;
    }

    /**
     * Changes the code of the shared constant, so later toString calls on it follow the new code;
     * toEnum is unaffected because it compares its argument against literal numbers, not against
     * stored codes.
     */
    public final void set(int code) {
        this.code = code;
    }

    public final void set(SlmParamDb p) {
        this.code = p.get();
    }

    /**
     * Builds the text from the current code rather than from name(). A code with no branch, such
     * as 12 or an arbitrary value given through set, produces an empty string, and a constant
     * whose code was changed prints the name tied to its new code.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // <editor-fold defaultstate="collapsed" desc=" Big If-Else ">
        if (this.get() == 1008) {
            sb.append("SlmParamDbGrp");
        } else if (this.get() == 0) {
            sb.append("SlmPrmDbSimTolPrim");
        } else if (this.get() == 1) {
            sb.append("SlmPrmDbSimTolDual");
        } else if (this.get() == 2) {
            sb.append("SlmPrmDbSimTolPivot");
        } else if (this.get() == 3) {
            sb.append("SlmPrmDbSimTolMarko");
        } else if (this.get() == 4) {
            sb.append("SlmPrmDbSimTimeLimit");
        } else if (this.get() == 5) {
            sb.append("SlmPrmDbSimObjUpCut");
        } else if (this.get() == 6) {
            sb.append("SlmPrmDbSimObjLoCut");
        } else if (this.get() == 7) {
            sb.append("SlmPrmDbWrnLargeA");
        } else if (this.get() == 8) {
            sb.append("SlmPrmDbWrnSmallA");
        } else if (this.get() == 9) {
            sb.append("SlmPrmDbWrnLargeC");
        } else if (this.get() == 10) {
            sb.append("SlmPrmDbWrnLargeLo");
        } else if (this.get() == 11) {
            sb.append("SlmPrmDbWrnLargeUp");
        } else if (this.get() == 13) {
            sb.append("SlmPrmDbOptTimeLimit");
        } else if (this.get() == 14) {
            sb.append("SlmPrmDbOptSolveZero");
        } else if (this.get() == 15) {
            sb.append("SlmPrmDbMipTolRelGap");
        } else if (this.get() == 16) {
            sb.append("SlmPrmDbMipTolAbsGap");
        } else if (this.get() == 17) {
            sb.append("SlmPrmDbMipTolInt");
        } else if (this.get() == 18) {
            sb.append("SlmPrmDbMipTimeLimit");
        } else if (this.get() == 19) {
            sb.append("SlmPrmDbMipObjUpCut");
        } else if (this.get() == 20) {
            sb.append("SlmPrmDbMipObjLoCut");
        } else if (this.get() == 21) {
            sb.append("SlmPrmDbMipCutOff");
        } else if (this.get() == 22) {
            sb.append("SlmPrmDbMipCutMaxAdd");
        } else if (this.get() == 23) {
            sb.append("SlmPrmDbMipBigM");
        } else if (this.get() == 24) {
            sb.append("SlmPrmDbEnd");
        }
        // </editor-fold>

        return sb.toString();
    }

    /**
     * Finds the constant for a code by testing the literals 1008, then 0 through 24, in turn; for
     * example toEnum(13) returns SlmPrmDbOptTimeLimit, while 12, negative or larger codes fall
     * through to SlmParamDbGrp, so a caller cannot tell an unknown code from the group selector.
     */
    public static SlmParamDb toEnum(int i) {
        // <editor-fold defaultstate="collapsed" desc=" Big If-Else ">
        if (i == 1008) {
            return SlmParamDbGrp;
        } else if (i == 0) {
            return SlmPrmDbSimTolPrim;
        } else if (i == 1) {
            return SlmPrmDbSimTolDual;
        } else if (i == 2) {
            return SlmPrmDbSimTolPivot;
        } else if (i == 3) {
            return SlmPrmDbSimTolMarko;
        } else if (i == 4) {
            return SlmPrmDbSimTimeLimit;
        } else if (i == 5) {
            return SlmPrmDbSimObjUpCut;
        } else if (i == 6) {
            return SlmPrmDbSimObjLoCut;
        } else if (i == 7) {
            return SlmPrmDbWrnLargeA;
        } else if (i == 8) {
            return SlmPrmDbWrnSmallA;
        } else if (i == 9) {
            return SlmPrmDbWrnLargeC;
        } else if (i == 10) {
            return SlmPrmDbWrnLargeLo;
        } else if (i == 11) {
            return SlmPrmDbWrnLargeUp;
        } else if (i == 13) {
            return SlmPrmDbOptTimeLimit;
        } else if (i == 14) {
            return SlmPrmDbOptSolveZero;
        } else if (i == 15) {
            return SlmPrmDbMipTolRelGap;
        } else if (i == 16) {
            return SlmPrmDbMipTolAbsGap;
        } else if (i == 17) {
            return SlmPrmDbMipTolInt;
        } else if (i == 18) {
            return SlmPrmDbMipTimeLimit;
        } else if (i == 19) {
            return SlmPrmDbMipObjUpCut;
        } else if (i == 20) {
            return SlmPrmDbMipObjLoCut;
        } else if (i == 21) {
            return SlmPrmDbMipCutOff;
        } else if (i == 22) {
            return SlmPrmDbMipCutMaxAdd;
        } else if (i == 23) {
            return SlmPrmDbMipBigM;
        } else if (i == 24) {
            return SlmPrmDbEnd;
        }
        // </editor-fold>

        return SlmParamDbGrp;
    }
}
