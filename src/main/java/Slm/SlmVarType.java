/*
 * Associates SlmVarType constants with the int codes 0 to 5 plus 1003, and converts a code to a
 * name with toString or to a constant with toEnum. Both conversions are chains of equality tests
 * on literal codes, and unmatched input resolves to SlmVarTypeGrp.
 */
package Slm;

public enum SlmVarType {

        SlmVarTypeGrp(1003),
        /**
         * SlmVarTypeBegin reuses 0, the code of SlmVarTypeCont, so both conversions return
         * SlmVarTypeCont for it.
         */
        SlmVarTypeBegin(0),
        SlmVarTypeCont(0),
        SlmVarTypeInt(1),
        SlmVarTypeBin(2),
        SlmVarTypeSemiCont(3),
        SlmVarTypeSemiInt(4),
        SlmVarTypeEnd(5);

        private int code;

        // Constructors
        private SlmVarType(int i) {
            this.code = i;
        }

        private SlmVarType(SlmVarType other) {
            set(other);
        }

        public final int get() {
            return this.code;
        }

        public final void set(int i) {
            this.code = i;
        }

        public final void set(SlmVarType other) {
            this.code = other.get();
        }

        public final String toString() {

            StringBuilder stringBuffer = new StringBuilder();
            // Worked case: SlmVarTypeBin has code 2, so it fails the 1003, 0 and 1 tests and
            // appends "SlmVarTypeBin".
            if (this.get() == 1003) {
                stringBuffer.append("SlmVarTypeGrp");
            } else if (this.get() == 0) {
                stringBuffer.append("SlmVarTypeCont");
            } else if (this.get() == 1) {
                stringBuffer.append("SlmVarTypeInt");
            } else if (this.get() == 2) {
                stringBuffer.append("SlmVarTypeBin");
            } else if (this.get() == 3) {
                stringBuffer.append("SlmVarTypeSemiCont");
            } else if (this.get() == 4) {
                stringBuffer.append("SlmVarTypeSemiInt");
            } else if (this.get() == 5) {
                stringBuffer.append("SlmVarTypeEnd");
            }

            return stringBuffer.toString();
        }

        /**
         * toEnum(4) returns SlmVarTypeSemiInt. toEnum(1003) returns SlmVarTypeGrp through its own
         * test, and toEnum(6) returns it through the fallback at the end.
         */
        public static SlmVarType toEnum(int i) {
            if (i == 1003) {
                return SlmVarTypeGrp;
            } else if (i == 0) {
                return SlmVarTypeCont;
            } else if (i == 1) {
                return SlmVarTypeInt;
            } else if (i == 2) {
                return SlmVarTypeBin;
            } else if (i == 3) {
                return SlmVarTypeSemiCont;
            } else if (i == 4) {
                return SlmVarTypeSemiInt;
            } else if (i == 5) {
                return SlmVarTypeEnd;
            }
            
            return SlmVarTypeGrp;
        }
}
