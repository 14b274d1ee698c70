package com.brataza.brokerage.startrader.gui.dialogs;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.actions.DefaultCancelAction;
import com.brataza.brokerage.startrader.gui.actions.DefaultThirdOptionAction;
import com.brataza.brokerage.startrader.gui.core.Desk;
import com.brataza.brokerage.startrader.gui.panels.OrderChangePanel;
import com.brataza.brokerage.startrader.gui.panels.OrderPanel;
import com.brataza.util.ClassResolver;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.lang.reflect.Constructor;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * This is a dialog to change a new or a fetched order. To show this dialog the
 * OrderChangeDialog.showOrderChangeDialog(...) must be used.
 * 
 */
public class OrderChangeDialog extends OrderDialog
{
    protected BaseOrder er_placeholder_guard;

    /**
     * cached constructor of the order change panel of the variant
     */
    public static Constructor changePanelConstructor = null;

    /**
     * Asks for the cancellation of the order instead of its change: closes the dialog with modal
     * result 4. Subclasses decide whether and where it is shown.
     */
    protected JButton orderCancel;

    /**
     * @param order the order to be changed
     */
    public OrderChangeDialog(BaseOrder order) {
        this(null, order, null);
    }

    /**
     * @param parent the owner, or null
     * @param order the order to be changed
     * @param message text shown with the order, or null
     */
    public OrderChangeDialog(Frame parent, BaseOrder order, String message) {
        super(createOrderChangePanel(order), parent, "order.dialog.change", message);
    }

    /**
     * Builds, packs, centres and shows the dialog for the variant of the start parameters, and
     * returns once it is closed.
     */
    public static OrderChangeDialog showOrderChangeDialog(Frame parent, BaseOrder order) {
        OrderChangeDialog dialog = ClassResolver.getObject(OrderChangeDialog.class,
            new Object[] { parent, order, null },
            new Class[] { Frame.class, BaseOrder.class, String.class });
        dialog.pack();
        Desk.centerScreen(dialog);
        dialog.setVisible(true);
        return dialog;
    }

    /**
     * Creates the order panel through the OrderChangePanel of the variant, which decides the
     * editable fields and the field focused first.
     */
    public static OrderPanel createOrderChangePanel(BaseOrder order) {
        if (changePanelConstructor == null) {
            changePanelConstructor = ClassResolver.getConstructor(OrderChangePanel.class, BaseOrder.class);
        }
        return ((OrderChangePanel) ClassResolver.getObject(changePanelConstructor, new Object[] { order })).getOrderPanel();
    }

    /**
     * jbInit runs within the OrderDialog constructor, before the fields of this class are set, so
     * the order cancel button is made here, together with the OK action.
     */
    protected Action createOKAction() {
        orderCancel = new JButton(new DefaultThirdOptionAction(this));
        return super.createOKAction();
    }

    /**
     * Focuses the field that the change panel chose, if it chose one.
     */
    protected void jbInit() {
        super.jbInit();
        if (orderPanel.getFirstFocusIndex() >= 0) {
            focusedComponent = orderPanel.getDisplaySet().getComponent(orderPanel.getFirstFocusIndex());
        }
    }

    /**
     * @return the changed order, made from the input
     */
    public BaseOrder getOrderToChange() throws OrderException {
        return getOrderPanel().getDisplaySet().getOrder();
    }

    /**
     * @return the order form code of the change
     */
    public String getOrderFormCode() {
        return getOrderPanel().getDisplaySet().getOrderFormCode();
    }

    protected Class getDialogClass() {
        return OrderChangeDialog.class;
    }
}
