/*
 * Watchlist cell editor that plugs in the DE code editor component and turns a search result into
 * a quote key on the old key's stock exchange.
 */
package com.brataza.brokerage.startrader.gui.tables.editors.de;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.FindSecurityResult;
import com.brataza.brokerage.startrader.gui.controls.AbstractSecurityCodeEditor;
import com.brataza.brokerage.startrader.gui.tables.editors.WatchlistCodeSearchEditor;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;

public class WatchlistCodeSearchEditorDE extends WatchlistCodeSearchEditor
{

    public WatchlistCodeSearchEditorDE(int buttons, String symbolFilter)
    {
        super(buttons, symbolFilter);
    }

    protected IQuoteKey createQuoteKey(IQuoteKey oldKey, FindSecurityResult result)
    {
        ICSSecurityCode code = result.getSecurityCode();
        String codeType = result.getSecurityCodeType().getSystemValue();
        // An empty code gives a null local code, so the key is built with only the type and
        // exchange.
        String localCode = (CSValueHelper.checkForEmpty(code) ? null : code.getSystemValue());
        // The stock exchange id is carried over from oldKey, so only the code and code type
        // change.
        IQuoteKey quoteKey = OSGiServices.get(IQuoteKeyFactory.class).getQuoteKey(localCode, codeType, oldKey.getStockExchangeId());
        return quoteKey;
    }

    protected AbstractSecurityCodeEditor createEditorComponent()
    {
        // Passes this editor as the owning cell editor so the component can stop editing after a
        // dialog confirm, along with the inherited button config and symbol filter.
        return new SecurityCodeEditorComponentDE(this, getButtonConfig(), getSymbolFilter());
    }

}
