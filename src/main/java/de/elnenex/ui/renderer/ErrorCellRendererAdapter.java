package de.elnenex.ui.renderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Colours a cell light red and shows its error as tooltip when the provider reports one for the
 * cell's model row and column; other cells keep the table's normal colours.
 */
public class ErrorCellRendererAdapter extends DefaultTableCellRenderer {

    public interface CellErrorProvider {
        String getCellError(int modelRow, int modelColumn);
    }

    private static final Color LIGHT_RED = new Color(255, 230, 230);

    private final CellErrorProvider errorProvider;

    public ErrorCellRendererAdapter(CellErrorProvider errorProvider) {
        this.errorProvider = errorProvider;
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
                table, value, isSelected, hasFocus, row, column);

        // The provider is asked with model indices, because sorting or filtering makes view rows
        // and columns differ from the model.
        int modelRow = table.convertRowIndexToModel(row);
        int modelCol = table.convertColumnIndexToModel(column);
        // Without a provider, no cell is ever marked.
        String error = errorProvider == null ? null : errorProvider.getCellError(modelRow, modelCol);

        // Selected cells keep the selection colours set by super, so an error on a selected row
        // shows only as a tooltip.
        if (!isSelected) {
            cell.setForeground(table.getForeground());
            cell.setBackground(error != null ? LIGHT_RED : table.getBackground());
        }
        // The component is reused between cells, so the tooltip is set on every call.
        if (cell instanceof JComponent jComponent) {
            jComponent.setToolTipText(error);
        }
        return cell;
    }
}
