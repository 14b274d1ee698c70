/*
 * Top-level window hosting a StartraderTileRoot, whose content pane is assumed to be that root
 * type. The constructor registers the frame with its root, disables automatic closing and installs
 * one shared listener. That listener routes window events to instance methods: closing lets the
 * first panel veto, then hides or closes the panels and disposes the frame. Activation notifies
 * the panel manager, and iconifying switches quote activation for the first panel. Pin state is
 * kept on the root.
 */
package com.brataza.brokerage.startrader.gui.tiles.startrader;

import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.gui.ServiceConfiguration;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.brokerage.startrader.gui.winterface.Pinnable;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.library.gui.tiles.TileFrame;
import com.brataza.library.gui.tiles.TileRoot;
import com.brataza.service.bm.marketdata.push.IQuoteActivationManager;
import com.brataza.service.bm.marketdata.push.IQuotesActivateable;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JFrame;

public class StartraderTileFrame extends TileFrame implements Pinnable {

  static Logger logger = Logger.getLogger(StartraderTileFrame.class.getName());

  public StartraderTileFrame(TileRoot tileRoot) {
    super(tileRoot);
    ((StartraderTileRoot) tileRoot).frameAttached(this);
    // Automatic closing is off so tileFrameClosing decides, and can refuse, the close.
    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    addWindowListener(frameListener);
    setIconImage(ServiceConfiguration.getImageIcon("SmallLogo").getImage());
  }

  protected String createTitleFromRoot(TileRoot root) {

    // Stays at this fallback if reading the session info throws.
    String bmFrameTitle = "UNKNOWN";
    try {
      Session session = OSGiServices.get(Session.class);
      bmFrameTitle = session.getUserAndAppInfo().getInfo();
    }
    catch (Exception e) {
      logger.log(1, "Could not read frame title", e);
    }

    // A null root yields the session info alone, without the root title prefix.
    if (root == null) {
      logger.log(1, "StartraderTileFrame: cannot create title for empty root");
      return bmFrameTitle;
    }

    StringBuffer result = new StringBuffer();
    // Builds "root title - session info"; an empty info leaves the title followed by " - ".
    result.append(root.getTitle()).append(" - ");
    if (bmFrameTitle.length() > 0) {
      result.append(bmFrameTitle);
    }

    return result.toString();
  }

  /**
   * One static listener shared by all frames; it casts each event's window, so it may only be
   * added to StartraderTileFrames.
   */
  public final static WindowListener frameListener = new WindowAdapter() {

    @Override
    public void windowClosing(WindowEvent e) {
      ((StartraderTileFrame) e.getWindow()).tileFrameClosing(e);
    }

    @Override
    public void windowActivated(WindowEvent e) {
      ((StartraderTileFrame) e.getWindow()).tileFrameActivated(e);
    }

    @Override
    public void windowDeactivated(WindowEvent e) {
      ((StartraderTileFrame) e.getWindow()).tileFrameDeactivated(e);
    }

    @Override
    public void windowIconified(WindowEvent e) {
      StartraderTileFrame stf = (StartraderTileFrame) e.getWindow();
      // Only the first panel of the root's content tile has its quote activation switched.
      BasePanel bp = findFirstPanel((TileRoot) stf.getContentPane());
      if (bp instanceof IQuotesActivateable) {
        OSGiServices.get(IQuoteActivationManager.class).setActive((IQuotesActivateable) bp, false);
      }
    }

    @Override
    public void windowDeiconified(WindowEvent e) {
      StartraderTileFrame stf = (StartraderTileFrame) e.getWindow();
      BasePanel bp = findFirstPanel((TileRoot) stf.getContentPane());
      if (bp instanceof IQuotesActivateable) {
        OSGiServices.get(IQuoteActivationManager.class).setActive((IQuotesActivateable) bp, true);
      }
    }
  };

  public void tileFrameDeactivated(WindowEvent e) {
  }

  public void tileFrameActivated(WindowEvent e) {
    OSGiServices.get(IPanelManager.class).activateWindow(this);
  }

  public static BasePanel findFirstPanel(StartraderTileFrame frame) {
    return findFirstPanel((TileRoot) frame.getContentPane());
  }

  /**
   * Returns null when the content tile's first child is missing or is not a StartraderTile.
   */
  public static BasePanel findFirstPanel(TileRoot tileRoot) {
    Tile baseTile = tileRoot.getContentTile().getFirstTileChild();
    if (baseTile != null && baseTile instanceof StartraderTile) {
      return ((StartraderTile) baseTile).getBasePanel();
    }

    return null;
  }

  public void tileFrameClosing(WindowEvent e) {
    LinkedList basePanels = new LinkedList();
    getBasePanels(this.getContentPane(), basePanels);
    // The first panel found decides for all: a false checkBeforeClose returns early and leaves the
    // frame open.
    if (basePanels.size() > 0) {
      // first panel chooses all
      BasePanel bp = (BasePanel) basePanels.getFirst();
      if (!bp.checkBeforeClose())
        return;

      Iterator iter = basePanels.iterator();
      while (iter.hasNext()) {
        bp = (BasePanel) iter.next();
        // Panels with duration type 0 are only hidden through the panel manager; others are closed
        // and removed from their parent.
        if (bp.getDurationType() == 0) {
          OSGiServices.get(IPanelManager.class).setPanelVisibility(bp, false);
        }
        else {
          bp.close();
          bp.getParent().remove(bp);
        }
      }
    }

    // The root is disposed before the frame is hidden and disposed; System.gc only requests a
    // collection.
    TileRoot root = (TileRoot) this.getContentPane();
    root.dispose();
    this.setVisible(false);
    this.dispose();
    System.gc();
  }

  /**
   * Depth-first in component order, and it does not descend into a BasePanel, so panels nested
   * inside one are not collected.
   */
  static void getBasePanels(Container parent, Collection basePanels) {
    for (int i = 0; i < parent.getComponentCount(); i++) {
      Component c = parent.getComponent(i);
      if (c instanceof BasePanel) {
        basePanels.add(c);
      }
      else if (c instanceof Container) {
        getBasePanels((Container) c, basePanels);
      }
    }
  }

  // --------- Pinnable implementation

  @Override
  public boolean isPinned() {
    return ((StartraderTileRoot) getContentPane()).isPinned();
  }

  @Override
  public void setPinned(boolean pinned) {
    StartraderTileRoot tileRoot = (StartraderTileRoot) getContentPane();
    tileRoot.setPinned(pinned);
  }

}
