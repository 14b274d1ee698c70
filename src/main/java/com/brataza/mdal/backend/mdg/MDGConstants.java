/*
 * Groups shared string constants: one exchange code and two Onvista price type ids.
 */
package com.brataza.mdal.backend.mdg;

public class MDGConstants
{
    // MDH constants
    public static final String STOCKEXCHANGE_XETRA = "GER";
    
    // Onvista constants
    public static final String ID_PRICE_TYPE_UNCROSSING = "44";
    public static final String ID_PRICE_TYPE_SURPLUS = "181";
}
