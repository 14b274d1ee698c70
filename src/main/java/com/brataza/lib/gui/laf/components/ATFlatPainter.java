package com.brataza.lib.gui.laf.components;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Paints the background of a component as one flat area, without gradient or 3D edges. A
 * component gets it through its client property "Painter"; the button UI of ATLookAndFeel then
 * lets it paint the background of the opaque button. Subclasses choose the colour in
 * {@link #correctColor(Color, JComponent)}.
 *
 * @param <T>
 *            the type of component painted
 */
public class ATFlatPainter<T extends JComponent> {

	/**
	 * Fills the whole component with the colour that correctColor gives for its background. A null
	 * colour paints nothing.
	 */
	public void paint(Graphics g, T c) {
		Color color = correctColor(c.getBackground(), c);
		if (color != null) {
			Color oldColor = g.getColor();
			g.setColor(color);
			g.fillRect(0, 0, c.getWidth(), c.getHeight());
			g.setColor(oldColor);
		}
	}

	/**
	 * Gives the fill colour for the component; this one keeps its background.
	 *
	 * @param color
	 *            the background of the component
	 * @param c
	 *            the component
	 * @return the colour to fill with, or null for none
	 */
	protected Color correctColor(Color color, T c) {
		return color;
	}
}
