/*
 * Gives each option of this group an int code, with group 1014 and options 0 through 2. toString
 * converts by the current code and toEnum by fixed literals.
 */
package Slm;

public enum SlmObjSense {
	/**
	 * The group constant here is named SlmGrp, so toString prints "SlmGrp" for code 1014 and
	 * toEnum falls back to SlmGrp.
	 */
	SlmGrp(1014),
	/**
	 * Begin shares 0 with SlmObjSenseMin and prints as "SlmObjSenseMin". No End marker follows, so
	 * the highest code is Ignore's 2.
	 */
	SlmObjSenseBegin(0),
	SlmObjSenseMin(0),
	SlmObjSenseMax(1),
	SlmObjSenseIgnore(2),
	;
	
	private int code;

    private SlmObjSense(int _code) {
        code = _code;
    }

    private SlmObjSense(SlmObjSense slmEnum) {
        set(slmEnum);
    }

    public final int get() {
        return code;
    }
    
    public final void set(int _code) {
        code = _code;
    }

    public final void set(SlmObjSense slmEnum) {
        code = slmEnum.get();
    }

    @Override
    public final String toString() {
        StringBuilder str = new StringBuilder();

             if (this.get() == 1014) str.append("SlmGrp");
        else if (this.get() == 0) str.append("SlmObjSenseMin");
        else if (this.get() == 1) str.append("SlmObjSenseMax");
        else if (this.get() == 2) str.append("SlmObjSenseIgnore");

        return str.toString();
    }

    // Map a code to its constant; unknown codes give the group constant
    public static SlmObjSense toEnum(int what) {
             if (what == 1014) return SlmGrp;
        else if (what == 0) return SlmObjSenseMin;
        else if (what == 1) return SlmObjSenseMax;
        else if (what == 2) return SlmObjSenseIgnore;
        return SlmGrp;
    }

	
}
