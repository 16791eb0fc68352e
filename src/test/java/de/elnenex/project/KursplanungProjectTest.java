/*
 * Drives project operations on a sample project. Tests cover saving and loading plain and
 * password-protected files, and importing selections from semicolon CSV through an import profile.
 * They also cover deleting and renaming subjects, undo and redo, and exporting CSV and
 * configuration. The state helper flattens configuration, courses, selections, assignments and
 * bands into text, so two projects count as equal when their strings match. Files go into fresh
 * temporary files or directories. The test that redirects user.home restores it in a finally
 * block.
 */
package de.elnenex.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.elnenex.io.KursplanungProjectIO;
import de.elnenex.io.StandardConfigManager;
import de.elnenex.model.Band;
import de.elnenex.model.Config;
import de.elnenex.model.CourseAssignmentRow;
import de.elnenex.model.Fach;
import de.elnenex.model.Fachgruppe;
import de.elnenex.model.Kurs;
import de.elnenex.model.SelectionImportDefaultRule;
import de.elnenex.model.SelectionImportProfile;
import de.elnenex.model.SelectionRule;
import de.elnenex.model.StudentSelectionRow;
import de.elnenex.model.types.SelectionImportMissingValueMode;
import de.elnenex.model.types.SelectionRuleType;
import de.elnenex.model.types.SubjectCourseParallelMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** KiVi's project operations, called on KursplanungProject as the window calls them. */
public class KursplanungProjectTest {

    /** Three subjects, a subject group, an import rule, four students with choices, courses, assignments and bands. */
    public static KursplanungProject sampleProject() {
        // Subjects get a full name and a short identifier. The identifiers M, D and E are what
        // selection rows, courses, bands and CSV columns refer to later.
        KursplanungProject project = new KursplanungProject();
        project.addFach(new Fach("Mathematik", "M", 2, null, 3, 2, null, null, SubjectCourseParallelMode.KEINE, null));
        project.addFach(new Fach("Deutsch", "D", 1, null, null, 2, null, null, SubjectCourseParallelMode.KEINE, null));
        project.addFach(new Fach("Englisch \"LK\"", "E", 1, null, null, 2, null, null, SubjectCourseParallelMode.KEINE, 1));
        // A subject group over D and E. It belongs to the configuration that the state text
        // compares.
        project.addFachgruppe(new Fachgruppe(List.of("D", "E"), 1, SubjectCourseParallelMode.NICHT));
        // Missing E values in an import are filled by rule: a student who has not chosen D gets
        // "X" for E. The import test depends on this when the CSV has no E column.
        SelectionImportProfile profile = new SelectionImportProfile();
        profile.getMissingValueModeBySubject().put("E", SelectionImportMissingValueMode.BY_RULE);
        profile.getDefaultRules().add(new SelectionImportDefaultRule("E",
                new SelectionRule("", SelectionRuleType.NICHT_GEWAEHLT, List.of("D"), null, "", null), "X"));
        project.updateConfig(config -> config.setSelectionImportProfile(profile));

        // Each student takes M plus either D or E. The choice is copied into a local so the lambda
        // captures an effectively final value.
        String[][] students = {{"Muster", "Anna", "D"}, {"Beispiel", "Ben", "E"}, {"Klein", "Carla", "D"}, {"Groß", "Dirk", "E"}};
        for (int i = 0; i < students.length; i++) {
            String second = students[i][2];
            project.addStudent(students[i][0], students[i][1], "Q1");
            project.updateSelectionRow(i, row -> {
                row.setSelected("M", true);
                row.setSelected(second, true);
            });
        }
        // Courses are created from the selections before the assignments below, which name the
        // courses M1, M2, D1 and E1. The teacher set on M1 is later expected in its display name
        // after loading.
        project.syncCoursesForDistributionSolverStart();
        project.getKursByIdentifier("M1").setTeacher("Frau Adler");
        for (int i = 0; i < students.length; i++) {
            String second = students[i][2];
            // The first two students go to M1 and the last two to M2. The second subject's course
            // is its identifier followed by 1.
            String mathCourse = i < 2 ? "M1" : "M2";
            project.updateAssignmentRow(i, row -> {
                row.setAssignedCourseIdentifier("M", mathCourse);
                row.setAssignedCourseIdentifier(second, second + "1");
            });
        }
        // Two bands, each with two courses and two timetable slots. Deleting D later must remove
        // D1 from the first band.
        Band first = new Band(0, 2, List.of("M1", "D1"));
        first.getTimetableSlots().addAll(List.of(0, 5));
        Band second = new Band(1, 2, List.of("M2", "E1"));
        second.getTimetableSlots().addAll(List.of(1, 6));
        project.setBands(List.of(first, second));
        return project;
    }

    /** Everything a project file must keep, as text. */
    static String state(KursplanungProject project) {
        // Order: configuration JSON; then each course as JSON, prefixed by its subject identifier;
        // then selection rows, assignment rows and bands, one per line. Anything not in this text
        // is not compared by the tests that use it.
        StringBuilder sb = new StringBuilder(project.getConfig().toJSONString()).append('\n');
        for (Fach fach : project.getFaecher()) {
            for (Kurs kurs : fach.getKurse()) {
                sb.append(fach.getIdentifier()).append(':').append(kurs.toJSONString()).append('\n');
            }
        }
        for (StudentSelectionRow row : project.getSelectionRows()) {
            sb.append(row.getNachname()).append(',').append(row.getVorname()).append(',').append(row.getKurs())
                    .append(row.getSelections()).append('\n');
        }
        for (CourseAssignmentRow row : project.getAssignmentRows()) {
            sb.append(row.getNachname()).append(',').append(row.getVorname()).append(row.getAssignments()).append('\n');
        }
        for (Band band : project.getBands()) {
            sb.append(band.toJSONString()).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void savesAndOpensKiViFile() throws Exception {
        KursplanungProject project = sampleProject();
        File file = new File(Files.createTempDirectory("kivi").toFile(), "projekt.KiVi");
        // Saving clears the dirty flag.
        project.saveProject(file);
        assertFalse(project.isDirty());

        // The password supplier fails the test if it is ever called, so a plain file must load
        // without asking.
        KursplanungProject loaded = KursplanungProject.loadProject(file, () -> {
            fail("A plain project file must not ask for a password.");
            return null;
        });

        // Besides equal state, the loaded project must remember its file, show the teacher in the
        // course's display name and start clean.
        assertEquals(state(project), state(loaded));
        assertEquals(file, loaded.getProjectFile());
        assertEquals("M1 (Frau Adler)", loaded.getKursByIdentifier("M1").getDisplayName());
        assertEquals(4, loaded.getSelectionRows().size());
        assertFalse(loaded.isDirty());
    }

    @Test
    public void encryptedFileOpensOnlyWithItsPassword() throws Exception {
        KursplanungProject project = sampleProject();
        File file = new File(Files.createTempDirectory("kivi").toFile(), "geheim.KiVi");
        project.saveProjectEncrypted(file, "Sommer2026".toCharArray());
        // Reading the bytes as ISO-8859-1 maps every byte to a character. A surname missing from
        // that text shows the content is not stored in plain form.
        assertFalse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).contains("Muster"));

        KursplanungProject loaded = KursplanungProject.loadProject(file, () -> "Sommer2026".toCharArray());
        assertEquals(state(project), state(loaded));

        // A wrong password must raise IllegalArgumentException with the wrong-password message. A
        // supplier returning null, as a cancelled prompt does, must raise the same type with a
        // message about encryption.
        try {
            KursplanungProject.loadProject(file, () -> "Winter2026".toCharArray());
            fail("A wrong password must be refused.");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("Falsches Passwort"));
        }
        try {
            KursplanungProject.loadProject(file, () -> null);
            fail("A cancelled password prompt must not open the project.");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("verschlüsselt"));
        }
    }

    @Test
    public void importsSelectionsThroughProfileWithWarnings() throws Exception {
        KursplanungProject project = sampleProject();
        SelectionImportProfile profile = project.getConfig().getSelectionImportProfile();
        profile.getColumnsBySubject().put("M", new ArrayList<>(List.of("Mathe")));
        // M is mapped to the column "Mathe" and D keeps its own name, while E has no column, which
        // triggers the rule. The file starts with a byte order mark ahead of the first header.
        File csv = Files.createTempFile("anwahlen", ".csv").toFile();
        // E has no column: the profile's rule sets it for students without D. Ben's "?" is unknown.
        Files.writeString(csv.toPath(), "\uFEFFNachname;Vorname;Klasse;Mathe;D\n"
                + "Muster;Anna;Q1;X;1. Wahl\n"
                + "Beispiel;Ben;Q2;X;?\n"
                + "Neu;Nora;Q2;;2\n", StandardCharsets.UTF_8);

        // The import applies the profile to each row and collects warnings in the import result.
        project.importSelections(csv);

        List<StudentSelectionRow> rows = project.getSelectionRows();
        // Three rows remain after the import, and only the three CSV students are listed. Read as
        // M|D|E, "1. Wahl" becomes X and "2" is kept as given. "?" leaves D empty and raises the
        // unknown-symbol warning. E gets X for the second and third students and stays empty for
        // the first.
        assertEquals(3, rows.size());
        assertEquals("X|X|", choices(rows.get(0)));
        assertEquals("X||X", choices(rows.get(1)));
        assertEquals("|2|X", choices(rows.get(2)));
        List<String> warnings = project.getSelectionImportResult().getWarnings();
        assertTrue(warnings.toString(), warnings.contains("Für Fach 'E' wurde keine passende CSV-Spalte gefunden → Regel angewendet."));
        assertTrue(warnings.toString(), warnings.contains("Unbekannte Anwahlsymbole gefunden. Bitte Importprofil und CSV prüfen."));
    }

    @Test
    public void importSkipsEmptyLines() throws Exception {
        // Blank lines, including a trailing one, must not become rows; the student after a blank
        // line still comes second.
        KursplanungProject project = sampleProject();
        File csv = Files.createTempFile("anwahlen", ".csv").toFile();
        Files.writeString(csv.toPath(), "Nachname;Vorname;Klasse;M;D\n"
                + "Muster;Anna;Q1;X;X\n"
                + "\n"
                + "Beispiel;Ben;Q2;X;\n"
                + "\n", StandardCharsets.UTF_8);

        project.importSelections(csv);

        assertEquals(2, project.getSelectionRows().size());
        assertEquals("Beispiel", project.getSelectionRows().get(1).getNachname());
    }

    /**
     * Joins the M, D and E values with "|", so an unset value shows as an empty field between
     * separators.
     */
    private static String choices(StudentSelectionRow row) {
        return row.getSelectionValue("M") + "|" + row.getSelectionValue("D") + "|" + row.getSelectionValue("E");
    }

    @Test
    public void deletingSubjectTakesItsCoursesOutOfBands() {
        KursplanungProject project = sampleProject();
        // Deleting a subject must also take its course out of the first band, leaving only M1.
        project.removeFachByIdentifier("D");
        assertEquals(List.of("M1"), project.getBands().get(0).getCourseIdentifiers());
    }

    @Test
    public void solverStartRenumbersCoursesAfterSubjectRename() {
        // A subject C whose courses are created at the first solver start. After its identifier is
        // renamed to C1, the next start must renumber them as C1 plus a running number: the first
        // is C11 and the eleventh is C111.
        KursplanungProject project = new KursplanungProject();
        project.addFach(new Fach("Chemie", "C", 11, null, null, 2, null, null, SubjectCourseParallelMode.KEINE, null));
        project.syncCoursesForDistributionSolverStart();
        project.renameFachIdentifier(0, "C1");

        project.syncCoursesForDistributionSolverStart();

        List<Kurs> kurse = project.getFachByIdentifier("C1").getKurse();
        assertEquals("C11", kurse.get(0).getIdentifier());
        assertEquals("C111", kurse.get(10).getIdentifier());
    }

    @Test
    public void undoAndRedoSelectionChange() {
        KursplanungProject project = sampleProject();
        // Clearing the history keeps the setup steps off the undo stack, so one undo returns
        // exactly to the state before this change.
        project.clearHistory();
        String before = state(project);

        project.updateSelectionRow(0, row -> row.setSelected("E", true));
        String after = state(project);
        assertTrue(project.canUndo());

        project.undo();
        assertEquals(before, state(project));
        assertTrue(project.canRedo());
        project.redo();
        assertEquals(after, state(project));
    }

    @Test
    public void exportsCsvAndConfigAndKeepsStandardConfigs() throws Exception {
        KursplanungProject project = sampleProject();
        File dir = Files.createTempDirectory("kivi-export").toFile();

        File selections = new File(dir, "anwahlen.csv");
        // Selections are exported with first name before surname and one column per subject
        // identifier; an unselected subject is an empty field.
        project.exportSelectionsCsv(selections);
        List<String> lines = Files.readAllLines(selections.toPath());
        assertEquals("Vorname;Nachname;Klasse;M;D;E", lines.get(0));
        assertEquals("Anna;Muster;Q1;X;X;", lines.get(1));
        File assignments = new File(dir, "zuweisung.csv");
        project.exportAssignmentsCsv(assignments);
        assertEquals("Dirk;Groß;Q1;M2;;E1", Files.readAllLines(assignments.toPath()).get(4));

        File configFile = new File(dir, "config.json");
        // Config export and import must give back the same JSON.
        KursplanungProjectIO.exportConfigJson(project, configFile);
        KursplanungProject other = new KursplanungProject();
        other.setConfig(KursplanungProjectIO.importConfigJson(configFile));
        assertEquals(project.getConfig().toJSONString(), other.getConfig().toJSONString());
        // The exported selections read back through the default import profile.
        other.updateConfig(config -> config.setSelectionImportProfile(new SelectionImportProfile()));
        // The selections exported above are read back through a default profile, and the fourth
        // student's selections must come through unchanged.
        other.importSelections(selections);
        assertEquals(project.getSelectionRows().get(3).getSelections(), other.getSelectionRows().get(3).getSelections());

        // user.home points at the temporary directory, so standard configs are written there.
        // Saving twice under one name must leave one file, whose display name is that name and
        // whose content loads back equal.
        String home = System.getProperty("user.home");
        System.setProperty("user.home", dir.getPath());
        try {
            StandardConfigManager.save("Oberstufe 2026", project.getConfig());
            StandardConfigManager.save("Oberstufe 2026", project.getConfig());
            List<File> configs = StandardConfigManager.listStandardConfigs();
            assertEquals(1, configs.size());
            assertEquals("Oberstufe 2026", StandardConfigManager.toDisplayName(configs.get(0)));
            Config loaded = StandardConfigManager.load(configs.get(0));
            assertEquals(project.getConfig().toJSONString(), loaded.toJSONString());
        } finally {
            System.setProperty("user.home", home);
        }
    }
}
