/*
 * Editable table of default rules for an import profile: each row names a target subject, a
 * condition (rule type, subjects and n), and the value to use when the condition matches. Edits go
 * through setValueAt, which snapshots the row first and puts it back if the edit throws, so a
 * rejected edit leaves the rule unchanged. After each change, validateRowsAndGlobal checks every
 * row against the known subject identifiers and records per-cell errors through the inherited
 * error methods, which getRowError and findFirstError read.
 */
package de.elnenex.ui.table;

import de.elnenex.model.SelectionImportDefaultRule;
import de.elnenex.model.SelectionRule;
import de.elnenex.model.types.SelectionRuleType;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Tabellenmodell für Defaultregeln in Importprofilen.
 */
public class ImportProfileDefaultRuleTableModel extends AbstractValidatingTableModel {

    private final String[] columns = {"Ziel-Fach", "Bedingung", "Bedingungs-Fächer", "n", "Wert"};
    private final List<SelectionImportDefaultRule> rows = new ArrayList<>();
    /**
     * When this set is empty, the unknown-subject checks in validateRow are skipped and any
     * identifier passes.
     */
    private final Set<String> validSubjectIds = new LinkedHashSet<>();

    /**
     * Identifiers are trimmed, and null or blank ones are dropped. The rows are revalidated
     * because whether a subject is known depends on this set.
     */
    public void setValidSubjectIds(List<String> subjectIds) {
        validSubjectIds.clear();
        if (subjectIds != null) {
            for (String id : subjectIds) {
                if (id != null && !id.isBlank()) {
                    validSubjectIds.add(id.trim());
                }
            }
        }
        validateSilently();
        fireTableDataChanged();
    }

    public Set<String> getValidSubjectIds() {
        return new LinkedHashSet<>(validSubjectIds);
    }

    /**
     * The rows hold the given rule objects themselves, so later edits change the caller's
     * instances.
     */
    public void setRules(List<SelectionImportDefaultRule> rules) {
        rows.clear();
        if (rules != null) {
            rows.addAll(rules);
        }
        validateAndFireTableDataChanged();
    }

    public void addEmptyRow() {
        String target = validSubjectIds.isEmpty() ? "" : validSubjectIds.iterator().next();
        List<String> conditionSubjects = new ArrayList<>();
        if (!target.isBlank()) {
            conditionSubjects.add(target);
        }

        // The new rule has a blank target and value "X", so validation flags its target cell until
        // a subject is chosen.
        rows.add(new SelectionImportDefaultRule(
                "",
                new SelectionRule("", SelectionRuleType.NICHT_GEWAEHLT, new ArrayList<>(), null, "", null),
                "X"
        ));
        int row = rows.size() - 1;
        validateSilently();
        fireTableRowsInserted(row, row);
    }

    public void removeRow(int row) {
        if (row < 0 || row >= rows.size()) return;
        rows.remove(row);
        validateAndFireTableDataChanged();
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public String getColumnName(int column) {
        return columns[column];
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        SelectionImportDefaultRule row = rows.get(rowIndex);
        SelectionRule condition = row.getCondition();

        return switch (columnIndex) {
            case 0 -> row.getTargetSubject();
            // A missing condition is shown as NICHT_GEWAEHLT, the same type setValueAt creates
            // when it has to add one.
            case 1 -> condition == null ? SelectionRuleType.NICHT_GEWAEHLT : condition.getType();
            case 2 -> condition == null ? "" : condition.getSubjectsAsCSV();
            case 3 -> condition == null ? null : condition.getN();
            case 4 -> toDisplayValue(row.getValueIfMatches());
            default -> "";
        };
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        if (rowIndex < 0 || rowIndex >= rows.size()) return;

        SelectionImportDefaultRule row = rows.get(rowIndex);
        // This snapshot lets either catch block restore the row when the edit throws partway
        // through.
        SelectionImportDefaultRule before = copyRule(row);
        SelectionRule condition = row.getCondition();
        if (condition == null) {
            condition = new SelectionRule("", SelectionRuleType.NICHT_GEWAEHLT, new ArrayList<>(), null, "", null);
            row.setCondition(condition);
        }

        try {
            switch (columnIndex) {
                case 0 -> row.setTargetSubject(value == null ? "" : value.toString());
                case 1 -> {
                    if (value instanceof SelectionRuleType type) {
                        condition.setType(type);
                        // When the new type needs no n, the old n is cleared so that it does not
                        // stay behind as a stale value.
                        if (!condition.requiresN()) {
                            condition.setN(null);
                        }
                    }
                }
                case 2 -> condition.setSubjectsFromCSV(value == null ? "" : value.toString());
                // Blank input clears n, while text such as "abc" throws NumberFormatException and
                // the edit is rejected.
                case 3 -> condition.setN(toNullableInteger(value));
                case 4 -> row.setValueIfMatches(toStoredValue(value));
                default -> { return; }
            }
            clearAllRejectedCellErrors();
            acceptCellEdit(rowIndex, columnIndex);
            validateSilently();
            fireTableCellUpdated(rowIndex, columnIndex);
        } catch (NumberFormatException ex) {
            copyRuleValues(before, row);
            rejectCellEdit(rowIndex, columnIndex, value, "Bitte eine gültige Zahl eingeben.");
        } catch (IllegalArgumentException | ClassCastException ex) {
            copyRuleValues(before, row);
            rejectCellEdit(rowIndex, columnIndex, value, ex.getMessage());
        }
    }

    @Override
    protected void validateRowsAndGlobal() {
        for (int row = 0; row < rows.size(); row++) {
            validateRow(row);
        }
    }

    /**
     * Target errors go to column 0, condition-subject and rule errors to column 2, n errors to
     * column 3 and value errors to column 4. Only the first unknown condition subject is reported,
     * and that return also skips the remaining checks for the row.
     */
    private void validateRow(int rowIndex) {
        SelectionImportDefaultRule row = rows.get(rowIndex);

        if (row.getTargetSubject() == null || row.getTargetSubject().isBlank()) {
            setCellError(rowIndex, 0, "Ziel-Fach darf nicht leer sein.");
        } else if (!validSubjectIds.isEmpty() && !validSubjectIds.contains(row.getTargetSubject())) {
            setCellError(rowIndex, 0, "Unbekanntes Ziel-Fach: " + row.getTargetSubject());
        }

        SelectionRule condition = row.getCondition();
        if (condition == null) {
            setCellError(rowIndex, 2, "Bedingung fehlt.");
            return;
        }

        for (String subject : condition.getSubjects()) {
            if (!validSubjectIds.isEmpty() && !validSubjectIds.contains(subject)) {
                setCellError(rowIndex, 2, "Unbekanntes Bedingungs-Fach: " + subject);
                return;
            }
        }

        try {
            condition.validateSelf();
        } catch (IllegalArgumentException ex) {
            // The rule's own message goes on the n cell when n is needed and is missing or exceeds
            // the number of condition subjects, for example n = 3 with two subjects. Otherwise it
            // goes on the subjects cell.
            if (condition.requiresN() && (condition.getN() == null || condition.getN() > condition.getSubjects().size())) {
                setCellError(rowIndex, 3, ex.getMessage());
            } else {
                setCellError(rowIndex, 2, ex.getMessage());
            }
        }

        String value = row.getValueIfMatches();
        if (value == null || value.isBlank()) {
            setCellError(rowIndex, 4, "Wert darf nicht leer sein.");
        }
    }

    /**
     * The list is new, but the rules in it are the same instances the table edits.
     */
    public List<SelectionImportDefaultRule> toRules() {
        return new ArrayList<>(rows);
    }

    /**
     * Scans the columns from left to right and returns the first error that is not blank, or null
     * when the row has no error or the index is out of range.
     */
    public String getRowError(int row) {
        if (row < 0 || row >= getRowCount()) return null;
        for (int col = 0; col < getColumnCount(); col++) {
            String error = getCellError(row, col);
            if (error != null && !error.isBlank()) return error;
        }
        return null;
    }

    public String findFirstError() {
        return findFirstError("Importregeln: ");
    }

    /**
     * Copies the subject list so that later edits of the live condition cannot change the
     * snapshot. Only type, subjects and n are carried over.
     */
    private SelectionImportDefaultRule copyRule(SelectionImportDefaultRule source) {
        if (source == null) return null;

        SelectionRule condition = source.getCondition();
        return new SelectionImportDefaultRule(
                source.getTargetSubject(),
                condition == null ? null : new SelectionRule(
                        "",
                        condition.getType(),
                        new ArrayList<>(condition.getSubjects()),
                        condition.getN(),
                        "",
                        null
                ),
                source.getValueIfMatches()
        );
    }

    /**
     * Installs a fresh condition built from the snapshot instead of reusing the snapshot's own
     * object.
     */
    private void copyRuleValues(SelectionImportDefaultRule source, SelectionImportDefaultRule target) {
        if (source == null || target == null) return;
        target.setTargetSubject(source.getTargetSubject());
        target.setValueIfMatches(source.getValueIfMatches());

        SelectionRule sourceCondition = source.getCondition();
        if (sourceCondition == null) {
            target.setCondition(null);
        } else {
            target.setCondition(new SelectionRule(
                    "",
                    sourceCondition.getType(),
                    new ArrayList<>(sourceCondition.getSubjects()),
                    sourceCondition.getN(),
                    "",
                    null
            ));
        }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return true;
    }

    /**
     * The enum class for column 1 lets JTable pick a renderer and editor by type; the other
     * columns are plain Object.
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return columnIndex == 1 ? SelectionRuleType.class : Object.class;
    }

    private Integer toNullableInteger(Object value) {
        if (value == null) return null;
        String text = value.toString().trim();
        if (text.isBlank()) return null;
        // Values outside the int range also throw NumberFormatException.
        return Integer.parseInt(text);
    }

    private String toStoredValue(Object value) {
        if (value == null) return "";
        String text = value.toString().trim();

        // "1", "x" or "X", and "gewählt" are all stored as "X"; toDisplayValue shows a stored "X"
        // as "1", so typing "x" is displayed as "1".
        if (text.equals("1") || text.equalsIgnoreCase("X") || text.equals("gewählt")) {
            return "X";
        }

        return text;
    }

    private String toDisplayValue(String value) {
        if (value == null || value.isBlank()) return "";
        if ("X".equalsIgnoreCase(value.trim())) return "1";
        return value.trim();
    }

    /**
     * Removes the row, then inserts it at the target index in the shortened list; moving 0 to 2 in
     * [a, b, c] gives [b, c, a].
     */
    public void moveRow(int from, int to) {
        if (from < 0 || to < 0 || from >= rows.size() || to >= rows.size() || from == to) return;

        SelectionImportDefaultRule row = rows.remove(from);
        rows.add(to, row);
        validateAndFireTableDataChanged();
    }
}
