/*
 * Maps a DEPRO order back onto a generic OrderAttributes value set by adding DEPRO fields on top
 * of the inherited DE conversion. setAllAttributes runs the base conversion first, then overwrites
 * the order number and status keys and adds the dripping quantity and a single exchange message
 * entry. fillAmount and fillExecutedAmount each merge three sources (kgs, master and the order's
 * own value) into one main key and one master key, with the order's own value taking precedence
 * over master for the main key and master over the order's own value for the master key.
 */
package com.brataza.impl.bm.orderinfo.de.pro;

import com.brataza.brokerage.startrader.businessmodel.MessageEntries;
import com.brataza.brokerage.startrader.businessmodel.MessageEntriesImpl;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributesImpl;
import com.brataza.brokerage.startrader.businessmodel.de.MessageEntryDE;
import com.brataza.brokerage.startrader.businessmodel.de.MessageEntryImplDE;
import com.brataza.impl.bm.orderinfo.de.OrderReverseConverterDE;
import com.brataza.service.bm.orders.IOrderAttributes;
import com.brataza.service.bm.orders.de.pro.IOrderAttributesDEPRO;

/**
 ***********************************************************************************************************************
 * OrderReverseConverter for DEPRO, handles the DEPRO specific order attributes.
 *
 */
public class OrderReverseConverterDEPRO extends OrderReverseConverterDE<IOrderAttributesDEPRO>{

    @Override
    public void setAllAttributes( IOrderAttributesDEPRO orderAttributes, OrderAttributes orderValues) {
      // The base conversion must run first, because the steps below overwrite keys it may already
      // have set, such as 13 and 1.
      super.setAllAttributes(orderAttributes, orderValues);
        
        fillOrderNoInternal           (orderAttributes, orderValues);
        fillStatusInternal            (orderAttributes, orderValues);
  
       // if order.getOrderSupplement() == "E" && order.getDrippingQuantity() provided populate value to Payload Attribute
       if (hasDrippingQuantity(orderAttributes) && !orderAttributes.getDrippingQuantity().isEmpty()) {
           // Written only when hasDrippingQuantity returns true, meaning the supplement is "E",
           // and the quantity is not empty; the value is stored as its string form.
           orderValues.setValue(293, orderAttributes.getDrippingQuantity().getValue().toString());
       }
  
       // add exchange message (text and gv code) to orderValues
       if (!orderAttributes.getOrderMessage().isNull() && !orderAttributes.getOrderMessage().isEmpty()) {
           // A new MessageEntries replaces any earlier message list on orderValues, so at most
           // this one entry comes out of the conversion; the cast means orderValues must be an
           // OrderAttributesImpl.
           MessageEntries orderMessages =new MessageEntriesImpl();
           final MessageEntryDE messageEntry = new MessageEntryImplDE ();
           messageEntry.setValue(329, orderAttributes.getOrderMessage().getValue());
           // The gv code is copied next to the text without its own empty check, so it goes into
           // the entry whenever a message text is present.
           messageEntry.setValue(327, orderAttributes.getGvCode().getValue()); 
           orderMessages.add(messageEntry);
           ((OrderAttributesImpl)orderValues).setOrderMessages(orderMessages);
       }

    }

    @Override
    protected void fillOrderNoInternal (IOrderAttributesDEPRO orderAttributes, OrderAttributes orderValues) {
      // Key 13 takes the kgs order number and key 358 the master order number, and both are
      // written even when empty.
      orderValues.setValue(13,              orderAttributes.getKgsOrderNo() .getValue());
      orderValues.setValue(358,             orderAttributes.getMasterOrderNo().getValue());
    }

    @Override
    protected void fillExecutedAmount(IOrderAttributesDEPRO orderAttributes, OrderAttributes orderValues) {
      // Amounts are written as doubles on the OrderAttributesImpl; any other OrderAttributes
      // implementation fails here with a ClassCastException.
      OrderAttributesImpl attributes = (OrderAttributesImpl)orderValues;
    
      // kgs
      if (!orderAttributes.getKgsExecutedAmount().isEmpty()) {
          // Key 17 starts with the kgs value; the master and own-value blocks below can overwrite
          // it.
          attributes.setValue(17,      orderAttributes.getKgsExecutedAmount().getValue().doubleValue());  
      }
    
      // master
      if (!orderAttributes.getMasterExecutedAmount().isEmpty()) {
          double executedAmount = orderAttributes.getMasterExecutedAmount().getValue().doubleValue();
          attributes.setValue(359,  executedAmount);
          if (orderAttributes.getExecutedAmount().isEmpty()) {
              // Master fills key 17 only when the order's own value is absent, so with kgs 5,
              // master 10 and an empty own value, key 17 ends as 10 and key 359 as 10.
              attributes.setValue(17, executedAmount);
          }
      }
    
      // depro
      if (!orderAttributes.getExecutedAmount().isEmpty()) {
          double executedAmount = orderAttributes.getExecutedAmount().getValue().doubleValue();        
          // The order's own executed amount always wins for key 17: with kgs 5, master 10 and own
          // value 7, key 17 is 7 and key 359 stays 10.
          attributes.setValue(17, executedAmount);  
          if (orderAttributes.getMasterExecutedAmount().isEmpty()) {
              // Key 359 falls back to the order's own value only when master is empty, so it is
              // never left unset while either source exists.
              attributes.setValue(359, executedAmount);
          }
      }
    
    }

  
    @Override
    protected void fillAmount(IOrderAttributesDEPRO orderAttributes, OrderAttributes orderValues ){     
      // kgs
      if (!orderAttributes.getKgsAmount().isEmpty()) {
          // Same precedence as fillExecutedAmount, but for keys 3 and 360 and with values stored
          // as strings through the interface.
          orderValues.setValue(3, orderAttributes.getKgsAmount().getValue().toString());
      }
    
      // master
      if (!orderAttributes.getMasterAmount().isEmpty()) {
          String amount = orderAttributes.getMasterAmount().getValue().toString();         
          orderValues.setValue(360, amount);
          if (orderAttributes.getAmount().isEmpty()) {
              orderValues.setValue(3, amount);
          }
      }
    
      // depro
      if (!orderAttributes.getAmount().isEmpty()) {
          String amount = orderAttributes.getAmount().getValue().toString();         
          // Overwrites a kgs or master value already placed in key 3; key 360 keeps the master
          // value if one exists.
          orderValues.setValue(3, amount);  
          if (orderAttributes.getMasterAmount().isEmpty()) {
              orderValues.setValue(360, amount);
          }        
      }    
    }  
 
 
    @Override
    protected void fillStatusInternal (IOrderAttributesDEPRO orderAttributes, OrderAttributes orderValues) {
      // Each key is written only when its source is non-empty, so existing values for keys 1 and
      // 357 remain when the DEPRO fields are empty.
      if (!orderAttributes.getUnmergedStatus().isEmpty()) orderValues.setValue(1, orderAttributes.getUnmergedStatus().getValue());
      if (!orderAttributes.getCancelReason() .isEmpty()) orderValues.setValue(357, orderAttributes.getCancelReason().getValue());
    }  

    
    /**
     * Returns false for an empty supplement before calling getValue; otherwise only the exact
     * string "E" counts, with case mattering.
     */
    public boolean hasDrippingQuantity(IOrderAttributes orderAttributes) {
        if (orderAttributes.getOrderSupplement().isEmpty()) return false;
        else return orderAttributes.getOrderSupplement().getValue().equals("E");
    }

}
