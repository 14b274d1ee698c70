package com.brataza.brokerage.startrader.util.config.old;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.ImageIcon;

/**
 * Icon that draws a square outline in the given color
 */
@Deprecated
public class BlankIconOld extends ImageIcon {

	private Color color;
	private int size;

	/**
	 * Initializes a new instance without color and 11 pixel
	 */
	public BlankIconOld() {
		this(null, 11);
	}

	/**
	 * Initializes a new instance
	 * 
	 * @param color the color
	 * @param size the size in pixel
	 */
	public BlankIconOld(Color color, int size) {
		this.color = color;
		this.size = size;
	}

	/**
	 * Feature adopted from the inherited class
	 */
	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// Without a color nothing is painted, but the icon still reserves size pixels each way.
		if (color != null) {
			g.setColor(color);
			// drawRect covers width plus one pixel, so size - 1 keeps the outline inside size by
			// size; size 11 draws from x to x+10.
			g.drawRect(x, y, size - 1, size - 1);
		}
	}

	/**
	 * Feature adopted from the inherited class
	 */
	@Override
	public int getIconWidth() {
		return size;
	}

	/**
	 * Feature adopted from the inherited class
	 */
	@Override
	public int getIconHeight() {
		return size;
	}

}
