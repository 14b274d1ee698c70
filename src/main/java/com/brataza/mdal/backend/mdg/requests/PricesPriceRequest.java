/*
 * Builds one query for the /prices/price path for a quote key and maps sixteen MDAL field names to
 * backend names. The table fills two static maps once at class load, and each constructed request
 * shares those maps. createRequestStrings reads the key and price type, applies a default type,
 * and assembles the query.
 */
package com.brataza.mdal.backend.mdg.requests;

import com.brataza.mdal.backend.MdalConstants;
import com.brataza.mdal.backend.MdalDataRequest;
import com.brataza.mdal.backend.MdalQuoteKey;

import java.util.HashMap;

/**
 * HandlerRequest(s) sent to provider
 * 
 */
public class PricesPriceRequest extends MDGRequest {

  /**
   * CN_DIFF_ABS and CN_DIFF_REL are filled from the backend PERFORMANCE and PERFORMANCE_PCT
   * fields.
   */
  static String[][] fieldMappings = { { "ID_TOOL", "CODE_TOOL" },
      { "DATE_TODAY", "DATETIME_PRICE" }, { "ID_CURRENCY", "ISO_CURRENCY" },
      { "ID_EXCHANGE", "CODE_EXCHANGE" }, { "LAST_PRICE", "PRICE" },
      { "LAST_ADDENDUM", "ADDENDUM" }, { "LAST_VOLUME", "VOLUME" },
      { "TODAY_VOLUME", "TOTAL_VOLUME" }, { "OPEN_PRICE", "FIRST" },
      { "PREV_PRICE", "PREVIOUS_LAST" }, { "HIGH_PRICE", "HIGH" },
      { "LOW_PRICE", "LOW" }, { "TODAY_NUM_TRADES", "NUMBER_PRICES" },
      { "TODAY_MONEY", "TOTAL_MONEY" }, { "CN_DIFF_ABS", "PERFORMANCE" },
      { "CN_DIFF_REL", "PERFORMANCE_PCT" }
  };

  static HashMap backendFieldMap = new HashMap();

  static HashMap mdalFieldMap = new HashMap();

  static {
    // Runs once at class load, so both maps are filled before any constructor assigns them.
    initFieldMapping(fieldMappings, backendFieldMap, mdalFieldMap);
  }

  /**
   * construtor.
   */
  public PricesPriceRequest() {
    // This constructor sets no providedAttributeNames, unlike the other price requests.
    super(new int[] { 163, 179 }, null);

    // The instance fields refer to the shared static maps rather than copies.
    mapFieldnameToBackendMap = backendFieldMap;
    mapFieldnameToMdalMap = mdalFieldMap;
  }

  @Override
  public String[] createRequestStrings(MdalDataRequest request) {
    String str;
    MdalQuoteKey key = (MdalQuoteKey) request.getParameter(MdalConstants.QUOTE_KEY);

    String type = (String)request.getParameter( MdalConstants.ID_TYPE_PRICE );
    // A missing price type falls back to "44", the same default as the indicative request.
    if( type == null )
      type = "44";

    // Adds ID_TYPE_PERFORMANCE=PREV to the fixed BST quality. The default gives
    // "&VERSION=2&QUALITY=BST&ID_TYPE_PERFORMANCE=PREV&ID_TYPE_PRICE=44".
    String queryString = "&VERSION=2&QUALITY"
        + "=BST&ID_TYPE_PERFORMANCE" + "=PREV&"
        + "ID_TYPE_PRICE" +"=" + type;
    // The result becomes the only element of the returned array.
    str =  getLocalizedRequestString("/prices/price", key, queryString , EXCHANGE_BY_CODE);

    return new String[] { str };
  }
}
