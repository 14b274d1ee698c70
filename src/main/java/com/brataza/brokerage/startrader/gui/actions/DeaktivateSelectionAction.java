/*
 * Toggle action that shows or hides the selection of a table container's table. At construction it
 * registers with the panel manager as a panel state listener. On activation it syncs its selected
 * state to the activated panel's selection visibility. Performing it flips that visibility,
 * mirrors the new value in the selected state, and re-lays out and repaints the table.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.core.IPanelStateListener;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;
import com.brataza.brokerage.startrader.gui.tables.BaseTableContainer;
import com.brataza.lib.osgi.utilities.OSGiServices;

import java.awt.event.ActionEvent;

public class DeaktivateSelectionAction extends ScopedAction
   implements IPanelStateListener
{
    public DeaktivateSelectionAction()
    {
        // The panel manager service must be available when the action is constructed.
        OSGiServices.get(IPanelManager.class).
            addPanelStateListener(this);
    }


    public boolean canToggle()
    {
        return true;
    }

    public void panelActivated(IBasePanel newPanel){
        // For null panels, non-table panels or tables without an inner table, the selected state
        // keeps its previous value.
        if( newPanel != null && newPanel instanceof BaseTableContainer)
        {
            BaseTable table = ((BaseTableContainer)newPanel).getBaseTable();

            if( table != null && table.getTable() != null )
            {
                boolean selected = table.getTable().isTableSelectionVisible();
                setSelected(selected);
            }
        }
        else {
              // alten Status als Default
        }

    }

    public void panelDeactivated(IBasePanel newPanel){
        // nix zu tun
    }


    public int applicationActionPerformed(ActionEvent actionEvent, IBasePanel cp)
    {
      BaseTable table = null;

      if( cp != null && cp instanceof BaseTableContainer)
      {
         table = ((BaseTableContainer)cp).getBaseTable();
      }
      else
      {
         // Non-table panels get 2 and nothing changes.
         return 2;
      }


    // This path requires both getBaseTable() and getTable() to be non-null; unlike panelActivated,
    // it does not check them.
    boolean selected= table.getTable().isTableSelectionVisible();

      table.getTable().setTableSelectionVisible(!selected);
      setSelected(!selected);
      // invalidate and validate come before repaint, so the layout is recomputed before painting.
      table.invalidate();
      table.validate();
      table.repaint();

   // cp is always a table container at this point, so this returns 1.
   if( cp != null && cp instanceof BaseTableContainer)
      return 1;
    else
      return 2;
   }

}
