/*
 * Builds and reads the XML for an order-execution request, adding extra elements and reply
 * handling on top of the generic execute request. The execute template and the validate-only
 * template share one static error handler. That handler turns certain server error numbers into
 * typed exceptions and passes all other numbers to the inherited handling. fillRequest appends the
 * validation flag, TAN, clearing account, depot, exchange, quotation and trailing fields, security
 * code and override flags after the superclass content. parseReply copies reply values into the
 * order before delegating to the superclass, and addOrder fills in an empty security code before
 * passing the order to the order-info service.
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
import com.brataza.brokerage.startrader.businessmodel.exceptions.AnsfugExceptionFundBuy;
import com.brataza.brokerage.startrader.businessmodel.exceptions.AnsfugExceptionFundSell;
import com.brataza.brokerage.startrader.businessmodel.exceptions.RiskClassAndTransparentFondsExceptionList;
import com.brataza.brokerage.startrader.businessmodel.exceptions.RiskClassException;
import com.brataza.brokerage.startrader.businessmodel.requests.OrderAddErrorHandlerAdapter;
import com.brataza.brokerage.startrader.businessmodel.requests.OrderExecuteRequest;
import com.brataza.brokerage.startrader.gui.actions.IOrderConverterInClientCore;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IDepotPosition;
import com.brataza.service.bm.account.de.IAccountDE;
import com.brataza.service.bm.account.de.IAccountServiceDE;
import com.brataza.service.bm.account.de.IDepotDE;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoManager;
import com.brataza.service.bm.marketdata.securityinfo.SecurityInfo;
import com.brataza.service.bm.orderinfo.IOrderInfoService;
import com.brataza.service.bm.ordering.IPredefinedOrderDraft;
import com.brataza.service.bm.ordering.IPredefinedOrdersService;
import com.brataza.service.clientcore.csvalues.ICSPositionID;
import com.brataza.service.com.IErrorHandler;
import com.brataza.service.com.IRequest;
import com.brataza.service.com.IRequestTemplate;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.util.ClassifiedException;
import com.brataza.util.nls.NLS;
import com.extensions.xml.DomHelper;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@SuppressWarnings("restriction")
public class OrderExecuteRequestDE extends OrderExecuteRequest {
	
	/**
	 * Shared by all instances; level 3 entries record an empty clearing account, depot lookup
	 * failures and the chosen depot number.
	 */
	private static Logger logger = Logger.getLogger(OrderExecuteRequestDE.class.getName());
	
	/**
	 * A single handler with no per-request fields, returned by both static templates, so every
	 * request of this class maps errors the same way.
	 */
	private static IErrorHandler errorHandler = new OrderAddErrorHandlerAdapter() {
		
		@Override
		public boolean handleReplyError(int errorNumber, String errorMessage, Vector<String> params, IRequest request)
				throws ClassifiedException {
			
			// Error numbers 4 and 22 both become a risk-class exception that carries the server's
			// params vector; the parseInt calls on literals just yield the numbers 4, 22, 19, 21
			// and 16.
			boolean wrongRiskClass = errorNumber == Integer.parseInt("4") | errorNumber == Integer.parseInt("22");
			
			if (wrongRiskClass) {
				
				BusinessModel businessModel = BusinessModel.getInstance();
				String message = businessModel.getLocalizedString("RiskClassTooLow");
				
				// Throwing ends the handling, so the inherited handler is never reached for these
				// numbers.
				throw new RiskClassException(RiskClassException.SYSTEM_ERROR, message, params, null);
			} else if (errorNumber == Integer.parseInt("19")) {
				// Number 19 raises the sell-side fund exception and 21 the buy-side one, both with
				// the same localized message.
				throw new AnsfugExceptionFundSell(AnsfugExceptionFundSell.SYSTEM_ERROR, NLS.getNLS("ANSFuG.multiOrderDialog.exception"));
			} else if (errorNumber == Integer.parseInt("21")) {
				throw new AnsfugExceptionFundBuy(AnsfugExceptionFundSell.SYSTEM_ERROR, NLS.getNLS("ANSFuG.multiOrderDialog.exception"));
			}
			 
			// Any other number goes to the inherited handler, and its boolean is returned
			// unchanged.
			return super.handleReplyError(errorNumber, errorMessage, params, request);
		}
		
		// Only error number 16 yields text: the localized risk-class message, extended by the
		// list's non-default message when the list holds entries; any other number yields an empty
		// string. The shared list is cleared at the start of each call.
		protected String parseRiskClass(int errorNumber, IRequest request) {
			RiskClassAndTransparentFondsExceptionList.clearList();
			
			if (errorNumber == Integer.parseInt("16")) {
				
				BusinessModel businessModel = BusinessModel.getInstance();
				String riskClassTooLow = businessModel.getLocalizedString("RiskClassTooLow");
				
				if (RiskClassAndTransparentFondsExceptionList.getList().isEmpty()) {
					return riskClassTooLow;
				}
				else {
					return riskClassTooLow + ", " + RiskClassAndTransparentFondsExceptionList.getNotDefaultMessage();
				}
			}
			
			return "";
		}
	};
	
	/**
	 * Both templates return the same handler, so error mapping is identical whether the request
	 * executes or only validates.
	 */
	private static IRequestTemplate executeTemplate = new OrderExecuteTemplate() {
		
		public IErrorHandler getErrorHandler() {
			return errorHandler;
		}
	};
	
	private static IRequestTemplate validateOnlyTemplate = new ValidateOnlyOrderExecuteTemplate() {
		
		public IErrorHandler getErrorHandler() {
			return errorHandler;
		}
	};

	/**
	 * Both static templates go to the superclass together with the parameters, which the methods
	 * below read as the inherited parameters field.
	 */
	public OrderExecuteRequestDE(OrderExecuteParameters params) {
		super(executeTemplate, validateOnlyTemplate, params);
	}

	// overridden
	@Override
	public void fillRequest(Document document, Element requestElement) {
		// Superclass elements come first; every element below is appended after them in the order
		// shown.
		super.fillRequest(document, requestElement);
		
		// Written as "1" or "0"; the same flag also decides whether a TAN is sent and which parts
		// of parseReply run.
		DomHelper.addElement(document, requestElement, "VALIDATE_ONLY", parameters.getValidateOnly()?"1":"0");

		Session session = OSGiServices.get(Session.class);
		
		// No TAN is sent when the session uses a session TAN or the request only validates;
		// otherwise the value at index 11 is sent, and parseReply later blanks it.
		if (!session.isSessionTanUsed() && !parameters.getValidateOnly())
			DomHelper.addElement(document, requestElement, "TAN", getOrder().getValue(11));
		
		CSValue clearingAccountNumber = getOrder().get(9);
		
		// An empty system value only logs and skips the element; the same test below also skips
		// the depot lookup.
		if (!clearingAccountNumber.getSystemValue().equals("")) {
			DomHelper.addElement(document, requestElement, "CLEARING_ACCOUNTNO", clearingAccountNumber.getSystemValue());
		} else {
			logger.log(3, "OrderExecuteRequest clearingAccountNumber empty" + clearingAccountNumber);
		}
        
		// find depotno
		String depotNumber = null;
		
		if (!clearingAccountNumber.getSystemValue().equals("")) {
			try {
				// Any failure is caught, including a null depot failing on getNumber, which leaves
				// depotNumber null so the root account's depot is used instead.
				IDepotDE depot = RequestHelperDE.findOutDepotFor(clearingAccountNumber);			
				depotNumber = depot.getNumber().getSystemValue();
			} catch (Exception e) {
				logger.log(3, e);
			}
		}
			
		if (depotNumber == null) {
			IAccountServiceDE accountService = OSGiServices.get(IAccountServiceDE.class);
			// Fallback path: root account destination, then its account, then that account's depot
			// number.
			depotNumber = accountService.getRootAccountDestination().getAccount().getDepot().getNumber().getSystemValue();
		}
		
		logger.log(3, "OrderExecuteRequest depotNumber " + depotNumber);
		DomHelper.addElement(document, requestElement, "DEPOTNO", depotNumber);
		
		
		StockExchangeServiceDE stockExchangeService = OSGiServices.get(StockExchangeServiceDE.class);

		// OMS Mapping
		// ----------------------
		CSValue oLowerOnlyOmsId = stockExchangeService.getStockExchangeOMSId(getOrder().get(8));
		// The OMS id from the exchange service is used when it is present and not null; otherwise
		// the order's own value at index 8 is sent as STOCKEXCHANGE_ID.
		CSValue oSEOMSId = oLowerOnlyOmsId != null && !oLowerOnlyOmsId.isNull() ? oLowerOnlyOmsId : getOrder().get(8);
		
		// For exchange id "FDS", ORDERMODEL is sent empty and CASH_QUOTATION is left out.
		boolean isFDS = "FDS".equals(oSEOMSId.getSystemValue());
		
		String orderModel = getOrder().getValue(383);
		if(isFDS) {
			orderModel = "";
		}
		DomHelper.addElement(document, requestElement, "ORDERMODEL", orderModel);
		DomHelper.addElement(document, requestElement, "ORDERSUPPLEMENT", getOrder().getValue(391));

		// The six quotation and trailing fields below share one rule: a missing, null or empty
		// value is dropped, and any other value is sent under its own tag.
		CSValue limit_quotation = getOrder().get(384);
		if (limit_quotation != null && (limit_quotation.isNull() || limit_quotation.getSystemValue().equals("")))
		{
			limit_quotation=null;
		}
		if (limit_quotation != null) {
			DomHelper.addElement(document, requestElement, "LIMIT_QUOTATION", limit_quotation.getSystemValue());
		}

		CSValue stop_quotation = getOrder().get(385);
		if (stop_quotation != null && (stop_quotation.isNull() || stop_quotation.getSystemValue().equals("")))
		{
			stop_quotation=null;
		}
		if (stop_quotation != null) {
			DomHelper.addElement(document, requestElement, "STOP_QUOTATION", stop_quotation.getSystemValue());
		}

		CSValue stop_limit_quotation = getOrder().get(386);
		if (stop_limit_quotation != null && (stop_limit_quotation.isNull() || stop_limit_quotation.getSystemValue().equals("")))
		{
			stop_limit_quotation = null;
		}
		if (stop_limit_quotation != null) {
			DomHelper.addElement(document, requestElement, "STOP_LIMIT_QUOTATION", stop_limit_quotation.getSystemValue());
		}

		CSValue trailing_distance = getOrder().get(387);
		if (trailing_distance != null && (trailing_distance.isNull() || trailing_distance.getSystemValue().equals("")))
		{
			trailing_distance=null;
		}
		if (trailing_distance != null) {	
			DomHelper.addElement(document, requestElement, "TRAILING_DISTANCE", trailing_distance.getSystemValue());
		}

		CSValue trailing_limit_t = getOrder().get(388);
		if (trailing_limit_t != null && (trailing_limit_t.isNull() || trailing_limit_t.getSystemValue().equals("")))
		{
			trailing_limit_t=null;
		}
		if (trailing_limit_t != null) {	
			DomHelper.addElement(document, requestElement, "TRAILING_LIMIT_TOLERANCE", trailing_limit_t.getSystemValue());
		}

		CSValue trailing_notation = getOrder().get(389);
		if (trailing_notation != null && (trailing_notation.isNull() || trailing_notation.getSystemValue().equals("")))
		{
			trailing_notation=null;
		}
		if (trailing_notation != null) {	
			DomHelper.addElement(document, requestElement, "TRAILING_NOTATION", trailing_notation.getSystemValue());
		}

		// Stop-Order Positions-ID
		String sOrderType = getOrder().getValue(0);
		// POSITION_ID is sent only for order types S and SC that have a depot position attached,
		// and only when the position id is non-null and non-empty.
		if ((sOrderType.equals("S") || sOrderType.equals("SC")) && getOrder().getReferenceObject(IDepotPosition.class) != null) {
			IDepotPosition position = getOrder().getReferenceObject(IDepotPosition.class);
			ICSPositionID positionID = position.getPositionID();
			if (!positionID.isNull() && !positionID.getSystemValue().equals(""))
			{
				DomHelper.addElement(document, requestElement, "POSITION_ID", positionID.getSystemValue());
			}
		}
		
		// Mapping of the security code type to its OMS tag
		// ---------------------------------------------------------
		ATCodeTypes codeTypesService = OSGiServices.get(ATCodeTypes.class);
		// The code type is guessed from the code at index 56 and mapped to an OMS tag; the tag
		// name itself carries the type, and with no tag the code is not sent at all.
		String securityCodeType = codeTypesService.guessSecurityCodeType(getOrder().get(56));
		String securityCodeTypeTag = codeTypesService.toOMSTag(securityCodeType);
		
		if(securityCodeTypeTag != null)	{
			DomHelper.addElement(document, requestElement, securityCodeTypeTag, getOrder().getValue(56));
		}

		
		DomHelper.addElement(document, requestElement, "STOCKEXCHANGE_ID", oSEOMSId.getSystemValue());
		
		// The issuer is looked up from the raw exchange value at index 8, not from the mapped OMS
		// id.
		CSValue oSEIssuer = stockExchangeService.getStockExchangeIssuer(getOrder().get(8));
		if (oSEIssuer != null && !oSEIssuer.isNull())
		{
			DomHelper.addElement(document, requestElement, "ISSUER", oSEIssuer.getSystemValue());
		}
		
		String cash_quotation = getOrder().getValue(6);
		if(!isFDS) {
			DomHelper.addElement(document, requestElement, "CASH_QUOTATION", cash_quotation);
		}
		
		// For long-term limit exchanges, a non-blank limit token is sent and OTC_EXCLUDES_TRG is
		// always added; parseReply reads the token back under the same exchange test.
		if (stockExchangeService.isLongtermLimitStockExchange(oSEOMSId.getSystemValue()))
		{
			CSValue limitToken = getOrder().get(124);
			if (!(limitToken == null || limitToken.isNull() || limitToken.getSystemValue().trim().length() == 0))
			{ 
				DomHelper.addElement(document, requestElement, "LIMIT_TOKEN", limitToken.getSystemValue());
			}
			DomHelper.addElement(document, requestElement, "OTC_EXCLUDES_TRG", "true");
		}
		// Both flags are inverted: checking enabled sends "0" and disabled sends "1", e.g.
		// getCheckRiskClass() false gives RISKCLASS_OVERRIDE "1".
		DomHelper.addElement(document, requestElement, "RISKCLASS_OVERRIDE", (parameters.getCheckRiskClass())?"0":"1");
		DomHelper.addElement(document, requestElement, "TAX_NONTRANSPARENT_OVERRIDE", (parameters.getCheckTransparentFonds())?"0":"1");
		 
		// These two elements appear only when their parameter is set; no "0" form is ever written.
		if (parameters.getAcceptAdditionalFees()) {
			DomHelper.addElement(document, requestElement, "ACCEPT_ADDITIONAL_FEES", "1");
		}
		if (parameters.isOverrideAnsfugWarning()) {
			DomHelper.addElement(document, requestElement, "CLOSED_REALESTATE_FOND_OVERRIDE", "1");
		}
		
	}

	// overridden
	@Override
	public void parseReply() throws ClassifiedException {
		Document replyDoc = getReplyDocument();
		// Only a real execution blanks index 11, so the TAN is not sent again; a validate-only
		// reply leaves it as it is.
		if (!parameters.getValidateOnly())
			getOrder().setValue(11, ""); // consume the tan
		
		// Each reply element is copied only when present, so an absent element leaves the order's
		// value unchanged.
		String sOrderDate = DomHelper.getElementValueFromDocument(replyDoc, "ORDER_DATE");
		if (sOrderDate != null)
		{
			getOrder().setValue(12, sOrderDate);
		}
		
		String sOrderTime = DomHelper.getElementValueFromDocument(replyDoc, "ORDER_TIME");
		if (sOrderTime != null)
		{
			getOrder().setValue(15, sOrderTime);
		}
				
		String sClearingAccount = DomHelper.getElementValueFromDocument(replyDoc, "CLEARING_ACCOUNTNO");
		if (sClearingAccount != null)
		{
			getOrder().setValue(9, sClearingAccount);
		}
		
		String sSEID = DomHelper.getElementValueFromDocument(replyDoc, "STOCKEXCHANGE_ID");
		String sISS = DomHelper.getElementValueFromDocument(replyDoc, "ISSUER");

		StockExchangeServiceDE stockExchangeService = OSGiServices.get(StockExchangeServiceDE.class);
		// Exchange id and issuer are mapped back to an exchange id; if the mapping gives null, the
		// raw reply id is stored, and if both are null, index 8 is kept.
		String sStockexchange = stockExchangeService.getStockExchangeId(sSEID, sISS); 
		if (sStockexchange != null) {
			getOrder().setValue(8, sStockexchange);
		} else if (sSEID != null) {
			getOrder().setValue(8, sSEID);
		}

		// nothing executed yet, unless the order was executed as it was added: then its executions
        getOrder().setValue(17, String.valueOf(0.0));
        // Executions are read only from a ROWSET named EXECUTION and only for real executions,
        // using the detail-inquiry request's parser on the same order.
        Element executions = DomHelper.getElement(replyDoc.getDocumentElement().getChildNodes(), "ROWSET", "name", "EXECUTION");
        if (executions != null && !parameters.getValidateOnly())
        	new OrderDetailInquiryRequestDE(getOrder()).parseExecutions(executions.getChildNodes());

        if (!parameters.getValidateOnly()) {
	        ICSValue status = getOrder().get(1);
	        
	        // The status is read before it is replaced below; a predefined status makes the order
	        // be converted to a draft and deleted through the predefined-orders service.
	        if (status != null && ((Object) status).equals(OrderControllerDE.STATUS_PREDEFINED)) {
	        	IOrderConverterInClientCore oOrderConverter = OSGiServices.get(IOrderConverterInClientCore.class);
	        	IPredefinedOrderDraft oPredefinedOrderDraft = oOrderConverter.convertToPredefinedOrderDraft(getOrder());
				IPredefinedOrdersService predefinedOrdersService = OSGiServices.get(IPredefinedOrdersService.class);
				predefinedOrdersService.deletePredefinedOrder(oPredefinedOrderDraft);
	        }
	        
	        String orderState = DomHelper.getElementValueFromDocument(replyDoc, "STATUS");
	        // A STATUS from the reply always wins; without one, a null, predefined or unknown
	        // status becomes the open status, and any other status is kept.
	        if (orderState != null ) {
	        	getOrder().setValue(1, orderState);
	        } else if (status == null || status.isNull() || ((Object) OrderControllerDE.STATUS_PREDEFINED).equals(status) || ((Object) OrderControllerDE.STATUS_UNKNOWN).equals(status)) {
         	 	getOrder().copyFrom(1, OrderControllerDE.STATUS_OPEN);
	        }
        }
		
		// The test uses the exchange just taken from the reply. Other exchanges get their token
		// cleared, while long-term ones keep the old token unless the reply carries a non-empty
		// one.
		if (stockExchangeService.isLongtermLimitStockExchange(getOrder().getValue(8)))
		{
			String sLimitToken = DomHelper.getElementValueFromDocument(replyDoc, "LIMIT_TOKEN");
			if (sLimitToken != null && sLimitToken.length() > 0)
			{
				getOrder().setValue(124, sLimitToken);
			}
		}
		else
		{
			getOrder().setValue(124, (String) null);
		}

		// Superclass parsing runs last, after all of these values are set on the order.
		super.parseReply();

	}

	// overridden
	protected void addOrder() throws ClassifiedException {
		// Validate-only requests do nothing here.
		if (!parameters.getValidateOnly()) {

			BaseOrder orderDE = getOrder();
			
			// check if NSIN still must be searched
			// ------------------------------------
			CSValue oSecurityCode = orderDE.get(56);
			CSValue oSecurityCodeType = orderDE.get(57);

			// A lookup is needed when the code is empty, or when its type is anything but WKN,
			// including a type that could not be determined. The type comes from index 57, or else
			// from the code and exchange.
			boolean doCheck = false;
			if (CSValueHelper.checkForEmpty(oSecurityCode)) {
				doCheck = true;
			} else {
				if (CSValueHelper.checkForEmpty(oSecurityCodeType)) {
					// try to determine the type
					ATCodeTypes codeTypesService = OSGiServices.get(ATCodeTypes.class);
					oSecurityCodeType = codeTypesService.getSecurityCodeType(oSecurityCode, orderDE.get(8));
				}
				String scType = null;
				if (oSecurityCodeType != null) {
					scType = oSecurityCodeType.getSystemValue();
				}
				doCheck = ! "WKN".equals(scType);
			}
			
			if (doCheck) {
				ISecurityInfoManager manager = OSGiServices.get(ISecurityInfoManager.class);
				// The search uses the raw values at 56 and 57, not a derived type, and writes the
				// national symbol into the code value in place; a null result leaves the code
				// unchanged.
				SecurityInfo oInfo = manager.getSecurityInfo(manager.createSecurityData(orderDE.getValue(56),
						orderDE.getValue(57), "S"), 6);
				if (oInfo != null) {
					oSecurityCode.copyFrom(oInfo.getNationalSymbol());
				}
			}

	        IOrderInfoService orderInfoService = OSGiServices.get(IOrderInfoService.class);
	        // The order goes to the order-info service whether or not its code was updated.
	        orderInfoService.provideOldWorldOrder(orderDE, true);
		}
	}
}
