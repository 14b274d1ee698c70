/*
 * CustomerService keeps contract groups keyed by their id. During parsing,
 * getOrCreateContractGroup creates each one on first use. The default group comes from the default
 * id, or is the only group when no id is set. The service also stores the login user, the parsed
 * defaults and the initial clearing account, and logs reads before a value is set and repeated or
 * null settings. The account searches walk each group's account list directly.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.IAccountFilter;
import com.brataza.service.bm.account.IBaseAccount;
import com.brataza.service.bm.account.IContractGroup;
import com.brataza.service.bm.account.IContractGroupFilter;
import com.brataza.service.bm.account.IContractGroupInit;
import com.brataza.service.bm.account.ICustomerService;
import com.brataza.service.bm.account.ICustomerServiceInit;
import com.brataza.service.clientcore.csvalues.ICSContractId;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.util.ClassResolver;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.osgi.framework.BundleContext;

public class CustomerService extends AbstractOSGiService implements ICustomerService, ICustomerServiceInit {

	/**
	 * Only getOrCreateContractGroup adds entries, and it never stores a null id.
	 */
	protected HashMap<ICSValue, IContractGroup> contractGroups = new HashMap<ICSValue, IContractGroup>();
	protected ICSValue defaultContractGroupId;

	private String loginUser = null, parsedDefaultProduct = null, parsedDefaultContractGroup = null;
	private IAccount initialClearingAccount = null;

	protected static Logger logger = Logger.getLogger(CustomerService.class.getName());

	protected void initService(BundleContext context) {
		setProvidedServices(new Class[] { ICustomerService.class });
	};

	public IContractGroup getDefaultContractGroup() {
		// Example: with no default id and one group, that group is returned. With no default id
		// and two groups, get(null) finds nothing and null is returned.
		if (defaultContractGroupId == null && contractGroups.size() == 1) {
			Iterator<IContractGroup> iterator = contractGroups.values().iterator();
			if (iterator.hasNext()) {
				return iterator.next();
			}
		}
		return contractGroups.get(defaultContractGroupId);
	}

	public IContractGroupInit getOrCreateContractGroup(ICSContractId contractGroupId) {

		// A null id or one whose value is null is logged, and no group is created for it.
		if (contractGroupId == null || contractGroupId.isNull()) {

			logger.log(1, "ContractGroupId is null - maybe you are running against old servlet version? Check reply of ComplexLogin!");

		} else {

			if (contractGroups.containsKey(contractGroupId)) {

				return (IContractGroupInit) contractGroups.get(contractGroupId);

			} else {

				// If creation fails, null is stored under the id, so later calls with that id
				// return null from the containsKey branch.
				IContractGroupInit rv = createContractGroup(contractGroupId);
				contractGroups.put(contractGroupId, (IContractGroup) rv);
				return rv;

			}
		}

		return null;
	}

	protected IContractGroupInit createContractGroup(ICSContractId contractGroupId) {

		try {

			// The resolved constructor must take an ICSContractId. ContractGroup is abstract, so a
			// concrete subclass has to be supplied; any failure is printed and null is returned.
			return ((IContractGroupInit) ClassResolver.getConstructor(ContractGroup.class, ICSContractId.class).newInstance(new Object[] { contractGroupId }));

		} catch (Exception e) {

			e.printStackTrace();

		}

		return null;

	}

	@Override
	public IContractGroup getContractGroup(ICSValue contractGroupId) {

		return contractGroups.get(contractGroupId);

	}

	public ICSValue getDefaultContractGroupId() {
		return defaultContractGroupId;
	}

	public void setDefaultContractGroupId(ICSValue contractGroupId) {

		defaultContractGroupId = contractGroupId;

	}

	public List<IContractGroup> getContractGroupsFor(IContractGroupFilter filter) {
		List<IContractGroup> result = new LinkedList<IContractGroup>();
		for (IContractGroup cGroup : contractGroups.values()) {
			if (filter.match(cGroup)) {
				result.add(cGroup);
			}
		}
		return result;
	}

	public IAccount getInitialClearingAccount() {
		if (initialClearingAccount == null) {
			logger.log(1, "accessing the InitialClearingAccount before it was set");
		}
		return initialClearingAccount;
	}

	public void setInitialClearingAccount(IAccount a) {
		// A value may be set again; this is only logged at level 2, while a null value is logged
		// at level 1.
		if (initialClearingAccount != null) {
			logger.log(2, "setting initial clearing acc again " + initialClearingAccount + ", " + a);
		}
		if (a == null) {
			logger.log(1, "setting the initial clearing acc to NULL");
		}
		initialClearingAccount = a;
	}

	public void setLoginUser(String l) {
		// Follows the same logging rules as setInitialClearingAccount.
		if (loginUser != null) {
			logger.log(2, "setting login user again " + loginUser + ", " + l);
		}
		if (l == null) {
			logger.log(1, "setting the login user string to NULL");
		}
		loginUser = l;
	}

	public String getLoginUser() {
		if (loginUser == null) {
			logger.log(1, "accessing LoginUser before it was set");
		}
		return loginUser;
	}

	public void setParsedDefaultContractGroup(String cG) {
		parsedDefaultContractGroup = cG;
	}

	public String getParsedDefaultContractGroup() {
		return parsedDefaultContractGroup;
	}

	public void setParsedDefaultProduct(String p) {
		parsedDefaultProduct = p;
	}

	public String getParsedDefaultProduct() {
		return parsedDefaultProduct;
	}

	public List<IBaseAccount> getAccountsFor(IAccountFilter filter) {
		List<IBaseAccount> result = new LinkedList<IBaseAccount>();
		for (IContractGroup c : contractGroups.values()) {
			// Each stored group is cast to ContractGroup to read its accounts field, so every
			// group must be a ContractGroup subclass.
			for (IBaseAccount b : ((ContractGroup) c).accounts) {
				if (filter.match(b)) {
					result.add(b);
				}
			}
		}
		return result;
	}

	public IBaseAccount getAccountFor(IAccountFilter filter, ICSValue accountNum) {
		for (IContractGroup c : contractGroups.values()) {
			for (IBaseAccount b : ((ContractGroup) c).accounts) {
				// Returns the first match in map iteration order; both numbers are compared by
				// system value, and accountNum must not be null.
				if (filter.match(b) && b.getNumber().getSystemValue().equals(accountNum.getSystemValue())) {
					return b;
				}
			}
		}
		return null;
	}

	public void setRoles(List<String> roles) {

	}
}
