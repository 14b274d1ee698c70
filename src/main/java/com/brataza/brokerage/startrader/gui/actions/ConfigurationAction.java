/*
 * Shows the global preferences dialog and can preselect one component named through
 * setConfigComponentName. The dialogShowing flag blocks re-entry while it runs. The extended focus
 * manager's global processing is off while the dialog is shown and back on afterwards.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.Images;
import com.brataza.brokerage.startrader.gui.core.ExtendedFocusManager;
import com.brataza.brokerage.startrader.gui.dialogs.GlobalPrefsDlg;

import java.awt.event.ActionEvent;

import javax.swing.FocusManager;

public class ConfigurationAction extends NoScopedAction implements Images
{

	/**
	 * Applies to the next opening only; it is cleared right after it is used.
	 */
	private String configComponentName = null;
    /**
     * While true, further calls do nothing and still return 1.
     */
    private boolean dialogShowing = false;

	public ConfigurationAction()
	{
		super("Preferences");
	}

  public void setConfigComponentName(String configComponentName)
  {
     this.configComponentName = configComponentName;
  }

   public int applicationActionPerformed(ActionEvent actionEvent)
   {
        if (!dialogShowing)
        {
            dialogShowing = true;
            GlobalPrefsDlg cfgDlg = GlobalPrefsDlg.getInstance();

            // Requires the current focus manager to be an ExtendedFocusManager; any other type
            // throws a ClassCastException here.
            ExtendedFocusManager efm = (ExtendedFocusManager)FocusManager.getCurrentManager();
            efm.setGlobalProcessing(false);

            if( configComponentName != null )
            {
                cfgDlg.viewAndSelect(new String[]{configComponentName});
                configComponentName = null;
            }

            // The flag and focus processing are restored only after show returns.
            cfgDlg.show();
            dialogShowing = false;

            efm.setGlobalProcessing(true);

        }

      return 1;
    }


}
