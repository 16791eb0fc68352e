/*
 * Builds the student-choice part of a CP-SAT course timetable, layered on the course-to-slot
 * variables y and the hook sequence that the inherited template supplies. The model assigns each
 * student exactly one course for every selected subject and tracks each course's size. It keeps
 * two students' courses apart in time wherever one student attends both. It can also cap the size
 * spread between courses of one subject. The KursplanungData record carries the assignment
 * variables, size variables and student list from createSolverSpecificData into the constraint and
 * result hooks. The volatile activeSolver lets cancel stop a running search from another thread.
 */
package de.elnenex.solver;

import com.google.ortools.sat.BoolVar;
import com.google.ortools.sat.CpModel;
import com.google.ortools.sat.CpSolver;
import com.google.ortools.sat.CpSolverStatus;
import com.google.ortools.sat.IntVar;
import com.google.ortools.sat.LinearArgument;
import com.google.ortools.sat.LinearExpr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Solver-Variante, die Schülerwahlen beachtet.
 * Ein Fach kann 1..n Kurse haben, ein Schüler besucht genau einen Kurs je gewähltem Fach.
 * Nutzt OR-Tools Constraint Programming (CP-SAT), optional mit begrenzter Kursgrößendifferenz je Fach.
 */
public class KursplanungSolver extends AbstractCourseSlotSolver {

    /**
     * Volatile so that a cancel call on another thread sees the solver stored by setActiveSolver;
     * while it is null, cancel does nothing.
     */
    private volatile CpSolver activeSolver;

    /**
     * Students are keyed by their position in the request's student list, not by id, so this list
     * order must stay the same between model building and result reading.
     */
    private record StudentCourseKey(int studentIndex, String subject, int courseIndexWithinSubject) {}

    private record CourseSizeKey(String subject, int courseIndexWithinSubject) {}

    private record KursplanungData(
        Map<StudentCourseKey, BoolVar> x,
        Map<CourseSizeKey, IntVar> courseSizes,
        List<SolverStudentData> students
    ) implements SolverSpecificData {}

    public void cancel() {
        // Reads the field once into a local, so the null check and stopSearch use the same
        // reference even if the field changes concurrently.
        CpSolver solver = activeSolver;
        if (solver != null) {
            solver.stopSearch();
        }
    }

    /**
     * Rejects a null request or a null student list before any model is built.
     */
    public SolverResult solve(SolverRequest request) {
        if (request == null || request.getStudents() == null) {
            throw new IllegalArgumentException("students darf nicht null sein.");
        }
        return solveWithTemplate(request, false);
    }

    @Override
    protected void setActiveSolver(CpSolver solver) {
        activeSolver = solver;
    }

    @Override
    protected <D extends SolverSpecificData> D createSolverSpecificData(
        CpModel model,
        SolverRequest request,
        List<String> subjects,
        List<CourseRef> courses,
        Map<String, CourseRef> courseById,
        Map<String, List<CourseRef>> coursesBySubject,
        Map<CourseSlotKey, BoolVar> y,
        int totalSlots
    ) {
        List<SolverStudentData> students = request.getStudents();
        Map<StudentCourseKey, BoolVar> x = createStudentCourseVars(model, subjects, students, coursesBySubject);
        Map<CourseSizeKey, IntVar> courseSizes = createCourseSizeVars(model, request, subjects, students, coursesBySubject, x);
        // The unchecked cast holds only because every hook in this class casts the data back to
        // KursplanungData.
        @SuppressWarnings("unchecked")
        D data = (D) new KursplanungData(x, courseSizes, students);
        return data;
    }

    @Override
    protected <D extends SolverSpecificData> void addSolverSpecificHardConstraints(
        CpModel model,
        SolverRequest request,
        List<String> subjects,
        List<CourseRef> courses,
        Map<String, CourseRef> courseById,
        Map<String, List<CourseRef>> coursesBySubject,
        Map<CourseSlotKey, BoolVar> y,
        int totalSlots,
        D solverSpecificData
    ) {
        // Relies on the data object having been created by createSolverSpecificData of this class.
        KursplanungData kursplanungData = (KursplanungData) solverSpecificData;
        addVariableStudentConflictConstraints(
                model,
            kursplanungData.students(),
                coursesBySubject,
            kursplanungData.x(),
                y,
                totalSlots);
        addMaxSizeDiffConstraints(model, request, subjects, coursesBySubject, kursplanungData.courseSizes(), kursplanungData.students().size());
    }

    @Override
    protected <D extends SolverSpecificData> SolverSoftParts createSolverSpecificSoftParts(
        CpModel model,
        SolverRequest request,
        List<String> subjects,
        List<CourseRef> courses,
        Map<String, CourseRef> courseById,
        Map<String, List<CourseRef>> coursesBySubject,
        Map<CourseSlotKey, BoolVar> y,
        int totalSlots,
        D solverSpecificData,
        StandardSlotModelParts standard
    ) {
        // Adds no soft terms of its own.
        return SolverSoftParts.none();
    }

    @Override
    protected <D extends SolverSpecificData> SolverResult buildSolverResult(
        CpSolverStatus status,
        CpSolver solver,
        IntVar objective,
        SolverRequest request,
        List<String> subjects,
        List<CourseRef> courses,
        Map<String, List<CourseRef>> coursesBySubject,
        Map<CourseSlotKey, BoolVar> y,
        int totalSlots,
        D solverSpecificData
    ) {
        KursplanungData kursplanungData = (KursplanungData) solverSpecificData;
        SolverResult result = new SolverResult();
        result.getWarnings().addAll(request.getWarnings());
        // Any other status, such as UNKNOWN when the time limit runs out without a solution,
        // yields a result carrying only the request warnings, a status and a reason.
        if (status != CpSolverStatus.OPTIMAL && status != CpSolverStatus.FEASIBLE) {
            result.setStatus("infeasible");
            result.setReason("No feasible solution found for given constraints.");
            return result;
        }

        result.setStatus(status == CpSolverStatus.OPTIMAL ? "ok" : "feasible");
        result.setObjective(Math.round(solver.value(objective)));

        // Tracks the highest slot used by any course; it stays 0 when no course gets a slot, which
        // cannot be told apart from using slot 0 only.
        int usedMaxSlot = 0;
        for (CourseRef course : courses) {
            int size = Math.round(solver.value((LinearArgument) kursplanungData.courseSizes().get(
                new CourseSizeKey(course.subject, course.courseIndexWithinSubject))));
            result.getCourseSizes().put(course.courseId, size);

            List<Integer> slots = new ArrayList<>();
            // Collects every slot whose y variable is true; for a course placed in slots 2 and 5
            // the list is [2, 5] and usedMaxSlot becomes at least 5.
            for (int t = 0; t < totalSlots; t++) {
                if (solver.booleanValue(y.get(new CourseSlotKey(course.globalIndex, t)))) {
                    slots.add(t);
                    usedMaxSlot = Math.max(usedMaxSlot, t);
                }
            }
            result.getCourseTimes().put(course.courseId, slots);
        }
        result.setMaxSlot(usedMaxSlot);


        for (int s = 0; s < kursplanungData.students().size(); s++) {
            SolverStudentData student = kursplanungData.students().get(s);
            Map<String, String> assignment = new LinkedHashMap<>();
            for (String subject : subjects) {
                // Unselected subjects are left out, so each student's map holds only chosen
                // subjects, in the order of the subjects list.
                if (!student.getSelectedSubjectIdentifiers().contains(subject)) {
                    continue;
                }
                for (CourseRef course : coursesBySubject.get(subject)) {
                    BoolVar var = kursplanungData.x().get(new StudentCourseKey(s, subject, course.courseIndexWithinSubject));
                    // Stopping at the first true variable is enough, because the model forces
                    // exactly one true course per selected subject.
                    if (solver.booleanValue(var)) {
                        assignment.put(subject, course.courseId);
                        break;
                    }
                }
            }
            result.getStudentAssignment().put(student.getStudentId(), assignment);
        }

        buildBands(result, courses, y, solver, usedMaxSlot);

        return result;
    }

    private Map<StudentCourseKey, BoolVar> createStudentCourseVars(
        CpModel model,
        List<String> subjects,
        List<SolverStudentData> students,
        Map<String, List<CourseRef>> coursesBySubject
    ) {
        // A variable is created for every student, subject and course, including subjects the
        // student did not pick. Those are pinned to 0 below, so course sizes can sum over all
        // students.
        Map<StudentCourseKey, BoolVar> x = new HashMap<>();
        for (int s = 0; s < students.size(); s++) {
            SolverStudentData student = students.get(s);
            Set<String> selected = student.getSelectedSubjectIdentifiers();
            for (String subject : subjects) {
                List<BoolVar> varsForSubject = new ArrayList<>();
                for (CourseRef course : coursesBySubject.get(subject)) {
                    BoolVar var = model.newBoolVar("x_" + sanitize(student.getStudentId()) + "_" + sanitize(course.courseId));
                    x.put(new StudentCourseKey(s, subject, course.courseIndexWithinSubject), var);
                    varsForSubject.add(var);
                }
                // Exactly one course per selected subject. For a subject with three courses, one
                // of the student's three variables is true. Subjects not in the subjects list get
                // no variables at all.
                if (selected.contains(subject)) {
                    model.addEquality(LinearExpr.sum(varsForSubject.toArray(new BoolVar[0])), 1);
                } else {
                    model.addEquality(LinearExpr.sum(varsForSubject.toArray(new BoolVar[0])), 0);
                }
            }
        }
        return x;
    }

    private Map<CourseSizeKey, IntVar> createCourseSizeVars(
        CpModel model,
        SolverRequest request,
        List<String> subjects,
        List<SolverStudentData> students,
        Map<String, List<CourseRef>> coursesBySubject,
        Map<StudentCourseKey, BoolVar> x
    ) {
        Map<CourseSizeKey, IntVar> courseSizes = new HashMap<>();
        for (String subject : subjects) {
            // Without an entry, the limits default to 0 and the student count, which no course can
            // exceed.
            int min = request.getMinStudents().getOrDefault(subject, 0);
            int max = request.getMaxStudents().getOrDefault(subject, students.size());

            for (CourseRef course : coursesBySubject.get(subject)) {
                List<BoolVar> attendees = new ArrayList<>();
                for (int s = 0; s < students.size(); s++) {
                    attendees.add(x.get(new StudentCourseKey(s, subject, course.courseIndexWithinSubject)));
                }

                // The domain 0..student count matches the sum of one 0/1 variable per student.
                IntVar sizeVar = model.newIntVar(0, students.size(), "size_" + sanitize(course.courseId));
                model.addEquality(sizeVar, LinearExpr.sum(attendees.toArray(new BoolVar[0])));
                // The subject's min and max apply to every single course. With min 12 and two
                // courses, each course needs at least 12 students.
                model.addGreaterOrEqual(sizeVar, min);
                model.addLessOrEqual(sizeVar, max);
                courseSizes.put(new CourseSizeKey(subject, course.courseIndexWithinSubject), sizeVar);
            }
        }
        return courseSizes;
    }

    private void addVariableStudentConflictConstraints(
        CpModel model,
        List<SolverStudentData> students,
        Map<String, List<CourseRef>> coursesBySubject,
        Map<StudentCourseKey, BoolVar> x,
        Map<CourseSlotKey, BoolVar> y,
        int totalSlots
    ) {
        for (int s = 0; s < students.size(); s++) {
            List<String> selectedSubjects = new ArrayList<>(students.get(s).getSelectedSubjectIdentifiers());
            // Selected subjects without courses are dropped, so the course loops below never look
            // up a missing list.
            selectedSubjects.removeIf(subject -> !coursesBySubject.containsKey(subject));

            for (int i = 0; i < selectedSubjects.size(); i++) {
                String subjectA = selectedSubjects.get(i);
                // Starting j at i + 1 visits each unordered subject pair once; three selected
                // subjects give three pairs.
                for (int j = i + 1; j < selectedSubjects.size(); j++) {
                    String subjectB = selectedSubjects.get(j);

                    for (CourseRef courseA : coursesBySubject.get(subjectA)) {
                        for (CourseRef courseB : coursesBySubject.get(subjectB)) {
                            BoolVar xa = x.get(new StudentCourseKey(s, subjectA, courseA.courseIndexWithinSubject));
                            BoolVar xb = x.get(new StudentCourseKey(s, subjectB, courseB.courseIndexWithinSubject));
                            // Cost grows per student, subject pair and course pair. With two
                            // courses in each subject and 10 slots, one pair adds 4 helper
                            // variables and 40 enforced constraints.
                            BoolVar both = model.newBoolVar("both_" + s + "_" + sanitize(courseA.courseId) + "_" + sanitize(courseB.courseId));
                            // The helper variable acts as the enforcement literal below; its link
                            // to xa and xb is set up by addAndBoolConstraints.
                            addAndBoolConstraints(model, both, xa, xb);

                            for (int t = 0; t < totalSlots; t++) {
                                BoolVar ya = y.get(new CourseSlotKey(courseA.globalIndex, t));
                                BoolVar yb = y.get(new CourseSlotKey(courseB.globalIndex, t));
                                // Only when the student is in both courses may they not share slot
                                // t, which means at most one of ya and yb is true.
                                model.addLessOrEqual(LinearExpr.sum(new BoolVar[]{ya, yb}), 1).onlyEnforceIf(both);
                            }
                        }
                    }
                }
            }
        }
    }

    private void addMaxSizeDiffConstraints(
        CpModel model,
        SolverRequest request,
        List<String> subjects,
        Map<String, List<CourseRef>> coursesBySubject,
        Map<CourseSizeKey, IntVar> courseSizes,
        int studentCount
    ) {
        for (String subject : subjects) {
            Integer diffLimit = request.getMaxSizeDiff().get(subject);
            List<CourseRef> subjectCourses = coursesBySubject.get(subject);
            // Skipped when the subject has no limit, no course list, or a single course, where the
            // spread is always 0.
            if (diffLimit == null || subjectCourses == null || subjectCourses.size() <= 1) {
                continue;
            }

            IntVar[] sizeVars = new IntVar[subjectCourses.size()];
            for (int i = 0; i < subjectCourses.size(); i++) {
                CourseRef course = subjectCourses.get(i);
                sizeVars[i] = courseSizes.get(new CourseSizeKey(subject, course.courseIndexWithinSubject));
            }

            // All three helpers share the domain 0..student count, since every course size lies in
            // that range.
            IntVar maxVar = model.newIntVar(0, studentCount, "maxSize_" + sanitize(subject));
            IntVar minVar = model.newIntVar(0, studentCount, "minSize_" + sanitize(subject));
            IntVar diffVar = model.newIntVar(0, studentCount, "diff_" + sanitize(subject));
            // The spread is max minus min. Sizes 14, 18 and 15 with limit 3 give 18 - 14 = 4, so
            // that split is rejected.
            model.addMaxEquality(maxVar, sizeVars);
            model.addMinEquality(minVar, sizeVars);
            model.addEquality(diffVar, LinearExpr.newBuilder().add(maxVar).addTerm(minVar, -1).build());
            model.addLessOrEqual(diffVar, diffLimit);
        }
    }
}
