/*
 * Builds the same /prices/price query shape as the indicative request, but for prevalence volume,
 * defaulting the price type to "181". The two classes differ only in default type, field ids and
 * mappings. The static maps are filled once when the class loads and attached by the constructor.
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
public class PricesPricePrevalenceVolumeRequest extends MDGRequest {

  /**
   * PREVALENCE_VOLUME maps to the same backend VOLUME field that the indicative request maps
   * POTENTIAL_VOLUME to.
   */
  static String[][] fieldMappings = { { "ID_CURRENCY",
      "ISO_CURRENCY" }, { "ID_EXCHANGE", "CODE_EXCHANGE" },
      { "PREVALENCE_VOLUME", "VOLUME" },
      { "POTENTIAL_VOLUME_ADDENDUM", "ADDENDUM" },
      { "DATE_TODAY", "DATETIME_PRICE" }, { "ID_TOOL", "CODE_TOOL" }
  };

  static HashMap backendFieldMap = new HashMap();

  static HashMap mdalFieldMap = new HashMap();

  static {
    initFieldMapping(fieldMappings, backendFieldMap, mdalFieldMap);
  }

  /**
   * Lists three of the six mapped names; ID_EXCHANGE, DATE_TODAY and ID_TOOL are mapped but not
   * listed.
   */
  static String[] providedAttributeNames = { "PREVALENCE_VOLUME",
      "POTENTIAL_VOLUME_ADDENDUM", "ID_CURRENCY" };

  /**
   * construtor.
   */
  public PricesPricePrevalenceVolumeRequest() {
    super(new int[] { 173, 174 }, null);

    mapFieldnameToBackendMap = backendFieldMap;
    mapFieldnameToMdalMap = mdalFieldMap;
    super.providedAttributeNames = providedAttributeNames;
  }

  @Override
  public String[] createRequestStrings(MdalDataRequest request) {
    String str;
    MdalQuoteKey key = (MdalQuoteKey) request.getParameter(MdalConstants.QUOTE_KEY);
    String type = (String)request.getParameter( MdalConstants.ID_TYPE_PRICE );
    // With no type given, the query is "&VERSION=2&QUALITY=BST&ID_TYPE_PRICE=181".
    if( type == null )
      type = "181";

    String queryString = "&VERSION=2&QUALITY"
        + "=BST&ID_TYPE_PRICE" +"=" + type;

    str =  getLocalizedRequestString("/prices/price", key, queryString , EXCHANGE_BY_CODE);

    return new String[] { str };
  }
}
