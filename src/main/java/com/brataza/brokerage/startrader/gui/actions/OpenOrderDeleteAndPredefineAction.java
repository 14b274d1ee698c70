/*
 * Variant of the cancel action that loads its own icons after the parent's and supplies factory
 * key 3 and its own dialog title; because the single-order path reads getFactoryKey, the helper's
 * job ID becomes 3 as well.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.util.nls.NLS;

public class OpenOrderDeleteAndPredefineAction extends OpenOrderDeleteAction {
	
	public static final String SUCCESS_MESSAGE = NLS.getNLS("");

    public OpenOrderDeleteAndPredefineAction() {
        super();
        loadIcons("OrderCancelAndSave");
    }
	
    @Override
    protected int getFactoryKey() {
        return 3;
    }
    
    @Override
    protected String getDialogTitleKey() {
        return "order.dialog.orders.cancelAndPredefine";
    }
	
}
