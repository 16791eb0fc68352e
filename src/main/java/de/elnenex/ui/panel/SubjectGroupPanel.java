/*
 * Lists the project's subject groups in an editable table with per-cell error marks, a
 * multi-select subject editor and a combo box for the parallel mode, and keeps the table in step
 * with a KursplanungProject. Any group or subject change in the project queues a complete reload
 * on the Swing thread. That reload refills the model, rebuilds the editors with the current
 * subject identifiers and then calls fireChanged. Cell edits go back to the project through the
 * model listener unless the edited cell shows an error. Adding, removing and reordering are
 * requested from the project directly. updatingFromProject is set in try/finally around every
 * programmatic change, so reloads are never written back.
 */
package de.elnenex.ui.panel;

import de.elnenex.model.Fachgruppe;
import de.elnenex.model.types.SubjectCourseParallelMode;
import de.elnenex.project.KursplanungProject;
import de.elnenex.ui.editor.SubjectMultiSelectEditor;
import de.elnenex.ui.renderer.ErrorCellRendererAdapter;
import de.elnenex.ui.table.SubjectGroupTableModel;
import de.elnenex.ui.table.TableRowReorderSupport;
import de.elnenex.ui.utils.TableEditUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;

public class SubjectGroupPanel extends AbstractTablePanel<SubjectGroupTableModel>
{

    /** Das zugrunde liegende Projekt, aus dem die Fachgruppen geladen und gespeichert werden. */
    private KursplanungProject project;

    /** Unterdrueckt Tabellenereignisse, waehrend Daten aus dem Projekt neu eingelesen werden,
um Rueckkopplungen zwischen Tabelle und Projekt zu vermeiden. */
    private boolean updatingFromProject;

    /**
     * The event content is ignored: both change types lead to the same full reload, deferred to
     * the event thread.
     */
    private final KursplanungProject.ProjectChangeListener reloadListener = e -> SwingUtilities.invokeLater(this::reloadFromProject);

    /**
     * Initialisiert das Panel mit Tabelle, Toolbar und Schaltflaechen zum Umsortieren der Zeilen.
     *
     * @param project    das zu bearbeitende Projekt
     * @param onChanged  Callback, der nach Aenderungen an der Tabelle ausgeloest wird
     */
    public SubjectGroupPanel(KursplanungProject project, Runnable onChanged)
    {
        super(new BorderLayout(6, 6), new SubjectGroupTableModel(new ArrayList<>()), onChanged);
        setBorder(BorderFactory.createTitledBorder("Fächergruppen"));
        // Renderer and editors are installed before any data is loaded. The model listener is also
        // in place, but the first load runs with updatingFromProject set.
        installRenderer();
        installParallelModeEditor();
        installTableModelListener();

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 4));
        JButton add = new JButton("Gruppe hinzufügen");
        JButton remove = new JButton("Gruppe löschen");
        add.addActionListener(e -> addRow());
        remove.addActionListener(e -> removeSelectedRow());
        buttons.add(add);
        buttons.add(remove);

        JLabel info = new JLabel("Hier können Fächergruppen, maximale Parallelität und der Parallelmodus verwaltet werden.");

        JPanel top = new JPanel();
        top.setLayout(new BoxLayout(top, BoxLayout.Y_AXIS));
        top.add(buttons);
        top.add(info);
        add(top, BorderLayout.NORTH);

        JPanel tableWrapper = new JPanel(new BorderLayout());
        tableWrapper.add(new JScrollPane(table), BorderLayout.CENTER);
        // The reorder buttons only ask the project to move a group; the table itself is not
        // reordered here.
        tableWrapper.add(TableRowReorderSupport.createButtonPanel(table,
                (from, to) -> {
                    if (this.project != null) this.project.moveFachgruppe(from, to);
                }), BorderLayout.EAST);
        add(tableWrapper, BorderLayout.CENTER);
        // Called last, so the first reload finds the renderer, editors and listener already
        // installed.
        setProject(project);
    }

    /**
     * Ersetzt das zugrunde liegende Projekt und laedt dessen Fachgruppen sowie gueltige Fachkennungen nach.
     *
     * @param project das neue Projektobjekt
     */
    public void setProject(KursplanungProject project)
    {
        // The old project's listeners are removed first; a null project detaches the panel and
        // leaves an empty table.
        if (this.project != null)
        {
            this.project.removeChangeListener(KursplanungProject.ProjectChangeType.FACHGRUPPEN, reloadListener);
            this.project.removeChangeListener(KursplanungProject.ProjectChangeType.FAECHER, reloadListener);
        }
        this.project = project;
        if (this.project != null)
        {
            this.project.addChangeListener(KursplanungProject.ProjectChangeType.FACHGRUPPEN, reloadListener);
            this.project.addChangeListener(KursplanungProject.ProjectChangeType.FAECHER, reloadListener);
        }
        reloadFromProject();
    }

    private void reloadFromProject()
    {
        updatingFromProject = true;
        try
        {
            // Without a project, the groups and the valid subject identifiers are both empty
            // lists.
            List<Fachgruppe> data = (project == null) ? new ArrayList<>() : project.getFachgruppen();
            List<String> subjectIds = (project == null) ? new ArrayList<>() : project.getSubjectIdentifiers();
            runSilently(() ->
            {
                tableModel.setData(data);
                tableModel.setValidSubjectIds(subjectIds);
            });
            // Set.copyOf drops duplicate identifiers and requires that the list hold no null
            // entries.
            refreshEditors(Set.copyOf(subjectIds));
            table.repaint();
        }
        finally
        {
            updatingFromProject = false;
        }
        // Runs once per completed reload, after the flag has been cleared.
        fireChanged();
    }

    private void installTableModelListener()
    {
        tableModel.addTableModelListener(e ->
        {
            // Programmatic updates and the state without a project return silently, with no
            // fireChanged.
            if (updatingFromProject || project == null)
            {
                return;
            }
            if (e.getFirstRow() == TableModelEvent.HEADER_ROW)
            {
                return;
            }
            if (e.getType() != TableModelEvent.UPDATE)
            {
                return;
            }
            int firstRow = e.getFirstRow();
            int lastRow = e.getLastRow();
            if (firstRow < 0 || lastRow < 0)
            {
                return;
            }
            int column = e.getColumn();
            // For a single-column edit, an error in that column for any row in the range stops the
            // write. The table is repainted and fireChanged runs, but the project keeps its old
            // values for the whole range.
            if (column != TableModelEvent.ALL_COLUMNS)
            {
                for (int row = firstRow; row <= lastRow; row++)
                {
                    if (tableModel.getCellError(row, column) != null)
                    {
                        table.repaint();
                        fireChanged();
                        return;
                    }
                }
            }
            // Whole-row events skip the error check, and every existing row in the range is
            // written back.
            for (int row = firstRow; row <= lastRow; row++)
            {
                if (row < 0 || row >= tableModel.getData().size())
                {
                    continue;
                }
                updateProjectFachgruppe(row);
            }
        });
    }

    private void updateProjectFachgruppe(int row)
    {
        Fachgruppe edited = tableModel.getData().get(row);
        project.updateFachgruppe(row, group ->
        {
            // The subjects are copied into a new list so the project's group and the table's group
            // do not share one list.
            group.setSubjects(new ArrayList<>(edited.getSubjects()));
            group.setMaxParallel(edited.getMaxParallel());
            group.setParallelMode(edited.getParallelMode());
        });
    }

    private void addRow()
    {
        if (project == null) return;
        // A new group starts with no subjects, a null maximum parallelism and mode KEINE.
        project.addFachgruppe(new Fachgruppe(new ArrayList<>(), null, SubjectCourseParallelMode.KEINE));
        // Editing is queued on the event thread, so it runs after any reload the listener queued
        // during addFachgruppe. The new group is taken to be the last model row.
        SwingUtilities.invokeLater(() ->
        {
            int modelRow = tableModel.getRowCount() - 1;
            TableEditUtil.startEditingFirstCell(table, modelRow, SubjectGroupTableModel.COL_SUBJECTS);
        });
    }

    private void removeSelectedRow()
    {
        if (project == null) return;
        int row = table.getSelectedRow();
        if (row < 0) return;
        // The selected row is converted to a model index, which the project uses as the group
        // position.
        int modelRow = table.convertRowIndexToModel(row);
        project.removeFachgruppe(modelRow);
    }

    private void installParallelModeEditor()
    {
        // COL_PARALLEL_MODE holds the parallel mode; without that column no editor is installed.
        if (table.getColumnModel().getColumnCount() <= SubjectGroupTableModel.COL_PARALLEL_MODE) return;
        // The combo box offers every mode constant in declaration order.
        JComboBox<SubjectCourseParallelMode> comboBox = new JComboBox<>(SubjectCourseParallelMode.values());
        table.getColumnModel().getColumn(SubjectGroupTableModel.COL_PARALLEL_MODE).setCellEditor(new DefaultCellEditor(comboBox));
    }

    /** Liefert die aktuell in der Tabelle gehaltenen Fachgruppen als Datenbestand. */
    public List<Fachgruppe> getData()
    {
        return tableModel.getData();
    }

    /** Laedt die uebergebenen Fachgruppen in die Tabelle und zeichnet sie neu. */
    public void setData(List<Fachgruppe> data)
    {
        // Only the table model changes; nothing reaches the project.
        updatingFromProject = true;
        try
        {
            runSilently(() -> tableModel.setData(data));
            table.repaint();
        }
        finally
        {
            updatingFromProject = false;
        }
    }

    /** Ersetzt alte Fachkennungen durch neue, z. B. nachdem ein Fach umbenannt wurde. */
    public void renameSubject(String oldIdentifier, String newIdentifier)
    {
        // The model replaces the identifier in its groups, and the flag keeps those edits from
        // being written to the project.
        updatingFromProject = true;
        try
        {
            runSilently(() -> tableModel.renameSubject(oldIdentifier, newIdentifier));
            table.repaint();
        }
        finally
        {
            updatingFromProject = false;
        }
    }

    /** Entfernt eine Fachkennung aus allen Fachgruppen. */
    public void removeSubject(String identifier)
    {
        updatingFromProject = true;
        try
        {
            runSilently(() -> tableModel.removeSubject(identifier));
            table.repaint();
        }
        finally
        {
            updatingFromProject = false;
        }
    }

    /** Setzt die aktuell gueltigen Fachkennungen, die in den Editoren verwendet werden duerfen. */
    public void setValidSubjectIds(List<String> ids)
    {
        updatingFromProject = true;
        try
        {
            runSilently(() -> tableModel.setValidSubjectIds(ids));
            table.repaint();
        }
        finally
        {
            updatingFromProject = false;
        }
    }

    /** Installiert die Zellen-Editoren (Mehrfachauswahl der Faecher, Parallelmodus) mit den gueltigen Fachkennungen neu. */
    public void refreshEditors(Set<String> ids)
    {
        // A new editor is built for each call with the given identifier set, so the editor offers
        // exactly the subjects passed in.
        table.getColumnModel().getColumn(SubjectGroupTableModel.COL_SUBJECTS).setCellEditor(new SubjectMultiSelectEditor(ids));
        installParallelModeEditor();
    }

    /** Installiert den Zellen-Renderer, der Fehlerzellen kennzeichnet. */
    private void installRenderer()
    {
        // One renderer is registered for several classes because JTable picks its renderer by
        // column class, and its built-in Number renderer would otherwise win over an Object
        // registration.
        ErrorCellRendererAdapter renderer = new ErrorCellRendererAdapter((row, col) -> tableModel.getCellError(row, col));
        table.setDefaultRenderer(Object.class, renderer);
        table.setDefaultRenderer(String.class, renderer);
        table.setDefaultRenderer(Integer.class, renderer);
        table.setDefaultRenderer(Number.class, renderer);
        table.setDefaultRenderer(SubjectCourseParallelMode.class, renderer);
    }

    @Override
    protected String getErrorPrefix()
    {
        return "Fachgruppen: ";
    }
}
