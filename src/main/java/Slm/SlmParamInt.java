/*
 * Defines a fixed set of integer-parameter identifiers, each paired with a numeric code, and
 * converts between those codes, the constant objects and display names. Every constant keeps its
 * code in one mutable field. The constructors fill that field, and get and set read or overwrite
 * it; since an enum constant is a single shared instance, a set call is seen by every holder of
 * that constant. toString derives a name from the current code through a chain of comparisons,
 * while toEnum maps a number to a constant through a second chain that tests fixed literals, not
 * the constants' current codes. The two chains agree only while no code has been changed, and both
 * resolve the shared code 0 to SlmPrmIntOptimizer.
 */
package Slm;

// Enumerator for integer parameters
public enum SlmParamInt  {
    /**
     * Its code 1007 lies outside the 0 to 128 run used by the other constants. toEnum returns this
     * constant both for 1007 and for any number it does not recognize, so a result of
     * SlmParamIntGrp cannot tell those two cases apart.
     */
    SlmParamIntGrp(1007),
    /**
     * Shares code 0 with SlmPrmIntOptimizer, so get() cannot distinguish the two. Calling toString
     * on this constant yields "SlmPrmIntOptimizer", and toEnum(0) never returns this constant;
     * compare with == or use name() when the difference matters.
     */
    SlmPrmIntBegin(0), // enumerator designating first parameter
    /**
     * From here to SlmPrmIntEnd the codes rise by one per declaration with no gaps, so for these
     * constants the code equals ordinal() minus 2. For example, SlmPrmIntNumThreads has ordinal 42
     * and code 40. Inserting a constant above this point would shift the ordinals but not the
     * codes.
     */
    SlmPrmIntOptimizer(0),
    SlmPrmIntPresolve(1),
    SlmPrmIntPresolveHotstart(2),
    SlmPrmIntPresolveCompress(3),
    SlmPrmIntPresolveCompressHotstart(4),
    SlmPrmIntSimPrimPrice(5),
    SlmPrmIntSimDualPrice(6),
    SlmPrmIntSimPrimPriceHotstart(7),
    SlmPrmIntSimDualPriceHotstart(8),
    SlmPrmIntLogLevel(9),
    SlmPrmIntSimLogLevel(10),
    SlmPrmIntSimQuadPrecision(11),
    SlmPrmIntSimPerturbLevel(12),
    SlmPrmIntSimShifting(13),
    SlmPrmIntSimWarmStart(14),
    SlmPrmIntSimProb(15),
    SlmPrmIntPrimCrash(16),
    SlmPrmIntDualCrash(17),
    SlmPrmIntSimScale(18),
    SlmPrmIntSimScaleHotstart(19),
    SlmPrmIntObjSense(20),
    SlmPrmIntUnused(21),
    SlmPrmIntMpsWriteNames(22),
    SlmPrmIntDebug(23),
    SlmPrmIntInternal1(24),
    SlmPrmIntInternal2(25),
    SlmPrmIntInternal3(26),
    SlmPrmIntLogPrefix(27),
    SlmPrmIntLogNoModuleMessage(28),
    SlmPrmIntSimMaxIter(29),
    SlmPrmIntUpdateSolQuality(30),
    SlmPrmIntSimObjCutNoSol(31),
    SlmPrmIntLpWriteNames(32),
    SlmPrmIntLpWriteNumOnLine(33),
    SlmPrmIntLpWritePrecision(34),
    SlmPrmIntLpWriteFreeCons(35),
    SlmPrmIntMpsWriteFreeCons(36),
    SlmPrmIntLpReadFreeCons(37),
    SlmPrmIntMpsReadFreeCons(38),
    SlmPrmIntLpWriteVarOrder(39),
    SlmPrmIntNumThreads(40),
    SlmPrmIntMipMaxNodes(41),
    SlmPrmIntMipMaxSol(42),
    SlmPrmIntMipCuts(43),
    SlmPrmIntMipMIRCuts(44),
    SlmPrmIntMipGomoryCuts(45),
    SlmPrmIntMipFlowCoverCuts(46),
    SlmPrmIntMipCliqueCuts(47),
    SlmPrmIntMipImpliedBoundCuts(48),
    SlmPrmIntMipZeroHalfCuts(49),
    SlmPrmIntMipNodeSelect(50),
    SlmPrmIntMipBranchSelect(51),
    SlmPrmIntMipNodeChildSelect(52),
    SlmPrmIntMipSolveAsLP(53),
    SlmPrmIntMipLocalNodePresolve(54),
    SlmPrmIntMipLocalNodeHeuristic(55),
    SlmPrmIntMipLocalNodeHeuristicPump(56),
    SlmPrmIntMipLocalNodeCuts(57),
    SlmPrmIntMipReducedCostStrengthRoot(58),
    SlmPrmIntMipReducedCostStrengthNode(59),
    SlmPrmIntSimUseQuadInf(60),
    SlmPrmIntMipLogLevel(61),
    SlmPrmIntMipNodeSelectLogLevel(62),
    SlmPrmIntMipBranchSelectLogLevel(63),
    SlmPrmIntMipIntSolLogLevel(64),
    SlmPrmIntSimSolveUnscaled(65),
    SlmPrmIntMipFeasFocus(66),
    SlmPrmIntMipSubMippingLevel(67),
    SlmPrmIntMipSolStopNum(68),
    SlmPrmIntMipDoTiming(69),
    SlmPrmIntMipStallLimit(70),
    SlmPrmIntMipPresolveRootProbing(71),
    SlmPrmIntMipLocalNodeProbing(72),
    SlmPrmIntMipRootHeuristicRens(73),
    SlmPrmIntMipLocalNodeHeuristicRens(74),
    SlmPrmIntMipRootHeuristicRins(75),
    SlmPrmIntMipLocalNodeHeuristicRins(76),
    SlmPrmIntMipRootHeuristicSins(77),
    SlmPrmIntMipLocalNodeHeuristicSins(78),
    SlmPrmIntMipRootHeuristicDiving(79),
    SlmPrmIntMipLocalNodeHeuristicDiving(80),
    SlmPrmIntMipAdvancedPseudoCost(81),
    SlmPrmIntMipMaxSimIter(82),
    SlmPrmIntRandomSeed(83),
    SlmPrmIntMipStrongInit(84),
    SlmPrmIntMipGomoryFractionalCuts(85),
    SlmPrmIntMipKnapsackCoverCuts(86),
    SlmPrmIntMipCutsUseLexDual(87),
    SlmPrmIntMipCutsInLpPrRound(88),
    SlmPrmIntMipRootHeuristicSwop(89),
    SlmPrmIntMipNodeHeuristicSwop(90),
    SlmPrmIntMipRootHeuristicEasy(91),
    SlmPrmIntMipNodeHeuristicEasy(92),
    SlmPrmIntMipTwoMIRCuts(93),
    SlmPrmIntMipMaxRestarts(94),
    SlmPrmIntMipUseReformulation(95),
    SlmPrmIntSolWriteNames(96),
    SlmPrmIntCloudModelMethod(97),
    SlmPrmIntCloudUseHTTPGzip(98),
    SlmPrmIntCloudUseHTTPS(99),
    SlmPrmIntCloudAgentSelect(100),
    SlmPrmIntCloudAgentSelectNum(101),
    SlmPrmIntMipDeterministic(102),
    SlmPrmIntMipParallelRootSolve(103),
    SlmPrmIntMipMaxVariability(104),
    SlmPrmIntMipHotstart(105),
    SlmPrmIntMipHotstartRins(106),
    SlmPrmIntBndOptLevel(107),
    SlmPrmIntBndOptMip(108),
    SlmPrmIntBndOptMaxNz(109),
    SlmPrmIntBndOptMaxIter(110),
    SlmPrmIntBndOptMaxNodes(111),
    SlmPrmIntSimUseNetwork(112),
    SlmPrmIntSimUseNetworkHotstart(113),
    SlmPrmIntUseCtrlC(114),
    SlmPrmIntMipRootHeuristicGreedy(115),
    SlmPrmIntMipLocalNodeHeuristicLocalGreedy(116),
    SlmPrmIntMipRootHeuristicLocalSearch(117),
    SlmPrmIntMipLocalNodeHeuristicLocalSearch(118),
    SlmPrmIntMipCoeffCuts(119),
    SlmPrmIntWriteNameMaxLength(120),
    SlmPrmIntMipRootNodeHeuristicPump(121),
    SlmPrmIntMipDantzigCuts(122),
    SlmPrmIntMipBranchOnCliques(123),
    SlmPrmIntNumRootThreads(124),
    SlmPrmIntMipMaxDualSol(125),
    SlmPrmIntMipConflictAnalysis(126),
    SlmPrmIntMipRootNodeHeuristic(127),
    /**
     * This is the highest code that both chains test. toEnum(128) returns this constant, while 129
     * or any larger number other than 1007 falls through to SlmParamIntGrp.
     */
    SlmPrmIntEnd(128);
    
    /**
     * Holds the constant's numeric code. It is not final, so its value is whatever the last set
     * call on this constant stored, and get, toString and set(SlmParamInt) all read it at call
     * time.
     */
    private int code;
    
    /**
     * Enum constructors run once per constant during class initialization, storing the literal
     * given in each declaration above.
     */
    SlmParamInt(int code) {
        this.code = code;
    }
    /**
     * Takes its code from spi through set(SlmParamInt), which copies the int at that moment, so a
     * later set on spi does not carry over. A null spi throws NullPointerException.
     */
    SlmParamInt(SlmParamInt spi) {
       this.set(spi);
    }
    /**
     * Returns the current code, which after a set call may differ from the declared literal; for
     * example, after SlmPrmIntDebug.set(5), SlmPrmIntDebug.get() returns 5, not 23. While codes
     * are unchanged, toEnum(c.get()) gives back c for every constant except SlmPrmIntBegin.
     */
    public final int get() {
       return this.code;
    }
    /**
     * Overwrites the code of this shared constant for every part of the program that uses it. Any
     * int is accepted, including negatives and numbers that neither toString nor toEnum
     * recognizes.
     */
    public final void set(int code) {
       this.code = code;
    }
    /**
     * Copies spi's current code into this constant, so afterwards both return the same value from
     * get() and the same text from toString(). A null spi throws NullPointerException from
     * spi.get().
     */
    public final void set(SlmParamInt spi) {
       this.code = spi.get();
    }
 
   /**
    * Builds the text from the current code rather than from the declared identifier, so it differs
    * from name() whenever the code was changed or is shared. name() and valueOf(String) still use
    * the declared identifier.
    */
   @Override
   public final String toString() {
    StringBuilder builder = new StringBuilder();
    // Tests the codes in declaration order and appends at most one name; the first match wins,
    // which is why code 0 gives "SlmPrmIntOptimizer" even for SlmPrmIntBegin. A code outside 0 to
    // 128 that is also not 1007, such as 500 after set(500), matches no branch and appends
    // nothing.
    if ( get()==1007 )
       builder.append("SlmParamIntGrp");
    else if ( get()==0 )
       builder.append("SlmPrmIntOptimizer");
    else if ( get()==1 )
       builder.append("SlmPrmIntPresolve");
    else if ( get()==2 )
       builder.append("SlmPrmIntPresolveHotstart");
    else if ( get()==3 )
       builder.append("SlmPrmIntPresolveCompress");
    else if ( get()==4 )
       builder.append("SlmPrmIntPresolveCompressHotstart");
    else if ( get()==5 )
       builder.append("SlmPrmIntSimPrimPrice");
    else if ( get()==6 )
       builder.append("SlmPrmIntSimDualPrice");
    else if ( get()==7 )
       builder.append("SlmPrmIntSimPrimPriceHotstart");
    else if ( get()==8 )
       builder.append("SlmPrmIntSimDualPriceHotstart");
    else if ( get()==9 )
       builder.append("SlmPrmIntLogLevel");
    else if ( get()==10 )
       builder.append("SlmPrmIntSimLogLevel");
    else if ( get()==11 )
       builder.append("SlmPrmIntSimQuadPrecision");
    else if ( get()==12 )
       builder.append("SlmPrmIntSimPerturbLevel");
    else if ( get()==13 )
       builder.append("SlmPrmIntSimShifting");
    else if ( get()==14 )
       builder.append("SlmPrmIntSimWarmStart");
    else if ( get()==15 )
       builder.append("SlmPrmIntSimProb");
    else if ( get()==16 )
       builder.append("SlmPrmIntPrimCrash");
    else if ( get()==17 )
       builder.append("SlmPrmIntDualCrash");
    else if ( get()==18 )
       builder.append("SlmPrmIntSimScale");
    else if ( get()==19 )
       builder.append("SlmPrmIntSimScaleHotstart");
    else if ( get()==20 )
       builder.append("SlmPrmIntObjSense");
    else if ( get()==21 )
       builder.append("SlmPrmIntUnused");
    else if ( get()==22 )
        builder.append("SlmPrmIntMpsWriteNames");
    else if ( get()==23 )
        builder.append("SlmPrmIntDebug");
    else if ( get()==24 )
        builder.append("SlmPrmIntInternal1");
    else if ( get()==25 )
        builder.append("SlmPrmIntInternal2");
    else if ( get()==26 )
        builder.append("SlmPrmIntInternal3");
    else if ( get()==27 )
        builder.append("SlmPrmIntLogPrefix");
    else if ( get()==28 )
        builder.append("SlmPrmIntLogNoModuleMessage");
    else if ( get()==29 )
        builder.append("SlmPrmIntSimMaxIter");
    else if ( get()==30 )
        builder.append("SlmPrmIntUpdateSolQuality");
    else if ( get()==31 )
        builder.append("SlmPrmIntSimObjCutNoSol");
    else if ( get()==32 )
        builder.append("SlmPrmIntLpWriteNames");
    else if ( get()==33 )
        builder.append("SlmPrmIntLpWriteNumOnLine");
    else if ( get()==34 )
        builder.append("SlmPrmIntLpWritePrecision");
    else if ( get()==35 )
        builder.append("SlmPrmIntLpWriteFreeCons");
    else if ( get()==36 )
        builder.append("SlmPrmIntMpsWriteFreeCons");
    else if ( get()==37 )
        builder.append("SlmPrmIntLpReadFreeCons");
    else if ( get()==38 )
        builder.append("SlmPrmIntMpsReadFreeCons");
    else if ( get()==39 )
        builder.append("SlmPrmIntLpWriteVarOrder");
    else if ( get()==40 )
        builder.append("SlmPrmIntNumThreads");
    else if ( get()==41 )
        builder.append("SlmPrmIntMipMaxNodes");
    else if ( get()==42 )
        builder.append("SlmPrmIntMipMaxSol");
    else if ( get()==43 )
        builder.append("SlmPrmIntMipCuts");
    else if ( get()==44 )
        builder.append("SlmPrmIntMipMIRCuts");
    else if ( get()==45 )
        builder.append("SlmPrmIntMipGomoryCuts");
    else if ( get()==46 )
        builder.append("SlmPrmIntMipFlowCoverCuts");
    else if ( get()==47 )
        builder.append("SlmPrmIntMipCliqueCuts");
    else if ( get()==48 )
        builder.append("SlmPrmIntMipImpliedBoundCuts");
    else if ( get()==49 )
        builder.append("SlmPrmIntMipZeroHalfCuts");
    else if ( get()==50 )
        builder.append("SlmPrmIntMipNodeSelect");
    else if ( get()==51 )
        builder.append("SlmPrmIntMipBranchSelect");
    else if ( get()==52 )
        builder.append("SlmPrmIntMipNodeChildSelect");
    else if ( get()==53 )
        builder.append("SlmPrmIntMipSolveAsLP");
    else if ( get()==54 )
        builder.append("SlmPrmIntMipLocalNodePresolve");
    else if ( get()==55 )
        builder.append("SlmPrmIntMipLocalNodeHeuristic");
    else if ( get()==56 )
        builder.append("SlmPrmIntMipLocalNodeHeuristicPump");
    else if ( get()==57 )
        builder.append("SlmPrmIntMipLocalNodeCuts");
    else if ( get()==58 )
        builder.append("SlmPrmIntMipReducedCostStrengthRoot");
    else if ( get()==59 )
        builder.append("SlmPrmIntMipReducedCostStrengthNode");
    else if ( get()==60 )
        builder.append("SlmPrmIntSimUseQuadInf");
    else if ( get()==61 )
        builder.append("SlmPrmIntMipLogLevel");
    else if ( get()==62 )
        builder.append("SlmPrmIntMipNodeSelectLogLevel");
    else if ( get()==63 )
        builder.append("SlmPrmIntMipBranchSelectLogLevel");
    else if ( get()==64 )
        builder.append("SlmPrmIntMipIntSolLogLevel");
    else if ( get()==65 )
        builder.append("SlmPrmIntSimSolveUnscaled");
    else if ( get()==66 )
        builder.append("SlmPrmIntMipFeasFocus");
    else if ( get()==67 )
        builder.append("SlmPrmIntMipSubMippingLevel");
    else if ( get()==68 )
        builder.append("SlmPrmIntMipSolStopNum");
    else if ( get()==69 )
        builder.append("SlmPrmIntMipDoTiming");
    else if ( get()==70 )
        builder.append("SlmPrmIntMipStallLimit");
    else if ( get()==71 )
        builder.append("SlmPrmIntMipPresolveRootProbing");
    else if ( get()==72 )
        builder.append("SlmPrmIntMipLocalNodeProbing");
    else if ( get()==73 )
        builder.append("SlmPrmIntMipRootHeuristicRens");
    else if ( get()==74 )
        builder.append("SlmPrmIntMipLocalNodeHeuristicRens");
    else if ( get()==75 )
        builder.append("SlmPrmIntMipRootHeuristicRins");
    else if ( get()==76 )
        builder.append("SlmPrmIntMipLocalNodeHeuristicRins");
    else if ( get()==77 )
        builder.append("SlmPrmIntMipRootHeuristicSins");
    else if ( get()==78 )
        builder.append("SlmPrmIntMipLocalNodeHeuristicSins");
    else if ( get()==79 )
        builder.append("SlmPrmIntMipRootHeuristicDiving");
    else if ( get()==80 )
        builder.append("SlmPrmIntMipLocalNodeHeuristicDiving");
    else if ( get()==81 )
        builder.append("SlmPrmIntMipAdvancedPseudoCost");
    else if ( get()==82 )
        builder.append("SlmPrmIntMipMaxSimIter");
    else if ( get()==83 )
        builder.append("SlmPrmIntRandomSeed");
    else if ( get()==84 )
        builder.append("SlmPrmIntMipStrongInit");
    else if ( get()==85 )
        builder.append("SlmPrmIntMipGomoryFractionalCuts");
    else if ( get()==86 )
        builder.append("SlmPrmIntMipKnapsackCoverCuts");
    else if ( get()==87 )
        builder.append("SlmPrmIntMipCutsUseLexDual");
    else if ( get()==88 )
        builder.append("SlmPrmIntMipCutsInLpPrRound");
    else if ( get()==89 )
        builder.append("SlmPrmIntMipRootHeuristicSwop");
    else if ( get()==90 )
        builder.append("SlmPrmIntMipNodeHeuristicSwop");
    else if ( get()==91 )
        builder.append("SlmPrmIntMipRootHeuristicEasy");
    else if ( get()==92 )
        builder.append("SlmPrmIntMipNodeHeuristicEasy");
    else if ( get()==93 )
        builder.append("SlmPrmIntMipTwoMIRCuts");
    else if ( get()==94 )
        builder.append("SlmPrmIntMipMaxRestarts");
    else if ( get()==95 )
        builder.append("SlmPrmIntMipUseReformulation");
    else if ( get()==96 )
        builder.append("SlmPrmIntSolWriteNames");
    else if ( get()==97 )
        builder.append("SlmPrmIntCloudModelMethod");
    else if ( get()==98 )
        builder.append("SlmPrmIntCloudUseHTTPGzip");
    else if ( get()==99 )
        builder.append("SlmPrmIntCloudUseHTTPS");
    else if ( get()==100 )
        builder.append("SlmPrmIntCloudAgentSelect");
    else if ( get()==101 )
        builder.append("SlmPrmIntCloudAgentSelectNum");
    else if ( get()==102 )
        builder.append("SlmPrmIntMipDeterministic");
    else if ( get()==103 )
        builder.append("SlmPrmIntMipParallelRootSolve");
    else if ( get()==104 )
        builder.append("SlmPrmIntMipMaxVariability");
    else if ( get()==105 )
        builder.append("SlmPrmIntMipHotstart");
    else if ( get()==106 )
        builder.append("SlmPrmIntMipHotstartRins");
    else if ( get()==107 )
        builder.append("SlmPrmIntBndOptLevel");
    else if ( get()==108 )
        builder.append("SlmPrmIntBndOptMip");
    else if ( get()==109 )
        builder.append("SlmPrmIntBndOptMaxNz");
    else if ( get()==110 )
        builder.append("SlmPrmIntBndOptMaxIter");
    else if ( get()==111 )
        builder.append("SlmPrmIntBndOptMaxNodes");
    else if ( get()==112 )
        builder.append("SlmPrmIntSimUseNetwork");
    else if ( get()==113 )
        builder.append("SlmPrmIntSimUseNetworkHotstart");
    else if ( get()==114 )
        builder.append("SlmPrmIntUseCtrlC");
    else if ( get()==115 )
        builder.append("SlmPrmIntMipRootHeuristicGreedy");
    else if ( get()==116 )
        builder.append("SlmPrmIntMipLocalNodeHeuristicLocalGreedy");
    else if ( get()==117 )
        builder.append("SlmPrmIntMipRootHeuristicLocalSearch");
    else if ( get()==118 )
        builder.append("SlmPrmIntMipLocalNodeHeuristicLocalSearch");
    else if ( get()==119 )
        builder.append("SlmPrmIntMipCoeffCuts");
    else if ( get()==120 )
        builder.append("SlmPrmIntWriteNameMaxLength");
    else if ( get()==121 )
        builder.append("SlmPrmIntMipRootNodeHeuristicPump");
    else if ( get()==122 )
        builder.append("SlmPrmIntMipDantzigCuts");
    else if ( get()==123 )
        builder.append("SlmPrmIntMipBranchOnCliques");
    else if ( get()==124 )
        builder.append("SlmPrmIntNumRootThreads");
    else if ( get()==125 )
        builder.append("SlmPrmIntMipMaxDualSol");
    else if ( get()==126 )
        builder.append("SlmPrmIntMipConflictAnalysis");
    else if ( get()==127 )
        builder.append("SlmPrmIntMipRootNodeHeuristic");
    else if ( get()==128 )
        builder.append("SlmPrmIntEnd");

    // Returns the builder's content, which is one name, or nothing when no branch matched.
    return builder.toString();
   }
    /**
     * Maps a number to a constant by comparing it with fixed literals, not by reading any
     * constant's get(), so the result depends only on the declarations and ignores later set
     * calls. For example, after SlmPrmIntDebug.set(5), toEnum(5) still returns
     * SlmPrmIntSimPrimPrice, and toEnum(23) returns SlmPrmIntDebug, whose get() is now 5.
     */
    public static SlmParamInt toEnum(int i) {
    // Starts from SlmParamIntGrp so that 1007 and every unmatched number, for example -1 or 129,
    // end with this default. Every branch assigns a declared constant, so callers never receive
    // null.
    SlmParamInt r = SlmParamIntGrp;
    // The empty statement stops 1007 from testing the remaining branches and leaves the default in
    // place. Removing this branch would not change the result, since 1007 matches none of the
    // other literals.
    if ( i==1007 )
       ;
    else if ( i==0 )
       r=SlmPrmIntOptimizer;
    else if ( i==1 )
       r=SlmPrmIntPresolve;
    else if ( i==2 )
       r=SlmPrmIntPresolveHotstart;
    else if ( i==3 )
       r=SlmPrmIntPresolveCompress;
    else if ( i==4 )
       r=SlmPrmIntPresolveCompressHotstart;
    else if ( i==5 )
       r=SlmPrmIntSimPrimPrice;
    else if ( i==6 )
       r=SlmPrmIntSimDualPrice;
    else if ( i==7 )
       r=SlmPrmIntSimPrimPriceHotstart;
    else if ( i==8 )
       r=SlmPrmIntSimDualPriceHotstart;
    else if ( i==9 )
       r=SlmPrmIntLogLevel;
    else if ( i==10 )
       r=SlmPrmIntSimLogLevel;
    else if ( i==11 )
       r=SlmPrmIntSimQuadPrecision;
    else if ( i==12 )
       r=SlmPrmIntSimPerturbLevel;
    else if ( i==13 )
       r=SlmPrmIntSimShifting;
    else if ( i==14 )
       r=SlmPrmIntSimWarmStart;
    else if ( i==15 )
       r=SlmPrmIntSimProb;
    else if ( i==16 )
       r=SlmPrmIntPrimCrash;
    else if ( i==17 )
       r=SlmPrmIntDualCrash;
    else if ( i==18 )
       r=SlmPrmIntSimScale;
    else if ( i==19 )
       r=SlmPrmIntSimScaleHotstart;
    else if ( i==20 )
       r=SlmPrmIntObjSense;
    else if ( i==21 )
       r=SlmPrmIntUnused;
    else if ( i==22 )
        r=SlmPrmIntMpsWriteNames;
    else if ( i==23 )
        r=SlmPrmIntDebug;
    else if ( i==24 )
        r=SlmPrmIntInternal1;
    else if ( i==25 )
        r=SlmPrmIntInternal2;
    else if ( i==26 )
        r=SlmPrmIntInternal3;
    else if ( i==27 )
        r=SlmPrmIntLogPrefix;
    else if ( i==28 )
        r=SlmPrmIntLogNoModuleMessage;
    else if ( i==29 )
        r=SlmPrmIntSimMaxIter;
    else if ( i==30 )
        r=SlmPrmIntUpdateSolQuality;
    else if ( i==31 )
        r=SlmPrmIntSimObjCutNoSol;
    else if ( i==32 )
        r=SlmPrmIntLpWriteNames;
    else if ( i==33 )
        r=SlmPrmIntLpWriteNumOnLine;
    else if ( i==34 )
        r=SlmPrmIntLpWritePrecision;
    else if ( i==35 )
        r=SlmPrmIntLpWriteFreeCons;
    else if ( i==36 )
        r=SlmPrmIntMpsWriteFreeCons;
    else if ( i==37 )
        r=SlmPrmIntLpReadFreeCons;
    else if ( i==38 )
        r=SlmPrmIntMpsReadFreeCons;
    else if ( i==39 )
        r=SlmPrmIntLpWriteVarOrder;
    else if ( i==40 )
        r=SlmPrmIntNumThreads;
    else if ( i==41 )
        r=SlmPrmIntMipMaxNodes;
    else if ( i==42 )
        r=SlmPrmIntMipMaxSol;
    else if ( i==43 )
        r=SlmPrmIntMipCuts;
    else if ( i==44 )
        r=SlmPrmIntMipMIRCuts;
    else if ( i==45 )
        r=SlmPrmIntMipGomoryCuts;
    else if ( i==46 )
        r=SlmPrmIntMipFlowCoverCuts;
    else if ( i==47 )
        r=SlmPrmIntMipCliqueCuts;
    else if ( i==48 )
        r=SlmPrmIntMipImpliedBoundCuts;
    else if ( i==49 )
        r=SlmPrmIntMipZeroHalfCuts;
    else if ( i==50 )
        r=SlmPrmIntMipNodeSelect;
    else if ( i==51 )
        r=SlmPrmIntMipBranchSelect;
    else if ( i==52 )
        r=SlmPrmIntMipNodeChildSelect;
    else if ( i==53 )
        r=SlmPrmIntMipSolveAsLP;
    else if ( i==54 )
        r=SlmPrmIntMipLocalNodePresolve;
    else if ( i==55 )
        r=SlmPrmIntMipLocalNodeHeuristic;
    else if ( i==56 )
        r=SlmPrmIntMipLocalNodeHeuristicPump;
    else if ( i==57 )
        r=SlmPrmIntMipLocalNodeCuts;
    else if ( i==58 )
        r=SlmPrmIntMipReducedCostStrengthRoot;
    else if ( i==59 )
        r=SlmPrmIntMipReducedCostStrengthNode;
    else if ( i==60 )
        r=SlmPrmIntSimUseQuadInf;
    else if ( i==61 )
        r=SlmPrmIntMipLogLevel;
    else if ( i==62 )
        r=SlmPrmIntMipNodeSelectLogLevel;
    else if ( i==63 )
        r=SlmPrmIntMipBranchSelectLogLevel;
    else if ( i==64 )
        r=SlmPrmIntMipIntSolLogLevel;
    else if ( i==65 )
        r=SlmPrmIntSimSolveUnscaled;
    else if ( i==66 )
        r=SlmPrmIntMipFeasFocus;
    else if ( i==67 )
        r=SlmPrmIntMipSubMippingLevel;
    else if ( i==68 )
        r=SlmPrmIntMipSolStopNum;
    else if ( i==69 )
        r=SlmPrmIntMipDoTiming;
    else if ( i==70 )
        r=SlmPrmIntMipStallLimit;
    else if ( i==71 )
        r=SlmPrmIntMipPresolveRootProbing;
    else if ( i==72 )
        r=SlmPrmIntMipLocalNodeProbing;
    else if ( i==73 )
        r=SlmPrmIntMipRootHeuristicRens;
    else if ( i==74 )
        r=SlmPrmIntMipLocalNodeHeuristicRens;
    else if ( i==75 )
        r=SlmPrmIntMipRootHeuristicRins;
    else if ( i==76 )
        r=SlmPrmIntMipLocalNodeHeuristicRins;
    else if ( i==77 )
        r=SlmPrmIntMipRootHeuristicSins;
    else if ( i==78 )
        r=SlmPrmIntMipLocalNodeHeuristicSins;
    else if ( i==79 )
        r=SlmPrmIntMipRootHeuristicDiving;
    else if ( i==80 )
        r=SlmPrmIntMipLocalNodeHeuristicDiving;
    else if ( i==81 )
        r=SlmPrmIntMipAdvancedPseudoCost;
    else if ( i==82 )
        r=SlmPrmIntMipMaxSimIter;
    else if ( i==83 )
        r=SlmPrmIntRandomSeed;
    else if ( i==84 )
        r=SlmPrmIntMipStrongInit;
    else if ( i==85 )
        r=SlmPrmIntMipGomoryFractionalCuts;
    else if ( i==86 )
        r=SlmPrmIntMipKnapsackCoverCuts;
    else if ( i==87 )
        r=SlmPrmIntMipCutsUseLexDual;
    else if ( i==88 )
        r=SlmPrmIntMipCutsInLpPrRound;
    else if ( i==89 )
        r=SlmPrmIntMipRootHeuristicSwop;
    else if ( i==90 )
        r=SlmPrmIntMipNodeHeuristicSwop;
    else if ( i==91 )
        r=SlmPrmIntMipRootHeuristicEasy;
    else if ( i==92 )
        r=SlmPrmIntMipNodeHeuristicEasy;
    else if ( i==93 )
        r=SlmPrmIntMipTwoMIRCuts;
    else if ( i==94 )
        r=SlmPrmIntMipMaxRestarts;
    else if ( i==95 )
        r=SlmPrmIntMipUseReformulation;
    else if ( i==96 )
        r=SlmPrmIntSolWriteNames;
    else if ( i==97 )
        r=SlmPrmIntCloudModelMethod;
    else if ( i==98 )
        r=SlmPrmIntCloudUseHTTPGzip;
    else if ( i==99 )
        r=SlmPrmIntCloudUseHTTPS;
    else if ( i==100 )
        r=SlmPrmIntCloudAgentSelect;
    else if ( i==101 )
        r=SlmPrmIntCloudAgentSelectNum;
    else if ( i==102 )
        r=SlmPrmIntMipDeterministic;
    else if ( i==103 )
        r=SlmPrmIntMipParallelRootSolve;
    else if ( i==104 )
        r=SlmPrmIntMipMaxVariability;
    else if ( i==105 )
        r=SlmPrmIntMipHotstart;
    else if ( i==106 )
        r=SlmPrmIntMipHotstartRins;
    else if ( i==107 )
        r=SlmPrmIntBndOptLevel;
    else if ( i==108 )
        r=SlmPrmIntBndOptMip;
    else if ( i==109 )
        r=SlmPrmIntBndOptMaxNz;
    else if ( i==110 )
        r=SlmPrmIntBndOptMaxIter;
    else if ( i==111 )
        r=SlmPrmIntBndOptMaxNodes;
    else if ( i==112 )
        r=SlmPrmIntSimUseNetwork;
    else if ( i==113 )
        r=SlmPrmIntSimUseNetworkHotstart;
    else if ( i==114 )
        r=SlmPrmIntUseCtrlC;
    else if ( i==115 )
        r=SlmPrmIntMipRootHeuristicGreedy;
    else if ( i==116 )
        r=SlmPrmIntMipLocalNodeHeuristicLocalGreedy;
    else if ( i==117 )
        r=SlmPrmIntMipRootHeuristicLocalSearch;
    else if ( i==118 )
        r=SlmPrmIntMipLocalNodeHeuristicLocalSearch;
    else if ( i==119 )
        r=SlmPrmIntMipCoeffCuts;
    else if ( i==120 )
        r=SlmPrmIntWriteNameMaxLength;
    else if ( i==121 )
        r=SlmPrmIntMipRootNodeHeuristicPump;
    else if ( i==122 )
        r=SlmPrmIntMipDantzigCuts;
    else if ( i==123 )
        r=SlmPrmIntMipBranchOnCliques;
    else if ( i==124 )
        r=SlmPrmIntNumRootThreads;
    else if ( i==125 )
        r=SlmPrmIntMipMaxDualSol;
    else if ( i==126 )
        r=SlmPrmIntMipConflictAnalysis;
    else if ( i==127 )
        r=SlmPrmIntMipRootNodeHeuristic;
    else if ( i==128 )
        r=SlmPrmIntEnd;
      // Returns the constant whose literal equals i. For i equal to 42 this is SlmPrmIntMipMaxSol.
      // For 0 it is SlmPrmIntOptimizer rather than SlmPrmIntBegin, because Begin has no branch of
      // its own.
      return r;
    }
}
