/*
 * Table model for course assignments, with three fixed student columns followed by one column per
 * subject identifier. Subject cells read and write each row's assigned course for that subject.
 * When the matching selection row marks the subject as deselected, the course is shown in
 * parentheses, and the parentheses are stripped again on edit. Selection rows are matched to
 * assignment rows through KursplanungProject.buildStudentId.
 */
package de.elnenex.ui.table;

import de.elnenex.model.CourseAssignmentRow;
import de.elnenex.model.StudentSelectionRow;
import de.elnenex.project.KursplanungProject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class CourseAssignmentTableModel extends AbstractTableModel {

    private final List<String> identifiers = new ArrayList<>();
    private final List<CourseAssignmentRow> rows = new ArrayList<>();

    // Auswahl-Zeilen der Schüler; daraus wird ermittelt, welche Fächer abgewählt sind,
    // damit deren Kurse in der Fachzelle in Klammern angezeigt werden.
    private final List<StudentSelectionRow> selectionRows = new ArrayList<>();

    /**
     * Returns the backing list itself, so changes made through it fire no table events.
     */
    public List<CourseAssignmentRow> getRows() {
        return rows;
    }

    public List<String> getIdentifiers() {
        return identifiers;
    }

    /**
     * Duplicates are dropped while keeping first-occurrence order, e.g. [M, E, M] becomes [M, E];
     * a structure event follows because the column count changes.
     */
    public void setIdentifiers(List<String> newIdentifiers) {
        identifiers.clear();

        if (newIdentifiers != null) {
            identifiers.addAll(new LinkedHashSet<>(newIdentifiers));
        }

        fireTableStructureChanged();
    }

    public void setRows(List<CourseAssignmentRow> newRows) {
        rows.clear();

        if (newRows != null) {
            rows.addAll(newRows);
        }

        fireTableDataChanged();
    }

    /**
     * Selection rows only change which cells are shown in parentheses, so a data-changed event is
     * enough.
     */
    public void setSelectionRows(List<StudentSelectionRow> newSelectionRows) {
        selectionRows.clear();

        if (newSelectionRows != null) {
            selectionRows.addAll(newSelectionRows);
        }

        fireTableDataChanged();
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        // Any column index c at 3 or above maps to identifiers[c - 3].
        return 3 + identifiers.size();
    }

    @Override
    public String getColumnName(int column) {
        return switch (column) {
            case 0 -> "Vorname";
            case 1 -> "Nachname";
            case 2 -> "Klasse";
            default -> identifiers.get(column - 3);
        };
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        CourseAssignmentRow row = rows.get(rowIndex);

        return switch (columnIndex) {
            case 0 -> row.getVorname();
            case 1 -> row.getNachname();
            case 2 -> row.getKurs();
            default -> {
                String subject = identifiers.get(columnIndex - 3);
                String course = row.getAssignedCourseIdentifier(subject);

                // Empty assignments are shown as empty text and are never wrapped, even for
                // deselected subjects.
                if (course == null || course.isBlank()) {
                    yield "";
                }

                // Example: course "M1" in a deselected subject is displayed as "(M1)".
                StudentSelectionRow selectionRow = findSelectionRow(row);
                if (selectionRow != null && selectionRow.isDeselected(subject)) {
                    // Konkrete fachbezogene Abwahl: Anzeige in runden Klammern.
                    yield "(" + course + ")";
                }

                yield course;
            }
        };
    }

    /**
     * Reinwert für Renderer, Bandanzeige und interne Fachlogik.
     * Keine Klammer- oder Anzeigezeichen sind enthalten.
     */
    public String getRawCourseIdentifierAt(int rowIndex, int columnIndex) {
        // Out-of-range indices and the fixed columns yield an empty string instead of throwing.
        if (rowIndex < 0 || rowIndex >= rows.size() || columnIndex < 3 || columnIndex >= getColumnCount()) {
            return "";
        }

        String subject = identifiers.get(columnIndex - 3);
        return rows.get(rowIndex).getAssignedCourseIdentifier(subject);
    }

    public boolean isDeselectedCell(int rowIndex, int columnIndex) {
        if (rowIndex < 0 || rowIndex >= rows.size() || columnIndex < 3 || columnIndex >= getColumnCount()) {
            return false;
        }

        String subject = identifiers.get(columnIndex - 3);
        StudentSelectionRow selectionRow = findSelectionRow(rows.get(rowIndex));
        return selectionRow != null && selectionRow.isDeselected(subject);
    }

    /**
     * Scans the selection rows in order; null entries are skipped, the first row with the same
     * student id wins, and null is returned if none matches.
     */
    private StudentSelectionRow findSelectionRow(CourseAssignmentRow assignmentRow) {
        if (assignmentRow == null) {
            return null;
        }

        String assignmentStudentId = KursplanungProject.buildStudentId(assignmentRow);
        for (StudentSelectionRow row : selectionRows) {
            if (row == null) {
                continue;
            }

            if (KursplanungProject.buildStudentId(row).equals(assignmentStudentId)) {
                return row;
            }
        }

        return null;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Only subject columns are editable; the name and class columns are fixed.
        return columnIndex >= 3;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        if (rowIndex < 0 || rowIndex >= rows.size()) {
            return;
        }

        if (columnIndex < 3) {
            return;
        }

        String subject = identifiers.get(columnIndex - 3);
        // The value is normalized first so that display parentheses never reach the stored row.
        String value = normalizeCourseIdentifierForStorage(aValue);

        rows.get(rowIndex).setAssignedCourseIdentifier(subject, value);
        fireTableCellUpdated(rowIndex, columnIndex);
    }

    /**
     * Fachwahlzellen enthalten technische Klammern für Abwahlen.
     * Im Modell darf nur der eigentliche Fachkurscode stehen.
     */
    private String normalizeCourseIdentifierForStorage(Object value) {
        if (value == null) {
            return "";
        }

        // String.trim removes only characters up to U+0020, so the non-breaking space is first
        // turned into a normal space. Example: " (M1) " padded with non-breaking spaces becomes
        // "M1", while "()" is kept because it has only two characters.
        String text = value.toString()
                .replace('\u00A0', ' ')
                .trim();

        if (text.startsWith("(") && text.endsWith(")") && text.length() > 2) {
            text = text.substring(1, text.length() - 1).trim();
        }

        return text;
    }
}
