/*
 * Swing panel that shows and edits a project's selection import profile in four tabs: basic CSV
 * settings, CSV columns per subject, choice values with priorities, and default rules for missing
 * columns. reloadFromProject copies the profile into the fields and the three table models. It
 * raises updatingFromProject while it does so, so that the change events it causes are not written
 * back. Any user edit calls persistToProject, which builds a complete new profile from every
 * widget and model and stores it with project.updateConfig. One listener, registered for CONFIG,
 * FAECHER and SELECTION_RULES changes, reloads the panel later on the Swing event thread.
 */
package de.elnenex.ui.panel;

import de.elnenex.model.SelectionImportProfile;
import de.elnenex.model.types.SelectionImportMissingValueMode;
import de.elnenex.model.types.SelectionRuleType;
import de.elnenex.project.KursplanungProject;
import de.elnenex.project.KursplanungProject.ProjectChangeType;
import de.elnenex.ui.editor.SubjectMultiSelectEditor;
import de.elnenex.ui.renderer.ErrorCellRendererAdapter;
import de.elnenex.ui.table.ImportProfileColumnTableModel;
import de.elnenex.ui.table.ImportProfileDefaultRuleTableModel;
import de.elnenex.ui.table.ImportProfilePriorityTableModel;
import de.elnenex.ui.table.TableRowReorderSupport;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SelectionImportProfilePanel extends JPanel {

	private KursplanungProject project;
	/**
	 * True only while reloadFromProject runs; persistToProject and the table model listeners
	 * return early while it is set, so a profile that is only partly loaded is never stored.
	 */
	private boolean updatingFromProject;

	private final JTextField nachnameColumnField = new JTextField(14);
	private final JTextField vornameColumnField = new JTextField(14);
	private final JTextField klasseColumnField = new JTextField(14);
	/**
	 * The tab character is shown as the word "TAB". toSeparatorDisplay and fromSeparatorDisplay
	 * convert between the stored separator and this display value.
	 */
	private final JComboBox<String> separatorComboBox = new JComboBox<>(new String[] { ";", ",", "TAB" });
	private final JCheckBox quotedValuesCheckBox = new JCheckBox("Anführungszeichen (\") in CSV berücksichtigen");

	private final ImportProfileColumnTableModel columnTableModel = new ImportProfileColumnTableModel();
	private final ImportProfilePriorityTableModel priorityTableModel = new ImportProfilePriorityTableModel();
	private final ImportProfileDefaultRuleTableModel defaultRuleTableModel = new ImportProfileDefaultRuleTableModel();

	private final JTable columnTable = new JTable(columnTableModel);
	private final JTable priorityTable = new JTable(priorityTableModel);
	private final JTable defaultRuleTable = new JTable(defaultRuleTableModel);
	/**
	 * Starts as a single space so the label keeps its line height when there is no error;
	 * updateDefaultRuleErrorLabel goes back to " " when the error clears.
	 */
	private final JLabel defaultRuleErrorLabel = new JLabel(" ");

	/**
	 * A single instance is registered for all three change types, so setProject can remove exactly
	 * what it added. invokeLater runs the reload on the Swing event thread after the notifying
	 * call has returned.
	 */
	private final KursplanungProject.ProjectChangeListener reloadListener = e -> SwingUtilities
			.invokeLater(() -> reloadForChange(e.types()));

	/**
	 * The order matters: the tabs must exist before the tables are configured, and listeners are
	 * installed before setProject. The first reload therefore runs with all listeners in place,
	 * and updatingFromProject stops them from storing anything.
	 */
	public SelectionImportProfilePanel(KursplanungProject project) {
		super(new BorderLayout());
		setBorder(BorderFactory.createTitledBorder("Importprofil"));

		JTabbedPane tabs = createTabbedContent();
		add(tabs, BorderLayout.CENTER);

		configureTables();
		installListeners();
		setProject(project);
	}

	/**
	 * Layout rows: row 0 holds three label and field pairs, row 1 the separator and the checkbox
	 * spanning four cells, row 2 a hint spanning all six cells. Row 3 is glue with weighty 1,
	 * which takes the spare height so the content stays at the top.
	 */
	private JPanel createSettingsPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder("CSV-Grundeinstellungen"));
		// These calls override the 14 columns given in the field initializers, because this method
		// runs from the constructor.
		nachnameColumnField.setColumns(10);
		vornameColumnField.setColumns(10);
		klasseColumnField.setColumns(10);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(4, 6, 4, 6);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;

		gbc.gridy = 0;
		gbc.gridx = 0;
		panel.add(new JLabel("Nachname-Spalte:"), gbc);
		gbc.gridx = 1;
		panel.add(nachnameColumnField, gbc);
		gbc.gridx = 2;
		panel.add(new JLabel("Vorname-Spalte:"), gbc);
		gbc.gridx = 3;
		panel.add(vornameColumnField, gbc);
		gbc.gridx = 4;
		panel.add(new JLabel("Klasse-Spalte:"), gbc);
		gbc.gridx = 5;
		panel.add(klasseColumnField, gbc);

		gbc.gridy = 1;
		gbc.gridx = 0;
		panel.add(new JLabel("CSV-Trennzeichen:"), gbc);
		gbc.gridx = 1;
		panel.add(separatorComboBox, gbc);
		gbc.gridx = 2;
		gbc.gridwidth = 4;
		panel.add(quotedValuesCheckBox, gbc);

		gbc.gridy = 2;
		gbc.gridx = 0;
		gbc.gridwidth = 6;
		JLabel hint = new JLabel(
				"Mindestens Vorname oder Nachname muss in der CSV vorhanden sein. Klasse ist optional.");
		hint.setForeground(Color.DARK_GRAY);
		panel.add(hint, gbc);

		gbc.gridy = 3;
		gbc.weighty = 1;
		panel.add(Box.createVerticalGlue(), gbc);

		return panel;
	}

	private JPanel createColumnPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder("CSV-Spalten pro Fach"));

		JLabel hint = new JLabel("Mehrere CSV-Spaltennamen bitte kommasepariert eintragen. Fehlende CSV-Spalten können automatisch ergänzt werden.");
		hint.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
		panel.add(hint, BorderLayout.NORTH);
		panel.add(new JScrollPane(columnTable), BorderLayout.CENTER);
		return panel;
	}

	private JPanel createPriorityPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder("Wahlwerte / Prioritäten"));

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JButton addButton = new JButton("Wert hinzufügen");
		JButton removeButton = new JButton("Wert löschen");
		JButton defaultsButton = new JButton("Standardwerte ergänzen");
		addButton.addActionListener(e -> priorityTableModel.addEmptyRow());
		removeButton.addActionListener(e -> {
			// getSelectedRow returns -1 when no row is selected, so nothing is removed. The view
			// index is converted so the correct model row is removed even when a sorter reorders
			// the view.
			int viewRow = priorityTable.getSelectedRow();
			if (viewRow < 0) {
				return;
			}
			int modelRow = priorityTable.convertRowIndexToModel(viewRow);
			priorityTableModel.removeRow(modelRow);
		});
		defaultsButton.addActionListener(e -> priorityTableModel.addDefaults());
		buttons.add(addButton);
		buttons.add(removeButton);
		buttons.add(defaultsButton);

		JPanel tableWrapper = new JPanel(new BorderLayout());
		tableWrapper.add(new JScrollPane(priorityTable), BorderLayout.CENTER);
		// The reorder buttons pass the selected row moves to the model's moveRow.
		tableWrapper.add(TableRowReorderSupport.createButtonPanel(priorityTable, priorityTableModel::moveRow), BorderLayout.EAST);
		panel.add(buttons, BorderLayout.NORTH);
		panel.add(tableWrapper, BorderLayout.CENTER);
		return panel;
	}

	private JPanel createDefaultRulePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder("Importregeln für fehlende CSV-Spalten"));

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JButton addButton = new JButton("Regel hinzufügen");
		JButton removeButton = new JButton("Regel löschen");
		addButton.addActionListener(e -> defaultRuleTableModel.addEmptyRow());
		removeButton.addActionListener(e -> {
			int viewRow = defaultRuleTable.getSelectedRow();
			if (viewRow < 0) {
				return;
			}
			// Same conversion from view index to model index as in the priority panel.
			int modelRow = defaultRuleTable.convertRowIndexToModel(viewRow);
			defaultRuleTableModel.removeRow(modelRow);
		});
		buttons.add(addButton);
		buttons.add(removeButton);

		JLabel hint = new JLabel("Diese Regeln gelten nur, wenn beim jeweiligen Fach in der oberen Tabelle „nach Importregel“ gewählt ist.");
		hint.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
		hint.setForeground(Color.DARK_GRAY);

		defaultRuleErrorLabel.setForeground(new Color(180, 0, 0));
		JPanel infoPanel = new JPanel(new BorderLayout());
		infoPanel.add(hint, BorderLayout.NORTH);
		infoPanel.add(defaultRuleErrorLabel, BorderLayout.SOUTH);

		JPanel north = new JPanel(new BorderLayout());
		north.add(buttons, BorderLayout.NORTH);
		north.add(infoPanel, BorderLayout.SOUTH);

		JPanel tableWrapper = new JPanel(new BorderLayout());
		tableWrapper.add(new JScrollPane(defaultRuleTable), BorderLayout.CENTER);
		// The rule order can be changed here in the same way as the priority order.
		tableWrapper.add(TableRowReorderSupport.createButtonPanel(defaultRuleTable, defaultRuleTableModel::moveRow), BorderLayout.EAST);
		panel.add(north, BorderLayout.NORTH);
		panel.add(tableWrapper, BorderLayout.CENTER);
		return panel;
	}

	private void configureTables() {
		// Column 1 of the priority table is shown and edited left-aligned, with a plain text field
		// as its editor. The column widths set below are preferred widths only.
		javax.swing.table.DefaultTableCellRenderer leftRenderer = new javax.swing.table.DefaultTableCellRenderer(); leftRenderer.setHorizontalAlignment(SwingConstants.LEFT); priorityTable.getColumnModel().getColumn(1).setCellRenderer(leftRenderer); javax.swing.JTextField priorityEditorField = new javax.swing.JTextField(); priorityEditorField.setHorizontalAlignment(SwingConstants.LEFT); priorityTable.getColumnModel().getColumn(1).setCellEditor(new javax.swing.DefaultCellEditor(priorityEditorField)); columnTable.getColumnModel().getColumn(0).setPreferredWidth(160);
		columnTable.getColumnModel().getColumn(1).setPreferredWidth(420);
		columnTable.getColumnModel().getColumn(2).setPreferredWidth(220);
		// The missing-value mode column is edited with a combo box that lists every
		// SelectionImportMissingValueMode constant.
		columnTable.getColumnModel().getColumn(2).setCellEditor(new javax.swing.DefaultCellEditor(
				new javax.swing.JComboBox<>(SelectionImportMissingValueMode.values())));
		priorityTable.getColumnModel().getColumn(0).setPreferredWidth(200);
		priorityTable.getColumnModel().getColumn(1).setPreferredWidth(80);
		configureDefaultRuleTableEditors();
			// The error-highlighting renderer is registered for Object and for SelectionRuleType,
			// so cells of either column class report defaultRuleTableModel.getCellError for their
			// model position.
			defaultRuleTable.setDefaultRenderer(Object.class, new ErrorCellRendererAdapter( (row, col) -> defaultRuleTableModel.getCellError(row, col) ) ); defaultRuleTable.setDefaultRenderer(SelectionRuleType.class, new ErrorCellRendererAdapter( (row, col) -> defaultRuleTableModel.getCellError(row, col) ) );
	}

	private void configureDefaultRuleTableEditors() {
		// The editors below address columns 0 to 4. With fewer than five columns the table keeps
		// its current editors. The method runs again on every reload, so the subject combo box and
		// the multi-select editor always get the subject IDs that are current at that moment.
		if (defaultRuleTable.getColumnModel().getColumnCount() < 5) {
			return;
		}
		javax.swing.table.TableColumn targetColumn = defaultRuleTable.getColumnModel().getColumn(0);
		javax.swing.table.TableColumn typeColumn = defaultRuleTable.getColumnModel().getColumn(1);
		javax.swing.table.TableColumn subjectsColumn = defaultRuleTable.getColumnModel().getColumn(2);
		javax.swing.table.TableColumn valueColumn = defaultRuleTable.getColumnModel().getColumn(4);
		targetColumn.setCellEditor(new javax.swing.DefaultCellEditor(createSubjectComboBox()));
		typeColumn.setCellEditor(new javax.swing.DefaultCellEditor(new javax.swing.JComboBox<>(SelectionRuleType.values())));
		subjectsColumn.setCellEditor(new SubjectMultiSelectEditor(defaultRuleTableModel.getValidSubjectIds()));
		// Column 4 offers an empty choice plus "1", "2" and "3". Column 3 has no custom editor and
		// only gets a width.
		valueColumn.setCellEditor(new javax.swing.DefaultCellEditor(new javax.swing.JComboBox<>(new String[] { "", "1", "2", "3" })));
		defaultRuleTable.getColumnModel().getColumn(0).setPreferredWidth(120);
		defaultRuleTable.getColumnModel().getColumn(1).setPreferredWidth(160);
		defaultRuleTable.getColumnModel().getColumn(2).setPreferredWidth(280);
		defaultRuleTable.getColumnModel().getColumn(3).setPreferredWidth(50);
		defaultRuleTable.getColumnModel().getColumn(4).setPreferredWidth(80);
	}

	/**
	 * The subject IDs are read when the method is called. Without a project the combo box is
	 * empty, which is why reloads rebuild the editor.
	 */
	private javax.swing.JComboBox<String> createSubjectComboBox() {
		javax.swing.JComboBox<String> comboBox = new javax.swing.JComboBox<>();
		if (project != null) {
			for (String id : project.getSubjectIdentifiers()) {
				comboBox.addItem(id);
			}
		}
		return comboBox;
	}

	/**
	 * Moves the listener from the old project to the new one for the same three change types, then
	 * reloads at once. A null project is allowed: the panel shows the defaults of a new
	 * SelectionImportProfile, and persistToProject does nothing.
	 */
	public void setProject(KursplanungProject project) {
		if (this.project != null) {
			this.project.removeChangeListener(ProjectChangeType.CONFIG, reloadListener);
			this.project.removeChangeListener(ProjectChangeType.FAECHER, reloadListener);
			this.project.removeChangeListener(ProjectChangeType.SELECTION_RULES, reloadListener);
		}
		this.project = project;
		if (this.project != null) {
			this.project.addChangeListener(ProjectChangeType.CONFIG, reloadListener);
			this.project.addChangeListener(ProjectChangeType.FAECHER, reloadListener);
			this.project.addChangeListener(ProjectChangeType.SELECTION_RULES, reloadListener);
		}
		reloadFromProject();
	}

	private void installListeners() {
		// Fires on every keystroke, so each character typed in a column field stores a new profile
		// right away.
		DocumentListener documentListener = new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) { updateDefaultRuleErrorLabel(); persistToProject(); }
			@Override
			public void removeUpdate(DocumentEvent e) { updateDefaultRuleErrorLabel(); persistToProject(); }
			@Override
			public void changedUpdate(DocumentEvent e) { updateDefaultRuleErrorLabel(); persistToProject(); }
		};
		nachnameColumnField.getDocument().addDocumentListener(documentListener);
		vornameColumnField.getDocument().addDocumentListener(documentListener);
		klasseColumnField.getDocument().addDocumentListener(documentListener);
		// These two listeners have no guard of their own. During a reload, setSelectedItem and
		// setSelected can fire them, and persistToProject's updatingFromProject check discards the
		// call.
		separatorComboBox.addActionListener(e -> persistToProject());
		quotedValuesCheckBox.addActionListener(e -> persistToProject());

		// Each table listener checks the reload flag and the project itself before it calls
		// persistToProject.
		columnTableModel.addTableModelListener(e -> {
			if (updatingFromProject || project == null) {
				return;
			}
			if (e.getType() == javax.swing.event.TableModelEvent.UPDATE
					|| e.getType() == javax.swing.event.TableModelEvent.INSERT
					|| e.getType() == javax.swing.event.TableModelEvent.DELETE) {
				persistToProject();
			}
		});
		priorityTableModel.addTableModelListener(e -> {
			if (updatingFromProject || project == null) {
				return;
			}
			if (e.getType() == javax.swing.event.TableModelEvent.UPDATE
					|| e.getType() == javax.swing.event.TableModelEvent.INSERT
					|| e.getType() == javax.swing.event.TableModelEvent.DELETE) {
				persistToProject();
			}
		});
		defaultRuleTableModel.addTableModelListener(e -> {
			if (updatingFromProject || project == null) {
				return;
			}
			if (e.getType() == javax.swing.event.TableModelEvent.UPDATE
					|| e.getType() == javax.swing.event.TableModelEvent.INSERT
					|| e.getType() == javax.swing.event.TableModelEvent.DELETE) {
				persistToProject();
			}
		});
	}

	/**
	 * A null or empty set is ignored, and so is a set that contains none of the three subscribed
	 * types.
	 */
	private void reloadForChange(Set<ProjectChangeType> types) {
		if (types == null || types.isEmpty()) {
			return;
		}
		if (types.contains(ProjectChangeType.CONFIG)
				|| types.contains(ProjectChangeType.FAECHER)
				|| types.contains(ProjectChangeType.SELECTION_RULES)) {
			reloadFromProject();
		}
	}

	private void updateDefaultRuleErrorLabel() {
		String error = defaultRuleTableModel.findFirstError();
		// A null, empty or whitespace-only error counts as no error.
		if (error == null || error.isBlank()) {
			defaultRuleErrorLabel.setText(" ");
		} else {
			defaultRuleErrorLabel.setText(error);
		}
	}

	/**
	 * Without a project or config, the panel shows the defaults of a newly created profile with
	 * empty subject lists. For example, the separator falls back to whatever toSeparatorDisplay
	 * makes of the default.
	 */
	private void reloadFromProject() {
		updatingFromProject = true;
		try {
			if (project == null || project.getConfig() == null) {
				SelectionImportProfile empty = new SelectionImportProfile();
				nachnameColumnField.setText(empty.getNachnameColumn());
				vornameColumnField.setText(empty.getVornameColumn());
				klasseColumnField.setText(empty.getKlasseColumn());
				separatorComboBox.setSelectedItem(toSeparatorDisplay(empty.getCsvSeparator()));
				quotedValuesCheckBox.setSelected(empty.isQuotedValues());
				columnTableModel.setProfileAndSubjects(empty, java.util.List.of());
				priorityTableModel.setProfile(empty);
				defaultRuleTableModel.setValidSubjectIds(java.util.List.of());
				defaultRuleTableModel.setRules(empty.getDefaultRules());
				// The editors are rebuilt after setValidSubjectIds, so the subject multi-select
				// editor gets the updated list.
				configureDefaultRuleTableEditors();
				return;
			}
			SelectionImportProfile profile = project.getConfig().getSelectionImportProfile();
			nachnameColumnField.setText(profile.getNachnameColumn());
			vornameColumnField.setText(profile.getVornameColumn());
			klasseColumnField.setText(profile.getKlasseColumn());
			separatorComboBox.setSelectedItem(toSeparatorDisplay(profile.getCsvSeparator()));
			quotedValuesCheckBox.setSelected(profile.isQuotedValues());
			columnTableModel.setProfileAndSubjects(profile, project.getFaecher());
			priorityTableModel.setProfile(profile);
			defaultRuleTableModel.setValidSubjectIds(project.getSubjectIdentifiers());
			defaultRuleTableModel.setRules(profile.getDefaultRules());
			configureDefaultRuleTableEditors();
		} finally {
			// The flag is reset in finally, so an exception during loading cannot leave the panel
			// unable to store later edits.
			updatingFromProject = false;
		}
		// Runs only on the project path. The early return above leaves the error label as it was.
		updateDefaultRuleErrorLabel();
	}

	private void persistToProject() {
		if (updatingFromProject || project == null || project.getConfig() == null) {
			return;
		}

		// A new profile is built instead of editing the stored one, and each map and list is
		// cleared before filling. The stored profile therefore holds exactly what the tables
		// contain, including removed rows, whatever the constructor put into those collections.
		SelectionImportProfile profile = new SelectionImportProfile();
		profile.setNachnameColumn(nachnameColumnField.getText());
		profile.setVornameColumn(vornameColumnField.getText());
		profile.setKlasseColumn(klasseColumnField.getText());
		profile.setCsvSeparator(fromSeparatorDisplay(separatorComboBox.getSelectedItem()));
		profile.setQuotedValues(quotedValuesCheckBox.isSelected());
		profile.getColumnsBySubject().clear();
		profile.getColumnsBySubject().putAll(columnTableModel.toColumnsBySubject());
		profile.getPriorityByImportValue().clear();
		profile.getPriorityByImportValue().putAll(priorityTableModel.toPriorityByImportValue());
		profile.getMissingValueModeBySubject().clear();
		profile.getMissingValueModeBySubject().putAll(columnTableModel.toMissingValueModeBySubject());
		profile.getDefaultRules().clear();
		profile.getDefaultRules().addAll(defaultRuleTableModel.toRules());

		// The whole profile is replaced inside the config through updateConfig.
		project.updateConfig(config -> config.setSelectionImportProfile(profile));
	}

	/**
	 * Examples: "\t" gives "TAB"; null or "  " gives ";"; "," stays ",". A value that is not ";",
	 * "," or "TAB" is not in the combo box list, and an uneditable JComboBox keeps its previous
	 * selection for it.
	 */
	private String toSeparatorDisplay(String separator) {
		if ("\t".equals(separator)) {
			return "TAB";
		}
		if (separator == null || separator.isBlank()) {
			return ";";
		}
		return separator;
	}

	/**
	 * The reverse of toSeparatorDisplay: "TAB" in any letter case becomes "\t", null becomes ";",
	 * and any other item is returned as its text.
	 */
	private String fromSeparatorDisplay(Object value) {
		if (value == null) {
			return ";";
		}
		String text = value.toString();
		if ("TAB".equalsIgnoreCase(text)) {
			return "\t";
		}
		return text;
	}

	private JTabbedPane createTabbedContent() {
		JTabbedPane tabs = new JTabbedPane();
		// The tab pane is styled before the tabs are added. The tab order below is the order shown
		// to the user.
		de.elnenex.ui.utils.TabbedPaneStyler.style(tabs);
		tabs.addTab("Allgemein", createSettingsPanel());
		tabs.addTab("Fach-Spalten", createColumnPanel());
		tabs.addTab("Wahlwerte", createPriorityPanel());
		tabs.addTab("Fehlende Spalten", createDefaultRulePanel());
		return tabs;
	}
}
