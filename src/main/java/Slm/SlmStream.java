/*
 * Binds each SlmStream constant to an int code and converts in both directions: toString names a
 * code, and toEnum returns the constant for an int. Codes 0 to 6 are the ordinary values, 1021
 * belongs to SlmStreamGrp, and SlmStrBegin shares 0 with SlmStrError.
 */
package Slm;

public enum SlmStream {

        SlmStreamGrp(1021),
        SlmStrBegin(0),
        SlmStrError(0),
        SlmStrInfo(1),
        SlmStrLog(2),
        SlmStrWarning(3),
        SlmStrDebug(4),
        /**
         * SlmStrAll holds 5 and SlmStrEnd holds 6; the lookups treat both as plain values and do
         * not combine the lower codes.
         */
        SlmStrAll(5),
        SlmStrEnd(6);

        private int code;

        // Constructors
        private SlmStream(int i) {
            this.code = i;
        }

        private SlmStream(SlmStream other) {
            set(other);
        }

        public final int get() {
            return this.code;
        }

        public final void set(int i) {
            this.code = i;
        }

        public final void set(SlmStream other) {
            this.code = other.get();
        }

        public final String toString() {

            StringBuilder stringBuffer = new StringBuilder();
            // Because SlmStrBegin's code 0 is tested as SlmStrError here, calling toString on
            // SlmStrBegin yields "SlmStrError".
            if (this.get() == 1021) {
                stringBuffer.append("SlmStreamGrp");
            } else if (this.get() == 0) {
                stringBuffer.append("SlmStrError");
            } else if (this.get() == 1) {
                stringBuffer.append("SlmStrInfo");
            } else if (this.get() == 2) {
                stringBuffer.append("SlmStrLog");
            } else if (this.get() == 3) {
                stringBuffer.append("SlmStrWarning");
            } else if (this.get() == 4) {
                stringBuffer.append("SlmStrDebug");
            } else if (this.get() == 5) {
                stringBuffer.append("SlmStrAll");
            } else if (this.get() == 6) {
                stringBuffer.append("SlmStrEnd");
            }

            return stringBuffer.toString();
        }

        public static SlmStream toEnum(int i) {
            if (i == 1021) {
                return SlmStreamGrp;
            } else if (i == 0) {
                return SlmStrError;
            } else if (i == 1) {
                return SlmStrInfo;
            } else if (i == 2) {
                return SlmStrLog;
            } else if (i == 3) {
                return SlmStrWarning;
            } else if (i == 4) {
                return SlmStrDebug;
            } else if (i == 5) {
                return SlmStrAll;
            } else if (i == 6) {
                return SlmStrEnd;
            }
            
            // Any int outside the listed codes, such as 7, returns SlmStreamGrp.
            return SlmStreamGrp;
        }
}
