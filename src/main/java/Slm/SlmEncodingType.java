package Slm;

/**
 * Encoding of problem text. Grp holds group number 1030; None (0) is the only kind the callers name.
 */
public enum SlmEncodingType {

        SlmEncodingTypeGrp(1030),
        SlmEncodingTypeNone(0)
        ;

        private int code;

        private SlmEncodingType(int i) {
            this.code = i;
        }

        public final int get() {
            return this.code;
        }

        public final void set(int i) {
            this.code = i;
        }

        // Map a code to its constant; unknown codes give the group constant
        public static SlmEncodingType toEnum(int i) {
            for (SlmEncodingType e : values()) if (e.get() == i) return e;
            return SlmEncodingTypeGrp;
        }
}
