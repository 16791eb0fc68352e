/*
 * Represents the status codes the solver reports, numbered contiguously from 0 to the end marker
 * 54, with a group selector at 1005. Each constant holds a mutable code that get reads and set
 * replaces. toString renders the current code as a constant name, and toEnum turns a raw status
 * number back into a constant. Both translations are chains of equality tests on literals, so
 * adding a status means adding a constant and a branch in each of the two methods, keeping all
 * three in step. The codes are grouped by source: file I/O, data checks, simplex, limits, MIP,
 * cloud and user errors.
 */
package Slm;

/**
 * The return status.
 */
public enum SlmReturn {
    /**
     * Code 1005 lies outside the status range 0 to 54; besides selecting the group, it is the
     * value toEnum falls back to for any number without a branch.
     */
    SlmReturnGrp(1005),
    /**
     * SlmRetBegin shares code 0 with SlmRetOk, so toEnum(0) returns SlmRetOk and
     * SlmRetBegin.toString() prints "SlmRetOk"; they are still distinct objects, so an identity
     * test against SlmRetOk fails for SlmRetBegin.
     */
    SlmRetBegin(0),
    SlmRetOk(0),         /**< OK, as expected. */
    SlmRetNoSol(1),            /**< When Model has no solution. */
    SlmRetSpace(2),            /**< When memory space is not enough. */
    SlmRetSpaceLeak(3),
    SlmRetNumerical(4),
    SlmRetLicense(5),
    SlmRetLicenseNoCheckOut(6),

    // File I/O
    SlmRetNoFile(7),                           /**< A file was not found. */
    SlmRetExtFile(8),                          /**< Bad file extension. */
    SlmRetOpenFile(9),                         /**< A file does not open. */
    /**
     * Read errors are coded per format as 10 LP, 11 MPS, 12 net and 13 solution, and the matching
     * write errors follow at 14 to 17 in the same order, so each write code is its read code plus
     * 4.
     */
    SlmRetReadLpFile(10),                          /**< Error when reading LP file. */
    SlmRetReadMpsFile(11),                         /**< Error when reading MPS file. */
    SlmRetReadNetFile(12),                         /**< Error when reading a file for export .net format. */
    SlmRetReadSolFile(13),                         /**< Error when reading a file with solution. */
    SlmRetWriteLpFile(14),                         /**< Error when writing LP file. */
    SlmRetWriteMpsFile(15),                        /**< Error when writing MPS file. */
    SlmRetWriteNetFile(16),                        /**< Error when writing a file for export .net format. */
    SlmRetWriteSolFile(17),                        /**< Error when writing a file with solution. */
    SlmRetGzip(18),                                  /**< Couldn't .gz zipped stream. */

    //Data
    SlmRetArrayLength(19),               /**< Array is not long enough. */
    SlmRetIndexLarge(20),                      /**< Index too large. */
    SlmRetIndexSmall(21),                      /**< Index too small. */
    SlmRetIndexDup(22),                        /**< Index is duplicated. */
    SlmRetNameDup(23),                          /**< Name is duplicated. */
    SlmRetFromToWrong(24),           /**< FromID > ToID */
    SlmRetBeginWrong(25),
    SlmRetNullPtr(26),
    /**
     * SlmRetNan (27) closes the data-check block that begins at 19 with SlmRetArrayLength.
     */
    SlmRetNan(27),                               /**< Not a number. */

    //Simplex err
    SlmRetBasisSingular(28),             /**< Reduced basis is singular. */

    //Net format parse err
    SlmRetNotNet(29),

    //Limits
    SlmRetTimeLimit(30),                 /**< Time limit exceeded. */
    /**
     * The limit block 30 to 32 does not hold every limit status: the simplex iteration limit is 35
     * and the MIP node limit is 38, so a range test on 30 to 32 misses them.
     */
    SlmRetObjLimit(31),                  /**< Objective limit exceeded. */
    SlmRetUserTerm(32),                  /**< By user requested termination. */
    SlmRetPosBug(33),                            /**< To be thrown when a position bug is detected. */
    SlmRetUtf8Conversion(34),            /**< Character conversion to UTF-8 failed. */

    //Simplex
    SlmRetSimIterLimit(35),              /**< Simplex ierations limit exceeded. */
    /**
     * Simplex statuses continue here at 36 and 37, apart from the basis-singular code 28.
     */
    SlmRetBasisSolvesNotInitialized(36),
    SlmRetWrongBasisHead(37),

    //Mip
    SlmRetMaxNodes(38),                  /**< Node limit exceeded. */

    //Other
    SlmRetUnSupport(39),                        /**< Function or feature not supported yet. */

    /**
     * SlmRetUnkError (40) is an ordinary code in the range; toEnum never maps unmatched input to
     * it, because that input yields SlmReturnGrp.
     */
    SlmRetUnkError(40),                  /**< Unknown Error. */
    SlmRetMipGap(41),                            /**< MIP Gap under the specified threshold. */


    SlmRetMipMaxNumSol(42),               /**< MIP Max number of solution reached. */


    //Friendly messages
    SlmRetBoundError(43),

    /* Cloud errors */
    SlmRetHTTP400(44),
    /**
     * The cloud block runs from 44 to 51, and the four named HTTP statuses 400, 401, 403 and 404
     * take 44 to 47 in ascending order.
     */
    SlmRetHTTP401(45),
    SlmRetHTTP403(46),
    SlmRetHTTP404(47),
    SlmRetHTTPUnkown(48),
    SlmRetHTTPTimeout(49),
    SlmRetCloudNoAgents(50),
    SlmRetInterrupted(51),

    //Friendly user error messages
    SlmRetUserError(52),                              /**< Framework detected a user error. */
    SlmRetUserMisplacedCallback(53),                  /**< Framework detected a misplaced callback. */


    /**
     * SlmRetEnd (54) is one above the highest other status code, 53, so a loop from
     * SlmRetBegin.get() up to but excluding SlmRetEnd.get() visits 0 to 53, and toEnum maps each
     * of those to its own constant.
     */
    SlmRetEnd(54)                    /**< Used for handling of SlmReturn parameters. */
    ;
    /**
     * Declaration order does not match the code: SlmRetOk has ordinal 2 but code 0, and in general
     * code c sits at ordinal c + 2, so values()[code] picks the wrong constant while toEnum does
     * not.
     */
    private int code;

    SlmReturn(int code) {
        this.code = code;
    }

    /**
     * Copies the code of sr through set(SlmReturn).
     */
    SlmReturn(SlmReturn sr) {
        this.set(sr);
    }

    public final int get() {
        return this.code;
    }

    /**
     * Overwrites the code of the single shared constant, visible to every holder of it; toString
     * then names the constant for the new code, or returns an empty string if the code is neither
     * 1005 nor in 0 to 54.
     */
    public final void set(int code) {
        this.code = code;
    }

    public final void set(SlmReturn sr) {
        this.code = sr.get();
    }

    /**
     * Tests 1005 first, then 0 upward, until a literal equals the current code, so the number of
     * tests grows with the code; for example SlmRetTimeLimit (30) matches on the 32nd test and
     * returns "SlmRetTimeLimit".
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // <editor-fold defaultstate="collapsed" desc=" Big If-Else ">
        if (this.get() == 1005) {
            sb.append("SlmReturnGrp");
        } else if (this.get() == 0) {
            sb.append("SlmRetOk");
        } else if (this.get() == 1) {
            sb.append("SlmRetNoSol");
        } else if (this.get() == 2) {
            sb.append("SlmRetSpace");
        } else if (this.get() == 3) {
            sb.append("SlmRetSpaceLeak");
        } else if (this.get() == 4) {
            sb.append("SlmRetNumerical");
        } else if (this.get() == 5) {
            sb.append("SlmRetLicense");
        } else if (this.get() == 6) {
            sb.append("SlmRetLicenseNoCheckOut");
        } else if (this.get() == 7) {
            sb.append("SlmRetNoFile");
        } else if (this.get() == 8) {
            sb.append("SlmRetExtFile");
        } else if (this.get() == 9) {
            sb.append("SlmRetOpenFile");
        } else if (this.get() == 10) {
            sb.append("SlmRetReadLpFile");
        } else if (this.get() == 11) {
            sb.append("SlmRetReadMpsFile");
        } else if (this.get() == 12) {
            sb.append("SlmRetReadNetFile");
        } else if (this.get() == 13) {
            sb.append("SlmRetReadSolFile");
        } else if (this.get() == 14) {
            sb.append("SlmRetWriteLpFile");
        } else if (this.get() == 15) {
            sb.append("SlmRetWriteMpsFile");
        } else if (this.get() == 16) {
            sb.append("SlmRetWriteNetFile");
        } else if (this.get() == 17) {
            sb.append("SlmRetWriteSolFile");
        } else if (this.get() == 18) {
            sb.append("SlmRetGzip");
        } else if (this.get() == 19) {
            sb.append("SlmRetArrayLength");
        } else if (this.get() == 20) {
            sb.append("SlmRetIndexLarge");
        } else if (this.get() == 21) {
            sb.append("SlmRetIndexSmall");
        } else if (this.get() == 22) {
            sb.append("SlmRetIndexDup");
        } else if (this.get() == 23) {
            sb.append("SlmRetNameDup");
        } else if (this.get() == 24) {
            sb.append("SlmRetFromToWrong");
        } else if (this.get() == 25) {
            sb.append("SlmRetBeginWrong");
        } else if (this.get() == 26) {
            sb.append("SlmRetNullPtr");
        } else if (this.get() == 27) {
            sb.append("SlmRetNan");
        } else if (this.get() == 28) {
            sb.append("SlmRetBasisSingular");
        } else if (this.get() == 29) {
            sb.append("SlmRetNotNet");
        } else if (this.get() == 30) {
            sb.append("SlmRetTimeLimit");
        } else if (this.get() == 31) {
            sb.append("SlmRetObjLimit");
        } else if (this.get() == 32) {
            sb.append("SlmRetUserTerm");
        } else if (this.get() == 33) {
            sb.append("SlmRetPosBug");
        } else if (this.get() == 34) {
            sb.append("SlmRetUtf8Conversion");
        } else if (this.get() == 35) {
            sb.append("SlmRetSimIterLimit");
        } else if (this.get() == 36) {
            sb.append("SlmRetBasisSolvesNotInitialized");
        } else if (this.get() == 37) {
            sb.append("SlmRetWrongBasisHead");
        } else if (this.get() == 38) {
            sb.append("SlmRetMaxNodes");
        } else if (this.get() == 39) {
            sb.append("SlmRetUnSupport");
        } else if (this.get() == 40) {
            sb.append("SlmRetUnkError");
        } else if (this.get() == 41) {
            sb.append("SlmRetMipGap");
        } else if (this.get() == 42) {
            sb.append("SlmRetMipMaxNumSol");
        } else if (this.get() == 43) {
            sb.append("SlmRetBoundError");
        } else if (this.get() == 44) {
            sb.append("SlmRetHTTP400");
        } else if (this.get() == 45) {
            sb.append("SlmRetHTTP401");
        } else if (this.get() == 46) {
            sb.append("SlmRetHTTP403");
        } else if (this.get() == 47) {
            sb.append("SlmRetHTTP404");
        } else if (this.get() == 48) {
            sb.append("SlmRetHTTPUnkown");
        } else if (this.get() == 49) {
            sb.append("SlmRetHTTPTimeout");
        } else if (this.get() == 50) {
            sb.append("SlmRetCloudNoAgents");
        } else if (this.get() == 51) {
            sb.append("SlmRetInterrupted");
        } else if (this.get() == 52) {
            sb.append("SlmRetUserError");
        } else if (this.get() == 53) {
            sb.append("SlmRetUserMisplacedCallback");
        } else if (this.get() == 54) {
            sb.append("SlmRetEnd");
        }
        // </editor-fold>


        return sb.toString();
    }

    /**
     * Turns a raw status number into a constant by the same chain of literal tests; for example
     * toEnum(17) returns SlmRetWriteSolFile, while -1, 55 or 1000 match no branch and yield
     * SlmReturnGrp. So while no code has been changed through set, toEnum(x).get() equals x only
     * for 0 to 54 and 1005.
     */
    public static SlmReturn toEnum(int i) {
        // <editor-fold defaultstate="collapsed" desc=" Big If-Else ">
        if (i == 1005) {
            return SlmReturnGrp;
        } else if (i == 0) {
            return SlmRetOk;
        } else if (i == 1) {
            return SlmRetNoSol;
        } else if (i == 2) {
            return SlmRetSpace;
        } else if (i == 3) {
            return SlmRetSpaceLeak;
        } else if (i == 4) {
            return SlmRetNumerical;
        } else if (i == 5) {
            return SlmRetLicense;
        } else if (i == 6) {
            return SlmRetLicenseNoCheckOut;
        } else if (i == 7) {
            return SlmRetNoFile;
        } else if (i == 8) {
            return SlmRetExtFile;
        } else if (i == 9) {
            return SlmRetOpenFile;
        } else if (i == 10) {
            return SlmRetReadLpFile;
        } else if (i == 11) {
            return SlmRetReadMpsFile;
        } else if (i == 12) {
            return SlmRetReadNetFile;
        } else if (i == 13) {
            return SlmRetReadSolFile;
        } else if (i == 14) {
            return SlmRetWriteLpFile;
        } else if (i == 15) {
            return SlmRetWriteMpsFile;
        } else if (i == 16) {
            return SlmRetWriteNetFile;
        } else if (i == 17) {
            return SlmRetWriteSolFile;
        } else if (i == 18) {
            return SlmRetGzip;
        } else if (i == 19) {
            return SlmRetArrayLength;
        } else if (i == 20) {
            return SlmRetIndexLarge;
        } else if (i == 21) {
            return SlmRetIndexSmall;
        } else if (i == 22) {
            return SlmRetIndexDup;
        } else if (i == 23) {
            return SlmRetNameDup;
        } else if (i == 24) {
            return SlmRetFromToWrong;
        } else if (i == 25) {
            return SlmRetBeginWrong;
        } else if (i == 26) {
            return SlmRetNullPtr;
        } else if (i == 27) {
            return SlmRetNan;
        } else if (i == 28) {
            return SlmRetBasisSingular;
        } else if (i == 29) {
            return SlmRetNotNet;
        } else if (i == 30) {
            return SlmRetTimeLimit;
        } else if (i == 31) {
            return SlmRetObjLimit;
        } else if (i == 32) {
            return SlmRetUserTerm;
        } else if (i == 33) {
            return SlmRetPosBug;
        } else if (i == 34) {
            return SlmRetUtf8Conversion;
        } else if (i == 35) {
            return SlmRetSimIterLimit;
        } else if (i == 36) {
            return SlmRetBasisSolvesNotInitialized;
        } else if (i == 37) {
            return SlmRetWrongBasisHead;
        } else if (i == 38) {
            return SlmRetMaxNodes;
        } else if (i == 39) {
            return SlmRetUnSupport;
        } else if (i == 40) {
            return SlmRetUnkError;
        } else if (i == 41) {
            return SlmRetMipGap;
        } else if (i == 42) {
            return SlmRetMipMaxNumSol;
        } else if (i == 43) {
            return SlmRetBoundError;
        } else if (i == 44) {
            return SlmRetHTTP400;
        } else if (i == 45) {
            return SlmRetHTTP401;
        } else if (i == 46) {
            return SlmRetHTTP403;
        } else if (i == 47) {
            return SlmRetHTTP404;
        } else if (i == 48) {
            return SlmRetHTTPUnkown;
        } else if (i == 49) {
            return SlmRetHTTPTimeout;
        } else if (i == 50) {
            return SlmRetCloudNoAgents;
        } else if (i == 51) {
            return SlmRetInterrupted;
        } else if (i == 52) {
            return SlmRetUserError;
        } else if (i == 53) {
            return SlmRetUserMisplacedCallback;
        } else if (i == 54) {
            return SlmRetEnd;
        }
        // </editor-fold>
        return SlmReturnGrp;
    }

}
