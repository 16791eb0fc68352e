/*
 * Maps integer codes to SlmSimPrice constants and back. Each constant carries an int code,
 * toString turns the current code into a name, and toEnum turns an int into a constant.
 * SlmSimPriceGrp holds 1016, outside the 0 to 5 range used by the others, and it is also what
 * toEnum returns for any unmatched int.
 */
package Slm;

public enum SlmSimPrice {

        SlmSimPriceGrp(1016),
        /**
         * SlmSimPriceBegin shares code 0 with SlmSimPriceFree, so toString on SlmSimPriceBegin
         * yields "SlmSimPriceFree", and toEnum(0) returns SlmSimPriceFree, never SlmSimPriceBegin.
         */
        SlmSimPriceBegin(0),
        SlmSimPriceFree(0),
        SlmSimPriceSteep(1),
        SlmSimPriceAppSteep(2),
        SlmSimPricePartial(3),
        SlmSimPriceMix(4),
        SlmSimPriceEnd(5);

        private int code;

        // Constructors
        private SlmSimPrice(int i) {
            this.code = i;
        }

        private SlmSimPrice(SlmSimPrice other) {
            set(other);
        }

        public final int get() {
            return this.code;
        }

        public final void set(int i) {
            this.code = i;
        }

        public final void set(SlmSimPrice other) {
            this.code = other.get();
        }

        public final String toString() {

            StringBuilder stringBuffer = new StringBuilder();
            // The chain compares the current code rather than the constant's identity, so the name
            // follows any value stored through set.
            if (this.get() == 1016) {
                stringBuffer.append("SlmSimPriceGrp");
            } else if (this.get() == 0) {
                stringBuffer.append("SlmSimPriceFree");
            } else if (this.get() == 1) {
                stringBuffer.append("SlmSimPriceSteep");
            } else if (this.get() == 2) {
                stringBuffer.append("SlmSimPriceAppSteep");
            } else if (this.get() == 3) {
                stringBuffer.append("SlmSimPricePartial");
            } else if (this.get() == 4) {
                stringBuffer.append("SlmSimPriceMix");
            } else if (this.get() == 5) {
                stringBuffer.append("SlmSimPriceEnd");
            }

            return stringBuffer.toString();
        }

        public static SlmSimPrice toEnum(int i) {
            if (i == 1016) {
                return SlmSimPriceGrp;
            } else if (i == 0) {
                return SlmSimPriceFree;
            } else if (i == 1) {
                return SlmSimPriceSteep;
            } else if (i == 2) {
                return SlmSimPriceAppSteep;
            } else if (i == 3) {
                return SlmSimPricePartial;
            } else if (i == 4) {
                return SlmSimPriceMix;
            } else if (i == 5) {
                return SlmSimPriceEnd;
            }
            
            // Any int outside 0 to 5 and 1016, for example -1 or 6, reaches this line and comes
            // back as SlmSimPriceGrp.
            return SlmSimPriceGrp;
        }
}
