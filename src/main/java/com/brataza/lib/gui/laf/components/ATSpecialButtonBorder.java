package com.brataza.lib.gui.laf.components;

import com.brataza.lib.gui.laf.core.ATLookAndFeel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * The border of the prominent buttons of a dialog (for example login and cancel): a frame in the
 * active border colour, doubled while the button has the focus.
 */
public class ATSpecialButtonBorder extends ATButtonBorder {

	public ATSpecialButtonBorder() {
		super(new Insets(4, 10, 4, 10));
	}

	/**
	 * The active border colour while the button is enabled, the inactive border colour otherwise.
	 */
	@Override
	public Color getColor(Component c) {
		return c.isEnabled() ? ATLookAndFeel.getATLookAndFeelColorSet().PRIMARY_ACTIVE_BORDER_COLOR
				: ATLookAndFeel.getATLookAndFeelColorSet().INACTIVE_BORDER_COLOR;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		super.paintBorder(c, g, x, y, width, height);
		if (c.hasFocus() && c.isEnabled()) {
			Color oldColor = g.getColor();
			g.setColor(getColor(c));
			g.drawRect(x + 1, y + 1, width - 3, height - 3);
			g.setColor(oldColor);
		}
	}
}
