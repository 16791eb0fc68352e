/*
 * Combines the results of an ordered rule list into one boolean. Every rule is first evaluated on
 * its own and flattened into a token list, and a recursive descent over those tokens then applies
 * the parentheses and connectors. The parse position is shared by parseOr, parseAnd and
 * parsePrimary. Malformed nesting, a missing operand or leftover tokens throw
 * IllegalArgumentException, while a null or empty rule list yields true.
 */
package de.elnenex.model;

import de.elnenex.model.types.LogicalConnector;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SelectionRuleEvaluator {
    /**
     * value is only read for BOOL tokens; the other kinds keep false.
     */
    private static class Token {
        enum Kind { OPEN, CLOSE, BOOL, AND, OR }
        private final Kind kind;
        private final boolean value;

        Token(Kind kind) {
            this.kind = kind;
            this.value = false;
        }

        Token(boolean value) {
            this.kind = Kind.BOOL;
            this.value = value;
        }
    }

    public static boolean evaluate(List<SelectionRule> rules, Set<String> selectedSubjects) {
        if (selectedSubjects == null) selectedSubjects = Set.of();
        if (rules == null || rules.isEmpty()) {
            return true;
        }

        // Each rule adds its opening brackets, its own result, its closing brackets and then AND
        // for UND or OR for any other connector, in that order; null rules add nothing, so their
        // neighbours join directly.
        List<Token> tokens = new ArrayList<>();
        for (SelectionRule rule : rules) {
            if (rule == null) continue;
            for (int i = 0; i < rule.getOpenParenCount(); i++) {
                tokens.add(new Token(Token.Kind.OPEN));
            }
            tokens.add(new Token(rule.evaluate(selectedSubjects)));
            for (int i = 0; i < rule.getCloseParenCount(); i++) {
                tokens.add(new Token(Token.Kind.CLOSE));
            }
            if (rule.getConnectorToNext() != null) {
                tokens.add(new Token(rule.getConnectorToNext() == LogicalConnector.UND ? Token.Kind.AND : Token.Kind.OR));
            }
        }

        // This is reached when every rule in the list is null.
        if (tokens.isEmpty()) {
            return true;
        }

        // single-element array acts as the shared, mutable parse position
        int[] index = {0};
        boolean result = parseOr(tokens, index);
        // Leftover tokens mean the parse stopped early, for example at an extra ")" or at two
        // rules with no connector between them, where BOOL BOOL stops after the first.
        if (index[0] != tokens.size()) {
            throw new IllegalArgumentException("Ungültiger Regelausdruck.");
        }
        return result;
    }

    // recursive descent: AND binds tighter than OR
    private static boolean parseOr(List<Token> tokens, int[] index) {
        // Each right operand is parsed even when value is already true, because its tokens must be
        // consumed; the results are precomputed, so no rule is skipped. Example: tokens OPEN true
        // OR false CLOSE AND false give (true || false) && false = false, while without the
        // brackets the result is true || (false && false) = true.
        boolean value = parseAnd(tokens, index);
        while (index[0] < tokens.size() && tokens.get(index[0]).kind == Token.Kind.OR) {
            index[0]++;
            boolean right = parseAnd(tokens, index);
            value = value || right;
        }
        return value;
    }

    private static boolean parseAnd(List<Token> tokens, int[] index) {
        boolean value = parsePrimary(tokens, index);
        while (index[0] < tokens.size() && tokens.get(index[0]).kind == Token.Kind.AND) {
            index[0]++;
            boolean right = parsePrimary(tokens, index);
            value = value && right;
        }
        return value;
    }

    private static boolean parsePrimary(List<Token> tokens, int[] index) {
        // Running out of tokens where an operand is expected is an error, as after a connector set
        // on the last rule.
        if (index[0] >= tokens.size()) {
            throw new IllegalArgumentException("Ungültiger Regelausdruck.");
        }
        Token token = tokens.get(index[0]);
        if (token.kind == Token.Kind.OPEN) {
            index[0]++;
            boolean value = parseOr(tokens, index);
            // Each OPEN must be followed, after its inner expression, by a CLOSE.
            if (index[0] >= tokens.size() || tokens.get(index[0]).kind != Token.Kind.CLOSE) {
                throw new IllegalArgumentException("Ungültige Klammerung.");
            }
            index[0]++;
            return value;
        }
        if (token.kind == Token.Kind.BOOL) {
            index[0]++;
            return token.value;
        }
        // Reached for CLOSE, AND or OR in an operand position.
        throw new IllegalArgumentException("Ungültiger Regelausdruck.");
    }
}
