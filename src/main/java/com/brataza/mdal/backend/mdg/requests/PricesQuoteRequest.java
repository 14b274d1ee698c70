/*
 * Builds the current quote query for one instrument, with the price quality taken from the
 * subscription controller for that quote key. A large static table maps quote names such as last,
 * open, high, low, bid, ask and yearly extremes to backend names. It is filled once when the class
 * loads. The constructor attaches it to each instance together with the provided attribute names.
 */
package com.brataza.mdal.backend.mdg.requests;

import com.brataza.mdal.backend.MdalConstants;
import com.brataza.mdal.backend.MdalDataRequest;
import com.brataza.mdal.backend.MdalQuoteKey;
import com.brataza.mdal.backend.MdalSubscriptionController;

import java.util.HashMap;

/**
 * Request to receive current quote values.
 * 
 */
public class PricesQuoteRequest extends MDGRequest implements MdalConstants {

  /**
   * There are twenty-seven rows, and providedAttributeNames lists the same twenty-seven names in
   * the same order, so a change to one list needs a matching change to the other.
   */
  static String[][] fieldMappings = { { "ID_CURRENCY", "ISO_CURRENCY" },
      { "ID_EXCHANGE", "CODE_EXCHANGE" }, { "DATE_TODAY", "DATETIME_PRICE" },
      { "TIME_OPEN", "TIME_FIRST" }, { "LAST_PRICE", "PRICE" },
      { "LAST_ADDENDUM", "ADDENDUM" }, { "TIME_LAST", "TIME_PRICE" },
      { "LAST_VOLUME", "VOLUME" }, { "TODAY_VOLUME", "TOTAL_VOLUME" },
      { "OPEN_PRICE", "FIRST" }, { "PREV_PRICE", "PREVIOUS_LAST" },
      { "DATE_PREV", "DATE_PREVIOUS_LAST" },{ "HIGH_PRICE", "HIGH" },
      { "LOW_PRICE", "LOW" }, { "ASK_PRICE", "ASK" },
      { "ASK_VOLUME", "VOLUME_ASK" }, { "BID_PRICE", "BID" },
      { "BID_VOLUME", "VOLUME_BID" }, { "TODAY_NUM_TRADES", "NUMBER_PRICES" },
      { "TODAY_MONEY", "TOTAL_MONEY" },
      { "YEAR_HIGH_PRICE", "HIGH_PRICE_1_YEAR" },
      { "DATE_YEAR_HIGH", "DATE_HIGH_PRICE_1_YEAR" },
      { "DATE_YEAR_LOW", "DATE_LOW_PRICE_1_YEAR" },
      { "YEAR_LOW_PRICE", "LOW_PRICE_1_YEAR" }, { "ID_TOOL", "CODE_TOOL" },
      { "CN_DIFF_ABS", "PERFORMANCE" }, { "CN_DIFF_REL", "PERFORMANCE_PCT" }
  };

  static HashMap backendFieldMap = new HashMap();

  static HashMap mdalFieldMap = new HashMap();

  static {
    initFieldMapping(fieldMappings, backendFieldMap, mdalFieldMap);
  }

  /**
   * The trailing comma is legal in a Java array initializer and adds no element.
   */
  static String[] providedAttributeNames = { "ID_CURRENCY", "ID_EXCHANGE",
      "DATE_TODAY", "TIME_OPEN", "LAST_PRICE", "LAST_ADDENDUM", "TIME_LAST", "LAST_VOLUME",
      "TODAY_VOLUME", "OPEN_PRICE", "PREV_PRICE", "DATE_PREV", "HIGH_PRICE", "LOW_PRICE", "ASK_PRICE",
      "ASK_VOLUME", "BID_PRICE", "BID_VOLUME", "TODAY_NUM_TRADES", "TODAY_MONEY",
      "YEAR_HIGH_PRICE", "DATE_YEAR_HIGH", "DATE_YEAR_LOW", "YEAR_LOW_PRICE", "ID_TOOL",
      "CN_DIFF_ABS", "CN_DIFF_REL",
  };

  /**
   * the constructor.
   */
  public PricesQuoteRequest() {
    // Thirty-one required ids, with a trailing comma that adds no element; ids 166, 189, 190, 191
    // and 192 also appear in the order book request's list.
    super(new int[] { 1, 166, 199, 200, 180, 181, 170, 182, 162, 163, 183,
        184, 185, 186, 187, 188, 189, 159, 190, 191, 160, 192, 202, 179, 193,
        201, 194, 195, 196, 197, 198, }, null);
    mapFieldnameToBackendMap = backendFieldMap;
    mapFieldnameToMdalMap = mdalFieldMap;
    super.providedAttributeNames = providedAttributeNames;
  }

  @Override
  public String[] createRequestStrings(MdalDataRequest request) {
    MdalQuoteKey qk = (MdalQuoteKey) request.getParameter(QUOTE_KEY);
    // Quality always comes from the subscription controller for the quote key, unlike the order
    // book request, which reads it from the request's QUALITY parameter and may leave it out.
    String quality = MdalSubscriptionController.getInstance().getQuality(qk);
    // Quality "X" gives "&VERSION=2&CODE_QUALITY_PRICE=X", passed with the /prices/quote path and
    // exchange-by-code lookup.
    final String str = getLocalizedRequestString("/prices/quote", qk,
        "&VERSION=2&CODE_QUALITY_PRICE=" + quality, EXCHANGE_BY_CODE);
    return new String[] { str };

  }

}
