/*
 * Paints cells of the course-assignment table by asking the panel, per model row and column, about
 * distribution status, the selected band's courses, unknown courses and band collisions. Later
 * checks override earlier backgrounds: the distribution colour comes first, then the band colour,
 * then the unknown-course colour.
 */
package de.elnenex.ui.renderer;

import de.elnenex.ui.panel.CourseAssignmentPanel;

import java.awt.Color;
import java.awt.Component;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Rendert die Kurszuweisungstabelle.
 *
 * Wichtige Regeln:
 * - Zeilen werden je nach Verteilungsstatus (konfliktfrei / mit Konflikt) eingefärbt, sonst weiß.
 * - Ist ein Band ausgewählt, werden alle Fachzellen eingefärbt, deren Kurs zu diesem Band gehört.
 * - Unbekannte Kurse und Bandkollisionen erhalten einen roten Rahmen.
 */
public class CourseAssignmentBandCellRenderer extends DefaultTableCellRenderer {

    private final CourseAssignmentPanel panel;

    private static final Color BAND_COLOR = new Color(220, 235, 255);
    private static final Color DISTRIBUTED_OK_COLOR = new Color(220, 255, 220);
    private static final Color DISTRIBUTED_CONFLICT_COLOR = new Color(255, 220, 220);

    private static final Border EMPTY_BORDER = BorderFactory.createEmptyBorder(1, 1, 1, 1);
    private static final Border COLLISION_BORDER = BorderFactory.createLineBorder(Color.RED, 2);

    public CourseAssignmentBandCellRenderer(CourseAssignmentPanel panel) {
        this.panel = panel;
        // The component is opaque so that the backgrounds set below are actually painted.
        setOpaque(true);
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

        // Panel queries use model indices, so sorting rows or moving columns in the view does not
        // shift which row or subject is checked.
        int modelRow = table.convertRowIndexToModel(row);
        int modelCol = table.convertColumnIndexToModel(column);

        // One renderer component is reused for every cell, so the border is reset here before a
        // collision border can be applied.
        setBorder(EMPTY_BORDER);

        // Selected cells keep the selection background set by the superclass.
        if (!isSelected) {
            if (panel.isRowDistributedWithConflict(modelRow)) {
                cell.setBackground(DISTRIBUTED_CONFLICT_COLOR);
            } else if (panel.isRowDistributedConflictFree(modelRow)) {
                cell.setBackground(DISTRIBUTED_OK_COLOR);
            } else {
                cell.setBackground(Color.WHITE);
            }
        }

        /*
         * Spalten 0-2 sind die festen Schüler-Informationen:
         * Vorname, Nachname, Klasse. Nur ab Spalte 3 beginnen Fachkurs-Zellen.
         */
        if (modelCol >= 3) {
            // Entscheidend ist, ob der Kurs der Zelle zum gewählten Band gehört.
            String course = value == null ? "" : value.toString().trim();
            // Courses of deselected subjects are displayed in parentheses, so they are stripped
            // here to match the raw identifiers in the selected band's set.
            String rawCourse = normalizeDisplayCourse(course);

            if (!rawCourse.isEmpty() && !isSelected) {
                Set<String> selectedBandCourses = panel.getSelectedBandCourses();
                if (selectedBandCourses.contains(rawCourse)) {
                    cell.setBackground(BAND_COLOR);
                }
            }

            // The unknown-course case sets its background even for selected cells and takes
            // precedence over a collision in the same cell.
            if (panel.isUnknownCourseCell(modelRow, modelCol)) {
                cell.setBackground(new Color(255, 190, 190));
                setToolTipText("Unbekannter Kurs: Dieser Kurs existiert nicht mehr.");
                setBorder(COLLISION_BORDER);
            } else if (panel.isBandCollisionCell(modelRow, modelCol)) {
                setBorder(COLLISION_BORDER);
                setToolTipText("Bandkollision");
            } else {
                setToolTipText(null);
            }
        }

        return cell;
    }

    /**
     * Strips one pair of enclosing parentheses: "(M1)" becomes "M1", while "()" is returned
     * unchanged because it has only two characters.
     */
    private String normalizeDisplayCourse(String value) {
        if (value == null) {
            return "";
        }

        String text = value.trim();

        if (text.startsWith("(") && text.endsWith(")") && text.length() > 2) {
            return text.substring(1, text.length() - 1).trim();
        }

        return text;
    }
}
