/*
 * Sends an accept request for a quoted order and applies the server's reply to it. fillRequest
 * builds the request from order fields, the execute parameters and the quote given to the
 * constructor. execute only runs the base request and turns failures into OrderException, while
 * parseReply reads the reply document separately. The shared error handler raises server error 12
 * as ManualQuoteException. After a reply, a predefined draft of the order is deleted, the TAN is
 * cleared, reply values go into order fields and the order is handed to the order info service.
 */
package com.brataza.brokerage.startrader.businessmodel.requests.de;

import com.brataza.brokerage.startrader.businessmodel.ATCodeTypes;
import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.OrderExecuteParameters;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.businessmodel.de.OrderControllerDE;
import com.brataza.brokerage.startrader.businessmodel.de.StockExchangeServiceDE;
import com.brataza.brokerage.startrader.businessmodel.exceptions.ManualQuoteException;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.businessmodel.requests.OrderAddErrorHandlerAdapter;
import com.brataza.brokerage.startrader.businessmodel.requests.RequestTemplateAdapter;
import com.brataza.brokerage.startrader.businessmodel.requests.ServerRequest;
import com.brataza.brokerage.startrader.gui.actions.IOrderConverterInClientCore;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.bm.account.IDepotPosition;
import com.brataza.service.bm.orderinfo.IOrderInfoService;
import com.brataza.service.bm.ordering.IPredefinedOrderDraft;
import com.brataza.service.bm.ordering.IPredefinedOrdersService;
import com.brataza.service.com.IErrorHandler;
import com.brataza.service.com.IRequest;
import com.brataza.service.com.IRequestTemplate;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.util.ClassifiedException;
import com.extensions.xml.DomHelper;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Das Übermitteln eines Auftrags an den Server. Hier wird die Auftragserstellung für das Deutsche Modell implementiert.
 */
public class AcceptQuoteRequestDE extends ServerRequest {
	/**
	 * Static and shared by all instances: reply error 12 raises ManualQuoteException, and every
	 * other error number goes to the default order error handling.
	 */
	static IErrorHandler acceptQuoteErrorhandler = new OrderAddErrorHandlerAdapter() {

		@Override
		public boolean handleReplyError(int error_number, String error_message, Vector<String> error_params,
				IRequest request) throws ClassifiedException {

			if (error_number == Integer.parseInt("12")) {
				throw new ManualQuoteException();
			} else {
			return super.handleReplyError(error_number, error_message, error_params, request);
			}
	
		}

	};
	private static Logger logger = Logger.getLogger(AcceptQuoteRequestDE.class.getName());
	protected CSValue quote;

	protected OrderExecuteParameters parameters;
	protected BaseOrder order;

	/**
	 * Built once at class load with the handler above, so BusinessModel must be available when the
	 * class is first used.
	 */
	private static IRequestTemplate requestTemplate = new RequestTemplateAdapter("MWAcceptQuote", null,
			BusinessModel.getInstance().getLocalizedString("OrderCreatingStatusUnknown"),
			acceptQuoteErrorhandler) {

		@Override
		public String getDefaultErrorMessage() {
			// Appends the localized OrderCreatingStatusUnknown text on a new line; execute uses
			// this message when it wraps a failure that is not an order exception.
			return super.getDefaultErrorMessage() + "\n"
					+ BusinessModel.getInstance().getLocalizedString("OrderCreatingStatusUnknown");
		}

	};

	public AcceptQuoteRequestDE(OrderExecuteParameters parameters, CSValue quote) {
		super(requestTemplate);
		this.quote = quote;
		this.parameters = parameters;
		order = parameters.getOrder();
	}

	@Override
	public void fillRequest(Document document, Element request) {
		IAccount account = OSGiServices.get(IAccountService.class)
				.getAccount(order.get(9));
		DomHelper.addElement(document, request, "DEPOTNO",
				OSGiServices.get(IAccountService.class).getDepot(account).getNumber().getSystemValue());
		if (!order.isNull(120)) {
			DomHelper.addElement(document, request, "ACTION_TYPE", order.getValue(120));
		}
		// ACTION_PATH is always sent, unlike ACTION_TYPE, so this line needs the order to have an
		// action path.
		DomHelper.addElement(document, request, "ACTION_PATH", order.getOrderActionPath().getOrderActionPathCode());

		// The position id is sent only for order type "S" or "SC" when a depot position with a
		// non-null id is attached.
		if (("S".equals(order.getValue(0))
				|| "SC".equals(order.getValue(0)))
				&& (order.getReferenceObject(IDepotPosition.class) != null) && (!CSValueHelper
						.checkForNull(order.getReferenceObject(IDepotPosition.class).getPositionID())))
		{
			DomHelper.addElement(document, request, "POSITION_ID",
					order.getReferenceObject(IDepotPosition.class).getPositionID().getSystemValue());
		}
		if (parameters.getRemoteIP() != null) {
			DomHelper.addElement(document, request, "EXTERNAL_IP", parameters.getRemoteIP());
		}

		CSValue accountNoCSV = order.get(9);
		// An empty account number is skipped; one that fails verify() is logged and left out, and
		// the request still goes out.
		if (!accountNoCSV.getSystemValue().equals("")) {
			try {
				accountNoCSV.verify();
				DomHelper.addElement(document, request, "CLEARING_ACCOUNTNO", accountNoCSV.getSystemValue());
			} catch (Exception e) {
				logger.log(1, e);
			}
		}
		DomHelper.addElement(document, request, "ORDERTYPE", order.getValue(0));

		// The type of the security code in field 56 is guessed and mapped to a request tag; if
		// there is no tag for that type, the code is not sent.
		String idType = OSGiServices.get(ATCodeTypes.class).guessSecurityCodeType(order.get(56));
		String tag = OSGiServices.get(ATCodeTypes.class).toOMSTag(idType);
		if (tag != null) {
			DomHelper.addElement(document, request, tag, order.getValue(56));
		}

		DomHelper.addElement(document, request, "SECURITY_NOMINAL_AMOUNT", order.getValue(3));

		/**
		 * Der Kurs aus dem Auftrag hat Vorrang, sonst wird der übergebene Kurs gesetzt.
		 */
		CSValue quoteCSV = order.get(384);

		// Example: if field 384 holds "  ", it counts as blank and the constructor's quote is sent
		// instead; if both are missing or null, no BUYSELL_QUOTATION element is added.
		if ((quoteCSV != null) && (!quoteCSV.isNull()) && (!(quoteCSV.getSystemValue().trim().length() == 0))) {
			DomHelper.addElement(document, request, "BUYSELL_QUOTATION", quoteCSV.getSystemValue());
		} else if ((this.quote != null) && (!this.quote.isNull())) {
			DomHelper.addElement(document, request, "BUYSELL_QUOTATION", this.quote.getSystemValue());
		}

		// Bei keiner Börse sind die IDs leer und werden deshalb nicht gesetzt ...

		CSValue stockExcangeNumberCSV = OSGiServices.get(StockExchangeServiceDE.class)
				.getStockExchangeOMSId(order.get(8));
		// The exchange id and issuer are derived from field 8, and each is added only if its
		// lookup is not null.
		if (!stockExcangeNumberCSV.isNull()) {
			DomHelper.addElement(document, request, "STOCKEXCHANGE_ID", stockExcangeNumberCSV.getSystemValue());
		}
		CSValue stockExcangeIssuerCSV = OSGiServices.get(StockExchangeServiceDE.class)
				.getStockExchangeIssuer(order.get(8));
		if (!stockExcangeIssuerCSV.isNull()) {
			DomHelper.addElement(document, request, "ISSUER", stockExcangeIssuerCSV.getSystemValue());
		}
		// Limit token
		CSValue limitTokenCSV = order.get(124);
		// Null, null-valued or whitespace-only limit tokens are left out.
		if ((limitTokenCSV != null) && (!limitTokenCSV.isNull())
				&& (!(limitTokenCSV.getSystemValue().trim().length() == 0))) {
			DomHelper.addElement(document, request, "LIMIT_TOKEN", limitTokenCSV.getSystemValue());
		}

		// TAN nur ohne Session-TAN angeben
		if (!OSGiServices.get(Session.class).isSessionTanUsed()) {
			DomHelper.addElement(document, request, "TAN", order.getValue(11));
		}
		// else: TAN muss nicht angegeben werden

		DomHelper.addElement(document, request, "RISKCLASS_OVERRIDE", (!parameters.getCheckRiskClass() ? "1" : "0"));
		DomHelper.addElement(document, request, "TAX_NONTRANSPARENT_OVERRIDE",
				(!parameters.getCheckTransparentFonds() ? "1" : "0"));

		if (parameters.getAcceptAdditionalFees()) {
			DomHelper.addElement(document, request, "ACCEPT_ADDITIONAL_FEES", "1");
		}
		// Always added with the value "true", whatever the order holds.
		DomHelper.addElement(document, request, "OTC_EXCLUDES_TRG", "true");
	}

	@Override
	public void execute() throws OrderException {
		// Order exceptions pass through unchanged, and other ClassifiedExceptions become
		// SYSTEM_ERROR with the default message; the reply is not read here.
		try {
			super.execute();
		} catch (ClassifiedException e) {

			if (e instanceof OrderException) {
				throw (OrderException) e;
			} else {
				throw new OrderException(ClassifiedException.SYSTEM_ERROR, getRequestTemplate().getDefaultErrorMessage(),
						e);
			}
		}
	}

	@Override
	public void parseReply() throws OrderException {

		Document doc = getReplyDocument();

		// Checked before the status field is reset below: a predefined order has its matching
		// draft converted and deleted from the predefined orders service.
		if (order.get(1).equals(OrderControllerDE.STATUS_PREDEFINED)) {
			IPredefinedOrderDraft predefOrder = OSGiServices.get(IOrderConverterInClientCore.class)
					.convertToPredefinedOrderDraft(order);
			OSGiServices.get(IPredefinedOrdersService.class).deletePredefinedOrder(predefOrder);
		}

		// Clears the TAN once the reply is being processed.
		order.setValue(11, "");

		String tmp = DomHelper.getElementValueFromDocument(doc, "ORDERNO");
		if (tmp != null) {
			order.setValue(13, tmp);
		}
		tmp = DomHelper.getElementValueFromDocument(doc, "ORDER_DATE");
		if (tmp != null) {
			order.setValue(12, tmp);
		}
		tmp = DomHelper.getElementValueFromDocument(doc, "ORDER_TIME");
		if (tmp != null) {
			order.setValue(15, tmp);
		}
		String stockExchangeId = DomHelper.getElementValueFromDocument(doc, "STOCKEXCHANGE_ID");
		String issuer = DomHelper.getElementValueFromDocument(doc, "ISSUER");

		StockExchangeServiceDE stockexchangeSvc = OSGiServices.get(StockExchangeServiceDE.class);
		// The service maps the reply's exchange id and issuer to an exchange id. If it returns
		// none, the raw STOCKEXCHANGE_ID is used, and if that is missing too, field 8 keeps its
		// old value.
		tmp = stockexchangeSvc.getStockExchangeId(stockExchangeId, issuer);

		if (tmp != null) {
			order.setValue(8, tmp);
		} else if (stockExchangeId != null) {
			order.setValue(8, stockExchangeId);
		}

		tmp = DomHelper.getElementValueFromDocument(doc, "STOCKEXCHANGE_NAME");
		if (tmp != null) {
			order.setValue(18, tmp);
		}
		// The order becomes open unless the reply sends its own STATUS, which then overwrites it.
		order.copyFrom(1, OrderControllerDE.STATUS_OPEN);
		tmp = DomHelper.getElementValueFromDocument(doc, "STATUS");
		if (tmp != null) {
			order.setValue(1, tmp);
		}
		OSGiServices.get(IOrderInfoService.class).provideOldWorldOrder(order, true);

	}
}
