/*
 * Static entry points that forward each call straight to native code through
 * operations_research_constraint_solverJNI, with no logic on the Java side. Java arrays of IntVar,
 * int or long are passed as they are, and wrapped native objects are passed as raw pointers taken
 * from getCPtr. Native vectors that come back are wrapped with ownership flag true. The three
 * routing filter factories instead wrap their pointer with flag false and turn a zero pointer into
 * null.
 */
package com.google.ortools.constraintsolver;

public class operations_research_constraint_solver implements operations_research_constraint_solverConstants {
  public static long zero() {
    return operations_research_constraint_solverJNI.zero();
  }

  public static boolean areAllBound(IntVar[] variables) {
    return operations_research_constraint_solverJNI.areAllBound(variables);
  }

  public static boolean areAllBooleans(IntVar[] variables) {
    return operations_research_constraint_solverJNI.areAllBooleans(variables);
  }

  public static boolean areAllBoundTo(IntVar[] variables, long value) {
    return operations_research_constraint_solverJNI.areAllBoundTo(variables, value);
  }

  public static long maxVarArray(IntVar[] variables) {
    return operations_research_constraint_solverJNI.maxVarArray(variables);
  }

  public static long minVarArray(IntVar[] variables) {
    return operations_research_constraint_solverJNI.minVarArray(variables);
  }

  /**
   * The caller allocates the output vector and only its raw pointer crosses to native code, so it
   * must stay alive for the whole call; a null result passes pointer 0, because getCPtr maps null
   * to 0.
   */
  public static void fillValues(IntVar[] var, SWIGTYPE_p_std__vectorT_long_long_t result) {
    operations_research_constraint_solverJNI.fillValues(var, SWIGTYPE_p_std__vectorT_long_long_t.getCPtr(result));
  }

  /**
   * Neither division helper checks its arguments in Java, so handling of zero or negative values
   * is left entirely to the native call.
   */
  public static long posIntDivUp(long numerator, long denominator) {
    return operations_research_constraint_solverJNI.posIntDivUp(numerator, denominator);
  }

  public static long posIntDivDown(long numerator, long denominator) {
    return operations_research_constraint_solverJNI.posIntDivDown(numerator, denominator);
  }

  public static SWIGTYPE_p_std__vectorT_long_long_t toInt64Vector(int[] v) {
    // The ownership flag true marks the returned vector's native memory as belonging to this new
    // wrapper.
    return new SWIGTYPE_p_std__vectorT_long_long_t(operations_research_constraint_solverJNI.toInt64Vector(v), true);
  }

  public static SWIGTYPE_p_std__vectorT_long_long_t sortedNoDuplicates(long[] v) {
    // This wrapper is also built with ownership true, like the result of toInt64Vector.
    return new SWIGTYPE_p_std__vectorT_long_long_t(operations_research_constraint_solverJNI.sortedNoDuplicates(v), true);
  }

  public static RoutingLocalSearchFilter makeNodeDisjunctionFilter(RoutingModel model, SWIGTYPE_p_Callback1T_long_long_t callback) {
    long cPtr = operations_research_constraint_solverJNI.makeNodeDisjunctionFilter(RoutingModel.getCPtr(model), model, SWIGTYPE_p_Callback1T_long_long_t.getCPtr(callback));
	  // The ownership flag false means this wrapper is not marked as owning the native filter, and
	  // a zero pointer from native code becomes null rather than a wrapper around address 0.
	  return (cPtr == 0) ? null : new RoutingLocalSearchFilter(cPtr, false);
  }

  public static RoutingLocalSearchFilter makePathCumulFilter(RoutingModel model, RoutingDimension dimension, SWIGTYPE_p_Callback1T_long_long_t callback) {
    long cPtr = operations_research_constraint_solverJNI.makePathCumulFilter(RoutingModel.getCPtr(model), model, RoutingDimension.getCPtr(dimension), dimension, SWIGTYPE_p_Callback1T_long_long_t.getCPtr(callback));
	  return (cPtr == 0) ? null : new RoutingLocalSearchFilter(cPtr, false);
  }

  public static RoutingLocalSearchFilter makeNodePrecedenceFilter(RoutingModel model, SWIGTYPE_p_std__vectorT_std__pairT_int_int_t_t pairs) {
    long cPtr = operations_research_constraint_solverJNI.makeNodePrecedenceFilter(RoutingModel.getCPtr(model), model, SWIGTYPE_p_std__vectorT_std__pairT_int_int_t_t.getCPtr(pairs));
	  return (cPtr == 0) ? null : new RoutingLocalSearchFilter(cPtr, false);
  }

}
