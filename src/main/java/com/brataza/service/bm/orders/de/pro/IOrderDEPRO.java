/*
 * Read-only view of an order that joins the base order with the extra attributes, restating
 * several getters with the return types already given in IOrderAttributesDEPRO and adding one
 * flag.
 */
package com.brataza.service.bm.orders.de.pro;

import com.brataza.service.bm.orders.de.IOrderDE;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutionStatus;
import com.brataza.service.clientcore.csvalues.ICSOrderNumber;
import com.brataza.service.clientcore.csvalues.de.pro.ICSCancelReasonDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSGvCodeDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSMasterOrderNumberDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSMessageTextDEPRO;

public interface IOrderDEPRO extends IOrderDE, IOrderAttributesDEPRO {
  
    @Override
    ICSMasterOrderNumberDEPRO getMasterOrderNo();
    
    @Override
    ICSOrderNumber getKgsOrderNo();
    
    @Override
    ICSCancelReasonDEPRO getCancelReason();
    
    @Override
    ICSOrderExecutionStatus getUnmergedStatus(); 
  
    /**
     * Declared here rather than in IOrderAttributesDEPRO, so IOrderAllDEPRO does not gain it
     * through that interface.
     */
    boolean hasOnceBeenDeactivated();
        
	@Override
	ICSMessageTextDEPRO getOrderMessage();
	
	@Override
	ICSGvCodeDEPRO getGvCode();
 
}
