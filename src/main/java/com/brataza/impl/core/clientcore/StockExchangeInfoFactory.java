/*
 * Builds StockExchangeInfo objects as an OSGi service, passing the exchange and preferred security
 * code type through as given and replacing a null currency, short-sell flag or open state with
 * default values from value factories. initService declares the ICSValueFactory dependency and
 * publishes the IStockExchangeInfoFactory interface. getIStockExchangeInfo stops at once when the
 * value factory is not registered, before any property is filled.
 */
package com.brataza.impl.core.clientcore;

import com.brataza.brokerage.startrader.businessmodel.IStockExchange;
import com.brataza.brokerage.startrader.businessmodel.IStockExchangeInfo;
import com.brataza.brokerage.startrader.businessmodel.IStockExchangeInfoFactory;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.clientcore.csvalues.ICSCurrency;
import com.brataza.service.clientcore.csvalues.ICSSecurityCodeType;
import com.brataza.service.clientcore.csvalues.ICSShortSellPossible;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeIsOpen;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.IGenericCSValueFac;

import org.osgi.framework.BundleContext;

/**
 * To create  IStockExchangeInfo objects
 */
public class StockExchangeInfoFactory extends AbstractOSGiService
implements IStockExchangeInfoFactory {

	static Logger logger = Logger.getLogger(StockExchangeInfoFactory.class.getName());

	protected void initService(BundleContext context) {

		setRequiredServices(new Class[] {
				
				ICSValueFactory.class
		});
	
		setProvidedServices(new Class[] {

				IStockExchangeInfoFactory.class

		});
	}
	
	/*
	 * @see com.brataza.brokerage.startrader.businessmodel.IStockExchangeInfoFactory
	 *      #getIStockExchangeInfo(
	 *      com.brataza.brokerage.startrader.businessmodel.IStockExchange,
	 *      com.brataza.service.clientcore.csvalues.ICSSecurityCodeType,
	 *      com.brataza.service.clientcore.csvalues.ICSCurrency,
	 *      com.brataza.service.clientcore.csvalues.ICSStockExchangeIsOpen,
	 *      com.brataza.service.clientcore.csvalues.ICSShortSellPossible)
	 */
	public IStockExchangeInfo getIStockExchangeInfo(
			IStockExchange stockExchange,
			ICSSecurityCodeType preferredSecurityCodeType,
			ICSCurrency currency,
			ICSStockExchangeIsOpen stockExchangeIsOpen,
			ICSShortSellPossible shortable) {

		// A fresh instance is returned on every call; two results count as equal only when they
		// hold the identical value objects.
		StockExchangeInfo stockExchangeInfo = new StockExchangeInfo();
		
		ICSValueFactory valueFactory = OSGiServices.get(ICSValueFactory.class);
		// A null lookup result aborts the call here instead of returning an info without defaults.
		if (valueFactory == null)
			throw new RuntimeException("CSValuesActivator -  CSValue Factory is not yet available");

		// Any failure while filling in defaults is logged and rethrown, so no partly filled info
		// is returned.
		try {

			stockExchangeInfo.setStockExchange(stockExchange);

			// A null currency is replaced by a default from IGenericCSValueFac, which is not among
			// the required services; if it is unavailable the currency stays null.
			if (currency == null) {
				IGenericCSValueFac genericFactory = OSGiServices.get(IGenericCSValueFac.class);
				if (genericFactory != null)
					currency = genericFactory.get(ICSCurrency.class);
			}
			stockExchangeInfo.setCurrency(currency);


		    // The security code type gets no default, so a null argument stays null in the result;
		    // the same holds for the stock exchange set above.
		    stockExchangeInfo.setPreferredSecurityCodeType(preferredSecurityCodeType);

			// Defaults come from ICSValueFactory by type; a failed lookup or creation is caught
			// below and rethrown wrapped.
			if (shortable == null)
				shortable = OSGiServices
									.get(ICSValueFactory.class).get(ICSShortSellPossible.class);
			stockExchangeInfo.setShortable(shortable);

			// Same defaulting as for short selling, here for the open state.
			if (stockExchangeIsOpen == null)
				stockExchangeIsOpen = OSGiServices
									.get(ICSValueFactory.class).get(ICSStockExchangeIsOpen.class);
			stockExchangeInfo.setStockExchangeIsOpen(stockExchangeIsOpen);
			
		} catch (Exception e) {
			logger.log(1,e);
			// Wrapping in an unchecked exception lets the failure leave a method that declares
			// none, after the cause has been logged.
			throw new RuntimeException(e);
		}

		return stockExchangeInfo;
	}
}
