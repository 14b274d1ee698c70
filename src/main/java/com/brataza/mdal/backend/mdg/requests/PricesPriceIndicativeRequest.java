/*
 * Builds a /prices/price query for an indicative price with quality fixed to BST, using price type
 * "44" when the request gives none. Static maps filled when the class loads are attached by the
 * constructor, along with a shorter list of provided attribute names.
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
public class PricesPriceIndicativeRequest extends MDGRequest {

  /**
   * INDICATIVE_PRICE_TIME and DATE_TODAY both map to DATETIME_PRICE.
   */
  static String[][] fieldMappings = { { "ID_CURRENCY",
      "ISO_CURRENCY" }, { "ID_EXCHANGE", "CODE_EXCHANGE" },
      { "POTENTIAL_VOLUME", "VOLUME" }, { "INDICATIVE_PRICE", "PRICE" },
      { "INDICATIVE_PRICE_TIME", "DATETIME_PRICE" },
      { "DATE_TODAY", "DATETIME_PRICE" }, { "ID_TOOL", "CODE_TOOL" }
  };

  static HashMap backendFieldMap = new HashMap();

  static HashMap mdalFieldMap = new HashMap();

  static {
    initFieldMapping(fieldMappings, backendFieldMap, mdalFieldMap);
  }

  /**
   * Lists four of the seven mapped names; ID_EXCHANGE, DATE_TODAY and ID_TOOL are mapped but not
   * listed.
   */
  static String[] providedAttributeNames = { "POTENTIAL_VOLUME",
      "INDICATIVE_PRICE", "INDICATIVE_PRICE_TIME", "ID_CURRENCY" };

  /**
   * construtor.
   */
  public PricesPriceIndicativeRequest() {
    super(new int[] { 167, 169, 178
    }, null);

    mapFieldnameToBackendMap = backendFieldMap;
    mapFieldnameToMdalMap = mdalFieldMap;
    super.providedAttributeNames = providedAttributeNames;
  }

  @Override
  public String[] createRequestStrings(MdalDataRequest request) {
    String str;
    MdalQuoteKey key = (MdalQuoteKey) request.getParameter(MdalConstants.QUOTE_KEY);
    String type = (String)request.getParameter( MdalConstants.ID_TYPE_PRICE );
    // With no type given, the query is "&VERSION=2&QUALITY=BST&ID_TYPE_PRICE=44"; quality is fixed
    // here rather than looked up from the subscription controller as PricesQuoteRequest does.
    if( type == null )
      type = "44";

    String queryString = "&VERSION=2&QUALITY"
        + "=BST&ID_TYPE_PRICE" +"=" + type;

    str =  getLocalizedRequestString("/prices/price", key, queryString , EXCHANGE_BY_CODE);

    return new String[] { str };
  }
}
