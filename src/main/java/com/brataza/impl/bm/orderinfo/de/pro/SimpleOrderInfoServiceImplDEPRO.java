/*
 * Maintains DEPRO order state from front-end pushes on top of the DE base service, and registers
 * its push receiver under an extra key 6 together with the base listeners. When a pushed order
 * arrives, considerUpdate first applies the base decision and then rejects pushes whose kgs order
 * number is lower than the one held for the same order number. createDiffedOrder builds a merged
 * order from the current and new versions: it fills the DE attributes first and then the DEPRO
 * ones, where each field is merged through the shared csValueFactory and the unmerged status has a
 * special rule. Both orders must be OrderDEPRO instances, because the diff methods cast them.
 */
package com.brataza.impl.bm.orderinfo.de.pro;

import com.brataza.impl.bm.orderinfo.de.BaseSimpleOrderInfoServiceImplDE;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IDepot;
import com.brataza.service.bm.orderinfo.IOrderInfoService;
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
import com.brataza.service.clientcore.csvalues.de.pro.ICSMessageTextDEPRO;
import com.brataza.service.com.fepush.IFrontEndPushManager;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

import java.util.LinkedHashMap;

/**
 ***********************************************************************************************************************
 * Service implementation handling the push2refresh for order values
 */
public class SimpleOrderInfoServiceImplDEPRO extends BaseSimpleOrderInfoServiceImplDE<IOrderDEPRO, IOrderAttributesDEPRO> {
     
    /**
     * Shared by all instances: rejected old pushes are logged at level 4, and caught exceptions at
     * level 1.
     */
    static Logger logger = Logger.getLogger(SimpleOrderInfoServiceImplDEPRO.class.getName());
    
    @Override
    protected void addPushListener() {
      super.addPushListener();
      // Runs after the base registration, and removePushListener below unregisters the same
      // receiver from the same key 6, so the two calls must stay paired.
      OSGiServices.get (IFrontEndPushManager.class).addPushListener(6, getPushReceiver());
    }

    @Override
    protected void removePushListener() {
      super.removePushListener();
      OSGiServices.get (IFrontEndPushManager.class).removePushListener(6, getPushReceiver());
     
    }

    public SimpleOrderInfoServiceImplDEPRO(IDepot depot, IOrderInfoService<IOrderDEPRO> orderInfoService) {
      super(depot, orderInfoService);
    }
      
    /**
     * Ignores pushes of a kgs order older than the one already known for the same master order.
     */
    @Override
    protected boolean considerUpdate(IOrderDEPRO order, LinkedHashMap<ICSOrderNumber, IOrderDEPRO> orderMap, boolean createNotifier) {
      // A rejection by the base class is final; the kgs check can only turn an accepted push into
      // a rejected one.
      boolean updated = super.considerUpdate(order, orderMap, createNotifier);
      if (!updated) return updated;

      // With no stored order for this number, the push is accepted without any kgs comparison.
      IOrderDEPRO curOrder = orderMap.get(order.getOrderNo());
      if (curOrder != null) {
        try {
          final long curKgsOrderNo = Long.parseLong(curOrder.getKgsOrderNo().getValue());
          final long newKgsOrderNo = Long.parseLong(order.getKgsOrderNo().getValue());
          // Equal numbers count as newer: current "105" with new "105" or "106" is accepted, while
          // current "105" with new "103" is logged and ignored.
          if (curKgsOrderNo <= newKgsOrderNo) return true;
          
          logger.log(4, "Ignoring push of old kgs order: " + order.getKgsOrderNo().getValue()
              + " already have kgs order " + curOrder.getKgsOrderNo().getValue() + " for master order " +curOrder.getOrderNo().getValue());
          
          return false;
        } catch (final NumberFormatException e) {
          logger.log(1, e);
          // A kgs order number that cannot be parsed as a long is logged and the push is accepted,
          // so bad data never blocks an update.
          return true;
        } catch (final NullPointerException e) {
          logger.log(1, e);
          // A null kgs value or a value that unboxes to null also leads to acceptance rather than
          // rejection.
          return true;
        }        
      } 
      
      return true;
    }
   
    
    @Override
    protected OrderDEPRO createDiffedOrder (final IOrderDEPRO newOrder, final IOrderDEPRO curOrder) throws ValueNotSupportedException {
      // Starts from an empty order from the OrderCreatorDEPRO service; DE fields are filled before
      // the DEPRO-specific ones.
      final OrderDEPRO diffOrder =  OSGiServices.get (OrderCreatorDEPRO.class).createEmptyOrder();

      diffDeAttributes    (newOrder, curOrder, diffOrder);
      diffDeProAttributes (newOrder, curOrder, diffOrder);
      
      return diffOrder;
    }

    
    protected void diffDeProAttributes (IOrderDEPRO newOrder, IOrderDEPRO curOrder, OrderDEPRO diffOrder) throws ValueNotSupportedException {
      // The casts expose OrderDEPRO getters; a different IOrderDEPRO implementation throws
      // ClassCastException here.
      OrderDEPRO cursO = (OrderDEPRO) curOrder;
      OrderDEPRO newO = (OrderDEPRO) newOrder;
       
      // The master order number is taken from the current order only, with no merge with the new
      // order.
      diffOrder.setMasterOrderNo    (cursO.getMasterOrderNo());
      diffOrder.setKgsOrderNo       (OrderInfoServiceImplDEPRO.csValueFactory.get(ICSOrderNumber.class,                 
                                            cursO.getKgsOrderNo(),          newO.getKgsOrderNo()));
      diffOrder.setMasterAmount     (OrderInfoServiceImplDEPRO.csValueFactory.get(ICSMasterAmountDEPRO.class,           
                                            cursO.getMasterAmount(),        newO.getMasterAmount()));
      diffOrder.setMasterExecutedAmount (OrderInfoServiceImplDEPRO.csValueFactory.get(ICSMasterExecutedAmountDEPRO.class,
                                            cursO.getMasterExecutedAmount(),newO.getMasterExecutedAmount()));
      diffOrder.setKgsAmount        (OrderInfoServiceImplDEPRO.csValueFactory.get(ICSOrderAmount.class,
                                            cursO.getKgsAmount(),           newO.getKgsAmount()));
      diffOrder.setKgsExecutedAmount    (OrderInfoServiceImplDEPRO.csValueFactory.get(ICSOrderExecutedAmount.class,         
                                            cursO.getKgsExecutedAmount(),     newO.getKgsExecutedAmount()));
 
      // The cancel reason is merged through the interface getters, unlike the other fields.
      diffOrder.setCancelReason                          (OrderInfoServiceImplDEPRO.csValueFactory.get(ICSCancelReasonDEPRO.class,
                                                          curOrder.getCancelReason(),    newOrder.getCancelReason()));
      diffUmnergedStatus                                (diffOrder, cursO,  newO);  
      // The message text and gv code are merged as separate fields, each with its own value class.
      diffOrder. setOrderMessage                        (OrderInfoServiceImplDEPRO.csValueFactory.get(ICSMessageTextDEPRO.class,
                                                        cursO.getOrderMessage(),     newO.getOrderMessage()));      
  
      diffOrder.setGvCode                               (OrderInfoServiceImplDEPRO.csValueFactory.get(ICSGvCodeDEPRO.class,
                                                        cursO.getGvCode(),          newO.getGvCode())); 
    }

  
    protected void diffUmnergedStatus (OrderDEPRO diffOrder, OrderDEPRO cursO,  OrderDEPRO newO ) {

      // a confirmed order is not set back to revoked
      try {
        // Only the exact pair current "C" and new "R" keeps the current status alone; every other
        // combination is merged through the two-argument factory call.
        if ("C".equals(cursO.getUnmergedStatus().getValue()) &&
            "R".equals(newO.getUnmergedStatus().getValue())) {
          // ignore this push, old one has been confirmed, new is "just" revoked
          diffOrder.setUnmergedStatus (OrderInfoServiceImplDEPRO.csValueFactory.get(ICSOrderExecutionStatus.class, cursO.getUnmergedStatus()));
        } else {
          diffOrder.setUnmergedStatus (OrderInfoServiceImplDEPRO.csValueFactory.get(ICSOrderExecutionStatus.class, cursO.getUnmergedStatus(),   newO.getUnmergedStatus()));
        }
      } catch (final Exception e) {
        // Any failure, including a null status, is logged at level 1 and leaves the unmerged
        // status of diffOrder as createEmptyOrder set it.
        logger.log(1, e);
      }
    }
}
