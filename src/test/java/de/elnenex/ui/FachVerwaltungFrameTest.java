/*
 * Drives the main window through its real buttons, menus, file choosers and dialogs, then checks
 * table contents, cell rendering, status labels and window titles. The static helpers poll
 * Window.getWindows for a showing window, search component trees recursively, and run code on the
 * event dispatch thread and return its result. Each test opens a fresh frame and disposes the
 * start dialog first, and afterwards every window is disposed. Clicks that open a dialog go
 * through invokeLater, so the test thread stays free to find the dialog by type and title and work
 * it.
 */
package de.elnenex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.elnenex.model.CourseAssignmentRow;
import de.elnenex.model.Fach;
import de.elnenex.model.StudentSelectionRow;
import de.elnenex.model.types.SubjectCourseParallelMode;
import de.elnenex.project.KursplanungProject;
import de.elnenex.ui.dialog.StudentEditDialog;
import de.elnenex.ui.panel.CourseAssignmentPanel;
import de.elnenex.ui.panel.SolverControlPanel;
import de.elnenex.ui.panel.StudentSelectionPanel;
import de.elnenex.ui.panel.SubjectPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The main window's actions, driven through its own buttons, menus and dialogs (needs a display). */
public class FachVerwaltungFrameTest {

    /** Waits until a showing window of the type (and with the title, if one is given) exists. */
    public static <T extends Window> T waitForWindow(Class<T> type, String title, long millis) throws Exception {
        // The do-while scans at least once, even when millis is zero.
        long end = System.currentTimeMillis() + millis;
        do {
            for (Window w : Window.getWindows()) {
                // Only dialogs and frames have a title here; other windows give null and so match
                // only when no title is asked for.
                String t = w instanceof Dialog d ? d.getTitle() : w instanceof Frame f ? f.getTitle() : null;
                if (type.isInstance(w) && w.isShowing() && (title == null || title.equals(t))) {
                    return type.cast(w);
                }
            }
            // Polls every 50 ms; on timeout null is returned and callers turn that into an
            // assertNotNull failure.
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /**
     * Depth-first in component order, including matches nested inside matches; callers that index
     * the result, such as the text fields in the student dialog, depend on this order.
     */
    public static <T extends Component> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            // Every Swing component is a Container, so the search also descends into the children
            // of buttons, panels and tables.
            if (c instanceof Container child) {
                found.addAll(find(child, type));
            }
        }
        return found;
    }

    static AbstractButton button(Container root, String text) {
        // Returns the first button with exactly this text and throws NoSuchElementException when
        // there is none.
        return find(root, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().orElseThrow();
    }

    /**
     * Blocks until the call has run on the event dispatch thread; a checked exception is wrapped
     * so that invokeAndWait reports it as an InvocationTargetException.
     */
    static <T> T onEdt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return result.get();
    }

    private FachVerwaltungFrame frame;

    @Before
    public void openWindow() throws Exception {
        frame = onEdt(() -> {
            FachVerwaltungFrame f = new FachVerwaltungFrame();
            f.setVisible(true);
            return f;
        });
        // Showing the frame brings up the "Startauswahl" dialog, which is disposed without
        // choosing anything so each test starts from the frame itself.
        JDialog start = waitForWindow(JDialog.class, "Startauswahl", 5000);
        assertNotNull("no start dialog", start);
        SwingUtilities.invokeAndWait(start::dispose);
    }

    @After
    public void closeWindows() throws Exception {
        // Disposes every window, including dialogs a failed test left open, so the next test's
        // window searches start clean.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /**
     * Only the direct items of each top-level menu are searched; getItem gives null for
     * separators, hence the null check.
     */
    private JMenuItem menuItem(String text) {
        for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
            JMenu menu = frame.getJMenuBar().getMenu(i);
            for (int j = 0; j < menu.getItemCount(); j++) {
                if (menu.getItem(j) != null && text.equals(menu.getItem(j).getText())) {
                    return menu.getItem(j);
                }
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    private void addStudent(AbstractButton addButton, String vorname, String nachname, String klasse) throws Exception {
        // invokeLater keeps the test thread free: if the dialog is modal, doClick does not return
        // until it closes.
        SwingUtilities.invokeLater(addButton::doClick);
        StudentEditDialog dialog = waitForWindow(StudentEditDialog.class, null, 5000);
        assertNotNull("no student dialog", dialog);
        SwingUtilities.invokeAndWait(() -> {
            List<JTextField> fields = find(dialog.getContentPane(), JTextField.class);
            // The first three text fields in component order take first name, last name and class.
            fields.get(0).setText(vorname);
            fields.get(1).setText(nachname);
            fields.get(2).setText(klasse);
            button(dialog.getContentPane(), "OK").doClick();
        });
        // An empty invokeAndWait returns only after the events queued so far have run, so the
        // table updates from OK are done before anything is asserted.
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    public void addStudentThroughDialogIgnoresEmptyName() throws Exception {
        StudentSelectionPanel panel = find(frame.getContentPane(), StudentSelectionPanel.class).get(0);
        AbstractButton addButton = button(panel, "Schüler hinzufügen");

        addStudent(addButton, "Anna", "Muster", "Q1");
        // Columns 0 to 2 hold last name, first name and class, the reverse of the dialog's field
        // order.
        assertEquals(1, (int) onEdt(() -> panel.getTable().getRowCount()));
        assertEquals("Muster", onEdt(() -> panel.getTable().getValueAt(0, 0)));
        assertEquals("Anna", onEdt(() -> panel.getTable().getValueAt(0, 1)));
        assertEquals("Q1", onEdt(() -> panel.getTable().getValueAt(0, 2)));

        // A first name of one space and an empty last name must add no row, so the count stays 1.
        addStudent(addButton, " ", "", "Q1");
        assertEquals(1, (int) onEdt(() -> panel.getTable().getRowCount()));
    }

    @Test
    public void reimportOfSameStudentsShowsChangedCell() throws Exception {
        SubjectPanel subjects = find(frame.getContentPane(), SubjectPanel.class).get(0);
        SwingUtilities.invokeAndWait(button(subjects, "Fach hinzufügen")::doClick);
        // Column 1 of the new subject row holds its generated identifier, which becomes the CSV
        // header for that subject.
        String id = onEdt(() -> subjects.getTable().getValueAt(0, 1).toString());
        File csv = new File(Files.createTempDirectory("kivi-import").toFile(), "anwahlen.csv");
        // The same student is imported twice, first with "X", then with "2", so the second import
        // must overwrite the existing row's cell rather than add a student.
        for (String cell : List.of("X", "2")) {
            Files.writeString(csv.toPath(), "Nachname;Vorname;Klasse;" + id + "\nMuster;Anna;Q1;" + cell + "\n");
            SwingUtilities.invokeLater(menuItem("Anwahlen importieren...")::doClick);
            JDialog chooserDialog = waitForWindow(JDialog.class, "Anwahlen importieren", 5000);
            assertNotNull("no file chooser", chooserDialog);
            SwingUtilities.invokeAndWait(() -> {
                JFileChooser chooser = find(chooserDialog.getContentPane(), JFileChooser.class).get(0);
                chooser.setSelectedFile(csv);
                chooser.approveSelection();
            });
            // Two flushes, so events queued while the first flush's events run are processed as
            // well.
            SwingUtilities.invokeAndWait(() -> { });
            SwingUtilities.invokeAndWait(() -> { });
        }
        StudentSelectionPanel panel = find(frame.getContentPane(), StudentSelectionPanel.class).get(0);
        // Column 3 is the first subject column, following last name, first name and class.
        assertEquals("2", onEdt(() -> panel.getTable().getValueAt(0, 3)));
    }

    @Test
    public void blankSubjectIdentifierPaintsCellRedWithTooltipAndStatus() throws Exception {
        SubjectPanel subjects = find(frame.getContentPane(), SubjectPanel.class).get(0);
        JTable table = subjects.getTable();
        SwingUtilities.invokeAndWait(() -> {
            button(subjects, "Fach hinzufügen").doClick();
            button(subjects, "Fach hinzufügen").doClick();
        });
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(2, (int) onEdt(table::getRowCount));
        SwingUtilities.invokeAndWait(() -> {
            // Selection moves to row 1 so row 0 is not painted with the selection background,
            // which would hide the error color and break the comparison with the table background.
            table.changeSelection(1, 0, false, false);
            table.setValueAt("", 0, 1);
        });
        SwingUtilities.invokeAndWait(() -> { });

        // prepareRenderer returns the renderer component configured for that cell, so its color
        // and tooltip are exactly what would be painted.
        Component errorCell = onEdt(() -> table.prepareRenderer(table.getCellRenderer(0, 1), 0, 1));
        assertEquals(new Color(255, 230, 230), errorCell.getBackground());
        assertEquals("Identifier darf nicht leer sein.", ((JComponent) errorCell).getToolTipText());
        // Column 2 of the same row has no error and serves as the control: table background and no
        // tooltip.
        Component goodCell = onEdt(() -> table.prepareRenderer(table.getCellRenderer(0, 2), 0, 2));
        assertEquals(table.getBackground(), goodCell.getBackground());
        assertNull(((JComponent) goodCell).getToolTipText());

        // The error must also appear in a status label, prefixed with the panel name "Fächer: ".
        assertTrue(find(frame.getContentPane(), JLabel.class).stream()
                .anyMatch(l -> "Fächer: Identifier darf nicht leer sein.".equals(l.getText())));
    }

    @Test
    public void solverBarEditMarksOpenedProjectUnsaved() throws Exception {
        KursplanungProject project = new KursplanungProject();
        project.addFach(new Fach("Mathematik", "M", 1, null, null, 2, null, null, SubjectCourseParallelMode.KEINE, null));
        File file = new File(Files.createTempDirectory("kivi-ui").toFile(), "offen.KiVi");
        project.saveProject(file);

        SwingUtilities.invokeLater(menuItem("Projekt öffnen")::doClick);
        JDialog chooserDialog = waitForWindow(JDialog.class, "Projekt öffnen", 5000);
        assertNotNull("no file chooser", chooserDialog);
        SwingUtilities.invokeAndWait(() -> {
            JFileChooser chooser = find(chooserDialog.getContentPane(), JFileChooser.class).get(0);
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        SwingUtilities.invokeAndWait(() -> { });
        // After opening, the title shows the name of the project file's parent directory.
        assertEquals("Kursplanung - " + file.getParentFile().getName(), frame.getTitle());

        SolverControlPanel bar = find(frame.getContentPane(), SolverControlPanel.class).get(0);
        SwingUtilities.invokeAndWait(() -> {
            // Every combo except the two-item one, which the other test uses as the mode selector,
            // is set to "mittel"; this edit alone must add the unsaved marker " *" to the title.
            for (JComboBox<?> combo : find(bar, JComboBox.class)) {
                if (combo.getItemCount() != 2) {
                    combo.setSelectedItem("mittel");
                }
            }
        });
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("Kursplanung - " + file.getParentFile().getName() + " *", frame.getTitle());
    }

    @Test
    public void openProjectRunSolverFromBottomBarAndSave() throws Exception {
        KursplanungProject project = new KursplanungProject();
        project.addFach(new Fach("Mathematik", "M", 2, null, 5, 3, null, null, SubjectCourseParallelMode.KEINE, null));
        project.addFach(new Fach("Deutsch", "D", 1, null, null, 3, null, null, SubjectCourseParallelMode.KEINE, null));
        project.addFach(new Fach("Englisch", "E", 1, null, null, 2, null, null, SubjectCourseParallelMode.KEINE, null));
        // Six students, each choosing M plus either D or E in turn, so subject rows 0, 2, 4 choose
        // D and 1, 3, 5 choose E.
        String[] second = {"D", "E", "D", "E", "D", "E"};
        for (int i = 0; i < second.length; i++) {
            String subject = second[i];
            project.addStudent("Name" + i, "Vorname" + i, "Q1");
            project.updateSelectionRow(i, row -> {
                row.setSelected("M", true);
                row.setSelected(subject, true);
            });
        }
        File file = new File(Files.createTempDirectory("kivi-ui").toFile(), "klein.KiVi");
        project.saveProject(file);

        SwingUtilities.invokeLater(menuItem("Projekt öffnen")::doClick);
        JDialog chooserDialog = waitForWindow(JDialog.class, "Projekt öffnen", 5000);
        assertNotNull("no file chooser", chooserDialog);
        SwingUtilities.invokeAndWait(() -> {
            JFileChooser chooser = find(chooserDialog.getContentPane(), JFileChooser.class).get(0);
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("Kursplanung - " + file.getParentFile().getName(), frame.getTitle());

        SolverControlPanel bar = find(frame.getContentPane(), SolverControlPanel.class).get(0);
        SwingUtilities.invokeAndWait(() -> {
            for (JComboBox<?> combo : find(bar, JComboBox.class)) {
                // The two-item combo is the mode selector, set to the full run; every other combo
                // must still show its default "schnell".
                if (combo.getItemCount() == 2) {
                    combo.setSelectedItem(SolverControlPanel.MODE_FULL);
                } else {
                    assertEquals("schnell", combo.getSelectedItem());
                }
            }
        });
        // invokeLater because the run ends in a result dialog; the long 120-second wait leaves
        // room for the solver itself.
        SwingUtilities.invokeLater(button(bar, "Solver starten")::doClick);
        JDialog result = waitForWindow(JDialog.class, "Solver-Ergebnis", 120_000);
        assertNotNull("no solver result", result);
        String text = onEdt(() -> find(result.getContentPane(), JTextArea.class).get(0).getText());
        assertTrue(text, text.startsWith("Lösung gefunden."));
        SwingUtilities.invokeAndWait(result::dispose);

        // Kurszuweisung: every student sits in a course of each chosen subject.
        CourseAssignmentPanel assignments = find(frame.getContentPane(), CourseAssignmentPanel.class).get(0);
        JTable table = assignments.getTable();
        assertEquals(second.length, (int) onEdt(table::getRowCount));
        for (int row = 0; row < second.length; row++) {
            // Columns from 3 on are titled with subject identifiers; a cell counts as assigned
            // when its course starts with that identifier, so a chosen subject must have such a
            // course and an unchosen one must not.
            for (int col = 3; col < table.getColumnCount(); col++) {
                String subject = table.getColumnName(col);
                Object course = table.getValueAt(row, col);
                boolean chosen = subject.equals("M") || subject.equals(second[row]);
                assertEquals(subject + " row " + row, chosen, course != null && course.toString().startsWith(subject));
            }
        }

        // Saving through the menu writes back to the opened file and clears the " *" marker.
        SwingUtilities.invokeAndWait(menuItem("Projekt speichern")::doClick);
        assertFalse(frame.getTitle().endsWith("*"));
        KursplanungProject saved = KursplanungProject.loadProject(file, () -> null);
        // Reloading from disk shows that the solved bands and each chosen subject's course were
        // saved, not only held in the window.
        assertFalse(saved.getBands().isEmpty());
        for (int i = 0; i < second.length; i++) {
            StudentSelectionRow selection = saved.getSelectionRows().get(i);
            CourseAssignmentRow assignment = saved.getAssignmentRows().get(i);
            for (String subject : selection.getSelectedSubjectIdentifiers()) {
                assertTrue(assignment.getAssignedCourseIdentifier(subject).startsWith(subject));
            }
        }
    }
}
