package com.brataza.brokerage.startrader.gui.panels.model;

/**
 * The iceberg layout configuration of the trading line.
 */
public class TradingLineIcebergConfig extends ListOfCheckboxesConfigImpl {
    /* property keys */
    /** property key for auto choose iceberg preferences */
    private static final String autoChooseIcebergKey = "TradingLine.AUTO_CHOOSE_ICEBERG";

    /** key for auto choose iceberg boolean property */
    public static final String PROPERTY_NAME = "autoChooseIceberg";

    /**
     * TLIcebergConfig constructor
     */
    public TradingLineIcebergConfig() {
        super("TLIcebergConfig");

        // The box starts unchecked and has an empty tooltip. When the preference is unset, read()
        // falls back to false.
        addProperty(PROPERTY_NAME, 
        		"TradingLineLayoutConfig.icebergorder.label", 
				false, 
				autoChooseIcebergKey, 
				"TradingLineLayoutConfig.icebergorder.desc");
    }

    /**
     * Returns whether auto choose iceberg is on or off.
     * 
     * @return
     *         <code>true</code> if auto choose iceberg is on, or
     *         <code>false</code> otherwise
     */
    public boolean isIcebergAutoChoose() {
        // This reflects the last read() or setChecked call, not the stored preference directly.
        return isChecked(PROPERTY_NAME);
    }
}
