/*
 * Shows a project's selection rules in an editable table, with buttons to add, delete and reorder
 * rules and a read-only text preview below. Changes to the project's selection rules, FAECHER or
 * FACHGRUPPEN schedule a reload on the Swing event thread. The reload fills the model with user
 * rules, system rules and valid subject ids, then rebuilds the column editors and the preview.
 * Cell edits flow back the other way: each edited user rule is copied into the project through
 * updateSelectionRule. Table rows map to user-rule indices, and system rules cannot be moved,
 * deleted or written back.
 */
package de.elnenex.ui.panel;

import de.elnenex.model.SelectionRule;
import de.elnenex.model.types.LogicalConnector;
import de.elnenex.model.types.SelectionRuleType;
import de.elnenex.project.KursplanungProject;
import de.elnenex.ui.editor.SubjectMultiSelectEditor;
import de.elnenex.ui.renderer.ErrorCellRendererAdapter;
import de.elnenex.ui.table.SelectionRuleTableModel;
import de.elnenex.ui.table.TableRowReorderSupport;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class SelectionRulePanel extends AbstractTablePanel<SelectionRuleTableModel> {
    private KursplanungProject project;
    /**
     * True only while reloadFromProject runs, so the model listener does not write freshly loaded
     * rules straight back into the project.
     */
    private boolean updatingFromProject;
    private final JTextArea previewArea = new JTextArea(3, 80);
    /**
     * One stored instance, so setProject can remove exactly the listener it added; invokeLater
     * moves the reload onto the Swing event thread.
     */
    private final KursplanungProject.ProjectChangeListener reloadListener = e -> SwingUtilities.invokeLater(this::reloadFromProject);

    public SelectionRulePanel(KursplanungProject project, Runnable onChanged) {
        super(new BorderLayout(), new SelectionRuleTableModel(new ArrayList<>()), onChanged);
        setBorder(BorderFactory.createTitledBorder("Anwahl-Regeln"));
        installRenderer();
        installTableModelListener();
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JButton add = new JButton("Regel hinzufügen");
        JButton remove = new JButton("Regel löschen");
        add.addActionListener(e -> addRule());
        remove.addActionListener(e -> removeSelectedRule());
        buttons.add(add);
        buttons.add(remove);
        previewArea.setEditable(false);
        previewArea.setLineWrap(true);
        previewArea.setWrapStyleWord(true);
        previewArea.setBorder(BorderFactory.createTitledBorder("Regel als Text"));
        add(buttons, BorderLayout.NORTH);
        JPanel tableWrapper = new JPanel(new BorderLayout());
        tableWrapper.add(new JScrollPane(table), BorderLayout.CENTER);
        tableWrapper.add(TableRowReorderSupport.createButtonPanel(table, (from, to) -> {
            // Moves that touch a system row are ignored; the other rows are turned into user-rule
            // positions before the project reorders its list.
            if (this.project == null) return;
            if (tableModel.isSystemRule(from) || tableModel.isSystemRule(to)) return;
            int fromUserRow = tableModel.toUserRuleIndex(from);
            int toUserRow = tableModel.toUserRuleIndex(to);
            if (fromUserRow >= 0 && toUserRow >= 0) {
                this.project.moveSelectionRule(fromUserRow, toUserRow);
                updatePreview();
            }
        }), BorderLayout.EAST);
        add(tableWrapper, BorderLayout.CENTER);
        add(new JScrollPane(previewArea), BorderLayout.SOUTH);
        // Called last so the table, editors and preview area exist before the first reload.
        setProject(project);
    }

    /**
     * The old project is unsubscribed first so it can no longer trigger reloads; a null project is
     * allowed and leaves the table empty.
     */
    public void setProject(KursplanungProject project) {
        if (this.project != null) {
            this.project.removeChangeListener(KursplanungProject.ProjectChangeType.SELECTION_RULES, reloadListener);
            this.project.removeChangeListener(KursplanungProject.ProjectChangeType.FAECHER, reloadListener);
            this.project.removeChangeListener(KursplanungProject.ProjectChangeType.FACHGRUPPEN, reloadListener);
        }
        this.project = project;
        if (this.project != null) {
            this.project.addChangeListener(KursplanungProject.ProjectChangeType.SELECTION_RULES, reloadListener);
            this.project.addChangeListener(KursplanungProject.ProjectChangeType.FAECHER, reloadListener);
            this.project.addChangeListener(KursplanungProject.ProjectChangeType.FACHGRUPPEN, reloadListener);
        }
        reloadFromProject();
    }

    private void reloadFromProject() {
        updatingFromProject = true;
        try {
            // Fetched once so the model's validation and the subject editor see the same id list.
            List<String> subjectIds = project == null ? new ArrayList<>() : project.getSubjectIdentifiers();
            runSilently(() -> {
                tableModel.setData(project == null ? List.of() : project.getSelectionRules());
                tableModel.setSystemRules(project == null ? List.of() : project.getSystemSelectionRules());
                tableModel.setValidSubjectIds(subjectIds);
            });
            // Set.copyOf drops duplicate ids and throws on a null id.
            refreshEditors(java.util.Set.copyOf(subjectIds));
            updatePreview();
            table.repaint();
        } finally {
            updatingFromProject = false;
        }
        fireChanged();
    }

    private void installTableModelListener() {
        // Any event refreshes the preview and colours; only UPDATE events for one real row are
        // written back. HEADER_ROW (-1) events and inserts or deletes are not, because the project
        // already made those changes itself.
        tableModel.addTableModelListener(e -> {
            if (updatingFromProject || project == null) return;
            updatePreview();
            table.repaint();
            if (e.getFirstRow() == -1) return;
            if (e.getType() != javax.swing.event.TableModelEvent.UPDATE) return;
            int row = e.getFirstRow();
            if (row < 0 || row >= tableModel.getRowCount()) return;
            if (tableModel.isSystemRule(row)) return;
            int userRow = tableModel.toUserRuleIndex(row);
            if (userRow < 0 || userRow >= tableModel.getData().size()) return;
            SelectionRule edited = tableModel.getUserRuleAt(userRow);
            // The table's copy of the rule is applied inside the project's update callback, so the
            // project controls when its stored rule changes.
            project.updateSelectionRule(userRow, rule -> copyRuleValues(edited, rule));
        });
    }

    private void installRenderer() {
        // Cells with an error keep the adapter's colours; other unselected cells are reset to the
        // table colours. This matters because Swing reuses one renderer component for every cell.
        // System rules without an error get grey text, and a light grey background when not
        // selected.
        table.setDefaultRenderer(Object.class, new ErrorCellRendererAdapter((row, col) -> tableModel.getCellError(row, col)) {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                int modelRow = table.convertRowIndexToModel(row);
                int modelCol = table.convertColumnIndexToModel(column);
                String error = tableModel.getCellError(modelRow, modelCol);
                if (!isSelected && error == null) {
                    c.setForeground(table.getForeground());
                    c.setBackground(table.getBackground());
                }
                if (tableModel.isSystemRule(modelRow) && error == null) {
                    c.setForeground(Color.GRAY);
                    if (!isSelected) {
                        c.setBackground(new Color(235, 235, 235));
                    }
                }
                return c;
            }
        });
    }

    private void addRule() {
        if (project == null) return;
        // A blank rule of type GEWAEHLT with an empty subject list is added at the end of the user
        // rules.
        project.addSelectionRule(new SelectionRule("", SelectionRuleType.GEWAEHLT, new ArrayList<>(), null, "", null));
        // Deferred so that, if the project notifies during addSelectionRule, the reload queued by
        // the listener runs first and the new row exists in the table.
        SwingUtilities.invokeLater(() -> {
            // The new rule is the last user rule; it is mapped to a model row and then a view row,
            // and either mapping may yield -1, which skips the selection.
            int userRow = project.getSelectionRules().size() - 1;
            int modelRow = tableModel.toModelRuleIndex(userRow);
            if (modelRow >= 0) {
                int viewRow = table.convertRowIndexToView(modelRow);
                if (viewRow >= 0) {
                    table.getSelectionModel().setSelectionInterval(viewRow, viewRow);
                    table.scrollRectToVisible(table.getCellRect(viewRow, 0, true));
                    table.editCellAt(viewRow, 1); // Regeltyp
                }
            }
        });
    }

    private void removeSelectedRule() {
        // The selected view row is mapped to a model row and then to a user-rule index; with no
        // selection, or a system rule selected, nothing happens.
        if (project == null) return;
        int row = table.getSelectedRow();
        if (row < 0) return;
        int modelRow = table.convertRowIndexToModel(row);
        if (tableModel.isSystemRule(modelRow)) return;
        int userRow = tableModel.toUserRuleIndex(modelRow);
        if (userRow >= 0) {
            project.removeSelectionRule(userRow);
        }
    }

    /**
     * Copies every editable field; the subject list is copied into a new ArrayList so the
     * project's rule and the table's rule do not share one list.
     */
    private void copyRuleValues(SelectionRule source, SelectionRule target) {
        if (source == null || target == null) return;
        target.setOpenParens(source.getOpenParens());
        target.setType(source.getType());
        target.setSubjects(new ArrayList<>(source.getSubjects()));
        target.setN(source.getN());
        target.setCloseParens(source.getCloseParens());
        target.setConnectorToNext(source.getConnectorToNext());
    }

    public void updatePreview() {
        String text = tableModel.buildRuleText();
        String globalError = tableModel.getGlobalError();
        // With a non-blank global error the preview shows the rule text, an empty line, then
        // "Fehler: " and the message.
        previewArea.setText(globalError == null || globalError.isBlank() ? text : text + "\n\nFehler: " + globalError);
    }

    /**
     * Column 2 gets a subject picker limited to the given ids, column 1 the rule types, and column
     * 5 the connectors. The connector list starts with null for "no connector". The editors are
     * rebuilt on each reload because the subject set may change.
     */
    public void refreshEditors(java.util.Set<String> ids) {
        table.getColumnModel().getColumn(2).setCellEditor(new SubjectMultiSelectEditor(ids));
        table.getColumnModel().getColumn(1).setCellEditor(new javax.swing.DefaultCellEditor(new JComboBox<>(SelectionRuleType.values())));
        table.getColumnModel().getColumn(5).setCellEditor(new javax.swing.DefaultCellEditor(new JComboBox<>(new Object[]{null, LogicalConnector.UND, LogicalConnector.ODER})));
    }

    public java.util.List<SelectionRule> getData() {
        return tableModel.getData();
    }

    public java.util.List<SelectionRule> getEffectiveRules() {
        return tableModel.getEffectiveRules();
    }

    public String getGlobalError() {
        return tableModel.getGlobalError();
    }

    @Override
    protected String getErrorPrefix() {
        return "Regeln: ";
    }
}
