/*
 * Declares the defaults an order editor keeps, stored under one of two keys: amounts, absolute and
 * percentage limits, and flags for each limit kind. load reads them.
 */
package com.brataza.brokerage.startrader.businessmodel;

public interface OrderEditorDefaultsConfiguration extends Configuration {

    public static final String CONFIG_KEY_TRADINGLINE_DEFAULTS   = "TL_DEFAULTS";
    public static final String CONFIG_KEY_ORDER_ENTRY_DEFAULTS   = "OE_DEFAULTS";

    public abstract void load();
    
    public abstract String[] getAmount();
    
    public abstract String[] getLimitAbs();
    
    public abstract String[] getLimitPc();
    
    public abstract boolean isLimitAbsolute();
    
    public abstract void setLimitAbsolute(boolean absolute);
    
    public abstract boolean isLimitPercentage();
    
    public abstract void setLimitPercentage(boolean percentage);

}
