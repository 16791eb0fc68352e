package Slm;

/**
 * Cloud job states. Grp holds group number 1031; only EnumBuffer uses this type.
 */
public enum SlmCloudStatus {

        SlmCloudStatusGrp(1031),
        ;

        private int code;

        private SlmCloudStatus(int i) {
            this.code = i;
        }

        public final int get() {
            return this.code;
        }

        public final void set(int i) {
            this.code = i;
        }

        // Map a code to its constant; unknown codes give the group constant
        public static SlmCloudStatus toEnum(int i) {
            for (SlmCloudStatus e : values()) if (e.get() == i) return e;
            return SlmCloudStatusGrp;
        }
}
