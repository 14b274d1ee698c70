/*
 * A list of message entries with indexed access, latest-index lookup and a typed clone.
 */
package com.brataza.brokerage.startrader.businessmodel;

import java.util.List;

public interface MessageEntries extends List<MessageEntry> {

  public MessageEntry getEntry(int pIndex);

  public int getIndexOfLatestMessage();

  public MessageEntries clone();

}
