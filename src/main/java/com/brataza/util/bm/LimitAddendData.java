package com.brataza.util.bm;

/**
 * An order's limit as the external order interface gives it: the limit addend (kind of limit),
 * the limit, the stop and, for trailing orders, the limit of the trailing stop.
 */
public class LimitAddendData {

	private final String orderType;
	private String limitAddend;
	private String limit;
	private final String stop;
	private String trailingStopLimit;

	/**
	 * @param orderType order type (buy/sell), may be null
	 * @param limitAddend kind of limit, see the LIMIT_TYPE codes of {@link Mapper}
	 * @param limit the limit (LIMIT_QUOTATION)
	 * @param stop the stop (LIMIT_STOP)
	 */
	public LimitAddendData(String orderType, String limitAddend, String limit, String stop) {
		this.orderType = orderType;
		this.limitAddend = limitAddend;
		this.limit = limit;
		this.stop = stop;
	}

	public String getLimitAddend() {
		return limitAddend;
	}

	public void setLimitAddend(String limitAddend) {
		this.limitAddend = limitAddend;
	}

	public String getLimit() {
		return limit;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public String getStop() {
		return stop;
	}

	public String getTrailingStopLimit() {
		return trailingStopLimit;
	}

	public void setTrailingStopLimit(String trailingStopLimit) {
		this.trailingStopLimit = trailingStopLimit;
	}
}
