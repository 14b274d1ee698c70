/*
 * Fetches an account's entries through a backend request and rebuilds the account's entry list
 * from the reply. The constructor obtains an IRequest bound to a template that supplies the
 * service name and the localized error text. updateAccountEntries sets the cancel trigger, lets
 * the subclass fill the request body, executes the request, and parses each ROW of the first
 * ROWSET into an AccountingEntry. Subclasses hook in through fillRequest, parseAccountingEntry and
 * setAdditionalAccountingEntryValue.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.IAccountingEntry;
import com.brataza.service.clientcore.csvalues.ICSOrderCounter;
import com.brataza.service.clientcore.csvalues.ICSTransactionDate;
import com.brataza.service.com.IErrorHandler;
import com.brataza.service.com.IRequest;
import com.brataza.service.com.IRequestServiceFactory;
import com.brataza.service.com.IRequestTemplate;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.util.ClassResolver;
import com.brataza.util.ClassifiedException;
import com.extensions.xml.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public abstract class RefreshAccountEntriesRequest {

	protected IAccount account;
	protected IRequest request;
	private IRequestTemplate requestTemplate = new AccountEntriesTemplate();

	public RefreshAccountEntriesRequest(IAccount account) {
		this.account = account;
		// getIRequestTemplate is overridable and runs here before any subclass fields are
		// initialised, so an override must not depend on them.
		this.request = OSGiServices.get(IRequestServiceFactory.class).getDefaultRequestService().getRequest(getIRequestTemplate(), this);
	}

	public void updateAccountEntries(CancelTrigger cancelTrigger) throws ClassifiedException {
		this.request.setCancelTrigger(cancelTrigger);
		// Filling happens after the cancel trigger is set and before execute, so the body is
		// complete when the request runs.
		prepareRequest();
		this.request.execute();

		// Entries are added with notifications suspended; hasBeenModified after resuming gives
		// listeners one change for the whole batch. One request at a time clears and fills the
		// list: two at once (switching the clearing account) would list the entries twice.
		synchronized (account.getAccountingEntriesList()) {
			account.getAccountingEntriesList().suspendNotifications(true);
			try {
				parseAccountingEntries();
			} finally {
				account.getAccountingEntriesList().suspendNotifications(false);
				account.getAccountingEntriesList().hasBeenModified();
			}
		}
	}

	public IRequest getIRequest() {
		return this.request;
	}

	private Element prepareRequest() {
		Document doc = this.request.getRequest();
		Element elem = doc.getDocumentElement();
		fillRequest(doc, elem);
		return elem;
	}

	protected abstract void fillRequest(Document doc, Element elem);

	private void parseAccountingEntries() throws ClassifiedException {
		Document doc = this.request.getReply();
		// The account is cleared before the reply is checked, so a reply without a ROWSET leaves
		// the account empty instead of holding old entries.
		this.account.clear();

		NodeList rows = null;
		try {
			// Only the first ROWSET anywhere in the reply is read; if none exists, item(0) is null
			// and the resulting NullPointerException ends parsing.
			rows = doc.getElementsByTagName("ROWSET").item(0).getChildNodes();
		} catch (NullPointerException npe) {
			return;
		}

		if (rows == null)
			return;

		AccountingEntry accountingEntry = null;
		for (int i = 0; i < rows.getLength(); i++) {
			if (!rows.item(i).getNodeName().equals("ROW"))
				continue;

			NodeList nodes = rows.item(i).getChildNodes();
			accountingEntry = ClassResolver.getObject(AccountingEntry.class);

			// pseudo ID
			accountingEntry.set(ICSOrderCounter.class, createCSValue(ICSOrderCounter.class, Integer.toString(rows.getLength() - i)));

			for (int j = 0; j < nodes.getLength(); j++) {
				String name = DomHelper.readName(nodes, j);
				String value = DomHelper.readValue(nodes, j);
				// TRANSACTION_DATE is handled here; every other field name goes to the subclass
				// hook.
				if (name.equals("TRANSACTION_DATE")) {
					accountingEntry.set(ICSTransactionDate.class, createCSValue(ICSTransactionDate.class, value));
				} else {
					parseAccountingEntry(accountingEntry, name, value);
				}
			}

			// Runs after all fields are read, so the hook sees the parsed values; it receives the
			// row's child nodes, whatever the parameter name says.
			setAdditionalAccountingEntryValue(accountingEntry, nodes);
			checkMissingFields(accountingEntry);
			this.account.addAccountingEntry(accountingEntry);
		}
	}

	protected void checkMissingFields(IAccountingEntry accountingEntry) {
		if (accountingEntry.getTransactionDate().isNull()) {
			// The missing date is reported to the request, but the entry is not rejected and is
			// still added to the account.
			this.request.addMissingField("TRANSACTION_DATE");
		}

	}

	protected void parseAccountingEntry(AccountingEntry accountingEntry, String fieldName, String fieldValue) {

	}

	protected void setAdditionalAccountingEntryValue(AccountingEntry accountingEntry, NodeList rows) {

	}

	protected IRequestTemplate getIRequestTemplate() {
		return this.requestTemplate;
	}

	private class AccountEntriesTemplate implements IRequestTemplate {

		public String getDefaultCommunicationErrorMessage() {
			return getDefaultErrorMessage();
		}

		public String getDefaultErrorMessage() {
			return OSGiServices.get(ResourceManager.class).getLocalizedString("CouldntGetAccountEntries");
		}

		public IErrorHandler getErrorHandler() {
			return null;
		}

		public String getServiceName() {
			return "MWCashTurnoverInq";
		}

	}

	@SuppressWarnings("unchecked")
	protected <T extends ICSValue> T createCSValue(Class<T> clazz, String value) {
		try {
			// Any factory failure is printed and yields null, which callers store in the entry as
			// it is.
			return OSGiServices.get(ICSValueFactory.class).get(clazz, value);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

}
