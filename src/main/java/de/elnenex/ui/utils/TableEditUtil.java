package de.elnenex.ui.utils;

import java.awt.Component;

import javax.swing.JTable;

/** UI-Hilfen für JTable-Bearbeitung (Focus + Editor). */
public final class TableEditUtil {
    private TableEditUtil() {}

    /**
     * Versucht, die Zelle (modelRow, modelCol) in einer JTable in den Bearbeitungsmodus zu schalten.
     * Tut nichts bei fehlender Tabelle oder negativen Indizes.
     */
    public static void startEditingFirstCell(JTable table, int modelRow, int modelCol) {
        if (table == null) return;
        if (modelRow < 0 || modelCol < 0) return;

        // Model indices must be converted because sorting and column reordering change view
        // positions.
        int viewRow = table.convertRowIndexToView(modelRow);
        int viewCol = table.convertColumnIndexToView(modelCol);
        // A row hidden by the sorter's filter or a column removed from the column model maps to
        // -1, so such a cell is skipped.
        if (viewRow < 0 || viewCol < 0) return;

        table.requestFocusInWindow();
        table.changeSelection(viewRow, viewCol, false, false);
        table.scrollRectToVisible(table.getCellRect(viewRow, viewCol, true));

        // The editor only exists after editCellAt succeeds; focusing it lets typing go straight
        // into the cell.
        if (table.editCellAt(viewRow, viewCol)) {
            Component ed = table.getEditorComponent();
            if (ed != null) ed.requestFocusInWindow();
        }
    }
}
