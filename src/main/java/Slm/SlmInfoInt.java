/*
 * Pairs each integer info constant with an int code and converts in both directions. get reads a
 * constant's code. toString turns the code the constant holds at that moment into identifier text
 * through a chain of comparisons. toEnum turns a raw int back into a constant through a matching
 * chain. The only state is the code field on each constant, which set can overwrite; because each
 * enum constant is a single shared instance, such a change is seen by every caller. Codes run from
 * 0 to 112, with 1019 on SlmInfoIntGrp, but 0 is shared by two constants and 98 belongs to none,
 * so the two conversions are not exact inverses for every constant or every int.
 */
package Slm;

/**
 * Nothing in the class reads declaration order, so ordinal() and values() order differ from the
 * codes: ordinal is code plus two up to code 97 (SlmInfoIntSimPrimIter has ordinal 2 and code 0),
 * and code plus one from 99 on (SlmInfoIntEnd has ordinal 113 and code 112).
 */
public enum SlmInfoInt {
    /**
     * SlmInfoIntGrp carries 1019, well outside the 0 to 112 run of the other codes. It is also
     * what toEnum returns for any int it does not recognise, so toEnum(1019) and toEnum(500) both
     * give this constant.
     */
    SlmInfoIntGrp(1019),
    /**
     * SlmInfoIntBegin shares code 0 with SlmInfoIntSimPrimIter, so get() cannot tell them apart,
     * toString on SlmInfoIntBegin yields "SlmInfoIntSimPrimIter", and toEnum(0) returns
     * SlmInfoIntSimPrimIter, never this constant. The two stay distinct to ==, equals and name(),
     * which go by identity or the declared identifier rather than the code.
     */
    SlmInfoIntBegin(0),
    /**
     * Although declared after SlmInfoIntBegin with the same code, this is the constant that both
     * conversion chains use for 0.
     */
    SlmInfoIntSimPrimIter(0),
    SlmInfoIntSimDualIter(1),
    SlmInfoIntSimPrimFeas(2),
    SlmInfoIntSimDualFeas(3),
    SlmInfoIntBasSolSta(4),
    SlmInfoIntSimIter(5),
    SlmInfoIntIsDualized(6),
    SlmInfoIntIsPerturbed(7),
    SlmInfoIntIsScaled(8),
    SlmInfoIntWasDualized(9),
    SlmInfoIntWasPerturbed(10),
    SlmInfoIntWasScaled(11),
    SlmInfoIntPrimNumInf(12),
    SlmInfoIntDualNumInf(13),
    SlmInfoIntPrimNumBndFail(14),
    SlmInfoIntMipNodes(15),
    SlmInfoIntMipNodesLeaf(16),
    SlmInfoIntMipNodesSolved(17),
    SlmInfoIntMipNodesSolvedLP(18),
    SlmInfoIntMipNodesOpt(19),
    SlmInfoIntMipNodesInf(20),
    SlmInfoIntMipNodesCutOff(21),
    SlmInfoIntMipNodesNumerical(22),
    SlmInfoIntMipTreeMaxDepth(23),
    SlmInfoIntMipTreeCurMaxDepth(24),
    SlmInfoIntMipSimIter(25),
    SlmInfoIntMipNumSol(26),
    SlmInfoIntMipNumSolInPool(27),
    SlmInfoIntMipIntFeas(28),
    SlmInfoIntIntNumInf(29),
    SlmInfoIntMipIntBestFound(30),
    SlmInfoIntMipIntFoundHeuristic(31),
    SlmInfoIntMipIntFoundBranch(32),
    SlmInfoIntMipIntFoundStrongBranch(33),
    SlmInfoIntMipSolSta(34),
    SlmInfoIntMipRootSimIter(35),
    SlmInfoIntMipRootSimPumpIter(36),
    SlmInfoIntMipSimPumpIter(37),
    SlmInfoIntMipRootInitialNumInf(38),
    SlmInfoIntMipRootFinalNumInf(39),
    SlmInfoIntMipRootNumCuts(40),
    SlmInfoIntMipNumCuts(41),
    SlmInfoIntOptSizeCons(42),
    SlmInfoIntOptSizeVars(43),
    SlmInfoIntOptSizeAnz(44),
    SlmInfoIntMipNumStrongFixes(45),
    SlmInfoIntMipNumStrongNewBnd(46),
    SlmInfoIntMipNumStrongTightBnd(47),
    SlmInfoIntMipNumDomFixes(48),
    SlmInfoIntMipNumDomNewBnd(49),
    SlmInfoIntMipNumDomTightBnd(50),
    SlmInfoIntMipNumRCFixes(51),
    SlmInfoIntMipNumRCNewBnd(52),
    SlmInfoIntMipNumRCTightBnd(53),
    SlmInfoIntMipNumRootStrongFixes(54),
    SlmInfoIntMipNumRootStrongNewBnd(55),
    SlmInfoIntMipNumRootStrongTightBnd(56),
    SlmInfoIntMipNumRootDomFixes(57),
    SlmInfoIntMipNumRootDomNewBnd(58),
    SlmInfoIntMipNumRootDomTightBnd(59),
    SlmInfoIntMipNumRootRCFixes(60),
    SlmInfoIntMipNumRootRCNewBnd(61),
    SlmInfoIntMipNumRootRCTightBnd(62),
    SlmInfoIntMipNumStrongBranch(63),
    SlmInfoIntMipCurrentNode(64),
    SlmInfoIntMipHeurSimIter(65),
    SlmInfoIntMipHeurDivingSimIter(66),
    SlmInfoIntMipHeurSubMipping(67),
    SlmInfoIntMipHeurSubMippingSimIter(68),
    SlmInfoIntMipHeurSubMippingNodes(69),
    SlmInfoIntSizeCons(70),
    SlmInfoIntSizeVars(71),
    SlmInfoIntSizeAnz(72),
    SlmInfoIntSizeInt(73),
    SlmInfoIntSizeBin(74),
    SlmInfoIntOptSizeInt(75),
    SlmInfoIntOptSizeBin(76),
    SlmInfoIntSimLexIter(77),
    SlmInfoIntMipRootCutImpliedBound(78),
    SlmInfoIntMipRootCutKnapsackCoverCuts(79),
    SlmInfoIntMipRootCutGomoryFractional(80),
    SlmInfoIntMipRootCutMir(81),
    SlmInfoIntMipRootCutGomory(82),
    SlmInfoIntMipRootCutFlowCover(83),
    SlmInfoIntMipRootCutClique(84),
    SlmInfoIntMipRootCutZeroHalf(85),
    SlmInfoIntMipCutsAddedRound(86),
    SlmInfoIntMipCutsRemovedRound(87),
    SlmInfoIntMipRootCutImpliedSlackBound(88),
    SlmInfoIntMipRootCutTwoMir(89),
    SlmInfoIntMipRestarts(90),
    SlmInfoIntMipReformulated(91),
    SlmInfoIntMipSubMipCurrentLevel(92),
    SlmInfoIntMipCurrentWorker(93),
    SlmInfoIntMipRootCutUser(94),
    SlmInfoIntMipRootCutTightCoeff(95),
    SlmInfoIntMipNodeCutImpliedBound(96),
    SlmInfoIntMipNodeCutKnapsackCoverCuts(97),
    /**
     * No constant carries code 98, so toEnum(98) falls through to SlmInfoIntGrp, and toString
     * returns an empty string for any constant whose code has been set to 98.
     */
    SlmInfoIntMipNodeCutGomoryFractional(99),
    SlmInfoIntMipNodeCutMir(100),
    SlmInfoIntMipNodeCutGomory(101),
    SlmInfoIntMipNodeCutFlowCover(102),
    SlmInfoIntMipNodeCutClique(103),
    SlmInfoIntMipNodeCutZeroHalf(104),
    SlmInfoIntMipNodeCutImpliedSlackBound(105),
    SlmInfoIntMipNodeCutTwoMir(106),
    SlmInfoIntMipNodeCutUser(107),
    SlmInfoIntMipNodeCutTightCoeff(108),
    SlmInfoIntMipNodeNumCuts(109),
    SlmInfoIntMipNodeCutDantzig(110),
    SlmInfoIntMipRootCutDantzig(111),
    /**
     * SlmInfoIntEnd holds the largest code, 112, and has its own entry in both conversion chains,
     * so it round-trips through toEnum like the other constants.
     */
    SlmInfoIntEnd(112);

    /**
     * The constructor fills this from the declared value, and only the set methods overwrite it;
     * because it is not final, what get returns at a given moment depends on any earlier set call
     * anywhere in the program.
     */
    private int code;
    /**
     * Runs once per constant when the enum class initialises and stores the declared code; Java
     * allows enum constructors to be invoked only by the constant declarations.
     */
    SlmInfoInt(int code){this.code = code;}
    SlmInfoInt(SlmInfoInt s){this.set(s);}
    /**
     * Returns the stored code, which is the declared value unless set has replaced it.
     */
    public final int get(){return this.code;}
    /**
     * Overwrites this constant's code with any int, with no range check. Since the constant is
     * shared, every later get and toString in the program sees the new value. Example: after
     * SlmInfoIntMipNodes.set(5), its get returns 5 and its toString returns "SlmInfoIntSimIter".
     */
    public final void set(int code){this.code = code;}
    /**
     * Copies the int currently held by s, so later changes to s are not followed. A null s makes
     * s.get() throw NullPointerException.
     */
    public final void set(SlmInfoInt s){this.code = s.get();}
    /**
     * Builds the text from the current code, not from the declared identifier, so it can differ
     * from name(), both for the shared code 0 and for codes changed by set. A code that matches no
     * branch, for example 98 or -1, leaves the builder empty, and the method returns an empty
     * string rather than null.
     */
    public final String toString(){
        // The builder receives at most one append, so the result is either a single identifier or
        // nothing.
        StringBuilder builer = new StringBuilder();
        // Each branch compares the code against one known value and appends the matching
        // identifier. The tested codes are distinct, so at most one branch fires, and the order
        // only decides how many comparisons run: the most for codes near the end of the chain and
        // for unmatched ones. Code 0 is spelled as SlmInfoIntSimPrimIter, and no branch produces
        // "SlmInfoIntBegin".
        if     (this.get() == 1019) builer.append("SlmInfoIntGrp");
        else if(this.get() == 0) builer.append("SlmInfoIntSimPrimIter"); 
        else if(this.get() == 1) builer.append("SlmInfoIntSimDualIter"); 
        else if(this.get() == 2) builer.append("SlmInfoIntSimPrimFeas");
        else if(this.get() == 3) builer.append("SlmInfoIntSimDualFeas");
        else if(this.get() == 4) builer.append("SlmInfoIntBasSolSta");
        else if(this.get() == 5) builer.append("SlmInfoIntSimIter");
        else if(this.get() == 6) builer.append("SlmInfoIntIsDualized");
        else if(this.get() == 7) builer.append("SlmInfoIntIsPerturbed");
        else if(this.get() == 8) builer.append("SlmInfoIntIsScaled");
        else if(this.get() == 9) builer.append("SlmInfoIntWasDualized");
        else if(this.get() == 10) builer.append("SlmInfoIntWasPerturbed");
        else if(this.get() == 11) builer.append("SlmInfoIntWasScaled");
        else if(this.get() == 12) builer.append("SlmInfoIntPrimNumInf");
        else if(this.get() == 13) builer.append("SlmInfoIntDualNumInf");
        else if(this.get() == 14) builer.append("SlmInfoIntPrimNumBndFail");
        else if(this.get() == 15) builer.append("SlmInfoIntMipNodes");
        else if(this.get() == 16) builer.append("SlmInfoIntMipNodesLeaf");
        else if(this.get() == 17) builer.append("SlmInfoIntMipNodesSolved");
        else if(this.get() == 18) builer.append("SlmInfoIntMipNodesSolvedLP");
        else if(this.get() == 19) builer.append("SlmInfoIntMipNodesOpt");
        else if(this.get() == 20) builer.append("SlmInfoIntMipNodesInf");
        else if(this.get() == 21) builer.append("SlmInfoIntMipNodesCutOff");
        else if(this.get() == 22) builer.append("SlmInfoIntMipNodesNumerical");
        else if(this.get() == 23) builer.append("SlmInfoIntMipTreeMaxDepth");
        else if(this.get() == 24) builer.append("SlmInfoIntMipTreeCurMaxDepth");
        else if(this.get() == 25) builer.append("SlmInfoIntMipSimIter");
        else if(this.get() == 26) builer.append("SlmInfoIntMipNumSol");
        else if(this.get() == 27) builer.append("SlmInfoIntMipNumSolInPool");
        else if(this.get() == 28) builer.append("SlmInfoIntMipIntFeas");
        else if(this.get() == 29) builer.append("SlmInfoIntIntNumInf");
        else if(this.get() == 30) builer.append("SlmInfoIntMipIntBestFound");
        else if(this.get() == 31) builer.append("SlmInfoIntMipIntFoundHeuristic");
        else if(this.get() == 32) builer.append("SlmInfoIntMipIntFoundBranch");
        else if(this.get() == 33) builer.append("SlmInfoIntMipIntFoundStrongBranch");
        else if(this.get() == 34) builer.append("SlmInfoIntMipSolSta");
        else if(this.get() == 35) builer.append("SlmInfoIntMipRootSimIter");
        else if(this.get() == 36) builer.append("SlmInfoIntMipRootSimPumpIter");
        else if(this.get() == 37) builer.append("SlmInfoIntMipSimPumpIter");
        else if(this.get() == 38) builer.append("SlmInfoIntMipRootInitialNumInf");
        else if(this.get() == 39) builer.append("SlmInfoIntMipRootFinalNumInf");
        else if(this.get() == 40) builer.append("SlmInfoIntMipRootNumCuts");
        else if(this.get() == 41) builer.append("SlmInfoIntMipNumCuts");
        else if(this.get() == 42) builer.append("SlmInfoIntOptSizeCons");
        else if(this.get() == 43) builer.append("SlmInfoIntOptSizeVars");
        else if(this.get() == 44) builer.append("SlmInfoIntOptSizeAnz");
        else if(this.get() == 45) builer.append("SlmInfoIntMipNumStrongFixes");
        else if(this.get() == 46) builer.append("SlmInfoIntMipNumStrongNewBnd");
        else if(this.get() == 47) builer.append("SlmInfoIntMipNumStrongTightBnd");
        else if(this.get() == 48) builer.append("SlmInfoIntMipNumDomFixes");
        else if(this.get() == 49) builer.append("SlmInfoIntMipNumDomNewBnd");
        else if(this.get() == 50) builer.append("SlmInfoIntMipNumDomTightBnd");
        else if(this.get() == 51) builer.append("SlmInfoIntMipNumRCFixes");
        else if(this.get() == 52) builer.append("SlmInfoIntMipNumRCNewBnd");
        else if(this.get() == 53) builer.append("SlmInfoIntMipNumRCTightBnd");
        else if(this.get() == 54) builer.append("SlmInfoIntMipNumRootStrongFixes");
        else if(this.get() == 55) builer.append("SlmInfoIntMipNumRootStrongNewBnd");
        else if(this.get() == 56) builer.append("SlmInfoIntMipNumRootStrongTightBnd");
        else if(this.get() == 57) builer.append("SlmInfoIntMipNumRootDomFixes");
        else if(this.get() == 58) builer.append("SlmInfoIntMipNumRootDomNewBnd");
        else if(this.get() == 59) builer.append("SlmInfoIntMipNumRootDomTightBnd");
        else if(this.get() == 60) builer.append("SlmInfoIntMipNumRootRCFixes");
        else if(this.get() == 61) builer.append("SlmInfoIntMipNumRootRCNewBnd");
        else if(this.get() == 62) builer.append("SlmInfoIntMipNumRootRCTightBnd");
        else if(this.get() == 63) builer.append("SlmInfoIntMipNumStrongBranch");
        else if(this.get() == 64) builer.append("SlmInfoIntMipCurrentNode");
        else if(this.get() == 65) builer.append("SlmInfoIntMipHeurSimIter");
        else if(this.get() == 66) builer.append("SlmInfoIntMipHeurDivingSimIter");
        else if(this.get() == 67) builer.append("SlmInfoIntMipHeurSubMipping");
        else if(this.get() == 68) builer.append("SlmInfoIntMipHeurSubMippingSimIter");
        else if(this.get() == 69) builer.append("SlmInfoIntMipHeurSubMippingNodes");
        else if(this.get() == 70) builer.append("SlmInfoIntSizeCons");
        else if(this.get() == 71) builer.append("SlmInfoIntSizeVars");
        else if(this.get() == 72) builer.append("SlmInfoIntSizeAnz");
        else if(this.get() == 73) builer.append("SlmInfoIntSizeInt");
        else if(this.get() == 74) builer.append("SlmInfoIntSizeBin");
        else if(this.get() == 75) builer.append("SlmInfoIntOptSizeInt");
        else if(this.get() == 76) builer.append("SlmInfoIntOptSizeBin");
        else if(this.get() == 77) builer.append("SlmInfoIntSimLexIter");
        else if(this.get() == 78) builer.append("SlmInfoIntMipRootCutImpliedBound");
        else if(this.get() == 79) builer.append("SlmInfoIntMipRootCutKnapsackCoverCuts");
        else if(this.get() == 80) builer.append("SlmInfoIntMipRootCutGomoryFractional");
        else if(this.get() == 81) builer.append("SlmInfoIntMipRootCutMir");
        else if(this.get() == 82) builer.append("SlmInfoIntMipRootCutGomory");
        else if(this.get() == 83) builer.append("SlmInfoIntMipRootCutFlowCover");
        else if(this.get() == 84) builer.append("SlmInfoIntMipRootCutClique");
        else if(this.get() == 85) builer.append("SlmInfoIntMipRootCutZeroHalf");
        else if(this.get() == 86) builer.append("SlmInfoIntMipCutsAddedRound");
        else if(this.get() == 87) builer.append("SlmInfoIntMipCutsRemovedRound");
        else if(this.get() == 88) builer.append("SlmInfoIntMipRootCutImpliedSlackBound");
        else if(this.get() == 89) builer.append("SlmInfoIntMipRootCutTwoMir");
        else if(this.get() == 90) builer.append("SlmInfoIntMipRestarts");
        else if(this.get() == 91) builer.append("SlmInfoIntMipReformulated");
        else if(this.get() == 92) builer.append("SlmInfoIntMipSubMipCurrentLevel");
        else if(this.get() == 93) builer.append("SlmInfoIntMipCurrentWorker");
        else if(this.get() == 94) builer.append("SlmInfoIntMipRootCutUser");
        else if(this.get() == 95) builer.append("SlmInfoIntMipRootCutTightCoeff");
        else if(this.get() == 96) builer.append("SlmInfoIntMipNodeCutImpliedBound");
        else if(this.get() == 97) builer.append("SlmInfoIntMipNodeCutKnapsackCoverCuts");
        else if(this.get() == 99) builer.append("SlmInfoIntMipNodeCutGomoryFractional");
        else if(this.get() == 100) builer.append("SlmInfoIntMipNodeCutMir");
        else if(this.get() == 101) builer.append("SlmInfoIntMipNodeCutGomory");
        else if(this.get() == 102) builer.append("SlmInfoIntMipNodeCutFlowCover");
        else if(this.get() == 103) builer.append("SlmInfoIntMipNodeCutClique");
        else if(this.get() == 104) builer.append("SlmInfoIntMipNodeCutZeroHalf");
        else if(this.get() == 105) builer.append("SlmInfoIntMipNodeCutImpliedSlackBound");
        else if(this.get() == 106) builer.append("SlmInfoIntMipNodeCutTwoMir");
        else if(this.get() == 107) builer.append("SlmInfoIntMipNodeCutUser");
        else if(this.get() == 108) builer.append("SlmInfoIntMipNodeCutTightCoeff");
        else if(this.get() == 109) builer.append("SlmInfoIntMipNodeNumCuts");
        else if(this.get() == 110) builer.append("SlmInfoIntMipNodeCutDantzig");
        else if(this.get() == 111) builer.append("SlmInfoIntMipRootCutDantzig");
        else if(this.get() == 112) builer.append("SlmInfoIntEnd");
        // Reached after any branch, or after none matched, so the caller always gets a String,
        // possibly empty.
        return builer.toString();
    }
    /**
     * Maps a raw int to a constant by comparing it with literal codes; unlike Enum.valueOf it
     * never throws, because every int either matches a branch or reaches the fallback. It reads
     * the literals, not the constants' code fields, so a code changed with set is not found here:
     * after SlmInfoIntMipNodes.set(5), toEnum(5) still returns SlmInfoIntSimIter and toEnum(15)
     * still returns SlmInfoIntMipNodes.
     */
    public static SlmInfoInt toEnum(int code){
        // 1019 is tested first, then 0 to 112 in order, and the first match returns. For 0 the
        // SlmInfoIntSimPrimIter branch is taken, so SlmInfoIntBegin is unreachable from here. As
        // long as no set call has changed a code, toEnum(c.get()) gives back c for every constant
        // except SlmInfoIntBegin.
        if     (code == 1019) return SlmInfoIntGrp;
        else if(code == 0) return SlmInfoIntSimPrimIter;
        else if(code == 1) return SlmInfoIntSimDualIter;
        else if(code == 2) return SlmInfoIntSimPrimFeas;
        else if(code == 3) return SlmInfoIntSimDualFeas;
        else if(code == 4) return SlmInfoIntBasSolSta;
        else if(code == 5) return SlmInfoIntSimIter;
        else if(code == 6) return SlmInfoIntIsDualized;
        else if(code == 7) return SlmInfoIntIsPerturbed;
        else if(code == 8) return SlmInfoIntIsScaled;
        else if(code == 9) return SlmInfoIntWasDualized;
        else if(code == 10) return SlmInfoIntWasPerturbed;
        else if(code == 11) return SlmInfoIntWasScaled;
        else if(code == 12) return SlmInfoIntPrimNumInf;
        else if(code == 13) return SlmInfoIntDualNumInf;
        else if(code == 14) return SlmInfoIntPrimNumBndFail;
        else if(code == 15) return SlmInfoIntMipNodes;
        else if(code == 16) return SlmInfoIntMipNodesLeaf;
        else if(code == 17) return SlmInfoIntMipNodesSolved;
        else if(code == 18) return SlmInfoIntMipNodesSolvedLP;
        else if(code == 19) return SlmInfoIntMipNodesOpt;
        else if(code == 20) return SlmInfoIntMipNodesInf;
        else if(code == 21) return SlmInfoIntMipNodesCutOff;
        else if(code == 22) return SlmInfoIntMipNodesNumerical;
        else if(code == 23) return SlmInfoIntMipTreeMaxDepth;
        else if(code == 24) return SlmInfoIntMipTreeCurMaxDepth;
        else if(code == 25) return SlmInfoIntMipSimIter;
        else if(code == 26) return SlmInfoIntMipNumSol;
        else if(code == 27) return SlmInfoIntMipNumSolInPool;
        else if(code == 28) return SlmInfoIntMipIntFeas;
        else if(code == 29) return SlmInfoIntIntNumInf;
        else if(code == 30) return SlmInfoIntMipIntBestFound;
        else if(code == 31) return SlmInfoIntMipIntFoundHeuristic;
        else if(code == 32) return SlmInfoIntMipIntFoundBranch;
        else if(code == 33) return SlmInfoIntMipIntFoundStrongBranch;
        else if(code == 34) return SlmInfoIntMipSolSta;
        else if(code == 35) return SlmInfoIntMipRootSimIter;
        else if(code == 36) return SlmInfoIntMipRootSimPumpIter;
        else if(code == 37) return SlmInfoIntMipSimPumpIter;
        else if(code == 38) return SlmInfoIntMipRootInitialNumInf;
        else if(code == 39) return SlmInfoIntMipRootFinalNumInf;
        else if(code == 40) return SlmInfoIntMipRootNumCuts;
        else if(code == 41) return SlmInfoIntMipNumCuts;
        else if(code == 42) return SlmInfoIntOptSizeCons;
        else if(code == 43) return SlmInfoIntOptSizeVars;
        else if(code == 44) return SlmInfoIntOptSizeAnz;
        else if(code == 45) return SlmInfoIntMipNumStrongFixes;
        else if(code == 46) return SlmInfoIntMipNumStrongNewBnd;
        else if(code == 47) return SlmInfoIntMipNumStrongTightBnd;
        else if(code == 48) return SlmInfoIntMipNumDomFixes;
        else if(code == 49) return SlmInfoIntMipNumDomNewBnd;
        else if(code == 50) return SlmInfoIntMipNumDomTightBnd;
        else if(code == 51) return SlmInfoIntMipNumRCFixes;
        else if(code == 52) return SlmInfoIntMipNumRCNewBnd;
        else if(code == 53) return SlmInfoIntMipNumRCTightBnd;
        else if(code == 54) return SlmInfoIntMipNumRootStrongFixes;
        else if(code == 55) return SlmInfoIntMipNumRootStrongNewBnd;
        else if(code == 56) return SlmInfoIntMipNumRootStrongTightBnd;
        else if(code == 57) return SlmInfoIntMipNumRootDomFixes;
        else if(code == 58) return SlmInfoIntMipNumRootDomNewBnd;
        else if(code == 59) return SlmInfoIntMipNumRootDomTightBnd;
        else if(code == 60) return SlmInfoIntMipNumRootRCFixes;
        else if(code == 61) return SlmInfoIntMipNumRootRCNewBnd;
        else if(code == 62) return SlmInfoIntMipNumRootRCTightBnd;
        else if(code == 63) return SlmInfoIntMipNumStrongBranch;
        else if(code == 64) return SlmInfoIntMipCurrentNode;
        else if(code == 65) return SlmInfoIntMipHeurSimIter;
        else if(code == 66) return SlmInfoIntMipHeurDivingSimIter;
        else if(code == 67) return SlmInfoIntMipHeurSubMipping;
        else if(code == 68) return SlmInfoIntMipHeurSubMippingSimIter;
        else if(code == 69) return SlmInfoIntMipHeurSubMippingNodes;
        else if(code == 70) return SlmInfoIntSizeCons;
        else if(code == 71) return SlmInfoIntSizeVars;
        else if(code == 72) return SlmInfoIntSizeAnz;
        else if(code == 73) return SlmInfoIntSizeInt;
        else if(code == 74) return SlmInfoIntSizeBin;
        else if(code == 75) return SlmInfoIntOptSizeInt;
        else if(code == 76) return SlmInfoIntOptSizeBin;
        else if(code == 77) return SlmInfoIntSimLexIter;
        else if(code == 78) return SlmInfoIntMipRootCutImpliedBound;
        else if(code == 79) return SlmInfoIntMipRootCutKnapsackCoverCuts;
        else if(code == 80) return SlmInfoIntMipRootCutGomoryFractional;
        else if(code == 81) return SlmInfoIntMipRootCutMir;
        else if(code == 82) return SlmInfoIntMipRootCutGomory;
        else if(code == 83) return SlmInfoIntMipRootCutFlowCover;
        else if(code == 84) return SlmInfoIntMipRootCutClique;
        else if(code == 85) return SlmInfoIntMipRootCutZeroHalf;
        else if(code == 86) return SlmInfoIntMipCutsAddedRound;
        else if(code == 87) return SlmInfoIntMipCutsRemovedRound;
        else if(code == 88) return SlmInfoIntMipRootCutImpliedSlackBound;
        else if(code == 89) return SlmInfoIntMipRootCutTwoMir;
        else if(code == 90) return SlmInfoIntMipRestarts;
        else if(code == 91) return SlmInfoIntMipReformulated;
        else if(code == 92) return SlmInfoIntMipSubMipCurrentLevel;
        else if(code == 93) return SlmInfoIntMipCurrentWorker;
        else if(code == 94) return SlmInfoIntMipRootCutUser;
        else if(code == 95) return SlmInfoIntMipRootCutTightCoeff;
        else if(code == 96) return SlmInfoIntMipNodeCutImpliedBound;
        else if(code == 97) return SlmInfoIntMipNodeCutKnapsackCoverCuts;
        else if(code == 99) return SlmInfoIntMipNodeCutGomoryFractional;
        else if(code == 100) return SlmInfoIntMipNodeCutMir;
        else if(code == 101) return SlmInfoIntMipNodeCutGomory;
        else if(code == 102) return SlmInfoIntMipNodeCutFlowCover;
        else if(code == 103) return SlmInfoIntMipNodeCutClique;
        else if(code == 104) return SlmInfoIntMipNodeCutZeroHalf;
        else if(code == 105) return SlmInfoIntMipNodeCutImpliedSlackBound;
        else if(code == 106) return SlmInfoIntMipNodeCutTwoMir;
        else if(code == 107) return SlmInfoIntMipNodeCutUser;
        else if(code == 108) return SlmInfoIntMipNodeCutTightCoeff;
        else if(code == 109) return SlmInfoIntMipNodeNumCuts;
        else if(code == 110) return SlmInfoIntMipNodeCutDantzig;
        else if(code == 111) return SlmInfoIntMipRootCutDantzig;
        else if(code == 112) return SlmInfoIntEnd;
        // Fallback for any int without a branch, such as 98, 113, -1 or Integer.MAX_VALUE. Callers
        // cannot tell this result from a genuine toEnum(1019), since both return SlmInfoIntGrp.
        return SlmInfoIntGrp;
    }
}
