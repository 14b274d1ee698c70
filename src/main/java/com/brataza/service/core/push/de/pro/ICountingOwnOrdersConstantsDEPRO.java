/*
 * Short string codes for own-order states, buy and sell types, stop-loss order indices and cash
 * quotation kinds. Several values repeat across groups ("O", "C", "B", "S"), so a code means
 * something only when checked against the field its group describes.
 */
package com.brataza.service.core.push.de.pro;

public interface ICountingOwnOrdersConstantsDEPRO {
	public final static String STATE_STILL_OPEN = "O";
	public final static String STATE_PARTIALLY_EXECUTED = "P";
	public final static String STATE_EXECUTED = "E";
	public final static String STATE_CHANGE_REQUESTED = "G";

	public final static String STATE_CHANGED = "H";
	public final static String STATE_CANCELLED = "C";

	public final static String TYPE_BUY = "B";
	public final static String TYPE_SHORT_BUY = "SC";
	public final static String TYPE_SELL = "S";
	public final static String TYPE_EMPTY_SELL = "ST";
	public final static String TYPE_EMPTY_BUY = "FC";
	/**
	 * The same two indices appear with and without a leading zero ("51" and "051"), and string
	 * equality treats these as different, so a match must test both forms.
	 */
	public final static String STOP_LOSS_MARKET_ORDER_INDEX = "51";
	public final static String STOP_LOSS_LIMIT_ORDER_INDEX = "52";
	public final static String STOP_LOSS_MARKET_ORDER_WITH_0_INDEX = "051";
	public final static String STOP_LOSS_LIMIT_ORDER_WITH_0_INDEX = "052";

	public final static String ORDER_TYPE_BUY = "B";
	public final static String ORDER_TYPE_SELL = "S";

	public final static String CASH_QUOTATION_KASSA = "K";
	public final static String CASH_QUOTATION_AUCTION = "A";
	public final static String CASH_QUOTATION_OPENING = "O";
	public final static String CASH_QUOTATION_CLOSING = "C";

}
