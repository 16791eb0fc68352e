package Slm;

/**
 * The type of the problem.
 */
public enum SlmProType {
    SlmProTypeGrp(1012),         /**< A selector for a group of problem types. */
    /**
     * Shares code 0 with SlmProTypeLp, so code 0 always resolves to SlmProTypeLp.
     */
    SlmProTypeBegin(0),
    SlmProTypeLp(0),               /**< A Linear Program. */
    SlmProTypeMip(1),                /**< A Mixed-Integer Program. */
    /**
     * One past the last type. The valid types are 0 (Lp) and 1 (Mip).
     */
    SlmProTypeEnd(2)                 /**< Used for handling of SlmProType parameters. */
    ;
    /**
     * Mutable through set(...). A change is shared by every holder of the constant.
     */
    private int code;

    SlmProType(int code) {
        this.code = code;
    }

    SlmProType(SlmProType p) {
        this.set(p);
    }

    public final int get() {
        return this.code;
    }

    public final void set(int code) {
        this.code = code;
    }

    public final void set(SlmProType p) {
        this.code = p.get();
    }

    @Override
    public final String toString() {
        // An unmatched code yields an empty string.
        StringBuilder sb = new StringBuilder();
        // <editor-fold defaultstate="collapsed" desc=" Big If-Else ">
        if (this.get() == 1012) {
            sb.append("SlmProTypeGrp");
        } else if (this.get() == 0) {
            sb.append("SlmProTypeLp");
        } else if (this.get() == 1) {
            sb.append("SlmProTypeMip");
        } else if (this.get() == 2) {
            sb.append("SlmProTypeEnd");
        }
        // </editor-fold>
        return sb.toString();
    }

    /**
     * Any code other than 0, 1, 2 or 1012 returns SlmProTypeGrp.
     */
    public static SlmProType toEnum(int i) {
        // <editor-fold defaultstate="collapsed" desc=" Big If-Else ">
        if (i == 1012) {
            return SlmProTypeGrp;
        } else if (i == 0) {
            return SlmProTypeLp;
        } else if (i == 1) {
            return SlmProTypeMip;
        } else if (i == 2) {
            return SlmProTypeEnd;
        }// </editor-fold>
        return SlmProTypeGrp;
    }
}
