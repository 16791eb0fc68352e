package de.elnenex.model;

import de.elnenex.io.JsonHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Dieser Typ repräsentiert ein einzelnes Band eines Bandplans.
 */
public class Band {
    /**
     * Band numbers are not checked; the constructor, setter and JSON loader all accept any int,
     * including zero and negatives.
     */
    private int bandIndex;
    private int weeklyHours;
    /**
     * Course identifiers are kept trimmed, non-blank and unique, in insertion order; addCourse is
     * the only path that adds to this list.
     */
    private final List<String> courses = new ArrayList<>();
    /**
     * Slots may repeat and are not validated; the live list is handed out by getTimetableSlots, so
     * callers edit it in place.
     */
    private final List<Integer> timetableSlots = new ArrayList<>();

    /**
     * Erstellt ein leeres Band.
     */
    public Band() {
        // Keine Initialisierung im Defaultkonstruktor notwendig.
    }

    /**
     * Erstellt ein Band mit Kursen.
     *
     * @param bandIndex Die Band-Nummer.
     * @param weeklyHours Die Stundenanzahl.
     * @param courseIdentifiers Kurs-Identifier des Bands.
     */
    public Band(int bandIndex, int weeklyHours, List<String> courseIdentifiers) {
        this.bandIndex = bandIndex;
        this.weeklyHours = weeklyHours;
        // A null list yields a band without courses; blank entries and duplicates after trimming
        // are dropped by addCourse.
        if (courseIdentifiers != null) {
            for (String courseIdentifier : courseIdentifiers) {
                addCourse(courseIdentifier);
            }
        }
    }

    /**
     * Gibt die Band-Nummer zurück.
     *
     * @return Band-Nummer.
     */
    public int getBandIndex() {
        return bandIndex;
    }

    /**
     * Legt die Band-Nummer fest.
     *
     * @param bandIndex Neue Band-Nummer.
     */
    public void setBandIndex(int bandIndex) {
        this.bandIndex = bandIndex;
    }

    /**
     * Gibt die Wochenstunden des Bands zurück.
     *
     * @return Wochenstunden.
     */
    public int getWeeklyHours() {
        return weeklyHours;
    }

    /**
     * Legt die Wochenstunden des Bands fest.
     *
     * @param weeklyHours Neue Wochenstunden.
     */
    public void setWeeklyHours(int weeklyHours) {
        this.weeklyHours = weeklyHours;
    }

    /**
     * Gibt die zugeordneten Stundenplan-Slots zurück.
     *
     * @return Liste von Stundenplan-Slots.
     */
    public List<Integer> getTimetableSlots() {
        return timetableSlots;
    }

    /**
     * Fügt einen Kurs zum Band hinzu, sofern er noch nicht enthalten ist.
     *
     * @param courseIdentifier Kurs-Identifier.
     */
    public void addCourse(String courseIdentifier) {
        // Null or blank identifiers are ignored silently rather than rejected, so loading
        // tolerates empty array entries.
        if (courseIdentifier == null || courseIdentifier.isBlank()) {
            return;
        }
        String id = courseIdentifier.trim();
        // Lookups compare trimmed identifiers exactly, so " M1" and "M1" count as the same course,
        // while "m1" stays distinct.
        if (!courses.contains(id)) {
            courses.add(id);
        }
    }

    /**
     * Entfernt einen Kurs nach bereinigtem Kurs-Identifier vollständig aus dem Band.
     *
     * @param courseIdentifier Kurs-Identifier.
     */
    public void removeCourseByIdentifier(String courseIdentifier) {
        if (courseIdentifier == null || courseIdentifier.isBlank()) {
            return;
        }
        String id = courseIdentifier.trim();
        // removeIf removes every equal entry, although addCourse already keeps the list free of
        // duplicates.
        courses.removeIf(id::equals);
    }

    /**
     * Prüft, ob das Band einen Kurs nach bereinigtem Kurs-Identifier enthält.
     *
     * @param courseIdentifier Kurs-Identifier.
     * @return true, wenn der Kurs enthalten ist.
     */
    public boolean containsCourseIdentifier(String courseIdentifier) {
        if (courseIdentifier == null || courseIdentifier.isBlank()) {
            return false;
        }
        return courses.contains(courseIdentifier.trim());
    }

    /**
     * Gibt die Kursliste des Bands als Kopie zurück.
     *
     * @return Kopie der Kurs-Identifier.
     */
    public List<String> getCourseIdentifiers() {
        // A copy is returned so that callers cannot bypass the trimming and de-duplication rules.
        return new ArrayList<>(courses);
    }

    /**
     * Serialisiert das Band als JSON-String.
     *
     * @return JSON-Repräsentation des Bands.
     */
    public String toJSONString() {
        // Only backslash and double quote are escaped; backslashes go first, otherwise the
        // backslash added before a quote would be doubled again.
        String coursesJson = courses.stream()
                .map(c -> "\"" + escape(c) + "\"")
                .collect(Collectors.joining(", "));
        String timetableSlotsJson = timetableSlots.stream()
                .map(String::valueOf)
                .collect(Collectors.joining(", "));
        return "{\"bandIndex\":" + bandIndex
                + ",\"weeklyHours\":" + weeklyHours
                + ",\"courses\":[" + coursesJson + "]"
                + ",\"timetableSlots\":[" + timetableSlotsJson + "]}";
    }

    /**
     * Erstellt ein Band aus JSON.
     *
     * @param json JSON-String.
     * @return Neues Band.
     */
    public static Band fromJSONString(String json) {
        Band b = new Band();
        Integer idx = JsonHelper.extractInteger(json, "bandIndex");
        Integer wh = JsonHelper.extractInteger(json, "weeklyHours");
        // Missing keys leave the defaults in place, so a band without bandIndex or weeklyHours
        // gets 0 for both.
        if (idx != null) b.setBandIndex(idx);
        if (wh != null) b.setWeeklyHours(wh);

        List<String> courseIdentifiers = JsonHelper.extractStringArray(json, "courses");
        // Going through addCourse reapplies the trimming and de-duplication rules to loaded data.
        for (String courseIdentifier : courseIdentifiers) {
            b.addCourse(courseIdentifier);
        }

        List<String> timetableSlotEntries = JsonHelper.extractArrayEntries(json, "timetableSlots");
        for (String entry : timetableSlotEntries) {
            // An entry that is not an integer is skipped, so [1, "x", 3] loads as slots 1 and 3.
            try {
                b.getTimetableSlots().add(Integer.parseInt(entry.trim()));
            } catch (Exception e) {
                // Ignoriere invalide Slot-Einträge im JSON.
            }
        }

        return b;
    }

    private static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
