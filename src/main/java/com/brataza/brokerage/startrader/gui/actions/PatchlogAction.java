package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.Images;
import com.brataza.brokerage.startrader.gui.dialogs.PatchlogDialog;
import com.brataza.util.ClassResolver;

import java.awt.event.ActionEvent;

/**
 * Action showing the patch log dialog.
 *
 */
public class PatchlogAction extends NoScopedAction implements Images {

    PatchlogDialog dialog = null;

	/**
	 * constructor
	 */
	public PatchlogAction() {
		super("Pushpin");
	}
	
	@Override
	protected int applicationActionPerformed(final ActionEvent arg0) throws Exception {

            // The dialog is created on first use and reused afterwards.
            if (dialog == null) {
                dialog = ClassResolver.getObject(PatchlogDialog.class);
            }
            // Later calls show the same instance again.
            dialog.show();
            return 1;
	}

	/**
	 * Runs at once on the event thread, as it builds and shows the dialog.
	 */
	protected boolean runMultiThreaded() {
		return false;
	}
}
