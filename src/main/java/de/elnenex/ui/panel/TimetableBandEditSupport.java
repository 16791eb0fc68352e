/*
 * Lets the user move one course hour between bands in the band timetable: first a course is picked
 * from a band's popup, then another band or an empty slot is clicked. The picked course, its
 * source band index and optional source slot stay here until a move or clearing, and clicking the
 * source band again reopens its popup. A move takes one slot out of the source band, leaving that
 * slot's other courses in a new one-hour band, then either turns one slot of the target band into
 * a one-hour band that also holds the course, or creates a new one-hour band for it. Afterwards
 * empty bands are dropped, indices renumbered densely, slot assignments rebuilt and the result
 * pushed to the panel and the project. All band data lives in the panel's shared fields, which
 * this class changes directly.
 */
package de.elnenex.ui.panel;

import de.elnenex.model.Band;

import java.awt.Component;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * Bearbeitet Bänder direkt im Stundenplan-Modus Bänder: Kurs im Band anklicken,
 * dann anderes Band im Stundenplan anklicken lässt genau eine Kursstunde
 * wandern.
 *
 * Ein sichtbarer Slot entspricht genau einer Kursstunde.
 */
final class TimetableBandEditSupport {
    private final TimetablePanel panel;

    /**
     * Identifier is stored normalized; a null source slot means the band was clicked as a whole,
     * so any of its slots may be used.
     */
    private String selectedCourseIdentifier;
    private Integer selectedCourseSourceBandIndex;
    private Integer selectedCourseSourceSlot;

    TimetableBandEditSupport(TimetablePanel panel) {
        this.panel = panel;
    }

    boolean hasSelectedCourse() {
        return selectedCourseIdentifier != null && !selectedCourseIdentifier.isBlank();
    }

    boolean isSelectedCourse(String courseIdentifier) {
        String normalized = panel.normalizeCourseId(courseIdentifier);
        return hasSelectedCourse() && Objects.equals(selectedCourseIdentifier, normalized);
    }

    /**
     * Move methods pass false because commitBandStructureChange refreshes afterwards anyway.
     */
    void clearCourseSelection(boolean refresh) {
        selectedCourseIdentifier = null;
        selectedCourseSourceBandIndex = null;
        selectedCourseSourceSlot = null;
        panel.highlightedCourses.clear();
        if (refresh) {
            panel.refreshAll();
        }
    }

    /**
     * With a selection, clicking its source band again reopens the popup to change the choice,
     * while any other band receives one hour of the selected course.
     */
    void handleBandClick(int bandIndex, Component anchor) {
        if (hasSelectedCourse()) {
            if (Objects.equals(selectedCourseSourceBandIndex, bandIndex)) {
                showCourseSelectionPopup(bandIndex, null, anchor);
            } else {
                moveSelectedCourseToExistingBandAtSlot(bandIndex, null);
            }
            return;
        }

        showCourseSelectionPopup(bandIndex, null, anchor);
    }

    void handleBandSlotClick(int bandIndex, Point slotPoint, Component anchor) {
        // The clicked point becomes the source slot when picking or the preferred target slot when
        // moving; an unmapped point gives null.
        Integer slot = slotPoint == null ? null : panel.pointToSlot(slotPoint);
        if (hasSelectedCourse()) {
            if (Objects.equals(selectedCourseSourceBandIndex, bandIndex)) {
                showCourseSelectionPopup(bandIndex, slot, anchor);
            } else {
                moveSelectedCourseToExistingBandAtSlot(bandIndex, slot);
            }
            return;
        }

        showCourseSelectionPopup(bandIndex, slot, anchor);
    }

    void handleEmptySlotClick(Point slotPoint) {
        if (slotPoint == null) {
            return;
        }
        // A click on an empty slot only does something once a course is picked; otherwise it just
        // shows a hint.
        if (!hasSelectedCourse()) {
            JOptionPane.showMessageDialog(
                    panel,
                    "Bitte zuerst im Modus Bänder einen Kurs anklicken.",
                    "Kurs auswählen",
                    JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        moveSelectedCourseToNewBandAtSlot(slotPoint);
    }

    private void showCourseSelectionPopup(int bandIndex, Integer sourceSlot, Component anchor) {
        Band band = findSourceBandByIndex(bandIndex);
        // Unknown or course-less bands get no popup.
        if (band == null) {
            return;
        }
        List<String> courses = new ArrayList<>(band.getCourseIdentifiers());
        if (courses.isEmpty()) {
            return;
        }

        JPopupMenu popup = new JPopupMenu();
        // Band number is shown 1-based.
        JMenuItem title = new JMenuItem("Kurs aus Band " + (bandIndex + 1) + " auswählen");
        title.setEnabled(false);
        popup.add(title);
        popup.addSeparator();

        for (String course : courses) {
            String normalized = panel.normalizeCourseId(course);
            if (normalized.isBlank()) {
                continue;
            }
            // Checked only when course, band and slot all match the current selection.
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(
                    panel.getCourseDisplayName(normalized),
                    isSelectedCourse(normalized)
                            && Objects.equals(selectedCourseSourceBandIndex, bandIndex)
                            && Objects.equals(selectedCourseSourceSlot, sourceSlot));
            item.addActionListener(e -> selectCourse(bandIndex, sourceSlot, normalized));
            popup.add(item);
        }

        if (hasSelectedCourse()) {
            popup.addSeparator();
            JMenuItem clearItem = new JMenuItem("Kursauswahl aufheben");
            clearItem.addActionListener(e -> clearCourseSelection(true));
            popup.add(clearItem);
        }

        Component target = anchor != null ? anchor : panel;
        // Opens just below the anchor, or below the whole panel without one.
        popup.show(target, 0, target.getHeight());
    }

    private void selectCourse(int sourceBandIndex, Integer sourceSlot, String courseIdentifier) {
        String course = panel.normalizeCourseId(courseIdentifier);
        if (course.isBlank()) {
            return;
        }
        selectedCourseIdentifier = course;
        selectedCourseSourceBandIndex = sourceBandIndex;
        selectedCourseSourceSlot = sourceSlot;
        // Picking also makes the source band the panel's selected band, highlights only this
        // course and syncs the selection to the project silently.
        panel.selectedBandIndex = sourceBandIndex;
        panel.highlightedCourses.clear();
        panel.highlightedCourses.add(course);
        panel.setSelectedBandIndexInProjectSilently(sourceBandIndex);
        panel.refreshAll();
    }

    private void moveSelectedCourseToExistingBandAtSlot(int targetBandIndex, Integer targetSlot) {
        moveOneCourseHourToExistingBand(
                selectedCourseIdentifier,
                selectedCourseSourceBandIndex,
                selectedCourseSourceSlot,
                targetBandIndex,
                targetSlot);
    }

    private void moveSelectedCourseToNewBandAtSlot(Point targetPoint) {
        Integer targetSlot = panel.pointToSlot(targetPoint);
        moveOneCourseHourToNewBandAtSlot(
                selectedCourseIdentifier,
                selectedCourseSourceBandIndex,
                selectedCourseSourceSlot,
                targetSlot);
    }

    private void moveOneCourseHourToExistingBand(
            String courseIdentifier,
            Integer sourceBandIndex,
            Integer sourceSlot,
            int targetBandIndex,
            Integer preferredTargetSlot) {
        String course = panel.normalizeCourseId(courseIdentifier);
        // A blank course, no source, or source equal to target leaves everything unchanged.
        if (course.isBlank() || sourceBandIndex == null || Objects.equals(sourceBandIndex, targetBandIndex)) {
            return;
        }

        Band source = findSourceBandByIndex(sourceBandIndex);
        Band target = findSourceBandByIndex(targetBandIndex);
        if (source == null || target == null) {
            return;
        }

        // Source slot: the stored one if the band still has it, else its lowest. Target slot: the
        // clicked one, else the source's slot number if the target has it, else the target's
        // lowest. Source [3,7] without stored slot and target [7,9] without click give 3 and 7.
        Integer effectiveSourceSlot = chooseSourceSlot(sourceSlot, sortedSlots(source));
        Integer effectiveTargetSlot = chooseTargetSlot(preferredTargetSlot, sortedSlots(target), effectiveSourceSlot);
        if (effectiveSourceSlot == null || effectiveTargetSlot == null) {
            return;
        }

        // Quelle: der Slot wird aus dem Band gelöst; die übrigen Kurse behalten
        // ihn als eigenes Band mit genau einer Stunde.
        splitSourceBandOneHour(source, course, effectiveSourceSlot);

        // Ziel: der Zielslot wird zu einem 1h-Band mit den bisherigen Kursen und
        // dem wandernden Kurs. Die übrigen Stunden bilden ein neues Band mit
        // den bisherigen Kursen.
        splitTargetBandOneHour(target, course, effectiveTargetSlot);

        clearCourseSelection(false);
        // Passes the target's pre-renumbering index so the selection follows it after renumbering.
        commitBandStructureChange(target.getBandIndex());
    }

    private void moveOneCourseHourToNewBandAtSlot(
            String courseIdentifier,
            Integer sourceBandIndex,
            Integer sourceSlot,
            Integer targetSlot) {
        String course = panel.normalizeCourseId(courseIdentifier);
        if (course.isBlank() || sourceBandIndex == null || targetSlot == null) {
            return;
        }

        Band source = findSourceBandByIndex(sourceBandIndex);
        if (source == null) {
            return;
        }

        Integer effectiveSourceSlot = chooseSourceSlot(sourceSlot, sortedSlots(source));
        if (effectiveSourceSlot == null) {
            return;
        }

        splitSourceBandOneHour(source, course, effectiveSourceSlot);
        // Computed after the source split so the new index cannot collide with a split band.
        int newIndex = nextBandIndex();
        Band newBand = new Band(newIndex, 1, List.of(course));
        newBand.getTimetableSlots().add(targetSlot);
        panel.sourceBands.add(newBand);

        clearCourseSelection(false);
        commitBandStructureChange(newIndex);
    }

    /**
     * Course list for slot 4 of band A,B,C at [1,4,6] moving A: the band keeps A,B,C at [1,6] with
     * 2 hours, a new band B,C takes slot 4. The moved course stays in the source for its other
     * hours; if it was the band's only course no split band is made and that hour is freed.
     */
    private void splitSourceBandOneHour(Band source, String movedCourse, Integer sourceSlot) {
        List<String> originalCourses = new ArrayList<>(source.getCourseIdentifiers());
        List<Integer> originalSlots = sortedSlots(source);
        if (!originalSlots.contains(sourceSlot)) {
            return;
        }

        List<Integer> remainingSlots = new ArrayList<>(originalSlots);
        remainingSlots.remove(sourceSlot);

        source.getTimetableSlots().clear();
        source.getTimetableSlots().addAll(remainingSlots);
        source.setWeeklyHours(remainingSlots.size());
        setBandCourses(source, originalCourses);

        List<String> slotCoursesWithoutMovedCourse = new ArrayList<>(originalCourses);
        // Both sides are normalized so stored raw identifiers still match.
        slotCoursesWithoutMovedCourse.removeIf(c -> Objects.equals(panel.normalizeCourseId(c), panel.normalizeCourseId(movedCourse)));
        if (!slotCoursesWithoutMovedCourse.isEmpty()) {
            int splitIndex = nextBandIndex();
            Band splitBand = new Band(splitIndex, 1, slotCoursesWithoutMovedCourse);
            splitBand.getTimetableSlots().add(sourceSlot);
            panel.sourceBands.add(splitBand);
        }
    }

    /**
     * Target D at [2,5] receiving A at slot 5 becomes D,A at [5] with 1 hour, and a new band D
     * takes [2] with 1 hour; a slot not in the band changes nothing.
     */
    private void splitTargetBandOneHour(Band target, String movedCourse, Integer targetSlot) {
        List<String> originalCourses = new ArrayList<>(target.getCourseIdentifiers());
        List<Integer> originalSlots = sortedSlots(target);
        if (!originalSlots.contains(targetSlot)) {
            return;
        }

        List<Integer> remainingSlots = new ArrayList<>(originalSlots);
        remainingSlots.remove(targetSlot);

        List<String> combinedCourses = new ArrayList<>(originalCourses);
        // Prevents a duplicate entry when the course is already in the target band.
        if (!combinedCourses.contains(movedCourse)) {
            combinedCourses.add(movedCourse);
        }
        setBandCourses(target, combinedCourses);
        target.getTimetableSlots().clear();
        target.getTimetableSlots().add(targetSlot);
        target.setWeeklyHours(1);

        if (!remainingSlots.isEmpty()) {
            int splitIndex = nextBandIndex();
            Band restBand = new Band(splitIndex, remainingSlots.size(), originalCourses);
            restBand.getTimetableSlots().addAll(remainingSlots);
            panel.sourceBands.add(restBand);
        }
    }

    private Integer chooseSourceSlot(Integer preferredSourceSlot, List<Integer> sourceSlots) {
        if (preferredSourceSlot != null && sourceSlots.contains(preferredSourceSlot)) {
            return preferredSourceSlot;
        }
        // Null when the band has no slots, which aborts the move.
        return sourceSlots.isEmpty() ? null : sourceSlots.get(0);
    }

    private Integer chooseTargetSlot(Integer preferredTargetSlot, List<Integer> targetSlots, Integer sourceSlot) {
        if (preferredTargetSlot != null && targetSlots.contains(preferredTargetSlot)) {
            return preferredTargetSlot;
        }
        // Sonst denselben Slot wie in der Quelle bevorzugen, falls das Ziel ihn hat.
        if (sourceSlot != null && targetSlots.contains(sourceSlot)) {
            return sourceSlot;
        }
        return targetSlots.isEmpty() ? null : targetSlots.get(0);
    }

    /**
     * Returns a sorted copy, so get(0) is the lowest slot and the band's own list stays untouched;
     * null band or slots give an empty list.
     */
    private List<Integer> sortedSlots(Band band) {
        List<Integer> slots = new ArrayList<>();
        if (band != null && band.getTimetableSlots() != null) {
            slots.addAll(band.getTimetableSlots());
        }
        slots.sort(Integer::compareTo);
        return slots;
    }

    /**
     * Clears the band through its own remove method first; a null list leaves it without courses.
     */
    private void setBandCourses(Band band, List<String> courseIdentifiers) {
        for (String existing : new ArrayList<>(band.getCourseIdentifiers())) {
            band.removeCourseByIdentifier(existing);
        }
        if (courseIdentifiers == null) {
            return;
        }
        for (String courseIdentifier : courseIdentifiers) {
            band.addCourse(courseIdentifier);
        }
    }

    /**
     * Matches on the stored band index, not the list position; null when none matches.
     */
    private Band findSourceBandByIndex(int bandIndex) {
        for (Band band : panel.sourceBands) {
            if (band != null && band.getBandIndex() == bandIndex) {
                return band;
            }
        }
        return null;
    }

    /**
     * Highest index plus one, 0 for no bands; indices 0, 1, 4 give 5.
     */
    private int nextBandIndex() {
        int max = -1;
        for (Band band : panel.sourceBands) {
            if (band != null) {
                max = Math.max(max, band.getBandIndex());
            }
        }
        return max + 1;
    }

    private void commitBandStructureChange(Integer preferredSelectedBandIndexOld) {
        // Renumbering comes first so slot assignments and the selected index below use the new
        // indices.
        Map<Integer, Integer> oldToNew = removeEmptyBandsAndRenumber();

        panel.slotAssignments.clear();
        for (Band band : panel.sourceBands) {
            for (Integer slot : band.getTimetableSlots()) {
                Point point = panel.slotToPoint(slot);
                if (point != null) {
                    panel.slotAssignments.put(point, band.getBandIndex());
                }
            }
        }

        // A preferred band removed as empty is missing from the map, so nothing stays selected.
        panel.selectedBandIndex = preferredSelectedBandIndexOld == null
                ? null
                : oldToNew.get(preferredSelectedBandIndexOld);
        panel.highlightedCourses.clear();
        panel.setBands(panel.sourceBands, true);
        panel.recalculateAssignmentConflictsFromProject();
        if (panel.project != null) {
            panel.project.setBands(panel.getBandsWithTimetableSlots());
            panel.setSelectedBandIndexInProjectSilently(panel.selectedBandIndex);
        }
        panel.refreshAll();
    }

    private Map<Integer, Integer> removeEmptyBandsAndRenumber() {
        Map<Integer, Integer> oldToNew = new HashMap<>();
        // Bands without courses, hours or slots are dropped before renumbering.
        panel.sourceBands.removeIf(band -> band == null
                || band.getCourseIdentifiers().isEmpty()
                || band.getWeeklyHours() <= 0
                || band.getTimetableSlots().isEmpty());
        // Each band's index becomes its list position; remaining indices 0, 2, 5 become 0, 1, 2
        // with the map {0→0, 2→1, 5→2}.
        for (int i = 0; i < panel.sourceBands.size(); i++) {
            Band band = panel.sourceBands.get(i);
            int oldIndex = band.getBandIndex();
            oldToNew.put(oldIndex, i);
            band.setBandIndex(i);
        }
        return oldToNew;
    }
}
