/*
 * Holds student rows and a changing list of subject columns for a JTable, and keeps a
 * rule-violation message per row up to date after every data, rule or disabled-column change. A
 * row is validated by collecting the enabled subjects the student has selected and passing them to
 * SelectionRuleEvaluator; errors are keyed by model row index. The model can also attach a mouse
 * listener to a table header and its TableRowSorter: a single click opens a filter popup after a
 * short delay, and a double click cycles the sort order. Column filters are stored per model
 * column and combined into an AND of regex row filters on the sorter.
 */
package de.elnenex.ui.table;

import de.elnenex.model.SelectionRule;
import de.elnenex.model.SelectionRuleEvaluator;
import de.elnenex.model.StudentSelectionRow;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.Timer;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableRowSorter;

/**
 * Reiner TableModel für die Schülerwahlen.
 *
 * Spalten:
 * - Nachname
 * - Vorname
 * - Kurs
 * - danach eine Spalte pro Fachkennzahl.
 *
 * Bedeutung der Fachkennzahl-Zellen:
 * - leer
 * - X
 * - (X)
 *
 * Die Fachkennzahl-Zellen nicht deaktivierter Spalten sind editierbar.
 * Jede Änderung wird sofort gegen die aktuell geladenen Anwahl-Regeln
 * validiert; Verstöße werden als Zeilenfehler hinterlegt.
 *
 * Zusätzlich kann pro Spalte ein Text- bzw. Statusfilter gesetzt werden.
 * Filterwerte:
 * - Fachkennzahlspalten: leer, X, (X)
 * - Stammdatenspalten: beliebiger Text
 */
public class StudentSelectionTableModel extends AbstractTableModel
{
    /**
     * The first three model columns hold master data. Every index from FIXED_COLS upward maps to
     * subjectColumns at index minus FIXED_COLS, so column 4 is subjectColumns.get(1).
     */
    private static final int COL_NACHNAME = 0;
    private static final int COL_VORNAME = 1;
    private static final int COL_KURS = 2;
    private static final int FIXED_COLS = 3;

    /**
     * Rows in model order. The row indices used by rowErrors, validation and setValueAt are
     * positions in this list, not view positions.
     */
    private final List<StudentSelectionRow> data = new ArrayList<>();
    private final List<String> subjectColumns = new ArrayList<>();
    /**
     * Error message per model row index; a row with no entry has no violation. The map is cleared
     * and rebuilt whenever all rows are revalidated.
     */
    private final Map<Integer, String> rowErrors = new HashMap<>();
    /**
     * Subject identifiers whose cells are read-only and which are left out of rule evaluation.
     */
    private final Set<String> disabledSubjectColumns = new HashSet<>();
    /**
     * Active filter per model column: free text for the fixed columns, or one of the keys gewählt,
     * abgewählt or nicht gewählt for subject columns.
     */
    private final Map<Integer, String> columnFilters = new HashMap<>();
    /**
     * Sorter passed to installHeaderFilter. It is null until then, and in that case setData only
     * clears the filter map.
     */
    private TableRowSorter<StudentSelectionTableModel> filterSorter;

    /**
     * Rules used by setValueAt, setData and setDisabledSubjectColumns; setSelectionRules replaces
     * them with a copy.
     */
    private List<SelectionRule> selectionRules = new ArrayList<>();

    /**
     * Returns null when the row has no violation or the index has no entry.
     */
    public String getRowError(int row)
    {
        return rowErrors.get(row);
    }

    /**
     * Null or blank messages remove the entry, so a row never keeps an empty error.
     */
    private void setRowError(int row, String msg)
    {
        if (msg == null || msg.isBlank())
        {
            rowErrors.remove(row);
        }
        else
        {
            rowErrors.put(row, msg);
        }
    }

    /**
     * Stores a copy, so later changes to the caller's list do not affect the rules, then
     * revalidates every row. Null means no rules, which clears every row error.
     */
    public void setSelectionRules(List<SelectionRule> selectionRules)
    {
        this.selectionRules = selectionRules != null ? new ArrayList<>(selectionRules) : new ArrayList<>();
        validateAllRowsAgainstRules(this.selectionRules);
    }

    /**
     * Setzt komplett neue Daten.
     *
     * @param rows Schülerzeilen
     * @param importedIdentifiers importierte Fachkennzahlen als eigene Spalten
     */
    public void setData(List<StudentSelectionRow> rows, List<String> importedIdentifiers)
    {
        // The collections and column filters are reset together. Otherwise old row errors and
        // filters would point at the new rows and columns by index.
        data.clear();
        subjectColumns.clear();
        rowErrors.clear();
        // filterSorter may still be null here. In that case the sorter's filter is left alone and
        // only the stored filter values are dropped.
        clearColumnFilters(filterSorter);

        // The row objects themselves are added, not copies. A null list gives an empty table.
        if (rows != null)
        {
            for (StudentSelectionRow row : rows)
            {
                data.add(row);
            }
        }

        if (importedIdentifiers != null)
        {
            subjectColumns.addAll(importedIdentifiers);
        }

        // Validation runs before the structure event, so the new errors already exist when the
        // table rebuilds its columns and repaints.
        validateAllRowsAgainstRules(selectionRules);
        fireTableStructureChanged();
    }

    /**
     * Returns the live list, not a copy. Changes made through it skip validation and fire no table
     * events.
     */
    public List<StudentSelectionRow> getData()
    {
        return data;
    }

    public List<String> getSubjectColumns()
    {
        return subjectColumns;
    }

    @Override
    public int getRowCount()
    {
        return data.size();
    }

    @Override
    public int getColumnCount()
    {
        return FIXED_COLS + subjectColumns.size();
    }

    @Override
    public String getColumnName(int column)
    {
        return switch (column)
        {
            case COL_NACHNAME -> "Nachname";
            case COL_VORNAME -> "Vorname";
            case COL_KURS -> "Kurs";
            // Subject columns use the identifier itself as header text.
            default -> subjectColumns.get(column - FIXED_COLS);
        };
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        StudentSelectionRow row = data.get(rowIndex);

        return switch (columnIndex)
        {
            case COL_NACHNAME -> row.getNachname();
            case COL_VORNAME -> row.getVorname();
            case COL_KURS -> row.getKurs();
            default ->
            {
                String identifier = subjectColumns.get(columnIndex - FIXED_COLS);
                yield row.getSelectionValue(identifier);
            }
        };
    }

    /**
     * Counts selected subjects across all subject columns, including disabled ones, unlike the set
     * used for rule checks. An out-of-range row gives 0.
     */
    public int getSelectionCount(int rowIndex)
    {
        if (rowIndex < 0 || rowIndex >= data.size()) return 0;
        StudentSelectionRow row = data.get(rowIndex);

        int count = 0;
        for (String identifier : subjectColumns)
        {
            if (row.isSelected(identifier))
            {
                count++;
            }
        }
        return count;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        // Last name, first name and course are never editable.
        if (columnIndex < FIXED_COLS)
        {
            return false;
        }

        String identifier = subjectColumns.get(columnIndex - FIXED_COLS);
        return !disabledSubjectColumns.contains(identifier);
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        // These checks repeat those in isCellEditable, because setValueAt can also be called
        // directly without the table's editability check.
        if (rowIndex < 0 || rowIndex >= data.size())
        {
            return;
        }

        if (columnIndex < FIXED_COLS)
        {
            return;
        }

        String identifier = subjectColumns.get(columnIndex - FIXED_COLS);
        if (disabledSubjectColumns.contains(identifier))
        {
            return;
        }
        StudentSelectionRow row = data.get(rowIndex);

        // Null becomes an empty string and the input is trimmed, so " X " is stored as X and
        // matches the exact X filter.
        String value = aValue == null ? "" : aValue.toString().trim();
        row.setSelectionValue(identifier, value);

        // Only the edited row can change its rule outcome, so only that row is revalidated before
        // the update event repaints it.
        validateRowAgainstRules(rowIndex, selectionRules);

        fireTableRowsUpdated(rowIndex, rowIndex);
    }

    /**
     * Builds the set passed to the rule evaluator: the identifiers of enabled subject columns that
     * the row reports as selected. An out-of-range row gives an empty set.
     */
    private Set<String> getSelectedSubjectsForRow(int rowIndex)
    {
        Set<String> selectedSubjects = new HashSet<>();

        if (rowIndex < 0 || rowIndex >= data.size())
        {
            return selectedSubjects;
        }

        StudentSelectionRow row = data.get(rowIndex);

        for (String identifier : subjectColumns)
        {
            if (disabledSubjectColumns.contains(identifier))
            {
                continue;
            }
            if (row.isSelected(identifier))
            {
                selectedSubjects.add(identifier);
            }
        }

        return selectedSubjects;
    }

    /**
     * Uses the given rules, not the stored ones. With no rules the row counts as valid. An
     * exception from the evaluator is stored as the row's error text instead of being thrown
     * further.
     */
    public void validateRowAgainstRules(int row, List<SelectionRule> rules)
    {
        if (row < 0 || row >= getRowCount()) return;

        if (rules == null || rules.isEmpty())
        {
            setRowError(row, null);
            return;
        }

        try
        {
            Set<String> selectedSubjects = getSelectedSubjectsForRow(row);
            boolean ok = SelectionRuleEvaluator.evaluate(rules, selectedSubjects);

            if (ok)
            {
                setRowError(row, null);
            }
            else
            {
                setRowError(row, "Anwahl-Regeln verletzt.");
            }
        }
        catch (Exception ex)
        {
            setRowError(row, "Regeln konnten nicht ausgewertet werden: " + ex.getMessage());
        }
    }

    /**
     * Clearing first removes errors of rows that no longer exist. The data-changed event makes the
     * table repaint its error markers.
     */
    public void validateAllRowsAgainstRules(List<SelectionRule> rules)
    {
        rowErrors.clear();

        for (int i = 0; i < getRowCount(); i++)
        {
            validateRowAgainstRules(i, rules);
        }

        fireTableDataChanged();
    }

    /**
     * Alle Spalten werden einheitlich als Strings betrachtet.
     */
    @Override
    public Class<?> getColumnClass(int columnIndex)
    {
        return String.class;
    }

    /**
     * Disabling a subject changes both editability and the subject set the rules see. All rows are
     * therefore revalidated, and the structure event refreshes the columns.
     */
    public void setDisabledSubjectColumns(Set<String> disabledSubjects)
    {
        disabledSubjectColumns.clear();
        if (disabledSubjects != null)
        {
            disabledSubjectColumns.addAll(disabledSubjects);
        }
        validateAllRowsAgainstRules(selectionRules);
        fireTableStructureChanged();
    }

    /**
     * Takes a model column index. Fixed or out-of-range columns return false.
     */
    public boolean isSubjectColumnDisabled(int columnIndex)
    {
        if (columnIndex < FIXED_COLS || columnIndex >= getColumnCount())
        {
            return false;
        }
        String identifier = subjectColumns.get(columnIndex - FIXED_COLS);
        return disabledSubjectColumns.contains(identifier);
    }

    public boolean isSubjectDisabled(String identifier)
    {
        return identifier != null && disabledSubjectColumns.contains(identifier);
    }


    /**
     * Returns without effect if the table, sorter or header is missing.
     */
    public void installHeaderFilter(JTable table, TableRowSorter<StudentSelectionTableModel> sorter)
    {
        if (table == null || sorter == null || table.getTableHeader() == null)
        {
            return;
        }

        // Marking every column unsortable stops the sorter from toggling on its own when a header
        // is clicked, so sorting happens only through toggleSort below.
        sorter.setSortsOnUpdates(false);
        for (int i = 0; i < getColumnCount(); i++)
        {
            sorter.setSortable(i, false);
        }
        table.setAutoCreateRowSorter(false);
        table.getTableHeader().setReorderingAllowed(false);

        JTableHeader header = table.getTableHeader();
        // Removes a listener left from an earlier call, so a repeated install does not open two
        // popups per click.
        for (MouseListener listener : header.getMouseListeners())
        {
            if (listener instanceof SelectionHeaderFilterMouseListener)
            {
                header.removeMouseListener(listener);
            }
        }
        header.addMouseListener(new SelectionHeaderFilterMouseListener(table, sorter));
        // Kept so that setData can clear this sorter's filter when new data arrives.
        filterSorter = sorter;
    }

    /**
     * Tells single clicks from double clicks on the header using a one-shot timer that persists
     * across events.
     */
    private class SelectionHeaderFilterMouseListener extends MouseAdapter
    {
        private final JTable table;
        private final TableRowSorter<StudentSelectionTableModel> sorter;
        /**
         * Pending single-click action. A double click stops it before it fires.
         */
        private Timer singleClickTimer;

        SelectionHeaderFilterMouseListener(JTable table, TableRowSorter<StudentSelectionTableModel> sorter)
        {
            this.table = table;
            this.sorter = sorter;
        }

        @Override
        public void mouseClicked(MouseEvent e)
        {
            // A click outside any column gives -1 and is ignored.
            int viewColumn = table.columnAtPoint(e.getPoint());
            if (viewColumn < 0)
            {
                return;
            }

            int modelColumn = table.convertColumnIndexToModel(viewColumn);
            // Swing reports a double click as a click with count 1 followed by one with count 2.
            // The second event cancels the popup timer started by the first and sorts instead.
            if (e.getClickCount() >= 2)
            {
                if (singleClickTimer != null && singleClickTimer.isRunning())
                {
                    singleClickTimer.stop();
                }
                toggleSort(modelColumn);
                return;
            }

            if (e.getClickCount() == 1)
            {
                if (singleClickTimer != null && singleClickTimer.isRunning())
                {
                    singleClickTimer.stop();
                }
                // The popup opens 180 ms later at the click position, so a second click within
                // that time can still turn the gesture into a sort. A new single click replaces
                // any pending timer.
                singleClickTimer = new Timer(180, ev ->
                        StudentSelectionTableModel.this.showFilterPopup(table, sorter, modelColumn, e.getX(), e.getY()));
                singleClickTimer.setRepeats(false);
                singleClickTimer.start();
            }
        }

        /**
         * Cycles the first sort key: an unsorted or different column goes to ascending, ascending
         * goes to descending, and descending goes back to unsorted. For example, with column 4
         * ascending, two double clicks on column 4 give descending and then no sort; a double
         * click on column 2 then sorts column 2 ascending.
         */
        private void toggleSort(int modelColumn)
        {
            List<? extends RowSorter.SortKey> currentKeys = sorter.getSortKeys();
            SortOrder nextOrder = SortOrder.ASCENDING;
            if (!currentKeys.isEmpty() && currentKeys.get(0).getColumn() == modelColumn)
            {
                SortOrder currentOrder = currentKeys.get(0).getSortOrder();
                if (currentOrder == SortOrder.ASCENDING)
                {
                    nextOrder = SortOrder.DESCENDING;
                }
                else if (currentOrder == SortOrder.DESCENDING)
                {
                    sorter.setSortKeys(null);
                    return;
                }
            }
            // Replaces all sort keys, so only one column is sorted at a time.
            sorter.setSortKeys(List.of(new RowSorter.SortKey(modelColumn, nextOrder)));
            sorter.sort();
        }
    }

    /**
     * Builds the filter menu for one model column at header coordinates x, y. The disabled first
     * item serves only as a heading.
     */
    private void showFilterPopup(JTable table, TableRowSorter<StudentSelectionTableModel> sorter, int modelColumn, int x, int y)
    {
        JPopupMenu popup = new JPopupMenu();
        JMenuItem title = new JMenuItem("Filter: " + getColumnName(modelColumn));
        title.setEnabled(false);
        popup.add(title);
        popup.addSeparator();

        // Master-data columns get a free-text field filled with the current filter. Pressing Enter
        // or choosing Anwenden applies it.
        if (modelColumn < FIXED_COLS)
        {
            JTextField textField = new JTextField(columnFilters.getOrDefault(modelColumn, ""), 14);
            Runnable applyTextFilter = () ->
            {
                String text = textField.getText().trim();
                // An empty entry removes the filter instead of storing a blank value.
                if (text.isEmpty())
                {
                    columnFilters.remove(modelColumn);
                }
                else
                {
                    columnFilters.put(modelColumn, text);
                }
                applyColumnFilters(sorter);
                // The header is repainted because hasColumnFilter now returns a different answer
                // for this column.
                table.getTableHeader().repaint();
                popup.setVisible(false);
            };
            textField.addActionListener(e -> applyTextFilter.run());
            popup.add(textField);
            JMenuItem apply = new JMenuItem("Anwenden");
            apply.addActionListener(e -> applyTextFilter.run());
            popup.add(apply);
        }
        else
        {
            // Subject columns offer fixed choices. applyColumnFilters turns the stored key into a
            // cell pattern.
            JMenuItem selected = new JMenuItem("Nur gewählt");
            selected.addActionListener(e ->
            {
                columnFilters.put(modelColumn, "gewählt");
                applyColumnFilters(sorter);
                table.getTableHeader().repaint();
                popup.setVisible(false);
            });
            JMenuItem deselected = new JMenuItem("Nur abgewählt");
            deselected.addActionListener(e ->
            {
                columnFilters.put(modelColumn, "abgewählt");
                applyColumnFilters(sorter);
                table.getTableHeader().repaint();
                popup.setVisible(false);
            });
            JMenuItem notSelected = new JMenuItem("Nur nicht gewählt");
            notSelected.addActionListener(e ->
            {
                columnFilters.put(modelColumn, "nicht gewählt");
                applyColumnFilters(sorter);
                table.getTableHeader().repaint();
                popup.setVisible(false);
            });
            popup.add(selected);
            popup.add(deselected);
            popup.add(notSelected);
        }

        popup.addSeparator();
        JMenuItem clearColumn = new JMenuItem("Filter dieser Spalte entfernen");
        clearColumn.addActionListener(e ->
        {
            columnFilters.remove(modelColumn);
            applyColumnFilters(sorter);
            table.getTableHeader().repaint();
            popup.setVisible(false);
        });
        popup.add(clearColumn);

        // Clears the filters of every column, not only this one, and resets the sorter's row
        // filter.
        JMenuItem clearAll = new JMenuItem("Alle Filter entfernen");
        clearAll.addActionListener(e ->
        {
            clearColumnFilters(sorter);
            table.getTableHeader().repaint();
            popup.setVisible(false);
        });
        popup.add(clearAll);

        popup.show(table.getTableHeader(), x, y);
    }

    /**
     * Rebuilds the sorter's row filter from scratch out of all stored column filters, joined with
     * AND, so a row must pass each one.
     */
    private void applyColumnFilters(TableRowSorter<StudentSelectionTableModel> sorter)
    {
        List<RowFilter<StudentSelectionTableModel, Integer>> filters = new ArrayList<>();
        for (Map.Entry<Integer, String> entry : columnFilters.entrySet())
        {
            int col = entry.getKey();
            String filter = entry.getValue();
            if (filter == null || filter.isBlank())
            {
                continue;
            }
            if (col < FIXED_COLS)
            {
                // Case-insensitive substring match on the typed text. Pattern.quote treats
                // characters such as ( or . literally, so "mei" keeps "Meier" and "(a" matches
                // only that literal text.
                filters.add(RowFilter.regexFilter("(?i)" + Pattern.quote(filter.trim()), col));
            }
            else
            {
                // Subject cells are matched exactly: gewählt keeps X, abgewählt keeps (X), and
                // nicht gewählt keeps empty cells. Any other stored value adds no filter.
                if ("gewählt".equals(filter))
                {
                    filters.add(RowFilter.regexFilter("^X$", col));
                }
                else if ("abgewählt".equals(filter))
                {
                    filters.add(RowFilter.regexFilter("^\\(X\\)$", col));
                }
                else if ("nicht gewählt".equals(filter))
                {
                    filters.add(RowFilter.regexFilter("^$", col));
                }
            }
        }
        // When no filter is left, the row filter is removed so all rows show.
        if (filters.isEmpty())
        {
            sorter.setRowFilter(null);
        }
        else
        {
            sorter.setRowFilter(RowFilter.andFilter(filters));
        }
    }

    /**
     * A null sorter only empties the stored values.
     */
    public void clearColumnFilters(TableRowSorter<StudentSelectionTableModel> sorter)
    {
        columnFilters.clear();
        if (sorter != null)
        {
            sorter.setRowFilter(null);
        }
    }

    /**
     * Takes a model column index and returns true once a filter has been stored for it.
     */
    public boolean hasColumnFilter(int modelColumn)
    {
        return columnFilters.containsKey(modelColumn);
    }

}
