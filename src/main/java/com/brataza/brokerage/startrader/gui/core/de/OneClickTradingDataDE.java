/*
 * Extends one-click trading data: after the base class fills the order attributes, it adds a limit
 * from the tolerance settings and fills fields 383, 391 and the validity date. Verification first
 * demands a session TAN and a non-zero limit, then defers to the base class.
 */
package com.brataza.brokerage.startrader.gui.core.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.businessmodel.formaters.IFormaterFactory;
import com.brataza.brokerage.startrader.gui.core.OneClickTradingData;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.util.nls.NLS;

import java.util.GregorianCalendar;

public class OneClickTradingDataDE extends OneClickTradingData {
	private static Logger log = Logger.getLogger(OneClickTradingDataDE.class.getName());

	@Override
	public OrderAttributes fillOrderAttributes(OrderAttributes orderAttrs) {
		OrderAttributes retAttrs = super.fillOrderAttributes(orderAttrs);
		
		try {
			String limitRange = getTolerance();
			
			CSValue v = limitConfiguration.getLimit(
				orderAttrs.get(384),
				orderAttrs.get(0),
				orderAttrs.get(8),
				getToleranceType(),
				limitRange);
			
			// A non-null result is copied to 384 even when it holds no value; 383 becomes "L" only
			// if the result is neither null nor null-valued, otherwise "M".
			if (v != null) {
				retAttrs.setValue(384, v.getSystemValue());
			}

			if ((v != null) && !v.isNull()) {
				retAttrs.setValue(383, "L");
			} else {
				retAttrs.setValue(383, "M");
			}
			
			retAttrs.setValue(391, "N");
			retAttrs.setValue(7, getValidityDate().getSystemValue());
		} catch (Exception e) {
			log.log(1, e);
		}

		return retAttrs;
	}
	
	/**
	 * Builds a field 7 value holding today in the long date format when the todaydate setting is
	 * true (its default), else an empty value; errors are logged and the value is returned as set
	 * so far.
	 */
	public CSValue getValidityDate() {
		CSValue validityDate = OSGiServices.get(ICSValueFactory.class).getCSValueObject(7);
		
		try {
			String date = null;
		
			boolean todayDate = OSGiServices.get(IUserConfiguration.class).getBoolean("configuration.oneclicktrading.todaydate", true);
			if (todayDate) {
				GregorianCalendar today = new GregorianCalendar();
				date =OSGiServices.get(IFormaterFactory.class).getLongDateFormat().format(today.getTime());
			} else {
				date = "";
			}

			validityDate.setLocalizedValue(date);
		} catch (Exception e) {
			log.log(1, e);
		}

		return validityDate;
	}
	
	public void verifyOrder(BaseOrder order) throws OrderException {
		
		if (!OSGiServices.get(Session.class).isSessionTanUsed()) {
			throw new OrderException( BusinessModel.getInstance().getLocalizedString("one.click.trading.no.sessiontan"));
		}
		
		CSValue limit = order.get(384);
		// Rejects a null or empty limit and one that parses to zero, such as "0.00"; a non-numeric
		// limit ends in NumberFormatException instead.
		if (limit.isNull() || limit.getSystemValue().length() == 0	|| Double.parseDouble(limit.getSystemValue()) == 0) {
			throw new OrderException(NLS.getNLS("one.click.trading.limit.empty"));
		}

		super.verifyOrder(order);
	}
}
