package com.brataza.library.gui.tiles;

/**
 * A class, that is responsible for docking tiles.<br>
 * This class is used to dock in internal frames and tiles after they have been
 * dragged into the visual area of a tile root/ modal frame.
 */
public class TileDockManager {

	/**
	 * Both overloads have empty bodies, so calling them changes nothing here.
	 */
	public void dockIn(TileFrame frame) {
	}

	public void dockIn(Tile tile) {
	}
}
