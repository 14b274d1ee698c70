/*
 * Shows help as an external page in the browser when the configuration key
 * application.external_help holds a value. Otherwise it shows the built-in help frame.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.Images;
import com.brataza.brokerage.startrader.gui.help.HelpFrame;
import com.brataza.brokerage.startrader.util.BrowserControl;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IConfigurationService;

import java.awt.event.ActionEvent;

/**
 *	Help Action
 */
public class HelpAction extends NoScopedAction implements Images {
	boolean actionParentSetted = false;

	public HelpAction() {
        super("Help");
	}

    public int applicationActionPerformed(ActionEvent e) {
    	String externalHelp = OSGiServices.get(IConfigurationService.class).getString("application.external_help", null);
    	if (externalHelp != null) {
    		//	external help
    		BrowserControl.displayURL(externalHelp, null);
    	} else {
			// The help frame becomes the action parent on the first use of the built-in help; the
			// flag skips this step on later calls.
			if (!actionParentSetted) {
				setActionParent(HelpFrame.getInstance());
				actionParentSetted = true;
			}
	        HelpFrame.getInstance().setVisible(true);
	    }
        return 1;
    }
    
}
