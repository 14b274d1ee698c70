package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.dialogs.OrderDetailDialog;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.ui.UIService;
import com.brataza.util.ClassifiedException;
import com.brataza.util.nls.NLS;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Makes a request to backend to get detail data for order selection.
 * Shows order details in a dialog.
 */
public class OrderDetailAction extends OrderAction {

    /**
     * showProgressInternal sets this to 1 and each stop decrements it. Only the stop that sees 1
     * hides the progress.
     */
    protected int progress = 0;
    protected boolean  isStarted = false;

    public OrderDetailAction() {
        super();
        setResourceLevel(MULTI_LEVEL);
    }

    public int applicationActionPerformed(ActionEvent ev) throws ClassifiedException {

        // Re-entry guard: a call made while one is running returns 1 without doing anything.
        if (isStarted)
            return 1;
            
        isStarted = true;
        
        Vector orders = null;
        try {
            orders = getOrders();
            int ret;

            ret = getOrdersDetail(orders);
            stopProgressInternal();
            //the ui layer now decides what to do with this 
            if (ret != 1){
                OSGiServices.get(UIService.class).getMessageHandler().showSystemError(NLS.getNLS("order.details.notallfields.show"), getWindow());
            }
            
            Frame parent = null;
    		// The parent is the window itself or its nearest Frame ancestor. It is null when there
    		// is no window.
    		if ( getWindow() != null ) {
                    if (getWindow() instanceof Frame)
                        parent = (Frame) getWindow();
                    else
                        parent = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, getWindow());
            }
            
            setLongProgressActionsBlocked(false);
    		showOrdersDetail(parent, orders);
            return ret;
        } finally {
            // Reset in finally so that an exception does not block later calls.
            isStarted = false;
        }
    }
    
    protected OrderDetailDialog showOrdersDetail(Frame parent, Vector orders) {
    	return OrderDetailDialog.showDetails( parent, orders );
    }
       
    /**
     * Gets orders details for orders in Vector.
     * 
     * Returns <code>1</code> on completion without error.
     * @throws com.brataza.util.ClassifiedException When DetailAction throws an Exception.
     * @return The return status of the Detail-Dialog
     */    
    protected int getOrdersDetail(Vector orders) throws ClassifiedException {
        return 1;
    }
    
    public int getExecutionMode() {
        return 22;
    }

    protected void stopProgressInternal() {
        synchronized (this) {
            if (progress == 1)
                super.stopProgressInternal();
            progress--;
        }
    }
    
    protected void showProgressInternal() {
        synchronized (this) {
            super.showProgressInternal();
            this.progress = 1;        
        }
    }
    

}
