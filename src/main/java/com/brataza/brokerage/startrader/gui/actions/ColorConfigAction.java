/*
 * For table containers, opens the shared global preferences dialog preselected on the table colors
 * component. A dialog result of 1 gives 1, and any other result gives 3. Panels that are not table
 * containers get 2.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.dialogs.GlobalPrefsDlg;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.tables.BaseTableContainer;

import java.awt.event.ActionEvent;

public class ColorConfigAction extends ScopedAction
{


   public ColorConfigAction()
   {
      super(null);
   }

   public int applicationActionPerformed(ActionEvent actionEvent, IBasePanel basePanel)
   {

      // The action parent is set before the type check, so it changes even when the method returns
      // 2.
      setActionParent(basePanel.getComponent());

      if( basePanel instanceof BaseTableContainer )
      {
         GlobalPrefsDlg cfgDlg = GlobalPrefsDlg.getInstance();
         cfgDlg.viewAndSelectAndShow(basePanel, new String[]{"TableColorsConfigComponent"});

         if( cfgDlg.getModalResult() == 1 )
            return 1;
         else
            return 3;
      }
      else
      {
	     return 2;
      }
    }
}
