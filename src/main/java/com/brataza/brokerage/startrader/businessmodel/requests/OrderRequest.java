package com.brataza.brokerage.startrader.businessmodel.requests;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.service.com.IRequestTemplate;
import com.brataza.service.core.clientcore.csvalues.CSValue;

/**
 * Base for requests that belong to a single order.
 */
public abstract class OrderRequest extends ServerRequest
{

    public OrderRequest(IRequestTemplate template)
    {
        super(template);
    }


    /**
     * return the order associated with this request
     *
     * @return order
     */
    public abstract BaseOrder getOrder();


    /**
     * Test if a field in the Order is empty or null.
     *
     * @param orderField the index of the CSValue in the order
     * @return true, if Value is neither null nor empty, false otherwise.
     */
    protected boolean checkForEmpty(int orderField)
    {
        CSValue csv = getOrder().get(orderField);
        // The null checks must come before getSystemValue(), since the && short-circuit avoids
        // calling it on a missing value.
        return csv != null && !csv.isNull() && !csv.getSystemValue().equals("");
    }



}
