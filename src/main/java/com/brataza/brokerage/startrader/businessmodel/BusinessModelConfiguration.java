/*
 * Declares the keys, value constants and operations of the business module settings: a default
 * order amount, validity date type and date, stock exchange id, record limits and request time
 * logging. The shown implementation keeps them in a key-value model, loads them from and saves
 * them to the user configuration, and translates each validity date type into one of four validity
 * codes. It also hands out two separate sets of order editor defaults.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.util.ConfigurationException;

import java.util.LinkedHashMap;

public interface BusinessModelConfiguration extends Configuration
{
	public static final String AMOUNT = "amount";
	public static final String VALIDITY_DATE_TYPE = "validityDateType";
	public static final String VALIDITY_DATE = "validityDate";
	public static final String STOCKEXCHANGE_ID = "stockExchangeID";
	public static final String DEPOT_NUMBER = "depotNumber";
	/**
	 * The three record-limit keys hold counts that the shown implementation stores as Integer
	 * values.
	 */
	public static final String NUMBER_OF_RECORDS = "numberOfRecords.all";
	public static final String NUMBER_OF_ACCOUNT_ENTRY_RECORDS = "numberOfRecords.accountEntries";
	public static final String NUMBER_OF_ORDER_INFO_RECORDS = "numberOfRecords.orderInfo";
	public static final String REQUESTS_TIME_LOGGING = "requestsTimeLogging";
	
	/**
	 * Each validity date type below maps to one of the four validity codes that follow; "none" and
	 * "specific" both map to GTD.
	 */
	public static final String VALIDITY_DATE_NO_DEFAULT = "none";
	public static final String VALIDITY_DATE_SPECIFIC = "specific";
	public static final String VALIDITY_DATE_ULTIMO = "ultimo";
	public static final String VALIDITY_DATE_CURRENT_DAY = "current";
	public static final String VALIDITY_DATE_MAXIMUM = "maximum";
	
	/**
	 * Parsed to the Integer -1 when defaults are set, and returned as -1 by getMaxRecords.
	 */
	public static final String NUMBER_OF_RECORDS_ALL = "-1";
	
	public static final String VALIDITY_GTD= "GTD";
	public static final String VALIDITY_GFD= "GFD";
	public static final String VALIDITY_GTU= "GTU";
	public static final String VALIDITY_GTC= "GTC";
	
	
	public Object getValue( String key );

	/**
	 * In the shown implementation the amount comes from order attribute 3 and the stock exchange
	 * from attribute 8. The validity date comes from attribute 7 only when the type is "specific".
	 */
	public void setDefaultOrder( CSObjectsSet order, String validityType );
	public String getMappedValidityType();
	public String mapValidityType( String validityType );

	public void parseProperties() throws ConfigurationException;

	public void setAccountEntriesMaxRecord( int maxRecords );
	public void setOrderInfoMaxRecord( int maxRecords );
	public void initUserDependentData();
	public void fillWithDefaults( CSObjectsSet defaultOrder, boolean resolveValiditiyDate );

	public void save() throws ConfigurationException;

	public int getMaxRecords();
	public Configuration getOrderEntryDefaults();
	public Configuration getTradingLineDefaults();
	public LinkedHashMap<String, String> getValidityMap();


}
