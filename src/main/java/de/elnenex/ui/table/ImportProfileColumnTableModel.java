/*
 * Table model that maps each subject (Fach) identifier to a comma-separated list of CSV column
 * names and to a mode for when that column is missing. setProfileAndSubjects builds one row per
 * usable subject from the profile's stored values, and the user edits the last two columns.
 * toColumnsBySubject and toMissingValueModeBySubject then read the rows back into maps keyed by
 * the trimmed identifier. isByRuleAllowed stands apart and only inspects the rules it is given.
 */
package de.elnenex.ui.table;

import de.elnenex.model.Fach;
import de.elnenex.model.SelectionImportProfile;
import de.elnenex.model.SelectionRule;
import de.elnenex.model.types.SelectionImportMissingValueMode;
import de.elnenex.model.types.SelectionRuleType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * Tabellenmodell für Spaltenzuordnung in Importprofilen.
 */
public class ImportProfileColumnTableModel extends AbstractTableModel {

    private final String[] columns = {"Fach-Identifier", "CSV-Spaltennamen", "Standard bei fehlender CSV-Spalte"};
    private final List<Row> rows = new ArrayList<>();

    /**
     * Replaces all rows. A null profile gives an empty column map and EMPTY modes, and a null
     * subject list leaves the table empty.
     */
    public void setProfileAndSubjects(SelectionImportProfile profile, List<Fach> faecher) {
        rows.clear();

        Map<String, List<String>> existing = profile != null ? profile.getColumnsBySubject() : Map.of();

        if (faecher != null) {
            for (Fach fach : faecher) {
                // Subjects that are null or have a blank identifier get no row; the rest are keyed
                // by their trimmed identifier.
                if (fach == null || fach.getIdentifier() == null || fach.getIdentifier().isBlank()) continue;

                String id = fach.getIdentifier().trim();
                List<String> csvColumns = existing.get(id);
                String csvText;
                if (csvColumns == null || csvColumns.isEmpty()) {
                    csvText = id; // Standard: gleich wie Fach-Identifier
                } else {
                    // Stored column lists are shown joined by ", ", which is the same separator
                    // parseCsvList splits on when the rows are read back.
                    csvText = String.join(", ", csvColumns);
                }
                SelectionImportMissingValueMode mode = profile != null
                        ? profile.getMissingValueMode(id)
                        : SelectionImportMissingValueMode.EMPTY;

                rows.add(new Row(id, csvText, mode));
            }
        }

        fireTableDataChanged();
    }

    /**
     * Returns one entry per row, in row order. A row left with no column names falls back to its
     * own identifier, so every subject maps to at least one name.
     */
    public Map<String, List<String>> toColumnsBySubject() {
        Map<String, List<String>> result = new LinkedHashMap<>();

        for (Row row : rows) {
            String subject = clean(row.subjectIdentifier);
            if (subject.isBlank()) continue;

            List<String> csvColumns = parseCsvList(row.csvColumns);
            if (csvColumns.isEmpty()) {
                csvColumns.add(subject);
            }
            // If two subjects have the same identifier, the later row overwrites the earlier
            // value, while the key keeps its first position.
            result.put(subject, csvColumns);
        }

        return result;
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
        Row row = rows.get(rowIndex);
        return switch (columnIndex) {
            case 0 -> row.subjectIdentifier;
            case 1 -> row.csvColumns;
            case 2 -> row.missingValueMode;
            default -> "";
        };
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        if (rowIndex < 0 || rowIndex >= rows.size()) return;
        Row row = rows.get(rowIndex);
        switch (columnIndex) {
            // Column names are stored as raw trimmed text and only parsed when the rows are read
            // back.
            case 1 -> row.csvColumns = value == null ? "" : value.toString().trim();
            case 2 -> {
                // Values that are not modes are ignored, but the cell is still reported as
                // updated.
                if (value instanceof SelectionImportMissingValueMode mode) {
                    row.missingValueMode = mode;
                }
            }
            // Column 0 and unknown columns change nothing and fire no event.
            default -> { return; }
        }
        fireTableCellUpdated(rowIndex, columnIndex);
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return columnIndex == 1 || columnIndex == 2;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return columnIndex == 2 ? SelectionImportMissingValueMode.class : String.class;
    }

    /**
     * Splits on commas, trims each part, and drops blanks and repeats while keeping the first
     * order. For example, " A, B ,A,," gives [A, B].
     */
    private static List<String> parseCsvList(String csv) {
        LinkedHashSet<String> result = new LinkedHashSet<>();
        if (csv == null || csv.isBlank()) return new ArrayList<>();

        for (String part : csv.split(",")) {
            String value = clean(part);
            if (!value.isBlank()) {
                result.add(value);
            }
        }

        return new ArrayList<>(result);
    }

    private static String clean(String value) {
        return value == null ? "" : value.trim();
    }

    private static class Row {
        private final String subjectIdentifier;
        private String csvColumns;
        private SelectionImportMissingValueMode missingValueMode;

        private Row(String subjectIdentifier, String csvColumns, SelectionImportMissingValueMode missingValueMode) {
            this.subjectIdentifier = subjectIdentifier;
            this.csvColumns = csvColumns;
            // A null mode is stored as EMPTY, so the rows never hold null here.
            this.missingValueMode = missingValueMode != null
                    ? missingValueMode
                    : SelectionImportMissingValueMode.EMPTY;
        }
    }

    /**
     * Prüft, ob die erste Regel, die das Fach enthält, einen der unterstützten Regeltypen hat.
     */
    public boolean isByRuleAllowed(String subject, List<de.elnenex.model.SelectionRule> rules) {
        // Only the first rule whose subjects contain the subject decides the result, and later
        // rules are not looked at. Null rules and rules without subjects are skipped, and a
        // subject found in no rule gives false.
        if (rules == null) return false;

        for (de.elnenex.model.SelectionRule rule : rules) {
            if (rule == null || rule.getSubjects() == null) continue;
            if (rule.getSubjects().contains(subject)) {
                return rule.getType() == SelectionRuleType.GEWAEHLT
                        || rule.getType() == SelectionRuleType.NICHT_GEWAEHLT
                        || rule.getType() == SelectionRuleType.MINDESTENS_N_AUS
                        || rule.getType() == SelectionRuleType.GENAU_N_AUS;
            }
        }

        return false;
    }

    /**
     * Only rows with a mode other than EMPTY are returned, so subjects left at the default do not
     * appear in the map.
     */
    public Map<String, SelectionImportMissingValueMode> toMissingValueModeBySubject() {
        Map<String, SelectionImportMissingValueMode> result = new LinkedHashMap<>();

        for (Row row : rows) {
            String subject = clean(row.subjectIdentifier);
            if (subject.isBlank()) continue;
            if (row.missingValueMode == null || row.missingValueMode == SelectionImportMissingValueMode.EMPTY) continue;
            result.put(subject, row.missingValueMode);
        }

        return result;
    }
}
