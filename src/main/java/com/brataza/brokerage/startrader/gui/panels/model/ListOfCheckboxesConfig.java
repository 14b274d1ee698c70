/*
 * Configuration model for a named set of checkboxes, keyed by a string property key. The
 * addProperty overloads register entries, optionally tied to a stored preference. read loads saved
 * states into them, and isChecked and setChecked query or change one entry by key.
 */
package com.brataza.brokerage.startrader.gui.panels.model;

import com.brataza.brokerage.startrader.businessmodel.ListenableConfiguration;

import java.util.Map;

public interface ListOfCheckboxesConfig extends ListenableConfiguration {

	/**
	 * The shorter overloads fill the missing arguments with defaults: no preference key, an empty
	 * tooltip and a false fallback.
	 */
	void addProperty(String key, String propertyDescription, boolean checkedDefault);
	void addProperty(String key, String propertyDescription, boolean checkedDefault, String preferenceKey, String description, String tooltip, boolean defaultChecked);
    void addProperty(String key, String propertyDescription, boolean checkedDefault, String preferenceKey, String description, String tooltip);
    void addProperty(String key, String propertyDescription, boolean checkedDefault, String preferenceKey, String description);

    Map getProperties();

    /**
     * Only entries that have a preference key are affected.
     */
    void read();
    boolean isChecked(String property);
    void setChecked(String property, boolean checked);

}
