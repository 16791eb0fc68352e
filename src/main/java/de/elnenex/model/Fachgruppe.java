package de.elnenex.model;

import de.elnenex.io.JsonHelper;
import de.elnenex.model.types.SubjectCourseParallelMode;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Eine Gruppe von Fächern mit gemeinsamer Parallelregel und optionaler Obergrenze, wie viele
 * Fächer der Gruppe parallel liegen dürfen.
 */
public class Fachgruppe {
    private List<String> subjects = new ArrayList<>();
    /** Null bedeutet: nicht gesetzt. */
    private Integer maxParallel;
    private SubjectCourseParallelMode parallelMode = SubjectCourseParallelMode.KEINE;

    /**
     * Erstellt eine Fachgruppe.
     *
     * @param subjects Fach-Identifier der Gruppe, darf leer sein.
     * @param maxParallel Maximal parallele Fächer oder null.
     * @param parallelMode Parallelmodus, ohne Angabe KEINE.
     */
    public Fachgruppe(List<String> subjects, Integer maxParallel, SubjectCourseParallelMode parallelMode) {
        // Goes through the setters so the constructor applies the same cleanup and the KEINE
        // default.
        setSubjects(subjects);
        setMaxParallel(maxParallel);
        setParallelMode(parallelMode);
    }

    public List<String> getSubjects() {
        return subjects;
    }

    /**
     * Wie bei Fach und SelectionRule: getrimmt, ohne leere Einträge und ohne Duplikate.
     */
    public void setSubjects(List<String> subjects) {
        List<String> cleaned = new ArrayList<>();
        if (subjects != null) {
            for (String subject : subjects) {
                if (subject != null && !subject.isBlank()) {
                    cleaned.add(subject.trim());
                }
            }
        }
        // The LinkedHashSet drops duplicates and keeps first-occurrence order, e.g. [" M ", "D",
        // "M"] becomes [M, D]. It also replaces the caller's list with a fresh one.
        this.subjects = new ArrayList<>(new LinkedHashSet<>(cleaned));
    }

    public String getSubjectsAsCSV() {
        return String.join(", ", subjects);
    }

    public void setSubjectsFromCSV(String csv) {
        List<String> result = new ArrayList<>();
        if (csv != null) {
            // Parts are not trimmed here; setSubjects trims them and drops blank parts, so "M, ,D"
            // gives [M, D].
            for (String part : csv.split(",")) {
                result.add(part);
            }
        }
        setSubjects(result);
    }

    public Integer getMaxParallel() {
        return maxParallel;
    }

    public void setMaxParallel(Integer maxParallel) {
        // No range check here; findBlockingValidationError rejects any non-null value when the
        // mode is MUSS or MUSS_EXKLUSIV_PARALLEL.
        this.maxParallel = maxParallel;
    }

    public SubjectCourseParallelMode getParallelMode() {
        return parallelMode;
    }

    public void setParallelMode(SubjectCourseParallelMode parallelMode) {
        this.parallelMode = parallelMode == null ? SubjectCourseParallelMode.KEINE : parallelMode;
    }

    /**
     * Benennt ein Fach der Gruppe um; ist der neue Name schon enthalten, bleibt er einmal stehen.
     */
    public void renameSubject(String oldIdentifier, String newIdentifier) {
        if (oldIdentifier == null || oldIdentifier.isBlank() || newIdentifier == null || newIdentifier.isBlank()) {
            return;
        }
        List<String> updated = new ArrayList<>();
        for (String subject : subjects) {
            // Matches the exact trimmed stored value. Passing the list through setSubjects
            // afterwards collapses the duplicate when the new name was already in the group.
            updated.add(subject.equals(oldIdentifier.trim()) ? newIdentifier.trim() : subject);
        }
        setSubjects(updated);
    }

    public void removeSubject(String identifier) {
        if (identifier == null) {
            return;
        }
        // Mutates the current list in place, unlike renameSubject, which replaces it.
        subjects.removeIf(identifier.trim()::equals);
    }

    public String toJSONString() {
        return "{\"subjects\":["
                + subjects.stream().map(JsonHelper::toJsonString).collect(Collectors.joining(","))
                + "],\"maxParallel\":" + JsonHelper.toJsonNumber(maxParallel)
                + ",\"parallelMode\":" + JsonHelper.toJsonString(getParallelMode().name()) + "}";
    }

    public static Fachgruppe fromJSONString(String json) {
        // The constructor maps a null subject list to an empty group and a null mode to KEINE.
        return new Fachgruppe(
                JsonHelper.extractStringArray(json, "subjects"),
                JsonHelper.extractInteger(json, "maxParallel"),
                SubjectCourseParallelMode.fromString(JsonHelper.extractString(json, "parallelMode")));
    }
}
