package com.brataza.brokerage.startrader.gui.core;

public class EnumerationConfigItem extends SimpleConfigItem {
	private String itemValue;

	/** Creates a new instance of EnumerationConfigItem */
	public EnumerationConfigItem(String itemName, boolean isMandadotry, boolean isReadOnly, String initialValue) {
		super(itemName, isMandadotry, isReadOnly);
		// Goes through the setter, so an overriding setItemValue also sees the initial value.
		setItemValue(initialValue);
	}

	/** Returns the Item Value */
	public String getItemValue() {
		return itemValue;
	}

	/** Sets the Item Value */
	public void setItemValue(String itemValue) {
		this.itemValue = itemValue;
	}

}
