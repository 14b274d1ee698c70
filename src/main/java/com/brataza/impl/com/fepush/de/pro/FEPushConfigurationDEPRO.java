package com.brataza.impl.com.fepush.de.pro;

import com.brataza.impl.com.fepush.FEPushConfiguration;
import com.brataza.service.com.fepush.IFrontEndPushManager;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;

/**
 * Configuration of the front-end push for the PRO variant: besides the orders, the services its
 * models listen on (depot, executions and the exchanges' execution notes of the trade ticker and
 * the P&L, fees, account, portfolio positions).
 */
public class FEPushConfigurationDEPRO extends FEPushConfiguration {

    @Override
    protected Collection<Integer> createServices() {
        return new LinkedList<Integer>(Arrays.asList(IFrontEndPushManager.ORDER_STATE_SEVICE, IFrontEndPushManager.DEPOT_SERVICE,
                IFrontEndPushManager.EXECUTION_SEVICE, IFrontEndPushManager.FEE_SEVICE, IFrontEndPushManager.ACCOUNT_SERVICE,
                IFrontEndPushManager.PREPUSH_EXECINFO_SERVICE, IFrontEndPushManager.PORTFOLIO_SERVICE));
    }
}
