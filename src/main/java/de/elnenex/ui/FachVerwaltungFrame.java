/*
 * Main window of the course-planning application, which holds one current project and wires it to
 * the menu, the tabbed editing panels and a bottom strip with a status line and solver controls.
 * Opening or loading a project goes through the IO controller, which hands the new project back
 * via setProject; that method re-points every existing panel and moves all change listeners to the
 * new project. Project events keep the title, the undo/redo menu and the solver's slot count up to
 * date. Panel callbacks drive updateStatus, which also decides whether the solver may start.
 * Closing the window asks to save unsaved changes before the process exits.
 */
package de.elnenex.ui;

import de.elnenex.project.KursplanungProject;
import de.elnenex.solver.RunConfig;
import de.elnenex.ui.controller.ProjectIOController;
import de.elnenex.ui.controller.SolverController;
import de.elnenex.ui.dialog.SelectionImportProfileDialog;
import de.elnenex.ui.panel.CourseAssignmentPanel;
import de.elnenex.ui.panel.SelectionRulePanel;
import de.elnenex.ui.panel.SolverControlPanel;
import de.elnenex.ui.panel.StudentSelectionPanel;
import de.elnenex.ui.panel.SubjectGroupPanel;
import de.elnenex.ui.panel.SubjectPanel;
import de.elnenex.ui.panel.TimetablePanel;
import de.elnenex.ui.utils.TabbedPaneStyler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;
import java.awt.Taskbar;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class FachVerwaltungFrame extends JFrame {
    /**
     * Starts as an empty project so the controllers and panels built in the constructor have
     * something to bind to; setProject never stores null here.
     */
    private KursplanungProject project = new KursplanungProject();
    private JLabel statusLabel;
    private SubjectPanel subjectPanel;
    private SubjectGroupPanel fachgruppenPanel;
    private StudentSelectionPanel selectionDataPanel;
    private SelectionRulePanel selectionRulePanel;
    private SolverControlPanel solverControlPanel;
    private CourseAssignmentPanel courseAssignmentPanel;
    private TimetablePanel timetablePanel;
    private JTabbedPane mainTabs;
    private JMenuItem undoMenuItem;
    private JMenuItem redoMenuItem;
    /**
     * The listener is paired with the project it was registered on, so it can be removed from that
     * project after setProject has already replaced the field.
     */
    private KursplanungProject.ProjectChangeListener historyMenuListener;
    private KursplanungProject historyListenerProject;
    private ProjectIOController projectIOController;
    private SolverController solverController;
    /**
     * Project that currently holds the dirty, file and config listeners below;
     * installProjectListeners unregisters them from this one before registering on the new
     * project.
     */
    private KursplanungProject listenerProject;
    private KursplanungProject.ProjectChangeListener dirtyListener;
    private KursplanungProject.ProjectChangeListener projectFileListener;
    private KursplanungProject.ProjectChangeListener configListener;

    public FachVerwaltungFrame() {
        super("KiVi - Kursplanung intelligent visualisiert");
        setLayout(new BorderLayout());
        statusLabel = new JLabel(" ");
        statusLabel.setForeground(Color.RED);
        statusLabel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        installAppIcon();

        // The IO controller is given setProject and refreshFromProject as callbacks, so a loaded
        // project replaces this frame's project. The panels do not exist yet at this point, which
        // is why setProject null-checks each of them.
        projectIOController = new ProjectIOController(this, project, this::setProject, this::refreshFromProject);
        installProjectListeners();

        setJMenuBar(createMenuBar());
        // Must run after the menu bar is built, because updateHistoryMenuItems only toggles items
        // that already exist.
        installHistoryMenuListener();
        updateHistoryMenuItems();

        // Panels have to exist before createCenterTabs, which puts these fields into tabs; the
        // timetable panel is created there instead.
        createPanels();

        add(createCenterTabs(), BorderLayout.CENTER);
        // The bottom panel creates solverControlPanel and solverController. Until then
        // refreshSolverControlFromProject returns early and updateStatus leaves the start button
        // alone.
        add(createBottomPanel(), BorderLayout.SOUTH);

        // First full refresh once every component exists; it also replaces the constructor's
        // window title with the one built by updateTitle.
        refreshFromProject();

        // Maximising and centring are deferred to the event queue. The nested invokeLater then
        // offers the standard configuration only after that step, and refreshes again so title,
        // status and slot count reflect whatever the offer changed.
        SwingUtilities.invokeLater(() -> {
            setExtendedState(JFrame.MAXIMIZED_BOTH);
            setLocationRelativeTo(null);
            SwingUtilities.invokeLater(() -> {
                projectIOController.offerStandardConfigOnStartup();
                refreshFromProject();
            });
        });

        // The close button does nothing by itself, so every close goes through handleExit, which
        // can abort on an unsaved project.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                handleWindowClosing();
            }
        });
        setExtendedState(JFrame.MAXIMIZED_BOTH);
    }

    /**
     * Loads the logo from the classpath and sets it as the window icon and, where the platform has
     * a taskbar API, as the taskbar icon. A missing resource only logs and returns. Platforms that
     * refuse the taskbar icon are ignored, since the window icon is already set.
     */
    private void installAppIcon() {
        URL iconUrl = FachVerwaltungFrame.class.getResource("/icons/logo.png");
        if (iconUrl == null) {
            System.err.println("Icon nicht gefunden: /icons/logo.png");
            return;
        }
        Image icon = new ImageIcon(iconUrl).getImage();
        setIconImage(icon);
        if (Taskbar.isTaskbarSupported()) {
            try {
                Taskbar.getTaskbar().setIconImage(icon);
            } catch (UnsupportedOperationException | SecurityException ignored) {
            }
        }
    }

    /**
     * Replaces the current project, with null becoming a fresh empty project. It pushes the
     * project into the IO controller and every panel created so far, then moves the change and
     * history listeners so events from the old project no longer reach this frame. Finally it
     * refreshes menu state, title, status and slots.
     */
    private void setProject(KursplanungProject project) {
        this.project = project != null ? project : new KursplanungProject();
        if (projectIOController != null) {
            projectIOController.setProject(this.project);
        }
        if (subjectPanel != null) {
            subjectPanel.setProject(this.project);
        }
        if (fachgruppenPanel != null) {
            fachgruppenPanel.setProject(this.project);
        }
        if (selectionRulePanel != null) {
            selectionRulePanel.setProject(this.project);
        }
        if (selectionDataPanel != null) {
            selectionDataPanel.setProject(this.project);
        }
        if (courseAssignmentPanel != null) {
            courseAssignmentPanel.setProject(this.project);
        }
        if (timetablePanel != null) {
            timetablePanel.setProject(this.project);
        }
        if (solverControlPanel != null) {
            solverControlPanel.setProject(this.project);
        }
        installProjectListeners();
        installHistoryMenuListener();
        updateHistoryMenuItems();
        refreshFromProject();
    }

    /**
     * Unregisters the three stored listeners from the project they were added to, then registers
     * new ones on the current project. The lambdas are kept in fields because removal needs the
     * same instances. Dirty and file-location changes both rebuild the title, and config changes
     * resync the solver's slot count.
     */
    private void installProjectListeners() {
        if (listenerProject != null) {
            if (dirtyListener != null) {
                listenerProject.removeChangeListener(
                        KursplanungProject.ProjectChangeType.DIRTY,
                        dirtyListener);
            }
            if (projectFileListener != null) {
                listenerProject.removeChangeListener(
                        KursplanungProject.ProjectChangeType.PROJECT_FILE,
                        projectFileListener);
            }
            if (configListener != null) {
                listenerProject.removeChangeListener(
                        KursplanungProject.ProjectChangeType.CONFIG,
                        configListener);
            }
        }
        listenerProject = project;
        dirtyListener = event -> updateTitle();
        projectFileListener = event -> updateTitle();
        configListener = event -> refreshSolverControlFromProject();
        project.addChangeListener(
                KursplanungProject.ProjectChangeType.DIRTY,
                dirtyListener);
        project.addChangeListener(
                KursplanungProject.ProjectChangeType.PROJECT_FILE,
                projectFileListener);
        project.addChangeListener(
                KursplanungProject.ProjectChangeType.CONFIG,
                configListener);
    }

    private void refreshFromProject() {
        refreshSolverControlFromProject();
        updateTitle();
        updateStatus();
    }

    /**
     * Copies the project's total slot count into the solver panel. When the project has no value
     * (null), the panel keeps its current number.
     */
    private void refreshSolverControlFromProject() {
        if (solverControlPanel == null || project == null) {
            return;
        }
        Integer totalSlots = project.getTotalSlots();
        if (totalSlots != null) {
            solverControlPanel.setTotalSlots(totalSlots);
        }
    }

    private void handleWindowClosing() {
        handleExit();
    }

    /**
     * The edit panels get updateStatus as a callback, so each edit re-checks errors and the solver
     * start button. The selection-data panel also gets the CSV import action, so it uses the same
     * config check as the menu.
     */
    private void createPanels() {
        subjectPanel = new SubjectPanel(project, this::updateStatus);
        fachgruppenPanel = new SubjectGroupPanel(project, this::updateStatus);
        selectionRulePanel = new SelectionRulePanel(project, this::updateStatus);
        selectionDataPanel = new StudentSelectionPanel(
                project, this::importSelectionsCsv, this::updateStatus);
        courseAssignmentPanel = new CourseAssignmentPanel(project);
    }

    private JTabbedPane createCenterTabs() {
        mainTabs = new JTabbedPane();
        TabbedPaneStyler.style(mainTabs);
        // Created here only if absent, so an instance already present is kept.
        if (timetablePanel == null) {
            timetablePanel = new TimetablePanel(project);
        }
        mainTabs.addTab("Verteilungseinstellungen", createSubjectTabs());
        mainTabs.addTab("Anwahlen", createSelectionTabs());
        mainTabs.addTab("Kurszuweisung", courseAssignmentPanel);
        mainTabs.addTab("Stundenplanansicht", timetablePanel);
        return mainTabs;
    }

    private JTabbedPane createSubjectTabs() {
        JTabbedPane tabs = new JTabbedPane();
        TabbedPaneStyler.style(tabs);
        tabs.addTab("Fächer", subjectPanel);
        tabs.addTab("Fächergruppen", fachgruppenPanel);
        return tabs;
    }

    private JTabbedPane createSelectionTabs() {
        JTabbedPane tabs = new JTabbedPane();
        TabbedPaneStyler.style(tabs);
        tabs.addTab("Daten", selectionDataPanel);
        tabs.addTab("Regeln", selectionRulePanel);
        return tabs;
    }

    private JPanel createBottomPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(statusLabel, BorderLayout.NORTH);
        // The solver panel starts with the createSchnell run configuration and the project's slot
        // count, or 100 when the project has none. The dirty callback reads the project field when
        // it is called, so it still targets the right project after setProject.
        solverControlPanel = new SolverControlPanel(
                RunConfig.createSchnell(),
                project.getTotalSlots() != null
                        ? project.getTotalSlots().intValue()
                        : 100,
                () -> project.markDirty(),
                this::startSolver,
                this::cancelSolver,
                msg -> statusLabel.setText(msg));
        solverControlPanel.setProject(project);
        panel.add(solverControlPanel, BorderLayout.SOUTH);
        // Reports to the same status label as the panel, so solver messages and validation
        // messages share one line.
        solverController = new SolverController(this, solverControlPanel,
                msg -> statusLabel.setText(msg));
        return panel;
    }

    private JMenuBar createMenuBar() {
        JMenuBar menuBar = new JMenuBar();

        JMenu dateiMenu = new JMenu("Datei");
        JMenu importMenu = new JMenu("Import");
        JMenu exportMenu = new JMenu("Export");
        JMenu verlaufMenu = new JMenu("Verlauf");

        JMenuItem projektSpeichernItem = new JMenuItem("Projekt speichern");
        projektSpeichernItem.setAccelerator(KeyStroke.getKeyStroke("control S"));

        JMenuItem projektSpeichernUnterItem = new JMenuItem("Projekt speichern unter...");

        JMenuItem projektLadenItem = new JMenuItem("Projekt öffnen");
        projektLadenItem.setAccelerator(KeyStroke.getKeyStroke("control O"));

        JMenuItem anwahlenImportierenItem = new JMenuItem("Anwahlen importieren...");
        JMenuItem abwahlenImportierenItem = new JMenuItem("Abwahlen importieren...");
        JMenuItem anwahlenExportierenItem = new JMenuItem("Anwahlen als CSV exportieren...");
        JMenuItem zuweisungExportierenItem = new JMenuItem("Verteilung als CSV exportieren...");
        JMenuItem konfigSpeichernItem = new JMenuItem("Konfiguration exportieren...");
        JMenuItem konfigLadenItem = new JMenuItem("Konfiguration importieren...");
        JMenuItem standardKonfigSpeichernItem = new JMenuItem("Als Standardkonfiguration speichern / verwalten...");
        JMenuItem beendenItem = new JMenuItem("Beenden");
        JMenuItem importProfilItem = new JMenuItem("CSV-Importprofil...");

        // Undo and redo items are kept in fields so updateHistoryMenuItems can enable or disable
        // them whenever the project's history changes.
        undoMenuItem = new JMenuItem("Rückgängig");
        undoMenuItem.setAccelerator(KeyStroke.getKeyStroke("control Z"));
        redoMenuItem = new JMenuItem("Wiederherstellen");
        redoMenuItem.setAccelerator(KeyStroke.getKeyStroke("control Y"));

        projektSpeichernItem.addActionListener(e -> saveProject());
        projektSpeichernUnterItem.addActionListener(e -> saveProjectAs());
        projektLadenItem.addActionListener(e -> loadProject());
        anwahlenImportierenItem.addActionListener(e -> importSelectionsCsv());
        abwahlenImportierenItem.addActionListener(e -> importDeselectionsCsv());
        anwahlenExportierenItem.addActionListener(e -> projectIOController.exportSelectionsCsv());
        zuweisungExportierenItem.addActionListener(e -> projectIOController.exportAssignmentsCsv());
        konfigSpeichernItem.addActionListener(e -> projectIOController.exportConfigJson());
        konfigLadenItem.addActionListener(e -> projectIOController.importConfigJson());
        importProfilItem.addActionListener(e -> openSelectionImportProfileDialog());
        standardKonfigSpeichernItem.addActionListener(e -> projectIOController.saveCurrentConfigAsStandard());
        beendenItem.addActionListener(e -> handleExit());
        // Updates the menu at once after undo; the HISTORY listener queues a further update for
        // later, so the menu is correct either way.
        undoMenuItem.addActionListener(e -> {
            if (project != null) {
                project.undo();
                updateHistoryMenuItems();
            }
        });
        redoMenuItem.addActionListener(e -> {
            if (project != null) {
                project.redo();
                updateHistoryMenuItems();
            }
        });

        verlaufMenu.add(undoMenuItem);
        verlaufMenu.add(redoMenuItem);

        dateiMenu.add(projektLadenItem);
        dateiMenu.add(projektSpeichernItem);
        dateiMenu.add(projektSpeichernUnterItem);
        dateiMenu.addSeparator();
        dateiMenu.add(konfigLadenItem);
        dateiMenu.add(konfigSpeichernItem);
        dateiMenu.add(standardKonfigSpeichernItem);
        dateiMenu.addSeparator();
        dateiMenu.add(beendenItem);

        importMenu.add(anwahlenImportierenItem);
        importMenu.add(abwahlenImportierenItem);
        importMenu.addSeparator();
        importMenu.add(importProfilItem);

        exportMenu.add(anwahlenExportierenItem);
        exportMenu.add(zuweisungExportierenItem);

        menuBar.add(dateiMenu);
        menuBar.add(verlaufMenu);
        menuBar.add(importMenu);
        menuBar.add(exportMenu);
        return menuBar;
    }

    private void openSelectionImportProfileDialog() {
        SelectionImportProfileDialog dialog = new SelectionImportProfileDialog(this, project);
        dialog.setVisible(true);
    }

    /**
     * Importing needs a configuration on the project; without one, only a status message is shown
     * and the IO controller is not called.
     */
    private void importSelectionsCsv() {
        if (project == null || project.getConfig() == null) {
            statusLabel.setText("Keine Konfiguration vorhanden.");
            return;
        }
        projectIOController.importSelections();
    }

    /**
     * Builds the title from the project folder name and a dirty marker. For example, folder "Abi"
     * with unsaved changes gives "Kursplanung - Abi *"; a project with no folder gives just
     * "Kursplanung".
     */
    private void updateTitle() {
        File dir = project != null ? project.getProjectDirectory() : null;
        String projectPart = dir != null ? " - " + dir.getName() : "";
        boolean dirty = project != null && project.isDirty();
        setTitle("Kursplanung" + projectPart + (dirty ? " *" : ""));
    }

    private void saveProject() {
        projectIOController.saveProject();
    }

    private void saveProjectAs() {
        projectIOController.saveProjectAs();
    }

    private void loadProject() {
        projectIOController.openProject();
    }

    /**
     * Exits the application. The save prompt appears only when the project is dirty.
     */
    private void handleExit() {
        if (project != null && project.isDirty()) {
            int result = JOptionPane.showConfirmDialog(this,
                    "Es gibt ungespeicherte Änderungen.\nMöchten Sie vor dem Beenden das Projekt speichern?",
                    "Ungespeicherte Änderungen", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
            // Cancel, or closing the dialog, keeps the application running.
            if (result == JOptionPane.CANCEL_OPTION || result == JOptionPane.CLOSED_OPTION) {
                return;
            }
            // Yes saves first; if the project is still dirty afterwards, for example because the
            // save dialog was cancelled, the exit stops so no changes are lost. No skips saving
            // and exits.
            if (result == JOptionPane.YES_OPTION) {
                boolean wasDirty = project.isDirty();
                saveProject();
                if (wasDirty && project.isDirty()) {
                    return;
                }
            }
        }
        // A running solver is cancelled before the window is disposed and the JVM ends.
        if (solverController != null) {
            solverController.cancelSolver();
        }
        dispose();
        System.exit(0);
    }

    /**
     * Refreshes the start button, then shows the first focused error in a fixed order: subjects,
     * subject groups, rules, selection data. If none has one, the label gets a single space, as in
     * the constructor, so it keeps its height instead of collapsing.
     */
    private void updateStatus() {
        updateSolverButtonState();
        if (subjectPanel != null) {
            String error = subjectPanel.getFocusedError();
            if (error != null) {
                statusLabel.setText(error);
                return;
            }
        }
        if (fachgruppenPanel != null) {
            String error = fachgruppenPanel.getFocusedError();
            if (error != null) {
                statusLabel.setText(error);
                return;
            }
        }
        if (selectionRulePanel != null) {
            String error = selectionRulePanel.getFocusedError();
            if (error != null) {
                statusLabel.setText(error);
                return;
            }
        }
        if (selectionDataPanel != null) {
            String error = selectionDataPanel.getFocusedError();
            if (error != null) {
                statusLabel.setText(error);
                return;
            }
        }
        statusLabel.setText(" ");
    }

    /**
     * Start is enabled only while none of the checked table models reports a persistent error.
     */
    private void updateSolverButtonState() {
        if (solverControlPanel != null) {
            solverControlPanel.setStartEnabled(!hasPersistentPanelErrors());
        }
    }

    /**
     * The slot count typed into the solver panel is applied first; an invalid value stops the
     * start with a message, and otherwise the current project is handed to the solver controller.
     */
    private void startSolver() {
        if (!solverControlPanel.applyTotalSlotsFromField()) {
            statusLabel.setText("totalSlots ist ungültig.");
            return;
        }
        solverController.startSolver(project);
    }

    private boolean hasPersistentPanelErrors() {
        return findPersistentPanelError() != null;
    }

    /**
     * Returns the first persistent error from the subject, group and rule tables, in that order,
     * or null. Each prefix names the table the message came from, such as "Fächer: ". Selection
     * data is not part of this check.
     */
    private String findPersistentPanelError() {
        if (subjectPanel != null) {
            String error = subjectPanel.getTableModel().findFirstPersistentError("Fächer: ");
            if (error != null) {
                return error;
            }
        }
        if (fachgruppenPanel != null) {
            String error = fachgruppenPanel.getTableModel().findFirstPersistentError("Fachgruppen: ");
            if (error != null) {
                return error;
            }
        }
        if (selectionRulePanel != null) {
            String error = selectionRulePanel.getTableModel().findFirstPersistentError("Regeln: ");
            if (error != null) {
                return error;
            }
        }
        return null;
    }

    private void cancelSolver() {
        if (solverController != null) {
            solverController.cancelSolver();
        }
    }

    /**
     * Moves the HISTORY listener from the previously registered project to the current one. The
     * listener defers the menu update with invokeLater, so it runs on the event dispatch thread
     * after the current event has finished.
     */
    private void installHistoryMenuListener() {
        if (historyListenerProject != null && historyMenuListener != null) {
            historyListenerProject.removeChangeListener(
                    KursplanungProject.ProjectChangeType.HISTORY,
                    historyMenuListener);
        }
        historyListenerProject = project;
        if (project == null) {
            updateHistoryMenuItems();
            return;
        }
        historyMenuListener = e -> SwingUtilities.invokeLater(this::updateHistoryMenuItems);
        project.addChangeListener(
                KursplanungProject.ProjectChangeType.HISTORY,
                historyMenuListener);
        updateHistoryMenuItems();
    }

    /**
     * Each item is enabled only when the current project reports that it can undo or redo; items
     * not built yet are skipped.
     */
    private void updateHistoryMenuItems() {
        if (undoMenuItem != null) {
            undoMenuItem.setEnabled(project != null && project.canUndo());
        }
        if (redoMenuItem != null) {
            redoMenuItem.setEnabled(project != null && project.canRedo());
        }
    }

    /**
     * Uses the same configuration check as the selection import before handing off to the IO
     * controller.
     */
    private void importDeselectionsCsv() {
        if (project == null || project.getConfig() == null) {
            statusLabel.setText("Keine Konfiguration vorhanden.");
            return;
        }
        projectIOController.importDeselections();
    }
}
