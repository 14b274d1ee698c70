/*
 * Models a brokerage cash account whose balance, currency, credit limit, internal limit and buying
 * power are refreshed from a backend through XML request and reply documents. updateAccount asks
 * the request service for a request built from the account template, adds currency and account
 * number, executes it, and turns each reply element into a value object made by the OSGi value
 * factory. updateBuyPower does the same with the buying-power template and the depot number. Both
 * parse the reply with notifications suspended and call hasBeenModified in a finally block. The
 * roles given to the account decide its short-selling state and whether it has pro rights.
 */
package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.Account;
import com.brataza.brokerage.startrader.businessmodel.ResourceManager;
import com.brataza.brokerage.startrader.businessmodel.ShortState;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.bm.account.de.IAccountDE;
import com.brataza.service.bm.account.de.IContractGroupDE;
import com.brataza.service.bm.account.de.ICustomerServiceDE;
import com.brataza.service.bm.account.de.IDepotDE;
import com.brataza.service.bm.account.exceptions.AccountException;
import com.brataza.service.clientcore.csvalues.ICSAccountBalance;
import com.brataza.service.clientcore.csvalues.ICSAccountCurrency;
import com.brataza.service.clientcore.csvalues.ICSAccountRole;
import com.brataza.service.clientcore.csvalues.ICSClearingAccount;
import com.brataza.service.clientcore.csvalues.ICSCreditLimit;
import com.brataza.service.clientcore.csvalues.ICSDepotBalance;
import com.brataza.service.clientcore.csvalues.ICSShortSellPossible;
import com.brataza.service.clientcore.csvalues.de.ICSAccountTitleDE;
import com.brataza.service.clientcore.csvalues.de.ICSAccountTypeDE;
import com.brataza.service.clientcore.csvalues.de.ICSInternalLimitDE;
import com.brataza.service.com.IErrorHandler;
import com.brataza.service.com.IRequest;
import com.brataza.service.com.IRequestServiceFactory;
import com.brataza.service.com.IRequestTemplate;
import com.brataza.service.com.MissingFieldsException;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.service.com.backend.requests.CanceledException;
import com.brataza.service.com.backend.requests.CommunicationException;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;
import com.brataza.util.ClassifiedException;
import com.brataza.util.nls.NLS;
import com.extensions.xml.DomHelper;

import java.util.List;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AccountDE extends Account implements IAccountDE {

	/**
	 * Shared by all instances; the code logs errors at level 1 and the short-role trace at level
	 * 5.
	 */
	public static Logger logger = Logger.getLogger(AccountDE.class.getName());

	public static final String DEFAULT_ACCOUNT_TYPE = "ACC";

	protected ICSInternalLimitDE internalLimit;
	protected ICSDepotBalance buyingPower;
	protected ICSShortSellPossible shortable;

	/**
	 * Each account owns its own template instances, which name the backend service and supply
	 * error handling for requests built for this account.
	 */
	private IRequestTemplate accountRequestTemplate = new AccountTemplate();
	private IRequestTemplate buyingPowerRequestTemplate = new BuyingPowerTemplate();
	private ICSAccountTitleDE accountTitle;
	private ICSAccountTypeDE accountType;

	/**
	 * Seeds default value objects from the factory, with internal limit, buying power and
	 * shortable made from an empty string. The fields are assigned in order, so if one lookup
	 * throws, the exception is only printed and that field and every later one stay null.
	 */
	public AccountDE() {
		super();

		try {
			this.accountType = OSGiServices
					.get(ICSValueFactory.class)
					.get(ICSAccountTypeDE.class);
			this.number = OSGiServices
					.get(ICSValueFactory.class)
					.get(ICSClearingAccount.class);
			this.internalLimit = OSGiServices
					.get(ICSValueFactory.class)
					.get(ICSInternalLimitDE.class, "");
			this.buyingPower = OSGiServices
					.get(ICSValueFactory.class).get(ICSDepotBalance.class, "");
			this.shortable = OSGiServices
					.get(ICSValueFactory.class)
					.get(ICSShortSellPossible.class, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ICSInternalLimitDE getInternalLimit() {
		return internalLimit;
	}

	public void setInternalLimit(ICSInternalLimitDE internalLimit) {
		this.internalLimit = internalLimit;
	}

	public ICSDepotBalance getBuyingPower() {
		return buyingPower;
	}

	public void setBuyingPower(ICSDepotBalance accountBuyingPower) {
		this.buyingPower = accountBuyingPower;
	}

	/**
	 * The superclass stores the roles first; the loop then reads the inherited roles field. For
	 * every role whose system value starts with the short-selling prefix, the rest of the value is
	 * mapped by ShortState to a category and made into a new shortable value. If several roles
	 * match, the last one wins. If the factory rejects the category, the error is logged, the
	 * previous shortable value is kept, and the trace line still runs.
	 */
	@Override
	public void setRoles(
			List<ICSAccountRole> newRoles) {
		super.setRoles(newRoles);
		for (ICSAccountRole role : roles) {
			// the role suffix after the short-selling prefix names the short category
			if (role.getSystemValue().startsWith("de.prod.shortselling")) {
				String shortCategory = ShortState.getStateByCategory(role
						.getSystemValue().substring(
								"de.prod.shortselling".length()));
				try {
					this.shortable = OSGiServices
							.get(ICSValueFactory.class).get(
							ICSShortSellPossible.class, shortCategory);
				} catch (ValueNotSupportedException e) {
					logger.log(1, e);
				}
				logger.log(5, "Shortrole for "
						+ getNumber().getSystemValue() + ":" + role + " -> "
						+ getShortable().getSystemValue());
			}
		}
	}

	@Override
	public ICSShortSellPossible getShortable() {
		return this.shortable;
	}

	protected String getDefaultAccountType() {
		return DEFAULT_ACCOUNT_TYPE;
	}

	/**
	 * Order matters: the request is filled before it executes, and the reply is parsed only after
	 * execute returns. The finally block makes sure notifications are turned back on, and one
	 * modification signal is sent, even when parsing throws.
	 */
	@Override
	public void updateAccount(CancelTrigger cancel) throws ClassifiedException {
		IRequest request = OSGiServices
				.get(IRequestServiceFactory.class).getDefaultRequestService()
				.getRequest(accountRequestTemplate, this);

		request.setCancelTrigger(cancel);

		fillRequest(request);

		request.execute();

		suspendNotifications(true);
		try {
			parseReply(request);
		} finally {
			suspendNotifications(false);
			hasBeenModified();
		}
	}

	/**
	 * Appends CURRENCY and ACCOUNTNO children to the root element of the request document.
	 * Currency and number must both be set, since their system values are read here. The root is
	 * returned so that callers can add more children.
	 */
	protected Element fillRequest(IRequest request) {
		Document document = request.getRequest();
		Element e = document.getDocumentElement();

		DomHelper.addElement(document, e, "CURRENCY", getCurrency()
				.getSystemValue());
		DomHelper.addElement(document, e, "ACCOUNTNO", getNumber()
				.getSystemValue());

		return e;
	}

	/**
	 * CURRENCY is sent in the request, but ACCOUNT_CURRENCY is read back from the reply after the
	 * balance. For each of the four required elements, an absent element is recorded on the
	 * request as a missing field, while a value the factory rejects is only printed and leaves the
	 * old value in place.
	 */
	protected void parseReply(IRequest request)
			throws AccountException, CanceledException, MissingFieldsException {
		Document document = request.getReply();
		String tmpString = "";

		tmpString = DomHelper.getElementValueFromDocument(document,
				"ACCOUNT_BALANCE");

		if (tmpString != null) {
			try {
				setBalance(OSGiServices
						.get(ICSValueFactory.class).get(
						ICSAccountBalance.class, tmpString));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			request.addMissingField("ACCOUNT_BALANCE");
		}

		tmpString = DomHelper.getElementValueFromDocument(document,
				"ACCOUNT_CURRENCY");
		if (tmpString != null) {
			try {
				setCurrency(OSGiServices
						.get(ICSValueFactory.class).get(
						ICSAccountCurrency.class, tmpString));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			request.addMissingField("ACCOUNT_CURRENCY");
		}

		tmpString = DomHelper.getElementValueFromDocument(document,
				"CREDIT_LIMIT");
		if (tmpString != null) {
			try {
				setCreditLimit(OSGiServices
						.get(ICSValueFactory.class).get(ICSCreditLimit.class,
						tmpString));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			request.addMissingField("CREDIT_LIMIT");
		}

		tmpString = DomHelper.getElementValueFromDocument(document,
				"INTERNAL_LIMIT");
		if (tmpString != null) {
			try {
				setInternalLimit(OSGiServices
						.get(ICSValueFactory.class).get(
						ICSInternalLimitDE.class, tmpString));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			request.addMissingField("INTERNAL_LIMIT");
		}

		// BUYING_POWER is optional in this reply, so if it is absent nothing is recorded as
		// missing.
		tmpString = DomHelper.getElementValueFromDocument(document,
				"BUYING_POWER");
		if (tmpString != null) {
			try {
				setBuyingPower(OSGiServices
						.get(ICSValueFactory.class).get(
						ICSDepotBalance.class, tmpString));
			} catch (Exception e) {
				// a malformed buying power value is ignored
			}
		}
	}

	/**
	 * This reuses the request and execute pattern of updateAccount, but the request carries the
	 * depot number through the document-based fillRequest overload instead of currency and account
	 * number.
	 */
	@Override
	public void updateBuyPower(CancelTrigger cancel)
			throws ClassifiedException {
		IRequest request = OSGiServices
				.get(IRequestServiceFactory.class).getDefaultRequestService()
				.getRequest(buyingPowerRequestTemplate, this);
		request.setCancelTrigger(cancel);
		Document document = request.getRequest();
		Element e = document.getDocumentElement();
		fillRequest(document, e);

		request.execute();
		suspendNotifications(true);
		try {
			parseBuyPowerReply(request);
		} finally {
			suspendNotifications(false);
			hasBeenModified();
		}
	}

	/**
	 * Resolves the account registered under this account's number in the account service, then
	 * that account's depot, and adds the depot's number as DEPOTNO under the given element.
	 */
	protected void fillRequest(Document document, Element e) {
		IAccount account = OSGiServices
				.get(IAccountService.class).getAccount(getNumber());
		DomHelper.addElement(document, e, "DEPOTNO", OSGiServices
				.get(IAccountService.class).getDepot(account).getNumber()
				.getSystemValue());
	}

	/**
	 * The new buying power is stored on this object, but the extra modification signal goes to the
	 * default account of the default contract group. That account is looked up and cast before the
	 * value is parsed, so a failed lookup or cast leaves buyingPower unchanged. Every exception
	 * here is silently dropped.
	 */
	protected void parseBuyPowerReply(IRequest request)
			throws ClassifiedException {
		Document document = request.getReply();
		String tmpString = DomHelper.getElementValueFromDocument(document,
				"BUYING_POWER");

		if (tmpString != null) {
			try {
				IAccountDE account = (IAccountDE) OSGiServices
						.get(ICustomerServiceDE.class)
						.getDefaultContractGroup().getDefaultAccount();
				buyingPower = OSGiServices
						.get(ICSValueFactory.class).get(
						ICSDepotBalance.class, tmpString);
				account.hasBeenModified();
			} catch (Exception e) {
				// a malformed reply is ignored
			}
		}
	}

	/**
	 * Serves as its own error handler. Each handler method ends by throwing an AccountException,
	 * so none of them returns a boolean.
	 */
	private class AccountTemplate implements IRequestTemplate, IErrorHandler {

		public AccountTemplate() {
			super();
		}

		public String getServiceName() {
			return "MWCashActInq";
		}

		public String getDefaultCommunicationErrorMessage() {
			return this.getDefaultErrorMessage();
		}

		public String getDefaultErrorMessage() {
			return OSGiServices
					.get(ResourceManager.class).getLocalizedString(
					"CouldntGetAccount");
		}

		public IErrorHandler getErrorHandler() {
			return this;
		}

		public boolean handleCommunicationError(
				CommunicationException exception, IRequest request)
				throws ClassifiedException {
			logger.log(1, exception);
			throw new AccountException(AccountException.SYSTEM_ERROR,
					this.getDefaultCommunicationErrorMessage(), exception);
		}

		public boolean handleFatalError(Exception exception, IRequest request)
				throws ClassifiedException {
			throw new AccountException(AccountException.INTERNAL_ERROR,
					OSGiServices.get(ResourceManager.class)
							.getLocalizedString("IncompleteReply"), exception);
		}

		public boolean handleNotAReplyError(IRequest request)
				throws ClassifiedException {
			throw new AccountException(AccountException.INTERNAL_ERROR,
					this.getDefaultErrorMessage()
							+ OSGiServices
									.get(ResourceManager.class)
									.getLocalizedString("BadReply"));
		}

		/**
		 * The reply's numeric code and message are formatted into the localized ServerError text,
		 * and the reply's error values are attached to the exception.
		 */
		public boolean handleReplyError(int errorCode, String errorMessage,
				Vector<String> errorValues,
				IRequest request) throws ClassifiedException {
			// A null or empty backend message is replaced by localized text, so the formatted
			// error never shows a blank reason.
			if (errorMessage == null || errorMessage.equals(""))
				errorMessage = NLS.getNLS("EmptyErrorMessage");
			throw new AccountException(AccountException.SYSTEM_ERROR,
					OSGiServices.get(ResourceManager.class)
							.getLocalizedString("ServerError", new Object[] {
									Integer.toString(errorCode),
									errorMessage }), errorValues, null);
		}

	} // class AccountTemplate

	/**
	 * Unlike the account template, this one supplies no error handler and returns null for it.
	 */
	private class BuyingPowerTemplate implements IRequestTemplate {

		public BuyingPowerTemplate() {
			super();
		}

		public String getServiceName() {
			return "MWBuyPwrInq";
		}

		public String getDefaultCommunicationErrorMessage() {
			return this.getDefaultErrorMessage();
		}

		public String getDefaultErrorMessage() {
			return OSGiServices
					.get(ResourceManager.class).getLocalizedString(
					"CouldntGetBuyingPower");
		}

		public IErrorHandler getErrorHandler() {
			return null;
		}
	} // class BuyingPowerTemplate

	/**
	 * @return contained {@link ICSAccountTitleDE}
	 */
	public ICSValue getTitle() {
		return this.accountTitle;
	}

	public void setAccountTitle(ICSAccountTitleDE value) {
		this.accountTitle = value;

	}

	/**
	 * @return contained {@link ICSAccountTypeDE}
	 */
	public ICSValue getType() {
		return this.accountType;
	}

	public void setAccountType(ICSAccountTypeDE value) {
		this.accountType = value;
	}

	/**
	 * Wraps a raw account number string in a clearing-account value through the factory; a string
	 * the factory rejects raises ValueNotSupportedException and leaves the number unchanged.
	 */
	public void setNumber(String accountno) throws ValueNotSupportedException {
		ICSValueFactory factory = OSGiServices.get(ICSValueFactory.class);
		setNumber(factory.get(ICSClearingAccount.class,
				accountno));
	}

	/**
	 * The contract group is not cached; it is looked up by id through the customer service on
	 * every call, and getDepot reaches the depot through this lookup.
	 */
	@Override
	public IContractGroupDE getContractGroup() {
		return OSGiServices.get(ICustomerServiceDE.class).getContractGroup(getContractGroupId());
	}

	@Override
	public IDepotDE getDepot() {
		return this.getContractGroup().getDepot();
	}

    /**
     * Scans the roles in order and returns true on the first role whose system value is exactly
     * "de.prod.eat"; with no roles it returns false.
     */
    public boolean hasProRights() {
        for(ICSAccountRole role : getRoles()) {
            if(role.getSystemValue().equals("de.prod.eat")) {
                return true;
            }
        }
        return false;
    }
}
