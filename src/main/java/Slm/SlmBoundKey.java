/*
 * Maps the native integer codes of bound keys to enum constants and back. get and set read and
 * write a constant's code, toEnum turns a code into a constant, and toString names a constant by
 * its current code. Because both look up by code and not by constant, Begin and Fr cannot be told
 * apart once converted.
 */
package Slm;

/**
 * Bound keys of rows and columns. Grp holds group number 1002. Begin shares 0 with Fr, and End (5)
 * is one past Ra: free, lower bound only, upper bound only, fixed, ranged.
 */
public enum SlmBoundKey {

        SlmBoundKeyGrp(1002),
        SlmBndBegin(0),
        SlmBndFr(0),
        SlmBndLo(1),
        SlmBndUp(2),
        SlmBndFx(3),
        SlmBndRa(4),
        SlmBndEnd(5);

        private int code;

        private SlmBoundKey(int i) {
            this.code = i;
        }

        private SlmBoundKey(SlmBoundKey other) {
            set(other);
        }

        public final int get() {
            return this.code;
        }

        /**
         * Writes the code of the shared constant itself; toString follows the new code, but toEnum
         * matches fixed numbers and keeps returning the same constants.
         */
        public final void set(int i) {
            this.code = i;
        }

        public final void set(SlmBoundKey other) {
            this.code = other.get();
        }

        public final String toString() {
            StringBuilder stringBuffer = new StringBuilder();
            // Names go by the current code, so SlmBndBegin, whose code is 0, prints as SlmBndFr; a
            // code matching no branch, possible after set, gives an empty string.
            if (this.get() == 1002) {
                stringBuffer.append("SlmBoundKeyGrp");
            } else if (this.get() == 0) {
                stringBuffer.append("SlmBndFr");
            } else if (this.get() == 1) {
                stringBuffer.append("SlmBndLo");
            } else if (this.get() == 2) {
                stringBuffer.append("SlmBndUp");
            } else if (this.get() == 3) {
                stringBuffer.append("SlmBndFx");
            } else if (this.get() == 4) {
                stringBuffer.append("SlmBndRa");
            } else if (this.get() == 5) {
                stringBuffer.append("SlmBndEnd");
            }
            return stringBuffer.toString();
        }

        // Unknown codes give the group constant, as in the other Slm enums.
        public static SlmBoundKey toEnum(int i) {
            if (i == 1002) {
                return SlmBoundKeyGrp;
            } else if (i == 0) {
                return SlmBndFr;
            } else if (i == 1) {
                return SlmBndLo;
            } else if (i == 2) {
                return SlmBndUp;
            } else if (i == 3) {
                return SlmBndFx;
            } else if (i == 4) {
                return SlmBndRa;
            } else if (i == 5) {
                return SlmBndEnd;
            }
            return SlmBoundKeyGrp;
        }
}
