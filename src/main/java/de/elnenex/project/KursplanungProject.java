/*
 * Keeps the in-memory state of a course planning project: a Config with subjects, their courses,
 * subject groups and selection rules, plus student selection rows, course assignment rows and
 * bands. Most public mutators change that state, rewrite or clear references when a subject or
 * course identifier changes or disappears, mark the project dirty and then notify the listeners
 * registered for the affected change types, so a view refreshes only for the types it listens to.
 * Solver input is built from subjects and selection rows, and a solver result replaces assignments
 * and bands. Validation methods return the first blocking message or null. Saving and loading
 * delegate to KursplanungProjectIO, and undo/redo copies snapshots from the history manager back
 * into the fields.
 */
package de.elnenex.project;

import de.elnenex.io.KursplanungProjectIO;
import de.elnenex.io.SelectionImportHelper;
import de.elnenex.io.SelectionImportResult;
import de.elnenex.model.Band;
import de.elnenex.model.Config;
import de.elnenex.model.CourseAssignmentRow;
import de.elnenex.model.Fach;
import de.elnenex.model.Fachgruppe;
import de.elnenex.model.Kurs;
import de.elnenex.model.SelectionImportDefaultRule;
import de.elnenex.model.SelectionImportProfile;
import de.elnenex.model.SelectionRule;
import de.elnenex.model.SelectionRuleEvaluator;
import de.elnenex.model.StudentSelectionRow;
import de.elnenex.model.types.LogicalConnector;
import de.elnenex.model.types.SelectionImportMissingValueMode;
import de.elnenex.model.types.SelectionRuleType;
import de.elnenex.model.types.SubjectCourseParallelMode;
import de.elnenex.project.history.ProjectSnapshot;
import de.elnenex.project.history.UndoRedoManager;
import de.elnenex.solver.RunConfig;
import de.elnenex.solver.SolverRequest;
import de.elnenex.solver.SolverRequestFactory;
import de.elnenex.solver.SolverResult;
import de.elnenex.solver.SolverStudentData;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * Zentrales Domänenobjekt des Projekts.
 *
 * <p>Die Klasse hält die zentralen Projektdaten und benachrichtigt pro
 * Änderungstyp registrierte Listener, damit nur die betroffenen Bereiche
 * aktualisiert werden müssen.</p>
 */
public class KursplanungProject {

    /** Dateiname der Konfiguration. */
    public static final String CONFIG_FILE = "config.json";

    /** Dateiname der Anwahlen. */
    public static final String SELECTIONS_FILE = "anwahlen.csv";

    /** Verzeichnis des aktuell verwendeten Projekts. Null, solange kein Verzeichnis bekannt ist. */
    private File projectDirectory;

    /** Pfad zur Projektdatei. */
    private File projectFile;

    /** Änderungstypen, zu denen Listener benachrichtigt werden. */
    public enum ProjectChangeType {
        FAECHER,
        KURSE,
        FACHGRUPPEN,
        SELECTION_RULES,
        SELECTION_ROWS,
        SELECTED_BAND,
        ASSIGNMENTS,
        BANDS,
        CONFIG,
        PROJECT_FILE,
        SOLVER_RUNNING,
        DIRTY,

        /**
         * Zustand der Historie (Undo/Redo) wurde geändert.
         */
        HISTORY,
        /**
         * Listeners registered for ALL are added to every event that does not already contain ALL.
         * An event that does contain ALL reaches the ALL listeners plus only the listeners of the
         * other types listed with it.
         */
        ALL
    }

    /** Optionen, wie der Solver von der Oberfläche gestartet werden kann. */
    public enum SolverMode { VERTEILUNG_UND_BAENDER, NUR_BAENDER }

    /**
     * Änderungsereignis mit allen betroffenen Änderungstypen.
     */
    public record ProjectChangeEvent(Set<ProjectChangeType> types, KursplanungProject project) {}
    
    /**
     * Listener für Projektänderungen.
     */
    @FunctionalInterface
    public interface ProjectChangeListener {
        /**
         * Called synchronously from fireChanges, in registration order, once per event even when
         * the listener is registered for several of the event's types. An exception thrown here
         * propagates to the caller of the mutator and skips the remaining listeners.
         */
        void projectChanged(ProjectChangeEvent event);
    }

    // --- Zentrale Modellzustände -------------------------------------------------------------

    private Config config = new Config(new ArrayList<>());

    /**
     * Holds the result of the last selection or deselection import. It is replaced by
     * importSelections, by setSelectionImportResultInternal (which turns null into an empty
     * result) and by undo/redo.
     */
    private SelectionImportResult selectionImportResult = new SelectionImportResult();

    /**
     * Selection rows in table order. Each row's buildStudentId value links it to assignment rows,
     * to solver requests and to solver results.
     */
    private final List<StudentSelectionRow> selectionRows = new ArrayList<>();

    /**
     * One row per student, mapping subject identifier to assigned course identifier. An empty
     * string value is what removeCourseReferences leaves behind when a course disappears.
     */
    private final List<CourseAssignmentRow> assignmentRows = new ArrayList<>();

    /**
     * Bands in display order. renumberBands keeps each band's index equal to its list position
     * after every replace, update, removal or restore.
     */
    private final List<Band> bands = new ArrayList<>();

    /**
     * Band selected in the band view, or null for no selection. It is not checked against the
     * current size of bands.
     */
    private Integer selectedBandIndex;

    private boolean solverRunning;

    /**
     * EnumMap keyed by change type. Each value is a LinkedHashSet, so notification follows
     * registration order and a listener added twice for one type is stored once.
     */
    private final Map<ProjectChangeType, Set<ProjectChangeListener>> listeners =
            new EnumMap<>(ProjectChangeType.class);

    /** Undo/Redo-Verlauf des Projekts, getrennt von der UI. */
    private final UndoRedoManager history = new UndoRedoManager(this);

    /**
     * Normally changed only through setDirty, so DIRTY fires on real transitions.
     * restoreFromSnapshot is the exception: it assigns the field directly and lists DIRTY in its
     * own event.
     */
    private boolean dirty;

    /**
     * Leerer Konstruktor.
     */
    public KursplanungProject() {
    }

    /** Erzeugt ein Projekt mit der übergebenen Konfiguration, ohne es als geändert zu markieren. */
    public KursplanungProject(Config config) {
        this();
        // setConfig marks the project dirty as a side effect, so the next line resets the flag. No
        // listener can be registered yet, so neither change is seen by anyone.
        setConfig(config);
        setDirty(false);
    }

    // --- Listener-Verwaltung -------------------------------------------------------

    public void addChangeListener(ProjectChangeType type, ProjectChangeListener listener) {
        // A null type or null listener is ignored and nothing is stored.
        if (type == null || listener == null) {
            return;
        }
        // computeIfAbsent creates the set on the first registration for a type. Adding the same
        // listener again for that type has no effect.
        listeners.computeIfAbsent(type, k -> new LinkedHashSet<>()).add(listener);
    }

    public void removeChangeListener(ProjectChangeType type, ProjectChangeListener listener) {
        if (type == null || listener == null) {
            return;
        }
        // Sets emptied by removal stay in the map. fireChanges treats an empty set the same as a
        // missing one.
        Set<ProjectChangeListener> list = listeners.get(type);

        if (list != null) {
            list.remove(listener);
        }
    }

    /** Löst ein Änderungsereignis aus. */
    private void fireChange(ProjectChangeType type) {
        if (type == null) {
            return;
        }
        // Shortcut for a single type. A null type returns early here, and fireChanges would skip
        // it as well.
        fireChanges(type);
    }

    /** Löst ein oder mehrere Änderungsereignisse aus. */
    private void fireChanges(ProjectChangeType... types) {
        if (types == null) {
            return;
        }
        // Types are collected in call order without duplicates, and listeners are collected in a
        // set. For example, a listener registered for both CONFIG and FAECHER is called once for
        // fireChanges(CONFIG, FAECHER) and sees both types in that one event.
        Set<ProjectChangeType> eventTypes = new LinkedHashSet<>();
        Set<ProjectChangeListener> listenersToNotify = new LinkedHashSet<>();
        for (ProjectChangeType type : types) {
            if (type == null) {
                continue;
            }
            eventTypes.add(type);
            listenersToNotify.addAll(listeners.getOrDefault(type, Set.of()));
        }
        // An argument list made only of nulls returns here, so not even ALL listeners are
        // notified.
        if (eventTypes.isEmpty()) {
            return;
        }
        if (!eventTypes.contains(ProjectChangeType.ALL)) {
            listenersToNotify.addAll(listeners.getOrDefault(ProjectChangeType.ALL, Set.of()));
        }
        // The event's type set is read-only, so one listener cannot change what later listeners
        // receive.
        ProjectChangeEvent event =
                new ProjectChangeEvent(Collections.unmodifiableSet(eventTypes), this);
        for (ProjectChangeListener listener : listenersToNotify) {
            listener.projectChanged(event);
        }
    }

    // --- Lesezugriffsmethoden -----------------------------------------------------------

    public File getProjectDirectory() {
        return projectDirectory;
    }
    public File getProjectFile() {
        return projectFile;
    }
    public void setProjectFile(File projectFile) {
        this.projectFile = projectFile;
        // The directory always follows the file's parent. A file given without a parent path
        // yields a null directory.
        this.projectDirectory = projectFile != null ? projectFile.getParentFile() : null;
        fireChange(ProjectChangeType.PROJECT_FILE);
    }

    public Config getConfig() {
        return config;
    }
    public List<Fach> getFaecher() {
        // Returns a read-only view of the live list: later mutations show through it, and the
        // elements themselves stay mutable. Element edits should therefore go through the update
        // methods, which mark the project dirty and fire events.
        return Collections.unmodifiableList(config.getFaecher());
    }
    public List<Fachgruppe> getFachgruppen() {
        return Collections.unmodifiableList(config.getFachgruppen());
    }
    public List<SelectionRule> getSelectionRules() {
        return Collections.unmodifiableList(config.getSelectionRules());
    }
    public List<StudentSelectionRow> getSelectionRows() {
        return Collections.unmodifiableList(selectionRows);
    }
    public List<CourseAssignmentRow> getAssignmentRows() {
        return Collections.unmodifiableList(assignmentRows);
    }
    public List<Band> getBands() {
        return Collections.unmodifiableList(bands);
    }
    public SelectionImportResult getSelectionImportResult() {
        return selectionImportResult;
    }
    public Integer getTotalSlots() {
        return config.getTotalSlots();
    }
    public boolean isDirty() {
        return dirty;
    }

    // --- Domänen-Lesemethoden ---------------------------------------------------------

    /**
     * Returns the technical subject identifiers in the current configuration order.
     */
    public List<String> getSubjectIdentifiers() {
        // Skips null subjects and blank identifiers, trims the rest and keeps configuration order.
        // Duplicate identifiers are kept as they are.
        List<String> identifiers = new ArrayList<>();
        for (Fach fach : config.getFaecher()) {
            if (fach == null || fach.getIdentifier() == null || fach.getIdentifier().isBlank()) {
                continue;
            }
            identifiers.add(fach.getIdentifier().trim());
        }
        return identifiers;
    }

    public Kurs getKursByIdentifier(String courseIdentifier) {
        if (courseIdentifier == null || courseIdentifier.isBlank()) {
            return null;
        }
        String id = courseIdentifier.trim();
        // Searches subjects in configuration order and returns the first course a subject reports
        // for the trimmed id, or null if none does.
        for (Fach fach : config.getFaecher()) {
            if (fach == null) {
                continue;
            }
            Kurs kurs = fach.getKursByIdentifier(id);
            if (kurs != null) {
                return kurs;
            }
        }
        return null;
    }

    public Fach getFachByIdentifier(String subjectIdentifier) {
        if (subjectIdentifier == null || subjectIdentifier.isBlank()) {
            return null;
        }
        String id = subjectIdentifier.trim();
        // Returns the first subject whose identifier equals the trimmed argument. If several
        // subjects share an identifier, the later ones cannot be reached through this method.
        for (Fach fach : config.getFaecher()) {
            if (fach != null && id.equals(fach.getIdentifier())) {
                return fach;
            }
        }
        return null;
    }

    public Fach findFachForKursIdentifier(String courseIdentifier) {
        if (courseIdentifier == null || courseIdentifier.isBlank()) {
            return null;
        }
        String id = courseIdentifier.trim();
        // Uses the same search order as getKursByIdentifier, but asks each subject whether it
        // contains the course and returns the owning subject.
        for (Fach fach : config.getFaecher()) {

            if (fach != null && fach.containsCourseIdentifier(id)) {
                return fach;
            }
        }
        return null;
    }

    // --- Lifecycle --------------------------------------------------------------------

    public void setDirty(boolean dirty) {
        // Returns early when the value is unchanged, so DIRTY listeners only hear real
        // transitions. Calling markDirty on a project that is already dirty fires nothing.
        if (this.dirty == dirty) {
            return;
        }
        this.dirty = dirty;
        fireChange(ProjectChangeType.DIRTY);
    }

    public void markDirty() {
        setDirty(true);
    }

    public void setProjectDirectory(File projectDirectory) {
        // Unlike setProjectFile, this leaves projectFile untouched, so the file and the directory
        // can point to different places until the file is set again.
        this.projectDirectory = projectDirectory;
        fireChange(ProjectChangeType.PROJECT_FILE);
    }

    public void setConfig(Config config) {
        // A null argument becomes an empty Config, so setConfig never leaves config null for the
        // many methods that dereference it without a check.
        this.config = config != null ? config : new Config(new ArrayList<>());
        markDirty();
        fireChanges(ProjectChangeType.CONFIG,
                ProjectChangeType.FAECHER,
                ProjectChangeType.FACHGRUPPEN,
                ProjectChangeType.SELECTION_RULES);
    }

    public void updateConfig(Consumer<Config> updater) {
        if (updater == null || config == null) {
            return;
        }
        // The updater edits the live Config in place. Whatever it changes, the same four change
        // types fire; KURSE is not among them.
        updater.accept(config);
        markDirty();
        fireChanges(ProjectChangeType.CONFIG,
                ProjectChangeType.FAECHER,
                ProjectChangeType.FACHGRUPPEN,
                ProjectChangeType.SELECTION_RULES);
    }

    public void updateTotalSlots(Integer totalSlots) {
        // The value is not validated here. A null or non-positive total is reported only later, by
        // findBlockingValidationError.
        config.setTotalSlots(totalSlots);
        markDirty();
        fireChange(ProjectChangeType.CONFIG);
    }

    // --- Fachverwaltung ---------------------------------------------------------------

    public void addFach(Fach fach) {
        if (fach == null) {
            return;
        }
        // No duplicate-identifier check is made here; duplicates surface in
        // findBlockingValidationError. KURSE fires as well, since the added subject may already
        // carry courses.
        config.getFaecher().add(fach);
        markDirty();
        fireChanges(ProjectChangeType.FAECHER, ProjectChangeType.KURSE, ProjectChangeType.CONFIG);
    }

    /**
     * Ändert den Identifier des Fachs am Index und passt alle Referenzen darauf an.
     */
    public void renameFachIdentifier(int index, String newIdentifier) {
        // Delegates to updateFach, which detects the identifier change and moves all references to
        // the new id.
        updateFach(index, fach -> fach.setIdentifier(newIdentifier));
    }

    /**
     * Einheitlicher Zugriff auf ein einzelnes Fach per Index.
     */
    public void updateFach(int index, Consumer<Fach> updater) {
        // A null updater or an out-of-range index is ignored, with no event and no dirty marking.
        if (updater == null || index < 0 || index >= config.getFaecher().size()) {
            return;
        }

        Fach fach = config.getFaecher().get(index);
        // The identifier is read before and after the updater runs. Only when the two differ are
        // references in groups, rules, selection keys, assignment keys and the import profile
        // moved. For example, renaming "ma" to "mathe" turns a selection key "ma" into "mathe".
        String oldIdentifier = fach.getIdentifier();
        updater.accept(fach);
        String newIdentifier = fach.getIdentifier();

        if (!Objects.equals(oldIdentifier, newIdentifier)) {
            renameSubjectReferences(oldIdentifier, newIdentifier);
        }

        markDirty();
        // Fires a wide set of types because an identifier change also rewrites selection and
        // assignment keys, not just groups and rules.
        fireChanges(
                ProjectChangeType.FAECHER,
                ProjectChangeType.KURSE,
                ProjectChangeType.CONFIG,
                ProjectChangeType.FACHGRUPPEN,
                ProjectChangeType.SELECTION_RULES,
                ProjectChangeType.SELECTION_ROWS,
                ProjectChangeType.ASSIGNMENTS
        );
    }

    public void removeFachByIdentifier(String subjectIdentifier) {
        if (subjectIdentifier == null || subjectIdentifier.isBlank()) {
            return;
        }
        String id = subjectIdentifier.trim();
        // The subject is looked up before removal because afterwards its courses can no longer be
        // reached through the config, yet their references still have to be cleared.
        Fach removedFach = getFachByIdentifier(id);
        // removeIf drops every subject whose identifier equals id. When none matched, removed is
        // false and nothing else changes.
        boolean removed = config.getFaecher().removeIf(fach -> fach != null && id.equals(fach.getIdentifier()));
        if (!removed) {
            return;
        }
        // Subject references are cleared first: group members, rule subjects, selection and
        // assignment keys, and import-profile entries for this id.
        removeSubjectReferences(id);
        if (removedFach != null) {
            for (Kurs kurs : removedFach.getKurse()) {
                if (kurs != null) {
                    removeCourseReferences(kurs.getIdentifier());
                }
            }
        }
        markDirty();
        fireChanges(
                ProjectChangeType.FAECHER,
                ProjectChangeType.KURSE,
                ProjectChangeType.CONFIG,
                ProjectChangeType.FACHGRUPPEN,
                ProjectChangeType.SELECTION_RULES,
                ProjectChangeType.SELECTION_ROWS,
                ProjectChangeType.ASSIGNMENTS,
                ProjectChangeType.BANDS
        );
    }

    public void addKursToFach(String subjectIdentifier, Kurs kurs) {
        Fach fach = getFachByIdentifier(subjectIdentifier);
        // An unknown subject or a null course is ignored. Course identifiers are not checked for
        // duplicates here.
        if (fach == null || kurs == null) {
            return;
        }
        fach.addCourse(kurs);
        markDirty();
        fireChanges(ProjectChangeType.KURSE, ProjectChangeType.FAECHER);
    }

    // --- Kursverwaltung ------------------------------------------------------------------

    public void updateKurs(String courseIdentifier, Consumer<Kurs> updater) {
        if (courseIdentifier == null || courseIdentifier.isBlank() || updater == null) {
            return;
        }
        Kurs kurs = getKursByIdentifier(courseIdentifier);
        if (kurs == null) {
            return;
        }
        String oldId = kurs.getIdentifier();
        updater.accept(kurs);
        String newId = kurs.getIdentifier();
        // The identifier is rolled back before throwing, so the course stays findable under its
        // old id. Any other fields the updater changed are not rolled back.
        if (newId == null || newId.isBlank()) {
            kurs.setIdentifier(oldId);
            throw new IllegalArgumentException("Kurs-Identifier darf nicht leer sein.");
        }
        // getKursByIdentifier trims newId, so "ma1 " also collides with an existing "ma1". A match
        // that is this very course is allowed.
        Kurs existing = getKursByIdentifier(newId);
        if (existing != null && existing != kurs) {
            kurs.setIdentifier(oldId);
            throw new IllegalArgumentException("Kurs-Identifier ist bereits vorhanden: " + newId);
        }
        if (!Objects.equals(oldId, newId)) {
            // Only assignment values and band entries are renamed here, because course ids appear
            // nowhere else in the project state.
            renameCourseReferences(oldId, newId);
        }
        markDirty();
        fireChanges(
                ProjectChangeType.KURSE,
                ProjectChangeType.FAECHER,
                ProjectChangeType.ASSIGNMENTS,
                ProjectChangeType.BANDS
        );
    }

    public boolean deleteKursByIdentifier(String courseIdentifier) {
        if (courseIdentifier == null || courseIdentifier.isBlank()) {
            return false;
        }

        String id = courseIdentifier.trim();
        // The owning subject is looked up first. A course id that no subject contains returns
        // false without any event.
        Fach owner = findFachForKursIdentifier(id);
        if (owner == null) {
            return false;
        }
        boolean removed = owner.deleteCourseByIdentifier(id);
        if (!removed) {
            return false;
        }
        // Assignments that point at the course become empty strings and bands drop the course, all
        // before the events fire.
        removeCourseReferences(id);
        markDirty();
        fireChanges(
                ProjectChangeType.KURSE,
                ProjectChangeType.FAECHER,
                ProjectChangeType.ASSIGNMENTS,
                ProjectChangeType.BANDS
        );
        return true;
    }

    /**
     * Runs syncFachCoursesWithCourseCounts for each subject, then marks the project dirty and
     * fires events even when nothing changed. createSolverRequest calls this for
     * VERTEILUNG_UND_BAENDER mode.
     */
    public void syncCoursesForDistributionSolverStart() {
        if (config == null || config.getFaecher() == null) {
            return;
        }
        for (Fach fach : config.getFaecher()) {
            if (fach == null) {
                continue;
            }
            syncFachCoursesWithCourseCounts(fach);
        }
        markDirty();
        fireChanges(
                ProjectChangeType.FAECHER,
                ProjectChangeType.KURSE,
                ProjectChangeType.ASSIGNMENTS,
                ProjectChangeType.BANDS
        );
    }

    private void syncFachCoursesWithCourseCounts(Fach fach) {
        // A null course count counts as zero, so all courses of such a subject are removed below.
        // The base falls back to "kurs" for a subject without an identifier.
        int target = fach.getCourseCounts() == null ? 0 : fach.getCourseCounts();
        String base = fach.getIdentifier() == null || fach.getIdentifier().isBlank()
                ? "kurs"
                : fach.getIdentifier().trim();
        int existingCount = fach.getKurse().size();
        // Vorhandene Kurs-Identifier auf Fach-Identifier plus laufende Nummer normalisieren.
        for (int i = 0; i < existingCount; i++) {
            Kurs kurs = fach.getKurse().get(i);
            if (kurs == null) {
                continue;
            }
            // renameCourseIdentifier ignores blank ids. Each rename also rewrites assignments and
            // bands and fires its own change events.
            String oldId = kurs.getIdentifier();
            String newId = base + (i + 1);
            if (!Objects.equals(oldId, newId)) {
                // Example with base "ma" and courses ["ma2", "ma1"]: at i = 0 the target "ma1" is
                // held by the second course, which is first moved to freeCourseIdentifier("ma1") =
                // "ma1_1". Then "ma2" becomes "ma1", and at i = 1 "ma1_1" becomes "ma2". Only
                // holders inside this subject are moved aside; a holder in another subject makes
                // renameCourseIdentifier throw IllegalArgumentException.
                Kurs holder = getKursByIdentifier(newId);
                if (holder != null && holder != kurs && fach.getKurse().contains(holder)) {
                    renameCourseIdentifier(newId, freeCourseIdentifier(newId));
                }
                renameCourseIdentifier(oldId, newId);
            }
        }
        // Fehlende Kurse ans Ende anhängen.
        while (fach.getKurse().size() < target) {
            // New courses continue the numbering after the current size. For example, with 2
            // courses and a target of 4, the new courses are base3 and base4.
            int nextNumber = fach.getKurse().size() + 1;
            fach.addCourse(new Kurs(base + nextNumber));
        }
        // Überzählige letzte Kurse entfernen und dabei Referenzen mitbereinigen.
        while (fach.getKurse().size() > target) {
            Kurs last = fach.getKurse().get(fach.getKurse().size() - 1);
            if (last == null) {
                // A null entry at the end is dropped directly, because deleteKursByIdentifier
                // needs an identifier to find the course.
                fach.getKurse().remove(fach.getKurse().size() - 1);
                continue;
            }
            // Goes through deleteKursByIdentifier so that assignments naming the course are
            // blanked and bands drop it. Each call fires its own events.
            deleteKursByIdentifier(last.getIdentifier());
        }
    }

    private String freeCourseIdentifier(String base) {
        // Probes base_1, base_2 and so on until no course in any subject uses the id. For example,
        // with "ma1_1" already taken, the result is "ma1_2".
        int n = 1;
        while (getKursByIdentifier(base + "_" + n) != null) {
            n++;
        }
        return base + "_" + n;
    }

    // --- Gruppen-, Regel-, Tabellen- und Bandverwaltung ---------------------------------------------------------------------------------------------

    public void addFachgruppe(Fachgruppe fachgruppe) {
        if (fachgruppe == null) {
            return;
        }
        // Group subjects are not checked against existing subject identifiers here.
        config.getFachgruppen().add(fachgruppe);
        markDirty();
        fireChanges(ProjectChangeType.FACHGRUPPEN, ProjectChangeType.CONFIG);
    }

    public void updateFachgruppe(int index, Consumer<Fachgruppe> updater) {
        if (updater == null || index < 0 || index >= config.getFachgruppen().size()) {
            return;
        }
        // The updater mutates the group in place. No references are updated afterwards, even if
        // the updater changes the group's subjects.
        updater.accept(config.getFachgruppen().get(index));
        markDirty();
        fireChanges(ProjectChangeType.FACHGRUPPEN, ProjectChangeType.CONFIG);
    }

    public void removeFachgruppe(int index) {
        if (index < 0 || index >= config.getFachgruppen().size()) {
            return;
        }
        // Removing a MUSS group also removes the MAXIMAL_N_AUS rule derived from it, since
        // getSystemSelectionRules rebuilds those rules from the current groups.
        config.getFachgruppen().remove(index);
        markDirty();
        fireChanges(ProjectChangeType.FACHGRUPPEN, ProjectChangeType.CONFIG);
    }

    public void addSelectionRule(SelectionRule rule) {
        if (rule == null) {
            return;
        }
        // Connectors are not adjusted here. getEffectiveSelectionRules fills missing connectors
        // with UND and clears the last one.
        config.getSelectionRules().add(rule);
        markDirty();
        fireChanges(ProjectChangeType.SELECTION_RULES, ProjectChangeType.CONFIG);
    }

    public void updateSelectionRule(int index, Consumer<SelectionRule> updater) {
        if (updater == null || index < 0 || index >= config.getSelectionRules().size()) {
            return;
        }
        updater.accept(config.getSelectionRules().get(index));
        markDirty();
        fireChanges(ProjectChangeType.SELECTION_RULES, ProjectChangeType.CONFIG);
    }

    public void removeSelectionRule(int index) {
        if (index < 0 || index >= config.getSelectionRules().size()) {
            return;
        }
        config.getSelectionRules().remove(index);
        markDirty();
        fireChanges(ProjectChangeType.SELECTION_RULES, ProjectChangeType.CONFIG);
    }

    public void setSelectionRows(List<StudentSelectionRow> rows) {
        // Replaces the whole table. The given rows are taken over as the same objects, and
        // assignment rows are left as they are.
        selectionRows.clear();

        if (rows != null) {
            selectionRows.addAll(rows);
        }
        markDirty();
        fireChange(ProjectChangeType.SELECTION_ROWS);
    }

    public void updateSelectionRow(int index, Consumer<StudentSelectionRow> updater) {
        if (updater == null || index < 0 || index >= selectionRows.size()) {
            return;
        }
        // The updater edits the row in place. A change to its names changes its student id, which
        // links it to assignment rows and solver results.
        updater.accept(selectionRows.get(index));
        markDirty();
        fireChange(ProjectChangeType.SELECTION_ROWS);
    }

    public void setAssignmentRows(List<CourseAssignmentRow> rows) {
        // Replaces the whole assignment table with the given rows. The rows are not checked
        // against the selection rows.
        assignmentRows.clear();
        if (rows != null) {
            assignmentRows.addAll(rows);
        }
        markDirty();
        fireChange(ProjectChangeType.ASSIGNMENTS);
    }

    public void updateAssignmentRow(int index, Consumer<CourseAssignmentRow> updater) {
        if (updater == null || index < 0 || index >= assignmentRows.size()) {
            return;
        }
        updater.accept(assignmentRows.get(index));
        markDirty();
        fireChange(ProjectChangeType.ASSIGNMENTS);
    }

    /** setBands ohne Änderungsmarkierung und ohne Ereignis. */
    private void replaceBandsInternal(List<Band> newBands) {
        // Each band is copied through normalizeBandToExistingCourses and null entries are dropped,
        // then the bands are renumbered. Example: [A(index 5), null, B(index 2)] becomes [A(0),
        // B(1)].
        bands.clear();
        if (newBands != null) {
            for (Band band : newBands) {
                Band normalized = normalizeBandToExistingCourses(band);
                if (normalized != null) {
                    bands.add(normalized);
                }
            }
        }
        renumberBands();
    }

    public void setBands(List<Band> newBands) {
        replaceBandsInternal(newBands);
        markDirty();
        fireChange(ProjectChangeType.BANDS);
    }

    private Band normalizeBandToExistingCourses(Band source) {
        if (source == null) {
            return null;
        }
        // Builds a fresh Band rather than keeping the source object, so later edits to the
        // caller's band do not reach the project. Course ids are trimmed and blank ones skipped,
        // while timetable slots are copied as given.
        Band target = new Band();
        target.setBandIndex(source.getBandIndex());
        target.setWeeklyHours(source.getWeeklyHours());
        target.getTimetableSlots().addAll(source.getTimetableSlots());
        for (String courseIdentifier : source.getCourseIdentifiers()) {
            if (courseIdentifier == null || courseIdentifier.isBlank()) {
                continue;
            }
            target.addCourse(courseIdentifier.trim());
        }
        return target;
    }

    public void updateBand(int index, Consumer<Band> updater) {
        if (updater == null || index < 0 || index >= bands.size()) {
            return;
        }
        // Bands are renumbered after the updater, so any index the updater sets is overwritten by
        // the band's list position.
        updater.accept(bands.get(index));
        renumberBands();
        markDirty();
        fireChange(ProjectChangeType.BANDS);
    }

    public void removeBand(int index) {
        if (index < 0 || index >= bands.size()) {
            return;
        }
        // Later bands shift down one position and receive new indices.
        bands.remove(index);
        renumberBands();
        markDirty();
        fireChange(ProjectChangeType.BANDS);
    }

    private void renumberBands() {
        for (int i = 0; i < bands.size(); i++) {
            bands.get(i).setBandIndex(i);
        }
    }

    // --- Referenzbereinigung ------------------------------------------------------------

    private void renameSubjectReferences(String oldIdentifier, String newIdentifier) {
        // A blank old or new id aborts the whole rewrite, so a subject renamed to a blank
        // identifier keeps its old references everywhere.
        if (oldIdentifier == null || oldIdentifier.isBlank() || newIdentifier == null || newIdentifier.isBlank()) {
            return;
        }

        String oldId = oldIdentifier.trim();
        String newId = newIdentifier.trim();

        for (Fachgruppe group : config.getFachgruppen()) {
            if (group != null) {
                group.renameSubject(oldId, newId);
            }
        }

        for (SelectionRule rule : config.getSelectionRules()) {

            if (rule != null) {
                rule.renameSubject(oldId, newId);
            }
        }
        // Selection and assignment rows store subjects as map keys, so their keys are rebuilt
        // rather than changed in place.
        for (StudentSelectionRow row : selectionRows) {
            renameSelectionKey(row, oldId, newId);
        }
        for (CourseAssignmentRow row : assignmentRows) {
            renameAssignmentKey(row, oldId, newId);
        }

        SelectionImportProfile importProfile = config.getSelectionImportProfile();
        if (importProfile != null) {

            // The missing-value mode is moved from the old key to the new key, keeping its value.
            if (importProfile.getMissingValueModeBySubject().containsKey(oldId)) {
                SelectionImportMissingValueMode value =
                        importProfile.getMissingValueModeBySubject().remove(oldId);
                importProfile.getMissingValueModeBySubject().put(newId, value);
            }

            // A default rule can name the subject in two places, its target subject and its
            // condition rule, and both are renamed.
            for (SelectionImportDefaultRule rule : importProfile.getDefaultRules()) {
                if (rule == null) {
                    continue;
                }
                if (oldId.equals(rule.getTargetSubject())) {
                    rule.setTargetSubject(newId);
                }

                SelectionRule condition = rule.getCondition();
                if (condition != null) {
                    condition.renameSubject(oldId, newId);
                }
            }
        }
    }

    private void removeSubjectReferences(String subjectIdentifier) {
        if (subjectIdentifier == null || subjectIdentifier.isBlank()) {
            return;
        }
        String id = subjectIdentifier.trim();

        for (Fachgruppe group : config.getFachgruppen()) {
            if (group != null) {
                group.removeSubject(id);
            }
        }
        for (SelectionRule rule : config.getSelectionRules()) {
            if (rule != null) {
                // Config rules are kept even when their subject list becomes empty; only default
                // rules are dropped in that case, below.
                rule.getSubjects().removeIf(id::equals);
            }
        }
        for (StudentSelectionRow row : selectionRows) {
            // Removing the key from selection and assignment maps deletes that subject's column
            // for every student.
            row.getSelections().remove(id);
        }
        for (CourseAssignmentRow row : assignmentRows) {
            row.getAssignments().remove(id);
        }
        SelectionImportProfile importProfile = config.getSelectionImportProfile();
        if (importProfile != null) {
            importProfile.getMissingValueModeBySubject().remove(id);
            // A default rule is removed when it is null, when it targets the subject, or when its
            // condition loses its last subject. Example: a condition on [ma] alone is empty after
            // "ma" is removed, so that rule goes. A rule without a condition stays unless it
            // targets the subject.
            importProfile.getDefaultRules().removeIf(defaultRule -> {
                if (defaultRule == null) {
                    return true;
                }
                if (id.equals(defaultRule.getTargetSubject())) {
                    return true;
                }
                SelectionRule condition = defaultRule.getCondition();
                if (condition != null) {
                    condition.getSubjects().removeIf(id::equals);
                    return condition.getSubjects().isEmpty();
                }

                return false;
            });
        }
    }

    private void renameCourseReferences(String oldCourseIdentifier, String newCourseIdentifier) {
        if (oldCourseIdentifier == null || oldCourseIdentifier.isBlank()
                || newCourseIdentifier == null || newCourseIdentifier.isBlank()) {
            return;
        }
        String oldId = oldCourseIdentifier.trim();
        String newId = newCourseIdentifier.trim();
        // Course ids appear only as map values; the keys are subject ids and stay unchanged.
        for (CourseAssignmentRow row : assignmentRows) {
            if (row == null) {
                continue;
            }
            for (Map.Entry<String, String> entry : row.getAssignments().entrySet()) {
                if (oldId.equals(entry.getValue())) {
                    entry.setValue(newId);
                }
            }
        }
        for (Band band : bands) {
            if (band == null) {
                continue;
            }
            if (band.containsCourseIdentifier(oldId)) {
                // The band entry is replaced by removing the old id and adding the new one, not by
                // editing it in place.
                band.removeCourseByIdentifier(oldId);
                band.addCourse(newId);
            }
        }
    }

    private void removeCourseReferences(String courseIdentifier) {
        if (courseIdentifier == null || courseIdentifier.isBlank()) {
            return;
        }
        String id = courseIdentifier.trim();
        for (CourseAssignmentRow row : assignmentRows) {
            if (row == null) {
                continue;
            }
            for (Map.Entry<String, String> entry : row.getAssignments().entrySet()) {
                if (id.equals(entry.getValue())) {
                    // The value is blanked rather than removed, so the subject key stays in the
                    // row. findBandSolverError and getFixedStudentAssignmentsForBandSolver skip
                    // blank values.
                    entry.setValue("");
                }
            }
        }
        for (Band band : bands) {
            if (band != null) {

                band.removeCourseByIdentifier(id);
            }
        }
    }

    /**
     * Unlike updateKurs, a collision is detected before anything changes, so no rollback is
     * needed. Renaming to the same id, or renaming an unknown old id, does nothing.
     */
    public void renameCourseIdentifier(String oldCourseIdentifier, String newCourseIdentifier) {
        if (oldCourseIdentifier == null || oldCourseIdentifier.isBlank()
                || newCourseIdentifier == null || newCourseIdentifier.isBlank()) {
            return;
        }
        String oldId = oldCourseIdentifier.trim();
        String newId = newCourseIdentifier.trim();
        if (oldId.equals(newId)) {
            return;
        }
        Kurs kurs = getKursByIdentifier(oldId);
        if (kurs == null) {
            return;
        }
        Kurs existing = getKursByIdentifier(newId);
        if (existing != null && existing != kurs) {
            throw new IllegalArgumentException("Kurs-Identifier ist bereits vorhanden: " + newId);
        }
        kurs.setIdentifier(newId);
        renameCourseReferences(oldId, newId);
        markDirty();
        fireChanges(
                ProjectChangeType.KURSE,
                ProjectChangeType.FAECHER,
                ProjectChangeType.ASSIGNMENTS,
                ProjectChangeType.BANDS
        );
    }

    private void renameSelectionKey(StudentSelectionRow row, String oldId, String newId) {
        if (row == null || !row.getSelections().containsKey(oldId)) {
            return;
        }
        // Rebuilds the map from a copy so that, in an insertion-ordered map, the renamed key keeps
        // its position. Example: {ma=X, de=Y} with ma renamed to mathe becomes {mathe=X, de=Y}. If
        // newId was already a key, the later of the two entries in the old order keeps its value.
        Map<String, String> oldMap = new LinkedHashMap<>(row.getSelections());
        row.getSelections().clear();
        for (Map.Entry<String, String> entry : oldMap.entrySet()) {
            row.getSelections().put(oldId.equals(entry.getKey()) ? newId : entry.getKey(), entry.getValue());
        }
    }

    private void renameAssignmentKey(CourseAssignmentRow row, String oldId, String newId) {
        if (row == null || !row.getAssignments().containsKey(oldId)) {
            return;
        }
        // Uses the same rebuild as renameSelectionKey, applied to subject keys in assignment rows.
        Map<String, String> oldMap = new LinkedHashMap<>(row.getAssignments());
        row.getAssignments().clear();
        for (Map.Entry<String, String> entry : oldMap.entrySet()) {
            row.getAssignments().put(oldId.equals(entry.getKey()) ? newId : entry.getKey(), entry.getValue());
        }
    }

    // --- Bandansicht Auswahl ----------------------------------------------------------------

    public Integer getSelectedBandIndex() {
        return selectedBandIndex;
    }
    public void setSelectedBandIndex(Integer selectedBandIndex) {
        // Fires SELECTED_BAND only when the value changes, and does not mark the project dirty.
        if (Objects.equals(this.selectedBandIndex, selectedBandIndex)) {
            return;
        }
        this.selectedBandIndex = selectedBandIndex;
        fireChange(ProjectChangeType.SELECTED_BAND);
    }
    public void clearSelectedBandIndex() {
        setSelectedBandIndex(null);
    }

    // --- Solver-Eingabe und -Ausgabe ----------------------------------------------------------------

    public SolverRequest createSolverRequest(RunConfig runConfig, int totalSlots, SolverMode mode) {
        // In distribution mode the courses are synced first, which can rename, add or delete
        // courses and fire events before the request exists. NUR_BAENDER leaves the courses as
        // they are.
        if (mode == SolverMode.VERTEILUNG_UND_BAENDER) {
            syncCoursesForDistributionSolverStart();
        }
        List<SolverStudentData> solverStudents = new ArrayList<>();
        for (StudentSelectionRow row : selectionRows) {
            // Each student is keyed by buildStudentId. applyStudentAssignments later uses the same
            // id to read the result back, so two rows with equal trimmed names share one id.
            solverStudents.add(new SolverStudentData(buildStudentId(row), getSelectedSubjectIdentifiers(row)));
        }

        return SolverRequestFactory.fromProjectData(
                config.getFaecher(),
                solverStudents,
                runConfig,
                totalSlots,
                config.getFachgruppen()
        );
    }


    public void applySolverResult(SolverResult result) {
        if (result == null) {
            return;
        }
        // Assignments are rebuilt before the bands are replaced, and both happen before one
        // combined event, so listeners only see the finished state.
        applyStudentAssignments(result);
        replaceBandsInternal(result.getBands());
        markDirty();
        fireChanges(ProjectChangeType.ASSIGNMENTS, ProjectChangeType.BANDS, ProjectChangeType.KURSE);
    }

    private void applyStudentAssignments(SolverResult result) {
        assignmentRows.clear();
        // Every new row gets all current subject keys, and the result's assignment map then fills
        // in courses. A student missing from the result keeps the values of a freshly built row.
        Set<String> subjectIds = new LinkedHashSet<>(getSubjectIdentifiers());
        for (StudentSelectionRow selectionRow : selectionRows) {
            if (selectionRow == null) {
                continue;
            }
            String studentId = buildStudentId(selectionRow);
            CourseAssignmentRow assignmentRow = new CourseAssignmentRow(
                    selectionRow.getVorname(),
                    selectionRow.getNachname(),
                    selectionRow.getKurs(),
                    subjectIds
            );
            Map<String, String> assignment = result.getStudentAssignment().get(studentId);
            if (assignment != null) {
                for (Map.Entry<String, String> entry : assignment.entrySet()) {
                    String subjectId = entry.getKey();
                    String courseId = entry.getValue();
                    // Entries with a null subject or a blank course are skipped.
                    if (subjectId == null || courseId == null || courseId.isBlank()) {
                        continue;
                    }
                    assignmentRow.setAssignedCourseIdentifier(subjectId, courseId);
                }
            }
            assignmentRows.add(assignmentRow);
        }
    }

    public Map<String, Map<String, String>> getFixedStudentAssignmentsForBandSolver() {
        // Returns a map from student id to (subject to course), including only students with at
        // least one usable assignment. Blank values and subjects the student deselected are left
        // out. A later row with the same student id overwrites an earlier one.
        Map<String, Map<String, String>> result = new LinkedHashMap<>();
        for (CourseAssignmentRow row : assignmentRows) {
            String studentId = buildStudentId(row);

            Map<String, String> assignment = new LinkedHashMap<>();

            for (Map.Entry<String, String> entry : row.getAssignments().entrySet()) {
                String subjectId = entry.getKey();
                String courseId = entry.getValue();
                if (subjectId == null || subjectId.isBlank() || courseId == null || courseId.isBlank()) {
                    continue;
                }
                // The matching selection row is found by student id. When there is no match,
                // nothing is filtered out as deselected.
                StudentSelectionRow selectionRow = findSelectionRowForAssignmentRow(row);
                if (selectionRow != null && selectionRow.isDeselected(subjectId)) {
                    continue;
                }
                assignment.put(subjectId.trim(), courseId.trim());
            }
            if (!assignment.isEmpty()) {
                result.put(studentId, assignment);
            }
        }
        return result;
    }

    private Set<String> getSelectedSubjectIdentifiers(StudentSelectionRow row) {
        // Builds the set of trimmed subject ids the row marks as selected, minus subjects
        // configured with zero courses. A null row yields an empty set.
        Set<String> selected = new LinkedHashSet<>();
        if (row == null) {
            return selected;
        }
        Set<String> disabledSubjects = getDisabledSelectionIdentifiers();
        for (Map.Entry<String, String> entry : row.getSelections().entrySet()) {
            String subjectId = entry.getKey();
            if (subjectId == null || subjectId.isBlank()) {
                continue;
            }
            subjectId = subjectId.trim(); // Fächer mit 0 Kursen zählen nicht als gewählt.
            if (disabledSubjects.contains(subjectId)) {
                continue;
            }
            if (row.isSelected(subjectId)) {
                selected.add(subjectId);
            }
        }
        return selected;
    }

    /** Returns subject identifiers that must not be selected because they have no courses. */
    private Set<String> getDisabledSelectionIdentifiers() {
        // Only an explicit count of 0 disables a subject. A null count does not, even though
        // syncFachCoursesWithCourseCounts treats null as 0.
        Set<String> disabled = new LinkedHashSet<>();
        if (config == null || config.getFaecher() == null) {
            return disabled;
        }
        for (Fach fach : config.getFaecher()) {
            if (fach == null || fach.getIdentifier() == null || fach.getIdentifier().isBlank()) {
                continue;
            }
            Integer count = fach.getCourseCounts();
            if (count != null && count == 0) {
                disabled.add(fach.getIdentifier().trim());
            }
        }
        return disabled;
    }

    public static String buildStudentId(String nachname, String vorname) {
        // Example: nachname " Meyer" and vorname "Tom" give "Meyer_Tom". If both are null or blank
        // the value is "_", which is blank once underscores are removed, so "student" is returned.
        // Underscores are stripped only for that check; the returned value keeps them.
        String value = safeStatic(nachname) + "_" + safeStatic(vorname);
        value = value.trim();
        return value.replace("_", "").isBlank() ? "student" : value;
    }

    public static String buildStudentId(StudentSelectionRow row) {
        if (row == null) {
            // A null row maps to "student", the same id as a row without any names.
            return "student";
        }
        return buildStudentId(row.getNachname(), row.getVorname());
    }

    public static String buildStudentId(CourseAssignmentRow row) {
        if (row == null) {
            // Matches the selection-row overload, so a selection row and an assignment row with
            // the same trimmed names get the same id.
            return "student";
        }
        return buildStudentId(row.getNachname(), row.getVorname());
    }

    private static String safeStatic(String value) {
        return value == null ? "" : value.trim();
    }

    // --- Load / Save ------------------------------------------------------------------

    public void saveProject(File file) throws Exception {
        // Saving runs first, so if it throws, the file, the dirty flag and the history baseline
        // are unchanged. setProjectFile already fires PROJECT_FILE, so listeners receive that type
        // twice per save.
        KursplanungProjectIO.save(this, file);
        setProjectFile(file);
        setDirty(false);
        refreshHistoryBaseline();
        fireChange(ProjectChangeType.PROJECT_FILE);
    }

    public void saveProjectEncrypted(File file, char[] password) throws Exception {
        // Follows the same order as saveProject. The password array is handed to saveEncrypted
        // unchanged.
        KursplanungProjectIO.saveEncrypted(this, file, password);
        setProjectFile(file);
        setDirty(false);
        refreshHistoryBaseline();
        fireChange(ProjectChangeType.PROJECT_FILE);
    }

    public static KursplanungProject loadProject(File file, Supplier<char[]> passwordSupplier)
            throws Exception {
        KursplanungProject project = KursplanungProjectIO.load(file, passwordSupplier);
        // After loading, bands are renumbered, the dirty flag is cleared and the history is
        // emptied, so undo cannot go back past the load.
        project.renumberBandsForLoad();
        project.setDirty(false);
        project.clearHistory();
        return project;
    }

    public static KursplanungProject loadProject(File directory) throws Exception {
        // Runs the same post-load steps as the password variant, for a project loaded from a
        // directory.
        KursplanungProject project = KursplanungProjectIO.load(directory);
        project.renumberBandsForLoad();
        project.setDirty(false);
        project.clearHistory();
        return project;
    }

    /**
     * Finds the selection row that belongs to an assignment row, using the same student id as the
     * solver requests.
     *
     * @param assignmentRow row from the assignment table
     * @return matching selection row or null if no matching row exists
     */
    private StudentSelectionRow findSelectionRowForAssignmentRow(CourseAssignmentRow assignmentRow) {
        if (assignmentRow == null) {
            return null;
        }
        String studentId = buildStudentId(assignmentRow);
        // Linear search by student id. If several selection rows share an id, the first one in
        // table order is returned.
        for (StudentSelectionRow row : selectionRows) {
            if (row != null && buildStudentId(row).equals(studentId)) {
                return row;
            }
        }
        return null;
    }

    // --- CSV-Ein- und Ausgabe -------------------------------------------------------------

    public void exportSelectionsCsv(File file) throws Exception {
        KursplanungProjectIO.exportSelectionsCsv(this, file);
    }

    public void exportAssignmentsCsv(File file) throws Exception {
        KursplanungProjectIO.exportAssignmentsCsv(this, file);
    }

    public void importSelections(File csvFile) throws Exception {
        // Runs the shared import in ANWAHLEN mode, which replaces all selection rows.
        importSelections(csvFile, SelectionImportHelper.ImportMode.ANWAHLEN);
    }

    public void importDeselections(File csvFile) throws Exception {
        // Runs the shared import in ABWAHLEN mode, which only adds deselection flags to existing
        // rows.
        importSelections(csvFile, SelectionImportHelper.ImportMode.ABWAHLEN);
    }

    private void importSelections(File csvFile, SelectionImportHelper.ImportMode importMode) throws Exception {
        // importCsv receives the current subject identifiers as a set and runs before anything in
        // the project changes.
        SelectionImportResult result = SelectionImportHelper.importCsv(
                csvFile,
                new HashSet<>(getSubjectIdentifiers()),
                config.getSelectionImportProfile(),
                importMode
        );
        // Throws on duplicate student ids before selectionImportResult or any rows are touched, so
        // a rejected import leaves the project as it was.
        validateUniqueStudentIds(result.getRows());
        selectionImportResult = result;
        // ABWAHLEN merges deselection flags into the existing rows, while ANWAHLEN replaces all
        // rows. In both modes the assignment rows are not touched.
        if (importMode == SelectionImportHelper.ImportMode.ABWAHLEN) {
            applyDeselections(result.getRows(), result);
        } else {
            selectionRows.clear();
            selectionRows.addAll(result.getRows());
        }
        markDirty();
        fireChange(ProjectChangeType.SELECTION_ROWS);
    }

    private void applyDeselections(List<StudentSelectionRow> deselectionRows, SelectionImportResult importResult) {
        if (deselectionRows == null || deselectionRows.isEmpty()) {
            return;
        }
        // Existing rows are indexed by student id. If several of them share an id, the last one
        // wins in this map and receives the flags.
        Map<String, StudentSelectionRow> existingByStudentId = new LinkedHashMap<>();
        for (StudentSelectionRow row : selectionRows) {
            if (row != null) {
                existingByStudentId.put(buildStudentId(row), row);
            }
        }
        for (StudentSelectionRow deselectionRow : deselectionRows) {
            if (deselectionRow == null) {
                continue;
            }
            String studentId = buildStudentId(deselectionRow);
            StudentSelectionRow target = existingByStudentId.get(studentId);
            if (target == null) {
                // Warnings go into the result already stored in selectionImportResult, so they
                // stay visible after the import.
                importResult.addWarning(
                        "Abwahl ignoriert: Schüler/in nicht im aktuellen Projekt vorhanden: "
                                + formatStudentName(deselectionRow));
                continue;
            }
            for (Map.Entry<String, String> entry : deselectionRow.getSelections().entrySet()) {
                String subjectId = entry.getKey();
                if (subjectId == null) {
                    continue;
                }
                // Flags are only ever set to true. A subject the import does not deselect keeps
                // the flag it already has.
                if (deselectionRow.isDeselected(subjectId)) {
                    target.setDeselected(subjectId, true);
                }
            }
        }
    }

    // --- Validierung ---------------------------------------------------------------

    private String safe(String value) {
        return value == null ? "" : value.trim();
    }

    /**
     * Returns automatically generated system selection rules for must-in-parallel groups.
     *
     * <p>Eine Fachgruppe mit Modus {@link SubjectCourseParallelMode#MUSS} oder
     * {@link SubjectCourseParallelMode#MUSS_EXKLUSIV_PARALLEL} wird intern wie
     * {@code MAXIMAL_N_AUS(1, Fach1, Fach2, Fach3)} behandelt.</p>
     *
     * <p>Diese Regeln werden nicht in {@link Config#getSelectionRules()} gespeichert,
     * sondern bei jedem Aufruf neu erzeugt.</p>
     */
    public List<SelectionRule> getSystemSelectionRules() {
        // For each MUSS or MUSS_EXKLUSIV_PARALLEL group with at least two subjects, builds a
        // MAXIMAL_N_AUS rule with n = 1 over a copy of its subjects, with no parentheses and UND
        // to the next rule. Example: groups MUSS[a, b] and MUSS_EXKLUSIV_PARALLEL[c, d, e] yield
        // two rules; the first is joined by UND and the second has no connector.
        List<SelectionRule> result = new ArrayList<>();
        for (Fachgruppe group : config.getFachgruppen()) {
            if (group == null) {
                continue;
            }
            if (group.getParallelMode() != SubjectCourseParallelMode.MUSS
                    && group.getParallelMode() != SubjectCourseParallelMode.MUSS_EXKLUSIV_PARALLEL) {

                continue;
            }
            if (group.getSubjects() == null || group.getSubjects().size() < 2) {
                continue;
            }
            result.add(new SelectionRule(
                    "",
                    SelectionRuleType.MAXIMAL_N_AUS,
                    new ArrayList<>(group.getSubjects()),
                    1,
                    "",
                    LogicalConnector.UND
            ));
        }

        // Die letzte Regel darf keinen Folgeverbinder besitzen.
        if (!result.isEmpty()) {
            result.get(result.size() - 1).setConnectorToNext(null);
        }
        return result;
    }

    /**
     * Returns the full rule list used for validating student selections.
     *
     * <p>Die Reihenfolge ist:</p>
     * <pre>
     * 1. automatisch erzeugte Muss-Regeln aus Fachgruppen
     * 2. manuell gespeicherte Regeln im Config/Anwahlregeln-Tab
     * </pre>
     *
     * <p>Fehlende Verbinder zwischen zwei Regeln werden durch {@link LogicalConnector#UND}
     * ersetzt; die letzte Regel erhält keinen Verbinder.</p>
     */
    public List<SelectionRule> getEffectiveSelectionRules() {
        // System rules come first, then stored rules, and all of them are copied so that
        // normalising connectors never changes the stored rules.
        List<SelectionRule> result = new ArrayList<>();
        for (SelectionRule rule : getSystemSelectionRules()) {
            result.add(copySelectionRule(rule));
        }
        for (SelectionRule rule : config.getSelectionRules()) {
            result.add(copySelectionRule(rule));
        }

        // Example: stored rules R1 (connector null) and R2 (ODER) with no system rules. R1 gets
        // UND, and R2's ODER is cleared because R2 is last.
        for (int i = 0; i < result.size(); i++) {
            SelectionRule rule = result.get(i);
            if (i < result.size() - 1) {
                if (rule.getConnectorToNext() == null) {
                    rule.setConnectorToNext(LogicalConnector.UND);
                }
            }
            if (i == result.size() - 1) {
                rule.setConnectorToNext(null);
            }
        }
        return result;
    }

    private SelectionRule copySelectionRule(SelectionRule rule) {
        if (rule == null) {
            return null;
        }
        // The subject list is copied into a new ArrayList, so renaming or removing subjects in the
        // copy leaves the source rule alone.
        return new SelectionRule(
                rule.getOpenParens(),
                rule.getType(),
                new ArrayList<>(rule.getSubjects()),
                rule.getN(),
                rule.getCloseParens(),
                rule.getConnectorToNext()
        );
    }

    public String findBlockingValidationError() {
        // Checks run in a fixed order and the first failing check returns its message; null means
        // no blocking error was found. Subject messages use the 1-based position until the
        // identifier is known to be non-blank, and the identifier after that.
        if (config == null) {
            return "Keine Konfiguration vorhanden.";
        }
        if (config.getFaecher() == null || config.getFaecher().isEmpty()) {
            return "Es muss mindestens ein Fach angelegt sein.";
        }
        for (int i = 0; i < config.getFaecher().size(); i++) {
            Fach fach = config.getFaecher().get(i);
            if (fach == null) {
                return "Fach " + (i + 1) + " ist ungültig.";
            }
            if (fach.getName() == null || fach.getName().isBlank()) {
                return "Fach " + (i + 1) + ": Name darf nicht leer sein.";
            }
            if (fach.getIdentifier() == null || fach.getIdentifier().isBlank()) {
                return "Fach " + (i + 1) + ": Identifier darf nicht leer sein.";
            }
            // Zero courses is allowed here. Such subjects are excluded from selections by
            // getDisabledSelectionIdentifiers.
            if (fach.getCourseCounts() == null || fach.getCourseCounts() < 0) {
                return "Fach " + fach.getIdentifier() + ": Anzahl der Kurse muss >= 0 sein.";
            }

            if (fach.getCourseHours() == null || fach.getCourseHours() <= 0) {
                return "Fach " + fach.getIdentifier() + ": Wochenstunden müssen > 0 sein.";
            }
            if (fach.getMaxStudents() != null && fach.getMaxStudents() <= 0) {
                return "Fach " + fach.getIdentifier() + ": Maximale Kursgröße muss > 0 sein.";
            }
            if (fach.getMaxSizeDiff() != null && fach.getMaxSizeDiff() < 0) {
                return "Fach " + fach.getIdentifier() + ": Maximale Differenz muss >= 0 sein.";
            }

            if (fach.getParallelLimit() != null && fach.getParallelLimit() <= 0) {
                return "Fach " + fach.getIdentifier() + ": Parallel-Limit muss > 0 sein.";
            }

            if (fach.getMinDoubleLessons() != null && fach.getMinDoubleLessons() < 0) {
                return "Fach " + fach.getIdentifier() + ": Mindest-Doppelstunden muss >= 0 sein.";
            }

            SubjectCourseParallelMode mode = fach.getSubjectCourseParallelMode();
            // A subject in a MUSS mode must not also carry a parallel limit.
            if ((mode == SubjectCourseParallelMode.MUSS || mode == SubjectCourseParallelMode.MUSS_EXKLUSIV_PARALLEL)
                    && fach.getParallelLimit() != null) {
                return "Fach " + fach.getIdentifier() + ": Bei MUSS parallel oder MUSS exklusiv parallel darf kein Parallel-Limit gesetzt sein.";
            }

        }
        for (Fachgruppe group : config.getFachgruppen()) {
            if (group == null) {
                continue;
            }
            // Muss-Fachgruppen dürfen keinen Maximal-parallel-Wert besitzen.
            SubjectCourseParallelMode mode = group.getParallelMode();
            // getSubjectsAsCSV supplies the text that identifies the group in the message.
            if ((mode == SubjectCourseParallelMode.MUSS || mode == SubjectCourseParallelMode.MUSS_EXKLUSIV_PARALLEL)
                    && group.getMaxParallel() != null) {
                return "Fächergruppe " + group.getSubjectsAsCSV()
                        + ": Bei MUSS parallel oder MUSS exklusiv parallel darf kein Maximal-parallel-Wert gesetzt sein.";
            }
        }
        // Conflicts between NICHT and MUSS groups are checked only after every group has passed
        // the check above.
        String groupConflictError = findParallelGroupModeConflictError();
        if (groupConflictError != null) {
            return groupConflictError;
        }
        // This loop runs only after the loop above has returned for any null subject or blank
        // identifier, so getIdentifier().trim() cannot meet null here. Identifiers are compared
        // after trimming, so "ma" and " ma" count as duplicates.
        Set<String> seenSubjectIds = new HashSet<>();
        for (Fach fach : config.getFaecher()) {
            String id = fach.getIdentifier().trim();
            if (!seenSubjectIds.add(id)) {
                return "Fach-Identifier ist doppelt vorhanden: " + id;
            }
        }

        // totalSlots is checked last, so subject and group errors are reported first.
        if (config.getTotalSlots() == null || config.getTotalSlots() <= 0) {
            return "totalSlots muss > 0 sein.";
        }
        return null;
    }

    public String findBlockingSolverError(SolverMode mode) {
        // Configuration errors come first, then the selection rules against the current
        // selections, then the check for the given mode. A null mode gets only the first two
        // checks.
        String baseError = findBlockingValidationError();
        if (baseError != null) {
            return baseError;
        }
        String ruleError = findSelectionRuleViolationError();
        if (ruleError != null) {
            return ruleError;
        }

        if (mode == SolverMode.VERTEILUNG_UND_BAENDER) {
            return findDistributionSolverError();
        }
        if (mode == SolverMode.NUR_BAENDER) {
            return findBandSolverError();
        }
        return null;
    }

    /**
     * Prüft alle wirksamen Anwahlregeln und die vorhandenen Auswahlen.
     *
     * <p>Geprüft werden:</p>
     * <ul>
     *     <li>die Selbstprüfung jeder Regel,</li>
     *     <li>leere Fach-Identifier,</li>
     *     <li>Fach-Identifier, die kein aktuelles Fach referenzieren,</li>
     *     <li>fehlende oder überzählige Verbinder zwischen den Regeln,</li>
     *     <li>bereits gespeicherte Auswahlen, die den gesamten Regelbaum verletzen.</li>
     * </ul>
     *
     * @return Fehlermeldung oder {@code null}, wenn kein Regelverstoß gefunden wurde
     */
    private String findSelectionRuleViolationError() {
        // Uses the effective list, so the system rules derived from MUSS groups take part in the
        // check.
        List<SelectionRule> rules = getEffectiveSelectionRules();
        if (rules == null || rules.isEmpty()) {
            return null;
        }

        Set<String> validSubjectIds = new LinkedHashSet<>(getSubjectIdentifiers());
        for (int i = 0; i < rules.size(); i++) {
            SelectionRule rule = rules.get(i);
            if (rule == null) {
                return "Anwahlregel " + (i + 1) + " ist ungültig.";
            }
            try {
                // Rule positions in messages are 1-based and count system rules first, so stored
                // rule k is reported as k plus the number of system rules.
                rule.validateSelf();
            } catch (IllegalArgumentException ex) {
                return "Anwahlregel " + (i + 1) + " ist ungültig: " + ex.getMessage();
            }
            for (String subjectId : rule.getSubjects()) {
                if (subjectId == null || subjectId.isBlank()) {
                    return "Anwahlregel " + (i + 1) + " enthält einen leeren Fach-Identifier.";
                }
                // Each subject id, once trimmed, must name a current subject.
                if (!validSubjectIds.contains(subjectId.trim())) {
                    return "Anwahlregel " + (i + 1)
                            + " verweist auf ein unbekanntes Fach: " + subjectId;
                }
            }

            if (i < rules.size() - 1 && rule.getConnectorToNext() == null) {
                return "Anwahlregel " + (i + 1) + ": Zwischen zwei Regeln muss UND oder ODER stehen.";
            }
            if (i == rules.size() - 1 && rule.getConnectorToNext() != null) {
                return "Anwahlregel " + (i + 1) + ": Die letzte Regel darf keinen Verbinder haben.";
            }
        }
        // Each student's selected set, without zero-course subjects, must satisfy the whole rule
        // chain. The first failing student ends the check.
        for (StudentSelectionRow row : selectionRows) {
            if (row == null) {
                continue;
            }
            Set<String> selectedSubjects = getSelectedSubjectIdentifiers(row);
            boolean valid;
            try {
                valid = SelectionRuleEvaluator.evaluate(rules, selectedSubjects);
            } catch (IllegalArgumentException ex) {
                return "Anwahlregeln sind ungültig: " + ex.getMessage();
            }
            if (!valid) {
                return "Anwahlregeln verletzt bei " + formatStudentName(row)
                        + ". Gewählt: " + formatSelectedSubjects(selectedSubjects) + ".";
            }
        }
        return null;
    }

    private String formatStudentName(StudentSelectionRow row) {
        // Formats the row as "Nachname, Vorname", with the row's Kurs value in parentheses when it
        // is not blank, e.g. "Meyer, Tom (Q1)".
        String name = safe(row.getNachname()) + ", " + safe(row.getVorname());
        if (safe(row.getKurs()).isBlank()) {
            return name;

        }
        return name + " (" + safe(row.getKurs()) + ")";
    }

    private String formatSelectedSubjects(Set<String> selectedSubjects) {
        if (selectedSubjects == null || selectedSubjects.isEmpty()) {
            return "keine";
        }
        // Joins the subjects in set order, e.g. "ma, de". An empty or null set gives "keine".
        return String.join(", ", selectedSubjects);
    }


    private String findDistributionSolverError() {
        // Counts how many students mark each configured subject as selected, starting every
        // subject at 0. Selection keys for unknown subjects are ignored.
        Map<String, Integer> selectionCounts = new LinkedHashMap<>();
        for (Fach fach : config.getFaecher()) {
            if (fach == null || fach.getIdentifier() == null || fach.getIdentifier().isBlank()) {
                continue;
            }

            selectionCounts.put(fach.getIdentifier().trim(), 0);
        }
        for (StudentSelectionRow row : selectionRows) {
            if (row == null) {
                continue;
            }
            for (Map.Entry<String, String> entry : row.getSelections().entrySet()) {
                String subjectId = entry.getKey();
                if (subjectId == null) {
                    continue;
                }
                if (row.isSelected(subjectId) && selectionCounts.containsKey(subjectId.trim())) {
                    selectionCounts.put(subjectId.trim(), selectionCounts.get(subjectId.trim()) + 1);
                }
            }
        }
        for (Fach fach : config.getFaecher()) {
            if (fach == null || fach.getIdentifier() == null || fach.getIdentifier().isBlank()) {
                continue;
            }
            String subjectId = fach.getIdentifier().trim();
            int selections = selectionCounts.getOrDefault(subjectId, 0);
            int courseCount = fach.getCourseCounts() == null ? 0 : fach.getCourseCounts();
            // Ohne maximale Kursgröße gilt eine praktisch unbegrenzte Kapazität.
            int maxStudents = fach.getMaxStudents() == null
                    ? 536870911
                    : fach.getMaxStudents();

            // Example: 2 courses with at most 20 students give a capacity of 40, so 41 selections
            // produce an error. The product is computed as a long, so the fallback size times a
            // large course count cannot wrap. Subjects with zero courses are skipped.
            long capacity = (long) courseCount * maxStudents;
            if (courseCount > 0 && selections > capacity) {
                return "Fach " + subjectId + ": "
                        + selections + " Anwahlen, aber nur "
                        + capacity + " Kursplätze ("
                        + courseCount + " Kurse × "
                        + maxStudents + ").";
            }
        }
        return null;
    }

    private String findBandSolverError() {
        // A band-only run needs assignment rows to start from, so an empty table blocks it.
        if (assignmentRows.isEmpty()) {
            return "Die Bandoptimierung benötigt vorhandene Kurszuweisungen.";
        }

        for (CourseAssignmentRow row : assignmentRows) {
            if (row == null) {
                continue;
            }
            String student = row.getNachname() + ", " + row.getVorname();

            for (Map.Entry<String, String> entry : row.getAssignments().entrySet()) {
                String subjectId = entry.getKey();
                String courseId = entry.getValue();

                // Blank values come from removed courses or unassigned subjects and are skipped.
                if (courseId == null || courseId.isBlank()) {
                    continue;
                }

                Kurs kurs = getKursByIdentifier(courseId);
                if (kurs == null) {
                    return "Unbekannter Kurs in der Zuweisung: "
                            + courseId + " bei " + student + ".";
                }
                Fach fach = findFachForKursIdentifier(courseId);
                if (fach == null || fach.getIdentifier() == null) {
                    return "Kurs " + courseId + " konnte keinem Fach zugeordnet werden.";
                }

                // A blank subject key is not compared. Otherwise the course must belong to the
                // subject named by the key; for example, key "ma" with course "de1" is reported.
                if (subjectId != null
                        && !subjectId.isBlank()
                        && !subjectId.trim().equals(fach.getIdentifier().trim())) {

                    return "Zuweisung passt nicht zum Fach: "
                            + subjectId + " -> " + courseId
                            + " bei " + student + ".";
                }
            }
        }
        return null;
    }

    // --- Vom Serializer- oder I/O-Modul verwendete Wiederherstellungshelfer ---------------------------

    /** Setzt die Projektdatei und das Verzeichnis ohne Änderungsereignis. */
    public void setProjectFileInternal(File file) {
        // Used by IO and restore code. No event fires and the project is not marked dirty.
        this.projectFile = file;
        this.projectDirectory = file != null ? file.getParentFile() : null;
    }

    /** Setzt das Projektverzeichnis und die darin liegende Projektdatei ohne Änderungsereignis. */
    public void setProjectDirectoryInternal(File directory) {
        this.projectDirectory = directory;
        // The project file is derived as a fixed file name inside the given directory.
        this.projectFile = directory != null ? new File(directory, "projekt.KiVi") : null;
    }
    /** Stellt das letzte Auswahl-Importergebnis ohne Änderungsereignis wieder her. */
    public void setSelectionImportResultInternal(SelectionImportResult result) {
        // A null result is replaced by an empty one, so getSelectionImportResult does not return
        // null after loading.
        this.selectionImportResult = result != null ? result : new SelectionImportResult();
    }
    /** Stellt geladene Auswahlzeilen ohne Änderungsereignis wieder her. */
    public void replaceSelectionRowsInternal(List<StudentSelectionRow> rows) {
        // Takes over the given rows as they are. Nothing is marked dirty and no event fires.
        selectionRows.clear();
        if (rows != null) {
            selectionRows.addAll(rows);
        }
    }
    /** Stellt geladene Zuweisungszeilen ohne Änderungsereignis wieder her. */
    public void replaceAssignmentRowsInternal(List<CourseAssignmentRow> rows) {
        assignmentRows.clear();
        if (rows != null) {
            assignmentRows.addAll(rows);
        }
    }
    /** Ersetzt die Bänder beim Laden ohne Änderungsereignis. */
    public void replaceBandsForLoad(List<Band> loadedBands) {
        // Applies the same copying, trimming and renumbering as setBands, but without the event
        // and the dirty marking.
        replaceBandsInternal(loadedBands);
    }
    /** Stellt stabile Reihenfolge nach dem Laden von Band-Dateien sicher. */
    public void renumberBandsForLoad() {
        renumberBands();
    }

    public boolean isSolverRunning() {
        return solverRunning;
    }

    public void setSolverRunning(boolean solverRunning) {
        // SOLVER_RUNNING fires only on a real change of the flag. The project is not marked dirty.
        if (this.solverRunning == solverRunning) {
            return;
        }
        this.solverRunning = solverRunning;
        fireChange(ProjectChangeType.SOLVER_RUNNING);
    }

    // =================== Undo/Redo =====================

    public boolean canUndo() {
        return history.canUndo();
    }

    public boolean canRedo() {
        return history.canRedo();
    }

    public void undo() {
        // A null snapshot means there is nothing to undo. HISTORY still fires, so listeners see
        // the current history state.
        ProjectSnapshot snapshot = history.undo();
        if (snapshot == null) {
            fireHistoryStateChanged();
            return;
        }
        restoreFromSnapshot(snapshot);
    }

    public void redo() {
        // Mirrors undo, using the redo side of the history.
        ProjectSnapshot snapshot = history.redo();
        if (snapshot == null) {
            fireHistoryStateChanged();
            return;
        }
        restoreFromSnapshot(snapshot);
    }

    public void clearHistory() {
        history.clear();
    }

    public void refreshHistoryBaseline() {
        history.refreshBaseline();
    }

    public void setMaxHistorySize(int maxHistorySize) {

        history.setMaxHistorySize(maxHistorySize);
    }

    public void fireHistoryStateChanged() {
        fireChange(ProjectChangeType.HISTORY);
    }

    public void restoreFromSnapshot(ProjectSnapshot snapshot) {
        if (snapshot == null) {
            return;
        }

        // The restoring flag stays set during the copies and the listener callbacks, and finally
        // resets it even if a copy or a listener throws.
        history.setRestoring(true);
        try {
            // Snapshot contents are copied in, so later edits to the project do not alter the
            // stored snapshot.
            this.config = ProjectSnapshot.copyConfig(snapshot.config());
            this.selectionImportResult = ProjectSnapshot.copySelectionImportResult(snapshot.selectionImportResult());

            this.selectionRows.clear();
            this.selectionRows.addAll(
                    ProjectSnapshot.copySelectionRows(snapshot.selectionRows())
            );

            this.assignmentRows.clear();
            this.assignmentRows.addAll(
                    ProjectSnapshot.copyAssignmentRows(snapshot.assignmentRows())
            );

            this.bands.clear();
            this.bands.addAll(
                    ProjectSnapshot.copyBands(snapshot.bands())
            );

            renumberBands();

            // Only the directory is restored. projectFile, selectedBandIndex and solverRunning
            // keep their current values.
            this.projectDirectory = snapshot.projectDirectory();
            // The flag is assigned directly, bypassing setDirty, and DIRTY is listed in the event
            // below instead.
            this.dirty = snapshot.dirty();

            fireChanges(
                    ProjectChangeType.CONFIG,
                    ProjectChangeType.FAECHER,
                    ProjectChangeType.KURSE,
                    ProjectChangeType.FACHGRUPPEN,
                    ProjectChangeType.SELECTION_RULES,
                    ProjectChangeType.SELECTION_ROWS,
                    ProjectChangeType.ASSIGNMENTS,
                    ProjectChangeType.BANDS,
                    ProjectChangeType.PROJECT_FILE,
                    ProjectChangeType.DIRTY,
                    ProjectChangeType.HISTORY
            );
        } finally {
            history.setRestoring(false);
        }
    }
    /**
     * Prüft, ob zwei Fachgruppen logisch widersprüchlich sind.
     *
     * <p>Beispiel für einen Konflikt:</p>
     *
     * <pre>
     * NICHT:
     *[ Wahlr2, Wahl3, Prax1 ]
     *
     * MUSS:
     * [ Ana2, Wahlr2, Wahl3, Prax1 ]
     * </pre>
     *
     * <p>
     * Jede Darf-nicht-parallel-Gruppe wird gegen alle Muss-parallel-Gruppen
     * geprüft. Ein Konflikt liegt vor, wenn sämtliche Fächer der
     * Darf-nicht-parallel-Gruppe bereits vollständig in einer der
     * Muss-parallel-Gruppen enthalten sind.
     * </p>
     *
     * @return Fehlermeldung oder {@code null}, wenn kein Konflikt gefunden wurde
     */
    private String findParallelGroupModeConflictError() {
        if (config == null || config.getFachgruppen() == null) {
            return null;
        }
        List<Fachgruppe> groups = config.getFachgruppen();
        // Each NICHT group with at least two subjects is compared with each MUSS or
        // MUSS_EXKLUSIV_PARALLEL group with at least two subjects, and the first conflict in group
        // order is returned. Example: NICHT {a, b} and MUSS {a, b, c} conflict, while NICHT {a, d}
        // with the same MUSS group does not.
        for (Fachgruppe notGroup : groups) {
            if (notGroup == null
                    || notGroup.getParallelMode() != SubjectCourseParallelMode.NICHT
                    || notGroup.getSubjects() == null
                    || notGroup.getSubjects().size() < 2) {
                continue;
            }
            // Comparing as sets makes duplicates and subject order irrelevant to the containment
            // check.
            Set<String> notSubjects = new LinkedHashSet<>(notGroup.getSubjects());
            for (Fachgruppe mustGroup : groups) {
                if (mustGroup == null
                        || !isMustParallelMode(mustGroup.getParallelMode())
                        || mustGroup.getSubjects() == null
                        || mustGroup.getSubjects().size() < 2) {
                    continue;
                }
                Set<String> mustSubjects = new LinkedHashSet<>(mustGroup.getSubjects());
                // Konflikt: Alle Fächer der Darf-nicht-parallel-Gruppe sind in der Muss-parallel-Gruppe enthalten.
                if (mustSubjects.containsAll(notSubjects)) {
                    return "Konflikt bei Fächergruppen: "
                            + "Die Darf-nicht-parallel-Gruppe {"
                            + String.join(", ", notSubjects)
                            + "} wird durch die Muss-parallel-Gruppe {"
                            + String.join(", ", mustSubjects)
                            + "} vollständig erzwungen.";
                }
            }
        }
        return null;
    }
    private boolean isMustParallelMode(SubjectCourseParallelMode mode) {
        // Treats both MUSS modes alike; the same pair of modes is tested inline in
        // findBlockingValidationError and getSystemSelectionRules.
        return mode == SubjectCourseParallelMode.MUSS || mode == SubjectCourseParallelMode.MUSS_EXKLUSIV_PARALLEL;
    }

    // --- Tab-Sortierungsoperationen -------------------------------------------------------------

    public void moveFach(int fromIndex, int toIndex) {
        List<Fach> list = config.getFaecher();
        if (!isValidMove(list, fromIndex, toIndex)) return;

        // The item is removed and then inserted at toIndex, so [a, b, c] moved from 0 to 2 gives
        // [b, c, a]. Subject order feeds getSubjectIdentifiers, which sets the subject keys of new
        // selection and assignment rows.
        Fach item = list.remove(fromIndex);
        list.add(toIndex, item);

        markDirty();
        fireChanges(ProjectChangeType.FAECHER,
                ProjectChangeType.KURSE,
                ProjectChangeType.CONFIG,
                ProjectChangeType.FACHGRUPPEN,
                ProjectChangeType.SELECTION_RULES,
                ProjectChangeType.SELECTION_ROWS,
                ProjectChangeType.ASSIGNMENTS);
    }

    public void moveFachgruppe(int fromIndex, int toIndex) {
        List<Fachgruppe> list = config.getFachgruppen();
        if (!isValidMove(list, fromIndex, toIndex)) return;

        // SELECTION_RULES fires too, because getSystemSelectionRules builds its rules in group
        // order.
        Fachgruppe item = list.remove(fromIndex);
        list.add(toIndex, item);

        markDirty();
        fireChanges(ProjectChangeType.FACHGRUPPEN, ProjectChangeType.CONFIG, ProjectChangeType.SELECTION_RULES);
    }

    public void moveSelectionRule(int fromIndex, int toIndex) {
        // Performs the same checks as isValidMove, written inline.
        if (fromIndex < 0 || toIndex < 0) return;
        if (fromIndex >= config.getSelectionRules().size() || toIndex >= config.getSelectionRules().size()) return;
        if (fromIndex == toIndex) return;

        SelectionRule rule = config.getSelectionRules().remove(fromIndex);
        config.getSelectionRules().add(toIndex, rule);

        markDirty();
        fireChanges(ProjectChangeType.SELECTION_RULES, ProjectChangeType.CONFIG);
    }

    /**
     * @return true, wenn sich Verschieben lohnt (falls alle Kriterien erfüllt)
     */
    private boolean isValidMove(List<?> list, int fromIndex, int toIndex) {
        // toIndex must be an existing index, so moving an item to the end uses size - 1. Equal
        // indexes count as no move.
        return list != null
                && fromIndex >= 0
                && toIndex >= 0
                && fromIndex < list.size()
                && toIndex < list.size()
                && fromIndex != toIndex;
    }


    public void addStudent(String nachname, String vorname, String kurs) {
        // Names and Kurs are trimmed, and at least one name must be non-blank.
        String safeNachname = safe(nachname);
        String safeVorname = safe(vorname);
        String safeKurs = safe(kurs);

        if (safeNachname.isBlank() && safeVorname.isBlank()) {
            return;
        }
        Set<String> subjectIds = new LinkedHashSet<>(getSubjectIdentifiers());

        StudentSelectionRow selectionRow = new StudentSelectionRow(
                safeVorname,
                safeNachname,
                safeKurs,
                subjectIds
        );

        CourseAssignmentRow assignmentRow = new CourseAssignmentRow(
                safeVorname,
                safeNachname,
                safeKurs,
                subjectIds
        );

        // Both tables get a row with all current subject keys. Existing student ids are not
        // checked here, unlike in imports.
        selectionRows.add(selectionRow);
        assignmentRows.add(assignmentRow);

        markDirty();
        fireChanges(ProjectChangeType.SELECTION_ROWS, ProjectChangeType.ASSIGNMENTS);
    }

    public void removeStudent(String nachname, String vorname, String kurs) {
        // Matching uses only the student id built from the names. Every row with that id is
        // removed from both tables, and events fire only if something was removed.
        String studentId = buildStudentId(nachname, vorname);
        boolean removedSelection = selectionRows.removeIf(row ->
                row != null && buildStudentId(row).equals(studentId));
        boolean removedAssignment = assignmentRows.removeIf(row ->
                row != null && buildStudentId(row).equals(studentId));
        if (!removedSelection && !removedAssignment) {
            return;
        }
        markDirty();
        fireChanges(ProjectChangeType.SELECTION_ROWS, ProjectChangeType.ASSIGNMENTS);
    }

    /**
     * Prüft, ob die importierten Schüler eindeutige Student-IDs ergeben.
     * @param rows Zeilen mit den Schüler Daten (z.B: vorname, nachname)
     */
    private void validateUniqueStudentIds(List<StudentSelectionRow> rows) {
        // Example: rows "Meyer"/"Tom" and " Meyer"/"Tom " share the id "Meyer_Tom", so "Meyer,
        // Tom" is listed once. Null rows are skipped, and a null list passes.
        Set<String> seen = new LinkedHashSet<>();
        Set<String> duplicates = new LinkedHashSet<>();
        if (rows == null) {
            return;
        }
        for (StudentSelectionRow row : rows) {
            if (row == null) {
                continue;
            }
            String studentId = buildStudentId(row);
            if (!seen.add(studentId)) {
                duplicates.add(formatStudentName(row));
            }
        }
        if (!duplicates.isEmpty()) {
            throw new IllegalArgumentException(
                    "Doppelte Schüler/innen im Import gefunden:\n"
                            + String.join("\n", duplicates)
                            + "\n\nBitte Vorname und Nachname eindeutig machen."
            );
        }
    }
}
