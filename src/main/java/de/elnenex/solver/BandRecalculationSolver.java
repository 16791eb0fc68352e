/*
 * Recomputes the slot layout of courses, their bands, while every student's course assignment
 * stays fixed, using an OR-Tools CP-SAT model driven by solveWithTemplate from
 * AbstractCourseSlotSolver. solve places the fixed assignments and original bands in fields for
 * the duration of the call, and the overridden hooks pack them into BandData. With that data the
 * hooks add constraints keeping one student's courses out of the same slot, rank the original band
 * layout above the other soft goals, and turn the solution into slots, course sizes, assignments
 * and bands. activeSolver lets cancel stop a running search.
 */
package de.elnenex.solver;

import com.google.ortools.sat.BoolVar;
import com.google.ortools.sat.CpModel;
import com.google.ortools.sat.CpSolver;
import com.google.ortools.sat.CpSolverStatus;
import com.google.ortools.sat.IntVar;
import com.google.ortools.sat.LinearExpr;

import de.elnenex.model.Band;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BandRecalculationSolver extends AbstractCourseSlotSolver {
    /**
     * volatile, so a cancel call on another thread sees the solver set through setActiveSolver.
     */
    private volatile CpSolver activeSolver;

    /**
     * Does nothing when no solver is active; otherwise asks CP-SAT to stop, and the result is then
     * built from whatever status the solver returns.
     */
    public void cancel() {
        CpSolver solver = activeSolver;
        if (solver != null) {
            solver.stopSearch();
        }
    }

    public SolverResult solve(SolverRequest request, Map<String, Map<String, String>> fixedStudentAssignment, List<Band> originalBands) {
        // Runs before any field is set, so a null or empty assignment map throws without touching
        // solver state.
        validateFixedStudentAssignment(fixedStudentAssignment);
        this.fixedStudentAssignment = fixedStudentAssignment;
        this.originalBands = originalBands;
        try {
            return solveWithTemplate(request, true);
        } finally {
            // Cleared in finally so the inputs are not held after the call, even when the solve
            // throws.
            this.fixedStudentAssignment = null;
            this.originalBands = null;
        }
    }

    private Map<String, Map<String, String>> fixedStudentAssignment;
    private List<Band> originalBands;

    /**
     * Carries the inputs through the generic hook signatures, so the later hooks read them from
     * data instead of the fields.
     */
    private record BandData(
            Map<String, Map<String, String>> fixedStudentAssignment,
            List<Band> originalBands
    ) implements AbstractCourseSlotSolver.SolverSpecificData {}

    @Override
    protected void setActiveSolver(CpSolver solver) {
        this.activeSolver = solver;
    }

    @Override
    protected <D extends AbstractCourseSlotSolver.SolverSpecificData> D createSolverSpecificData(
            CpModel model,
            SolverRequest request,
            List<String> subjects,
            List<AbstractCourseSlotSolver.CourseRef> courses,
            Map<String, CourseRef> courseById,
            Map<String, List<CourseRef>> coursesBySubject,
            Map<AbstractCourseSlotSolver.CourseSlotKey, BoolVar> y,
            int totalSlots) {
        // Validation happens here because courseById exists only once the courses are known. An
        // unknown course ID or a subject mismatch throws IllegalArgumentException and aborts the
        // solve.
        validateAssignmentsAgainstCourses(fixedStudentAssignment, courseById);
        return (D) new BandData(fixedStudentAssignment, originalBands);
    }

    @Override
    protected <D extends AbstractCourseSlotSolver.SolverSpecificData> void addSolverSpecificHardConstraints(
            CpModel model,
            SolverRequest request,
            List<String> subjects,
            List<AbstractCourseSlotSolver.CourseRef> courses,
            Map<String, CourseRef> courseById,
            Map<String, List<CourseRef>> coursesBySubject,
            Map<AbstractCourseSlotSolver.CourseSlotKey, BoolVar> y,
            int totalSlots,
            D data) {
        BandData bandData = (BandData) data;
        // Uses the same fixed assignments that were validated when the data was created.
        addFixedStudentConflictConstraints(model, bandData.fixedStudentAssignment(), courseById, y, totalSlots);
    }

    @Override
    protected <D extends AbstractCourseSlotSolver.SolverSpecificData> AbstractCourseSlotSolver.SolverSoftParts createSolverSpecificSoftParts(
            CpModel model,
            SolverRequest request,
            List<String> subjects,
            List<AbstractCourseSlotSolver.CourseRef> courses,
            Map<String, CourseRef> courseById,
            Map<String, List<CourseRef>> coursesBySubject,
            Map<AbstractCourseSlotSolver.CourseSlotKey, BoolVar> y,
            int totalSlots,
            D data,
            AbstractCourseSlotSolver.StandardSlotModelParts standard) {
        BandData bandData = (BandData) data;
        List<BoolVar> similarityTerms = createOriginalSimilarityTerms(
                model,
                bandData.originalBands(),
                courseById,
                y,
                totalSlots
        );
        // The similarity terms from the original bands are summed into one score variable, which
        // the base model weighs with similarityWeight.
        IntVar similarityScore = createScoreVar(model, "originalSimilarityScore", similarityTerms);

        // Gewichte so gestaffelt, dass die Nähe zur ursprünglichen Bandung die übrigen weichen Ziele überwiegt
        int sameWeight = 1;
        // preferredWeight is one more than the largest possible total of all same-subject terms at
        // weight 1, so a single preferred-parallel term outweighs all of them together.
        int preferredWeight = standard.sameSubjectParallelTerms().size() + 1;
        // Example: with 3 same-subject and 2 preferred terms, preferredWeight is 4 and
        // similarityWeight is 2*4 + 3*1 + 1 = 12. All other soft terms together reach at most 11,
        // so one similarity term outweighs them.
        int similarityWeight = standard.preferredParallelTerms().size() * preferredWeight
                + standard.sameSubjectParallelTerms().size() * sameWeight
                + 1;

        return new AbstractCourseSlotSolver.SolverSoftParts(similarityScore, similarityTerms.size(), similarityWeight);
    }

    @Override
    protected <D extends AbstractCourseSlotSolver.SolverSpecificData> SolverResult buildSolverResult(
            CpSolverStatus status,
            CpSolver solver,
            IntVar objective,
            SolverRequest request,
            List<String> subjects,
            List<AbstractCourseSlotSolver.CourseRef> courses,
            Map<String, List<CourseRef>> coursesBySubject,
            Map<AbstractCourseSlotSolver.CourseSlotKey, BoolVar> y,
            int totalSlots,
            D data) {
        BandData bandData = (BandData) data;
        SolverResult result = new SolverResult();
        // The request's warnings are copied before the status check, so they also reach infeasible
        // results.
        result.getWarnings().addAll(request.getWarnings());

        // Any status other than OPTIMAL or FEASIBLE, including INFEASIBLE and UNKNOWN, is reported
        // as "infeasible" with no slots, sizes or bands.
        if (status != CpSolverStatus.OPTIMAL && status != CpSolverStatus.FEASIBLE) {
            result.setStatus("infeasible");
            result.setReason("Keine neue Bandplanung für die festen Kurszuweisungen gefunden.");
            return result;
        }

        result.setStatus(status == CpSolverStatus.OPTIMAL ? "ok" : "feasible");
        result.setObjective(Math.round(solver.value(objective)));
        // Sizes come from the fixed assignments alone, since this solver moves courses between
        // slots but never moves students.
        result.getCourseSizes().putAll(calculateCourseSizes(courses, bandData.fixedStudentAssignment()));

        // Starts at 0, so a solution that uses no slot reports the same maximum as one that uses
        // only slot 0.
        int usedMaxSlot = 0;
        for (CourseRef course : courses) {
            List<Integer> slots = new ArrayList<>();
            for (int t = 0; t < totalSlots; t++) {
                // Expects y to hold a variable for every course index and every slot below
                // totalSlots.
                if (solver.booleanValue(y.get(new AbstractCourseSlotSolver.CourseSlotKey(course.globalIndex, t)))) {
                    slots.add(t);
                    usedMaxSlot = Math.max(usedMaxSlot, t);
                }
            }
            result.getCourseTimes().put(course.courseId, slots);
        }
        result.setMaxSlot(usedMaxSlot);

        // Each student's map is copied as given, placeholder values included; a null map becomes
        // an empty one.
        for (Map.Entry<String, Map<String, String>> entry : bandData.fixedStudentAssignment().entrySet()) {
            Map<String, String> copy = new LinkedHashMap<>();
            if (entry.getValue() != null) {
                copy.putAll(entry.getValue());
            }
            result.getStudentAssignment().put(entry.getKey(), copy);
        }

        // usedMaxSlot is passed on, so band building can limit itself to the slots the solution
        // actually uses.
        buildBands(result, courses, y, solver, usedMaxSlot);
        return result;
    }

    private void addFixedStudentConflictConstraints(
            CpModel model,
            Map<String, Map<String, String>> fixedStudentAssignment,
            Map<String, CourseRef> courseById,
            Map<CourseSlotKey, BoolVar> y,
            int totalSlots) {

        for (Map<String, String> assignment : fixedStudentAssignment.values()) {
            // A student with fewer than two entries cannot have a conflict, so no constraint is
            // needed.
            if (assignment == null || assignment.size() < 2) {
                continue;
            }

            List<CourseRef> assignedCourses = new ArrayList<>();
            // Deduplicates course IDs, so a course listed under two subjects is not paired with
            // itself. IDs not found in courseById are ignored here.
            Set<String> seenCourseIds = new LinkedHashSet<>();
            for (String courseId : assignment.values()) {
                if (courseId == null || courseId.isBlank()) {
                    continue;
                }
                String trimmed = normalizeFixedCourseId(courseId);
                if (trimmed.isBlank()) {
                    continue;
                }
                CourseRef course = courseById.get(trimmed);
                if (course != null && seenCourseIds.add(trimmed)) {
                    assignedCourses.add(course);
                }
            }

            // Kurse desselben Schülers dürfen in keinem Slot gleichzeitig liegen
            for (int i = 0; i < assignedCourses.size(); i++) {
                CourseRef a = assignedCourses.get(i);
                for (int j = i + 1; j < assignedCourses.size(); j++) {
                    CourseRef b = assignedCourses.get(j);
                    for (int t = 0; t < totalSlots; t++) {
                        // For each pair of the student's courses and each slot, y[a,t] + y[b,t] <=
                        // 1. Example: 3 courses and 10 slots give 3 pairs * 10 = 30 constraints.
                        model.addLessOrEqual(
                                LinearExpr.newBuilder()
                                        .add(y.get(new CourseSlotKey(a.globalIndex, t)))
                                        .add(y.get(new CourseSlotKey(b.globalIndex, t)))
                                        .build(),
                                1L
                        );
                    }
                }
            }
        }
    }

    private void validateAssignmentsAgainstCourses(
            Map<String, Map<String, String>> fixedStudentAssignment,
            Map<String, CourseRef> courseById) {

        for (Map.Entry<String, Map<String, String>> studentEntry : fixedStudentAssignment.entrySet()) {
            // A student without an assignment map is skipped, not rejected.
            if (studentEntry.getValue() == null) {
                continue;
            }
            for (Map.Entry<String, String> assignment : studentEntry.getValue().entrySet()) {
                String subject = assignment.getKey();
                String courseId = normalizeFixedCourseId(assignment.getValue());
                // Blank and bracketed placeholder values need no matching course.
                if (courseId.isBlank()) {
                    continue;
                }
                CourseRef course = courseById.get(courseId);
                if (course == null) {
                    throw new IllegalArgumentException("Unbekannter Kurs in fester Zuweisung: " + courseId);
                }
                // The assignment key is trimmed before the comparison, while course.subject is
                // compared exactly; a null or blank key skips the subject check.
                if (subject != null && !subject.isBlank() && !course.subject.equals(subject.trim())) {
                    throw new IllegalArgumentException("Feste Zuweisung passt nicht zum Fach: " + subject + " -> " + courseId);
                }
            }
        }
    }

    // Eingeklammerte Werte gelten als Platzhalter und werden wie leere Zuweisungen behandelt
    private String normalizeFixedCourseId(String courseId) {
        if (courseId == null) {
            return "";
        }
        String value = courseId.trim();
        // The length check keeps "()" itself unchanged, so it is treated as a course ID. Example:
        // "(Ma1)" gives "", " Ma1 " gives "Ma1", and "()" stays "()".
        if (value.startsWith("(") && value.endsWith(")") && value.length() > 2) {
            return "";
        }
        return value;
    }

    private Map<String, Integer> calculateCourseSizes(
            List<CourseRef> courses,
            Map<String, Map<String, String>> fixedStudentAssignment) {

        Map<String, Integer> sizes = new LinkedHashMap<>();
        for (CourseRef course : courses) {
            // Every course starts at 0 in course order, so unused courses still appear in the
            // result.
            sizes.put(course.courseId, 0);
        }

        for (Map<String, String> assignment : fixedStudentAssignment.values()) {
            if (assignment == null) {
                continue;
            }
            // Counts a student at most once per course, even when one course ID appears under
            // several subjects.
            Set<String> countedCoursesForStudent = new HashSet<>();
            for (String rawCourseId : assignment.values()) {
                String courseId = normalizeFixedCourseId(rawCourseId);
                if (courseId.isBlank()) {
                    continue;
                }
                // IDs that are not among the model's courses are skipped and never added to the
                // sizes.
                if (sizes.containsKey(courseId) && countedCoursesForStudent.add(courseId)) {
                    sizes.put(courseId, sizes.get(courseId) + 1);
                }
            }
        }
        return sizes;
    }

    private void validateFixedStudentAssignment(Map<String, Map<String, String>> fixedStudentAssignment) {
        // Recalculation only makes sense with fixed assignments, so a null or empty map is
        // rejected.
        if (fixedStudentAssignment == null || fixedStudentAssignment.isEmpty()) {
            throw new IllegalArgumentException("Es sind keine festen Kurszuweisungen vorhanden.");
        }
    }
}
