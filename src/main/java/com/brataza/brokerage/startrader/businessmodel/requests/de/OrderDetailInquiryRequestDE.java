/*
 * Builds the German-market order detail inquiry and reads the detail reply into the order.
 * fillRequest adds the depot number RequestHelperDE finds for the order. internalParseResponse
 * copies security, model, quotation, exchange, status and trailing-stop values into numbered order
 * fields, and reports absent required tags through addMissingField. It then rebuilds the history
 * from each ROWSET named EXECUTION and recomputes the execution quote in field 60.
 * parseExecutionRowset, calling parseExecutionRow per column, turns each ROW into a history entry
 * and sums the executed amounts; parseExecutions applies the same history and quote steps to a
 * given row list.
 */
package com.brataza.brokerage.startrader.businessmodel.requests.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BaseOrderImpl;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributesImpl;
import com.brataza.brokerage.startrader.businessmodel.OrderHistoryAttributes;
import com.brataza.brokerage.startrader.businessmodel.ParseOrderHelper;
import com.brataza.brokerage.startrader.businessmodel.requests.ExecutionQuoteCalculator;
import com.brataza.brokerage.startrader.businessmodel.requests.OrderDetailInquiryRequest;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.clientcore.csvalues.ICSQuotationDate;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.IDateTimeCSValue;
import com.brataza.service.core.clientcore.csvalues.IExecutionQuoteCSValue;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.util.ClassResolver;
import com.brataza.util.ClassifiedException;
import com.extensions.xml.DomHelper;

import java.util.GregorianCalendar;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * OrderDetailInquiry Request
 */
public class OrderDetailInquiryRequestDE
	extends OrderDetailInquiryRequest
{
	private static Logger logger = Logger.getLogger(OrderDetailInquiryRequestDE.class.getName());

	public OrderDetailInquiryRequestDE(BaseOrder order)
	{
		super(order);
	}

	
	@Override
	public void fillRequest(Document doc, Element requestElement)
	{
		super.fillRequest(doc, requestElement);

		DomHelper.addElement(doc, requestElement, "DEPOTNO", RequestHelperDE
				.findOutDepotFor(order).getNumber().getSystemValue());
	}

	@Override
	protected void internalParseResponse(Document d) throws ClassifiedException
	{
		super.internalParseResponse(d);
		String status = "";

		status = DomHelper.getElementValueFromDocument(d, "SECURITY_NAME");
		if (status != null)
			order.setValue(19, status);
		else
			addMissingField("SECURITY_NAME");

		// A non-empty WKN wins, and the ISIN is used only when the WKN is missing or empty. Field
		// 57 records which code type field 56 holds.
		status = DomHelper.getElementValueFromDocument(d, "SECURITY_WKN");
		if (status != null && status.length() > 0) {
			order.setValue(56, status);
			order.setValue(57, "WKN");
		} else {
			status = DomHelper.getElementValueFromDocument(d, "SECURITY_ISIN");
			if (status != null) {
				order.setValue(56, status);
				order.setValue(57, "ISIN");
			}
		}

		status = DomHelper.getElementValueFromDocument(d, "ORDERMODEL");
		if (status != null)
			order.setValue(383, status);
		else
			addMissingField("ORDERMODEL");

		status = DomHelper.getElementValueFromDocument(d,
				"ORDERSUPPLEMENT");
		if (status != null)
		{
			order.setValue(391, status);
		}
		
		status = DomHelper.getElementValueFromDocument(d, "STOP_TRIGGERED");
		if (status != null)
			order.setValue(390, status);

		status = DomHelper.getElementValueFromDocument( d, "LIMIT_TOKEN" );
		// LIMIT_TOKEN overwrites field 124 only when it is non-empty.
		if( status != null && status.length() > 0 ) order.setValue(124, status);

		// if value from stop_limit is 0 empty string should be shown
    	status = DomHelper.getElementValueFromDocument(d, "STOP_LIMIT_QUOTATION");
    	// Field 386 is written on every reply, even when the tag is absent, so a stale stop limit
    	// is replaced. Fields 293, 385, 387, 388 and 393 below are handled the same way.
    	status = ParseOrderHelper.getValueOrEmptyIfZeroOrNull(status);
		order.setValue(386, status);
		
		// if value from dripping_quantity is 0 empty string should be shown
		status = DomHelper.getElementValueFromDocument(d, "DRIPPING_QUANTITY");
		status = ParseOrderHelper.getValueOrEmptyIfZeroOrNull(status);
		order.setValue(293, status);

		// if value from stop_quotation is 0 empty string should be shown
		status = DomHelper.getElementValueFromDocument(d, "STOP_QUOTATION");
		status = ParseOrderHelper.getValueOrEmptyIfZeroOrNull(status);
		order.setValue(385, status);

		status = DomHelper.getElementValueFromDocument(d, "STOCKEXCHANGE_NAME");
		
		if (status != null)
			order.setValue(18, status);
		else
			addMissingField("STOCKEXCHANGE_NAME");

		
		status = DomHelper.getElementValueFromDocument(d, "CASH_QUOTATION");
		
		if (status != null && status.length() > 0)
			order.setValue(6, status);
		
		status = DomHelper.getElementValueFromDocument(d, "STATUS");
		
		if (status != null && status.length() > 0)
			order.setValue(1, status);
		
		status = DomHelper.getElementValueFromDocument(d, "TRAILING_DISTANCE");
    	status = ParseOrderHelper.getValueOrEmptyIfZeroOrNull(status);
    	order.setValue(387,status);
    	
    	status = DomHelper.getElementValueFromDocument(d, "TRAILING_LIMIT_TOLERANCE");
    	status = ParseOrderHelper.getValueOrEmptyIfZeroOrNull(status);
    	order.setValue(388,status);
    	
    	status = DomHelper.getElementValueFromDocument(d, "TRAILING_NOTATION");
    	if (status != null && status.length() > 0)
    		order.setValue(389,status);
    	
    	status = DomHelper.getElementValueFromDocument(d, "TS_STOP");
    	status = ParseOrderHelper.getValueOrEmptyIfZeroOrNull(status);    	
    	order.setValue(393,status);
    	
    	// The date is kept in its own variable because TS_STOP_TIME is merged into the same field
    	// 394 value, and only when a date was received.
    	String tsStopDate = DomHelper.getElementValueFromDocument(d, "TS_STOP_DATE");
    	
    	if (tsStopDate != null)
    		order.setValue(394,tsStopDate);
    	
    	
		status = DomHelper.getElementValueFromDocument(d, "TS_STOP_TIME");
    	
    	if (tsStopDate != null && status != null){
    		try {
    			((IDateTimeCSValue)order.get(394)).setTimeValue(status);
    		} catch (CSValueException e) {
    			// A rejected time is only logged; the date set just above stays.
    			logger.log( 1, e );
    		}
    	}
    	


		// parse Execution list
		try
		{
			// Every ROWSET is scanned, but only those whose name attribute is EXECUTION are read.
			// Each such set clears the history first, so with several of them only the last set's
			// rows and sum remain.
			NodeList iList = d.getElementsByTagName("ROWSET");
			for (int i = 0; i < iList.getLength(); i++)
			{
				Element rowSetElement = ((Element) d
						.getElementsByTagName("ROWSET").item(i));

				NodeList children = d.getElementsByTagName("ROWSET").item(i)
						.getChildNodes();

				if (rowSetElement.getAttribute("name").equals("EXECUTION"))
				{
					((BaseOrderImpl)order).setHistory(null); // clear the history
					
					double executedAmount = parseExecutionRowset(children);
					// NaN marks an unparsable amount and leaves field 17 null. For example, rows
					// of 100 and 50 store "150.0".
					order.setValue(17, Double.isNaN(executedAmount) ? (String)null : String.valueOf(executedAmount));
					
				}
			}
		}
		catch (Exception e)
		{
			logger.log( 1, e );
		}
		
		try{
			
			IExecutionQuoteCSValue execQuote = (IExecutionQuoteCSValue)order.get(60);
			ExecutionQuoteCalculator.Result erg = ExecutionQuoteCalculator.calculateExecutionQuote(order);
			double executionQuote = erg.getValue();
			
			// -1 from the calculator means there is no quote, so the old value stays, while the
			// assembled flag is still updated.
			if(executionQuote != -1)
				((CSValue) execQuote).setValue(executionQuote);
			
			execQuote.setAssembled(erg.isAssembled());
		}catch(Exception e){
			logger.log( 1, e );
		}
 
		
	}
	
	/**
	 * Reads the executions (the rows of a ROWSET EXECUTION) of the order into its history, its
	 * executed amount and its execution price, as the inquiry does; also for the reply of an order
	 * that is executed as it is added.
	 */
	protected void parseExecutions(NodeList rows)
	{
		((BaseOrderImpl)order).setHistory(null);
		// The rows are passed in directly instead of being found by the ROWSET name.
		double executedAmount = parseExecutionRowset(rows);
		order.setValue(17, Double.isNaN(executedAmount) ? (String)null : String.valueOf(executedAmount));
		try
		{
			IExecutionQuoteCSValue execQuote = (IExecutionQuoteCSValue)order.get(60);
			ExecutionQuoteCalculator.Result erg = ExecutionQuoteCalculator.calculateExecutionQuote(order);
			if (erg.getValue() != -1)
				((CSValue) execQuote).setValue(erg.getValue());
			execQuote.setAssembled(erg.isAssembled());
		}
		catch (Exception e)
		{
			logger.log( 1, e );
		}
	}

	/**
	 * parse ExecutionRowset into history
	 * */
	protected double parseExecutionRowset(NodeList row)
	{
		// The sum starts at zero, so a set with no ROW children returns 0 and field 17 becomes
		// "0.0".
		double executedAmount = 0;
		
		for (int j = 0; j < row.getLength(); j++)
    	{
    		// Nodes other than ROW, such as whitespace text, are skipped.
    		if (row.item(j).getNodeName().equals("ROW"))
    		{
    			NodeList rowChildren = row.item(j).getChildNodes();
    			// Each row gets a fresh attributes object; every column goes through
    			// parseExecutionRow, and unknown column names are ignored.
    			OrderHistoryAttributes historyAttributes = ClassResolver.getObject(OrderHistoryAttributes.class);
    	    	
    	    	for (int k = 0; k < rowChildren.getLength(); k++)
    	    	{
    	    		String colName = DomHelper.readName(rowChildren, k);
    	    		String colValue = DomHelper.readValue(rowChildren, k);
    	    		
    	    		parseExecutionRow(colName, colValue, historyAttributes);
    	    	}
    	    	
    	    	try
    	    	{
    	    		// rebuild the quotation date through the value factory
    	    		GregorianCalendar calendar = (GregorianCalendar)historyAttributes.get(ICSQuotationDate.class).getValue();
    	    		// The date built from the QUOTATION_DATE and QUOTATION_TIME columns is
    	    		// replaced by a factory-made value from the same calendar. A row without a
    	    		// usable date throws here, which is only logged.
    	    		ICSQuotationDate csDate = OSGiServices.get( ICSValueFactory.class ).getDateTime( ICSQuotationDate.class,  calendar);
    	    		
    	    		historyAttributes.set(ICSQuotationDate.class,csDate);
    	    	}
    	    	catch(Exception e)
    	    	{
    	    		logger.log( 1, e );
    	    	}
    	    	    	    	
    	    	String numstr = historyAttributes.getShareAmountExecuted().getSystemValue();
    	    	// A row without an executed amount is reported missing and adds nothing. One that
    	    	// does not parse clears field 17 and turns the sum into NaN, which stays NaN
    	    	// through later additions.
    	    	if(numstr == null)
    	    	{
    	    		addMissingField("SECURITY_AMOUNT_EXECUTED");
    	    	}
    	    	else
    	    	{
    	    		try
    	    		{
    	    			executedAmount += Double.parseDouble(numstr);
    	    		}
    	    		catch(NumberFormatException ex)
    	    		{
    	    			order.setValue(17, (String)null);
    	    			executedAmount = Double.NaN;
    	    		}
    	    	}
    			
    			((OrderAttributesImpl)order).addHistoryEntry(historyAttributes);
    		}
    	}
		
		return executedAmount;
	}
	
	protected void parseExecutionRow(String colName, String colValue, OrderHistoryAttributes attributes)
	{		
		// Missing QUOTATION, QUOTATION_CURRENCY and QUOTATION_DATE values are reported here; a
		// missing executed amount is reported by parseExecutionRowset.
		if (colName.equals("SECURITY_AMOUNT_EXECUTED"))
		{
			attributes.setShareAmountExecuted(colValue);
		}
		else if (colName.equals("QUOTATION"))
		{
			attributes.setQuotation(colValue);
			if(colValue == null) addMissingField("QUOTATION");
		}
		else if (colName.equals("QUOTATION_CURRENCY"))
		{
			attributes.setQuotationCurrency(colValue);
			if(colValue == null) addMissingField("QUOTATION_CURRENCY");
		}
		else if (colName.equals("QUOTATION_DATE"))
		{
			attributes.setQuotationDate(colValue);
			if(colValue == null) addMissingField("QUOTATION_DATE");
		}
		else if (colName.equals("QUOTATION_TIME"))
		{
			// The time is merged into whatever date value the attributes hold at this point, so it
			// relies on QUOTATION_DATE coming first. A failure is logged and the rest of the row
			// is still read.
			try
			{
				((IDateTimeCSValue)attributes.getQuotationDate()).setTimeValue(colValue);
			}
			catch(Exception ex)
			{
				logger.log( 1, ex );
			}
		}
	}
	
	
	/**
	 * Returns a factory-made value of the requested type, or null after printing the stack trace
	 * when the factory throws.
	 */
	protected static <T extends ICSValue> T createCSValue(Class<T> valueClass, String value)
	{
		try
		{
			return OSGiServices.get( ICSValueFactory.class ).get(valueClass, value);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return null;
	}
	
}
