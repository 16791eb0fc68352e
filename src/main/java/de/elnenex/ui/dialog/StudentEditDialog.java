/*
 * Builds a modal form with three text fields, labelled Vorname, Nachname and Klasse, plus OK and
 * Abbrechen buttons. The caller's setVisible(true) blocks until either button disposes the dialog.
 * The confirmed flag and the trimmed field texts then carry the result back.
 */
package de.elnenex.ui.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog for a new student. After setVisible(true) returns, callers check isConfirmed and
 * read the three fields; a student with both names blank is ignored by the project.
 */
public class StudentEditDialog extends JDialog {

    private final JTextField vornameField = new JTextField(20);
    private final JTextField nachnameField = new JTextField(20);
    private final JTextField kursField = new JTextField(20);

    /**
     * Only the OK button sets this, so Cancel or closing the window leaves it false, and callers
     * must check it before using the fields.
     */
    private boolean confirmed;

    public StudentEditDialog(Window owner) {
        // APPLICATION_MODAL makes the caller's setVisible(true) block until the dialog is hidden
        // or disposed.
        super(owner, "Schüler hinzufügen", ModalityType.APPLICATION_MODAL);

        // The labels and the inputs sit in two grids with three rows and the same gaps, so each
        // label lines up with its field only as long as both are added in the same order.
        JPanel labels = new JPanel(new GridLayout(3, 1, 6, 6));
        labels.add(new JLabel("Vorname:"));
        labels.add(new JLabel("Nachname:"));
        labels.add(new JLabel("Klasse:"));
        JPanel inputs = new JPanel(new GridLayout(3, 1, 6, 6));
        inputs.add(vornameField);
        inputs.add(nachnameField);
        inputs.add(kursField);
        JPanel fields = new JPanel(new BorderLayout(8, 0));
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        fields.add(labels, BorderLayout.WEST);
        fields.add(inputs, BorderLayout.CENTER);

        JButton okButton = new JButton("OK");
        okButton.addActionListener(e -> {
            // The flag is set before dispose(), so it is already true when the blocked setVisible
            // call returns.
            confirmed = true;
            dispose();
        });
        JButton cancelButton = new JButton("Abbrechen");
        cancelButton.addActionListener(e -> dispose());

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);

        setLayout(new BorderLayout());
        add(fields, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        // Pressing Enter in any field triggers OK.
        getRootPane().setDefaultButton(okButton);
        // pack() runs first so that centring on the owner uses the dialog's final size.
        pack();
        setLocationRelativeTo(owner);
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public String getVorname() {
        // Text is trimmed, so input of only spaces comes back as an empty string.
        return vornameField.getText().trim();
    }

    public String getNachname() {
        return nachnameField.getText().trim();
    }

    /** The student's class (Klasse). */
    public String getKurs() {
        return kursField.getText().trim();
    }
}
