/*
 * Holds the outcome of a solver run: status, reason, objective value, highest used slot, warnings,
 * and per-course sizes, time slots, student assignments and bands. The collections are created
 * once and are final. Getters return them directly, so callers fill or read them in place rather
 * than replacing them.
 */
package de.elnenex.solver;

import de.elnenex.model.Band;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SolverResult {

    private String status;
    private String reason;
    /**
     * Defaults to 0 and changes only through setObjective.
     */
    private int objective;
    private int maxSlot;

    private final List<String> warnings = new ArrayList<>();
    private final Map<String, Integer> courseSizes = new LinkedHashMap<>();
    private final Map<String, List<Integer>> courseTimes = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> studentAssignment = new LinkedHashMap<>();
    private final List<Band> bands = new ArrayList<>();

    public SolverResult() {
    }

    /**
     * Copies only the top level of the given maps and list, so inner lists and maps stay shared
     * with the caller; a null argument leaves the matching collection empty. Status, reason and
     * objective stay unset until their setters are called.
     */
    public SolverResult(Map<String, Integer> courseSizes,
                        Map<String, List<Integer>> courseTimes,
                        Map<String, Map<String, String>> studentAssignment,
                        int maxSlot,
                        List<Band> bands) {
        if (courseSizes != null) {
            this.courseSizes.putAll(courseSizes);
        }
        if (courseTimes != null) {
            this.courseTimes.putAll(courseTimes);
        }
        if (studentAssignment != null) {
            this.studentAssignment.putAll(studentAssignment);
        }
        this.maxSlot = maxSlot;
        if (bands != null) {
            this.bands.addAll(bands);
        }
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getObjective() {
        return objective;
    }

    public void setObjective(int objective) {
        this.objective = objective;
    }

    public int getMaxSlot() {
        return maxSlot;
    }

    public void setMaxSlot(int maxSlot) {
        this.maxSlot = maxSlot;
    }

    public List<String> getWarnings() {
        return warnings;
    }

    public Map<String, Integer> getCourseSizes() {
        return courseSizes;
    }

    public Map<String, List<Integer>> getCourseTimes() {
        return courseTimes;
    }

    public Map<String, Map<String, String>> getStudentAssignment() {
        return studentAssignment;
    }

    public List<Band> getBands() {
        return bands;
    }
}
