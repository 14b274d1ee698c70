package com.brataza.lib.gui.laf.components;

import com.brataza.lib.gui.laf.core.ATLookAndFeel;
import com.brataza.lib.gui.laf.core.ATLookAndFeelColorsSet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * The frame of fields and tile containers: a one-pixel line around the component, in the active
 * border colour while the component has the focus, in the border colour while it is enabled and in
 * the inactive border colour otherwise. The insets beyond the line stay free.
 */
public class ATFieldBorder extends AbstractBorder {

	private final Insets insets;

	/**
	 * A frame with an inset of one pixel on every side.
	 */
	public ATFieldBorder() {
		this(new Insets(1, 1, 1, 1));
	}

	/**
	 * @param insets
	 *            the insets, at least one pixel on every side so the frame does not cover the
	 *            content
	 */
	public ATFieldBorder(Insets insets) {
		this.insets = (Insets) insets.clone();
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		ATLookAndFeelColorsSet colors = ATLookAndFeel.getATLookAndFeelColorSet();
		Color oldColor = g.getColor();
		if (!c.isEnabled()) {
			g.setColor(colors.INACTIVE_BORDER_COLOR);
		}
		else if (c.hasFocus()) {
			g.setColor(colors.PRIMARY_ACTIVE_BORDER_COLOR);
		}
		else {
			g.setColor(colors.BORDER_COLOR);
		}
		g.drawRect(x, y, width - 1, height - 1);
		g.setColor(oldColor);
	}

	@Override
	public Insets getBorderInsets(Component c) {
		return (Insets) insets.clone();
	}

	@Override
	public Insets getBorderInsets(Component c, Insets newInsets) {
		newInsets.set(insets.top, insets.left, insets.bottom, insets.right);
		return newInsets;
	}
}
