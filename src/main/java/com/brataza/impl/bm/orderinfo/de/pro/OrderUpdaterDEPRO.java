/*
 * Extends the DE order updater so that order-list requests and parsed order rows carry DEPRO data.
 * fillRequest adds a status filter to the request document that the superclass builds.
 * parseOrderRow takes the values parsed by the superclass and adds to them the cancel reason, the
 * master order number, the master amounts and one exchange-message entry read from the same row.
 */
package com.brataza.impl.bm.orderinfo.de.pro;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.MessageEntry;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributesImpl;
import com.brataza.brokerage.startrader.businessmodel.de.MessageEntryImplDE;
import com.brataza.impl.bm.orderinfo.SimpleOrderInfoServiceImpl;
import com.brataza.impl.bm.orderinfo.de.OrderUpdaterDE;
import com.brataza.service.clientcore.csvalues.de.pro.ICSGvCodeDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSMessageDateTimeDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSMessageTextDEPRO;
import com.brataza.service.com.IRequest;
import com.brataza.service.core.clientcore.csvalues.IDateTimeCSValue;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.extensions.xml.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class OrderUpdaterDEPRO extends OrderUpdaterDE {
  
  @Override
  protected void fillRequest(Document doc, SimpleOrderInfoServiceImpl orderInfoService, int offset) {
    super.fillRequest(doc, orderInfoService, offset);
    // Appended after the superclass fills the request, so the filter element comes last under the
    // document root.
    DomHelper.addElement(doc, doc.getDocumentElement(), "FILTER_BY_STATUS", "K");
  }
  
  
  @Override
  protected OrderAttributes parseOrderRow (IRequest request, NodeList itemRow, int itemIndex) {   
    OrderAttributes orderValues = super.parseOrderRow (request, itemRow, itemIndex); 
    
    final String cancelReason = DomHelper.getElementValue(itemRow, "CANCEL_REASON");
    if (cancelReason != null) {
      // Stored whenever the element exists, even if its text is empty; only an absent element
      // leaves key 357 unchanged.
      orderValues.setValue(357, cancelReason);

    }

    final String masterOrderNo = DomHelper.getElementValue (itemRow, "MASTER_ORDERNO");
    // An empty MASTER_ORDERNO is treated like a missing one and falls through to the fallback
    // branch below.
    if (masterOrderNo != null && !"".equals(masterOrderNo)) {
      orderValues.setValue (358,  masterOrderNo);       
    } else {      
      // if masterOrderNo is not provided, just take the running order no
      if (!CSValueHelper.checkForEmpty(orderValues.get(13))) {
        // Copies the order number from key 13; for example, an empty MASTER_ORDERNO with key 13
        // set to "123" yields key 358 "123", and if key 13 is empty then key 358 is not set at
        // all.
        orderValues.setValue (358, orderValues.getValue(13));        
      }
    }

    final String masterExecutedAmount = DomHelper.getElementValue (itemRow, "MASTER_SECURITY_AMOUNT_EXECUTED");
    if (masterExecutedAmount != null) {
      // Stored as the raw element text; no numeric parsing happens here.
      orderValues.setValue (359,  masterExecutedAmount);
    }
    
    final String masterAmount = DomHelper.getElementValue (itemRow, "MASTER_SECURITY_NOMINAL_AMOUNT");
    if (masterAmount != null) {
      orderValues.setValue (360, masterAmount);      
    }
    
    // add exchange message to orderValues
    final MessageEntry messageEntry = new MessageEntryImplDE();

    final String exchangeMessage = DomHelper.getElementValue(itemRow, "EXCHANGE_MESSAGE");
    // The text value is set even when EXCHANGE_MESSAGE is missing; the emptiness check at the end
    // decides whether the entry is kept.
    messageEntry.set(329, createCSValue (ICSMessageTextDEPRO.class, exchangeMessage));

    final String gvCode = DomHelper.getElementValue(itemRow, "GV_CODE");
    if (gvCode != null) {
      messageEntry.set(327,  createCSValue (ICSGvCodeDEPRO.class, gvCode));
    }   

    // Make sure we create the message date field all the time, independent of content
    final String messageDate = DomHelper.getElementValue(itemRow, "MESSAGE_DATE");
    // Key 326 must exist before the time is merged into it below.
    messageEntry.set (326, createCSValue (ICSMessageDateTimeDEPRO.class, messageDate ));          

    // the message time is stored in the message date field
    final String messageTime = DomHelper.getElementValue(itemRow, "MESSAGE_TIME");             
    try {
      if (messageTime != null) {
        final IDateTimeCSValue messageDateTime = 
            (IDateTimeCSValue) messageEntry.getOrCreate(326);
        if (messageDateTime != null) {
          messageDateTime.setTimeValue(messageTime);
        }
      }
    } catch (CSValueException e) {
      // A time that cannot be set is logged at level 1, and the entry is still kept with the date
      // only.
      logger.log(1, e);
    } 

    // The entry is added only if it has message text, so a row with a gv code or date but no text
    // adds no message.
    if (!CSValueHelper.checkForEmpty(messageEntry.get(329))) {
      ((OrderAttributesImpl) orderValues).addOrderMessage(messageEntry);
    }

    return orderValues;
  }

  
   
}
