/*
 * Keeps an ordered list of editable rows, each pairing an import text value with a priority rank,
 * and exposes them to a Swing table as two columns. setProfile fills the rows from a profile's
 * map. addEmptyRow, addDefaults, removeRow, moveRow and cell edits then change the list, and each
 * fires the matching table event. toPriorityByImportValue turns the rows back into a map in row
 * order.
 */
package de.elnenex.ui.table;

import de.elnenex.model.SelectionImportProfile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class ImportProfilePriorityTableModel extends AbstractTableModel {

   private final String[] columns = { "Importwert", "Wahlrang" };
   private final List<Row> rows = new ArrayList<>();

   public void setProfile(SelectionImportProfile profile) {
      rows.clear();

      if (profile != null) {
         for (Map.Entry<String, Integer> entry : profile.getPriorityByImportValue().entrySet()) {
            rows.add(new Row(entry.getKey(), entry.getValue()));
         }
      }

      fireTableDataChanged();
   }

   public void addEmptyRow() {
      String value = nextUnusedValue();
      rows.add(new Row(value, 1));

      int row = rows.size() - 1;
      fireTableRowsInserted(row, row);
   }

   /**
    * Counts upward from 4 and returns the first decimal string no row uses yet; with rows "4" and
    * "5" present the result is "6", so each new empty row gets a distinct value.
    */
   private String nextUnusedValue() {
      int i = 4;

      while (containsImportValue(String.valueOf(i))) {
         i++;
      }

      return String.valueOf(i);
   }

   private boolean containsImportValue(String value) {
      for (Row row : rows) {
         if (value.equals(row.importValue)) {
            return true;
         }
      }

      return false;
   }

   public void removeRow(int row) {
      if (row < 0 || row >= rows.size()) {
         return;
      }

      rows.remove(row);
      fireTableDataChanged();
   }

   /**
    * Each default is skipped when a row already holds exactly that text, so a second call adds
    * nothing. A single full-table event at the end covers all the rows appended.
    */
   public void addDefaults() {
      addDefault("X", 1);

      addDefault("1", 1);
      addDefault("1.", 1);
      addDefault("1. Wahl", 1);

      addDefault("2", 2);
      addDefault("2.", 2);
      addDefault("2. Wahl", 2);

      addDefault("3", 3);
      addDefault("3.", 3);
      addDefault("3. Wahl", 3);

      fireTableDataChanged();
   }

   public Map<String, Integer> toPriorityByImportValue() {
      Map<String, Integer> result = new LinkedHashMap<>();

      for (Row row : rows) {
         // Rows with a null or blank value, or a null or non-positive priority, are left out. If
         // two rows trim to the same value, the later priority overwrites, but the key keeps the
         // position of the first row in the map.
         String value = row.importValue == null
               ? ""
               : row.importValue.trim();

         if (value.isBlank()) {
            continue;
         }

         if (row.priority != null && row.priority > 0) {
            result.put(value, row.priority);
         }
      }

      return result;
   }

   @Override
   public int getRowCount() {
      return rows.size();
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
   public Object getValueAt(int rowIndex, int columnIndex) {
      Row row = rows.get(rowIndex);

      return switch (columnIndex) {
         case 0 -> row.importValue;
         case 1 -> row.priority;
         default -> "";
      };
   }

   @Override
   public void setValueAt(Object value, int rowIndex, int columnIndex) {
      if (rowIndex < 0 || rowIndex >= rows.size()) {
         return;
      }

      Row row = rows.get(rowIndex);

      if (columnIndex == 0) {
         // Only edits are trimmed here; values loaded by setProfile or addDefaults are stored
         // exactly as given.
         row.importValue = value == null
               ? ""
               : value.toString().trim();
      } else if (columnIndex == 1) {
         row.priority = parsePriority(value);
      }

      fireTableCellUpdated(rowIndex, columnIndex);
   }

   @Override
   public boolean isCellEditable(int rowIndex, int columnIndex) {
      return true;
   }

   @Override
   public Class<?> getColumnClass(int columnIndex) {
      // Reporting Integer for the rank column lets JTable use its numeric editor and renderer, so
      // setValueAt usually receives an Integer; parsePriority still accepts any object through
      // toString.
      return columnIndex == 1
            ? Integer.class
            : String.class;
   }

   private void addDefault(String importValue, int priority) {
      for (Row row : rows) {
         if (importValue.equals(row.importValue)) {
            return;
         }
      }

      rows.add(new Row(importValue, priority));
   }

   /**
    * Falls back to 1 for null, blank or non-numeric input and raises anything below 1 to 1: "7"
    * gives 7, "0" and "-3" give 1, "abc" gives 1. Edited ranks therefore always stay at least 1.
    */
   private Integer parsePriority(Object value) {
      if (value == null) {
         return 1;
      }

      String text = value.toString().trim();

      if (text.isBlank()) {
         return 1;
      }

      try {
         int parsed = Integer.parseInt(text);
         return Math.max(1, parsed);
      } catch (NumberFormatException ex) {
         return 1;
      }
   }

   private static class Row {
      private String importValue;
      private Integer priority;

      private Row(String importValue, Integer priority) {
         this.importValue = importValue;
         this.priority = priority;
      }
   }

   public void moveRow(int from, int to) {
      if (from < 0 || to < 0 || from >= rows.size() || to >= rows.size() || from == to) {
         return;
      }

      // The target index counts positions after the removal; with rows A, B, C, moveRow(0, 2)
      // yields B, C, A.
      Row row = rows.remove(from);
      rows.add(to, row);
      fireTableDataChanged();
   }


}
