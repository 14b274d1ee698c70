/*
 * German-market variant of the order push converter. It translates exchange codes through the
 * front-end push manager before the base class stores them, and copies named push fields into
 * numbered order slots, normalizing some values. WKN takes precedence over ISIN for slot 56
 * whatever their arrival order.
 */
package com.brataza.brokerage.startrader.push.fepush.de;

import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.OrderHistoryAttributes;
import com.brataza.brokerage.startrader.push.fepush.OrderPushConverter;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.com.fepush.IFrontEndPushManager;

public class OrderPushConverterDE extends OrderPushConverter {
    @Override
    protected void setStockExchange(OrderAttributes order, String stockExchange) {
        // The push manager is looked up through OSGi on every call.
        super.setStockExchange(order,
                OSGiServices.get(IFrontEndPushManager.class).mapStockExchange(stockExchange));
    }

    /**
     * Field names not matched below are ignored.
     */
    protected void setAdditionalOrderAttributes(OrderAttributes order, String fieldName, String fieldValue) {
        if ("SECURITY_WKN".equals(fieldName)) {
            order.setValue(56, fieldValue);
            order.setValue(57, "WKN");
        } else if ("DRIPPING_QUANTITY".equals(fieldName)) {
            try {
                // Null or numeric zero, such as "0.00", becomes an empty string.
                if (fieldValue == null || Double.parseDouble(fieldValue) == 0.0) {
                    fieldValue = "";
                }
            } catch (Exception ex) {
                // non-numeric values are passed on unchanged
            }
            order.setValue(293, fieldValue);
        } else if ("SECURITY_ISIN".equals(fieldName)) {
            // A WKN already stored is kept, while a WKN arriving later overwrites the ISIN.
            if (order.isNull(56)) {
                order.setValue(56, fieldValue);
                order.setValue(57, "ISIN");
            }
        } else if ("SECURITY_AMOUNT_EXECUTED".equals(fieldName)) {
            // The cast below requires history entry 0 to be an OrderHistoryAttributes.
            order.setValue(17, fieldValue);
            ((OrderHistoryAttributes)order.getHistoryEntry(0)).setShareAmountExecuted(fieldValue);
        } else if ("LIMIT_TOKEN".equals(fieldName)) {
            order.setValue(124, fieldValue);
        } else if ("CASH_QUOTATION".equals(fieldName)) {
            if (fieldValue != null) {
                fieldValue = fieldValue.trim();
                // Blank or whitespace-only values become "N"; null stays null.
                if (fieldValue.length() == 0) fieldValue = "N";
            }
            order.setValue(6, fieldValue);
        }
    }
}
