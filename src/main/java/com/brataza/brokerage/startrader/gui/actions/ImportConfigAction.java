/*
 * Lets the user pick a configuration file and imports it as the user configuration, then rebuilds
 * the panel layout and the main frame from the imported data. While the panel import runs, a
 * static flag makes new runs return at once, and a static list of all constructed instances is
 * used to disable each of them. Both are reset in finally.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.ApplicationFrame;
import com.brataza.brokerage.startrader.gui.Images;
import com.brataza.brokerage.startrader.gui.core.Desk;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.dialogs.ExportImportDialog;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.ui.UIService;
import com.brataza.util.nls.NLS;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JFileChooser;

import org.w3c.dom.Element;

/**
 * This is an Action for importing the user configuration
 */
public class ImportConfigAction extends NoScopedAction implements Images {

    protected static final Object syncObject = new Object();
    /**
     * Shared by all instances; while it is true, a new run returns 3 at once.
     */
    protected static boolean isWorking = false;
    /**
     * Each constructor adds its instance, so setAllEnabled reaches every import action created so
     * far.
     */
    protected static LinkedList resetActions = new LinkedList();
    
	public ImportConfigAction() {
        super("ExpExcel");
        resetActions.add(this);
	}
	
	protected void setAllEnabled(boolean enabled) {
	    Iterator iterator = resetActions.iterator();
	    while (iterator.hasNext()) {
	        ApplicationAction curAction = (ApplicationAction)iterator.next();
	        curAction.setEnabled(enabled);
	    }
	}

    protected int applicationActionPerformed(ActionEvent e) throws Exception {
        if (isWorking) {
            return 3;
        }
        int returnValue = 1;
		
		//	show file dialog
		String userPath = "";
		if (OSGiServices.get(IUserConfiguration.class).getUserPath() != null) {
			userPath = OSGiServices.get(IUserConfiguration.class).getUserPath();
		}					
		ExportImportDialog dialog = new ExportImportDialog(NLS.getNLS("importconfiguration.dialog.title"));
		File file = new File(userPath);
		if (file.exists()) {
			dialog.setCurrentDirectory(file);
		}

		// Because done is set before the import is tried, a failed import shows the error and then
		// leaves the loop instead of asking again.
		boolean done = false;
		do {
			if (dialog.showSaveDialog(ApplicationFrame.getInstance()) == JFileChooser.APPROVE_OPTION) {
				String fullFilename = dialog.getFullFilename();
				done = true;
				if (OSGiServices.get(IUserConfiguration.class).importUserConfiguration(fullFilename)) {
				    try {
				        synchronized (syncObject) {
				            isWorking = true;
				            setAllEnabled(false);
							// The invisible panels and the tile structure come from the freshly
							// imported configuration. They are applied together with the unique id
							// of the panel that was active before the import.
							Element invisibles = OSGiServices.get(IUserConfiguration.class).getElement("configuration.panels.invisible");
							Element tiles = OSGiServices.get(IUserConfiguration.class).getElement("configuration.panels.TILESTRUCT");
							IBasePanel activePanel = OSGiServices.get(IPanelManager.class).getActivePanel();
							OSGiServices.get(IPanelManager.class).importConfiguration(tiles, invisibles, OSGiServices.get(IPanelManager.class).getUniqueID(activePanel));
							// If there is no frame, only the panel manager and configuration
							// updates take place.
							ApplicationFrame appFrame = (ApplicationFrame) Desk.getAppFrame();
							if (appFrame != null)
							{
								appFrame.reloadMainPanel();
								appFrame.restoreStatus();
							}
							OSGiServices.get(IUserConfiguration.class).updateAll();
				            isWorking = false;
				            done = true;
				        }
				    } finally {
				        // Reset in finally so that a failing panel import does not leave every
				        // import action disabled and refusing to run.
				        isWorking = false;
				        setAllEnabled(true);
				    }
				    return 1;
				} else {
					OSGiServices.get(UIService.class).getMessageHandler().showNLSUserError("error.config.import", null);
				}
			} else {
				//	if abort dialog, do nothing
				break;
			}
		} while (!done);

		OSGiServices.get(IUserConfiguration.class).setUserPath(dialog.getCurrentDirectory().toString());
		return returnValue;

    }
}
