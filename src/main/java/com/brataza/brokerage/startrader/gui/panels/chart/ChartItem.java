/*
 * Holds one chart configuration entry: its XML root element, name and template flag, all set at
 * construction, plus a configured flag that starts false and changes only through setIsConfigured.
 */
package com.brataza.brokerage.startrader.gui.panels.chart;

import com.brataza.brokerage.startrader.gui.core.ConfigItem;

import org.w3c.dom.Element;

public class ChartItem implements ConfigItem {
	Element rootElement;
	String configItemName;
	boolean template;
	boolean configured = false;

	public ChartItem( Element rootElement, String name, boolean template ) {
		this.rootElement = rootElement;
		this.configItemName = name;
		this.template = template;
	}

	public String getConfigItemName() {
		return configItemName;
	}

	public Element getRootElement() {
		return rootElement;
	}

	public boolean isTemplate() {
		return template;
	}

	/**
	 * Chart items always report that they can be configured.
	 */
	public boolean canBeConfigured(){
		return true;
	}

	public boolean isItemConfigured() {
		return configured;
	}

	public void setIsConfigured( boolean isConfigured ){
		configured = isConfigured;
	}
}
