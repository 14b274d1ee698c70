package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.ContractGroup;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.IBaseAccount;
import com.brataza.service.bm.account.IDepot;
import com.brataza.service.bm.account.de.IAccountDE;
import com.brataza.service.bm.account.de.IContractGroupDE;
import com.brataza.service.bm.account.de.IDepotDE;
import com.brataza.service.clientcore.csvalues.ICSContractId;

/**ContractGroupDE implementation for DEAG markets. This ContractGroup has a clearing account and corresponding depot.
 * @see com.brataza.brokerage.startrader.businessmodel.ContractGroup ContractGroup
 */
public class ContractGroupDE extends ContractGroup implements IContractGroupDE
{
	protected IDepotDE depot;
	protected IAccountDE account;
	
	public ContractGroupDE(ICSContractId contractGroupId) 
	{
		super(contractGroupId);
	}
	
	/**
	 * @see com.brataza.service.bm.account.de.IContractGroupDE#getClearingAccount()
	 */
	public IAccountDE getClearingAccount() {return account;}

	/**
	 * @see com.brataza.service.bm.account.de.IContractGroupDE#getDepot()
	 */
	public IDepotDE getDepot() {return depot;}

	@Override
	public void addAccount(IBaseAccount account)
	{
		// IAccount is tested first, so an object implementing both IAccount and IDepot becomes the
		// clearing account.
		if (account instanceof IAccount) // the clearing account
		{
			// A second clearing account replaces the first after logging. The first one stays in
			// the accounts list.
			if (this.account != null) logger.log(1, "account set twice "+this.account.getNumber()+" "+account.getNumber());
			this.account = (IAccountDE)account;
			if (!accounts.contains(account)) accounts.add(account);
		}
		else if (account instanceof IDepot)
		{
			if (depot != null) logger.log(1, "depot set twice "+this.depot.getNumber()+" "+account.getNumber());
			// The depot is held only in its own field and is never added to the accounts list.
			this.depot = (IDepotDE)account;
		}
		else
		{
			// any other account is only kept in the list of accounts
			if (!accounts.contains(account)) accounts.add(account);
		}
	}


	/**
	 * @see com.brataza.service.bm.account.IContractGroup#getDefaultAccount()
	 */
	public IAccount getDefaultAccount() {return getClearingAccount();}
}
