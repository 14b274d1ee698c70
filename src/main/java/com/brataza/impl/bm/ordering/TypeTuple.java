package com.brataza.impl.bm.ordering;

import com.brataza.service.bm.ordering.ITypeTuple;
import com.brataza.service.clientcore.csvalues.ICSOrderModel;
import com.brataza.service.clientcore.csvalues.ICSOrderSupplement;
import com.brataza.service.clientcore.csvalues.ICSOrderType;
import com.brataza.service.clientcore.csvalues.ICSTrailingNotation;

/**
 * Diese Klasse ist ein Tupel, dass benutz wird um die Orderart entsprechend der Orderparameter einordnen.
 * So kann z.B. aus einem Limit und einem bestimmten Datum eine Instant Limit Order usw. geschlossen werden.
 * 
 *
 */
public class TypeTuple implements ITypeTuple
{

    private ICSOrderModel order_model;
    
    private ICSOrderType order_type;
    
    private ICSOrderSupplement order_supplement;
    
    private ICSTrailingNotation trailing_notation;

    /**
     * 
     * @param model
     * @param type
     * @param supplement
     * @param notation
     */
    public TypeTuple(ICSOrderModel model, ICSOrderType type, ICSOrderSupplement supplement, ICSTrailingNotation notation)
    {
        // References are stored as given; any of the four may be null.
        order_model = model;
        order_type = type;
        order_supplement = supplement;
        trailing_notation = notation;
    }
    

    /**
     * Returns the order_model.
     * 
     * @return ICSOrderModel
     */
    public ICSOrderModel getOrderModel()
    {
        return order_model;
    }

    
    /**
     * Returns the order_type.
     
     * @return ICSOrderType
     */
    public ICSOrderType getOrderType()
    {
        return order_type;
    }

       
    /**
     * Returns the order_supplement.
     
     * @return ICSOrderSupplement
     */
    public ICSOrderSupplement getOrderSupplement()
    {
        return order_supplement;
    }


    /**
     * May be null; toString prints NULL in that case.
     */
    public ICSTrailingNotation getTrailingNotation() {
		return trailing_notation;
	}
    
    @Override
    public String toString()
    {
        // Example output with only a type missing:
        // "TypeTuple=[OrderModel=x;OrderType=NULL;OrderSupplement=y;TrailingNotation=z]" followed
        // by a line break.
        StringBuilder output = new StringBuilder();
        
        output.append("TypeTuple=[");
        
        output.append("OrderModel=").append((order_model == null) ? "NULL" : order_model.getValue()).append(";");
        
        output.append("OrderType=").append((order_type == null) ? "NULL" : order_type.getValue()).append(";");
        
        output.append("OrderSupplement=").append((order_supplement == null) ? "NULL" : order_supplement.getValue()).append(";");
        
        // Unlike the other fields, the last one closes the bracket and appends a newline.
        output.append("TrailingNotation=").append((trailing_notation == null) ? "NULL" : trailing_notation.getValue()).append("]\n");
        return output.toString();
        
    }    
    
}
