package com.brataza.library.gui.tiles;

import java.awt.Point;
import java.awt.event.KeyEvent;

/**
 * While the band is visible renderRubberBand is called on each change of tile under the cursor;
 * hideRubberband removes it.
 */
public interface RubberbandRenderer
{
   /**
    * The rubber band is currently visible and the tile under the cursor changed. Update the band for the specified tiles.
    */
   public void renderRubberBand(Point anchor, KeyEvent evt, Point location, BaseTile from, BaseTile to);
   
   /**
    * Hide the rubber band. Tile under cursor will change to <code>to</code>.
    */
   public void hideRubberband(BaseTile to);
}
