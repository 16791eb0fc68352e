/*
 * Presents a list of Fach objects as a ten-column Swing table whose cells can be edited and
 * checked for errors. An edit in setValueAt converts the cell value and writes it into the Fach,
 * then revalidates every row. Identifier changes can be handed to an IdentifierChangeHandler
 * instead of being written here. Conversion or setter exceptions reject the edit with a message.
 * Validation checks required fields and replays current values through the Fach setters. It also
 * checks the forbidden-parallel list against the identifiers present and flags identifiers used by
 * more than one row.
 */
package de.elnenex.ui.table;

import de.elnenex.model.Fach;
import de.elnenex.model.types.SubjectCourseParallelMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SubjectTableModel extends AbstractValidatingTableModel {

    /**
     * Header texts by model column; these indexes must match the cases in getValueAt, applyValue,
     * getColumnClass and validateRow.
     */
    private final String[] columns = {
            "Name",
            "Identifier",
            "Anzahl der Kurse",
            "Maximale Kursgröße",
            "Wochenstunden",
            "Mindest-Doppelstunden",
            "Maximale Differenz",
            "Parallel-Limit",
            "Kurse parallel",
            "Darf nicht mit"
    };

    /**
     * Rows in table order; model row i is always faecher.get(i).
     */
    private final List<Fach> faecher = new ArrayList<>();
    /**
     * While true, isCellEditable refuses every cell; changed only through setSolverRunning.
     */
    private boolean solverRunning;

    /**
     * Optional; when null, setIdentifierValue writes the new identifier into the Fach itself.
     */
    private IdentifierChangeHandler identifierChangeHandler;

    public void setIdentifierChangeHandler( IdentifierChangeHandler identifierChangeHandler ) {
        this.identifierChangeHandler = identifierChangeHandler;
    }

    /**
     * Copies the entries into the model's own list, so later changes to the argument list do not
     * add or remove rows; null gives an empty table. Uses validateSilently rather than
     * validateAndFireTableDataChanged, since no listener can be registered during construction.
     */
    public SubjectTableModel(List<Fach> faecher ) {
        if ( faecher != null ) {
            this.faecher.addAll( faecher );
        }

        validateSilently();
    }

    /**
     * Returns the backing list itself, not a copy; changes made through it are not validated and
     * fire no table events.
     */
    public List<Fach> getFaecher() {
        return faecher;
    }

    /**
     * Null is ignored; otherwise the row is appended at the end and the whole table is
     * revalidated.
     */
    public void addFach( Fach fach ) {
        if ( fach == null ) {
            return;
        }

        faecher.add( fach );
        validateAndFireTableDataChanged();
    }

    /**
     * Out-of-range indexes are ignored, e.g. rowIndex 3 with three rows does nothing.
     */
    public void removeFach( int rowIndex ) {
        if ( rowIndex < 0 || rowIndex >= faecher.size() ) {
            return;
        }

        faecher.remove( rowIndex );
        validateAndFireTableDataChanged();
    }

    /**
     * Copies the given entries into the model's own list; null leaves the table empty.
     */
    public void setFaecher( List<Fach> neueFaecher ) {
        faecher.clear();

        if ( neueFaecher != null ) {
            faecher.addAll( neueFaecher );
        }

        validateAndFireTableDataChanged();
    }

    @Override
    public int getRowCount() {
        return faecher.size();
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public String getColumnName(int column) {
        return columns[column];
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // A bad row index throws IndexOutOfBoundsException here, whereas setValueAt ignores it.
        Fach fach = faecher.get( rowIndex );

        // Column 8 returns the enum itself and column 9 the forbidden list as text, matching
        // getColumnClass.
        return switch ( columnIndex ) {
            case 0 -> fach.getName();
            case 1 -> fach.getIdentifier();
            case 2 -> fach.getCourseCounts();
            case 3 -> fach.getMaxStudents();
            case 4 -> fach.getCourseHours();
            case 5 -> fach.getMinDoubleLessons();
            case 6 -> fach.getMaxSizeDiff();
            case 7 -> fach.getParallelLimit();
            case 8 -> fach.getSubjectCourseParallelMode();
            case 9 -> fach.getForbiddenParallelSubjectsAsCSV();
            default -> null;
        };
    }

    /**
     * Fires a full data change so views repaint with the new state.
     */
    public void setSolverRunning(boolean solverRunning) {
        this.solverRunning = solverRunning;
        fireTableDataChanged();
    }

    @Override
    public boolean isCellEditable( int rowIndex, int columnIndex ) {
        // Every column, including the identifier, is editable unless the solver flag is set.
        if ( solverRunning ) {
            return false;
        }

        return true;
    }

    @Override
    public void setValueAt( Object value, int rowIndex, int columnIndex ) {
        if ( rowIndex < 0 || rowIndex >= faecher.size() ) {
            return;
        }

        Fach fach = faecher.get( rowIndex );

        // On success the steps run in this order: write the value, clearAllRejectedCellErrors,
        // acceptCellEdit, validateSilently over all rows, then repaint the cell. Validation runs
        // after the write, so errors reflect the new value.
        try {
            // Identifier edits go through setIdentifierValue so emptiness and uniqueness are
            // checked before anything is written.
            if ( columnIndex == 1 ) {
                setIdentifierValue( fach, value, rowIndex );
                clearAllRejectedCellErrors();
                acceptCellEdit( rowIndex, columnIndex );
                validateSilently();
                fireTableCellUpdated( rowIndex, columnIndex );
                return;
            }

            applyValue( fach, value, rowIndex, columnIndex );
            clearAllRejectedCellErrors();
            acceptCellEdit( rowIndex, columnIndex );
            validateSilently();
            fireTableCellUpdated( rowIndex, columnIndex );
        } catch ( NumberFormatException ex ) {
            rejectCellEdit( rowIndex, columnIndex, "Bitte eine gültige Zahl eingeben." );
        } catch ( IllegalArgumentException | UnsupportedOperationException ex ) {
            rejectCellEdit( rowIndex, columnIndex, ex.getMessage() );
        }
    }

    /**
     * Column 1 has no case because setValueAt handles it separately; an unknown column changes
     * nothing.
     */
    private void applyValue( Fach fach, Object value, int rowIndex, int columnIndex ) {
        switch ( columnIndex ) {
            case 0 -> fach.setName( toStringValue( value ) );
            case 2 -> fach.setCourseCounts( toIntegerValue( value ) );
            case 3 -> fach.setMaxStudents( toIntegerValue( value ) );
            case 4 -> fach.setCourseHours( toIntegerValue( value ) );
            case 5 -> fach.setMinDoubleLessons( toIntegerValue( value ) );
            case 6 -> fach.setMaxSizeDiff( toIntegerValue( value ) );
            case 7 -> fach.setParallelLimit( toIntegerValue( value ) );
            case 8 -> fach.setSubjectCourseParallelMode( toParallelMode( value ) );
            case 9 -> fach.setForbiddenParallelSubjectsFromCSV( toStringValue( value ) );
        }
    }

    /**
     * Accepts an enum instance as delivered by an editor; anything else is passed as text, or as
     * null, to SubjectCourseParallelMode.fromString.
     */
    private SubjectCourseParallelMode toParallelMode( Object value ) {
        if ( value instanceof SubjectCourseParallelMode mode ) {
            return mode;
        }

        return SubjectCourseParallelMode.fromString( value == null ? null : value.toString() );
    }

    private void setIdentifierValue( Fach fach, Object value, int rowIndex ) {
        String oldIdentifier = fach.getIdentifier();
        String newIdentifier = toStringValue( value );

        // The value is trimmed first, so "  " counts as blank and is rejected.
        if ( newIdentifier == null || newIdentifier.isBlank() ) {
            throw new IllegalArgumentException( "Identifier darf nicht leer sein." );
        }

        // The check skips rowIndex, so re-entering the row's own identifier is not a duplicate; it
        // runs before the unchanged test below.
        if ( isDuplicateIdentifier( newIdentifier, rowIndex ) ) {
            throw new IllegalArgumentException( "Identifier existiert bereits." );
        }

        // An unchanged identifier writes nothing and does not notify the handler.
        if ( Objects.equals( oldIdentifier, newIdentifier ) ) {
            return;
        }

        // With a handler set, the model does not store the identifier; if the handler does not
        // update the Fach, the cell keeps the old value.
        if ( identifierChangeHandler != null ) {
            identifierChangeHandler.identifierChanged( rowIndex, oldIdentifier, newIdentifier );
        } else {
            fach.setIdentifier( newIdentifier );
        }
    }

    @Override
    public Class<?> getColumnClass( int columnIndex ) {
        // Columns 2 to 7 report Integer so JTable uses its number handling; column 8 is the enum;
        // columns 0, 1 and 9 are text.
        if ( columnIndex >= 2 && columnIndex <= 7 ) {
            return Integer.class;
        }

        if ( columnIndex == 8 ) {
            return SubjectCourseParallelMode.class;
        }

        return String.class;
    }

    @Override
    protected void validateRowsAndGlobal() {
        for ( int row = 0; row < faecher.size(); row++ ) {
            validateRow( row );
        }

        validateDuplicateIdentifiers();
    }

    private void validateRow( int rowIndex ) {
        Fach fach = faecher.get( rowIndex );

        validateRequiredString( rowIndex, 0, fach.getName(), "Name darf nicht leer sein." );
        validateRequiredString( rowIndex, 1, fach.getIdentifier(), "Identifier darf nicht leer sein." );

        // Only course count and weekly hours are required integers here; the other numeric columns
        // may stay null.
        validateRequiredInteger(
                rowIndex,
                2,
                fach.getCourseCounts(),
                "Anzahl der Kurse muss gesetzt sein."
        );

        validateRequiredInteger(
                rowIndex,
                4,
                fach.getCourseHours(),
                "Wochenstunden müssen gesetzt sein."
        );

        // Re-apply current values through the setters so their own checks report errors
        validateSetterValue( rowIndex, 2, () -> fach.setCourseCounts( fach.getCourseCounts() ) );
        validateSetterValue( rowIndex, 3, () -> fach.setMaxStudents( fach.getMaxStudents() ) );
        validateSetterValue( rowIndex, 4, () -> fach.setCourseHours( fach.getCourseHours() ) );
        validateSetterValue( rowIndex, 5, () -> fach.setMinDoubleLessons( fach.getMinDoubleLessons() ) );
        validateSetterValue( rowIndex, 6, () -> fach.setMaxSizeDiff( fach.getMaxSizeDiff() ) );
        validateSetterValue( rowIndex, 7, () -> fach.setParallelLimit( fach.getParallelLimit() ) );

        // Stops at the first bad entry, so column 9 gets at most one error from this loop: with
        // entries ["M", "X"] in row M, only the self-exclusion is reported, even if X is unknown.
        for ( String forbidden : fach.getForbiddenParallelSubjects() ) {
            if ( forbidden == null || forbidden.isBlank() ) {
                continue;
            }

            if ( forbidden.equals( fach.getIdentifier() ) ) {
                setCellError( rowIndex, 9, "Ein Fach darf sich nicht selbst ausschließen." );
                break;
            }

            if ( !identifierExists( forbidden ) ) {
                setCellError( rowIndex, 9, "Unbekanntes Fach: " + forbidden );
                break;
            }
        }

        SubjectCourseParallelMode mode = fach.getSubjectCourseParallelMode();

        // A MUSS or MUSS_EXKLUSIV_PARALLEL mode combined with any parallel limit marks both
        // columns 7 and 8, so the conflict shows on either cell.
        if ( ( mode == SubjectCourseParallelMode.MUSS || mode == SubjectCourseParallelMode.MUSS_EXKLUSIV_PARALLEL )
                && fach.getParallelLimit() != null ) {
            setCellError(
                    rowIndex,
                    7,
                    "Bei MUSS parallel oder MUSS exklusiv parallel darf kein Parallel-Limit gesetzt sein."
            );
            setCellError(
                    rowIndex,
                    8,
                    "Parallelmodus widerspricht dem Parallel-Limit."
            );
        }
    }

    /**
     * Linear search over all rows, including the one being validated; null or blank never counts
     * as existing.
     */
    private boolean identifierExists( String identifier ) {
        if ( identifier == null || identifier.isBlank() ) {
            return false;
        }

        for ( Fach fach : faecher ) {
            if ( fach != null && identifier.equals( fach.getIdentifier() ) ) {
                return true;
            }
        }

        return false;
    }

    /**
     * Turns the same two exception types caught in setValueAt into a cell error; any other runtime
     * exception propagates.
     */
    private void validateSetterValue( int row, int col, Runnable validation ) {
        try {
            validation.run();
        } catch ( IllegalArgumentException | UnsupportedOperationException ex ) {
            setCellError( row, col, ex.getMessage() );
        }
    }

    private void validateRequiredString( int row, int col, String value, String message ) {
        if ( value == null || value.isBlank() ) {
            setCellError( row, col, message );
        }
    }

    private void validateRequiredInteger( int row, int col, Integer value, String message ) {
        if ( value == null ) {
            setCellError( row, col, message );
        }
    }

    /**
     * Compares each pair once (j starts at i + 1) and marks both rows: three rows sharing "D" give
     * pairs (0,1), (0,2) and (1,2). Blank identifiers are skipped because validateRow already
     * flags them as empty.
     */
    private void validateDuplicateIdentifiers() {
        for ( int i = 0; i < faecher.size(); i++ ) {
            String identifier = faecher.get( i ).getIdentifier();

            if ( identifier == null || identifier.isBlank() ) {
                continue;
            }

            for ( int j = i + 1; j < faecher.size(); j++ ) {
                String other = faecher.get( j ).getIdentifier();

                if ( identifier.equals( other ) ) {
                    setCellError( i, 1, "Identifier existiert bereits." );
                    setCellError( j, 1, "Identifier existiert bereits." );
                }
            }
        }
    }

    /**
     * Excludes currentRow; blanks never reach this check because setIdentifierValue rejects them
     * first.
     */
    private boolean isDuplicateIdentifier( String identifier, int currentRow ) {
        if ( identifier == null ) {
            return false;
        }

        for ( int row = 0; row < faecher.size(); row++ ) {
            if ( row == currentRow ) {
                continue;
            }

            String other = faecher.get( row ).getIdentifier();

            if ( identifier.equals( other ) ) {
                return true;
            }
        }

        return false;
    }

    /**
     * Trims, so names, identifiers and the forbidden-list text are stored without surrounding
     * spaces.
     */
    private String toStringValue( Object value ) {
        return value == null ? null : value.toString().trim();
    }

    /**
     * Empty or whitespace-only text gives null, clearing the field. " 7 " gives 7, while "7.5"
     * throws NumberFormatException, which setValueAt turns into a rejection.
     */
    private Integer toIntegerValue( Object value ) {
        if ( value == null ) {
            return null;
        }

        String text = value.toString().trim();

        if ( text.isEmpty() ) {
            return null;
        }

        return Integer.parseInt( text );
    }

    /**
     * Called only for a non-blank, unique identifier that differs from the current one; the
     * implementation is responsible for storing it on the row.
     */
    @FunctionalInterface
    public interface IdentifierChangeHandler {
        void identifierChanged( int rowIndex, String oldIdentifier, String newIdentifier );
    }
}
