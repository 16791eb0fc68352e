/*
 * Builds, once at class load, the protobuf schema for a parameters message and the reflection
 * table for that message, and serves both to other code. The static initializer runs in a fixed
 * order. It checks the protobuf runtime version, then parses the escaped descriptor bytes into a
 * FileDescriptor. It then takes the first message type, pairs that type with its accessor names,
 * and finally freezes feature resolution. Callers reach the result through getDescriptor, and the
 * extension registration methods add nothing to a registry.
 */
package com.google.ortools.glop;

public final class Parameters {

  /**
   * The private constructor makes the class a static-only holder, because every member is static
   * and nothing else can create an instance.
   */
  private Parameters() {}

  /**
   * Assigned exactly once in the static block and then returned unchanged by getDescriptor; it is
   * null only while that block runs, before the build step assigns it.
   */
  private static com.google.protobuf.Descriptors.FileDescriptor descriptor;

  /**
   * Package-private so other classes in this package can read the message descriptor; it is set
   * from the first top-level message type of the built file.
   */
  static final com.google.protobuf.Descriptors.Descriptor
      internal_static_operations_research_glop_GlopParameters_descriptor;
  /**
   * Reflection table for that message, keyed by the camel-case names listed in the static block;
   * other classes in the package reach it through its package-private access.
   */
  static final com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_operations_research_glop_GlopParameters_fieldAccessorTable;

  static {
    // Compares the linked protobuf runtime against the version numbers passed here and throws if
    // they are incompatible. That makes class initialization fail, so no descriptor is built and
    // every later use of this class errors.
    com.google.protobuf.RuntimeVersion.validateProtobufGencodeVersion(
        com.google.protobuf.RuntimeVersion.RuntimeDomain.PUBLIC,
        4,
        29,
        3,
        "",
        Parameters.class.getName());
    // Serialized schema split into escaped string chunks that are joined by concatenation. The
    // builder reads each char back as one byte, so changing any escape, even one that looks
    // cosmetic, corrupts the parsed schema or makes the build throw.
    java.lang.String[] descriptorData = {
      "\n\035ortools/glop/parameters.proto\022\030operat"
          + "ions_research.glop\"\320\030\n\016GlopParameters\022`\n"
          + "\016scaling_method\0309 \001(\01629.operations_rese"
          + "arch.glop.GlopParameters.ScalingAlgorith"
          + "m:\rEQUILIBRATION\022]\n\020feasibility_rule\030\001 "
          + "\001(\01624.operations_research.glop.GlopParam"
          + "eters.PricingRule:\rSTEEPEST_EDGE\022^\n\021opti"
          + "mization_rule\030\002 \001(\01624.operations_resear"
          + "ch.glop.GlopParameters.PricingRule:\rSTEE"
          + "PEST_EDGE\022(\n\031refactorization_threshold\030"
          + "\006 \001(\001:\0051e-09\0220\n!recompute_reduced_costs"
          + "_threshold\030\010 \001(\001:\0051e-08\022+\n\036recompute_ed"
          + "ges_norm_threshold\030\t \001(\001:\003100\022+\n\034primal"
          + "_feasibility_tolerance\030\n \001(\001:\0051e-08\022)\n\032"
          + "dual_feasibility_tolerance\030\013 \001(\001:\0051e-08\022"
          + "(\n\031ratio_test_zero_threshold\030\014 \001(\001:\0051e-0"
          + "9\022#\n\026harris_tolerance_ratio\030\r \001(\001:\0030.5\022"
          + "$\n\025small_pivot_threshold\030\016 \001(\001:\0051e-06\022'"
          + "\n\030minimum_acceptable_pivot\030\017 \001(\001:\0051e-06\022"
          + "\035\n\016drop_tolerance\0304 \001(\001:\0051e-14\022\031\n\013use_sc"
          + "aling\030\020 \001(\010:\004true\022m\n\014cost_scaling\030< \001(\016"
          + "2=.operations_research.glop.GlopParamete"
          + "rs.CostScalingAlgorithm:\030CONTAIN_ONE_COS"
          + "T_SCALING\022a\n\rinitial_basis\030\021 \001(\0162>.opera"
          + "tions_research.glop.GlopParameters.Initia"
          + "lBasisHeuristic:\nTRIANGULAR\022#\n\025use_trans"
          + "posed_matrix\030\022 \001(\010:\004true\022(\n\034basis_refact"
          + "orization_period\030\023 \001(\005:\00264\0227\n)dynamicall"
          + "y_adjust_refactorization_period\030? \001(\010:\004t"
          + "rue\022f\n\022solve_dual_problem\030\024 \001(\01627.operat"
          + "ions_research.glop.GlopParameters.Solver"
          + "Behavior:\021LET_SOLVER_DECIDE\022\037\n\022dualizer_"
          + "threshold\030\025 \001(\001:\0031.5\022-\n\036solution_feasibi"
          + "lity_tolerance\030\026 \001(\001:\0051e-06\022.\n provide_s"
          + "trong_optimal_guarantee\030\030 \001(\010:\004true\022(\n\032c"
          + "hange_status_to_imprecise\030: \001(\010:\004true\022)\n"
          + "\035max_number_of_reoptimizations\0308 \001(\001:\00240"
          + "\022.\n lu_factorization_pivot_threshold\030\031 \001"
          + "(\001:\0040.01\022 \n\023max_time_in_seconds\030\032 \001(\001:\003"
          + "inf\022#\n\026max_deterministic_time\030- \001(\001:\003inf"
          + "\022$\n\030max_number_of_iterations\030\033 \001(\003:\002-1\022%"
          + "\n\032markowitz_zlatev_parameter\030\035 \001(\005:\0013\022.\n"
          + "\037markowitz_singularity_threshold\030\036 \001(\001:\005"
          + "1e-15\022\037\n\020use_dual_simplex\030\037 \001(\010:\005false\022-"
          + "\n\036allow_simplex_algorithm_change\030  \001(\010:\005"
          + "false\022\'\n\032devex_weights_reset_period\030! \001("
          + "\005:\003150\022\037\n\021use_preprocessing\030\" \001(\010:\004true\022"
          + ",\n\036use_middle_product_form_update\030# \001(\010"
          + ":\004true\0220\n\"initialize_devex_with_column_n"
          + "orms\030$ \001(\010:\004true\0227\n)exploit_singleton_co"
          + "lumn_in_initial_basis\030% \001(\010:\004true\022*\n\032dua"
          + "l_small_pivot_threshold\030& \001(\001:\0060.0001\022*\n"
          + "\033preprocessor_zero_tolerance\030\' \001(\001:\0051e-0"
          + "9\022#\n\025objective_lower_limit\030( \001(\001:\004-inf\022\""
          + "\n\025objective_upper_limit\030) \001(\001:\003inf\022(\n\032de"
          + "generate_ministep_factor\030* \001(\001:\0040.01\022\026\n\013"
          + "random_seed\030+ \001(\005:\0011\022\032\n\017num_omp_threads\030"
          + ", \001(\005:\0011\022,\n\035perturb_costs_in_dual_simplex"
          + "\0305 \001(\010:\005false\0226\n(use_dedicated_dual_feasi"
          + "bility_algorithm\030> \001(\010:\004true\022)\n\032relative_"
          + "cost_perturbation\0306 \001(\001:\0051e-05\022-\n\036relativ"
          + "e_max_cost_perturbation\0307 \001(\001:\0051e-07\0221\n\""
          + "initial_condition_number_threshold\030; \001(\001:"
          + "\0051e+50\022\"\n\023log_search_progress\030= \001(\010:\005fal"
          + "se\022\033\n\rlog_to_stdout\030B \001(\010:\004true\022.\n!crosso"
          + "ver_bound_snapping_distance\030@ \001(\001:\003inf\022\034"
          + "\n\016push_to_vertex\030A \001(\010:\004true\022+\n\035use_impli"
          + "ed_free_preprocessor\030C \001(\010:\004true\022\"\n\023max_"
          + "valid_magnitude\030F \001(\001:\0051e+30\022\035\n\016drop_mag"
          + "nitude\030G \001(\001:\0051e-30\022)\n\032dual_price_priorit"
          + "ize_norm\030E \001(\010:\005false\"F\n\020ScalingAlgorith"
          + "m\022\013\n\007DEFAULT\020\000\022\021\n\rEQUILIBRATION\020\001\022\022\n\016LIN"
          + "EAR_PROGRAM\020\002\"D\n\016SolverBehavior\022\r\n\tALWA"
          + "YS_DO\020\000\022\f\n\010NEVER_DO\020\001\022\025\n\021LET_SOLVER_DECI"
          + "DE\020\002\"8\n\013PricingRule\022\013\n\007DANTZIG\020\000\022\021\n\rSTEE"
          + "PEST_EDGE\020\001\022\t\n\005DEVEX\020\002\"G\n\025InitialBasisHe"
          + "uristic\022\010\n\004NONE\020\000\022\t\n\005BIXBY\020\001\022\016\n\nTRIANGUL"
          + "AR\020\002\022\t\n\005MAROS\020\003\"y\n\024CostScalingAlgorithm\022\023"
          + "\n\017NO_COST_SCALING\020\000\022\034\n\030CONTAIN_ONE_COST_"
          + "SCALING\020\001\022\025\n\021MEAN_COST_SCALING\020\002\022\027\n\023MEDI"
          + "AN_COST_SCALING\020\003B1\n\027com.google.ortools.g"
          + "lopP\001\252\002\023Google.OrTools.Glop"
    };
    // The empty dependency array means the schema is built without resolving any other file; a
    // type reference to an unlisted file would fail here and abort class initialization.
    descriptor =
        com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
            descriptorData, new com.google.protobuf.Descriptors.FileDescriptor[] {});
    // Must come after the assignment above, because getDescriptor only returns the static field;
    // called earlier, it would return null and this line would throw.
    internal_static_operations_research_glop_GlopParameters_descriptor =
        getDescriptor().getMessageTypes().get(0);
    // The names pair with the message's fields by position in declaration order. Inserting,
    // removing or reordering one entry silently shifts every later field onto the wrong accessor,
    // and a count mismatch with the descriptor makes table setup fail.
    internal_static_operations_research_glop_GlopParameters_fieldAccessorTable =
        new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
            internal_static_operations_research_glop_GlopParameters_descriptor,
            new java.lang.String[] {
              "ScalingMethod",
              "FeasibilityRule",
              "OptimizationRule",
              "RefactorizationThreshold",
              "RecomputeReducedCostsThreshold",
              "RecomputeEdgesNormThreshold",
              "PrimalFeasibilityTolerance",
              "DualFeasibilityTolerance",
              "RatioTestZeroThreshold",
              "HarrisToleranceRatio",
              "SmallPivotThreshold",
              "MinimumAcceptablePivot",
              "DropTolerance",
              "UseScaling",
              "CostScaling",
              "InitialBasis",
              "UseTransposedMatrix",
              "BasisRefactorizationPeriod",
              "DynamicallyAdjustRefactorizationPeriod",
              "SolveDualProblem",
              "DualizerThreshold",
              "SolutionFeasibilityTolerance",
              "ProvideStrongOptimalGuarantee",
              "ChangeStatusToImprecise",
              "MaxNumberOfReoptimizations",
              "LuFactorizationPivotThreshold",
              "MaxTimeInSeconds",
              "MaxDeterministicTime",
              "MaxNumberOfIterations",
              "MarkowitzZlatevParameter",
              "MarkowitzSingularityThreshold",
              "UseDualSimplex",
              "AllowSimplexAlgorithmChange",
              "DevexWeightsResetPeriod",
              "UsePreprocessing",
              "UseMiddleProductFormUpdate",
              "InitializeDevexWithColumnNorms",
              "ExploitSingletonColumnInInitialBasis",
              "DualSmallPivotThreshold",
              "PreprocessorZeroTolerance",
              "ObjectiveLowerLimit",
              "ObjectiveUpperLimit",
              "DegenerateMinistepFactor",
              "RandomSeed",
              "NumOmpThreads",
              "PerturbCostsInDualSimplex",
              "UseDedicatedDualFeasibilityAlgorithm",
              "RelativeCostPerturbation",
              "RelativeMaxCostPerturbation",
              "InitialConditionNumberThreshold",
              "LogSearchProgress",
              "LogToStdout",
              "CrossoverBoundSnappingDistance",
              "PushToVertex",
              "UseImpliedFreePreprocessor",
              "MaxValidMagnitude",
              "DropMagnitude",
              "DualPricePrioritizeNorm",
            });
    // Resolves feature settings across the file and its nested descriptors and makes them
    // immutable. It runs last so the descriptor lookups above see a fully built file before it is
    // frozen.
    descriptor.resolveAllFeaturesImmutable();
  }

  /**
   * Returns the same shared FileDescriptor on every call; the static initializer has finished
   * before any caller can run this, so the result is non-null whenever initialization succeeded.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }

  public static void registerAllExtensions(com.google.protobuf.ExtensionRegistry registry) {
    // The cast picks the Lite overload; without it this call would resolve to the same method and
    // recurse until the stack overflows.
    registerAllExtensions((com.google.protobuf.ExtensionRegistryLite) registry);
  }

  /**
   * The empty body registers nothing, so calling it with any registry, or calling it more than
   * once, leaves the registry unchanged.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {}
}
