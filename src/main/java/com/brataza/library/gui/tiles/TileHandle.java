package com.brataza.library.gui.tiles;

import java.awt.Component;

/**
 * A part of the GUI within a tiles header.<br>
 * 
 * @see com.brataza.library.gui.tiles.Tile
 */
public interface TileHandle {
	/**
	 * Sets whether the handle is shown in its dragged state.
	 * 
	 * @param dragInsideParent
	 *            flag telling us the dragged state.
	 */
	public void setDraggedState(boolean dragInsideParent);

	/**
	 * Getter for the corresponding tile.
	 * 
	 * @return the corresponding tile
	 */
	public Tile getTile();

	/**
	 * Getter for the corresponding component to add behaviour and listeners to.
	 * 
	 * @return the tilehandle as a component to interact with.
	 */
	public Component getComponent();
}
