package com.brataza.brokerage.startrader.gui.panels;

/**
 * In diesem Interface sind Prozentlayoutwerte definiert.
 */
public interface PanelConstants
{
	/**
	 * Breite von 18 Prozent
	 */
    public static final float L18_PERCENT = 0.18f;
    /**
	 * Schmaler Spalt von 1 Prozent
     */
    public static final float L01_PERCENT = 0.01f;
    /**
	 * Spalt von 2 Prozent
     */
    public static final float L02_PERCENT = 0.02f;
    /**
	 * Breite von 29 Prozent
     */
    public static final float L29_PERCENT = 0.29f;
}
