package com.brataza.lib.gui.laf.base;

import javax.swing.UIManager;

/**
 * Values of the look and feel that components read by name. Each entry stands for a key of the
 * UI defaults, which ATLookAndFeel fills from the configured colour set; get() reads the current
 * value, so it follows the look and feel that is installed.
 */
public enum LAFRepository {

	/** Border colour of active (focused, selected) elements. */
	PrimaryActiveBorderColor("Primary.Active.border.color"),

	/** Background colour of active, selected elements. */
	PrimaryActiveSelectedColor("Primary.Active.Selected.color");

	private final String key;

	private LAFRepository(String key) {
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
