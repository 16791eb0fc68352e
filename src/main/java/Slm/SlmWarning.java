/*
 * Maps SlmWarning constants to the int codes 0 to 11 plus 1006 and back. Each constant keeps its
 * code in a field that get reads and set overwrites. toString turns the current code into a name
 * through a chain of literal tests, and toEnum uses the same chain to return a constant.
 * SlmWrnBegin shares 0 with SlmWrnOk, and SlmWarningGrp is both the 1006 value and the fallback
 * for unmatched codes.
 */
package Slm;

public enum SlmWarning {

        SlmWarningGrp(1006),
        SlmWrnBegin(0),
        SlmWrnOk(0),
        SlmWrnNumerical(1),
        SlmWrnZeroSparse(2),
        SlmWrnLargeObj(3),
        SlmWrnLargeA(4),
        SlmWrnLargeUpBndCon(5),
        SlmWrnLargeLoBndCon(6),
        SlmWrnLargeUpBndVar(7),
        SlmWrnLargeLoBndVar(8),
        SlmWrnFewBasis(9),
        SlmWrnManyBasis(10),
        /**
         * SlmWrnEnd is 11, one past SlmWrnManyBasis at 10.
         */
        SlmWrnEnd(11);

        private int code;

        // Constructors
        private SlmWarning(int i) {
            this.code = i;
        }

        private SlmWarning(SlmWarning other) {
            set(other);
        }

        public final int get() {
            return this.code;
        }

        /**
         * Replacing the code changes what toString prints for this shared constant. For example,
         * after set(3) on SlmWrnNumerical it prints "SlmWrnLargeObj", while toEnum(1) still
         * returns SlmWrnNumerical because toEnum compares literals.
         */
        public final void set(int i) {
            this.code = i;
        }

        public final void set(SlmWarning other) {
            this.code = other.get();
        }

        public final String toString() {

            StringBuilder stringBuffer = new StringBuilder();
            // Grp is tested first, but the tested codes are all distinct, so the order of the
            // tests changes no result.
            if (this.get() == 1006) {
                stringBuffer.append("SlmWarningGrp");
            } else if (this.get() == 0) {
                stringBuffer.append("SlmWrnOk");
            } else if (this.get() == 1) {
                stringBuffer.append("SlmWrnNumerical");
            } else if (this.get() == 2) {
                stringBuffer.append("SlmWrnZeroSparse");
            } else if (this.get() == 3) {
                stringBuffer.append("SlmWrnLargeObj");
            } else if (this.get() == 4) {
                stringBuffer.append("SlmWrnLargeA");
            } else if (this.get() == 5) {
                stringBuffer.append("SlmWrnLargeUpBndCon");
            } else if (this.get() == 6) {
                stringBuffer.append("SlmWrnLargeLoBndCon");
            } else if (this.get() == 7) {
                stringBuffer.append("SlmWrnLargeUpBndVar");
            } else if (this.get() == 8) {
                stringBuffer.append("SlmWrnLargeLoBndVar");
            } else if (this.get() == 9) {
                stringBuffer.append("SlmWrnFewBasis");
            } else if (this.get() == 10) {
                stringBuffer.append("SlmWrnManyBasis");
            } else if (this.get() == 11) {
                stringBuffer.append("SlmWrnEnd");
            }

            return stringBuffer.toString();
        }

        public static SlmWarning toEnum(int i) {
            if (i == 1006) {
                return SlmWarningGrp;
            } else if (i == 0) {
                return SlmWrnOk;
            } else if (i == 1) {
                return SlmWrnNumerical;
            } else if (i == 2) {
                return SlmWrnZeroSparse;
            } else if (i == 3) {
                return SlmWrnLargeObj;
            } else if (i == 4) {
                return SlmWrnLargeA;
            } else if (i == 5) {
                return SlmWrnLargeUpBndCon;
            } else if (i == 6) {
                return SlmWrnLargeLoBndCon;
            } else if (i == 7) {
                return SlmWrnLargeUpBndVar;
            } else if (i == 8) {
                return SlmWrnLargeLoBndVar;
            } else if (i == 9) {
                return SlmWrnFewBasis;
            } else if (i == 10) {
                return SlmWrnManyBasis;
            } else if (i == 11) {
                return SlmWrnEnd;
            }
            
            // An int such as 12 or -1 matches none of the tests above and returns SlmWarningGrp.
            return SlmWarningGrp;
        }
}
