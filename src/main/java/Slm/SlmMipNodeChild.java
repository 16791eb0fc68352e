/*
 * Gives each option of this group an int code, with group 1026 and options 0 through 3, and
 * converts between code, name and constant. toString reads the current code, and toEnum reads
 * fixed literals and defaults to SlmMipNodeChildGrp.
 */
package Slm;

public enum SlmMipNodeChild {
	SlmMipNodeChildGrp(1026),
	/**
	 * Begin's code 0 matches SlmMipNodeChildAuto, so Begin prints as "SlmMipNodeChildAuto" and
	 * toEnum(0) returns Auto.
	 */
	SlmMipNodeChildBegin(0),
	SlmMipNodeChildAuto(0),
	SlmMipNodeChildUp(1),
	SlmMipNodeChildLo(2),
	SlmMipNodeChildGuided(3),
	/**
	 * End's code 4 is one past the last option code 3, so the range from Begin to End, with End
	 * excluded, holds the four option codes.
	 */
	SlmMipNodeChildEnd(4),
	;
	
	private int code;

    private SlmMipNodeChild(int _code) {
        code = _code;
    }

    private SlmMipNodeChild(SlmMipNodeChild slmEnum) {
        set(slmEnum);
    }

    public final int get() {
        return code;
    }
    
    public final void set(int _code) {
        code = _code;
    }

    public final void set(SlmMipNodeChild slmEnum) {
        code = slmEnum.get();
    }

    @Override
    public final String toString() {
        StringBuilder str = new StringBuilder();

             if (this.get() == 1026) str.append("SlmMipNodeChildGrp");
        else if (this.get() == 0) str.append("SlmMipNodeChildAuto");
        else if (this.get() == 1) str.append("SlmMipNodeChildUp");
        else if (this.get() == 2) str.append("SlmMipNodeChildLo");
        else if (this.get() == 3) str.append("SlmMipNodeChildGuided");
        else if (this.get() == 4) str.append("SlmMipNodeChildEnd");

        return str.toString();
    }

    // Map a code to its constant; unknown codes give the group constant
    public static SlmMipNodeChild toEnum(int what) {
             // Any int other than 0 through 4 and 1026 reaches the final return, so toEnum(-1)
             // also yields SlmMipNodeChildGrp.
             if (what == 1026) return SlmMipNodeChildGrp;
        else if (what == 0) return SlmMipNodeChildAuto;
        else if (what == 1) return SlmMipNodeChildUp;
        else if (what == 2) return SlmMipNodeChildLo;
        else if (what == 3) return SlmMipNodeChildGuided;
        else if (what == 4) return SlmMipNodeChildEnd;
        return SlmMipNodeChildGrp;
    }

	
}
