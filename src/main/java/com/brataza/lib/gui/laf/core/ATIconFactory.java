package com.brataza.lib.gui.laf.core;

import com.brataza.lib.atcomponents.CheckBoxIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

/**
 * The icons that the look and feel draws itself.
 */
public final class ATIconFactory {

	/**
	 * The check box icon for check box menu items, 16 pixels in size.
	 */
	public static final Icon checkButtonIcon = new CheckBoxIcon(16);

	private ATIconFactory() {
	}

	/**
	 * Creates a downward arrow (the arrow of drop-down buttons): a filled triangle of the given
	 * height, twice as wide less one pixel, drawn in the control text colour, or in the shadow
	 * colour on a disabled component.
	 *
	 * @param size
	 *            height of the arrow in pixels
	 * @return the arrow icon
	 */
	public static Icon createArrowIcon(int size) {
		return new ArrowIcon(size);
	}

	/**
	 * A downward triangle, one line per pixel row, each row two pixels narrower than the one above.
	 */
	private static class ArrowIcon implements Icon, UIResource {
		private final int size;

		ArrowIcon(int size) {
			this.size = size;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			Color oldColor = g.getColor();
			Color color = (c == null || c.isEnabled()) ? UIManager.getColor("controlText") : UIManager.getColor("controlShadow");
			g.setColor(color != null ? color : Color.black);
			for (int row = 0; row < size; row++) {
				g.drawLine(x + row, y + row, x + 2 * size - 2 - row, y + row);
			}
			g.setColor(oldColor);
		}

		public int getIconWidth() {
			return 2 * size - 1;
		}

		public int getIconHeight() {
			return size;
		}
	}
}
