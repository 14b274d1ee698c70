package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.FindSecurityParameters;
import com.brataza.brokerage.startrader.businessmodel.FoundSecurities;
import com.brataza.brokerage.startrader.businessmodel.FoundSecuritiesImpl;
import com.brataza.brokerage.startrader.businessmodel.IObservable;
import com.brataza.brokerage.startrader.businessmodel.IRequestFactory;
import com.brataza.brokerage.startrader.businessmodel.IRequestFactoryOld;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.businessmodel.OrderExecuteParameters;
import com.brataza.brokerage.startrader.businessmodel.PinTanAdministration;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.businessmodel.exceptions.InvalidRequestException;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.businessmodel.exceptions.PinRescueException;
import com.brataza.brokerage.startrader.businessmodel.requests.FindSecurityRequest;
import com.brataza.brokerage.startrader.businessmodel.requests.ISecurityDataRequest;
import com.brataza.brokerage.startrader.businessmodel.requests.SessionTanDeactivateRequest;
import com.brataza.brokerage.startrader.gui.panels.TradingLinePanel;
import com.brataza.brokerage.startrader.gui.panels.de.NormalOrderEntryFormularDE;
import com.brataza.brokerage.startrader.gui.panels.de.OrderEntryPanelDE;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.IDepot;
import com.brataza.service.bm.account.IDepotPosition;
import com.brataza.service.bm.marketdata.IOTCQuote;
import com.brataza.service.bm.marketdata.ISecurityData;
import com.brataza.service.bm.marketdata.de.IQuoteManagerDE;
import com.brataza.service.bm.marketdata.securityinfo.SecurityInfo;
import com.brataza.service.com.MissingFieldsException;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.service.com.backend.requests.CanceledException;
import com.brataza.service.com.backend.requests.CommunicationException;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.util.ClassifiedException;

import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * BusinessModel for Deutschland
 */
public class BusinessModelDE extends BusinessModel implements ControllingServiceDE {

	/**
	 * Every instance starts with the intelligent system switched off.
	 */
	public BusinessModelDE() {
		super();
		setIntelligentSystemActive(false);
	}

	/**
	 * Each call builds a new BusinessModelDE, so state such as the OMS data source flag is not
	 * shared between the objects it returns.
	 */
	public static BusinessModel getInstance() {
		return new BusinessModelDE();
	}

	Logger logger = Logger.getLogger(BusinessModelDE.class.getName());

	protected boolean isOMSDataSource = false;

	/**
	 * returns true if the source of account and depotdata is the "OMS";
	 * false if the source of account and depotdata is the "BOL" (or another
	 * backend)
	 *
	 * @return
	 */
	public boolean isOMSDataSource() {
		return isOMSDataSource;
	}

	/**
	 * sets the parameter isOMSDataSource
	 *
	 * @param isOMS
	 *            <code>true</code> if OMS is the datasource else
	 *            <code>false</code>
	 */
	public void setOMSDataSource(boolean isOMS) {
		isOMSDataSource = isOMS;
	}

	/**
	 * An order with no depot position reference always counts as sellable. With a position,
	 * selling is allowed only if its sell-possible system value is exactly "1".
	 */
	public boolean checkIsSellPossible(BaseOrder baseOrder) {
		if ((baseOrder.getReferenceObject(IDepotPosition.class) != null) && (!baseOrder.getReferenceObject(IDepotPosition.class).getSellPossible().getSystemValue().equals("1"))) {
			return false;
		}
		return true;
	}

	/**
	 * Finds securities depending on the user input.
	 *
	 * @param authParams
	 *            the parameters
	 * @return the securities
	 * @throws ClassifiedException
	 */
	@Override
	public FoundSecurities findSecurities(FindSecurityParameters authParams, FoundSecurities previousFoundSecurities, CancelTrigger cancelTrigger) throws ClassifiedException {
		// A null search term returns null rather than an empty result, and no request is sent.
		if (authParams.getSearchTerm() == null) {
			return null;
		}
		// "CONFIG" is replaced by the user's mnemonic settings, which both default to true. Both
		// on gives "DE,US", one on gives "DE" or "US", and both off gives "". An empty filter
		// later leaves both mnemonic comparisons enabled.
		if ("CONFIG".equals(authParams.getSearchType().getSymbolFilter())) {
			StringBuffer filter = new StringBuffer();
			if (OSGiServices.get(IUserConfiguration.class).getBoolean("configuration.SearchMnemonic", true)) {
				filter.append("DE");
			}
			if (OSGiServices.get(IUserConfiguration.class).getBoolean("configuration.SearchMnemonicUS", true)) {
				if (filter.length() > 0) {
					filter.append(",");
				}
				filter.append("US");
			}

			authParams.getSearchType().setSymbolFilter(filter.toString());
		}
		FindSecurityRequest findRequestDE = OSGiServices.get(IRequestFactoryOld.class).createFindSecurityRequest(authParams, cancelTrigger);
		findRequestDE.execute();
		Vector result = findRequestDE.getResult();
		// keep only results that match the search term exactly
		boolean isUSSearch = true;
		boolean isDESearch = true;
		String symbolFilterName = authParams.getSearchType().getSymbolFilter();
		if ((symbolFilterName != null) && (!"".equals(symbolFilterName))) {
			if (symbolFilterName.indexOf("US") == -1) {
				isUSSearch = false;
			}
			if (symbolFilterName.indexOf("DE") == -1) {
				isDESearch = false;
			}
		}
		// Narrowing happens only when value 56 is set. Matching is exact string equality against
		// the code, WKN, ISIN and the enabled mnemonics.
		if ((result != null) && (authParams.isInit(56))) {
			String searchTerm = authParams.getValue(56);
			int i = result.size();
			// The loop runs backwards so that remove(i) only shifts entries that have already been
			// checked.
			while (--i >= 0) {
				FindSecurityResultDE p = (FindSecurityResultDE) result.get(i);
				if ((searchTerm.equals(p.getSecurityCode().getSystemValue())) ||
						(searchTerm.equals(p.getWkn().getSystemValue())) ||
						(searchTerm.equals(p.getSecurityIsin().getSystemValue())) ||
						(isUSSearch && searchTerm.equals(p.getSecurityMnemonicUS().getSystemValue())) ||
						(isDESearch && searchTerm.equals(p.getSecurityMnemonic().getSystemValue()))) {

				} else {
					result.remove(i);
				}
			}
		}

		// convert Vector<FindSecurityResultDE> -> FoundSecurities
		return new FoundSecuritiesImpl(result);
	}

	public void updateOrderDetails(BaseOrder order, CancelTrigger cancelTrigger) throws ClassifiedException {
		OSGiServices.get(IRequestFactoryOld.class).createOrderDetailInquiryRequest(order, cancelTrigger).execute();
	}

	@Override
	public void updateOrders(IDepot depot, int depotTypeLevel, CancelTrigger cancelTrigger) throws ClassifiedException {
		// Both exceptions are rethrown unchanged. Only the missing-fields case leaves a mark:
		// isMissingFieldsInOrderInq is set here and never cleared.
		boolean wasCanceled = false;
		try {
			super.updateOrders(depot, depotTypeLevel, cancelTrigger);
		} catch (CanceledException ce) {
			wasCanceled = true;
			throw ce;
		} catch (MissingFieldsException mfe) {
			isMissingFieldsInOrderInq = true;
			throw mfe;
		}
	}

	@Override
	public void cancelOrder(BaseOrder order) throws ClassifiedException {
		// Set before delegating, so the value is in place while the base class cancels the order.
		setMTanConsumed(4);
		super.cancelOrder(order);
	}

	@Override
	public void changeOrder(BaseOrder order) throws ClassifiedException {
		// Set before delegating, so the value is in place while the base class changes the order.
		setMTanConsumed(2);
		super.changeOrder(order);
	}

	/**
	 * OTC: executes an order with an accepted quote.
	 */
	public void acceptQuoteForOrder(Object dataSource, OrderExecuteParameters orderExecuteParams) throws OrderException {
		// The order's controller must be an OrderControllerDE. A non-OTC order fails with
		// SYSTEM_ERROR before any quote is looked up.
		BaseOrder order = orderExecuteParams.getOrder();
		OrderControllerDE controller = (OrderControllerDE) order.getController();
		if (!controller.isOTC(order)) {
			throw new OrderException(ClassifiedException.SYSTEM_ERROR, getLocalizedString("acceptQuote.noOTC"));
		}

		// lets see if there is a OTC quote
		IOTCQuote quote = OSGiServices.get(IQuoteManagerDE.class).getLastOTCQuote(dataSource);
		// With no stored quote, verifyOTCOrder may copy a panel quotation into field 384. The
		// accept request then goes out with null quote data.
		if (quote == null) {
			// no quote: the order must carry a limit or a quote from the panel
			verifyOTCOrder(order, dataSource);
			OSGiServices.get(IRequestFactoryOldDE.class).createAcceptQuoteRequest(orderExecuteParams, null).execute();
		} else {
			// The order is verified before the quote is compared with it, so order errors come
			// first.
			controller.verifyForOrderAdd(order, false);
			// has the quote matched with the order?
			if (OSGiServices.get(IQuoteManagerDE.class).otcQuoteVerify(dataSource) == true) {
				if (!quote.isManualQuote()) {
					CSValue quoteData = null;
					// Any order type that is not buy takes the sell quotation. A manual quote
					// sends the customer order number instead of quotation data.
					if (OSGiServices.get(OrderController.class).isOrderTypeBuy(orderExecuteParams.getOrder().get(0))) {
						quoteData = quote.getBuyQuotation();
					} else {
						quoteData = quote.getSellQuotation();
					}
					OSGiServices.get(IRequestFactoryOldDE.class).createAcceptQuoteRequest(orderExecuteParams, quoteData).execute();
				} else {
					OSGiServices.get(IRequestFactoryOldDE.class).createAcceptManualQuoteRequest(orderExecuteParams, quote.getCustomerOrderNo()).execute();
				}
			} else {
				// the quote does not match, so the order needs a limit
				CSValue cSOtcQuotationsLimit = order.get(384);
				// Null, a CS null value and an empty system value all count as a missing field
				// 384.
				if (cSOtcQuotationsLimit == null || cSOtcQuotationsLimit.isNull() || cSOtcQuotationsLimit.getSystemValue().length() == 0) {
					throw new OrderException(ClassifiedException.USER_ERROR, getLocalizedString("acceptQuote.orderDoesntMatch"));
				} else {
					// send an AQ without quote data, but with limit
					OSGiServices.get(IRequestFactoryOldDE.class).createAcceptQuoteRequest(orderExecuteParams, null).execute();
				}
			}
		}
	}

	/**
	 * Checks if the intended otc order has a limit or a quote. If the order
	 * has no limit, the quotation of the panel's quote is set as limit.
	 * Otherwise an OrderException will be thrown, advising to give either a
	 * limit or a quote.
	 * 
	 * @param objectWithQuote
	 * @throws OrderException
	 */
	public void verifyOTCOrder(BaseOrder order, Object objectWithQuote) throws OrderException {
		// Order verification runs first. If field 384 is already filled, the method returns
		// without touching the order.
		OrderControllerDE controller = (OrderControllerDE) order.getController();
		controller.verifyForOrderAdd(order, false);
		// our order should have an limit
		CSValue limit = order.get(384);
		if (limit != null && !limit.isNull() && limit.getSystemValue().length() != 0) {
			return;
		}
		// else lets see if the current OTC quotations are adequmade to the
		// current order
		if (!(objectWithQuote instanceof OrderEntryPanelDE) && !(objectWithQuote instanceof TradingLinePanel)) {
			throw new OrderException(OrderException.USER_ERROR, BusinessModel.getInstance().getLocalizedString("acceptQuote.noLimit"));
		}
		IOTCQuote quoteObject = null;
		if (objectWithQuote instanceof OrderEntryPanelDE) {
			// The active formular is assumed to be a NormalOrderEntryFormularDE.
			quoteObject = ((NormalOrderEntryFormularDE) ((OrderEntryPanelDE) objectWithQuote).getActiveFormular()).getOTCPanel().getOTCQuote();
		}
		if (objectWithQuote instanceof TradingLinePanel) {
			quoteObject = ((TradingLinePanel) objectWithQuote).getOTCPanel().getOTCQuote();
		}
		// The panel quotation is written into field 384. An order type that is neither buy nor
		// sell leaves the field empty and throws nothing here.
		if (quoteObject != null) {
			// there's an quote at the panel
			String orderType = order.getValue(0);
			if (controller.isOrderTypeBuy(orderType)) {
				// our order is a buy order and we have an quote
				order.set(384, quoteObject.getBuyQuotation());
			} else if (controller.isOrderTypeSell(orderType)) {
				// our order is a sell order and we have an quote
				order.set(384, quoteObject.getSellQuotation());
			}
		} else {
			throw new OrderException(OrderException.USER_ERROR, BusinessModel.getInstance().getLocalizedString("acceptQuote.orderDoesntMatch"));
		}
	}

	/**
	 * OTC: sends the pin rescue request with the pin rescue information.
	 * Otherwise a ClassifiedException will be thrown.
	 * 
	 * @param pinRescueData
	 *            the object where the pin rescue request and response data
	 *            reside.
	 * @throws ClassifiedException
	 */
	public void rescuePin(PinRescueInformationDE pinRescueData) throws ClassifiedException {
		// Only InvalidRequestException becomes a PinRescueException, which keeps the cause. Other
		// ClassifiedExceptions pass through unchanged.
		try {
			OSGiServices.get(IRequestFactoryOldDE.class).createPinRescueRequest(pinRescueData).execute();
		} catch (InvalidRequestException re) {
			throw new PinRescueException(PinRescueException.USER_ERROR, getLocalizedString("CouldntRescuePin", null), re, true);
		}
	}

	/**
	 * OTC: sends a pin lock request.
	 * 
	 * @param account
	 *            the pin/tan administration data
	 * @param reason
	 *            the reason for locking
	 * @throws ClassifiedException
	 */
	public void pinLock(PinTanAdministration account, String reason) throws ClassifiedException {
		OSGiServices.get(IRequestFactoryOldDE.class).createPinLockRequest(account, reason).execute();
	}

	/**
	 * OTC: gets the actual quotes for the given stock list.
	 * 
	 * @param stockList
	 *            which objects contains the data for the call.
	 * @param quoteObject
	 *            the quote value for the call.
	 * @throws ClassifiedException
	 */
	public void getActQuotes(Collection stockList, CSValue quoteObject, CancelTrigger cancelTrigger) throws ClassifiedException {
		OSGiServices.get(IRequestFactoryOldDE.class).createGetActQuoteRequest(stockList, quoteObject, true, cancelTrigger).execute();
	}

	/**
	 * gets the manual OTC quote (with this, the manual OTC component gets the
	 * quotation)
	 * 
	 * @param dataSource
	 *            the object where the behavior data can be found.
	 * @param otcQuote
	 *            the object contains the data for the call.
	 * @throws ClassifiedException
	 */
	public void getManualOTCQuote(Object dataSource, IOTCQuote otcQuote) throws ClassifiedException {
		// A quote that fails verify sends no request. It is stored as the last quote only if the
		// request returns normally, so a failed request keeps the previous one.
		otcQuote.verify(); // errors will be thrown to the invoker.

		OSGiServices.get(IRequestFactoryOldDE.class).createGetOTCManualQuoteRequest(otcQuote).execute();
		OSGiServices.get(IQuoteManagerDE.class).setLastOTCQuote(dataSource, otcQuote);
	}

	/**
	 * OTC: gets a OTC quote for an existing or new OTC order
	 * 
	 * @param dataSource
	 *            the object where the behavior data can be found.
	 * @param otcQuote
	 *            the object contains the data for the call.
	 */
	public void getOTCQuote(Object dataSource, IOTCQuote otcQuote, CancelTrigger cancelTrigger) throws ClassifiedException {
		// A quote that fails verify sends no request. It is stored as the last quote only if the
		// request returns normally, so a failed request keeps the previous one.
		otcQuote.verify(); // errors will be thrown to the invoker.

		OSGiServices.get(IRequestFactoryOldDE.class).createGetOTCQuoteRequest(otcQuote, cancelTrigger).execute();
		OSGiServices.get(IQuoteManagerDE.class).setLastOTCQuote(dataSource, otcQuote);
	}

	/**
	 * The result is looked up with the same security code that keys the one-entry request map.
	 */
	public SecurityInfo getCalvinSecurityInfo(ISecurityData security, int subscribeMode, CancelTrigger cancelTrigger) throws ClassifiedException {
		HashMap<String, ISecurityData> secData = new HashMap<String, ISecurityData>();
		secData.put(security.getSecurityCode(), security);
		ISecurityDataRequest cmsRequest = OSGiServices.get(IRequestFactory.class).createSecurityDataRequest(secData, subscribeMode, cancelTrigger);
		cmsRequest.execute();
		return (SecurityInfo) cmsRequest.getResult().get(security.getSecurityCode());
	}

	public Hashtable<String, SecurityInfo> getCalvinSecurityInfos(Collection<ISecurityData> securities, int subscribeMode, CancelTrigger cancelTrigger) throws ClassifiedException {
		HashMap<String, ISecurityData> secData = new HashMap<String, ISecurityData>();
		for (Iterator<ISecurityData> it = securities.iterator(); it.hasNext();) {
			ISecurityData security = it.next();
			// The type is checked and guessed before the code is used as a key. Securities whose
			// codes are equal as map keys collapse to the later one.
			security.checkAndGuessType();
			secData.put(security.getSecurityCode(), security);
		}
		ISecurityDataRequest cmsRequest = OSGiServices.get(IRequestFactory.class).createSecurityDataRequest(secData, subscribeMode, cancelTrigger);
		cmsRequest.execute();
		return cmsRequest.getResult();
	}

	@Override
	public IObservable getObservable(int topic, IAccount baseAccount) {
		IObservable result = null;
		// Topic 256 is answered by the quote manager service. All other topics go to the base
		// class.
		switch (topic) {
		case 256:
			// OTC quote data
			result = (IObservable) OSGiServices.get(IQuoteManagerDE.class);
			break;
		default:
			result = super.getObservable(topic, baseAccount);
		}
		return result;
	}

	public String deactivateSessionTan() throws ClassifiedException {
		String sessionTan = null;
		// The session TAN is reset to CS value 11 on every path. A communication failure resets it
		// and rethrows. Any other ClassifiedException is not rethrown, so the method returns null.
		try {
			SessionTanDeactivateRequest sessionTanDeactivateRequest = OSGiServices.get(IRequestFactoryOld.class).createSessionTanDeactivateRequest();
			sessionTanDeactivateRequest.execute();
			sessionTan = sessionTanDeactivateRequest.getSuccessControlNumber();
		} catch (ClassifiedException ce) {
			if (ce.getOriginalException() instanceof CommunicationException) {
				OSGiServices.get(Session.class).setSessionTan(OSGiServices.get(ICSValueFactory.class).getCSValueObject(11));
				throw ce;
			}
		}
		OSGiServices.get(Session.class).setSessionTan(OSGiServices.get(ICSValueFactory.class).getCSValueObject(11));
		return sessionTan;
	}

	protected String crmCustomerNumber = null;

	/**
	 * Read from the SessionDE service. setCrmCustomerNumber writes both the field and the session.
	 */
	public String getCrmCustomerNumber() {
		return OSGiServices.get(SessionDE.class).getCrmCustomerNumber();
	}

	public void setCrmCustomerNumber(String customerNo) {
		this.crmCustomerNumber = customerNo;
		OSGiServices.get(SessionDE.class).setCrmCustomerNumber(customerNo);
	}

	protected String backendOwnerNumber = null;

}
