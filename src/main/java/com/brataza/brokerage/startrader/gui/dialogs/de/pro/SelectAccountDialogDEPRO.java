/*
 * Dialog that lets the user pick an account from a combo box in which accounts without pro rights
 * appear disabled. Choosing an entry fires SelectAccountAction, which stores the account in
 * selectedAccount only if it has pro rights. show first moves the selection to a pro-rights
 * account. OK hides the dialog with MR_OK so the caller can read getSelectedAccount, while Cancel
 * logs off and shuts the application down.
 */
package com.brataza.brokerage.startrader.gui.dialogs.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.gui.ApplicationFrame;
import com.brataza.brokerage.startrader.gui.actions.ExitAction;
import com.brataza.brokerage.startrader.gui.actions.NoScopedAction;
import com.brataza.brokerage.startrader.gui.buttons.CancelButton;
import com.brataza.brokerage.startrader.gui.buttons.OKButton;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.controls.de.DisabledItemsComboboxDE;
import com.brataza.brokerage.startrader.gui.core.Desk;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.gui.core.Resources;
import com.brataza.brokerage.startrader.gui.layout.OldSchoolFlowLayout;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.de.pro.IAccountDEPRO;
import com.brataza.util.ClassifiedException;
import com.brataza.util.Tool;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class SelectAccountDialogDEPRO extends CDialog {
	Logger logger = Logger.getLogger(SelectAccountDialogDEPRO.class.getName());

	protected JPanel titelPanel = new JPanel();

	protected JPanel mainPanel = new JPanel();

	protected JPanel btnPanel = new JPanel(new OldSchoolFlowLayout());

	protected JPanel basePanel = new JPanel();

	protected Border border;

	protected JPanel textPanel = new JPanel(new OldSchoolFlowLayout());

	protected OKButton pbOk = new OKButton();

	protected CancelButton pbCancel = new CancelButton();

	/**
	 * Not focus traversable, so keyboard focus skips the read-only message.
	 */
	protected JTextArea dialogMessageArea = new JTextArea() {
		public boolean isFocusTraversable() {
			return false;
		}
	};

	ProAccountComboBox accountComboBox;

	/**
	 * Null until SelectAccountAction records a pro-rights account, and set back to null when an
	 * account without pro rights is chosen.
	 */
	protected IAccount selectedAccount;

	private class SelectAccountAction extends NoScopedAction {

		public int getExecutionMode() {
			return 1;
		}

		/**
		 * Records the account chosen in the combo box that fired the action, which getSelectedAccount
		 * returns after the dialog closes. The box fires while its list is built, before it is
		 * stored in accountComboBox. An account without pro rights records null.
		 */
		protected int applicationActionPerformed(ActionEvent e)
				throws ClassifiedException {
			selectedAccount = e.getSource() instanceof ProAccountComboBox
					&& ((IAccountDEPRO) ((ProAccountComboBox) e.getSource()).getAccount()).hasProRights() ? ((ProAccountComboBox) e
					.getSource()).getAccount()
					: null;
			return 1;
		}

	}
	
	/**
	 * Combo box variant whose set-account action is SelectAccountAction and whose entries are
	 * enabled by the account's pro rights; every account must be an IAccountDEPRO or the casts
	 * throw ClassCastException.
	 */
	private class ProAccountComboBox extends DisabledItemsComboboxDE {
		protected Action createSetAccountAction() {
			return new SelectAccountDialogDEPRO.SelectAccountAction();
		}

		protected JLabel convertAccountToComboBoxEntry(IAccount account) {
			return new DisabledItemsComboboxDE.AccountComboBoxItem(getComboBoxEntryString(account), 
					((IAccountDEPRO) account).hasProRights());
		}
		
		public void selectProRightsAccount(){
			if(!((IAccountDEPRO)getSelectedAccount()).hasProRights()){
				// The loop does not stop at the first match, so the last pro-rights account wins:
				// with entries [A without, B with, C with] and A selected, index 1 then 2 is set
				// and C ends selected. Null entries are skipped, and with no match the selection
				// stays.
				for(int i = 0; i<accountsList.size(); i++){
					if( accountsList.get(i) != null && ((IAccountDEPRO)accountsList.get(i)).hasProRights() ){
						setSelectedIndex(i);
					}
				}
			}
		}
	}


	public SelectAccountDialogDEPRO(JFrame parent, String leadmessage) {
		super(parent,leadmessage);
		try {
			init();
			// Sizing and centering run after init so pack sees all controls; any exception is
			// printed and the dialog stays as far as it got.
			setMinimumSize( new Dimension( 540, 184 ) );
			Tool.pack(this);
			Tool.centerOnScreen(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void init() throws Exception {
		border = Resources.getPixelBorder();
		basePanel.setLayout(new BorderLayout());
		mainPanel.setLayout(new OldSchoolFlowLayout());
		titelPanel.setLayout(new BorderLayout());
		titelPanel.add(getTitleBar(), BorderLayout.NORTH);
		dialogMessageArea.setOpaque(false);
		dialogMessageArea.setEditable(false);
		dialogMessageArea.setFont(UIManager.getFont("TextArea.font"));
		dialogMessageArea.setText(NLS.getNLS("SelectAccountDialog.text"));
		textPanel.add(dialogMessageArea);
		titelPanel.add(textPanel, BorderLayout.SOUTH);

		accountComboBox = new ProAccountComboBox();
		mainPanel.add(accountComboBox);

		getContentPane().add(basePanel, null);

		basePanel.add(titelPanel, BorderLayout.NORTH);
		basePanel.add(mainPanel, BorderLayout.CENTER);
		basePanel.add(btnPanel, BorderLayout.SOUTH);
		btnPanel.add(pbOk, null);
		btnPanel.add(pbCancel, null);

		pbOk.setText("OK");
		pbOk.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btOK_actionPerformed(e);
			}
		});
		pbCancel.setText(NLS.getNLS("JobDialog.CLOSE"));
		pbCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Marks the result as cancel, then logs off, printing but ignoring a logoff
					// failure, and exits through the ExitAction looked up by name; if that lookup,
					// cast or exit throws, System.exit(0) ends the JVM instead.
					setModalResult(MR_CANCEL);
					try {
						BusinessModel.getInstance().logoff();
					} catch (Exception exception) {
						exception.printStackTrace();
					}
					((ExitAction)OSGiServices.get(IActionManager.class).getActionByName("ExitAction")).exit((ApplicationFrame)Desk.getAppFrame());
					logger.log(3, "AT CLOSED");
				} catch (Exception ex) {
					try {
						System.exit(0);
					} catch (Exception system) {
					}
				}
			}
		});

		registerGlobalStandards(pbOk, pbCancel);
	}

	public void show() {
		try {
			// Component.setVisible(true) goes through show(), so the pro-rights preselection runs
			// for both calls; if it throws, the exception is logged and the dialog is not shown.
			accountComboBox.selectProRightsAccount();
			super.show();
		} catch (Exception err) {
			logger.log(1, err);
		}
	}

	void btOK_actionPerformed(ActionEvent e) {
		// selectedAccount is left as the action set it, so OK can close the dialog with it still
		// null.
		setModalResult(MR_OK);
		this.setVisible(false);
	}

	public IAccount getSelectedAccount() {
		return selectedAccount;
	}
}
