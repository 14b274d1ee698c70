/*
 * Extends the German business-model configuration so that, once the base user-dependent data is
 * initialised, the delegating profit/loss data service is initialised too.
 */
package com.brataza.brokerage.startrader.businessmodel.de.pro;

import com.brataza.brokerage.startrader.businessmodel.de.BusinessModelConfigurationImplDE;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.de.pro.IDelegatingProfitLossDataDEPRO;

public class BusinessModelConfigurationImplDEPRO extends BusinessModelConfigurationImplDE {

	@Override
	public void initUserDependentData() {
		// The base data is set up first, and the profit/loss service is initialised only after it.
		super.initUserDependentData();
		
		OSGiServices.get(IDelegatingProfitLossDataDEPRO.class).init();
	}

	
}
