/*
 * Closes a panel once its checkBeforeClose agrees. Panels of duration type 0 are only hidden
 * through the panel manager, and all others are closed. The panel's tile is then reported as
 * removed to its tile root, if it has one, and taken out of the layout. The method returns 2 in
 * every case, and exceptions are logged.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.library.gui.tiles.TileFactory;
import com.brataza.library.gui.tiles.TileRoot;

import java.awt.event.ActionEvent;

public class ClosePanelAction extends ScopedAction
{
   public ClosePanelAction()
   {
      super("Close");
   }


   private static Logger logger =
   Logger.getLogger(ClosePanelAction.class.getName());


   public int applicationActionPerformed(ActionEvent actionEvent, IBasePanel basePanel)
   {
      try
      {
         if (basePanel != null)
         {
            if (basePanel.checkBeforeClose())
            {
               // The tile is fetched before hiding or closing, so it is still at hand for the root
               // notification and the removal below.
               Tile tile = basePanel.getTile();
               if (basePanel.getDurationType() == 0)
                  OSGiServices.get(IPanelManager.class).
                     setPanelVisibility(basePanel, false);
               else
                  basePanel.close();

                TileRoot root = TileFactory.getInstance().getTileRootManager().getRoot(tile);
                // A tile without a root skips the notification but is still removed.
                if( root != null )
                {
                  root.structChanged(TileRoot.REMOVED, tile, null);
                }
                  tile.removeAndValidate();
            }
         }
      } catch (Exception ex)
      {
          logger.log(1, ex);
      }

      return 2;
   }

   protected boolean runMultiThreaded()
   {
      return false;
   }
}
