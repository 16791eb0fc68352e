package de.elnenex.model;

import de.elnenex.io.JsonHelper;
import de.elnenex.model.types.SelectionImportMissingValueMode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Importprofil für Anwahl-CSV-Dateien: Spaltennamen, Trennzeichen, Zuordnung der CSV-Spalten zu
 * Fächern, Wahlwerte mit ihrem Rang und Standardwerte für fehlende Spalten. Wird in der Config
 * gespeichert.
 */
public class SelectionImportProfile {
    private String nachnameColumn = "Nachname";
    private String vornameColumn = "Vorname";
    private String klasseColumn = "Klasse";
    private String csvSeparator = ";";
    private boolean quotedValues = true;
    /** Fach-Identifier auf CSV-Spaltennamen; ohne Eintrag heißt die Spalte wie das Fach. */
    private final Map<String, List<String>> columnsBySubject = new LinkedHashMap<>();
    /** Importwert (z. B. "X", "2. Wahl") auf Wahlrang; Rang 1 ist die Erstwahl. */
    private final Map<String, Integer> priorityByImportValue = new LinkedHashMap<>();
    private final Map<String, SelectionImportMissingValueMode> missingValueModeBySubject = new LinkedHashMap<>();
    /** In Reihenfolge geprüft; die erste passende Regel gilt. */
    private final List<SelectionImportDefaultRule> defaultRules = new ArrayList<>();

    /**
     * Erstellt ein Profil mit Standardwerten; die Wahlwerte entsprechen "Standardwerte ergänzen".
     */
    public SelectionImportProfile() {
        // The primary mark "X" maps to rank 1. The loop then adds "1" to "3", "1." to "3." and "1.
        // Wahl" to "3. Wahl", giving 10 entries in total.
        priorityByImportValue.put("X", 1);
        for (int rank = 1; rank <= 3; rank++) {
            priorityByImportValue.put(String.valueOf(rank), rank);
            priorityByImportValue.put(rank + ".", rank);
            priorityByImportValue.put(rank + ". Wahl", rank);
        }
    }

    public String getNachnameColumn() {
        return nachnameColumn;
    }

    public void setNachnameColumn(String nachnameColumn) {
        this.nachnameColumn = nachnameColumn == null ? "" : nachnameColumn.trim();
    }

    public String getVornameColumn() {
        return vornameColumn;
    }

    public void setVornameColumn(String vornameColumn) {
        this.vornameColumn = vornameColumn == null ? "" : vornameColumn.trim();
    }

    public String getKlasseColumn() {
        return klasseColumn;
    }

    public void setKlasseColumn(String klasseColumn) {
        this.klasseColumn = klasseColumn == null ? "" : klasseColumn.trim();
    }

    public String getCsvSeparator() {
        return csvSeparator;
    }

    /** Nicht getrimmt, damit ein Tabulator als Trennzeichen erhalten bleibt. */
    public void setCsvSeparator(String csvSeparator) {
        // Null falls back to ";". An empty string is kept as is and handled by
        // getCsvSeparatorChar.
        this.csvSeparator = csvSeparator == null ? ";" : csvSeparator;
    }

    /**
     * @return Erstes Zeichen des Trennzeichens, ohne Angabe ';'.
     */
    public char getCsvSeparatorChar() {
        // Only the first character separates values, so ";;" still splits on ';'.
        return csvSeparator == null || csvSeparator.isEmpty() ? ';' : csvSeparator.charAt(0);
    }

    public boolean isQuotedValues() {
        return quotedValues;
    }

    public void setQuotedValues(boolean quotedValues) {
        this.quotedValues = quotedValues;
    }

    public Map<String, List<String>> getColumnsBySubject() {
        // Returned live; callers edit the mapping in place.
        return columnsBySubject;
    }

    /**
     * Liefert die CSV-Spalten eines Fachs; ohne Zuordnung die Spalte mit dem Fach-Identifier.
     */
    public List<String> getColumnsForSubject(String subject) {
        if (subject == null || subject.isBlank()) {
            return new ArrayList<>();
        }
        // The lookup uses the trimmed identifier. A missing entry and an empty list both fall back
        // to one column named like the subject, e.g. subject "Ma" reads column "Ma".
        List<String> columns = columnsBySubject.get(subject.trim());
        return columns == null || columns.isEmpty() ? List.of(subject.trim()) : columns;
    }

    public Map<String, Integer> getPriorityByImportValue() {
        return priorityByImportValue;
    }

    /**
     * @return Wahlrang des Importwerts oder null bei einem unbekannten Symbol.
     */
    public Integer getPriorityForImportValue(String trimmedRaw) {
        if (trimmedRaw == null) {
            return null;
        }
        // Exact, case-sensitive lookup, so the caller must trim first. A lowercase "x" counts as
        // unknown unless it was added to the map.
        return priorityByImportValue.get(trimmedRaw);
    }

    /**
     * Übersetzt einen Wahlrang in den Tabellenwert: 1 ergibt "X", 2 ergibt "2", null ergibt "".
     */
    public String toSelectionValue(Integer priority) {
        if (priority == null) {
            return "";
        }
        // Any rank other than 1 is written as its number, e.g. 3 gives "3".
        return priority == 1 ? StudentSelectionRow.PRIMARY_SELECTION_MARK : String.valueOf(priority);
    }

    public Map<String, SelectionImportMissingValueMode> getMissingValueModeBySubject() {
        return missingValueModeBySubject;
    }

    /**
     * @return Modus für eine fehlende Spalte des Fachs, ohne Eintrag EMPTY.
     */
    public SelectionImportMissingValueMode getMissingValueMode(String subject) {
        SelectionImportMissingValueMode mode = subject == null ? null : missingValueModeBySubject.get(subject.trim());
        return mode == null ? SelectionImportMissingValueMode.EMPTY : mode;
    }

    public List<SelectionImportDefaultRule> getDefaultRules() {
        return defaultRules;
    }

    public String toJSONString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        // Keys are written in a fixed order, but fromJSONString looks each one up by name.
        sb.append("\"nachnameColumn\":").append(JsonHelper.toJsonString(nachnameColumn)).append(",");
        sb.append("\"vornameColumn\":").append(JsonHelper.toJsonString(vornameColumn)).append(",");
        sb.append("\"klasseColumn\":").append(JsonHelper.toJsonString(klasseColumn)).append(",");
        sb.append("\"csvSeparator\":").append(JsonHelper.toJsonString(csvSeparator)).append(",");
        sb.append("\"quotedValues\":").append(quotedValues).append(",");
        // Maps werden als Objektlisten geschrieben, damit die Schlüssel beliebiger Text sein dürfen.
        sb.append("\"columnsBySubject\":[").append(columnsBySubject.entrySet().stream()
                .map(e -> "{\"subject\":" + JsonHelper.toJsonString(e.getKey()) + ",\"columns\":["
                        + e.getValue().stream().map(JsonHelper::toJsonString).collect(Collectors.joining(",")) + "]}")
                .collect(Collectors.joining(","))).append("],");
        sb.append("\"priorityByImportValue\":[").append(priorityByImportValue.entrySet().stream()
                .map(e -> "{\"value\":" + JsonHelper.toJsonString(e.getKey())
                        + ",\"priority\":" + JsonHelper.toJsonNumber(e.getValue()) + "}")
                .collect(Collectors.joining(","))).append("],");
        sb.append("\"missingValueModeBySubject\":[").append(missingValueModeBySubject.entrySet().stream()
                .map(e -> "{\"subject\":" + JsonHelper.toJsonString(e.getKey())
                        + ",\"mode\":" + JsonHelper.toJsonString(e.getValue() == null ? null : e.getValue().name()) + "}")
                .collect(Collectors.joining(","))).append("],");
        // Null default rules are written as null and keep their position, because the first
        // matching rule wins.
        sb.append("\"defaultRules\":[").append(defaultRules.stream()
                .map(rule -> rule == null ? "null" : rule.toJSONString())
                .collect(Collectors.joining(","))).append("]");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Fehlende Schlüssel behalten die Standardwerte des Konstruktors.
     */
    public static SelectionImportProfile fromJSONString(String json) {
        SelectionImportProfile profile = new SelectionImportProfile();
        if (json == null || json.isBlank()) {
            return profile;
        }
        String nachname = JsonHelper.extractString(json, "nachnameColumn");
        String vorname = JsonHelper.extractString(json, "vornameColumn");
        String klasse = JsonHelper.extractString(json, "klasseColumn");
        String separator = JsonHelper.extractString(json, "csvSeparator");
        String quoted = JsonHelper.extractRawValueForKey(json, "quotedValues");
        if (nachname != null) profile.setNachnameColumn(nachname);
        if (vorname != null) profile.setVornameColumn(vorname);
        if (klasse != null) profile.setKlasseColumn(klasse);
        if (separator != null) profile.setCsvSeparator(separator);
        // Any value other than "true", compared ignoring case, turns quoting off; e.g. "TRUE"
        // gives true and "yes" gives false.
        if (quoted != null) profile.setQuotedValues("true".equalsIgnoreCase(quoted.trim()));

        // Entries are added to the fresh profile, which has none, so the loaded map equals the
        // saved one. A later entry with the same subject overwrites an earlier one.
        for (String entry : JsonHelper.extractObjectArray(json, "columnsBySubject")) {
            profile.columnsBySubject.put(JsonHelper.extractString(entry, "subject"),
                    JsonHelper.extractStringArray(entry, "columns"));
        }
        // The constructor defaults are cleared only when the key exists. Profiles saved without
        // this key keep the ten default values, while a saved list replaces them completely.
        if (JsonHelper.extractRawValueForKey(json, "priorityByImportValue") != null) {
            profile.priorityByImportValue.clear();
            for (String entry : JsonHelper.extractObjectArray(json, "priorityByImportValue")) {
                // If extractInteger yields null, the value maps to null, and
                // getPriorityForImportValue cannot tell it apart from an unknown symbol.
                profile.priorityByImportValue.put(JsonHelper.extractString(entry, "value"),
                        JsonHelper.extractInteger(entry, "priority"));
            }
        }
        for (String entry : JsonHelper.extractObjectArray(json, "missingValueModeBySubject")) {
            String mode = JsonHelper.extractString(entry, "mode");
            // Enum valueOf throws IllegalArgumentException for a name that is not a constant,
            // which aborts loading the whole profile.
            profile.missingValueModeBySubject.put(JsonHelper.extractString(entry, "subject"),
                    mode == null ? null : SelectionImportMissingValueMode.valueOf(mode));
        }
        for (String entry : JsonHelper.extractObjectArray(json, "defaultRules")) {
            // List order is preserved because default rules are checked in order and the first
            // match wins.
            profile.defaultRules.add(SelectionImportDefaultRule.fromJSONString(entry));
        }
        return profile;
    }
}
