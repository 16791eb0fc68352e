package de.elnenex.model;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Dieser Typ repräsentiert eine Zeile der Bandplan-Kurszuordnungstabelle.
 */
public class CourseAssignmentRow {

    /** Vorname des Schülers. */
    private String vorname;
    /** Nachname des Schülers. */
    private String nachname;
    /** Klasse/Stufe des Schülers. */
    private String kurs;
    /** Interne Kurszuordnungen des Schülers nach Fach-Identifier. */
    private final LinkedHashMap<String, String> assignments = new LinkedHashMap<>();

    /**
     * Erstellt eine Kurszuordnungs-Zeile.
     *
     * @param vorname Vorname.
     * @param nachname Nachname.
     * @param kurs Klasse/Stufe.
     * @param identifiers Fach-Identifier für Spalten.
     */
    public CourseAssignmentRow(String vorname, String nachname, String kurs, Set<String> identifiers) {
        // Names and class are stored trimmed and never null; null becomes the empty string.
        this.vorname = vorname != null ? vorname.trim() : "";
        this.nachname = nachname != null ? nachname.trim() : "";
        this.kurs = kurs != null ? kurs.trim() : "";
        // The identifiers fix the columns of the row once, in iteration order of the set; blank
        // ones are skipped and later assignments cannot add columns.
        if (identifiers != null) {
            for (String id : identifiers) {
                if (id != null && !id.isBlank()) {
                    assignments.put(id.trim(), "");
                }
            }
        }
    }

    /**
     * Liefert den Vornamen des Schülers der Zeile.
     *
     * @return Vorname.
     */
    public String getVorname() {
        return vorname;
    }

    /** Setzt den Vornamen. */
    public void setVorname(String vorname) {
        this.vorname = vorname != null ? vorname.trim() : "";
    }

    /**
     * Liefert den Nachnamen des Schülers der Zeile.
     *
     * @return Nachname.
     */
    public String getNachname() {
        return nachname;
    }

    /** Setzt den Nachnamen. */
    public void setNachname(String nachname) {
        this.nachname = nachname != null ? nachname.trim() : "";
    }

    /**
     * Liefert die Klasse/Stufe des Schülers.
     *
     * @return Klasse/Stufe.
     */
    public String getKurs() {
        return kurs;
    }

    /** Setzt Klasse/Stufe des Schülers. */
    public void setKurs(String kurs) {
        this.kurs = kurs != null ? kurs.trim() : "";
    }

    /**
     * Liefert alle vorhandenen Zuordnungen des Schülers.
     *
     * @return Mapping von Fach-Identifier auf zugeordneten Kurs-Identifier.
     */
    public Map<String, String> getAssignments() {
        // The live map is returned, so puts through it skip the column and trimming checks of
        // setAssignedCourseIdentifier.
        return assignments;
    }

    /**
     * Liefert den zugewiesenen Kurs zu einem Fach-Identifier.
     *
     * @param subjectIdentifier Fach-Identifier.
     * @return Kurs-Identifier oder leere Zeichenfolge.
     */
    public String getAssignedCourseIdentifier(String subjectIdentifier) {
        if (subjectIdentifier == null || subjectIdentifier.isBlank()) {
            return "";
        }
        String value = assignments.get(subjectIdentifier.trim());
        // Both an unknown column and an unassigned one give "", so callers cannot tell them apart.
        return value == null ? "" : value;
    }

    /**
     * Setzt die Kurszuordnung für ein Fach des Schülers, sofern das Fach eine Spalte der Zeile ist.
     *
     * @param subjectIdentifier Fach-Identifier.
     * @param courseIdentifier Kurs-Identifier.
     */
    public void setAssignedCourseIdentifier(String subjectIdentifier, String courseIdentifier) {
        if (subjectIdentifier == null || subjectIdentifier.isBlank()) {
            return;
        }
        String subjectId = subjectIdentifier.trim();
        // Subjects that are not columns of this row are ignored silently instead of being added.
        if (!assignments.containsKey(subjectId)) {
            return;
        }
        assignments.put(subjectId, courseIdentifier == null ? "" : courseIdentifier.trim());
    }

    /**
     * Liefert die Anzeige der aktuellen Zuweisung inklusive Klammer-Notation für abgewählte Fächer.
     *
     * @param subjectIdentifier Fach-Identifier.
     * @param selectionRow Wahlzeile für denselben Schüler.
     * @return Anzeigbare Kurszuordnung.
     */
    public String getDisplayAssignedCourseIdentifier(String subjectIdentifier, StudentSelectionRow selectionRow) {
        String courseId = getAssignedCourseIdentifier(subjectIdentifier);
        if (courseId.isBlank()) {
            return "";
        }
        // The raw identifier, not the trimmed one, is passed to isDeselected; an empty assignment
        // is never shown in brackets.
        if (selectionRow != null && selectionRow.isDeselected(subjectIdentifier)) {
            // A deselected subject keeps its course but is shown in brackets, for example "M1"
            // becomes "(M1)".
            return "(" + courseId + ")";
        }
        return courseId;
    }

    /**
     * Entfernt die Zuordnung für das Fach.
     *
     * @param subjectIdentifier Fach-Identifier.
     */
    public void clearAssignment(String subjectIdentifier) {
        setAssignedCourseIdentifier(subjectIdentifier, "");
    }
}
