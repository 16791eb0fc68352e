package de.elnenex.ui.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * Errors are keyed by "row_col" strings, so they belong to model indices and become stale if rows
 * are inserted or removed without a new validation.
 */
public abstract class AbstractValidatingTableModel extends AbstractTableModel {

    // key = "row_col", e.g. "0_3", or "GLOBAL"
    private final Map<String, String> cellErrors = new HashMap<>();

    // Fehler, die nach einer ungültigen Eingabe sichtbar bleiben sollen,
    // obwohl sie bewusst nicht ins Modell geschrieben wurden.
    private final Map<String, String> rejectedCellErrors = new HashMap<>();

    public String getCellError(int row, int col) {
        return cellErrors.get(key(row, col));
    }

    public String getGlobalError() {
        return cellErrors.get("GLOBAL");
    }

    /**
     * Sucht den ersten logischen Fehler im gesamten Modell und gibt ihn gut lesbar zurück.
     */
    public String findFirstError(String prefix) {
        // Scans row by row, then column by column, so the first error in reading order wins over
        // the global error.
        for (int row = 0; row < getRowCount(); row++) {
            for (int col = 0; col < getColumnCount(); col++) {
                String error = getCellError(row, col);
                if (error != null && !error.isBlank()) {
                    // A null prefix here yields the text "null" in front of the error, unlike
                    // findFirstPersistentError.
                    return prefix + error;
                }
            }
        }

        String globalError = getGlobalError();
        if (globalError != null && !globalError.isBlank()) {
            return prefix + globalError;
        }

        return null;
    }

    /**
     * Führt die Validierung durch, ohne UI-Updates auszulösen.
     */
    public final void validateSilently() {
        // Only cellErrors are cleared. Rejected-edit errors stay in rejectedCellErrors but are
        // removed from cellErrors, so validation can overwrite or drop their visible message.
        clearErrors();
        validateRowsAndGlobal();
    }

    protected final void validateAndFireTableDataChanged() {
        validateSilently();
        fireTableDataChanged();
    }

    protected abstract void validateRowsAndGlobal();

    protected void clearErrors() {
        cellErrors.clear();
    }

    protected void setCellError(int row, int col, String message) {
        setError(key(row, col), message);
    }

    protected void setGlobalError(String message) {
        setError("GLOBAL", message);
    }

    /**
     * A null or blank message removes the entry, so "no error" is never stored as an empty string.
     */
    private void setError(String key, String message) {
        if (message == null || message.isBlank()) {
            cellErrors.remove(key);
        } else {
            cellErrors.put(key, message);
        }
    }

    protected String key(int row, int col) {
        return row + "_" + col;
    }

    /**
     * Sortiert die Fächer und verbindet sie mit "|" zu einem Vergleichsschlüssel.
     */
    protected String normalizeSubjects(List<String> subjects) {
        if (subjects == null || subjects.isEmpty()) {
            return "";
        }

        // Sorts a copy so the caller's list order is not changed. For example, [Ma, De] and [De,
        // Ma] both give "De|Ma".
        List<String> copy = new ArrayList<>(subjects);
        Collections.sort(copy);
        return String.join("|", copy);
    }

    /**
     * Hält einen Zellfehler bewusst sichtbar; eine leere Meldung hebt ihn wieder auf.
     */
    protected void setRejectedCellError(int row, int col, String message) {
        String key = key(row, col);
        if (message == null || message.isBlank()) {
            rejectedCellErrors.remove(key);
            setCellError(row, col, null);
        } else {
            rejectedCellErrors.put(key, message);
            setCellError(row, col, message);
        }
    }

    protected void clearRejectedCellError(int row, int col) {
        setRejectedCellError(row, col, null);
    }

    /**
     * Schreibt eine Zelländerung bewusst nicht ins Modell, zeigt dem Nutzer aber
     * eine persistente Fehlermeldung. UI-seitig wird die alte Zelle neu gezeichnet.
     */
    protected final void rejectCellEdit(int row, int col, String message) {
        // A blank message falls back to a default so the rejected cell always shows some text.
        if (message == null || message.isBlank()) {
            message = "Ungültige Eingabe.";
        }
        rejectedCellErrors.put(key(row, col), message);
        setCellError(row, col, message);
        // Only this cell is redrawn; the model value is not changed.
        fireTableCellUpdated(row, col);
    }

    /**
     * The rejected entries are removed from the maps, but their messages stay in cellErrors until
     * the next clearErrors or validation.
     */
    protected final void clearAllRejectedCellErrors() {
        rejectedCellErrors.clear();
        rejectedCellValues.clear();
    }

    /**
     * Wie findFirstError, überspringt aber Zellen mit abgelehnten Eingaben.
     * Ein fehlender Präfix wird als leer behandelt.
     */
    public String findFirstPersistentError(String prefix) {
        for (int row = 0; row < getRowCount(); row++) {
            for (int col = 0; col < getColumnCount(); col++) {
                String key = key(row, col);
                // Rejected input is skipped because it was never written to the model and so
                // doesn't count as a stored error.
                if (rejectedCellErrors.containsKey(key)) {
                    continue;
                }

                String error = getCellError(row, col);
                if (error != null && !error.isBlank()) {
                    return (prefix == null ? "" : prefix) + error;
                }
            }
        }

        String globalError = getGlobalError();
        if (globalError != null && !globalError.isBlank()) {
            return (prefix == null ? "" : prefix) + globalError;
        }

        return null;
    }

    // key = "row_col", value = ungültig eingegebener Tabellenwert
    private final Map<String, Object> rejectedCellValues = new HashMap<>();

    /**
     * Merkt sich eine ungültige Eingabe samt Fehlermeldung, ohne sie ins Modell zu schreiben.
     * Nach einer Korrektur gibt acceptCellEdit(row, col) die Zelle wieder frei.
     */
    protected final void rejectCellEdit(int row, int col, Object value, String message) {
        if (message == null || message.isBlank()) {
            message = "Ungültige Eingabe.";
        }
        String key = key(row, col);
        // The value may be null; hasRejectedCellValue still reports true because containsKey is
        // used.
        rejectedCellValues.put(key, value);
        rejectedCellErrors.put(key, message);
        setCellError(row, col, message);
        fireTableCellUpdated(row, col);
    }

    protected final Object getRejectedCellValue(int row, int col) {
        return rejectedCellValues.get(key(row, col));
    }

    protected final boolean hasRejectedCellValue(int row, int col) {
        return rejectedCellValues.containsKey(key(row, col));
    }

    protected final void acceptCellEdit(int row, int col) {
        String key = key(row, col);
        rejectedCellValues.remove(key);
        rejectedCellErrors.remove(key);
        setCellError(row, col, null);
    }
}
