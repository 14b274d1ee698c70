/*
 * Plain holder of eight independent boolean flags, each with one setter and one getter. The flags
 * have no validation and no links between them: a caller sets whatever combination it needs, and
 * readers get exactly what was last set.
 */
package com.brataza.brokerage.startrader.businessmodel.de;

public class EditableFieldsDE implements IEditableFieldsDE {
	
	/**
	 * Every flag starts false, so a new instance reports no field as editable and the order model
	 * switch as not allowed until a setter runs.
	 */
	private boolean amountEditable = false;
	private boolean limitQuotationEditable = false;
	private boolean stopQuotationEditable = false;
	private boolean stopLimitQuotationEditable = false;
	private boolean trailingDistanceEditable = false;
	private boolean validityDateEditable = false;
	private boolean trailingLimitToleranceEditable = false;
	private boolean orderModelLimitMarketSwitchAllowed = false;



	public boolean isOrderModelLimitMarketSwitchAllowed() {
		return orderModelLimitMarketSwitchAllowed;
	}

	public void setOrderModelLimitMarketSwitchAllowed(boolean orderModelLimitMarketSwitchAllowed) {
		this.orderModelLimitMarketSwitchAllowed = orderModelLimitMarketSwitchAllowed;
	}

	/**
	 * Setters only store the given value. None of them checks or changes another flag, so setting,
	 * say, the stop limit quotation does not make the stop quotation editable.
	 */
	public void setAmountEditable(boolean amountEditable) {
		this.amountEditable = amountEditable;
	}

	public void setLimitQuotationEditable(boolean limitQuotationEditable) {
		this.limitQuotationEditable = limitQuotationEditable;
	}

	public void setStopQuotationEditable(boolean stopQuotationEditable) {
		this.stopQuotationEditable = stopQuotationEditable;
	}

	public void setStopLimitQuotationEditable(boolean stopLimitQuotationEditable) {
		this.stopLimitQuotationEditable = stopLimitQuotationEditable;
	}

	public void setTrailingDistanceEditable(boolean trailingDistanceEditable) {
		this.trailingDistanceEditable = trailingDistanceEditable;
	}

	public void setValidityDateEditable(boolean validityDateEditable) {
		this.validityDateEditable = validityDateEditable;
	}

	public void setTrailingLimitToleranceEditable(boolean trailingLimitToleranceEditable) {
		this.trailingLimitToleranceEditable = trailingLimitToleranceEditable;
	}

	public boolean isAmountEditable() {
		return amountEditable;
	}

	public boolean isLimitQuotationEditable() {
		return limitQuotationEditable;
	}

	public boolean isStopQuotationEditable() {
		return stopQuotationEditable;
	}

	public boolean isStopLimitQuotationEditable() {
		return stopLimitQuotationEditable;
	}	
	
	public boolean isTrailingDistanceEditable() {
		return trailingDistanceEditable;
	}

	public boolean isTrailingLimitToleranceEditable() {
		return trailingLimitToleranceEditable;
	}

	public boolean isValidityDateEditable() {
		return validityDateEditable;
	}

}
