/*
 * Adds an order like the DE add job does, but first sets the order's field 357 to DEACTIVATED.
 */
package com.brataza.brokerage.startrader.businessmodel.jobs.de.pro;

import com.brataza.brokerage.startrader.businessmodel.OrderExecuteParameters;
import com.brataza.brokerage.startrader.businessmodel.jobs.de.OrderAddJobDE;
import com.brataza.util.ClassifiedException;

public class OrderAddInactiveJobDEPRO extends OrderAddJobDE {

	@Override
	public String executeJob(Object info_) throws ClassifiedException {
		OrderExecuteParameters param = (OrderExecuteParameters) info_;
		// The value is set before super.executeJob, which receives the same parameters object and
		// so sees the changed order.
		param.getOrder().setValue(357, "DEACTIVATED");
		return super.executeJob(info_);
	}
}
