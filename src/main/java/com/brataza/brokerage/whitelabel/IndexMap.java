package com.brataza.brokerage.whitelabel;

/**
 * Mapping between each field and column of the table. For the index of each
 * column this class contains a constant.
 */
public interface IndexMap {

    /**
     * These negative values can never equal a column index, because every column here is 0 or
     * above. All fields in this interface are compile-time constants, so their values are copied
     * into each class that reads them. After changing a number, recompile every class that uses
     * it.
     */
    static final int BUTTON_INACTIVE_ORDER = -7;
    static final int BUTTON_PREDEFINE_ORDER = -6;
    static final int BUTTON_CLEAR = -5;
    static final int BUTTON_EXECUTE = -4;
    static final int BUTTON_GET_QUOTE = -3;
    static final int NO_COMPONENT = -2;
    static final int ALL_COMPONENTS = -1;
    /**
     * Columns 0 to 129 are written as literals, and nothing checks them for duplicates. A new
     * constant here needs a number no other constant uses.
     */
    static final int ORDER_TYPE_INDEX = 0;
    static final int EXECUTION_STATUS_INDEX= 1;
    static final int SECURITY_WKN_INDEX = 2;
    static final int AMOUNT_INDEX = 3;
    @Deprecated /*Используется только в качестве ключа для getterMap, setterMap ДЛЯ Токенов*/
    static final int LIMIT_INDEX= 4;
    /**
     * This shares the value 4 with LIMIT_INDEX. The two names can't be separate case labels in one
     * switch, and a map keyed by index keeps only one entry for both.
     */
    static final int STOP_LIMIT_uwc_non_oco_INDEX= 4;
    @Deprecated/*Используется только в качестве ключа для getterMap и setterMap*/
    static final int LIMIT_TYPE_INDEX = 5;
    static final int AUCTION_TRADING_INDEX= 6;
    static final int VALIDITY_DATE_INDEX = 7;
    static final int STOCK_EXCHANGE_ID_INDEX= 8;
    static final int ACCOUNT_INDEX = 9;
    static final int DEPOT_INDEX= 10;
    static final int ONE_TIME_KEY_INDEX= 11;
    static final int EXECUTION_DATE_INDEX= 12;
    static final int ORDER_NUMBER_INDEX = 13;
    static final int ORDER_HISTORY_INDEX= 14;
    static final int EXECUTION_TIME_INDEX= 15;
    static final int ORDER_ADDEND_INDEX= 16;
    static final int EXECUTED_AMOUNT_INDEX = 17;
    static final int STOCK_EXCHANGE_NAME_INDEX = 18;
    static final int SECURITY_NAME_INDEX = 19;
    static final int INCOMMING_SEQUENCE_ID = 20;
    /**
     * COUNTER_INDEX is an alias: it and INCOMMING_SEQUENCE_ID are both 20, the same column.
     */
    static final int COUNTER_INDEX = INCOMMING_SEQUENCE_ID;
    /*Используется только в качестве ключа для getterMap, setterMap ДЛЯ Токенов*/
    @Deprecated static final int STOP_LIMIT_INDEX = 21;
    /**
     * The value 21 is shared by STOP_LIMIT_INDEX, this constant and STOP_LIMIT_uwc_oco_INDEX. All
     * three name the same column.
     */
    static final int LIMIT_AFTER_STOP_uwc_INDEX = 21;
    /**
     * This is defined by reference, so it follows LIMIT_AFTER_STOP_uwc_INDEX if that value
     * changes. STOP_LIMIT_INDEX stays at the literal 21, and the two would then split apart.
     */
    static final int STOP_LIMIT_uwc_oco_INDEX = LIMIT_AFTER_STOP_uwc_INDEX;
    static final int PIN_INDEX = 22;
    static final int QUOTATION_INDEX = 23;
    static final int CLOSING_DATE_INDEX = 24;
    static final int ORIGIN_INDEX = 25;
    static final int DOCUMENT_INDEX = 26;
    static final int QUOTATION_CURRENCY_INDEX = 27;
    static final int POSITION_VALUE_INDEX = 28;
    static final int STOCK_EXCHANGE_NUM_ID_INDEX = 29;
    static final int ACCOUNTING_MESSAGE_INDEX = 30;
    static final int ACCOUNTING_OPPONENT_INDEX = 31;
    static final int ACCOUNTING_AMOUNT_INDEX = 32;
    static final int TRANSACTION_DATE_INDEX = 33;
    static final int VALUE_DATE_INDEX = 34;
    static final int QUOTATION_DATE_INDEX = 35;
    static final int DEPOTNO_INDEX= 36;
    static final int CURRENCY_INDEX= 37;
    static final int DEPOT_BALANCE_INDEX= 38;
    static final int ACCOUNT_CURRENCY_INDEX= 39;
    static final int ACCOUNT_BALANCE_INDEX= 40;
    static final int CREDIT_LIMIT_INDEX= 41;
    static final int OTC_SELL_QUOTATION_INDEX = 42;
    static final int OTC_MAX_SELL_AMOUNT_INDEX= 43;
    static final int OTC_BUY_QUOTATION_INDEX = 44;
    static final int OTC_MAX_BUY_AMOUNT_INDEX= 45;
    static final int OTC_QUOTE_DATE_INDEX= 46;
    static final int QUOTES_LEFT_INDEX = 47;
    static final int BID_INDEX = 48;
    static final int ASK_INDEX= 49;
    static final int QUOTE_INDEX= 50;
    static final int QUOTE_LAST_VOLUME_INDEX= 51;
    static final int QUOTE_BID_VOLUME_INDEX= 52;
    static final int QUOTE_ASK_VOLUME_INDEX= 53;
    static final int QUOTATION_HIGH_INDEX= 54;
    static final int QUOTATION_LOW_INDEX= 55;
    static final int SECURITY_CODE_INDEX= 56;
    static final int SECURITY_CODE_TYPE_INDEX= 57;
    static final int SELL_POSSIBLE_INDEX = 58;
    static final int POSITION_ID_INDEX = 59;
    static final int EXECUTION_QUOTE_INDEX = 60;
    /*Используется только в качестве ключа для getterMap и setterMap*/
    static final int LIMIT_TYPE_FOR_NOT_ETR_INDEX = 61;
    static final int STOCK_EXCHANGE_OMS_ID_INDEX= 62;
    static final int STOCK_EXCHANGE_ISSUER_INDEX= 63;
    static final int STOCK_EXCHANGE_NUM_INDEX= 64;
    static final int TITLE_ID_INDEX = 65;
    static final int TITLE_INDEX = 66;
    static final int BODY_URL_INDEX = 67;


    static final int RELEVANCE_DATE_INDEX = 68;
    static final int NEWS_SECURITY_CODE_INDEX = 69;
    static final int UPDATE_TIME_INDEX = 70;
    static final int NEWS_URL_INDEX = 71;
    static final int ANSWER_NEWS_TIMEOUT_INDEX = 72;
    static final int ACCOUNT_TYPE_INDEX = 73;
    static final int USER_ID_INDEX = 74;
    static final int AVERAGE_EXECUTION_PRICE_INDEX = 75;
    static final int MARKET_INDEX= 76;
    static final int VALIDITY_TYPE_INDEX = 77;
    /*Используется только в качестве ключа для getterMap, setterMap ДЛЯ Токенов*/
    @Deprecated static final int RESTRICTION_INDEX= 78;
    static final int INVESTMENT_ACCOUNT_NO_INDEX= 79;

    static final int AVERAGE_AQUISITION_PRICE_INDEX = 80;
    static final int ENGAGED_CASH_INDEX= 81;
    static final int POTENTIAL_PROFIT_LOSS_INDEX = 82;
    static final int POTENTIAL_PROFIT_LOSS_PERCENT_INDEX= 83;
    static final int ENTRY_DESCRIPTION_INDEX = 84;
    static final int SALDO_INDEX = 85;
    static final int BALANCE_INDEX = 86;
    static final int ACCOUNT_BLOCKING_STATUS_INDEX = 87;
    static final int ACCOUNT_TITLE_INDEX = 88;
    static final int SHARE_INFO_SUMMARY_INDEX = 89;
    static final int EXECUTION_DATE_TIME_INDEX = 90;
    static final int SHORT_SELLING_NOMINAL_AMOUNT_INDEX = 91;
    static final int GROSS_AMOUNT_INDEX = 92;
    static final int CANCEL_DATE_INDEX = 93;
    static final int CANCEL_TIME_INDEX= 94;
    static final int QUOTATION_TIME_INDEX= 95;
    static final int ORDER_NUMBER_EXTERNAL_INDEX = 96;
    static final int STOCKEXCHANGE_LOCATION_INDEX = 97;
    static final int QUOTATION_TYPE_INDEX = 98;
    static final int MARKET_NAME_INDEX = 99;
    static final int SECURITY_SEARCH_CLASS_INDEX = 100;
    static final int QUANTITY_STEPS_INDEX = 101;
    static final int TERM_DATE_INDEX = 102;
    static final int DEFAULT_ROLLOVER_INSTRUCTION_INDEX = 103;
    static final int ROLLOVER_INSTRUCTION_INDEX = 104;
    static final int SECURITY_CLASS_INDEX = 105;
    static final int ROLLOVER_QUANTITY_INDEX = 106;
    static final int ORDER_BOOK_TYPE_INDEX = 107;
    static final int SECURITY_TYPE_ID_INDEX = 108;
    static final int ONE_CLICK_TRADING_LIMIT_INDEX = 109;
    static final int ONE_CLICK_TRADING_TICK_INDEX = 110;
    static final int ONE_CLICK_CANCEL_INDEX = 111;
    static final int TICK_TOLERANCE_INDEX = 112;
    static final int PERCENTAGE_TOLERANCE_INDEX = 113;
    static final int SECURITY_ISIN_INDEX = 114;
    static final int BOOLEAN_VALUE_INDEX = 115;
    static final int ALERT_LIMIT_INDEX = 116;
    static final int ALERT_SOUND_NAME_INDEX = 117;
    static final int ORDERPUSH_TIME_INDEX = 118;
    static final int COMMENT_INDEX = 119;
    static final int ORDERSOURCE_INDEX = 120;
    static final int SUBTITLE_INDEX = 121;
    static final int EVENT_ID_INDEX = 122;
    static final int RECEIVE_NEWS_PERIOD_INDEX = 123;
    static final int LIMIT_TOKEN_INDEX = 124;
    static final int ALERT_TYPE_INDEX = 125;
    static final int NUMBER_REPETITION_INDEX = 126;
    static final int ISREPETITIVE_INDEX = 127;
    static final int ORDERTOTAL_INDEX = 128;
    /**
     * 129 is the last literal in this run. The values 130 to 149 are unassigned before the push
     * quote block starts at 150.
     */
    static final int CONTRACT_GROUP = 129;

    // Push quote columns, numbered consecutively from 150
    static final int BID_PRICE_INDEX = 150 ;
    /**
     * Each constant below is the previous one plus one: BID_VOLUME_INDEX is 151, ASK_PRICE_INDEX
     * 152, and so on. Inserting or removing a line shifts every value after it.
     */
    static final int BID_VOLUME_INDEX = BID_PRICE_INDEX + 1;
    static final int ASK_PRICE_INDEX = BID_VOLUME_INDEX + 1;
    static final int ASK_VOLUME_INDEX = ASK_PRICE_INDEX + 1;
    static final int LAST_PRICE_INDEX = ASK_VOLUME_INDEX + 1;
    static final int LAST_VOLUME_INDEX = LAST_PRICE_INDEX + 1;
    static final int TIME_LAST_INDEX = LAST_VOLUME_INDEX + 1;
    static final int TODAY_VOLUME_INDEX = TIME_LAST_INDEX + 1;
    static final int CN_DIFF_REL_INDEX = TODAY_VOLUME_INDEX + 1;
    static final int PREV_PRICE_INDEX = CN_DIFF_REL_INDEX + 1;
    static final int OPEN_PRICE_INDEX = PREV_PRICE_INDEX + 1;
    static final int LAST_ADDENDUM_INDEX = OPEN_PRICE_INDEX + 1;
    static final int HIGH_PRICE_INDEX = LAST_ADDENDUM_INDEX + 1;
    static final int LOW_PRICE_INDEX = HIGH_PRICE_INDEX + 1;
    static final int DATE_PREV_INDEX = LOW_PRICE_INDEX + 1;
    static final int DATE_TODAY_INDEX = DATE_PREV_INDEX + 1;
    static final int CN_DIFF_ABS_INDEX = DATE_TODAY_INDEX + 1;
    static final int TODAY_NUM_TRADES_INDEX = CN_DIFF_ABS_INDEX + 1;
    static final int ASK_PARTICIPANTS_INDEX = TODAY_NUM_TRADES_INDEX + 1;
    static final int BID_PARTICIPANTS_INDEX = ASK_PARTICIPANTS_INDEX + 1;
    static final int ASK_TYPE_INDEX = BID_PARTICIPANTS_INDEX + 1;
    static final int BID_TYPE_INDEX = ASK_TYPE_INDEX + 1;
    static final int INTRADAY_QUOTE_VOLUME_INDEX = BID_TYPE_INDEX + 1;
    static final int INTRADAY_QUOTE_LAST_PRICE_INDEX = INTRADAY_QUOTE_VOLUME_INDEX + 1;
    static final int INTRADAY_QUOTE_TIME_INDEX = INTRADAY_QUOTE_LAST_PRICE_INDEX + 1;
    static final int WEEK_HIGH_PRICE_INDEX = INTRADAY_QUOTE_TIME_INDEX + 1;
    static final int DATE_WEEK_HIGH_INDEX = WEEK_HIGH_PRICE_INDEX + 1;
    static final int WEEK_LOW_PRICE_INDEX = DATE_WEEK_HIGH_INDEX + 1;
    static final int DATE_WEEK_LOW_INDEX = WEEK_LOW_PRICE_INDEX + 1;
    static final int MONTH_HIGH_PRICE_INDEX = DATE_WEEK_LOW_INDEX + 1;
    static final int DATE_MONTH_HIGH_INDEX = MONTH_HIGH_PRICE_INDEX + 1;
    static final int MONTH_LOW_PRICE_INDEX = DATE_MONTH_HIGH_INDEX + 1;
    static final int DATE_MONTH_LOW_INDEX = MONTH_LOW_PRICE_INDEX + 1;
    static final int YEAR_HIGH_PRICE_INDEX = DATE_MONTH_LOW_INDEX + 1;
    static final int DATE_YEAR_HIGH_INDEX = YEAR_HIGH_PRICE_INDEX + 1;
    static final int YEAR_LOW_PRICE_INDEX = DATE_YEAR_HIGH_INDEX + 1;
    static final int DATE_YEAR_LOW_INDEX = YEAR_LOW_PRICE_INDEX + 1;
    static final int TODAY_MONEY_INDEX = DATE_YEAR_LOW_INDEX + 1;
    static final int STATE_INDEX = TODAY_MONEY_INDEX+1;
    static final int INTERNAL_LIMIT_INDEX = STATE_INDEX+1;
    static final int ONE_CLICK_CHANGE_INDEX = INTERNAL_LIMIT_INDEX +1;
    static final int ONE_CLICK_SAVE_CANCEL_INDEX = ONE_CLICK_CHANGE_INDEX +1;
    /**
     * CALL_PUT_INDEX works out to 192. Only 193 and 194 are free before MARGIN_INDEX at 195.
     * Adding more than two constants to the chain above makes it run into MARGIN_INDEX.
     */
    static final int CALL_PUT_INDEX = ONE_CLICK_SAVE_CANCEL_INDEX +1;
    /**
     * This is a fixed literal, not part of the chain. The values 195 to 202 are written out, so
     * they don't move when the chain above changes.
     */
    static final int MARGIN_INDEX = 195; //this value used in charts in change counter service now.
    static final int SHARE_CLASS_INDEX = 196; //class field from instrument tabel
    @Deprecated
    static final int LIMIT_QUOTATION_QUOTE_TYPE_INDEX = 197;/*Used while getting button limit type!*/
    @Deprecated
    static final int LIMIT_QUOTATION_TYPE_INDEX = 198;
    @Deprecated
    static final int LIMIT_OFFSET_TICK_INDEX = 199;
    @Deprecated
    static final int LIMIT_OFFSET_INDEX = 200;
    @Deprecated
    static final int LIMIT_OFFSET_NEGATIVE_INDEX = 201;
    /**
     * This deprecated constant is still the base of the second chain (202 + 10 = 212). Removing or
     * renumbering it moves every index from GUI_ORDER_SOURCE_INDEX up to CN_DIFF_REL_YEAR_INDEX.
     */
    @Deprecated
    static final int STOP_LIMIT_TICK_INDEX = 202;
    
    /**
     * 202 + 10 = 212, so 203 to 211 are unused. Everything after this point is derived from here.
     */
    static final int GUI_ORDER_SOURCE_INDEX = STOP_LIMIT_TICK_INDEX + 10;

    /**
     * 212 + 27 = 239, so 213 to 238 are unused.
     */
    static final int GROSS_EXECUTED_AMOUNT_INDEX = GUI_ORDER_SOURCE_INDEX+27;
    /**
     * This steps by two, giving 241 and leaving 240 unused. The next three are 242, 243 and 244.
     */
    static final int TRADEABLE_CLASS_INDEX = GROSS_EXECUTED_AMOUNT_INDEX+2;
    static final int MAXRECORDS_INDEX = TRADEABLE_CLASS_INDEX+1;
    static final int PAGE_NUMBER_INDEX = MAXRECORDS_INDEX+1;
    static final int UNIVERSAL_LOOKUP_VALUE_INDEX = PAGE_NUMBER_INDEX+1;
    /**
     * 244 + 5 = 249, so 245 to 248 are unused.
     */
    static final int ISSUER_INDEX = UNIVERSAL_LOOKUP_VALUE_INDEX + 5;
    static final int ISSUER_ID_INDEX = ISSUER_INDEX + 1;
    static final int QUOTE_KEY_EXT_ERROR_INDEX = ISSUER_ID_INDEX + 1;
    static final int VALIDITY_DATE2_INDEX = QUOTE_KEY_EXT_ERROR_INDEX + 1;
    static final int IS_TRADABLE_INDEX = VALIDITY_DATE2_INDEX + 1;
    static final int UNDERLYING_SECURITY_CODE_INDEX = IS_TRADABLE_INDEX + 1;
    static final int UNDERLYING_SECURITY_CODE_TYPE_INDEX = UNDERLYING_SECURITY_CODE_INDEX+1;
    static final int UNDERLYING_SECURITY_NAME_INDEX = UNDERLYING_SECURITY_CODE_TYPE_INDEX+1;
    static final int UNDERLYING_SECURITY_CLASS_INDEX = UNDERLYING_SECURITY_NAME_INDEX+1;
    static final int ISSUER_SECURITY_CODE_INDEX = UNDERLYING_SECURITY_CLASS_INDEX+1;
    static final int ISSUER_SECURITY_CODE_TYPE_INDEX = ISSUER_SECURITY_CODE_INDEX+1;
    static final int ISSUER_SECURITY_NAME_INDEX = ISSUER_SECURITY_CODE_TYPE_INDEX+1;
    /**
     * 260 + 5 = 265, so 261 to 264 are unused.
     */
    static final int SECURITY_MNEMONIC_INDEX = ISSUER_SECURITY_NAME_INDEX + 5;
    static final int EXPIRATION_DATE_INDEX = SECURITY_MNEMONIC_INDEX+1;
    /**
     * 266 + 6 = 272, so 267 to 271 are unused. From here on every step is +1.
     */
    static final int STATUS_DATE_INDEX = EXPIRATION_DATE_INDEX + 6;
    static final int RESTRICTION_NO_IIS_INDEX = STATUS_DATE_INDEX+1;
    static final int MARGIN_LENDING_INDEX = RESTRICTION_NO_IIS_INDEX+1;
    static final int ASK_TIME_INDEX = MARGIN_LENDING_INDEX+1;
    static final int BID_TIME_INDEX = ASK_TIME_INDEX+1;
    static final int START_DATE_INDEX = BID_TIME_INDEX+1;
    static final int END_DATE_INDEX = START_DATE_INDEX+1;
    static final int SECURITY_AMOUNT_EXECUTED_INDEX = END_DATE_INDEX + 1;
    static final int EXECUTION_NO_INDEX = SECURITY_AMOUNT_EXECUTED_INDEX+1;
    static final int FEES_INDEX = EXECUTION_NO_INDEX+1;
    static final int UNIT_NOTE_INDEX = FEES_INDEX + 1;
    static final int RATE_INDEX = UNIT_NOTE_INDEX + 1;
    static final int SECURITY_AMOUNT_BUY_INDEX = RATE_INDEX + 1;
    static final int SECURITY_AMOUNT_SELL_INDEX = SECURITY_AMOUNT_BUY_INDEX + 1;
    static final int AVERAGE_QUOTATION_BUY_INDEX = SECURITY_AMOUNT_SELL_INDEX + 1;
    static final int AVERAGE_QUOTATION_SELL_INDEX = AVERAGE_QUOTATION_BUY_INDEX+1;
    static final int DISP_POSITION_AMOUNT_INDEX = AVERAGE_QUOTATION_SELL_INDEX+1;
    static final int EXECUTION_COUNT_INDEX = DISP_POSITION_AMOUNT_INDEX+1;
    static final int NET_VALUE_INDEX = EXECUTION_COUNT_INDEX+1;
    static final int NET_PRICE_INDEX = NET_VALUE_INDEX+1;
    static final int MISSING_FEES_COUNT_INDEX = NET_PRICE_INDEX+1;
    static final int DRIPPING_QUANTITY_INDEX = MISSING_FEES_COUNT_INDEX+1;
    static final int SECURITY_SYMBOL_INDEX = DRIPPING_QUANTITY_INDEX+1;
    static final int EDITABLE_STOCK_EXCHANGE_ID_INDEX = SECURITY_SYMBOL_INDEX+1;
    static final int PAL_INDEX = EDITABLE_STOCK_EXCHANGE_ID_INDEX+1;
    static final int PAL_PERCENT_INDEX = PAL_INDEX+1;
    static final int PAL_NET_INDEX = PAL_PERCENT_INDEX+1;
    static final int PAL_NET_PERCENT_INDEX = PAL_NET_INDEX+1;
    static final int PUSHED_STOCK_EXCHANGE_INDEX = PAL_NET_PERCENT_INDEX+1;
    static final int PROFIT_LOSS_INDEX = PUSHED_STOCK_EXCHANGE_INDEX + 1;
    static final int PROFIT_LOSS_PERCENT_INDEX = PROFIT_LOSS_INDEX + 1;
    static final int PURCHASE_QUOTATION_INDEX = PROFIT_LOSS_PERCENT_INDEX + 1;
    static final int PURCHASE_CURRENCY_INDEX = PURCHASE_QUOTATION_INDEX + 1;
    static final int SUM_PROFIT_LOSS_INDEX = PURCHASE_CURRENCY_INDEX + 1;
    static final int SUM_PROFIT_LOSS_PERCENT_INDEX = SUM_PROFIT_LOSS_INDEX + 1;
    static final int COST_VALUE_INDEX = SUM_PROFIT_LOSS_PERCENT_INDEX + 1;
    static final int PLUS_MINUS_STATUS_INDEX = COST_VALUE_INDEX + 1;
    static final int TRADING_PHASE_INDEX = PLUS_MINUS_STATUS_INDEX + 1;
    static final int INDICATIVE_PRICE_INDEX = TRADING_PHASE_INDEX + 1;
    static final int POTENTIAL_VOLUME_INDEX = INDICATIVE_PRICE_INDEX + 1;
    static final int PREVALENCE_VOLUME_INDEX = POTENTIAL_VOLUME_INDEX + 1;
    static final int IS_SUSPENDED_INDEX = PREVALENCE_VOLUME_INDEX + 1;
    static final int LOW_THRESHOLD_INDEX = IS_SUSPENDED_INDEX + 1;
    static final int HIGH_THRESHOLD_INDEX = LOW_THRESHOLD_INDEX + 1;
    static final int TIME_END_SUSPENSION_INDEX = HIGH_THRESHOLD_INDEX + 1;
    static final int FOLLOWING_TRANSACTION_NO_INDEX = TIME_END_SUSPENSION_INDEX + 1;
    static final int PREVIOUS_TRANSACTION_NO_INDEX = FOLLOWING_TRANSACTION_NO_INDEX + 1;
    static final int IS_CANCEL_EXECUTION_INDEX = PREVIOUS_TRANSACTION_NO_INDEX + 1;
    static final int SECURITY_MNEMONIC_US_INDEX = IS_CANCEL_EXECUTION_INDEX + 1;
    static final int SEARCH_CRITERIA_INDEX = SECURITY_MNEMONIC_US_INDEX + 1;
    static final int POTENTIAL_VOLUME_ADDENDUM_INDEX = SEARCH_CRITERIA_INDEX + 1;
    static final int AVERAGE_QUOTATION_BUY_DISPLAY_INDEX = POTENTIAL_VOLUME_ADDENDUM_INDEX + 1;
    static final int AVERAGE_QUOTATION_SELL_DISPLAY_INDEX = AVERAGE_QUOTATION_BUY_DISPLAY_INDEX + 1;
    static final int NET_PRICE_DISPLAY_INDEX = AVERAGE_QUOTATION_SELL_DISPLAY_INDEX + 1;
    static final int MESSAGE_DATE_TIME_INDEX = NET_PRICE_DISPLAY_INDEX + 1;
    static final int GV_CODE_INDEX = MESSAGE_DATE_TIME_INDEX + 1;
    static final int BC_CODE_INDEX = GV_CODE_INDEX + 1;
    static final int MESSAGE_TEXT_INDEX = BC_CODE_INDEX + 1;
    static final int ORDER_MESSAGE_INDEX = MESSAGE_TEXT_INDEX + 1;
    /**
     * The deprecated constants 331 to 334 still hold their places in the chain. Removing them
     * shifts every later index down by four.
     */
    @Deprecated
    static final int LIMIT_STOPBUY_STOPLOSS_INDEX = ORDER_MESSAGE_INDEX + 1;
    @Deprecated
    static final int LIMIT_TRAILINGSTOP_INDEX = LIMIT_STOPBUY_STOPLOSS_INDEX + 1;
    @Deprecated
    static final int TS_LIMIT_INDEX = LIMIT_TRAILINGSTOP_INDEX + 1;
    @Deprecated
    static final int TS_LIMIT_DATE_INDEX = TS_LIMIT_INDEX + 1;


    /**
     * This evaluates to 335.
     */
    static final int INDICATIVE_PRICE_TIME_INDEX = TS_LIMIT_DATE_INDEX + 1;
    static final int AUCTION_ASK_INDEX = INDICATIVE_PRICE_TIME_INDEX + 1;
    static final int AUCTION_BID_INDEX = AUCTION_ASK_INDEX + 1;
    static final int AUCTION_ASK_SIZE_INDEX = AUCTION_BID_INDEX + 1;
    static final int AUCTION_BID_SIZE_INDEX = AUCTION_ASK_SIZE_INDEX + 1;
    static final int ORDERPUSH_TRIGGER_TIME_INDEX = AUCTION_BID_SIZE_INDEX + 1;
    static final int ID_QUALITY_INDEX = ORDERPUSH_TRIGGER_TIME_INDEX + 1;
    static final int IS_STOCKEXCHANGE_OPEN_INDEX = ID_QUALITY_INDEX + 1;
    
    /**
     * This evaluates to 343, the number quoted in the OTC_CUSTOMER_ORDER_NO_KEY comment. Any
     * insertion between GUI_ORDER_SOURCE_INDEX and here changes the value and leaves that comment
     * wrong.
     */
    static final int OTC_CUSTOMER_ORDER_NO_INDEX = IS_STOCKEXCHANGE_OPEN_INDEX + 1;
    
    static final int SORS_MESSAGE_INDEX = OTC_CUSTOMER_ORDER_NO_INDEX + 1;
    static final int IS_SHORTABLE_INDEX=SORS_MESSAGE_INDEX+1;
    static final int SECOND_LEVEL_DEPTH_INDEX = IS_SHORTABLE_INDEX+1;    
    /**
     * The six DUMMY_ constants take 347 to 352.
     */
    static final int DUMMY_BIDVOLUME = SECOND_LEVEL_DEPTH_INDEX+1;
    static final int DUMMY_BID = DUMMY_BIDVOLUME+1;
    static final int DUMMY_BID_STRING = DUMMY_BID+1;
    static final int DUMMY_ASKVOLUME = DUMMY_BID_STRING+1;
    static final int DUMMY_ASK = DUMMY_ASKVOLUME+1;
    static final int DUMMY_ASK_STRING = DUMMY_ASK+1;
    static final int BLOCKED_POSITION_INDEX = DUMMY_ASK_STRING+1;
    static final int SESSION_TAN_STATUS_INDEX = BLOCKED_POSITION_INDEX+1;
    static final int LATESTNEWS_URL_INDEX = SESSION_TAN_STATUS_INDEX+1;
    static final int PERFORMANCE_PERCENTAGE_INDEX = LATESTNEWS_URL_INDEX+1;
    static final int CANCEL_REASON_INDEX = PERFORMANCE_PERCENTAGE_INDEX+1;
    static final int MASTER_ORDERNO_INDEX = CANCEL_REASON_INDEX + 1;
    static final int MASTER_SECURITY_AMOUNT_EXECUTED_INDEX = MASTER_ORDERNO_INDEX + 1;
    static final int MASTER_SECURITY_NOMINAL_AMOUNT_INDEX = MASTER_SECURITY_AMOUNT_EXECUTED_INDEX + 1;
    static final int ONE_CLICK_ACTIVATE_INDEX = MASTER_SECURITY_NOMINAL_AMOUNT_INDEX + 1;
    static final int ONE_CLICK_DEACTIVATE_INDEX = ONE_CLICK_ACTIVATE_INDEX + 1;
    static final int DEBIT_AMOUNT_INDEX = ONE_CLICK_DEACTIVATE_INDEX + 1;
    static final int CREDIT_AMOUNT_INDEX = DEBIT_AMOUNT_INDEX + 1;
    static final int NET_AMOUNT_INDEX = CREDIT_AMOUNT_INDEX + 1;
    static final int SECURITY_SCHEDULED_AMOUNT_INDEX = NET_AMOUNT_INDEX + 1;
    static final int SECURITY_EFFECTIVE_AMOUNT_INDEX = SECURITY_SCHEDULED_AMOUNT_INDEX + 1;
    static final int SECURITY_TOTAL_AMOUNT_INDEX = SECURITY_EFFECTIVE_AMOUNT_INDEX + 1;
    static final int OPEN_DEPOT_OUTPUTS_INDEX = SECURITY_TOTAL_AMOUNT_INDEX + 1;
    static final int OPEN_DEPOT_INPUTS_INDEX = OPEN_DEPOT_OUTPUTS_INDEX + 1;
    static final int EXECUTED_PURCHASES_INDEX = OPEN_DEPOT_INPUTS_INDEX + 1;
    static final int OPEN_PURCHASES_INDEX = EXECUTED_PURCHASES_INDEX + 1;
    static final int EXECUTED_SALES_INDEX = OPEN_PURCHASES_INDEX + 1;
    static final int OPEN_SALES_INDEX = EXECUTED_SALES_INDEX + 1;
    static final int CUSTODIAN_COUNTRY_TEXT_INDEX = OPEN_SALES_INDEX + 1;
    static final int STOCKEXCHANGE_OSN_INDEX = CUSTODIAN_COUNTRY_TEXT_INDEX + 1;
    static final int ONE_TIME_KEY_NON_TRADING_INDEX = STOCKEXCHANGE_OSN_INDEX + 1;
    static final int CUMULATIVE_BID_VOLUME_INDEX = ONE_TIME_KEY_NON_TRADING_INDEX + 1;
    static final int CUMULATIVE_ASK_VOLUME_INDEX = CUMULATIVE_BID_VOLUME_INDEX + 1;
    static final int AVERAGE_BID_PRICE_INDEX = CUMULATIVE_ASK_VOLUME_INDEX + 1;
    static final int AVERAGE_ASK_PRICE_INDEX = AVERAGE_BID_PRICE_INDEX + 1;
    /**
     * This evaluates to 382.
     */
    static final int MEMORY_SIZE_INDEX = AVERAGE_ASK_PRICE_INDEX + 1;//used in test SysMainPropertiesRead to check if some test properties are set
    /**
     * CREDIT_LIMIT_INTRADAY_INDEX, DEPOT_BALANCE_INTRADAY_INDEX and MEMORY_SIZE_INDEX are all 382.
     * A store keyed by index keeps one value for all three, and they can't be separate switch
     * cases.
     */
    static final int CREDIT_LIMIT_INTRADAY_INDEX=MEMORY_SIZE_INDEX;
    static final int DEPOT_BALANCE_INTRADAY_INDEX=MEMORY_SIZE_INDEX;

    /**
     * This counts from MEMORY_SIZE_INDEX, so the two aliases above take no slot of their own. The
     * result is 383.
     */
    static final int ORDER_MODEL_INDEX = MEMORY_SIZE_INDEX + 1;

    static final int LIMIT_QUOTATION_INDEX = ORDER_MODEL_INDEX + 1;
    static final int STOP_QUOTATION_INDEX = LIMIT_QUOTATION_INDEX + 1;
    static final int STOP_LIMIT_QUOTATION_INDEX = STOP_QUOTATION_INDEX + 1;
    static final int TRAILING_DISTANCE_INDEX = STOP_LIMIT_QUOTATION_INDEX + 1;
    static final int TRAILING_LIMIT_TOLERANCE_INDEX = TRAILING_DISTANCE_INDEX + 1;
    static final int TRAILING_NOTATION_INDEX = TRAILING_LIMIT_TOLERANCE_INDEX + 1;
    static final int STOP_TRIGGERED_INDEX = TRAILING_NOTATION_INDEX + 1;
    static final int ORDER_SUPPLEMENT_INDEX = STOP_TRIGGERED_INDEX + 1;
    static final int ORDER_MODEL_GUI_INDEX = ORDER_SUPPLEMENT_INDEX + 1;
    
    static final int TS_STOP_INDEX = ORDER_MODEL_GUI_INDEX + 1;
    static final int TS_STOP_DATE_INDEX = TS_STOP_INDEX + 1;
    
    static final int PORTFOLIO_NET_VALUE_INDEX= TS_STOP_DATE_INDEX+1;

    static final int SECOND_LEVEL_INDEX = PORTFOLIO_NET_VALUE_INDEX+1;

    static final int ALERT_STATE_INDEX = SECOND_LEVEL_INDEX+1;
    static final int ERROR_VALUE_INDEX = ALERT_STATE_INDEX+1;
    static final int PRICE_CHECK_VALUE_INDEX = ERROR_VALUE_INDEX+1;
    static final int EXECUTION_STATUS_NEW_INDEX = PRICE_CHECK_VALUE_INDEX+1;
    static final int MOBILE_TAN_BUTTON_INDEX= EXECUTION_STATUS_NEW_INDEX + 1;
    static final int INDICATIVE_PRICE_ABS_DIFF_INDEX =MOBILE_TAN_BUTTON_INDEX +1;
    static final int INDICATIVE_PRICE_REL_DIFF_INDEX=INDICATIVE_PRICE_ABS_DIFF_INDEX +1;
    static final int ACCOUNT_ROLE_INDEX= INDICATIVE_PRICE_REL_DIFF_INDEX+1;
    static final int ACCOUNT_TITLE_DE_INDEX= ACCOUNT_ROLE_INDEX+1;
    static final int BASE_ACCOUNT_NO_INDEX= ACCOUNT_TITLE_DE_INDEX+1;
    static final int PROFIT_AND_LOSS_REALTIME_INDEX=BASE_ACCOUNT_NO_INDEX+1;
    static final int PROFIT_AND_LOSS_PERCENT_REALTIME_INDEX=PROFIT_AND_LOSS_REALTIME_INDEX+1;
    // one index is left unused here
    static final int REFERENCE_ID_INDEX=PROFIT_AND_LOSS_PERCENT_REALTIME_INDEX+2;
    static final int SEQUENCE_ID_INDEX=REFERENCE_ID_INDEX+1;
    static final int CN_DIFF_REL_MONTH_INDEX = SEQUENCE_ID_INDEX + 1;
    /**
     * At 413, this is the highest index in this interface.
     */
    static final int CN_DIFF_REL_YEAR_INDEX = CN_DIFF_REL_MONTH_INDEX + 1;

    /**
     * From here on the constants are String keys. No code in this interface ties a key to an
     * index; they match only by name. Renaming or renumbering one doesn't update the other.
     */
    static final String TERM_DATE_KEY = "TermDate";
    static final String PIN_KEY= "PinKey";
    /**
     * - "USERINTERNALID"  used for order demand using FIV data. It contains the user login.
     * - "USERID"
     */
    static final String USER_ID_KEY = "UserIdKey";
    /**
     * "SALESKEY"
     */
    static final String SALES_KEY = "SalesKey";
    /**
     * ALIAS= Valuta
     * value= CURRENCYCODE
     */
    static final String CLOSING_DATE_KEY = "ClosingDateKey";
    static final String ORIGIN_KEY = "OriginKey";
    /**
     * ALIAS= Beleg-Nr.
     * value= DOCUMENTDATE
     */
    static final String DOCUMENT_KEY = "DocumentKey";
    /**
     * ALIAS= currency
     * value= KURSWAEHRUNG
     */
    static final String QUOTATION_CURRENCY_KEY = "QuotationCurrencyKey";
    static final String POSITION_VALUE_KEY = "PositionValueKey";
    /**
     * ALIAS= Buchungstext
     * value= BUCHUNGSTEXTKEY
     */
    static final String ACCOUNTING_MESSAGE_KEY = "AccountingMessageKey";
    /**
     * ALIAS= Kontrahent
     * value= KONTRAH
     */
    static final String ACCOUNTING_OPPONENT_KEY = "AccountingOpponentKey";
    /**
     * ALIAS= Buchungsbetrag
     * value= BUCHUNGSBETRAGKEY
     */
    static final String ACCOUNTING_AMOUNT_KEY = "AccountingAmountKey";
    /**
     * ALIAS= Handelstag
     * value= TRADEDATE
     */
    static final String TRANSACTION_DATE_KEY = "TransactionDateKey";
    /**
     * ALIAS= Valuta
     * value= VALUEDATE
     */
    static final String VALUE_DATE_KEY = "ValueDateKey";
    /**
     * ALIAS= Depot
     * value= DEPOTNO
     */
    static final String DEPOTNO_KEY = "DepotNoKey";
    /**
     * ALIAS= Währung
     * value= CURRENCY
     */
    static final String CURRENCY_KEY = "CurrencyKey";
    /**
     * ALIAS= Depotkontostand
     * value= DEPOTBALANCE
     */
    static final String DEPOT_BALANCE_KEY = "DepotBalanceKey";
    /**
     * ALIAS= Kontowährung
     * value= ACCOUNTCURRENCY
     */
    static final String ACCOUNT_CURRENCY_KEY = "AccountCurrencyKey";
    /**
     * ALIAS= Kontokontostand
     * value= ACCOUNTBALANCE
     */
    static final String ACCOUNT_BALANCE_KEY = "AccountBalanceKey";
    /**
     * ALIAS= Verfügungsmöglichkeit
     * value= CREDITLIMIT
     */
    static final String CREDIT_LIMIT_KEY = "CreditLimitKey";
    /**
     * Key used for MetaBalancePrinter.
     * - InternalLimit: user defined balance used in the order ticket.
     */
    static final String INTERNAL_LIMIT_KEY="InternalLimitKey";
    /**The key is used in MetaDepotIntradayPrinter */
    static final String SESSION_TAN_STATUS_KEY ="SessionTanStatus";
    /**
     * ALIAS= OTC BriefkursVer.
     * value= OTCSELLQUOTATION
     */
    static final String OTC_SELL_QUOTATION_KEY = "OTCSellQuotationKey";
    /**
     * ALIAS= OTC max. Verkauf
     * value= OTCMAXSELLAMOUNT
     */
    static final String OTC_MAX_SELL_AMOUNT_KEY= "OTCMaxSellAmountKey";
    /**
     * ALIAS= OTC BriefkursKauf
     * value= OTCBUYQUOTATION
     */
    static final String OTC_BUY_QUOTATION_KEY = "OTCBuyQuotationKey";
    /**
     * ALIAS= OTC max. Kauf
     * value= OTCMAXBUYAMOUNT
     */
    static final String OTC_MAX_BUY_AMOUNT_KEY= "OTCMaxBuyAmountKey";
    /**
     * ALIAS= OTC Kursstand
     * value= OTCQUOTEDATE
     */
    static final String OTC_QUOTE_DATE_KEY= "OTCQuoteDateKey";
    /**
     * columnId : OTC_CUSTOMER_ORDER_NO_INDEX (343)
     * tag name: OTC_CUSTOMER_ORDER_NO_KEY
     * type: PLAIN_INT_VARIABLE(58)
     * description: customer order number, OTC order number
     */
    static final String OTC_CUSTOMER_ORDER_NO_KEY ="OTCCustomerOrderNoKey";
    /**
     * ALIAS= verfügbare Quotes
     * value= QUOTESLEFT
     */
    static final String QUOTES_LEFT_KEY = "QuotesLeftKey";
    /**
     * "BidKey" is separate from BID_PRICE_KEY "BID_PRICE" and ORDERBOOK_BID_KEY "BID". BID_INDEX
     * is 48, while BID_PRICE_INDEX is 150.
     */
    static final String BID_KEY = "BidKey";
    static final String ASK_KEY= "AskKey";
    static final String QUOTE_KEY= "QuoteKey";
    /**
     * "LastVolumeKey" is a different key from LAST_VOLUME_KEY "LAST_VOLUME". Their indexes are 51
     * and 155.
     */
    static final String QUOTE_LAST_VOLUME_KEY= "LastVolumeKey";
    static final String QUOTE_BID_VOLUME_KEY= "BidVolumeKey";
    static final String QUOTE_ASK_VOLUME_KEY= "AskVolumeKey";
    static final String QUOTATION_HIGH_KEY= "QuotationHighKey";
    static final String QUOTATION_LOW_KEY= "QuotationLowKey";
    static final String SELL_POSSIBLE_KEY = "SellPossibleKey";
    static final String POSITION_ID_KEY = "PositionIDKey";
    /**
     * Position value for the currently blocked Position.
     */
    static final String BLOCKED_POSITION_KEY = "BlockedPositionKey";
    /**
     * Unlike most keys above, these four values have no "Key" suffix. The indexes of the same
     * names are 29, 62, 63 and 64.
     */
    static final String STOCK_EXCHANGE_NUM_ID_KEY= "StockExchangeNumId";
    static final String STOCK_EXCHANGE_OMS_ID_KEY= "StockExchangeOMSId";
    static final String STOCK_EXCHANGE_ISSUER_KEY= "StockExchangeIssuer";
    static final String STOCK_EXCHANGE_NUM_KEY= "StockExchangeNum";
    static final String TITLE_ID_KEY = "TitleIdKey";
    static final String TITLE_KEY = "TitleKey";
    static final String SUBTITLE_KEY = "SubTitleKey";
    static final String BODY_URL_KEY = "BodyUrlKey";
    static final String RELEVANCE_DATE_KEY = "RelevanceDateKey";
    static final String NEWS_SECURITY_CODE_KEY = "NewsSecurityCodeKey";
    static final String UPDATE_TIME_KEY = "UpdateTimeKey";
    static final String NEWS_URL_KEY = "NewsUrlKey";
    static final String ANSWER_NEWS_TIMEOUT_KEY = "AnswerNewsTimeoutKey";
    static final String PROFIT_LOSS_KEY = "ProfitLossKey";
    static final String PROFIT_LOSS_PERCENT_KEY = "ProfitLossPercentKey";
    static final String PURCHASE_QUOTATION_KEY = "PurchaseQuotationKey";
    static final String PURCHASE_CURRENCY_KEY = "PurchaseCurrencyKey"; 
    static final String SUM_PROFIT_LOSS_KEY = "SumProfitLossKey";
    static final String SUM_PROFIT_LOSS_PERCENT_KEY = "SumProfitLossPercentKey";
    /**
     * The constant name ends in _INDEX_KEY, but the value is "CostValueKey". COST_VALUE_INDEX is
     * 307.
     */
    static final String COST_VALUE_INDEX_KEY= "CostValueKey";
    /**
     * The value "ShortSellPossibleKey" differs from the constant name. IS_SHORTABLE_INDEX is 345.
     */
    static final String IS_SHORTABLE_KEY="ShortSellPossibleKey";
    /**
     * PROFIT_AND_LOSS_REALTIME_INDEX is 407.
     */
    static final String PROFIT_LOSS_REALTIME_KEY = "ProfitLossRealtimeKey";

    /**
     * nominal amount of a security for buy orders which are not yet processed. To be added on nominal security amount for total security
     * amount
     * value=SECURITYSCHEDULEDAMOUNT
     */
    static final String SECURITY_SCHEDULED_AMOUNT_KEY = "SecurityScheduledAmountKey";

    /**
     * nominal amount of a security available on an account. To be added on nominal security amount for total
     * security amount
     * value=SECURITYEFFECTIVEAMOUNT
     */
    static final String SECURITY_EFFECTIVE_AMOUNT_KEY = "SecurityEffectiveAmountKey";
    /**
     * total amount of securities (always the exact amount also if the value changes,
     * comparisons to limits are made with this field)
     * value=SECURITYTOTALAMOUNT
     */
    static final String SECURITY_TOTAL_AMOUNT_KEY = "SecurityTotalAmountKey";
    /**
     * amount of open outputs
     * value=OPENDEPOTOUTPUTS
     */
    static final String OPEN_DEPOT_OUTPUTS_KEY = "OpenDepotOutputsKey";
    /**
     * amount of open inputs
     * value=OPENDEPOTINPUTS
     */
    static final String OPEN_DEPOT_INPUTS_KEY = "OpenDepotInputsKey";
    /**
     * amount of executed purchases
     * value=EXECUTEDPURCHASES
     */
    static final String EXECUTED_PURCHASES_KEY = "ExecutedPurchasesKey";
    /**
     * amount of open purchases
     * value=OPENPURCHASES
     */
    static final String OPEN_PURCHASES_KEY = "OpenPurchasesKey";
    /**
     * amount of executed sales
     * value=EXECUTEDSALES
     */
    static final String EXECUTED_SALES_KEY = "ExecutedSalesKey";
    /**
     * amount of open sales
     * value=OPENSALES
     */
    static final String OPEN_SALES_KEY = "OpenSalesKey";
    /**
     * Text of depot's location
     * value=CUSTODIANCOUNTRYTEXT
     */
    static final String CUSTODIAN_COUNTRY_TEXT_KEY = "CustodianCountryText";
    /**
     * Used in private methods derivativeHasNotLimitFunctions(), derivativeHasLimitFunctions().
     * IMA contains a column named AVERAGEAQUISITIONPRICE. So, we also have key in atr[] and index
     * to access it.
     */
    static final String AVERAGE_AQUISITION_PRICE_KEY= "AverageAquisitionPriceKey";
    /**
    * The DM-column with key USER_ENGAGED_CASH, mapped to helix.
    * tag name: METADATA_ENGAGED_CASH_KEY
    * type: PLAIN_STRING_VARIABLE
    *
    * column name: DM_USER_ENGAGED_CASH
    * column id: ENGAGED_CASH_INDEX
    */
    static final String ENGAGED_CASH_KEY = "EngagedCashKey";
    /**
     * The DM-column with name USER_POTENTIAL_PAL, mapped to a helix.
     * tag name: METADATA_POTENTIAL_PROFIT_LOSS_KEY
     * type: PLAIN_STRING_VARIABLE
     *
     * column name: DM_USER_POTENTIAL_PAL
     * column id: POTENTIAL_PROFIT_LOSS_INDEX
     */
    static final String POTENTIAL_PROFIT_LOSS_KEY = "PotentialProfitLossKey";
    /**
     * The DM-column with name USER_POTENTIAL_PAL_PERCENT, mapped to a helix.
     * tag name: POTENTIAL_PROFIT_LOSS_PERCENT_KEY
     * type: PLAIN_STRING_VARIABLE
     *
     * column name: DM_USER_POTENTIAL_PAL_PERCENT
     * column id: POTENTIAL_PROFIT_LOSS_PERCENT_INDEX
     */
    static final String POTENTIAL_PROFIT_LOSS_PERCENT_KEY= "PotentialProfitLossPercentKey";
    /**
     * The DM-column with name ENTRY_DESC, mapped to a helix
     * tag name: METADATA_ENTRY_DESCRIPTION_KEY
     * type: PLAIN_STRING
     *
     * column name: DM_ENTRY_DESC
     * column id: ENTRY_DESCRIPTION_INDEX
     */
    static final String ENTRY_DESCRIPTION_KEY= "EntryDescriptionKey";

    static final String SALDO_KEY= "SaldoKey";

    /** security code type HKI = ISIN,DER = ISIN, other case e.g. WKNDERIVATE = WKN */
    static final String SECURITY_CODE_TYPE_KEY= "SecurityCodeTypeKey";
    /**
        Status of account:
        false: the account is not blocked
        true:     the account is blocked
            In case the account is blocked: the customer must change the TAN mechanism to active mechanism
    */
    static final String ACCOUNT_BLOCKING_STATUS_KEY= "AccountBlockingStatusKey";

    /**
     * CONTRACT_GROUP is 129, the last literal column.
     */
    static final String CONTRACT_GROUP_KEY= "ContractGroupKey";


    static final String ACCOUNT_TITLE_KEY = "AccountTitleKey"; 
    static final String CANCEL_TIME_KEY="CancelTimeKey";
    static final String QUOTATION_TIME_KEY="QuotationTimeKey";
    static final String BALANCE_KEY="BalanceKey";
    
    static final String STOCKEXCHANGE_LOCATION_KEY="StockExchangeLocation";
    static final String QUOTATION_TYPE_KEY="QuotationTypeKey";
    static final String MARKET_NAME_KEY="MarketNameKey";
    static final String SECURITY_SEARCH_CLASS_KEY="SecuritySearchClass";

     /**
      * The value "OrderQuantitySteps" doesn't follow the constant name. QUANTITY_STEPS_INDEX is
      * 101.
      */
     static final String QUANTITY_STEPS_KEY="OrderQuantitySteps";

    static final String DEFAULT_ROLLOVER_INSTRUCTION_KEY ="DefaultRolloverInstructionKey";
    static final String ROLLOVER_INSTRUCTION_KEY ="RolloverInstructionKey";
    static final String ROLLOVER_QUANTITY_KEY ="RolloverQuantityKey";
    
    static final String ORDER_BOOK_TYPE_KEY = "OrderBookTypeKey";
    static final String SECURITY_TYPE_ID_KEY ="SecurityTypeIdKey";

    static final String SECURITY_CLASS_KEY ="SecurityClassKey";
    static final String CALL_PUT_KEY = "CallPutKey";

    static final String TRADEABLE_CLASS_KEY ="TradeableClassKey";

    static final String MAXRECORDS_KEY ="MaxrecordsKey";

    static final String PAGE_NUMBER_KEY ="PageNumberKey";

    static final String UNIVERSAL_LOOKUP_VALUE_KEY="UniversalLookupValueKey";
    /**
     * There's no STRIKE_PRICE index constant in this interface.
     */
    static final String STRIKE_PRICE_KEY="StrikePriceKey";
    static final String ISSUER_KEY = "IssuereKey";
    /**detail order book*/
    static final String ONE_CLICK_TRADING_LIMIT_KEY ="OneClickTradingLimitKey";
    static final String ONE_CLICK_TRADING_TICK_KEY ="OneClickTradingTickKey";
    static final String TICK_TOLERANCE_KEY ="TickToleranceKey";
    static final String PERCENTAGE_TOLERANCE_KEY ="PercentageToleranceKey";
    
    /**
     * NUMBER_REPETITION_INDEX is 126 and ISREPETITIVE_INDEX is 127.
     */
    static final String NUMBER_REPETITION_KEY ="NumberRepetitiveOrders";
    static final String ISREPETITIVE_KEY ="IsOrderRepetitive";
    
   
    /**
     * The push quote keys are upper-case strings equal to the constant name without _KEY, such as
     * "BID_PRICE" for BID_PRICE_INDEX at 150. Changing a value changes the key itself, not just a
     * name.
     */
    static final String BID_PRICE_KEY = "BID_PRICE";
    static final String BID_VOLUME_KEY= "BID_VOLUME";
    /**
     * The value "TIME_BID" reverses the word order of the constant name. Its index BID_TIME_INDEX
     * is 276, outside the block that starts at 150.
     */
    static final String BID_TIME_KEY = "TIME_BID";
    static final String ASK_PRICE_KEY= "ASK_PRICE";
    static final String ASK_VOLUME_KEY= "ASK_VOLUME";
    /**
     * Likewise, the value is "TIME_ASK", and ASK_TIME_INDEX is 275.
     */
    static final String ASK_TIME_KEY = "TIME_ASK";
    static final String LAST_PRICE_KEY = "LAST_PRICE";
    static final String LAST_VOLUME_KEY= "LAST_VOLUME";
    static final String TIME_LAST_KEY = "TIME_LAST";
    static final String TODAY_VOLUME_KEY = "TODAY_VOLUME";
    static final String CN_DIFF_REL_KEY= "CN_DIFF_REL";
    /**
     * CN_DIFF_REL_MONTH_INDEX and CN_DIFF_REL_YEAR_INDEX are 412 and 413, far from
     * CN_DIFF_REL_INDEX at 158.
     */
    static final String CN_DIFF_REL_MONTH_KEY= "CN_DIFF_REL_MONTH";
    static final String CN_DIFF_REL_YEAR_KEY= "CN_DIFF_REL_YEAR";
    static final String PREV_PRICE_KEY= "PREV_PRICE";
    static final String OPEN_PRICE_KEY= "OPEN_PRICE";
    static final String LAST_ADDENDUM_KEY = "LAST_ADDENDUM";
    static final String HIGH_PRICE_KEY= "HIGH_PRICE";
    static final String LOW_PRICE_KEY= "LOW_PRICE";
    static final String DATE_PREV_KEY= "DATE_PREV";
    static final String DATE_TODAY_KEY= "DATE_TODAY";
    static final String CN_DIFF_ABS_KEY= "CN_DIFF_ABS";
    static final String TODAY_NUM_TRADES_KEY = "TODAY_NUM_TRADES";
    static final String ASK_PARTICIPANTS_KEY= "ASK_PARTICIPANTS";
    static final String BID_PARTICIPANTS_KEY= "BID_PARTICIPANTS";
    static final String ASK_TYPE_KEY = "ASK_TYPE";
    static final String BID_TYPE_KEY= "BID_TYPE";
    
    static final String WEEK_HIGH_PRICE_KEY= "WEEK_HIGH_PRICE";
    static final String DATE_WEEK_HIGH_KEY= "DATE_WEEK_HIGH";
    static final String WEEK_LOW_PRICE_KEY= "WEEK_LOW_PRICE";
    static final String DATE_WEEK_LOW_KEY= "DATE_WEEK_LOW";
    
    static final String MONTH_HIGH_PRICE_KEY= "MONTH_HIGH_PRICE";
    static final String DATE_MONTH_HIGH_KEY= "DATE_MONTH_HIGH";
    static final String MONTH_LOW_PRICE_KEY= "MONTH_LOW_PRICE";
    static final String DATE_MONTH_LOW_KEY= "DATE_MONTH_LOW";
    
    static final String YEAR_HIGH_PRICE_KEY= "YEAR_HIGH_PRICE";
    static final String DATE_YEAR_HIGH_KEY= "DATE_YEAR_HIGH";
    static final String YEAR_LOW_PRICE_KEY= "YEAR_LOW_PRICE";
    static final String DATE_YEAR_LOW_KEY= "DATE_YEAR_LOW";
    
    static final String TODAY_MONEY_KEY = "TODAY_MONEY";
    static final String PERFORMANCE_PCT_KEY = "PERFORMANCE_PCT";
    static final String STATE_KEY= "STATE";
    
    /**
     * The value "ID_EXCHANGE" doesn't follow the constant name. PUSHED_STOCK_EXCHANGE_INDEX is
     * 300.
     */
    static final String PUSHED_STOCK_EXCHANGE_KEY = "ID_EXCHANGE";
    /**
     * There's no index constant of this name in this interface.
     */
    static final String MESSAGE_MARKET_PHASE_DELIVERY_KEY = "MESSAGE_MARKET_PHASE_DELIVERY";
    static final String ID_QUALITY_KEY = "ID_QUALITY";
    
    /**
     * These tags is used by GUI to store information about indicative price difference string.
     * The backend delivers these diffs using these names
     */
    static final String INDICATIVE_PRICE_ABS_DIFF_KEY = "INDICATIVE_PRICE_ABS_DIFF";
    static final String INDICATIVE_PRICE_REL_DIFF_KEY= "INDICATIVE_PRICE_REL_DIFF";
    
    /**
     * These tags is used by GUI to store information about asks and bids.
     * The backend delivers asks and bids using the tag names defined below without prefixes ask or bid
     * prefix ask or bid is added automatically by GUI
     */
    static final String ORDERBOOK_BID_KEY = "BID";
    /**
     * "ASK" is a third ask key alongside ASK_KEY "AskKey" and ASK_PRICE_KEY "ASK_PRICE". The three
     * strings differ and can't stand in for each other.
     */
    static final String ORDERBOOK_ASK_KEY = "ASK";
    
    static final String VOLUME_ASK_KEY= "VOLUME_ASK";
    static final String ID_TYPE_ORDER_ASK_KEY= "ID_TYPE_ORDER_ASK";
    static final String NUMBER_ORDERS_ASK_KEY= "NUMBER_ORDERS_ASK";
    
    static final String VOLUME_BID_KEY= "VOLUME_BID";
    static final String ID_TYPE_ORDER_BID_KEY= "ID_TYPE_ORDER_BID";
    static final String NUMBER_ORDERS_BID_KEY= "NUMBER_ORDERS_BID";
    
    /**
     * The indexes for these three are 172 to 174, inside the push quote chain.
     */
    static final String INTRADAY_QUOTE_VOLUME_KEY="IntradayQuoteVolume";
    static final String INTRADAY_QUOTE_LAST_PRICE_KEY="IntradayQuoteLastPrice";
    static final String INTRADAY_QUOTE_TIME_KEY="IntradayQuoteTime";

    static final String BOOLEAN_VALUE_KEY = "BooleanValueKey";
    static final String ALERT_LIMIT_KEY = "AlertLimitKey";
    static final String ALERT_TYPE_KEY = "AlertTypeKey";
    
    // Key used for alert sound name
    static final String ALERT_SOUND_NAME_KEY = "AlertSoundNameKey";
    
    /**
     * ORDERSOURCE_INDEX is 120. GUI_ORDER_SOURCE_INDEX at 212 is a separate column with its own
     * key.
     */
    static final String ORDERSOURCE_KEY = "OrderSourceKey";
    
    /*
     * This key is used for alert push
     */
    static final String EVENT_ID_KEY= "EventIdKey";

    /*
     *  This key is used for periodic news report
     */
    static final String RECEIVE_NEWS_PERIOD_KEY= "ReceivePeriodKey";

/////////////////////////////////////////
// Key/QuoteType mappings for derivative quote types
///////////////////////////////
    /**
     * quote type for limit quotations
     * Used in private method decorateLimitButton() of class OrderTokenCreationAceWithAcePool.
     * Contains ACE_QUOTA_TYPE_CONTINUOUS as value of the AceTag LIMIT_QUOTATION_QUOTE_TYPE.
     */
    static final String LIMIT_QUOTATION_QUOTE_TYPE_KEY= "LimitQuotationQuoteType";

    /**
     * Contains qtyp of the AceTag STOP_QUOTATION_QUOTE_TYPE
    */
    static final String STOP_LIMIT_QUOTE_TYPE_KEY= "StopLimitQuoteType";

    static final String LIMIT_QUOTATION_TYPE_KEY= "LimitQuotationType";

    /**
     * Contains the aecTag LIMIT_OFFSET.
     */
    static final String STOP_LIMIT_TYPE_KEY= "StopLimitType";

    /*
     * Equal to offsettick, used in ATES BUT NOT BEING SENT TO BACKEND -
     *   instead, absolute offset(price) is sent
     */
    static final String LIMIT_OFFSET_TICK_KEY= "LimitOffsetTick";

    /**
     * In USA it is also possible to configure a STOP-limit. Client is applying the same logic
     * while looking for the limit tick like for the limit and sending the appropriate absoulute offset.
     * The difference is in how it is called.
     * بعداً كلمة LIMIT مستحسن استبدالها بـ STOP_LIMIT
     */
    static final String STOP_LIMIT_TICK_KEY= "StopLimitTick";

    /**
     *  the limit is negativ ( eg. for stop loss)
     */
    static final String LIMIT_OFFSET_NEGATIVE_KEY= "LimitOffsetNegative";
    // Contract Trigger Information
    static final String CONDITION_TRIGGER_LIMIT_QUOTE_TYPE_KEY= "TriggerLimitQuoteType";
    static final String CONDITION_TRIGGER_LIMIT_KEY = "TriggerLimit";
    static final String CONDITION_TRIGGER_LIMIT_DIRECTION_KEY = "TriggerLimitDirection";


    // Simple Order
    static final String SIMPLE_INTORDER_STATUS_KEY = "SimpleIntOrderStatus";
    static final String SIMPLE_INTORDER_STATUS_DATE_KEY = "SimpleIntOrderStatusDate";
    /**
     * This tag used for instructions which are create by the server and displayed in client
     * for exemple : CO_ERROR_INSTRUCTIONS_NOT_POSSIBLE
     */
    static final String SIMPLE_INTORDER_STATUS_DESCRIPTION_KEY = "SimpleIntOrderStatusDesc";
    
    /**
     * This tag is used when the received instruction comes from different accounts, different stockexchanges
     * and some instructions of the batch aren't possible (for instance STOPP accounts). 
     */
    static final String SIMPLE_INTORDER_ERROR_DESCRIPTION_KEY = "SimpleIntOrderErrorDesc";
    
    static final String SUB_ORDER_INDEX_KEY = "SubOrderIndex";

    // Intelligent order
    static final String INTELLIGENT_ORDERNO_KEY= "IntOrderNumber";
    static final String INTELLIGENT_ORDER_DATE_KEY= "IntOrderDate";
    static final String INTELLIGENT_ORDER_STATUS_KEY= "IntOrderStatus";
    static final String INTELLIGENT_ORDER_STATUS_DESCRIPTION_KEY= "IntOrderStatusDesc";
    static final String INTELLIGENT_ORDER_TYPE_KEY= "IntOrderType";
    static final String INTELLIGENT_ORDER_STATUS_DATE_KEY= "IntOrderStatusDate";
    /**
     * The tag is added by gui to store the using device
     * Values must be AWP_TAG_ORDER_SOURCE_VALUE_DESKTOP
     * AWP_TAG_ORDER_SOURCE_VALUE_MOBILE
     * AWP_TAG_ORDER_SOURCE_VALUE_FIV
     * AWP_TAG_ORDER_SOURCE_VALUE_DFIV
     */
    static final String GUI_ORDER_SOURCE_KEY= "GuiOrderSource";
    // Intelligent orders
    static final String CURRENT_QUOTE_KEY= "CurrentQuote";
    static final String CURRENT_QUOTE_TYPE_KEY= "CurrentQuoteType";
    static final String TRIGGER_ACTIVITY_KEY= "TriggerActivity";
    static final String TRIGGER_STATUS_KEY= "TriggerStatus";

    // Different trigger
    static final String CONDITION_TRIGGER_EXECUTION_DATE_KEY= "ConditionTriggerExecutionDate";
    static final String CONDITION_TRIGGER_EXECUTION_QUOTE_KEY= "ConditionTriggerExecutionQuote";

    static final String TRIGGER_EXECUTION_DATE_KEY= "TriggerExecutionDate";
    static final String TRIGGER_EXECUTION_QUOTE_KEY= "TriggerExecutionQuote";
    
    /**
     * Trigger execution quote type.
     */
    static final String TRIGGER_EXECUTION_QUOTE_TYPE_KEY= "TriggerExecutionQuoteType";

    // tag name for section of data found in PK
    static final String ISSUER_ID_KEY = "IssuerId";
    // tag name for section of data found in PK
    static final String QUOTE_KEY_EXT_ERROR_KEY = "QuoteKeyError";

    // tag name for section of data
    static final String VALIDITY_DATE2_KEY = "ValidityDate2";
    // tag name for section of data
    static final String IS_TRADABLE_KEY = "IsTradable";
    
    // if key is missed than the attribute isn't stored
    static final String UNDERLYING_SECURITY_CODE_KEY = "UnderlyingSecurityCode";
    /**
     * UNDERLYING_SECURITY_NAME_INDEX is 256. There's no key here for
     * UNDERLYING_SECURITY_CODE_TYPE_INDEX (255) or the ISSUER_SECURITY_ indexes.
     */
    static final String UNDERLYING_SECURITY_NAME_KEY = "UnderlyingSecurityName";
    /**
     * key added because DM-DRIP instruments have this entry.
     */
    static final String UNDERLYING_SECURITY_CLASS_KEY = "UnderlyingSecurityClass";
    
    /**
     * ALIAS= ShortSellingNominalAmount
     * value= ShortSellingNominalAmount
     * type = Double
     */
    static final String SHORT_SELLING_NOMINAL_AMOUNT_KEY = "ShortSellingNominalAmountKey";

    /** key for Wallstreet symbol */
    static final String SECURITY_MNEMONIC_KEY = "SecurityMnemonic";

    /**
     * ALIAS= Expiration Date
     * value= ExpirationDate
     * type = Date
     */
    static final String EXPIRATION_DATE_KEY = "ExpirationDate";
    /**
     * ALIAS= StatusDate
     * value= StatusDate
     * type = Date
     */
    static final String STATUS_DATE_KEY = "StatusDate";
    /** retrieved from AccountDetail (trading instruction retrieval)*/
    static final String RESTRICTION_NO_IIS_KEY = "OrderRestrictionNoIIS";

    /** Profit and Loss date field*/
    static final String PROFIT_LOSS_DATE_KEY = "PalDate";
    
    /*
     * These keys are for instruments of type DRIP  
     */

    static final String SECURITY_AMOUNT_EXECUTED_KEY = "SecurityAmountExecuted";
    static final String EXECUTION_NO_KEY = "ExecutionNo";
    static final String FEES_KEY = "Fees";

    static final String UNIT_NOTE_KEY = "UnitNote";
    static final String RATE_KEY = "Rate";
    /**
     * One key covers both sides, while the index constants split into SECURITY_AMOUNT_BUY_INDEX at
     * 284 and SECURITY_AMOUNT_SELL_INDEX at 285.
     */
    static final String SECURITY_AMOUNT_KEY= "SecurityAmount";
    /**
     * This is also one key, while the index constants split into buy 286 and sell 287, plus the
     * display pair 323 and 324.
     */
    static final String AVERAGE_QUOTATION_KEY ="AverageQuotation";
    /**
     * DISP_POSITION_AMOUNT_INDEX is 288.
     */
    static final String DISP_POSITION_AMOUNT_KEY = "DispPositionAmount";//displayed
    static final String EXECUTION_COUNT_KEY = "ExecutionCount";
    static final String NET_VALUE_KEY = "NetValue";
    static final String NET_PRICE_KEY = "NetPrice";
    static final String MISSING_FEES_COUNT_KEY = "MissingFeesCount";
    static final String SECURITY_SYMBOL_KEY = "SecuritySymbol";
    static final String PROFIT_AND_LOSS_KEY = "ProftAndLoss";

    /**
     * This is one key, while the index constants are FOLLOWING_TRANSACTION_NO_INDEX at 317 and
     * PREVIOUS_TRANSACTION_NO_INDEX at 318.
     */
    static final String TRANSACTION_NO_KEY = "TransactionNo";
    static final String IS_CANCEL_EXECUTION_KEY = "IsCancelExecution";
    
    /**
     * These tags is used by GUI to store information about market messages.
     * The backend delivers these diffs using these names
     */
    static final String MESSAGE_DATE_TIME_KEY = "MessageDateTime";
    /**
     * The indexes for these three are 327 to 329.
     */
    static final String GV_CODE_KEY = "GvCode";
    static final String BC_CODE_KEY = "BcCode";
    static final String MESSAGE_TEXT_KEY = "MessageText";
    
    // Key for indicative price
    static final String PLUS_MINUS_STATUS_KEY = "PLUS_MINUS_STATUS";
    /**
     * The indexes are 309 and 310.
     */
    static final String TRADING_PHASE_KEY= "TRADING_PHASE";
    static final String INDICATIVE_PRICE_KEY= "INDICATIVE_PRICE";

    /**
     * The indexes are 335 to 339 for this group, then 311, 312 and 322 for the three volume keys.
     */
    static final String INDICATIVE_PRICE_TIME_KEY= "INDICATIVE_PRICE_TIME";
    static final String AUCTION_ASK_KEY = "AUCTION_ASK";
    static final String AUCTION_BID_KEY = "AUCTION_BID";
    static final String AUCTION_ASK_SIZE_KEY = "AUCTION_ASK_SIZE";
    static final String AUCTION_BID_SIZE_KEY = "AUCTION_BID_SIZE";
    static final String POTENTIAL_VOLUME_KEY= "POTENTIAL_VOLUME";
    static final String PREVALENCE_VOLUME_KEY= "PREVALENCE_VOLUME";
    static final String POTENTIAL_VOLUME_ADDENDUM_KEY= "POTENTIAL_VOLUME_ADDENDUM";
    
    /**
     * The indexes for these four are 313 to 316.
     */
    static final String IS_SUSPENDED_KEY= "IS_SUSPENDED";
    static final String LOW_THRESHOLD_KEY="LOW_THRESHOLD";
    static final String HIGH_THRESHOLD_KEY="HIGH_THRESHOLD";
    static final String TIME_END_SUSPENSION_KEY="TIME_END_SUSPENSION";

    /** this is used in detail Order book response*/
    static final String SECURITY_MNEMONIC_US_KEY = "SecurityMnemonicUS";

    /** This is used in detail order book response */
    static final String SEARCH_CRITERIA_KEY = "SearchCriteria";

    /** this is used to read message while parsing SmallBroadcast */
    static final String SORS_MESSAGE_KEY = "SorsMessage";
    /** is used detailed order book*/
    static final String SECOND_LEVEL_DEPTH_KEY="SecondLevelDepth";
    
    // cancel reason for orders
    static final String CANCEL_REASON_KEY = "CancelReason";
    
    static final String STOCKEXCHANGE_OSN_KEY="Stockexchange_OSN";

    /**
     * Its index, MEMORY_SIZE_INDEX, is 382, shared with the two intraday aliases.
     */
    static final String MEMORY_SIZE_KEY = "MemorySizeKey";//used in test SysMainPropertiesRead to check if some test properties are set

    /**
     * The indexes for these four are 378 to 381.
     */
    static final String CUMULATIVE_BID_VOLUME_KEY = "CumulativeBidVolumeKey";
    static final String CUMULATIVE_ASK_VOLUME_KEY = "CumulativeAskVolumeKey";
    static final String AVERAGE_BID_PRICE_KEY= "AverageBidPriceKey";
    static final String AVERAGE_ASK_PRICE_KEY= "AverageAskPriceKey";

    /**
     * These two keys are distinct strings, but their index constants share the value 382 with
     * MEMORY_SIZE_INDEX.
     */
    static final String CREDIT_LIMIT_INTRADAY_KEY= "CreditLimitIntraday";
    static final String DEPOT_BALANCE_INTRADAY_KEY= "BuyingPowerIntraday";

    /** Normally OrderModel is OM_STOP if STOP is triggered and OM_NONE in all other cases*/
    static final String STOP_TRIGGERED_KEY= "BooleanValueFalseKey";

    /** this is the product of CALCULATED_ORDER_MODEL enum and AqaOrderModel (OM_LIMIT,OM_STOP,OM_STOP_LIMIT)*/
    static final String ORDER_MODEL_GUI_KEY= "OrderModelGui";

    /**
     * TS_STOP_INDEX is 393 and TS_STOP_DATE_INDEX is 394.
     */
    static final String TS_STOP_KEY= "TsStop";
    static final String TS_STOP_DATE_KEY= "TsStopDate";

    static final String PORTFOLIO_NET_VALUE_KEY= "PortfolioNetValue";

    static final String SECOND_LEVEL_KEY = "SecondLevel";

    
    static final String ALERT_STATE_KEY= "AlertState";
    
    /**
     * There's no index constant of this name. PRICE_CHECK_VALUE_INDEX, used by the next key, is
     * 399.
     */
    static final String PRICE_CHECK_ACTIVITY_KEY= "PriceCheckActivity";
    static final String PRICE_CHECK_VALUE_KEY= "PriceCheckValue";

   
    // backend returns the key BaseAccountNo instead of InvestmentAccountNo
   static final String BASE_ACCOUNT_NO_KEY = "BaseAccountNo";
}
