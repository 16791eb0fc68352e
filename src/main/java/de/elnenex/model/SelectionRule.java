/*
 * Models one condition on a set of selected subject identifiers, plus the parentheses around it
 * and the connector to the following rule, so an ordered list of rules can be read as one boolean
 * expression. The setters normalize all input: parenthesis strings are trimmed and limited to a
 * run of one bracket kind, and subject lists are trimmed, stripped of blanks and de-duplicated in
 * their original order. validateSelf checks that the subjects and n fit the rule type. evaluate
 * counts the matching selected subjects and tests that count against the type. toJSONString and
 * fromJSONString carry the fields to and from JSON through JsonHelper.
 */
package de.elnenex.model;

import de.elnenex.io.JsonHelper;
import de.elnenex.model.types.LogicalConnector;
import de.elnenex.model.types.SelectionRuleType;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SelectionRule {
    /**
     * After the setters run, openParens and closeParens are never null and hold only '(' or ')'
     * characters respectively, so their lengths are the bracket counts used when rules are
     * chained.
     */
    private String openParens;
    private SelectionRuleType type;
    private List<String> subjects;
    /**
     * Only the three N types read n; GEWAEHLT and NICHT_GEWAEHLT ignore it.
     */
    private Integer n;
    private String closeParens;
    private LogicalConnector connectorToNext;

    public SelectionRule(
        String openParens,
        SelectionRuleType type,
        List<String> subjects,
        Integer n,
        String closeParens,
        LogicalConnector connectorToNext
    ) {
        // Going through the setters applies the same trimming, bracket checks and subject cleanup
        // as later edits, and a null type throws here, so no rule is built without a type.
        setOpenParens(openParens);
        setType(type);
        setSubjects(subjects);
        setN(n);
        setCloseParens(closeParens);
        setConnectorToNext(connectorToNext);
    }

    public String getOpenParens() {
        return openParens;
    }

    public void setOpenParens(String openParens) {
        String value = openParens == null ? "" : openParens.trim();
        // matches must cover the whole string, so "" and "(((" pass while "(x" or "( (" fail; for
        // example, " (( " is trimmed to "((" and counts as 2.
        if (!value.matches("\\(*")) {
            throw new IllegalArgumentException("Hier sind nur öffnende Klammern erlaubt: (, ((, ((( oder leer.");
        }
        this.openParens = value;
    }

    public String getCloseParens() {
        return closeParens;
    }

    public void setCloseParens(String closeParens) {
        String value = closeParens == null ? "" : closeParens.trim();
        if (!value.matches("\\)*")) {
            throw new IllegalArgumentException("Hier sind nur schließende Klammern erlaubt: ), )), ))) oder leer.");
        }
        this.closeParens = value;
    }

    public int getOpenParenCount() {
        // The length equals the bracket count because the setter admits nothing but '('
        // characters.
        return openParens == null ? 0 : openParens.length();
    }

    public int getCloseParenCount() {
        return closeParens == null ? 0 : closeParens.length();
    }

    public SelectionRuleType getType() {
        return type;
    }

    public void setType(SelectionRuleType type) {
        if (type == null) {
            throw new IllegalArgumentException("Regeltyp darf nicht leer sein.");
        }
        this.type = type;
    }

    public List<String> getSubjects() {
        // Returns the internal list itself, so changes made through it skip the trimming and
        // de-duplication in setSubjects.
        return subjects;
    }

    public void setSubjects(List<String> subjects) {
        // A fresh list is built, so the caller's list is never stored; for example, [" Ma", "",
        // null, "Ma", "De"] becomes [Ma, De].
        List<String> cleaned = new ArrayList<>();
        if (subjects != null) {
            for (String subject : subjects) {
                if (subject == null || subject.isBlank()) continue;
                cleaned.add(subject.trim());
            }
        }
        // removes duplicates while keeping the original order
        this.subjects = new ArrayList<>(new LinkedHashSet<>(cleaned));
    }

    public String getSubjectsAsCSV() {
        return String.join(", ", subjects);
    }

    public void setSubjectsFromCSV(String csv) {
        if (csv == null || csv.isBlank()) {
            setSubjects(new ArrayList<>());
            return;
        }
        List<String> result = new ArrayList<>();
        // Splitting on commas and trimming each part reverses getSubjectsAsCSV; "Ma, ,De" yields
        // [Ma, De], and a null or blank string clears the subjects.
        for (String part : csv.split(",")) {
            String value = part.trim();
            if (!value.isEmpty()) {
                result.add(value);
            }
        }
        setSubjects(result);
    }

    public Integer getN() {
        return n;
    }

    public void setN(Integer n) {
        // There is no range check here; n is checked against 0 and the subject count only in
        // validateSelf.
        this.n = n;
    }

    public LogicalConnector getConnectorToNext() {
        return connectorToNext;
    }

    public void setConnectorToNext(LogicalConnector connectorToNext) {
        this.connectorToNext = connectorToNext;
    }

    public boolean requiresN() {
        return type == SelectionRuleType.MINDESTENS_N_AUS
            || type == SelectionRuleType.GENAU_N_AUS
            || type == SelectionRuleType.MAXIMAL_N_AUS;
    }

    /**
     * Holds the consistency rules that evaluate relies on: at least one subject. For the N types,
     * n must be non-null and between 0 and the subject count, so GENAU_N_AUS with three subjects
     * and n = 4 fails. For the other two types there must be exactly one subject.
     */
    public void validateSelf() {
        if (subjects == null || subjects.isEmpty()) {
            throw new IllegalArgumentException("Es muss mindestens ein Fach ausgewählt sein.");
        }
        if (requiresN()) {
            if (n == null || n < 0) {
                throw new IllegalArgumentException("n muss >= 0 sein.");
            }
            if (n > subjects.size()) {
                throw new IllegalArgumentException("n darf nicht größer als die Anzahl der Fächer sein.");
            }
        } else if (subjects.size() != 1) {
            throw new IllegalArgumentException("Für GEWAEHLT oder NICHT_GEWAEHLT genau 1 Fach auswählen.");
        }
    }

    /**
     * Counts how many of this rule's subjects are in the selected set and compares that count
     * according to the type. For example, subjects [Ma, De, En] with {Ma, En} selected give a
     * count of 2, so MINDESTENS_N_AUS with n = 2 is true and GENAU_N_AUS with n = 1 is false. For
     * the N types n is unboxed, so it must be non-null, which validateSelf ensures.
     */
    public boolean evaluate(Set<String> selectedSubjects) {
        // A null selection counts as nothing selected.
        Set<String> selected = selectedSubjects == null ? Set.of() : selectedSubjects;
        int count = 0;
        for (String subject : subjects) {
            if (selected.contains(subject)) {
                count++;
            }
        }
        return switch (type) {
            case GEWAEHLT -> count >= 1;
            case NICHT_GEWAEHLT -> count == 0;
            case MINDESTENS_N_AUS -> count >= n;
            case GENAU_N_AUS -> count == n;
            case MAXIMAL_N_AUS -> count <= n;
        };
    }

    public void renameSubject(String oldIdentifier, String newIdentifier) {
        if (oldIdentifier == null || oldIdentifier.isBlank() || newIdentifier == null || newIdentifier.isBlank()) {
            return;
        }
        List<String> updated = new ArrayList<>();
        for (String subject : subjects) {
            // Only exact matches of the trimmed old identifier change. Because the result goes
            // through setSubjects, duplicates merge, so renaming De to Ma in [Ma, De] leaves [Ma].
            updated.add(subject.equals(oldIdentifier.trim()) ? newIdentifier.trim() : subject);
        }
        setSubjects(updated);
    }

    public String toDisplayText() {
        // "?" fills in for missing subjects or a missing n so that incomplete rules still render,
        // for example "mindestens ? aus {Ma}".
        String subjectText = subjects == null || subjects.isEmpty() ? "?" : String.join(", ", subjects);
        return switch (type) {
            case GEWAEHLT -> subjectText + " gewählt";
            case NICHT_GEWAEHLT -> subjectText + " nicht gewählt";
            case MINDESTENS_N_AUS -> "mindestens " + (n == null ? "?" : n) + " aus {" + subjectText + "}";
            case GENAU_N_AUS -> "genau " + (n == null ? "?" : n) + " aus {" + subjectText + "}";
            case MAXIMAL_N_AUS -> "maximal " + (n == null ? "?" : n) + " aus {" + subjectText + "}";
        };
    }

    public String toJSONString() {
        // Writes fixed keys in a fixed order; n is written as a bare number or the literal null,
        // and each subject is quoted after escaping through JsonHelper.
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"openParens\":").append(JsonHelper.toJsonString(openParens)).append(",");
        sb.append("\"type\":").append(JsonHelper.toJsonString(type == null ? null : type.name())).append(",");
        sb.append("\"subjects\":[");
        for (int i = 0; i < subjects.size(); i++) {
            sb.append("\"").append(JsonHelper.escapeJson(subjects.get(i))).append("\"");
            if (i < subjects.size() - 1) {
                sb.append(",");
            }
        }
        sb.append("],");
        sb.append("\"n\":").append(n == null ? "null" : n).append(",");
        sb.append("\"closeParens\":").append(JsonHelper.toJsonString(closeParens)).append(",");
        sb.append("\"connectorToNext\":").append(JsonHelper.toJsonString(connectorToNext == null ? null : connectorToNext.name()));
        sb.append("}");
        return sb.toString();
    }

    public static SelectionRule fromJSONString(String json) {
        String openParens = JsonHelper.extractString(json, "openParens");
        String typeRaw = JsonHelper.extractString(json, "type");
        List<String> subjects = JsonHelper.extractStringArray(json, "subjects");
        Integer n = JsonHelper.extractInteger(json, "n");
        String closeParens = JsonHelper.extractString(json, "closeParens");
        String connectorRaw = JsonHelper.extractString(json, "connectorToNext");

        // valueOf throws IllegalArgumentException for an unknown name; a null typeRaw leaves type
        // null, which the constructor then rejects through setType.
        SelectionRuleType type = typeRaw == null ? null : SelectionRuleType.valueOf(typeRaw);
        LogicalConnector connector = connectorRaw == null ? null : LogicalConnector.valueOf(connectorRaw);

        // Building through the constructor reapplies all setter normalization to the parsed
        // values.
        return new SelectionRule(openParens, type, subjects, n, closeParens, connector);
    }
}
