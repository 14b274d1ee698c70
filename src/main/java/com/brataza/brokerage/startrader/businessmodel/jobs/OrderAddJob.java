/*
 * Submits an order through the BusinessModel with risk-class checking on and additional fees
 * refused. It then returns a localized OrderAddSuccess message naming the order's value at field
 * 13.
 */
package com.brataza.brokerage.startrader.businessmodel.jobs;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.OrderExecuteParameters;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.com.backend.requests.CanceledException;
import com.brataza.util.ClassifiedException;

public class OrderAddJob extends AbstractJob
{
	Logger logger = Logger.getLogger(OrderAddJob.class.getName());
	
	public String executeJob(Object parameter) throws ClassifiedException
	{
		OrderExecuteParameters orderExecuteParameter = (OrderExecuteParameters) parameter;
		// Both flags are set on the passed parameters object itself, so the caller's instance is
		// changed too.
		orderExecuteParameter.setCheckRiskClass(true);
		orderExecuteParameter.setAcceptAdditionalFees(false);
		
		// A CanceledException is only logged, and the success message below is still returned.
		try
		{
			BusinessModel.getInstance().executeOrder(orderExecuteParameter, null, false);
		}
		catch (CanceledException e)
		{
			logger.log(1, e);
		}

		return BusinessModel.getInstance().getLocalizedString("OrderAddSuccess", new Object[] {
				orderExecuteParameter.getOrder().getLocalizedValue(13) });
	}

}
