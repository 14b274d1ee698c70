package com.brataza.lib.gui.laf.components;

import com.brataza.lib.gui.laf.core.ATLookAndFeel;
import com.brataza.lib.gui.laf.core.ATLookAndFeelColorsSet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * A border of one-pixel lines at the outer edges of the chosen sides.
 * <p>
 * The sides are given as a sum of flags: 1 top, 2 bottom, 4 left, 8 right (15 all sides). Without
 * flags, the sides whose inset is above 0 get a line; without insets, every side with a line gets
 * an inset of one pixel. The line colour is the border colour of the look and feel (its inactive
 * border colour for disabled components) until {@link #setColor(Color)} sets one.
 * </p>
 */
public class ATPixelBorder extends AbstractBorder {

	private static final int TOP = 1;
	private static final int BOTTOM = 2;
	private static final int LEFT = 4;
	private static final int RIGHT = 8;

	private final Insets insets;
	private final int sides;
	private Color color = null;

	/**
	 * A line on every side, one pixel inset.
	 */
	public ATPixelBorder() {
		this(TOP | BOTTOM | LEFT | RIGHT);
	}

	/**
	 * Lines on the given sides, each with an inset of one pixel.
	 *
	 * @param sides
	 *            sum of the side flags: 1 top, 2 bottom, 4 left, 8 right
	 */
	public ATPixelBorder(int sides) {
		this(new Insets((sides & TOP) != 0 ? 1 : 0, (sides & LEFT) != 0 ? 1 : 0, (sides & BOTTOM) != 0 ? 1 : 0,
				(sides & RIGHT) != 0 ? 1 : 0), sides);
	}

	/**
	 * Lines on the sides whose inset is above 0.
	 *
	 * @param insets
	 *            the insets of the border
	 */
	public ATPixelBorder(Insets insets) {
		this(insets, (insets.top > 0 ? TOP : 0) | (insets.bottom > 0 ? BOTTOM : 0) | (insets.left > 0 ? LEFT : 0)
				| (insets.right > 0 ? RIGHT : 0));
	}

	/**
	 * Lines on the given sides with the given insets.
	 *
	 * @param insets
	 *            the insets of the border
	 * @param sides
	 *            sum of the side flags: 1 top, 2 bottom, 4 left, 8 right
	 */
	public ATPixelBorder(Insets insets, int sides) {
		this.insets = (Insets) insets.clone();
		this.sides = sides;
	}

	/**
	 * Sets the line colour; null goes back to the colours of the look and feel.
	 */
	public void setColor(Color color) {
		this.color = color;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Color lineColor = color;
		if (lineColor == null) {
			ATLookAndFeelColorsSet colors = ATLookAndFeel.getATLookAndFeelColorSet();
			lineColor = c.isEnabled() ? colors.BORDER_COLOR : colors.INACTIVE_BORDER_COLOR;
		}
		Color oldColor = g.getColor();
		g.setColor(lineColor);
		int right = x + width - 1;
		int bottom = y + height - 1;
		if ((sides & TOP) != 0) {
			g.drawLine(x, y, right, y);
		}
		if ((sides & BOTTOM) != 0) {
			g.drawLine(x, bottom, right, bottom);
		}
		if ((sides & LEFT) != 0) {
			g.drawLine(x, y, x, bottom);
		}
		if ((sides & RIGHT) != 0) {
			g.drawLine(right, y, right, bottom);
		}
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
