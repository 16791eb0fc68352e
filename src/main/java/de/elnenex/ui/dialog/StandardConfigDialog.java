/*
 * Lets the user manage stored standard configurations: list them, save the current Config under a
 * new name, overwrite, load, rename or delete one. The list model holds the stored files, and the
 * name field, list selection and button states stay in step through listeners that call
 * updateButtonState. File names are turned into display names by StandardConfigManager, and all
 * name lookups compare those display names. The dialog is modal; after it closes, the caller reads
 * the loaded Config and the selected and saved names through the getters.
 */
package de.elnenex.ui.dialog;

import de.elnenex.io.StandardConfigManager;
import de.elnenex.model.Config;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.io.File;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class StandardConfigDialog extends JDialog {

    /**
     * The Config written by save and overwrite; this dialog never modifies it.
     */
    private final Config currentConfig;

    /**
     * Holds the stored configuration files shown in the list; reloadList refills it from
     * StandardConfigManager, and the name lookups search only this model.
     */
    private final DefaultListModel<File> listModel = new DefaultListModel<>();
    private final JList<File> configList = new JList<>(listModel);
    private final JTextField nameField = new JTextField();

    private JButton saveNewButton;
    private JButton overwriteButton;

    /**
     * Set only by loadSelected, which then closes the dialog; it stays null when the dialog is
     * closed without loading.
     */
    private Config loadedConfig;
    /**
     * Display name of the configuration last loaded, saved, overwritten or renamed to; cleared
     * when that configuration is deleted.
     */
    private String selectedConfigName;
    /**
     * Name of the configuration last written by save, overwrite or rename; null if nothing was
     * written.
     */
    private String savedConfigName;

    /**
     * The UI is built and the list filled before the current name is pre-filled, so selectByName
     * has entries to match against. A null or blank current name falls back to a default name in
     * the field.
     */
    public StandardConfigDialog(Window owner, Config currentConfig, String currentStandardConfigName) {
        super(owner, "Standardkonfigurationen verwalten", ModalityType.APPLICATION_MODAL);

        this.currentConfig = currentConfig;

        buildUi();
        reloadList();

        if (currentStandardConfigName != null && !currentStandardConfigName.isBlank()) {
            nameField.setText(currentStandardConfigName);
            selectByName(currentStandardConfigName);
        } else {
            nameField.setText("Meine Standardkonfiguration");
        }

        updateButtonState();

        setSize(620, 420);
        setLocationRelativeTo(owner);
    }

    private void buildUi() {
        setLayout(new BorderLayout(10, 10));

        JPanel content = new JPanel(new BorderLayout(10, 10));
        content.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        add(content, BorderLayout.CENTER);

        JLabel title = new JLabel("Gespeicherte Standardkonfigurationen");
        title.setFont(title.getFont().deriveFont(Font.BOLD, 15f));
        content.add(title, BorderLayout.NORTH);

        configList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Renders each File by its display name rather than its path, copying the list's colors so
        // selection stays visible.
        configList.setCellRenderer((list, value, index, isSelected, cellHasFocus) -> {
            JLabel label = new JLabel(StandardConfigManager.toDisplayName(value));
            label.setOpaque(true);
            label.setBorder(BorderFactory.createEmptyBorder(6, 8, 6, 8));

            if (isSelected) {
                label.setBackground(list.getSelectionBackground());
                label.setForeground(list.getSelectionForeground());
            } else {
                label.setBackground(list.getBackground());
                label.setForeground(list.getForeground());
            }

            return label;
        });

        // Acts only on the final selection event, copying the selected entry's name into the field
        // so the overwrite button can become enabled.
        configList.addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting()) {
                File selected = configList.getSelectedValue();
                if (selected != null) {
                    nameField.setText(StandardConfigManager.toDisplayName(selected));
                }
                updateButtonState();
            }
        });

        content.add(new JScrollPane(configList), BorderLayout.CENTER);

        JPanel bottom = new JPanel(new BorderLayout(8, 8));
        content.add(bottom, BorderLayout.SOUTH);

        JPanel namePanel = new JPanel(new BorderLayout(8, 8));
        namePanel.add(new JLabel("Name:"), BorderLayout.WEST);
        namePanel.add(nameField, BorderLayout.CENTER);
        bottom.add(namePanel, BorderLayout.NORTH);

        // All three document events call updateButtonState, so the buttons follow every keystroke
        // in the name field.
        nameField.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
            @Override
            public void insertUpdate(javax.swing.event.DocumentEvent e) {
                updateButtonState();
            }

            @Override
            public void removeUpdate(javax.swing.event.DocumentEvent e) {
                updateButtonState();
            }

            @Override
            public void changedUpdate(javax.swing.event.DocumentEvent e) {
                updateButtonState();
            }
        });

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        saveNewButton = new JButton("Neu speichern");
        overwriteButton = new JButton("Überschreiben");

        JButton loadButton = new JButton("Laden");
        JButton renameButton = new JButton("Umbenennen");
        JButton deleteButton = new JButton("Löschen");
        JButton closeButton = new JButton("Schließen");

        saveNewButton.addActionListener(e -> saveNew());
        overwriteButton.addActionListener(e -> overwriteSelected());

        loadButton.addActionListener(e -> loadSelected());
        renameButton.addActionListener(e -> renameSelected());
        deleteButton.addActionListener(e -> deleteSelected());
        closeButton.addActionListener(e -> dispose());

        buttons.add(saveNewButton);
        buttons.add(overwriteButton);
        buttons.add(loadButton);
        buttons.add(renameButton);
        buttons.add(deleteButton);
        buttons.add(closeButton);

        bottom.add(buttons, BorderLayout.SOUTH);
    }

    /**
     * Rebuilds the model from storage, which drops the selection; callers that want to keep it
     * call selectByName afterwards.
     */
    private void reloadList() {
        listModel.clear();

        List<File> configs = StandardConfigManager.listStandardConfigs();
        for (File file : configs) {
            listModel.addElement(file);
        }

        updateButtonState();
    }

    private void updateButtonState() {
        // The listeners can fire during buildUi before the buttons exist, so this returns until
        // both are created.
        if (saveNewButton == null || overwriteButton == null) {
            return;
        }

        String enteredName = nameField.getText() != null
                ? nameField.getText().trim()
                : "";

        // Example: with "A" stored and selected and "A" typed, save is disabled and overwrite
        // enabled; typing "B" that is not stored enables save and disables overwrite.
        boolean hasName = !enteredName.isBlank();
        boolean nameExists = findFileByName(enteredName) != null;

        File selected = configList.getSelectedValue();
        boolean sameAsSelected = false;

        if (selected != null) {
            String selectedName = StandardConfigManager.toDisplayName(selected);
            sameAsSelected = selectedName.equals(enteredName);
        }

        // Neu speichern:
        // nur erlaubt, wenn Name frei ist.
        saveNewButton.setEnabled(hasName && !nameExists);

        // Überschreiben:
        // nur erlaubt, wenn ausgewählte Konfiguration existiert
        // und Name im Feld exakt mit der ausgewählten Konfiguration übereinstimmt.
        overwriteButton.setEnabled(hasName && selected != null && sameAsSelected);
    }

    /**
     * Rechecks the name even though the button state already does, and selects the existing entry
     * so the user can overwrite it instead.
     */
    private void saveNew() {
        String name = getCleanName();
        if (name == null) {
            return;
        }

        File existing = findFileByName(name);
        if (existing != null) {
            showError("Dieser Name existiert bereits. Bitte verwenden Sie „Überschreiben“.");
            selectByName(name);
            return;
        }

        try {
            StandardConfigManager.save(name, currentConfig);
            savedConfigName = name;
            selectedConfigName = name;
            // The list is reloaded so the new file appears, then reselected by name, which also
            // makes overwrite available for it.
            reloadList();
            selectByName(name);

            JOptionPane.showMessageDialog(
                    this,
                    "Standardkonfiguration wurde gespeichert:\n" + name,
                    "Gespeichert",
                    JOptionPane.INFORMATION_MESSAGE
            );

        } catch (Exception ex) {
            showError("Fehler beim Speichern:\n" + ex.getMessage());
        }
    }

    /**
     * Overwriting requires the typed name to equal the selected entry's display name and a
     * confirmation; the file is saved under that display name.
     */
    private void overwriteSelected() {
        File selected = configList.getSelectedValue();
        if (selected == null) {
            showError("Bitte eine Standardkonfiguration zum Überschreiben auswählen.");
            return;
        }

        String name = StandardConfigManager.toDisplayName(selected);
        String enteredName = getCleanName();
        if (enteredName == null) {
            return;
        }

        if (!name.equals(enteredName)) {
            showError("Zum Überschreiben muss der Name der ausgewählten Standardkonfiguration entsprechen.");
            return;
        }

        if (!confirmOverwrite(selected)) {
            return;
        }

        try {
            StandardConfigManager.save(name, currentConfig);
            savedConfigName = name;
            selectedConfigName = name;

            nameField.setText(name);

            JOptionPane.showMessageDialog(
                    this,
                    "Standardkonfiguration wurde überschrieben:\n" + name,
                    "Gespeichert",
                    JOptionPane.INFORMATION_MESSAGE
            );

        } catch (Exception ex) {
            showError("Fehler beim Überschreiben:\n" + ex.getMessage());
        }
    }

    /**
     * Loading closes the dialog right away; on failure the dialog stays open and loadedConfig
     * keeps its previous value.
     */
    private void loadSelected() {
        File selected = configList.getSelectedValue();
        if (selected == null) {
            showError("Bitte eine Standardkonfiguration auswählen.");
            return;
        }

        try {
            loadedConfig = StandardConfigManager.load(selected);
            selectedConfigName = StandardConfigManager.toDisplayName(selected);
            dispose();

        } catch (Exception ex) {
            showError("Fehler beim Laden:\n" + ex.getMessage());
        }
    }

    /**
     * Renaming copies the configuration by loading it and saving it under the new name, then
     * deletes the old file; an unchanged name does nothing.
     */
    private void renameSelected() {
        File selected = configList.getSelectedValue();
        if (selected == null) {
            showError("Bitte eine Standardkonfiguration zum Umbenennen auswählen.");
            return;
        }

        String oldName = StandardConfigManager.toDisplayName(selected);
        String newName = getCleanName();

        if (newName == null) {
            return;
        }

        if (oldName.equals(newName)) {
            return;
        }

        // The new name must not match another stored configuration, and that entry is selected to
        // show the clash.
        File existing = findFileByName(newName);
        if (existing != null) {
            showError("Dieser Name existiert bereits.");
            selectByName(newName);
            return;
        }

        try {
            Config config = StandardConfigManager.load(selected);
            StandardConfigManager.save(newName, config);
            // If the old file cannot be deleted, the method returns after the new file has been
            // written, without updating the names or the list.
            if (selected.exists() && !selected.delete()) {
                showError("Die alte Datei konnte nicht gelöscht werden:\n" + selected.getAbsolutePath());
                return;
            }
            savedConfigName = newName;
            selectedConfigName = newName;

            reloadList();
            selectByName(newName);

        } catch (Exception ex) {
            showError("Fehler beim Umbenennen:\n" + ex.getMessage());
        }
    }

    private void deleteSelected() {
        File selected = configList.getSelectedValue();
        if (selected == null) {
            showError("Bitte eine Standardkonfiguration zum Löschen auswählen.");
            return;
        }

        String name = StandardConfigManager.toDisplayName(selected);

        int result = JOptionPane.showConfirmDialog(
                this,
                "Standardkonfiguration wirklich löschen?\n" + name,
                "Löschen",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE
        );

        if (result != JOptionPane.YES_OPTION) {
            return;
        }

        // The file is removed from disk before the list is refreshed; if deletion fails, the list
        // and names stay unchanged.
        if (!selected.delete()) {
            showError("Datei konnte nicht gelöscht werden:\n" + selected.getAbsolutePath());
            return;
        }

        // Clears the selected name only when it refers to the deleted configuration, so the caller
        // is not given a name that no longer exists.
        if (name.equals(selectedConfigName)) {
            selectedConfigName = null;
        }

        reloadList();
        nameField.setText("");
    }

    /**
     * Compares the trimmed name against each entry's display name and returns the first match;
     * null or blank input returns null without searching.
     */
    private File findFileByName(String name) {
        if (name == null || name.trim().isBlank()) {
            return null;
        }

        String cleanName = name.trim();

        for (int i = 0; i < listModel.size(); i++) {
            File file = listModel.get(i);
            if (StandardConfigManager.toDisplayName(file).equals(cleanName)) {
                return file;
            }
        }

        return null;
    }

    /**
     * Returns the trimmed field text, or shows an error and returns null for blank input; callers
     * stop on null.
     */
    private String getCleanName() {
        String name = nameField.getText();
        if (name == null || name.trim().isBlank()) {
            showError("Name darf nicht leer sein.");
            return null;
        }

        return name.trim();
    }

    /**
     * Matches the exact display name and selects and scrolls to the first hit; if nothing matches,
     * the current selection is left as it is.
     */
    private void selectByName(String name) {
        for (int i = 0; i < listModel.size(); i++) {
            File file = listModel.get(i);
            if (StandardConfigManager.toDisplayName(file).equals(name)) {
                configList.setSelectedIndex(i);
                configList.ensureIndexIsVisible(i);
                return;
            }
        }
    }

    /**
     * Returns true only when the user picks Yes; closing the confirmation dialog counts as No.
     */
    private boolean confirmOverwrite(File file) {
        int result = JOptionPane.showConfirmDialog(
                this,
                "Die Standardkonfiguration wird überschrieben:\n"
                        + StandardConfigManager.toDisplayName(file),
                "Überschreiben",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE
        );

        return result == JOptionPane.YES_OPTION;
    }

    private void showError(String message) {
        JOptionPane.showMessageDialog(
                this,
                message,
                "Fehler",
                JOptionPane.ERROR_MESSAGE
        );
    }

    /**
     * True only after a successful load from this dialog.
     */
    public boolean isConfigLoaded() {
        return loadedConfig != null;
    }

    public Config getLoadedConfig() {
        return loadedConfig;
    }

    public String getSelectedConfigName() {
        return selectedConfigName;
    }

    public String getSavedConfigName() {
        return savedConfigName;
    }
}
