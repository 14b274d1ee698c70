/*
 * Account holds one account's number, currency, balance, credit limit, roles, contract group id
 * and an observable list of accounting entries, on top of the refresh support of Refreshable. The
 * constructor fills currency, balance and credit limit from the value factory, so a new account
 * starts with these values set. Subclasses turn a raw string into the number through
 * setNumber(String) and name their default type through getDefaultAccountType. Two accounts count
 * as equal when the superclass says so or when both numbers have the same system value. Each new
 * observer gets one update right away.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.IAccountingEntry;
import com.brataza.service.bm.account.IBaseAccount;
import com.brataza.service.bm.account.IBaseAccountInit;
import com.brataza.service.clientcore.csvalues.ICSAccountBalance;
import com.brataza.service.clientcore.csvalues.ICSAccountCurrency;
import com.brataza.service.clientcore.csvalues.ICSAccountRole;
import com.brataza.service.clientcore.csvalues.ICSContractId;
import com.brataza.service.clientcore.csvalues.ICSCreditLimit;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

import java.io.Serializable;
import java.util.List;
import java.util.Observer;

public abstract class Account extends Refreshable implements Serializable, IAccount, IBaseAccountInit {

	protected ICSValue number;

	protected ICSAccountCurrency currency;

	protected ICSAccountBalance balance;

	protected ICSCreditLimit creditLimit;

	protected ObservableList accountingEntries = new ObservableListImpl();

	protected List<ICSAccountRole> roles;

	private ICSContractId contractGroupId;

	static Logger logger = Logger.getLogger(Account.class.getName());

	public Account() {
		// The same 8 is handed to every observer that addObserver registers.
		super(8, true);
		try {
			// If the presentation-currency lookup fails, currency keeps this value; a failure on
			// an earlier line leaves the later fields null, and the exception is only logged.
			currency = OSGiServices.get(ICSValueFactory.class).get(ICSAccountCurrency.class);
			balance = OSGiServices.get(ICSValueFactory.class).get(ICSAccountBalance.class, "");
			creditLimit = OSGiServices.get(ICSValueFactory.class).get(ICSCreditLimit.class, "");
			currency = OSGiServices.get(ICSValueFactory.class).get(ICSAccountCurrency.class, OSGiServices.get(CurrencyService.class).getPresentationCurrency());
		} catch (Exception e) {
			logger.log(1, e);
		}
	}

	public ICSValue getNumber() {
		return number;
	}

	public ICSContractId getContractGroupId() {
		return contractGroupId;
	}

	public void setNumber(ICSValue number) {
		this.number = number;
	}

	public ICSAccountCurrency getCurrency() {
		return currency;
	}

	public void setCurrency(ICSAccountCurrency currency) {
		this.currency = currency;
	}

	public ICSAccountBalance getBalance() {
		return balance;
	}

	public void setBalance(ICSAccountBalance balance) {
		this.balance = balance;
	}

	public ICSCreditLimit getCreditLimit() {
		return creditLimit;
	}

	public void setCreditLimit(ICSCreditLimit creditLimit) {
		this.creditLimit = creditLimit;
	}

	/**
	 * Entries are kept in the observable list, so listeners on it see each addition.
	 */
	public void addAccountingEntry(IAccountingEntry accountingEntry) {
		accountingEntries.add(accountingEntry);
	}

	/**
	 * Only the accounting entries are removed; number, balance and the other fields stay as they
	 * are.
	 */
	public void clear() {
		accountingEntries.clear();
	}

	public ObservableList getAccountingEntriesList() {
		return accountingEntries;
	}

	/**
	 * Matching by number lets two separate objects for account "123" compare equal, as long as
	 * both numbers are non-null and their system values match.
	 */
	public boolean equals(Object obj) {
		boolean bResult = false;
		if (obj instanceof IBaseAccount) {
			IBaseAccount rhsAcc = (IBaseAccount) obj;
			bResult = super.equals(obj) || (this.number != null && rhsAcc.getNumber() != null
					&& rhsAcc.getNumber().getSystemValue().equals(this.number.getSystemValue()));
		}
		return bResult;
	}

	/**
	 * The observer gets update(this, 8) at once, still inside the lock, so it can read the current
	 * state without waiting for the next refresh.
	 */
	public synchronized void addObserver(Observer observer) {
		super.addObserver(observer);
		observer.update(this, new Integer(8));
	}

	public boolean hasDefaultAccountType() {

		// The base getDefaultAccountType returns null, and equals(null) is false, so this is false
		// unless a subclass overrides it.
		if (getType() != null && // null-check
				!getType().getSystemValue().equals("") && // type-exists-check
				getType().getSystemValue().equals(getDefaultAccountType())) {

			return true;

		}
		return false;
	}

	/**
	 * provides the system value of the default account type, may be overwritten
	 * in subclasses
	 */
	protected String getDefaultAccountType() {
		return null;
	}

	/**
	 * Subclasses convert the string into the number value and throw if the factory rejects it.
	 */
	public abstract void setNumber(String number) throws ValueNotSupportedException;

	public List<ICSAccountRole> getRoles() {
		return roles;
	}

	public void setRoles(List<ICSAccountRole> roles) {
		this.roles = roles;
	}

	public void setContractGroupId(ICSContractId contractGroupId) {
		this.contractGroupId = contractGroupId;
	}
}
