/*
 * AccountService builds the account registry from login data. It listens for ILoginInfo settings,
 * and on each change the subclass's parseAccountNode registers accounts by number. Then
 * parsingFinished publishes the Finished marker and the superclass load finally runs. Lookups go
 * by number, falling back to the default-type account, or by type among the allowed accounts. The
 * allowed list is built once from getAllowedAccountTypes and then cached. Requests that refresh a
 * depot or its entries are built through ClassResolver.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.brokerage.startrader.businessmodel.exceptions.LoginNotAllowedException;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.bm.account.IBaseAccount;
import com.brataza.service.bm.account.IBaseAccountInit;
import com.brataza.service.bm.account.ICustomerService;
import com.brataza.service.bm.account.ICustomerServiceInit;
import com.brataza.service.bm.session.ILoginInfo;
import com.brataza.service.clientcore.csvalues.ICSAccountRole;
import com.brataza.service.clientcore.csvalues.ICSContractId;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.service.core.IApplicationSettingsListener;
import com.brataza.service.core.IApplicationSettingsService;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;
import com.brataza.util.ClassResolver;
import com.brataza.util.ClassifiedException;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.osgi.framework.BundleContext;
import org.w3c.dom.NodeList;

public abstract class AccountService extends AbstractOSGiService implements IAccountService, IApplicationSettingsListener {

	/**
	 * Keyed by the account's number value; registering a second account with an equal number
	 * replaces the first.
	 */
	protected HashMap<ICSValue, IAccount> mapAccountnoToAccount = new HashMap<ICSValue, IAccount>();

	/**
	 * Stays null until getAllowedAccounts first runs; after that it is not rebuilt when more
	 * accounts are registered.
	 */
	protected Vector<IAccount> allowedAccounts;

	protected static Logger logger = Logger.getLogger(AccountService.class.getName());

	protected void initService(BundleContext context) {
		// CurrencyService is required because the Account constructor reads the presentation
		// currency from it.
		setRequiredServices(new Class[] { ICSValueFactory.class, CurrencyService.class, ICustomerService.class });
		setProvidedServices(new Class[] { IAccountService.class });
	};

	@Override
	protected void loadService() {
		// The superclass loadService is not called here; valueChanged calls it once the login info
		// has been parsed.
		OSGiServices.get(IApplicationSettingsService.class).addListener(this, new Class[] { ILoginInfo.class });
	}

	/**
	 * A LoginNotAllowedException is rethrown and skips both finishing steps. Any other failure is
	 * logged, and loading continues with whatever accounts were registered before it.
	 */
	public void valueChanged(Class clazz, Object root) throws Exception {
		try {
			parseAccountNode((ILoginInfo) root);
		} catch (Exception e) {
			if (e instanceof LoginNotAllowedException) {
				throw e;
			} else {
				logger.log(1, e);
			}
		}
		parsingFinished();
		super.loadService();
	}

	protected abstract void parseAccountNode(ILoginInfo loginInfo) throws ClassifiedException;

	public void register(IAccount account) {
		mapAccountnoToAccount.put(account.getNumber(), account);
	}

	/**
	 * Get the account with account.number==number, if not found this method gives back the default account
	 */
	public IAccount getAccount(ICSValue number) {

		// An unknown number gives back the default account, which is itself null when no
		// registered account has the default type.
		IAccount account = mapAccountnoToAccount.get(number);
		if (account == null) {
			account = getDefaultAccount();
		}
		return account;
	}

	public IAccount getAccountByType(ICSValue type) {

		// Reads the cached field directly, so this returns null until getAllowedAccounts has run
		// once; otherwise it returns the first account, in vector order, whose type equals the
		// given one.
		if (allowedAccounts == null || allowedAccounts.isEmpty()) {
			return null;
		} else {
			for (int i = 0; i < allowedAccounts.size(); i++) {
				IAccount account = allowedAccounts.elementAt(i);
				if (account.getType().equals(type)) {
					return account;
				}
			}
			return null;
		}

	}

	public abstract void updateAccount(IAccount account, CancelTrigger cancelTrigger) throws ClassifiedException;

	public Vector<IAccount> getAllowedAccounts() {
		// Example: allowed types {"A","B"} and accounts of type "B" and "C" give a list holding
		// only the "B" account. If the array is null, an empty list is cached.
		if (allowedAccounts == null) {
			allowedAccounts = new Vector<IAccount>();
			String[] accountTypes = getAllowedAccountTypes();
			if (accountTypes != null) {
				for (IAccount account : mapAccountnoToAccount.values()) {
					for (int i = 0; i < accountTypes.length; i++) {
						// An account is added once for each array entry it matches, so a repeated
						// type string adds it twice.
						if (account.getType().getSystemValue().equals(accountTypes[i])) {
							allowedAccounts.add(account);
						}
					}
				}
			}
		}
		return allowedAccounts;
	}

	/**
	 * provides the system values of the allowed account types as an array, may be overwritten in subclasses
	 */
	protected String[] getAllowedAccountTypes() {
		return null;
	}

	public void updateDepot(IAccount account, CancelTrigger cancelTrigger) throws ClassifiedException {
		// The depot for the account is passed as the constructor argument of the resolved
		// RefreshDepotRequest.
		RefreshDepotRequest refreshDepotRequest = ClassResolver.getLocalizedObject(RefreshDepotRequest.class, new Class[] { Depot.class }, new Object[] { getDepot(account) });
		refreshDepotRequest.updateDepot(cancelTrigger);
	}

	public void updateAccountEntries(IAccount account, int length, CancelTrigger cancel) throws ClassifiedException {

		// The request is built with the constructor taking (IAccount, int), and length is passed
		// through to it unchanged.
		RefreshAccountEntriesRequest request = (RefreshAccountEntriesRequest) ClassResolver.getObject(ClassResolver.getConstructor(RefreshAccountEntriesRequest.class, IAccount.class, int.class), account, length);
		request.updateAccountEntries(cancel);

	}

	public abstract IBaseAccount createAccount(String accountNo, String type, String currency, ICSContractId contractGroupId, ICSValue contractNum) throws ValueNotSupportedException;

	public Account createAccount() {
		// Account is abstract, so the resolver has to supply a concrete subclass for this call to
		// succeed.
		return ClassResolver.getObject(Account.class);
	}

	public IAccount getDefaultAccount() {

		if (mapAccountnoToAccount == null || mapAccountnoToAccount.isEmpty()) {

			return null;

		} else {

			IAccount result = null;

			// Takes the first default-type account in HashMap iteration order, which is
			// unspecified when several accounts match.
			for (IAccount account : mapAccountnoToAccount.values()) {

				if (account.hasDefaultAccountType()) {

					result = account;
					break;

				}
			}

			return result;
		}
	}

	protected ICustomerServiceInit customerServiceInit() {
		return (ICustomerServiceInit) OSGiServices.get(ICustomerService.class);
	}

	protected ICSValueFactory csValueFac() {
		return OSGiServices.get(ICSValueFactory.class);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected List<ICSAccountRole> addRoles(IBaseAccount account, NodeList childNodes) throws ValueNotSupportedException {
		NodeList rowset = null;
		List roles = new LinkedList();
		// If several ROWSET children exist, the last one wins.
		for (int i = 0; i < childNodes.getLength(); i++) {
			if (childNodes.item(i).getNodeName().equals("ROWSET")) {
				rowset = childNodes.item(i).getChildNodes();
			}
		}
		if (rowset != null) {
			for (int r = 0; r < rowset.getLength(); r++) {
				// Expects each row to be ROWSET > row > field > text node and takes that text as
				// the role's system value.
				String role = rowset.item(r).getChildNodes().item(0).getChildNodes().item(0).getNodeValue();
				roles.add(csValueFac().get(ICSAccountRole.class, role));
			}
		}
		((IBaseAccountInit) account).setRoles(roles);
		return roles;
	}

	protected void parsingFinished() {
		// Registering Finished signals other services that account parsing is over, whether or not
		// it succeeded.
		OSGiServices.register(Finished.class);
	}

}
