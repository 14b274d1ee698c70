package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.AccountingEntry;
import com.brataza.brokerage.startrader.businessmodel.RefreshAccountEntriesRequest;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.IAccountingEntry;
import com.brataza.service.bm.account.de.IAccountingEntryDE;
import com.brataza.service.clientcore.csvalues.ICSAccountingAmount;
import com.brataza.service.clientcore.csvalues.de.ICSAccountingMessageDE;
import com.brataza.service.clientcore.csvalues.de.ICSAccountingOpponentDE;
import com.brataza.service.clientcore.csvalues.de.ICSValueDateDE;
import com.extensions.xml.DomHelper;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * amount and debitCredit hold one entry's tags between parseAccountingEntry and
 * setAdditionalAccountingEntryValue, so one instance works on one entry at a time.
 */
public class RefreshAccountEntriesRequestDE extends
		RefreshAccountEntriesRequest {

	// configuration
	 /** Number of days back from current date. */ 
	 private static final long DAYS_BACK = 90; 
	
	 /** Milliseconds per day. */ 
	 private static final long MILLIS_PER_DAY = (24l*60l*60l*1000l); 
	 
	 /** Date pattern for <code>SimpleDateFormatter</code>. */ 
	 private static final String DATE_PATTERN = "yyyy-MM-dd"; 
	 
		// to be connected accounting amount (with encoded credit/debit)
		private String amount = null;
		private String debitCredit = null;

	private int maxRecords;

	/**
	 * Constructs the <code>RefreshAccountEntriesRequestDE</code> with
	 * Account and maxRecords.
	 * 
	 * @param account
	 * @param maxRecords
	 */
	public RefreshAccountEntriesRequestDE(IAccount account, int maxRecords) {
		super(account);
		this.maxRecords = maxRecords;
	}

	/**
	 * Fills the <code>RefreshAccountEntries</code> request.
	 * 
	 * In the <code>request</code> we send the values: start date, currency,
	 * maxrecords and account number.
	 * 
	 * @see com.brataza.brokerage.startrader.businessmodel.RefreshAccountEntriesRequest#fillRequest(org.w3c.dom.Document,
	 *      org.w3c.dom.Element)
	 */
	protected void fillRequest(Document doc, Element parent) {

		// Pattern for Request
		SimpleDateFormat dateformat = new SimpleDateFormat(DATE_PATTERN);
		GregorianCalendar calendar = new GregorianCalendar();
		// The start date is 90 calendar days before the current local date; the day-of-year add
		// also rolls back across year boundaries.
		calendar.add(GregorianCalendar.DAY_OF_YEAR, -1 * (int) DAYS_BACK); // add - DaysBack
		
		DomHelper.addElement(doc, parent, "START_DATE", dateformat.format(calendar.getTime()));
		DomHelper.addElement(doc, parent, "CURRENCY", account.getCurrency().getSystemValue());
		DomHelper.addElement(doc, parent, "MAXRECORDS", Integer.toString(maxRecords));
		DomHelper.addElement(doc, parent, "ACCOUNTNO", account.getNumber().getSystemValue());
	}

	/**
	 * Attempts to parse the attributes of an accounting entry.
	 * 
	 * Tags which are not in the "default" Attributes, <b>AMOUNT</b> and
	 * <b>DEBIT_CREDIT</b>, are kept until the amount is set.
	 * 
	 * @see com.brataza.brokerage.
	 *      startrader.businessmodel.RefreshAccountEntriesRequest
	 *      #parseAccountingEntry(AccountingEntry, String, String)
	 */
	protected void parseAccountingEntry(AccountingEntry entry, String name, String value) {
		if (name.equals("ACCOUNTING_MESSAGE")) {
			entry.set(ICSAccountingMessageDE.class, createCSValue(ICSAccountingMessageDE.class,value));
		} else if (name.equals("ACCOUNTING_OPPONENT")) {
			entry.set(ICSAccountingOpponentDE.class, createCSValue(ICSAccountingOpponentDE.class,value));
		} else if (name.equals("AMOUNT")) {
			// Kept raw because its sign depends on DEBIT_CREDIT, which may arrive before or after
			// AMOUNT.
			amount = value;
		} else if (name.equals("DEBIT_CREDIT")) {
			debitCredit = value;
		} else if (name.equals("VALUE_DATE")) {
			entry.set(ICSValueDateDE.class, createCSValue(ICSValueDateDE.class,value));
		}
	}

	protected void setAdditionalAccountingEntryValue(AccountingEntry entry,NodeList entryList) {
		// set amount
		if (debitCredit != null && amount != null && debitCredit.equals("-")) {
			// Example: AMOUNT "12.50" with DEBIT_CREDIT "-" becomes "-12.50". Any other or missing
			// DEBIT_CREDIT leaves it as sent.
			amount = "-" + amount;
		}
		entry.set(ICSAccountingAmount.class,
				createCSValue(ICSAccountingAmount.class,amount));
		amount = null;
		debitCredit = null;
	}

	/**
	 * Checks the parameter <code>entry</code> for mandatory fields.
	 * 
	 * @param entry
	 *            accounting entry to check
	 */
	protected void checkMissingFields(IAccountingEntry entry) {
		// Amount and value date are the mandatory fields; each missing one is recorded on the
		// request by its tag name.
		if (((IAccountingEntryDE) entry).getAccountingAmount().isNull()) {
			request.addMissingField("AMOUNT");
		}
		if (((IAccountingEntryDE) entry).getValueDate().isNull()) {
			request.addMissingField("VALUE_DATE");
		}

	}
}
