/*
 * Combines the AWT drag gesture, drag source and drop target listeners with a flavor check for
 * drops and a hook that supplies data when a drag starts.
 */
package com.brataza.brokerage.startrader.gui.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTargetListener;

public interface AbstractDrag extends DragGestureListener, DragSourceListener, DropTargetListener {
	public boolean isDataFlavorsSupported(DataFlavor[] dataFlavors);

	public Transferable dragRecognized(DragGestureEvent dge, boolean forceDrop);
}
