package com.brataza.brokerage.startrader.gui.common;

import java.awt.Color;

import com.brataza.brokerage.startrader.util.config.old.BlankIconOld;

/**
 * Square icon that reserves its size and draws at most an outline in the given color. It stands in
 * for images that are missing and keeps the place of an icon where none is shown; the drawing is
 * the one of {@link BlankIconOld}, which it replaces.
 */
public class BlankIcon extends BlankIconOld {

	/**
	 * Initializes a new instance without color and 11 pixel
	 */
	public BlankIcon() {
		super();
	}

	/**
	 * Initializes a new instance
	 * 
	 * @param color the color of the outline, or null for none
	 * @param size the size in pixel
	 */
	public BlankIcon(Color color, int size) {
		super(color, size);
	}
}
