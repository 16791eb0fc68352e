/*
 * Turns project subjects, student choices and run settings into a SolverRequest for the solver.
 * fromProjectData walks the subjects first. For every subject with at least one named course it
 * records the course list, size bounds, hours and parallel rules. Student choices are filtered
 * only after that, because a choice is kept only if its subject has courses. Each kept student
 * then goes through the letter-case family check, and subject groups are finally checked against
 * all named subjects. Problems found along the way become warning strings on the request; only an
 * empty subject list, a null student list or no subject with courses throw.
 */
package de.elnenex.solver;

import de.elnenex.model.Fach;
import de.elnenex.model.Fachgruppe;
import de.elnenex.model.Kurs;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class SolverRequestFactory {

    private SolverRequestFactory() {
    }

    public static SolverRequest fromProjectData(List<Fach> faecher,
                                                List<? extends SolverStudent> students,
                                                RunConfig runConfig,
                                                int totalSlots,
                                                List<Fachgruppe> fachgruppen) {
        if (faecher == null || faecher.isEmpty()) {
            throw new IllegalArgumentException("Es sind keine Fächer vorhanden.");
        }
        // A null student list is rejected, but an empty one is allowed and yields a request with
        // no students.
        if (students == null) {
            throw new IllegalArgumentException("students darf nicht null sein.");
        }

        SolverRequest request = new SolverRequest();
        request.setRunConfig(runConfig);
        request.setTotalSlots(totalSlots);
        // Collects every trimmed, non-blank subject identifier, including subjects later skipped
        // for lacking courses; it is used only for the group check at the end.
        Set<String> validIdentifiers = new LinkedHashSet<>();

        for (Fach fach : faecher) {
            if (fach == null) {
                continue;
            }

            String fachIdentifier = fach.getIdentifier();
            if (fachIdentifier == null || fachIdentifier.isBlank()) {
                continue;
            }
            // Trimming keeps these keys matching the trimmed identifiers used for student choices
            // and forbidden-subject lists.
            fachIdentifier = fachIdentifier.trim();
            validIdentifiers.add(fachIdentifier);

            List<String> courseIdentifiers = new ArrayList<>();
            for (Kurs kurs : fach.getKurse()) {
                if (kurs == null || kurs.getIdentifier() == null || kurs.getIdentifier().isBlank()) {
                    continue;
                }
                courseIdentifiers.add(kurs.getIdentifier().trim());
            }

            // A subject whose courses all have blank identifiers gets no entries at all, so no
            // student can select it.
            if (courseIdentifiers.isEmpty()) {
                continue;
            }

            request.getCourseCounts().put(fachIdentifier, courseIdentifiers.size());
            request.getCourseIdentifiersBySubject().put(fachIdentifier, courseIdentifiers);
            // A missing minimum defaults to 0 and missing hours to 1; size difference, double
            // lessons and parallel limit are added only when set, so otherwise their keys stay
            // absent.
            request.getMinStudents().put(fachIdentifier,
                    fach.getMinStudents() == null ? 0 : fach.getMinStudents());
            // Without a configured maximum a very large default is used
            request.getMaxStudents().put(fachIdentifier,
                    fach.getMaxStudents() == null ? 536870911 : fach.getMaxStudents());
            request.getCourseHours().put(fachIdentifier,
                    fach.getCourseHours() == null ? 1 : fach.getCourseHours());

            if (fach.getMaxSizeDiff() != null) {
                request.getMaxSizeDiff().put(fachIdentifier, fach.getMaxSizeDiff());
            }
            if (fach.getMinDoubleLessons() != null) {
                request.getMinDoubleLessons().put(fachIdentifier, fach.getMinDoubleLessons());
            }

            if (fach.getParallelLimit() != null) {
                request.getParallelLimit().put(fachIdentifier, fach.getParallelLimit());
            }
            if (fach.getSubjectCourseParallelMode() != null) {
                switch (fach.getSubjectCourseParallelMode()) {
                    // The exclusive variant implies the hard rule, so such a subject lands in both
                    // the hard-parallel and the exclusive-alone sets.
                    case MUSS -> request.getSameSubjectHardParallelSubjects().add(fachIdentifier);
                    case MUSS_EXKLUSIV_PARALLEL -> {
                        request.getSameSubjectHardParallelSubjects().add(fachIdentifier);
                        request.getSameSubjectExclusiveAloneSubjects().add(fachIdentifier);
                    }
                    case SOLL -> request.getSameSubjectSoftParallelSubjects().add(fachIdentifier);
                    case NICHT -> request.getSameSubjectNotParallelSubjects().add(fachIdentifier);
                }
            }

            if (fach.getForbiddenParallelSubjects() != null && !fach.getForbiddenParallelSubjects().isEmpty()) {
                Set<String> forbidden = new LinkedHashSet<>();
                for (String forbiddenSubject : fach.getForbiddenParallelSubjects()) {
                    if (forbiddenSubject == null || forbiddenSubject.isBlank()) {
                        continue;
                    }
                    String normalized = forbiddenSubject.trim();
                    // A subject listing itself is ignored; for example, subject 'Ma' forbidding '
                    // Ma ', 'Ph' and '' stores only {'Ph'}.
                    if (normalized.equals(fachIdentifier)) {
                        continue;
                    }
                    forbidden.add(normalized);
                }
                if (!forbidden.isEmpty()) {
                    request.getForbiddenParallelSubjects().put(fachIdentifier, forbidden);
                }
            }
        }

        // Checked after the loop: at least one subject must contribute courses, otherwise no
        // student choice could survive filtering.
        if (request.getCourseCounts().isEmpty()) {
            throw new IllegalArgumentException("Kein Fach mit vorhandenen Kursen vorhanden.");
        }
        if (fachgruppen != null) {
            request.getFachgruppen().addAll(fachgruppen);
        }

        for (SolverStudent student : students) {
            if (student == null) {
                continue;
            }

            Set<String> selected = new LinkedHashSet<>();
            if (student.getSelectedSubjectIdentifiers() != null) {
                for (String identifier : student.getSelectedSubjectIdentifiers()) {
                    if (identifier == null || identifier.isBlank()) {
                        continue;
                    }
                    String normalized = identifier.trim();
                    // Choices for unknown or courseless subjects are dropped silently and
                    // duplicates collapse; for example, [' De', 'De', 'Xx'] with only De offered
                    // yields {'De'}.
                    if (request.getCourseCounts().containsKey(normalized)) {
                        selected.add(normalized);
                    }
                }
            }

            // SolverStudentData throws if the student id is null or blank, which aborts the whole
            // build.
            request.getStudents().add(new SolverStudentData(student.getStudentId(), selected));
            addFamilyWarnings(request.getWarnings(), student.getStudentId(), selected);
        }

        warnAboutUnknownFachgruppen(request, validIdentifiers);

        return request;
    }

    // Warns when a student selected several subjects that differ only in letter case
    private static void addFamilyWarnings(List<String> warnings, String studentId, Set<String> selected) {
        // Each lower-cased family is reported once; for example, selection {'Ma','MA','ma'} adds
        // one warning for family 'ma' listing 'Ma, MA, ma', and this list then makes the loop skip
        // 'MA' and 'ma'.
        List<String> handledFamilies = new ArrayList<>();
        for (String subject : selected) {
            String family = subject.toLowerCase(Locale.ROOT);
            if (handledFamilies.contains(family)) {
                continue;
            }

            List<String> sameFamily = new ArrayList<>();
            for (String other : selected) {
                if (family.equals(other.toLowerCase(Locale.ROOT))) {
                    sameFamily.add(other);
                }
            }

            if (sameFamily.size() > 1) {
                warnings.add("Warnung: " + studentId + " hat mehrfach Fächer aus Familie '" + family
                        + "' gewählt: " + String.join(", ", sameFamily));
            }
            handledFamilies.add(family);
        }
    }

    /**
     * Group subjects are matched after trimming against all named subjects, so a group naming a
     * subject that exists but has no courses raises no warning; the message quotes the untrimmed
     * entry.
     */
    private static void warnAboutUnknownFachgruppen(SolverRequest request, Set<String> validIdentifiers) {
        for (Fachgruppe group : request.getFachgruppen()) {
            if (group == null || group.getSubjects() == null) {
                continue;
            }
            for (String subject : group.getSubjects()) {
                if (subject == null || subject.isBlank()) {
                    continue;
                }
                if (!validIdentifiers.contains(subject.trim())) {
                    request.getWarnings().add("Warnung: Fächergruppe verweist auf unbekanntes Fach '" + subject + "'.");
                }
            }
        }
    }
}
