/*
 * Wires Swing drag and drop for a timetable panel: band buttons export a text payload, and slot
 * buttons and a band-pool component accept it. Unplaced bands travel as "BAND:<index>". Bands
 * already in a slot travel as "PLACED:<index>:<x>:<y>", carrying their source slot coordinates.
 * Slot drops decode the payload in handleDropData and pass it to the panel's moveOrPlaceBand; pool
 * drops only act on placed bands and remove their slot assignment. Each handler captures its band
 * index or slot point when installed, so a button whose band or slot changes needs its installer
 * called again.
 */
package de.elnenex.ui.panel;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.TransferHandler;

final class TimetableDragSupport {

    private TimetableDragSupport() {
    }

    /**
     * Makes an unplaced band button draggable: every mouseDragged event asks the button's transfer
     * handler to start a MOVE export, and BandTransferHandler supplies the payload, e.g. bandIndex
     * 4 yields "BAND:4".
     */
    static void installBandDragSupport(TimetablePanel panel, JButton button, int bandIndex) {
        panel.clearMouseMotionListeners(button);
        button.setTransferHandler(new BandTransferHandler(bandIndex));
        button.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseDragged(MouseEvent e) {
                button.getTransferHandler().exportAsDrag(button, e, TransferHandler.MOVE);
            }
        });
    }

    /**
     * Works like installBandDragSupport for a band that already sits in a slot; the source point
     * rides in the payload so the drop side knows which slot to vacate. Example: band 4 in slot
     * (2,3) exports "PLACED:4:2:3".
     */
    static void installPlacedBandDragSupport(TimetablePanel panel, JButton button, Point source, int bandIndex) {
        panel.clearMouseMotionListeners(button);
        button.setTransferHandler(new PlacedBandTransferHandler(source, bandIndex));
        button.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseDragged(MouseEvent e) {
                button.getTransferHandler().exportAsDrag(button, e, TransferHandler.MOVE);
            }
        });
    }

    /**
     * Makes a slot button a drop site for target; both the DropTarget listener and the transfer
     * handler's importData end in handleDropData with this slot's point.
     */
    static void installSlotSupport(TimetablePanel panel, JButton button, Point target) {
        button.setTransferHandler(new SlotTransferHandler(panel, target));
        button.setDropTarget(new DropTarget(button, new SlotDropTargetListener(panel, target)));
    }

    /**
     * Lets a component act as the band pool, where only placed bands dropped on it have an effect.
     */
    static void installBandPoolSupport(TimetablePanel panel, JComponent component) {
        component.setDropTarget(new DropTarget(component, new BandPoolDropTargetListener(panel)));
    }

    private static class BandTransferHandler extends TransferHandler {
        private final int bandIndex;

        private BandTransferHandler(int bandIndex) {
            this.bandIndex = bandIndex;
        }

        @Override
        protected Transferable createTransferable(JComponent c) {
            return new StringSelection("BAND:" + bandIndex);
        }

        @Override
        public int getSourceActions(JComponent c) {
            return MOVE;
        }
    }

    private static class PlacedBandTransferHandler extends TransferHandler {
        private final Point source;
        private final int bandIndex;

        private PlacedBandTransferHandler(Point source, int bandIndex) {
            this.source = source;
            this.bandIndex = bandIndex;
        }

        @Override
        protected Transferable createTransferable(JComponent c) {
            return new StringSelection("PLACED:" + bandIndex + ":" + source.x + ":" + source.y);
        }

        @Override
        public int getSourceActions(JComponent c) {
            return MOVE;
        }
    }

    private static class SlotTransferHandler extends TransferHandler {
        private final TimetablePanel panel;
        private final Point target;

        private SlotTransferHandler(TimetablePanel panel, Point target) {
            this.panel = panel;
            this.target = target;
        }

        @Override
        public boolean canImport(TransferSupport support) {
            // Accepts any string payload; the prefix is only checked later in handleDropData,
            // which returns false for unknown text.
            return support.isDataFlavorSupported(DataFlavor.stringFlavor);
        }

        @Override
        public boolean importData(TransferSupport support) {
            // A failed read, a failed cast or a malformed number all end as a rejected import
            // rather than an exception.
            try {
                String data = (String) support.getTransferable().getTransferData(DataFlavor.stringFlavor);
                return handleDropData(panel, data, target);
            } catch (Exception ignored) {
                return false;
            }
        }
    }

    private static class SlotDropTargetListener extends DropTargetAdapter {
        private final TimetablePanel panel;
        private final Point target;

        private SlotDropTargetListener(TimetablePanel panel, Point target) {
            this.panel = panel;
            this.target = target;
        }

        @Override
        public void dragEnter(DropTargetDragEvent dtde) {
            updateHover(dtde);
        }

        @Override
        public void dragOver(DropTargetDragEvent dtde) {
            updateHover(dtde);
        }

        @Override
        public void dragExit(DropTargetEvent dte) {
            panel.refreshGrid();
        }

        /**
         * Every enter and over event accepts a MOVE and repaints the grid, so this runs on each
         * pointer movement above the slot.
         */
        private void updateHover(DropTargetDragEvent dtde) {
            dtde.acceptDrag(DnDConstants.ACTION_MOVE);
            panel.refreshGrid();
        }

        @Override
        public void drop(DropTargetDropEvent dtde) {
            try {
                // The drop is accepted before the data is read; dropComplete then reports whether
                // the panel actually moved or placed the band, and any exception reports failure.
                dtde.acceptDrop(DnDConstants.ACTION_MOVE);
                Transferable transferable = dtde.getTransferable();
                String data = (String) transferable.getTransferData(DataFlavor.stringFlavor);
                boolean success = handleDropData(panel, data, target);
                dtde.dropComplete(success);
            } catch (Exception ex) {
                dtde.dropComplete(false);
            }
        }
    }

    private static class BandPoolDropTargetListener extends DropTargetAdapter {
        private final TimetablePanel panel;

        private BandPoolDropTargetListener(TimetablePanel panel) {
            this.panel = panel;
        }

        @Override
        public void dragEnter(DropTargetDragEvent dtde) {
            dtde.acceptDrag(DnDConstants.ACTION_MOVE);
        }

        @Override
        public void dragOver(DropTargetDragEvent dtde) {
            dtde.acceptDrag(DnDConstants.ACTION_MOVE);
        }

        @Override
        public void drop(DropTargetDropEvent dtde) {
            try {
                dtde.acceptDrop(DnDConstants.ACTION_MOVE);
                Transferable transferable = dtde.getTransferable();
                String data = (String) transferable.getTransferData(DataFlavor.stringFlavor);
                boolean success = false;
                // Only a band taken out of a slot can be returned to the pool; a "BAND:" payload
                // completes with false. Example: "PLACED:4:2:3" splits into four parts and removes
                // the assignment at (2,3).
                if (data.startsWith("PLACED:")) {
                    String[] parts = data.split(":");
                    Point source = new Point(Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
                    panel.slotAssignments.remove(source);
                    // Clears the band selection and highlighted courses in the panel, and through
                    // the silent setter in the project, then pushes the changed slot assignments
                    // back to the project.
                    panel.selectedBandIndex = null;
                    panel.highlightedCourses.clear();
                    panel.setSelectedBandIndexInProjectSilently(null);
                    panel.updateProjectBandsFromTimetable();
                    success = true;
                }
                dtde.dropComplete(success);
            } catch (Exception ex) {
                dtde.dropComplete(false);
            }
        }
    }

    /**
     * Decodes a payload for a slot drop. A null source tells moveOrPlaceBand that the band comes
     * from the pool, while a PLACED payload passes its old slot as the source. Null data, a null
     * target or an unknown prefix return false. A malformed number throws NumberFormatException,
     * which both callers catch as a failed drop.
     */
    private static boolean handleDropData(TimetablePanel panel, String data, Point target) {
        if (data == null || target == null) {
            return false;
        }
        if (data.startsWith("BAND:")) {
            int bandIndex = Integer.parseInt(data.substring("BAND:".length()));
            return panel.moveOrPlaceBand(bandIndex, target, null);
        }
        if (data.startsWith("PLACED:")) {
            String[] parts = data.split(":");
            int bandIndex = Integer.parseInt(parts[1]);
            Point source = new Point(Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
            return panel.moveOrPlaceBand(bandIndex, target, source);
        }
        return false;
    }
}
