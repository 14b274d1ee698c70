/*
 * Supplies startrader subclasses for the tile-library elements the base TileFactory creates: dock
 * manager, root manager, containers, tiles, frames, handles, tab and desktop tiles and layout.
 * Tile creation is extended so a BasePanel configures its tile's header, the panel manager service
 * acts as the externalizer, and handle icon and cursor type codes map to application images.
 */
package com.brataza.brokerage.startrader.gui.tiles.startrader;

import com.brataza.brokerage.startrader.gui.ServiceConfiguration;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.BaseTile;
import com.brataza.library.gui.tiles.DesktopTile;
import com.brataza.library.gui.tiles.InternalTileFrame;
import com.brataza.library.gui.tiles.TabbedTile;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.library.gui.tiles.TileContainer;
import com.brataza.library.gui.tiles.TileContainerLayout;
import com.brataza.library.gui.tiles.TileDockManager;
import com.brataza.library.gui.tiles.TileExternalizer;
import com.brataza.library.gui.tiles.TileFactory;
import com.brataza.library.gui.tiles.TileFrame;
import com.brataza.library.gui.tiles.TileHandle;
import com.brataza.library.gui.tiles.TileRoot;
import com.brataza.library.gui.tiles.TileRootManager;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.Icon;
import javax.swing.JComponent;

public class StartraderTileFactory extends TileFactory {

  /**
   * Loaded once when the class initialises and returned by createTileHandleIcon for type codes 0
   * to 2.
   */
  private static final Icon dockedIcon = ServiceConfiguration.getImageIcon("TileMove");
  private static final Icon undockedIcon = ServiceConfiguration.getImageIcon("TileDockin");
  private static final Icon pressedIcon = ServiceConfiguration.getImageIcon("TileDragged");

  protected TileDockManager createTileDockManager() {
    return new StartraderTileDockManager();
  }

  protected TileRootManager createTileRootManager() {
    TileRootManager trm = new StartraderTileRootManager();
    trm.setActivateMainRootOnly(true);
    return trm;
  }

  @Override
  public TileContainer getTileContainer() {
    return new StartraderTileContainer();
  }

  protected Tile createTile() {
    return new StartraderTile();
  }

  @Override
  public Tile getTile(JComponent component) {
    // The base factory builds the tile; a BasePanel component then configures that tile's header.
    Tile t = super.getTile(component);
    if (component instanceof BasePanel) {
      ((BasePanel) component).configureHeader(t);
    }
    return t;
  }

  public InternalTileFrame getInternalTileFrame(BaseTile t) {
    return new StartraderInternalTileFrame(t);
  }

  protected DesktopTile createDesktopTile() {
    return new StartraderDesktopTile();
  }

  protected TabbedTile createTabbedTile() {
    return new StartraderTabbedTile();
  }

  public TileFrame getTileFrame(TileRoot root) {
    return new StartraderTileFrame(root);
  }

  @Override
  public TileHandle getTileHandle(Tile tile) {
    return new StartraderTileHandle(tile);
  }

  public TileExternalizer getExternalizer() {
    // The panel manager service must implement TileExternalizer, or the cast throws
    // ClassCastException.
    return (TileExternalizer) OSGiServices.get(IPanelManager.class);
  }

  public TileRoot getTileRoot(boolean frameRoot, String identifier, String title) {
    return new StartraderTileRoot(frameRoot, identifier, title);
  }

  public boolean getTabTileDefaultHeaderVisibility() {
    return false;
  }

  public TileContainerLayout getTileContainerLayout() {
    return new StartraderTileContainerLayout();
  }

  @Override
  public Icon createTileHandleIcon(int type) {
    // Codes 0, 1 and 2 map to the docked, undocked and pressed icons; other codes use the base
    // factory's icon.
    switch (type) {
      case 0:
        return dockedIcon;
      case 1:
        return undockedIcon;
      case 2:
        return pressedIcon;
      default:
        return super.createTileHandleIcon(type);
    }
  }

  public Cursor createCursor(int type) {
    // Each call builds a new cursor: type 1 is the drop cursor with its hotspot at (15, 19), type
    // 2 the drag cursor with its hotspot at the top left; types other than 1 and 2 end with the
    // platform default cursor.
    switch (type) {
      case 1:
        return Toolkit.getDefaultToolkit().createCustomCursor(ServiceConfiguration.getImageIcon("DropFrameCursor").getImage(), new Point(15, 19),
            "dropCursor");
      case 2:
        return Toolkit.getDefaultToolkit().createCustomCursor(ServiceConfiguration.getImageIcon("DragFrameCursor").getImage(), new Point(0, 0),
            "dragCursor");
      case 3:
        Toolkit.getDefaultToolkit().createCustomCursor(ServiceConfiguration.getImageIcon("MoveAllCursor").getImage(), new Point(13, 13), "moveAllCursor");
        // breaks next too ...
      default:
        return Cursor.getDefaultCursor();
    }
  }
}
