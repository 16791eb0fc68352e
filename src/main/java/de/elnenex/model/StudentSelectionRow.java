/*
 * Holds the trimmed, never-null vorname, nachname and kurs strings together with a mark string for
 * each subject identifier, where "X" marks a selection, "(X)" a deselection and "" nothing. The
 * identifier set is fixed by the constructor. The setters and toggles ignore identifiers that are
 * not already keys, and each of their writes passes through normalizeSelectionValue.
 * getSelectedSubjectIdentifiers and getDeselectedSubjectIdentifiers read the marks back as
 * identifier sets.
 */
package de.elnenex.model;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class StudentSelectionRow {
    public static final String PRIMARY_SELECTION_MARK = "X";
    public static final String DESELECTED_MARK = "(X)";

    private String vorname;
    private String nachname;
    private String kurs;
    /**
     * Keys keep the order in which the constructor received them, and no method of this class adds
     * or removes keys, so the result sets come back in that order.
     */
    private final LinkedHashMap<String, String> selections = new LinkedHashMap<>();

    public StudentSelectionRow(String vorname, String nachname, String kurs, Set<String> identifiers) {
        this.vorname = vorname == null ? "" : vorname.trim();
        this.nachname = nachname == null ? "" : nachname.trim();
        this.kurs = kurs == null ? "" : kurs.trim();
        if (identifiers != null) {
            for (String id : identifiers) {
                if (id == null || id.isBlank()) continue;
                // Identifiers that are equal after trimming collapse into one key, and each key
                // starts unmarked.
                selections.put(id.trim(), "");
            }
        }
    }

    public String getVorname() {
        return vorname;
    }

    public void setVorname(String vorname) {
        this.vorname = vorname == null ? "" : vorname.trim();
    }

    public String getNachname() {
        return nachname;
    }

    public void setNachname(String nachname) {
        this.nachname = nachname == null ? "" : nachname.trim();
    }

    public String getKurs() {
        return kurs;
    }

    public void setKurs(String kurs) {
        this.kurs = kurs == null ? "" : kurs.trim();
    }

    public Map<String, String> getSelections() {
        // This is the live map, so writes through it skip normalization and the known-key check.
        return selections;
    }

    public String getSelectionValue(String identifier) {
        if (identifier == null || identifier.isBlank()) {
            return "";
        }
        return selections.getOrDefault(identifier.trim(), "");
    }

    public void setSelectionValue(String identifier, String value) {
        if (identifier == null || identifier.isBlank()) {
            return;
        }
        String id = identifier.trim();
        // Unknown identifiers are ignored instead of being added.
        if (!selections.containsKey(id)) {
            return;
        }
        selections.put(id, normalizeSelectionValue(value));
    }

    public boolean isSelected(String identifier) {
        // The comparison ignores case, so a stored "x" also counts as selected.
        return PRIMARY_SELECTION_MARK.equalsIgnoreCase(getSelectionValue(identifier));
    }

    public boolean isDeselected(String identifier) {
        return DESELECTED_MARK.equalsIgnoreCase(getSelectionValue(identifier));
    }

    public void setSelected(String identifier, boolean selected) {
        // Clearing writes "", which also erases a "(X)" mark, since each cell holds only one mark.
        setSelectionValue(identifier, selected ? PRIMARY_SELECTION_MARK : "");
    }

    public void setDeselected(String identifier, boolean deselected) {
        setSelectionValue(identifier, deselected ? DESELECTED_MARK : "");
    }

    public void toggleSelection(String identifier) {
        if (identifier == null || identifier.isBlank()) {
            return;
        }
        String id = identifier.trim();
        if (!selections.containsKey(id)) {
            return;
        }
        // A "(X)" cell is not selected, so toggling it turns it into "X"; the two marks exclude
        // each other.
        if (isSelected(id)) {
            setSelectionValue(id, "");
        } else {
            setSelected(id, true);
        }
    }

    public void toggleDeselection(String identifier) {
        if (identifier == null || identifier.isBlank()) {
            return;
        }
        String id = identifier.trim();
        if (!selections.containsKey(id)) {
            return;
        }
        if (isDeselected(id)) {
            setSelectionValue(id, "");
        } else {
            setDeselected(id, true);
        }
    }

    /**
     * For example, " x " gives "X" and "(x)" gives "(X)", while other text such as "y" is kept
     * trimmed and counts as neither mark.
     */
    private String normalizeSelectionValue(String value) {
        if (value == null || value.isBlank()) {
            return "";
        }
        String cleaned = value.trim();
        if (PRIMARY_SELECTION_MARK.equalsIgnoreCase(cleaned)) {
            return PRIMARY_SELECTION_MARK;
        }
        if (DESELECTED_MARK.equalsIgnoreCase(cleaned)) {
            return DESELECTED_MARK;
        }
        return cleaned;
    }

    public Set<String> getSelectedSubjectIdentifiers() {
        // A new set is returned on each call, so changing it does not affect the marks.
        Set<String> result = new LinkedHashSet<>();
        for (Map.Entry<String, String> entry : selections.entrySet()) {
            if (PRIMARY_SELECTION_MARK.equalsIgnoreCase(entry.getValue())) {
                result.add(entry.getKey());
            }
        }
        return result;
    }

    public Set<String> getDeselectedSubjectIdentifiers() {
        Set<String> result = new LinkedHashSet<>();
        for (Map.Entry<String, String> entry : selections.entrySet()) {
            if (DESELECTED_MARK.equalsIgnoreCase(entry.getValue())) {
                result.add(entry.getKey());
            }
        }
        return result;
    }
}
