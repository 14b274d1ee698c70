/*
 * Buy variant of OrderTypeAction, built by passing true to its constructor.
 */
package com.brataza.brokerage.startrader.gui.actions;

public class SelectOrderBuyAction extends OrderTypeAction {

    public SelectOrderBuyAction() {
        super(true);
    }

}
