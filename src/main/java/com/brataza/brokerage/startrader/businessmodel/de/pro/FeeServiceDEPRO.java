/*
 * Serves as the fee knowledge provider for front-end pushes. It registers only under that
 * interface and creates a new fee push converter on each call. It also sends each converted fee
 * push, with its conversion time, to the push manager's statistic logger.
 */
package com.brataza.brokerage.startrader.businessmodel.de.pro;

import com.brataza.brokerage.startrader.businessmodel.FeeService;
import com.brataza.brokerage.startrader.push.fepush.de.pro.FeePushConverterDEPRO;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.com.IStatisticLogger;
import com.brataza.service.com.fepush.FEPushEvent;
import com.brataza.service.com.fepush.IFEConverter;
import com.brataza.service.com.fepush.IFrontEndPushManager;
import com.brataza.service.com.fepush.bkconvs.IFEFeeKnowledgeProvider;

import org.osgi.framework.BundleContext;

public class FeeServiceDEPRO extends FeeService 
		implements IFEFeeKnowledgeProvider<FeeDEPRO> {

	private static Logger logger = Logger.getLogger(FeeServiceDEPRO.class
			.getName());

	@Override
	protected void initService(BundleContext bundleContext) {
		setProvidedServices(new Class[] { IFEFeeKnowledgeProvider.class });
	}

	public IFEConverter<FeeDEPRO> createConverter() { 
		return new FeePushConverterDEPRO(); 
	}

	public void logStatistic(FEPushEvent<FeeDEPRO> event, long conversionTime) {
		// Own statistic
		IFrontEndPushManager feManager = OSGiServices
				.get(IFrontEndPushManager.class);
		try {
			IStatisticLogger sLogger = feManager.getConfiguration()
					.getStatisticLogger();
			// Nothing is logged when no statistic logger is configured.
			if (sLogger != null)
				sLogger.logStatistic(event.getContent(), "push",
						feManager.getService(event.getServiceId())
								.getServiceName(), conversionTime, "0");
		} catch (Exception e) {
			// Exceptions from the lookup or the logging are logged at level 1 and not passed on to
			// the caller.
			logger.log(1, e);
		}
	}
}
