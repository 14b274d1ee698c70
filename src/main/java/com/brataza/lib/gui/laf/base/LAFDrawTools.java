package com.brataza.lib.gui.laf.base;

import java.awt.Color;
import java.awt.Insets;

/**
 * Drawing helpers and shared values of the look and feel.
 */
public final class LAFDrawTools {

	/**
	 * One pixel on every side. Shared by many borders, so it must not be changed.
	 */
	public static final Insets INSETS_1111 = new Insets(1, 1, 1, 1);

	private LAFDrawTools() {
	}

	/**
	 * Darkens a colour by the given percentage of each of its red, green and blue parts; 20 turns
	 * (200, 100, 50) into (160, 80, 40). The alpha value is kept. Percentages outside 0 to 100 are
	 * clipped to that range.
	 *
	 * @param color
	 *            the colour to darken
	 * @param percent
	 *            how much darker, in percent
	 * @return the darker colour
	 */
	public static Color darker(Color color, float percent) {
		float factor = 1.0f - Math.max(0.0f, Math.min(100.0f, percent)) / 100.0f;
		return new Color(Math.round(color.getRed() * factor), Math.round(color.getGreen() * factor),
				Math.round(color.getBlue() * factor), color.getAlpha());
	}
}
