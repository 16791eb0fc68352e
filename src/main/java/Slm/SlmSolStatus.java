/*
 * Translates between int codes and SlmSolStatus constants in both directions. Each constant stores
 * its code, and get and set access it. toString picks the name by comparing the code against fixed
 * literals, and toEnum walks the same literals to return a constant. The ordinary values run from
 * 0 to 9, while SlmSolStatusGrp uses 1011 and is also the result for codes the chain does not
 * match.
 */
package Slm;

public enum SlmSolStatus {

        SlmSolStatusGrp(1011),
        /**
         * SlmSolStatBegin has the same code as SlmSolStatUnk, so it prints as "SlmSolStatUnk" and
         * toEnum never returns it.
         */
        SlmSolStatBegin(0),
        SlmSolStatUnk(0),
        SlmSolStatOpt(1),
        SlmSolStatPrimFeas(2),
        SlmSolStatDualFeas(3),
        SlmSolStatPrimInf(4),
        SlmSolStatDualInf(5),
        SlmSolStatIntFeas(6),
        SlmSolStatIntInf(7),
        SlmSolStatIntUnBndInf(8),
        /**
         * SlmSolStatEnd takes 9, one past the last ordinary value, 8.
         */
        SlmSolStatEnd(9);

        private int code;

        // Constructors
        private SlmSolStatus(int i) {
            this.code = i;
        }

        private SlmSolStatus(SlmSolStatus other) {
            set(other);
        }

        public final int get() {
            return this.code;
        }

        public final void set(int i) {
            this.code = i;
        }

        public final void set(SlmSolStatus other) {
            this.code = other.get();
        }

        public final String toString() {

            StringBuilder stringBuffer = new StringBuilder();
            // The chain tests get() rather than the constant itself, so when a value is added, the
            // literal lists here and in toEnum must be kept in step with the codes declared above.
            if (this.get() == 1011) {
                stringBuffer.append("SlmSolStatusGrp");
            } else if (this.get() == 0) {
                stringBuffer.append("SlmSolStatUnk");
            } else if (this.get() == 1) {
                stringBuffer.append("SlmSolStatOpt");
            } else if (this.get() == 2) {
                stringBuffer.append("SlmSolStatPrimFeas");
            } else if (this.get() == 3) {
                stringBuffer.append("SlmSolStatDualFeas");
            } else if (this.get() == 4) {
                stringBuffer.append("SlmSolStatPrimInf");
            } else if (this.get() == 5) {
                stringBuffer.append("SlmSolStatDualInf");
            } else if (this.get() == 6) {
                stringBuffer.append("SlmSolStatIntFeas");
            } else if (this.get() == 7) {
                stringBuffer.append("SlmSolStatIntInf");
            } else if (this.get() == 8) {
                stringBuffer.append("SlmSolStatIntUnBndInf");
            } else if (this.get() == 9) {
                stringBuffer.append("SlmSolStatEnd");
            }

            return stringBuffer.toString();
        }

        public static SlmSolStatus toEnum(int i) {
            if (i == 1011) {
                return SlmSolStatusGrp;
            } else if (i == 0) {
                return SlmSolStatUnk;
            } else if (i == 1) {
                return SlmSolStatOpt;
            } else if (i == 2) {
                return SlmSolStatPrimFeas;
            } else if (i == 3) {
                return SlmSolStatDualFeas;
            } else if (i == 4) {
                return SlmSolStatPrimInf;
            } else if (i == 5) {
                return SlmSolStatDualInf;
            } else if (i == 6) {
                return SlmSolStatIntFeas;
            } else if (i == 7) {
                return SlmSolStatIntInf;
            } else if (i == 8) {
                return SlmSolStatIntUnBndInf;
            } else if (i == 9) {
                return SlmSolStatEnd;
            }
            
            // For example, toEnum(10) or toEnum(-3) reaches this line and returns SlmSolStatusGrp.
            return SlmSolStatusGrp;
        }
}
