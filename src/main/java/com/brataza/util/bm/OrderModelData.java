/*
 * Holds eight order fields that cannot change once built. The constructor is package-private, so
 * only code in this package creates instances. Mapper.mapLimitAddendToOrderModel fills the fields
 * that suit the limit addend and passes null for the rest, so most getters may return null.
 */
package com.brataza.util.bm;

/**
 * The order fields of an order model: order model (383), order supplement (391), trailing
 * notation (389), limit (384), stop (385), stop limit (386), trailing distance (387) and trailing
 * limit tolerance (388).
 */
public class OrderModelData {

	private final String orderModel;
	private final String orderSupplement;
	/**
	 * Mapper sets this to the trailing addend A or R and leaves it null for other addends.
	 */
	private final String trailingNotation;
	private final String limitQuotation;
	private final String stopQuotation;
	private final String stopLimitQuotation;
	private final String trailingDistance;
	private final String trailingLimitTolerance;

	/**
	 * Arguments follow the field order; e.g. addend "O" with limit "10" and stop "9" gives model
	 * "OSM", supplement "N", limit "10", stop "9" and null for the other four.
	 */
	OrderModelData(String orderModel, String orderSupplement, String trailingNotation, String limitQuotation,
			String stopQuotation, String stopLimitQuotation, String trailingDistance, String trailingLimitTolerance) {
		this.orderModel = orderModel;
		this.orderSupplement = orderSupplement;
		this.trailingNotation = trailingNotation;
		this.limitQuotation = limitQuotation;
		this.stopQuotation = stopQuotation;
		this.stopLimitQuotation = stopLimitQuotation;
		this.trailingDistance = trailingDistance;
		this.trailingLimitTolerance = trailingLimitTolerance;
	}

	public String getOrderModel() {
		return orderModel;
	}

	public String getOrderSupplement() {
		return orderSupplement;
	}

	public String getTrailingNotation() {
		return trailingNotation;
	}

	public String getLimitQuotation() {
		return limitQuotation;
	}

	public String getStopQuotation() {
		return stopQuotation;
	}

	public String getStopLimitQuotation() {
		return stopLimitQuotation;
	}

	public String getTrailingDistance() {
		return trailingDistance;
	}

	public String getTrailingLimitTolerance() {
		return trailingLimitTolerance;
	}
}
