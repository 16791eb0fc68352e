package de.elnenex.model.types;

/**
 * Art einer Anwahlregel: ein einzelnes Fach gewählt oder nicht gewählt, oder eine Anzahl n aus
 * einer Fächerliste.
 */
public enum SelectionRuleType {
    GEWAEHLT("gewählt"),
    NICHT_GEWAEHLT("nicht gewählt"),
    MINDESTENS_N_AUS("mindestens n aus"),
    GENAU_N_AUS("genau n aus"),
    MAXIMAL_N_AUS("maximal n aus");

    private final String label;

    SelectionRuleType(String label) {
        this.label = label;
    }

    /**
     * toString gives the display label, so code that needs the constant name must use name().
     */
    @Override
    public String toString() {
        return label;
    }
}
