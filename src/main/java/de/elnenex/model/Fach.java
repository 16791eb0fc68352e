/*
 * Holds one subject's settings, its list of courses, its same-subject parallel mode and the
 * identifiers of subjects that must not run in parallel with it. The setters check every value,
 * and the main constructor routes all input through them. Data is read from JSON by
 * fromJSONString, which collects raw values through JsonHelper and builds the object with that
 * constructor. toJSONString writes the values back under the same keys. courseCounts starts as a
 * value passed in, and addCourse and deleteCourseByIdentifier later reset it to the size of the
 * course list.
 */
package de.elnenex.model;

import de.elnenex.io.JsonHelper;
import de.elnenex.model.types.SubjectCourseParallelMode;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class Fach {
    private String name;
    private String identifier;
    /**
     * Can differ from kurse.size(): the constructor takes it from input, and addLoadedCourse never
     * updates it; only addCourse and deleteCourseByIdentifier overwrite it.
     */
    private Integer courseCounts;
    private final List<Kurs> kurse = new ArrayList<>();
    private Integer minStudents;
    private Integer maxStudents;
    private Integer courseHours;
    private Integer maxSizeDiff;
    private Integer parallelLimit;
    private Integer minDoubleLessons;
    /**
     * Starts as KEINE; both the setter and the getter map null to KEINE.
     */
    private SubjectCourseParallelMode subjectCourseParallelMode = SubjectCourseParallelMode.KEINE;

    /**
     * Identifier der Fächer, die nicht parallel zu diesem Fach liegen dürfen.
     */
    private List<String> forbiddenParallelSubjects = new ArrayList<>();

    /**
     * Erstellt ein Fach mit allen fachbezogenen Parametern.
     *
     * @param name Der Fachname.
     * @param identifier Der eindeutige Fach-Identifier.
     * @param courseCounts Die Anzahl der zuzuteilenden Kurse.
     * @param minStudents Die Mindestgröße eines Kurses.
     * @param maxStudents Die Maximalgröße eines Kurses.
     * @param courseHours Die Wochenstundenanzahl.
     * @param maxSizeDiff Die maximale Gruppengrößendifferenz zwischen zwei Kursen.
     * @param parallelLimit Die maximale Anzahl paralleler Stunden.
     * @param subjectCourseParallelMode Steuert, ob eigene Fachkurse miteinander parallel geführt werden dürfen.
     * @param minDoubleLessons Die Mindestanzahl der zuzuteilenden Doppelstunden.
     */
    public Fach(String name, String identifier, Integer courseCounts, Integer minStudents, Integer maxStudents,
                Integer courseHours, Integer maxSizeDiff, Integer parallelLimit,
                SubjectCourseParallelMode subjectCourseParallelMode, Integer minDoubleLessons) {
        // Order matters: minStudents must be set before maxStudents so the max check can compare
        // against it, and courseHours must be set before minDoubleLessons, which divides
        // courseHours. Any rejected value throws IllegalArgumentException and aborts construction.
        setName(name);
        setIdentifier(identifier);
        setCourseCounts(courseCounts);
        setMinStudents(minStudents);
        setMaxStudents(maxStudents);
        setCourseHours(courseHours);
        setMaxSizeDiff(maxSizeDiff);
        setParallelLimit(parallelLimit);
        setSubjectCourseParallelMode(subjectCourseParallelMode);
        setMinDoubleLessons(minDoubleLessons);
    }

    /**
     * Erstellt ein Fach aus dem JSON-Format.
     *
     * @param jsonString Ungeparster JSON-Text.
     */
    public Fach(String jsonString) {
        // Parsing into a temporary Fach applies every setter check, and the fields are then copied
        // directly. fromJSONString adds no courses, so kurse stays empty here.
        Fach fach = fromJSONString(jsonString);
        this.name = fach.name;
        this.identifier = fach.identifier;
        this.courseCounts = fach.courseCounts;
        this.kurse.addAll(fach.kurse);
        this.minStudents = fach.minStudents;
        this.maxStudents = fach.maxStudents;
        this.courseHours = fach.courseHours;
        this.maxSizeDiff = fach.maxSizeDiff;
        this.parallelLimit = fach.parallelLimit;
        this.minDoubleLessons = fach.minDoubleLessons;
        this.subjectCourseParallelMode = fach.subjectCourseParallelMode;
        // The list is copied so this object and the temporary one do not share it.
        this.forbiddenParallelSubjects = new ArrayList<>(fach.forbiddenParallelSubjects);
    }

    /**
     * Erzeugt ein Fach aus JSON.
     *
     * @param json Die JSON-Objektdarstellung.
     * @return Neues Fach-Objekt.
     */
    public static Fach fromJSONString(String json) {
        // If name, identifier, courseCounts or courseHours come back null, the constructor call
        // below throws IllegalArgumentException.
        String name = JsonHelper.extractString(json, "name");
        String identifier = JsonHelper.extractString(json, "identifier");
        Integer courseCounts = JsonHelper.extractInteger(json, "courseCounts");
        Integer minStudents = JsonHelper.extractInteger(json, "minStudents");
        Integer maxStudents = JsonHelper.extractInteger(json, "maxStudents");
        Integer courseHours = JsonHelper.extractInteger(json, "courseHours");
        Integer maxSizeDiff = JsonHelper.extractInteger(json, "maxSizeDiff");
        Integer parallelLimit = JsonHelper.extractInteger(json, "parallelLimit");
        Integer minDoubleLessons = JsonHelper.extractInteger(json, "minDoubleLessons");
        List<String> forbiddenParallelSubjects = JsonHelper.extractStringArray(json, "forbiddenParallelSubjects");
        String parallelModeRaw = JsonHelper.extractString(json, "subjectCourseParallelMode");
        SubjectCourseParallelMode parallelMode = SubjectCourseParallelMode.fromString(parallelModeRaw);

        // Rückwärtskompatibilität: ältere Daten speichern den Modus als Boolean-Feld.
        String oldAllCoursesParallelRaw = JsonHelper.extractRawValueForKey(json, "allCoursesParallel");
        // The legacy flag is used only when the new key is absent. For example,
        // {"allCoursesParallel":true} alone gives MUSS, but if subjectCourseParallelMode is also
        // present, the new key wins.
        if (parallelModeRaw == null && "true".equalsIgnoreCase(oldAllCoursesParallelRaw)) {
            parallelMode = SubjectCourseParallelMode.MUSS;
        }

        Fach fach = new Fach(
                name,
                identifier,
                courseCounts,
                minStudents,
                maxStudents,
                courseHours,
                maxSizeDiff,
                parallelLimit,
                parallelMode,
                minDoubleLessons
        );
        // Goes through the setter, so entries are trimmed, blank ones dropped and duplicates
        // removed.
        fach.setForbiddenParallelSubjects(forbiddenParallelSubjects);
        return fach;
    }

    /**
     * Serialisiert das Fach in JSON.
     *
     * @return JSON-Repräsentation des Fachs.
     */
    public String toJSONString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        // These keys match the ones fromJSONString reads, so values round-trip. Courses and the
        // legacy allCoursesParallel key are never written.
        sb.append("\"name\":").append(JsonHelper.toJsonString(name)).append(",");
        sb.append("\"identifier\":").append(JsonHelper.toJsonString(identifier)).append(",");
        sb.append("\"courseCounts\":").append(JsonHelper.toJsonNumber(courseCounts)).append(",");
        sb.append("\"minStudents\":").append(JsonHelper.toJsonNumber(minStudents)).append(",");
        sb.append("\"maxStudents\":").append(JsonHelper.toJsonNumber(maxStudents)).append(",");
        sb.append("\"courseHours\":").append(JsonHelper.toJsonNumber(courseHours)).append(",");
        sb.append("\"maxSizeDiff\":").append(JsonHelper.toJsonNumber(maxSizeDiff)).append(",");
        sb.append("\"parallelLimit\":").append(JsonHelper.toJsonNumber(parallelLimit)).append(",");
        // Uses the getter, so a null mode is written as KEINE, by its enum constant name.
        sb.append("\"subjectCourseParallelMode\":").append(JsonHelper.toJsonString(getSubjectCourseParallelMode().name())).append(",");
        sb.append("\"forbiddenParallelSubjects\":[")
                .append(forbiddenParallelSubjects.stream().map(JsonHelper::toJsonString).collect(Collectors.joining(",")))
                .append("],");
        sb.append("\"minDoubleLessons\":").append(JsonHelper.toJsonNumber(minDoubleLessons));
        sb.append("}");
        return sb.toString();
    }

    /**
     * Fügt beim Laden einen Kurs hinzu, sofern sein Identifier gesetzt und noch nicht vorhanden ist.
     *
     * @param kurs Der Kurswert.
     */
    public void addLoadedCourse(Kurs kurs) {
        // Invalid courses are ignored silently, unlike in addCourse, and courseCounts is left
        // alone so the loaded count stays as it was.
        if (kurs == null || kurs.getIdentifier() == null || kurs.getIdentifier().isBlank()) {
            return;
        }
        // Duplicates by identifier are skipped, and the first course loaded wins.
        if (!containsCourseIdentifier(kurs.getIdentifier())) {
            kurse.add(kurs);
        }
    }

    /**
     * Fügt einen Kurs hinzu und passt die Kursanzahl an.
     *
     * @param kurs Der Kurs.
     */
    public void addCourse(Kurs kurs) {
        if (kurs == null) {
            throw new IllegalArgumentException("Kurs darf nicht null sein.");
        }
        // containsCourseIdentifier returns false for a null or blank identifier, so such a course
        // passes this check and is added.
        if (containsCourseIdentifier(kurs.getIdentifier())) {
            throw new IllegalArgumentException("Kurs-Identifier ist bereits vorhanden: " + kurs.getIdentifier());
        }

        // For example, if courseCounts was 3 from input and kurse was empty, adding one course
        // sets courseCounts to 1.
        kurse.add(kurs);
        // courseCounts folgt der Größe der Kursliste.
        this.courseCounts = kurse.size();
    }

    /**
     * Entfernt einen Kurs anhand des Identifiers.
     *
     * @param courseIdentifier Der Kurs-Identifier.
     * @return Wahrheitswert, ob ein Kurs gelöscht wurde.
     */
    public boolean deleteCourseByIdentifier(String courseIdentifier) {
        if (courseIdentifier == null || courseIdentifier.isBlank()) {
            return false;
        }
        String id = courseIdentifier.trim();
        // Removes every matching entry, not only the first, and skips null entries. The trimmed id
        // is compared exactly, with case.
        boolean removed = kurse.removeIf(kurs -> kurs != null && id.equals(kurs.getIdentifier()));
        // courseCounts changes only when something was removed, so an unmatched value from the
        // constructor stays until the list changes.
        if (removed) {
            this.courseCounts = kurse.size();
        }
        return removed;
    }

    /**
     * Liefert einen Kurs nach Kurs-Identifier.
     *
     * @param courseIdentifier Der Kurs-Identifier.
     * @return Gefundener Kurs oder null.
     */
    public Kurs getKursByIdentifier(String courseIdentifier) {
        if (courseIdentifier == null || courseIdentifier.isBlank()) {
            return null;
        }
        String search = courseIdentifier.trim();
        // Linear scan that returns the first match. Only the search argument is trimmed; the
        // stored identifiers are compared as they are.
        for (Kurs kurs : kurse) {
            if (kurs != null && search.equals(kurs.getIdentifier())) {
                return kurs;
            }
        }
        return null;
    }

    /**
     * Prüft, ob ein Kurs mit dem angegebenen Identifier existiert.
     *
     * @param courseIdentifier Kurs-Identifier.
     * @return Ob ein Kurs mit identifier existiert.
     */
    public boolean containsCourseIdentifier(String courseIdentifier) {
        // False for a null or blank identifier, because the lookup returns null then.
        return getKursByIdentifier(courseIdentifier) != null;
    }

    public String getName() {
        return name;
    }

    public String getIdentifier() {
        return identifier;
    }

    /**
     * Liefert die gespeicherte oder abgeleitete Anzahl der Kurse.
     *
     * @return Anzahl der Kurse.
     */
    public Integer getCourseCounts() {
        // Returns the stored value and derives nothing; it is not recomputed from kurse.
        return this.courseCounts;
    }

    /**
     * Returns the live list, so adding to it directly skips the duplicate check and leaves
     * courseCounts unchanged.
     */
    public List<Kurs> getKurse() {
        return kurse;
    }

    public Integer getMinStudents() {
        return minStudents;
    }

    public Integer getMaxStudents() {
        return maxStudents;
    }

    public Integer getCourseHours() {
        return courseHours;
    }

    public Integer getMaxSizeDiff() {
        return maxSizeDiff;
    }

    public Integer getParallelLimit() {
        return parallelLimit;
    }

    public Integer getMinDoubleLessons() {
        return minDoubleLessons;
    }

    /**
     * Liefert, wie Kurse desselben Fachs miteinander parallel gelegt werden dürfen.
     *
     * @return Parallelmodus der Fachkurse, ohne Angabe KEINE.
     */
    public SubjectCourseParallelMode getSubjectCourseParallelMode() {

        // graceful fallback
        return  subjectCourseParallelMode == null ? SubjectCourseParallelMode.KEINE : subjectCourseParallelMode;
    }


    /**
     * True only for MUSS; every other mode gives false.
     */
    public boolean isAllCoursesParallel() {
        return getSubjectCourseParallelMode() == SubjectCourseParallelMode.MUSS;
    }

    /**
     * Setzt den Rückwärtskompatibilitäts-Schalter für alle Kurse gleichzeitig.
     *
     * @param allCoursesParallel Ob alle Kurse eines Faches parallel gelegt werden müssen.
     */
    public void setAllCoursesParallel(boolean allCoursesParallel) {
        // Passing false maps to KEINE, which replaces any other mode that was set before.
        this.subjectCourseParallelMode = allCoursesParallel ? SubjectCourseParallelMode.MUSS : SubjectCourseParallelMode.KEINE;
    }

    public void setSubjectCourseParallelMode(SubjectCourseParallelMode subjectCourseParallelMode) {
        this.subjectCourseParallelMode = subjectCourseParallelMode == null ? SubjectCourseParallelMode.KEINE : subjectCourseParallelMode;
    }

    public void setName(String name) {
        if (name == null || name.isBlank()) {
            throw new IllegalArgumentException("Name darf nicht leer sein.");
        }
        // Stored trimmed, for example "  Mathe " becomes "Mathe".
        this.name = name.trim();
    }

    public void setIdentifier(String identifier) {
        if (identifier == null || identifier.isBlank()) {
            throw new IllegalArgumentException("Identifier darf nicht leer sein.");
        }
        this.identifier = identifier.trim();
    }

    public void setCourseCounts(Integer courseCounts) {
        if (courseCounts == null || courseCounts < 0) {
            throw new IllegalArgumentException("Anzahl der Kurse muss >= 0 sein.");
        }
        this.courseCounts = courseCounts;
    }

    public void setMinStudents(Integer minStudents) {
        // minStudents can be set once: after a non-null value, any different value, null included,
        // throws UnsupportedOperationException, while the same value passes. On a fresh object, as
        // in the constructor, the field is still null, so the first call passes this check.
        if (this.minStudents != null && !Objects.equals(this.minStudents, minStudents)) {
            throw new UnsupportedOperationException("minStudents darf aktuell nicht geändert werden.");
        }
        if (minStudents != null && minStudents < 0) {
            throw new IllegalArgumentException("minStudents muss >= 0 sein.");
        }
        this.minStudents = minStudents;
    }

    public void setMaxStudents(Integer maxStudents) {
        if (maxStudents != null) {
            // Null is allowed, but zero or a negative value is rejected. With minStudents 10, a
            // max of 8 throws.
            if (maxStudents <= 0) {
                throw new IllegalArgumentException("Maximale Kursgröße muss > 0 sein.");
            }
            if (minStudents != null && maxStudents < minStudents) {
                throw new IllegalArgumentException("maxStudents darf nicht kleiner als minStudents sein.");
            }
        }
        this.maxStudents = maxStudents;
    }

    public void setCourseHours(Integer courseHours) {
        if (courseHours == null || courseHours <= 0) {
            throw new IllegalArgumentException("Wochenstunden müssen > 0 sein.");
        }
        this.courseHours = courseHours;
    }

    public void setMaxSizeDiff(Integer maxSizeDiff) {
        if (maxSizeDiff != null && maxSizeDiff < 0) {
            throw new IllegalArgumentException("Maximale Differenz muss >= 0 sein.");
        }
        this.maxSizeDiff = maxSizeDiff;
    }

    public void setParallelLimit(Integer parallelLimit) {
        if (parallelLimit != null && parallelLimit <= 0) {
            throw new IllegalArgumentException("Parallel-Limit muss > 0 sein.");
        }
        this.parallelLimit = parallelLimit;
    }

    public void setMinDoubleLessons(Integer minDoubleLessons) {
        if (minDoubleLessons != null) {
            // Uses integer division on the unboxed courseHours, so 5 hours allow at most 2 double
            // lessons. courseHours must already be non-null.
            int maxDoubleLessons = this.courseHours / 2;

            if (minDoubleLessons > maxDoubleLessons) {
                throw new IllegalArgumentException("Bei " + courseHours
                        + " Wochenstunden sind maximal " + maxDoubleLessons
                        + " Doppelstunden möglich.");
            }

            // This runs after the upper-bound check, so for example -1 with 5 hours passes the
            // first check and fails here.
            if (minDoubleLessons < 0) {
                throw new IllegalArgumentException("Die Anzahl der Doppelstunden darf nicht negativ sein.");
            }
        }

        this.minDoubleLessons = minDoubleLessons;
    }

    /**
     * Live list, so direct edits bypass the trimming and duplicate removal done by the setter.
     */
    public List<String> getForbiddenParallelSubjects() {
        return forbiddenParallelSubjects;
    }

    public void setForbiddenParallelSubjects(List<String> forbiddenParallelSubjects) {
        List<String> cleaned = new ArrayList<>();

        if (forbiddenParallelSubjects != null) {
            for (String subject : forbiddenParallelSubjects) {
                if (subject != null && !subject.isBlank()) {
                    cleaned.add(subject.trim());
                }
            }
        }

        // LinkedHashSet removes duplicates while keeping first-occurrence order, for example ["
        // M", "D", "M", ""] becomes ["M", "D"]. The comparison is case-sensitive.
        this.forbiddenParallelSubjects = new ArrayList<>(new LinkedHashSet<>(cleaned));
    }

    public String getForbiddenParallelSubjectsAsCSV() {
        // Joined with ", ", which the CSV setter reverses by splitting on commas and trimming, so
        // identifiers that contain commas do not round-trip.
        return String.join(", ", forbiddenParallelSubjects);
    }

    public void setForbiddenParallelSubjectsFromCSV(String text) {
        // Null or blank text clears the list.
        if (text == null || text.isBlank()) {
            setForbiddenParallelSubjects(new ArrayList<>());
            return;
        }

        List<String> result = new ArrayList<>();

        // For example, "M, ,D,M" splits into "M", " ", "D", "M". The blank part is dropped, and
        // the setter then removes the duplicate, giving ["M", "D"].
        for (String part : text.split(",")) {
            if (part != null && !part.isBlank()) {
                result.add(part.trim());
            }
        }

        setForbiddenParallelSubjects(result);
    }
}
