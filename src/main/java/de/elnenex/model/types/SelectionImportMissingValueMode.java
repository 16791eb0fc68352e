/*
 * Lists the ways a missing selection value can be treated on import, each with a German display
 * label that toString returns instead of the constant name.
 */
package de.elnenex.model.types;

public enum SelectionImportMissingValueMode {
    EMPTY("leer / nicht gewählt"),
    SELECTED("gewählt"),
    NOT_SELECTED("nicht gewählt"),
    PRIORITY_2("2"),
    PRIORITY_3("3"),
    BY_RULE("nach Importregel");

    private final String label;

    SelectionImportMissingValueMode(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
