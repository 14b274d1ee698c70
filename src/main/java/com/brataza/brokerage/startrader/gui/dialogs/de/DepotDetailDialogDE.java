/*
 * Shows the details of one depot position in a dialog holding a DepotDetailsPanelDE above a single
 * OK button. The static showDetails reuses one shared instance in detailDialog, refilling its
 * position and caller, and creates a new one only when none exists. hide() clears that reference,
 * so the next call builds a fresh dialog. Closing the window runs the OK button's
 * DefaultConfirmAction instead of just hiding. A second static, hisself, separately tracks the
 * most recently constructed instance.
 */
package com.brataza.brokerage.startrader.gui.dialogs.de;

import com.brataza.brokerage.startrader.gui.actions.DefaultConfirmAction;
import com.brataza.brokerage.startrader.gui.actions.de.DepotDetailsActionDE;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.core.Desk;
import com.brataza.brokerage.startrader.gui.panels.de.DepotDetailsPanelDE;
import com.brataza.service.bm.account.IDepotPosition;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

public class DepotDetailDialogDE extends CDialog {

    /** Die Aktion, mit der der Dialog erzeugt wurde */ 
    protected DepotDetailsActionDE depotDetailsAction = null;
    
	/**
	 * The shared instance used by showDetails; it is null before the first call and again after
	 * hide().
	 */
	private static DepotDetailDialogDE detailDialog = null;
	

	/** Panel mit den Details der Position */
	DepotDetailsPanelDE depotDetailPanel = null;

	/** Aktion der OK Taste */
	DefaultConfirmAction confirmAction = null;
  
	/** Dafuer gibt es die Standard OK Taste */
	JButton ok = null;

	/**
	 * Zuletzt erzeugte Instanz des Dialogs
	 */
	public static DepotDetailDialogDE hisself = null;

	/***************************************************************************************************/
	/***************************************************************************************************/
	protected DepotDetailDialogDE(Frame parent, Frame caller, IDepotPosition data, DepotDetailsActionDE action) {
		super(
			parent,
			caller,
			NLS.getNLS("depot.dialog.details"),
			true);
		
		
		// The order matters: confirmAction must exist before the JButton built from it, and both
		// the panel and the button must exist before init() lays them out.
		this.depotDetailsAction=action;
        confirmAction = new DefaultConfirmAction(true, this);
		depotDetailPanel = new DepotDetailsPanelDE(this);
		depotDetailPanel.setData(data);
		ok = new JButton(confirmAction);
        init();
        // Set on every construction and never cleared, unlike detailDialog, so getInstance can
        // still return a dialog that hide() has released.
        hisself = this;
	}

	/***************************************************************************************************/
	/***************************************************************************************************/
	protected void closeDialog(Object e) {
		// Window closing is routed to the confirm action with a synthetic event (id 0, empty
		// command), so it behaves like pressing OK.
		ActionEvent ae = new ActionEvent(this, 0, "", 0);
        confirmAction.actionPerformed(ae);
        
        
	}
	/***************************************************************************************************/
	/***************************************************************************************************/
	public void setPosition(IDepotPosition newPos) {
       // Replaces the panel's data in place; showDetails uses this when it reuses the shared
       // dialog.
       depotDetailPanel.setData(newPos);
        
	}
	/***************************************************************************************************/
	/***************************************************************************************************/
	public static DepotDetailDialogDE getInstance(){
		// Returns the last constructed instance, which after hide() can differ from
		// getDetailDialog().
		return hisself;
	}
	/***************************************************************************************************/
	/***************************************************************************************************/        
	void init() {
        
        
		getContentPane().setLayout(new BorderLayout());
		JPanel gps = new JPanel();
		gps.setLayout(new BorderLayout());
		gps.add(new JPanel(),BorderLayout.NORTH);
		gps.add(new JPanel(),BorderLayout.SOUTH);
        
        JPanel panel =new JPanel();
        FlowLayout fl=new FlowLayout(FlowLayout.CENTER,10,10);
        panel.setLayout(fl);
        panel.setLayout(fl);
        panel.add(ok);
		gps.add(panel,BorderLayout.CENTER);
		
		getContentPane().add(depotDetailPanel,BorderLayout.CENTER);
		// The button row goes south, the detail panel fills the centre and the title bar from
		// getTitleBar sits north.
		getContentPane().add(panel,BorderLayout.SOUTH);
		getContentPane().add(getTitleBar(), BorderLayout.NORTH);
		// OK is the default button, so Enter in the dialog triggers the confirm action.
		getRootPane().setDefaultButton(ok);
        registerGlobalStandards(ok,null);

	}
	/***************************************************************************************************/
	/***************************************************************************************************/
	
    public static void showDetails(Frame caller, IDepotPosition data, DepotDetailsActionDE action) {
    	// The first call passes a null parent; later calls reuse the instance and update only the
    	// data and caller, keeping the action given at construction.
    	if (detailDialog == null){
    		detailDialog = new DepotDetailDialogDE(null, caller, data, action);
    	} else {
    		detailDialog.setPosition(data);
			detailDialog.setCaller(caller);
    	}	
		// The dialog is repacked on every call so its size follows the new data, then centred and
		// shown.
		detailDialog.pack();
		Desk.centerScreen(detailDialog);
		detailDialog.setVisible(true);
	}
	/***************************************************************************************************/
	/***************************************************************************************************/
	
	public static DepotDetailDialogDE getDetailDialog() {
		return detailDialog;
	}

	/***************************************************************************************************/
	/***************************************************************************************************/
	
    /**
	 * Overrides the hide of the parent and forgets the shared dialog instance.
	 */
	
	public void hide() {
		// Clearing the reference before super.hide() makes the next showDetails build a new dialog
		// instead of reusing this one.
		detailDialog=null;
		super.hide();
	}
	

	/***************************************************************************************************/
	/***************************************************************************************************/
	public DepotDetailsPanelDE getDetailPanel() {
		return depotDetailPanel;
	}

	/***************************************************************************************************/
	/***************************************************************************************************/

	/**
	 * Returns the DepotDetailsAction
	 */
	public DepotDetailsActionDE getDepotDetailsAction() {
		return depotDetailsAction;
	}

	/***************************************************************************************************/
	/***************************************************************************************************/
	/**
	 * Sets the DepotDetailsAction
	 * @param action
	 */
	public void setDepotDetailsAction(DepotDetailsActionDE action) {
		depotDetailsAction = action;
	}
}
