package com.brataza.library.gui.tiles;

import java.awt.Container;

/*! a tile checker allows to check the integrity of a logical
 * operation on a BaseTile that is about to parented.*/
public interface TileChecker {
  
	/*! allows to evaluate if a tile can be parented */
	boolean isDockable(Tile titleBase, Container tile);
}
