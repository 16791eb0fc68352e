/*
 * Gives an off and an on option the codes 0 and 1, with group 1001 and the markers Begin and End.
 * toString converts by the current code and toEnum by fixed literals.
 */
package Slm;

public enum SlmOnOff {
	SlmOnOffGrp(1001),
	/**
	 * Begin's code 0 equals SlmOff's, so Begin prints as "SlmOff" and toEnum(0) returns SlmOff.
	 */
	SlmOnOffBegin(0),
	SlmOff(0),
	SlmOn(1),
	/**
	 * End's code 2 is one past SlmOn's 1 and is itself listed in toString and toEnum, so toEnum(2)
	 * returns SlmOnOffEnd.
	 */
	SlmOnOffEnd(2),
	;
	
	private int code;

    private SlmOnOff(int _code) {
        code = _code;
    }

    private SlmOnOff(SlmOnOff slmEnum) {
        set(slmEnum);
    }

    public final int get() {
        return code;
    }
    
    public final void set(int _code) {
        code = _code;
    }

    public final void set(SlmOnOff slmEnum) {
        code = slmEnum.get();
    }

    @Override
    public final String toString() {
        StringBuilder str = new StringBuilder();

             if (this.get() == 1001) str.append("SlmOnOffGrp");
        else if (this.get() == 0) str.append("SlmOff");
        else if (this.get() == 1) str.append("SlmOn");
        else if (this.get() == 2) str.append("SlmOnOffEnd");

        return str.toString();
    }

    // Map a code to its constant; unknown codes give the group constant
    public static SlmOnOff toEnum(int what) {
             if (what == 1001) return SlmOnOffGrp;
        else if (what == 0) return SlmOff;
        else if (what == 1) return SlmOn;
        else if (what == 2) return SlmOnOffEnd;
        return SlmOnOffGrp;
    }

	
}
