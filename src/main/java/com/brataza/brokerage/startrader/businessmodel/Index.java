package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.extensions.gui.utils.GlobalXmlParameter;

/**
 * Configuration of an index item.
 */
public class Index {
  private String  name;
  private String  shortName;
  private String  id;
  private String  code;
  private boolean visible;
  private String  codeType;
  private CSValue stockExchangeId;
  private boolean internal = false;
  private String requestType;
  private String refTime;
  private String refFreqH;
  
  /**
   * Simple constructor fro index
   */
  public Index (String k, String s, String i, String c, String ct, String v) {
    // Short form: no stock exchange id, not internal, and no request type or reference values.
    this (k, s, i, c, null, ct, false, v, null, null, null);
  }

  /**
   * Simple constructor fro index
   */
  public Index (String k, String s, String i, String c, String ct, boolean in, String v) {
    this (k, s, i, c, null, ct, in, v, null, null, null);
  }
  
  /**
   * Simple constructor fro index
   */
  public Index (String k, String s, String i, String c, CSValue sv, String ct, String v) {
    this (k, s, i, c, sv, ct, false, v, null, null, null);
  }

  /**
   * Fully configure an index item.
   */
  public Index (String k, String s, String i, String c, CSValue sv, String ct, boolean in, String v, String rt, String rft, String rtf) {
    // The argument order differs from the field order: rft is the reference time and rtf the
    // reference frequency.
    stockExchangeId = sv;
    // Only the name is resolved through GlobalXmlParameter, with k as its key. The other strings
    // are stored as given.
    name = GlobalXmlParameter.getValue (k);
    shortName = s;
    id = i;
    code = c;
    internal = in;
    requestType = rt;
    refFreqH = rtf;
    refTime = rft;
    codeType = ct;
    // Visibility defaults to true. Only "false", in any case, hides the index; null or any other
    // text, such as "no", leaves it visible.
    v = v == null ? "true" : v.equalsIgnoreCase ("false") ? "false" : "true";
    visible = ("true".equals (v));
  }

  /**
   * returns Reference frequency
   */  
  public String getRefFreqH () {
    return refFreqH;
  }

  /**
   * Returns Reference time
   */
  public String getRefTime () {
    return refTime;
  }

  /**
   * returns an flag indication if this should be requested internally
   * or not.
   */
  public boolean isInternal () {
    return internal;
  }

  /**
   * returns request type
   */
  public String getRequestType () {
    return requestType;
  }

  /**
   * string from index
   */
  public String toString () {
    return name;
  }

  /**
   * Get index ID
   */
  public String getId () {
    return id;
  }

  /**
   * Get index name
   */
  public String getName () {
    return name;
  }

  /**
   * Get index code
   */
  public String getCode () {
    return code;
  }  
  
  public String getCodeType () {
	    return codeType;
	  }  

  /**
   * Get index's stock exchange id
   */
  public CSValue getStockExchangeId () {
    return stockExchangeId;
  }  

  /**
   * Get index short name
   */
  public String getShortName () {
    return shortName;
  }

  /**
   * indication if the GUI should visualize this index
   */
  public boolean isVisible () {
    return visible;
  }

}
