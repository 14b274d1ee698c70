/*
 * Checkbox configuration holding one entry for whether trading line buttons are shown as icons.
 * That entry is persisted under its own preference key and read and written through the inherited
 * methods.
 */
package com.brataza.brokerage.startrader.gui.panels.model;

public class TradingLineLayoutConfig extends ListOfCheckboxesConfigImpl {

    /* property keys */
    private static final String showButtonsAsIconKey = "TradingLine.SHOW_BUTTONS_AS_ICON";

    /* config properties */
    private static final String showButtonProperty = "showButton";

    public TradingLineLayoutConfig() {
        super("TLLayoutConfig");
        // Starts unchecked with no description text. A later read replaces the state with the
        // stored value, or false if nothing is stored.
        addProperty(showButtonProperty, "TradingLineLayoutConfig.buttons", false, showButtonsAsIconKey, null);
    }

    public boolean isShowButtonsAsIcon() {
        return isChecked(showButtonProperty);
    }

    public void setShowButtonsAsIcon(boolean showAsIcon) {
        setChecked(showButtonProperty, showAsIcon);
    }
}
