/*
 * Pairs each SlmSimProb constant with an int code: get and set read and write it, toString names a
 * code, and toEnum finds the constant for one. Codes 0 to 3 cover the ordinary values, and 1015
 * marks SlmSimProbGrp.
 */
package Slm;

public enum SlmSimProb {

        SlmSimProbGrp(1015),
        /**
         * SlmSimProbBegin and SlmSimProbFree both hold 0, and the lookups below only ever pick
         * SlmSimProbFree for that code.
         */
        SlmSimProbBegin(0),
        SlmSimProbFree(0),
        SlmSimProbPrim(1),
        SlmSimProbDual(2),
        SlmSimProbEnd(3);

        private int code;

        // Constructors
        private SlmSimProb(int i) {
            this.code = i;
        }

        private SlmSimProb(SlmSimProb other) {
            set(other);
        }

        public final int get() {
            return this.code;
        }

        /**
         * Enum constants are single shared instances, so a code written here is what get and
         * toString report for this constant from then on.
         */
        public final void set(int i) {
            this.code = i;
        }

        public final void set(SlmSimProb other) {
            this.code = other.get();
        }

        public final String toString() {

            StringBuilder stringBuffer = new StringBuilder();
            if (this.get() == 1015) {
                stringBuffer.append("SlmSimProbGrp");
            } else if (this.get() == 0) {
                stringBuffer.append("SlmSimProbFree");
            } else if (this.get() == 1) {
                stringBuffer.append("SlmSimProbPrim");
            } else if (this.get() == 2) {
                stringBuffer.append("SlmSimProbDual");
            } else if (this.get() == 3) {
                stringBuffer.append("SlmSimProbEnd");
            }

            return stringBuffer.toString();
        }

        public static SlmSimProb toEnum(int i) {
            if (i == 1015) {
                return SlmSimProbGrp;
            } else if (i == 0) {
                return SlmSimProbFree;
            } else if (i == 1) {
                return SlmSimProbPrim;
            } else if (i == 2) {
                return SlmSimProbDual;
            } else if (i == 3) {
                return SlmSimProbEnd;
            }
            
            // Unmatched ints, such as 4, fall back to SlmSimProbGrp rather than null or an
            // exception.
            return SlmSimProbGrp;
        }
}
