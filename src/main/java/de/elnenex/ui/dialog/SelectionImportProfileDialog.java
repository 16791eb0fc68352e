/*
 * Shows a modal dialog around a SelectionImportProfilePanel for the given project, with a single
 * button that closes it; all editing happens inside the panel.
 */
package de.elnenex.ui.dialog;

import de.elnenex.project.KursplanungProject;
import de.elnenex.ui.panel.SelectionImportProfilePanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class SelectionImportProfileDialog extends JDialog {

    public SelectionImportProfileDialog(Frame owner, KursplanungProject project) {
        // Modal, so the owner frame is blocked until the dialog closes.
        super(owner, "CSV-Importprofil", true);

        setLayout(new BorderLayout());

        SelectionImportProfilePanel panel =
                new SelectionImportProfilePanel(project);

        add(panel, BorderLayout.CENTER);
        add(createButtonPanel(), BorderLayout.SOUTH);

        setSize(850, 600);
        setLocationRelativeTo(owner);
    }

    private JPanel createButtonPanel() {
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        JButton closeButton = new JButton("Schließen");
        // Closing only disposes the dialog; nothing is saved or read back here.
        closeButton.addActionListener(e -> dispose());

        buttons.add(closeButton);

        return buttons;
    }
}
