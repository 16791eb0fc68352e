/*
 * Presents a list of selection rules as a six-column Swing table in which copied, read-only system
 * rules always come first and the caller's user rules follow. A visible row maps to a user rule by
 * subtracting the number of system rules. After every structural change, rebuildSystemConnectors
 * fixes the system rules' connectors and the model revalidates. The checks this class contributes,
 * per row and for bracket nesting, live in validateRowsAndGlobal. Rejected cell edits are reported
 * through rejectCellEdit, and buildRuleText joins all effective rules into one expression string.
 */
package de.elnenex.ui.table;

import de.elnenex.model.SelectionRule;
import de.elnenex.model.types.LogicalConnector;
import de.elnenex.model.types.SelectionRuleType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Tabellenmodell fuer Wahlregeln.
 * <p>
 * Die Tabelle erlaubt mehrere temporaere ungueltige Zwischenzustaende,
 * zum Beispiel leere Faecher oder unvollstaendige Regeln.
 */
public class SelectionRuleTableModel extends AbstractValidatingTableModel {

   /**
    * 0 = Klammer auf
    * 1 = Typ
    * 2 = Fächer
    * 3 = n
    * 4 = Klammer zu
    * 5 = Verbinder
    */
   private final String[] columns = { "Klammer auf", "Typ", "Fächer", "n", "Klammer zu", "Verbinder" };

   /**
    * Holds the caller's rule objects themselves, since setDataSilently copies only references, so
    * cell edits change the caller's SelectionRule instances.
    */
   private final List<SelectionRule> userRules = new ArrayList<>();

   // Immer vorne
   private final List<SelectionRule> systemRules = new ArrayList<>();
   /**
    * An empty set turns the unknown-identifier check in validateRow off entirely.
    */
   private Set<String> validSubjectIds = new HashSet<>();

   public SelectionRuleTableModel(List<SelectionRule> data) {
      setDataSilently(data);
      validateSilently();
   }

   /**
    * Gibt die echte Liste der Benutzerregeln zurueck, keine Kopie.
    */
   public List<SelectionRule> getData() {
      return userRules;
   }

   public SelectionRule getUserRuleAt(int userRow) {
      if (userRow < 0 || userRow >= userRules.size())
         return null;
      return userRules.get(userRow);
   }

   /**
    * With 2 system rules, visible rows 0 and 1 give -1 and visible row 3 gives user index 1. The
    * upper bound is not checked here.
    */
   public int toUserRuleIndex(int visibleRow) {
      if (visibleRow < 0)
         return -1;
      if (visibleRow < systemRules.size())
         return -1;
      return visibleRow - systemRules.size();
   }

   public void setData(List<SelectionRule> newData) {
      setDataSilently(newData);
      validateAndFireTableDataChanged();
   }

   private void setDataSilently(List<SelectionRule> newData) {
      userRules.clear();

      if (newData != null) {
         for (SelectionRule rule : newData) {
            userRules.add(rule);
         }
      }

      rebuildSystemConnectors();
   }

   public void addEmptyRow() {
      // The new rule is appended after all rules, so it becomes the last visible row; rebuilding
      // then gives the former last system rule an UND connector.
      userRules.add(new SelectionRule("", SelectionRuleType.GEWAEHLT, new ArrayList<>(), null, "", null));
      rebuildSystemConnectors();
      validateAndFireTableDataChanged();
   }

   public void removeRow(int visibleRow) {
      if (visibleRow < 0 || visibleRow >= getRowCount())
         return;

      if (isSystemRule(visibleRow))
         return;

      int userRow = toUserRuleIndex(visibleRow);

      if (userRow >= 0 && userRow < userRules.size()) {
         userRules.remove(userRow);
         rebuildSystemConnectors();
         validateAndFireTableDataChanged();
      }
   }

   public void setValidSubjectIds(Collection<String> ids) {
      validSubjectIds = new HashSet<>();

      if (ids != null) {
         validSubjectIds.addAll(ids);
      }

      validateSilently();
   }

   public void setSystemRules(List<SelectionRule> rules) {
      systemRules.clear();

      if (rules != null) {
         for (SelectionRule rule : rules) {
            // Copies are stored so that rebuildSystemConnectors can overwrite connectors without
            // touching the caller's rules. The copies also get their own subject lists.
            systemRules.add(copyRule(rule));
         }
      }

      rebuildSystemConnectors();
      validateAndFireTableDataChanged();
   }

   public boolean isSystemRule(int row) {
      return row >= 0 && row < systemRules.size();
   }

   public List<SelectionRule> getEffectiveRules() {
      List<SelectionRule> all = new ArrayList<>();
      all.addAll(systemRules);
      all.addAll(userRules);
      return all;
   }

   @Override
   public int getRowCount() {
      return systemRules.size() + userRules.size();
   }

   @Override
   public int getColumnCount() {
      return columns.length;
   }

   @Override
   public String getColumnName(int column) {
      return columns[column];
   }

   @Override
   public Class<?> getColumnClass(int columnIndex) {
      return switch (columnIndex) {
         case 1 -> SelectionRuleType.class;
         case 5 -> LogicalConnector.class;
         default -> Object.class;
      };
   }

   @Override
   public Object getValueAt(int rowIndex, int columnIndex) {
      SelectionRule rule = getRuleAt(rowIndex);

      return switch (columnIndex) {
         case 0 -> rule.getOpenParens();
         case 1 -> rule.getType();
         case 2 -> rule.getSubjectsAsCSV();
         case 3 -> rule.getN();
         case 4 -> rule.getCloseParens();
         case 5 -> rule.getConnectorToNext();
         default -> null;
      };
   }

   @Override
   public boolean isCellEditable(int rowIndex, int columnIndex) {
      return !isSystemRule(rowIndex);
   }

   @Override
   public void setValueAt(Object value, int rowIndex, int columnIndex) {
      // Out-of-range rows and system rows are ignored, matching isCellEditable.
      if (rowIndex < 0 || rowIndex >= getRowCount() || isSystemRule(rowIndex))
         return;

      SelectionRule rule = getRuleAt(rowIndex);

      try {
            // NumberFormatException is a subclass of IllegalArgumentException, so it has to be
            // caught first for the number message to appear. ClassCastException comes from the
            // casts for the type and connector columns.
            applyValueOnly(rule, value, columnIndex);

            // Any earlier rejected-cell errors are cleared before this cell is marked accepted and
            // the whole table is revalidated.
            clearAllRejectedCellErrors();
            acceptCellEdit(rowIndex, columnIndex);

            validateSilently();
            fireTableCellUpdated(rowIndex, columnIndex);

         } catch (NumberFormatException ex) {

            rejectCellEdit(rowIndex, columnIndex, value,
                  "Bitte eine gültige Zahl eingeben.");

         } catch (IllegalArgumentException | ClassCastException ex) {

            rejectCellEdit(rowIndex, columnIndex, value, ex.getMessage());
         }
   }

   private void applyValueOnly(SelectionRule rule, Object value, int columnIndex) {

      switch (columnIndex) {

         case 0:
            rule.setOpenParens(value == null ? "" : value.toString());
            break;

         case 1:
            rule.setType((SelectionRuleType) value);
            break;

         case 2:
            rule.setSubjectsFromCSV(value == null ? "" : value.toString());
            break;

         case 3:
            rule.setN(toNullableInteger(value));
            break;

         case 4:
            rule.setCloseParens(value == null ? "" : value.toString());
            break;

         case 5:
            rule.setConnectorToNext((LogicalConnector) value);
            break;

         default:
            break;
      }
   }

   /**
    * Copies every field, wrapping the subjects in a new list so source and target never share it.
    * It does nothing if either rule is null.
    */
   private void copyRuleValues(SelectionRule source, SelectionRule target) {
      if (source == null || target == null)
         return;

      target.setOpenParens(source.getOpenParens());
      target.setType(source.getType());
      target.setSubjects(new ArrayList<>(source.getSubjects()));
      target.setN(source.getN());
      target.setCloseParens(source.getCloseParens());
      target.setConnectorToNext(source.getConnectorToNext());
   }

   public String buildRuleText() {
      List<SelectionRule> rules = getEffectiveRules();

      if (rules.isEmpty())
         return "";

      StringBuilder sb = new StringBuilder();

      // Brackets wrap each rule's display text, and a connector is written only when set. For
      // example, rule A with UND followed by rule B with none gives "A UND B"; any connector other
      // than UND prints as ODER.
      for (SelectionRule rule : rules) {
         sb.append(rule.getOpenParens());
         sb.append(rule.toDisplayText());
         sb.append(rule.getCloseParens());

         if (rule.getConnectorToNext() != null) {
            sb.append(" ");
            sb.append(rule.getConnectorToNext() == LogicalConnector.UND ? "UND" : "ODER");
            sb.append(" ");
         }
      }

      return sb.toString();
   }

   @Override
   protected void validateRowsAndGlobal() {
      for (int row = 0; row < getRowCount(); row++) {
         validateRow(row);
      }

      validateExpressionStructure();
   }

   private void validateRow(int row) {
      SelectionRule rule = getRuleAt(row);

      // The first unknown subject marks the subjects column and returns, so validateSelf and the
      // connector checks are skipped for that row.
      for (String subject : rule.getSubjects()) {
         if (!validSubjectIds.isEmpty() && !validSubjectIds.contains(subject)) {
            setCellError(row, 2, "Unbekannter Identifier: " + subject);
            return;
         }
      }

      try {
         rule.validateSelf();
      } catch (IllegalArgumentException ex) {

         String message = ex.getMessage();

         // Messages about the subject count go to the subjects column. Other failures go to the n
         // column when the rule needs n, and to the subjects column otherwise.
         if (message != null && message.contains("mindestens ein Fach")) {
            setCellError(row, 2, message);
         } else if (message != null && message.contains("genau 1 Fach")) {
            setCellError(row, 2, message);
         } else if (rule.requiresN()) {
            setCellError(row, 3, message);
         } else {
            setCellError(row, 2, message);
         }

         return;
      }

      // Every row except the last needs a connector, and the last must have none. System rows
      // always meet this because rebuildSystemConnectors sets their connectors.
      if (row < getRowCount() - 1 && rule.getConnectorToNext() == null) {
         setCellError(row, 5, "Zwischen zwei Regeln muss UND oder ODER stehen.");
      }

      if (row == getRowCount() - 1 && rule.getConnectorToNext() != null) {
         setCellError(row, 5, "Bei der letzten Regel muss der Verbinder leer sein.");
      }
   }

   private void validateExpressionStructure() {
      // Tracks the running bracket depth across all rules. A rule that closes first drives it to
      // -1 and is reported as invalid bracketing, while a lone opening bracket ends at 1 and is
      // reported as unclosed.
      int level = 0;

      for (SelectionRule rule : getEffectiveRules()) {
         level += rule.getOpenParenCount();
         level -= rule.getCloseParenCount();

         if (level < 0) {
            setGlobalError("Klammerung ist ungültig.");
            return;
         }
      }

      if (level != 0) {
         setGlobalError("Nicht alle Klammern sind geschlossen.");
      }
   }

   /**
    * Gives every system rule UND except the overall last row, which gets no connector. With 2
    * system rules and no user rules, rule 1 gets none; once a user rule exists, it gets UND.
    */
   private void rebuildSystemConnectors() {
      int total = systemRules.size() + userRules.size();

      for (int i = 0; i < systemRules.size(); i++) {
         SelectionRule rule = systemRules.get(i);

         if (i < total - 1) {
            rule.setConnectorToNext(LogicalConnector.UND);
         } else {
            rule.setConnectorToNext(null);
         }
      }
   }

   /**
    * Indices past the end throw from List.get.
    */
   private SelectionRule getRuleAt(int visibleRow) {
      if (visibleRow < systemRules.size()) {
         return systemRules.get(visibleRow);
      }

      return userRules.get(visibleRow - systemRules.size());
   }

   private SelectionRule copyRule(SelectionRule rule) {
      if (rule == null) {
         return new SelectionRule("", SelectionRuleType.GEWAEHLT, new ArrayList<>(), null, "", null);
      }

      return new SelectionRule(
            rule.getOpenParens(),
            rule.getType(),
            new ArrayList<>(rule.getSubjects()),
            rule.getN(),
            rule.getCloseParens(),
            rule.getConnectorToNext());
   }

   /**
    * Null or blank input clears n. Other text goes to Integer.parseInt, so "abc" throws the
    * NumberFormatException handled in setValueAt.
    */
   private Integer toNullableInteger(Object value) {
      if (value == null)
         return null;

      String text = value.toString().trim();

      if (text.isEmpty())
         return null;

      return Integer.parseInt(text);
   }

   /**
    * Returns the live list; changes made through it are not followed by rebuildSystemConnectors or
    * revalidation.
    */
   public List<SelectionRule> getSystemRules() {
      return systemRules;
   }

   /**
    * Does the reverse of toUserRuleIndex: with 2 system rules, user index 1 gives visible row 3,
    * and an out-of-range index gives -1.
    */
   public int toModelRuleIndex(int userIndex) {
      if (userIndex < 0 || userIndex >= getData().size())
         return -1;
      return getSystemRules().size() + userIndex;
   }
}
