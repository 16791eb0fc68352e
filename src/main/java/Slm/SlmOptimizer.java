/*
 * Gives each option of this group an int code, with group 1013 and options 0 through 2. toString
 * converts by the current code and toEnum by fixed literals, with SlmOptimizerGrp as the fallback.
 */
package Slm;

public enum SlmOptimizer {
	SlmOptimizerGrp(1013),
	/**
	 * The markers here are named SlmOptBegin and SlmOptEnd. Begin's code 0 equals SlmOptFree's, so
	 * Begin prints as "SlmOptFree".
	 */
	SlmOptBegin(0),
	SlmOptFree(0),
	SlmOptPrim(1),
	SlmOptDual(2),
	/**
	 * Code 3 is one past SlmOptDual's 2, so codes 0 through 2 fall in the range from Begin to End
	 * with End excluded.
	 */
	SlmOptEnd(3),
	;
	
	private int code;

    private SlmOptimizer(int _code) {
        code = _code;
    }

    private SlmOptimizer(SlmOptimizer slmEnum) {
        set(slmEnum);
    }

    public final int get() {
        return code;
    }
    
    public final void set(int _code) {
        code = _code;
    }

    public final void set(SlmOptimizer slmEnum) {
        code = slmEnum.get();
    }

    @Override
    public final String toString() {
        StringBuilder str = new StringBuilder();

             if (this.get() == 1013) str.append("SlmOptimizerGrp");
        else if (this.get() == 0) str.append("SlmOptFree");
        else if (this.get() == 1) str.append("SlmOptPrim");
        else if (this.get() == 2) str.append("SlmOptDual");
        else if (this.get() == 3) str.append("SlmOptEnd");

        return str.toString();
    }

    // Map a code to its constant; unknown codes give the group constant
    public static SlmOptimizer toEnum(int what) {
             if (what == 1013) return SlmOptimizerGrp;
        else if (what == 0) return SlmOptFree;
        else if (what == 1) return SlmOptPrim;
        else if (what == 2) return SlmOptDual;
        else if (what == 3) return SlmOptEnd;
        // toEnum(3) returns SlmOptEnd, while toEnum(4) and toEnum(1013) both return
        // SlmOptimizerGrp.
        return SlmOptimizerGrp;
    }

	
}
