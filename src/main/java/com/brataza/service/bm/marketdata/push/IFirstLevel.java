/*
 * Read-only view of one instrument's first-level push data. Most fields come back as PushCSValue,
 * while a few static ones are plain CSValue or an ICSSecurityName. It also holds status codes,
 * fraction-digit bounds loaded from configuration, and numeric ids for the pushed fields. It
 * extends IndexGetter and ITradingPhaseDependent, and it carries the quote key, listener removal
 * and readiness flags.
 */
package com.brataza.service.bm.marketdata.push;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.clientcore.csvalues.ICSQuoteKeyError;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.push.PushCSValue;

public interface IFirstLevel extends IndexGetter, ITradingPhaseDependent
{
	/**
	 * Status codes. DEAD is 4 rather than 3, so a check covering the range 0 to 2 does not include
	 * it.
	 */
	final static int NOT_INITIALIZED = 0;
	final static int INITIALIZED = 1;
	final static int INITIALIZED_WITH_ERROR = 2;
	final static int DEAD = 4;

	/**
	 * These three constants are read from IConfigurationService through OSGiServices when this
	 * interface is first initialised. That service must therefore be reachable before any code
	 * touches them, and a setting changed afterwards is not seen, because the values are fixed
	 * once read.
	 */
	final static int DEFAULT_MAX_FRACTION_DIGITS = OSGiServices.get( IConfigurationService.class ).getInt( "push.fractionDigits.defaultMax" );
	final static int DEFAULT_MIN_FRACTION_DIGITS = OSGiServices.get( IConfigurationService.class ).getInt( "push.fractionDigits.defaultMin" );
	final static int CURRENCY_MAX_FRACTION_DIGITS = OSGiServices.get( IConfigurationService.class ).getInt( "push.fractionDigits.currencyMax" );

	/**
	 * Field ids run from 1 to 71 with no gaps and no repeats. A new field needs a number different
	 * from all of these to stay distinct.
	 */
	final static int BID = 1;
	final static int BID_VOLUME = 2;
	final static int ASK = 3;
	final static int ASK_VOLUME = 4;
	final static int SHARE_NAME = 5;
	final static int LAST_QUOTE = 6;
	final static int LAST_TIME = 7;
	final static int TODAY_VOLUME = 8;
	final static int RELATIVE_DIFF = 9;
	final static int LAST_VOLUME = 10;
	final static int PREV_PRICE = 11;
	final static int ABS_DIFF = 12;
	final static int DATE_PREV = 13;
	final static int DATE_TODAY = 14;
	final static int HIGH_PRICE = 15;
	final static int LAST_ADDENDUM = 16;
	final static int LOW_PRICE = 17;
	final static int OPEN_PRICE = 18;
	final static int TODAY_NUM_TRADES = 19;
	final static int ID_SECURITY_TYPE = 20;
	final static int ONVISTA_ERRORS = 21;
	final static int SECURITY_CODE = 22;
	final static int STOCKEXCHANGE_ID = 23;
	final static int WEEK_HIGH_PRICE = 24;
	final static int DATE_WEEK_HIGH = 25;
	final static int WEEK_LOW_PRICE = 26;
	final static int DATE_WEEK_LOW = 27;
	final static int MONTH_HIGH_PRICE = 28;
	final static int DATE_MONTH_HIGH = 29;
	final static int MONTH_LOW_PRICE = 30;
	final static int DATE_MONTH_LOW = 31;
	final static int YEAR_HIGH_PRICE = 32;
	final static int DATE_YEAR_HIGH = 33;
	final static int YEAR_LOW_PRICE = 34;
	final static int DATE_YEAR_LOW = 35;
	final static int TODAY_MONEY = 36;
	final static int CURRENCY = 37;
	final static int STATE = 38;
	final static int ISIN = 39;
	final static int BID_TIME = 40;
	final static int ASK_TIME = 41;
	final static int PUSHED_STOCK_EXCHANGE = 42;
	final static int PLUS_MINUS_STATUS = 43;
	final static int TRADING_PHASE = 44;
	final static int INDICATIVE_PRICE = 45;
	final static int POTENTIAL_VOLUME = 46;
	final static int PREVALENCE_VOLUME = 47;
	final static int IS_SUSPENDED = 48;
	final static int LOW_THRESHOLD = 49;
	final static int HIGH_THRESHOLD = 50;
	final static int TIME_END_SUSPENSION_DELIVERY = 51;
	final static int MNEMONIC = 52;
	final static int MNEMONIC_US = 53;
	final static int UNIT_NOTE = 54;
	final static int POTENTIAL_VOLUME_ADDENDUM = 55;
	final static int INDICATIVE_PRICE_TIME = 56;
	final static int AUCTION_ASK = 57;
	final static int AUCTION_BID = 58;
	final static int AUCTION_ASK_SIZE = 59;
	final static int AUCTION_BID_SIZE = 60;
	final static int ID_QUALITY = 61;
	final static int SHORTABLE = 62;
	final static int PERFORMANCE_PCT = 63;
	final static int CUMULATIVE_BID_VOLUME = 64;
	final static int CUMULATIVE_ASK_VOLUME = 65;
	final static int AVERAGE_BID_PRICE = 66;
	final static int AVERAGE_ASK_PRICE = 67;
	final static int INDICATIVE_PRICE_REL_DIFF = 68;
	final static int INDICATIVE_PRICE_ABS_DIFF = 69;
	final static int RELATIVE_DIFF_MONTH = 70;
	final static int RELATIVE_DIFF_YEAR = 71;

	// 108 is the CSValue type id of the security type code
	static final CSValue INDEX_SECURITY_TYPE = OSGiServices.get( ICSValueFactory.class ).getCSValueObjectWithoutException( 108, "IND", false );

	/**
	 * Bid, ask and their volumes and times are push values. Compare getIsin, getMnemonic,
	 * getMnemonicUS, getUnitNote and getShortable below, which return plain CSValue.
	 */
	PushCSValue getBid();

	PushCSValue getBidVolume();

	PushCSValue getAsk();

	PushCSValue getAskVolume();

	PushCSValue getBidTime();

	PushCSValue getAskTime();

	/**
	 * The share name is the only field typed as ICSSecurityName, not as a CSValue.
	 */
	ICSSecurityName getShareName();

	CSValue getIsin();

	PushCSValue getLastQuote();

	PushCSValue getLastTime();

	PushCSValue getTodayVolume();

	PushCSValue getRelativeDiff();

	PushCSValue getRelativeDiffMonth();

	PushCSValue getRelativeDiffYear();

	PushCSValue getLastVolume();

	PushCSValue getPrevPrice();

	PushCSValue getAbsDiff();

	PushCSValue getDatePrev();

	PushCSValue getDateToday();

	PushCSValue getHighPrice();

	PushCSValue getLastAddendum();

	PushCSValue getLowPrice();

	PushCSValue getOpenPrice();

	PushCSValue getTodayNumTrades();

	PushCSValue getIdSecurityType();

	/**
	 * These return plain ints, unlike the value getters around them.
	 */
	public int getMaxFractionDigits();

	public int getMinFractionDigits();

	/**
	 * Returns the quote-key error value as an ICSQuoteKeyError, not as a PushCSValue.
	 */
	ICSQuoteKeyError getFirstLevelOnvistaErrors();

	PushCSValue getPushedStockExchange();

	PushCSValue getWeekHighPrice();

	PushCSValue getDateWeekHigh();

	PushCSValue getWeekLowPrice();

	PushCSValue getDateWeekLow();

	PushCSValue getMonthHighPrice();

	PushCSValue getDateMonthHigh();

	PushCSValue getMonthLowPrice();

	PushCSValue getDateMonthLow();

	PushCSValue getYearHighPrice();

	PushCSValue getDateYearHigh();

	PushCSValue getYearLowPrice();

	PushCSValue getDateYearLow();

	PushCSValue getTodayMoney();

	PushCSValue getPerformancePercentage();
	
	PushCSValue getCurrency();

	PushCSValue getState();
	
	PushCSValue getIsSuspended();
	
	PushCSValue getHighThreshold();
	
	PushCSValue getLowThreshold();
	
	PushCSValue getTimeEndSuspension();

	CSValue getMnemonic();

	CSValue getMnemonicUS();

	CSValue getUnitNote();

	CSValue getShortable();

	IQuoteKey getQuoteKey();

	/**
	 * Takes only the listener, because the quote key is already fixed by this object;
	 * IFirstLevelManager instead offers overloads that name the container or the keys.
	 */
	void removeFirstLevelListener( IUpdateListener listener );

	/**
	 * Three boolean flags: whether second-level data exists, whether initialisation has happened,
	 * and whether the instrument can be pushed.
	 */
	boolean has2ndLevel();

	boolean isInitialized();

	boolean isPushable();

	/**
	 * The indicative price and the two trade-phase differences are separate push values from the
	 * last quote and its diffs.
	 */
	PushCSValue getIndicativePrice();

	PushCSValue getTradePhaseQuoteAbsDifference();

	PushCSValue getTradePhaseQuoteRelDifference();
}
