/*
 * ContractGroup gathers the accounts that belong to one contract id and keeps duplicates out.
 * getAccountsFor returns a filtered copy. CustomerService creates it through a resolved
 * constructor taking the ICSContractId.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.bm.account.IAccountFilter;
import com.brataza.service.bm.account.IBaseAccount;
import com.brataza.service.bm.account.IContractGroup;
import com.brataza.service.bm.account.IContractGroupInit;
import com.brataza.service.clientcore.csvalues.ICSContractId;

import java.util.LinkedList;
import java.util.List;

public abstract class ContractGroup implements IContractGroup, IContractGroupInit {

	protected List<IBaseAccount> accounts = new LinkedList<IBaseAccount>();
	protected ICSContractId contractId;
	protected static Logger logger = Logger.getLogger(ContractGroup.class.getName());

	public ContractGroup(ICSContractId contractId) {
		super();
		try {
			// A plain assignment; the catch is never reached.
			this.contractId = contractId;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addAccount(IBaseAccount account) {
		// contains relies on equals, so with Account.equals a second account object with the same
		// number is ignored.
		if (!accounts.contains(account)) {
			accounts.add(account);
		}
	}

	public Iterable<IBaseAccount> getAccounts() {
		// The live internal list is returned, so changes made through it affect the group.
		return accounts;
	}

	public void clearAccounts() {
		accounts.clear();
	}

	public int getAccountsSize() {
		// The field is set at creation, so the fallback to 0 only applies if a subclass sets it to
		// null.
		return accounts != null ? accounts.size() : 0;
	}

	public String[] getAllowedAccountTypes() {
		return null;
	}

	public void setContractGroupId(ICSContractId contractId) {
		this.contractId = contractId;
	}

	public ICSContractId getContractGroupId() {
		return contractId;
	}

	public List<IBaseAccount> getAccountsFor(IAccountFilter filter) {
		// Builds a new list in stored order and leaves the group's own list untouched.
		List<IBaseAccount> result = new LinkedList<IBaseAccount>();
		for (IBaseAccount account : accounts) {
			if (filter.match(account)) {
				result.add(account);
			}
		}
		return result;
	}

}
