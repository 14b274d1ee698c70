/*
 * Builds a history list query at the resolution given in the request, with price quality looked up
 * per quote key and a block size of zero. No field name maps are installed.
 */
package com.brataza.mdal.backend.mdg.requests;

import com.brataza.mdal.backend.MdalConstants;
import com.brataza.mdal.backend.MdalDataRequest;
import com.brataza.mdal.backend.MdalQuoteKey;
import com.brataza.mdal.backend.MdalSubscriptionController;

/**
 * Request to receive historical data. Specifies the resolution.
 * 
 */
public class PricesHistoryListRequest extends MDGRequest
    implements MdalConstants {

  /**
   * the constructor.
   */
  public PricesHistoryListRequest() {
    super(new int[] { 4, 142 }, null);
  }

  @Override
  public String[] createRequestStrings(MdalDataRequest request) {
    String resolution = (String) request
        .getParameter(QUOTE_RESOLUTION);
    // The default "1s" differs from the block request's "1m"; with no resolution the query is
    // "&CODE_RESOLUTION=1s&CODE_QUALITY_PRICE=" plus the quality, then "&VERSION=2&BLOCKSIZE=0".
    if (resolution == null) {
      resolution = "1s";
    }
    MdalQuoteKey qk = (MdalQuoteKey) request.getParameter(QUOTE_KEY);
    String queryString = "&CODE_RESOLUTION=" + resolution + "&"
        + "CODE_QUALITY_PRICE" + "=" +
        MdalSubscriptionController.getInstance()
            .getQuality(qk)
        + "&" + "VERSION=2" + "&" + "BLOCKSIZE" + "=0";
    final String str = getLocalizedRequestString("prices/history_list", qk,
        queryString, EXCHANGE_BY_CODE);
    return new String[] { str };
  }

}
