/*
 * Fetches order details for the DE variant with one backend update per order and reduces the
 * results to a single status code. getOrdersDetail delegates to a static helper that takes the
 * action, which supplies the cancel trigger, window, status constants and the doRequest decision.
 * The whole loop is skipped when doRequest finds the configured inquiry request makes it
 * unnecessary.
 */
package com.brataza.brokerage.startrader.gui.actions.de;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.Order;
import com.brataza.brokerage.startrader.businessmodel.de.BusinessModelDE;
import com.brataza.brokerage.startrader.gui.actions.OrderDetailAction;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.com.MissingFieldsException;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.ui.UIService;
import com.brataza.util.ClassifiedException;

import java.util.Vector;

public class OrderDetailActionDE extends OrderDetailAction
{
    private static Logger logger=Logger.getLogger(OrderDetailActionDE.class.getName());


    /*
     * @see com.brataza.brokerage.startrader.gui.actions.OrderDetailAction#getOrdersDetail(java.util.Vector)
     */
    protected  int getOrdersDetail(Vector orders) throws ClassifiedException 
    {
       return OrderDetailActionDE.getOrdersDetailInternal(orders, this);
    }
  
    public static int getOrdersDetailInternal(Vector orders, OrderDetailActionDE action) 
    throws ClassifiedException

{
	   // Read once per call; a null value goes into doRequest, which treats it as not "yes".
	   String request=OSGiServices.get(IConfigurationService.class).getBaseString("request","OrderAllInquiryRequest", null);        
	  
			int statusCode=action.EXECUTE_SUCCESS;
	    
	        int errorCount=0;
	        int orderCount=orders.size();
	        MissingFieldsException missingFieldsException=null;
	
	        // When the loop is skipped, errorCount stays 0, so a non-empty list returns
	        // EXECUTE_SUCCESS without sending any request.
	        if (action.doRequest(request))
	        {
	            //--- Get Orders from the Orderlist
	            Order order=null;
	            BusinessModelDE bm= (BusinessModelDE)BusinessModel.getInstance();
	                        
	            for (int i=0; i<orderCount; i++)
	            {
	                try
	                { 	                	
	                    order=(Order)getBaseOrder(orders.elementAt(i));
	                    try
	                    { 	                    	
                            bm.updateOrderDetails(order,action.getCancelTrigger());
	                    }
	                    catch (MissingFieldsException mfe)
	                    {
	                        // Missing fields are not counted as errors; only the last such
	                        // exception is kept for display.
	                        missingFieldsException=mfe;
	                    }
	                }
	                catch (ClassifiedException ce)
	                {
	                    // Any other classified exception, including one from getBaseOrder, is
	                    // logged and counted, and the loop continues with the next order.
	                    logger.log(1, ce);
	                    statusCode=action.EXECUTE_ERROR;
	                    errorCount++;
	                }
	            }
	        }
	     
	        //Return status code
	        if (errorCount==orderCount)
	        {
	            // Example: 3 orders with 3 failures give EXECUTE_NOTHING and with 1 failure
	            // EXECUTE_ERROR; an empty list also gives EXECUTE_NOTHING because 0 equals 0.
	            statusCode=action.EXECUTE_NOTHING;
	        }
	        //if getOrderResult == EXECUTE_SUCCESS and there was any MissingFieldsException, show message
	        if (statusCode==action.EXECUTE_SUCCESS && missingFieldsException!=null){
	            OSGiServices.get(UIService.class).getMessageHandler().showError(missingFieldsException, action.getWindow());
	        }                
	       
	        return statusCode;
	    }

  

    protected boolean doRequest(String request) 
    {
    	// Returns false only for a case-insensitive "yes" combined with an OMS data source.
    	if ("yes".equalsIgnoreCase(request))
        { 
    	 if (((BusinessModelDE)BusinessModelDE.getInstance()).isOMSDataSource())
                    return false;
    	}
    	return true;
    }

}
