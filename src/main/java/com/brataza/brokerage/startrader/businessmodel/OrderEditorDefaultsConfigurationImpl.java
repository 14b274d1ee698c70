/*
 * Holds three ten-slot tables (absolute limit steps, percentage limit steps and amount steps) and
 * two limit-mode flags, and moves them to and from the user configuration service. Every setting
 * key is xmlPath followed by a fixed name and a step number, and load and write use the same keys,
 * so a configuration written with one prefix can only be read back with that prefix. getCopy
 * clones the arrays. readFromCopy and the setters keep whatever arrays they receive without
 * cloning them, so later edits to those arrays show up here as well.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IUserConfiguration;

public class OrderEditorDefaultsConfigurationImpl implements OrderEditorDefaultsConfiguration {

	public static final String CONFIG_KEY_ORDER_ENTRY_DEFAULTS = "OE_DEFAULTS";
	
	public static final String CONFIG_KEY_TRADINGLINE_DEFAULTS = "TL_DEFAULTS";
	
	protected String configKey;
	
	protected String xmlPath;
	
	/**
	 * The tables stay at ten entries unless a setter replaces them. load and write loop over the
	 * current array lengths, so a replaced array changes how many step keys are read and written.
	 */
	protected String[] limitAbs = new String[10];
		
	protected String[] limitPc = new String[10];
			
	protected String[] amount = new String[10];
	
	/**
	 * These defaults (absolute on, percentage off) hold only until load replaces them with the
	 * stored booleans.
	 */
	protected boolean limitPercentage = false;
	
	protected boolean limitAbsolute = true;
	
	/**
	 * xmlKey is put directly in front of each setting name with no separator, so a prefix P gives
	 * keys such as P + "limit.stepAb1". Any separator must already be part of P.
	 */
	public OrderEditorDefaultsConfigurationImpl(String key, String xmlKey) {
		configKey = key;
		xmlPath = xmlKey;
	}
	
	
	
	@Override
	public void readFromCopy(Configuration alternativeConfig) {
		// The cast assumes the argument is an OrderEditorDefaultsConfiguration. Any other
		// Configuration throws ClassCastException before any field changes.
		OrderEditorDefaultsConfiguration otherConfig = (OrderEditorDefaultsConfiguration)alternativeConfig;
		limitAbs = otherConfig.getLimitAbs();
		limitPc = otherConfig.getLimitPc();
		
		amount = otherConfig.getAmount();
		limitPercentage = otherConfig.isLimitPercentage();
		limitAbsolute = otherConfig.isLimitAbsolute();
	}

	
	public String getConfigurationKey() {
		return configKey;
	}
	
	
	@Override
	public Configuration getCopy() {
		// The copy keeps the same key and prefix, so writing it stores to the same settings. Each
		// array is cloned, so editing a slot in the copy leaves this object unchanged.
		OrderEditorDefaultsConfigurationImpl copy = new OrderEditorDefaultsConfigurationImpl(configKey, xmlPath);
		copy.amount = amount.clone();
		copy.limitAbs = limitAbs.clone();
		copy.limitPc = limitPc.clone();
		copy.limitPercentage = limitPercentage;
		copy.limitAbsolute = limitAbsolute;
		return copy;
	}
	
	
	// ============================  IO ============================
	@Override
	public void write() {
		
		// Slot i is stored under step number i+1, so indexes 0 to 9 map to keys ending 1 to 10. A
		// null or blank entry is stored as a single space rather than as null or an empty string.
		for (int i=0; i<limitAbs.length; i++) { 
			OSGiServices.get(IUserConfiguration.class).setString(xmlPath + "limit.stepAb" + (i+1), (limitAbs[i]==null || limitAbs[i].trim().length()==0) ? " " : limitAbs[i]);
			OSGiServices.get(IUserConfiguration.class).setString(xmlPath + "limit.stepPc" + (i+1), (limitPc[i]==null || limitPc[i].trim().length()==0) ? " " : limitPc[i]);
		}
			
		OSGiServices.get(IUserConfiguration.class).setBoolean(xmlPath + "limit.percentage", limitPercentage);
		OSGiServices.get(IUserConfiguration.class).setBoolean(xmlPath + "limit.absolute", limitAbsolute);
		
		
		for (int i=0; i<amount.length; i++) {
			OSGiServices.get(IUserConfiguration.class).setString(xmlPath + "amount.step" + (i+1), (amount[i]==null || amount[i].trim().length()==0) ? " " : amount[i]);
		}
	}

	
	@Override
	public void load() {

		// A null or blank value, including the single space that write stores, becomes "". A slot
		// saved as empty therefore comes back as "", not " ".
		for (int i=0; i<limitAbs.length; i++) { 
			limitAbs[i] = OSGiServices.get(IUserConfiguration.class).getString(xmlPath + "limit.stepAb" + (i+1));
			limitPc[i] = OSGiServices.get(IUserConfiguration.class).getString(xmlPath + "limit.stepPc" + (i+1));
			if (limitAbs[i] == null || limitAbs[i].trim().length() == 0) {
				limitAbs[i] = "";
			}		
			if (limitPc[i] == null || limitPc[i].trim().length() == 0) {
				limitPc[i] = "";
			}		
		}
		
		limitPercentage = OSGiServices.get(IUserConfiguration.class).getBoolean(xmlPath + "limit.percentage");
		limitAbsolute = OSGiServices.get(IUserConfiguration.class).getBoolean(xmlPath + "limit.absolute");

		
		for (int i=0; i<amount.length; i++) {
			amount[i] = OSGiServices.get(IUserConfiguration.class).getString(xmlPath + "amount.step" + (i+1));
			if (amount[i] == null || amount[i].trim().length() == 0) {
				amount[i] = "";
			}		
		}		
	}

	

	/**
	 * These getters return the live arrays, so a caller that changes a slot changes this
	 * configuration directly.
	 */
	@Override
	public String[] getAmount() {
		return amount;
	}
	public void setAmount(String[] amount) {
		this.amount = amount;
	}
	@Override
	public String[] getLimitAbs() {
		return limitAbs;
	}
	public void setLimitAbs(String[] limitAbs) {
		this.limitAbs = limitAbs;
	}
	@Override
	public String[] getLimitPc() {
		return limitPc;
	}
	public void setLimitPc(String[] limitPc) {
		this.limitPc = limitPc;
	}
	@Override
	public boolean isLimitAbsolute() {
		return limitAbsolute;
	}
	@Override
	public void setLimitAbsolute(boolean limitAbsolute) {
		this.limitAbsolute = limitAbsolute;
	}
	@Override
	public boolean isLimitPercentage() {
		return limitPercentage;
	}
	@Override
	public void setLimitPercentage(boolean limitPercentage) {
		this.limitPercentage = limitPercentage;
	}
}
