package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.ApplicationFrame;
import com.brataza.brokerage.startrader.gui.core.CsJOptionPane;
import com.brataza.brokerage.startrader.gui.core.Desk;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.util.nls.NLS;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JOptionPane;

import org.w3c.dom.Element;

/**
 * 
 *		A base class to facilitate actions, which reset the tile panel layout and the order panel settings.
 *
 */
public abstract class AbstractResetTilesAction extends NoScopedAction {

	/**
	 * A static lock object guarding the reset
	 */
	protected final static Object syncObject = new Object();

	/**
	 * Indicates whether a reset is currently running.
	 */
	protected static boolean isWorking = false;

	/** 
	 * All known reset actions.
	 */
	protected static LinkedList resetActions = new LinkedList();

	/**
	 * Removes this action from the list of all reset actions.
	 * @param action A reset action
	 */
	public final static void actionClosed(AbstractResetTilesAction action) {
		// The action is removed from the static list, so setAllEnabled no longer reaches it. Until
		// this is called, the list keeps the action reachable.
		resetActions.remove(action);
	}

	/**
	 * Enables or disables all reset actions
	 * @param enabled_ The new enabled state of the active reset actions.
	 */
	protected static void setAllEnabled(boolean enabled_) {
		// All registered reset actions are toggled together, so none can be triggered while a
		// reset is running.
		for (Iterator i = resetActions.iterator(); i.hasNext();) {
			AbstractResetTilesAction action = (AbstractResetTilesAction) i.next();
			action.setEnabled(enabled_);
		}
	}

	/**
	 * Constructor for AbstractResetTilesAction.
	 */
	public AbstractResetTilesAction(String name_) {
		super(name_);

		// Every instance registers itself on construction and stays in the shared list until
		// actionClosed is called.
		resetActions.add(this);
	}

	/**
	 * Resets the tile panels and the order panel properties
	 * 
	 * @param event The triggering event
	 * @return int Result code for the event processing.
	 */
	public int applicationActionPerformed(ActionEvent event) {
		//Get user confirmation.
		if (isWorking || CsJOptionPane.showConfirmDialog((Component) event.getSource(), 
				NLS.getNLS("reset.tiles.confirm.question"), 
				NLS.getNLS("question.title"), 
				JOptionPane.YES_NO_OPTION)
				!= JOptionPane.YES_OPTION) {
			//Already running or the user has said no, so don't continue
			return 3;
		}

		// The finally block clears isWorking and re-enables all reset actions even if the restore
		// throws. It also runs after the normal return of 1.
		try {
			synchronized (syncObject) {
				// While this is set, a second trigger returns 3 at the check above without asking
				// the user.
				isWorking = true;
				setAllEnabled(false);

				// Hold on to the invisible panels
				IConfigurationService persist = OSGiServices.get(IConfigurationService.class);
				// The invisible panel configuration is read before the restore so it can be handed
				// back to restore along with the new layout.
				Element invisible = persist.getElement("configuration.panels.invisible");

				// Get the panel configuration to restore
				Element panels = getPanelConfiguration();

				// Get the active panel
				IPanelManager panelManager = OSGiServices.get(IPanelManager.class);
				// The active panel is captured before the restore so its unique ID can be passed
				// to restore.
				IBasePanel activePanel = panelManager.getActivePanel();

				// Reset the order panel properties
				setOrderEntryPanelProperties();

				// Restore the panels, keeping the active panel
				OSGiServices.get(IPanelManager.class).restore(panels, invisible, OSGiServices.get(IPanelManager.class).getUniqueID(activePanel));

				// The main panel and status are only reloaded when an application frame exists.
				ApplicationFrame af = (ApplicationFrame) Desk.getAppFrame();
				if (af != null) {
					af.reloadMainPanel();
					af.restoreStatus();
				}

				OSGiServices.get(IUserConfiguration.class).updateAll();
				isWorking = false;

				return 1;
			}
		}
		finally {
			isWorking = false;
			setAllEnabled(true);
		}
	}

	/**
	 * Returns the valid panel configuration element
	 * @return Element
	 */
	protected abstract Element getPanelConfiguration();

	/**
	 * Sets properties of the order panel
	 */
	protected abstract void setOrderEntryPanelProperties();
}
