/*
 * Builds a history list query for one instrument between two calendars taken from the request,
 * always at resolution "1D". The date parameters come from the inherited getDateRangeVersion2.
 */
package com.brataza.mdal.backend.mdg.requests;

import com.brataza.mdal.backend.MdalConstants;
import com.brataza.mdal.backend.MdalDataRequest;
import com.brataza.mdal.backend.MdalQuoteKey;

import java.util.GregorianCalendar;

/**
 * Request to receive historical data. The data is queried for a time period.
 * 
 */
public class PricesHistoryListDateRangeRequest extends MDGRequest implements
    MdalConstants {

  /**
   * the constructor.
   */
  public PricesHistoryListDateRangeRequest() {
    super(new int[] { 4, 144, 157, 143, 146, 153, 164 },
        new int[] { 23 });
  }

  @Override
  public String[] createRequestStrings(MdalDataRequest request) {
    MdalQuoteKey qk = (MdalQuoteKey) request.getParameter(QUOTE_KEY);

    GregorianCalendar from = (GregorianCalendar) request
        .getParameter(DATE_FROM);
    GregorianCalendar to = (GregorianCalendar) request
        .getParameter(DATE_TO);
    final String str;
    // The returned text is inserted verbatim between "&CODE_RESOLUTION=1D" and "&VERSION=2", with
    // no separator added here, and CODE_SELECTOR_NOTATION=LAST is appended last.
    final String queryString = getDateRangeVersion2(from, to);

    str = getLocalizedRequestString(
        "prices/history_list",
        qk,
        "&CODE_RESOLUTION=1D" + queryString + "&" + "VERSION=2"
            + "&CODE_SELECTOR_NOTATION=LAST", EXCHANGE_BY_CODE);

    return new String[] { str };
  }
}
