/*
 * Wraps the registered BusinessModelConfiguration under one of two keys and forwards copy, write
 * and default-order storage to it. A copy pairs the same key with a copy of the delegate, and
 * readFromCopy expects another OrderDefaultsConfiguration.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.lib.osgi.utilities.OSGiServices;

public class OrderDefaultsConfiguration implements Configuration {

	public static final String CONFIG_KEY_TRADINGLINE_ORDER_DEFAULTS   				= "TL_ORDER_DEFAULTS";
	public static final String CONFIG_KEY_ORDER_ENTRY_ORDER_DEFAULTS   				= "OE_ORDER_DEFAULTS";
	
    protected String configKey;
    protected BusinessModelConfiguration delegate;
    
    public OrderDefaultsConfiguration(String configKey){
    	this.configKey = configKey;
    	this.delegate = OSGiServices.get(BusinessModelConfiguration.class); 
        
    }
    
	public String getConfigurationKey() {
		return configKey;
	}
	
	public Configuration getCopy() {
		OrderDefaultsConfiguration copy = new OrderDefaultsConfiguration(configKey);
		// Replaces the delegate fetched by the constructor with a copy, so edits on the copy stay
		// separate until readFromCopy.
		copy.delegate = (BusinessModelConfiguration) this.delegate.getCopy();
		return copy;
	}
	
	public void readFromCopy(Configuration copy) {
        this.delegate.readFromCopy(((OrderDefaultsConfiguration)copy).delegate);
	}

	public void write() {
		delegate.write();
	}
	
	public void setDefaultOrder(CSObjectsSet order, String validityDateType) {
		delegate.setDefaultOrder(order, validityDateType);
	}
	
	public BaseOrder getDefaultOrder() {
		return OSGiServices.get(OrderController.class).createUserDefaultOrder();
	}	
    
	/**
	 * Reads from the registered service, not the delegate, so a copy's edits are not seen here;
	 * getDefaultOrder likewise asks OrderController.
	 */
	public String getValidityDateType() {
		return (String) OSGiServices.get(BusinessModelConfiguration.class).getValue("validityDateType");
	}	
    
}
