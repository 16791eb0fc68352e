/*
 * Read-only view of a student: an id and the chosen subject identifiers.
 */
package de.elnenex.solver;

import java.util.Set;

public interface SolverStudent {
    String getStudentId();

    Set<String> getSelectedSubjectIdentifiers();
}
