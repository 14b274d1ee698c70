/*
 * Copies a panel through its copy method and registers the copy with the panel manager. The copy
 * is placed in a new tile frame 20 pixels right of and below the source tile's screen position, or
 * the screen origin when there is no source tile. Size, header visibility and the pinned state of
 * StartraderTileRoot roots are taken from the source tile. The method returns 1 on success, or
 * logs and returns 2 on any exception.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.tiles.startrader.StartraderTileRoot;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.library.gui.tiles.TileFactory;
import com.brataza.library.gui.tiles.TileFrame;
import com.brataza.library.gui.tiles.TileManager;

import java.awt.Point;
import java.awt.event.ActionEvent;

public class CopyBasePanelAction extends ScopedAction
{
   private static Logger logger =
      Logger.getLogger(CopyBasePanelAction.class.getName());

   protected int applicationActionPerformed(ActionEvent actionEvent, IBasePanel cp)
   {
      try
      {
           IBasePanel newPanel = cp.copy();

           OSGiServices.get(IPanelManager.class).
              addConfigurationChangedListener(newPanel);
           OSGiServices.get(IPanelManager.class).
              registerPanel(newPanel);

           // The panel size is always copied; the tile size below overrides it only when a source
           // tile exists.
           newPanel.setSize(cp.getSize());

           Tile panelTile =
            TileFactory.getInstance().getTile(newPanel.getComponent());

            Tile oldTilePanel = cp.getTile();

            if( oldTilePanel != null )
            {
                panelTile.setSize(oldTilePanel.getSize());
                panelTile.setHeaderVisible(oldTilePanel.isHeaderVisible());
            }

            Point p = oldTilePanel != null
               ? oldTilePanel.getLocationOnScreen() : new Point();
           // The frame is obtained here but made visible only at the end, after the pinned state
           // has been copied.
           TileFrame tf = TileManager.getInFrame(
              p.x + 20, p.y + 20, panelTile, false);

            if( oldTilePanel != null )
            {
               // If either root is not a StartraderTileRoot, the cast throws and the outer catch
               // returns 2.
               StartraderTileRoot oldTileRoot =
                  (StartraderTileRoot) (Object) oldTilePanel.getTileRoot();

               StartraderTileRoot newTileRoot =
                  (StartraderTileRoot) (Object) panelTile.getTileRoot();

               // If either root is null, the pinned state is left at the new root's default.
               if( newTileRoot != null && oldTileRoot != null )
                {
                   newTileRoot.setPinned(oldTileRoot.isPinned());
                }
             }

            tf.setVisible(true);

           return 1;
        } catch (Exception ex) {
            logger.log(1, ex);
            return 2;
        }
     }




}
