/*
 * Maps the int codes 0 to 6 and 1004 to SlmStatusKey constants and back. Each constant holds its
 * code in a mutable field that get and toString read. toEnum resolves an int with a chain of
 * equality tests and falls back to SlmStatusKeyGrp.
 */
package Slm;

public enum SlmStatusKey {

        SlmStatusKeyGrp(1004),
        /**
         * SlmStaBegin duplicates code 0 of SlmStaLo, and toString and toEnum both resolve 0 to
         * SlmStaLo.
         */
        SlmStaBegin(0),
        SlmStaLo(0),
        SlmStaUp(1),
        SlmStaBa(2),
        SlmStaSb(3),
        SlmStaFx(4),
        SlmStaUn(5),
        SlmStaEnd(6);

        /**
         * The field is not final: set can replace it after construction, and toString reads
         * whatever value it holds at the time of the call.
         */
        private int code;

        // Constructors
        private SlmStatusKey(int i) {
            this.code = i;
        }

        private SlmStatusKey(SlmStatusKey other) {
            set(other);
        }

        public final int get() {
            return this.code;
        }

        public final void set(int i) {
            this.code = i;
        }

        /**
         * Copies only the int code of other; this constant remains the same enum instance.
         */
        public final void set(SlmStatusKey other) {
            this.code = other.get();
        }

        public final String toString() {

            StringBuilder stringBuffer = new StringBuilder();
            if (this.get() == 1004) {
                stringBuffer.append("SlmStatusKeyGrp");
            } else if (this.get() == 0) {
                stringBuffer.append("SlmStaLo");
            } else if (this.get() == 1) {
                stringBuffer.append("SlmStaUp");
            } else if (this.get() == 2) {
                stringBuffer.append("SlmStaBa");
            } else if (this.get() == 3) {
                stringBuffer.append("SlmStaSb");
            } else if (this.get() == 4) {
                stringBuffer.append("SlmStaFx");
            } else if (this.get() == 5) {
                stringBuffer.append("SlmStaUn");
            } else if (this.get() == 6) {
                stringBuffer.append("SlmStaEnd");
            }

            return stringBuffer.toString();
        }

        public static SlmStatusKey toEnum(int i) {
            if (i == 1004) {
                return SlmStatusKeyGrp;
            } else if (i == 0) {
                return SlmStaLo;
            } else if (i == 1) {
                return SlmStaUp;
            } else if (i == 2) {
                return SlmStaBa;
            } else if (i == 3) {
                return SlmStaSb;
            } else if (i == 4) {
                return SlmStaFx;
            } else if (i == 5) {
                return SlmStaUn;
            } else if (i == 6) {
                return SlmStaEnd;
            }
            
            // Reached for any int other than 0 to 6 and 1004; for example, 7 gives
            // SlmStatusKeyGrp.
            return SlmStatusKeyGrp;
        }
}
