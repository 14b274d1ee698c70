/*
 * Provides the central, lazily created singleton through which the client reaches backend
 * operations. It registers its helper services with the OSGi registry, then builds requests for
 * orders, logoff, PIN and TAN actions from the request factory and executes them. Observers are
 * attached to an account, its depot or its entries list by a numeric observable type, using the
 * default account of the default contract group unless an account is given. Logging is switched on
 * or off at construction from program or user configuration, logoff ends with a purge of aged log
 * files whether or not the logoff request succeeds, and mobile TAN requests are kept in a map that
 * session TAN activation clears.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.brokerage.startrader.businessmodel.exceptions.InvalidRequestException;
import com.brataza.brokerage.startrader.businessmodel.exceptions.LoginException;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.businessmodel.formaters.Formater;
import com.brataza.brokerage.startrader.businessmodel.formaters.IFormaterFactory;
import com.brataza.brokerage.startrader.businessmodel.validators.PriceCheckValidityControllerImpl;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.module.updater.data.configuration.athomedir.ATHomeDirHandler;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.bm.account.ICustomerService;
import com.brataza.service.bm.account.IDepot;
import com.brataza.service.bm.orderinfo.IOrderInfoService;
import com.brataza.service.com.IRequestContext;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.service.com.backend.requests.CanceledException;
import com.brataza.service.com.backend.requests.CommunicationException;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.util.ClassResolver;
import com.brataza.util.ClassifiedException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.PrintStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * Class BusinessModel is basic class of business model.
 * It controlls creation of request and manage lists. It provides severals
 * services which control central points of internal business model logic, like
 * Obserables tha change content and signal it.
 */
public abstract class BusinessModel implements IBusinessModel, ControllingService
{

	// the global logger
	private static Logger logger = Logger.getLogger(BusinessModel.class.getName());

	public final static String LOGSERVICE_NAME = "com.brataza.lib.data.logger.ATSystemLogger";
	/**
	 * Pattern of the timestamp inside rotated log file names; isLogFile also compares its length,
	 * 13 characters, against the date part of each file name.
	 */
	public final static String LOG4J_DATE_PATTERN = "yyyyMMdd_HHmm";

	public static final String PREDEFINED_INDICES_KEY = "application.indexlist";
	public static final String INDICES_SUBMENU_KEY = "indexlistSubMenu";
	public static final String INDEX_MENU_NAME_ATTRIBUTE = "Name";
	public static final String INDEX_TAG = "index";
	public static final String INDEX_NAME_ATTRIBUTE = "Name";
	public static final String INDEX_SHORT_NAME_ATTRIBUTE = "ShortName";
	public static final String INDEX_SHOW_ATTRIBUTE = "Show";
	public static final String INDEX_STOCK_ID_ATTRIBUTE = "StockExchangeID";
	public static final String INDEX_ID_ATTRIBUTE = "Id";
	public static final String INDEX_CODE_ATTRIBUTE = "Code";
	public static final String INDEX_TYPE_ATTRIBUTE = "Type";
	public static final String INDEX_EXT_ATTRIBUTE = "ext";
	public static final String ISLIST = "list";
	public static final String CODE_TYPE_ATTRIBUTE = "CodeType";
	public static final String INDEX_TYPE_INTENRAL = "Internal";

	/**
	 * In this class's getObservable these codes fall to the default branch and give null, since
	 * its switch matches only 8, 16, 64 and OBSERVABLE_INVESTMENTACCOUNT_ENTRIES.
	 */
	public static final int OBSERVABLE_DEFSETTLACCOUNT = 0x200;
	public static final int OBSERVABLE_PROFITLOSS = 0x400;
	public static final int OBSERVABLE_BUYPOWER = 0x800;
	public static final int OBSERVABLE_BUYPOWER_LIGHT = 0x801;
	public static final int OBSERVABLE_ROLLOVER = 0x1000;
	// an account is an observable for its own entries:
	public final static int OBSERVABLE_INVESTMENTACCOUNT_ENTRIES = 0x2000;

	protected boolean pushSimulationMode = false;
	protected boolean intelligentSystemActive = true;
	protected boolean isRestrictedMode = false;
	protected FileOutputStream outStream = null;
	protected PrintStream standartErrStream = System.err;
	protected boolean isMissingFieldsInOrderInq = false;
	/**
	 * Visibility flags keyed by field name, filled lazily by isModificationDependentFieldVisible
	 * from configuration.
	 */
	protected HashMap modificationDependentFieldsVisibility = null;
	/**
	 * Recorded mobile TAN requests keyed by request id; only its emptiness is consulted, and
	 * activateSessionTan clears it.
	 */
	protected HashMap requestedMTans = new HashMap();

	/**
	 * Read from user configuration under "bm"/"fePushProtocol" when getInstance creates the
	 * singleton; null before that or when no value is configured.
	 */
	public static String FE_PUSH_PROTOCOL = null;

	// Singleton implementation
	protected static BusinessModel businessModel = null;

	/**
	 * Creates the singleton on first use; the service registrations and the push protocol lookup
	 * happen only on that creating call.
	 */
	public static BusinessModel getInstance()
	{
		if (businessModel == null)
		{
			OSGiServices.register(StockExchangeServiceImpl.class);
			OSGiServices.register(PriceCheckValidityControllerImpl.class);

			// ClassResolver has to supply a concrete subclass, because BusinessModel itself is
			// abstract and cannot be instantiated.
			businessModel = ClassResolver.getObject(BusinessModel.class);
			FE_PUSH_PROTOCOL = OSGiServices.get(IUserConfiguration.class).getBaseString("bm",
					"fePushProtocol", null);
		}

		return businessModel;
	}

	/**
	 * Drops the current singleton so getInstance builds a new one, registering the services again
	 * and rereading FE_PUSH_PROTOCOL.
	 */
	public static BusinessModel initForTests()
	{
		businessModel = null;
		return getInstance();
	}

	public boolean isIntelligentSystemActive()
	{
		// The answer comes from the Session service, not from the intelligentSystemActive field of
		// this object.
		return OSGiServices.get(Session.class).isIntelligentSystemActive();
	}

	public void setIntelligentSystemActive(boolean isActive)
	{
		intelligentSystemActive = isActive;
	}

	public void loadModificationDependentFieldsVisibility()
	{
		// load modification dependent fields visibility from the configuration
		// example:
		// <fieldsVisibility Open="true" />
		modificationDependentFieldsVisibility = OSGiServices.get(IConfigurationService.class)
				.getSubKeys("configuration.modificationDependencies.fieldsVisibility");
	}

	public boolean isModificationDependentFieldVisible(String fieldName)
	{
		// Loading is lazy; if configuration yields null the map stays null, get throws, the catch
		// returns false, and loading is tried again on the next call.
		if (modificationDependentFieldsVisibility == null)
			loadModificationDependentFieldsVisibility();
		try
		{
			Object value = modificationDependentFieldsVisibility.get(fieldName);
			// Boolean parsing ignores case, so "TRUE" and "true" give true and any other text
			// gives false; a non-String value throws ClassCastException, which the catch also
			// turns into false.
			if (value != null)
				return new Boolean((String) value).booleanValue();
		}
		catch (Exception e)
		{
			// return false by default
			logger.log(1, e);
		}
		return false;
	}

	/**
	 * Method setRestrictedMode.
	 * 
	 * @param isRestrictedMode
	 *            The isRestrictedMode to set.
	 */
	public void setRestrictedMode(boolean isRestrictedMode)
	{
		this.isRestrictedMode = isRestrictedMode;
	}

	/**
	 * Returns the restricted mode of the current session.
	 */
	public boolean isRestrictedMode()
	{
		return OSGiServices.get(Session.class).isRestrictedMode();
	}

	/**
	 * Registers the core services, publishes this instance as the ControllingService and sets the
	 * logging level before the object is used.
	 */
	public BusinessModel()
	{
		OSGiServices.register(ResourceManagerImpl.class);
		OSGiServices.register(SessionImpl.class);
		OSGiServices.register(CurrencyServiceImpl.class);
		OSGiServices.register(RequestFactory.class);

		// The instance initializer of this anonymous subclass calls registerService with this very
		// object rather than with a class.
		new OSGiServices()
		{
			{
				registerService(ControllingService.class, BusinessModel.this);
			}
		};

		boolean debugTemp = false;
		// The program-wide Logging flag takes precedence: when true it enables logging and writes
		// true into the user configuration; otherwise the user's stored setting decides. The value
		// is unboxed, so it must be a non-null Boolean.
		if ((Boolean) OSGiServices.get(ProgramConfiguration.class).getValue("Logging"))
		{
			debugTemp = true;
			setLogging(debugTemp);
			OSGiServices.get(IUserConfiguration.class)
					.setLogging(debugTemp);
		}
		else
		{
			debugTemp = OSGiServices.get(IUserConfiguration.class)
					.isLogging();
			setLogging(debugTemp);
		}
	}

	/**
	 * Active logging sets the level of the named system log service to 4 and inactive logging to
	 * 3; the message is written before the level changes.
	 */
	public void setLogging(boolean isLoggingActive)
	{
		if (isLoggingActive)
		{
			logger.log(2, "Debug mode ACTIVATED");
			Logger.setLogLevel(4, LOGSERVICE_NAME);
		}
		else
		{
			logger.log(3, "Debug mode DEACTIVATED");
			Logger.setLogLevel(3, LOGSERVICE_NAME);
		}
	}

	public void logoff() throws LoginException
	{
		try
		{
			OSGiServices.get(IRequestFactoryOld.class).createLogoffRequest().execute();
			logger.log(3, "AT LOGOFF");
		}
		catch (ClassifiedException cE)
		{
			// Any classified failure of the logoff request surfaces as a user-level LoginException
			// with a localized message, while the finally block still purges old logs.
			throw new LoginException(LoginException.USER_ERROR, getLocalizedString("CouldntLogoff"), cE);
		}
		finally
		{
			// delete all old log files
			deleteOldLogFiles();
		}
	}

	/**
	 * Deletes rotated log files whose timestamp lies before now minus the configured keep-alive
	 * days, and does nothing when no value is configured. For example, with 7 days the cutoff is
	 * the current time minus 7 days; files that cannot be deleted at once are scheduled with
	 * deleteOnExit and counted separately in the log.
	 */
	private void deleteOldLogFiles()
	{
		Integer keepAliveDays = getLogFilesKeepAlive();
		if (keepAliveDays != null)
		{
			Calendar oldestDate = Calendar.getInstance();
			oldestDate.add(Calendar.DATE, -1 * keepAliveDays.intValue());

			// get all log files
			File[] allLogFiles = new File(ATHomeDirHandler.getInstance().getLogLocation())
					.listFiles(new FilenameFilter()
					{
						// Computed on the first accept call and then reused: the log file name
						// without its extension.
						private String logFilePrefix;

						public boolean accept(File dir, String name)
						{
							if (logFilePrefix == null)
								logFilePrefix = "at_system_log.csv".substring(0, "at_system_log.csv".lastIndexOf("."));
							return (name.startsWith(logFilePrefix));
						}
					});
			// the log location may not exist
			if (allLogFiles == null)
				return;

			SimpleDateFormat sdf = new SimpleDateFormat(LOG4J_DATE_PATTERN);
			String logPrefix = "at_system_log.csv".substring(0, "at_system_log.csv".lastIndexOf("."));
			int deleteCount = 0;
			int deleteLaterCount = 0;
			for (int i = 0; i < allLogFiles.length; i++)
			{
				// check if it is possible to delete file
				if (isLogFile(allLogFiles[i], sdf, logPrefix, oldestDate))
				{
					if (!allLogFiles[i].delete())
					{
						allLogFiles[i].deleteOnExit();
						++deleteLaterCount;
					}
					else
						++deleteCount;
				}
			}
			logger.log(3,
					"Logfiles deleted older than " + sdf.format(oldestDate.getTime()) + ": " + deleteCount);
			if (deleteLaterCount > 0)
				logger.log(2, "Logfiles marked for deletion older than "
						+ sdf.format(oldestDate.getTime()) + ": " + deleteLaterCount);
		}
	}

	/**
	 * Accepts only regular files whose name, with the prefix removed, is "_" plus a timestamp that
	 * parses with sdf, then a dot, and ends with ".gz", and whose timestamp is before oldestDate.
	 * For example, "at_system_log.csv" becomes ".csv", whose dot is at index 0, so it is rejected;
	 * "at_system_log_abc.gz" gives the date part "abc", whose length 3 is not 13, so it is
	 * rejected too.
	 */
	protected boolean isLogFile(File file, SimpleDateFormat sdf, String logPrefix, Calendar oldestDate)
	{
		if (file.isFile())
		{
			String fileName = file.getName();
			// remove prefix
			fileName = fileName.replaceAll(logPrefix, "");
			// check if it is correct "_<date>.gz"
			if (fileName.indexOf(".") > 0 && fileName.startsWith("_") && fileName.toLowerCase().endsWith(".gz"))
			{
				// get date part
				String datePart = fileName.substring(1, fileName.indexOf("."));

				// parse may stop before the end of the text, so this length check makes sure the
				// whole date part is exactly one timestamp.
				if (datePart.length() != sdf.toPattern().length())
					return false;

				// check if the date is older then oldest log date
				try
				{
					// The file must be strictly older than the cutoff; a date part that does not
					// parse falls through the empty catch to false.
					if (sdf.parse(datePart).getTime() < oldestDate.getTime().getTime())
					{
						return true;
					}
				}
				catch (ParseException pe)
				{
				}
			}
		}
		return false;
	}

	/**
	 * A null result turns off purging in deleteOldLogFiles.
	 */
	public Integer getLogFilesKeepAlive()
	{
		return OSGiServices.get(IConfigurationService.class)
				.getInt("application.keepLoggingFiles");
	}

	/**
	 * Resolved through the ResourceManager service; the one-argument overload passes null
	 * parameters.
	 */
	public String getLocalizedString(String narrowEnum, Object[] params)
	{
		return OSGiServices.get(ResourceManager.class).getLocalizedString(narrowEnum, params);
	}

	public String getLocalizedString(String narrowEnum)
	{
		return getLocalizedString(narrowEnum, null);
	}

	/**
	 * Only BaseOrderImpl orders are checked locally, with isEdit passed through, before the
	 * execute request runs; other BaseOrder implementations go straight to the request.
	 */
	public void executeOrder(OrderExecuteParameters params, CancelTrigger cancelTrigger, boolean isEdit)
			throws ClassifiedException
	{
		if (params.getOrder() instanceof BaseOrderImpl)
			((BaseOrderImpl) params.getOrder()).verifyForOrderAdd(isEdit);

		OSGiServices.get(IRequestFactoryOld.class).createOrderExecuteRequest(params,
				cancelTrigger).execute();
	}

	public void cancelOrder(BaseOrder order) throws ClassifiedException
	{
		if (order instanceof BaseOrderImpl)
			((BaseOrderImpl) order).verifyForOrderCancel();
		try
		{
			OSGiServices.get(IRequestFactoryOld.class).createOrderCancelRequest(order).execute();
		}
		catch (InvalidRequestException irE)
		{
			// An invalid cancel request is rethrown as a user-level OrderException with a
			// localized message; other ClassifiedExceptions pass through unchanged.
			throw new OrderException(OrderException.USER_ERROR, getLocalizedString("CouldntCancel"), irE);
		}
	}

	/**
	 * Delegates with the maximum record count taken from BusinessModelConfiguration; the account
	 * entries overload below does the same.
	 */
	public void updateOrders(IDepot depot, CancelTrigger cancelTrigger) throws ClassifiedException
	{
		this.updateOrders(depot, OSGiServices.get(BusinessModelConfiguration.class)
				.getMaxRecords(), cancelTrigger);
	}

	public void updateOrders(IDepot depot, int maxRecords, CancelTrigger cancelTrigger) throws ClassifiedException
	{
		try
		{
			OSGiServices.get(IOrderInfoService.class).updateOrders(depot.getNumber(),
					maxRecords, cancelTrigger);
		}
		catch (CanceledException e)
		{
			throw e;
		}
	}

	public void updateAccountEntries(IAccount account, CancelTrigger cancelTrigger) throws ClassifiedException
	{
		this.updateAccountEntries(account, OSGiServices
				.get(BusinessModelConfiguration.class).getMaxRecords(), cancelTrigger);
	}

	public void updateAccountEntries(IAccount account, int maxRecords, CancelTrigger cancelTrigger)
			throws ClassifiedException
	{
		OSGiServices.get(IAccountService.class).updateAccountEntries(account, maxRecords,
				cancelTrigger);
	}

	/**
	 * Same pattern as executeOrder: local verification for BaseOrderImpl only, then the change
	 * request is executed.
	 */
	public void changeOrder(BaseOrder order) throws ClassifiedException
	{
		if (order instanceof BaseOrderImpl)
			((BaseOrderImpl) order).verifyForOrderChange();

		OSGiServices.get(IRequestFactoryOld.class).createOrderChangeRequest(order).execute();
	}

	public void pinChange(PinTanAdministration pinTanAdministration) throws ClassifiedException
	{
		OSGiServices.get(IRequestFactoryOld.class).createPinChangeRequest(pinTanAdministration)
				.execute();
	}

	/**
	 * The concrete subclass supplies the security search.
	 */
	public abstract FoundSecurities findSecurities(FindSecurityParameters fsp, FoundSecurities foundSecurities,
			CancelTrigger cancelTrigger) throws ClassifiedException;

	public void getHtmlMessage(String fileName) throws ClassifiedException
	{
		OSGiServices.get(IRequestFactoryOld.class).createGetMessageRequest(fileName).execute();
	}

	public boolean isMissingFieldsInOrderInq()
	{
		return isMissingFieldsInOrderInq;
	}

	/**
	 * Removes the obserable
	 * 
	 * @param observableType
	 * @param observer
	 */
	public void removeObservable(int observableType, Observer observer)
	{
		// Unknown types give null from getObservable, so nothing is removed in that case.
		IObservable observable = getObservable(observableType);
		if (observable != null)
		{
			observable.deleteObserver(observer);
		}
	}

	/**
	 * @param observableType
	 *            one of the observables defined in this class
	 * @return IObservable or null if observableType is not found
	 */
	public IObservable getObservable(int observableType)
	{
		// use defaultSettlKD
		return getObservable(observableType,
				OSGiServices.get(ICustomerService.class).getDefaultContractGroup()
						.getDefaultAccount());
	}

	/**
	 * @param observableType
	 * @param account
	 * @return IObservable or null if observableType is not found
	 */
	public IObservable getObservable(int observableType, IAccount account)
	{
		// Type 8 gives the account itself, 16 its depot from the account service, and 64 and
		// OBSERVABLE_INVESTMENTACCOUNT_ENTRIES both give the account's entries list; any other
		// type gives null, which callers take as no observable.
		switch (observableType)
		{
			case 8:
				return account;
			case 16:
				return OSGiServices.get(IAccountService.class).getDepot(account);
			case 64:
			case OBSERVABLE_INVESTMENTACCOUNT_ENTRIES:
				return account.getAccountingEntriesList();
			default:
				return null;
		}
	}

	/**
	 * Adds an Observer to one of the defined observables of the default account.
	 * */
	public void addObserver(int observableType, Observer observer)
	{
		// use defaultSettlKD
		addObserver(
				observableType,
				observer,
				OSGiServices.get(ICustomerService.class).getDefaultContractGroup()
						.getDefaultAccount());
	}

	/**
	 * Adds an account dependent Observer to one of the defined observables.
	 * */
	public void addObserver(int observableType, Observer observer, IAccount account)
	{
		// The observer is added only when the type maps to an observable.
		IObservable observable = getObservable(observableType, account);
		if (observable != null)
		{
			observable.addObserver(observer);
		}
	}

	/**
	 * Changes the Observer to the observables of a new account.
	 * */
	public void changeObserver(int observableType, Observer observer, IAccount oldAccount, IAccount newAccount)
	{
		// Moves the observer from the old account's observable to the new one's, removing before
		// adding. For types 8, 64 and OBSERVABLE_INVESTMENTACCOUNT_ENTRIES either account may be
		// null to only add or only remove, while type 16 looks up both depots; types 8 and 16 cast
		// to java.util.Observable, so account and depot must extend it. Unknown types are ignored.
		switch (observableType)
		{
			// /////////////////////////////////////////////////////////
			case 8:
				if (oldAccount != null)
				{
					((Observable) oldAccount).deleteObserver(observer);
				}
				if (newAccount != null)
				{
					((Observable) newAccount).addObserver(observer);
				}
				break;
			// /////////////////////////////////////////////////////////
			case 16:
				// get old depot from old account
				((Observable) OSGiServices.get(IAccountService.class).getDepot(oldAccount))
						.deleteObserver(observer);
				((Observable) OSGiServices.get(IAccountService.class).getDepot(newAccount))
						.addObserver(observer);
				break;
			// /////////////////////////////////////////////////////////
			case 64:
				// get old entries from old account
				if (oldAccount != null)
				{
					oldAccount.getAccountingEntriesList().deleteObserver(observer);
				}
				if (newAccount != null)
				{
					newAccount.getAccountingEntriesList().addObserver(observer);
				}
				break;
			// /////////////////////////////////////////////////////////
			case OBSERVABLE_INVESTMENTACCOUNT_ENTRIES:
				if (oldAccount != null)
				{
					oldAccount.getAccountingEntriesList().deleteObserver(observer);
				}
				if (newAccount != null)
				{
					newAccount.getAccountingEntriesList().addObserver(observer);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Formatter of the "LongDate" format description from the formatter factory.
	 */
	protected Formater getDateFormat()
	{
		return OSGiServices.get(IFormaterFactory.class).getFormatDescription(
				"LongDate").getFormater();
	}

	/**
	 * @return The default account
	 */
	public String getDefaultAccountNumber()
	{
		// Null when there is no default account or when that account has no number.
		String defaultAccount = null;
		IAccount defaultAcc = OSGiServices.get(ICustomerService.class).getDefaultContractGroup()
				.getDefaultAccount();
		if (defaultAcc != null)
		{
			ICSValue accNumber = defaultAcc.getNumber();
			if (accNumber != null)
				defaultAccount = accNumber.toString();
		}
		return defaultAccount;
	}

	/**
	 * Clears all recorded mobile TAN requests first, then activates the TAN at the backend, and
	 * stores it in the session only if the request did not throw.
	 */
	public void activateSessionTan(ICSValue tanNumber) throws ClassifiedException
	{
		IRequestFactoryOld requestFactory = OSGiServices.get(IRequestFactoryOld.class);

		setMTanConsumed(0);
		OSGiServices.get(IRequestFactoryOld.class).createSessionTanActivateRequest(tanNumber)
				.execute();
		OSGiServices.get(Session.class).setSessionTan(tanNumber);
	}

	/**
	 * In both paths the session TAN is set to the CS value object with code 11: a failure caused
	 * by a CommunicationException is rethrown after that reset, and other classified failures are
	 * caught so the method goes on to reset and return normally.
	 */
	public String deactivateSessionTan() throws ClassifiedException
	{
		String tanBarcode = null;
		try
		{
			OSGiServices.get(IRequestFactoryOld.class).createSessionTanDeactivateRequest()
					.execute();

		}
		catch (ClassifiedException cE)
		{
			if (cE.getOriginalException() instanceof CommunicationException)
			{
				OSGiServices.get(Session.class).setSessionTan(OSGiServices
						.get(ICSValueFactory.class).getCSValueObject(11));
				throw cE;
			}
		}

		OSGiServices.get(Session.class).setSessionTan(OSGiServices
				.get(ICSValueFactory.class).getCSValueObject(11));
		return tanBarcode;
	}

	/**
	 * Requests a mobile TAN for the given request parameter.
	 */
	public void requestMobileTan(MobileTanRequestParameter requestParam, MTanRequestContext mTanRequestContext)
			throws ClassifiedException
	{
		// The inner request is built from the parameters and then wrapped by the mobile TAN
		// request.
		IRequestContext innerRequest = OSGiServices.get(IRequestFactoryOld.class)
				.getRequest(requestParam);
		boolean finalTanRequest = false;
		// The request is final when fewer than 3 requests remain before the decrement: with 2 left
		// it is final and 1 remains; with 5 left it is not final and 4 remain. Without a context
		// it is never final.
		if (mTanRequestContext != null)
		{
			if (mTanRequestContext.getMTanRequestNumber() < 3)
				finalTanRequest = true;
			mTanRequestContext.decreaseMTanRequestNumber();
		}

		OSGiServices.get(IRequestFactoryOld.class).createRequestMTanRequest(innerRequest,
				finalTanRequest).execute();
	}

	protected void setMTanConsumed(int requestId)
	{
		// Removes every recorded request, whatever requestId is given.
		requestedMTans.clear();
	}

	protected void setMTanRequested(MobileTanRequestParameter requestParam)
	{
		// Keyed by request id, so a second request with the same id replaces the first.
		requestedMTans.put(new Integer(requestParam.getRequestId()), requestParam);
	}

	public boolean isMTanRequested(MobileTanRequestParameter requestParam)
	{
		// True while any mobile TAN request is recorded, whichever parameter is passed.
		return !requestedMTans.isEmpty();
	}

	public static void setLogLevel(int logLevel)
	{
		// Changes the global log level, unlike setLogging, which sets the level of the named
		// system log service only.
		Logger.setLogLevel(logLevel);
	}

}
