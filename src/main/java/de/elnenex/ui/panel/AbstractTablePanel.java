/*
 * Wraps a validating table model in a JTable and forwards each model change to an optional
 * callback after a repaint. runSilently turns that forwarding off while a block of model updates
 * runs. getFocusedError prefers the error of the selected cell while focus is inside the table,
 * and otherwise falls back to the model's first error, with a subclass-defined prefix.
 */
package de.elnenex.ui.panel;

import de.elnenex.ui.table.AbstractValidatingTableModel;
import de.elnenex.ui.utils.UiFocusUtil;

import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.JTable;

public abstract class AbstractTablePanel<M extends AbstractValidatingTableModel> extends JPanel {

    protected final M tableModel;
    protected final JTable table;

    private final Runnable onChanged;
    /**
     * True only while runSilently runs its action; the model listener checks it.
     */
    private boolean suppressChangeEvents = false;

    protected AbstractTablePanel(LayoutManager layout, M tableModel, Runnable onChanged) {
        super(layout);

        this.tableModel = tableModel;
        this.table = new JTable(tableModel);
        this.onChanged = onChanged;

        this.tableModel.addTableModelListener(e -> {
            if (suppressChangeEvents) {
                return;
            }
            fireChanged();
        });
    }

    protected final void runSilently(Runnable action) {
        suppressChangeEvents = true;
        try {
            action.run();
        } finally {
            // Reset in finally, so later changes are forwarded again even if the action throws.
            suppressChangeEvents = false;
        }
    }

    protected void fireChanged() {
        table.repaint();

        // When the callback is null, a change only triggers the repaint.
        if (onChanged != null) {
            onChanged.run();
        }
    }

    public M getTableModel() {
        return tableModel;
    }

    public JTable getTable() {
        return table;
    }

    protected String getErrorPrefix() {
        return "";
    }

    public String getFocusedError() {
        int row = table.getSelectedRow();
        int col = table.getSelectedColumn();

        // 1) aktuell fokussierte Zelle hat Vorrang
        if (row >= 0 && col >= 0 && UiFocusUtil.hasFocusInside(table)) {
            // Selection indices are view indices, so they are converted to model indices to reach
            // the right cell after sorting or column moves.
            String error = tableModel.getCellError(
                    table.convertRowIndexToModel(row),
                    table.convertColumnIndexToModel(col)
            );

            // A blank message falls through to the panel-wide search.
            if (error != null && !error.isBlank()) {
                return getErrorPrefix() + error;
            }
        }

        // 2) sonst erster Fehler im Panel
        String firstError = tableModel.findFirstError(getErrorPrefix());
        if (firstError != null) {
            return firstError;
        }

        return null;
    }
}
