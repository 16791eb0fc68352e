/*
 * Gives each option of this group an int code, with group 1025 and options 0 through 5. toString
 * names a constant by its current code, and toEnum maps an int back through fixed literals. Enum
 * constants are shared instances, so set changes a code for every holder.
 */
package Slm;

public enum SlmMipBranch {
	SlmMipBranchGrp(1025),
	/**
	 * Begin shares code 0 with SlmMipBranchAuto, so toString prints "SlmMipBranchAuto" for it and
	 * toEnum(0) returns Auto.
	 */
	SlmMipBranchBegin(0),
	SlmMipBranchAuto(0),
	SlmMipBranchMinInfeasible(1),
	SlmMipBranchMaxInfeasible(2),
	SlmMipBranchStrongBranching(3),
	SlmMipBranchPseudoCost(4),
	SlmMipBranchPseudoHybrid(5),
	/**
	 * End's code 6 is one past the last option code 5, so the range from Begin's code up to End's
	 * code, with End excluded, spans the six option codes.
	 */
	SlmMipBranchEnd(6),
	;
	
	private int code;

    private SlmMipBranch(int _code) {
        code = _code;
    }

    private SlmMipBranch(SlmMipBranch slmEnum) {
        set(slmEnum);
    }

    public final int get() {
        return code;
    }
    
    public final void set(int _code) {
        code = _code;
    }

    public final void set(SlmMipBranch slmEnum) {
        code = slmEnum.get();
    }

    @Override
    public final String toString() {
        StringBuilder str = new StringBuilder();

             // With codes unchanged, each of the eight distinct codes has one branch; a code that
             // set has changed to any other value yields "".
             if (this.get() == 1025) str.append("SlmMipBranchGrp");
        else if (this.get() == 0) str.append("SlmMipBranchAuto");
        else if (this.get() == 1) str.append("SlmMipBranchMinInfeasible");
        else if (this.get() == 2) str.append("SlmMipBranchMaxInfeasible");
        else if (this.get() == 3) str.append("SlmMipBranchStrongBranching");
        else if (this.get() == 4) str.append("SlmMipBranchPseudoCost");
        else if (this.get() == 5) str.append("SlmMipBranchPseudoHybrid");
        else if (this.get() == 6) str.append("SlmMipBranchEnd");

        return str.toString();
    }

    // Map a code to its constant; unknown codes give the group constant
    public static SlmMipBranch toEnum(int what) {
             if (what == 1025) return SlmMipBranchGrp;
        else if (what == 0) return SlmMipBranchAuto;
        else if (what == 1) return SlmMipBranchMinInfeasible;
        else if (what == 2) return SlmMipBranchMaxInfeasible;
        else if (what == 3) return SlmMipBranchStrongBranching;
        else if (what == 4) return SlmMipBranchPseudoCost;
        else if (what == 5) return SlmMipBranchPseudoHybrid;
        else if (what == 6) return SlmMipBranchEnd;
        return SlmMipBranchGrp;
    }

	
}
