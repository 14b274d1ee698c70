package com.brataza.lib.gui.laf.components;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.border.AbstractBorder;

/**
 * An empty border that can show an icon at the right edge of the component, centred vertically.
 * The right inset grows by the icon width, so the content does not run under the icon.
 */
public class ATBorderWithIcon extends AbstractBorder {

	private final Insets insets;
	private final Icon icon;

	/**
	 * A border with the given insets and no icon.
	 */
	public ATBorderWithIcon(Insets insets) {
		this(insets, null);
	}

	/**
	 * @param insets
	 *            the insets around the content
	 * @param icon
	 *            the icon at the right edge, or null
	 */
	public ATBorderWithIcon(Insets insets, Icon icon) {
		this.insets = (Insets) insets.clone();
		this.icon = icon;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		if (icon != null) {
			int iconX = x + width - insets.right - icon.getIconWidth();
			int iconY = y + (height - icon.getIconHeight()) / 2;
			icon.paintIcon(c, g, iconX, iconY);
		}
	}

	@Override
	public Insets getBorderInsets(Component c) {
		return getBorderInsets(c, new Insets(0, 0, 0, 0));
	}

	@Override
	public Insets getBorderInsets(Component c, Insets newInsets) {
		newInsets.set(insets.top, insets.left, insets.bottom, insets.right + (icon == null ? 0 : icon.getIconWidth()));
		return newInsets;
	}
}
