package com.brataza.brokerage.startrader.gui.dialogs;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.gui.actions.DefaultConfirmAction;
import com.brataza.brokerage.startrader.gui.panels.OrderPanel;
import com.brataza.util.nls.NLS;

import java.awt.Frame;

import javax.swing.Action;

/**
 * Shows a new order, not editable, before it is sent. Modal result 1 means the user confirmed the
 * order, any other result that it is not to be sent.
 */
public class OrderConfirmDialog extends OrderDialog {

    /**
     * Parts of the order shown: order type, security, amount and validity
     */
    public static final int CONFIRM_CONFIGURATION = OrderPanel.ORDER;

    /**
     * @param order the order to be confirmed
     */
    public OrderConfirmDialog(BaseOrder order) {
        this(order, null);
    }

    /**
     * @param order the order to be confirmed
     * @param parent the owner, or null
     */
    public OrderConfirmDialog(BaseOrder order, Frame parent) {
        super(OrderPanel.createPanel(order, CONFIRM_CONFIGURATION, null), parent, "order.confirm.dialog.title");
        ok.setText(NLS.getNLS("order.confirm.dialog.confirm"));
    }

    /**
     * Nothing can be edited, so confirming needs no check.
     */
    protected Action createOKAction() {
        return new DefaultConfirmAction(this);
    }

    protected Class getDialogClass() {
        return OrderConfirmDialog.class;
    }
}
