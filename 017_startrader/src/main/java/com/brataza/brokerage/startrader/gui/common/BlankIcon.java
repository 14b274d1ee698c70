package com.brataza.brokerage.startrader.gui.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.ImageIcon;

/**
 * Square icon that reserves its size and draws at most an outline in the given color. It stands in
 * for images that are missing and keeps the place of an icon where none is shown.
 */
public class BlankIcon extends ImageIcon {

	private Color color;
	private int size;

	/**
	 * Initializes a new instance without color and 11 pixel
	 */
	public BlankIcon() {
		this(null, 11);
	}

	/**
	 * Initializes a new instance
	 * 
	 * @param color the color of the outline, or null for none
	 * @param size the size in pixel
	 */
	public BlankIcon(Color color, int size) {
		this.color = color;
		this.size = size;
	}

	/**
	 * Without a color nothing is painted, but the icon still takes size pixels each way.
	 */
	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		if (color != null) {
			g.setColor(color);
			// size - 1 keeps the outline inside size by size pixels
			g.drawRect(x, y, size - 1, size - 1);
		}
	}

	@Override
	public int getIconWidth() {
		return size;
	}

	@Override
	public int getIconHeight() {
		return size;
	}

}
