/*
 * Builds a history list query for one instrument that selects a block of entries by offset range
 * rather than by date. It reads a required start offset and optional end offset, offset and block
 * size. It falls back to resolution "1m" when none is given. It looks up the price quality for the
 * quote key from the shared subscription controller singleton.
 */
package com.brataza.mdal.backend.mdg.requests;

import com.brataza.mdal.backend.MdalConstants;
import com.brataza.mdal.backend.MdalDataRequest;
import com.brataza.mdal.backend.MdalQuoteKey;
import com.brataza.mdal.backend.MdalSubscriptionController;

/**
 * Request to receive historical data. The entries are queried within a block
 * (start,size).
 * 
 */
public class PricesHistoryListBlockRequest extends MDGRequest implements
    MdalConstants {

  /**
   * the constructor.
   */
  public PricesHistoryListBlockRequest() {
    // The required ids match those of the date range request, but the optional id differs (25
    // here, 23 there).
    super(new int[] { 4, 144, 157, 143, 146, 153, 164 },
        new int[] { 25 });
  }

  @Override
  public String[] createRequestStrings(MdalDataRequest request) {
    MdalQuoteKey qk = (MdalQuoteKey) request.getParameter(QUOTE_KEY);

    // The start offset must be present: if BLOCK_OFFSET is missing, intValue throws
    // NullPointerException, whereas the parameters read below are optional.
    int startIndex = ((Integer) request.getParameter(BLOCK_OFFSET))
        .intValue();
    Integer endIndex = (Integer) request.getParameter(BLOCK_OFFSET_END);
    Integer offset = (Integer) request.getParameter(MdalConstants.OFFSET);
    Integer size = (Integer) request.getParameter(BLOCK_SIZE);
    String resolution = (String) request.getParameter(QUOTE_RESOLUTION);

    if (resolution == null) {
      resolution = "1m";
    }

    final StringBuffer queryString = new StringBuffer();
    // The fixed prefix ends with an ampersand, which is why OFFSET_START_RANGE is appended without
    // one.
    queryString.append("&FORMAT=1&").append("VERSION").append("=2&");
    queryString.append("OFFSET_START_RANGE").append("=").append(startIndex);

    // Each optional value adds its own leading ampersand and is left out entirely when null.
    if (endIndex != null) {
      queryString.append("&").append("OFFSET_END_RANGE").append("=").append(
          endIndex.intValue());
    }
    if (size != null) {
      queryString.append("&").append("BLOCKSIZE").append("=").append(
          size.intValue());
    }
    if (offset != null) {
      queryString.append("&").append("OFFSET").append("=").append(
          offset.intValue());
    }
    // With start 0, end 100 and no size, offset or resolution, the query becomes
    // "&FORMAT=1&VERSION=2&OFFSET_START_RANGE=0&OFFSET_END_RANGE=100&CODE_QUALITY_PRICE=" plus the
    // quality, then "&CODE_TYPE_OFFSET=TD&CODE_SELECTOR_NOTATION=LAST&CODE_RESOLUTION=1m".
    queryString.append("&").append("CODE_QUALITY_PRICE").append("=")
        .append(
            MdalSubscriptionController.getInstance().getQuality(qk));
    queryString.append("&").append("CODE_TYPE_OFFSET").append("=TD");
    queryString.append("&").append("CODE_SELECTOR_NOTATION").append("=LAST");
    queryString.append("&").append("CODE_RESOLUTION").append("=").append(
        resolution);

    final String str = getLocalizedRequestString("prices/history_list", qk,
        queryString.toString(), EXCHANGE_BY_CODE);
    return new String[] { str };
  }

}
