package de.elnenex.solver;

import de.elnenex.model.Fachgruppe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Eingabemodell fuer den CP-SAT Solver.
 * Kapselt Parameter, Beschränkungen und Schülerdaten fuer einen Solver-Lauf.
 */
public class SolverRequest {

    /**
     * Stays 0 until setTotalSlots is called; the setter only accepts positive values, but the
     * default itself is never checked here.
     */
    private int totalSlots;
    /**
     * Null until setRunConfig is called, since there is no default.
     */
    private RunConfig runConfig;
    /**
     * All maps and lists are final and returned directly by the getters; callers fill them in
     * place, and the linked variants keep their insertion order.
     */
    private final Map<String, Integer> courseCounts = new LinkedHashMap<>();
    private final Map<String, Integer> minStudents = new LinkedHashMap<>();
    private final Map<String, Integer> maxStudents = new LinkedHashMap<>();
    private final Map<String, Integer> courseHours = new LinkedHashMap<>();
    private final Map<String, Integer> maxSizeDiff = new LinkedHashMap<>();
    private final Map<String, Integer> parallelLimit = new LinkedHashMap<>();
    private final List<String> sameSubjectHardParallelSubjects = new ArrayList<>();
    private final List<String> sameSubjectSoftParallelSubjects = new ArrayList<>();
    private final Map<String, Integer> minDoubleLessons = new LinkedHashMap<>();
    private final Map<String, List<String>> courseIdentifiersBySubject = new LinkedHashMap<>();
    private final Set<String> sameSubjectNotParallelSubjects = new LinkedHashSet<>();
    private final Set<String> sameSubjectExclusiveAloneSubjects = new LinkedHashSet<>();
    private final Map<String, Set<String>> forbiddenParallelSubjects = new LinkedHashMap<>();
    private final List<Fachgruppe> fachgruppen = new ArrayList<>();
    /**
     * The order of this list defines the student index used inside the solver's variables.
     */
    private final List<SolverStudentData> students = new ArrayList<>();
    private final List<String> warnings = new ArrayList<>();

    /**
     * Anzahl der verfügbaren Stundentaktslots.
     *
     * @return Anzahl slots.
    */
    public int getTotalSlots() {
        return totalSlots;
    }

    /**
     * Setzt die Stundentakt-Slots
     *
     * @param totalSlots Gesamtzahl Slots (muss > 0 sein).
     */
    public void setTotalSlots(int totalSlots) {
        // A zero or negative number of slots is refused so later slot loops have at least one
        // slot.
        if (totalSlots <= 0) {
            throw new IllegalArgumentException("totalSlots muss > 0 sein.");
        }
        this.totalSlots = totalSlots;
    }

    /**
     * Liefert die konfiguration zur Laufzeit des CP-SAT Solvers
     *
     * @return Laufzeitkonfiguration.
     */
    public RunConfig getRunConfig() {
        return runConfig;
    }

    /**
     * Setzt die Laufzeitkonfiguration
     *
     * @param runConfig Laufzeitkonfiguration (darf nicht null sein).
     */
    public void setRunConfig(RunConfig runConfig) {
        if (runConfig == null) {
            throw new IllegalArgumentException("runConfig darf nicht null sein.");
        }
        this.runConfig = runConfig;
    }

    /**
     * Liefert die geforderte Kursanzahl je Fach.
     *
     * @return Map fach -> Anzahl Kurse.
     */
    public Map<String, Integer> getCourseCounts() {
        return courseCounts;
    }

    /**
     * Liefert die minimale Schuelerzahl je Fach.
     *
     * @return Map fach -> Minimum.
     */
    public Map<String, Integer> getMinStudents() {
        return minStudents;
    }

    /**
     * Liefert die maximale Schuelerzahl je Fach.
     *
     * @return Map fach -> Maximum.
     */
    public Map<String, Integer> getMaxStudents() {
        return maxStudents;
    }

    /**
     * Liefert Kursstunden je Fach.
     *
     * @return Map fach -> Kursstunden.
     */
    public Map<String, Integer> getCourseHours() {
        return courseHours;
    }

    /**
     * Liefert maximale Kursgrößendifferenz je Fach.
     *
     * @return Map fach -> Differenzlimit.
     */
    public Map<String, Integer> getMaxSizeDiff() {
        return maxSizeDiff;
    }

    /**
     * Liefert Parallel-Limits je Fach.
     *
     * @return Map fach -> Maximalanzahl gleichzeitiger Kurse.
     */
    public Map<String, Integer> getParallelLimit() {
        return parallelLimit;
    }

    /**
     * Liefert die verwendeten Fachgruppen.
     *
     * @return Liste der Fachgruppen.
     */
    public List<Fachgruppe> getFachgruppen() {
        return fachgruppen;
    }

    /**
     * Liefert die Schuelerdaten fuer den Solverlauf.
     *
     * @return Liste der Schueler.
     */
    public List<SolverStudentData> getStudents() {
        return students;
    }

    /**
     * Liefert Warnungen aus dem Request-Build.
     *
     * @return Liste der Warnungen.
     */
    public List<String> getWarnings() {
        return warnings;
    }

    /**
     * Fächer, die ausschließlich parallel angeboten werden dürfen.
     *
     * @return Liste der Fächer.
     */
    public List<String> getSameSubjectHardParallelSubjects() {
        return sameSubjectHardParallelSubjects;
    }

    /**
     * Fächer, die moeglichst parallel angeboten werden sollen.
     *
     * @return Liste der Fächer.
     */
    public List<String> getSameSubjectSoftParallelSubjects() {
        return sameSubjectSoftParallelSubjects;
    }

    /**
     * Minimale Anzahl der Blöcke mit Doppelstunden.
     *
     * @return Map Fach -> Minimale Anzahl der Blöcke mit Doppelstunden.
     */
    public Map<String, Integer> getMinDoubleLessons() {
        return minDoubleLessons;
    }

    /**
     * Liefert die Kurs-Identifier der Klasse je Fach.
     *
     * @return Map fach -> Kurs-Identifier in stabiler Reihenfolge.
     */
    public Map<String, List<String>> getCourseIdentifiersBySubject() {
        return courseIdentifiersBySubject;
    }

    /**
     * Liefert Kurs-Identifier fuer ein Fach.
     *
     * @param subjectIdentifier Fachkuerzel.
     * @return Kurs-Identifier oder leere Liste.
     */
    public List<String> getCourseIdentifiers(String subjectIdentifier) {
        if (subjectIdentifier == null) {
            return Collections.emptyList();
        }
        // The subject key is trimmed before lookup; null or an unknown subject gives an empty list
        // instead of null.
        return courseIdentifiersBySubject.getOrDefault(subjectIdentifier.trim(), Collections.emptyList());
    }

    /**
     * Faecher bei denen parallele Kurse eines Fachs verboten sind.
     *
     * @return Set von Fächern.
     */
    public Set<String> getSameSubjectNotParallelSubjects() {
        return sameSubjectNotParallelSubjects;
    }

    /**
     * Faecher bei denen gleichzeitige Kurse verboten sind, außer es sind gleiche Fächer.
     *
     * @return Set von Fächern.
     */
    public Set<String> getSameSubjectExclusiveAloneSubjects() {
        return sameSubjectExclusiveAloneSubjects;
    }

    /**
     * Fächer, für die parallele Angebote mit bestimmten anderen Fächern untersagt sind.
     *
     * @return Map fach -> verbotene parallele Fächer.
     */
    public Map<String, Set<String>> getForbiddenParallelSubjects() {
        return forbiddenParallelSubjects;
    }
}
