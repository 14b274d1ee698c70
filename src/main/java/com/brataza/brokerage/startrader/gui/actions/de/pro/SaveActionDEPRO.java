/*
 * Adds one step to the DE save: the stock exchange selection held by the delegating profit and
 * loss data is stored first, and then the inherited save of all user settings runs.
 */
package com.brataza.brokerage.startrader.gui.actions.de.pro;

import com.brataza.brokerage.startrader.gui.ApplicationFrame;
import com.brataza.brokerage.startrader.gui.actions.SaveAction;
import com.brataza.brokerage.startrader.gui.actions.de.SaveActionDE;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.de.pro.IDelegatingProfitLossDataDEPRO;

/**
 * Enhance the usual saving with saving user selected exchange markets.
 *
 */
public class SaveActionDEPRO extends SaveActionDE {

    /**
     * Creates a SaveActionDEPRO only when the inherited instance field is still null. An instance
     * already stored there is returned as it is.
     */
    public static SaveAction getInstance() {
        if(instance==null)
            instance=new SaveActionDEPRO();
        return instance;
    }

    /**
     * Save all user settings.
     */
    @Override
    public void save(ApplicationFrame applicationFrame)
    {
        // This runs before super.save. If it throws, the inherited save is skipped.
        OSGiServices.get(IDelegatingProfitLossDataDEPRO.class).saveStockExchanges();
        super.save(applicationFrame);
    }

}
