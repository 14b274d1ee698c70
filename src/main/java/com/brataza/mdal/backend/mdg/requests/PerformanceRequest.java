/*
 * Builds the query for one instrument's periodic performance values: weekly and monthly highs and
 * lows with their dates, plus relative changes named for month and year. The static tables map
 * these names to backend names with week, four-week and 52-week suffixes. They are filled once
 * when the class loads and are attached to each instance by the constructor.
 */
package com.brataza.mdal.backend.mdg.requests;

import com.brataza.mdal.backend.MdalConstants;
import com.brataza.mdal.backend.MdalDataRequest;
import com.brataza.mdal.backend.MdalQuoteKey;

import java.util.HashMap;

/**
 * Request to receive current periodic values.
 * 
 */
public class PerformanceRequest extends MDGRequest implements MdalConstants {

  /**
   * Ten rows, each with a matching entry in providedAttributeNames; CN_DIFF_REL_MONTH maps to the
   * W4 field and CN_DIFF_REL_YEAR to the W52 field.
   */
  static String[][] fieldMappings = { { "DATE_WEEK_HIGH", "DATE_W1_HIGH" },
      { "WEEK_HIGH_PRICE", "W1_HIGH_PRICE" }, { "DATE_WEEK_LOW", "DATE_W1_LOW" },
      { "WEEK_LOW_PRICE", "W1_LOW_PRICE" },
      { "DATE_MONTH_HIGH", "DATE_M1_HIGH" },
      { "MONTH_HIGH_PRICE", "M1_HIGH_PRICE" },
      { "DATE_MONTH_LOW", "DATE_M1_LOW" },
      { "MONTH_LOW_PRICE", "M1_LOW_PRICE" },
      { "CN_DIFF_REL_MONTH", "CN_DIFF_REL_W4" },
      { "CN_DIFF_REL_YEAR", "CN_DIFF_REL_W52" } };

  static HashMap backendFieldMap = new HashMap();

  static HashMap mdalFieldMap = new HashMap();

  static {
    initFieldMapping(fieldMappings, backendFieldMap, mdalFieldMap);
  }

  static String[] providedAttributeNames = { "DATE_WEEK_HIGH", "WEEK_HIGH_PRICE",
      "DATE_WEEK_LOW", "WEEK_LOW_PRICE", "DATE_MONTH_HIGH", "MONTH_HIGH_PRICE",
      "DATE_MONTH_LOW", "MONTH_LOW_PRICE", "CN_DIFF_REL_MONTH", "CN_DIFF_REL_YEAR" };

  /**
   * the constructor.
   */
  public PerformanceRequest() {
    super(new int[] { 13, 209, 210, 211, 212, 213, 214, 215, 216, 217, 218 }, null);
    mapFieldnameToBackendMap = backendFieldMap;
    mapFieldnameToMdalMap = mdalFieldMap;
    super.providedAttributeNames = providedAttributeNames;
  }

  @Override
  public String[] createRequestStrings(MdalDataRequest request) {
    MdalQuoteKey qk = (MdalQuoteKey) request.getParameter(QUOTE_KEY);
    // DETAILS=1 is the only extra parameter, so unlike the other requests no VERSION or quality
    // parameter is sent.
    String queryString = "&DETAILS=1";
    // Uses the three-argument overload, not the one taking EXCHANGE_BY_CODE that the other
    // requests pass.
    final String str = getLocalizedRequestString("general/cn_performance", qk,
        queryString);
    return new String[] { str };

  }

}
