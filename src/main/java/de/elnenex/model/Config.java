package de.elnenex.model;

import de.elnenex.io.JsonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Dieser Typ kapselt alle globalen Konfigurationsdaten eines Projekts.
 */
public class Config {
    /**
     * The list fields are never null; constructor and setters replace null with an empty list and
     * otherwise store a copy.
     */
    private List<Fach> faecher;
    /**
     * Always positive after construction, because setTotalSlots rejects null, zero and negative
     * values.
     */
    private Integer totalSlots;
    private List<Fachgruppe> fachgruppen;
    private List<SelectionRule> selectionRules;
    private SelectionImportProfile selectionImportProfile;

    /**
     * Erstellt eine Konfiguration mit Fächern und Standardparametern.
     *
     * @param faecher Liste der Fächer.
     */
    public Config(List<Fach> faecher) {
        // Defaults are 100 slots, no groups, no rules and a fresh import profile.
        this(faecher, 100, new ArrayList<>(), new ArrayList<>(), new SelectionImportProfile());
    }

    /**
     * Erstellt eine Konfiguration mit Fächern und begrenzter Slotzahl.
     *
     * @param faecher Liste der Fächer.
     * @param totalSlots Maximale Gesamtanzahl an Slots.
     */
    public Config(List<Fach> faecher, Integer totalSlots) {
        this(faecher, totalSlots, new ArrayList<>(), new ArrayList<>(), new SelectionImportProfile());
    }

    /**
     * Erstellt eine Konfiguration mit allen wesentlichen Strukturen.
     *
     * @param faecher Liste der Fächer.
     * @param totalSlots Maximale Gesamtanzahl an Slots.
     * @param fachgruppen Liste der Fachgruppen.
     * @param selectionRules Liste der Wahlregeln.
     * @param selectionImportProfile Importkonfiguration für Wahldaten.
     */
    public Config(List<Fach> faecher, Integer totalSlots, List<Fachgruppe> fachgruppen, List<SelectionRule> selectionRules, SelectionImportProfile selectionImportProfile) {
        this.faecher = faecher != null ? new ArrayList<>(faecher) : new ArrayList<>();
        // The setter is called here so the constructor enforces the same positive-slot rule and
        // throws on bad input.
        setTotalSlots(totalSlots);
        this.fachgruppen = fachgruppen != null ? new ArrayList<>(fachgruppen) : new ArrayList<>();
        this.selectionRules = selectionRules != null ? new ArrayList<>(selectionRules) : new ArrayList<>();
        // This may store null; getSelectionImportProfile replaces it lazily, so reads should go
        // through the getter.
        this.selectionImportProfile = selectionImportProfile;
    }

    /**
     * Gibt die Fächerliste der Konfiguration zurück.
     *
     * @return Fächerliste.
     */
    public List<Fach> getFaecher() {
        // The live list is returned, so callers can add elements without the copy made in
        // setFaecher.
        return faecher;
    }

    /**
     * Legt die Fächerliste neu fest.
     *
     * @param faecher Neue Fächerliste oder null.
     */
    public void setFaecher(List<Fach> faecher) {
        this.faecher = faecher != null ? new ArrayList<>(faecher) : new ArrayList<>();
    }

    /**
     * Gibt die konfigurierte Gesamtanzahl an Slots zurück.
     *
     * @return Wert von totalSlots.
     */
    public Integer getTotalSlots() {
        return totalSlots;
    }

    /**
     * Aktualisiert die Gesamtanzahl an Slots.
     *
     * @param totalSlots Neue maximale Slotzahl.
     */
    public void setTotalSlots(Integer totalSlots) {
        if (totalSlots == null || totalSlots <= 0) {
            throw new IllegalArgumentException("totalSlots muss > 0 sein.");
        }
        this.totalSlots = totalSlots;
    }

    /**
     * Gibt alle Fachgruppen in der Konfiguration zurück.
     *
     * @return Liste der Fachgruppen.
     */
    public List<Fachgruppe> getFachgruppen() {
        return fachgruppen;
    }

    /**
     * Legt die Liste der Fachgruppen neu fest.
     *
     * @param fachgruppen Neue Liste von Fachgruppen.
     */
    public void setFachgruppen(List<Fachgruppe> fachgruppen) {
        this.fachgruppen = fachgruppen != null ? new ArrayList<>(fachgruppen) : new ArrayList<>();
    }

    /**
     * Gibt alle konfigurierten Wahlregeln zurück.
     *
     * @return Liste der Wahlregeln.
     */
    public List<SelectionRule> getSelectionRules() {
        return selectionRules;
    }

    /**
     * Legt die Liste der Wahlregeln neu fest.
     *
     * @param selectionRules Neue Liste von Wahlregeln.
     */
    public void setSelectionRules(List<SelectionRule> selectionRules) {
        this.selectionRules = selectionRules != null ? new ArrayList<>(selectionRules) : new ArrayList<>();
    }

    /**
     * Serialisiert die gesamte Konfiguration als JSON-String.
     *
     * @return JSON-Repräsentation der Konfiguration.
     */
    public String toJSONString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        appendObjectArray(sb, "faecher", faecher);
        sb.append(",");
        sb.append("\"totalSlots\":").append(totalSlots);
        sb.append(",");
        appendObjectArray(sb, "fachgruppen", fachgruppen);
        sb.append(",");
        appendObjectArray(sb, "selectionRules", selectionRules);
        sb.append(",");
        // The getter is used instead of the field so that a null profile serializes as a default
        // profile.
        sb.append("\"selectionImportProfile\":").append(getSelectionImportProfile().toJSONString());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Only Fach, Fachgruppe and SelectionRule elements are supported; any other type throws, and a
     * null element fails on getClass.
     */
    private static void appendObjectArray(StringBuilder sb, String key, List<?> list) {
        sb.append("\"").append(key).append("\":[");
        for (int i = 0; i < list.size(); i++) {
            Object item = list.get(i);
            String json;
            if (item instanceof Fach f) {
                json = f.toJSONString();
            } else if (item instanceof Fachgruppe g) {
                json = g.toJSONString();
            } else if (item instanceof SelectionRule r) {
                json = r.toJSONString();
            } else {
                throw new IllegalArgumentException("Nicht unterstützter Typ: " + item.getClass());
            }
            sb.append(json);
            // Commas go only between elements, so an empty list writes [].
            if (i < list.size() - 1) {
                sb.append(",");
            }
        }
        sb.append("]");
    }

    /**
     * Erstellt eine Konfiguration aus JSON-String.
     *
     * @param json JSON-Eingabe.
     * @return Neue Konfiguration.
     */
    public static Config fromJSONString(String json) {

        // Extrahieren der einzelnen Felder
        List<Fach> faecher = parseFaecher(json);
        Integer totalSlots = JsonHelper.extractInteger(json, "totalSlots");
        List<Fachgruppe> fachgruppen = parseFachgruppen(json);
        List<SelectionRule> selectionRules = parseSelectionRules(json);
        SelectionImportProfile importProfile = new SelectionImportProfile();
        String profileJson = JsonHelper.extractObject(json, "selectionImportProfile");
        if (profileJson != null) {
            importProfile = SelectionImportProfile.fromJSONString(profileJson);
        }

        // Erstellen der Config
        return new Config(faecher, totalSlots != null ? totalSlots : 100, fachgruppen, selectionRules,
                importProfile);
    }

    private static List<Fach> parseFaecher(String json) {
        List<Fach> result = new ArrayList<>();
        for (String objectJson : JsonHelper.extractObjectArray(json, "faecher")) {
            // This goes through the JSON constructor of Fach, so its validation runs, and a bad
            // entry aborts the whole config load.
            result.add(new Fach(objectJson));
        }
        return result;
    }

    private static List<Fachgruppe> parseFachgruppen(String json) {
        List<Fachgruppe> result = new ArrayList<>();
        for (String objectJson : JsonHelper.extractObjectArray(json, "fachgruppen")) {
            result.add(Fachgruppe.fromJSONString(objectJson));
        }
        return result;
    }

    private static List<SelectionRule> parseSelectionRules(String json) {
        List<SelectionRule> result = new ArrayList<>();
        for (String objectJson : JsonHelper.extractObjectArray(json, "selectionRules")) {
            result.add(SelectionRule.fromJSONString(objectJson));
        }
        return result;
    }

    /**
     * Gibt das aktuelle Importprofil zurück.
     *
     * @return Importprofil der Schülerwahlen.
     */
    public SelectionImportProfile getSelectionImportProfile() {
        if (selectionImportProfile == null) {
            selectionImportProfile = new SelectionImportProfile();
        }
        return selectionImportProfile;
    }

    /**
     * Setzt das neue Importprofil.
     *
     * @param selectionImportProfile Neues oder null.
     */
    public void setSelectionImportProfile(SelectionImportProfile selectionImportProfile) {
        this.selectionImportProfile = selectionImportProfile != null
                ? selectionImportProfile
                : new SelectionImportProfile();
    }
}
