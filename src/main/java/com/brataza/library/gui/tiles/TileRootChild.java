/*
 * Declares one callback, tileRootDisposed, which receives the affected TileRoot.
 */
package com.brataza.library.gui.tiles;

public interface TileRootChild {

  public void tileRootDisposed(TileRoot root);
  
}
