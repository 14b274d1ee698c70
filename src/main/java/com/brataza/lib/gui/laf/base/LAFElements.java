package com.brataza.lib.gui.laf.base;

import javax.swing.UIManager;

/**
 * Colours of the main screen elements (title bar, toolbars, inactive panels). Each entry stands
 * for a key of the UI defaults, which ATLookAndFeel fills from the configured colour set; get()
 * reads the current value.
 */
public enum LAFElements {

	/** Background of the primary elements: title bar and toolbars. */
	PrimaryElementsColor("Primary.Elements.color"),

	/** Background of secondary, inactive areas. */
	SecondaryInactiveColor("Secondary.Inactive.color");

	private final String key;

	private LAFElements(String key) {
		this.key = key;
	}

	/**
	 * @return the key of the UI defaults this entry stands for
	 */
	public String getKey() {
		return key;
	}

	/**
	 * @return the current value, or null while no look and feel sets it
	 */
	public Object get() {
		return UIManager.get(key);
	}
}
