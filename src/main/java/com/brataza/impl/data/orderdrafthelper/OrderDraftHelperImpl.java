package com.brataza.impl.data.orderdrafthelper;

import com.brataza.brokerage.startrader.businessmodel.BusinessModelConfiguration;
import com.brataza.brokerage.startrader.gui.core.GraphicalTradingConfig;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.ordering.IOrderAddDraft;
import com.brataza.service.bm.ordering.IOrderAddService;
import com.brataza.service.clientcore.csvalues.ICSOrderAmount;
import com.brataza.service.clientcore.csvalues.ICSOrderValidityDate;
import com.brataza.service.clientcore.csvalues.ICSOrderValidityType;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.core.clientcore.ISecurity;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;
import com.brataza.service.data.orderdrafthelper.IOrderDraftHelper;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.osgi.framework.BundleContext;

/**
 * Default implementation of the order mask pre filler. The basic features, like
 * validity date and validity type, are applied. 
 *
 */
public class OrderDraftHelperImpl
	extends AbstractOSGiService
	implements IOrderDraftHelper<IOrderAddDraft, ISecurity> {

	static Logger logger = Logger.getLogger(OrderDraftHelperImpl.class.getName());
	
	protected ICSValueFactory valueFac;

	protected GraphicalTradingConfig config;

	protected void initService(BundleContext context) {
		// Declares the services this one depends on; loadService and newOrderAddDraft fetch
		// IOrderAddService and ICSValueFactory by these types.
		setRequiredServices(new Class[] { IOrderAddService.class, ICSValueFactory.class });
		setProvidedServices(new Class[] { IOrderDraftHelper.class });
	}
	
	@Override
	protected void loadService() {
		// The factory must be set before super.loadService so the drafting methods can use
		// valueFac.
		this.valueFac = OSGiServices.get(ICSValueFactory.class);
		this.config = GraphicalTradingConfig.getInstance();
		super.loadService();
	}
	
	
	
	private IOrderAddDraft newOrderAddDraft() {
		IOrderAddService orderAddSvc = OSGiServices.get(IOrderAddService.class);
		IOrderAddDraft orderAddDraft = orderAddSvc.getOrderAddDraftFac().getOrderAddDraft();
		return orderAddDraft;
	}

	/**
	 * creates a new initial order add draft
	 * @return order add draft
	 */
	public IOrderAddDraft createDefaultOrderAddDraft(String orderType) {

		// A draft is fetched even when it is then dropped; a null orderType throws here.
		IOrderAddDraft orderAddDraft = newOrderAddDraft();
		
		// Only "ChartOrder" yields a draft from this overload; any other type returns null, unlike
		// the three-argument overload, which returns the bare draft.
		if (orderType.equals("ChartOrder")) 
			//add form filter of the default expectations
			return createGraphicalTradingOrderDraft(orderAddDraft);
		else {
			//add other filters/checks which expects no draft (not even securityId and stockExchSysId)
			//here...
			return null;
		}
	}

	/**
	 * creates a new initial order add draft and pre-fills security and stock exchange
	 * @param security selected security
	 * @param stockExchId the stock exchange system id of the selected security
	 * @return order add draft
	 */
	public IOrderAddDraft createDefaultOrderAddDraft(String orderType, ISecurity security, ICSStockExchangeId stockExchId) {
		// Security and exchange are set before the chart values so those values are applied to a
		// draft that already holds both.
		IOrderAddDraft orderAddDraft = newOrderAddDraft();

		// set security
		orderAddDraft.setSecurity(security);

		// set stock exchange system ID
		orderAddDraft.setStockExchange(stockExchId);

		// set account data
		setAccountData(orderAddDraft);

		// set client provided values
		if (orderType.equals("ChartOrder")) 
			return createGraphicalTradingOrderDraft(orderAddDraft);
		else {
			//add other filters/checks which expects no draft (not even securityId and stockExchSysId)
			//here...
			return orderAddDraft;
		}
	}

	// Hook for subclasses to add account data to the draft; does nothing by default.
	protected void setAccountData(IOrderAddDraft draft) {
	}

	/**
	 * pre-fills the current form values to Order Add Draft
	 * @param orderAddDraft order add draft
	 * @return filled order add draft
	 */
	protected IOrderAddDraft createGraphicalTradingOrderDraft( IOrderAddDraft orderAddDraft) {

		GraphicalTradingConfig config = GraphicalTradingConfig.getInstance();

		//set order amount
		String currentAmount = config.getCurrentAmount();
		// An empty string means no amount is set. A non-numeric amount makes getAmount return
		// null, which is then passed to setAmount.
		if (!currentAmount.equals(""))
			orderAddDraft.setAmount(getAmount(currentAmount));

		// set validity date
		Calendar validityDate = null;
		// An unparsable date is logged and the validity date stays unset, so the draft is still
		// returned.
		try {
			validityDate = config.getValidityDateCalendar();
		} catch (ParseException e) {
			logger.log(1, e);
		}
		if (validityDate != null) 
			orderAddDraft.setValidityDate(getValidityDate(validityDate));

		// set validity type
		String orderValidityType = config.getValidityDateType();
		// The configured type is first mapped to a business-model value; if the factory rejects
		// it, the failure is logged and no validity type is set.
		String mappedOrderValidityType = OSGiServices.get(
				BusinessModelConfiguration.class).mapValidityType(orderValidityType);

		try {
			ICSOrderValidityType osictValType = valueFac.get(
					ICSOrderValidityType.class, mappedOrderValidityType);
			orderAddDraft.setValidityType(osictValType);
		} catch (ValueNotSupportedException e) {
			logger.log(1, e);
		}

		return orderAddDraft; 
	}

	/**
	 * 
	 * @param orderAmount
	 * @return Amount object
	 */
	protected ICSOrderAmount getAmount(String orderAmount) {
		ICSOrderAmount icsOrderAmount = null;

		try {
			// BigDecimal keeps the text's scale, so "12.50" gives 12.50 with scale 2. Any parse or
			// factory failure returns null.
			icsOrderAmount = valueFac.get(ICSOrderAmount.class, 
					new BigDecimal(orderAmount));
		} catch (Exception e) {
			logger.log(1, e);
		}
		return icsOrderAmount;
	}

	/**
	 * 
	 * @param validityDate
	 * @return ValidityDate object
	 */
	protected ICSOrderValidityDate getValidityDate(Calendar validityDate) {
		ICSOrderValidityDate icsValidityDate = null;

		try {
			// Copies only the instant into a new GregorianCalendar in the default time zone, so
			// the factory always receives that class.
			GregorianCalendar calendar = new GregorianCalendar();
			calendar.setTimeInMillis(validityDate.getTimeInMillis());
			icsValidityDate = valueFac.get(
					ICSOrderValidityDate.class, calendar);

		} catch (Exception e) {
			logger.log(1, e);
		}
		return icsValidityDate;
	}
}
