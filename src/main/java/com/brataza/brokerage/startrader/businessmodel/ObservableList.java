package com.brataza.brokerage.startrader.businessmodel;

import java.util.List;

/**
 * Interface representing an observable list.
 */
public interface ObservableList extends IRefreshable, List{
  // nothing to add, only to operate with interface
}
