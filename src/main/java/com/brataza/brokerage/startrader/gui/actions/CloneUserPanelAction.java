/*
 * Clones a clonable panel into a new frame. It asks the panel manager for a free title based on
 * the source's invisible title, has the source build the clone, and carries the source's
 * configuration over through a temporary DOM root element. The clone is then registered with the
 * panel manager, wrapped in a tile sized after the source, and shown in a frame offset from the
 * source. The method returns 1 on success, and 2 when the panel is not clonable or any step
 * throws.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.core.ClonablePanel;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.library.gui.tiles.TileFactory;
import com.brataza.library.gui.tiles.TileManager;
import com.extensions.xml.DomHelper;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CloneUserPanelAction extends ScopedAction
{
   public CloneUserPanelAction()
   {
   }

   private static Logger logger =
        Logger.getLogger(CloneUserPanelAction.class.getName());



   public int applicationActionPerformed(ActionEvent actionEvent, IBasePanel cp)
   {
        try {
           if (!(cp instanceof ClonablePanel))
              return 2;

           // The second argument passed here is null; the clone always gets a title derived from
           // the source's invisible title, not its visible one.
           String sTitle =
              OSGiServices.get(IPanelManager.class).
                 getValidNameFromBase(cp.getInvisibleTitle(),null);

           ClonablePanel newPanel = ((ClonablePanel)cp).createClonePanel(sTitle);

           // The document exists only to carry the configuration from source to clone; it is not
           // kept afterwards.
           Document doc = DomHelper.createDocument("root");
           Element root = doc.getDocumentElement();
           ((BasePanel)newPanel).setPanelTitle(((BasePanel)newPanel).buildTitle());
           ((ClonablePanel)cp).saveConfiguration(root);
           // This must come after saveConfiguration, because the root element is empty until the
           // source has written into it.
           newPanel.loadConfiguration(root);

           OSGiServices.get(IPanelManager.class).
              addConfigurationChangedListener((BasePanel)newPanel);
           OSGiServices.get(IPanelManager.class).registerPanel((BasePanel)newPanel);

            Tile panelTile =
               TileFactory.getInstance().getTile((BasePanel) newPanel);

            Tile oldTilePanel = cp.getTile();
            if( oldTilePanel != null )
            {
               panelTile.setSize(oldTilePanel.getSize());
            }
            else
            {
               // With no source tile, the panel size plus 32 pixels of height is used; for example
               // a 400x300 panel yields a 400x332 tile.
               Dimension size = cp.getSize();
               size.height += 32;
               panelTile.setSize(size);
            }

            // The new frame opens 20 pixels to the right of and below the source tile's screen
            // position, or below and to the right of the screen origin when there is no source tile.
            Point p = (oldTilePanel != null) ? oldTilePanel.getLocationOnScreen() : new Point();
            TileManager.showInFrame(p.x + 20, p.y + 20, panelTile);


           return 1;
        } catch (Exception ex) {
            // A failure is logged at level 1 and reported as 2, the same result as a non-clonable
            // panel.
            logger.log(1, ex);
            return 2;
        }
     }

}
