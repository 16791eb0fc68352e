/*
 * Shades table cells using two optional callbacks. Cells in disabled columns turn gray and get a
 * fixed tooltip; otherwise, rows that have an error message turn light red and show that message
 * as their tooltip.
 */
package de.elnenex.ui.renderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class RowErrorCellRenderer extends DefaultTableCellRenderer {

    /**
     * A null result leaves the row white with no tooltip, while any non-null text, even an empty
     * one, marks the row red.
     */
    public interface RowErrorProvider {
        String getRowError(int modelRow);
    }

    public interface DisabledColumnProvider {
        boolean isDisabled(int modelColumn);
    }

    private final RowErrorProvider rowErrorProvider;
    private final DisabledColumnProvider disabledColumnProvider;

    private static final Color LIGHT_RED = new Color(255, 230, 230);
    private static final Color LIGHT_GRAY = new Color(235, 235, 235);

    public RowErrorCellRenderer(RowErrorProvider rowErrorProvider,
                                DisabledColumnProvider disabledColumnProvider) {
        this.rowErrorProvider = rowErrorProvider;
        this.disabledColumnProvider = disabledColumnProvider;
    }

    @Override
    public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column) {

        Component cell = super.getTableCellRendererComponent(
                table,
                value,
                isSelected,
                hasFocus,
                row,
                column);

        int modelRow = table.convertRowIndexToModel(row);
        int modelCol = table.convertColumnIndexToModel(column);

        // A missing provider counts as no row errors and no disabled columns.
        String rowError = rowErrorProvider == null
                ? null
                : rowErrorProvider.getRowError(modelRow);

        boolean disabled = disabledColumnProvider != null
                && disabledColumnProvider.isDisabled(modelCol);

        // A disabled column wins over a row error for both background and tooltip; selected cells
        // keep the selection colour.
        if (!isSelected) {
            if (disabled) {
                cell.setBackground(LIGHT_GRAY);
            } else if (rowError != null) {
                cell.setBackground(LIGHT_RED);
            } else {
                cell.setBackground(Color.WHITE);
            }
        }

        // The border and tooltip are reset on every call because the renderer component is reused
        // across cells; a null tooltip clears it.
        if (cell instanceof JComponent jComponent) {
            jComponent.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
            jComponent.setToolTipText(disabled
                    ? "Fach ohne Wochenstunden – keine Anwahl möglich."
                    : rowError);
        }

        return cell;
    }
}
