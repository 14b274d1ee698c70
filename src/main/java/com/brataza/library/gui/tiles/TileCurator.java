/*
 * Supplies the base tile that holds an implementer's content.
 */
package com.brataza.library.gui.tiles;

public interface TileCurator {

	public BaseTile getContentTile();
}
