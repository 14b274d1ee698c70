/*
 * Extends the push manager so that, once its service is done, it listens for account switches. On
 * a switch it calls switchContractGroup with the system values of the old and new accounts'
 * contract groups.
 */
package com.brataza.impl.com.fepush.de;

import com.brataza.brokerage.startrader.businessmodel.source.AccountSourceEventForwarder;
import com.brataza.impl.com.fepush.FrontEndPushManager;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.ISwitchAccountHelpListener;
import com.brataza.service.bm.account.source.IAccountSourceEvent;

public class FrontEndPushManagerDE extends FrontEndPushManager implements ISwitchAccountHelpListener {

	
	@Override
	protected void doneService() {
		// The listener is registered before the parent's doneService runs.
		AccountSourceEventForwarder.getInstance().addListener(this);
		super.doneService();
	}

	public void switchAccount(IAccountSourceEvent<IAccount> accountEvent) {
		
		// A missing old account, or a switch to an equal account, leaves the contract group
		// unchanged.
		if (accountEvent.getOldAccount() == null) return;
		if (accountEvent.getOldAccount().equals(accountEvent.getNewAccount())) return;
		
		IAccount oldAccount = accountEvent.getOldAccount();
		IAccount newAccount = accountEvent.getNewAccount();
		switchContractGroup(oldAccount.getContractGroupId().getSystemValue(),
				newAccount.getContractGroupId().getSystemValue());
	}
	
	
}
