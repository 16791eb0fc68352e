/*
 * Immutable student record that normalizes its input: the id is trimmed and must be non-blank, and
 * the chosen subjects are trimmed, stripped of null or blank entries and deduplicated in
 * first-seen order.
 */
package de.elnenex.solver;

import java.util.LinkedHashSet;
import java.util.Set;

public class SolverStudentData implements SolverStudent {
    private final String studentId;
    private final Set<String> selectedSubjectIdentifiers;

    public SolverStudentData(String studentId, Set<String> selectedSubjectIdentifiers) {
        if (studentId == null || studentId.isBlank()) {
            throw new IllegalArgumentException("studentId darf nicht leer sein.");
        }
        this.studentId = studentId.trim();
        // A fresh set, so later changes to the caller's set do not reach this object.
        this.selectedSubjectIdentifiers = new LinkedHashSet<>();
        if (selectedSubjectIdentifiers != null) {
            for (String identifier : selectedSubjectIdentifiers) {
                if (identifier == null || identifier.isBlank()) {
                    continue;
                }
                this.selectedSubjectIdentifiers.add(identifier.trim());
            }
        }
    }

    @Override
    public String getStudentId() {
        return studentId;
    }

    @Override
    public Set<String> getSelectedSubjectIdentifiers() {
        // Returns a copy so callers cannot change the stored selection.
        return new LinkedHashSet<>(selectedSubjectIdentifiers);
    }
}
