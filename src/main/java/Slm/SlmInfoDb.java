/*
 * Gives each item of this group an int code and converts between codes, names and constants. One
 * group constant carries 1020, the Begin and End markers bound the range, and the items hold 0
 * through 46. get and set read and overwrite a constant's code. toString picks a name by matching
 * the current code, and toEnum maps an int back to a constant through a fixed list of literals.
 * Because each enum constant is a single shared instance, a set on one is seen by every holder of
 * it, and toString follows that change while toEnum does not.
 */
package Slm;

public enum SlmInfoDb {
	/**
	 * The group code 1020 lies far outside the item range 0 to 47, so no item code collides with
	 * it in toString or toEnum.
	 */
	SlmInfoDbGrp(1020),
	/**
	 * Begin carries the same code 0 as SlmInfoDbOptTime, so the two are equal by get() though they
	 * are distinct constants. While codes are unchanged, toString prints "SlmInfoDbOptTime" for
	 * Begin, and toEnum(0) returns OptTime, never Begin.
	 */
	SlmInfoDbBegin(0),
	SlmInfoDbOptTime(0),
	SlmInfoDbSimTime(1),
	SlmInfoDbSimPrimTime(2),
	SlmInfoDbSimDualTime(3),
	SlmInfoDbNetTime(4),
	SlmInfoDbNetPrimTime(5),
	SlmInfoDbPreTime(6),
	SlmInfoDbPostTime(7),
	SlmInfoDbPrimObj(8),
	SlmInfoDbDualObj(9),
	SlmInfoDbDualBndInf(10),
	SlmInfoDbPrimBndInf(11),
	SlmInfoDbDualEqInf(12),
	SlmInfoDbPrimEqInf(13),
	SlmInfoDbPrimMaxSbas(14),
	SlmInfoDbDualMaxSbas(15),
	SlmInfoDbMipTime(16),
	SlmInfoDbMipSubMippingTime(17),
	SlmInfoDbMipHeuristicTime(18),
	SlmInfoDbMipCutsTime(19),
	SlmInfoDbMipSelectNodeTime(20),
	SlmInfoDbMipBranchTime(21),
	SlmInfoDbMipBoundInt(22),
	SlmInfoDbMipBoundLP(23),
	SlmInfoDbMipBranchCutTime(24),
	SlmInfoDbMipTreeMoveTime(25),
	SlmInfoDbIntSumInf(26),
	SlmInfoDbMipGapAbs(27),
	SlmInfoDbMipGapRel(28),
	SlmInfoDbMipRootInitialBound(29),
	SlmInfoDbMipRootFinalBound(30),
	SlmInfoDbMipRootInitialSumInf(31),
	SlmInfoDbMipRootFinalSumInf(32),
	SlmInfoDbMipSelectBasisTime(33),
	SlmInfoDbMipNodePresolveTime(34),
	SlmInfoDbMipNodeProbingTime(35),
	SlmInfoDbMipNodeCompressTime(36),
	SlmInfoDbMipHeuristicSubMipTime(37),
	SlmInfoDbMipLpTime(38),
	SlmInfoDbMipLpLexTime(39),
	SlmInfoDbMipCutsOptTime(40),
	SlmInfoDbMipUpdateWorkerTime(41),
	SlmInfoDbMipHeuristicDivingTime(42),
	SlmInfoDbMipHeuristicSinsTime(43),
	SlmInfoDbMipConflictTime(44),
	SlmInfoDbMipStrongBranchTime(45),
	SlmInfoDbMipDualCollectTime(46),
	/**
	 * End's code 47 is one past the last item code 46, so the half-open range from Begin's code to
	 * End's code covers exactly the 47 item codes 0 through 46. toString and toEnum also list 47,
	 * so End itself converts by code like an item.
	 */
	SlmInfoDbEnd(47),
	;
	
	/**
	 * Not final: this is the only mutable state, set at construction and changed later only
	 * through set.
	 */
	private int code;

    private SlmInfoDb(int _code) {
        code = _code;
    }

    private SlmInfoDb(SlmInfoDb slmEnum) {
        set(slmEnum);
    }

    /**
     * Returns the current code, which is the declared value unless set has overwritten it.
     */
    public final int get() {
        return code;
    }
    
    /**
     * Overwrites the code of this shared constant for the whole program. After
     * SlmInfoDbMipTime.set(99), get() there returns 99 and toString returns "" because no branch
     * matches 99, while toEnum(16) still returns SlmInfoDbMipTime.
     */
    public final void set(int _code) {
        code = _code;
    }

    /**
     * Copies another constant's current code into this one, so the two then match by get() yet
     * stay distinct by == and name(). A null argument throws NullPointerException at
     * slmEnum.get().
     */
    public final void set(SlmInfoDb slmEnum) {
        code = slmEnum.get();
    }

    /**
     * Overrides only the display text; name() and valueOf still use the declared constant names,
     * so for Begin toString gives "SlmInfoDbOptTime" while name() gives "SlmInfoDbBegin".
     */
    @Override
    public final String toString() {
        StringBuilder str = new StringBuilder();

             // The chain tests the group code first, then the item codes in rising order, and
             // stops at the first match. Each literal appears once, so Begin is never named: its
             // code 0 hits the OptTime branch.
             if (this.get() == 1020) str.append("SlmInfoDbGrp");
        else if (this.get() == 0) str.append("SlmInfoDbOptTime");
        else if (this.get() == 1) str.append("SlmInfoDbSimTime");
        else if (this.get() == 2) str.append("SlmInfoDbSimPrimTime");
        else if (this.get() == 3) str.append("SlmInfoDbSimDualTime");
        else if (this.get() == 4) str.append("SlmInfoDbNetTime");
        else if (this.get() == 5) str.append("SlmInfoDbNetPrimTime");
        else if (this.get() == 6) str.append("SlmInfoDbPreTime");
        else if (this.get() == 7) str.append("SlmInfoDbPostTime");
        else if (this.get() == 8) str.append("SlmInfoDbPrimObj");
        else if (this.get() == 9) str.append("SlmInfoDbDualObj");
        else if (this.get() == 10) str.append("SlmInfoDbDualBndInf");
        else if (this.get() == 11) str.append("SlmInfoDbPrimBndInf");
        else if (this.get() == 12) str.append("SlmInfoDbDualEqInf");
        else if (this.get() == 13) str.append("SlmInfoDbPrimEqInf");
        else if (this.get() == 14) str.append("SlmInfoDbPrimMaxSbas");
        else if (this.get() == 15) str.append("SlmInfoDbDualMaxSbas");
        else if (this.get() == 16) str.append("SlmInfoDbMipTime");
        else if (this.get() == 17) str.append("SlmInfoDbMipSubMippingTime");
        else if (this.get() == 18) str.append("SlmInfoDbMipHeuristicTime");
        else if (this.get() == 19) str.append("SlmInfoDbMipCutsTime");
        else if (this.get() == 20) str.append("SlmInfoDbMipSelectNodeTime");
        else if (this.get() == 21) str.append("SlmInfoDbMipBranchTime");
        else if (this.get() == 22) str.append("SlmInfoDbMipBoundInt");
        else if (this.get() == 23) str.append("SlmInfoDbMipBoundLP");
        else if (this.get() == 24) str.append("SlmInfoDbMipBranchCutTime");
        else if (this.get() == 25) str.append("SlmInfoDbMipTreeMoveTime");
        else if (this.get() == 26) str.append("SlmInfoDbIntSumInf");
        else if (this.get() == 27) str.append("SlmInfoDbMipGapAbs");
        else if (this.get() == 28) str.append("SlmInfoDbMipGapRel");
        else if (this.get() == 29) str.append("SlmInfoDbMipRootInitialBound");
        else if (this.get() == 30) str.append("SlmInfoDbMipRootFinalBound");
        else if (this.get() == 31) str.append("SlmInfoDbMipRootInitialSumInf");
        else if (this.get() == 32) str.append("SlmInfoDbMipRootFinalSumInf");
        else if (this.get() == 33) str.append("SlmInfoDbMipSelectBasisTime");
        else if (this.get() == 34) str.append("SlmInfoDbMipNodePresolveTime");
        else if (this.get() == 35) str.append("SlmInfoDbMipNodeProbingTime");
        else if (this.get() == 36) str.append("SlmInfoDbMipNodeCompressTime");
        else if (this.get() == 37) str.append("SlmInfoDbMipHeuristicSubMipTime");
        else if (this.get() == 38) str.append("SlmInfoDbMipLpTime");
        else if (this.get() == 39) str.append("SlmInfoDbMipLpLexTime");
        else if (this.get() == 40) str.append("SlmInfoDbMipCutsOptTime");
        else if (this.get() == 41) str.append("SlmInfoDbMipUpdateWorkerTime");
        else if (this.get() == 42) str.append("SlmInfoDbMipHeuristicDivingTime");
        else if (this.get() == 43) str.append("SlmInfoDbMipHeuristicSinsTime");
        else if (this.get() == 44) str.append("SlmInfoDbMipConflictTime");
        else if (this.get() == 45) str.append("SlmInfoDbMipStrongBranchTime");
        else if (this.get() == 46) str.append("SlmInfoDbMipDualCollectTime");
        else if (this.get() == 47) str.append("SlmInfoDbEnd");

        // A code that matches no branch, which can happen only after set, leaves the builder
        // empty, and the result is "".
        return str.toString();
    }

    // Map a code to its constant; unknown codes give the group constant
    public static SlmInfoDb toEnum(int what) {
             // Compares against literals rather than each constant's get(), so the results stay
             // fixed whatever set has done; toEnum(SlmInfoDbBegin.get()) gives SlmInfoDbOptTime.
             if (what == 1020) return SlmInfoDbGrp;
        else if (what == 0) return SlmInfoDbOptTime;
        else if (what == 1) return SlmInfoDbSimTime;
        else if (what == 2) return SlmInfoDbSimPrimTime;
        else if (what == 3) return SlmInfoDbSimDualTime;
        else if (what == 4) return SlmInfoDbNetTime;
        else if (what == 5) return SlmInfoDbNetPrimTime;
        else if (what == 6) return SlmInfoDbPreTime;
        else if (what == 7) return SlmInfoDbPostTime;
        else if (what == 8) return SlmInfoDbPrimObj;
        else if (what == 9) return SlmInfoDbDualObj;
        else if (what == 10) return SlmInfoDbDualBndInf;
        else if (what == 11) return SlmInfoDbPrimBndInf;
        else if (what == 12) return SlmInfoDbDualEqInf;
        else if (what == 13) return SlmInfoDbPrimEqInf;
        else if (what == 14) return SlmInfoDbPrimMaxSbas;
        else if (what == 15) return SlmInfoDbDualMaxSbas;
        else if (what == 16) return SlmInfoDbMipTime;
        else if (what == 17) return SlmInfoDbMipSubMippingTime;
        else if (what == 18) return SlmInfoDbMipHeuristicTime;
        else if (what == 19) return SlmInfoDbMipCutsTime;
        else if (what == 20) return SlmInfoDbMipSelectNodeTime;
        else if (what == 21) return SlmInfoDbMipBranchTime;
        else if (what == 22) return SlmInfoDbMipBoundInt;
        else if (what == 23) return SlmInfoDbMipBoundLP;
        else if (what == 24) return SlmInfoDbMipBranchCutTime;
        else if (what == 25) return SlmInfoDbMipTreeMoveTime;
        else if (what == 26) return SlmInfoDbIntSumInf;
        else if (what == 27) return SlmInfoDbMipGapAbs;
        else if (what == 28) return SlmInfoDbMipGapRel;
        else if (what == 29) return SlmInfoDbMipRootInitialBound;
        else if (what == 30) return SlmInfoDbMipRootFinalBound;
        else if (what == 31) return SlmInfoDbMipRootInitialSumInf;
        else if (what == 32) return SlmInfoDbMipRootFinalSumInf;
        else if (what == 33) return SlmInfoDbMipSelectBasisTime;
        else if (what == 34) return SlmInfoDbMipNodePresolveTime;
        else if (what == 35) return SlmInfoDbMipNodeProbingTime;
        else if (what == 36) return SlmInfoDbMipNodeCompressTime;
        else if (what == 37) return SlmInfoDbMipHeuristicSubMipTime;
        else if (what == 38) return SlmInfoDbMipLpTime;
        else if (what == 39) return SlmInfoDbMipLpLexTime;
        else if (what == 40) return SlmInfoDbMipCutsOptTime;
        else if (what == 41) return SlmInfoDbMipUpdateWorkerTime;
        else if (what == 42) return SlmInfoDbMipHeuristicDivingTime;
        else if (what == 43) return SlmInfoDbMipHeuristicSinsTime;
        else if (what == 44) return SlmInfoDbMipConflictTime;
        else if (what == 45) return SlmInfoDbMipStrongBranchTime;
        else if (what == 46) return SlmInfoDbMipDualCollectTime;
        else if (what == 47) return SlmInfoDbEnd;
        // Reached for every int outside 0 to 47 and other than 1020. toEnum(-1) and toEnum(1020)
        // therefore both return SlmInfoDbGrp, and a caller cannot tell an unknown code from the
        // group code by the result.
        return SlmInfoDbGrp;
    }

	
}
