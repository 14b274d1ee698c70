/*
 * Acts as the execution service that gives the front-end push layer its execution knowledge.
 * initService registers it under the knowledge-provider and execution-service interfaces, and
 * createConverter returns a new push converter on each call. logStatistic reports every converted
 * push, with its conversion time, to the push manager's statistic logger.
 */
package com.brataza.brokerage.startrader.businessmodel.de.pro;

import com.brataza.brokerage.startrader.businessmodel.ExecutionServiceImpl;
import com.brataza.brokerage.startrader.push.fepush.de.pro.ExecutionPushConverterDEPRO;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IExecutionService;
import com.brataza.service.bm.account.de.pro.IExecutionDEPRO;
import com.brataza.service.bm.account.de.pro.IExecutionServiceDEPRO;
import com.brataza.service.bm.account.push.fepush.de.pro.IExecutionPushConverterDEPRO;
import com.brataza.service.com.IStatisticLogger;
import com.brataza.service.com.fepush.FEPushEvent;
import com.brataza.service.com.fepush.IFEConverter;
import com.brataza.service.com.fepush.IFrontEndPushManager;
import com.brataza.service.com.fepush.bkconvs.IFEExecutionKnowledgeProvider;

import org.osgi.framework.BundleContext;

public class ExecutionServiceImplDEPRO extends ExecutionServiceImpl implements IExecutionServiceDEPRO,
		IFEExecutionKnowledgeProvider<IExecutionDEPRO> {

	private static Logger logger = Logger.getLogger(ExecutionServiceImplDEPRO.class.getName());

	@Override
	protected void initService(BundleContext bundleContext) {
		setProvidedServices(new Class[] { IFEExecutionKnowledgeProvider.class, IExecutionService.class }) ;
	}
	
	
	public IExecutionPushConverterDEPRO createExecutionPushConverterDEPRO() {
		return new ExecutionPushConverterDEPRO();
	}

	@Override
	public IFEConverter<IExecutionDEPRO> createConverter() {
		// The converter is cast through the raw IFEConverter type to fit the generic return type,
		// so the cast is unchecked.
		return (IFEConverter) createExecutionPushConverterDEPRO(); 
	}
	
	@Override
	public void logStatistic(FEPushEvent<IExecutionDEPRO> event, long conversionTime) {
		// Own statistic
		IFrontEndPushManager feManager = OSGiServices.get(IFrontEndPushManager.class) ;
		try {
			IStatisticLogger sLogger = feManager.getConfiguration().getStatisticLogger() ;
			// Without a configured statistic logger nothing is recorded.
			if ( sLogger != null ) 
				sLogger.logStatistic(
					event.getContent(), 
					"push", 
					feManager.getService(event.getServiceId()).getServiceName(), 
					conversionTime, 
					"0") ;
		} catch ( Exception e ) {
			// Any exception during the lookup or the logging is logged at level 1 and not passed
			// on to the caller.
			logger.log(1, e) ;
		}
	}

}
