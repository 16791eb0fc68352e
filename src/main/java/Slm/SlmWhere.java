/*
 * Pairs each constant with an int code and converts between codes, constants and display names.
 * Each constant keeps its code in a mutable field that the constructor fills. get reads that field
 * and set overwrites it, while toString and toEnum translate through chains of literal
 * comparisons. Codes run from 0 to 40, with SlmWhereGrp apart at 1022. SlmWhereBegin shares code 0
 * with SlmWhereOptStart, so both chains resolve code 0 to SlmWhereOptStart.
 */
package Slm;

public enum SlmWhere {

	/**
	 * Code 1022 lies outside the 0 to 40 run of the other constants; toEnum also returns this
	 * constant for any code it does not list.
	 */
	SlmWhereGrp(1022), 
	/**
	 * Shares code 0 with SlmWhereOptStart, so toString on this constant yields "SlmWhereOptStart"
	 * and toEnum(0) returns SlmWhereOptStart, never this constant; name() still gives
	 * "SlmWhereBegin".
	 */
	SlmWhereBegin(0), 
	SlmWhereOptStart(0), 
	SlmWhereOptEnd(1),
	SlmWhereOptSimStart(2), 
	SlmWhereOptSimEnd(3), 
	SlmWhereOptMipStart(4), 
	SlmWhereOptMipLog(5),
	SlmWhereOptMipEnd(6), 
	SlmWhereOptSimPrimStart(7), 
	SlmWhereOptSimPrimStatus(8), 
	SlmWhereOptSimPrimLog(9), 
	SlmWhereOptSimPrimEnd(10), 
	SlmWhereOptSimDualStart(11), 
	SlmWhereOptSimDualStatus(12), 
	SlmWhereOptSimDualLog(13), 
	SlmWhereOptSimDualEnd(14), 
	SlmWhereOptSimNetStart(15), 
	SlmWhereOptSimNetLog(16), 
	SlmWhereOptSimNetStatus(17), 
	SlmWhereOptSimNetEnd(18), 
	SlmWhereOptSimPrimNetStart(19), 
	SlmWhereOptSimPrimNetLog(20), 
	SlmWhereOptSimPrimNetEnd(21), 
	SlmWhereOptSimPreStart(22), 
	SlmWhereOptSimPreLog(23), 
	SlmWhereOptSimPreEnd(24),
	SlmWhereOptSimPreTime(25), 
	SlmWhereOptSimPostStart(26), 
	SlmWhereOptSimPostLog(27), 
	SlmWhereOptSimPostEnd(28), 
	SlmWhereOptMipStatus(29), 
	SlmWhereOptMipBranchCutStart(30), 
	SlmWhereOptMipBranchCutEnd(31), 
	SlmWhereOptMipBetterIntSolFound(32), 
	SlmWhereOptMipRootSolveStart(33), 
	SlmWhereOptMipRootSolveEnd(34), 
	SlmWhereOptMipNodeOptStart(35), 
	SlmWhereOptMipNodeOptEnd(36), 
	SlmWhereOptMipNodeProcessStart(37), 
	SlmWhereOptMipNodeProcessEnd(38), 
	SlmWhereOptMipBranchDecision(39), 
	/**
	 * Highest code in the sequential run; both chains stop at 40, so any larger code other than
	 * 1022 falls through.
	 */
	SlmWhereEnd(40);

	/**
	 * Not final: set can replace it at run time, and because each enum constant is a single shared
	 * instance, the change is seen wherever that constant is used.
	 */
	private int code;

	private SlmWhere(int code) {
		this.code = code;
	}

	private SlmWhere(SlmWhere intEnum) {
		set(intEnum);
	}

	public final int get() {
		return this.code;
	}

	/**
	 * After this call toString names the constant by the new code, e.g. after
	 * SlmWhereOptEnd.set(5) it prints "SlmWhereOptMipLog", while toEnum keeps mapping by its fixed
	 * literals.
	 */
	public final void set(int code) {
		this.code = code;
	}

	/**
	 * Copies another constant's current code, so the two constants then report the same code.
	 */
	public final void set(SlmWhere intEnum) {
		this.code = intEnum.get();
	}

	/**
	 * Names the constant by its current code rather than its declared name; every declared code
	 * has a branch, so only a code given through set can match none and return an empty string.
	 */
	public final String toString() {
		StringBuilder result = new StringBuilder();

		// SlmWhereGrp is tested first, then codes in ascending order; the first match wins, which
		// is why code 0 always gets the SlmWhereOptStart name.
		if (get() == 1022)
			result.append("SlmWhereGrp");
		else if (get() == 0)
			result.append("SlmWhereOptStart");
		else if (get() == 1)
			result.append("SlmWhereOptEnd");
		else if (get() == 2)
			result.append("SlmWhereOptSimStart");
		else if (get() == 3)
			result.append("SlmWhereOptSimEnd");
		else if (get() == 4)
			result.append("SlmWhereOptMipStart");
		else if (get() == 5)
			result.append("SlmWhereOptMipLog");
		else if (get() == 6)
			result.append("SlmWhereOptMipEnd");
		else if (get() == 7)
			result.append("SlmWhereOptSimPrimStart");
		else if (get() == 8)
			result.append("SlmWhereOptSimPrimStatus");
		else if (get() == 9)
			result.append("SlmWhereOptSimPrimLog");
		else if (get() == 10)
			result.append("SlmWhereOptSimPrimEnd");
		else if (get() == 11)
			result.append("SlmWhereOptSimDualStart");
		else if (get() == 12)
			result.append("SlmWhereOptSimDualStatus");
		else if (get() == 13)
			result.append("SlmWhereOptSimDualLog");
		else if (get() == 14)
			result.append("SlmWhereOptSimDualEnd");
		else if (get() == 15)
			result.append("SlmWhereOptSimNetStart");
		else if (get() == 16)
			result.append("SlmWhereOptSimNetLog");
		else if (get() == 17)
			result.append("SlmWhereOptSimNetStatus");
		else if (get() == 18)
			result.append("SlmWhereOptSimNetEnd");
		else if (get() == 19)
			result.append("SlmWhereOptSimPrimNetStart");
		else if (get() == 20)
			result.append("SlmWhereOptSimPrimNetLog");
		else if (get() == 21)
			result.append("SlmWhereOptSimPrimNetEnd");
		else if (get() == 22)
			result.append("SlmWhereOptSimPreStart");
		else if (get() == 23)
			result.append("SlmWhereOptSimPreLog");
		else if (get() == 24)
			result.append("SlmWhereOptSimPreEnd");
		else if (get() == 25)
			result.append("SlmWhereOptSimPreTime");
		else if (get() == 26)
			result.append("SlmWhereOptSimPostStart");
		else if (get() == 27)
			result.append("SlmWhereOptSimPostLog");
		else if (get() == 28)
			result.append("SlmWhereOptSimPostEnd");
		else if (get() == 29)
			result.append("SlmWhereOptMipStatus");
		else if (get() == 30)
			result.append("SlmWhereOptMipBranchCutStart");
		else if (get() == 31)
			result.append("SlmWhereOptMipBranchCutEnd");
		else if (get() == 32)
			result.append("SlmWhereOptMipBetterIntSolFound");
		else if (get() == 33)
			result.append("SlmWhereOptMipRootSolveStart");
		else if (get() == 34)
			result.append("SlmWhereOptMipRootSolveEnd");
		else if (get() == 35)
			result.append("SlmWhereOptMipNodeOptStart");
		else if (get() == 36)
			result.append("SlmWhereOptMipNodeOptEnd");
		else if (get() == 37)
			result.append("SlmWhereOptMipNodeProcessStart");
		else if (get() == 38)
			result.append("SlmWhereOptMipNodeProcessEnd");
		else if (get() == 39)
			result.append("SlmWhereOptMipBranchDecision");
		else if (get() == 40)
			result.append("SlmWhereEnd");

		return result.toString();
	}

	/**
	 * Compares against literals instead of reading each constant's field, so set does not affect
	 * it. While codes are unchanged, toEnum(c.get()) gives back c for every constant except
	 * SlmWhereBegin, which comes back as SlmWhereOptStart.
	 */
	public static SlmWhere toEnum(int code) {
		// Unlisted codes such as 41 or -1 reach the final else and return SlmWhereGrp, the same
		// result as 1022; no exception is thrown.
		if (code == 1022)
			return SlmWhereGrp;
		else if (code == 0)
			return SlmWhereOptStart;
		else if (code == 1)
			return SlmWhereOptEnd;
		else if (code == 2)
			return SlmWhereOptSimStart;
		else if (code == 3)
			return SlmWhereOptSimEnd;
		else if (code == 4)
			return SlmWhereOptMipStart;
		else if (code == 5)
			return SlmWhereOptMipLog;
		else if (code == 6)
			return SlmWhereOptMipEnd;
		else if (code == 7)
			return SlmWhereOptSimPrimStart;
		else if (code == 8)
			return SlmWhereOptSimPrimStatus;
		else if (code == 9)
			return SlmWhereOptSimPrimLog;
		else if (code == 10)
			return SlmWhereOptSimPrimEnd;
		else if (code == 11)
			return SlmWhereOptSimDualStart;
		else if (code == 12)
			return SlmWhereOptSimDualStatus;
		else if (code == 13)
			return SlmWhereOptSimDualLog;
		else if (code == 14)
			return SlmWhereOptSimDualEnd;
		else if (code == 15)
			return SlmWhereOptSimNetStart;
		else if (code == 16)
			return SlmWhereOptSimNetLog;
		else if (code == 17)
			return SlmWhereOptSimNetStatus;
		else if (code == 18)
			return SlmWhereOptSimNetEnd;
		else if (code == 19)
			return SlmWhereOptSimPrimNetStart;
		else if (code == 20)
			return SlmWhereOptSimPrimNetLog;
		else if (code == 21)
			return SlmWhereOptSimPrimNetEnd;
		else if (code == 22)
			return SlmWhereOptSimPreStart;
		else if (code == 23)
			return SlmWhereOptSimPreLog;
		else if (code == 24)
			return SlmWhereOptSimPreEnd;
		else if (code == 25)
			return SlmWhereOptSimPreTime;
		else if (code == 26)
			return SlmWhereOptSimPostStart;
		else if (code == 27)
			return SlmWhereOptSimPostLog;
		else if (code == 28)
			return SlmWhereOptSimPostEnd;
		else if (code == 29)
			return SlmWhereOptMipStatus;
		else if (code == 30)
			return SlmWhereOptMipBranchCutStart;
		else if (code == 31)
			return SlmWhereOptMipBranchCutEnd;
		else if (code == 32)
			return SlmWhereOptMipBetterIntSolFound;
		else if (code == 33)
			return SlmWhereOptMipRootSolveStart;
		else if (code == 34)
			return SlmWhereOptMipRootSolveEnd;
		else if (code == 35)
			return SlmWhereOptMipNodeOptStart;
		else if (code == 36)
			return SlmWhereOptMipNodeOptEnd;
		else if (code == 37)
			return SlmWhereOptMipNodeProcessStart;
		else if (code == 38)
			return SlmWhereOptMipNodeProcessEnd;
		else if (code == 39)
			return SlmWhereOptMipBranchDecision;
		else if (code == 40)
			return SlmWhereEnd;
		else
			return SlmWhereGrp;
	}
}
