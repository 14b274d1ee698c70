/*
 * Converts raw order attributes into a German pro order and copies pro fields between orders.
 * setAllAttributes runs the base conversion, whose order-number, status and German amount hooks
 * are overridden here to do nothing, and then setDeProAttributes fills those values in a fixed
 * order: order numbers, amounts, status, then message and gv code. The amount step depends on the
 * number step, because it asks OrderDEPRO.hasOnceBeenDeactivated, which reads the kgs and master
 * order numbers just set. Numbers, amounts and status are each kept both as the raw kgs value and
 * as a derived main value.
 */
package com.brataza.impl.bm.orderinfo.de.pro;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.MessageEntry;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.impl.bm.orderinfo.OrderReverseConverter;
import com.brataza.impl.bm.orderinfo.de.OrderConverterDE;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.orders.IOrderAttributes;
import com.brataza.service.bm.orders.de.pro.IOrderAllDEPRO;
import com.brataza.service.bm.orders.de.pro.IOrderAttributesDEPRO;
import com.brataza.service.clientcore.csvalues.ICSOrderAmount;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutedAmount;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutionStatus;
import com.brataza.service.clientcore.csvalues.ICSOrderNumber;
import com.brataza.service.clientcore.csvalues.ICSOrderStatus;
import com.brataza.service.clientcore.csvalues.de.pro.ICSCancelReasonDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSGvCodeDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSMasterAmountDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSMasterExecutedAmountDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSMasterOrderNumberDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSMessageTextDEPRO;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

import java.math.BigDecimal;

public class OrderConverterDEPRO<OA extends IOrderAllDEPRO> extends OrderConverterDE<IOrderAllDEPRO, IOrderAttributesDEPRO> {

    /**
     * Shared by all instances; used to log value-conversion failures from setDeProAttributes.
     */
    static Logger logger = Logger.getLogger(OrderConverterDEPRO.class.getName());

	@Override
    public OrderReverseConverter<IOrderAttributesDEPRO> createReverseConverter() {
        return new OrderReverseConverterDEPRO();
    }

    @Override
    public void setAllAttributes(OrderAttributes orderAttributes, IOrderAllDEPRO depro) {
        super.setAllAttributes(orderAttributes, depro);
        setDeProAttributes(orderAttributes, depro);
    }

    /**
     * Left empty so the base conversion sets no amounts; fillAmountsDEPRO sets them afterwards.
     */
    @Override
    protected void fillAmountsDE(OrderAttributes orderAttributes, IOrderAllDEPRO order) throws ValueNotSupportedException {
    }

    /**
     * Step order matters: fillAmountsDEPRO needs the kgs and master order numbers from
     * fillOrderNoDEPRO, since hasOnceBeenDeactivated calls equals on the kgs number and throws
     * NullPointerException while it is still null.
     */
    protected void setDeProAttributes(OrderAttributes orderAttributes,IOrderAllDEPRO order) {
        try {
            fillOrderNoDEPRO(orderAttributes, order);
            fillAmountsDEPRO(orderAttributes, order);
            fillStatusDEPRO(orderAttributes, order);
            fillMessageDEPRO(orderAttributes, order);
        } catch (ValueNotSupportedException e) {
            // A ValueNotSupportedException in any step is logged at level 1 and skips the
            // remaining steps, so a failure in the amounts, for example, leaves status, message
            // and gv code unset; the exception does not reach the caller.
            logger.log(1, e);
        }
    }
    
    /**
     * Reads the text and gv code from the latest entry of the order's messages; with no messages,
     * both fields get the factory's non-existing value.
     */
    private void fillMessageDEPRO(OrderAttributes orderAttributes, IOrderAllDEPRO order)
            throws ValueNotSupportedException {
        ICSValueFactory valueFactory = OSGiServices.get(ICSValueFactory.class);
        if (orderAttributes.getOrderMessages() != null) {
            ICSMessageTextDEPRO orderMessage = valueFactory.get(ICSMessageTextDEPRO.class, orderAttributes
                    .getOrderMessages().get(orderAttributes.getOrderMessages().getIndexOfLatestMessage()).get(329)
                    .toString());   
            order.setOrderMessage(orderMessage);
            
            CSValue gvCodeValue = orderAttributes.getOrderMessages().getEntry(orderAttributes.getOrderMessages().getIndexOfLatestMessage()).get(327);
            // A missing entry, a null value and an empty system value all lead to the non-existing
            // gv code below rather than a gv code built from an empty string.
            String gvCodeAsString = gvCodeValue != null && !gvCodeValue.isNull() ? gvCodeValue.getSystemValue() : "";
            
            if (!"".equals(gvCodeAsString)) {
                ICSGvCodeDEPRO csGvCode = valueFactory.get(ICSGvCodeDEPRO.class, gvCodeAsString);
                order.setGvCode(csGvCode);
            } else {
                ICSGvCodeDEPRO csGvCode = valueFactory.getNonExisting(ICSGvCodeDEPRO.class);
                order.setGvCode(csGvCode);
            }
        } else {
            ICSMessageTextDEPRO nonMessage = valueFactory.getNonExisting(ICSMessageTextDEPRO.class);
            order.setOrderMessage(nonMessage);
            
            ICSGvCodeDEPRO nonGvCode = valueFactory.getNonExisting(ICSGvCodeDEPRO.class);
            order.setGvCode(nonGvCode);
        }
        
    }
    
	/**
	 * Empty so the base conversion sets no order number; fillOrderNoDEPRO does it.
	 */
	@Override
    protected void fillOrderNo(OrderAttributes orderAttributes, IOrderAllDEPRO order) throws ValueNotSupportedException {
    }

    /**
     * Sets three numbers: the order number, which becomes the master number (attribute 358) when
     * that is non-empty and differs from attribute 13; the master number itself; and the kgs
     * number, which always keeps attribute 13. Example: 13 = A2 and 358 = A1 give order A1, master
     * A1, kgs A2; with 358 empty, order and kgs are both A2.
     */
    protected void fillOrderNoDEPRO(OrderAttributes orderAttributes, IOrderAllDEPRO order) throws ValueNotSupportedException {
        ICSOrderNumber csOrderNumber = null;
        ICSMasterOrderNumberDEPRO csMasterOrderNumberDEPRO = null;
        ICSValueFactory csOrderValues = OSGiServices.get(ICSValueFactory.class);

        String orderNoStr = orderAttributes.getValue(13);
        String originalOrderNoStr = orderNoStr;

        String masterOrderNoStr = orderAttributes.getValue(358);

        if (masterOrderNoStr != null && masterOrderNoStr.length() > 0 && orderNoStr != null && !masterOrderNoStr.equals(orderNoStr)) {
            orderNoStr = masterOrderNoStr;
        }

        csOrderNumber = csOrderValues.get(ICSOrderNumber.class, orderNoStr);
        csMasterOrderNumberDEPRO = csOrderValues.get(ICSMasterOrderNumberDEPRO.class,
                masterOrderNoStr);

        order.setOrderNo(csOrderNumber);
        order.setMasterOrderNo(csMasterOrderNumberDEPRO);

        ICSOrderNumber kgsOrderNumber = csOrderValues.get(ICSOrderNumber.class, originalOrderNoStr);
        order.setKgsOrderNo(kgsOrderNumber);

    }

    /**
     * Empty so the base conversion sets no status; fillStatusDEPRO does it.
     */
    @Override
    protected void fillStatus(OrderAttributes orderAttributes, IOrderAllDEPRO order) throws ValueNotSupportedException {
    }

    /**
     * Sets the order status from attribute 1, but when cancel reason attribute 357 is DEACTIVATED
     * it turns C into CD and R into RD; any other status passes unchanged. The raw attribute 1 is
     * kept as the unmerged status. Example: status R with reason DEACTIVATED gives status RD and
     * unmerged status R.
     */
    protected void fillStatusDEPRO(OrderAttributes orderAttributes, IOrderAllDEPRO order) throws ValueNotSupportedException {
        ICSOrderExecutionStatus unmergedStatus = null;
        ICSCancelReasonDEPRO cancelReason = null;
        ICSValueFactory csOrderValues = OSGiServices.get(ICSValueFactory.class);

        String statusStr = orderAttributes.getValue(1);
        String kgsStatusStr = statusStr;

        String cancelReasonStr = orderAttributes.getValue(357);
        if ("DEACTIVATED".equals(cancelReasonStr)) {
            if ("C".equals(statusStr)) {
                statusStr = "CD";
            } else if ("R".equals(statusStr)) {
                statusStr = "RD";
            }
        }

        order.setStatus(csOrderValues.get(ICSOrderStatus.class, statusStr));

        unmergedStatus = csOrderValues.get(ICSOrderExecutionStatus.class, kgsStatusStr);
        cancelReason = csOrderValues.get(ICSCancelReasonDEPRO.class, cancelReasonStr);

        order.setUnmergedStatus(unmergedStatus);
        order.setCancelReason(cancelReason);
    }

    /**
     * Reads kgs amount (attribute 3), kgs executed amount (17) and master amount (360); the
     * order's amount and executed amount are the kgs values, or the master values once
     * hasOnceBeenDeactivated is true. Example: 3 = 100, 17 = 40, 360 = 250, 359 empty,
     * deactivated: amount 250, executed 40, kgs 100 and 40. Empty attributes leave null, and a
     * non-numeric value throws NumberFormatException from BigDecimal, which setDeProAttributes
     * does not catch.
     */
    protected void fillAmountsDEPRO(OrderAttributes orderAttributes, IOrderAllDEPRO order) throws ValueNotSupportedException {
        BigDecimal amount = null;
        BigDecimal executedAmount = null;
        BigDecimal kgsAmount = null;
        BigDecimal kgsExecutedAmount = null;
        BigDecimal masterAmountDEPRO = null;
        BigDecimal masterExecutedAmountDEPRO = null;

        ICSValueFactory csOrderValues = null;

        csOrderValues = OSGiServices.get(ICSValueFactory.class);

        if (!CSValueHelper.checkForEmpty(orderAttributes.get(3))) { // AMOUNT is KgsAmount
            kgsAmount = new BigDecimal(orderAttributes.getValue(3));
        }

        if (!CSValueHelper.checkForEmpty(orderAttributes.get(17))) { // EXECUTED_AMOUNT
                                                                     // is
                                                                     // kgsExecutedAmount
            kgsExecutedAmount = new BigDecimal(orderAttributes.getValue(17));
        }

        amount = kgsAmount;
        executedAmount = kgsExecutedAmount;

        if (!CSValueHelper.checkForEmpty(orderAttributes.get(360))) { 
                                                                                                   
            masterAmountDEPRO = new BigDecimal(orderAttributes.getValue(360));
        }

        // Set before the 359 check so that an empty 359 falls back to the kgs executed amount.
        masterExecutedAmountDEPRO = kgsExecutedAmount;

        if (!CSValueHelper.checkForEmpty(orderAttributes.get(359))) {
            masterExecutedAmountDEPRO = new BigDecimal(orderAttributes
                    .getValue(359));
        }

        // If the order counts as deactivated and attribute 360 is empty, the amount becomes null.
        if (OrderDEPRO.hasOnceBeenDeactivated(order)) {
            amount = masterAmountDEPRO;
            executedAmount = masterExecutedAmountDEPRO;
        }

        order.setAmount(csOrderValues.get(ICSOrderAmount.class, amount));
        order.setExecutedAmount(csOrderValues.get(ICSOrderExecutedAmount.class,
                executedAmount));
        order.setKgsAmount(csOrderValues.get(ICSOrderAmount.class, kgsAmount));
        order.setKgsExecutedAmount(csOrderValues.get(ICSOrderExecutedAmount.class,
                kgsExecutedAmount));
        order.setMasterAmount(csOrderValues.get(ICSMasterAmountDEPRO.class, masterAmountDEPRO));
        order.setMasterExecutedAmount(csOrderValues.get(
                ICSMasterExecutedAmountDEPRO.class, masterExecutedAmountDEPRO));
    }
    
    /**
     * After the base copy, the ten pro fields are taken from the source, which must implement
     * IOrderAttributesDEPRO or the cast throws ClassCastException.
     */
    @Override
    public void copyAll(IOrderAttributes source, IOrderAllDEPRO target){
        super.copyAll(source, target);
        IOrderAttributesDEPRO orderAttributesPRO = (IOrderAttributesDEPRO)source;
        target.setMasterOrderNo(orderAttributesPRO.getMasterOrderNo());
        target.setKgsOrderNo(orderAttributesPRO.getKgsOrderNo());
        target.setMasterAmount(orderAttributesPRO.getMasterAmount());
        target.setMasterExecutedAmount(orderAttributesPRO.getMasterExecutedAmount());
        target.setKgsAmount(orderAttributesPRO.getKgsAmount());
        target.setKgsExecutedAmount(orderAttributesPRO.getKgsExecutedAmount());
        target.setCancelReason(orderAttributesPRO.getCancelReason());
        target.setUnmergedStatus(orderAttributesPRO.getUnmergedStatus());
        target.setOrderMessage(orderAttributesPRO.getOrderMessage());
        target.setGvCode(orderAttributesPRO.getGvCode());
    }  
}
