/*
 * Defines how courses of subjects may be placed in parallel, from no rule to forbidden together,
 * each with a German display label. toString and getLabel give that label, and fromString maps
 * either the label or the constant name back to a mode.
 */
package de.elnenex.model.types;

public enum SubjectCourseParallelMode {
    KEINE("Keine"),
    SOLL("Soll parallel"),
    MUSS("Muss parallel"),
    MUSS_EXKLUSIV_PARALLEL("Muss exklusiv parallel"),
    NICHT("Darf nicht gemeinsam parallel");

    private final String label;

    SubjectCourseParallelMode(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Ermittelt den Modus anhand von Konstantenname oder Anzeigetext; unbekannte oder leere Werte ergeben KEINE.
     */
    public static SubjectCourseParallelMode fromString(String value) {
        if (value == null || value.isBlank()) {
            return KEINE;
        }
        String normalized = value.trim();
        for (SubjectCourseParallelMode mode : values()) {
            // Case is ignored for both forms, so "muss", "MUSS" and "Muss parallel" all give MUSS,
            // and the first match in declaration order wins.
            if (mode.name().equalsIgnoreCase(normalized) || mode.label.equalsIgnoreCase(normalized)) {
                return mode;
            }
        }
        return KEINE;
    }

    @Override
    public String toString() {
        return label;
    }
}
