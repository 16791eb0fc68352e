package Slm;

/**
 * Cloud agent selection. Grp holds group number 1033; only EnumBuffer uses this type.
 */
public enum SlmCloudAgentSelectMethod {

        SlmCloudAgentSelectMethodGrp(1033),
        ;

        private int code;

        private SlmCloudAgentSelectMethod(int i) {
            this.code = i;
        }

        public final int get() {
            return this.code;
        }

        public final void set(int i) {
            this.code = i;
        }

        // Map a code to its constant; unknown codes give the group constant
        public static SlmCloudAgentSelectMethod toEnum(int i) {
            for (SlmCloudAgentSelectMethod e : values()) if (e.get() == i) return e;
            return SlmCloudAgentSelectMethodGrp;
        }
}
