/*
 * Captures the project's planning state (config, selection import, selection and assignment rows,
 * bands, project directory and dirty flag) as a separate copy, and restoreTo writes it back
 * through the project's restoreFromSnapshot. fromProject builds each component with the static
 * copy helpers. These always return new containers, drop null elements, and turn a null source
 * into an empty result rather than null. Config and Kurs are copied by a JSON round trip, while
 * selection rows, assignment rows and bands are rebuilt object by object.
 */
package de.elnenex.project.history;

import de.elnenex.io.SelectionImportResult;
import de.elnenex.model.Band;
import de.elnenex.model.Config;
import de.elnenex.model.CourseAssignmentRow;
import de.elnenex.model.Fach;
import de.elnenex.model.Kurs;
import de.elnenex.model.StudentSelectionRow;
import de.elnenex.project.KursplanungProject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Snapshot des fachlichen Projektzustands.
 *
 * Die Historie arbeitet mit vollständig kopierten Zuständen.
 */
public record ProjectSnapshot(
        Config config,
        SelectionImportResult selectionImportResult,
        List<StudentSelectionRow> selectionRows,
        List<CourseAssignmentRow> assignmentRows,
        List<Band> bands,
        File projectDirectory,
        boolean dirty
) {

    /**
     * Erstellt einen tiefen Snapshot des aktuellen Projektgraphen.
     */
    public static ProjectSnapshot fromProject(KursplanungProject project) {
        if (project == null) {
            // A null project gives a null snapshot, not an empty one, so callers must check the
            // result.
            return null;
        }
        return new ProjectSnapshot(
                copyConfig(project.getConfig()),
                copySelectionImportResult(project.getSelectionImportResult()),
                copySelectionRows(project.getSelectionRows()),
                copyAssignmentRows(project.getAssignmentRows()),
                copyBands(project.getBands()),
                project.getProjectDirectory(),
                project.isDirty());
    }

    /**
     * Spielt den Snapshot in das Ziel-Projekt zurück.
     */
    public void restoreTo(KursplanungProject project) {
        if (project == null) {
            return;
        }
        // The project performs the restore; this method only guards against a null target.
        project.restoreFromSnapshot(this);
    }

    public static Config copyConfig(Config source) {
        if (source == null) {
            // A null config becomes an empty Config with no subjects, so a restored project never
            // receives null here.
            return new Config(new ArrayList<>());
        }
        // The JSON round trip copies the config itself; the courses of each subject are then
        // rebuilt from the source's Kurs objects, pairing subjects by list position. If the lists
        // differ in length, only the first min(size) pairs are touched, e.g. 5 source and 4 copied
        // subjects handle 4.
        Config copy = Config.fromJSONString(source.toJSONString());
        List<Fach> sourceFaecher = source.getFaecher();
        List<Fach> copyFaecher = copy.getFaecher();
        int count = Math.min(sourceFaecher.size(), copyFaecher.size());
        for (int i = 0; i < count; i++) {
            Fach sourceFach = sourceFaecher.get(i);
            Fach copyFach = copyFaecher.get(i);
            if (sourceFach == null || copyFach == null) {
                continue;
            }
            // Whatever courses came out of the JSON copy are removed first, so each subject ends
            // up holding only the copies added below, with no duplicates.
            copyFach.getKurse().clear();
            for (Kurs kurs : sourceFach.getKurse()) {
                if (kurs == null) {
                    continue;
                }
                copyFach.addLoadedCourse(copyKurs(kurs));
            }
            copyFach.setCourseCounts(sourceFach.getCourseCounts());
        }
        return copy;
    }

    private static Kurs copyKurs(Kurs source) {
        if (source == null) {
            return null;
        }
        // Each course gets its own JSON round trip, so changes to the copy do not reach the source
        // course.
        return Kurs.fromJSONString(source.toJSONString());
    }

    public static SelectionImportResult copySelectionImportResult(SelectionImportResult source) {
        // A null source yields an empty result object, not null.
        SelectionImportResult copy = new SelectionImportResult();
        if (source == null) {
            return copy;
        }
        // Rows are rebuilt through copySelectionRows; identifiers and warnings are added element
        // by element into the copy's own lists.
        copy.getRows().addAll(copySelectionRows(source.getRows()));
        copy.getImportedIdentifiers().addAll(source.getImportedIdentifiers());
        copy.getWarnings().addAll(source.getWarnings());
        return copy;
    }

    public static List<StudentSelectionRow> copySelectionRows(List<StudentSelectionRow> source) {
        List<StudentSelectionRow> result = new ArrayList<>();
        if (source == null) {
            return result;
        }
        for (StudentSelectionRow row : source) {
            if (row == null) {
                continue;
            }
            // The row is created with the source's selection keys as its columns and then filled
            // value by value. Null rows are skipped, so the result can be shorter than the source.
            StudentSelectionRow copy = new StudentSelectionRow(row.getVorname(), row.getNachname(), row.getKurs(), row.getSelections().keySet());
            for (Map.Entry<String, String> entry : row.getSelections().entrySet()) {
                copy.setSelectionValue(entry.getKey(), entry.getValue());
            }
            result.add(copy);
        }
        return result;
    }

    public static List<CourseAssignmentRow> copyAssignmentRows(List<CourseAssignmentRow> source) {
        List<CourseAssignmentRow> result = new ArrayList<>();
        if (source == null) {
            return result;
        }
        for (CourseAssignmentRow row : source) {
            if (row == null) {
                continue;
            }
            // The row is built the same way as a selection row: the assignment keys first, then
            // each subject's course identifier set into it.
            CourseAssignmentRow copy = new CourseAssignmentRow(row.getVorname(), row.getNachname(), row.getKurs(), row.getAssignments().keySet());
            for (Map.Entry<String, String> entry : row.getAssignments().entrySet()) {
                copy.setAssignedCourseIdentifier(entry.getKey(), entry.getValue());
            }
            result.add(copy);
        }
        return result;
    }

    public static List<Band> copyBands(List<Band> source) {
        List<Band> result = new ArrayList<>();
        if (source == null) {
            return result;
        }
        for (Band band : source) {
            if (band == null) {
                continue;
            }
            // A new Band receives index, weekly hours, timetable slots and course identifiers from
            // the source. Courses go through addCourse rather than being written into a list
            // directly.
            Band copy = new Band();
            copy.setBandIndex(band.getBandIndex());
            copy.setWeeklyHours(band.getWeeklyHours());
            copy.getTimetableSlots().addAll(band.getTimetableSlots());
            for (String courseIdentifier : band.getCourseIdentifiers()) {
                copy.addCourse(courseIdentifier);
            }
            result.add(copy);
        }
        return result;
    }
}
