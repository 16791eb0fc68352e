/*
 * Runs a course-planning solve from the GUI and reports the outcome. A start call checks a chain
 * of preconditions on the project and returns early, with a status message and warning dialog, at
 * the first one that fails. Otherwise it starts a repeating timer for the progress bar and a
 * SwingWorker that builds the solver request and runs either the full course solver or the
 * band-only solver off the event thread. The worker's done() stops the timer, resets the panel and
 * applies or reports the result. Cancellation sets a flag, tells the active solver to stop and
 * cancels the worker; done() checks that flag before reading any result.
 */
package de.elnenex.ui.controller;

import de.elnenex.project.KursplanungProject;
import de.elnenex.solver.BandRecalculationSolver;
import de.elnenex.solver.KursplanungSolver;
import de.elnenex.solver.SolverRequest;
import de.elnenex.solver.SolverResult;
import de.elnenex.ui.panel.SolverControlPanel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingWorker;
import javax.swing.Timer;

public class SolverController {

    private final JFrame parent;
    private final SolverControlPanel solverControlPanel;

    /**
     * Receives status-line text; it may be null, and setStatus then drops the message.
     */
    private final Consumer<String> statusConsumer;

    /**
     * Fires every 200 ms on the event thread while a run is active, so the progress bar can be
     * redrawn from solverStartMillis; done() stops it.
     */
    private Timer solverProgressTimer;
    private long solverStartMillis;
    /**
     * Non-null from a successful start until done() clears it in its finally block, so a non-null,
     * unfinished worker means a run is in progress.
     */
    private SwingWorker<SolverResult, Void> currentWorker;
    /**
     * Only one of the two solver fields is set per run, inside doInBackground, so cancelSolver can
     * reach whichever solver is running; done() clears both.
     */
    private KursplanungSolver activeCourseSolver;
    private BandRecalculationSolver activeBandSolver;
    /**
     * Set by cancelSolver and read in done(), so a run stopped by the user is reported as
     * cancelled even if the worker itself was not yet marked cancelled.
     */
    private boolean cancelRequested;

    public SolverController(JFrame parent,SolverControlPanel solverControlPanel,Consumer<String> statusConsumer) {
        this.parent = parent;
        this.solverControlPanel = solverControlPanel;
        this.statusConsumer = statusConsumer;
    }

    /**
     * Takes the run mode from the panel's band-optimization selection and delegates to the
     * two-argument overload.
     */
    public void startSolver(KursplanungProject project) {
        boolean bandOptimizationOnly = solverControlPanel.isBandOptimizationSelected();
        startSolver(project, bandOptimizationOnly);
    }

    /**
     * With bandOptimizationOnly true, only the bands are recalculated around the existing student
     * assignments; with false, the solver does both distribution and bands.
     */
    public void startSolver(KursplanungProject project, boolean bandOptimizationOnly) {
        // Only one run at a time: a second start while the worker is unfinished only updates the
        // status line.
        if (currentWorker != null && !currentWorker.isDone()) {
            setStatus("Solver läuft bereits.");
            return;
        }

        if (project == null) {
            String message = "Kein Projekt vorhanden.";
            setStatus(message);
            JOptionPane.showMessageDialog(
                    parent,
                    message,
                    "Solver kann nicht gestartet werden",
                    JOptionPane.WARNING_MESSAGE
            );
            return;
        }

        // Blocking checks run in order: general project validation first, then the mode-specific
        // solver check; the first non-null message aborts the start.
        String validationError = project.findBlockingValidationError();
        if (validationError != null) {
            setStatus(validationError);
            JOptionPane.showMessageDialog(
                    parent,
                    validationError,
                    "Solver kann nicht gestartet werden",
                    JOptionPane.WARNING_MESSAGE
            );
            return;
        }

        KursplanungProject.SolverMode mode =
                bandOptimizationOnly
                        ? KursplanungProject.SolverMode.NUR_BAENDER
                        : KursplanungProject.SolverMode.VERTEILUNG_UND_BAENDER;

        String solverError = project.findBlockingSolverError(mode);
        if (solverError != null) {
            setStatus(solverError);
            JOptionPane.showMessageDialog(
                    parent,
                    solverError,
                    "Solver kann nicht gestartet werden",
                    JOptionPane.WARNING_MESSAGE
            );
            return;
        }

        // Stay null for a full run; the band solver is the only consumer of either value.
        Map<String, Map<String, String>> fixedAssignments = null;
        List<de.elnenex.model.Band> originalBands = null;

        if (bandOptimizationOnly) {
            fixedAssignments = project.getFixedStudentAssignmentsForBandSolver();

            // Band-only mode needs existing assignments: a null or empty map stops here, before
            // any UI state changes.
            if (fixedAssignments == null || fixedAssignments.isEmpty()) {
                String message =
                        "Die Bandoptimierung kann nur gestartet werden, wenn bereits Kurszuweisungen vorhanden sind.";
                setStatus(message);
                JOptionPane.showMessageDialog(
                        parent,
                        message,
                        "Bandoptimierung nicht möglich",
                        JOptionPane.WARNING_MESSAGE
                );
                return;
            }

            // Snapshot copy of the band list taken at start, so the solver works on the bands as
            // they were when the run began even if the project's list is replaced later.
            originalBands = new ArrayList<>(project.getBands());
        }

        // Effectively final copies are needed because the anonymous worker below captures them.
        final Map<String, Map<String, String>> assignmentsForWorker = fixedAssignments;
        final List<de.elnenex.model.Band> originalBandsForWorker = originalBands;

        // Resets the flag so a cancellation from a previous run cannot mark this run cancelled.
        cancelRequested = false;

        solverControlPanel.setRunning(true);
        solverControlPanel.configureSolverProgressBar();
        // Start time is recorded after the panel switches to running; the timer passes it on every
        // tick.
        solverStartMillis = System.currentTimeMillis();

        solverProgressTimer = new Timer(200, e ->
                solverControlPanel.updateSolverProgressBar(solverStartMillis)
        );
        solverProgressTimer.start();

        currentWorker = new SwingWorker<>() {

            @Override
            protected SolverResult doInBackground() {
                // The request is built on the worker thread from the panel's current run
                // configuration and slot count, using the mode chosen above.
                SolverRequest request = project.createSolverRequest(
                        solverControlPanel.getRunConfig(),
                        solverControlPanel.getTotalSlots(),
                        mode
                );

                debugSolverRequest(request);

                // The same bandOptimizationOnly value that chose the mode decides which solver
                // runs, so mode and solver always match.
                if (bandOptimizationOnly) {
                    activeBandSolver = new BandRecalculationSolver();
                    return activeBandSolver.solve(
                            request,
                            assignmentsForWorker,
                            originalBandsForWorker
                    );
                } else {
                    activeCourseSolver = new KursplanungSolver();
                    return activeCourseSolver.solve(request);
                }
            }

            @Override
            protected void done() {
                // done() runs on the event thread after doInBackground finishes, throws or is
                // cancelled; the timer and panel are reset first so the UI leaves the running
                // state in every case.
                if (solverProgressTimer != null) {
                    solverProgressTimer.stop();
                }

                solverControlPanel.setRunning(false);
                activeCourseSolver = null;
                activeBandSolver = null;

                try {
                    // Checked before get(), because get() on a cancelled SwingWorker throws
                    // instead of returning a result.
                    if (cancelRequested || isCancelled()) {
                        cancelRequested = false;

                        solverControlPanel.markCancelled();
                        setStatus("Solver abgebrochen.");
                        return;
                    }

                    // Returns the solver's result; an exception thrown in doInBackground surfaces
                    // here wrapped and lands in the catch block.
                    SolverResult result = get();

                    if (result == null) {
                        solverControlPanel.markError("Keine Antwort");
                        setStatus("Keine Solver-Antwort erhalten.");
                        return;
                    }

                    // Status is trimmed and lower-cased before comparison: " OK " becomes "ok" and
                    // is accepted, "Feasible" becomes "feasible" and is accepted, while a null
                    // status becomes "" and counts as no solution.
                    String status = result.getStatus() == null
                            ? ""
                            : result.getStatus().trim().toLowerCase();

                    // Any status other than the two accepted values shows the solver's reason in a
                    // scrollable text area and leaves the project unchanged.
                    if (!("ok".equals(status) || "feasible".equals(status))) {
                        solverControlPanel.markError("keine Lösung");
                        setStatus("Keine Lösung gefunden.");

                        JOptionPane.showMessageDialog(
                                parent,
                                new JScrollPane(new JTextArea(buildSolverFailureText(result))),
                                "Solver-Ergebnis",
                                JOptionPane.WARNING_MESSAGE
                        );
                        return;
                    }

                    solverControlPanel.markFinished();
                    setStatus("Lösung gefunden.");

                    // The result is applied to the project only on the success path, after the
                    // panel and status report success.
                    project.applySolverResult(result);

                    JOptionPane.showMessageDialog(
                            parent,
                            new JScrollPane(new JTextArea(buildSolverSuccessText(result))),
                            "Solver-Ergebnis",
                            JOptionPane.INFORMATION_MESSAGE
                    );

                } catch (Exception ex) {
                    // Catches failures from get() and from applying the result; the exception
                    // message goes to both the status line and an error dialog.
                    solverControlPanel.markError("Fehler");
                    setStatus("Solver-Fehler: " + ex.getMessage());

                    JOptionPane.showMessageDialog(
                            parent,
                            "Fehler beim Solverlauf:\n" + ex.getMessage(),
                            "Fehler",
                            JOptionPane.ERROR_MESSAGE
                    );
                } finally {
                    // Runs on every exit path, including cancellation and early returns, clearing
                    // the project's running flag and freeing the controller for the next start.
                    project.setSolverRunning(false);
                    currentWorker = null;
                }
            }
        };

        // execute() starts the worker asynchronously; the project is marked running right after,
        // and done() resets that flag when the run ends.
        setStatus(bandOptimizationOnly ? "Bandoptimierung läuft..." : "Solver läuft...");
        currentWorker.execute();
        project.setSolverRunning(true);
    }

    /**
     * Has no effect unless a run is active. Both solver cancel() calls are made because either one
     * may be running, then the worker is cancelled with interruption allowed.
     */
    public void cancelSolver() {
        if (currentWorker != null && !currentWorker.isDone()) {
            cancelRequested = true;

            if (activeCourseSolver != null) {
                activeCourseSolver.cancel();
            }

            if (activeBandSolver != null) {
                activeBandSolver.cancel();
            }

            currentWorker.cancel(true);

            // The panel is marked cancelled at once; done() marks it again when the worker
            // actually ends.
            solverControlPanel.markCancelled();
            setStatus("Solver wird abgebrochen...");
        }
    }


    /**
     * Builds the success dialog text from status, objective, max slot and the sizes of the
     * result's course-size and band collections.
     */
    private String buildSolverSuccessText(SolverResult result) {
        StringBuilder sb = new StringBuilder();

        sb.append("Lösung gefunden.\n\n");
        sb.append("Status: ").append(result.getStatus()).append("\n");
        sb.append("Objective: ").append(result.getObjective()).append("\n");
        sb.append("MaxSlot: ").append(result.getMaxSlot()).append("\n");
        sb.append("Kurse: ").append(result.getCourseSizes().size()).append("\n");
        sb.append("Bänder: ").append(result.getBands().size()).append("\n");

        return sb.toString();
    }

    /**
     * Uses the solver's reason when one is given, otherwise a generic no-solution message.
     */
    private String buildSolverFailureText(SolverResult result) {
        return result.getReason() != null
                ? result.getReason()
                : "Keine Lösung gefunden.";
    }

    /**
     * Writes the slot count and student count of each request to standard output before solving.
     */
    private void debugSolverRequest(SolverRequest request) {
        System.out.println("===== SOLVER REQUEST =====");
        System.out.println("totalSlots = " + request.getTotalSlots());
        System.out.println("students = " + request.getStudents().size());
        System.out.println("==========================");
    }

    private void setStatus(String message) {
        if (statusConsumer != null) {
            statusConsumer.accept(message);
        }
    }
}
