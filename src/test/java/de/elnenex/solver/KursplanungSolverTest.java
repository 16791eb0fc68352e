/*
 * Runs a full course and band solve on the sample project and then a band-only recalculation, the
 * same two runs SolverController starts. The first run must give each student a course of every
 * selected subject and an empty course for every unselected one. The second run gets the
 * student-to-course assignments of the first run as fixed input and must leave them unchanged
 * while still producing bands.
 */
package de.elnenex.solver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.elnenex.model.Band;
import de.elnenex.model.CourseAssignmentRow;
import de.elnenex.model.StudentSelectionRow;
import de.elnenex.project.KursplanungProject;
import de.elnenex.project.KursplanungProject.SolverMode;
import de.elnenex.project.KursplanungProjectTest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The two solver runs as SolverController starts them, with a short time limit. */
public class KursplanungSolverTest {

    /**
     * Accepts either "ok" or "feasible" as a successful status; on failure the solver's reason
     * becomes the assertion message.
     */
    private static void assertSolved(SolverResult result) {
        assertTrue(result.getReason(), List.of("ok", "feasible").contains(result.getStatus()));
    }

    @Test
    public void assignsCoursesThenRecalculatesBands() {
        KursplanungProject project = KursplanungProjectTest.sampleProject();
        RunConfig runConfig = new RunConfig("Test", 10, 2, false);

        // Each run first checks that the project reports no blocking error for that mode, because
        // the request is only meaningful when that check passes.
        assertNull(project.findBlockingSolverError(SolverMode.VERTEILUNG_UND_BAENDER));
        SolverResult result = new KursplanungSolver().solve(
                project.createSolverRequest(runConfig, 20, SolverMode.VERTEILUNG_UND_BAENDER));
        assertSolved(result);
        project.applySolverResult(result);

        assertFalse(project.getBands().isEmpty());
        List<StudentSelectionRow> selections = project.getSelectionRows();
        // Relies on assignment rows and selection rows sharing the same index for the same
        // student.
        for (int i = 0; i < selections.size(); i++) {
            CourseAssignmentRow assignment = project.getAssignmentRows().get(i);
            for (String subject : project.getSubjectIdentifiers()) {
                String course = assignment.getAssignedCourseIdentifier(subject);
                if (selections.get(i).isSelected(subject)) {
                    assertEquals(subject, project.findFachForKursIdentifier(course).getIdentifier());
                } else {
                    // An unselected subject must hold the empty string, not null.
                    assertEquals("", course);
                }
            }
        }

        assertNull(project.findBlockingSolverError(SolverMode.NUR_BAENDER));
        // This snapshot is taken before the band run and compared against the applied result
        // below, so the recalculation may move courses between bands but must not move any
        // student.
        Map<String, Map<String, String>> fixed = project.getFixedStudentAssignmentsForBandSolver();
        // A separate list, so later changes to the project's band list do not reach what the band
        // solver was given.
        List<Band> originalBands = new ArrayList<>(project.getBands());
        SolverResult bandResult = new BandRecalculationSolver().solve(
                project.createSolverRequest(runConfig, 20, SolverMode.NUR_BAENDER), fixed, originalBands);
        assertSolved(bandResult);
        project.applySolverResult(bandResult);

        assertEquals(fixed, project.getFixedStudentAssignmentsForBandSolver());
        assertFalse(project.getBands().isEmpty());
    }
}
