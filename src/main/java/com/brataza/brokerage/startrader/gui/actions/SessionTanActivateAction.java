package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.lib.osgi.utilities.OSGiServices;

import java.awt.event.ActionEvent;

/**
 * Action for turning the session Tan on. It can only be performed while no session Tan is in use.
 * 
 */
public class SessionTanActivateAction extends NoScopedAction {
	
	
	// **************************************************
	// Constructor
	public SessionTanActivateAction() {
		super( "TanTurnOn" );
	}
	
	protected int applicationActionPerformed(ActionEvent e ) throws Exception {
		return 1;
	}

	/**
	 * Enabled only while no session TAN is in use. SessionTanDeactivateAction checks the reverse,
	 * so at most one of the two can be performed at a time.
	 */
	protected boolean canPerform() {
		return super.canPerform() && !OSGiServices.get(Session.class).isSessionTanUsed();
	}

	/**
	 * 
	 * @see com.brataza.brokerage.startrader.gui.actions.Action#getExecutionMode()
	 */
	public int getExecutionMode() {
		return 34;
	}


}
