/*
 * Edits a table cell that holds a comma-separated list of subjects, using a button as the in-cell
 * editor. getTableCellEditorComponent parses the cell text into selectedSubjects. A click on the
 * button opens a modal dialog with one checkbox per available subject, and the current selection
 * is pre-checked. OK rebuilds the selection from the checked boxes and ends the edit, so the table
 * reads getCellEditorValue. Cancel leaves the selection alone and cancels the edit.
 */
package de.elnenex.ui.editor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

public class SubjectMultiSelectEditor extends AbstractCellEditor implements TableCellEditor {

    private final JButton button;
    /**
     * Shared by the dialog, the button label and the editor value; it holds the order parsed from
     * the cell, or the sorted checkbox order after OK.
     */
    private final List<String> selectedSubjects = new ArrayList<>();
    private Set<String> availableSubjects;

    public SubjectMultiSelectEditor(Set<String> availableSubjects) {
        // Kept as a sorted copy, so the checkboxes appear in alphabetical order.
        this.availableSubjects = availableSubjects != null
                ? new TreeSet<>(availableSubjects)
                : new TreeSet<>();

        this.button = new JButton("Auswählen...");
        this.button.setFocusPainted(false);
        // The dialog is opened on a later pass of the event queue, after the click has been
        // handled.
        this.button.addActionListener(e ->
                SwingUtilities.invokeLater(this::openDialog)
        );
    }

    public void setAvailableSubjects(Set<String> availableSubjects) {
        this.availableSubjects = availableSubjects != null
                ? new TreeSet<>(availableSubjects)
                : new TreeSet<>();
    }

    private void openDialog() {
        // Modal with no owner frame, so setVisible blocks until OK or Cancel disposes the dialog.
        JDialog dialog = new JDialog((Frame) null, "Fächer auswählen", true);
        dialog.setLayout(new BorderLayout());

        JPanel listPanel = new JPanel();
        listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.Y_AXIS));
        listPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        List<JCheckBox> checkBoxes = new ArrayList<>();
        for (String subject : availableSubjects) {
            JCheckBox cb = new JCheckBox(subject);
            // Selected names that are not in the available set get no checkbox, so pressing OK
            // drops them.
            cb.setSelected(selectedSubjects.contains(subject));
            checkBoxes.add(cb);
            listPanel.add(cb);
        }

        JScrollPane scrollPane = new JScrollPane(listPanel);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton okButton = new JButton("OK");
        JButton cancelButton = new JButton("Abbrechen");

        okButton.addActionListener(e -> {
            // Rebuilt from scratch in checkbox order, e.g. checking Math and then Art yields "Art,
            // Math".
            selectedSubjects.clear();
            for (JCheckBox box : checkBoxes) {
                if (box.isSelected()) {
                    selectedSubjects.add(box.getText());
                }
            }

            updateButtonText();
            dialog.dispose();
            // The selection is filled before this call because the table then calls
            // getCellEditorValue to store the cell.
            fireEditingStopped();
        });

        cancelButton.addActionListener(e -> {
            dialog.dispose();
            // selectedSubjects is untouched here, so the cell keeps its old text.
            fireEditingCanceled();
        });

        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        dialog.add(scrollPane, BorderLayout.CENTER);
        dialog.add(buttonPanel, BorderLayout.SOUTH);

        dialog.setSize(300, 400);
        dialog.setLocationRelativeTo(button);
        dialog.setVisible(true);
    }

    private void updateButtonText() {
        String text = selectedSubjects.isEmpty()
                ? "Auswählen..."
                : String.join(", ", selectedSubjects);

        button.setText(text);
        button.setToolTipText(text);
    }

    @Override
    public Object getCellEditorValue() {
        // Uses the same ", " separator that getTableCellEditorComponent splits on; an empty
        // selection gives an empty string.
        return String.join(", ", selectedSubjects);
    }

    @Override
    public Component getTableCellEditorComponent(
            JTable table,
            Object value,
            boolean isSelected,
            int row,
            int column
    ) {
        // Cleared first so the selection from a previously edited cell does not carry over.
        selectedSubjects.clear();

        if (value != null) {
            String text = value.toString().trim();
            if (!text.isEmpty()) {
                // Empty pieces are skipped and duplicates are kept, e.g. " Math, ,Art,Math"
                // becomes [Math, Art, Math].
                String[] parts = text.split(",");
                for (String part : parts) {
                    String cleaned = part.trim();
                    if (!cleaned.isEmpty()) {
                        selectedSubjects.add(cleaned);
                    }
                }
            }
        }

        updateButtonText();

        button.getModel().setArmed(false);
        button.getModel().setPressed(false);
        button.requestFocusInWindow();

        return button;
    }
}
