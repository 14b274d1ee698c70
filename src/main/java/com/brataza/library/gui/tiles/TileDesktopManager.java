package com.brataza.library.gui.tiles;

import javax.swing.DefaultDesktopManager;
import javax.swing.JComponent;

/**
 * A desktop manager remembering whether a frame is being resized and in which
 * direction.
 */
public class TileDesktopManager extends DefaultDesktopManager {

	int resizeDirection;

	boolean isResizing = false;

	/**
	 * This does not call the superclass. It only records that a resize is in progress and in which
	 * direction.
	 */
	public void beginResizingFrame(JComponent f, int direction) {

		isResizing = true;
		resizeDirection = direction;
	}

	public void endResizingFrame(JComponent f) {

		isResizing = false;
		super.endResizingFrame(f);
	}

	public void beginDraggingFrame(JComponent f) {

		// Starting a drag clears the flag, so isResizing reports false while a frame is moved.
		isResizing = false;
		super.beginDraggingFrame(f);
	}

	/**
	 * The direction where the users resized the frame with.
	 * 
	 * @return the direction to resize to.
	 */
	public int getResizeDirection() {

		// The value is kept after resizing ends, so it is only meaningful while isResizing returns
		// true.
		return resizeDirection;
	}

	/**
	 * Tests if some resize-handle is dragged.
	 * 
	 * @return true if some resize-handle is used.
	 */
	public boolean isResizing() {

		return isResizing;
	}
}
