/*
 * Shows a five-day, twelve-hour timetable grid and, above it, tabs that hold the bands of a
 * course-planning project which still have open weekly hours, grouped by hour count. The user can
 * place, move, swap, highlight and print these bands. The project is the source of truth: change
 * listeners post reloads onto the Swing event thread, which rebuild bands from project data, map
 * each band's stored slot numbers to grid cells and recompute conflicts. Grid edits made here are
 * written back through syncTimetableSlotsToSourceBands and project.setBands. The slot map, the
 * selected band and the highlighted courses are shared state that every refresh reads, and
 * refreshAll must follow any change to them. One flag blocks write-back while a reload runs, and
 * another swallows the selection event the panel itself causes.
 */
package de.elnenex.ui.panel;

import de.elnenex.model.Band;
import de.elnenex.model.CourseAssignmentRow;
import de.elnenex.model.Kurs;
import de.elnenex.project.KursplanungProject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

public class TimetablePanel extends JPanel {

    /**
     * When true, clicks go to bandEditSupport, which per the tooltips lets single courses be split
     * out of bands; when false, whole bands are selected, placed and dragged.
     */
    private boolean bandsMenuOpen = false;
    final TimetableBandEditSupport bandEditSupport = new TimetableBandEditSupport(this);


    /**
     * May be null; the methods here that use it check for null and fall back to empty bands or raw
     * course identifiers.
     */
    KursplanungProject project;
    /**
     * True while the panel rebuilds itself from the project; updateProjectBandsFromTimetable
     * returns early during that time, so a reload never writes bands back into the project it is
     * reading.
     */
    private boolean updatingFromProject;

    /**
     * Set just before the panel pushes its own selection to the project, so the SELECTED_BAND
     * callback that follows is skipped once instead of re-selecting and overwriting the local
     * highlights.
     */
    private boolean ignoreNextSelectedBandEvent = false;


    /**
     * Horizontal scroll offset of each band tab, keyed by its title such as "3 Std.", saved before
     * the tabs are rebuilt and reapplied afterwards.
     */
    private final Map<String, Integer> openBandScrollPositions = new HashMap<>();
    /**
     * invokeLater runs the reload on the Swing event thread after the current event has finished;
     * only the set of change types is passed on.
     */
    private final KursplanungProject.ProjectChangeListener reloadListener = event ->
            SwingUtilities.invokeLater(() -> reloadForChange(event.types()));
    
    private final KursplanungProject.ProjectChangeListener selectBandListener = event ->
            SwingUtilities.invokeLater(() -> {
                // Consumes the flag set by setSelectedBandIndexInProjectSilently, because this
                // event only echoes a selection the panel already applied.
                if (ignoreNextSelectedBandEvent) {
                    ignoreNextSelectedBandEvent = false;
                    return;
                }
                selectBandFromProject();
            });



    /*
     * Fester Stundenplan:
     * 5 Tage × 12 Stunden.
     *
     * Darstellung:
     * - Linke Spalte: Stunde 1 bis 12
     * - Obere Zeile: Montag bis Freitag
     */
    private static final String[] DAYS = {
            "Montag",
            "Dienstag",
            "Mittwoch",
            "Donnerstag",
            "Freitag"
    };

    /**
     * Rows of the grid; with five days this gives slot numbers 0 to 59.
     */
    private static final int HOURS_PER_DAY = 12;

    /**
     * Free cells use the first colour, and placed band cards the second unless a highlight colour
     * overrides it.
     */
    private static final Color COLOR_FREE = new Color(250, 251, 253);
    private static final Color COLOR_PLACED = new Color(232, 241, 252);
    private static final Color COLOR_BORDER = new Color(214, 220, 230);
    /**
     * Line colour of SELECTED_CARD_BORDER.
     */
    private static final Color COLOR_SELECTED_BORDER = new Color(70, 115, 190);

    /**
     * Preferred and minimum size of every grid cell button.
     */
    private static final int SLOT_WIDTH = 170;
    private static final int SLOT_HEIGHT = 60;

    private static final int BAND_CARD_WIDTH = 230;

    private static final int BAND_CARD_HEIGHT = 66;

    /**
     * Preferred height of each tab's scroll pane, a few pixels above the 78-pixel height of the
     * band row panel inside it.
     */
    private static final int BAND_TAB_CONTENT_HEIGHT = 82;

    /**
     * A 1-pixel line plus 6/8 padding gives 7 pixels vertically and 9 horizontally, the same as
     * the 2-pixel line plus 5/7 padding of the selected and conflict borders, so swapping borders
     * does not shift the card text.
     */
    private static final Border NORMAL_CARD_BORDER =
            BorderFactory.createCompoundBorder(
                    BorderFactory.createLineBorder(COLOR_BORDER, 1),
                    BorderFactory.createEmptyBorder(6, 8, 6, 8)
            );

    private static final Border SELECTED_CARD_BORDER =
            BorderFactory.createCompoundBorder(
                    BorderFactory.createLineBorder(COLOR_SELECTED_BORDER, 2),
                    BorderFactory.createEmptyBorder(5, 7, 5, 7)
            );

    /**
     * Used for bands with a course conflict or an unknown course; in both refresh methods it wins
     * over the selected border.
     */
    private static final Border CONFLICT_CARD_BORDER =
            BorderFactory.createCompoundBorder(
                    BorderFactory.createLineBorder(new Color(210, 60, 60), 2),
                    BorderFactory.createEmptyBorder(5, 7, 5, 7)
            );

    /**
     * Twenty colours; index 0 marks the band chosen in the tabs or grid, and highlighted courses
     * use index 1 onward by their position in highlightedCourses.
     */
    private static final Color[] HIGHLIGHT_COLORS = {
            new Color(255, 230, 140),
            new Color(190, 235, 190),
            new Color(190, 220, 255),
            new Color(245, 200, 245),
            new Color(255, 205, 170),
            new Color(255, 180, 180),
            new Color(180, 255, 255),
            new Color(220, 220, 180),
            new Color(210, 190, 255),
            new Color(255, 240, 200),
            new Color(200, 255, 210),
            new Color(255, 210, 235),
            new Color(210, 240, 255),
            new Color(240, 255, 210),
            new Color(255, 220, 200),
            new Color(200, 230, 255),
            new Color(230, 200, 255),
            new Color(255, 250, 180),
            new Color(200, 255, 240),
            new Color(255, 215, 215)
    };

    /**
     * Bands in which two courses share one row of the course assignment table; rebuilt by
     * recalculateAssignmentConflictsFromProject.
     */
    private final Set<Integer> conflictBandIndices = new HashSet<>();
    /**
     * Bands holding at least one course identifier the project cannot resolve; rebuilt in
     * setBands.
     */
    private final Set<Integer> unknownCourseBandIndices = new HashSet<>();

    /**
     * Look-and-feel button border, read once when the class loads; empty grid cells use it instead
     * of the card border.
     */
    private static final Border NORMAL_BUTTON_BORDER =
            UIManager.getBorder("Button.border");


    private final JButton highlightButton = new JButton("Kurse hervorheben");
    private final JButton previousHighlightButton = new JButton("<-");
    private final JButton nextHighlightButton = new JButton("->");
    /**
     * Lists the display names of the highlighted courses in highlight order.
     */
    private final JLabel highlightedCoursesLabel = new JLabel("Keine Kurse hervorgehoben");
    
    /**
     * Toggle whose selected state mirrors bandsMenuOpen; selected means open.
     */
    private final BandsFixSwitchButton bandsMenuButton = new BandsFixSwitchButton();

    private final JTabbedPane bandTabs = new JTabbedPane();
    private final JPanel gridPanel = new JPanel(new GridBagLayout());
    /**
     * Titled container of bandTabs; hidden together with them when no band has open hours.
     */
    private JPanel bandArea;

    /**
     * Band state by band index, in the order of sourceBands; a later band with the same index
     * replaces the earlier entry.
     */
    final Map<Integer, BandState> bands = new LinkedHashMap<>();

    /*
     * Slot -> bandIndex
     *
     * Slot-Id:
     * day + hour * 5
     */
    final Map<Point, Integer> slotAssignments = new HashMap<>();

    /**
     * One button per cell, keyed by the same Point(day, hour) as slotAssignments; filled once by
     * buildGrid and reused by every refresh.
     */
    final Map<Point, JButton> slotButtons = new HashMap<>();
    /**
     * Insertion order matters: it sets each course's highlight colour, the label order and the
     * course from which next and previous step.
     */
    final Set<String> highlightedCourses = new LinkedHashSet<>();

    /**
     * Shallow copy of the list passed to setBands: the list is new, but the Band objects are the
     * caller's, and syncTimetableSlotsToSourceBands writes slot numbers straight into them.
     */
    List<Band> sourceBands = new ArrayList<>();
    /**
     * Band chosen in the tabs or grid, or null; most edits clear it, and setBands clears it when
     * the index is no longer among bands.
     */
    Integer selectedBandIndex = null;

    /**
     * Builds the toolbar, band area and grid, then calls setProject last, so listeners are
     * registered and the first reload runs only once all components exist.
     */
    public TimetablePanel(KursplanungProject project) {
        /*
         * Scroll-/Laufband-Layout für Band-Reiter:
         * Pro Tab werden alle Bänder desselben Wochenstundenfaktors angezeigt.
         * Wenn sie nicht in eine Zeile passen, entsteht eine seitliche Scrollleiste.
         */
        this.bandTabs.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
        this.bandTabs.setTabPlacement(JTabbedPane.TOP);
        this.bandTabs.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);

        /*
         * Alle Plaf-Geschmäcker: links anfangen, nicht zentrieren.
         */
        this.bandTabs.putClientProperty("JTabbedPane.tabAlignment", "leading");

        /*
         * Kleine Nachhilfe für manche L&F-Implementierungen:
         * JTabbedPane kann vorhandene Komponentenbreiten ignorieren und die Tabs
         * trotzdem wieder kompakt zusammenziehen. Daher wird die Tab-Geometrie
         * explizit auf Text + kleines Padding gesetzt.
         */
        this.bandTabs.setUI(new BasicTabbedPaneUI() {
            // Fixed 4-pixel insets around the tab content area.
            @Override
            protected Insets getContentBorderInsets(int tabPlacement) {
                return new Insets(4, 4, 4, 4);
            }

            // Fixed tab height, so the tab row stays the same whatever font height the look and
            // feel reports.
            @Override
            protected int calculateTabHeight(int tabPlacement, int tabIndex, int fontHeight) {
                return 26;
            }

            // Adds 10 pixels to the width the basic UI computes from the title text.
            @Override
            protected int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics) {
                return super.calculateTabWidth(tabPlacement, tabIndex, metrics) + 10;
            }
        });
        this.bandTabs.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 12));
        this.bandTabs.setBackground(new Color(246, 248, 251));
        this.bandTabs.setOpaque(true);

        setLayout(new BorderLayout(8, 8));
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);

        JButton printButton = new JButton("Drucken");
        printButton.setFocusable(false);
        printButton.addActionListener(e -> printTimetable());

        /*
         * Strg+P als Tastenkürzel verfügbar machen.
         */
        printButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke("control P"), "printTimetable");

        // Registered in the WHEN_IN_FOCUSED_WINDOW map, so the shortcut fires even though the
        // button itself is not focusable.
        printButton.getActionMap().put("printTimetable", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                printTimetable();
            }
        });

        JButton clearTimetableButton = new JButton("Alle Stundenplanzuweisungen entfernen");
        clearTimetableButton.setFocusable(false);
        clearTimetableButton.addActionListener(e -> clearAllTimetableAssignments());


        bandsMenuButton.setFocusable(false);
        // A JToggleButton flips its selected state before its action listeners run, so
        // isSelected() already holds the new mode here.
        bandsMenuButton.addActionListener(e -> setBandsMenuOpen(bandsMenuButton.isSelected()));

        highlightButton.setFocusable(false);
        highlightButton.addActionListener(e -> showHighlightPopup());

        previousHighlightButton.setFocusable(false);
        nextHighlightButton.setFocusable(false);
        previousHighlightButton.setToolTipText("Vorherigen Kurs hervorheben");
        nextHighlightButton.setToolTipText("Nächsten Kurs hervorheben");
        previousHighlightButton.addActionListener(e -> highlightPreviousCourse());
        nextHighlightButton.addActionListener(e -> highlightNextCourse());

        highlightedCoursesLabel.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 0));

        toolBar.add(printButton);
        toolBar.addSeparator();
        toolBar.add(clearTimetableButton);
        toolBar.addSeparator();
        JLabel bandsLabel = new JLabel("Kurse der Bänder:");
        bandsLabel.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 6));
        toolBar.add(bandsLabel);
        toolBar.add(bandsMenuButton);
        toolBar.addSeparator();
        toolBar.add(previousHighlightButton);
        toolBar.add(highlightButton);
        toolBar.add(nextHighlightButton);
        toolBar.addSeparator();
        toolBar.add(highlightedCoursesLabel);

        add(toolBar, BorderLayout.NORTH);

        // Its preferred height of 150 pixels sets how much room the band tabs take above the grid.
        bandArea = new JPanel(new BorderLayout());
        bandArea.setBorder(BorderFactory.createTitledBorder("Offene Bänder"));
        bandArea.setPreferredSize(new Dimension(100, 150));
        // This replaces the WRAP_TAB_LAYOUT set at the start of the constructor, so the tabs stay
        // in one scrollable row.
        this.bandTabs.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);

        TimetableDragSupport.installBandPoolSupport(this, this.bandTabs);
        TimetableDragSupport.installBandPoolSupport(this, bandArea);

        bandArea.add(this.bandTabs, BorderLayout.CENTER);

        // Creates the cell buttons once; later refreshes only change their text, colours, borders
        // and listeners.
        buildGrid();

        JPanel centerPanel = new JPanel(new BorderLayout(8, 8));

        JPanel topPanel = new JPanel(new BorderLayout(0, 4));
        topPanel.add(bandArea, BorderLayout.CENTER);

        centerPanel.add(topPanel, BorderLayout.NORTH);
        centerPanel.add(new JScrollPane(gridPanel), BorderLayout.CENTER);

        add(centerPanel, BorderLayout.CENTER);

        // Sets the toggle's initial state and tooltip before any project data arrives.
        refreshBandsMenuButton();
        setProject(project);
    }

    /**
     * Switching mode in either direction drops the selected band and all highlights and pushes the
     * empty selection to the project; only closing also clears the course selection held by
     * bandEditSupport.
     */
    void setBandsMenuOpen(boolean open) {
        bandsMenuOpen = open;

        if (!bandsMenuOpen) {
            bandEditSupport.clearCourseSelection(false);
        }

        selectedBandIndex = null;
        highlightedCourses.clear();
        setSelectedBandIndexInProjectSilently(null);
        refreshBandsMenuButton();
        refreshAll();
    }
    /**
     * Keeps the toggle in step with bandsMenuOpen when the mode is changed by code rather than by
     * a click, and swaps the tooltip to match.
     */
    private void refreshBandsMenuButton() {
        bandsMenuButton.setSelected(bandsMenuOpen);
        bandsMenuButton.repaint();
        bandsMenuButton.setToolTipText(
                bandsMenuOpen
                        ? "Bänder offen: Kurse können aus Bändern herausgelöst werden"
                        : "Bänder fixiert: Ganze Bänder können weiterhin verschoben werden"
        );
    }

    /**
     * Pushes a selection to the project after arming ignoreNextSelectedBandEvent, so the project's
     * echo does not re-run selectBandFromProject; without a project nothing is sent and the flag
     * stays as it is.
     */
    void setSelectedBandIndexInProjectSilently(Integer bandIndex) {
        if (project == null) {
            return;
        }

        ignoreNextSelectedBandEvent = true;
        project.setSelectedBandIndex(bandIndex);
    }

    /**
     * Applies a selection made elsewhere through the project: an index that is null or not among
     * the loaded bands clears the selection and highlights, and any other index highlights that
     * band's courses.
     */
    private void selectBandFromProject() {
        updatingFromProject = true;

        try {
            if (project == null) {
                return;
            }

            Integer bandIndex = project.getSelectedBandIndex();

            if (bandIndex == null || !bands.containsKey(bandIndex)) {
                selectedBandIndex = null;
                highlightedCourses.clear();
                refreshAll();
                return;
            }

            // notify is false because the selection already came from the project and must not be
            // sent back.
            selectBandByIndex(bandIndex, false, false);

        } finally {
            updatingFromProject = false;
        }
    }
    
    /**
     * Overload that never scrolls the grid.
     */
    private void selectBandByIndex(Integer bandIndex, boolean notify) {
        selectBandByIndex(bandIndex, notify, false);
    }

    /**
     * Selecting replaces every highlighted course with exactly that band's courses; null or
     * unknown indices are ignored. With notify the choice is sent to the project silently, and
     * scrolling runs after refreshAll so the grid is already up to date.
     */
    void selectBandByIndex(Integer bandIndex, boolean notify, boolean scrollIntoView) {
        if (bandIndex == null) {
            return;
        }

        BandState band = bands.get(bandIndex);

        if (band == null) {
            return;
        }

        selectedBandIndex = bandIndex;
        highlightedCourses.clear();
        highlightedCourses.addAll(band.courses);

        if (notify) {
            setSelectedBandIndexInProjectSilently(bandIndex);
        }

        refreshAll();

        if (scrollIntoView) {
            scrollFirstPlacedSlotIntoView(bandIndex);
        }
    }

    /**
     * Listeners are removed from the old project before the field changes, so the old project
     * cannot trigger reloads any more; the three data change types share reloadListener, and
     * selection changes go to selectBandListener. A full reload follows even for null, which
     * empties the panel.
     */
    public void setProject(KursplanungProject project) {
        if (this.project != null) {
            this.project.removeChangeListener(KursplanungProject.ProjectChangeType.BANDS, reloadListener);
            this.project.removeChangeListener(KursplanungProject.ProjectChangeType.ASSIGNMENTS, reloadListener);
            this.project.removeChangeListener(KursplanungProject.ProjectChangeType.KURSE, reloadListener);
            this.project.removeChangeListener(KursplanungProject.ProjectChangeType.SELECTED_BAND, selectBandListener);
        }

        this.project = project;

        if (this.project != null) {
            this.project.addChangeListener(KursplanungProject.ProjectChangeType.BANDS, reloadListener);
            this.project.addChangeListener(KursplanungProject.ProjectChangeType.ASSIGNMENTS, reloadListener);
            this.project.addChangeListener(KursplanungProject.ProjectChangeType.KURSE, reloadListener);
            this.project.addChangeListener(KursplanungProject.ProjectChangeType.SELECTED_BAND, selectBandListener);
        }

        reloadFromProject();
    }

    /**
     * Rebuilds bands only when bands or courses changed, because the unknown-course flags depend
     * on the course list; a change of ASSIGNMENTS alone only recomputes conflicts and repaints. A
     * null or empty set does nothing.
     */
    private void reloadForChange(Set<KursplanungProject.ProjectChangeType> types) {
        if (types == null || types.isEmpty()) {
            return;
        }

        updatingFromProject = true;

        try {
            if (types.contains(KursplanungProject.ProjectChangeType.BANDS) || types.contains(KursplanungProject.ProjectChangeType.KURSE)) {
                // A null project yields an empty list, which clears every band and slot.
                setBands(project == null ? new ArrayList<Band>() : project.getBands(), true);
            }

            // Conflicts are recomputed after the bands, so findBandIndicesForCourse sees the new
            // sourceBands.
            recalculateAssignmentConflictsFromProject();
            refreshAll();
        } finally {
            updatingFromProject = false;
        }
    }

    /**
     * Full rebuild used by setProject; the same steps as reloadForChange with every change type.
     */
    private void reloadFromProject() {
        updatingFromProject = true;

        try {
            setBands(project == null ? new ArrayList<Band>() : project.getBands(), true);
            recalculateAssignmentConflictsFromProject();
            refreshAll();
        } finally {
            updatingFromProject = false;
        }
    }

    /**
     * Same as the two-argument form, with the grid filled from the slots stored in the bands.
     */
    public void setBands(List<Band> resultBands) {
        setBands(resultBands, true);
    }

    /**
     * Replaces all local band state: bands, unknown-course flags and the whole slot map are
     * rebuilt from resultBands, and a null list or null entries give an empty or shorter result.
     * The selected band survives only if its index still exists, and highlights keep only courses
     * some band still holds. With applyTimetableSlots false the grid stays empty.
     */
    public void setBands(List<Band> resultBands, boolean applyTimetableSlots) {
        sourceBands = resultBands != null ? new ArrayList<>(resultBands) : new ArrayList<>();
        bands.clear();
        unknownCourseBandIndices.clear();
        slotAssignments.clear();

        Set<String> stillExistingCourses = new LinkedHashSet<>();

        for (Band band : sourceBands) {
            if (band == null) {
                continue;
            }

            // Copied, so later changes to the band's own list do not alter the BandState built
            // from it.
            List<String> courses = new ArrayList<>(band.getCourseIdentifiers());

            // One unresolved identifier is enough to flag the band, so the loop stops at the
            // first; without a project no band is flagged.
            for (String courseId : courses) {
                if (project != null && project.getKursByIdentifier(courseId) == null) {
                    unknownCourseBandIndices.add(band.getBandIndex());
                    break;
                }
            }

            stillExistingCourses.addAll(courses);

            bands.put(band.getBandIndex(),
                    new BandState(band.getBandIndex(), band.getWeeklyHours(), courses));

            if (applyTimetableSlots) {
                // Stored slots are numbered day + hour * 5: slot 17 becomes Point(2, 3), Wednesday
                // in the fourth hour. Out-of-range numbers are dropped, and when two bands claim
                // the same cell the band that comes first in the list keeps it.
                for (Integer slot : new ArrayList<>(band.getTimetableSlots())) {
                    Point point = slotToPoint(slot);

                    if (point != null && !slotAssignments.containsKey(point)) {
                        slotAssignments.put(point, band.getBandIndex());
                    }
                }
            }
        }

        if (selectedBandIndex != null && !bands.containsKey(selectedBandIndex)) {
            selectedBandIndex = null;
        }

        highlightedCourses.removeIf(course -> !stillExistingCourses.contains(course));
    }
    /**
     * Walks every row of the course assignment table and maps each assigned course to the bands
     * that contain it. The first course in a row claims a band, and any further course of the same
     * row in that band marks it as a conflict: if one row holds Ma1 and Bio2 and both are in band
     * 3, band 3 is flagged. Blank assignments are skipped.
     */
    void recalculateAssignmentConflictsFromProject() {
        conflictBandIndices.clear();

        if (project == null || project.getAssignmentRows() == null) {
            return;
        }

        for (CourseAssignmentRow row : project.getAssignmentRows()) {
            // Built fresh for each row, so conflicts are only counted within one row.
            Map<Integer, String> occupiedBands = new LinkedHashMap<>();

            for (String courseIdRaw : row.getAssignments().values()) {
                String courseId = normalizeCourseId(courseIdRaw);

                if (courseId.isBlank()) {
                    continue;
                }

                Set<Integer> bandIndices = findBandIndicesForCourse(courseId);

                for (Integer bandIndex : bandIndices) {
                    if (occupiedBands.containsKey(bandIndex)) {
                        /*
                         * Zwei oder mehr Kurse desselben Bandes in derselben Kursplanzeile
                         * markieren genau dieses Band als Konflikt.
                         */
                        conflictBandIndices.add(bandIndex);
                    } else {
                        occupiedBands.put(bandIndex, courseId);
                    }
                }
            }
        }
    }

    /**
     * Matches against sourceBands, so a course listed in several bands yields all their indices,
     * in list order; null or blank input gives an empty set.
     */
    private Set<Integer> findBandIndicesForCourse(String courseId) {
        Set<Integer> result = new LinkedHashSet<>();

        if (courseId == null || courseId.isBlank()) {
            return result;
        }

        String normalized = normalizeCourseId(courseId);

        for (Band band : sourceBands) {
            if (band != null && band.containsCourseIdentifier(normalized)) {
                result.add(band.getBandIndex());
            }
        }

        return result;
    }
    /**
     * Turns any value into a comparable identifier: null becomes empty, no-break spaces become
     * normal spaces, and outer whitespace is trimmed, so a trailing no-break space no longer makes
     * two identifiers differ.
     */
    String normalizeCourseId(Object value) {
        if (value == null) {
            return "";
        }

        return value.toString()
                .replace('\u00A0', ' ')
                .trim();
    }

    /**
     * Writes the grid into the Band objects first, so the returned list carries the current slots;
     * the live list is returned, not a copy.
     */
    public List<Band> getBandsWithTimetableSlots() {
        syncTimetableSlotsToSourceBands();
        return sourceBands;
    }

    /**
     * Only local edits may reach the project; during a reload or without a project this does
     * nothing.
     */
    void updateProjectBandsFromTimetable() {
        if (updatingFromProject || project == null) {
            return;
        }

        project.setBands(getBandsWithTimetableSlots());
    }

    /**
     * Scrolls to one cell of the band, the first match in the HashMap's iteration order, which is
     * not day or hour order; does nothing if the band is not placed.
     */
    private void scrollFirstPlacedSlotIntoView(int bandIndex) {
        for (Map.Entry<Point, Integer> entry : slotAssignments.entrySet()) {
            if (Objects.equals(entry.getValue(), bandIndex)) {
                JButton button = slotButtons.get(entry.getKey());

                if (button != null) {
                    button.scrollRectToVisible(button.getBounds());
                }

                return;
            }
        }
    }

    /**
     * Builds a fixed GridBag layout of 6 columns and 13 rows: an empty corner, day headers in row
     * 0, hour labels in column 0, and one slot button per day and hour at (day + 1, hour + 1).
     */
    private void buildGrid() {
        gridPanel.removeAll();
        slotButtons.clear();

        gridPanel.setBackground(new Color(246, 248, 251));

        // One constraints object is reused for every cell, so ipadx and ipady are reset by hand
        // after the header and hour labels.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(4, 4, 4, 4);
        gbc.fill = GridBagConstraints.BOTH;

        // Eckfeld oben links: verschiebt die Wochentags-Überschriften nach rechts
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gridPanel.add(new JLabel(""), gbc);

        for (int day = 0; day < DAYS.length; day++) {
            JLabel label = new JLabel(DAYS[day], SwingConstants.CENTER);
            label.setFont(label.getFont().deriveFont(Font.BOLD, 13f));
            label.setOpaque(true);
            label.setBackground(new Color(238, 241, 246));
            label.setBorder(NORMAL_CARD_BORDER);

            gbc.gridx = day + 1;
            gbc.gridy = 0;
            // Day columns share spare width equally, while the hour column, with weight 0, keeps
            // its preferred width.
            gbc.weightx = 1;
            gbc.weighty = 0;
            gbc.ipady = 8;

            gridPanel.add(label, gbc);
        }

        gbc.ipady = 0;

        for (int hour = 0; hour < HOURS_PER_DAY; hour++) {
            JLabel hourLabel = new JLabel((hour + 1) + ". Stunde", SwingConstants.CENTER);
            hourLabel.setFont(hourLabel.getFont().deriveFont(Font.PLAIN, 12f));
            hourLabel.setOpaque(true);
            hourLabel.setBackground(new Color(238, 241, 246));
            hourLabel.setBorder(NORMAL_CARD_BORDER);

            gbc.gridx = 0;
            gbc.gridy = hour + 1;
            gbc.weightx = 0;
            gbc.weighty = 1;
            gbc.ipadx = 10;

            gridPanel.add(hourLabel, gbc);

            gbc.ipadx = 0;

            for (int day = 0; day < DAYS.length; day++) {
                // Captured by the click listener and drag support, so each button always reports
                // its own cell.
                Point key = new Point(day, hour);

                JButton button = createFlatCardButton("");
                // Minimum size equals preferred size, so GridBagLayout cannot shrink cells below
                // 170×60 and the surrounding scroll pane scrolls instead.
                button.setPreferredSize(new Dimension(SLOT_WIDTH, SLOT_HEIGHT));
                button.setMinimumSize(new Dimension(SLOT_WIDTH, SLOT_HEIGHT));
                button.setBackground(COLOR_FREE);
                button.setBorder(NORMAL_CARD_BORDER);

                button.addActionListener(e -> handleSlotClick(key));
                // refreshGrid installs this again each time the cell is refreshed while free.
                TimetableDragSupport.installSlotSupport(this, button, key);

                slotButtons.put(key, button);

                gbc.gridx = day + 1;
                gbc.gridy = hour + 1;
                gbc.weightx = 1;
                gbc.weighty = 1;

                gridPanel.add(button, gbc);
            }
        }
    }

    /**
     * Central repaint after every state change in this panel. Scroll offsets are read before
     * refreshBandTabs discards and rebuilds the tab scroll panes, and restored afterwards.
     */
    void refreshAll() {
        rememberOpenBandScrollPositions();

        refreshHighlightButtonText();
        refreshBandTabs();
        refreshGrid();

        restoreOpenBandScrollPositions();

        revalidate();
        repaint();
    }

    /**
     * The button shows a count and the label the display names in highlight order; the step
     * buttons are disabled when no band has any course.
     */
    private void refreshHighlightButtonText() {
        if (highlightedCourses.isEmpty()) {
            highlightButton.setText("Kurse hervorheben");
            highlightedCoursesLabel.setText("Keine Kurse hervorgehoben");
        } else {
            highlightButton.setText("Hervorgehoben: " + highlightedCourses.size());

            List<String> names = new ArrayList<>();
            for (String course : highlightedCourses) {
                names.add(getCourseDisplayName(course));
            }
            highlightedCoursesLabel.setText("Auswahl: " + String.join(", ", names));
        }

        boolean hasCourses = !getAllCoursesInDisplayOrder().isEmpty();
        previousHighlightButton.setEnabled(hasCourses);
        nextHighlightButton.setEnabled(hasCourses);
    }

    private void highlightNextCourse() {
        highlightCourseByStep(1);
    }

    private void highlightPreviousCourse() {
        highlightCourseByStep(-1);
    }

    /**
     * Moves a single highlight through all courses in getAllCoursesInDisplayOrder. With no current
     * highlight, or one not in that list, step 1 starts at the first course and step -1 at the
     * last; otherwise floorMod wraps, so with 5 courses index 0 and step -1 give 4. Other
     * highlights and the band selection are dropped.
     */
    private void highlightCourseByStep(int step) {
        List<String> courses = getAllCoursesInDisplayOrder();

        if (courses.isEmpty()) {
            return;
        }

        // The most recently added highlight is the reference, since several can be highlighted at
        // once.
        String referenceCourse = getLastHighlightedCourse();
        int currentIndex = referenceCourse == null ? -1 : courses.indexOf(referenceCourse);
        int nextIndex;

        if (currentIndex < 0) {
            nextIndex = step > 0 ? 0 : courses.size() - 1;
        } else {
            nextIndex = Math.floorMod(currentIndex + step, courses.size());
        }

        highlightedCourses.clear();
        highlightedCourses.add(courses.get(nextIndex));

        selectedBandIndex = null;
        setSelectedBandIndexInProjectSilently(null);

        refreshAll();
    }

    /**
     * LinkedHashSet offers no direct access to its last element, so the set is walked to its end.
     */
    private String getLastHighlightedCourse() {
        if (highlightedCourses.isEmpty()) {
            return null;
        }

        String last = null;
        for (String course : highlightedCourses) {
            last = course;
        }

        return last;
    }

    /**
     * Collects each distinct course of all bands, then sorts by subject prefix and then by display
     * name, both ignoring case; with identifiers as display names, Bio2 comes before Ma1, and Ma10
     * before Ma2 because the names compare as text.
     */
    private List<String> getAllCoursesInDisplayOrder() {
        Set<String> allCourses = new LinkedHashSet<>();

        for (BandState band : bands.values()) {
            if (band != null && band.courses != null) {
                allCourses.addAll(band.courses);
            }
        }

        List<String> result = new ArrayList<>(allCourses);

        result.sort(
                Comparator
                        .comparing(this::getSubjectPart, String.CASE_INSENSITIVE_ORDER)
                        .thenComparing(this::getCourseDisplayName, String.CASE_INSENSITIVE_ORDER)
        );

        return result;
    }

    /**
     * Builds a fresh popup each time, so its check marks reflect highlightedCourses at that
     * moment; one submenu per subject, and each item toggles one course.
     */
    private void showHighlightPopup() {
        JPopupMenu popup = new JPopupMenu();

        JMenuItem clearItem = new JMenuItem("Auswahl löschen");
        clearItem.setEnabled(!highlightedCourses.isEmpty());
        clearItem.addActionListener(e -> {
            selectedBandIndex = null;
            highlightedCourses.clear();
            setSelectedBandIndexInProjectSilently(null);
            refreshAll();
        });
        popup.add(clearItem);

        popup.addSeparator();

        Map<String, List<String>> coursesBySubject = collectCoursesBySubject();

        for (Map.Entry<String, List<String>> entry : coursesBySubject.entrySet()) {
            JMenu subjectMenu = new JMenu(entry.getKey());

            for (String course : entry.getValue()) {
                JCheckBoxMenuItem item = new JCheckBoxMenuItem(
                        getCourseDisplayName(course),
                        highlightedCourses.contains(course)
                );

                item.addActionListener(e -> toggleHighlightedCourse(course));
                subjectMenu.add(item);
            }

            popup.add(subjectMenu);
        }

        // Opens just below the highlight button's bottom-left corner.
        popup.show(highlightButton, 0, highlightButton.getHeight());
    }

    /**
     * TreeSet and TreeMap sort courses and subjects in natural string order, which is
     * case-sensitive, unlike the step order from getAllCoursesInDisplayOrder.
     */
    private Map<String, List<String>> collectCoursesBySubject() {
        Set<String> allCourses = new TreeSet<>();

        for (BandState band : bands.values()) {
            allCourses.addAll(band.courses);
        }

        Map<String, List<String>> result = new TreeMap<>();

        for (String course : allCourses) {
            String subject = getSubjectPart(course);
            result.computeIfAbsent(subject, k -> new ArrayList<>()).add(course);
        }

        return result;
    }

    /**
     * Strips trailing digits to get the subject: "Ma12" gives "Ma" and "Bio 2" gives "Bio". An
     * identifier made only of digits keeps its full text, and null or blank yields "Sonstige".
     */
    String getSubjectPart(String course) {
        if (course == null || course.isBlank()) {
            return "Sonstige";
        }

        String trimmed = course.trim();

        int end = trimmed.length();
        while (end > 0 && Character.isDigit(trimmed.charAt(end - 1))) {
            end--;
        }

        String subject = trimmed.substring(0, end).trim();
        return subject.isBlank() ? trimmed : subject;
    }

    /**
     * A course added here goes to the end and so takes the colour of the last position; the band
     * selection is dropped because the highlights no longer stand for one band.
     */
    private void toggleHighlightedCourse(String course) {
        if (course == null || course.isBlank()) {
            return;
        }

        if (highlightedCourses.contains(course)) {
            highlightedCourses.remove(course);
        } else {
            highlightedCourses.add(course);
        }

        selectedBandIndex = null;
        setSelectedBandIndexInProjectSilently(null);

        refreshAll();
    }

    /**
     * The selected band always gets colour 0. Otherwise the first highlighted course, in insertion
     * order, that the band contains decides the colour by its position: with highlights [Ma1, De2,
     * Bio3], a band holding De2 and Bio3 gets colour 2. A band with no highlighted course returns
     * null and keeps its default colour.
     */
    private Color getHighlightColorForBand(BandState band) {
        if (band == null || band.courses == null) {
            return null;
        }

        /*
         * Das per Band-Menü aktuell ausgewählte Band soll auch ohne
         * hervorgehobenen Kurs visuell sichtbar markiert werden.
         */
        if (Objects.equals(selectedBandIndex, band.bandIndex)) {
            return HIGHLIGHT_COLORS[0];
        }

        int index = 0;

        for (String highlightedCourse : highlightedCourses) {
            for (String bandCourse : band.courses) {
                if (Objects.equals(highlightedCourse, bandCourse)) {
                    /*
                     * Index 0 ist für die Band-Auswahl reserviert.
                     * Kurs-Hervorhebungen starten dadurch bei Index 1.
                     */
                    int colorIndex = (index + 1) % HIGHLIGHT_COLORS.length;
                    // With 20 colours, the twentieth highlighted course, at index 19, wraps to
                    // colour 0.
                    return HIGHLIGHT_COLORS[colorIndex];
                }
            }

            index++;
        }

        return null;
    }
    /**
     * Lists the display names of this band's highlighted courses in band order, or returns an
     * empty string so callers can test isBlank.
     */
    private String getHighlightedCoursesTooltip(BandState band) {
        if (band == null || band.courses == null) {
            return "";
        }

        List<String> matches = new ArrayList<>();

        for (String course : band.courses) {
            if (highlightedCourses.contains(course)) {
                matches.add(getCourseDisplayName(course));
            }
        }

        if (matches.isEmpty()) {
            return "";
        }

        return "Hervorgehoben: " + String.join(", ", matches);
    }
    /**
     * Rebuilds every tab from scratch: bands with open hours are grouped by weekly hours, highest
     * first, giving tabs such as "4 Std.", "3 Std.", "2 Std.". The previously selected tab is
     * found again by its title; if that group is gone, the tabbed pane's default selection
     * applies.
     */
    private void refreshBandTabs() {
        int selectedIndex = bandTabs.getSelectedIndex();
        String selectedTitle = selectedIndex >= 0 ? bandTabs.getTitleAt(selectedIndex) : null;

        bandTabs.removeAll();

        Map<Integer, List<BandState>> byHours = new TreeMap<>(Comparator.reverseOrder());

        for (BandState band : bands.values()) {
            // Fully placed bands leave the pool and remain visible only in the grid.
            if (isFinished(band.bandIndex)) {
                continue;
            }

            byHours.computeIfAbsent(band.weeklyHours, k -> new ArrayList<>())
                    .add(band);
        }

        for (Map.Entry<Integer, List<BandState>> entry : byHours.entrySet()) {
            int hours = entry.getKey();
            String title = hours + " Std.";
            List<BandState> bandList = entry.getValue();

            JPanel tabPanel = createBandTabPanel(bandList);
            /*
             * Jeder Stundenfaktor hat sein eigenes Laufband.
             * Die Bänder in einem Tab liegen in einer Zeile. Reichen sie nicht aus,
             * erscheint automatisch die seitliche Scrollleiste.
             */
            JScrollPane tabScrollPane = new JScrollPane(
                    tabPanel,
                    JScrollPane.VERTICAL_SCROLLBAR_NEVER,
                    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
            );
            tabScrollPane.setBorder(BorderFactory.createEmptyBorder());
            tabScrollPane.getViewport().setBackground(new Color(246, 248, 251));

            /*
             * Horizontale Scrollleiste ohne sichtbare Höhe;
             * Mausrad/Touchpad scrollt horizontal durch die Bänder.
             */
            JScrollBar horizontalBar = tabScrollPane.getHorizontalScrollBar();
            horizontalBar.setUnitIncrement(20);
            horizontalBar.setPreferredSize(new Dimension(0, 0));
            horizontalBar.setOpaque(false);
            // ALWAYS overrides the AS_NEEDED policy given in the constructor call above.
            tabScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
            tabScrollPane.setWheelScrollingEnabled(true);

            tabScrollPane.setPreferredSize(new Dimension(100, BAND_TAB_CONTENT_HEIGHT));

            JPanel contentWrapper = new JPanel(new BorderLayout());
            contentWrapper.setBackground(new Color(246, 248, 251));
            contentWrapper.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
            contentWrapper.add(tabScrollPane, BorderLayout.CENTER);

            bandTabs.addTab(title, contentWrapper);
        }

        // With no open band the whole band area disappears and the grid gets the space.
        bandTabs.setVisible(bandTabs.getTabCount() > 0);
        bandArea.setVisible(bandTabs.getTabCount() > 0);

        if (selectedTitle != null) {
            for (int i = 0; i < bandTabs.getTabCount(); i++) {
                if (selectedTitle.equals(bandTabs.getTitleAt(i))) {
                    bandTabs.setSelectedIndex(i);
                    break;
                }
            }
        }

        bandTabs.revalidate();
        bandTabs.repaint();
    }
    /**
     * Width is at least 800 pixels, or 244 per band (the 230-pixel card plus spacing), so five
     * bands give 1220 pixels and the row scrolls sideways; the fixed height of 78 keeps the cards
     * in one row.
     */
    private JPanel createBandTabPanel(List<BandState> bandList) {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 6));
        panel.setBackground(new Color(246, 248, 251));
        panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        int width = Math.max(
                800,
                bandList.size() * (BAND_CARD_WIDTH + 14)
        );
        panel.setPreferredSize(new Dimension(width, 78));
        panel.setMinimumSize(new Dimension(width, 78));

        for (BandState band : bandList) {
            panel.add(createBandButton(band));
        }

        return panel;
    }
    /**
     * Card text shows the 1-based band number and open hours: index 3 with 3 weekly hours and one
     * placed cell reads "Band 4 · 2/3 offen".
     */
    private JButton createBandButton(BandState band) {
        int placed = countPlaced(band.bandIndex);
        int remaining = band.weeklyHours - placed;

        String text = htmlCardText(
                "Band " + (band.bandIndex + 1) + " · " + remaining + "/" + band.weeklyHours + " offen",
                joinCourseDisplayNamesHtml(band.courses),
                BAND_CARD_WIDTH - 28
        );

        JButton button = createFlatCardButton(text);
        button.setFocusable(false);
        button.setRequestFocusEnabled(false);
        button.setAutoscrolls(false);
        button.setPreferredSize(new Dimension(BAND_CARD_WIDTH, BAND_CARD_HEIGHT));
        button.setMinimumSize(new Dimension(BAND_CARD_WIDTH, BAND_CARD_HEIGHT));
        button.setMargin(new Insets(0, 0, 0, 0));

        Color highlightColor = getHighlightColorForBand(band);
        button.setBackground(highlightColor != null ? highlightColor : COLOR_PLACED);

        // In open mode the band is selected and the click is passed on to bandEditSupport. In
        // fixed mode a second click on the selected band deselects it, and any other click selects
        // it.
        button.addActionListener(e -> {
            if (bandsMenuOpen) {
                /*
                 * Das angeklickte Band bleibt bzw. wird hervorgehoben.
                 */
                selectBandByIndex(band.bandIndex, true, false);
                bandEditSupport.handleBandClick(band.bandIndex, button);
                return;
            }

            if (Objects.equals(selectedBandIndex, band.bandIndex)) {
                selectedBandIndex = null;
                highlightedCourses.clear();
                setSelectedBandIndexInProjectSilently(null);
                refreshAll();
            } else {
                selectBandByIndex(band.bandIndex, true);
            }
        });
        TimetableDragSupport.installBandDragSupport(this, button, band.bandIndex);

        // Joins the unknown-course and highlight notes with " / "; an empty result removes the
        // tooltip.
        String tooltip = getUnknownCoursesTooltip(band);
        String highlightedTooltip = getHighlightedCoursesTooltip(band);

        if (!highlightedTooltip.isBlank()) {
            tooltip = tooltip + (tooltip.isBlank() ? highlightedTooltip : " / " + highlightedTooltip);
        }

        button.setToolTipText(tooltip.isBlank() ? null : tooltip);

        // Same border order as refreshGrid: error first, then selection, then normal.
        if (conflictBandIndices.contains(band.bandIndex)
                || unknownCourseBandIndices.contains(band.bandIndex)) {
            button.setBorder(CONFLICT_CARD_BORDER);
        } else if (Objects.equals(selectedBandIndex, band.bandIndex)) {
            button.setBorder(SELECTED_CARD_BORDER);
        } else {
            button.setBorder(NORMAL_CARD_BORDER);
        }

        return button;
    }

    /**
     * Updates the reused cell buttons from slotAssignments. Free cells get the look-and-feel
     * border and have all mouse-motion listeners removed after slot support is installed again;
     * placed cells show band number, course names, highlight colour, border and tooltip, and get
     * placed-band drag support.
     */
    void refreshGrid() {
        for (Map.Entry<Point, JButton> entry : slotButtons.entrySet()) {
            Point key = entry.getKey();
            JButton button = entry.getValue();
            Integer bandIndex = slotAssignments.get(key);

            if (bandIndex == null) {
                button.setText("");
                button.setBackground(COLOR_FREE);
                button.setOpaque(true);
                button.setContentAreaFilled(true);
                button.setToolTipText(
                        bandsMenuOpen
                                ? "Frei – Klick: ausgewählten Kurs hier als neues Band ablegen"
                                : "Frei"
                );
                button.setBorder(NORMAL_BUTTON_BORDER);
                TimetableDragSupport.installSlotSupport(this, button, key);
                clearMouseMotionListeners(button);
            } else {
                BandState band = bands.get(bandIndex);
                String courses = band == null ? "" : joinCourseDisplayNamesHtml(band.courses);
                // Fixed text width of 142 pixels, which is the 170-pixel slot width minus 28, the
                // same margin createBandButton subtracts from BAND_CARD_WIDTH.
                button.setText(htmlCardText(
                        "Band " + (bandIndex + 1),
                        courses,
                        142
                ));
                Color highlightColor = getHighlightColorForBand(band);
                button.setBackground(highlightColor != null ? highlightColor : COLOR_PLACED);
                button.setOpaque(true);
                button.setContentAreaFilled(true);

                if (conflictBandIndices.contains(bandIndex)
                        || unknownCourseBandIndices.contains(bandIndex)) {
                    button.setBorder(CONFLICT_CARD_BORDER);
                } else if (Objects.equals(selectedBandIndex, bandIndex)) {
                    button.setBorder(SELECTED_CARD_BORDER);
                } else {
                    button.setBorder(NORMAL_CARD_BORDER);
                }

                String tooltip =
                        bandsMenuOpen
                                ?
                                "Klick: Kurs auswählen oder ausgewählten Kurs hier ablegen"
                                : "Klick: hervorheben / Drag: verschieben / nach oben ziehen: entfernen";

                String unknownTooltip = getUnknownCoursesTooltip(band);

                if (!unknownTooltip.isBlank()) {
                    tooltip = tooltip + " / " + unknownTooltip;
                }

                String highlightedTooltip = getHighlightedCoursesTooltip(band);

                if (!highlightedTooltip.isBlank()) {
                    tooltip = tooltip + " / " + highlightedTooltip;
                }

                button.setToolTipText(tooltip);

                TimetableDragSupport.installPlacedBandDragSupport(this, button, key, bandIndex);
            }
        }
    }

    /**
     * In open mode free cells go to handleEmptySlotClick, and occupied cells select their band
     * before handleBandSlotClick. In fixed mode a click on a placed band selects it, and a click
     * on a free cell places the selected band if it still has open hours, then writes the grid
     * back to the project.
     */
    void handleSlotClick(Point key) {
        Integer existing = slotAssignments.get(key);

        if (bandsMenuOpen) {
            if (existing == null) {
                bandEditSupport.handleEmptySlotClick(key);
            } else {
                /*
                 * Das angeklickte Band bleibt bzw. wird hervorgehoben.
                 * Der Stundenplan scrollt dabei bewusst NICHT nach ganz rechts/unten.
                 */
                JButton button = slotButtons.get(key);
                selectBandByIndex(existing, true, false);

                // Falls back to the panel as the component passed on when no button is known for
                // the cell.
                bandEditSupport.handleBandSlotClick(
                        existing,
                        key,
                        button != null ? button : this
                );
            }

            return;
        }

        if (existing != null) {
            selectBandByIndex(existing, true, false);
            return;
        }

        if (selectedBandIndex != null && canPlaceSelectedBandAt(key)) {
            slotAssignments.put(key, selectedBandIndex);

            updateProjectBandsFromTimetable();

            // Once the band's last hour is placed it leaves the pool, so the selection and its
            // highlights are dropped as well.
            if (isFinished(selectedBandIndex)) {
                selectedBandIndex = null;
                highlightedCourses.clear();
                setSelectedBandIndexInProjectSilently(null);
            }

            refreshAll();
        }
    }
    /**
     * Handles drops. With source null the band comes from the pool and may only land on a free
     * cell while it has open hours. With a source cell, the same cell is refused, a free target
     * moves the band, and an occupied target swaps both bands, so no band's hour count changes.
     * Each success clears selection and highlights and writes back; the view is not refreshed
     * here.
     */
    boolean moveOrPlaceBand(Integer bandIndex, Point target, Point source) {
        if (bandIndex == null || target == null) {
            return false;
        }

        BandState movedBand = bands.get(bandIndex);

        if (movedBand == null) {
            return false;
        }

        Integer targetBandIndex = slotAssignments.get(target);

        if (source == null) {
            /*
             * Band aus dem oberen Pool: nur platzieren, solange noch
             * Wochenstunden offen sind.
             */
            if (targetBandIndex != null || countPlaced(bandIndex) >= movedBand.weeklyHours) {
                return false;
            }

            slotAssignments.put(target, bandIndex);
            selectedBandIndex = null;
            highlightedCourses.clear();
            setSelectedBandIndexInProjectSilently(null);

            updateProjectBandsFromTimetable();
            return true;
        }

        if (source.equals(target)) {
            return false;
        }

        if (targetBandIndex == null) {
            slotAssignments.remove(source);
            slotAssignments.put(target, bandIndex);
        } else {
            /*
             * Swap bands between two occupied cells.
             */
            slotAssignments.put(source, targetBandIndex);
            slotAssignments.put(target, bandIndex);
        }

        selectedBandIndex = null;
        highlightedCourses.clear();
        setSelectedBandIndexInProjectSilently(null);

        updateProjectBandsFromTimetable();
        return true;
    }
    /**
     * Refuses occupied cells and bands whose weekly hours are all placed.
     */
    private boolean canPlaceSelectedBandAt(Point point) {
        if (selectedBandIndex == null) {
            return false;
        }

        if (slotAssignments.containsKey(point)) {
            return false;
        }

        BandState band = bands.get(selectedBandIndex);

        return band != null && countPlaced(selectedBandIndex) < band.weeklyHours;
    }

    /**
     * An unknown index counts as unfinished, and a band with 0 weekly hours is finished at once
     * because 0 >= 0.
     */
    boolean isFinished(int bandIndex) {
        BandState band = bands.get(bandIndex);
        return band != null && countPlaced(bandIndex) >= band.weeklyHours;
    }

    /**
     * Counts by scanning all assigned cells, at most 60, so no per-band counter has to be kept in
     * step.
     */
    int countPlaced(int bandIndex) {
        int count = 0;

        for (Integer value : slotAssignments.values()) {
            if (Objects.equals(value, bandIndex)) {
                count++;
            }
        }

        return count;
    }

    /**
     * Inverse of slotToPoint: Point(2, 3) gives 3 * 5 + 2 = 17.
     */
    int pointToSlot(Point point) {
        return point.y * DAYS.length + point.x;
    }

    /**
     * Null, negative and values of 60 or more give null, so stored slots outside the 5×12 grid are
     * ignored.
     */
    Point slotToPoint(Integer slot) {
        if (slot == null || slot < 0) {
            return null;
        }

        int day = slot % DAYS.length;
        int hour = slot / DAYS.length;

        if (day < 0 || day >= DAYS.length || hour < 0 || hour >= HOURS_PER_DAY) {
            return null;
        }

        return new Point(day, hour);
    }

    /**
     * Rewrites the slot lists of all Band objects in sourceBands from the grid. Lists are cleared
     * first, so removed placements disappear; each cell is added to the first band with a matching
     * index; the lists end up sorted ascending. The lists returned by getTimetableSlots are
     * changed in place.
     */
    void syncTimetableSlotsToSourceBands() {
        for (Band band : sourceBands) {
            if (band != null) {
                band.getTimetableSlots().clear();
            }
        }

        for (Map.Entry<Point, Integer> entry : slotAssignments.entrySet()) {
            Point point = entry.getKey();
            Integer bandIndex = entry.getValue();

            for (Band band : sourceBands) {
                if (band != null && band.getBandIndex() == bandIndex.intValue()) {
                    band.getTimetableSlots().add(pointToSlot(point));
                    break;
                }
            }
        }

        for (Band band : sourceBands) {
            if (band != null) {
                Collections.sort(band.getTimetableSlots());
            }
        }
    }

    /**
     * Prints one page: a title, an optional colour legend of highlighted courses, then a 6 by 13
     * table whose cells share the printable area equally. A 468×648-point area with a legend gives
     * cells of 468 / 6 = 78 by (648 - 30 - 20) / 13 = 46 points. Printing errors are shown in a
     * dialog, and cancelling the print dialog prints nothing.
     */
    private void printTimetable() {
        try {
            PrinterJob job = PrinterJob.getPrinterJob();
            job.setJobName("Stundenplan");

            job.setPrintable((graphics, pageFormat, pageIndex) -> {
                // Every page after the first is reported missing, so the job ends after page 0.
                if (pageIndex > 0) return Printable.NO_SUCH_PAGE;

                Graphics2D g = (Graphics2D) graphics;
                // Moves the origin to the printable area, so all later coordinates start at 0.
                g.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

                int pageWidth = (int) pageFormat.getImageableWidth();
                int pageHeight = (int) pageFormat.getImageableHeight();

                int titleHeight = 30;
                int legendHeight = highlightedCourses.isEmpty() ? 0 : 20;

                int cols = DAYS.length + 1;
                int rows = HOURS_PER_DAY + 1;

                int cellWidth = pageWidth / cols;
                int cellHeight = (pageHeight - titleHeight - legendHeight) / rows;

                g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 14));
                g.drawString(getPrintTitle(), 0, 18);

                int yOffset = titleHeight;

                if (!highlightedCourses.isEmpty()) {
                    g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 8));
                    int x = 0;
                    int colorIndex = 0;

                    for (String course : highlightedCourses) {
                        String label = getCourseDisplayName(course);
                        // Gleiche Farbzuordnung wie im Raster: Index 0 ist der Band-Auswahl vorbehalten
                        int effectiveColorIndex = (colorIndex + 1) % HIGHLIGHT_COLORS.length;

                        // Each legend box is the text width plus 14, clamped to 45 to 90 points;
                        // the boxes run along one line without wrapping.
                        int boxWidth = Math.min(90, Math.max(45, g.getFontMetrics().stringWidth(label) + 14));

                        g.setColor(HIGHLIGHT_COLORS[effectiveColorIndex]);
                        g.fillRect(x, yOffset, boxWidth, 12);
                        g.setColor(Color.BLACK);
                        g.drawRect(x, yOffset, boxWidth, 12);
                        g.drawString(label, x + 4, yOffset + 9);

                        x += boxWidth + 6;
                        colorIndex++;
                    }

                    yOffset += legendHeight;
                }

                g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 9));
                g.setColor(Color.BLACK);

                g.drawRect(0, yOffset, cellWidth, cellHeight);
                drawCentered(g, "Stunde", 0, yOffset, cellWidth, cellHeight);

                for (int d = 0; d < DAYS.length; d++) {
                    int x = (d + 1) * cellWidth;
                    g.drawRect(x, yOffset, cellWidth, cellHeight);
                    drawCentered(g, DAYS[d], x, yOffset, cellWidth, cellHeight);
                }

                for (int hour = 0; hour < HOURS_PER_DAY; hour++) {
                    int y = yOffset + (hour + 1) * cellHeight;

                    g.setColor(Color.BLACK);
                    g.drawRect(0, y, cellWidth, cellHeight);
                    drawCentered(g, (hour + 1) + ".", 0, y, cellWidth, cellHeight);

                    for (int d = 0; d < DAYS.length; d++) {
                        int x = (d + 1) * cellWidth;
                        Integer bandIndex = slotAssignments.get(new Point(d, hour));
                        BandState band = bandIndex == null ? null : bands.get(bandIndex);
                        // Uses the same colour rule as the screen, so the selected band and
                        // highlighted courses keep their colours on paper.
                        Color highlightColor = getHighlightColorForBand(band);

                        if (highlightColor != null) {
                            g.setColor(highlightColor);
                            g.fillRect(x, y, cellWidth, cellHeight);
                        }

                        g.setColor(Color.BLACK);
                        g.drawRect(x, y, cellWidth, cellHeight);

                        if (bandIndex != null && band != null) {
                            String text = "";

                            if (band.courses != null && !band.courses.isEmpty()) {
                                text += joinCourseDisplayNames(band.courses);
                            }

                            // The first baseline sits 12 points below the top of the cell, with 4
                            // points of horizontal margin on each side.
                            drawWrapped(g, text, x + 4, y + 12, cellWidth - 8, cellHeight - 6);
                        }
                    }
                }

                return Printable.PAGE_EXISTS;
            });

            if (job.printDialog()) {
                job.print();
            }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(
                    this,
                    "Fehler beim Drucken:\n" + ex.getMessage(),
                    "Druckfehler",
                    JOptionPane.ERROR_MESSAGE
            );
        }
    }

    /**
     * Centres text by its measured width and places the baseline so that the font's full height is
     * centred vertically.
     */
    private void drawCentered(Graphics2D g, String text, int x, int y, int w, int h) {
        FontMetrics fm = g.getFontMetrics();

        int tx = x + (w - fm.stringWidth(text)) / 2;
        int ty = y + (h - fm.getHeight()) / 2 + fm.getAscent();

        g.drawString(text, tx, ty);
    }

    /**
     * Greedy word wrap: words are added while the line fits maxWidth, and a word wider than
     * maxWidth still gets its own line. Lines whose baseline would fall below y + maxHeight are
     * dropped, and the loop stops once the text runs past that limit.
     */
    private void drawWrapped(Graphics2D g, String text, int x, int y, int maxWidth, int maxHeight) {
        if (text == null || text.isBlank()) {
            return;
        }

        FontMetrics fm = g.getFontMetrics();
        int lineHeight = fm.getHeight();

        int currentY = y;
        int maxY = y + maxHeight;

        String[] words = text.split("\\s+");
        StringBuilder line = new StringBuilder();

        for (String word : words) {
            String test = line.length() == 0 ? word : line + " " + word;

            if (fm.stringWidth(test) > maxWidth && line.length() > 0) {
                if (currentY <= maxY) {
                    g.drawString(line.toString(), x, currentY);
                }

                currentY += lineHeight;
                line = new StringBuilder(word);
            } else {
                line = new StringBuilder(test);
            }

            if (currentY > maxY) {
                return;
            }
        }

        if (line.length() > 0 && currentY <= maxY) {
            g.drawString(line.toString(), x, currentY);
        }
    }

    /**
     * Falls back to the trimmed identifier when there is no project, the course is unknown or its
     * display name is blank; null or blank input gives an empty string.
     */
    String getCourseDisplayName(String courseIdentifier) {
        if (courseIdentifier == null || courseIdentifier.isBlank()) {
            return "";
        }

        String id = courseIdentifier.trim();

        if (project == null) {
            return id;
        }

        Kurs kurs = project.getKursByIdentifier(id);

        if (kurs == null) {
            return id;
        }

        String displayName = kurs.getDisplayName();

        return displayName == null || displayName.isBlank() ? id : displayName.trim();
    }

    /**
     * Skips identifiers whose display name comes out empty.
     */
    private List<String> getCourseDisplayNames(List<String> courseIdentifiers) {
        List<String> result = new ArrayList<>();

        if (courseIdentifiers == null) {
            return result;
        }

        for (String courseId : courseIdentifiers) {
            String displayName = getCourseDisplayName(courseId);

            if (!displayName.isBlank()) {
                result.add(displayName);
            }
        }

        return result;
    }

    /**
     * A dash stands for a band without any nameable course.
     */
    String joinCourseDisplayNames(List<String> courseIdentifiers) {
        List<String> names = getCourseDisplayNames(courseIdentifiers);
        return names.isEmpty() ? "-" : String.join(", ", names);
    }


    /**
     * HTML variant for card text: names are escaped, and in open mode the course picked in
     * bandEditSupport is drawn bold and orange. Unlike joinCourseDisplayNames, blank names stay in
     * the list as empty parts.
     */
    String joinCourseDisplayNamesHtml(List<String> courseIdentifiers) {
        if (courseIdentifiers == null || courseIdentifiers.isEmpty()) {
            return "-";
        }

        List<String> parts = new ArrayList<>();

        for (String courseId : courseIdentifiers) {
            String normalized = normalizeCourseId(courseId);
            String name = escapeHtml(getCourseDisplayName(normalized));

            if (bandsMenuOpen && bandEditSupport.isSelectedCourse(normalized)) {
                parts.add("<span style='color:#d64b00;font-weight:bold;padding:1px 4px;'>" + name + "</span>");
            } else {
                parts.add(name);
            }
        }

        return String.join(", ", parts);
    }

    /**
     * Display snapshot of one band; setBands hands it a freshly copied course list.
     */
    static class BandState {
        final int bandIndex;
        final int weeklyHours;
        final List<String> courses;

        BandState(int bandIndex, int weeklyHours, List<String> courses) {
            this.bandIndex = bandIndex;
            this.weeklyHours = weeklyHours;
            this.courses = courses != null ? courses : new ArrayList<>();
        }
    }

    /**
     * Removes every mouse-motion listener from the button, whatever added it.
     */
    void clearMouseMotionListeners(JButton button) {
        for (MouseMotionListener listener : button.getMouseMotionListeners()) {
            button.removeMouseMotionListener(listener);
        }
    }

    /**
     * Same lookup as the unknown-course check in setBands, but lists every unresolved identifier
     * instead of stopping at the first.
     */
    private String getUnknownCoursesTooltip(BandState band) {
        if (band == null || band.courses == null || project == null) {
            return "";
        }

        List<String> unknown = new ArrayList<>();

        for (String course : band.courses) {
            if (course != null
                    && !course.isBlank()
                    && project.getKursByIdentifier(course) == null) {
                unknown.add(course.trim());
            }
        }

        if (unknown.isEmpty()) {
            return "";
        }

        return "Unbekannte Kurse: " + String.join(", ", unknown);
    }
    /**
     * Shared factory for grid cells and band cards: not focusable, text aligned left and top, a
     * hand cursor, and the basic button UI, so background colours set later are painted as given.
     */
    JButton createFlatCardButton(String text) {
        JButton button = new JButton(text);

        /*
         * Wichtig:
         * Feste UI-Klasse verhindert, dass das L&F bei Hover/Press einen eigenen
         * Hintergrund zeichnet. Dadurch bleibt die Feldfarbe stabil.
         */
        button.setUI(new BasicButtonUI());

        button.setFocusPainted(false);
        button.setFocusable(false);
        button.setRequestFocusEnabled(false);
        button.setAutoscrolls(false);
        button.setBorderPainted(true);
        button.setContentAreaFilled(true);
        button.setOpaque(true);
        button.setHorizontalAlignment(SwingConstants.LEFT);
        button.setVerticalAlignment(SwingConstants.TOP);
        button.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
        button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

        return button;
    }

    /**
     * Wraps title and body in a fixed-width HTML block so Swing wraps the body text; only the
     * title is escaped here, so body must already be escaped HTML, as joinCourseDisplayNamesHtml
     * produces.
     */
    private String htmlCardText(String title, String body, int widthPx) {
        return "<html><body style='margin:0; padding:0;'>"
                + "<div style='width:" + widthPx + "px;'>"
                + "<div style='font-weight:bold; margin-bottom:3px;'>"
                + escapeHtml(title)
                + "</div>"
                + "<div style='font-size:10px; line-height:1.1;'>"
                + body
                + "</div>"
                + "</div>"
                + "</body></html>";
    }

    /**
     * Escapes & first; doing it later would turn the &lt; produced for "<" into &amp;lt;. Quotes
     * are left as they are.
     */
    private String escapeHtml(String value) {
        if (value == null) {
            return "";
        }

        return value
                .replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;");
    }

    /**
     * Does nothing when no cell is assigned. After confirmation every placement is dropped and
     * written back, so all bands return to the pool with their full open hours.
     */
    private void clearAllTimetableAssignments() {
        if (slotAssignments.isEmpty()) {
            return;
        }

        int result = JOptionPane.showConfirmDialog(
                this,
                "Sollen wirklich alle Stundenplanzuweisungen entfernt werden?\n" +
                        "Die Bänder bleiben erhalten und erscheinen wieder oben als offene Bänder.",
                "Stundenplanzuweisungen entfernen",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE
        );

        if (result != JOptionPane.YES_OPTION) {
            return;
        }

        slotAssignments.clear();
        selectedBandIndex = null;
        highlightedCourses.clear();
        setSelectedBandIndexInProjectSilently(null);

        updateProjectBandsFromTimetable();

        refreshAll();
    }

    /**
     * The title comes from the project file name without its extension, else from the project
     * directory name, else from a fixed default.
     */
    private String getPrintTitle() {
        if (project == null) {
            return "Stundenplan";
        }

        File projectFile = project.getProjectFile();
        if (projectFile != null) {
            return removeExtension(projectFile.getName());
        }

        File projectDirectory = project.getProjectDirectory();
        if (projectDirectory != null) {
            return projectDirectory.getName();
        }

        return "Stundenplan";
    }

    /**
     * Cuts at the last dot, so "plan.v2.kpp" gives "plan.v2"; a name with only a leading dot, such
     * as ".plan", is kept whole because the dot must be above index 0.
     */
    private String removeExtension(String fileName) {
        if (fileName == null || fileName.isBlank()) {
            return "Stundenplan";
        }

        int dot = fileName.lastIndexOf('.');
        if (dot > 0) {
            return fileName.substring(0, dot);
        }

        return fileName;
    }
    
    /**
     * Saves the horizontal position of each tab's row by tab title; refreshAll calls this before
     * the tabs are rebuilt.
     */
    private void rememberOpenBandScrollPositions() {
        openBandScrollPositions.clear();

        for (int i = 0; i < bandTabs.getTabCount(); i++) {
            String title = bandTabs.getTitleAt(i);
            JScrollPane scrollPane = findScrollPane(bandTabs.getComponentAt(i));

            if (scrollPane != null) {
                openBandScrollPositions.put(
                        title,
                        scrollPane.getHorizontalScrollBar().getValue()
                );
            }
        }
    }

    /**
     * Deferred with invokeLater because the rebuilt scroll panes have no valid extent until layout
     * has run. Each saved value is clamped to maximum minus visible amount, so a row that got
     * shorter ends at its right edge; tabs with no saved value keep their initial position.
     */
    private void restoreOpenBandScrollPositions() {
        SwingUtilities.invokeLater(() -> {
            for (int i = 0; i < bandTabs.getTabCount(); i++) {
                String title = bandTabs.getTitleAt(i);
                Integer value = openBandScrollPositions.get(title);

                if (value == null) {
                    continue;
                }

                JScrollPane scrollPane = findScrollPane(bandTabs.getComponentAt(i));

                if (scrollPane != null) {
                    JScrollBar bar = scrollPane.getHorizontalScrollBar();
                    int max = Math.max(
                            0,
                            bar.getMaximum() - bar.getVisibleAmount()
                    );

                    bar.setValue(Math.min(value, max));
                }
            }
        });
    }

    /**
     * Depth-first search that returns the first scroll pane found, the component itself included;
     * for a band tab this is the scroll pane inside the content wrapper.
     */
    private JScrollPane findScrollPane(Component component) {
        if (component instanceof JScrollPane scrollPane) {
            return scrollPane;
        }

        if (component instanceof Container container) {
            for (Component child : container.getComponents()) {
                JScrollPane found = findScrollPane(child);

                if (found != null) {
                    return found;
                }
            }
        }

        return null;
    }

    /**
     * Hand-painted pill switch: the left half is labelled Fixiert, the right half Offen, and a
     * white knob sits over the active half. Selected means open.
     */
    private static class BandsFixSwitchButton extends JToggleButton {

        private static final int SWITCH_WIDTH = 178;
        private static final int SWITCH_HEIGHT = 30;

        private BandsFixSwitchButton() {
            setPreferredSize(new Dimension(SWITCH_WIDTH, SWITCH_HEIGHT));
            setMinimumSize(new Dimension(SWITCH_WIDTH, SWITCH_HEIGHT));
            setMaximumSize(new Dimension(SWITCH_WIDTH, SWITCH_HEIGHT));
            // Default button painting is switched off entirely, and paintComponent draws
            // everything.
            setBorderPainted(false);
            setContentAreaFilled(false);
            setFocusPainted(false);
            setOpaque(false);
            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            setToolTipText("Bänder öffnen oder fixieren");
        }

        @Override
        protected void paintComponent(Graphics g) {
            // Works on a copy of the Graphics, so the rendering hint and colours do not leak into
            // other painting; the copy is disposed in finally.
            Graphics2D g2 = (Graphics2D) g.create();

            try {
                g2.setRenderingHint(
                        RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON
                );

                int w = getWidth();
                int h = getHeight();
                int arc = h - 4;

                Color background = isSelected()
                        ? new Color(90, 140, 210)
                        : new Color(225, 229, 235);

                Color knob = Color.WHITE;
                Color textSelected = Color.WHITE;
                Color textUnselected = new Color(70, 78, 90);

                g2.setColor(background);
                g2.fillRoundRect(1, 1, w - 2, h - 2, arc, arc);

                // At the default width of 178 pixels the knob is (178 - 6) / 2 = 86 wide, and it
                // sits at x 3 when fixed or at 178 - 86 - 3 = 89 when open.
                int knobWidth = (w - 6) / 2;
                int knobX = isSelected() ? w - knobWidth - 3 : 3;

                // Faint shadow offset one pixel right and down from the knob.
                g2.setColor(new Color(0, 0, 0, 30));
                g2.fillRoundRect(knobX + 1, 4, knobWidth, h - 7, h - 8, h - 8);

                g2.setColor(knob);
                g2.fillRoundRect(knobX, 3, knobWidth, h - 7, h - 8, h - 8);

                g2.setFont(getFont().deriveFont(Font.BOLD, 11f));
                FontMetrics fm = g2.getFontMetrics();

                // The label under the knob is dark on white, and the other label is white on the
                // track colour.
                drawCenteredText(g2, fm, "Fixiert", 0, w / 2, h, isSelected() ? textSelected : textUnselected);
                drawCenteredText(g2, fm, "Offen", w / 2, w / 2, h, isSelected() ? textUnselected : textSelected);

            } finally {
                g2.dispose();
            }
        }

        /**
         * Centres text horizontally within the strip from x to x + w and vertically within the
         * full height.
         */
        private void drawCenteredText(Graphics2D g2, FontMetrics fm, String text, int x, int w, int h, Color color) {
            g2.setColor(color);

            int tx = x + (w - fm.stringWidth(text)) / 2;
            int ty = (h - fm.getHeight()) / 2 + fm.getAscent();

            g2.drawString(text, tx, ty);
        }
    }
}
