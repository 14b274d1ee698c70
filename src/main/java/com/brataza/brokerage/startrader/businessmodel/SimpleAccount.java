/*
 * Holds an account's number, type, title, currency, contract group ID and roles as plain fields,
 * most of them set at construction. Equality and hash code rest on the system value of the account
 * number, so an instance matches any IBaseAccount with the same number. The contract group itself
 * is not stored; it is looked up by ID from ICustomerService on each call.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IBaseAccount;
import com.brataza.service.bm.account.IBaseAccountInit;
import com.brataza.service.bm.account.IContractGroup;
import com.brataza.service.bm.account.ICustomerService;
import com.brataza.service.clientcore.csvalues.ICSAccountRole;
import com.brataza.service.clientcore.csvalues.ICSContractId;
import com.brataza.service.core.clientcore.csvalues.ICSValue;

import java.io.Serializable;
import java.util.List;

/**
 * This is a base implementation for an account.
 *
 */
public class SimpleAccount implements Serializable, IBaseAccount, IBaseAccountInit {

	static Logger logger = Logger.getLogger(SimpleAccount.class.getName());

	//data attributes
	protected ICSValue number = null;
	protected ICSValue type = null;
	protected ICSValue title = null;
	protected ICSValue currency = null;
	protected ICSContractId contractGroupId = null;
	protected List<ICSAccountRole> roles = null;

	public SimpleAccount(ICSValue number, ICSValue type, ICSValue description,
						 ICSContractId contractGroupId, ICSValue currency) {
		this.number = number;
		this.type = type;
		// The description argument becomes the title that getTitle returns.
		this.title = description;
		this.contractGroupId = contractGroupId;
		this.currency = currency;
	}

	/**
	 * Does nothing here, so roles stays null until setRoles is called.
	 */
	public void initRoles() {

	}

	//----------- Account -----------

	public ICSValue getNumber() {
		return number;
	}

	public ICSValue getTitle() {
		return title;
	}

	public ICSContractId getContractGroupId() {
		return contractGroupId;
	}

	public boolean equals(Object other) {
		if (!(other instanceof IBaseAccount))
			return false;
		// super.equals is Object identity; otherwise two accounts are equal when the system values
		// of their numbers are equal, whatever their concrete classes.
		return super.equals(other) || ((IBaseAccount) other).getNumber().getSystemValue().equals(number.getSystemValue());
	}

	public int hashCode() {
		// Returns 0 when there is no number or no system value, and otherwise the system value's
		// hash, which agrees with equals for equal numbers.
		if (number == null || number.getSystemValue() == null)
			return 0;
		return number.getSystemValue().hashCode();
	}

	//----------- IAccount -----------

	public ICSValue getType() {
		return type;
	}

	public List<ICSAccountRole> getRoles() {
		return roles;
	}

	public void setRoles(List<ICSAccountRole> roles) {
		this.roles = roles;
	}

	public IContractGroup getContractGroup() {
		return OSGiServices.get(ICustomerService.class).getContractGroup(getContractGroupId());
	}

	public ICSValue getCurrency() {
		return currency;
	}
}
