/*
 * Shows each student's course selections in an editable Swing table, with a one-row footer that
 * counts "X" marks per subject column, and keeps the table in step with a KursplanungProject.
 * Project change events reach reloadListener and are moved onto the Swing event thread. There
 * reloadForChange chooses between a full reload, a row refresh and a revalidation. User edits in
 * the table go back through the model listener into project.updateSelectionRow. The
 * updatingFromProject flag is set in try/finally around every programmatic model change, so those
 * changes are never written back. Every reload path ends in updateSelectionCountHeader, which
 * resizes the subject columns and refreshes the footer.
 */
package de.elnenex.ui.panel;

import de.elnenex.model.Fach;
import de.elnenex.model.SelectionRule;
import de.elnenex.model.StudentSelectionRow;
import de.elnenex.project.KursplanungProject;
import de.elnenex.ui.dialog.StudentEditDialog;
import de.elnenex.ui.renderer.RowErrorCellRenderer;
import de.elnenex.ui.table.FilterSortHeaderInstaller;
import de.elnenex.ui.table.StudentSelectionTableModel;
import de.elnenex.ui.table.TableFooterSupport;
import de.elnenex.ui.utils.UiFocusUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.IntStream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

public class StudentSelectionPanel extends JPanel
{

    /** Das aktuell angebundene Projekt. */
    private KursplanungProject project;

    /** Verhindert Rueckkopplung zwischen Tabellenereignissen und Projektaenderungen. */
    private boolean updatingFromProject;

    /** Das Tabellenmodell fuer die Anwahldaten. */
    private final StudentSelectionTableModel tableModel;

    /** Die bearbeitbare Hauptttabelle mit Schuelern und Fachanwahlen. */
    private final JTable table;

    /** Das Modell der Fuss-Tabelle mit Summen unter den Fachspalten. */
    private final SelectionFooterTableModel footerModel;

    /** Die nicht sortierbare Fuss-Tabelle mit Zaehlungen. */
    private final JTable footerTable;

    /** Der derzeit montierte Sorter. */
    private TableRowSorter<StudentSelectionTableModel> sorter;

    /** Konkrete Spaltenfilter nach Spaltenindex. */
    private final Map<Integer, Set<String>> columnFilters = new LinkedHashMap<>();

    /** Installiert Filter- und Sortieraktionen in den Tabellenkoepfen. */
    private FilterSortHeaderInstaller<StudentSelectionTableModel> headerInstaller;

    /** Fordert den uebergeordneten Kontext zum CSV-Import auf. */
    private final Runnable onImportCsv;

    /** Wird nach Aenderungen an der Tabelle aufgerufen. */
    private final Runnable onChanged;

    /**
     * One listener instance is registered for four change types, so setProject must pass this same
     * reference when removing them. invokeLater defers the work to the event thread and passes on
     * the event's set of change types.
     */
    private final KursplanungProject.ProjectChangeListener reloadListener = e -> SwingUtilities.invokeLater(() -> reloadForChange(e.types()));

    /**
	 * Initialisiert das Panel zur Bearbeitung der Anwahldaten.
	 *
	 * @param project das anzuzeigende Projekt
	 * @param onImportCsv Aufruf fuer den CSV-Import
	 * @param onChanged Aufruf nach Aenderungen
	 */
    public StudentSelectionPanel(KursplanungProject project, Runnable onImportCsv, Runnable onChanged) {
        super(new BorderLayout());
        this.onImportCsv = onImportCsv;
        this.onChanged = onChanged;
        this.tableModel = new StudentSelectionTableModel();
        this.table = new JTable(tableModel);
        this.footerModel = new SelectionFooterTableModel();
        this.footerTable = new JTable(footerModel);

        setBorder(BorderFactory.createTitledBorder("Anwahldaten"));

        // Both callbacks are asked at paint time, so a revalidation only has to call repaint to
        // update error and disabled-column marks.
        table.setDefaultRenderer(Object.class, new RowErrorCellRenderer(
                row -> tableModel.getRowError(row),
                column -> tableModel.isSubjectColumnDisabled(column)));
        // Resizing is off so the per-column widths from adjustCourseColumnWidthsToHeaders are kept
        // instead of being squeezed to the panel width.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // The listener is in place before any data is loaded, but the first load in setProject
        // runs with updatingFromProject set, so it only refreshes the footer.
        installTableModelListener();
        // This first call gives headerInstaller a value; setProject resets the sorter again once
        // data is loaded.
        resetSorter();

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JButton clearFilterButton = new JButton("Filter löschen");
        clearFilterButton.addActionListener(e -> clearFilters());
        JButton addStudentButton = new JButton("Schüler hinzufügen");
        JButton removeStudentButton = new JButton("Schüler löschen");
        addStudentButton.addActionListener(e -> openAddStudentDialog());
        removeStudentButton.addActionListener(e -> removeSelectedStudent());

        buttons.add(addStudentButton);
        buttons.add(removeStudentButton);
        buttons.add(Box.createHorizontalStrut(20));
        buttons.add(clearFilterButton);
        add(buttons, BorderLayout.NORTH);
        TableFooterSupport.configureFooterTable(footerTable);
        add(TableFooterSupport.createTableWithFooter(table, footerTable), BorderLayout.CENTER);
        // Called last because a reload updates the footer table, which must already exist and be
        // configured.
        setProject(project);
    }

    /**
	 * Bindet das Panel an ein anderes Projekt und laedt dessen Daten neu.
	 *
	 * @param project das neue Projekt
	 */
    public void setProject(KursplanungProject project) {
        // The old project's listeners are removed first so a replaced project can no longer
        // trigger reloads here; passing null detaches the panel and shows an empty table.
        if (this.project != null) {
            this.project.removeChangeListener(KursplanungProject.ProjectChangeType.SELECTION_ROWS, reloadListener);
            this.project.removeChangeListener(KursplanungProject.ProjectChangeType.FAECHER, reloadListener);
            this.project.removeChangeListener(KursplanungProject.ProjectChangeType.SELECTION_RULES, reloadListener);
            this.project.removeChangeListener(KursplanungProject.ProjectChangeType.FACHGRUPPEN, reloadListener);
        }
        this.project = project;
        if (this.project != null) {
            this.project.addChangeListener(KursplanungProject.ProjectChangeType.SELECTION_ROWS, reloadListener);
            this.project.addChangeListener(KursplanungProject.ProjectChangeType.FAECHER, reloadListener);
            this.project.addChangeListener(KursplanungProject.ProjectChangeType.SELECTION_RULES, reloadListener);
            this.project.addChangeListener(KursplanungProject.ProjectChangeType.FACHGRUPPEN, reloadListener);
        }
        // A project switch always resets sort order and filters, because the old column set may no
        // longer fit.
        reloadFromProject();
    }

    /**
     * The checks are ordered by reach: a subject change rebuilds columns and filters, a row change
     * reloads only when the project holds other row objects, and rule or group changes only
     * revalidate. Only the widest matching case runs.
     */
    private void reloadForChange(Set<KursplanungProject.ProjectChangeType> types) {
        // A null or empty set of types leaves the table untouched.
        if (types == null || types.isEmpty()) {
            return;
        }
        if (types.contains(KursplanungProject.ProjectChangeType.FAECHER)) {
            reloadFromProject(true);
            return;
        }
        if (types.contains(KursplanungProject.ProjectChangeType.SELECTION_ROWS)) {
            refreshAfterSelectionRowChange();
            return;
        }
        if (types.contains(KursplanungProject.ProjectChangeType.SELECTION_RULES)
                || types.contains(KursplanungProject.ProjectChangeType.FACHGRUPPEN)) {
            reloadValidationFromProject();
        }
    }

    private void reloadFromProject() {
        reloadFromProject(true);
    }

    /**
     * Every shown caller passes true, so each full reload also resets sort keys and filters.
     * Without a project, rows, subject columns, rules and disabled columns are all emptied, and
     * rows are validated against an empty rule list.
     */
    private void reloadFromProject(boolean resetSorterAndFilters) {
        updatingFromProject = true;
        try {
            if (project == null) {
                tableModel.setData(List.of(), List.of());
                tableModel.setSelectionRules(List.of());
                tableModel.setDisabledSubjectColumns(Set.of());
                tableModel.validateAllRowsAgainstRules(List.of());
            } else {
                tableModel.setData(project.getSelectionRows(), project.getSubjectIdentifiers());
                reloadValidationDataOnly();
            }
            if (resetSorterAndFilters) {
                resetSorter();
            }
            // Runs after the data swap because the number of subject columns may have changed.
            updateSelectionCountHeader();
            table.repaint();
        } finally {
            updatingFromProject = false;
        }
    }

    private void reloadValidationFromProject() {
        reloadValidationFromProject(true);
    }

    /**
     * The sort keys are copied before the model is touched. They are then set again and sort() is
     * called explicitly, because this sorter ignores row updates. A table sorted by name therefore
     * stays sorted after a rule or group change.
     */
    private void reloadValidationFromProject(boolean reapplySorter) {
        updatingFromProject = true;
        List<? extends RowSorter.SortKey> sortKeys =
                sorter == null ? List.of() : new ArrayList<>(sorter.getSortKeys());
        try {
            reloadValidationDataOnly();
            if (reapplySorter && sorter != null) {
                sorter.setSortKeys(sortKeys);
                sorter.sort();
            }
            updateSelectionCountHeader();
            table.repaint();
        } finally {
            updatingFromProject = false;
        }
    }

    /**
     * Shared by the full reload and the revalidation. Rules come from the project's effective rule
     * list, and disabled columns come from subjects whose course count is zero.
     */
    private void reloadValidationDataOnly() {
        if (project == null) {
            tableModel.setSelectionRules(List.of());
            tableModel.setDisabledSubjectColumns(Set.of());
            return;
        }
        List<SelectionRule> rules = project.getEffectiveSelectionRules();
        tableModel.setSelectionRules(rules);
        tableModel.setDisabledSubjectColumns(getDisabledSelectionIdentifiers());
    }

    private void installTableModelListener() {
        tableModel.addTableModelListener(e -> {
            // Programmatic updates and the state without a project only refresh the footer; they
            // neither notify onChanged nor write to the project.
            if (updatingFromProject || project == null) {
                updateSelectionCountHeader();
                return;
            }
            updateSelectionCountHeader();
            // onChanged runs for every user-driven event, including structure and insert events
            // that are filtered out below.
            if (onChanged != null) {
                onChanged.run();
            }
            // HEADER_ROW marks a structure change, which has no row values to copy back.
            if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
                return;
            }
            // Only UPDATE events are copied back; students are added and removed through the
            // project in openAddStudentDialog and removeSelectedStudent.
            if (e.getType() != TableModelEvent.UPDATE) {
                return;
            }
            int firstRow = e.getFirstRow();
            int lastRow = e.getLastRow();
            if (firstRow < 0 || lastRow < 0) {
                return;
            }
            // The model row index is passed as the project row index, which relies on the model
            // holding the project's rows in the same order. For example, an update for rows 2 to 4
            // writes rows 2, 3 and 4.
            for (int row = firstRow; row <= lastRow; row++) {
                // Clamps ranges that run past the data. fireTableDataChanged, for instance,
                // reports rows 0 through Integer.MAX_VALUE, and only existing rows are written.
                if (row < 0 || row >= tableModel.getData().size()) {
                    continue;
                }
                updateProjectSelectionRow(row);
            }
        });
    }

    /**
     * All values are read into locals before the mutator runs. The selections are copied into a
     * fresh map, so if target is the same object as edited, clearing target's map cannot empty the
     * source of putAll.
     */
    private void updateProjectSelectionRow(int row) {
        StudentSelectionRow edited = tableModel.getData().get(row);
        String nachname = edited.getNachname();
        String vorname = edited.getVorname();
        String kurs = edited.getKurs();
        Map<String, String> selectionsCopy = new LinkedHashMap<>(edited.getSelections());
        project.updateSelectionRow(row, target -> {
            target.setNachname(nachname);
            target.setVorname(vorname);
            target.setKurs(kurs);
            target.getSelections().clear();
            target.getSelections().putAll(selectionsCopy);
        });
    }

    /**
     * Only a count of exactly 0 disables a subject. A null count or a blank identifier leaves it
     * enabled, e.g. counts 0, null and 2 disable just the first.
     */
    private Set<String> getDisabledSelectionIdentifiers() {
        Set<String> disabled = new HashSet<>();
        if (project == null) {
            return disabled;
        }
        for (Fach fach : project.getFaecher()) {
            if (fach == null || fach.getIdentifier() == null || fach.getIdentifier().isBlank()) {
                continue;
            }
            Integer count = fach.getCourseCounts();
            if (count != null && count == 0) {
                disabled.add(fach.getIdentifier());
            }
        }
        return disabled;
    }

    /**
	 * Setzt den Sorter zurueck und installiert Filter- sowie Sortieraktionen in den Spaltenkoepfen.
	 */
    public void resetSorter() {
        // Both toggleSortOrder and rowsUpdated are emptied, so header clicks do not sort directly
        // and edited rows do not re-sort or re-filter. An edited row therefore stays where it is
        // until sort keys are set explicitly.
        sorter = new TableRowSorter<>(tableModel) {
            @Override
            public void toggleSortOrder(int column) {
            }

            @Override
            public void rowsUpdated(int firstRow, int endRow) {
            }

            @Override
            public void rowsUpdated(int firstRow, int endRow, int column) {
            }
        };
        // Repeats the intent of the emptied rowsUpdated: sorting happens only through setSortKeys
        // and sort().
        sorter.setSortsOnUpdates(false);
        table.setRowSorter(sorter);
        // A new installer is built for each sorter. It shares the columnFilters map and gets its
        // filter choices from collectValuesForColumn.
        headerInstaller = new FilterSortHeaderInstaller<>(
                table,
                tableModel,
                sorter,
                columnFilters,
                this::collectValuesForColumn
        );
        headerInstaller.install();
        // Through the new installer, this clears all filters and the sort order, so every sorter
        // reset starts unfiltered and unsorted.
        clearFilters();
    }

    /**
	 * Entfernt alle konkreten Spaltenfilter.
	 */
    public void clearFilters() {
        if (headerInstaller != null) {
            headerInstaller.clearFiltersAndSort();
        }
    }

    /**
	 * Passt die Breiten der Kursspalten an und aktualisiert die Summenzeile.
	 */
    public void updateSelectionCountHeader() {
        // Widths are set before the footer syncs its columns, so the footer picks up the new
        // widths.
        adjustCourseColumnWidthsToHeaders();
        updateFooterRows();
        if (table.getTableHeader() != null) {
            table.getTableHeader().repaint();
        }
    }

    private void adjustCourseColumnWidthsToHeaders() {
        if (table.getTableHeader() == null) {
            return;
        }
        FontMetrics headerMetrics = table.getTableHeader().getFontMetrics(table.getTableHeader().getFont());
        // Model columns from index 3 on are subject columns, matching the footer, which treats
        // columns 0 to 2 as non-subject columns.
        for (int modelCol = 3; modelCol < tableModel.getColumnCount(); modelCol++) {
            // Model indices are converted because columns can be in a different view order; a
            // column without a view position returns a negative index and is skipped.
            int viewCol = table.convertColumnIndexToView(modelCol);
            if (viewCol < 0) {
                continue;
            }
            TableColumn column = table.getColumnModel().getColumn(viewCol);
            Object headerValue = column.getHeaderValue();
            String headerText = headerValue == null ? tableModel.getColumnName(modelCol) : headerValue.toString();
            // The header text width plus 40 pixels, at least 55. A 10-pixel header gets 55, and a
            // 30-pixel header gets 70.
            int width = Math.max(55, headerMetrics.stringWidth(headerText) + 40);
            column.setPreferredWidth(width);
            column.setWidth(width);
        }
    }

    /**
	 * Setzt neue Zeilendaten und Fachkennungen.
	 *
	 * @param rows die anzuzeigenden Zeilen
	 * @param importedIdentifiers die aktuellen Fachkennungen
	 */
    public void setData(List<StudentSelectionRow> rows, List<String> importedIdentifiers) {
        // Only the table model changes here; nothing is written to the project, and the flag keeps
        // the resulting model events from being copied back.
        updatingFromProject = true;
        try {
            tableModel.setData(rows, importedIdentifiers);
            resetSorter();
            updateSelectionCountHeader();
        } finally {
            updatingFromProject = false;
        }
    }

    /** @return das verwendete Tabellenmodell */
    public StudentSelectionTableModel getTableModel() {
        return tableModel;
    }

    /** @return die angezeigte Haupttabelle */
    public JTable getTable() {
        return table;
    }

    /** @return der aktuell montierte Sorter */
    public TableRowSorter<StudentSelectionTableModel> getSorter() {
        return sorter;
    }

    /** @return die aktuell angezeigten Anwahlzeilen */
    public List<StudentSelectionRow> getData() {
        return tableModel.getData();
    }

    /** @return die Fachkennungen als Spaltenliste */
    public List<String> getSubjectColumns() {
        return tableModel.getSubjectColumns();
    }

    /** @return die Anzahl dargestellter Anwahlzeilen */
    public int getRowCount() {
        return tableModel.getRowCount();
    }

    /**
	 * Setzt deaktivierte Fachspalten.
	 *
	 * @param disabled betroffene Fachkennungen
	 */
    public void setDisabledSubjectColumns(Set<String> disabled) {
        updatingFromProject = true;
        try {
            tableModel.setDisabledSubjectColumns(disabled);
            updateSelectionCountHeader();
            table.repaint();
        } finally {
            updatingFromProject = false;
        }
    }

    /**
	 * Setzt Regeln fuer Anwahlkombinationen und prueft alle Zeilen dagegen.
	 *
	 * @param rules die anzuwendenden Regeln
	 */
    public void setSelectionRules(List<SelectionRule> rules) {
        // Rules are stored and every row is checked right away, so row errors change at the next
        // repaint.
        updatingFromProject = true;
        try {
            tableModel.setSelectionRules(rules);
            tableModel.validateAllRowsAgainstRules(rules);
            table.repaint();
        } finally {
            updatingFromProject = false;
        }
    }

    /**
	 * Fuehrt eine vollstaendige Fehlerpruefung gegen die uebergebenen Regeln aus.
	 *
	 * @param rules die anzuwendenden Regeln
	 */
    public void validateAllRowsAgainstRules(List<SelectionRule> rules) {
        updatingFromProject = true;
        try {
            tableModel.validateAllRowsAgainstRules(rules);
            table.repaint();
        } finally {
            updatingFromProject = false;
        }
    }

    /**
	 * Liefert die Fehlermeldung der aktuell fokussierten Zeile.
	 *
	 * @return die Fehlermeldung oder {@code null}, wenn kein Fehler fokussiert ist
	 */
    public String getFocusedError() {
        // A selection alone is not enough: focus must also be inside the table. Blank error texts
        // count as no error.
        int row = table.getSelectedRow();
        if (row < 0 || !UiFocusUtil.hasFocusInside(table)) {
            return null;
        }
        String error = tableModel.getRowError(table.convertRowIndexToModel(row));
        return error == null || error.isBlank() ? null : "Anwahlen: " + error;
    }

    /**
	 * Laedt die Zeilen nur neu, wenn das Projekt andere Zeilenobjekte haelt als die Tabelle (etwa nach einem Import),
	 * und aktualisiert die Anzeige; eine Zellaenderung tauscht kein Zeilenobjekt aus und behaelt die Tabelle bei.
	 */
    private void refreshAfterSelectionRowChange() {
        updatingFromProject = true;
        try {
            // Rows are compared by identity, not by equals. An import that creates new objects for
            // the same 30 students triggers a reload even though the counts match, while a cell
            // edit keeps the same objects and skips it.
            if (project != null && (tableModel.getRowCount() != project.getSelectionRows().size()
                    || IntStream.range(0, tableModel.getRowCount()).anyMatch(i -> tableModel.getData().get(i) != project.getSelectionRows().get(i)))) {
                tableModel.setData(project.getSelectionRows(), project.getSubjectIdentifiers());
                reloadValidationDataOnly();
            }
            updateSelectionCountHeader();
            table.repaint();
        } finally {
            updatingFromProject = false;
        }
    }

    /**
     * Covers all model rows, not only the filtered ones. Values are trimmed, null becomes "", and
     * the TreeSet sorts and deduplicates them, e.g. "X", " x", null give "", "X", "x".
     */
    private Set<String> collectValuesForColumn(int modelCol) {
        Set<String> values = new TreeSet<>();
        for (int row = 0; row < tableModel.getRowCount(); row++) {
            Object value = tableModel.getValueAt(row, modelCol);
            values.add(value == null ? "" : value.toString().trim());
        }
        return values;
    }

    /**
	 * Aktualisiert die angezeigte Fusszeile mit den Kurssummen aller Zeilen.
	 */
    private void updateFooterRows() {
        // The data-changed event makes the footer re-read its computed counts; syncFooterColumns
        // then aligns its columns with the main table.
        footerModel.fireTableDataChanged();
        TableFooterSupport.syncFooterColumns(table, footerTable);
        footerTable.repaint();
    }

    /**
     * Holds no state of its own: each cell is recomputed from the main table model when it is
     * read, and the column count follows that model.
     */
    private class SelectionFooterTableModel extends AbstractTableModel {

        @Override
        public int getRowCount() {
            return 1;
        }

        @Override
        public int getColumnCount() {
            return tableModel.getColumnCount();
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // Column 0 carries the footer label and columns 1 and 2 stay blank, matching the three
            // non-subject columns.
            if (columnIndex < 3) {
                return columnIndex == 0 ? "Anwahlen" : "";
            }
            // Counts cells whose trimmed text equals "X" in any case over all model rows, ignoring
            // filters. "x " and "X" count, "1" and empty cells do not.
            int count = 0;
            for (int row = 0; row < tableModel.getRowCount(); row++) {
                Object value = tableModel.getValueAt(row, columnIndex);
                if ("X".equalsIgnoreCase(value == null ? "" : value.toString().trim())) {
                    count++;
                }
            }
            return count;
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }
    }

    private void openAddStudentDialog() {
        if (project == null) {
            return;
        }
        // isConfirmed is read right after setVisible, which relies on the dialog blocking until it
        // closes.
        Window owner = SwingUtilities.getWindowAncestor(this);
        StudentEditDialog dialog = new StudentEditDialog(owner);
        dialog.setVisible(true);
        if (!dialog.isConfirmed()) {
            return;
        }
        // Only the project is changed; the table is not modified here.
        project.addStudent(dialog.getNachname(), dialog.getVorname(), dialog.getKurs());
    }

    private void removeSelectedStudent() {
        if (project == null) {
            return;
        }
        int viewRow = table.getSelectedRow();
        if (viewRow < 0) {
            return;
        }
        // The selected row is converted from view to model because sorting or filtering can change
        // row positions.
        int modelRow = table.convertRowIndexToModel(viewRow);
        StudentSelectionRow row = tableModel.getData().get(modelRow);
        int result = JOptionPane.showConfirmDialog(
                this,
                "Schüler/in wirklich löschen?\n\n"
                        + row.getNachname()
                        + ", "
                        + row.getVorname()
                        + (row.getKurs() == null || row.getKurs().isBlank() ? "" : " (" + row.getKurs() + ")"),
                "Schüler löschen",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE);
        if (result != JOptionPane.YES_OPTION) {
            return;
        }
        // The student is identified by surname, first name and course rather than by row index.
        project.removeStudent(row.getNachname(), row.getVorname(), row.getKurs());
    }
}
