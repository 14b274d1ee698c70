/*
 * Combines the three AWT drag-and-drop listener roles in one interface. It adds a check of the
 * offered data flavors and a method that builds the Transferable once a drag gesture is
 * recognized, with a flag that limits the drag to copying.
 */
package com.brataza.service.gui.ichart;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTargetListener;

public interface ChartDragAndDropInterface extends DragGestureListener, DragSourceListener, DropTargetListener {


    /**
     * Takes the whole array of offered flavors, so an implementation decides on the set at once.
     */
    boolean isDataFlavorsSupported(DataFlavor[] supportedDataFlavors);

    /**
     *
     * @param dge DragGestureEvent
     * @param copyOnly boolean
     * @return Transferable
     */
    Transferable dragRecognized(DragGestureEvent dge, boolean copyOnly);

}
