/*
 * Defines the latest-trades columns as pairs of a text key and a data index, and fills a row by
 * cloning each matching value from the first-level quote data.
 */
package com.brataza.brokerage.startrader.gui.panels.de.pro;

import com.brataza.brokerage.startrader.gui.panels.de.LatestTradesPanelDE;

public class LatestTradesPanelDEPRO extends LatestTradesPanelDE  {

    protected void initHeader() {

            // Array position decides the slot in oValues; index 45 is read from the indicative
            // price instead of by index.
            header = new Object[][]{{"watchlist.bidvolume", new Integer(2)}, {"watchlist.bid", new Integer(1)},
                                    {"watchlist.ask", new Integer(3)}, {"watchlist.askvolume", new Integer(4)},
                                    {"watchlist.last", new Integer(6)}, {"watchlist.indikativer.price", new Integer(45)},
                                    {"watchlist.lastvolume", new Integer(10)}, {"watchlist.lasttime", new Integer(7)},
                                    {"watchlist.today.volume", new Integer(8)}
                                    };
    }

    protected void fillValues(Object[] oValues) {

        int iTPDIndex;
        // Walks the header backwards; oValues must be at least header.length long, and a missing
        // value leaves null in its slot.
        for (int iIndex = header .length - 1; iIndex > -1; iIndex--) {
            iTPDIndex = ((Integer) header [iIndex][1]).intValue();

        if(iTPDIndex == 45) {
            oValues [iIndex] = firstLevel.getIndicativePrice() == null ? null : firstLevel.getIndicativePrice().cloneObject();
        } else {
            oValues[iIndex] = firstLevel.getTPDValueByIndex(iTPDIndex) == null ? null
                : firstLevel.getTPDValueByIndex(iTPDIndex).cloneObject();
        }
      }

    }

    
}
