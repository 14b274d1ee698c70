/*
 * Integer and string keys shared across the backend layer, grouped by role: application keys 1–19
 * name kinds of request, ordinal keys 20–43 are request parameters, string constants give allowed
 * values for quality, sort order and code type, and field keys 100–223 identify data fields. As
 * interface fields they are implicitly public, static and final, so values are inlined into
 * classes compiled against them. The ints serve as map and set keys, such as the Integer keys of
 * MdalDataRequest, so each value must stay unique within its role.
 */
package com.brataza.mdal.backend;

public interface MdalConstants {

    // APPLICATION KEYS
    final static int UNKNOWN_KEY = -1;
    /**
     * Request kinds run 1 to 19 without gaps; UNKNOWN_KEY at -1 lies outside every range in this
     * interface.
     */
    final static int FIRST_LEVEL_QUOTES = 1;
    final static int SECOND_LEVEL_QUOTES = 2;
    /**
     * Deprecated, yet 3 stays taken, so the later kinds keep their values.
     */
    @Deprecated
    final static int INTRADAY_QUOTE_LIST = 3;
    final static int HISTORY_QUOTE_LIST = 4;
    final static int SECURITY_INFO = 5;
    final static int FUTURE_INFO = 6;
    final static int OPTION_INFO = 7;
    final static int LIST_CONTENT = 8;
    final static int SEARCH_FUTURE = 9;
    final static int SEARCH_OPTION = 10;
    final static int ROLLING_FUTURE = 11;
    final static int TIMES_AND_SALES_LIST = 12;
    final static int PERFORMANCE = 13;
    final static int TOP_FLOP = 14;
    final static int DERIVATIVES_TURBOS = 15;
    final static int DERIVATIVES_TRACKER = 16;
    final static int DERIVATIVES_WARRANTS = 17;
    final static int DERIVATIVES_CERTIFICATES = 18;
    final static int INDICES_TOP_FLOP = 19;

    // ORDINAL KEYS
    final static int QUOTE_KEY = 20;
    /**
     * QUOTE_KEY (20) is the parameter id under which MdalDataRequest.getKey and setKey store the
     * quote key in its parameter map.
     */
    final static int QUALITY = 21;
    final static int DEPTH = 22;
    final static int DATE_FROM = 23;
    final static int DATE_TO = 24;
    final static int BLOCK_SIZE = 25;
    final static int BLOCK_OFFSET = 26;
    final static int SORT_ORDER = 27;
    final static int CODE = 28;
    final static int CODETYPE = 29;
    final static int STOCK_EXCHANGE = 30;
    final static int UNDERLYING = 31;
    final static int UNDERLYING_CODETYPE = 32;
    final static int FUTURE_DATE_1 = 33;
    final static int FUTURE_DATE_2 = 34;
    final static int LANGUAGE = 35;
    final static int SEARCHVALUE = 36;
    final static int LIST_ID = 37;
    final static int ID_INSTRUMENT_FUTURE = 38;
    final static int ID_TYPE_PRICE = 39;
    final static int QUOTE_RESOLUTION = 40;
    final static int BLOCK_OFFSET_END = 41;
    final static int OFFSET = 42;
    final static int EARNING_LIST = 43;


    // QUALITY VALUES
    final static String REALTIME = "REALTIME";
    /**
     * Plain strings, so they match by equals on content, for example "REALTIME".
     */
    final static String DELAYED = "DELAYED";
    final static String BEST = "BEST";

    // SORT ORDER VALUES
    final static String DESCENDING = "DESCENDING";
    /**
     * Value strings for the SORT_ORDER parameter (27).
     */
    final static String ASCENDING = "ASCENDING";

    // CODETYPES
    final static String ISIN = "ISIN";
    /**
     * Value strings for the CODETYPE parameter (29).
     */
    final static String WKN = "WKN";
    final static String SYMBOL_DE = "SYMBOL_DE";

    // FIELDS KEYS
    final static int BID_PRICE_KEY = 100;
    /**
     * Field keys start at 100, above every application and ordinal key; in MdalDataRequest they go
     * into a TreeSet, so they list in ascending order, 103 before 106.
     */
    final static int BID_VOLUME_KEY = 101;
    final static int BID_TIME_KEY = 102;
    final static int ASK_PRICE_KEY = 103;
    final static int ASK_VOLUME_KEY = 104;
    final static int ASK_TIME_KEY = 105;
    final static int LAST_PRICE_KEY = 106;
    final static int LAST_VOLUME_KEY = 107;
    final static int TIME_LAST_KEY = 108;
    final static int TODAY_VOLUME_KEY = 109;
    final static int CN_DIFF_REL_KEY = 110;
    final static int PREV_PRICE_KEY = 111;
    final static int OPEN_PRICE_KEY = 112;
    final static int LAST_ADDENDUM_KEY = 113;
    final static int HIGH_PRICE_KEY = 114;
    final static int LOW_PRICE_KEY = 115;
    final static int DATE_PREV_KEY = 116;
    final static int DATE_TODAY_KEY = 117;
    final static int CN_DIFF_ABS_KEY = 118;
    final static int TODAY_NUM_TRADES_KEY = 119;
    final static int ASK_PARTICIPANTS_KEY = 120;
    final static int BID_PARTICIPANTS_KEY = 121;
    final static int ASK_TYPE_KEY = 122;
    final static int BID_TYPE_KEY = 123;
    final static int WEEK_HIGH_PRICE_KEY = 124;
    final static int DATE_WEEK_HIGH_KEY = 125;
    final static int WEEK_LOW_PRICE_KEY = 126;
    final static int DATE_WEEK_LOW_KEY = 127;
    final static int MONTH_HIGH_PRICE_KEY = 128;
    final static int DATE_MONTH_HIGH_KEY = 129;
    final static int MONTH_LOW_PRICE_KEY = 130;
    final static int DATE_MONTH_LOW_KEY = 131;
    final static int YEAR_HIGH_PRICE_KEY = 132;
    final static int DATE_YEAR_HIGH_KEY = 133;
    final static int YEAR_LOW_PRICE_KEY = 134;
    final static int DATE_YEAR_LOW_KEY = 135;
    final static int TODAY_MONEY_KEY = 136;

    /**
     * 139 has no constant; TRADING_PHASE (140) and TRADING_PHASE_KEY (171) are separate keys, and
     * a lookup by one does not match the other.
     */
    final static int STATE_KEY = 137;
    final static int PUSHED_STOCK_EXCHANGE_KEY = 138;
    final static int TRADING_PHASE = 140;
    
    final static int AMOUNT_KEY = 141;
    final static int AMOUNT_TOTAL_KEY = 142;
    final static int CLOSE_PRICE_LIST_KEY = 143;
    final static int DATE_LIST_KEY = 144;
    final static int DATE_PRICE_KEY = 145;
    final static int HIGH_PRICE_LIST_KEY = 146;
    final static int HOME_SYMBOL_KEY = 147;
    final static int ID_CURRENCY_KEY = 148;
    final static int ID_EXCHANGE_KEY = 149;
    final static int ID_OSI_KEY = 150;
    final static int ID_TOOL_KEY = 151;
    final static int ISIN_KEY = 152;
    final static int LOW_PRICE_LIST_KEY = 153;
    final static int NAME_EXCHANGE_KEY = 154;
    final static int NAME_SECURITY_KEY = 155;
    final static int NSIN_KEY = 156;
    final static int OPEN_PRICE_LIST_KEY = 157;
    final static int SYMBOL_KEY = 158;
    final static int TIME_ASK_KEY = 159;
    final static int TIME_BID_KEY = 160;
    final static int TIME_OPEN_KEY = 161;
    final static int TIME_PRICE_KEY = 162;
    final static int VOLUME_KEY = 163;
    final static int VOLUME_LIST_KEY = 164;

    final static int BACKLOG_KEY = 165;
    final static int ID_NOTATION_KEY = 166;
    final static int INDICATIVE_PRICE = 167;
    final static int PLUS_MINUS_STATUS = 168;
    final static int POTENTIAL_VOLUME = 169;
    final static int PRICE_KEY = 170;
    final static int TRADING_PHASE_KEY = 171;
    final static int XX_SYMBOL_KEY = 172;
    final static int PREVALENCE_VOLUME = 173;
    final static int POTENTIAL_VOLUME_ADDENDUM = 174;
    final static int MNEMONIC_US = 175;
    final static int ID_NOTATION_FUTURE_KEY = 176;
    final static int SYMBOL_ROLLING_FUTURE_KEY = 177;
    final static int INDICATIVE_PRICE_TIME = 178;
    final static int PERFORMANCE_PCT_KEY = 179;

    final static int DATE_FIRST_KEY = 180;
    final static int TIME_FIRST_KEY = 181;

    /**
     * HIGH_KEY (187) and HIGH_PRICE_KEY (114), ASK_KEY (189) and ASK_PRICE_KEY (103) are different
     * values, so data stored under one is not found under the other.
     */
    final static int ADDENDUM_KEY = 182;
    final static int TOTAL_VOLUME_KEY = 183;
    final static int FIRST_KEY = 184;
    final static int PREVIOUS_LAST_KEY = 185;
    final static int DATE_PREVIOUS_LAST_KEY = 186;
    final static int HIGH_KEY = 187;
    final static int LOW_KEY = 188;
    final static int ASK_KEY = 189;
    final static int VOLUME_ASK_KEY = 190;
    final static int BID_KEY = 191;
    final static int VOLUME_BID_KEY = 192;
    final static int NUMBER_PRICES_KEY = 193;
    /**
     * HIGH_PRICE_1_YEAR_KEY (194) is a separate value from YEAR_HIGH_PRICE_KEY (132), as the
     * matching date and low keys are from 133 to 135.
     */
    final static int HIGH_PRICE_1_YEAR_KEY = 194;
    final static int DATE_HIGH_PRICE_1_YEAR_KEY = 195;
    final static int DATE_LOW_PRICE_1_YEAR_KEY = 196;
    final static int LOW_PRICE_1_YEAR_KEY = 197;
    final static int CODE_TOOL_KEY = 198;
    final static int CODE_EXCHANGE_KEY = 199;
    final static int ISO_CURRENCY_KEY = 200;
    final static int TOTAL_MONEY_KEY = 201;
    final static int PERFORMANCE_KEY = 202;
    final static int ID_TYPE_ORDER_ASK_KEY = 203;
    final static int NUMBER_ORDERS_ASK_KEY = 204;
    final static int ID_TYPE_ORDER_BID_KEY = 205;
    final static int NUMBER_ORDERS_BID_KEY = 206;
	/**
	 * Field keys stay contiguous from 207 to 223, the highest value here.
	 */
	final static int DATE_END_RANGE = 207;
	final static int TARGET_NEXT = 208;
	final static int DATE_W1_HIGH_KEY = 209;
	final static int W1_HIGH_PRICE_KEY = 210;
	final static int DATE_W1_LOW_KEY = 211;
	final static int W1_LOW_PRICE_KEY = 212;
	final static int DATE_M1_HIGH_KEY = 213;
	final static int M1_HIGH_PRICE_KEY = 214;
	final static int DATE_M1_LOW_KEY = 215;
	final static int M1_LOW_PRICE_KEY = 216;
	final static int CN_DIFF_REL_W4_KEY = 217;
	final static int CN_DIFF_REL_W52_KEY = 218;
    final static int VALUE_EARNING_KEY=219;
    final static int ID_TYPE_EARNING_KEY=220;
    final static int DATE_EARNING_KEY=221;
    final static int NUMBER_UNDERLYINGS_KEY=222;
    /**
     * Not the same key as ID_INSTRUMENT_FUTURE, which is ordinal 38.
     */
    final static int ID_INSTRUMENT = 223;
}
