/*
 * Supplies the pro-version account converter to the front-end push framework and writes one
 * statistic line per account push.
 */
package com.brataza.brokerage.startrader.businessmodel.de.pro;

import com.brataza.brokerage.startrader.push.fepush.de.pro.AccountPushConverterDEPRO;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.com.IStatisticLogger;
import com.brataza.service.com.fepush.FEPushEvent;
import com.brataza.service.com.fepush.IFEConverter;
import com.brataza.service.com.fepush.IFrontEndPushManager;
import com.brataza.service.com.fepush.bkconvs.IFEAccountKnowledgeProvider;

public class AccountFEKnowledgeProviderDEPRO implements IFEAccountKnowledgeProvider<IAccount> {

	private static Logger logger = Logger.getLogger(AccountFEKnowledgeProviderDEPRO.class.getName());

	public IFEConverter<IAccount> createConverter()
	{
		return new AccountPushConverterDEPRO();
	}

	public void logStatistic(FEPushEvent<IAccount> event, long TimeToFrontEnd)
	{
		try {

			IFrontEndPushManager manager = OSGiServices.get(IFrontEndPushManager.class);

			IStatisticLogger statisticLogger = manager.getConfiguration().getStatisticLogger();
			// Without a configured statistic logger nothing is written.
			if (statisticLogger != null) {

				// Only the service name and send time carry data: the seven leading fields are
				// empty, the type is "push", and the sent-by-front-end flag is "0".
				statisticLogger.logStatistic(
						"", "", "", "", "", "", "", // Typ .. DocType
						"push",
						manager.getService(event.getServiceId()).getServiceName(), // Service
						"",
						System.currentTimeMillis(), // BrokerSentTime
						"0"); // SentByFrontEnd
			}
		}
		catch(Exception e)
		{
			// Any exception, for example from looking up the service name, is logged here and not
			// passed on to the caller.
			logger.log(1, e);
		}
	}
}
