/*
 * Gives each option of this group an int code, with group 1024 and options 0 through 5, read and
 * overwritten through get and set. toString names a constant by its current code, and toEnum maps
 * an int back through fixed literals, defaulting to SlmMipNodeGrp.
 */
package Slm;

public enum SlmMipNode {
	SlmMipNodeGrp(1024),
	/**
	 * Begin holds 0 like SlmMipNodeAuto, so it prints as "SlmMipNodeAuto" and toEnum(0) returns
	 * Auto, not Begin.
	 */
	SlmMipNodeBegin(0),
	SlmMipNodeAuto(0),
	SlmMipNodeBestFirst(1),
	SlmMipNodeDepthFirst(2),
	SlmMipNodePseudoCost(3),
	SlmMipNodeHybrid(4),
	SlmMipNodeAdaptive(5),
	/**
	 * Code 6 is one past the last option code 5, which gives six codes from Begin's 0 up to End's
	 * 6, with 6 excluded.
	 */
	SlmMipNodeEnd(6),
	;
	
	private int code;

    private SlmMipNode(int _code) {
        code = _code;
    }

    private SlmMipNode(SlmMipNode slmEnum) {
        set(slmEnum);
    }

    public final int get() {
        return code;
    }
    
    /**
     * Rewrites the code of a shared constant. After SlmMipNodeHybrid.set(9), its toString returns
     * "" while toEnum(4) still returns SlmMipNodeHybrid.
     */
    public final void set(int _code) {
        code = _code;
    }

    public final void set(SlmMipNode slmEnum) {
        code = slmEnum.get();
    }

    @Override
    public final String toString() {
        StringBuilder str = new StringBuilder();

             if (this.get() == 1024) str.append("SlmMipNodeGrp");
        else if (this.get() == 0) str.append("SlmMipNodeAuto");
        else if (this.get() == 1) str.append("SlmMipNodeBestFirst");
        else if (this.get() == 2) str.append("SlmMipNodeDepthFirst");
        else if (this.get() == 3) str.append("SlmMipNodePseudoCost");
        else if (this.get() == 4) str.append("SlmMipNodeHybrid");
        else if (this.get() == 5) str.append("SlmMipNodeAdaptive");
        else if (this.get() == 6) str.append("SlmMipNodeEnd");

        return str.toString();
    }

    // Map a code to its constant; unknown codes give the group constant
    public static SlmMipNode toEnum(int what) {
             if (what == 1024) return SlmMipNodeGrp;
        else if (what == 0) return SlmMipNodeAuto;
        else if (what == 1) return SlmMipNodeBestFirst;
        else if (what == 2) return SlmMipNodeDepthFirst;
        else if (what == 3) return SlmMipNodePseudoCost;
        else if (what == 4) return SlmMipNodeHybrid;
        else if (what == 5) return SlmMipNodeAdaptive;
        else if (what == 6) return SlmMipNodeEnd;
        return SlmMipNodeGrp;
    }

	
}
