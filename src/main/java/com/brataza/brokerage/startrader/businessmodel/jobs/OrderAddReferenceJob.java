/*
 * Runs like OrderAddJob, but on an editable clone of the order: setArgument keeps the passed order
 * in original and puts its clone into the parameters.
 */
package com.brataza.brokerage.startrader.businessmodel.jobs;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.OrderExecuteParameters;
import com.brataza.lib.data.logservice.Logger;

public class OrderAddReferenceJob extends OrderAddJob
{
    Logger logger = Logger.getLogger(OrderAddReferenceJob.class.getName());

    protected BaseOrder original = null;

    @Override
    public void setArgument(Object argument)
    {
    	
    	OrderExecuteParameters parameters=(OrderExecuteParameters) argument; 
        original = parameters.getOrder();
        // The parameters object is changed in place, so the caller afterwards also holds the
        // clone.
        parameters.setOrder(original.cloneEditable());
        super.setArgument(parameters);
    }

}
