/*
 * Shows a fixed-size dialog with a localized message above an account combo box built from the
 * caller's list, plus OK and Cancel buttons. The constructor stores the list and then builds the
 * whole layout in init(). OK and Cancel each set a modal result and hide the dialog, so the caller
 * reads the result and then calls getSelectedAccount(). Any exception from init() is logged and
 * swallowed, so the constructor always returns.
 */
package com.brataza.brokerage.startrader.gui.dialogs.de;

import com.brataza.brokerage.startrader.gui.buttons.CancelButton;
import com.brataza.brokerage.startrader.gui.buttons.OKButton;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.controls.de.SelectAccountComboBoxDE;
import com.brataza.brokerage.startrader.gui.core.Resources;
import com.brataza.brokerage.startrader.gui.layout.OldSchoolFlowLayout;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.bm.account.IBaseAccount;
import com.brataza.util.Tool;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class FTselectDialogDE extends CDialog{

	/**
	 * The constructor is the only place this logger is used, to record failures from init() at
	 * level 1.
	 */
	Logger logger = Logger.getLogger(FTselectDialogDE.class.getName());

	protected JPanel titelPanel = new JPanel();
	protected JPanel mainPanel = new JPanel();
	protected JPanel btnPanel  = new JPanel(new OldSchoolFlowLayout());

	protected JPanel basePanel = new JPanel();
	protected JPanel textPanel = new JPanel(new OldSchoolFlowLayout());
	
	protected OKButton pbOk = new OKButton();
	protected CancelButton pbCancel = new CancelButton();

	/**
	 * Returning false from isFocusTraversable lets keyboard focus skip the read-only message and
	 * go straight to the combo box and buttons.
	 */
	protected JTextArea dialogMessageArea = new JTextArea() {
		@Override
		public boolean isFocusTraversable() {return false;}
	};
	
	protected GridBagLayout gridBagLayout = new GridBagLayout();
	protected Border	  border;
	
	/**
	 * The empty list is replaced by the constructor argument before init() runs, so the combo box
	 * created in init() gets the caller's accounts.
	 */
	protected List<IBaseAccount> accList = new ArrayList<IBaseAccount>();
	protected SelectAccountComboBoxDE accBox;

	/** Constructor */
	public FTselectDialogDE(Object owner, List<IBaseAccount> accList ) 
	{
		super(owner,"");
		this.accList = accList;

		// Building and centering share one try block, so if init() throws, the dialog is not
		// centered and the constructor still completes normally.
		try {
			// initialize the GUI
			init();

			// Centering comes after init() because init() sets the final size, and centering
			// depends on that size.
			Tool.centerOnScreen	(this);
		} 
		catch(Exception e){
			logger.log(1, e);
		}
	}

	/** Initialize controls and resources */
	private void init() throws Exception 
	{
		// resources
		//---------------------
		border = Resources.getPixelBorder();

		// panels
		//--------------------
		basePanel.setLayout(new BorderLayout());
		mainPanel.setLayout(new OldSchoolFlowLayout());

		setResizable(false);

	 	titelPanel.setLayout(new BorderLayout());

	 	titelPanel.add(getTitleBar(), BorderLayout.NORTH);
 	  
		// Giving the text area the look-and-feel "control" background and making it read-only
		// makes the message look like a label.
		dialogMessageArea.setBackground(UIManager.getColor("control"));
		dialogMessageArea.setEditable(false);
		dialogMessageArea.setFont(new Font("Dialog", Font.BOLD, 13));

		textPanel.add(dialogMessageArea);

		titelPanel.add(textPanel, BorderLayout.SOUTH);
		
		// add panels to dialog
		//---------------------
		getContentPane().add(basePanel, null);
		// BorderLayout stacks the title bar and message at the top, the account box in the middle
		// and the buttons at the bottom.
		basePanel.add(titelPanel, BorderLayout.NORTH);
		basePanel.add(mainPanel, BorderLayout.CENTER);
		basePanel.add(btnPanel, BorderLayout.SOUTH);

		btnPanel.add(pbOk, null);
		btnPanel.add(pbCancel, null);
		
		registerGlobalStandards(pbOk, pbCancel);
		
		// register listeners
		//-------------------
		pbOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pbOk_actionPerformed(e);
			}});

		pbCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The Cancel button goes through the overridden closeDialog, so cancelling always
				// records MR_CANCEL.
				closeDialog(e);
			}});
		
		mainPanel.setBorder(border);
		
		dialogMessageArea.setText(NLS.getNLS("ft.sso.dialog.text"));

		accBox = new SelectAccountComboBoxDE (accList);
		mainPanel.add(accBox);
		
		// A fixed 600x172 size is used instead of pack(), and setResizable(false) keeps it that
		// way.
		this.setSize(600, 172);

	}
	//  closeDialog
	//-------------------------------------------------------------------------
	@Override
	protected void closeDialog(Object sender)
	{
		// The result is set before the dialog is hidden, so code that checks it right after hiding
		// sees cancel.
		setModalResult(MR_CANCEL);
		setVisible(false);
	}
	
	//  pbOk_actionPerformed
	//-------------------------------------------------------------------------
	protected void pbOk_actionPerformed(ActionEvent sender)
	{
		// As with cancel, MR_OK is recorded before hiding so the caller can tell confirmation from
		// cancellation.
		setModalResult(MR_OK);
		setVisible(false);
	}
	
	/**
	 * Delegates to the combo box built in init(); the value is meaningful once the dialog has
	 * closed with MR_OK.
	 */
	public IBaseAccount getSelectedAccount(){
		return accBox.geSelectedAccount();
	}
	
}
