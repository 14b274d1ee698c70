/*
 * Holds the names and values used by the XML request and reply protocol. These are the element and
 * attribute names, result values, order field keys and buy/sell codes. ClientThread uses REQUEST
 * as the expected root of an incoming request and REPLY as the root of a reply. In both, the
 * REPLY_TYPE attribute carries the request name.
 */
package com.brataza.brokerage.startrader.dataexchange;

public class ActiveTradingClient
{

  public static final String REPLY = "reply";
  public static final String REQUEST = "request";
  /**
   * The same attribute name is read from requests to choose a handler and written on replies to
   * echo the request name.
   */
  public static final String REPLY_TYPE = "type";
  public static final String ORDERRESULT = "ORDERRESULT";
  public static final String ORDER = "ORDER";
  public static final String RESULT = "RESULT";
  public static final String OK = "OK";
  public static final String CANCEL = "CANCEL";
  public static final String ERROR = "ERROR";
  public static final String BUSY = "BUSY";
  public static final String ERROR_MESSAGE = "ERROR_MESSAGE";
  /**
   * Request name reported when the root element is wrong or no handler for the request could be
   * loaded.
   */
  public static final String ERROR_UNDEFINED_REQUEST = "UndefinedRequest";
  public static final String ORDER_TYPE = "ORDER_TYPE";
  public static final String SECURITY_WKN = "SECURITY_WKN";
  public static final String SECURITY_NOMINAL_AMOUNT = "SECURITY_NOMINAL_AMOUNT";
  public static final String STOCKEXCHANGE_ID = "STOCKEXCHANGE_ID";
  public static final String LIMIT_QUOTATION = "LIMIT_QUOTATION";
  public static final String LIMIT_ADDEND = "LIMIT_ADDEND";
  public static final String CASH_QUOTATION = "CASH_QUOTATION";
  public static final String VALIDITY_DATE = "VALIDITY_DATE";
  public static final String VALIDITY_TYPE = "VALIDITY_TYPE";
  public static final String CLEARING_ACCOUNT_NUMBER = "CLEARING_ACCOUNT_NUMBER";
  public static final String DRIPPING_QUANTITY = "DRIPPING_QUANTITY";
  public static final String LIMIT_STOP = "LIMIT_STOP";
  public static final String BUY = "B";
  public static final String SELL = "S";

}
