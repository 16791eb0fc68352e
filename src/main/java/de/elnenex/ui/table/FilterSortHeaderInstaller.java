/*
 * Adds click-to-sort and per-column value filters to a JTable header, both driven through the
 * supplied TableRowSorter and keyed by model column index. install() puts a renderer on the header
 * that draws the column title with a sort arrow and a filter mark, and a mouse listener that
 * splits each header cell into two zones. A click in the right-hand zone opens a checkbox popup
 * whose choices are written into the shared columnFilters map and then turned into a row filter. A
 * click anywhere else moves that column through ascending, descending and unsorted. Every change
 * repaints the header so the marks follow the sorter state.
 */
package de.elnenex.ui.table;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Installiert Sortier- und Filterfunktionen in JTable-Headern.
 *
 * Anzeige im Header:
 *  ↑ ↓  = aktuelle Sortierrichtung
 *  ⌕    = Filter aktiv
 *  ⊘    = kein Filter
 */
public class FilterSortHeaderInstaller<M extends TableModel> {

    /**
     * Supplies the distinct values offered as checkboxes for one model column. The popup shows
     * them in the set's iteration order, and a value only matches rows whose cell text, once
     * trimmed, is equal to it.
     */
    public interface ColumnValueProvider {
        Set<String> collectValues(int modelCol);
    }

    /**
     * Width in pixels of the header's filter zone. The renderer gives its filter label this width
     * and the click test uses the same number, so the clickable zone lines up with the painted
     * marks.
     */
    private static final int HEADER_FILTER_WIDTH = 24;

    private final JTable table;
    private final M tableModel;
    private final TableRowSorter<M> sorter;
    /**
     * Allowed values per model column; a column with no entry is unfiltered. The map is the
     * caller's own instance, so clears and puts made here are visible to the caller, and the
     * renderer reads it to choose its mark.
     */
    private final Map<Integer, Set<String>> columnFilters;
    private final ColumnValueProvider valueProvider;

    /**
     * Kept so that a repeated install() can unregister the listener it added before.
     */
    private MouseListener headerMouseListener;

    public FilterSortHeaderInstaller(
            JTable table,
            M tableModel,
            TableRowSorter<M> sorter,
            Map<Integer, Set<String>> columnFilters,
            ColumnValueProvider valueProvider
    ) {
        this.table = table;
        this.tableModel = tableModel;
        this.sorter = sorter;
        this.columnFilters = columnFilters;
        this.valueProvider = valueProvider;
    }

    public void install() {
        JTableHeader header = table.getTableHeader();
        header.setDefaultRenderer(new FilterHeaderRenderer());

        // Without this, calling install() twice would register two listeners, and each click would
        // toggle the sort twice or open two popups.
        if (headerMouseListener != null) {
            header.removeMouseListener(headerMouseListener);
        }

        headerMouseListener = new HeaderMouseListener();
        header.addMouseListener(headerMouseListener);
    }

    /**
     * Clears the caller's filter map as well as the sorter, then repaints so the arrows and filter
     * marks disappear.
     */
    public void clearFiltersAndSort() {
        columnFilters.clear();
        sorter.setRowFilter(null);
        sorter.setSortKeys(null);

        if (table.getTableHeader() != null) {
            table.getTableHeader().repaint();
        }
    }

    private class HeaderMouseListener extends MouseAdapter {
        @Override
        public void mouseClicked(MouseEvent e) {
            int viewCol = table.columnAtPoint(e.getPoint());

            // columnAtPoint returns -1 when the click lies right of the last column.
            if (viewCol < 0) {
                return;
            }

            Rectangle rect = table.getTableHeader().getHeaderRect(viewCol);
            int modelCol = table.convertColumnIndexToModel(viewCol);

            // For example, a header cell at x = 100 with width 120 has its filter zone from x =
            // 196 onward, so a click at 200 opens the popup and a click at 150 sorts.
            boolean filterClicked =
                    e.getX() >= rect.x + rect.width - HEADER_FILTER_WIDTH;

            if (filterClicked) {
                showFilterPopup(modelCol, e.getX(), e.getY());
            } else {
                toggleSort(modelCol);
            }
        }
    }

    /**
     * Sorts on a single column and cycles ascending, descending, unsorted. A column that is not
     * the current first key, or one whose order is UNSORTED, starts again at ascending.
     */
    private void toggleSort(int modelCol) {
        List<? extends RowSorter.SortKey> currentKeys = sorter.getSortKeys();

        SortOrder nextOrder = SortOrder.ASCENDING;

        if (!currentKeys.isEmpty() && currentKeys.get(0).getColumn() == modelCol) {
            SortOrder current = currentKeys.get(0).getSortOrder();

            if (current == SortOrder.ASCENDING) {
                nextOrder = SortOrder.DESCENDING;
            } else if (current == SortOrder.DESCENDING) {
                sorter.setSortKeys(null);
                table.getTableHeader().repaint();
                return;
            }
        }

        // The new key list replaces the old one, so sorting a different column drops the earlier
        // sort.
        sorter.setSortKeys(List.of(new RowSorter.SortKey(modelCol, nextOrder)));
        sorter.sort();
        table.getTableHeader().repaint();
    }

    private void showFilterPopup(int modelCol, int x, int y) {
        JPopupMenu popup = new JPopupMenu();

        String columnName = tableModel.getColumnName(modelCol);

        JLabel title = new JLabel(" Filter: " + columnName);
        title.setBorder(BorderFactory.createEmptyBorder(6, 8, 6, 8));
        popup.add(title);

        popup.addSeparator();

        Set<String> values = valueProvider.collectValues(modelCol);
        // An empty or absent set means the column is unfiltered, which is why every checkbox below
        // starts ticked in that case.
        Set<String> active = columnFilters.getOrDefault(modelCol, new LinkedHashSet<>());

        JCheckBoxMenuItem allItem = new JCheckBoxMenuItem("Alle anzeigen");
        allItem.setSelected(active.isEmpty());
        allItem.addActionListener(e -> {
            columnFilters.remove(modelCol);
            applyColumnFilters();
            table.getTableHeader().repaint();
        });
        popup.add(allItem);

        popup.addSeparator();

        for (String value : values) {
            // Blank values get a visible placeholder label, but the stored value stays the blank
            // string.
            String label = value.isBlank() ? "(leer)" : value;
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(label);

            item.setSelected(active.isEmpty() || active.contains(value));

            item.addActionListener(e -> {
                // Works on a copy that starts from the current filter, or from all offered values
                // when the column is unfiltered, so a first untick removes just that one value.
                Set<String> selected = new LinkedHashSet<>(
                        columnFilters.getOrDefault(modelCol, new LinkedHashSet<>(values))
                );

                if (item.isSelected()) {
                    selected.add(value);
                } else {
                    selected.remove(value);
                }

                // With values {A, B, C}, unticking B stores {A, C}; ticking B again gives {A, C,
                // B}, whose size of 3 equals the number of offered values, so the column entry is
                // dropped and the column counts as unfiltered again.
                if (selected.size() == values.size()) {
                    columnFilters.remove(modelCol);
                } else {
                    columnFilters.put(modelCol, selected);
                }

                applyColumnFilters();
                table.getTableHeader().repaint();
            });

            popup.add(item);
        }

        popup.show(table.getTableHeader(), x, y);
    }

    /**
     * Rebuilds the sorter's filter from scratch: a row must pass every filtered column, and within
     * a column its cell text must be one of the allowed values.
     */
    private void applyColumnFilters() {
        if (columnFilters.isEmpty()) {
            sorter.setRowFilter(null);
            return;
        }

        List<RowFilter<M, Integer>> filters = new ArrayList<>();

        for (var entry : columnFilters.entrySet()) {
            int col = entry.getKey();
            Set<String> allowedValues = entry.getValue();

            if (allowedValues == null || allowedValues.isEmpty()) {
                continue;
            }

            filters.add(new RowFilter<>() {
                @Override
                public boolean include(Entry<? extends M, ? extends Integer> entry) {
                    Object value = entry.getValue(col);
                    // A null cell compares as the empty string, and other cells use their trimmed
                    // toString(), so the popup values have to be given in that same form.
                    String text = value == null ? "" : value.toString().trim();
                    return allowedValues.contains(text);
                }
            });
        }

        sorter.setRowFilter(filters.isEmpty() ? null : RowFilter.andFilter(filters));
    }

    /**
     * One panel that is reused for every header cell: the title sits on the left and a fixed-width
     * label on the right holds the sort arrow plus the filter mark.
     */
    private class FilterHeaderRenderer extends JPanel implements TableCellRenderer {

        private final JLabel textLabel = new JLabel();
        private final JLabel filterLabel = new JLabel();

        FilterHeaderRenderer() {
            super(new BorderLayout());
            setOpaque(true);

            textLabel.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 4));
            filterLabel.setHorizontalAlignment(SwingConstants.CENTER);
            // BorderLayout's EAST slot keeps only the preferred width and stretches the label to
            // the full height, so the height of 1 has no effect.
            filterLabel.setPreferredSize(new Dimension(HEADER_FILTER_WIDTH, 1));

            add(textLabel, BorderLayout.CENTER);
            add(filterLabel, BorderLayout.EAST);
        }

        @Override
        public Component getTableCellRendererComponent(
                JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int column
        ) {
            JTableHeader header = table.getTableHeader();
            setFont(header.getFont());
            setBackground(header.getBackground());
            setForeground(header.getForeground());

            textLabel.setFont(header.getFont());
            textLabel.setForeground(header.getForeground());
            filterLabel.setFont(header.getFont());
            filterLabel.setForeground(header.getForeground());

            // Sort keys and the filter map both use model indices, so the view index has to be
            // converted before either is checked.
            int modelCol = table.convertColumnIndexToModel(column);

            String sortMark = "";
            List<? extends RowSorter.SortKey> keys = sorter.getSortKeys();

            // Only the first sort key gets an arrow, matching the single-key sorting done by
            // toggleSort.
            if (!keys.isEmpty() && keys.get(0).getColumn() == modelCol) {
                sortMark = keys.get(0).getSortOrder() == SortOrder.ASCENDING ? " ↑" : " ↓";
            }

            textLabel.setText(value == null ? "" : value.toString());

            boolean filterActive = columnFilters.containsKey(modelCol);
            filterLabel.setText(sortMark + (filterActive ? " ⌕" : " ⊘"));
            filterLabel.setToolTipText(filterActive ? "Filter aktiv" : "Kein Filter");

            setBorder(UIManager.getBorder("TableHeader.cellBorder"));

            return this;
        }
    }
}
