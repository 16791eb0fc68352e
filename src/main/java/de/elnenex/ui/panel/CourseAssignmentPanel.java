/*
 * Shows one row per student with a course cell for each subject column, lets the user pick courses
 * from per-subject combo editors, and writes edits back to a KursplanungProject while showing band
 * collisions and course sizes. Project change events are posted to the Swing event thread and
 * routed by reloadForChange to a full, data, band-only or light refresh; each refresh rebuilds the
 * derived state (courses per subject, course sizes, collision cells, footer rows, column widths)
 * in a fixed order because later steps read what earlier ones build. Every reload sets
 * updatingFromProject so the table model and band combo listeners do not push the reloaded values
 * back into the project. A merge dialog moves the students of one course onto other courses of the
 * same subject, preferring targets that keep the student's bands free of collisions and that stay
 * under the subject's maximum size.
 */
package de.elnenex.ui.panel;

import de.elnenex.model.Band;
import de.elnenex.model.CourseAssignmentRow;
import de.elnenex.model.Fach;
import de.elnenex.model.Kurs;
import de.elnenex.project.KursplanungProject;
import de.elnenex.project.KursplanungProject.ProjectChangeListener;
import de.elnenex.project.KursplanungProject.ProjectChangeType;
import de.elnenex.ui.dialog.StudentEditDialog;
import de.elnenex.ui.renderer.CourseAssignmentBandCellRenderer;
import de.elnenex.ui.table.CourseAssignmentTableModel;
import de.elnenex.ui.table.FilterSortHeaderInstaller;
import de.elnenex.ui.table.TableFooterSupport;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

/**
 * Model columns 0 to 2 hold student data and are never treated as course cells; every course loop
 * starts at column 3, and model column 3 + i belongs to the i-th subject identifier, which
 * distributeCourseAssignments relies on when it locates a subject's column.
 */
public class CourseAssignmentPanel extends JPanel {

    /**
     * Null is allowed; most methods then work on empty data, and the add, remove and merge actions
     * do nothing beyond a message.
     */
    private KursplanungProject project;

    /**
     * True while state is being loaded from the project; the table model listener, the band combo
     * listener and updateProjectAssignmentRow check it so loading does not echo changes back into
     * the project. Each loader sets it inside try/finally, so an exception cannot leave it stuck
     * at true.
     */
    private boolean updatingFromProject;

    /**
     * Set just before a merge so the next reloadDataFromProject keeps the distribution marks the
     * merge produced instead of clearing them; that reload resets it after one use.
     */
    private boolean preservingDistributionMarks = false;

    /**
     * Cell position in model coordinates, not view coordinates, used as key for the per-cell
     * collision and unknown-course sets.
     */
    private record CellKey(int row, int col) {
    }

    /**
     * One non-empty course cell of a row together with the band indices containing its course;
     * built per row by recalculateBandCollisions for the pairwise comparison.
     */
    private record CourseCellBands(int row, int col, String course, Set<Integer> bandIndices) {
    }

    /**
     * Model cell whose course combo popup was last opened; recalculateBandCollisions prefers this
     * cell's collision band when auto-selecting, and clearAllFilters resets it.
     */
    private CellKey lastSelectedCell;
    private final CourseAssignmentTableModel tableModel;
    private final JTable table;
    private final TableRowSorter<CourseAssignmentTableModel> sorter;
    /**
     * Recreated by each refreshAfterStructureChange so the header matches the current columns;
     * null only before the first load in the constructor, which clearAllFilters checks for.
     */
    private FilterSortHeaderInstaller<CourseAssignmentTableModel> headerInstaller;

    private final CourseFooterTableModel footerModel;
    private final JTable footerTable;

    private final JComboBox<String> bandComboBox = new JComboBox<>();

    private final JButton clearFilterButton = new JButton("Filter löschen");
    private final JButton mergeCourseButton = new JButton("Kurs zusammenführen");

    private final JButton addStudentButton = new JButton("Schüler hinzufügen");
    private final JButton removeStudentButton = new JButton("Schüler löschen");

    /**
     * Active column filters keyed by model column; the same map instance is passed to every header
     * installer created by refreshAfterStructureChange.
     */
    private final Map<Integer, Set<String>> columnFilters = new LinkedHashMap<>();

    /**
     * List order matters: combo entry i + 1 stands for bands.get(i), and selectBandIndex maps a
     * band index to a combo entry the same way.
     */
    private List<Band> bands = new ArrayList<>();

    /**
     * Subject identifier to its course ids, taken only from bands and sorted with
     * compareCourseIds; drives the column combo editors, the footer rows and which courses
     * courseSizes counts.
     */
    private final Map<String, List<String>> coursesByIdentifier = new LinkedHashMap<>();
    /**
     * Course id to the number of table cells holding it; only courses listed in
     * coursesByIdentifier are counted.
     */
    private final Map<String, Integer> courseSizes = new LinkedHashMap<>();
    /**
     * Trimmed subject identifier to its maximum student count; subjects without a maximum are
     * absent and get no size penalty when merge targets are scored.
     */
    private final Map<String, Integer> maxSizeByIdentifier = new LinkedHashMap<>();
    /**
     * Cells naming a course the project does not know; filled only while a project is set.
     */
    private final Set<CellKey> unknownCourseCells = new HashSet<>();

    /**
     * Both cells of each pair within one row whose courses share a band.
     */
    private final Set<CellKey> bandCollisionCells = new HashSet<>();

    /**
     * For each collision cell, the band shared with its partner; a cell in several collisions
     * keeps the band of the last pair checked, since put overwrites.
     */
    private final Map<CellKey, Integer> collisionBandByCell = new HashMap<>();

    /**
     * Model rows changed by the last merge, split by whether a conflict-free target was found;
     * recalculateDistributionMarkForRow moves a row between the two sets after later edits.
     */
    private final Set<Integer> rowsDistributedConflictFree = new HashSet<>();
    private final Set<Integer> rowsDistributedWithConflict = new HashSet<>();

    /**
     * invokeLater runs the reload later on the Swing event thread instead of inside the
     * notification; the event's set of change types is passed so reloadForChange can choose how
     * much to rebuild.
     */
    private final ProjectChangeListener reloadListener = e -> SwingUtilities.invokeLater(() -> reloadForChange(e.types()));

    private final ProjectChangeListener selectBandListener =
            e -> SwingUtilities.invokeLater(() -> selectBandFromProject());

    /**
     * Form for use without a project; one can be attached later through setProject.
     */
    public CourseAssignmentPanel() {
        this(null);
    }

    public CourseAssignmentPanel(KursplanungProject project) {

        tableModel = new CourseAssignmentTableModel();
        table = new JTable(tableModel);
        // Rows keep their position while cells are edited
        sorter = new TableRowSorter<CourseAssignmentTableModel>(tableModel) {
            @Override
            public void rowsUpdated(int firstRow, int endRow) {
            }

            @Override
            public void rowsUpdated(int firstRow, int endRow, int column) {
            }
        };

        footerModel = new CourseFooterTableModel();
        footerTable = new JTable(footerModel);

        setLayout(new BorderLayout());

        // Sorter, renderer and footer are configured before setProject, because setProject
        // immediately loads data and rebuilds editors and column widths on these components.
        configureMainTable();
        TableFooterSupport.configureFooterTable(footerTable);

        add(TableFooterSupport.createTableWithFooter(table, footerTable), BorderLayout.CENTER);
        add(createTopPanel(), BorderLayout.NORTH);

        // Listeners go in before the first load; that load runs with updatingFromProject set, so
        // they do not report it back.
        installListeners();

        setProject(project);
    }

    /**
     * Moves the listener registrations from the old project to the new one, using the same
     * listener instances for add and remove so removal can find them. Distribution marks from the
     * old project are dropped before the full reload, which also builds the empty state for a null
     * project.
     */
    public void setProject(KursplanungProject project) {
        if (this.project != null) {
            this.project.removeChangeListener(
                    ProjectChangeType.ASSIGNMENTS,
                    reloadListener
            );
            this.project.removeChangeListener(
                    ProjectChangeType.BANDS,
                    reloadListener
            );
            this.project.removeChangeListener(
                    ProjectChangeType.FAECHER,
                    reloadListener
            );
            this.project.removeChangeListener(
                    ProjectChangeType.KURSE,
                    reloadListener
            );

            this.project.removeChangeListener(
                    ProjectChangeType.SELECTED_BAND,
                    selectBandListener
            );

            this.project.removeChangeListener(
                    ProjectChangeType.SELECTION_ROWS,
                    reloadListener
            );
        }

        this.project = project;

        if (this.project != null) {
            this.project.addChangeListener(
                    ProjectChangeType.ASSIGNMENTS,
                    reloadListener
            );
            this.project.addChangeListener(
                    ProjectChangeType.BANDS,
                    reloadListener
            );
            this.project.addChangeListener(
                    ProjectChangeType.FAECHER,
                    reloadListener
            );
            this.project.addChangeListener(
                    ProjectChangeType.KURSE,
                    reloadListener
            );

            this.project.addChangeListener(
                    ProjectChangeType.SELECTED_BAND,
                    selectBandListener
            );

            this.project.addChangeListener(
                    ProjectChangeType.SELECTION_ROWS,
                    reloadListener
            );
        }

        clearDistributionMarks();

        reloadStructureFromProject();
    }

    /**
     * Mirrors the project's selected band into the combo; a null index selects the "all bands"
     * entry, and an index with no combo entry leaves the selection as it is because
     * selectBandIndex rejects it.
     */
    private void selectBandFromProject() {
        updatingFromProject = true;

        try {
            if (project == null) {
                return;
            }

            Integer bandIndex = project.getSelectedBandIndex();

            if (bandIndex == null) {
                if (bandComboBox.getItemCount() > 0) {
                    bandComboBox.setSelectedIndex(0);
                }
            } else {
                selectBandIndex(bandIndex);
            }

            repaintTables();
        } finally {
            updatingFromProject = false;
        }
    }

    /**
     * Full reload used when subjects or courses change: columns, rows, selection rows, subject
     * maxima and bands are all taken anew before refreshAfterStructureChange rebuilds header,
     * renderer and band-dependent state.
     */
    private void reloadStructureFromProject() {
        updatingFromProject = true;

        try {
            if (project == null) {
                tableModel.setIdentifiers(new ArrayList<>());
                tableModel.setRows(new ArrayList<>());
                tableModel.setSelectionRows(new ArrayList<>());

                bands = new ArrayList<>();

                setFaecher(new ArrayList<>());
            } else {
                tableModel.setIdentifiers(project.getSubjectIdentifiers());

                tableModel.setRows(project.getAssignmentRows());

                tableModel.setSelectionRows(project.getSelectionRows());

                setFaecher(project.getFaecher());

                // Copied into a new list, so removing or renumbering bands here does not change
                // the list object the project returned.
                bands = new ArrayList<>(project.getBands());
            }

            refreshAfterStructureChange();
        } finally {
            updatingFromProject = false;
        }
    }

    /**
     * Picks the narrowest refresh that covers the reported changes; checks run from broadest to
     * narrowest and return early, so a set with FAECHER or KURSE never reaches the cheaper paths.
     * Example: {ASSIGNMENTS, SELECTION_ROWS} runs both the row refresh and the selection reload,
     * while {ASSIGNMENTS, BANDS} runs only reloadDataFromProject.
     */
    private void reloadForChange(
            Set<ProjectChangeType> types
    ) {
        if (
                types == null ||
                        types.isEmpty()
        ) {
            return;
        }

        if (
                types.contains(ProjectChangeType.FAECHER) ||
                        types.contains(ProjectChangeType.KURSE)
        ) {
            reloadStructureFromProject();
            return;
        }

        // Both together take the data reload, which replaces rows and bands and is the only path
        // that consults preservingDistributionMarks.
        if (
                types.contains(ProjectChangeType.ASSIGNMENTS) &&
                        types.contains(ProjectChangeType.BANDS)
        ) {
            reloadDataFromProject();
            return;
        }

        if (
                types.contains(ProjectChangeType.BANDS)
        ) {
            reloadBandsFromProject();
            return;
        }

        if (
                types.contains(ProjectChangeType.ASSIGNMENTS)
        ) {
            refreshAfterAssignmentRowChange();
        }

        // Not an else branch: selection rows are reloaded in addition to the row refresh when both
        // types arrive together.
        if (
                types.contains(
                        ProjectChangeType.SELECTION_ROWS
                )
        ) {
            reloadSelectionDisplayFromProject();
        }
    }

    /**
     * Light refresh after row edits: rows are replaced only when the row count differs from the
     * project's, otherwise the table keeps its current rows and only the derived state is
     * recomputed. Collisions are recomputed without band auto-selection, so project-driven changes
     * do not move the band combo.
     */
    private void refreshAfterAssignmentRowChange() {
        updatingFromProject = true;

        try {
            if (project != null) {
                if (tableModel.getRowCount() != project.getAssignmentRows().size()) {
                    tableModel.setRows(project.getAssignmentRows());
                }
            }

            recalculateCourseSizesFromTable();

            recalculateBandCollisions(false);

            updateFooterRows();
            adjustCourseColumnWidthsToHeaders();

            repaintTables();
        } finally {
            updatingFromProject = false;
        }
    }

    /**
     * Band-only change: table rows stay as they are, while combo, editors, sizes and collisions
     * are rebuilt with band auto-selection.
     */
    private void reloadBandsFromProject() {
        updatingFromProject = true;

        try {
            bands = project == null
                    ? new ArrayList<>()
                    : new ArrayList<>(project.getBands());

            refreshBandDependentState(true);
        } finally {
            updatingFromProject = false;
        }
    }

    /**
     * Replaces rows, selection rows and bands; distribution marks are cleared unless a merge set
     * preservingDistributionMarks, and the flag is reset here either way so it covers only this
     * one reload.
     */
    private void reloadDataFromProject() {
        updatingFromProject = true;

        try {
            if (!preservingDistributionMarks) {
                clearDistributionMarks();
            }

            preservingDistributionMarks = false;

            tableModel.setRows(
                    project == null
                            ? new ArrayList<>()
                            : project.getAssignmentRows()
            );

            tableModel.setSelectionRows(
                    project == null
                            ? new ArrayList<>()
                            : project.getSelectionRows()
            );

            bands = project == null
                    ? new ArrayList<>()
                    : new ArrayList<>(project.getBands());

            refreshBandDependentState(true);
        } finally {
            updatingFromProject = false;
        }
    }

    /**
     * Reports one model row as changed; skipped while loading, without a project, or for an index
     * outside the rows. The updater passed does nothing, so the call carries only the row index.
     */
    private void updateProjectAssignmentRow(
            int row
    ) {
        if (
                updatingFromProject ||
                        project == null
        ) {
            return;
        }

        if (
                row < 0 ||
                        row >=
                                tableModel.getRows()
                                        .size()
        ) {
            return;
        }

        project.updateAssignmentRow(
                row,
                target -> {
                }
        );
    }

    public JTable getTable() {
        return table;
    }

    public List<CourseAssignmentRow> getRows() {
        return tableModel.getRows();
    }

    public List<String> getIdentifiers() {
        return tableModel.getIdentifiers();
    }

    /**
     * Returns the panel's own list object, not a copy.
     */
    public List<Band> getBands() {
        return bands;
    }

    /**
     * Rebuilds maxSizeByIdentifier; null entries, blank identifiers and missing maxima are
     * skipped, so those subjects have no cap.
     */
    private void setFaecher(List<Fach> faecher) {
        maxSizeByIdentifier.clear();

        if (faecher == null) {
            return;
        }

        for (Fach fach : faecher) {
            if (fach == null) {
                continue;
            }

            String identifier = fach.getIdentifier();
            Integer maxStudents = fach.getMaxStudents();

            if (identifier == null || identifier.isBlank() || maxStudents == null) {
                continue;
            }

            maxSizeByIdentifier.put(identifier.trim(), maxStudents);
        }
    }

    /**
     * Reattaches the sorter and renderer and builds a new filter/sort header for the current
     * columns, then rebuilds everything that depends on bands. Sorting is turned off again because
     * the column set may have changed since the last call.
     */
    public void refreshAfterStructureChange() {
        table.setRowSorter(sorter);
        disableSorting();
        table.setDefaultRenderer(Object.class, new CourseAssignmentBandCellRenderer(this));

        headerInstaller = new FilterSortHeaderInstaller<>(
                table,
                tableModel,
                sorter,
                columnFilters,
                this::collectValuesForColumn
        );
        headerInstaller.install();

        refreshBandDependentState(true);
    }

    /**
     * Takes model coordinates, so a caller holding view indices converts them first.
     */
    public boolean isBandCollisionCell(int modelRow, int modelCol) {
        return bandCollisionCells.contains(new CellKey(modelRow, modelCol));
    }

    /**
     * Row indices are model rows as recorded by the last merge.
     */
    public boolean isRowDistributedConflictFree(int row) {
        return rowsDistributedConflictFree.contains(row);
    }

    public boolean isRowDistributedWithConflict(int row) {
        return rowsDistributedWithConflict.contains(row);
    }

    /**
     * Course ids of the band chosen in the combo. Entry 0, "all bands", yields an empty set, as
     * does an entry beyond the band list; entry 2, for example, maps to bands.get(1). A new set is
     * built on each call.
     */
    public Set<String> getSelectedBandCourses() {
        int idx = bandComboBox.getSelectedIndex();

        if (idx <= 0 || idx - 1 >= bands.size()) {
            return Collections.emptySet();
        }

        return new HashSet<>(bands.get(idx - 1).getCourseIdentifiers());
    }

    /**
     * Sorting on updates is off and header reordering is disabled, so view columns keep the model
     * order. Auto-resize is off so the widths set from the header text are kept, and
     * terminateEditOnFocusLost ends an open edit when focus leaves the table, so a chosen value
     * does not stay in the editor.
     */
    private void configureMainTable() {
        sorter.setSortsOnUpdates(false);

        table.setRowSorter(sorter);
        disableSorting();

        table.setAutoCreateRowSorter(false);
        table.getTableHeader().setReorderingAllowed(false);

        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setDefaultRenderer(Object.class, new CourseAssignmentBandCellRenderer(this));

        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    }

    private JPanel createTopPanel() {
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));

        top.add(new JLabel("Band:"));
        top.add(bandComboBox);

        top.add(Box.createHorizontalStrut(20));

        top.add(clearFilterButton);
        top.add(Box.createHorizontalStrut(20));
        top.add(mergeCourseButton);

        top.add(Box.createHorizontalStrut(20));
        top.add(addStudentButton);
        top.add(removeStudentButton);

        return top;
    }

    /**
     * Combo entry 0 is sent to the project as null ("all bands"), entry n as band index n - 1; the
     * repaint runs even while loading so the table redraws for the new band.
     */
    private void installListeners() {
        bandComboBox.addActionListener(e -> {
            if (
                    !updatingFromProject &&
                            project != null
            ) {
                int selected = bandComboBox.getSelectedIndex();

                project.setSelectedBandIndex(
                        selected <= 0
                                ? null
                                : selected - 1
                );
            }

            table.repaint();
        });

        clearFilterButton.addActionListener(e -> clearAllFilters());

        mergeCourseButton.addActionListener(e -> openMergeCourseDialog());

        addStudentButton.addActionListener(
                e -> openAddStudentDialog()
        );

        removeStudentButton.addActionListener(
                e -> removeSelectedStudent()
        );

        // Handles row-level changes outside of loading: recomputes sizes and collisions with band
        // auto-selection, refreshes the changed row's distribution mark, reports that row to the
        // project and refreshes footer and widths.
        tableModel.addTableModelListener(e -> {
            if (
                    updatingFromProject ||
                            project == null
            ) {
                return;
            }

            // A first row of -1 marks a header or structure change, which is not treated as a row
            // edit.
            if (e.getFirstRow() == -1) {
                return;
            }

            recalculateCourseSizesFromTable();
            recalculateBandCollisions(true);

            int row = e.getFirstRow();

            if (
                    row >= 0 &&
                            row < tableModel.getRowCount()
            ) {
                recalculateDistributionMarkForRow(row);
                updateProjectAssignmentRow(row);
            }

            updateFooterRows();
            adjustCourseColumnWidthsToHeaders();
            repaintTables();
        });
    }

    /**
     * Re-evaluates a row only if the last merge marked it, so ordinary edits to unmarked rows add
     * no mark; a marked row switches between conflict-free and conflict according to its current
     * courses.
     */
    private void recalculateDistributionMarkForRow(
            int row
    ) {
        boolean wasMarked =
                rowsDistributedConflictFree.contains(row) ||
                        rowsDistributedWithConflict.contains(row);

        if (!wasMarked) {
            return;
        }

        rowsDistributedConflictFree.remove(row);
        rowsDistributedWithConflict.remove(row);

        if (
                rowHasBandCollision(row)
        ) {
            rowsDistributedWithConflict.add(row);
        } else {
            rowsDistributedConflictFree.add(row);
        }
    }

    /**
     * True if two non-blank course cells of the row share at least one band; each cell's band set
     * is compared with those of the earlier cells, and courses in no band are skipped. Example:
     * courses in bands {1} and {1, 3} collide on band 1, while {0} and {2} do not.
     */
    private boolean rowHasBandCollision(
            int row
    ) {
        List<Set<Integer>>
                occupiedBands = new ArrayList<>();

        for (
                int col = 3;
                col < tableModel.getColumnCount();
                col++
        ) {
            String course = normalizeCourseId(
                    tableModel.getValueAt(row, col)
            );

            if (course.isBlank()) {
                continue;
            }

            Set<Integer>
                    bandsForCourse =
                    findBandIndicesForCourse(
                            course
                    );

            if (bandsForCourse.isEmpty()) {
                continue;
            }

            for (
                    Set<Integer>
                    existing : occupiedBands
            ) {
                for (
                        Integer
                        band : bandsForCourse
                ) {
                    if (
                            existing.contains(band)
                    ) {
                        return true;
                    }
                }
            }

            occupiedBands.add(bandsForCourse);
        }

        return false;
    }

    /**
     * Distinct trimmed values of one model column for the header filter menu, sorted by the
     * TreeSet; null counts as the empty string.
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
     * Stops an open edit first so its value is committed before the filters go, then resets
     * filters, sort, band selection and row selection.
     */
    private void clearAllFilters() {
        lastSelectedCell = null;

        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }

        if (headerInstaller != null) {
            headerInstaller.clearFiltersAndSort();
        }

        if (bandComboBox.getItemCount() > 0) {
            bandComboBox.setSelectedIndex(0);
        }
        table.clearSelection();

        repaintTables();
    }

    /**
     * Turns off header-click sorting for the columns the model has now; columns added later need
     * another call.
     */
    private void disableSorting() {
        for (int i = 0; i < tableModel.getColumnCount(); i++) {
            sorter.setSortable(i, false);
        }
    }

    /**
     * Order matters: the combo and course lists come first, editors and sizes are built from the
     * course lists, and collisions read the bands and table values before footer and widths are
     * refreshed.
     */
    private void refreshBandDependentState(boolean autoSelectBand) {
        rebuildBandCombo();
        rebuildCoursesFromBands();
        installCourseEditors();
        recalculateCourseSizesFromTable();
        recalculateBandCollisions(autoSelectBand);
        updateFooterRows();
        adjustCourseColumnWidthsToHeaders();
        TableFooterSupport.syncFooterColumns(table, footerTable);
        repaintTables();
    }

    /**
     * Removing and adding items changes the combo's selection, which can fire its action listener;
     * the rebuilt combo starts on the "all bands" entry until a band is selected again.
     */
    private void rebuildBandCombo() {
        bandComboBox.removeAllItems();
        bandComboBox.addItem("Alle Bänder");

        for (Band band : bands) {
            bandComboBox.addItem(buildBandDisplayName(band));
        }
    }

    /**
     * Example: band index 0 with 3 weekly hours and courses D1 and E2 lacking display names gives
     * "Band 1 (3h): D1, E2"; a band without courses shows "-" after the colon.
     */
    private String buildBandDisplayName(Band band) {
        if (band == null) {
            return "-";
        }

        List<String> names = new ArrayList<>();

        for (String courseId : band.getCourseIdentifiers()) {
            names.add(getCourseDisplayName(courseId));
        }

        String courseText = names.isEmpty() ? "-" : String.join(", ", names);

        return "Band " + (band.getBandIndex() + 1) + " (" + band.getWeeklyHours() + "h): " + courseText;
    }

    /**
     * Falls back from the course's display name to the trimmed id when there is no project, no
     * matching course or a blank display name; blank input gives the empty string.
     */
    private String getCourseDisplayName(
            String courseIdentifier
    ) {
        if (
                courseIdentifier == null ||
                        courseIdentifier.isBlank()
        ) {
            return "";
        }

        String id = courseIdentifier.trim();

        if (project == null) {
            return id;
        }

        Kurs kurs =
                project.getKursByIdentifier(id);

        if (kurs == null) {
            return id;
        }

        String displayName =
                kurs.getDisplayName();

        return displayName == null ||
                displayName.isBlank()
                ? id
                : displayName.trim();
    }

    /**
     * Groups band courses by subject identifier, skipping blanks and, when a project is set,
     * courses it does not know; a course in several bands is listed once. Courses found only in
     * table cells but in no band are not added, so they get no combo entry and no footer count.
     */
    private void rebuildCoursesFromBands() {
        coursesByIdentifier.clear();

        for (Band band : bands) {
            for (String courseIdRaw : band.getCourseIdentifiers()) {
                String courseId = normalizeCourseId(courseIdRaw);

                if (
                        courseId.isBlank() ||
                                (
                                        project != null &&
                                                project.getKursByIdentifier(
                                                        courseId
                                                ) == null
                                )
                ) {
                    continue;
                }

                String identifier = findSubjectIdentifierForCourse(courseId);
                if (identifier.isBlank()) {
                    continue;
                }

                coursesByIdentifier.computeIfAbsent(identifier, k -> new ArrayList<>());
                if (!coursesByIdentifier.get(identifier).contains(courseId)) {
                    coursesByIdentifier.get(identifier).add(courseId);
                }
            }
        }

        for (List<String> courses : coursesByIdentifier.values()) {
            courses.sort(this::compareCourseIds);
        }
    }

    /**
     * Gives each course column a new combo editor listing an empty entry, for clearing the cell,
     * followed by that subject's courses; columns 0 to 2 get a null editor, so JTable falls back
     * to its default editor for the column class.
     */
    private void installCourseEditors() {
        for (int modelCol = 0; modelCol < tableModel.getColumnCount(); modelCol++) {
            int viewCol = table.convertColumnIndexToView(modelCol);
            if (viewCol < 0) {
                continue;
            }

            TableColumn column = table.getColumnModel().getColumn(viewCol);

            if (modelCol < 3) {
                column.setCellEditor(null);
                continue;
            }

            String identifier = tableModel.getColumnName(modelCol);
            List<String> courses = coursesByIdentifier.getOrDefault(identifier, Collections.emptyList());

            JComboBox<String> comboBox = new JComboBox<>();
            comboBox.addItem("");
            for (String courseId : courses) {
                comboBox.addItem(courseId);
            }

            // Records the cell whose popup opens, using the editing cell or, if none, the selected
            // one, so the next collision check selects that cell's band first.
            comboBox.addPopupMenuListener(new PopupMenuListener() {
                @Override
                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                    int viewRow = table.getEditingRow();
                    int viewCol = table.getEditingColumn();
                    if (viewRow < 0 || viewCol < 0) {
                        viewRow = table.getSelectedRow();
                        viewCol = table.getSelectedColumn();
                    }

                    if (viewRow < 0 || viewCol < 0) {
                        return;
                    }

                    int modelRow = table.convertRowIndexToModel(viewRow);
                    int modelCol = table.convertColumnIndexToModel(viewCol);

                    if (modelCol >= 3) {
                        lastSelectedCell = new CellKey(modelRow, modelCol);
                    }
                }

                @Override
                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                }

                @Override
                public void popupMenuCanceled(PopupMenuEvent e) {
                }
            });

            column.setCellEditor(new DefaultCellEditor(comboBox));
        }
    }

    /**
     * Every known course starts at zero so courses without students still show 0 in the footer;
     * each cell counts once, so one course id in two columns of a row counts twice.
     */
    private void recalculateCourseSizesFromTable() {
        courseSizes.clear();

        for (List<String> courses : coursesByIdentifier.values()) {
            for (String courseId : courses) {
                courseSizes.put(courseId, 0);
            }
        }

        for (int row = 0; row < tableModel.getRowCount(); row++) {
            for (
                    int col = 3;
                    col < tableModel.getColumnCount();
                    col++
            ) {
                String course = normalizeCourseId(tableModel.getValueAt(row, col));
                if (course.isBlank()) {
                    continue;
                }

                if (courseSizes.containsKey(course)) {
                    courseSizes.put(course, courseSizes.get(course) + 1);
                }
            }
        }
    }

    /**
     * Sorted union of band courses and course ids found in table cells, both limited to courses
     * the project knows; empty without a project.
     */
    private List<String> collectAllCourses() {
        Set<String> courses = new TreeSet<>(this::compareCourseIds);
        if (project == null) {
            return new ArrayList<>();
        }

        for (Band band : bands) {
            for (String courseId : band.getCourseIdentifiers()) {
                String normalized = normalizeCourseId(courseId);
                if (
                        !normalized.isBlank() &&
                                project.getKursByIdentifier(normalized) != null
                ) {
                    courses.add(normalized);
                }
            }
        }

        for (int row = 0; row < tableModel.getRowCount(); row++) {
            for (
                    int col = 3;
                    col < tableModel.getColumnCount();
                    col++
            ) {
                String normalized = normalizeCourseId(tableModel.getValueAt(row, col));
                if (
                        !normalized.isBlank() &&
                                project.getKursByIdentifier(normalized) != null
                ) {
                    courses.add(normalized);
                }
            }
        }

        return new ArrayList<>(courses);
    }

    /**
     * Removes a course from every band, drops bands left with neither courses nor timetable slots,
     * and renumbers the rest so each band's index equals its list position again, which the combo
     * mapping relies on. Example: removing the only course of the second of three bands, which has
     * no slots, leaves two bands with indices 0 and 1.
     */
    private void removeCourseFromAllBands(String courseId) {
        String normalized = normalizeCourseId(courseId);

        for (Band band : bands) {
            band.removeCourseByIdentifier(normalized);
        }

        bands.removeIf(b ->
                b.getCourseIdentifiers().isEmpty() &&
                        b.getTimetableSlots().isEmpty()
        );

        renumberBands();
    }

    private void renumberBands() {
        for (int i = 0; i < bands.size(); i++) {
            bands.get(i).setBandIndex(i);
        }
    }

    /**
     * Rebuilds all per-cell collision data from scratch. Within each row every pair of course
     * cells is compared, and both are marked when their band sets share an index; unknown courses
     * are recorded separately and courses in no band are logged and skipped. With autoSelectBand
     * the combo moves to the band of the last popup cell if that cell collides, else to the first
     * collision band in row order, and stays put when there is none.
     */
    private void recalculateBandCollisions(
            boolean autoSelectBand
    ) {
        bandCollisionCells.clear();
        collisionBandByCell.clear();
        unknownCourseCells.clear();

        Integer firstCollisionBandIndex = null;

        for (
                int row = 0;
                row < tableModel.getRowCount();
                row++
        ) {
            List<CourseCellBands>
                    cells = new ArrayList<>();

            for (
                    int col = 3;
                    col < tableModel.getColumnCount();
                    col++
            ) {
                String course =
                        normalizeCourseId(
                                tableModel.getValueAt(
                                        row,
                                        col
                                )
                        );

                if (course.isBlank()) {
                    continue;
                }

                // Unknown courses can only be detected with a project; without one every non-blank
                // course goes on to the band lookup.
                if (
                        project != null &&
                                project.getKursByIdentifier(
                                        course
                                ) == null
                ) {
                    unknownCourseCells.add(
                            new CellKey(
                                    row,
                                    col
                            )
                    );
                    continue;
                }

                Set<Integer>
                        bandIndices =
                        findBandIndicesForCourse(
                                course
                        );

                if (
                        bandIndices.isEmpty()
                ) {
                    System.out.println(
                            "Kein Band gefunden für Kurs: >"
                                    + course
                                    + "<"
                    );
                    continue;
                }

                cells.add(
                        new CourseCellBands(
                                row,
                                col,
                                course,
                                bandIndices
                        )
                );
            }

            for (
                    int i = 0;
                    i < cells.size();
                    i++
            ) {
                for (
                        int j = i + 1;
                        j < cells.size();
                        j++
                ) {
                    CourseCellBands a =
                            cells.get(i);

                    CourseCellBands b =
                            cells.get(j);

                    // The shared index is the first of a's bands, in band list order, that b also
                    // has; e.g. {1, 3} against {3} gives 3, and {1, 3} against {1, 3} gives 1.
                    Integer
                            sharedBandIndex =
                            firstSharedBandIndex(
                                    a.bandIndices(),
                                    b.bandIndices()
                            );

                    if (
                            sharedBandIndex == null
                    ) {
                        continue;
                    }

                    CellKey
                            keyA =
                            new CellKey(
                                    a.row(),
                                    a.col()
                            );

                    CellKey
                            keyB =
                            new CellKey(
                                    b.row(),
                                    b.col()
                            );

                    bandCollisionCells.add(
                            keyA
                    );
                    bandCollisionCells.add(
                            keyB
                    );

                    collisionBandByCell.put(
                            keyA,
                            sharedBandIndex
                    );
                    collisionBandByCell.put(
                            keyB,
                            sharedBandIndex
                    );

                    if (
                            firstCollisionBandIndex ==
                                    null
                    ) {
                        firstCollisionBandIndex =
                                sharedBandIndex;
                    }
                }
            }
        }

        if (autoSelectBand) {
            boolean selectedLastCell =
                    selectCollisionBandForCell(
                            lastSelectedCell
                    );

            if (!selectedLastCell) {
                selectBandIndex(
                        firstCollisionBandIndex
                );
            }
        }
    }

    /**
     * Returns false when no cell is remembered, the cell has no collision, or its band has no
     * combo entry, so the caller falls back to the first collision.
     */
    private boolean selectCollisionBandForCell(
            CellKey key
    ) {
        if (key == null) {
            return false;
        }

        Integer bandIndex =
                collisionBandByCell.get(
                        key
                );

        if (bandIndex == null) {
            return false;
        }

        return selectBandIndex(
                bandIndex
        );
    }

    /**
     * Returns true if the band has a combo entry, whether or not the selection changed. Example:
     * band index 2 selects entry 3; with three bands the combo has four entries, so band index 3
     * maps to entry 4 and is rejected.
     */
    private boolean selectBandIndex(
            Integer bandIndex
    ) {
        if (bandIndex == null) {
            return false;
        }

        // Combo entry 0 is "all bands"
        int comboIndex =
                bandIndex + 1;

        if (
                comboIndex <= 0 ||
                        comboIndex >= bandComboBox.getItemCount()
        ) {
            return false;
        }

        // Setting the same index again would still fire the combo's action listener and resend the
        // band to the project, so it is skipped.
        if (
                bandComboBox.getSelectedIndex() !=
                        comboIndex
        ) {
            bandComboBox.setSelectedIndex(
                    comboIndex
            );
        }

        return true;
    }

    /**
     * Indices of the bands containing the normalized course, in band list order; empty when none
     * does.
     */
    private Set<Integer> findBandIndicesForCourse(String courseId) {
        String normalizedCourse = normalizeCourseId(courseId);
        Set<Integer> result = new LinkedHashSet<>();

        for (Band band : bands) {
            if (band.containsCourseIdentifier(normalizedCourse)) {
                result.add(band.getBandIndex());
            }
        }

        return result;
    }

    /**
     * Null when the two sets share no index.
     */
    private Integer firstSharedBandIndex(Set<Integer> a, Set<Integer> b) {
        for (Integer index : a) {
            if (b.contains(index)) {
                return index;
            }
        }

        return null;
    }

    /**
     * Tells whether putting targetCourse into the row's sourceCol cell would share a band with
     * another course of that row; the cell's own value is ignored because it is the one being
     * replaced, and a course in no band never collides. Example: target in bands {2} and another
     * cell's course in {0, 2} gives true.
     */
    private boolean wouldCreateCollision(int row, int sourceCol, String targetCourse) {
        Set<Integer> targetBands = findBandIndicesForCourse(targetCourse);
        if (targetBands.isEmpty()) {
            return false;
        }

        for (int col = 3; col < tableModel.getColumnCount(); col++) {
            if (col == sourceCol) {
                continue;
            }

            String otherCourse = normalizeCourseId(tableModel.getValueAt(row, col));
            if (otherCourse.isBlank()) {
                continue;
            }

            Set<Integer> otherBands = findBandIndicesForCourse(otherCourse);

            for (Integer band : targetBands) {
                if (otherBands.contains(band)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Commits an open edit first so the merge sees the table's current values. The target list
     * offers only courses of the source's subject and is rebuilt each time the source changes.
     */
    private void openMergeCourseDialog() {
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }

        List<String> allCourses = collectAllCourses();

        if (allCourses.isEmpty()) {
            JOptionPane.showMessageDialog(
                    this,
                    "Es sind keine Kurse vorhanden."
            );
            return;
        }

        JComboBox<String> sourceCombo = new JComboBox<>(allCourses.toArray(new String[0]));

        DefaultListModel<String> targetModel = new DefaultListModel<>();
        JList<String> targetList = new JList<>(targetModel);
        targetList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        Runnable updateTargets = () -> {
            targetModel.clear();

            String source = normalizeCourseId(sourceCombo.getSelectedItem());
            String identifier = findSubjectIdentifierForCourse(source);

            for (String course : allCourses) {
                if (course.equals(source)) {
                    continue;
                }

                if (!findSubjectIdentifierForCourse(course).equals(identifier)) {
                    continue;
                }

                targetModel.addElement(course);
            }

            // Every target starts selected, so confirming without changes spreads the students
            // over all of them.
            if (!targetModel.isEmpty()) {
                targetList.setSelectionInterval(0, targetModel.size() - 1);
            }
        };

        sourceCombo.addActionListener(e -> updateTargets.run());
        updateTargets.run();

        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(4, 4, 4, 4);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        gbc.gridx = 0;
        gbc.gridy = 0;
        panel.add(new JLabel("Quellkurs:"), gbc);
        gbc.gridx = 1;
        panel.add(sourceCombo, gbc);

        gbc.gridx = 0;
        gbc.gridy++;
        panel.add(new JLabel("Zielkurse:"), gbc);
        gbc.gridx = 1;
        JScrollPane targetScroll = new JScrollPane(targetList);
        targetScroll.setPreferredSize(new Dimension(220, 120));
        panel.add(targetScroll, gbc);

        int result = JOptionPane.showConfirmDialog(
                this,
                panel,
                "Kurs zusammenführen / verteilen",
                JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE
        );

        if (result != JOptionPane.OK_OPTION) {
            return;
        }

        // The subject check is repeated on the chosen values before anything changes, so a mixed
        // selection aborts with a warning and leaves the table untouched.
        String sourceCourse = normalizeCourseId(sourceCombo.getSelectedItem());
        List<String> targetCourses = targetList.getSelectedValuesList();

        if (sourceCourse.isBlank() || targetCourses.isEmpty()) {
            return;
        }

        String sourceIdentifier = findSubjectIdentifierForCourse(sourceCourse);

        for (String target : targetCourses) {
            if (!findSubjectIdentifierForCourse(target).equals(sourceIdentifier)) {
                JOptionPane.showMessageDialog(
                        this,
                        "Es können nur Kurse desselben Fachs zusammengeführt werden.",
                        "Kurs zusammenführen",
                        JOptionPane.WARNING_MESSAGE
                );
                return;
            }
        }

        // Set before distributing so a data reload that follows, such as one caused by deleting
        // the source course, keeps the marks just made.
        preservingDistributionMarks = true;

        int changedRows =
                distributeCourseAssignments(
                        sourceCourse,
                        targetCourses
                );

        if (project != null) {
            project.deleteKursByIdentifier(
                    sourceCourse
            );

            // Reset on a later event-thread turn in case no data reload consumed the flag; a
            // reload task queued earlier on the event thread still runs first and sees it set.
            SwingUtilities.invokeLater(
                    () -> preservingDistributionMarks = false
            );
        } else {
            removeCourseFromAllBands(
                    sourceCourse
            );

            refreshBandDependentState(
                    true
            );

            preservingDistributionMarks = false;
        }

        JOptionPane.showMessageDialog(
                this,
                changedRows + " Zuweisung(en) wurden aus "
                        + sourceCourse
                        + " auf "
                        + String.join(", ", targetCourses)
                        + " verteilt.",
                "Kurs zusammengeführt",
                JOptionPane.INFORMATION_MESSAGE
        );
    }

    /**
     * Returns the number of rows moved from sourceCourse to a target. The subject's column is its
     * identifier position + 3, so an unknown subject gives -1 + 3 = 2 and returns 0. Example with
     * targets D2 and D3: a row whose only conflict-free target is D2 is handled first, a row where
     * both are free next, and a row with none in the second pass.
     */
    private int distributeCourseAssignments(String sourceCourse, List<String> targetCourses) {
        rowsDistributedConflictFree.clear();
        rowsDistributedWithConflict.clear();
        String identifier = findSubjectIdentifierForCourse(sourceCourse);
        int modelCol = tableModel.getIdentifiers().indexOf(identifier) + 3;

        if (modelCol < 3) {
            return 0;
        }

        // Counts must match the table before scoring, since targets are ranked by their current
        // size.
        recalculateCourseSizesFromTable();

        List<Integer> rowsToDistribute = new ArrayList<>();
        for (int row = 0; row < tableModel.getRowCount(); row++) {
            String current = normalizeCourseId(tableModel.getValueAt(row, modelCol));
            if (current.equals(sourceCourse)) {
                rowsToDistribute.add(row);
            }
        }

        int changed = 0;
        Set<Integer> assignedRows = new LinkedHashSet<>();
        int maxPossible = targetCourses.size();

        // Most constrained rows first: those with the fewest conflict-free targets
        for (int possibleCount = 1; possibleCount <= maxPossible; possibleCount++) {
            for (Integer row : rowsToDistribute) {
                if (assignedRows.contains(row)) {
                    continue;
                }

                List<String> conflictFreeTargets = findConflictFreeTargets(row, modelCol, targetCourses);
                if (conflictFreeTargets.size() != possibleCount) {
                    continue;
                }

                // Among equally constrained rows the target is chosen by size score; counts
                // updated by earlier assignments make later rows spread over the targets.
                String bestTarget = findBestTargetBySizeRules(conflictFreeTargets);
                if (bestTarget != null) {
                    assignCourse(row, modelCol, sourceCourse, bestTarget);
                    assignedRows.add(row);
                    rowsDistributedConflictFree.add(row);
                    changed++;
                }
            }
        }

        // Rows with no conflict-free target are still moved, to the best-scoring target among all
        // of them, and are marked as distributed with conflict.
        for (Integer row : rowsToDistribute) {
            if (assignedRows.contains(row)) {
                continue;
            }

            String bestTarget = findBestTargetBySizeRules(targetCourses);
            if (bestTarget != null) {
                assignCourse(row, modelCol, sourceCourse, bestTarget);
                assignedRows.add(row);
                rowsDistributedWithConflict.add(row);
                changed++;
            }
        }

        return changed;
    }

    /**
     * Writes the target into the cell and shifts one count from source to target right away, so
     * the next score sees it; the source count does not go below 0.
     */
    private void assignCourse(int row, int modelCol, String sourceCourse, String targetCourse) {
        tableModel.setValueAt(targetCourse, row, modelCol);
        courseSizes.put(targetCourse, courseSizes.getOrDefault(targetCourse, 0) + 1);
        courseSizes.put(sourceCourse, Math.max(0, courseSizes.getOrDefault(sourceCourse, 0) - 1));
    }

    private List<String> findConflictFreeTargets(int row, int sourceCol, List<String> targetCourses) {
        List<String> result = new ArrayList<>();
        for (String targetCourse : targetCourses) {
            if (!wouldCreateCollision(row, sourceCol, targetCourse)) {
                result.add(targetCourse);
            }
        }
        return result;
    }

    /**
     * Lowest score wins; on a tie the earlier candidate is kept, and an empty list gives null.
     */
    private String findBestTargetBySizeRules(List<String> candidates) {
        String bestCourse = null;
        int bestScore = Integer.MAX_VALUE;

        for (String course : candidates) {
            int score = scoreTargetBySizeRules(course);
            if (score < bestScore) {
                bestScore = score;
                bestCourse = course;
            }
        }

        return bestCourse;
    }

    /**
     * Lower is better. Example with a maximum of 20: a course now at 12 scores 13 * 10 = 130,
     * while one at 20 scores 100000 + 1 * 10000 + 210 = 110210, so the course still under its
     * maximum is preferred.
     */
    private int scoreTargetBySizeRules(String targetCourse) {
        String identifier = findSubjectIdentifierForCourse(targetCourse);
        Integer maxSize = maxSizeByIdentifier.get(identifier);
        int currentSize = courseSizes.getOrDefault(targetCourse, 0);
        int newSize = currentSize + 1;
        int score = 0;

        // Exceeding the subject's maximum size is heavily penalised
        if (maxSize != null && newSize > maxSize) {
            score += 100000 + (newSize - maxSize) * 10000;
        }

        score += newSize * 10;
        return score;
    }

    /**
     * The footer needs as many course rows as the longest course list of any subject; the header
     * row is added by the footer model itself.
     */
    private void updateFooterRows() {
        int maxRows = 0;
        for (List<String> courses : coursesByIdentifier.values()) {
            maxRows = Math.max(maxRows, courses.size());
        }

        footerModel.setRowCount(maxRows);
        footerModel.fireTableDataChanged();
        adjustCourseColumnWidthsToHeaders();
        TableFooterSupport.syncFooterColumns(table, footerTable);
    }

    /**
     * Sizes each course column from its header text plus 40 pixels, at least 20; e.g. a header 60
     * pixels wide gives a column of 100. The header value is used when set, otherwise the model's
     * column name.
     */
    private void adjustCourseColumnWidthsToHeaders() {
        JTableHeader header = table.getTableHeader();
        if (header == null) {
            return;
        }

        FontMetrics headerMetrics = header.getFontMetrics(header.getFont());

        for (
                int modelCol = 3;
                modelCol < tableModel.getColumnCount();
                modelCol++
        ) {
            int viewCol = table.convertColumnIndexToView(modelCol);
            if (viewCol < 0) {
                continue;
            }

            TableColumn column = table.getColumnModel().getColumn(viewCol);

            Object headerValue = column.getHeaderValue();
            String headerText = headerValue == null
                    ? tableModel.getColumnName(modelCol)
                    : headerValue.toString();

            int width = Math.max(
                    20,
                    headerMetrics.stringWidth(headerText) + 40
            );

            column.setPreferredWidth(width);
            column.setWidth(width);
        }
    }

    /**
     * Footer below the main table with the same columns: row 0 repeats the subject names over the
     * course columns, and row n (n >= 1) shows in each subject column the size of the course whose
     * trailing number is n. Example: with D1, D2 and D3 in a column, row 2 shows the size of D2; a
     * subject with fewer courses leaves its lower rows empty.
     */
    private class CourseFooterTableModel extends AbstractTableModel {

        /**
         * Number of course rows, not counting the header row; negative values are stored as 0.
         */
        private int rowCount = 1;

        public void setRowCount(int rowCount) {
            this.rowCount = Math.max(0, rowCount);
        }

        @Override
        public int getRowCount() {
            // One extra for the header row at index 0.
            return rowCount + 1;
        }

        @Override
        public int getColumnCount() {
            // Follows the main model so footer and table columns line up.
            return tableModel.getColumnCount();
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            if (rowIndex == 0) {
                if (columnIndex < 3) {
                    return "";
                }
                return tableModel.getColumnName(columnIndex);
            }

            int courseNumber = rowIndex;

            if (columnIndex == 0) {
                return "Kurs " + courseNumber;
            }

            if (
                    columnIndex == 1 ||
                            columnIndex == 2
            ) {
                return "";
            }

            String identifier = tableModel.getColumnName(columnIndex);
            List<String> courses = coursesByIdentifier.getOrDefault(identifier, Collections.emptyList());

            for (String courseId : courses) {
                // Matched by trailing number, not list position, so for courses numbered 1, 2 and
                // 4 row 3 stays empty and course 4 appears only if the footer has at least four
                // course rows.
                if (extractCourseNumber(courseId) == courseNumber) {
                    return courseSizes.getOrDefault(courseId, 0);
                }
            }

            return "";
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }
    }

    /**
     * Course cell text with non-breaking spaces turned into spaces and trimmed; null gives the
     * empty string. Example: "(D1)" yields the empty string, while "()" is returned as is because
     * the check needs more than two characters.
     */
    private String normalizeCourseId(Object value) {
        if (value == null) {
            return "";
        }

        String text = value.toString().replace('\u00A0', ' ').trim();

        // Values in parentheses are placeholders, not course ids
        if (text.startsWith("(") && text.endsWith(")") && text.length() > 2) {
            return "";
        }

        return text;
    }

    /**
     * Same cleanup as normalizeCourseId without the parenthesis rule; used for the name cells.
     */
    private String normalizeText(Object value) {
        if (value == null) {
            return "";
        }

        return value.toString().replace('\u00A0', ' ').trim();
    }

    /**
     * Strips trailing digits: "M12" gives "M", "12" gives the empty string, and an id without
     * trailing digits comes back only trimmed.
     */
    private String extractIdentifier(String courseId) {
        if (courseId == null) {
            return "";
        }

        return courseId.replaceAll("\\d+$", "").trim();
    }

    /**
     * Prefers the subject the project assigns to the course and otherwise falls back to the id
     * without trailing digits, so without a project "D3" maps to "D". Callers compare the results
     * with equals, so case and spacing count.
     */
    private String findSubjectIdentifierForCourse(
            String courseId
    ) {
        String normalized =
                normalizeCourseId(courseId);

        if (
                normalized.isBlank() ||
                        project == null
        ) {
            return extractIdentifier(
                    normalized
            );
        }

        Fach fach =
                project.findFachForKursIdentifier(
                        normalized
                );

        if (
                fach != null &&
                        fach.getIdentifier() != null &&
                        !fach.getIdentifier().isBlank()
        ) {
            return fach.getIdentifier().trim();
        }

        return extractIdentifier(
                normalized
        );
    }

    /**
     * Trailing number of a course id, 0 if there is none or it does not fit an int. Example: "M12"
     * gives 12, "12" gives 12, "M" gives 0. The extra matches check tells an all-digit id, where
     * the replacement also returns the id unchanged, apart from an id with no trailing digits.
     */
    private int extractCourseNumber(String courseId) {
        if (courseId == null) {
            return 0;
        }

        String number = courseId.replaceAll("^.*?(\\d+)$", "$1");

        if (number.equals(courseId) && !courseId.matches(".*\\d+$")) {
            return 0;
        }

        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Orders by identifier ignoring case, then by identifier case-sensitively so ids differing
     * only in case stay apart, then numerically so "D2" comes before "D10", and finally by the
     * full string, so "D02" and "D2" still differ.
     */
    private int compareCourseIds(String a, String b) {
        String idA = extractIdentifier(a);
        String idB = extractIdentifier(b);

        int idCompareIgnoreCase = idA.compareToIgnoreCase(idB);
        if (idCompareIgnoreCase != 0) {
            return idCompareIgnoreCase;
        }

        int idCompareCaseSensitive = idA.compareTo(idB);
        if (idCompareCaseSensitive != 0) {
            return idCompareCaseSensitive;
        }

        int numberCompare = Integer.compare(
                extractCourseNumber(a),
                extractCourseNumber(b)
        );

        if (numberCompare != 0) {
            return numberCompare;
        }

        return Objects.toString(a, "").compareTo(Objects.toString(b, ""));
    }

    private void repaintTables() {
        table.repaint();
        footerTable.repaint();
    }

    /**
     * Collects for each student row the map of subject to non-blank course id; rows without any
     * course are left out. The key comes from buildStudentId with lastName (column 1) and
     * firstName (column 0), so two rows with the same names share one key and the later row's
     * courses replace the earlier ones. An open edit is committed first.
     */
    public Map<String, Map<String, String>>
    getFixedStudentAssignments() {
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }

        Map<String, Map<String, String>>
                result =
                new LinkedHashMap<>();

        for (
                int row = 0;
                row < tableModel.getRowCount();
                row++
        ) {
            String firstName =
                    normalizeText(
                            tableModel.getValueAt(
                                    row,
                                    0
                            )
                    );

            String lastName =
                    normalizeText(
                            tableModel.getValueAt(
                                    row,
                                    1
                            )
                    );

            String studentId =
                    KursplanungProject.buildStudentId(
                            lastName,
                            firstName
                    );

            Map<String, String>
                    assignment =
                    new LinkedHashMap<>();

            for (
                    int col = 3;
                    col < tableModel.getColumnCount();
                    col++
            ) {
                String subject =
                        tableModel.getColumnName(
                                col
                        );

                String courseId =
                        normalizeCourseId(
                                tableModel.getValueAt(
                                        row,
                                        col
                                )
                        );

                if (
                        subject != null &&
                                !subject.isBlank() &&
                                !courseId.isBlank()
                ) {
                    assignment.put(
                            subject.trim(),
                            courseId
                    );
                }
            }

            if (
                    !assignment.isEmpty()
            ) {
                result.put(
                        studentId,
                        assignment
                );
            }
        }

        return result;
    }

    /**
     * Takes model coordinates, as the cells were recorded by recalculateBandCollisions.
     */
    public boolean isUnknownCourseCell(
            int modelRow,
            int modelCol
    ) {
        return unknownCourseCells.contains(
                new CellKey(
                        modelRow,
                        modelCol
                )
        );
    }

    private void clearDistributionMarks() {
        rowsDistributedConflictFree.clear();
        rowsDistributedWithConflict.clear();
    }

    /**
     * Reads the dialog after setVisible returns and adds the student only when it was confirmed;
     * the table is not changed here.
     */
    private void openAddStudentDialog() {
        if (project == null) {
            return;
        }

        Window owner =
                SwingUtilities.getWindowAncestor(
                        this
                );

        StudentEditDialog dialog =
                new StudentEditDialog(
                        owner
                );

        dialog.setVisible(
                true
        );

        if (
                !dialog.isConfirmed()
        ) {
            return;
        }

        project.addStudent(
                dialog.getNachname(),
                dialog.getVorname(),
                dialog.getKurs()
        );
    }

    /**
     * Works on the single selected row, converted from view to model index because the sorter's
     * filters may hide rows; the confirmation shows getNachname, getVorname and, when not blank,
     * getKurs before the project removes the student.
     */
    private void removeSelectedStudent() {
        if (project == null) {
            return;
        }

        int viewRow =
                table.getSelectedRow();

        if (viewRow < 0) {
            return;
        }

        int modelRow =
                table.convertRowIndexToModel(
                        viewRow
                );

        CourseAssignmentRow row =
                tableModel.getRows().get(
                        modelRow
                );

        int result =
                JOptionPane.showConfirmDialog(
                        this,
                        "Schüler/in wirklich löschen?\n\n"
                                + row.getNachname()
                                + ", "
                                + row.getVorname()
                                + (
                                row.getKurs() == null ||
                                        row.getKurs().isBlank()
                                        ? ""
                                        : " (" + row.getKurs() + ")"
                        ),
                        "Schüler löschen",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE
                );

        if (
                result !=
                        JOptionPane.YES_OPTION
        ) {
            return;
        }

        project.removeStudent(
                row.getNachname(),
                row.getVorname(),
                row.getKurs()
        );
    }

    /**
     * Reloads only the selection rows and the derived sizes, collisions and footer, without band
     * auto-selection and without touching column widths.
     */
    private void reloadSelectionDisplayFromProject() {
        updatingFromProject = true;

        try {
            tableModel.setSelectionRows(
                    project == null
                            ? new ArrayList<>()
                            : project.getSelectionRows()
            );

            recalculateCourseSizesFromTable();
            recalculateBandCollisions(false);
            updateFooterRows();

            repaintTables();
        } finally {
            updatingFromProject = false;
        }
    }
}
