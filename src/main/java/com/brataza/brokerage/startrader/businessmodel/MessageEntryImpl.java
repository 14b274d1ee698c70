package com.brataza.brokerage.startrader.businessmodel;

/**
 * Implementation of one single message to an order.
 */
public class MessageEntryImpl extends CSObjectsSetImpl implements MessageEntry {
  
}
