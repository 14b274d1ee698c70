/*
 * Extends the PIN change dialog with a TAN row: the inherited tanField, cast to OneTimeKeyPanelDE,
 * goes in grid row 3, and its button is enabled only while all three PIN fields hold at least five
 * characters. verifyInputData runs the base checks and then verifies the TAN, setting verifyingTan
 * so the error handler knows which step failed. When the TAN step failed and a TAN was entered,
 * the handler adds a "TAN not used" notice to the message. createPinTanAdministrationObject adds
 * the TAN to the base object, and getMobileTanRequestData packages the old PIN and the first new
 * PIN.
 */
package com.brataza.brokerage.startrader.gui.dialogs.de;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.PinTanAdministration;
import com.brataza.brokerage.startrader.businessmodel.exceptions.PinChangeException;
import com.brataza.brokerage.startrader.gui.core.de.OneTimeKeyPanelDE;
import com.brataza.brokerage.startrader.gui.dialogs.PinChangeDialog;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.clientcore.csvalues.ICSPin;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.IGenericCSValueFac;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;
import com.brataza.service.ui.UIService;
import com.brataza.util.Tool;
import com.brataza.util.nls.NLS;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;

/**
 * PIN change dialog with an additional TAN input line.
 */
public class PinChangeDialogDE extends PinChangeDialog {

	private static Logger LOG = Logger.getLogger(PinChangeDialogDE.class.getName());
	
	JLabel tanLabel = new JLabel();
	
	/**
	 * Set to true only while the TAN is being verified; if getTan().verify() throws, the flag
	 * stays true, so the error handler can tell a TAN failure from a failed base check.
	 */
	private boolean verifyingTan = false;
	
	/**
	 * Checks again after every key release, so the button follows the current lengths; for
	 * example, deleting one character from a 5-character old PIN disables it.
	 */
	private KeyListener pinKeyListener = new KeyAdapter(){
		@Override
		public void keyReleased(KeyEvent e) {
			if (arePinsComplete()){
				((OneTimeKeyPanelDE) (Object) tanField).setButtonStateEnabledForPinRescue();
			}
			else{
				((OneTimeKeyPanelDE) (Object) tanField).setButtonStateDisabledForPinRescue();
			}
		}
	};
	
	/**
    * Check if old and new pins are complete.<br>
	* Input length shall not be less than five.
    */
	private boolean arePinsComplete(){
	    // Compares the length of each password array; lengths 5, 5 and 4 give false.
	    if(    newPin1Field.getPassword().length >= 5 
			  && newPin2Field.getPassword().length >= 5 
			  && oldPinField.getPassword().length >= 5) {
		    return true;
	    }
	    return false;
	}
	
	/**
	 * @param owner
	 * @param titel
	 */
	public PinChangeDialogDE(Object owner, String titel) {
		super(owner, titel);
	}

	/**
	 * @param owner
	 * @param titel
	 * @param supportedTANTypes
	 */
	public PinChangeDialogDE(Object owner, String titel, String supportedTANTypes) 
	{
		super(owner, titel, supportedTANTypes);
	}

	/** 
	 *  Add the TAN input line.
	 */
	@Override
	public void initPinChangeDialog()
	{
		// The base setup runs first so that mainPanel, the PIN fields and tanField exist before
		// the TAN row is added.
		super.initPinChangeDialog();
		
		// A failure to set the mobile TAN request type is only logged; the rest of the dialog is
		// still built.
		try {
			((OneTimeKeyPanelDE) (Object) tanField).getRequestMobileTanAction().setRequestType(32);
		} catch (Exception e) {
			LOG.log(1, e);
		}
		
		tanLabel.setText(NLS.getNLS("PinTanAdministrationDialog.tanText"));
		
		// add TAN input
	    mainPanel.add(tanLabel,
	                       new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 10, 10, 5), 0, 0));
	    // Puts the TAN row in grid row 3, below the base rows; an ipadx of 60 widens the TAN
	    // field.
	    mainPanel.add(tanField,        
	                       new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 10, 10), 60, 0));
	    

		// Info Text
		dialogMessageArea.setText(NLS.getNLS("PinChangeDialog.text"));
		
	    ((OneTimeKeyPanelDE) (Object) tanField).setButtonStateDisabledForPinRescue();

	    // The listeners are added after the button was disabled, so it stays off until the PINs
	    // are complete.
	    newPin1Field.addKeyListener(pinKeyListener);
	    newPin2Field.addKeyListener(pinKeyListener);
	    oldPinField.addKeyListener(pinKeyListener);
	    
	    // pack() comes before centering so that centering uses the size that includes the new TAN
	    // row.
	    pack();

	    Tool.centerOnScreen	(this);
	}
   
	@Override
	protected void verifyInputData() throws PinChangeException{

		// Cleared first so that a failure in the base checks is not treated as a TAN failure.
		verifyingTan = false;
		super.verifyInputData();
		
		// Verify TAN
		verifyingTan = true;
	    // Any exception from getTan() or verify() becomes a USER_ERROR with the localized
	    // "WrongTanLength" text; the original exception is only logged.
	    try {
			getTan().verify();
		}
	    catch (Exception e) {
	    	LOG.log(1, e);
			throw new PinChangeException(PinChangeException.USER_ERROR, BusinessModel.getInstance().getLocalizedString("WrongTanLength"));
		}
	    
	    verifyingTan = false;
	}
	
	/**
	 * @param e
	 */
	protected void handlePinChangeExceptionInpbOkActionPerformed(PinChangeException e){		   
		// Starts from the given exception; if reading the TAN fails, the message from that failure
		// replaces it but the original classification is kept.
		ICSValue testTan = null;

		PinChangeException pinChangeException = e;
		
		try{
			testTan = getTan();
	    } 
	    catch (CSValueException e1){
	    	pinChangeException = new PinChangeException (e.getClassification(), e1.getMessage());
	    }

	    if(testTan != null){
		    // Adds the notice only when a non-empty TAN was entered and the failure came from TAN
		    // verification; a message "X" becomes "X\n" plus the notice, and an empty or null
		    // message becomes just the notice.
		    if (testTan.getLocalizedValue() != null && !testTan.getLocalizedValue().equals("") && verifyingTan){
		    	
				String startMessage = NLS.getNLS("error.startup.login.tannotused");

				String endMessage = e.getMessage();
				

				if (endMessage != null && !endMessage.equals("")){
					endMessage += "\n" + startMessage;
				}
				else{
					endMessage = startMessage;
				}
				pinChangeException = new PinChangeException (e.getClassification(), endMessage);
			}
	    }

	    UIService mgr = OSGiServices.get(UIService.class);
		// Shows either the original exception or the rebuilt one.
		mgr.getMessageHandler().showError(pinChangeException, this);
	}
	
	/**
	 * Create the administration object.
	 * 
	 * @return the administration object
	 * @throws PinChangeException
	 */
	@Override
	protected PinTanAdministration createPinTanAdministrationObject() throws PinChangeException {
		// The base object is built first and the TAN added to it; a failure to read the TAN is
		// rethrown as a SYSTEM_ERROR with the cause kept.
		PinTanAdministration admin = super.createPinTanAdministrationObject();
		try{
			admin.setTan(getTan());
		}
		catch(Exception e){
			throw new PinChangeException(PinChangeException.SYSTEM_ERROR, e.getMessage(), e);
		}
		return admin;
	}

	public Object getMobileTanRequestData() {
		// Builds a new administration object from the old PIN and the first new PIN field only; if
		// a PIN value is rejected, the stack trace is printed and the object is returned without
		// the remaining PINs.
		IGenericCSValueFac gvf = OSGiServices.get(IGenericCSValueFac.class);
		PinTanAdministration pta = new PinTanAdministration();
		try {
			pta.setPin((CSValue)gvf.get(ICSPin.class, new String(oldPinField.getPassword())));
			pta.setNewPin((CSValue)gvf.get(ICSPin.class, new String(newPin1Field.getPassword())));
		}
		catch (ValueNotSupportedException vns) {
			vns.printStackTrace();
		}
		return pta;
	}

}
