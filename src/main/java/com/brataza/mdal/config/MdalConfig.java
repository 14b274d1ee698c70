/*
 * Holds process-wide mutable settings in one instance, created when the class loads. getInstance
 * returns it as Config for readers, and getInstanceImpl returns the concrete type for setters that
 * are not in the interface. Some methods delegate: getNLSMessage goes to the message display and
 * refreshPushSessionData goes to the refresh callback, so both must be set before use. Setters are
 * plain assignments with no synchronization.
 */
package com.brataza.mdal.config;

import com.brataza.mdal.backend.QuoteKeyMapper;
import com.brataza.mdal.backend.mdg.IStockExchangeIDMapper;

public class MdalConfig implements Config {
    
    public final static String LOGSERVICE_NAME = "com.brataza.lib.data.logger.ATSystemLogger";
    
    private String country = null;
    private int quoteTraffic = 0;    
    private PushSessionConfiguration pushSessionData = null;
    private IMdalMessageDisplay messageDisplay = null;
    private PushSessionDataRefresh pushSessionDataRefresh = null;
    private QuoteKeyMapper quoteKeyMapper = null;        
    private IStockExchangeIDMapper stockExchangeIDMapper;
    private boolean debugLevelSetInConfig = false;
    
    private static MdalConfig instance = new MdalConfig();
    
    /**
     * These defaults are used until a setter overrides them.
     */
    private int secondLevelDepth = 9;
    private int secondLevelOffset = 1;
    
    /**
     * The request builders insert this value verbatim after "&", so it must be a complete
     * key=value pair.
     */
    private String intradayListResolution = "CODE_RESOLUTION=1s";
    private int pushDebugLevel = 4;
    private String pushLogPath = null;

    public void setPushSessionDataRefresh(PushSessionDataRefresh pushSessionDataRefresh) {
        this.pushSessionDataRefresh = pushSessionDataRefresh;
    }    
    
    public static Config getInstance() {
        return instance;
    }
    
    public static MdalConfig getInstanceImpl() {
        return instance;
    }
    
    /**
     * This throws if setMessageDisplay was never called, since messageDisplay starts as null.
     */
    public String getNLSMessage(String key, Object arg[]) {
    	return getMessageDisplay().getNLSMessage(key, arg);
   	}
	
	public IMdalMessageDisplay getMessageDisplay() {
		return messageDisplay;
	}
	public void setMessageDisplay(IMdalMessageDisplay messageDisplay) {
		this.messageDisplay = messageDisplay;
	}
	
	/**
	 * executionMode is ignored, and a single configuration is shared by all modes.
	 */
	public PushSessionConfiguration getPushSessionData(int executionMode) {
		return pushSessionData;
	}
	
	public void setPushSessionData(int executionMode, PushSessionConfiguration pushSessionData) {
		this.pushSessionData = pushSessionData;
	}	
	
	public void refreshPushSessionData(int executionMode) {
		// The callback gets the current value and its result replaces it.
		// setPushSessionDataRefresh must come first, or this throws.
		this.pushSessionData = pushSessionDataRefresh.refresh(executionMode, pushSessionData);
	}
	
	/**
	 * The mode is ignored here as well, so one traffic value serves every mode.
	 */
	public int getQuoteTraffic(int executionMode) {
		return quoteTraffic;
	}
	
	public void setQuoteTraffic(int isQuoteTraffic) {
		this.quoteTraffic = isQuoteTraffic;
	}

	public QuoteKeyMapper getQuoteKeyMapper() {
		return quoteKeyMapper;
	}

	public void setQuoteKeyMapper(QuoteKeyMapper quoteKeyMapper) {
		this.quoteKeyMapper = quoteKeyMapper;
	}
	
	public void setStockIDMapper(IStockExchangeIDMapper stockExchangeIDMapper) {
		this.stockExchangeIDMapper = stockExchangeIDMapper;
	}
	
	public IStockExchangeIDMapper getStockExchangeIDMapper() {
		return stockExchangeIDMapper;
	}

	/**
	 * This stays null until setCountry is called. PricesStatusRequest calls equals on it for
	 * trading phases on exchanges other than "GER".
	 */
	public String getCountry() {
		return country;
	}
	
	public void setCountry(String country) {
		this.country = country;
	}

	public String getPushLogPath() {
		return pushLogPath;
	}
	
	public void setPushLogPath(String pushLogPath) {
		this.pushLogPath = pushLogPath;
	}
	
	public String getIntradayListResolution() {
		return intradayListResolution;
	}
	
	public void setIntradayListResolution(String intradayListResolution) {
		this.intradayListResolution = intradayListResolution;
	}    
	
	public int getPushDebugLevel() {
		return pushDebugLevel;
	}	
	
	public void setPushDebugLevel(int pushDebugLevel) {
		this.pushDebugLevel = pushDebugLevel;
	}	
	
	public int getSecondLevelDepth() {
		return secondLevelDepth;
	}
	
	public void setSecondLevelDepth(int secondLevelDepth) {
		this.secondLevelDepth = secondLevelDepth;		
	}
	
	public int getSecondLevelOffset() {
		return secondLevelOffset;
	}
	
	public void setSecondLevelOffset(int secondLevelOffset) {
		this.secondLevelOffset = secondLevelOffset;
	}
	
	/**
	 * This is only a stored flag, and nothing in this class reads it.
	 */
	public boolean isDebugLevelSetInConfig() {
		return debugLevelSetInConfig;
	}	
	
	public void setDebugLevelSetInConfig(boolean debugLevelSetInConfig) {
		this.debugLevelSetInConfig = debugLevelSetInConfig;
	}	
}
