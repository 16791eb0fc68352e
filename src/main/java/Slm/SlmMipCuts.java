/*
 * Gives each option of this group an int code, with group 1023 and options 0 through 4, and
 * converts between code, name and constant. toString matches the current code, while toEnum
 * matches fixed literals and falls back to SlmMipCutsGrp.
 */
package Slm;

public enum SlmMipCuts {
	SlmMipCutsGrp(1023),
	/**
	 * Begin's code 0 equals SlmMipCutsOff's, so Begin prints as "SlmMipCutsOff" and toEnum(0)
	 * returns Off.
	 */
	SlmMipCutsBegin(0),
	SlmMipCutsOff(0),
	SlmMipCutsMinimum(1),
	SlmMipCutsMedium(2),
	SlmMipCutsAggressive(3),
	SlmMipCutsAuto(4),
	/**
	 * End's code 5 is one past the last option code 4, so codes 0 through 4 lie in the range from
	 * Begin to End with End excluded.
	 */
	SlmMipCutsEnd(5),
	;
	
	private int code;

    private SlmMipCuts(int _code) {
        code = _code;
    }

    private SlmMipCuts(SlmMipCuts slmEnum) {
        set(slmEnum);
    }

    public final int get() {
        return code;
    }
    
    public final void set(int _code) {
        code = _code;
    }

    public final void set(SlmMipCuts slmEnum) {
        code = slmEnum.get();
    }

    @Override
    public final String toString() {
        StringBuilder str = new StringBuilder();

             if (this.get() == 1023) str.append("SlmMipCutsGrp");
        else if (this.get() == 0) str.append("SlmMipCutsOff");
        else if (this.get() == 1) str.append("SlmMipCutsMinimum");
        else if (this.get() == 2) str.append("SlmMipCutsMedium");
        else if (this.get() == 3) str.append("SlmMipCutsAggressive");
        else if (this.get() == 4) str.append("SlmMipCutsAuto");
        else if (this.get() == 5) str.append("SlmMipCutsEnd");

        return str.toString();
    }

    // Map a code to its constant; unknown codes give the group constant
    public static SlmMipCuts toEnum(int what) {
             // toEnum(7) and toEnum(1023) both return SlmMipCutsGrp, so the result alone does not
             // tell an unknown code from the group code.
             if (what == 1023) return SlmMipCutsGrp;
        else if (what == 0) return SlmMipCutsOff;
        else if (what == 1) return SlmMipCutsMinimum;
        else if (what == 2) return SlmMipCutsMedium;
        else if (what == 3) return SlmMipCutsAggressive;
        else if (what == 4) return SlmMipCutsAuto;
        else if (what == 5) return SlmMipCutsEnd;
        return SlmMipCutsGrp;
    }

	
}
