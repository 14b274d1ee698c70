/*
 * Describes the settings that request builders and the push layer read: messages, push session
 * data, quote traffic, quote key mapping, country, logging and second-level depth. MdalConfig
 * implements it and hands out its single instance as this type.
 */
package com.brataza.mdal.config;

import com.brataza.mdal.backend.QuoteKeyMapper;

public interface Config {

	/**
	 * These are tag names kept as constants so callers share the same spelling.
	 */
	public final static String PUSH_CLIENT_NAME_TAG = "PUSH_CLIENT_NAME";
	public final static String PUSH_AUTH_ID_VALUE_TAG = "AUTH_ID_VALUE";

	String getNLSMessage(String msgID, Object[] arg);

	PushSessionConfiguration getPushSessionData(int pushType);
	
	void refreshPushSessionData(int pushType);
	
	int getQuoteTraffic(int executionMode);
	
	void setQuoteTraffic(int isQuoteTraffic);
	
	com.brataza.mdal.backend.QuoteKeyMapper getQuoteKeyMapper();

	void setQuoteKeyMapper(com.brataza.mdal.backend.QuoteKeyMapper quoteKeyMapper);	

	String getCountry();
	
	void setCountry(String country);
	
	String getPushLogPath();
	
	String getIntradayListResolution();

	int getPushDebugLevel();
	
	int getSecondLevelDepth();
	
	int getSecondLevelOffset();
	
	boolean isDebugLevelSetInConfig();
}
