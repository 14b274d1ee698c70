package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.ApplicationFrame;
import com.brataza.brokerage.startrader.gui.Images;
import com.brataza.brokerage.startrader.gui.dialogs.ExportImportDialog;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.ui.UIService;
import com.brataza.util.StrUtil;
import com.brataza.util.nls.NLS;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * This is an action to export the Configuration of the application.
 */
public class ExportConfigAction extends NoScopedAction implements Images {

	/**
	 * The "ExpExcel" key is passed to the superclass as given; the same key is used by
	 * ImportConfigAction.
	 */
	public ExportConfigAction() {
        super("ExpExcel");
	}

	/**
	 * Lets the user pick an XML file and exports the current user configuration to it. Always
	 * returns 1, whether the user saves or cancels.
	 */
	public int applicationActionPerformed(ActionEvent e) {

		int returnValue = 1;

		// show file dialog
		String userPath = "";
		// With no stored path, userPath stays "", and new File("") does not exist, so the chooser
		// keeps its default directory.
		if (OSGiServices.get(IUserConfiguration.class).getUserPath() != null) {
			userPath = OSGiServices.get(IUserConfiguration.class).getUserPath();
		}					
		ExportImportDialog dialog = new ExportImportDialog(NLS.getNLS("exportconfiguration.dialog.title"));
		File file = new File(userPath);
		if (file.exists()) {
			dialog.setCurrentDirectory(file);
		}

		boolean done = false;
		// The loop repeats only when the user declines to overwrite an existing file. Cancelling
		// the chooser leaves the loop without exporting.
		do {
			if (dialog.showSaveDialog(ApplicationFrame.getInstance()) == JFileChooser.APPROVE_OPTION) {
				String fullFilename = dialog.getFullFilename();
				// The suffix is added before the existence check, so the check sees the name that is
				// written: "cfg" is checked and written as "cfg.xml". The match ignores case, so
				// "CFG.XML" is kept unchanged.
				if (!fullFilename.toLowerCase().endsWith(".xml")) {
					fullFilename+=".xml";
				}
				File f = new File(fullFilename);
				if (f.exists()) {
					//	if the user refuses to overwrite the existing file, repeat
					if (OSGiServices.get(UIService.class).getMessageHandler().showWarningDialog
							(StrUtil.breakupLine(NLS.getNLS("order.dialog.export.overwrite", new Object[]{fullFilename}),50), dialog) == false) {
						// `continue` jumps to the while test; done is still false, so the chooser
						// opens again.
						continue;
					}
				}
				done = true;
				OSGiServices.get(IUserConfiguration.class).exportCurrentUserConfiguration(fullFilename);
			} else {
				//	if abort dialog, do nothing
				break;
			}
		} while (!done);

		OSGiServices.get(IUserConfiguration.class).setUserPath(dialog.getCurrentDirectory().toString());
		return returnValue;

	}

}
