package de.elnenex.io;

import de.elnenex.model.StudentSelectionRow;

import java.util.ArrayList;
import java.util.List;

/**
 * Ergebnis eines Anwahl- oder Abwahlimports: die gelesenen Zeilen, die importierten
 * Fach-Identifier und die Warnungen für den Benutzer.
 */
public class SelectionImportResult {
    /**
     * All three lists are handed out live by the getters, so importers and callers fill them in
     * place; none of them is ever null.
     */
    private final List<StudentSelectionRow> rows = new ArrayList<>();
    private final List<String> importedIdentifiers = new ArrayList<>();
    private final List<String> warnings = new ArrayList<>();

    public List<StudentSelectionRow> getRows() {
        return rows;
    }

    public List<String> getImportedIdentifiers() {
        return importedIdentifiers;
    }

    public List<String> getWarnings() {
        return warnings;
    }

    public void addWarning(String warning) {
        warnings.add(warning);
    }
}
