/*
 * Drives the user-facing side of saving, opening, importing and exporting a course-planning
 * project and its configuration, using Swing file choosers and option dialogs, while the actual
 * reading and writing is left to the project object, KursplanungProjectIO and
 * StandardConfigManager. The fields lastSaveEncrypted and lastProjectPassword record how the
 * project was last saved or opened, so that saveProject can later repeat that mode without asking
 * again. After a successful save, load, import or configuration change, onProjectChanged is fired;
 * openProject calls onProjectLoaded before it. currentStandardConfigName tracks which named
 * standard configuration the current config came from, and it is handed to StandardConfigDialog.
 */
package de.elnenex.ui.controller;

import de.elnenex.io.KursplanungProjectIO;
import de.elnenex.io.StandardConfigManager;
import de.elnenex.model.Config;
import de.elnenex.project.KursplanungProject;
import de.elnenex.ui.dialog.StandardConfigDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Every public action opens modal JOptionPane or JFileChooser dialogs and returns only after the
 * user has dismissed them.
 */
public class ProjectIOController {

    /**
     * Used both as the chooser filter and as the suffix that ensureExtension appends; the check
     * for an existing suffix ignores case.
     */
    private static final String PROJECT_EXTENSION = "KiVi";
    private static final String CSV_EXTENSION = "csv";
    private static final String JSON_EXTENSION = "json";

    /**
     * Owner of every dialog shown here; manageStandardConfigs derives a Window from it for
     * StandardConfigDialog.
     */
    private final Component parent;
    /**
     * Not final, because openProject and setProject replace it; most actions return silently when
     * it is null.
     */
    private KursplanungProject project;
    private final Consumer<KursplanungProject> onProjectLoaded;
    private final Runnable onProjectChanged;

    /**
     * Written by saveProjectAs, saveProjectEncryptedAs and openProject, and read only by
     * saveProject to decide between a plain and an encrypted save.
     */
    private boolean lastSaveEncrypted = false;
    /**
     * Holds the array exactly as returned by the password dialog; clearLastPassword zeroes it
     * before dropping it.
     */
    private char[] lastProjectPassword = null;
    /**
     * Null means the current config is not linked to a named standard configuration; otherwise it
     * is passed to StandardConfigDialog as the current name.
     */
    private String currentStandardConfigName = null;

    public ProjectIOController(
            Component parent,
            KursplanungProject project,
            Consumer<KursplanungProject> onProjectLoaded,
            Runnable onProjectChanged) {
        this.parent = parent;
        this.project = project;
        this.onProjectLoaded = onProjectLoaded;
        this.onProjectChanged = onProjectChanged;
    }

    /**
     * Only swaps the reference, and leaves the remembered encryption mode and password as they
     * are.
     */
    public void setProject(KursplanungProject project) {
        this.project = project;
    }

    // =====================================================================
    // Projekt Speichern/Öffnen
    // =====================================================================

    public void saveProject() {
        if (project == null) {
            return;
        }

        // A project that has never been saved has no file yet, so the call falls through to the
        // save-as flow, which asks for both a location and an optional password.
        File currentFile = project.getProjectFile();
        if (currentFile == null) {
            saveProjectAs();
            return;
        }

        try {
            if (lastSaveEncrypted) {
                // If the encrypted mode is remembered but no usable password is held, the user is
                // asked once and the answer is kept for later saves; askPassword returns null on
                // cancel and on empty input, so an empty password never reaches
                // saveProjectEncrypted.
                if (lastProjectPassword == null || lastProjectPassword.length == 0) {
                    lastProjectPassword = askPassword("Passwort zum Speichern eingeben:");
                    if (lastProjectPassword == null) {
                        return; // Abgebrochen
                    }
                }
                project.saveProjectEncrypted(currentFile, lastProjectPassword);
            } else {
                project.saveProject(currentFile);
            }

            // Reached only when the save did not throw; any exception becomes an error dialog
            // showing its message.
            fireProjectChanged();

        } catch (Exception ex) {
            showError("Fehler beim Speichern des Projekts:\n" + ex.getMessage());
        }
    }

    public void saveProjectAs() {
        if (project == null) {
            return;
        }

        File file = chooseProjectFileForSave("Projekt speichern", project.getProjectDirectory());
        if (file == null) {
            return; // Abgebrochen
        }

        // Cancelling (null) and confirming an empty field (length 0) are told apart: cancel
        // aborts, while an empty password means an unencrypted save.
        char[] password = askOptionalPassword();
        if (password == null) {
            return; // Abgebrochen
        }

        try {
            if (password.length > 0) {
                project.saveProjectEncrypted(file, password);
                lastSaveEncrypted = true;
                // The array is kept so that later plain saveProject calls encrypt again with the
                // same password.
                lastProjectPassword = password;
            } else {
                project.saveProject(file);
                lastSaveEncrypted = false;
                // Switching to plain saving zeroes and forgets any remembered password.
                clearLastPassword();
            }

            fireProjectChanged();

        } catch (Exception ex) {
            showError("Fehler beim Speichern des Projekts:\n" + ex.getMessage());
        }
    }

    public void saveProjectEncryptedAs() {
        if (project == null) {
            return;
        }

        File file = chooseProjectFileForSave("Projekt verschlüsselt speichern", project.getProjectDirectory());
        if (file == null) {
            return; // Abgebrochen
        }

        // Unlike saveProjectAs, this path insists on a non-empty password entered identically
        // twice.
        char[] password = askPasswordTwice();
        if (password == null) {
            return; // Abgebrochen
        }

        try {
            project.saveProjectEncrypted(file, password);
            lastSaveEncrypted = true;
            lastProjectPassword = password;

            fireProjectChanged();

        } catch (Exception ex) {
            showError("Fehler beim verschlüsselten Speichern des Projekts:\n" + ex.getMessage());
        }
    }

    public void openProject() {
        File startDirectory = project != null ? project.getProjectDirectory() : null;
        File file = chooseProjectFileForOpen("Projekt öffnen", startDirectory);
        if (file == null) {
            return; // Abgebrochen
        }

        // A one-element array lets the lambda record the password it supplied, because a local
        // variable captured by a lambda must be effectively final.
        char[][] usedPassword = new char[1][];

        try {
            // The supplier prompts for a password when the loader calls it; if it is never called,
            // the slot stays null and the project is treated as unencrypted below.
            KursplanungProject loadedProject = KursplanungProject.loadProject(file, () -> {
                usedPassword[0] = askPassword("Projekt ist verschlüsselt. Passwort eingeben:");
                return usedPassword[0];
            });

            // The field is updated before the callbacks run, so listeners that call back into this
            // controller already see the new project.
            project = loadedProject;

            // A non-empty password that opened the file becomes the remembered one, so a later
            // saveProject writes encrypted again without asking.
            if (usedPassword[0] != null && usedPassword[0].length > 0) {
                lastSaveEncrypted = true;
                lastProjectPassword = usedPassword[0];
            } else {
                lastSaveEncrypted = false;
                clearLastPassword();
            }

            // The loaded callback runs before the generic change notification.
            if (onProjectLoaded != null) {
                onProjectLoaded.accept(loadedProject);
            }

            fireProjectChanged();

        } catch (Exception ex) {
            showError("Fehler beim Laden des Projekts:\n" + ex.getMessage());
        }
    }

    // =====================================================================
    // Import/Export 
    // =====================================================================

    public void importSelections() {
        importSelectionsInternal(false);
    }

    public void importDeselections() {
        importSelectionsInternal(true);
    }

    /**
     * One routine serves both import directions; the flag picks the dialog titles, the project
     * import method and the error text.
     */
    private void importSelectionsInternal(boolean deselectionImport) {
        if (project == null) {
            return;
        }

        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(deselectionImport ? "Abwahlen importieren" : "Anwahlen importieren");
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setFileFilter(new FileNameExtensionFilter("CSV-Dateien (*.csv)", CSV_EXTENSION));

        File startDir = project.getProjectDirectory();
        if (startDir != null && startDir.isDirectory()) {
            chooser.setCurrentDirectory(startDir);
        }

        // Unlike the other choosers, cancelling here is reported with an explicit notice that no
        // data was changed.
        int result = chooser.showOpenDialog(parent);
        if (result != JFileChooser.APPROVE_OPTION) {
            JOptionPane.showMessageDialog(
                    parent,
                    "Import wurde abgebrochen. Es wurden keine Daten verändert.",
                    deselectionImport ? "Abwahlimport abgebrochen" : "Anwahlimport abgebrochen",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }

        try {
            if (deselectionImport) {
                project.importDeselections(chooser.getSelectedFile());
            } else {
                project.importSelections(chooser.getSelectedFile());
            }

            // Warnings are shown before the change notification on success, and before the error
            // dialog when the import threw, so warnings the project recorded are shown on both
            // paths.
            showImportWarnings(deselectionImport);
            fireProjectChanged();

        } catch (Exception ex) {
            showImportWarnings(deselectionImport);
            showError((deselectionImport ? "Fehler beim Importieren der Abwahlen:\n" : "Fehler beim Importieren der Anwahlen:\n")
                    + ex.getMessage());
        }
    }

    private void showImportWarnings(boolean deselectionImport) {
        // Shows nothing when there is no import result or its warning list is empty.
        if (project == null
                || project.getSelectionImportResult() == null
                || project.getSelectionImportResult().getWarnings().isEmpty()) {
            return;
        }

        // One warning per line in a read-only, word-wrapping area inside a 650x350 scroll pane, so
        // a long warning list stays inside the dialog.
        JTextArea textArea = new JTextArea(String.join("\n", project.getSelectionImportResult().getWarnings()));
        textArea.setEditable(false);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);

        JScrollPane scrollPane = new JScrollPane(textArea);
        scrollPane.setPreferredSize(new Dimension(650, 350));

        JOptionPane.showMessageDialog(
                parent,
                scrollPane,
                deselectionImport ? "Warnungen beim Importieren der Abwahlen" : "Warnungen beim Importieren der Anwahlen",
                JOptionPane.WARNING_MESSAGE);
    }

    public void exportConfigJson() {
        // Unlike the CSV exports, a missing configuration is reported instead of being ignored
        // silently.
        if (project == null || project.getConfig() == null) {
            showError("Keine Konfiguration vorhanden.");
            return;
        }

        // Suggests config.json in the project directory; cancelling or declining to overwrite
        // returns null and ends the export quietly.
        File file = chooseJsonFileForSave("Konfiguration exportieren", "config.json", project.getProjectDirectory());
        if (file == null) {
            return; // Abgebrochen
        }

        try {
            KursplanungProjectIO.exportConfigJson(project, file);
        } catch (Exception ex) {
            showError("Fehler beim Exportieren der Konfiguration:\n" + ex.getMessage());
        }
    }

    public void exportSelectionsCsv() {
        if (project == null) {
            return;
        }

        File file = chooseCsvFileForSave("Anwahlen exportieren", "anwahlen.csv", project.getProjectDirectory());
        if (file == null) {
            return; // Abgebrochen
        }

        try {
            // Writing is delegated to the project; only exceptions are reported, and no change
            // event is fired because exporting does not alter the project.
            project.exportSelectionsCsv(file);
        } catch (Exception ex) {
            showError("Fehler beim Exportieren der Anwahlen:\n" + ex.getMessage());
        }
    }

    public void exportAssignmentsCsv() {
        if (project == null) {
            return;
        }

        File file = chooseCsvFileForSave("Zuweisungen exportieren", "zuweisung.csv", project.getProjectDirectory());
        if (file == null) {
            return; // Abgebrochen
        }

        try {
            // Same pattern as the selection export, with zuweisung.csv as the suggested file name.
            project.exportAssignmentsCsv(file);
        } catch (Exception ex) {
            showError("Fehler beim Exportieren der Zuweisungen:\n" + ex.getMessage());
        }
    }

    // =====================================================================
    // File-Chooser Hilfsmethoden 
    // =====================================================================

    private File chooseProjectFileForOpen(String title, File startDirectory) {
        // Returns null on cancel; the selected file is returned as chosen, without adding an
        // extension.
        JFileChooser chooser = createProjectFileChooser(title, startDirectory);
        int result = chooser.showOpenDialog(parent);
        if (result != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        return chooser.getSelectedFile();
    }

    private File chooseProjectFileForSave(String title, File startDirectory) {
        JFileChooser chooser = createProjectFileChooser(title, startDirectory);
        // Overrides any preselection from createProjectFileChooser with projekt.KiVi in the start
        // directory, whether or not that file exists.
        chooser.setSelectedFile(resolveDefaultProjectFile(startDirectory));

        int result = chooser.showSaveDialog(parent);
        if (result != JFileChooser.APPROVE_OPTION) {
            return null;
        }

        // Adds .KiVi when the typed name lacks it, so the overwrite check below tests the file
        // that will actually be written.
        File selected = ensureExtension(chooser.getSelectedFile(), PROJECT_EXTENSION);
        if (selected == null) {
            return null;
        }

        // Declining the overwrite returns null, exactly like cancelling, so callers treat both as
        // an abort.
        if (selected.exists() && !confirmOverwrite(selected)) {
            return null;
        }

        return selected;
    }

    private JFileChooser createProjectFileChooser(String title, File startDirectory) {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(title);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // Disabling the all-files filter makes the chooser list only .KiVi files.
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setFileFilter(new FileNameExtensionFilter("KiVi-Projekt (*." + PROJECT_EXTENSION + ")", PROJECT_EXTENSION));

        File initialDirectory = resolveStartDirectory(startDirectory);
        if (initialDirectory != null) {
            chooser.setCurrentDirectory(initialDirectory);
            // For opening, an existing projekt.KiVi in the start directory is preselected; if none
            // exists, nothing is preselected.
            File defaultFile = new File(initialDirectory, "projekt." + PROJECT_EXTENSION);
            if (defaultFile.isFile()) {
                chooser.setSelectedFile(defaultFile);
            }
        }

        return chooser;
    }

    private File chooseCsvFileForSave(String title, String defaultFileName, File startDirectory) {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(title);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setFileFilter(new FileNameExtensionFilter("CSV-Dateien (*.csv)", CSV_EXTENSION));

        File initialDirectory = resolveStartDirectory(startDirectory);
        if (initialDirectory != null) {
            chooser.setCurrentDirectory(initialDirectory);
            // Preselects the default name inside the start directory; without a usable directory
            // only the bare name is set.
            chooser.setSelectedFile(new File(initialDirectory, defaultFileName));
        } else {
            chooser.setSelectedFile(new File(defaultFileName));
        }

        int result = chooser.showSaveDialog(parent);
        if (result != JFileChooser.APPROVE_OPTION) {
            return null;
        }

        // For example, typing "liste" gives "liste.csv", while "Liste.CSV" is kept unchanged.
        File selected = ensureExtension(chooser.getSelectedFile(), CSV_EXTENSION);
        if (selected == null) {
            return null;
        }

        if (selected.exists() && !confirmOverwrite(selected)) {
            return null;
        }

        return selected;
    }

    /**
     * Open chooser for configuration import; there is no default file, and cancel returns null.
     */
    private File chooseJsonFileForOpen(String title, File startDirectory) {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(title);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setFileFilter(new FileNameExtensionFilter("JSON-Dateien (*.json)", JSON_EXTENSION));

        File initialDirectory = resolveStartDirectory(startDirectory);
        if (initialDirectory != null) {
            chooser.setCurrentDirectory(initialDirectory);
        }

        int result = chooser.showOpenDialog(parent);
        if (result != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        return chooser.getSelectedFile();
    }

    private File chooseJsonFileForSave(String title, String defaultFileName, File startDirectory) {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(title);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setFileFilter(new FileNameExtensionFilter("JSON-Dateien (*.json)", JSON_EXTENSION));

        File initialDirectory = resolveStartDirectory(startDirectory);
        if (initialDirectory != null) {
            chooser.setCurrentDirectory(initialDirectory);
            chooser.setSelectedFile(new File(initialDirectory, defaultFileName));
        } else {
            chooser.setSelectedFile(new File(defaultFileName));
        }

        int result = chooser.showSaveDialog(parent);
        if (result != JFileChooser.APPROVE_OPTION) {
            return null;
        }

        // Same save flow as for CSV files: add the extension, then confirm an overwrite before
        // returning the file.
        File selected = ensureExtension(chooser.getSelectedFile(), JSON_EXTENSION);
        if (selected == null) {
            return null;
        }
        if (selected.exists() && !confirmOverwrite(selected)) {
            return null;
        }
        return selected;
    }

    /**
     * Builds projekt.KiVi inside the resolved start directory, or as a bare relative name when
     * none can be resolved.
     */
    private File resolveDefaultProjectFile(File startDirectory) {
        File initialDirectory = resolveStartDirectory(startDirectory);
        if (initialDirectory != null) {
            return new File(initialDirectory, "projekt." + PROJECT_EXTENSION);
        }

        return new File("projekt." + PROJECT_EXTENSION);
    }

    /**
     * Accepts either a directory or a file: for a non-directory path such as /a/b/projekt.KiVi it
     * returns /a/b if that directory exists, and otherwise null.
     */
    private File resolveStartDirectory(File startDirectory) {
        if (startDirectory == null) {
            return null;
        }

        if (startDirectory.isDirectory()) {
            return startDirectory;
        }

        File parentFile = startDirectory.getParentFile();
        if (parentFile != null && parentFile.isDirectory()) {
            return parentFile;
        }

        return null;
    }

    /**
     * Null passes through unchanged; otherwise the suffix check ignores case.
     */
    private File ensureExtension(File file, String extension) {
        if (file == null) {
            return null;
        }

        String name = file.getName();
        // For extension KiVi, "Plan.kivi" is kept, "plan" becomes "plan.KiVi", and "plan.csv"
        // becomes "plan.csv.KiVi".
        if (name.toLowerCase().endsWith("." + extension.toLowerCase())) {
            return file;
        }

        // getParentFile is null for a bare name, and File(null, name) then gives a plain relative
        // file with that name.
        return new File(file.getParentFile(), name + "." + extension);
    }

    private boolean confirmOverwrite(File file) {
        int result = JOptionPane.showConfirmDialog(
                parent,
                "Die Datei existiert bereits. Soll sie überschrieben werden?\n" + file.getName(),
                "Datei überschreiben",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE);
        // Only an explicit Yes counts as consent; No and closing the dialog both refuse the
        // overwrite.
        return result == JOptionPane.YES_OPTION;
    }

    // =====================================================================
    // Passwort-Hilfsmethoden 
    // =====================================================================

    private char[] askOptionalPassword() {
        JPasswordField field = new JPasswordField();
        int result = JOptionPane.showConfirmDialog(
                parent,
                field,
                "Passwort optional: leer lassen für unverschlüsselt",
                JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE);

        if (result != JOptionPane.OK_OPTION) {
            return null;
        }

        return field.getPassword();
    }

    /**
     * Returns null both on cancel and on empty input, after showing an error for the latter, so
     * callers cannot tell the two apart and simply abort.
     */
    private char[] askPassword(String title) {
        JPasswordField field = new JPasswordField();
        int result = JOptionPane.showConfirmDialog(
                parent,
                field,
                title,
                JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE);

        if (result != JOptionPane.OK_OPTION) {
            return null;
        }

        char[] password = field.getPassword();
        if (password == null || password.length == 0) {
            showError("Passwort darf nicht leer sein.");
            return null;
        }

        return password;
    }

    private char[] askPasswordTwice() {
        JPasswordField first = new JPasswordField();
        JPasswordField second = new JPasswordField();

        // A 2x2 grid pairs each label with its field, with a 6-pixel gap.
        JPanel panel = new JPanel(new GridLayout(2, 2, 6, 6));
        panel.add(new JLabel("Passwort:"));
        panel.add(first);
        panel.add(new JLabel("Wiederholen:"));
        panel.add(second);

        int result = JOptionPane.showConfirmDialog(
                parent,
                panel,
                "Passwort für Verschlüsselung",
                JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE);

        if (result != JOptionPane.OK_OPTION) {
            return null;
        }

        char[] p1 = first.getPassword();
        char[] p2 = second.getPassword();

        // Emptiness is checked only on the first entry; a non-empty first entry must then equal
        // the second exactly, checked character by character by Arrays.equals.
        if (p1 == null || p1.length == 0) {
            showError("Passwort darf nicht leer sein.");
            return null;
        }

        if (!Arrays.equals(p1, p2)) {
            showError("Die Passwörter stimmen nicht überein.");
            return null;
        }

        return p1;
    }

    /**
     * Overwrites the characters with '\0' before dropping the reference, so the password does not
     * stay in this array after the switch to plain saving.
     */
    private void clearLastPassword() {
        if (lastProjectPassword != null) {
            Arrays.fill(lastProjectPassword, '\0');
            lastProjectPassword = null;
        }
    }

    // =====================================================================
    // Sonstige Hilfsmethoden 
    // =====================================================================

    private void fireProjectChanged() {
        // The change callback is optional; when it is null, nothing is notified.
        if (onProjectChanged != null) {
            onProjectChanged.run();
        }
    }

    /**
     * Common error dialog, owned by parent, with the fixed title "Fehler".
     */
    private void showError(String message) {
        JOptionPane.showMessageDialog(parent, message, "Fehler", JOptionPane.ERROR_MESSAGE);
    }

    // JSON-Import / Standardkonfigurationen

    public void importConfigJson() {
        // The start directory comes from the project when one exists; on cancel the method returns
        // without any message.
        File file = chooseJsonFileForOpen("Konfiguration laden", project != null ? project.getProjectDirectory() : null);
        if (file == null) {
            return;
        }

        try {
            Config config = KursplanungProjectIO.importConfigJson(file);
            project.setConfig(config);
            // A freshly imported file is not a named standard config, so the link is cleared until
            // the user saves it as one.
            currentStandardConfigName = null;
            fireProjectChanged();

            // The offer to save as a standard configuration comes only after the import has been
            // applied and announced.
            askSaveImportedConfigAsStandard(config, file);

        } catch (Exception ex) {
            showError("Fehler beim Laden der Konfiguration:\n" + ex.getMessage());
        }
    }

    /**
     * Delegates entirely to the standard-config dialog, which handles both saving and loading.
     */
    public void saveCurrentConfigAsStandard() {
        manageStandardConfigs();
    }

    /**
     * Returns true when the user chose to open a project or a standard configuration was loaded,
     * and false for an empty start, cancel, an unmatched name or a load error.
     */
    public boolean offerStandardConfigOnStartup() {
        if (project == null) {
            return false;
        }

        List<File> configs = StandardConfigManager.listStandardConfigs();

        JPanel panel = new JPanel(new BorderLayout(10, 10));
        JLabel label = new JLabel("Wie möchten Sie starten?");
        panel.add(label, BorderLayout.NORTH);

        JComboBox<String> configBox = new JComboBox<>();
        // The first entry stands for an empty start; every other entry is a display name derived
        // from a stored config file.
        configBox.addItem("Leere Konfiguration");
        for (File file : configs) {
            configBox.addItem(StandardConfigManager.toDisplayName(file));
        }
        panel.add(configBox, BorderLayout.CENTER);

        JButton openProjectButton = new JButton("Projekt öffnen...");
        // A one-element array lets the button listener report back to the code after the blocking
        // dialog.
        final boolean[] openProject = {false};

        // Disposing the option pane's window closes the start dialog, so showConfirmDialog
        // returns, and then openProject runs its own choosers.
        openProjectButton.addActionListener(e -> {
            openProject[0] = true;

            Window window = SwingUtilities.getWindowAncestor(panel);
            if (window != null) {
                window.dispose();
            }

            openProject();
        });

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttonPanel.add(openProjectButton);
        panel.add(buttonPanel, BorderLayout.SOUTH);

        int result = JOptionPane.showConfirmDialog(
                parent,
                panel,
                "Startauswahl",
                JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE);

        // Checked before the dialog result, because closing the window from the button does not
        // produce OK; true is returned whether or not openProject actually loaded a file.
        if (openProject[0]) {
            return true;
        }

        if (result != JOptionPane.OK_OPTION) {
            return false;
        }

        Object selected = configBox.getSelectedItem();
        // Choosing the empty entry also clears the standard-config link.
        if (selected == null || "Leere Konfiguration".equals(selected.toString())) {
            currentStandardConfigName = null;
            return false;
        }

        // The selection is mapped back to its file by comparing display names; the first match is
        // loaded, and no match returns false.
        for (File file : configs) {
            String displayName = StandardConfigManager.toDisplayName(file);
            if (displayName.equals(selected.toString())) {
                try {
                    project.setConfig(StandardConfigManager.load(file));
                    currentStandardConfigName = displayName;
                    fireProjectChanged();
                    return true;
                } catch (Exception ex) {
                    showError("Fehler beim Laden der Standardkonfiguration:\n" + ex.getMessage());
                    return false;
                }
            }
        }

        return false;
    }

    private void askSaveImportedConfigAsStandard(Config config, File importedFile) {
        int result = JOptionPane.showConfirmDialog(
                parent,
                "Soll diese Konfiguration als Standardkonfiguration gespeichert werden?",
                "Als Standardkonfiguration speichern",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE);

        if (result != JOptionPane.YES_OPTION) {
            return;
        }

        // The suggestion is the imported file name without its last extension, for example
        // oberstufe.json becomes oberstufe.
        String suggestedName = importedFile != null
                ? removeExtension(importedFile.getName())
                : "Meine Standardkonfiguration";

        // Stored as the current name so that StandardConfigDialog receives it as the name for the
        // new entry.
        currentStandardConfigName = suggestedName;
        manageStandardConfigs();
    }

    private String removeExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        // Requiring dot > 0 keeps names that start with a dot whole: ".json" stays ".json", and
        // "a.b.json" becomes "a.b".
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    public void manageStandardConfigs() {
        if (project == null || project.getConfig() == null) {
            showError("Keine Konfiguration vorhanden.");
            return;
        }

        // The dialog needs a Window owner: parent is used directly if it is one, otherwise its
        // enclosing window is looked up.
        Window owner = parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent);

        StandardConfigDialog dialog = new StandardConfigDialog(
                owner,
                project.getConfig(),
                currentStandardConfigName);

        // The dialog's results are read right after setVisible returns.
        dialog.setVisible(true);

        // Loading replaces the project config, updates the name and fires a change; saving only
        // records the new name, since the config in the project did not change.
        if (dialog.isConfigLoaded()) {
            project.setConfig(dialog.getLoadedConfig());
            currentStandardConfigName = dialog.getSelectedConfigName();
            fireProjectChanged();
        } else if (dialog.getSavedConfigName() != null) {
            currentStandardConfigName = dialog.getSavedConfigName();
        }
    }
}
