/*
 * Cancels one or several selected orders. Each constructor loads the cancel icons and creates an
 * OrderDeleteAction helper whose resource level it adopts. A single order is deleted through that
 * helper, while several orders use the inherited job path with factory key 2, the columns below,
 * and the helper's confirmation answer to choose between the dialog and direct execution.
 * canPerform holds when at least one selected order is cancelable and its field 0 value differs
 * from FC.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.businessmodel.jobs.Job;
import com.brataza.brokerage.startrader.gui.core.BaseOrderResource;
import com.brataza.brokerage.startrader.gui.jobs.OrderJobTableModel;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.util.ClassResolver;
import com.brataza.util.ClassifiedException;
import com.brataza.util.nls.NLS;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Enumeration;

import javax.swing.JButton;

/**
 * Action to cancel one or more orders.
 *
 */
public class OpenOrderDeleteAction extends MultiOrderAction {

    protected OrderDeleteAction orderDeleteAction = null;
	/**
	 * Columns shown in the multi-order job table, returned by getColumns.
	 */
	public static final int[] columns = new int[]{13, 
	                                                0, 
	                                                3, 
	                                                56, 
	                                                57, 
	                                                1};

    public OpenOrderDeleteAction() {
        super();
        loadIcons("OrderCancel");
        orderDeleteAction = ClassResolver.getObject(OrderDeleteAction.class);
        setResourceLevel(orderDeleteAction.getResourceLevel());
    }

    public OpenOrderDeleteAction(BaseOrderResource r, String key) {
        super(r, key);
        loadIcons("OrderCancel");
        orderDeleteAction = ClassResolver.getObject(OrderDeleteAction.class);
        setResourceLevel(orderDeleteAction.getResourceLevel());
    }
    
    public OpenOrderDeleteAction(BaseOrderResource r) {
        super(r);
        loadIcons("OrderCancel");
        orderDeleteAction = ClassResolver.getObject(OrderDeleteAction.class);
        setResourceLevel(orderDeleteAction.getResourceLevel());
    }

    /**
     * Checks whether at least one of the orders can be cancelled.
     * @return - true if delete can be done, otherwise false
     */
    @Override
    public boolean canPerform() {
    	// A single qualifying order is enough; an empty selection or an OrderException yields
    	// false.
    	try {
            if (!super.canPerform()) {
                return false;
            }
            Enumeration e = getOrders().elements();
            while (e.hasMoreElements()) {
                if (canPerform(getBaseOrder(e.nextElement()))) {
                    return true;
                }
            }
            return false;
        }
        catch (OrderException ex) {
            return false;
        }
    }
    
    /**
     * Is canPeform for ecah order in multi order action
     * @return whether order can be deleted
     */
    @Override
    public boolean canPerform(BaseOrder order) {
        
      return order != null && order.isCancelable() && !"FC".equals(order.getValue(0));
    }
	
    @Override
    protected int getFactoryKey() {
        return 2;
    }
    
    @Override
    protected String getDialogTitleKey() {
        return "order.dialog.orders.cancel";
    }

    @Override
    protected int[] getColumns() {
    	return columns;
    }
    
    @Override
    protected int singleApplicationActionPerformed(ActionEvent e) throws ClassifiedException {
        BaseOrder order = getOrder();
        if (e.getSource() instanceof JButton) { 
            // A button source sets the action code AM; other sources keep the order's existing
            // code.
            order.getOrderActionPath().setOrderAction("AM");
        }
        CancelTrigger cancelTrigger = getCancelTrigger();
		if (cancelTrigger != null) {
			cancelTrigger.setEnabled(false);
		}
        // The helper's job ID comes from getFactoryKey, so a subclass overriding the key changes
        // the single-order job as well.
        orderDeleteAction.setJobID(getFactoryKey());
        Window w = getWindow();
        Job job = orderDeleteAction.deleteOrder(order, w, e.getSource());
        // No job gives 3. A failed job rethrows its stored error as a ClassifiedException, or
        // gives 2 if it has none. A canceled job gives 3, and any other state gives 1, with the
        // job's result message kept.
        if (job == null) {
        	return 3;
        } else if (job.getState() == Job.JOB_FAILED) {
            if (job.getError() != null) {
                throw (ClassifiedException)job.getError();
            }
            return 2;
        }
        else {
            message = job.getResultMessage();
            if (w != null) {
                w.repaint();
            }        
            return job.getState() == Job.JOB_CANCELED ? 3 : 1;
        }
    } 

    @Override
    protected boolean confirmMultiAction() {
        // A true answer routes several orders through the job dialog; false makes the inherited
        // path execute the jobs at once.
        return orderDeleteAction.confirmOrderDelete(null);
    }

    @Override
    public OrderJobTableModel createOrderJobTableModel() {
        return new OrderJobTableModel();    
    }
    
    @Override
    public int getExecutionMode() { 
        return 34;
    }
    
    @Override
    public String getErrorMessage(Object numberOfJobs, Object orderDetails) {
        return NLS.getNLS("error.multiorder.cancel.action", new Object[]{numberOfJobs, orderDetails});
    }
}
