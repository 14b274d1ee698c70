/*
 * Builds the order book query for one instrument, adds optional price quality and block size
 * parameters, and passes them to the inherited localized-request builder with exchange-by-code
 * lookup. The no-argument constructor attaches the shared static field maps and the provided
 * attribute names. The two-argument constructor passes the given field ids straight to the
 * superclass and sets neither of these.
 */
package com.brataza.mdal.backend.mdg.requests;

import com.brataza.mdal.backend.MdalConstants;
import com.brataza.mdal.backend.MdalDataRequest;
import com.brataza.mdal.backend.MdalQuoteKey;

import java.util.HashMap;

/**
 * Request for receiving the order book.
 * 
 */
public class OrderBookListRequest extends MDGRequest implements MdalConstants {

  /**
   * Ask-side and bid-side names paired with backend names, eight rows matching the eight entries
   * of providedAttributeNames.
   */
  static String[][] fieldMappings = { { "ASK_PRICE", "ASK" },
      { "ASK_VOLUME", "VOLUME_ASK" }, { "ASK_TYPE", "ID_TYPE_ORDER_ASK" },
      { "ASK_PARTICIPANTS", "NUMBER_ORDERS_ASK" }, { "BID_PRICE", "BID" },
      { "BID_VOLUME", "VOLUME_BID" }, { "BID_TYPE", "ID_TYPE_ORDER_BID" },
      { "BID_PARTICIPANTS", "NUMBER_ORDERS_BID" } };

  static HashMap backendFieldMap = new HashMap();

  static HashMap mdalFieldMap = new HashMap();

  static {
    initFieldMapping(fieldMappings, backendFieldMap, mdalFieldMap);
  }

  /**
   * Only the no-argument constructor copies this list into the superclass field.
   */
  static String[] providedAttributeNames = { "ASK_PRICE", "ASK_VOLUME", "ASK_TYPE",
      "ASK_PARTICIPANTS", "BID_PRICE", "BID_VOLUME", "BID_TYPE", "BID_PARTICIPANTS" };

  /**
   * the constructor.
   */
  public OrderBookListRequest() {
    super(new int[] { 2, 166, 189, 190, 203, 204, 191, 192, 205, 206, 141 }, null);
    mapFieldnameToBackendMap = backendFieldMap;
    mapFieldnameToMdalMap = mdalFieldMap;
    super.providedAttributeNames = providedAttributeNames;
  }

  /**
   * Leaves the field maps and provided attribute names as the superclass initializes them.
   */
  public OrderBookListRequest(int[] requiredFieldIds, int[] optionalFieldIds) {
    super(requiredFieldIds, optionalFieldIds);
  }

  @Override
  public String[] createRequestStrings(MdalDataRequest request) {
    MdalQuoteKey qk = (MdalQuoteKey) request.getParameter(QUOTE_KEY);
    // Quality and block size are both optional, and each one is added only when present.
    String quality = (String) request.getParameter(MdalConstants.QUALITY);
    Integer size = (Integer) request.getParameter(BLOCK_SIZE);

    // Each optional parameter brings its own leading ampersand, so quality "X" and size 10 give
    // "&CODE_QUALITY_PRICE=X&BLOCKSIZE=10&VERSION=2", and with neither present only "&VERSION=2"
    // is passed.
    final StringBuffer queryString = new StringBuffer();
    if (quality != null) {
      queryString.append("&").append("CODE_QUALITY_PRICE").append("=").append(
          quality);
    }

    if (size != null) {
      queryString.append("&").append("BLOCKSIZE").append("=").append(
          size.intValue());
    }

    String str = getLocalizedRequestString(
        "prices/order_book_list", qk,
        queryString.toString() + "&" + "VERSION=2", EXCHANGE_BY_CODE);

    return new String[] { str };
  }
}
