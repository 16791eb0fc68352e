/*
 * Shows the project's subjects in an editable table and writes cell edits back into the project.
 * Change listeners for the subject list and the solver state reload the table or lock editing,
 * always deferred to the Swing event thread. While the panel rewrites the model itself, the
 * updatingFromProject flag makes the model listeners return early, so reloaded data is never
 * written back. Identifier edits reach the project through a dedicated handler, and other
 * single-cell edits copy the whole edited row onto the project's subject unless the cell has an
 * error. Adding, removing and reordering call the project directly rather than changing the table
 * model.
 */
package de.elnenex.ui.panel;

import de.elnenex.model.Fach;
import de.elnenex.model.types.SubjectCourseParallelMode;
import de.elnenex.project.KursplanungProject;
import de.elnenex.ui.editor.SubjectMultiSelectEditor;
import de.elnenex.ui.renderer.ErrorCellRendererAdapter;
import de.elnenex.ui.table.SubjectTableModel;
import de.elnenex.ui.table.TableRowReorderSupport;
import de.elnenex.ui.utils.TableEditUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;

/**
 * Panel zur Verwaltung von Fächern.
 */
public class SubjectPanel extends AbstractTablePanel<SubjectTableModel> {
    private KursplanungProject project;
    /**
     * True while the panel itself writes into the table model; both model listeners return early
     * while it is set, so a reload is not echoed back into the project.
     */
    private boolean updatingFromProject;

    /**
     * Listeners may fire off the event thread, so work is deferred with invokeLater; they are kept
     * as fields so setProject can remove the very same instances later.
     */
    private final KursplanungProject.ProjectChangeListener reloadListener =
            e -> SwingUtilities.invokeLater(this::reloadFromProject);
    private final KursplanungProject.ProjectChangeListener solverRunningListener =
            e -> SwingUtilities.invokeLater(this::updateSolverLock);

    JButton addButton;
    JButton removeButton;

    public SubjectPanel(KursplanungProject project, Runnable onChanged) {
        // The model starts empty; setProject at the end of the constructor fills it.
        super(new BorderLayout(), new SubjectTableModel(new ArrayList<>()), onChanged);
        setBorder(BorderFactory.createTitledBorder("Fächer"));

        installRenderer();
        installParallelModeEditor();
        installTableModelListener();

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        addButton = new JButton("Fach hinzufügen");
        removeButton = new JButton("Fach löschen");

        addButton.addActionListener(e -> addSubject());
        removeButton.addActionListener(e -> removeSelectedSubject());

        buttons.add(addButton);
        buttons.add(removeButton);
        add(buttons, BorderLayout.NORTH);

        JPanel tableWrapper = new JPanel(new BorderLayout());
        tableWrapper.add(new JScrollPane(table), BorderLayout.CENTER);
        // Reorder buttons only move subjects in the project; without a project the move is
        // dropped.
        tableWrapper.add(TableRowReorderSupport.createButtonPanel(table, (from, to) -> {
            if (this.project != null) this.project.moveFach(from, to);
        }), BorderLayout.EAST);
        add(tableWrapper, BorderLayout.CENTER);

        // Called last because reloading and locking use the table, model and buttons created
        // above.
        setProject(project);
    }

    /**
     * Detaches both listeners from the previous project before attaching to the new one, so an old
     * project no longer drives this panel; null shows an empty, unlocked table.
     */
    public void setProject(KursplanungProject project) {
        if (this.project != null) {
            this.project.removeChangeListener(KursplanungProject.ProjectChangeType.FAECHER, reloadListener);
            this.project.removeChangeListener(KursplanungProject.ProjectChangeType.SOLVER_RUNNING, solverRunningListener);
        }
        this.project = project;
        if (this.project != null) {
            this.project.addChangeListener(KursplanungProject.ProjectChangeType.FAECHER, reloadListener);
            this.project.addChangeListener(KursplanungProject.ProjectChangeType.SOLVER_RUNNING, solverRunningListener);
        }
        reloadFromProject();
        updateSolverLock();
    }

    private void reloadFromProject() {
        updatingFromProject = true;
        try {
            List<Fach> faecher = project == null ? new ArrayList<>() : project.getFaecher();
            runSilently(() -> tableModel.setFaecher(faecher));
            // Editors are reinstalled on every reload because the forbidden-subjects editor holds
            // a Set.copyOf snapshot of the identifiers and would otherwise offer a stale set.
            installParallelModeEditor();
            installForbiddenSubjectsEditor();
            table.repaint();
        } finally {
            updatingFromProject = false;
        }
    }

    private void installTableModelListener() {
        // Identifier changes are passed to the project by row here instead of through the generic
        // listener below.
        tableModel.setIdentifierChangeHandler((row, oldIdentifier, newIdentifier) -> {
            if (updatingFromProject || project == null) return;
            project.renameFachIdentifier(row, newIdentifier);
        });

        // Only single-column UPDATE events for real rows are forwarded; header events, whole-row
        // updates and column 1, the identifier handled above, are skipped.
        tableModel.addTableModelListener(e -> {
            if (updatingFromProject || project == null) return;
            if (e.getFirstRow() == TableModelEvent.HEADER_ROW) return;
            if (e.getType() != TableModelEvent.UPDATE) return;
            if (e.getColumn() == TableModelEvent.ALL_COLUMNS) return;

            // Identifier schreibt die Handler-Methode direkt — nicht hier
            if (e.getColumn() == 1) return;

            int firstRow = e.getFirstRow();
            int lastRow = e.getLastRow();
            if (firstRow < 0 || lastRow < 0) return;

            if (e.getColumn() == 1) return;
            if (e.getColumn() == 1) return;

            // Zellen mit Fehler nicht ins Projekt übernehmen
            if (tableModel.getCellError(firstRow, e.getColumn()) != null) {
                table.repaint();
                return;
            }
            for (int row = firstRow; row <= lastRow; row++) {
                // Rows outside the current list are skipped instead of throwing.
                if (row < 0 || row >= tableModel.getFaecher().size()) continue;
                updateProjectFach(row);
            }
        });
    }

    /**
     * Copies every editable property except the identifier from the table row onto the project's
     * subject at the same index, whichever column changed; the forbidden list goes in as a new
     * ArrayList so both sides do not share one list.
     */
    private void updateProjectFach(int row) {
        Fach edited = tableModel.getFaecher().get(row);
        project.updateFach(row, fach -> {
            fach.setName(edited.getName());
            fach.setCourseCounts(edited.getCourseCounts());
            fach.setMinStudents(edited.getMinStudents());
            fach.setMaxStudents(edited.getMaxStudents());
            fach.setCourseHours(edited.getCourseHours());
            fach.setMaxSizeDiff(edited.getMaxSizeDiff());
            fach.setParallelLimit(edited.getParallelLimit());
            fach.setSubjectCourseParallelMode(edited.getSubjectCourseParallelMode());
            fach.setMinDoubleLessons(edited.getMinDoubleLessons());
            fach.setForbiddenParallelSubjects(new ArrayList<>(edited.getForbiddenParallelSubjects()));
        });
    }


    @Override protected String getErrorPrefix() { return "Fächer: "; }

    private void installParallelModeEditor() {
        // Column 8 holds the parallel mode; with 8 or fewer columns no editor is installed.
        if (table.getColumnModel().getColumnCount() <= 8) return;
        JComboBox<SubjectCourseParallelMode> comboBox = new JComboBox<>(SubjectCourseParallelMode.values());
        table.getColumnModel().getColumn(8)
                .setCellEditor(new DefaultCellEditor(comboBox));
    }

    private void installRenderer() {
        // One renderer for all usual column classes, each asking the model for the cell's error,
        // so errors are marked whatever the column type.
        ErrorCellRendererAdapter renderer = new ErrorCellRendererAdapter((row, col) -> tableModel.getCellError(row, col));
        table.setDefaultRenderer(Object.class, renderer);
        table.setDefaultRenderer(String.class, renderer);
        table.setDefaultRenderer(Integer.class, renderer);
        table.setDefaultRenderer(Number.class, renderer);
        table.setDefaultRenderer(SubjectCourseParallelMode.class, renderer);
    }

    private void addSubject() {
        if (project == null) return;
        String id = nextFreeIdentifier();
        Fach fach = new Fach(
                "Neues Fach " + id,
                id,
                1,
                null,
                null,
                1,
                null,
                null,
                SubjectCourseParallelMode.KEINE,
                null
        );
        project.addFach(fach);

        // Queued with invokeLater so it runs after a reload queued by the project's change
        // listener; it then assumes the new subject is the last row.
        SwingUtilities.invokeLater(() -> {
            int newRow = tableModel.getRowCount() - 1;
            TableEditUtil.startEditingFirstCell(table, newRow, 0);
        });
    }

    private void removeSelectedSubject() {
        if (project == null) return;
        int row = table.getSelectedRow();
        if (row < 0) return;
        // The table may be sorted, so the view row is converted before indexing the model's list;
        // removal goes by identifier and a blank identifier is ignored.
        int modelRow = table.convertRowIndexToModel(row);
        Fach fach = tableModel.getFaecher().get(modelRow);
        if (fach == null || fach.getIdentifier() == null || fach.getIdentifier().isBlank()) return;
        project.removeFachByIdentifier(fach.getIdentifier());
    }

    public List<Fach> getFaecher() { return tableModel.getFaecher(); }

    /**
     * Replaces the rows without touching the project; unlike reloadFromProject the
     * forbidden-subjects editor is not reinstalled here.
     */
    public void setFaecher(List<Fach> faecher) {
        updatingFromProject = true;
        try {
            runSilently(() -> tableModel.setFaecher(faecher));
            installParallelModeEditor();
            table.repaint();
        } finally {
            updatingFromProject = false;
        }
    }

    /**
     * Counts up from row count + 1 until the project has no subject "F" + i; with 3 rows and F4
     * taken the result is F5. Needs a non-null project, which addSubject checks.
     */
    private String nextFreeIdentifier() {
        int i;
        for (i = tableModel.getRowCount() + 1; project.getFachByIdentifier("F" + i) != null; i++) {}
        return "F" + i;
    }

    private void updateSolverLock() {
        boolean locked = project != null && project.isSolverRunning();
        // Setting the lock changes the model, so the flag keeps those events from being forwarded
        // to the project.
        updatingFromProject = true;
        try {
            tableModel.setSolverRunning(locked);
        } finally {
            updatingFromProject = false;
        }
        if (addButton != null) addButton.setEnabled(!locked);
        if (removeButton != null) removeButton.setEnabled(!locked);
        table.repaint();
    }

    private void installForbiddenSubjectsEditor() {
        // Column 9 holds the forbidden parallel subjects; the editor needs the project's
        // identifiers, so nothing is installed without a project.
        if (project == null || table.getColumnModel().getColumnCount() <= 9) return;
        table.getColumnModel().getColumn(9)
                .setCellEditor(new SubjectMultiSelectEditor(Set.copyOf(project.getSubjectIdentifiers())));
    }
}
