/*
 * Mirrors a scroll pane after the standard layout has run. When a row header is present, the
 * vertical scroll bar moves to the left edge, and the row header and upper-left corner move to the
 * right of the viewport.
 */
package com.brataza.brokerage.startrader.gui.tables;

import java.awt.Container;
import java.awt.Insets;

import javax.swing.ScrollPaneLayout;

/**
 *         This class is used to mirror tables (needed for right-to-left
 *         orientation).
 */
public class MirroredScrollPaneLayout extends ScrollPaneLayout {

	public void layoutContainer(Container parent) {
		super.layoutContainer(parent);
		if (rowHead != null) {

			Insets insets = parent.getInsets();
			int w = this.rowHead.getWidth();
			// A hidden scroll bar counts as zero width, so the viewport and column header then
			// shift left by the full row header width.
			int vsbwidth = vsb.isVisible() ? this.vsb.getWidth() : 0;

			this.vsb.setLocation(insets.left, this.vsb.getY());
			this.viewport.setLocation(this.viewport.getX() - w + vsbwidth,
					this.viewport.getY());
			this.colHead.setLocation(this.colHead.getX() - w + vsbwidth,
					this.colHead.getY());
			this.rowHead.setLocation(insets.left
					+ this.viewport.getWidth() + vsbwidth, this.rowHead.getY());
			if (upperLeft != null)
				upperLeft.setLocation(this.rowHead.getX(), upperLeft.getY());
		}
	}
}
