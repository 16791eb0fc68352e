/*
 * Persists project data in two UTF-8 files. The first is a semicolon-separated table with first
 * name, last name and class per student, plus one column per course identifier holding the
 * assigned course. The second is a JSON document holding saved courses and bands. Saving writes a
 * header line, then one line per non-null row. Loading locates the three fixed columns
 * case-insensitively and each identifier column by exact name, then rebuilds the rows. The JSON is
 * assembled by string concatenation and read back through JsonHelper, while band text is produced
 * and parsed by Band itself, so both sides must stay compatible.
 */
package de.elnenex.io;

import de.elnenex.model.Band;
import de.elnenex.model.CourseAssignmentRow;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class CourseAssignmentProjectIO {

    /**
     * Load result: both lists are empty when the file is missing or blank.
     */
    public record BandsData(List<SavedCourse> courses, List<Band> bands) {
    }

    public record SavedCourse(String identifier, String subjectIdentifier, String teacher) {
    }

    /**
     * A null identifier list produces only the three fixed columns. Each row's cells follow the
     * same identifier order as the header, so header and values line up.
     */
    public static void saveAssignments(File file, List<CourseAssignmentRow> rows, List<String> identifiers)
            throws Exception {

        List<String> safeIdentifiers = identifiers == null ? new ArrayList<>() : identifiers;
        List<String> lines = new ArrayList<>();

        List<String> header = new ArrayList<>();
        header.add("Vorname");
        header.add("Nachname");
        header.add("Klasse");
        header.addAll(safeIdentifiers);

        lines.add(toCsvLine(header));

        if (rows != null) {
            for (CourseAssignmentRow row : rows) {
                if (row == null) {
                    continue;
                }

                List<String> values = new ArrayList<>();
                values.add(row.getVorname());
                values.add(row.getNachname());
                values.add(row.getKurs());

                for (String id : safeIdentifiers) {
                    values.add(row.getAssignedCourseIdentifier(id));
                }

                lines.add(toCsvLine(values));
            }
        }

        // Files.write replaces any existing content and ends each line with the platform line
        // separator.
        Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
    }

    /**
     * A missing file or an empty file yields an empty list, not an error. A header lacking any of
     * the three fixed columns throws IllegalArgumentException. Identifiers without a header column
     * leave that row's assignment unset.
     */
    public static List<CourseAssignmentRow> loadAssignmentsFile(File file, List<String> identifiers)
            throws Exception {

        List<CourseAssignmentRow> result = new ArrayList<>();

        if (file == null || !file.exists()) {
            return result;
        }

        List<String> safeIdentifiers = identifiers == null ? new ArrayList<>() : identifiers;
        List<String[]> rows = readCsv(file);

        if (rows.isEmpty()) {
            return result;
        }

        String[] header = rows.get(0);

        int vornameCol = findColumn(header, "Vorname");
        int nachnameCol = findColumn(header, "Nachname");
        int klasseCol = findColumn(header, "Klasse");

        if (vornameCol < 0 || nachnameCol < 0 || klasseCol < 0) {
            throw new IllegalArgumentException("zuweisung.csv muss Vorname, Nachname und Klasse enthalten.");
        }

        // The same set instance is passed to every row.
        Set<String> idSet = new LinkedHashSet<>(safeIdentifiers);

        // Starts at 1 to skip the header. An empty line parses to one empty cell and still yields
        // a row with empty names.
        for (int r = 1; r < rows.size(); r++) {
            String[] csvRow = rows.get(r);

            CourseAssignmentRow item = new CourseAssignmentRow(
                    safe(csvRow, vornameCol),
                    safe(csvRow, nachnameCol),
                    safe(csvRow, klasseCol),
                    idSet
            );

            for (String id : safeIdentifiers) {
                // Matches exactly and case-sensitively against trimmed header cells, unlike
                // findColumn. A null id gives -1.
                int col = findIdentifierColumn(header, id);

                if (col >= 0) {
                    item.setAssignedCourseIdentifier(id, safe(csvRow, col));
                }
            }

            result.add(item);
        }

        return result;
    }

    /**
     * With empty lists the joining collector still emits its prefix and suffix, so an empty
     * section is written as "[", an indented blank line and "]".
     */
    public static void saveBands(File file, List<Band> bands, List<SavedCourse> courses) throws Exception {
        List<Band> safeBands = bands == null ? new ArrayList<>() : bands;
        List<SavedCourse> safeCourses = courses == null ? new ArrayList<>() : courses;

        String sb = "{\n" +
                "  \"courses\": " + safeCourses.stream()
                .map(CourseAssignmentProjectIO::savedCourseToJson)
                .collect(Collectors.joining(",\n    ", "[\n    ", "\n  ]")) +
                ",\n" +
                "  \"bands\": " + safeBands.stream()
                .map(Band::toJSONString)
                .collect(Collectors.joining(",\n    ", "[\n    ", "\n  ]")) +
                "\n}";

        Files.writeString(file.toPath(), sb, StandardCharsets.UTF_8);
    }

    private static String savedCourseToJson(SavedCourse course) {
        return "{" +
                "\"identifier\":" + toJsonString(course.identifier()) + "," +
                "\"subjectIdentifier\":" + toJsonString(course.subjectIdentifier()) + "," +
                "\"teacher\":" + toJsonString(course.teacher()) +
                "}";
    }

    /**
     * Backslashes are escaped first; otherwise the backslashes added before quotes would be
     * doubled again. Example: a"b becomes "a\"b".
     */
    private static String toJsonString(String value) {
        if (value == null) {
            return "null";
        }

        return "\"" + value
                .replace("\\", "\\\\")
                .replace("\"", "\\\"") +
                "\"";
    }

    /**
     * Each object in "courses" becomes a SavedCourse and each object in "bands" becomes a Band, in
     * file order.
     */
    public static BandsData loadBandsDataFile(File file) throws Exception {
        List<SavedCourse> courses = new ArrayList<>();
        List<Band> bands = new ArrayList<>();

        if (file == null || !file.exists()) {
            return new BandsData(courses, bands);
        }

        String json = Files.readString(file.toPath(), StandardCharsets.UTF_8);

        if (json == null || json.isBlank()) {
            return new BandsData(courses, bands);
        }

        for (String courseJson : JsonHelper.extractObjectArray(json, "courses")) {
            courses.add(savedCourseFromJson(courseJson));
        }

        for (String bandJson : JsonHelper.extractObjectArray(json, "bands")) {
            bands.add(Band.fromJSONString(bandJson));
        }

        return new BandsData(courses, bands);
    }

    private static SavedCourse savedCourseFromJson(String json) {
        return new SavedCourse(
                JsonHelper.extractString(json, "identifier"),
                JsonHelper.extractString(json, "subjectIdentifier"),
                JsonHelper.extractString(json, "teacher")
        );
    }

    /**
     * Each physical line becomes one row, and quote state is not carried across lines.
     */
    private static List<String[]> readCsv(File file) throws Exception {
        List<String[]> rows = new ArrayList<>();

        try (BufferedReader br = new BufferedReader(
                new FileReader(file, StandardCharsets.UTF_8)
        )) {
            String line;

            while ((line = br.readLine()) != null) {
                rows.add(parseSemicolonLine(line));
            }
        }

        return rows;
    }

    private static String toCsvLine(List<String> values) {
        return values.stream()
                .map(CourseAssignmentProjectIO::escapeCsv)
                .collect(Collectors.joining(";"));
    }

    /**
     * Null becomes empty. The value is wrapped and its quotes are doubled only if it contains a
     * separator, quote, CR or LF. Example: a;b"c becomes "a;b""c".
     */
    private static String escapeCsv(String value) {
        String v = value == null ? "" : value;
        boolean quote = v.contains(";") || v.contains("\"") || v.contains("\n") || v.contains("\r");
        v = v.replace("\"", "\"\"");
        return quote ? "\"" + v + "\"" : v;
    }

    /**
     * An unescaped quote toggles quote mode, and inside quotes a doubled quote becomes one literal
     * quote. Example: "a;""b";c yields [a;"b, c]. A trailing semicolon yields a trailing empty
     * cell because the last value is always added.
     */
    private static String[] parseSemicolonLine(String line) {
        List<String> values = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean inQuotes = false;

        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);

            if (c == '"') {
                if (inQuotes && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                    current.append('"');
                    i++;
                } else {
                    inQuotes = !inQuotes;
                }
            } else if (c == ';' && !inQuotes) {
                values.add(current.toString());
                current.setLength(0);
            } else {
                current.append(c);
            }
        }

        values.add(current.toString());
        return values.toArray(new String[0]);
    }

    /**
     * Case-insensitive and trimmed. With duplicate headers, the first match wins.
     */
    private static int findColumn(String[] header, String wanted) {
        for (int i = 0; i < header.length; i++) {
            if (wanted.equalsIgnoreCase(safe(header, i).trim())) {
                return i;
            }
        }

        return -1;
    }

    private static int findIdentifierColumn(String[] header, String wanted) {
        if (wanted == null) {
            return -1;
        }

        for (int i = 0; i < header.length; i++) {
            if (wanted.equals(safe(header, i).trim())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns "" for a null array, an out-of-range index or a null cell, so short rows read as
     * empty.
     */
    private static String safe(String[] row, int index) {
        return row != null && index >= 0 && index < row.length && row[index] != null ? row[index] : "";
    }
}
