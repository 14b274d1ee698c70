/*
 * Extends the account service for the pro version: it registers the push knowledge providers for
 * accounts, depot positions and portfolio positions, and it restricts account selection to
 * accounts with pro rights. It also exposes two Boolean objects through getters for use as locks,
 * as AccountDEPRO.pushPerformed does with the account one. initService runs the inherited setup
 * before registering the providers and a queued execution listener. At login, an initial contract
 * group without pro rights is replaced by the selected account's group.
 */
package com.brataza.brokerage.startrader.businessmodel.de.pro;

import com.brataza.brokerage.startrader.businessmodel.de.AccountServiceDE;
import com.brataza.brokerage.startrader.businessmodel.exceptions.LoginNotAllowedException;
import com.brataza.brokerage.startrader.businessmodel.source.AccountDestination;
import com.brataza.brokerage.startrader.push.fepush.de.pro.DepotPushConverterDEPRO;
import com.brataza.brokerage.startrader.push.fepush.de.pro.PortfolioPushConverterDEPRO;
import com.brataza.lib.osgi.utilities.IServiceListener;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.lib.osgi.utilities.RequiredServices;
import com.brataza.service.bm.account.IContractGroup;
import com.brataza.service.bm.account.de.IAccountDE;
import com.brataza.service.bm.account.de.IContractGroupDE;
import com.brataza.service.bm.account.de.ICustomerServiceDE;
import com.brataza.service.bm.account.de.IDepotPositionDE;
import com.brataza.service.bm.account.de.TradingDE;
import com.brataza.service.bm.account.de.pro.IAccountDEPRO;
import com.brataza.service.bm.account.de.pro.IAccountServiceDEPRO;
import com.brataza.service.bm.account.de.pro.IPortfolioPositionDEPRO;
import com.brataza.service.bm.account.de.pro.IProfitAndLossDataDEPRO;
import com.brataza.service.bm.account.de.pro.ISelectAccountServiceDEPRO;
import com.brataza.service.bm.account.exceptions.AccountChangeNotAllowedException;
import com.brataza.service.com.IStatisticLogger;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.service.com.fepush.FEPushEvent;
import com.brataza.service.com.fepush.IFEConverter;
import com.brataza.service.com.fepush.IFrontEndPushManager;
import com.brataza.service.com.fepush.bkconvs.IFEAccountKnowledgeProvider;
import com.brataza.service.com.fepush.bkconvs.IFEDepotKnowledgeProvider;
import com.brataza.service.com.fepush.bkconvs.IFEPortfolioKnowledgeProvider;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.util.ClassifiedException;
import com.brataza.util.nls.NLS;

import java.util.List;

import org.osgi.framework.BundleContext;

public class AccountServiceDEPRO extends AccountServiceDE implements IAccountServiceDEPRO {

	/**
	 * Created with new, so each is a distinct object that does not share a monitor with
	 * Boolean.FALSE; the shown code uses only its identity as a lock, never its value.
	 */
	public Boolean depotRefreshRunning = new Boolean(false);

	public Boolean accountRefreshRunning = new Boolean(false);

	@Override
	protected void initService(BundleContext ctx)
	{
		super.initService(ctx);
		OSGiServices.addListener(new RequiredServices(
				new Class[] { IFrontEndPushManager.class }), new IServiceListener() {

			public void deactivate()
			{
			}

			public void activate()
			{
				// The execution sound listener is added as a queued listener for push service id 3
				// when the activate callback runs.
				OSGiServices.get(IFrontEndPushManager.class).addQueuedPushListener(
						3, new ExecutionSoundListenerDEPRO());
			}
		}, this.getClass());

		// FEAccountKnowledgeProvider anmelden
		OSGiServices.registerService(IFEAccountKnowledgeProvider.class, new AccountFEKnowledgeProviderDEPRO());

		// FEDepotKnowledgeProvider anmelden
		OSGiServices.registerService(IFEDepotKnowledgeProvider.class, new IFEDepotKnowledgeProvider<IDepotPositionDE>() {
			// Each provider hands out a fresh converter on every call.
			public IFEConverter<IDepotPositionDE> createConverter()
			{
				return new DepotPushConverterDEPRO();
			}

			public void logStatistic(FEPushEvent<IDepotPositionDE> event, long TimeToFrontEnd)
			{
				try
				{

					IFrontEndPushManager manager = OSGiServices.get(IFrontEndPushManager.class);

					IStatisticLogger statisticLogger = manager.getConfiguration().getStatisticLogger();
					if (statisticLogger != null)
					{

						String service = manager.getService(event.getServiceId()).getServiceName();
						IDepotPositionDE portfolioPositionPro = event.getContent();

						// Unlike the account provider, the fourth and fifth fields carry the
						// position's security code and order amount; if either is null, toString
						// throws inside the try and the exception is logged instead.
						statisticLogger.logStatistic(
								"", "", "", portfolioPositionPro.getSecurityCode().toString(), portfolioPositionPro
										.getOrderAmount().toString(), "", "", // Typ .. DocType
								"push",
								service, // Service
								"", System.currentTimeMillis(), // BrokerSentTime
								"0"); // SentByFrontEnd
					}
				}
				catch (Exception e)
				{
					logger.log(1, e);
				}
			}
		});

		// AccountPortfolioKnowledgeProvider anmelden
		OSGiServices.registerService(IFEPortfolioKnowledgeProvider.class,
				new IFEPortfolioKnowledgeProvider<IPortfolioPositionDEPRO>() {
					public IFEConverter<IPortfolioPositionDEPRO> createConverter()
					{
						return new PortfolioPushConverterDEPRO();
					}

					public void logStatistic(FEPushEvent<IPortfolioPositionDEPRO> event, long TimeToFrontEnd)
					{
						try
						{

							IFrontEndPushManager manager = OSGiServices
									.get(IFrontEndPushManager.class);

							IStatisticLogger statisticLogger = manager.getConfiguration().getStatisticLogger();
							if (statisticLogger != null)
							{

								String service = manager.getService(event.getServiceId()).getServiceName();
								IPortfolioPositionDEPRO portfolioPositionPro = event.getContent();

								// Only the security code is filled in for portfolio positions; the
								// order amount field stays empty.
								statisticLogger.logStatistic(
										"", "", "", portfolioPositionPro.getSecurityCode().toString(), "", "", "", // Typ
										// ..
										// DocType
										"push", service, // Service
										"", System.currentTimeMillis(), // BrokerSentTime
										"0"); // SentByFrontEnd
							}
						}
						catch (Exception e)
						{
							logger.log(1, e);
						}
					}
				});
	}

	/**
	 * Returns the same object on each call, so all callers synchronizing on it share one monitor.
	 */
	@Override
	public Boolean getDepotRefreshRunning()
	{
		return this.depotRefreshRunning;
	}

	@Override
	public Boolean getAccountRefreshRunning()
	{
		return this.accountRefreshRunning;
	}

	public IProfitAndLossDataDEPRO getProfitAndLossInitData(IAccountDEPRO account, CancelTrigger trigger)
			throws ClassifiedException, CSValueException
	{
		// A new ProfitAndLossDataDEPRO is created per call and filled from the account; exceptions
		// from filling it propagate to the caller.
		IProfitAndLossDataDEPRO retVal = new ProfitAndLossDataDEPRO();
		retVal.getProfitAndLossInitData(account, trigger);
		return retVal;
	}

	protected AccountDestination<IAccountDE> createRootAccountDestination()
	{
		// An account is accepted only if newAccountIsOk passes and the account has pro rights; a
		// failed newAccountIsOk leaves the account unchanged without error, while missing pro
		// rights throws AccountChangeNotAllowedException.
		return new AccountDestination<IAccountDE>() {
			@Override
			public void setAccount(IAccountDE account) throws AccountChangeNotAllowedException
			{
				if (newAccountIsOk(account))
				{
					if (account.hasProRights() == false)
						throw new AccountChangeNotAllowedException();
					super.setAccount(account);
				}
			}
		};
	}

	@Override
	public void setInitialContractGroup(IContractGroupDE value) throws LoginNotAllowedException
	{

		/*
		 * Without pro rights, fall back to the contract group of the currently selected account;
		 * if there is none, the login is refused.
		 */
		if (value != null && value.getClearingAccount().hasProRights() == false)
		{
			// Example: the given group's clearing account lacks pro rights and the selected
			// account has number N; if the contract groups for TradingDE.F contain one matching
			// N's system value, that group replaces value and goes to the superclass, otherwise
			// login is refused.
			ISelectAccountServiceDEPRO selectAccountService = OSGiServices
					.get(ISelectAccountServiceDEPRO.class);
			IAccountDEPRO neededAccount = selectAccountService.selectCurrentAccount();
			ICustomerServiceDE customerService = OSGiServices.get(ICustomerServiceDE.class);
			List<IContractGroup> groups = customerService.getContractGroupsFor(TradingDE.F);
			// The assignment inside the condition runs only when an account is selected, and it
			// overwrites value with findContractGroup's result.
			if (neededAccount == null
					|| ((value = findContractGroup(groups, neededAccount.getNumber().getSystemValue())) == null))
			{
				throw new LoginNotAllowedException(LoginNotAllowedException.SYSTEM_ERROR, NLS.getNLS("Customer.notallowed.login.eat"));
			}
		}
		// A null value skips the pro-rights check and reaches the superclass unchanged.
		super.setInitialContractGroup(value);
	}	
}
