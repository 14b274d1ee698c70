/*
 * Refreshes whichever panel is active by delegating to the global refresh action registered for
 * its refresh source. The delegated source is kept as this action's refresh target, which lets
 * actionDone finish the delegate as well. canPerform copies the delegate's name, so this action
 * shows that name. Its running flag belongs to each instance, unlike the static flags of the other
 * refresh actions.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.lib.osgi.utilities.OSGiServices;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * A RefreshAction that refreshes the active panel and takes its name
 * from the global refresh action of that panel.
 */
public class RefreshSelectedAction extends RefreshAction {

   private boolean selectedRunning = false;
    
   protected void setRunning(boolean running) {
       selectedRunning = running;
    }
    
   protected boolean isRunning() {
       return selectedRunning;
    }
    
	/**
	 * @see ApplicationAction#applicationActionPerformed(ActionEvent)
	 */
	public int applicationActionPerformed(ActionEvent a) throws Exception {
		if (OSGiServices.get(IPanelManager.class).getActivePanel() != null) {
			int refreshSource =
				OSGiServices.get(IPanelManager.class).getActivePanel().getRefreshSource();
			// A panel with source 0 has no refresh action, so nothing runs and the target keeps
			// its previous value.
			if (refreshSource != 0) {
				setRefreshTarget(refreshSource);
				((RefreshAction) OSGiServices.get(IActionManager.class).getGlobalActionFor(
						refreshSource)).applicationActionPerformed(
					a);
			}
		}
      return 1;
	}

	/**
	 * Takes over the name of the active panel's refresh action.
	 */
	protected boolean canPerform() {
		if (OSGiServices.get(IPanelManager.class).getActivePanel() != null) {
			int refreshSource =
				OSGiServices.get(IPanelManager.class).getActivePanel().getRefreshSource();
			if (refreshSource != 0) {
				putValue(
					Action.NAME,
					OSGiServices.get(IActionManager.class).getGlobalActionFor(
						refreshSource).getValue(
						Action.NAME));
			}
		}
		return super.canPerform();
	}

	protected void actionDone() {
		super.actionDone();
		// Target 0 means nothing has been delegated yet, so only this action is finished.
		if (getRefreshTarget() != 0)
			((RefreshAction) OSGiServices.get(IActionManager.class).getGlobalActionFor(
					getRefreshTarget())).actionDone();
	}
}
