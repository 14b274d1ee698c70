/*
 * Trading line popup that adds no entries of its own and only passes the given table to the parent
 * constructor.
 */
package com.brataza.brokerage.startrader.gui.menus.de.pro;

import com.brataza.brokerage.startrader.gui.menus.TradingLinePopupMenu;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;

public class TradingLinePopupMenuDEPRO
extends TradingLinePopupMenu
{
    public TradingLinePopupMenuDEPRO(BaseTable tr)
    {
        super(tr);
    }
}
