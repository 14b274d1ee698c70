/*
 * Builds one instrument-list query that asks the backend for an instrument's country-specific
 * symbol, with the country fixed by the static countryCode field. The static mapping tables are
 * filled once when the class loads and are shared by every instance. Each constructor call points
 * the inherited map fields at those shared tables.
 */
package com.brataza.mdal.backend.mdg.requests;

import com.brataza.mdal.backend.MdalConstants;
import com.brataza.mdal.backend.MdalDataRequest;
import com.brataza.mdal.backend.MdalQuoteKey;

import java.util.HashMap;

/**
 * Request for receiving the mnemonic of an instrument.
 * 
 */
public class MnemonicUsRequest extends MDGRequest implements MdalConstants {

  /**
   * Each row pairs a name with a backend field name, and initFieldMapping fills the two maps below
   * from these rows.
   */
  static String[][] fieldMappings = { { "MNEMONIC_US",
      "SYMBOL_SPECIFIED_COUNTRY" } };

  static HashMap backendFieldMap = new HashMap();

  static HashMap mdalFieldMap = new HashMap();

  private static String countryCode = "US";

  static {
    initFieldMapping(fieldMappings, backendFieldMap, mdalFieldMap);
  }

  public MnemonicUsRequest() {
    super(new int[] { 175 }, null);
    mapFieldnameToBackendMap = backendFieldMap;
    mapFieldnameToMdalMap = mdalFieldMap;
  }

  @Override
  public String[] createRequestStrings(MdalDataRequest request) {
    MdalQuoteKey qk = (MdalQuoteKey) request.getParameter(QUOTE_KEY);
    // The path here begins with a slash, and the quote key data goes after the trailing ampersand
    // of the VERSION parameter, giving
    // "/general/instrument_list?ID_COUNTRY_SPECIFIED=US&VERSION=2&" followed by the quote key
    // parameters.
    final StringBuffer sb = new StringBuffer(
        "/general/instrument_list?ID_COUNTRY_SPECIFIED=");
    sb.append(countryCode);
    sb.append("&VERSION=2&");
    sb.append(getQuoteKeyRequestData(qk));
    String str = sb.toString();
    return new String[] { str };
  }
}
