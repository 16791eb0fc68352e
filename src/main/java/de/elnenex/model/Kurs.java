package de.elnenex.model;

import de.elnenex.io.JsonHelper;

/**
 * Ein einzelner Kurs eines Fachs, z. B. "M1". Der Identifier ist projektweit eindeutig; die
 * Lehrkraft ist optional.
 */
public class Kurs {
    private String identifier;
    private String teacher;

    /**
     * Erstellt einen Kurs ohne Lehrkraft.
     *
     * @param identifier Der Kurs-Identifier.
     */
    public Kurs(String identifier) {
        setIdentifier(identifier);
    }

    public String getIdentifier() {
        return identifier;
    }

    /**
     * Leere Werte werden angenommen; die Prüfung übernimmt KursplanungProject.updateKurs.
     */
    public void setIdentifier(String identifier) {
        // Only null stays null; a blank identifier is stored as an empty string, not as null.
        this.identifier = identifier == null ? null : identifier.trim();
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        // Unlike the identifier, a blank teacher becomes null, which getDisplayName relies on to
        // leave out the brackets.
        this.teacher = teacher == null || teacher.isBlank() ? null : teacher.trim();
    }

    /**
     * Anzeigename: der Identifier, mit Lehrkraft in Klammern, falls eine gesetzt ist.
     *
     * @return Anzeigename des Kurses.
     */
    public String getDisplayName() {
        // Example: identifier "M1" with teacher "AB" gives "M1 (AB)"; without a teacher it gives
        // "M1".
        return teacher == null ? identifier : identifier + " (" + teacher + ")";
    }

    public String toJSONString() {
        return "{\"identifier\":" + JsonHelper.toJsonString(identifier)
                + ",\"teacher\":" + JsonHelper.toJsonString(teacher) + "}";
    }

    public static Kurs fromJSONString(String json) {
        Kurs kurs = new Kurs(JsonHelper.extractString(json, "identifier"));
        // Set through the setter, so a blank stored teacher is read back as null.
        kurs.setTeacher(JsonHelper.extractString(json, "teacher"));
        return kurs;
    }
}
