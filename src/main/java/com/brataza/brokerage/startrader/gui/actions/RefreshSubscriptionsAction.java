package com.brataza.brokerage.startrader.gui.actions;

import java.awt.event.ActionEvent;

/**
 * Action to refresh the subscriptions.
 * This implementation does nothing and always reports success.
 */
public class RefreshSubscriptionsAction extends RefreshAction {

    private static boolean subscriptionsRunning = false;

    protected void setRunning(boolean running) {
        subscriptionsRunning = running;
    }

    protected boolean isRunning() {
        return subscriptionsRunning;
    }

    /**
     * @see ApplicationAction#applicationActionPerformed(ActionEvent)
     */
    protected int applicationActionPerformed(ActionEvent a) throws Exception {
        // Sends no request and always returns 1. RefreshAllAction runs it at the end of every
        // refresh.
        return 1;
    }

}
