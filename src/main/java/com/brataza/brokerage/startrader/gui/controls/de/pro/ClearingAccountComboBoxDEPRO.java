/*
 * Swaps in the pro-specific parts of the clearing-account combo box: entries carry the account's
 * pro-rights flag, and selecting an account uses an action whose error handling reacts to a
 * refused account change. In that case it shows the no-pro-role dialog and puts the previous
 * selection back; any other error goes to the inherited handling.
 */
package com.brataza.brokerage.startrader.gui.controls.de.pro;

import com.brataza.brokerage.startrader.gui.controls.de.ClearingAccountComboBoxDE;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.de.pro.IAccountDEPRO;
import com.brataza.service.bm.account.exceptions.AccountChangeNotAllowedException;

import javax.swing.Action;
import javax.swing.JLabel;

public class ClearingAccountComboBoxDEPRO extends ClearingAccountComboBoxDE {

	public ClearingAccountComboBoxDEPRO(final Boolean showEmptyEntry) {
		super(showEmptyEntry);
	}

	@Override
	protected Action createSetAccountAction() {
		return new SetClearingAccountActionDEPRO();
	}

	@Override
	protected JLabel convertAccountToComboBoxEntry(final IAccount account) {
		// Assumes every account given here is an IAccountDEPRO; any other IAccount fails the cast
		// with a ClassCastException.
		return new AccountComboBoxItem(getComboBoxEntryString(account), ((IAccountDEPRO) account).hasProRights());
	}

	protected class SetClearingAccountActionDEPRO extends SetClearingAccountAction {
		
		@Override
		protected void handleError(final Exception e) {
			if (e instanceof AccountChangeNotAllowedException) {
				new NoProRoleControllerDEPRO().showErrorDialog(getActionParent());

				// With no earlier selection there is nothing to restore, so the combo box keeps
				// whatever the failed change left.
				if (oldComboBoxItem != null) {
					setPreviousSelectedAccount(oldComboBoxItem);
				}
			}
			else {
				super.handleError(e);
			}
		}
	}
}
