package Slm;

/**
 * MIP heuristics. Grp holds group number 1027; only EnumBuffer uses this type.
 */
public enum SlmHeuristic {

        SlmHeuristicGrp(1027),
        ;

        private int code;

        private SlmHeuristic(int i) {
            this.code = i;
        }

        public final int get() {
            return this.code;
        }

        public final void set(int i) {
            this.code = i;
        }

        // Map a code to its constant; unknown codes give the group constant
        public static SlmHeuristic toEnum(int i) {
            for (SlmHeuristic e : values()) if (e.get() == i) return e;
            return SlmHeuristicGrp;
        }
}
