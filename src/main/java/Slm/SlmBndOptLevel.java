package Slm;

/**
 * Bound optimisation levels. Grp holds group number 1034; only EnumBuffer uses this type.
 */
public enum SlmBndOptLevel {

        SlmBndOptLevelGrp(1034),
        ;

        private int code;

        private SlmBndOptLevel(int i) {
            this.code = i;
        }

        public final int get() {
            return this.code;
        }

        public final void set(int i) {
            this.code = i;
        }

        // Map a code to its constant; unknown codes give the group constant
        public static SlmBndOptLevel toEnum(int i) {
            for (SlmBndOptLevel e : values()) if (e.get() == i) return e;
            return SlmBndOptLevelGrp;
        }
}
