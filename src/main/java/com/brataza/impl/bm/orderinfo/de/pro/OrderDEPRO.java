/*
 * Holds a German pro order: the base German order plus master and kgs variants of the order number
 * and amounts, the raw execution status, cancel reason, message text and gv code.
 * OrderConverterDEPRO fills these from raw attributes or copies them from another order, and uses
 * hasOnceBeenDeactivated to choose which amounts become the order's main ones.
 */
package com.brataza.impl.bm.orderinfo.de.pro;

import com.brataza.impl.bm.orderinfo.de.OrderDE;
import com.brataza.service.bm.orders.de.pro.IOrderAllDEPRO;
import com.brataza.service.bm.orders.de.pro.IOrderAttributesDEPRO;
import com.brataza.service.bm.orders.de.pro.IOrderDEPRO;
import com.brataza.service.clientcore.csvalues.ICSOrderAmount;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutedAmount;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutionStatus;
import com.brataza.service.clientcore.csvalues.ICSOrderNumber;
import com.brataza.service.clientcore.csvalues.de.pro.ICSCancelReasonDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSGvCodeDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSMasterAmountDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSMasterExecutedAmountDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSMasterOrderNumberDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSMessageTextDEPRO;

public class OrderDEPRO extends OrderDE

    implements IOrderDEPRO, IOrderAllDEPRO {
 
    private ICSMasterOrderNumberDEPRO masterOrderNo;
    /**
     * Order number exactly as received, before any replacement with the master number.
     */
    private ICSOrderNumber kgsOrderNo;
    private ICSMasterAmountDEPRO masterAmount;
    /**
     * Either the received master executed amount or, when none was received, the kgs executed
     * amount.
     */
    private ICSMasterExecutedAmountDEPRO masterExecutedAmount;
    private ICSOrderAmount kgsAmount;
    private ICSOrderExecutedAmount kgsExecutedAmount;
    /**
     * Status as received, before the DEACTIVATED mapping of C to CD and R to RD.
     */
    private ICSOrderExecutionStatus unmergedStatus;
    private ICSCancelReasonDEPRO cancelReason;
    /**
     * Text of attribute 329 from the latest order message, or the non-existing value when the
     * order has no messages.
     */
    private ICSMessageTextDEPRO orderMessage;
    /**
     * Set from attribute 327 of the latest message, or the factory's non-existing value when there
     * is none.
     */
    private ICSGvCodeDEPRO gvCode;
    
    @Override
    public ICSMasterOrderNumberDEPRO getMasterOrderNo() {
        return masterOrderNo;
    }

    @Override
    public ICSCancelReasonDEPRO getCancelReason() {
        return cancelReason;
    }

    @Override
    public ICSMasterAmountDEPRO getMasterAmount() {
        return masterAmount;
    }

    @Override
    public ICSMasterExecutedAmountDEPRO getMasterExecutedAmount() {
        return masterExecutedAmount;
    }

    @Override
    public ICSOrderExecutionStatus getUnmergedStatus() {
        return unmergedStatus;
    }

    @Override
    public void setUnmergedStatus(ICSOrderExecutionStatus unmergedStatus) {
        this.unmergedStatus = unmergedStatus;
    }

    @Override
    public void setMasterOrderNo(ICSMasterOrderNumberDEPRO masterOrderNo) {
        this.masterOrderNo = masterOrderNo;
    }

    @Override
    public void setCancelReason(ICSCancelReasonDEPRO cancelReason) {
        this.cancelReason = cancelReason;
    }

    @Override
    public void setMasterAmount(ICSMasterAmountDEPRO masterAmount) {
        this.masterAmount = masterAmount;
    }

    @Override
    public void setMasterExecutedAmount(ICSMasterExecutedAmountDEPRO masterExecutedAmount) {
        this.masterExecutedAmount = masterExecutedAmount;
    }
    
    @Override
    public ICSOrderNumber getKgsOrderNo() {
        return kgsOrderNo;
    }

    @Override
    public void setKgsOrderNo(ICSOrderNumber kgsOrderNo) {
        this.kgsOrderNo = kgsOrderNo;
    }
    
    /**
     * Same test as the static form, applied to this order.
     */
    public boolean hasOnceBeenDeactivated(){
        return hasOnceBeenDeactivated(this);
    }
    
    /**
     * Returns true whenever the kgs order number does not equal the master order number, including
     * when the master number is null; kgsOrderNo must be set, as equals is called on it and a null
     * throws NullPointerException. OrderConverterDEPRO calls this static form while filling an
     * order.
     */
    public static boolean hasOnceBeenDeactivated(IOrderAttributesDEPRO order) {
        if (!order.getKgsOrderNo().equals(order.getMasterOrderNo())) {
            return true;
        }
        return false;
    }
    
    public ICSOrderAmount getKgsAmount() {
        return kgsAmount;
    }
    
    public void setKgsAmount(ICSOrderAmount kgsAmount) {
        this.kgsAmount = kgsAmount;
    }
    
    public ICSOrderExecutedAmount getKgsExecutedAmount() {
        return kgsExecutedAmount;
    }
    
    public void setKgsExecutedAmount(ICSOrderExecutedAmount kgsExecutedAmount) {
        this.kgsExecutedAmount = kgsExecutedAmount;
    }
    
    public ICSMessageTextDEPRO getOrderMessage() {
        return orderMessage;
    }
    
    public void setOrderMessage(ICSMessageTextDEPRO orderMessage) {
        this.orderMessage = orderMessage;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append("masterOrderNo=" + masterOrderNo + "\n");
        sb.append("kgsOrderNo=" + kgsOrderNo + "\n");
        sb.append("masterAmount=" + masterAmount + "\n");
        sb.append("masterExecutedAmount=" + masterExecutedAmount + "\n");
        sb.append("kgsAmount=" + kgsAmount + "\n");
        sb.append("kgsExecutedAmount=" + kgsExecutedAmount + "\n");
        sb.append("unmergedStatus=" + unmergedStatus + "\n");
        sb.append("cancelReason=" + cancelReason + "\n");
        sb.append("orderMessage=" + orderMessage + "\n");
        return sb.toString();
    }

    @Override
    public ICSGvCodeDEPRO getGvCode() {
        return gvCode;
    }

    @Override
    public void setGvCode(ICSGvCodeDEPRO gvCode) {
        this.gvCode = gvCode;
        
    }
}
