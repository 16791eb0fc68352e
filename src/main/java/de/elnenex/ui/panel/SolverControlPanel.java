/*
 * Toolbar that configures and starts solver runs and shows their progress. The profile combo
 * replaces the RunConfig with a preset, the mode combo chooses between a full run and band-only
 * optimisation, and the totalSlots field is validated and written to the project. One button
 * starts or cancels depending on the running state. The progress bar counts elapsed seconds
 * against the profile's time limit. The caller drives a run through setRunning,
 * updateSolverProgressBar and the mark methods. Project CONFIG and ASSIGNMENTS changes refresh
 * totalSlots and make band-only mode available only when the project has assignment rows. The
 * updatingFromProject flag keeps these programmatic updates from being reported as user changes.
 */
package de.elnenex.ui.panel;

import de.elnenex.project.KursplanungProject;
import de.elnenex.solver.RunConfig;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class SolverControlPanel extends JPanel {
    private KursplanungProject project;
    /**
     * Kept as a field so the same instance can be removed again in setProject; the refresh is
     * posted to the Swing event thread.
     */
    private final KursplanungProject.ProjectChangeListener reloadListener = e -> SwingUtilities.invokeLater(this::refreshFromProject);

    private final JComboBox<String> solverProfileComboBox;
    private final JTextField totalSlotsField;
    private final JButton solveButton;
    private final JProgressBar solverProgressBar;
    private final JComboBox<String> solverModeComboBox;
    /**
     * These labels are both the combo entries and the values isBandOptimizationSelected compares
     * against.
     */
    public static final String MODE_FULL = "Belegung und Bänder";
    public static final String MODE_BANDS_ONLY = "Nur Bänder";

    private final Runnable onChanged;
    private final Runnable onSolve;
    private final Runnable onCancel;
    private final Consumer<String> statusConsumer;

    private RunConfig runConfig;
    private Integer totalSlots;
    /**
     * Restored into the field whenever typed input is rejected.
     */
    private Integer lastValidTotalSlots;
    /**
     * Remembered so setRunning can re-enable the mode combo after a run only when band
     * optimisation is possible.
     */
    private boolean bandOptimizationAvailable = false;
    private boolean isRunning = false;
    private boolean updatingFromProject = false;
    /**
     * Caller's permission to start a run; it is ignored while running so that cancelling stays
     * possible.
     */
    private boolean startAllowed = true;

    public SolverControlPanel(RunConfig runConfig,
                              Integer totalSlots,
                              Runnable onChanged,
                              Runnable onSolve,
                              Runnable onCancel,
                              Consumer<String> statusConsumer) {
        super(new FlowLayout(FlowLayout.LEFT));
        this.runConfig = runConfig;
        this.totalSlots = totalSlots;
        this.lastValidTotalSlots = totalSlots;
        this.onChanged = onChanged;
        this.onSolve = onSolve;
        this.onCancel = onCancel;
        this.statusConsumer = statusConsumer;

        solverProfileComboBox = new JComboBox<>(new String[]{"schnell", "mittel", "intensiv", "extrem intensiv"});
        // The listener is attached after this call, so the initial selection does not run
        // applySolverProfile. A name not in the list leaves an uneditable JComboBox on its current
        // entry.
        solverProfileComboBox.setSelectedItem(runConfig.getProfileName());
        solverProfileComboBox.addActionListener(e -> applySolverProfile());
        solverModeComboBox = new JComboBox<>(new String[]{MODE_FULL, MODE_BANDS_ONLY});
        solverModeComboBox.setSelectedItem(MODE_FULL);
        // Stays disabled until a project with assignment rows is set.
        solverModeComboBox.setEnabled(false);
        solverModeComboBox.addActionListener(e -> {
            if (!updatingFromProject) markChanged();
        });

        totalSlotsField = new JTextField(String.valueOf(totalSlots), 6);
        // Both Enter and leaving the field apply the typed value.
        totalSlotsField.addActionListener(e -> applyTotalSlotsFromField());
        totalSlotsField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                applyTotalSlotsFromField();
            }
        });

        solveButton = new JButton("Solver starten");
        // Toggles on isRunning: cancel while a run is active, otherwise start; missing callbacks
        // are skipped.
        solveButton.addActionListener(e -> {
            if (isRunning) {
                if (onCancel != null) onCancel.run();
            } else if (onSolve != null) {
                onSolve.run();
            }
        });

        solverProgressBar = new JProgressBar();
        solverProgressBar.setStringPainted(true);
        solverProgressBar.setPreferredSize(new Dimension(220, 22));
        configureSolverProgressBar();

        add(new JLabel("Solver-Profil:"));
        add(solverProfileComboBox);
        add(Box.createHorizontalStrut(20));
        add(new JLabel("Solver-Modus:"));
        add(solverModeComboBox);
        add(Box.createHorizontalStrut(20));
        add(new JLabel("totalSlots:"));
        add(totalSlotsField);
        add(Box.createHorizontalStrut(20));
        add(solveButton);
        add(Box.createHorizontalStrut(10));
        add(solverProgressBar);
    }

    /**
     * Listeners move from the old project to the new one, and the current values are then loaded.
     * If assignment rows exist, the initial step preselects band-only mode.
     */
    public void setProject(KursplanungProject project) {
        if (this.project != null) {
            this.project.removeChangeListener(KursplanungProject.ProjectChangeType.CONFIG, reloadListener);
            this.project.removeChangeListener(KursplanungProject.ProjectChangeType.ASSIGNMENTS, reloadListener);
        }
        this.project = project;
        if (this.project != null) {
            this.project.addChangeListener(KursplanungProject.ProjectChangeType.CONFIG, reloadListener);
            this.project.addChangeListener(KursplanungProject.ProjectChangeType.ASSIGNMENTS, reloadListener);
        }
        refreshFromProject();
        refreshBandOptimizationAvailabilityInitial();
    }

    private void refreshFromProject() {
        if (project == null) return;
        updatingFromProject = true;
        try {
            // setTotalSlots only updates the field, so a refresh never writes the value back to
            // the project.
            setTotalSlots(project.getTotalSlots());
            refreshBandOptimizationAvailability();
        } finally {
            updatingFromProject = false;
        }
    }

    /**
     * Maps the label to a preset; an unknown label keeps the current RunConfig. The bar is then
     * reset to the new time limit before the change is reported.
     */
    private void applySolverProfile() {
        String selected = (String) solverProfileComboBox.getSelectedItem();
        if ("schnell".equals(selected)) {
            runConfig = RunConfig.createSchnell();
        } else if ("mittel".equals(selected)) {
            runConfig = RunConfig.createMittel();
        } else if ("intensiv".equals(selected)) {
            runConfig = RunConfig.createIntensiv();
        } else if ("extrem intensiv".equals(selected)) {
            runConfig = RunConfig.createExtremeIntensiv();
        }
        configureSolverProgressBar();
        markChanged();
        setStatus("Solver-Profil: " + selected);
    }

    /**
     * Example: " 12 " becomes 12, the field shows "12" and the method returns true. "0" is
     * rejected with the "> 0" message. "abc" raises NumberFormatException, which must be caught
     * before its superclass IllegalArgumentException. Every rejection restores the last valid
     * value and returns false.
     */
    public boolean applyTotalSlotsFromField() {
        String text = totalSlotsField.getText();
        try {
            if (text == null || text.isBlank()) throw new IllegalArgumentException("totalSlots darf nicht leer sein.");
            int value = Integer.parseInt(text.trim());
            if (value <= 0) throw new IllegalArgumentException("totalSlots muss > 0 sein.");
            totalSlots = value;
            lastValidTotalSlots = value;
            totalSlotsField.setBorder(UIManager.getBorder("TextField.border"));
            totalSlotsField.setText(String.valueOf(value));
            // Only user input reaches the project; values coming from the project itself are not
            // sent back.
            if (!updatingFromProject && project != null) {
                project.updateTotalSlots(value);
            }
            markChanged();
            return true;
        } catch (NumberFormatException ex) {
            revertTotalSlots("Bitte eine gültige Zahl für totalSlots eingeben.");
            return false;
        } catch (IllegalArgumentException ex) {
            revertTotalSlots(ex.getMessage());
            return false;
        }
    }

    private void revertTotalSlots(String message) {
        // A red border marks the rejected input until a valid value clears it.
        totalSlotsField.setBorder(BorderFactory.createLineBorder(Color.RED, 2));
        totalSlotsField.setText(String.valueOf(lastValidTotalSlots));
        setStatus(message);
    }

    private void markChanged() {
        // Programmatic updates from the project are not reported as user changes.
        if (updatingFromProject) return;
        if (onChanged != null) onChanged.run();
    }

    private void setStatus(String message) {
        if (statusConsumer != null) statusConsumer.accept(message);
    }

    // --- Solver Progress Bar ---

    public void configureSolverProgressBar() {
        // The limit is at least one second, so a limit of 0 or a null RunConfig gives a 0..1 bar.
        // Example: a 90 s limit shows "0 / 90 s".
        int maxSeconds = runConfig != null ? Math.max(1, runConfig.getTimeLimitSeconds().intValue()) : 1;
        solverProgressBar.setMinimum(0);
        solverProgressBar.setMaximum(maxSeconds);
        solverProgressBar.setValue(0);
        solverProgressBar.setString("0 / " + maxSeconds + " s");
    }

    public void updateSolverProgressBar(long solverStartMillis) {
        int maxSeconds = runConfig != null ? Math.max(1, runConfig.getTimeLimitSeconds().intValue()) : 1;
        // Integer division truncates, and the value is clamped to the limit. Example: a start
        // 95,400 ms ago with a 90 s limit gives 95, then 90, shown as "90 / 90 s".
        int elapsedSeconds = (int) ((System.currentTimeMillis() - solverStartMillis) / 1000L);
        elapsedSeconds = Math.min(elapsedSeconds, maxSeconds);
        solverProgressBar.setValue(elapsedSeconds);
        solverProgressBar.setString(elapsedSeconds + " / " + maxSeconds + " s");
    }

    public void setRunning(boolean running) {
        // While running, profile, slots and mode are locked; the mode combo comes back only if
        // band optimisation is available.
        isRunning = running;
        solveButton.setText(running ? "Solver abbrechen" : "Solver starten");
        updateSolveButtonState();
        solverProfileComboBox.setEnabled(!running);
        totalSlotsField.setEnabled(!running);
        solverModeComboBox.setEnabled(!running && bandOptimizationAvailable);
    }

    public void markCancelled() {
        solverProgressBar.setValue(0);
        solverProgressBar.setString("abgebrochen");
    }

    public void setTotalSlots(Integer totalSlots) {
        // A missing or non-positive value falls back to 100. The error border is cleared, and
        // neither the project nor onChanged is notified.
        if (totalSlots == null || totalSlots <= 0) {
            totalSlots = 100;
        }
        this.totalSlots = totalSlots;
        this.lastValidTotalSlots = totalSlots;
        totalSlotsField.setText(String.valueOf(totalSlots));
        totalSlotsField.setBorder(UIManager.getBorder("TextField.border"));
    }

    public void markFinished() {
        // The bar is filled to its maximum regardless of how much time actually elapsed.
        solverProgressBar.setValue(solverProgressBar.getMaximum());
        solverProgressBar.setString("fertig");
    }

    public void markError(String text) {
        solverProgressBar.setValue(0);
        solverProgressBar.setString(text);
    }

    public void markNoSolution() {
        markError("keine Lösung");
    }

    // --- Getter ---

    public RunConfig getRunConfig() {
        return runConfig;
    }

    public Integer getTotalSlots() {
        return totalSlots;
    }

    public JProgressBar getProgressBar() {
        return solverProgressBar;
    }

    public boolean isBandOptimizationSelected() {
        return MODE_BANDS_ONLY.equals(solverModeComboBox.getSelectedItem());
    }

    // --- Band-Optimierung-Verfügbarkeit ---

    private void refreshBandOptimizationAvailability() {
        // Available only when the project has at least one assignment row; otherwise the mode is
        // forced back to the full run.
        boolean available = project != null
                && project.getAssignmentRows() != null
                && !project.getAssignmentRows().isEmpty();
        bandOptimizationAvailable = available;
        solverModeComboBox.setEnabled(available && !isRunning);
        if (!available) {
            solverModeComboBox.setSelectedItem(MODE_FULL);
        }
    }

    private void refreshBandOptimizationAvailabilityInitial() {
        // The flag is set around both steps so neither the forced reset nor the band-only
        // preselection calls onChanged.
        updatingFromProject = true;
        refreshBandOptimizationAvailability();
        updatingFromProject = false;
        if (bandOptimizationAvailable) {
            updatingFromProject = true;
            try {
                solverModeComboBox.setSelectedItem(MODE_BANDS_ONLY);
            } finally {
                updatingFromProject = false;
            }
        }
    }

    // --- Start-Button-Logik ---

    public void setStartEnabled(boolean enabled) {
        startAllowed = enabled;
        updateSolveButtonState();
    }

    private void updateSolveButtonState() {
        // While a run is active the button serves as cancel and stays enabled whatever
        // startAllowed says.
        if (isRunning) {
            solveButton.setEnabled(true);
        } else {
            solveButton.setEnabled(startAllowed);
        }
    }
}
