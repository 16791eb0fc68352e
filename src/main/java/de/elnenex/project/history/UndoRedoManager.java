package de.elnenex.project.history;

import de.elnenex.project.KursplanungProject;

import java.util.ArrayList;
import java.util.List;

/**
 * Verwaltet größenbegrenzte Undo/Redo-Stacks für das Projekt.
 *
 * Technischer Ansatz:
 * - Jede echte fachliche Zustandsänderung wird vollständig als Snapshot erfasst.
 * - Undo verschiebt den aktuellen Zustand nach "Redo" und stellt den vorherigen Snapshot her.
 * - Redo verschiebt den aktuellen Zustand nach "Undo" und stellt den nächsten Snapshot wieder her.
 */
public class UndoRedoManager implements KursplanungProject.ProjectChangeListener {

    private static final int DEFAULT_MAX_HISTORY_SIZE = 30;

    private final KursplanungProject project;
    private final List<ProjectSnapshot> undoStack = new ArrayList<>();
    private final List<ProjectSnapshot> redoStack = new ArrayList<>();

    private int maxHistorySize = DEFAULT_MAX_HISTORY_SIZE;
    private ProjectSnapshot lastSnapshot;
    private boolean restoring;
    private boolean suspended;

    public UndoRedoManager(KursplanungProject project) {
        if (project == null) {
            throw new IllegalArgumentException("project darf nicht null sein.");
        }
        this.project = project;
        this.lastSnapshot = ProjectSnapshot.fromProject(project);
        project.addChangeListener(KursplanungProject.ProjectChangeType.ASSIGNMENTS, this);
        project.addChangeListener(KursplanungProject.ProjectChangeType.BANDS, this);
        project.addChangeListener(KursplanungProject.ProjectChangeType.KURSE, this);
        project.addChangeListener(KursplanungProject.ProjectChangeType.SELECTION_ROWS, this);
    }

    /**
     * Beobachtet relevante Projektänderungen und speichert einmalig den vorherigen Zustand.
     */
    @Override
    public void projectChanged(KursplanungProject.ProjectChangeEvent event) {
        // Changes made while suspended still alter the project without updating lastSnapshot. The
        // next tracked change therefore folds them into the same undo step.
        if (event == null || restoring || suspended) {
            return;
        }
        if (!isTracked(event)) {
            return;
        }

        // lastSnapshot still holds the state from before this change, so that state is what
        // becomes the undo step. The new state becomes the next baseline.
        ProjectSnapshot currentSnapshot = ProjectSnapshot.fromProject(project);
        if (lastSnapshot != null) {
            undoStack.add(lastSnapshot);
            trim(undoStack);
        }
        lastSnapshot = currentSnapshot;
        // A new change makes the redo branch invalid.
        redoStack.clear();
        project.fireHistoryStateChanged();
    }

    /**
     * Führt einen Undo-Schritt aus.
     *
     * @return Der wiederhergestellte Snapshot, oder {@code null}, wenn keine Undo-Schritte vorhanden sind.
     */
    public ProjectSnapshot undo() {
        if (!canUndo()) {
            return null;
        }
        // The current state goes onto the redo stack. Only the snapshot is returned; the caller
        // must restore it, normally with setRestoring(true), so that the restore's change events
        // are not recorded.
        ProjectSnapshot currentSnapshot = ProjectSnapshot.fromProject(project);
        if (currentSnapshot != null) {
            redoStack.add(currentSnapshot);
            trim(redoStack);
        }

        ProjectSnapshot snapshot = undoStack.remove(undoStack.size() - 1);
        // The restored state becomes the baseline, so the next change pushes it back onto the undo
        // stack.
        lastSnapshot = snapshot;
        project.fireHistoryStateChanged();
        return snapshot;
    }

    /**
     * Führt einen Redo-Schritt aus.
     *
     * @return Der wiederhergestellte Snapshot, oder {@code null}, wenn keine Redo-Schritte vorhanden sind.
     */
    public ProjectSnapshot redo() {
        if (!canRedo()) {
            return null;
        }
        ProjectSnapshot currentSnapshot = ProjectSnapshot.fromProject(project);
        if (currentSnapshot != null) {
            undoStack.add(currentSnapshot);
            trim(undoStack);
        }

        ProjectSnapshot snapshot = redoStack.remove(redoStack.size() - 1);
        lastSnapshot = snapshot;
        project.fireHistoryStateChanged();
        return snapshot;
    }

    public boolean canUndo() {
        return !undoStack.isEmpty();
    }

    public boolean canRedo() {
        return !redoStack.isEmpty();
    }

    public void clear() {
        undoStack.clear();
        redoStack.clear();
        lastSnapshot = ProjectSnapshot.fromProject(project);
        project.fireHistoryStateChanged();
    }

    /**
     * Setzt den Vergleichszustand für die Historie neu, ohne dabei neue Undo-Schritte anzulegen.
     * Der Redo-Stapel wird dabei geleert.
     */
    public void refreshBaseline() {
        // Unlike clear, the existing undo steps are kept and only the comparison state moves.
        this.lastSnapshot = ProjectSnapshot.fromProject(project);
        this.redoStack.clear();
        project.fireHistoryStateChanged();
    }

    /**
     * Wird beim Wiederherstellen aktiv gesetzt, damit die im Wiederherstellen ausgelösten
     * Projektänderungen nicht erneut als neue Undo-Schritte landen.
     */
    public void setRestoring(boolean restoring) {
        this.restoring = restoring;
    }

    public boolean isRestoring() {
        return restoring;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    public boolean isSuspended() {
        return suspended;
    }

    public void setMaxHistorySize(int maxHistorySize) {
        // A limit below 1 would make trim empty the stacks, so it is rejected.
        if (maxHistorySize < 1) {
            throw new IllegalArgumentException("maxHistorySize muss >= 1 sein.");
        }
        this.maxHistorySize = maxHistorySize;
        trim(undoStack);
        trim(redoStack);
        project.fireHistoryStateChanged();
    }

    private boolean isTracked(KursplanungProject.ProjectChangeEvent event) {
        return event.types().contains(KursplanungProject.ProjectChangeType.ASSIGNMENTS)
                || event.types().contains(KursplanungProject.ProjectChangeType.BANDS)
                || event.types().contains(KursplanungProject.ProjectChangeType.KURSE)
                || event.types().contains(KursplanungProject.ProjectChangeType.SELECTION_ROWS);
    }

    private void trim(List<ProjectSnapshot> stack) {
        while (stack.size() > maxHistorySize) {
            // The oldest entries sit at index 0. With the default limit of 30, a 31st step drops
            // the first one.
            stack.remove(0);
        }
    }
}
