package de.elnenex.model;

import de.elnenex.io.JsonHelper;

/**
 * Standardwert für ein Fach, dessen CSV-Spalte beim Import fehlt: Trifft die Bedingung auf die
 * übrigen Anwahlen des Schülers zu, erhält das Ziel-Fach den Wert valueIfMatches ("X", "2", ...).
 */
public class SelectionImportDefaultRule {
    private String targetSubject;
    /** Darf null sein; eine Regel ohne Bedingung wird beim Import übergangen. */
    private SelectionRule condition;
    private String valueIfMatches;

    public SelectionImportDefaultRule(String targetSubject, SelectionRule condition, String valueIfMatches) {
        setTargetSubject(targetSubject);
        setCondition(condition);
        setValueIfMatches(valueIfMatches);
    }

    public String getTargetSubject() {
        return targetSubject;
    }

    public void setTargetSubject(String targetSubject) {
        // Null becomes "", so appliesTo and the reference updates never compare against null.
        this.targetSubject = targetSubject == null ? "" : targetSubject.trim();
    }

    public SelectionRule getCondition() {
        return condition;
    }

    public void setCondition(SelectionRule condition) {
        this.condition = condition;
    }

    public String getValueIfMatches() {
        return valueIfMatches;
    }

    public void setValueIfMatches(String valueIfMatches) {
        // Trimmed, so " X " is stored as "X"; null becomes "".
        this.valueIfMatches = valueIfMatches == null ? "" : valueIfMatches.trim();
    }

    /**
     * Prüft, ob die Regel für das angegebene Fach gilt.
     *
     * @param subject Fach-Identifier.
     * @return true, wenn das Ziel-Fach dem Fach entspricht.
     */
    public boolean appliesTo(String subject) {
        // The target is already trimmed by its setter, so trimming the argument is enough for " M
        // " to match "M".
        return subject != null && targetSubject.equals(subject.trim());
    }

    public String toJSONString() {
        // A missing condition is written as a literal null.
        return "{\"targetSubject\":" + JsonHelper.toJsonString(targetSubject)
                + ",\"condition\":" + (condition == null ? "null" : condition.toJSONString())
                + ",\"valueIfMatches\":" + JsonHelper.toJsonString(valueIfMatches) + "}";
    }

    public static SelectionImportDefaultRule fromJSONString(String json) {
        String conditionJson = JsonHelper.extractObject(json, "condition");
        // fromJSONString maps an absent condition object to a rule without a condition.
        return new SelectionImportDefaultRule(
                JsonHelper.extractString(json, "targetSubject"),
                conditionJson == null ? null : SelectionRule.fromJSONString(conditionJson),
                JsonHelper.extractString(json, "valueIfMatches"));
    }
}
