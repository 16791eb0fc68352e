/*
 * Imports student course selections from a CSV whose layout is described by a
 * SelectionImportProfile. The profile defines the separator, quoting, the name and class headers,
 * the CSV columns feeding each subject identifier, how symbols map to priorities and what to fill
 * when data is missing. importCsv reads all lines and resolves the header. For every data row and
 * each valid identifier, it takes the numerically smallest priority found in that subject's
 * columns. In ABWAHLEN mode only priority 1 marks a subject deselected, and everything else is
 * cleared. Missing data falls back to the profile's missing-value mode; for BY_RULE, default rules
 * are evaluated against subjects already selected in the same row. Unmatched columns and unknown
 * symbols become warnings in the result instead of failures.
 */
package de.elnenex.io;

import de.elnenex.model.SelectionImportDefaultRule;
import de.elnenex.model.SelectionImportProfile;
import de.elnenex.model.SelectionRule;
import de.elnenex.model.StudentSelectionRow;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class SelectionImportHelper {
    /**
     * ANWAHLEN imports selections with priorities. ABWAHLEN imports deselections, where only
     * priority 1 counts.
     */
    public enum ImportMode {
        ANWAHLEN,
        ABWAHLEN
    }

    public static SelectionImportResult importCsv(File file, Set<String> validIdentifiers, SelectionImportProfile profile) throws Exception {
        return importCsv(file, validIdentifiers, profile, ImportMode.ANWAHLEN);
    }

    public static SelectionImportResult importCsv(File file,
                                                  Set<String> validIdentifiers,
                                                  SelectionImportProfile profile,
                                                  ImportMode importMode) throws Exception {
        SelectionImportResult result = new SelectionImportResult();

        // Only a null file is rejected; a null profile or mode is replaced by defaults.
        if (file == null) {
            throw new IllegalArgumentException("Keine Datei gewählt.");
        }

        if (profile == null) {
            profile = new SelectionImportProfile();
        }

        if (importMode == null) {
            importMode = ImportMode.ANWAHLEN;
        }

        List<String[]> rows;
        try {
            // Read errors are rethrown as IllegalArgumentException with the cause kept, so callers
            // see the same exception type as for layout errors.
            rows = readCsv(file, profile.getCsvSeparatorChar(), profile.isQuotedValues());
        } catch (Exception ex) {
            throw new IllegalArgumentException("CSV konnte nicht gelesen werden: " + ex.getMessage(), ex);
        }

        if (rows.isEmpty()) {
            throw new IllegalArgumentException("CSV ist leer.");
        }

        String[] header = rows.get(0);
        // The header needs at least three cells, although only one name column is required.
        if (header.length < 3) {
            throw new IllegalArgumentException("CSV-Kopf ist zu kurz.");
        }

        // Absent columns give -1, and safe(row, -1) returns "", so a missing first or last name
        // column reads as empty.
        int nachnameCol = findColumn(header, profile.getNachnameColumn());
        int vornameCol = findColumn(header, profile.getVornameColumn());
        int kursCol = findColumn(header, profile.getKlasseColumn());
        boolean hasNachname = nachnameCol >= 0;
        boolean hasVorname = vornameCol >= 0;

        if (!hasNachname && !hasVorname) {
            throw new IllegalArgumentException("CSV muss mindestens die Spalte für Vorname oder Nachname enthalten.");
        }

        Set<String> canonicalIdentifiers = cleanIdentifiers(validIdentifiers);
        // In ABWAHLEN mode no column warnings are produced.
        if (importMode == ImportMode.ANWAHLEN) {
            validateProfileColumns(result, header, canonicalIdentifiers, profile);
        }

        boolean unknownSelectionSymbolFound = false;

        for (int rowIndex = 1; rowIndex < rows.size(); rowIndex++) {
            String[] row = rows.get(rowIndex);
            // Skips empty lines, which parse to a single empty cell. A line made only of
            // separators has several cells and is not skipped.
            if (row.length <= 1 && safe(row, 0).isBlank()) {
                continue;
            }

            StudentSelectionRow item = new StudentSelectionRow(
                    safe(row, vornameCol),
                    safe(row, nachnameCol),
                    kursCol >= 0 ? safe(row, kursCol) : "",
                    canonicalIdentifiers
            );

            // Subjects with no profile columns, or none present in the header, are collected here
            // and handled after all other subjects of the row.
            Set<String> missingSubjects = new LinkedHashSet<>();

            for (String identifier : canonicalIdentifiers) {
                // Null means no recognised symbol has been seen yet for this subject.
                Integer bestPriority = null;
                boolean atLeastOneColumnFound = false;
                boolean atLeastOneValueFound = false;

                List<String> csvColumns = profile.getColumnsForSubject(identifier);
                if (csvColumns == null || csvColumns.isEmpty()) {
                    missingSubjects.add(identifier);
                    continue;
                }

                for (String columnName : csvColumns) {
                    int col = findColumn(header, columnName);

                    // Profile columns missing from the header are ignored; one existing column is
                    // enough for the subject to count as found.
                    if (col < 0) {
                        continue;
                    }

                    atLeastOneColumnFound = true;
                    String rawValue = safe(row, col).trim();

                    if (rawValue.isBlank()) {
                        continue;
                    }

                    atLeastOneValueFound = true;

                    // An unknown symbol sets the file-wide flag and adds no priority, but
                    // atLeastOneValueFound is already true. A subject with only unknown symbols
                    // therefore skips the missing-value default and keeps bestPriority null.
                    Integer priority = profile.getPriorityForImportValue(rawValue);
                    if (priority == null) {
                        unknownSelectionSymbolFound = true;
                        continue;
                    }

                    // Kleinere Zahl bedeutet höhere Priorität
                    if (bestPriority == null || priority < bestPriority) {
                        // Example: columns holding "2" and "1" give bestPriority 1.
                        bestPriority = priority;
                    }
                }

                if (!atLeastOneColumnFound) {
                    missingSubjects.add(identifier);
                    continue;
                }

                // All found columns are blank. ABWAHLEN clears the subject; ANWAHLEN applies the
                // default now, when only subjects earlier in the identifier order have been set,
                // which matters for BY_RULE.
                if (!atLeastOneValueFound) {
                    if (importMode == ImportMode.ABWAHLEN) {
                        item.setSelectionValue(identifier, "");
                    } else {
                        applyMissingDefault(item, identifier, profile);
                    }
                    continue;
                }

                if (importMode == ImportMode.ABWAHLEN) {
                    // The null check guards the unboxing comparison. Example: "1" marks the
                    // subject deselected, and "2" only clears it.
                    if (bestPriority != null && bestPriority == 1) {
                        item.setDeselected(identifier, true);
                    } else {
                        item.setSelectionValue(identifier, "");
                    }
                } else {
                    item.setSelectionValue(identifier, profile.toSelectionValue(bestPriority));
                }
            }

            if (importMode == ImportMode.ABWAHLEN) {
                for (String subject : missingSubjects) {
                    item.setSelectionValue(subject, "");
                }
            } else {
                // Missing subjects are handled last, so their BY_RULE rules see every subject
                // resolved from the CSV in this row.
                applyMissingDefaults(item, missingSubjects, profile);
            }

            result.getRows().add(item);
        }

        // Each cleaned identifier is added once, in input order, even when the file has no data
        // rows.
        for (String identifier : canonicalIdentifiers) {
            if (!result.getImportedIdentifiers().contains(identifier)) {
                result.getImportedIdentifiers().add(identifier);
            }
        }

        // One warning, however many unknown symbols occurred.
        if (unknownSelectionSymbolFound) {
            result.addWarning("Unbekannte Anwahlsymbole gefunden. Bitte Importprofil und CSV prüfen.");
        }

        return result;
    }

    /**
     * Warns when the profile lists no columns for an identifier, or when none of its non-blank
     * trimmed column names appear in the header. The message names the action the missing-value
     * mode will take.
     */
    private static void validateProfileColumns(SelectionImportResult result,
                                               String[] header,
                                               Set<String> canonicalIdentifiers,
                                               SelectionImportProfile profile) {
        for (String identifier : canonicalIdentifiers) {
            List<String> csvColumns = profile.getColumnsForSubject(identifier);

            if (csvColumns == null || csvColumns.isEmpty()) {
                result.addWarning("Für Fach '" + identifier + "' sind im Importprofil keine CSV-Spalten definiert.");
                continue;
            }

            boolean atLeastOneFound = false;

            for (String columnName : csvColumns) {
                if (columnName == null || columnName.isBlank()) {
                    continue;
                }

                if (findColumn(header, columnName.trim()) >= 0) {
                    atLeastOneFound = true;
                }
            }

            if (!atLeastOneFound) {
                String actionText;
                switch (profile.getMissingValueMode(identifier)) {
                    case SELECTED -> actionText = "Standardwert 'X' gesetzt";
                    case PRIORITY_2 -> actionText = "Standardwert '2' gesetzt";
                    case PRIORITY_3 -> actionText = "Standardwert '3' gesetzt";
                    case BY_RULE -> actionText = "Regel angewendet";
                    case EMPTY, NOT_SELECTED -> actionText = "leer gelassen";
                    // Covers enum constants not listed above.
                    default -> actionText = "Standardbehandlung verwendet";
                }

                result.addWarning("Für Fach '" + identifier + "' wurde keine passende CSV-Spalte gefunden → " + actionText + ".");
            }
        }
    }

    /**
     * Drops null and blank ids and trims the rest. The LinkedHashSet keeps input order and merges
     * ids that are equal after trimming; for example " M " and "M" give just "M".
     */
    private static Set<String> cleanIdentifiers(Set<String> validIdentifiers) {
        Set<String> result = new LinkedHashSet<>();

        if (validIdentifiers == null) {
            return result;
        }

        for (String id : validIdentifiers) {
            if (id != null && !id.isBlank()) {
                result.add(id.trim());
            }
        }

        return result;
    }

    private static List<String[]> readCsv(File file, char separator, boolean quotedValues) throws Exception {
        List<String[]> rows = new ArrayList<>();

        try (BufferedReader br = new BufferedReader(
                new FileReader(file, StandardCharsets.UTF_8)
        )) {
            String line;

            while ((line = br.readLine()) != null) {
                rows.add(parseCsvLine(line, separator, quotedValues));
            }
        }

        return rows;
    }

    private static String[] parseCsvLine(String line, char separator, boolean quotedValues) {
        if (line == null) {
            return new String[0];
        }

        if (!quotedValues) {
            // Pattern.quote makes the separator literal even for regex characters such as '|'. The
            // limit -1 keeps trailing empty cells: "a;;b;" gives [a, "", b, ""].
            return line.split(Pattern.quote(String.valueOf(separator)), -1);
        }

        List<String> values = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean inQuotes = false;

        // Same quote handling as the semicolon parser, with a configurable separator.
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);

            if (c == '"') {
                if (inQuotes && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                    current.append('"');
                    i++;
                } else {
                    inQuotes = !inQuotes;
                }
            } else if (c == separator && !inQuotes) {
                values.add(current.toString());
                current.setLength(0);
            } else {
                current.append(c);
            }
        }

        values.add(current.toString());
        return values.toArray(new String[0]);
    }

    private static int findColumn(String[] header, String wanted) {
        if (header == null || wanted == null || wanted.isBlank()) {
            return -1;
        }

        String wantedClean = normalizeHeader(wanted);

        for (int i = 0; i < header.length; i++) {
            String headerClean = normalizeHeader(safe(header, i));

            if (wantedClean.equals(headerClean)) {
                return i;
            }
        }

        return -1;
    }

    private static String normalizeHeader(String value) {
        if (value == null) {
            return "";
        }

        return value
                .replace("\uFEFF", "")
                .replace("\u00A0", " ")
                .trim();
    }

    private static String safe(String[] row, int index) {
        if (row == null || index < 0 || index >= row.length) {
            return "";
        }

        return row[index] != null ? row[index] : "";
    }

    private static void applyMissingDefaults(StudentSelectionRow item,
                                             Set<String> missingSubjects,
                                             SelectionImportProfile profile) {
        if (item == null || missingSubjects == null || missingSubjects.isEmpty() || profile == null) {
            return;
        }

        for (String subject : missingSubjects) {
            applyMissingDefault(item, subject, profile);
        }
    }

    private static void applyMissingDefault(StudentSelectionRow item, String subject, SelectionImportProfile profile) {
        if (item == null || subject == null || profile == null) {
            return;
        }

        // The selection values are the strings X, 2, 3 and "". Modes not listed leave the value
        // unchanged.
        switch (profile.getMissingValueMode(subject)) {
            case SELECTED -> item.setSelectionValue(subject, "X");
            case PRIORITY_2 -> item.setSelectionValue(subject, "2");
            case PRIORITY_3 -> item.setSelectionValue(subject, "3");
            case BY_RULE -> applyMissingValueByImportRule(item, subject, profile);
            case EMPTY, NOT_SELECTED -> item.setSelectionValue(subject, "");
        }
    }

    /**
     * The first valid rule for the subject whose condition holds wins, so the order of the
     * profile's rules matters. If none matches, the subject is set empty.
     */
    private static void applyMissingValueByImportRule(StudentSelectionRow item,
                                                      String subject,
                                                      SelectionImportProfile profile) {
        if (item == null || subject == null || profile == null) {
            return;
        }

        // Taken once before the loop, from the subjects already set in this row.
        Set<String> selected = item.getSelectedSubjectIdentifiers();
        for (SelectionImportDefaultRule rule : profile.getDefaultRules()) {
            if (!isValidDefaultRuleForImport(rule) || !rule.appliesTo(subject)) {
                continue;
            }

            SelectionRule condition = rule.getCondition();
            if (condition.evaluate(selected)) {
                item.setSelectionValue(subject, rule.getValueIfMatches());
                return;
            }
        }

        item.setSelectionValue(subject, "");
    }

    /**
     * A rule is skipped when its target or value is blank, its condition is null or validateSelf
     * throws IllegalArgumentException. Other exception types propagate.
     */
    private static boolean isValidDefaultRuleForImport(SelectionImportDefaultRule rule) {
        if (rule == null) {
            return false;
        }

        if (rule.getTargetSubject() == null || rule.getTargetSubject().isBlank()) {
            return false;
        }

        if (rule.getValueIfMatches() == null || rule.getValueIfMatches().isBlank()) {
            return false;
        }

        SelectionRule condition = rule.getCondition();
        if (condition == null) {
            return false;
        }

        try {
            condition.validateSelf();
            return true;
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }
}
