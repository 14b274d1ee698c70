package com.brataza.brokerage.startrader.gui.actions.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.businessmodel.de.BusinessModelDE;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.businessmodel.jobs.Job;
import com.brataza.brokerage.startrader.businessmodel.jobs.JobFactory;
import com.brataza.brokerage.startrader.gui.actions.ApplicationAction;
import com.brataza.brokerage.startrader.gui.actions.OrderDeleteAction;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.dialogs.OrderDeleteDialog;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.com.MissingFieldsException;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.ui.UIService;
import com.brataza.util.ClassifiedException;
import com.brataza.util.nls.NLS;

import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JMenuItem;

public class OrderDeleteActionDE extends OrderDeleteAction 
{

    /**
     * Delete the order: show confirmation dialog, checks new order attributes and start a Background Thread with a OrderDeleteJob
     * 
     * @param orderBase BaseOrder
     * @param parent Window
     * @param source Object
     * @return Job OrderDeleteJob for further processing
     * @throws ClassifiedException in case of error, that has to be shown
     */
    
    protected Job deleteOrder(BaseOrder orderBase, Window parent, Object source) throws ClassifiedException
    {
        // newOrder is replaced by the order from the delete dialog. It becomes null when the
        // dialog's modal result is not 1, which returns null without starting a job.
        BaseOrder newOrder=orderBase;
        // Non-cancelable orders fail before any detail lookup or dialog.
        if (!newOrder.isCancelable())
        {
            throw new OrderException(OrderException.USER_ERROR, NLS.getNLS("error.orderdelete.cancelstatus"));
        }
        // A failed detail refresh is only reported, and deletion continues with the current order
        // data.
        try
        {
            updateOrderDetails(newOrder);
        }        
        catch (OrderException oe)
        {
            OSGiServices.get(UIService.class).getMessageHandler().showError(NLS.getNLS("error.orderdelete.detailserror"), ClassifiedException.SYSTEM_ERROR, parent);
        }
		// The dialog appears only when confirmOrderDelete allows it. Otherwise the passed order is
		// used as is, with form code "00".
		OrderDeleteDialog orderDeleteDialog=null;
        if(confirmOrderDelete(source)){
        	
        	orderDeleteDialog=showOrderDeleteDialog(newOrder, parent);
        	newOrder=null;
        	if (orderDeleteDialog.getModalResult()==CDialog.MR_OK){
        		
        		newOrder=orderDeleteDialog.getOrderPanel().getDisplaySet().getOrder();
        	}
        }
        
        //Check if validation was successful
        if (newOrder==null)
        {
            return null;
        }
        
        //--- Set OrderActionPath
        String shortCut=null;
    	// The action path shortcut depends on the source being a button or a menu item. Any other
    	// source passes null.
    	if(source instanceof JButton){
    		shortCut="AM";
    	}
    	else if(source instanceof JMenuItem){
    		shortCut="A9";
    	}
    	
    	setOrderActionPath(newOrder, shortCut, orderDeleteDialog==null?"00":orderDeleteDialog.getOrderForm());
        
        //--- Execute Job and return a reference
        Job job=JobFactory.getJob(jobId, newOrder);
        job.execute();
        return job;
    }
    
    /**
     * Only update order details if required
     * 
     * @param order BaseOrder
     * @throws ClassifiedException
     */
    protected int updateOrderDetails(BaseOrder order) throws ClassifiedException
    {
        //--- Check if update is required
        if (!confirmOrderDelete(null))
            return ApplicationAction.EXECUTE_SUCCESS;
        
        // The remote fetch is skipped when confirmOrderDelete is false. It is also skipped when
        // OrderAllInquiryRequest is "yes" in any case and the data source is OMS.
        String orderAllInqReq=OSGiServices.get(IConfigurationService.class).getBaseString("request","OrderAllInquiryRequest", null);
        if ("yes".equalsIgnoreCase(orderAllInqReq)){
            if (((BusinessModelDE)BusinessModelDE.getInstance()).isOMSDataSource())
            return ApplicationAction.EXECUTE_SUCCESS;
        }
        
        //--- Remotely get order details in case we don't have the detail parameter set, otherwise rely on client order view
        try
        {
            ((BusinessModelDE)BusinessModelDE.getInstance()).updateOrderDetails(order, null);
        }
        catch (MissingFieldsException mfe)
        {
            //Continue without all order details
        }
        catch (OrderException oe)
        {
            //Continue but return an error message as an exception
            throw new OrderException(OrderException.USER_ERROR, NLS.getNLS("error.orderdelete.detailserror"));
        }
        // Missing fields still count as success. Only an OrderException from the detail update is
        // rethrown, as a user error.
        return ApplicationAction.EXECUTE_SUCCESS;
    }

    /**
     * Check if local setting for "Abfrage vor Auftragsstornierung" is active and if a Session is required.
     * If a session is required, we must reduce superfluous questions. 
     * 
     * @return boolean true if confirm order delete
     */
    protected boolean confirmOrderDelete(Object source)
    {
    	
        // Without a session TAN the confirmation is always required. Otherwise the user's
        // confirm-order-cancel setting decides, which also controls whether updateOrderDetails
        // fetches remotely.
        if (!OSGiServices.get(Session.class).isSessionTanUsed())
            return true;
        
        return OSGiServices.get(IUserConfiguration.class).isConfirmOrderCancel();
    }
}
