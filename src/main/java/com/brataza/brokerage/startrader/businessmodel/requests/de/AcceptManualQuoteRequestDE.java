/*
 * Sends an accept request for a manually quoted order and writes the server's answer back into
 * that order. The constructor takes the order from the execute parameters. fillRequest turns order
 * fields, parameter flags and the optional customer order number into request elements. execute
 * runs the base request, turns failures into OrderException and then reads the reply itself,
 * copying reply values into the order before handing it to the order info service.
 */
package com.brataza.brokerage.startrader.businessmodel.requests.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.OrderExecuteParameters;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.businessmodel.de.OrderControllerDE;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.businessmodel.requests.OrderAddErrorHandlerAdapter;
import com.brataza.brokerage.startrader.businessmodel.requests.RequestTemplateAdapter;
import com.brataza.brokerage.startrader.businessmodel.requests.ServerRequest;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.bm.account.IDepotPosition;
import com.brataza.service.bm.orderinfo.IOrderInfoService;
import com.brataza.service.com.IErrorHandler;
import com.brataza.service.com.IRequestTemplate;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.util.ClassifiedException;
import com.extensions.xml.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Diese Klasse behandelt die Annahme manueller Kurse.
 */
public class AcceptManualQuoteRequestDE extends ServerRequest {

	private static Logger logger = Logger.getLogger(AcceptManualQuoteRequestDE.class.getName());
	private static IErrorHandler errorHandler = new OrderAddErrorHandlerAdapter();

	protected CSValue customerOrderNo;
	protected BaseOrder order;
	protected OrderExecuteParameters parameters;

	/**
	 * Built once when the class is loaded, so BusinessModel must already be available then; it is
	 * shared by every instance together with the static error handler.
	 */
	private static IRequestTemplate requestTemplate = new RequestTemplateAdapter("MWAcceptMQuote", null,
			BusinessModel.getInstance().getLocalizedString("OrderCreatingStatusUnknown"), errorHandler) {

		@Override
		public String getDefaultErrorMessage() {
			// Appends the localized OrderCreatingStatusUnknown text on a new line to the base
			// message; execute uses this text when it wraps a failure that is not an order
			// exception.
			return super.getDefaultErrorMessage() + "\n"
					+ BusinessModel.getInstance().getLocalizedString("OrderCreatingStatusUnknown");
		}

	};

	public AcceptManualQuoteRequestDE(OrderExecuteParameters parameters, CSValue customerOrderNo) {
		super(requestTemplate);
		this.customerOrderNo = customerOrderNo;
		this.parameters = parameters;
		order = parameters.getOrder();

	}

	public void fillRequest(Document document, Element request) {
		// Field 9 is both the key for this account lookup and the clearing account number sent
		// further down.
		IAccount account = OSGiServices.get(IAccountService.class)
				.getAccount(order.get(9));
		DomHelper.addElement(document, request, "DEPOTNO",
				OSGiServices.get(IAccountService.class).getDepot(account).getNumber().getSystemValue());
		if (!order.isNull(120)) {
			DomHelper.addElement(document, request, "ACTION_TYPE", order.getValue(120));
		}
		// The position id is sent only for order type "S" or "SC", and only when the order has a
		// depot position whose id is not null.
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
		// add customer-order-no if not null
		if (((customerOrderNo != null) && (customerOrderNo.getSystemValue() != null)
				&& (!"".equals(customerOrderNo.getSystemValue())))) {
			// A value that fails verify() is only logged, and the request is still sent without
			// EXCHANGE_ORDERNO.
			try {
				customerOrderNo.verify();
				DomHelper.addElement(document, request, "EXCHANGE_ORDERNO", customerOrderNo.getSystemValue());
			} catch (Exception e) {
				logger.log(1, e);
			}
		}

		CSValue accountNoCSV = order.get(9);
		if (!accountNoCSV.getSystemValue().equals("")) {
			// An empty account number is skipped; one that fails verification is logged and
			// omitted rather than stopping the request.
			try {
				accountNoCSV.verify();
				DomHelper.addElement(document, request, "CLEARING_ACCOUNTNO", accountNoCSV.getSystemValue());
			} catch (Exception e) {
				logger.log(1, e);
			}
		}

		if (!OSGiServices.get(Session.class).isSessionTanUsed()) {
			DomHelper.addElement(document, request, "TAN", order.get(11).getSystemValue());
		}
		// The flags are inverted: if the parameters ask for the risk class check (true), "0" is
		// sent, and "1" asks the server to override it; the fund transparency flag works the same
		// way.
		DomHelper.addElement(document, request, "RISKCLASS_OVERRIDE", (!parameters.getCheckRiskClass() ? "1" : "0"));
		DomHelper.addElement(document, request, "TAX_NONTRANSPARENT_OVERRIDE",
				(!parameters.getCheckTransparentFonds() ? "1" : "0"));

		if (parameters.getAcceptAdditionalFees()) {
			DomHelper.addElement(document, request, "ACCEPT_ADDITIONAL_FEES", "1");
		}
	}

	@Override
	public void execute() throws OrderException {
		// Order exceptions pass through unchanged, and any other ClassifiedException is wrapped as
		// SYSTEM_ERROR with the template's default message; in both cases no reply is parsed.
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
		Document doc = getReplyDocument();

		// Blanks the TAN field once the request has succeeded, without raising on validation
		// problems.
		OSGiServices.get(ICSValueFactory.class).setCSValueWithoutException(order.get(11), "",
				false);

		// Each reply element overwrites its order field only when present, so missing elements
		// keep the earlier values.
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
		tmp = DomHelper.getElementValueFromDocument(doc, "STOCKEXCHANGE_ID");
		if (tmp != null) {
			order.setValue(8, tmp);
		}
		tmp = DomHelper.getElementValueFromDocument(doc, "STOCKEXCHANGE_NAME");
		if (tmp != null) {
			order.setValue(18, tmp);
		}
		tmp = DomHelper.getElementValueFromDocument(doc, "SECURITY_NAME");
		if (tmp != null) {
			order.setValue(19, tmp);
		}
		tmp = DomHelper.getElementValueFromDocument(doc, "CLEARING_ACCOUNTNO");
		if (tmp != null) {
			order.setValue(9, tmp);
		}
		// The status is set to open first and replaced only if the reply has a STATUS, so the
		// order ends as open when the server sends none.
		order.copyFrom(1, OrderControllerDE.STATUS_OPEN);

		tmp = DomHelper.getElementValueFromDocument(doc, "STATUS");
		if (tmp != null) {
			order.setValue(1, tmp);
		}
		
		OSGiServices.get(IOrderInfoService.class).provideOldWorldOrder(order, true);
	}

}
