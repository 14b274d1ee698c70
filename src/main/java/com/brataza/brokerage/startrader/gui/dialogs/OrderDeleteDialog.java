package com.brataza.brokerage.startrader.gui.dialogs;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.gui.core.Desk;
import com.brataza.brokerage.startrader.gui.panels.OrderDeletePanel;
import com.brataza.brokerage.startrader.gui.panels.OrderPanel;
import com.brataza.util.ClassResolver;
import com.brataza.util.nls.NLS;

import java.awt.Frame;

/**
 * Asks whether an order is to be deleted (cancelled at the exchange). It shows the order and the
 * field for the TAN, the only input (filled by the session TAN while one is in use). OK checks the input like
 * every order dialog; modal result 1 means delete. The caller then takes the order, with the TAN,
 * from the display set, and the order action and form codes from getOrderAction and getOrderForm.
 */
public class OrderDeleteDialog extends OrderDialog {

    /**
     * Element of the TAN in the order
     */
    private static final int TAN_ELEMENT = 11;

    /**
     * @param order the order to be deleted
     */
    public OrderDeleteDialog(BaseOrder order) {
        this(null, order, "order.dialog.delete");
    }

    /**
     * @param parent the owner, or null
     * @param order the order to be deleted
     * @param title NLS key of the title
     */
    protected OrderDeleteDialog(Frame parent, BaseOrder order, String title) {
        super(createDeletePanel(order), parent, title);
        ok.setText(NLS.getNLS("GLOBAL.ORDERCANCEL"));
        // the TAN is to be entered first where it is shown
        if (getOrderPanel().getDisplaySet().checkEditable(Integer.valueOf(TAN_ELEMENT))) {
            focusedComponent = getOrderPanel().getDisplaySet().getComponent(TAN_ELEMENT);
        }
    }

    /**
     * Builds, packs, centres and shows the dialog for the variant of the start parameters, and
     * returns once it is closed.
     */
    public static OrderDeleteDialog showOrderDeleteDialog(Frame parent, BaseOrder order) {
        OrderDeleteDialog dialog = ClassResolver.getObject(OrderDeleteDialog.class,
            new Object[] { parent, order, "order.dialog.delete" },
            new Class[] { Frame.class, BaseOrder.class, String.class });
        dialog.pack();
        Desk.centerScreen(dialog);
        dialog.setVisible(true);
        return dialog;
    }

    /**
     * Creates the order panel through the OrderDeletePanel of the variant, which decides the
     * fields, the TAN field (not editable while the session TAN is in use) and the type of its
     * mobile TAN request (an order cancel).
     */
    protected static OrderPanel createDeletePanel(BaseOrder order) {
        return ((OrderDeletePanel) ClassResolver.getObject(ClassResolver.getConstructor(OrderDeletePanel.class, BaseOrder.class),
            new Object[] { order })).getOrderPanel();
    }

    /**
     * @return the order action code of the deletion
     */
    public String getOrderAction() {
        return getOrderPanel().getDisplaySet().getOrderActionCode();
    }

    /**
     * @return the order form code of the deletion
     */
    public String getOrderForm() {
        return getOrderPanel().getDisplaySet().getOrderFormCode();
    }

    protected Class getDialogClass() {
        return OrderDeleteDialog.class;
    }
}
