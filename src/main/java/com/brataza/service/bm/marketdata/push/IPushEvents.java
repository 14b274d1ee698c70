package com.brataza.service.bm.marketdata.push;

/**
 * Types are powers of two, so they combine with |. QUOTES_ALL is 1|2|4 = 7, and SHOW_UNDELAYED is
 * 16|32 = 48.
 */
public interface IPushEvents
{
	/** Type indicating an empty change event.*/
	public static final int NONE = 0;

	/** Type indicating a first level quote change event.*/
	public static final int QUOTE = 1;

	/** Type indicating a second level quote change event.*/
	public static final int BID_ASK = 2;

	/** Type indicating a third party events */
	public static final int QUOTE_OTHER = 4;

	public static final int EXPIRED = 8;

	public static final int SECURITY_INFO = 16;

	public static final int ERROR = 32;

	/** Type indicating a quote data initialization. */
	public static final int INIT = 64;

	public static final int SHOW_UNDELAYED = SECURITY_INFO | ERROR;

	public static final int QUOTES_ALL = QUOTE | BID_ASK | QUOTE_OTHER;

	/**
	 * FIRST_LEVEL and SECOND_LEVEL equal QUOTE and BID_ASK as numbers.
	 */
	public static final int FIRST_LEVEL = 1;

	public static final int SECOND_LEVEL = 2;
}
