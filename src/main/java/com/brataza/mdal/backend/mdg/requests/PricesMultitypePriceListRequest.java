/*
 * Builds a multitype price list query for one instrument and a price type taken from the request.
 * Both threshold names map to the same backend PRICE field. The class overrides isErrorIgnorable
 * to return true, so anything consulting that flag treats this request's errors as ignorable.
 */
package com.brataza.mdal.backend.mdg.requests;

import com.brataza.mdal.backend.MdalConstants;
import com.brataza.mdal.backend.MdalDataRequest;
import com.brataza.mdal.backend.MdalQuoteKey;

import java.util.HashMap;

/**
 * HandlerRequest(s) sent to provider
 */
public class PricesMultitypePriceListRequest extends MDGRequest {

  /**
   * Both rows share the backend name PRICE, so whichever map is keyed by backend name gets one
   * entry for two names, resolved by initFieldMapping.
   */
  static String[][] fieldMappings = {
      { "HIGH_THRESHOLD",
          "PRICE" },
      { "LOW_THRESHOLD", "PRICE" }
  };

  static HashMap backendFieldMap = new HashMap();
  static HashMap mdalFieldMap = new HashMap();
  static {
    initFieldMapping( fieldMappings, backendFieldMap, mdalFieldMap );
  }

  static String[] providedAttributeNames = {
      "HIGH_THRESHOLD", "LOW_THRESHOLD" };

  /**
   * construtor.
   */
  public PricesMultitypePriceListRequest() {
    super( new int[] { 170 }, new int[] { 39 } );
    mapFieldnameToBackendMap = backendFieldMap;
    mapFieldnameToMdalMap = mdalFieldMap;
    super.providedAttributeNames = providedAttributeNames;
  }

  @Override
  public String[] createRequestStrings(MdalDataRequest request) {
    String str;
    MdalQuoteKey key = (MdalQuoteKey)request.getParameter( MdalConstants.QUOTE_KEY );
    String type = (String)request.getParameter( MdalConstants.ID_TYPE_PRICE );
    final StringBuffer queryString = new StringBuffer();
    queryString.append("&" ).append("VERSION").append("=2");
    // No default is applied to type here, unlike the two /prices/price requests, so a missing type
    // is appended as "ID_TYPE_PRICE=null".
    queryString.append("&").append("ID_TYPE_PRICE").append("=").append(type);

    str = getLocalizedRequestString("/prices/multitype_price_list", key, queryString.toString(), EXCHANGE_BY_CODE);

    return new String[] { str };
  }
  /* (non-Javadoc)
   * @see com.brataza.mdal.backend.mdg.requests.MDGRequest#isErrorIgnorable()
   */
  @Override
  public boolean isErrorIgnorable()
  {
    return true;
  }

}
