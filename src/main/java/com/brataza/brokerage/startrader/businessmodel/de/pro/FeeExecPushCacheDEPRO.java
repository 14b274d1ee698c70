package com.brataza.brokerage.startrader.businessmodel.de.pro;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.de.pro.IDelegatingProfitLossDataDEPRO;
import com.brataza.service.com.fepush.FEPushEvent;

/**
 * Push cache that initialises the profit/loss data on the first push.
 */
public class FeeExecPushCacheDEPRO extends PushCacheDEPRO {

    /**
     * The profit/loss data is initialised before the base cache handles the event, so it is ready
     * on the first push.
     */
    @Override
    public void pushPerformed(FEPushEvent event) {
        OSGiServices.get(IDelegatingProfitLossDataDEPRO.class).initIfFirstPush();
        super.pushPerformed(event);
    }

}
