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
  public Index (String nameKey, String shortName, String id, String code, String codeType, String visibility) {
    // Short form: no stock exchange id, not internal, and no request type or reference values.
    this (nameKey, shortName, id, code, null, codeType, false, visibility, null, null, null);
  }

  /**
   * Simple constructor fro index
   */
  public Index (String nameKey, String shortName, String id, String code, String codeType, boolean internal, String visibility) {
    this (nameKey, shortName, id, code, null, codeType, internal, visibility, null, null, null);
  }
  
  /**
   * Simple constructor fro index
   */
  public Index (String nameKey, String shortName, String id, String code, CSValue stockExchangeId, String codeType, String visibility) {
    this (nameKey, shortName, id, code, stockExchangeId, codeType, false, visibility, null, null, null);
  }

  /**
   * Fully configure an index item.
   */
  public Index (String nameKey, String shortName, String id, String code, CSValue stockExchangeId, String codeType, boolean internal, String visibility, String requestType, String refTime, String refFreqH) {
    this.stockExchangeId = stockExchangeId;
    // Only the name is resolved through GlobalXmlParameter, with nameKey as its key. The other
    // strings are stored as given.
    name = GlobalXmlParameter.getValue (nameKey);
    this.shortName = shortName;
    this.id = id;
    this.code = code;
    this.internal = internal;
    this.requestType = requestType;
    this.refFreqH = refFreqH;
    this.refTime = refTime;
    this.codeType = codeType;
    // Visibility defaults to true. Only "false", in any case, hides the index; null or any other
    // text, such as "no", leaves it visible.
    visibility = visibility == null ? "true" : visibility.equalsIgnoreCase ("false") ? "false" : "true";
    visible = ("true".equals (visibility));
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
