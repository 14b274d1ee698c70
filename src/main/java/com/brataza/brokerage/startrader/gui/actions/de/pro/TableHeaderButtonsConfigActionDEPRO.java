/*
 * Opens the global preferences dialog on the context-button page for a sortable table. It returns
 * 1 when the dialog closes with MR_OK and 3 otherwise. It returns 2 without showing anything when
 * the panel is not a table container or its table is not sortable.
 */
package com.brataza.brokerage.startrader.gui.actions.de.pro;

import com.brataza.brokerage.startrader.gui.actions.ScopedAction;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.dialogs.GlobalPrefsDlg;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.tables.BaseTableContainer;

import java.awt.event.ActionEvent;

/**
 * Opens the preferences for the context buttons of a sortable table.
 *
 */
public class TableHeaderButtonsConfigActionDEPRO extends ScopedAction {


     /**
     * Performs the actual action.
     */
    public int applicationActionPerformed(ActionEvent ev, IBasePanel panel)
    {
        GlobalPrefsDlg prefsDialog = null;
        if(panel instanceof BaseTableContainer)
        {
            if(!((BaseTableContainer)panel).getBaseTable().isSortTable())
                return 2;

            // The dialog is a shared instance. It receives the panel and the page key
            // "ConfigComponentContextButtons", and its modal result is read right after
            // viewAndSelectAndShow returns.
            prefsDialog = GlobalPrefsDlg.getInstance();
            prefsDialog.viewAndSelectAndShow(panel, new String[]{"ConfigComponentContextButtons"});
            if(prefsDialog.getModalResult() == CDialog.MR_OK)
                return 1;
            else
                return 3;
        }
        else
            return 2;
    }

}
