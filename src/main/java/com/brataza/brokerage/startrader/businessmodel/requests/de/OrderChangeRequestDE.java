/*
 * Builds the German-market order change request and copies the reply back onto the order. The
 * constructor ensures field 9 holds an account number, falling back to the default account, so
 * that fillRequest's depot lookup has one. fillRequest adds the depot, an optional TAN, the order
 * model and type, and the fields chosen by OrderChangeIndexMap. It then adds the exchange id, the
 * security code under its code-type tag and the order supplement. internalParseResponse writes
 * date, time, model and the three quotations from the reply into the main referenced order,
 * storing empty text for zero quotations.
 */
package com.brataza.brokerage.startrader.businessmodel.requests.de;

import com.brataza.brokerage.startrader.businessmodel.ATCodeTypes;
import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.businessmodel.de.StockExchangeServiceDE;
import com.brataza.brokerage.startrader.businessmodel.requests.MWRequestTagsIndexMap;
import com.brataza.brokerage.startrader.businessmodel.requests.OrderChangeIndexMap;
import com.brataza.brokerage.startrader.businessmodel.requests.OrderChangeRequest;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.bm.account.ICustomerService;
import com.brataza.service.bm.account.de.IAccountDE;
import com.brataza.service.bm.account.de.IAccountServiceDE;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.util.ClassifiedException;
import com.extensions.xml.DomHelper;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class OrderChangeRequestDE
	extends OrderChangeRequest
{
	private static Logger logger = Logger
			.getLogger(OrderChangeRequestDE.class.getName());

	public OrderChangeRequestDE(BaseOrder order)
	{
		super( order );

		//ToDo Order.get/setter durch Order.getValue / setValue Methoden des Interfaces ersetzen
		if(order.get(9) == null)
		{
			ICustomerService customerService = OSGiServices
					.get( ICustomerService.class );
			order.set(
					9,
					customerService.getDefaultContractGroup()
							.getDefaultAccount().getNumber() );
		}
	}

	@Override
	public void fillRequest(Document doc, Element requestElement)
	{
		super.fillRequest( doc, requestElement );

		String depotnumber = "";

		IAccountServiceDE accountService = OSGiServices.get( IAccountServiceDE.class );
		if( accountService != null )
		{
			// TODO use shortCut method when available
			IAccountDE accountDE = accountService
					.getRootAccountDestination().getAccount();
			depotnumber = accountDE.getDepot().getNumber().getSystemValue();

		} else {
			IAccountService accService = OSGiServices
					.get( IAccountService.class );
			IAccount acc = accService.getAccount( order
					.get( 9 ) );
			depotnumber = accService.getDepot( acc ).getNumber()
					.getSystemValue();
		}

		DomHelper.addElement( doc, requestElement, "DEPOTNO", depotnumber );

		Session sessionModule = OSGiServices.get( Session.class );
		// A TAN tag from field 11 is sent only when the session does not already use a session
		// TAN.
		if (!sessionModule.isSessionTanUsed()) {
			// *** TAN ***
			DomHelper.addElement( doc, requestElement, "TAN", order.getValue( 11 ));
		}

		// *** ORDER ***
		// common
		String orderModel = order.getValue( 383 );
		if (orderModel != null) {
			DomHelper
					.addElement( doc, requestElement, "ORDERMODEL", orderModel );
		}
		String orderType = order.getValue( 0 );
		if (orderType != null) {
			DomHelper.addElement( doc, requestElement, "ORDERTYPE", orderType );
		}

		// Each chosen index is looked up both in the order and in MWRequestTagsIndexMap. A pair
		// with a missing value or a missing tag is logged at level 2 and skipped, so no empty tag
		// is sent.
		List<Integer> indexesToChange = OrderChangeIndexMap.getInstance().getIndexesToChange(
				order );
		for (Integer index : indexesToChange)
		{
			String value = order.getValue(index);
			String requestTag = MWRequestTagsIndexMap.getRequestTag( index );
			if (!((value == null) | (requestTag == null))) {
				DomHelper.addElement( doc, requestElement, requestTag, value );
			} else {
				logger.log( 2, "requestTag: " + requestTag + " - value: " + value );
			}
		}
		DomHelper.addElement( doc, requestElement, "VALIDATE_ONLY", "0" );

		StockExchangeServiceDE seService = OSGiServices.get(StockExchangeServiceDE.class);
		// The exchange's OMS id is sent when the service knows one; otherwise the order's own
		// field 8 value is sent unchanged.
		CSValue oms_id = seService.getStockExchangeOMSId(order.get(8));

		if(oms_id == null || oms_id.isNull())
			oms_id = order.get(8);

		DomHelper.addElement(doc, requestElement, "STOCKEXCHANGE_ID", oms_id.getSystemValue());


		ATCodeTypes atCodeTypes = OSGiServices.get( ATCodeTypes.class );
		// The tag name depends on the code type in field 57, such as "WKN" or "ISIN". A type with
		// no OMS tag sends no security code.
		String symbolTag = atCodeTypes.toOMSTag(order.getValue( 57 ));
		if(symbolTag != null) {
			DomHelper.addElement(doc, requestElement, symbolTag, order.getValue(56));
		}

		String ordersupplement = order.getValue(391);
		String dripping_quantity = order.getValue(293);
		if( ordersupplement != null )
		{
			DomHelper.addElement(doc, requestElement, "ORDERSUPPLEMENT", ordersupplement);
			// DRIPPING_QUANTITY is sent only with supplement "E". With no supplement, neither tag
			// is sent and a warning is logged.
			if( ordersupplement.equals("E") && dripping_quantity != null ) {
				DomHelper.addElement(doc, requestElement, "DRIPPING_QUANTITY", dripping_quantity);
			}
		}
		else
		{
			logger.log(2, "OrderSupplement is null - may lead to problems with OrderChange");
		}

	}


	/**
	 * @see com.brataza.brokerage.startrader.businessmodel.requests.OrderChangeRequest#internalParseResponse(org.w3c.dom.Document)
	 */
	@Override
	protected void internalParseResponse(Document document)
			throws ClassifiedException
	{
		super.internalParseResponse( document );

		// Reply values go to the main referenced order, which need not be this request's order.
		BaseOrder mainOrder = order.getMainReferrencedOrder();

		String status = "";
		
		// ORDER_DATE
		status = DomHelper.getElementValueFromDocument( document, "ORDER_DATE" );
		if( status != null )
			mainOrder.setValue( 12, status );
		// ORDER_TIME
		status = DomHelper.getElementValueFromDocument( document, "ORDER_TIME" );
		if(status != null)
			mainOrder.setValue( 15, status );

		// *** ORDER ***
		// common
		status = DomHelper.getElementValueFromDocument( document, "ORDERMODEL" ); // ORDERMODEL
		// Errors while setting the model are swallowed, so the remaining fields are still parsed.
		try {
			if(status != null)
				mainOrder.setValue(383, status);
		} catch (Exception e) {
		} // failures are ignored

		status = DomHelper.getElementValueFromDocument( document, "LIMIT_QUOTATION" );
		try {
			if (status != null) {
				// A limit of zero, e.g. "0.00", is stored as empty text. A missing LIMIT_QUOTATION
				// also clears field 384, while missing stop and stop-limit tags leave fields 385
				// and 386 as they were.
				if (Double.parseDouble(status) == 0.0)
					status = "";
				mainOrder.setValue(384, status);
			}
			else
				mainOrder.setValue(384, "");
			
		} catch (Exception e) {
		} // unparsable values are ignored
		
		
		status = DomHelper.getElementValueFromDocument( document, "STOP_QUOTATION" );
		// An unparsable number throws before setValue, so field 385 keeps its previous value.
		try {
			if (status != null) {
				if (Double.parseDouble(status) == 0.0)
					status = "";
				mainOrder.setValue(385, status);
			}
		} catch (Exception e) {
		} // unparsable values are ignored
		
		status = DomHelper.getElementValueFromDocument( document, "STOP_LIMIT_QUOTATION" );
		try {
			if  (status != null) {
				if (Double.parseDouble(status) == 0.0)
					status = "";
				mainOrder.setValue(386, status);
			}
		} catch (Exception e) {
		} // unparsable values are ignored

	}

}
