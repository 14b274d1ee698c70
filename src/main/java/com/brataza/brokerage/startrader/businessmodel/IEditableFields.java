package com.brataza.brokerage.startrader.businessmodel;

/**
 * Read-only view of which order fields may be edited. EditableFields is the mutable
 * implementation.
 */
public interface IEditableFields
{

	/**
	 * @return Returns true if stopLimitQuotation is editable.
	 */
	public boolean isStopLimitQuotationEditable();

	/**
	 * @return Returns true if trailingDistance is editable.
	 */
	public boolean isTrailingDistanceEditable();

	/**
	 * @return Returns true if stopQuotation is editable.
	 */
	public boolean isStopQuotationEditable();

	/**
	 * @return Returns true if limitQuotation is editable.
	 */
	public boolean isLimitQuotationEditable();

	/**
	 * @return Returns true if trailingLimitTolerance is editable.
	 */
	public boolean isTrailingLimitToleranceEditable();

	/**
	 * @return true if amount is editable.
	 */
	public boolean isAmountEditable();

	/**
	 * @return true if validityDate is editable.
	 */
	public boolean isValidityDateEditable();
	
	public boolean isOrderModelLimitMarketSwitchAllowed();

}
