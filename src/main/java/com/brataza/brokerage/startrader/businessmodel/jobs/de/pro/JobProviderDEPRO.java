/*
 * Maps job codes to DE PRO jobs: 6 activates an order, 7 deactivates one and 8 adds one as
 * inactive. Any other code goes to the base provider.
 */
package com.brataza.brokerage.startrader.businessmodel.jobs.de.pro;

import com.brataza.brokerage.startrader.businessmodel.jobs.Job;
import com.brataza.brokerage.startrader.businessmodel.jobs.JobProvider;

public class JobProviderDEPRO extends JobProvider {

	public JobProviderDEPRO() {
		super();
	}

	@Override
	public Job getJob(int jobCode) {
		switch (jobCode) {
		case 6:
			return new OrderActivateJobDEPRO();
		case 7:
			return new OrderDeactivateJobDEPRO();
		case 8:
			return new OrderAddInactiveJobDEPRO();
		default:
			// Returning super's result keeps every code the base provider knows usable here, with
			// only 6, 7 and 8 overridden.
			return super.getJob(jobCode);
		}
	}

}
