/*
 * Builds up and down buttons that move a table's selected row by one position through a
 * caller-supplied RowMoveHandler, then reselect it. The helper only converts indexes and checks
 * bounds; the handler does the actual reordering of data.
 */
package de.elnenex.ui.table;

import java.awt.Dimension;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public final class TableRowReorderSupport {

    private TableRowReorderSupport() {
    }

    /**
     * The buttons act on whatever row is selected at click time; the GridBagLayout wrapper centres
     * the button column vertically and the left border keeps it away from the table.
     */
    public static JPanel createButtonPanel( JTable table, RowMoveHandler moveHandler ) {
        JButton upButton = new JButton( "\u2191" );
        JButton downButton = new JButton( "\u2193" );

        Dimension size = new Dimension( 44, 32 );
        upButton.setPreferredSize( size );
        downButton.setPreferredSize( size );

        upButton.addActionListener( e -> moveSelectedRow( table, -1, moveHandler ) );
        downButton.addActionListener( e -> moveSelectedRow( table, 1, moveHandler ) );

        JPanel buttons = new JPanel();
        buttons.setLayout( new BoxLayout( buttons, BoxLayout.Y_AXIS ) );
        buttons.add( upButton );
        buttons.add( Box.createVerticalStrut( 6 ) );
        buttons.add( downButton );

        JPanel outer = new JPanel( new GridBagLayout() );
        outer.setBorder( BorderFactory.createEmptyBorder( 0, 6, 0, 0 ) );
        outer.add( buttons );

        return outer;
    }

    private static void moveSelectedRow( JTable table, int direction, RowMoveHandler moveHandler ) {
        if ( table == null || moveHandler == null ) {
            return;
        }

        // Ends an active edit first so the typed value is stored in its row before the rows change
        // places.
        if ( table.isEditing() ) {
            table.getCellEditor().stopCellEditing();
        }

        int viewRow = table.getSelectedRow();

        if ( viewRow < 0 ) {
            return;
        }

        // Direction is applied to the model index, e.g. view row 2 shown for model row 5 with
        // direction -1 targets model row 4.
        int modelRow = table.convertRowIndexToModel( viewRow );
        int targetModelRow = modelRow + direction;

        // Moving the first row up or the last row down does nothing.
        if ( targetModelRow < 0 || targetModelRow >= table.getModel().getRowCount() ) {
            return;
        }

        moveHandler.moveRow( modelRow, targetModelRow );

        // Reselect the moved row once the table has processed the change
        SwingUtilities.invokeLater( () -> {
            // Converted again after the move, since a sorter may show the row at another view
            // index; -1 means it is filtered out, and then nothing is selected.
            int newViewRow = table.convertRowIndexToView( targetModelRow );

            if ( newViewRow >= 0 ) {
                table.getSelectionModel().setSelectionInterval( newViewRow, newViewRow );
                table.scrollRectToVisible( table.getCellRect( newViewRow, 0, true ) );
            }
        } );
    }

    /**
     * Receives two adjacent model indexes; the table shows the move only if the implementation
     * updates its model and fires the model's events.
     */
    public interface RowMoveHandler {
        void moveRow( int fromRow, int toRow );
    }
}
