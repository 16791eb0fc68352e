/*
 * Edits a list of Fachgruppe rows, each a subject list with an optional limit on parallel courses
 * and a parallel mode, and rechecks the whole table after each change. Edits go through
 * setValueAt, which converts the raw editor value, applies it to the row object, and lets the base
 * class accept or reject the cell. Validation overrides the base class hook: each row is first
 * checked on its own, then pairs of rows are compared for duplicate subject sets and for NICHT
 * groups fully covered by a must group. Subject renames and removals are applied to every group
 * and followed by a full revalidation.
 */
package de.elnenex.ui.table;

import de.elnenex.model.Fachgruppe;
import de.elnenex.model.types.SubjectCourseParallelMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * TableModel für die Fachgruppen-Tabelle.
 *
 * Diese Tabelle pflegt pro Zeile genau eine fachbezogene Parallelitätsgruppe.
 *
 * Spaltenbedeutung:
 * - Spalte 0: Fächer als kommaseparierte Codeliste
 * - Spalte 1: optionale Maximalgrenze für parallele Kurse
 * - Spalte 2: Parallelmodus
 *
 * Die Validierung erfolgt über {@link AbstractValidatingTableModel}.
 */
public class SubjectGroupTableModel extends AbstractValidatingTableModel
{
    /**
     * Model column indices. Column classes and cell errors are keyed by them.
     */
    public static final int COL_SUBJECTS = 0;
    public static final int COL_MAX_PARALLEL = 1;
    public static final int COL_PARALLEL_MODE = 2;

    private final String[] columns = {
            "Fächer (kommagetrennt)",
            "Maximal parallel",
            "Parallelmodus"
    };

    /**
     * Rows in model order. The list object is kept and only its contents are replaced.
     */
    private final List<Fachgruppe> data = new ArrayList<>();

    /**
     * Known subject identifiers. While the set is empty, subjects are not checked against it.
     */
    private Set<String> validSubjectIds = new HashSet<>();

    /**
     * Copies the entries, then validates without firing an event, since no listener can be
     * registered yet.
     */
    public SubjectGroupTableModel(List<Fachgruppe> data)
    {
        setDataSilently(data);
        validateSilently();
    }

    public List<Fachgruppe> getData()
    {
        return data;
    }

    public void setData(List<Fachgruppe> newData)
    {
        setDataSilently(newData);
        validateAndFireTableDataChanged();
    }

    /**
     * Copies the entries into the internal list; the Fachgruppe objects themselves are shared with
     * the caller. Null empties the table.
     */
    private void setDataSilently(List<Fachgruppe> newData)
    {
        data.clear();
        if (newData != null)
        {
            data.addAll(newData);
        }
    }

    /**
     * Revalidates so that unknown-subject errors follow the new set. No table event is fired here.
     */
    public void setValidSubjectIds(List<String> ids)
    {
        this.validSubjectIds = new HashSet<>(ids != null ? ids : List.of());
        validateSilently();
    }

    /**
     * Appends a group with no subjects, no limit and mode KEINE. It is flagged at once as needing
     * at least two subjects. Returns the index of the new row.
     */
    public int addEmptyRow()
    {
        data.add(new Fachgruppe(new ArrayList<>(), null, SubjectCourseParallelMode.KEINE));
        int row = data.size() - 1;
        validateSilently();
        fireTableRowsInserted(row, row);
        return row;
    }

    /**
     * A full revalidation is needed because duplicate and conflict errors link rows, and the
     * indices after the removed row shift.
     */
    public void removeRow(int row)
    {
        if (row < 0 || row >= data.size())
        {
            return;
        }

        data.remove(row);
        validateAndFireTableDataChanged();
    }

    @Override
    public int getRowCount()
    {
        return data.size();
    }

    @Override
    public int getColumnCount()
    {
        return columns.length;
    }

    @Override
    public String getColumnName(int column)
    {
        return columns[column];
    }

    /**
     * Per-column types let JTable pick renderers and editors: an integer for the limit and the
     * enum for the mode.
     */
    @Override
    public Class<?> getColumnClass(int columnIndex)
    {
        return switch (columnIndex)
        {
            case COL_MAX_PARALLEL -> Integer.class;
            case COL_PARALLEL_MODE -> SubjectCourseParallelMode.class;
            default -> String.class;
        };
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return true;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Fachgruppe item = data.get(rowIndex);

        return switch (columnIndex)
        {
            case COL_SUBJECTS -> item.getSubjectsAsCSV();
            case COL_MAX_PARALLEL -> item.getMaxParallel();
            case COL_PARALLEL_MODE -> item.getParallelMode();
            default -> null;
        };
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex)
    {
        // Out-of-range rows are ignored. If conversion or applying the value throws,
        // rejectCellEdit records a message for this cell and the rest of the success path is
        // skipped.
        if (rowIndex < 0 || rowIndex >= data.size())
        {
            return;
        }

        Fachgruppe item = data.get(rowIndex);

        try
        {
            applyValue(item, value, columnIndex);
            clearAllRejectedCellErrors();
            acceptCellEdit(rowIndex, columnIndex);
            validateSilently();
            fireTableCellUpdated(rowIndex, columnIndex);
        }
        catch (NumberFormatException ex)
        {
            rejectCellEdit(rowIndex, columnIndex, "Bitte eine gültige Zahl eingeben.");
        }
        catch (IllegalArgumentException | UnsupportedOperationException ex)
        {
            rejectCellEdit(rowIndex, columnIndex, ex.getMessage());
        }
    }

    /**
     * Überträgt einen GUI-Eingabewert in das passende Fachmodell.
     */
    private void applyValue(Fachgruppe item, Object value, int columnIndex)
    {
        switch (columnIndex)
        {
            case COL_SUBJECTS ->
                    item.setSubjectsFromCSV(toStringValue(value));
            case COL_MAX_PARALLEL ->
            {
                Integer maxParallel = toIntegerValue(value);
                item.setMaxParallel(maxParallel);
            }
            case COL_PARALLEL_MODE ->
                    item.setParallelMode(toParallelMode(value));
            default ->
            {
                // keine Änderung
            }
        }
    }

    /**
     * Validiert die komplette Tabelle.
     */
    @Override
    protected void validateRowsAndGlobal()
    {
        // Per-row checks run first, then the cross-row checks, which only add further errors.
        for (int row = 0; row < data.size(); row++)
        {
            validateRow(row);
        }

        validateDuplicateGroups();
        validateNotParallelAgainstMustGroups();
    }

    /**
     * Prüft eine einzelne Fachgruppen-Zeile.
     */
    private void validateRow(int row)
    {
        // Empty groups and one-subject groups get different messages. Only groups with two or more
        // subjects are checked against validSubjectIds, and only the first unknown subject is
        // reported.
        Fachgruppe item = data.get(row);
        List<String> subjects = item.getSubjects();

        if (subjects == null || subjects.isEmpty())
        {
            setCellError(row, COL_SUBJECTS, "Mindestens zwei Fächer erforderlich.");
        }
        else if (subjects.size() < 2)
        {
            setCellError(
                    row,
                    COL_SUBJECTS,
                    "Eine Fächergruppe muss aus mindestens zwei Fächern bestehen."
            );
        }
        else
        {
            for (String subject : subjects)
            {
                if (!validSubjectIds.isEmpty() && !validSubjectIds.contains(subject))
                {
                    setCellError(row, COL_SUBJECTS, "Unbekanntes Fach: " + subject);
                    break;
                }
            }
        }

        // Null means no limit; 0 or a negative value is rejected.
        Integer maxParallel = item.getMaxParallel();
        if (maxParallel != null && maxParallel <= 0)
        {
            setCellError(row, COL_MAX_PARALLEL, "Maximal parallel muss > 0 sein.");
        }

        // MUSS and SOLL groups with fewer than two subjects get an extra error on the mode column,
        // in addition to the subjects error.
        if (item.getParallelMode() == SubjectCourseParallelMode.MUSS
                && (subjects == null || subjects.size() < 2))
        {
            setCellError(row, COL_PARALLEL_MODE, "MUSS nur mit mindestens 2 Fächern sinnvoll.");
        }

        if (item.getParallelMode() == SubjectCourseParallelMode.SOLL
                && (subjects == null || subjects.size() < 2))
        {
            setCellError(row, COL_PARALLEL_MODE, "SOLL nur mit mindestens 2 Fächern sinnvoll.");
        }

        // Both must modes forbid a limit. For example, MUSS with a limit of 3 marks both the limit
        // cell and the mode cell.
        SubjectCourseParallelMode mode = item.getParallelMode();
        if ((mode == SubjectCourseParallelMode.MUSS || mode == SubjectCourseParallelMode.MUSS_EXKLUSIV_PARALLEL)
                && item.getMaxParallel() != null)
        {
            setCellError(
                    row,
                    COL_MAX_PARALLEL,
                    "Bei MUSS parallel oder MUSS exklusiv parallel darf kein Maximal-parallel-Wert gesetzt sein."
            );
            setCellError(
                    row,
                    COL_PARALLEL_MODE,
                    "Parallelmodus widerspricht dem Maximal-parallel-Wert."
            );
        }
    }

    /**
     * Prüft Duplikate über alle Fachgruppen hinweg.
     */
    private void validateDuplicateGroups()
    {
        // Compares each pair i < j by the string from normalizeSubjects and marks both rows when
        // they match. Rows whose own normalized string is blank are skipped as i. With three equal
        // groups, every one of them is marked.
        for (int i = 0; i < data.size(); i++)
        {
            String normalized = normalizeSubjects(data.get(i).getSubjects());
            if (normalized.isBlank())
            {
                continue;
            }

            for (int j = i + 1; j < data.size(); j++)
            {
                String otherNormalized = normalizeSubjects(data.get(j).getSubjects());
                if (normalized.equals(otherNormalized))
                {
                    setCellError(i, COL_SUBJECTS, "Fächergruppe ist doppelt vorhanden.");
                    setCellError(j, COL_SUBJECTS, "Fächergruppe ist doppelt vorhanden.");
                }
            }
        }
    }

    /**
     * Konvertiert GUI-Eingaben in einen Parallelmodus.
     */
    private SubjectCourseParallelMode toParallelMode(Object value)
    {
        // Editor values may already be the enum. Anything else goes through fromString, with null
        // passed on as null.
        if (value instanceof SubjectCourseParallelMode mode)
        {
            return mode;
        }
        return SubjectCourseParallelMode.fromString(value == null ? null : value.toString());
    }

    /**
     * Liefert einen getrimmten String.
     */
    private String toStringValue(Object value)
    {
        // Null stays null rather than becoming an empty string.
        return value == null ? null : value.toString().trim();
    }

    /**
     * Wandelt die Eingabe in eine Ganzzahl oder null um.
     */
    private Integer toIntegerValue(Object value)
    {
        // Null or blank input means no limit. " 3 " gives 3, while "2.5" or "abc" throws
        // NumberFormatException, which setValueAt turns into a cell error.
        if (value == null)
        {
            return null;
        }

        String text = value.toString().trim();
        if (text.isEmpty())
        {
            return null;
        }

        return Integer.parseInt(text);
    }


    /**
     * Benennt ein Fach in allen bestehenden Fachgruppen um.
     */
    public void renameSubject(String oldIdentifier, String newIdentifier)
    {
        // Null or blank names on either side are ignored. Afterwards all rows are revalidated,
        // since a rename can make two groups equal.
        if (oldIdentifier == null || oldIdentifier.isBlank() || newIdentifier == null || newIdentifier.isBlank())
        {
            return;
        }

        for (Fachgruppe item : data)
        {
            item.renameSubject(oldIdentifier, newIdentifier);
        }

        validateAndFireTableDataChanged();
    }

    /**
     * Entfernt ein Fach aus allen Fachgruppen. Gruppen ohne Fächer werden entfernt.
     */
    public void removeSubject(String identifier)
    {
        if (identifier == null || identifier.isBlank())
        {
            return;
        }

        // The predicate also removes the subject from each group, and drops only groups left with
        // no subjects. A group [D, E] that loses D stays as [E] and is then flagged for having
        // fewer than two subjects.
        data.removeIf(item ->
        {
            item.removeSubject(identifier);
            return item.getSubjects() == null || item.getSubjects().isEmpty();
        });

        validateAndFireTableDataChanged();
    }


    /**
     * Meldet Fächergruppen als Konflikt, wenn eine "Darf nicht parallel"-Gruppe
     * eine Untermenge einer Muss-Gruppe ist.
     */
    private void validateNotParallelAgainstMustGroups()
    {
        // For each NICHT group with at least two subjects, checks every other group in a must mode
        // that has at least two subjects. If the must group contains every subject of the NICHT
        // group, both rows get the conflict on the mode column. For example, NICHT {M, PH} against
        // MUSS {M, PH, CH} conflicts, but NICHT {M, BIO} against MUSS {M, PH} does not.
        for (int notRow = 0; notRow < data.size(); notRow++)
        {
            Fachgruppe notGroup = data.get(notRow);
            if (notGroup == null || notGroup.getParallelMode() != SubjectCourseParallelMode.NICHT)
            {
                continue;
            }

            if (notGroup.getSubjects() == null || notGroup.getSubjects().size() < 2)
            {
                continue;
            }

            Set<String> notSubjects = new HashSet<>(notGroup.getSubjects());

            for (int mustRow = 0; mustRow < data.size(); mustRow++)
            {
                if (mustRow == notRow)
                {
                    continue;
                }

                Fachgruppe mustGroup = data.get(mustRow);
                if (mustGroup == null || !isMustMode(mustGroup.getParallelMode()))
                {
                    continue;
                }

                if (mustGroup.getSubjects() == null || mustGroup.getSubjects().size() < 2)
                {
                    continue;
                }

                Set<String> mustSubjects = new HashSet<>(mustGroup.getSubjects());

                if (mustSubjects.containsAll(notSubjects))
                {
                    String message = "Konflikt: Diese Darf-nicht-parallel-Gruppe wird vollständig von einer Muss-parallel-Gruppe erzwungen.";
                    setCellError(notRow, COL_PARALLEL_MODE, message);
                    setCellError(mustRow, COL_PARALLEL_MODE, message);
                }
            }
        }
    }

    /**
     * MUSS_EXKLUSIV_PARALLEL counts as a must mode here, as it does in the limit check of
     * validateRow.
     */
    private boolean isMustMode(SubjectCourseParallelMode mode)
    {
        return mode == SubjectCourseParallelMode.MUSS
                || mode == SubjectCourseParallelMode.MUSS_EXKLUSIV_PARALLEL;
    }
}
