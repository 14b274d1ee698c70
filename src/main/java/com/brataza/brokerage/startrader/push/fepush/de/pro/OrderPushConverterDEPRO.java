/*
 * Turns a pushed order document into order attributes: the base converter parses it, then this
 * subclass maps extra keys to numbered attributes, rewrites the two-letter codes of attribute 0
 * and fills attribute 358 from attribute 13 when 358 is empty.
 */
package com.brataza.brokerage.startrader.push.fepush.de.pro;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributesImpl;
import com.brataza.brokerage.startrader.businessmodel.de.MessageEntryDE;
import com.brataza.brokerage.startrader.businessmodel.de.MessageEntryImplDE;
import com.brataza.brokerage.startrader.push.fepush.de.OrderPushConverterDE;

import org.w3c.dom.Document;

public class OrderPushConverterDEPRO extends OrderPushConverterDE {

    @Override
    public void setAdditionalOrderAttributes(OrderAttributes orderAttributes, String key, String value) {
        // The base mapping runs first, so these keys add to it; keys match exactly and
        // case-sensitively, and any other key is left to the base only.
        super.setAdditionalOrderAttributes(orderAttributes, key, value);
        if ("EXCHANGE_MESSAGE".equals(key)) {
            // Each exchange message is appended as a new message entry instead of overwriting a
            // value; the cast throws ClassCastException if the attributes are not an
            // OrderAttributesImpl.
            MessageEntryImplDE messageEntryImplDE = new MessageEntryImplDE();
            ((MessageEntryDE) messageEntryImplDE).setValue(329, value);
            ((OrderAttributesImpl) orderAttributes).addOrderMessage(messageEntryImplDE);
        } else if ("CANCEL_REASON".equals(key)) {
            orderAttributes.setValue(357, value);
        } else if ("MASTER_ORDERNO".equals(key)) {
            orderAttributes.setValue(358, value);
        } else if ("MASTER_SECURITY_AMOUNT_EXECUTED".equals(key)) {
            orderAttributes.setValue(359, value);
        } else if ("MASTER_SECURITY_NOMINAL_AMOUNT".equals(key)) {
            orderAttributes.setValue(360, value);
        }
    }

    // Uses the value of attribute 13 as master order number (358) when none is set yet.
    protected void fillMasterOrderNo(OrderAttributes orderAttributes) {
        // An existing value is kept, so 358 set from a pushed MASTER_ORDERNO is never replaced.
        if (!CSValueHelper.checkForEmpty(orderAttributes.get(358))) {
            return;
        }

        if (CSValueHelper.checkForEmpty(orderAttributes.get(13))) {
            return;
        }

        orderAttributes.setValue(358, orderAttributes.getValue(13));
    }

    @Override
    public OrderAttributes getAttributes(Document document) {
        OrderAttributes result = super.getAttributes(document);
        // Maps the system values "ST" and "SC" of attribute 0 to "S" and "B".
        if (null != result.get(0).getSystemValue()) {
            String buySellIndicatorValue = result.get(0).getSystemValue();
            // Both checks compare the captured original string, so "ST" becomes "S" and any other
            // value stays unchanged.
            if (buySellIndicatorValue.equals("ST")) {
                result.setValue(0, "S");
            }
            if (buySellIndicatorValue.equals("SC")) {
                result.setValue(0, "B");
            }
        }
        // Runs after parsing, so the fallback applies only when the document gave no master order
        // number.
        fillMasterOrderNo(result);
        return result;
    }

}
