package Slm;

/**
 * Compression of problem text. Grp holds group number 1029; None (0) is the only kind the callers name.
 */
public enum SlmCompressionType {

        SlmCompressionTypeGrp(1029),
        SlmCompressionTypeNone(0)
        ;

        private int code;

        private SlmCompressionType(int i) {
            this.code = i;
        }

        public final int get() {
            return this.code;
        }

        public final void set(int i) {
            this.code = i;
        }

        // Map a code to its constant; unknown codes give the group constant
        public static SlmCompressionType toEnum(int i) {
            for (SlmCompressionType e : values()) if (e.get() == i) return e;
            return SlmCompressionTypeGrp;
        }
}
