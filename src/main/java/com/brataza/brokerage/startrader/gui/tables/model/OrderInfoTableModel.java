package com.brataza.brokerage.startrader.gui.tables.model;

import com.brataza.service.bm.orders.IOrder;

import java.util.Vector;

public class OrderInfoTableModel extends OrderTableModel {
    /**
     * Static, so every OrderInfoTableModel registers the same mediator instance. getData always
     * returns null.
     */
    public static final ObserverMediator ORDER_INFO_MEDIATOR = new ObserverMediator() {
        @Override
        public int getRefreshSource() {
            return 4;
        }

        @Override
        public Object getData() {
            return null;
        }

    };

    public OrderInfoTableModel() {
        registerData(ORDER_INFO_MEDIATOR);
    }

    public void close() {
        // Nothing to do here. 
    }

    /**
     * Returns a vector of <code>IOrder</code>s which match the specified
     * <code>rows</code> in the model.
     *
     * @param rows set of rows to be resolved into IOrders
     * @return IOrders at rows <code>rows</code>.
     */
    public Vector<IOrder> getOrdersAt(int[] rows) {
        // The capacity is sized to the total order count, not to rows.length.
        Vector<IOrder> result = new Vector<>(getOrderCount());
        for (int i = 0; i < rows.length; i++) {
            int row = rows[i];
            IOrder order = getOrder(row);
            // Null orders and repeats are skipped. Orders keep the order in which their rows first
            // appear. contains is a linear scan, so the cost grows with the square of the number
            // of rows.
            if (order != null && !result.contains(order)) {
                result.addElement(order);
            }
        }
        return result;
    }

}
