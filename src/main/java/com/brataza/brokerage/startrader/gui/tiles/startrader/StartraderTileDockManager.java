/*
 * Rearranges the main window's tile layout when a tile or a whole tile frame is docked back in.
 * Both public dockIn methods accept only startrader types and hand the content to dockInImpl.
 * dockInImpl collects matching StartraderTiles from the docked subtree by bitmask of each panel's
 * preferred docking type. When the user configuration keeps the entry panel vertical, one or two
 * vertical-type tiles are placed left of or beside the account panel. The remaining tiles go to
 * the bottom, into the selected tab of the first tabbed tile, or into a desktop tile's viewport.
 * The shared static DUMMY tile holds a tile's place during each substitute swap, and every swap
 * away is undone by a swap back before the next use.
 */
package com.brataza.brokerage.startrader.gui.tiles.startrader;

import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.BaseTile;
import com.brataza.library.gui.tiles.DesktopTile;
import com.brataza.library.gui.tiles.TabbedTile;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.library.gui.tiles.TileContainer;
import com.brataza.library.gui.tiles.TileDivider;
import com.brataza.library.gui.tiles.TileDockManager;
import com.brataza.library.gui.tiles.TileFactory;
import com.brataza.library.gui.tiles.TileFrame;
import com.brataza.library.gui.tiles.TileRoot;
import com.brataza.service.core.IUserConfiguration;

import java.awt.Component;
import java.awt.Container;
import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

public class StartraderTileDockManager extends TileDockManager {
  /**
   * HORIZONTAL_PANELS and VERTICAL_PANELS are single bits that extractTiles tests with a bitwise
   * AND against each panel's preferred docking type.
   */
  public final static int HORIZONTAL_PANELS = 1;
  public final static int VERTICAL_PANELS = 2;
  /**
   * Both bits set, so a panel whose preferred type has either bit matches, e.g. type 2 gives 2 & 3
   * = 2 > 0.
   */
  private final static int ALL_PANELS = 3;
  /**
   * Used as the divider position between an entry tile and the tile docked beside it, giving the
   * first tile most of the shared space.
   */
  private final static float ACCOUNT_TO_ENTRY_RELATION = 0.8f;
  /**
   * One placeholder tile shared by all swaps: a tile is substituted out for DUMMY, rearranged, and
   * the new container is then substituted back into DUMMY's slot.
   */
  private static Tile DUMMY =
      TileFactory.getInstance().getTile();

  /**
   * Depth-first walk that stops descending at each StartraderTile and adds it only when its
   * panel's preferred type shares a bit with type, e.g. preferred type 2 with type 1 gives 0 and
   * is skipped; results keep component order.
   */
  public static void extractTiles(int type, Container container,
      Collection tiles) {
    if (container instanceof StartraderTile) {
      StartraderTile tile = (StartraderTile) container;
      BasePanel panel = tile.getBasePanel();
      if ((panel.getPreferredDockinType() & type) > 0) {
        tiles.add(tile);
      }
    } else {
      int len = container.getComponentCount();
      for (int i = 0; i < len; i++) {
        Component child = container.getComponent(i);
        if (child instanceof Container) {
          extractTiles(type, (Container) child, tiles);
        }
      }
    }
  }

  /**
   * Ignores non-startrader tiles and tiles already in the main root, then detaches the tile and
   * marks it docked before placing it.
   */
  public void dockIn(Tile tile) {
    if (!(tile instanceof StartraderTile))
      return;
    StartraderTile stTile = (StartraderTile) tile;

    TileRoot mainRoot = TileFactory.getInstance().getTileRootManager().getMainRoot();
    if (mainRoot == tile.getTileRoot()) {
      return; // don't allow to dock into ourselfs
    }

    // Detaching first means the tile has no old parent when dockInImpl inserts it into the main
    // layout.
    tile.removeAndValidate();

    stTile.docked(true);

    dockInImpl(stTile);
  }

  /**
   * Docks a whole external frame: its root is disposed and the root's content tile is docked as
   * one subtree; a null content pane does nothing.
   */
  public void dockIn(TileFrame frame) {
    if (!(frame instanceof StartraderTileFrame))
      return;
    StartraderTileFrame stFrame = (StartraderTileFrame) frame;

    TileRoot root = (TileRoot) stFrame.getContentPane();
    if (root != null) {
      root.dispose();
      BaseTile container = root.getContentTile();

      dockInImpl(container);
    }
  }

  private void dockInImpl(BaseTile toDock) {
    // 1. get Container
    TileRoot mainRoot = TileFactory.getInstance().getTileRootManager().getMainRoot();
    TileContainer mainContainer = (TileContainer) mainRoot.getContentTile();

    Vector tiles = new Vector();

    if (OSGiServices.get(IUserConfiguration.class).isEntryPanelVertical()) {
      // handle TradingPanels
      extractTiles(VERTICAL_PANELS, toDock, tiles);
      // Only exactly one or two vertical-type tiles are arranged here; zero or more than two leave
      // them for the later steps.
      switch (tiles.size()) {
        default:
        case 0:
          break; // nothing to do

        case 1:
          {
            StartraderTile tile = (StartraderTile) tiles.elementAt(0);
            // An empty main container simply takes the tile as its first child.
            if (mainContainer.getTileCount() == 0) {
              mainContainer.addTile(tile, 0);
              break;
            }

            BasePanel bp = (BasePanel) OSGiServices.get(IPanelManager.class).getOrderEntryPanel();
            // Docking the order entry panel itself: it is placed next to the account panel when
            // that panel sits directly in a horizontal main container.
            if (bp == tile.getBasePanel()) {
              // special case:
              // keep order entry panel next to account panel...
              BasePanel accountPanel = (BasePanel) OSGiServices.get(IPanelManager.class).getPanelByClassName("com.brataza.brokerage.startrader.gui.panels.AccountPanel");
              if (SwingUtilities.isDescendingFrom(accountPanel, mainContainer)) {
                StartraderTile accountTile = (StartraderTile) accountPanel.getParent();
                if (accountTile.getParent() == mainContainer && mainContainer.getOrientation() == TileContainer.HORIZONTAL) {
                  TileContainer parent = (TileContainer) accountTile.getParent();
                  if (parent.getOrientation() == TileContainer.HORIZONTAL) {
                    // The account tile is swapped for DUMMY, a vertical container is built with
                    // the entry tile first and the account tile at 0.8, and that container takes
                    // the account tile's old slot.
                    TileContainer newContainer = TileFactory.getInstance().getTileContainer();
                    newContainer.setOrientation(TileContainer.VERTICAL);
                    accountTile.substitute(DUMMY);
                    newContainer.addTile(tile, 0);
                    newContainer.addTile(accountTile, ACCOUNT_TO_ENTRY_RELATION);
                    DUMMY.substitute(newContainer);
                    break;
                  }

                  double before = parent.getPreviousDivider(accountTile).getPosition();
                  double after = parent.getNextDivider(accountTile).getPosition();
                  parent.addTile(tile, accountTile.getParentIndex(), 0);
                  TileDivider divider = parent.getNextDivider(tile);
                  // The divider after the new tile is placed 80 percent of the way through the
                  // account tile's span, e.g. before 0.2 and after 0.7 gives 0.2 + 0.8 * 0.5 =
                  // 0.6.
                  divider.setPosition(before + ACCOUNT_TO_ENTRY_RELATION * (after - before));

                  break;
                }
              }
              // A main container with a single child is turned horizontal so the entry tile can go
              // to its left.
              if (mainContainer.getTileCount() == 1) {
                mainContainer.setOrientation(TileContainer.HORIZONTAL);
              }
              if (mainContainer.getOrientation() == TileContainer.HORIZONTAL) {
                mainContainer.addTile(tile, 0.25, 3, true);
              } else {
                // A vertical main container is wrapped in a new horizontal container with the
                // entry tile first; the local mainContainer still points at the old container, so
                // later bottom tiles go there.
                TileContainer newContent = TileFactory.getInstance().getTileContainer();
                newContent.setOrientation(TileContainer.HORIZONTAL);
                newContent.addTile(tile, 0);
                newContent.addTile(mainContainer, 0.25);
                mainRoot.setContentTile(newContent);
              }
            } else {
              // Any other vertical tile pairs with the order entry tile when that tile is in the
              // main container and not inside an internal frame.
              if (dockedInPanel(bp, mainContainer)) {
                StartraderTile entryTile = (StartraderTile) bp.getParent();
                if (entryTile.getParent() instanceof TileContainer) {
                  TileContainer parent = (TileContainer) entryTile.getParent();
                  if (parent.getOrientation() == TileContainer.VERTICAL) {

                  }
                  // The entry tile leaves DUMMY in its slot and is paired with the new tile at 0.8
                  // in a fresh container.
                  entryTile.substitute(DUMMY);
                  TileContainer newContainer = TileFactory.getInstance().getTileContainer();
                  newContainer.addTile(entryTile, 0);
                  newContainer.addTile(tile, ACCOUNT_TO_ENTRY_RELATION);
                  // After the swap, a count of 1 means DUMMY is the only child, so the new
                  // container replaces the whole root content instead of filling DUMMY's slot.
                  if (parent == mainContainer && parent.getComponentCount() == 1) {
                    mainRoot.setContentTile(newContainer);
                  } else {
                    DUMMY.substitute(newContainer);
                  }
                }
              } else {
                // Without a docked order entry tile, the new tile is put to the left of the entire
                // existing layout.
                TileContainer newContent = TileFactory.getInstance().getTileContainer();
                newContent.setOrientation(TileContainer.HORIZONTAL);
                newContent.addTile(tile, 0);
                newContent.addTile(mainContainer, 0.25);
                mainRoot.setContentTile(newContent);

              }
            }

            break;
          }
        // Whichever of the two tiles holds the order entry panel goes first; the other tile, in
        // any order, fills the second slot.
        case 2:
          {
            // (special case) put entry panels at the left hand side

            StartraderTile entryTile = (StartraderTile) tiles.elementAt(0);
            Tile accountTile = null;
            BasePanel bp = (BasePanel) OSGiServices.get(IPanelManager.class).getOrderEntryPanel();

            if (entryTile.getBasePanel() == bp) {
              accountTile = (StartraderTile) tiles.elementAt(1);
            } else {
              accountTile = entryTile;
              entryTile = (StartraderTile) tiles.elementAt(1);
            }

            TileContainer entryContainer = TileFactory
                .getInstance().getTileContainer();
            entryContainer.setOrientation(TileContainer.VERTICAL);
            entryContainer.addTile(entryTile, 0);
            entryContainer.addTile(accountTile, ACCOUNT_TO_ENTRY_RELATION);

            TileContainer newContent = TileFactory
                .getInstance().getTileContainer();
            newContent.setOrientation(TileContainer.HORIZONTAL);
            newContent.addTile(entryContainer, 0);
            // The existing layout joins to the right at 0.25: nothing if empty, its single child
            // lifted out directly, or the whole container otherwise.
            switch (mainContainer.getTileCount()) {
              case 0:
                break;
              case 1:
                BaseTile otherTile = (BaseTile) mainContainer.getComponent(0);
                newContent.addTile(otherTile, 0.25);
                // The emptied main container stays out; the tiles placed below go into the new
                // content instead.
                mainContainer = newContent;
                break;
              default:
                newContent.addTile(mainContainer, 0.25);
                break;
            }
            mainRoot.setContentTile(newContent);
          } // end case 2
      } // end switch
    } // end vertical entry panel
    // (non trading) panels for the bottom
    Vector tables = new Vector(OSGiServices.get(IPanelManager.class).countPanels());
    if (OSGiServices.get(IUserConfiguration.class).isEntryPanelVertical()) {
      // handle only horizontal ones
      extractTiles(HORIZONTAL_PANELS, toDock, tables);
    } else {
      // handle everything
      extractTiles(ALL_PANELS, toDock, tables);
      // except OrderEntryTiles (they are added to ToTop)
      Tile orderEntryTile = ((BasePanel) OSGiServices.get(IPanelManager.class).getOrderEntryPanel()).getTile();
      // remove succeeds only if the order entry tile was part of this docking, so only then is it
      // put on top at 0.25.
      if (orderEntryTile != null && tables.remove(orderEntryTile)) {
        addToTop(mainContainer, orderEntryTile, 0.25f);
      }
    }
    {
      // lets handle simple trading line thingy: just add to bottom
      ListIterator li = tables.listIterator();
      while (li.hasNext()) {
        Object next = li.next();
        BasePanel tradingLinePanel = (BasePanel) OSGiServices.get(IPanelManager.class).getTradingLinePanel();
        if (tradingLinePanel != null) {
          Tile tradingLineTile = tradingLinePanel.getTile();
          if (tradingLineTile == next) {
            Vector dummyVector = new Vector(1);
            dummyVector.add(next);
            addTablesToBottom(mainContainer, dummyVector);
            li.remove();
          }
        }
      }
    }
    // Whatever is left goes into the selected tab or the bottom of the main container.
    if (!tables.isEmpty()) {
      dockInToTab(mainContainer, tables);
    }

    // and try to repaint the whole stuff
    mainRoot.invalidate();
    mainRoot.validate();
    mainRoot.repaint();
  }

  /**
   * Depth-first search returning the first TabbedTile in component order, or null when there is
   * none.
   */
  public static TabbedTile findTabbedTile(Container container) {
    int len = container.getComponentCount();

    for (int i = 0; i < len; i++) {
      Component child = container.getComponent(i);
      if (child instanceof TabbedTile) {
        return (TabbedTile) child;
      } else if (child instanceof Container) {
        TabbedTile t = findTabbedTile((Container) child);
        if (t != null) {
          return t;
        }
      }
    }

    return null;
  }

  /**
   * Without a tabbed tile the tiles go under the container; otherwise they go under the selected
   * tab's root if it is a container, into the viewport if it is a desktop, and are not placed
   * otherwise.
   */
  private static void dockInToTab(TileContainer container, Collection tiles) {
    TabbedTile tabbedTile = findTabbedTile(container);
    if (tabbedTile == null) {
      addTablesToBottom(container, tiles);
    } else {
      BaseTile t = tabbedTile.getTabRoot(tabbedTile.getSelectedTab());
      if (t instanceof TileContainer) {
        addTablesToBottom((TileContainer) t, tiles);
      } else {
        if (t instanceof DesktopTile) {
          ((DesktopTile) t).showInViewport(tiles);
        }
      }
    }
  }

  /**
   * Puts tile above target, taking position as the divider after it.
   */
  private static void addToTop(TileContainer target, Tile tile, float position) {
    if (target.getOrientation() == TileContainer.VERTICAL) {
      target.addTile(tile, position, 3, true);
    } else {
      // special case: try to resize target
      // if there's only one component to the right...

      int count = target.getComponentCount();
      // A curator child with fewer than two components is reused by turning it vertical; anything
      // else is wrapped in a new vertical container through DUMMY.
      if (target.isCuratorChild() && count < 2) {
        target.setOrientation(TileContainer.VERTICAL);
        target.addTile(tile, 0);
        // The tile was added at index 0, so the divider after it sets its share.
        target.getNextDivider(tile).setPosition(position);
      } else {
        TileContainer newContainer = TileFactory.getInstance().getTileContainer();

        target.substitute(DUMMY);

        newContainer.setOrientation(TileContainer.VERTICAL);
        newContainer.addTile(tile, 0);
        newContainer.addTile(target, position);

        DUMMY.substitute(newContainer);
      }
    }
  }

  /**
   * Appends the tiles below target with index 1 and calls redistribute once after all are added,
   * reusing or wrapping target by the same rule as addToTop.
   */
  private static void addTablesToBottom(TileContainer target,
      Collection tableTiles) {
    if (target.getOrientation() == TileContainer.VERTICAL) {
      for (Iterator iter = tableTiles.iterator(); iter.hasNext();) {
        BaseTile tile = (BaseTile) iter.next();
        // add at the end
        target.addTile(tile, 1);
      }
      target.redistribute();
    } else {
      // try resizing or substitute...

      int count = target.getComponentCount();
      if (target.isCuratorChild() && count < 2) {
        target.setOrientation(TileContainer.VERTICAL);
        for (Iterator iter = tableTiles.iterator(); iter.hasNext();) {
          BaseTile tile = (BaseTile) iter.next();
          // add at the end
          target.addTile(tile, 1);
        }
        target.redistribute();

      } else {
        TileContainer newContainer = TileFactory.getInstance().getTileContainer();

        target.substitute(DUMMY);

        newContainer.setOrientation(TileContainer.VERTICAL);
        newContainer.addTile(target, 0);
        for (Iterator iter = tableTiles.iterator(); iter.hasNext();) {
          BaseTile tile = (BaseTile) iter.next();
          // add at the end
          newContainer.addTile(tile, 1);
        }
        newContainer.redistribute();

        DUMMY.substitute(newContainer);
      }
    }
  }

  /**
   * Walks up the parent chain: reaching container gives true, while meeting a JInternalFrame or
   * the top gives false.
   */
  private boolean dockedInPanel(BasePanel panel, Container container) {
    Container parent = panel.getParent();
    while (parent != null) {
      if (parent == container)
        return true;
      if (parent instanceof JInternalFrame) // we are already using a different frame
        return false;
      parent = parent.getParent();
    }
    return false;
  }
}
