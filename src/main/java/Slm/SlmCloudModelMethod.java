package Slm;

/**
 * Cloud model methods. Grp holds group number 1032; only EnumBuffer uses this type.
 */
public enum SlmCloudModelMethod {

        SlmCloudModelMethodGrp(1032),
        ;

        private int code;

        private SlmCloudModelMethod(int i) {
            this.code = i;
        }

        public final int get() {
            return this.code;
        }

        public final void set(int i) {
            this.code = i;
        }

        // Map a code to its constant; unknown codes give the group constant
        public static SlmCloudModelMethod toEnum(int i) {
            for (SlmCloudModelMethod e : values()) if (e.get() == i) return e;
            return SlmCloudModelMethodGrp;
        }
}
