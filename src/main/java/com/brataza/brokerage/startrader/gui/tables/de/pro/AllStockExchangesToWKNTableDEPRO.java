/*
 * Stock-exchange table that sizes its row values and names its columns from
 * WatchlistTableModelDEPRO.COLUMN_KEYS. The two shorter constructors fill the missing NLS keys
 * with null and delegate to the three-argument one. When a table exists, that constructor installs
 * an own-buy/sell-order counting highlight renderer, adds push highlights and a second-level-depth
 * listener. Columns 42 and 43 get their own tooltip keys.
 */
package com.brataza.brokerage.startrader.gui.tables.de.pro;

import com.brataza.brokerage.startrader.gui.actions.SecondLevelDepthChangeListener;
import com.brataza.brokerage.startrader.gui.tables.de.AllStockExchangesToWKNTableDE;
import com.brataza.brokerage.startrader.gui.tables.model.de.pro.WatchlistTableModelDEPRO;
import com.brataza.brokerage.startrader.gui.tables.renderer.de.pro.CountingOwnBuySellOrdersHighlightRendererDEPRO;
import com.brataza.service.core.clientcore.csvalues.CSValue;


public class AllStockExchangesToWKNTableDEPRO extends AllStockExchangesToWKNTableDE
{
    public AllStockExchangesToWKNTableDEPRO( String resourceKey)
    {
        this( resourceKey, null, null);
    }

    public AllStockExchangesToWKNTableDEPRO( String resourceKey, String secondNLSKey)
    {
        this( resourceKey, null, secondNLSKey);
    }

    public AllStockExchangesToWKNTableDEPRO( String resourceKey, String firstNLSKey, String secondNLSKey)
    {
        super( resourceKey, firstNLSKey, secondNLSKey);
        // One slot per watchlist column key, so row values and getColumnNameNlsKey share the same
        // indexing; a column past that length throws.
        rowValues = new CSValue[WatchlistTableModelDEPRO.COLUMN_KEYS.length];
        
        // Without a table, the renderer, highlights and depth listener are all skipped.
        if (getTable() != null)
        {
        
            getTable().setHighlightRenderer(new CountingOwnBuySellOrdersHighlightRendererDEPRO(true));
            table.getHighlightRenderer().setHighlight(4, null);
            
            addCustomizedPushHighlights();
            
            addListenerForChangingSecondLevelDepth(getTable(), new SecondLevelDepthChangeListener(this));
        }
    }
    
    public String getColumnNameNlsKey(int column)
    {
        return WatchlistTableModelDEPRO.COLUMN_KEYS[column];
    }

    @Override
    public String getColumnToolTipNlsKey(int column)
    {
        switch (column)
        {
        case 42:
        		return "watchlist.countOwnBuyOrders.tooltip";
        	case 43:
        		return "watchlist.countOwnSellOrders.tooltip";
        	default:
            // Columns above 43 get an empty key, while columns below 42 use the base tooltip.
            if(column > 43)
            {
                return "";
            }
            else
                return super.getColumnToolTipNlsKey(column);
        }
        
        
    }

}
