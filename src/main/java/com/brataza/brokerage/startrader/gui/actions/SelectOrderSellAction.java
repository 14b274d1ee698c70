/*
 * Sell variant of OrderTypeAction, built by passing false to its constructor.
 */
package com.brataza.brokerage.startrader.gui.actions;

public class SelectOrderSellAction extends OrderTypeAction {

    public SelectOrderSellAction() {
        super(false);
    }

}
