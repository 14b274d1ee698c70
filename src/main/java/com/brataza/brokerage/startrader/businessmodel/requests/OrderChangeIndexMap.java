package com.brataza.brokerage.startrader.businessmodel.requests;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.util.ClassResolver;

import java.util.ArrayList;

/**
 * Provides the order indexes that may be changed for an order.
 * The instance is obtained via ClassResolver; this default returns no indexes.
 */
public class OrderChangeIndexMap
{

    private static OrderChangeIndexMap instance;

    /**
     * Resolved through ClassResolver on the first call and cast to this type. Later calls return
     * that same cached instance.
     */
    public static OrderChangeIndexMap getInstance()
    {
        if(instance == null)
        {
            instance = ClassResolver.getObject(OrderChangeIndexMap.class);
        }
        return instance;
    }

    public ArrayList<Integer> getIndexesToChange(BaseOrder order)
    {
        // The default allows no changes. A new empty list is returned on every call.
        return new ArrayList<Integer>();
    }
    
}
