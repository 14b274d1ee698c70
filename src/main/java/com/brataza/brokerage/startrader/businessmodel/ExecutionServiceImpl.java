/*
 * OSGi service implementing IExecutionService; its initService hook is empty, so it sets up
 * nothing and declares no provided services.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.service.bm.account.IExecutionService;

import org.osgi.framework.BundleContext;

public class ExecutionServiceImpl extends AbstractOSGiService implements IExecutionService {

	protected void initService(BundleContext bundleContext) {
	}

}
