package com.brataza.library.gui.tiles;

/**
 * Horizontal location within a tile header.
 */
public enum TileHeaderLocation {
	/**
	 * Constant order fixes ordinal(): Right is 0, Left is 1.
	 */
	Right,
	Left;
}
