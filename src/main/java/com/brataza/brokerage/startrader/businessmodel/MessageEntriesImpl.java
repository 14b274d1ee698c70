/*
 * Vector-backed message list in which the newest message is the last element.
 */
package com.brataza.brokerage.startrader.businessmodel;

import java.util.Vector;

/**
 * Helper class for messages to an order.
 */

@SuppressWarnings("serial")
public class MessageEntriesImpl extends Vector<MessageEntry> implements MessageEntries {
  
  public MessageEntry getEntry(int pIndex) {
    return super.get(pIndex);
  }
  
  public int getIndexOfLatestMessage() {
    // Returns -1 for an empty list, so check before using it as an index.
    return super.size() - 1;
  }
  
  @Override
  public MessageEntries clone() {
    // Vector.clone copies the element array but shares the entries.
    return (MessageEntries) super.clone();
  }
  
}
