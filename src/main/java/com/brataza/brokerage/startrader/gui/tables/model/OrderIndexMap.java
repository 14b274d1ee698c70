/*
 * Translates numeric member indices, the int constants declared in IndexMap, into resource keys
 * for order-table member names and tooltips, localizes those keys through NLS, and reads an
 * indexed member's value from a BaseOrder. Names go getMemberName(int) → getMemberKey → localize,
 * and tooltips go getMemberToolTip(int) → getMemberToolTipKey → getMemberToolTip(String) →
 * localize. Indices that neither switch lists fall back to a key built by reflection from the
 * matching IndexMap field name. Order values go getOrderString → getCSValue → the static kernel,
 * which is resolved once at class initialization and shared by every caller.
 */
package com.brataza.brokerage.startrader.gui.tables.model;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.whitelabel.IndexMap;
import com.brataza.util.ClassResolver;
import com.brataza.util.nls.NLS;

import java.lang.reflect.Field;

/**
 * This class contains mapping functions for indices.
 */
public class OrderIndexMap implements IndexMap{
    /**
     * Single implementation shared by every getCSValue and getOrderString call. It is looked up
     * once during class initialization, so whatever ClassResolver supplies at that moment decides
     * how members are read for as long as this class stays loaded.
     */
    public static final OrderIndexMapKernel kernel = ClassResolver.getObject(OrderIndexMapKernel.class);

    public static final int MAX_INDEX = 111;


    /**
     * The following keys are used to identify members.
     */
    public static final String ORDER_TYPE_SELLORDER = "order.type.SellOrder";
    public static final String ORDER_TYPE_BUYORDER = "order.type.BuyOrder";
    public static final String ORDER_TYPE_ZEICHNUNG = "order.type.Zeichnung";
    /**
     * Member keys are both returned by getMemberKey and passed unchanged to NLS.getNLS by
     * getMemberName, so changing one of these values changes which localized text appears for that
     * member.
     */
    public static final String ORDER_TYPE_KEY = "OrderType";
    public static final String EXECUTION_STATUS_KEY = "OrderExecutionStatus";
    public static final String EXECUTION_STATUS_NEW_KEY = "OrderExecutionStatusNew";
    public static final String SECURITY_WKN_KEY = "OrderSecurityWKN";
    public static final String SECURITY_NAME_KEY = "OrderSecurityName";
    public static final String AMOUNT_KEY = "OrderAmount";
    public static final String LIMIT_KEY = "OrderLimit";
    public static final String LIMIT_TYPE_KEY = "OrderLimitType";
    public static final String LIMIT_TOKEN_KEY = "OrderLimitToken";
    public static final String AUCTION_TRADING_KEY = "OrderAuctionTrading";
    public static final String VALIDITY_DATE_KEY = "OrderValidityDate";
    public static final String TS_LIMIT_DATE_KEY = "TsLimitDate";
    public static final String VALIDITY_DATE2_KEY = "OrderValidityDate2";
    public static final String STOCK_EXCHANGE_KEY = "OrderStockExchangeId";
    public static final String ORDER_STOCK_EXCHANGE_APPLY_KEY = "OrderStockExchangeApplyId";
    public static final String STOCK_EXCHANGE_NAME_KEY = "OrderStockExchangeName";
    public static final String ACCOUNT_KEY = "OrderClearingAccount";
    public static final String ORDER_DEPOT_KEY = "OrderDepot";
    public static final String ONE_TIME_KEY_KEY = "OrderOneTimeKey";
    public static final String ORDER_NUMBER_KEY = "OrderNumber";
    public static final String EXECUTION_DATE_KEY = "OrderExecutionDate";
    public static final String ORDER_HISTORY_KEY = "OrderHistory";
    public static final String ORDER_TIME_KEY = "OrderTime";
    public static final String ORDER_ADDEND_KEY = "OrderAddend";
    public static final String EXECUTED_AMOUNT_KEY = "OrderExecutedAmount";
    public static final String EXECUTION_QUOTE_KEY = "OrderExecutionQuote";
    public static final String COUNTER_KEY = "OrderCounter";
    public static final String STOP_LIMIT_KEY = "OrderStopLimit";
    public static final String LIMIT_TYPE_FOR_NOT_ETR_KEY = "OrderLimitTypeForNotEtr";
    public static final String AVERAGE_EXECUTION_PRICE_KEY = "OrderAverageExecutionPrice";
    public static final String MARKET_KEY = "OrderMarket";
    public static final String VALIDITY_TYPE_KEY = "OrderValidityType";
    public static final String RESTRICTION_KEY = "OrderRestriction";
    public static final String INVESTMENT_ACCOUNT_NO_KEY = "OrderInvestmentAccount";
    public static final String SECURITY_CODE_KEY = "OrderSecurityCode";
    public static final String ACCOUNT_TYPE_KEY = "OrderAccountType";
    public static final String EXECUTION_DATE_TIME_KEY = "OrderExecutionDateTime";
    public static final String QUOTATION_DATE_KEY = "QuotationDateKey";
    public static final String QUOTATION_KEY = "QuotationKey";
    /**
     * Returned by getMemberKey for both index 92 and index 239, so those two members share one
     * localized name. GROSS_AMOUNT_TOOLTIP_KEY is likewise shared by both indices in
     * getMemberToolTipKey.
     */
    public static final String GROSS_AMOUNT_KEY = "GrossAmountKey";
    public static final String CANCEL_DATE_KEY = "CancelDateKey";
    public static final String ORDER_NUMBER_EXTERNAL_KEY = "OrderNumberExternalKey";
    public static final String ONE_CLICK_CANCEL_KEY = "OneClickCancel";
    public static final String ONE_CLICK_CHANGE_KEY = "OneClickChange";
    public static final String ONE_CLICK_SAVE_CANCEL_KEY = "OneClickSaveAndCancel";
    public static final String SECURITY_ISIN_KEY = "OrderSecurityIsin";
    public static final String ORDERPUSH_TIME_KEY = "OrderPushTimeKey";
    public static final String ORDERPUSH_TRIGGER_TIME_KEY = "OrderpushTriggerTimeKey";
    public static final String COMMENT_KEY = "CommentKey";
    public static final String DATE_TODAY_KEY = "DateTodayKey";
    public static final String NUMBER_REPETITION_KEY = "NumberRepetitiveOrders";
    public static final String ISREPETITIVE_KEY = "IsOrderRepetitive";
    public static final String ORDERTOTAL_KEY = "OrderTotal";
    public static final String CREDIT_OPERATION_KEY = "CreditOperation";
    public static final String MARGIN_KEY = "Margin";
    public static final String MARGIN_LENDING_KEY = "MarginLending";
    public static final String LIMIT_OFFSET_KEY = "LimitOffset";
    public static final String STOP_LIMIT_CONDITION_KEY = "StopLimitCondition";
    public static final String GUI_ORDER_SOURCE_KEY = "GuiOrderSource";
    public static final String INTELLIGENT_ORDER_STATUS_KEY = "IntelligentOrderStatus";
    public static final String INTELLIGENT_ORDERNO_KEY = "IntelligentOrderNo";
    public static final String MESSAGE_TEXT_KEY = "MessageText";
    public static final String MASTER_ORDERNO_KEY = "MasterOrderNumber";
    public static final String ONE_CLICK_ACTIVATE_KEY = "OneClickActivate";
    public static final String ONE_CLICK_DEACTIVATE_KEY = "OneClickDeactivate";
    public static final String ORDERMODEL_KEY = "OrderModel";
    public static final String LIMIT_QUOTATION_KEY = "LimitQuotation";
    public static final String STOP_QUOTATIOM_KEY = "StopQuotation";
    public static final String STOP_LIMIT_QUOTATION_KEY = "StopLimitQuotation";
    public static final String TRAILING_DISTANCE_KEY = "TrailingDistance";
    public static final String TRAILING_LIMIT_TOLERANCE_KEY = "TrailingLimitTolerance";
    public static final String TRAILING_NOTATION_KEY = "TrailingNotation";
    public static final String ORDER_SUPPLEMENT_KEY = "OrderSupplement";

    /**
     * The following keys are used to identify tooltips.
     */
    public static final String ORDER_TYPE_TOOLTIP_KEY = "OrderTypeTooltip";
    public static final String ORDER_EXECUTION_STATUS_TOOLTIP_KEY = "OrderExecutionStatusTooltip";
    public static final String ORDER_SECURITY_WKN_TOOLTIP_KEY = "OrderSecurityWKNTooltip";
    public static final String SECURITY_NAME_TOOLTIP_KEY = "OrderSecurityNameTooltip";
    public static final String ORDER_AMOUNT_TOOLTIP_KEY = "OrderAmountTooltip";
    public static final String ORDER_LIMIT_TOOLTIP_KEY = "OrderLimitTooltip";
    public static final String ORDER_LIMIT_TYPE_TOOLTIP_KEY = "OrderLimitTypeTooltip";
    public static final String ORDER_LIMIT_TOKEN_TOOLTIP_KEY = "OrderLimitTokenTooltip";
    public static final String ORDER_AUCTION_TRADING_TOOLTIP_KEY = "OrderAuctionTradingTooltip";
    public static final String ORDER_VALIDITY_DATE_TOOLTIP_KEY = "OrderValidityDateTooltip";
    public static final String ORDER_STOCK_EXCHANGE_TOOLTIP_KEY = "OrderStockExchangeIdTooltip";
    public static final String ORDER_ACCOUNT_TOOLTIP_KEY = "OrderClearingAccountTooltip";
    public static final String ORDER_DEPOT_TOOLTIP_KEY = "OrderDepotTooltip";
    public static final String ORDER_ONE_TIME_KEY_TOOLTIP_KEY = "OrderOneTimeKeyTooltip";
    public static final String ORDER_NUMBER_TOOLTIP_KEY = "OrderNumberTooltip";
    public static final String ORDER_DATE_TOOLTIP_KEY = "OrderExecutionDateTooltip";
    public static final String ORDER_HISTORY_TOOLTIP_KEY = "OrderHistoryTooltip";
    public static final String ORDER_TIME_TOOLTIP_KEY = "OrderTimeTooltip";
    public static final String ORDER_ADDEND_TOOLTIP_KEY = "OrderAddendTooltip";
    public static final String ORDER_EXECUTED_AMOUNT_TOOLTIP_KEY = "OrderExecutedAmountTooltip";
    public static final String ORDER_EXECUTION_QUOTE_TOOLTIP_KEY = "OrderExecutionQuoteTooltip";
    public static final String ORDER_COUNTER_TOOLTIP_KEY = "OrderCounterTooltip";
    public static final String ORDER_STOP_LIMIT_TOOLTIP_KEY = "OrderStopLimitTooltip";
    /**
     * Holds the same string as ORDER_LIMIT_TYPE_TOOLTIP_KEY, so indices 5 and 61 show the same
     * tooltip text even though their member keys differ.
     */
    public static final String ORDER_LIMIT_TYPE_FOR_NOT_ETR_TOOLTIP_KEY = "OrderLimitTypeTooltip";
    public static final String ORDER_AVERAGE_EXECUTION_PRICE_TOOLTIP_KEY = "OrderAverageExecutionPriceTooltip";
    /**
     * Tooltip keys are separate literals rather than a member key plus a suffix, so the two need
     * not line up. MARKET_KEY is "OrderMarket" while this key is "OrderMarcheTooltip".
     */
    public static final String ORDER_MARKET_TOOLTIP_KEY = "OrderMarcheTooltip";
    public static final String ORDER_VALIDITY_TYPE_TOOLTIP_KEY = "OrderValidityTypeTooltip";
    public static final String ORDER_RESTRICTION_TOOLTIP_KEY = "OrderRestrictionTooltip";
    public static final String ORDER_INVESTMENT_ACCOUNT_NO_TOOLTIP_KEY = "OrderInvestmentAccountTooltip";
    public static final String ORDER_SECURITY_CODE_TOOLTIP_KEY = "OrderSecurityCodeTooltip";
    public static final String ORDER_ACCOUNT_TYPE_TOOLTIP_KEY = "OrderAccountTypeTooltip";
    public static final String ORDER_EXECUTION_DATE_TIME_TOOLTIP_KEY = "OrderExecutionDateTimeTooltip";
    public static final String QUOTATION_DATE_TOOLTIP_KEY = "QuotationDateTooltip";
    public static final String QUOTATION_TOOLTIP_KEY = "QuotationTooltip";
    public static final String GROSS_AMOUNT_TOOLTIP_KEY = "GrossAmountTooltip";
    public static final String CANCEL_DATE_TOOLTIP_KEY = "CancelDateTooltip";
    public static final String ORDER_NUMBER_EXTERNAL_TOOLTIP_KEY = "OrderNumberExternalTooltip";
    public static final String SECURITY_CODE_TOOLTIP_KEY = "SecurityCodeTooltip";
    public static final String ONE_CLICK_CANCEL_TOOLTIP_KEY = "OneClickCancelTooltip";
    public static final String ONE_CLICK_CHANGE_TOOLTIP_KEY = "OneClickChangeTooltip";
    public static final String ONE_CLICK_SAVE_CANCEL_TOOLTIP_KEY = "OneClickSaveAndCancelTooltip";
    /**
     * Used by getMemberToolTipKey for index 105, whose member key in getMemberKey is the literal
     * "SecurityClassKey" rather than a constant of this class.
     */
    public static final String SECURITY_CLASS_TOOLTIP_KEY = "SecurityClassTooltip";
    public static final String SECURITY_ISIN_TOOLTIP_KEY = "OrderIsinTooltip";
    public static final String ORDERPUSH_TIME_TOOLTIP_KEY = "OrderPushTimeTooltip";
    public static final String COMMENT_TOOLTIP_KEY = "CommentTooltip";
    public static final String DATE_TODAY_TOOLTIP_KEY = "DateTodayTooltip";
    public static final String CREDIT_TYPE_TOOLTIP_KEY = "CreditTypeTooltip";
    public static final String CREDIT_OPERATION_TOOLTIP_KEY = "CreditOperationTooltip";
    public static final String MARGIN_TOOLTIP_KEY = "MarginTooltip";
    public static final String MARGIN_LENDING_TOOLTIP_KEY = "MarginLendingTooltip";
    public static final String LIMIT_OFFSET_TOOLTIP_KEY = "LimitOffsetTooltip";
    public static final String STOP_LIMIT_CONDITION_TOOLTIP_KEY = "StopLimitConditionTooltip";
    public static final String GUI_ORDER_SOURCE_TOOLTIP_KEY = "GuiOrderSourceTooltip";
    public static final String INTELLIGENT_ORDER_STATUS_TOOLTIP_KEY = "IntelligentOrderStatusTooltip";
    public static final String INTELLIGENT_ORDERNO_TOOLTIP_KEY = "IntelligentOrderNoTooltip";
    public static final String CONDITION_TRIGGER_EXECUTION_DATE_TOOLTIP_KEY = "ConditionTriggerExecutionDateTooltip"; // Bedingungsauslösezeitpunkt
    public static final String CONDITION_TRIGGER_LIMIT_TOOLTIP_KEY = "TriggerLimitTooltip"; // Auslösendes Limit
    public static final String CONDITION_TRIGGER_EXECUTION_QUOTE_TOOLTIP_KEY = "ConditionTriggerExecutionQuoteTooltip"; // Bedingungsauslösekurs
    public static final String STOP_TRIGGER_EXECUTION_QUOTE_TOOLTIP_KEY = "TriggerExecutionQuoteTooltip"; // Auslösekurs des Stops
    public static final String STOP_TRIGGER_EXECUTION_DATE_TOOLTIP_KEY = "TriggerExecutionDateTooltip"; // Stopauslösungszeitpunkt

    public static final String MESSAGE_TEXT_TOOLTIP_KEY = "MessageTextTooltip";
    public static final String MASTER_ORDERNO_TOOLTIP_KEY = "MasterOrderNumberTooltip";
    public static final String ONE_CLICK_ACTIVATE_TOOLTIP_KEY = "OneClickActivateTooltip";
    public static final String ONE_CLICK_DEACTIVATE_TOOLTIP_KEY = "OneClickDeactivateTooltip";

    /**
      * Returns the key for a member identified by its corresponding index.
      *
      * @param index the index of the corresponding member
      *
      * @return the key for a member with given <code>index</code>
      */
    public static final String getMemberKey(int index) {
        // case labels are the index values declared in IndexMap
        switch (index) {
            // Lookup is a fixed switch, so a listed index keeps its key whatever the corresponding
            // IndexMap field is called; reflection runs only in the default branch.
            case 0:
                return ORDER_TYPE_KEY;
            case 1:
                return EXECUTION_STATUS_KEY;
            case 2:
                return SECURITY_WKN_KEY;
            case 3:
                return AMOUNT_KEY;
            case 4:
                return LIMIT_KEY;
            case 5:
                return LIMIT_TYPE_KEY;
            case 6:
                return AUCTION_TRADING_KEY;
            case 7:
                return VALIDITY_DATE_KEY;
            case 8:
                return STOCK_EXCHANGE_KEY;
            case 9:
                return ACCOUNT_KEY;
            // Index 10 has no case, so it takes the reflective default branch. The same holds for
            // 22 and every other value not listed here.
            case 11:
                return ONE_TIME_KEY_KEY;
            case 12:
                return EXECUTION_DATE_KEY;
            case 13:
                return ORDER_NUMBER_KEY;
            case 14:
                return ORDER_HISTORY_KEY;
            case 15:
                return ORDER_TIME_KEY;
            case 16:
                return ORDER_ADDEND_KEY;
            case 17:
                return EXECUTED_AMOUNT_KEY;
            // Index 18 has a member key here but no case in getMemberToolTipKey, so its tooltip
            // key comes from the reflective default instead of a constant of this class.
            case 18:
                return STOCK_EXCHANGE_NAME_KEY;
            case 19:
                return SECURITY_NAME_KEY;
            case 20:
                return COUNTER_KEY;
            case 21:
                return STOP_LIMIT_KEY;
            case 23:
                return QUOTATION_KEY;
            // Indices 27, 37, 100, 101, 105, 279, 294 and 319 return string literals that have no
            // matching constant in this class, so searching the constants above will not find
            // them.
            case 27:
                return "QuotationCurrencyKey";
            case 35:
                return QUOTATION_DATE_KEY;
            case 37:
                return "CurrencyKey";
            case 56:
                return SECURITY_CODE_KEY;
            case 60:
                return EXECUTION_QUOTE_KEY;
            case 61:
                return LIMIT_TYPE_FOR_NOT_ETR_KEY;
            case 73:
                return ACCOUNT_TYPE_KEY;
            case 75:
                return AVERAGE_EXECUTION_PRICE_KEY;
            case 76:
                return MARKET_KEY;
            case 77:
                return VALIDITY_TYPE_KEY;
            case 78:
                return RESTRICTION_KEY;
            case 79:
                return INVESTMENT_ACCOUNT_NO_KEY;
            case 90:
                return EXECUTION_DATE_TIME_KEY;
            case 92:
                return GROSS_AMOUNT_KEY;
            case 93:
                return CANCEL_DATE_KEY;
            case 96:
                return ORDER_NUMBER_EXTERNAL_KEY;
            case 100:
                return "SecuritySearchClass";
            case 101:
                return "OrderQuantitySteps";
            case 105:
                return "SecurityClassKey";
            case 111:
                return ONE_CLICK_CANCEL_KEY;
            case 114:
                return SECURITY_ISIN_KEY;
            case 118:
                return ORDERPUSH_TIME_KEY;
            case 119:
                return COMMENT_KEY;
            case 124:
                return LIMIT_TOKEN_KEY;
            case 126:
                return NUMBER_REPETITION_KEY;
            case 127:
                return ISREPETITIVE_KEY;
            case 128:
                return ORDERTOTAL_KEY;
            case 165:
                return DATE_TODAY_KEY;
            case 190:
                return ONE_CLICK_CHANGE_KEY;
            case 191:
                return ONE_CLICK_SAVE_CANCEL_KEY;
            case 195:
                return MARGIN_KEY;
            case 200:
                return LIMIT_OFFSET_KEY;
            case 212:
                return GUI_ORDER_SOURCE_KEY;
            case 239:
                return GROSS_AMOUNT_KEY;
            case 252:
                return VALIDITY_DATE2_KEY;
            case 279:
                return "SecurityAmountExecuted";
            case 294:
                return "SecuritySymbol";
            case 319:
                return "IsCancelExecution";
            case 329:
                return MESSAGE_TEXT_KEY;
            case 340:
                return ORDERPUSH_TRIGGER_TIME_KEY;
            case 358:
                return MASTER_ORDERNO_KEY;
            case 361:
                return ONE_CLICK_ACTIVATE_KEY;
            case 362:
                return ONE_CLICK_DEACTIVATE_KEY;
            case 400:
                return EXECUTION_STATUS_NEW_KEY;
            // Unlisted indices never yield null. The reflective helper returns either the
            // camel-cased IndexMap field name or "Unknow" when IndexMap has no int field with this
            // value.
            default:
                return getAdaptedFieldNameByIndex(index);
        }
    }

    /**
     * Returns the name of a member identified by its corresponding index.
     *
     * @param index the index of the corresponding member
     *
     * @return the symbolic name of a member with given <code>index</code>
     */
    public static final String getMemberName(int index) {
        // Localizes whatever key getMemberKey produced, including a reflective fallback such as
        // "Unknow", so every index reaches NLS.getNLS with a non-null key.
        return localize(getMemberKey(index));
    }

    /**
     * Returns the name of a member identified by its corresponding key.
     *
     * @param key the key of the corresponding member
     *
     * @return the symbolic name of a member with given key
     */
    public static final String getMemberName(String key) {
        // Skips the index switch entirely; this overload suits callers that already hold one of
        // the member keys above.
        return localize(key);
    }

    /**
     * Passes the given text unchanged to the shared NLS lookup, exactly as getMemberName(String)
     * does. No parsing or formatting of the value happens here.
     */
    public static final String CSValueToString(String source) {
        return localize(source);
    }

    /**
     * Single point where every name, tooltip and value string in this class is localized, so
     * changing the lookup here changes all of them at once.
     */
    private static final String localize(String value) {
        return NLS.getNLS(value);
    }

    /**
     * Returns the ToolTip of a member identified by its corresponding index.
     *
     * @param index the index of the corresponding member
     *
     * @return the ToolTip of a member with given <code>index</code>
     */
    public static final String getMemberToolTip(int index) {
        // The argument is a String, so overload resolution picks getMemberToolTip(String) further
        // down rather than recursing into this method.
        return getMemberToolTip(getMemberToolTipKey(index));
    }

    /**
     * Returns the ToolTip key of a member identified by its corresponding index.
     *
     * @param index the index of the corresponding member
     *
     * @return the ToolTip key of a member with given <code>index</code>
     */
    public static final String getMemberToolTipKey(int index) {
        // case labels are the index values declared in IndexMap
        switch (index) {
            // Covers a different set of indices from getMemberKey. Indices 18, 27, 37, 100, 101,
            // 126, 127, 128, 252, 279, 294, 319, 340 and 400 are absent here, and 274 appears only
            // here, so for those indices the name key and the tooltip key come from different
            // sources.
            case 0:
                return ORDER_TYPE_TOOLTIP_KEY;
            case 1:
                return ORDER_EXECUTION_STATUS_TOOLTIP_KEY;
            case 2:
                return ORDER_SECURITY_WKN_TOOLTIP_KEY;
            case 3:
                return ORDER_AMOUNT_TOOLTIP_KEY;
            case 4:
                return ORDER_LIMIT_TOOLTIP_KEY;
            case 5:
                return ORDER_LIMIT_TYPE_TOOLTIP_KEY;
            case 6:
                return ORDER_AUCTION_TRADING_TOOLTIP_KEY;
            case 7:
                return ORDER_VALIDITY_DATE_TOOLTIP_KEY;
            case 8:
                return ORDER_STOCK_EXCHANGE_TOOLTIP_KEY;
            case 9:
                return ORDER_ACCOUNT_TOOLTIP_KEY;
            case 11:
                return ORDER_ONE_TIME_KEY_TOOLTIP_KEY;
            case 12:
                return ORDER_DATE_TOOLTIP_KEY;
            case 13:
                return ORDER_NUMBER_TOOLTIP_KEY;
            case 14:
                return ORDER_HISTORY_TOOLTIP_KEY;
            case 15:
                return ORDER_TIME_TOOLTIP_KEY;
            case 16:
                return ORDER_ADDEND_TOOLTIP_KEY;
            case 17:
                return ORDER_EXECUTED_AMOUNT_TOOLTIP_KEY;
            case 19:
                return SECURITY_NAME_TOOLTIP_KEY;
            case 20:
                return ORDER_COUNTER_TOOLTIP_KEY;
            case 21:
                return ORDER_STOP_LIMIT_TOOLTIP_KEY;
            case 23:
                return QUOTATION_TOOLTIP_KEY;
            case 35:
                return QUOTATION_DATE_TOOLTIP_KEY;
            case 56:
                return ORDER_SECURITY_CODE_TOOLTIP_KEY;
            case 60:
                return ORDER_EXECUTION_QUOTE_TOOLTIP_KEY;
            case 61:
                return ORDER_LIMIT_TYPE_FOR_NOT_ETR_TOOLTIP_KEY;
            case 73:
                return ORDER_ACCOUNT_TYPE_TOOLTIP_KEY;
            case 75:
                return ORDER_AVERAGE_EXECUTION_PRICE_TOOLTIP_KEY;
            case 76:
                return ORDER_MARKET_TOOLTIP_KEY;
            case 77:
                return ORDER_VALIDITY_TYPE_TOOLTIP_KEY;
            case 78:
                return ORDER_RESTRICTION_TOOLTIP_KEY;
            case 79:
                return ORDER_INVESTMENT_ACCOUNT_NO_TOOLTIP_KEY;
            case 90:
                return ORDER_EXECUTION_DATE_TIME_TOOLTIP_KEY;
            case 92:
                return GROSS_AMOUNT_TOOLTIP_KEY;
            case 93:
                return CANCEL_DATE_TOOLTIP_KEY;
            case 96:
                return ORDER_NUMBER_EXTERNAL_TOOLTIP_KEY;
            case 105:
                return SECURITY_CLASS_TOOLTIP_KEY;
            case 111:
                return ONE_CLICK_CANCEL_TOOLTIP_KEY;
            case 114:
                return SECURITY_ISIN_TOOLTIP_KEY;
            case 118:
                return ORDERPUSH_TIME_TOOLTIP_KEY;
            case 119:
                return COMMENT_TOOLTIP_KEY;
            case 124:
                return ORDER_LIMIT_TOKEN_TOOLTIP_KEY;
            case 165:
                return DATE_TODAY_TOOLTIP_KEY;
            case 190:
                return ONE_CLICK_CHANGE_TOOLTIP_KEY;
            case 191:
                return ONE_CLICK_SAVE_CANCEL_TOOLTIP_KEY;
            case 195:
                return MARGIN_TOOLTIP_KEY;
            case 200:
                return LIMIT_OFFSET_TOOLTIP_KEY;
            case 212:
                return GUI_ORDER_SOURCE_TOOLTIP_KEY;
            case 239:
                return GROSS_AMOUNT_TOOLTIP_KEY;
            // Index 274 has a tooltip key but no member-key case, so getMemberKey(274) goes
            // through the reflective default while its tooltip uses MARGIN_LENDING_TOOLTIP_KEY.
            case 274:
                return MARGIN_LENDING_TOOLTIP_KEY;
            case 329:
                return MESSAGE_TEXT_TOOLTIP_KEY;
            case 358:
                return MASTER_ORDERNO_TOOLTIP_KEY;
            case 361:
                return ONE_CLICK_ACTIVATE_TOOLTIP_KEY;
            case 362:
                return ONE_CLICK_DEACTIVATE_TOOLTIP_KEY;
            // Unlisted indices get the reflectively derived name plus "Tooltip". For example,
            // "Unknow" becomes "UnknowTooltip" when IndexMap has no int field with that value.
            default:
                return getAdaptedFieldNameTooltipByIndex(index);
        }
    }

    /**
     * Scans IndexMap's declared fields and returns the name of the first primitive int field whose
     * static value equals index. getDeclaredFields returns fields in no guaranteed order, so if
     * two int constants share a value, which name wins is not fixed.
     */
    public static String getFieldNameByIndex(int index) {
        String result = null;
        try {
            Field[] fields = IndexMap.class.getDeclaredFields();

            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];

                // Integer.TYPE is the primitive int class, so fields of any other type, including
                // Integer objects, are skipped. Because && short-circuits, getInt(null) only reads
                // static int fields.
                if (field.getType() == Integer.TYPE && field.getInt(null) == index) {
                    result = field.getName();
                    break;
                }
            }
        } catch (Exception ex) {
            // Just ignore the exception
        }
        // Both outcomes arrive here with result still null: no matching field, or an exception
        // that ended the scan early. Callers therefore never receive null, only a field name or
        // the text "unknow index".
        if (result == null) {
            result = "unknow index";
        }
        return result;
    }

    /**
     * Turns an IndexMap constant name into a camel-case key. It drops the last six characters, the
     * length of "_INDEX", then upper-cases the first letter of each underscore-separated word and
     * lower-cases the rest. A field named ORDER_LIMIT_INDEX becomes ORDER_LIMIT and then
     * OrderLimit.
     */
    public static String getAdaptedFieldNameByIndex(int index) {
        String result = getFieldNameByIndex(index);
        // getFieldNameByIndex never returns null, so this branch always runs.
        if (result != null) {
            // The last six characters are removed whether or not the name really ends in "_INDEX".
            // The fallback "unknow index" loses " index" and becomes "unknow", and a name shorter
            // than six characters makes substring throw StringIndexOutOfBoundsException.
            String key = result.substring(0, result.length() - "_INDEX".length());
            result = "";
            // first marks that the next non-underscore character starts a word. It starts true so
            // the leading letter is capitalized, and leading or repeated underscores only reset it
            // without adding any output.
            boolean first = true;
            int i = 0;
            while (i < key.length()) {
                char c = key.charAt(i);
                if (c == '_') {
                    first = true;
                } else {
                    // Characters without case, such as digits, pass through unchanged but still
                    // clear first, so in a word like 2ND the N is lower-cased and the word becomes
                    // "2nd".
                    char tmpCh = first ? Character.toUpperCase(c) : Character.toLowerCase(c);
                    result += tmpCh;
                    first = false;
                }
                i++;
            }
        }
        return result;
    }

    /**
     * Appends "Tooltip" to the derived name, matching the suffix the tooltip constants above use.
     * For example, OrderLimit becomes OrderLimitTooltip.
     */
    public static String getAdaptedFieldNameTooltipByIndex(int index) {
        String result = getAdaptedFieldNameByIndex(index);
        // Always true, since getAdaptedFieldNameByIndex never returns null.
        if (result != null) {
            result += "Tooltip";
        }
        return result;
    }

    /**
     * Returns the ToolTip of a member identified by its corresponding key.
     *
     * @param key the key of the corresponding member
     *
     * @return the ToolTip of a member with given key
     */
    public static final String getMemberToolTip(String key) {
        // Looks up the given tooltip key directly. This is also the final step of
        // getMemberToolTip(int).
        return localize(key);
    }

    /**
     * Returns the class which has to be represented by a table
     * column identified by <code>index</code>.
     *
     * @param index an index of a column
     *
     * @return the class to be represented by column at index <code>index</code>
     */
    public static final Class getIndexClass(int index) {
        // Every column reports Object regardless of index, so table renderers and editors get no
        // type-specific hint from this map.
        return Object.class;
    }

    /**
     * Returns the <code>String</code> representation of the member identified by
     * <code>index</code> from the specified <code>order</code>.
     *
     * @param order the source order of the requested member
     * @param index the index of the member to request
     *
     * @return the string representation of the requested member
     *
     * @see Object#toString
     */
    public final static String getOrderString(BaseOrder order, int index) {
        // Calls toString on whatever the kernel returns, so a null value from the kernel raises
        // NullPointerException here. Use getCSValue when null must be tolerated.
        return getCSValue(order, index).toString();
    }

    /**
     * Returns the <code>Object</code> representing a member identified by
     * <code>index</code> from the specified <code>order</code>, as resolved
     * by the current <code>OrderIndexMapKernel</code>.
     *
     * @param order the source order
     * @param index index of the requested value
     *
     * @return the <code>Object</code> value as stored for the specified
     *     <code>index</code> in the <code>order</code>
     */
    public static final Object getCSValue(BaseOrder order, int index) {
        // The index is passed through unchanged. The type of the result and the handling of an
        // index the kernel does not know depend entirely on the kernel implementation.
        return kernel.getCSValue(order, index);
    }

}
