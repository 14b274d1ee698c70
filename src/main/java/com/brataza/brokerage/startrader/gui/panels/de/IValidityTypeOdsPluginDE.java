package com.brataza.brokerage.startrader.gui.panels.de;

import com.brataza.brokerage.startrader.gui.panels.IValidityTypeOdsPlugin;

/**
 * Callbacks a validity-type plugin for the order display set receives when the exchange, security,
 * validity date or validity type changes.
 */
public interface IValidityTypeOdsPluginDE extends IValidityTypeOdsPlugin {
	
    /** <p> Gets called when a new StockExchange has been set. </p> */
    void onNewStockExchange();
    /** <p> Gets called when a new Security has been set. </p> */
    void onNewSecurity();

    /** <p> Triggers a request for the validity date. </p>*/
    void triggerRequestValidityDate();
    
    /** <p> Gets called when the ValidityDate was changed. </p> */
    void onValidityDateChanged();
    /** <p> Gets called when the ValidityType was changed. </p> */
    void onValidityTypeChanged();
}
