/*
 * Places a second, non-interactive JTable as a footer below a main table. It keeps the footer's
 * column widths, order and horizontal scroll offset in step with the main table.
 * configureFooterTable prepares the footer, and createTableWithFooter wraps both tables in scroll
 * panes and wires the listeners. syncFooterColumns copies the main column layout into a fresh
 * footer column model. The panel is not synced when it is built, so an initial syncFooterColumns
 * call is needed before the columns match.
 */
package de.elnenex.ui.table;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TableFooterSupport {

    private TableFooterSupport() {
    }

    public static void configureFooterTable( JTable footerTable ) {
        // AUTO_RESIZE_OFF keeps exactly the widths copied from the main table instead of
        // stretching the columns to fill the viewport.
        footerTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
        // No header of its own; the main table's header labels the columns.
        footerTable.setTableHeader( null );
        footerTable.setRowSelectionAllowed( false );
        footerTable.setCellSelectionEnabled( false );
        footerTable.setFocusable( false );
        // Disabled so clicks can neither select nor edit footer cells.
        footerTable.setEnabled( false );
        footerTable.setDefaultRenderer( Object.class, new FooterRenderer() );
    }

    public static JPanel createTableWithFooter(
            JTable table,
            JTable footerTable
    ) {
        JScrollPane scrollPane = new JScrollPane( table );

        // Both bars are hidden; the footer's horizontal position is driven by the main table's
        // scrollbar further down.
        JScrollPane footerScrollPane = new JScrollPane(
                footerTable,
                JScrollPane.VERTICAL_SCROLLBAR_NEVER,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
        );

        footerScrollPane.setColumnHeaderView( null );
        footerScrollPane.setBorder( BorderFactory.createEmptyBorder() );

        // Width changes and column moves resync the footer; adding columns does not, so callers
        // must call syncFooterColumns themselves after such changes.
        table.getColumnModel().addColumnModelListener( new TableColumnModelListener() {
            @Override
            public void columnAdded( TableColumnModelEvent e ) {
            }

            @Override
            public void columnRemoved( TableColumnModelEvent e ) {
            }

            @Override
            public void columnMoved( TableColumnModelEvent e ) {
                // A move changes the view order, which syncFooterColumns follows by view index.
                syncFooterColumns( table, footerTable );
            }

            @Override
            public void columnMarginChanged( ChangeEvent e ) {
                // Fires on column width changes, such as dragging a header edge, so footer widths
                // follow live.
                syncFooterColumns( table, footerTable );
            }

            @Override
            public void columnSelectionChanged( ListSelectionEvent e ) {
            }
        } );

        // Keep the footer horizontally aligned with the main table
        scrollPane.getHorizontalScrollBar().addAdjustmentListener(
                e -> footerScrollPane.getHorizontalScrollBar().setValue( e.getValue() )
        );

        JPanel footerWrapper = new JPanel( new BorderLayout() );
        footerWrapper.add( footerScrollPane, BorderLayout.CENTER );

        // Reserve the width of the main table's vertical scrollbar
        JPanel scrollbarSpacer = new JPanel();
        // The width is read once, at build time, and the spacer stays in place whether or not the
        // main bar is showing; its height of 1 px lets BorderLayout set the real height.
        scrollbarSpacer.setPreferredSize( new Dimension(
                scrollPane.getVerticalScrollBar().getPreferredSize().width,
                1
        ) );
        footerWrapper.add( scrollbarSpacer, BorderLayout.EAST );

        // The table fills the centre and the footer sits fixed at the south edge, so it stays
        // visible while rows scroll.
        JPanel tableWrapper = new JPanel( new BorderLayout() );
        tableWrapper.add( scrollPane, BorderLayout.CENTER );
        tableWrapper.add( footerWrapper, BorderLayout.SOUTH );

        return tableWrapper;
    }

    /**
     * Rebuilds the footer column model from the main table's current widths; footer column i maps
     * to the model column shown at view index i of the main table.
     */
    public static void syncFooterColumns( JTable table, JTable footerTable ) {
        TableColumnModel mainColumnModel = table.getColumnModel();
        // A fresh model each time instead of editing the old one, so removed or reordered columns
        // leave no stale entries.
        DefaultTableColumnModel footerColumnModel = new DefaultTableColumnModel();

        for ( int i = 0; i < mainColumnModel.getColumnCount(); i++ ) {
            TableColumn mainColumn = mainColumnModel.getColumn( i );
            // Built with the main column's model index, so footer values come from the same model
            // column.
            TableColumn footerColumn = new TableColumn( mainColumn.getModelIndex() );

            footerColumn.setPreferredWidth( mainColumn.getPreferredWidth() );
            // Copies the current width as well as the preferred width, so user-dragged widths also
            // match under AUTO_RESIZE_OFF.
            footerColumn.setWidth( mainColumn.getWidth() );
            footerColumn.setMinWidth( mainColumn.getMinWidth() );
            footerColumn.setMaxWidth( mainColumn.getMaxWidth() );

            footerColumnModel.addColumn( footerColumn );
        }

        footerTable.setColumnModel( footerColumnModel );

        // At least one row high: with a row height of 16, zero rows give 16 px and two rows give
        // 32 px.
        int footerHeight = footerTable.getRowHeight() * Math.max( 1, footerTable.getRowCount() );
        footerTable.setPreferredSize( new Dimension(
                table.getPreferredSize().width,
                footerHeight
        ) );

        // After createTableWithFooter the parent is the footer scroll pane's viewport; sizing it
        // fixes the footer strip to exactly the rows' height.
        Container parent = footerTable.getParent();

        if ( parent instanceof JViewport viewport ) {
            viewport.setPreferredSize( new Dimension(
                    table.getPreferredSize().width,
                    footerHeight
            ) );
        }

        footerTable.revalidate();
    }

    /**
     * Renders footer cells in bold on light grey, left-aligned, with no selection or focus look.
     */
    public static class FooterRenderer extends DefaultTableCellRenderer {
        private final Color background = new Color( 245, 245, 245 );

        @Override
        public Component getTableCellRendererComponent(
                JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int column
        ) {
            // Passes false for isSelected and hasFocus so footer cells never show a highlight.
            Component c = super.getTableCellRendererComponent( table, value, false, false, row, column );
            c.setBackground( background );
            // The superclass call has just set the font from the table, so making it bold does not
            // add up across cells.
            setFont( getFont().deriveFont( Font.BOLD ) );
            setHorizontalAlignment( LEFT );

            if ( c instanceof JComponent jc ) {
                // Light grey top and right lines stand in for grid lines, separating the footer
                // from the table and its columns from each other.
                jc.setBorder( BorderFactory.createMatteBorder( 1, 0, 0, 1, Color.LIGHT_GRAY ) );
            }

            return c;
        }
    }
}
