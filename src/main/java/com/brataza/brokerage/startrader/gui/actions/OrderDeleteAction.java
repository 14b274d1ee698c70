/*
 * Deletes an order after checking that it can be cancelled and, when confirmation applies, asking
 * the user in an OrderDeleteDialog. deleteOrder drives the flow. The confirmOrderDelete hook
 * decides whether the dialog is shown, and the dialog's result decides whether to go on. The
 * dialog's action and form codes are copied into the order's action path before a job built from
 * jobId is executed and returned.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.businessmodel.jobs.Job;
import com.brataza.brokerage.startrader.businessmodel.jobs.JobFactory;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.dialogs.OrderDeleteDialog;
import com.brataza.util.ClassifiedException;
import com.brataza.util.nls.NLS;

import java.awt.Frame;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * The class OrderDeleteAction.
 */
public class OrderDeleteAction {

    /**
     * Job type handed to JobFactory.getJob in deleteOrder; it is 2 unless changed through
     * setJobID.
     */
    protected int jobId = 2; 

    /**
     * Constructor
     */
    public OrderDeleteAction() {
    }

    public void setJobID(int jobId) {
        this.jobId = jobId;
    }
        
    /**
     * Same level as in OrderAction.canPerform: one order, or several only when the session uses a
     * TAN.
     */
    protected int getResourceLevel() {
        return OrderAction.SESSION_TAN_MULTI_LEVEL;
    }

    /**
     * Returning false skips the dialog, so deleteOrder runs the job at once and leaves the order's
     * action path unchanged.
     */
    protected boolean confirmOrderDelete(Object source) {
        return true;
    }

    protected Job deleteOrder(final BaseOrder order0, Window window, Object source)
        throws ClassifiedException {

            final BaseOrder filledOrder;
        // check if order is cancelable
        if (!order0.isCancelable()) {
            throw new OrderException(
                OrderException.USER_ERROR,
                NLS.getNLS("error.orderdelete.cancelstatus"));
        }
        OrderDeleteDialog orderDetail = null;
        if (confirmOrderDelete(source)) {
            orderDetail = showOrderDeleteDialog(order0, window);
            filledOrder = 
            orderDetail.getModalResult() == CDialog.MR_OK
                ? order0
                : null;
        } else {
            filledOrder = order0;
        }
        // A dialog closed with anything but OK ends here with null, and no job is created.
        if (filledOrder == null) {
            return null;
        }
        if (orderDetail != null) {
            setOrderActionPath(filledOrder, orderDetail.getOrderAction(), orderDetail.getOrderForm());
        }
        
        Job job = JobFactory.getJob(jobId, filledOrder);
        job.execute();
        
        return job;
    } 


    protected OrderDeleteDialog showOrderDeleteDialog(BaseOrder order0, Window window) {
        Frame parent = null;
		OrderDeleteDialog res = null;
        // A window that is not a Frame falls back to its nearest enclosing Frame as the dialog
        // parent.
        if (window instanceof Frame) {
			parent = (Frame) window;
			res = OrderDeleteDialog.showOrderDeleteDialog(parent, order0);
        } else {
			res = OrderDeleteDialog.showOrderDeleteDialog(
				(Frame) SwingUtilities.getAncestorOfClass(Frame.class, window), order0);
        }
        
        return res;
     }
     
    protected void showSuccessDialog(final BaseOrder order, Window window) {
     }
     
     protected void setOrderActionPath(BaseOrder order0, String orderAction, String orderForm) {
        order0.getOrderActionPath().setOrderAction(orderAction);
        order0.getOrderActionPath().setOrderForm(orderForm);
    }
    
}
