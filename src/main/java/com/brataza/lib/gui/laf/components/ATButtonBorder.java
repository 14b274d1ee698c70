package com.brataza.lib.gui.laf.components;

import com.brataza.lib.gui.laf.core.ATLookAndFeel;
import com.brataza.lib.gui.laf.core.ATLookAndFeelColorsSet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.border.AbstractBorder;

/**
 * The border of buttons: a one-pixel frame in the colour of {@link #getColor(Component)} and free
 * space up to the insets. A subclass whose getColor returns null paints no frame.
 */
public class ATButtonBorder extends AbstractBorder {

	private final Insets insets;

	/**
	 * A button border with 3 pixels above and below and 6 pixels left and right.
	 */
	public ATButtonBorder() {
		this(null);
	}

	/**
	 * @param insets
	 *            the insets; null gives the default insets of {@link #ATButtonBorder()}
	 */
	public ATButtonBorder(Insets insets) {
		this.insets = insets == null ? new Insets(3, 6, 3, 6) : (Insets) insets.clone();
	}

	/**
	 * The frame colour for the current state of the component: inactive border colour when it is
	 * disabled, active border colour while a button is pressed or under the mouse, border colour
	 * otherwise.
	 *
	 * @param c
	 *            the component the border belongs to
	 * @return the colour, or null for no frame
	 */
	public Color getColor(Component c) {
		ATLookAndFeelColorsSet colors = ATLookAndFeel.getATLookAndFeelColorSet();
		if (!c.isEnabled()) {
			return colors.INACTIVE_BORDER_COLOR;
		}
		if (c instanceof AbstractButton) {
			ButtonModel model = ((AbstractButton) c).getModel();
			if (model.isPressed() || model.isRollover()) {
				return colors.PRIMARY_ACTIVE_BORDER_COLOR;
			}
		}
		return colors.BORDER_COLOR;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Color color = getColor(c);
		if (color != null) {
			Color oldColor = g.getColor();
			g.setColor(color);
			g.drawRect(x, y, width - 1, height - 1);
			g.setColor(oldColor);
		}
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
