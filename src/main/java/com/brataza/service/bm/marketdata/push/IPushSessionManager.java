/*
 * Defines the push session service. A session is created from a hashtable of mandatory settings,
 * optionally with user, password and logging path. The session then serves data requests, callback
 * subscriptions, timer listeners and tasks. Configuration keys and identifier scheme names are
 * shared as constants. The service also reports traffic and tick counters, exposes the stock
 * exchange ID mapper and switches quote logging on or off.
 */
package com.brataza.service.bm.marketdata.push;

import com.brataza.mdal.backend.MdalDataObject;
import com.brataza.mdal.backend.MdalDataRequest;
import com.brataza.mdal.backend.Subscription;
import com.brataza.mdal.backend.mdg.IStockExchangeIDMapper;
import com.brataza.service.bm.marketdata.ISecurityData;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.securityinfo.SecurityInfo;
import com.brataza.service.clientcore.csvalues.ICSQuoteKeyError;
import com.brataza.util.PushException;

import java.util.Collection;
import java.util.Hashtable;
import java.util.List;

public interface IPushSessionManager
{
	/**
	 * Configuration paths for the stock exchange mapping, in both directions, plus the
	 * contributors list and the exchanges treated as a market.
	 */
	public static final String TO_ONVISTA 			= "configuration.stockExchangesMap.toOnvista";
	public static final String FROM_ONVISTA 		= "configuration.stockExchangesMap.fromOnvista";
	public static final String CONTRIBUTORS         = "configuration.stockExchangesMap.contributors";
	/**
	 * Attribute names holding an exchange identifier inside the mapping entries.
	 */
	public static final String ONVISTA_STOCK_ID 	= "onvistaStockExchangeId";
	public static final String AT_STOCK_ID 			= "atStockExchangeId";
	public static final String TREAT_AS_MARKET 		= "configuration.stockExchangesMap.asMarket";
	/**
	 * Identifier scheme names; note that `MNEMONIC_SECURITY_ID` holds the value "SYMBOL", while
	 * the US variant holds "MNEMONIC_US".
	 */
	public static final String WKN_SECURITY_ID 		= "WKN";
	public static final String SICOVAM_SECURITY_ID	= "SICOVAM";
	public static final String ISIN_SECURITY_ID 	= "ISIN";
	public static final String MNEMONIC_SECURITY_ID = "SYMBOL";
	public static final String MNEMONIC_US_SECURITY_ID = "MNEMONIC_US";
	public static final String ID_NOTATION_SECURITY_ID = "ID_NOTATION";
	public static final String ID_OSI_SECURITY_ID = "ID_OSI";
	public static final String DERIVATIVE_SECURITY_ID = "DERIVATIVE";
	/**
	 * Field names used to identify the exchange, the contributor and the market of a quote.
	 */
	public static final String CODE_EXCHANGE        = "CODE_EXCHANGE";
	public static final String CODE_CONTRIBUTOR     = "CODE_CONTRIBUTOR";
	public static final String ID_EXCHANGE          = "ID_EXCHANGE";
	public static final String MARKET 				= "MARKET";
	/**
	 * The log level is held as a String, not as an int.
	 */
	public static final String DEFAULT_LOG_LEVEL 	= "4";
	/**
	 * Default tact interval, a long like the interval passed to `addPushTimerListener` and
	 * `removePushTimerListener`.
	 */
	public static final long DEFAULT_PUSH_UPDATE_TACT = 500;
   
	public boolean isSessionCreated();

	public void getSecurityInfos(Hashtable allSecurities, Collection securityInfoMdalKey);

    public SecurityInfo getSecurityInfo(ISecurityData securityData, int securityInfoIndex);
    
    public String getQuoteLogFilePrefix();
    
    public long getPushTraffic();
    
    public long getPushTicks();
    
    public IPushTaskProcessor getPushTaskProcessor();
    
    public String getOnVistaUID();
    
    public String getOnvistaSessionLoggingPath();
    
    public void exitManager();
    
    public void displayControlCenter();
    
    /**
     * This overload adds credentials and a logging path to the mandatory settings; failures
     * surface as `PushException`.
     */
    public void createSession(Hashtable mandatory, String user, String pwd, String loggingPath) throws PushException;
    
    public void createSession(Hashtable mandatory) throws PushException;
    
    /**
     * Takes a raw List of futures and returns quote keys built from derivative codes.
     */
    public Collection<IQuoteKey> convertClassFutureToDerivativeCode(List futures);
    
    /**
     * Accepts a task whose `process` method carries the work; `getPushTaskProcessor` exposes the
     * processor object.
     */
    public void addTask(IPushTask task);
    
	public int getQuoteTraffic();
	
	public IStockExchangeIDMapper getStockIDMapper();
	
	public boolean isOnvistaQuotesLoggingOn();
	
	public void logMDGMessage(String[] message);
	
	public void logMDGSubscriptionInitialized(Subscription sub, String progId);
   
   	/**
   	 * Release comes in a bulk form over a raw Collection and in a single-container form.
   	 */
   	public void release(Collection allReleaseList);

	public void release(IRealTimeQuoteContainer container);

	/**
	 * Takes the interval along with the listener, the same pair that `addPushTimerListener`
	 * receives.
	 */
	public void removePushTimerListener(IPushTimerListener listener, long tactInterval);

	/**
	 * Requests data object from onvista.
	 *  
	 * @param request
	 * @return data object received from onvista (has no content, if connection is not successful).
	 */
	public MdalDataObject request(MdalDataRequest request);

	/**
	 * Requests data objects from onvista.
	 *  
	 * @param requests
	 * @return data objects received from onvista (size of array may not be equal to size of input list in case of unsuccessful connection).
	 */
	public MdalDataObject[] request(MdalDataRequest[] requests);

	public void setOnvistaQuotesLoggingOn(boolean isOn);

	/**
	 * Subscription and unsubscription each have a single-callback form and an array form for
	 * batches.
	 */
	public void subscribe(IMdalCallback callback);

	public void subscribe(IMdalCallback[] callbacks);

	public void unsubscribe(IMdalCallback callback);

	public void unsubscribe(IMdalCallback[] callbacks);

	public void updateQuoteTrafic();

	public void addPushSessionCreatedListener(ICreatePushSessionListener listener);
	
	public void removePushSessionCreatedListener(ICreatePushSessionListener listener);
	
	/**
	 * Factory for push events built from a type and an action.
	 */
	public IPushEvent createPushEvent(int type, int action);
	
	public void addPushTimerListener(IPushTimerListener listener, long interval);
	
	/**
	 * Wraps an error code, a description and the causing exception into a quote key error object.
	 */
	public ICSQuoteKeyError createError(String code, String description, Exception ex);
}
