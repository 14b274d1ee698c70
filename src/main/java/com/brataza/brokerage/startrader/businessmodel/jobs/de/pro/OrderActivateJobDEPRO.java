/*
 * Activates one order through the business model, then returns a localized success message filled
 * with the order's field 13 value.
 */
package com.brataza.brokerage.startrader.businessmodel.jobs.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.de.pro.BusinessModelDEPRO;
import com.brataza.brokerage.startrader.businessmodel.jobs.AbstractJob;
import com.brataza.service.core.clientcore.csvalues.CSValue;

public class OrderActivateJobDEPRO extends AbstractJob {

	@Override
	public String executeJob(final Object param_) throws Exception {
		// param_ must be a BaseOrder, and BusinessModel.getInstance() must be a
		// BusinessModelDEPRO. Otherwise a ClassCastException is thrown before anything is
		// activated.
		final BaseOrder order = (BaseOrder) param_;
		((BusinessModelDEPRO) BusinessModel.getInstance()).activateOrder(order, true);
		final CSValue systemValue = order.get(13);
		final String[] replacements = { systemValue.getLocalizedValue() };
		return BusinessModel.getInstance().getLocalizedString("OrderActivateSuccess", replacements);
	}

}
