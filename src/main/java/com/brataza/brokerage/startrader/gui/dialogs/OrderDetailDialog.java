package com.brataza.brokerage.startrader.gui.dialogs;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.gui.actions.DefaultConfirmAction;
import com.brataza.brokerage.startrader.gui.core.Desk;
import com.brataza.brokerage.startrader.gui.panels.OrderPanel;
import com.brataza.util.ClassResolver;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JTabbedPane;

/**
 * Shows the details of one or more orders, not editable. Several orders are shown on tabs, one
 * per order, named by the order's element 13. OK only closes the dialog.
 */
public class OrderDetailDialog extends OrderDialog {

    /**
     * Parts of the order shown by default: order data and execution data
     */
    public static final int DEFAULT_DETAIL_CONFIGURATION = OrderPanel.ORDER | OrderPanel.ORDER_EXECUTION_DATA;

    protected int displayGroups;
    protected Hashtable<Integer, Integer> modifier;

    /**
     * @param owner the owner, or null
     */
    public OrderDetailDialog(Frame owner) {
        this(owner, DEFAULT_DETAIL_CONFIGURATION, null);
    }

    /**
     * @param owner the owner, or null
     * @param displayGroups the parts of the orders shown (see OrderPanel)
     * @param modifier the editable elements, or null for none
     */
    public OrderDetailDialog(Frame owner, int displayGroups, Hashtable<Integer, Integer> modifier) {
        super(null, owner, "order.dialog.details");
        this.displayGroups = displayGroups;
        this.modifier = modifier;
    }

    /**
     * Builds the dialog of the variant for the start parameters, shows the orders in it and
     * returns once it is closed.
     *
     * @param parent the owner, or null
     * @param orders the BaseOrders to be shown
     */
    public static OrderDetailDialog showDetails(Frame parent, Vector orders) {
        OrderDetailDialog dialog = (OrderDetailDialog) ClassResolver.getObject(
            ClassResolver.getConstructor(OrderDetailDialog.class, Frame.class), new Object[] { parent });
        dialog.setOrders(orders);
        dialog.pack();
        Desk.centerScreen(dialog);
        dialog.setVisible(true);
        return dialog;
    }

    /**
     * Replaces the orders shown; the first one becomes getOrderPanel().
     */
    public void setOrders(Vector orders) {
        mainPanel.removeAll();
        orderPanel = null;
        JTabbedPane tabs = (orders.size() > 1) ? new JTabbedPane() : null;
        for (int i = 0; i < orders.size(); i++) {
            BaseOrder order = (BaseOrder) orders.elementAt(i);
            OrderPanel panel = OrderPanel.createPanel(order, displayGroups, modifier);
            if (orderPanel == null) {
                orderPanel = panel;
            }
            if (tabs != null) {
                tabs.addTab(order.getLocalizedValue(13), panel);
            } else {
                mainPanel.add(panel, BorderLayout.CENTER);
            }
        }
        if (tabs != null) {
            mainPanel.add(tabs, BorderLayout.CENTER);
        }
        mainPanel.revalidate();
    }

    /**
     * The order panels come with the orders; only OK is offered, and there is nothing to
     * confirm.
     */
    protected void jbInit() {
        confirm.setVisible(false);
        addButtons();
        mainPanel.setLayout(new BorderLayout());
        getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        getContentPane().add(getTitleBar(), BorderLayout.NORTH);
        registerGlobalStandards(ok, ok);
        focusedComponent = ok;
    }

    protected void addButtons() {
        buttonsPanel.add(ok, null);
    }

    protected Action createOKAction() {
        return new DefaultConfirmAction(this);
    }

    protected Class getDialogClass() {
        return OrderDetailDialog.class;
    }
}
