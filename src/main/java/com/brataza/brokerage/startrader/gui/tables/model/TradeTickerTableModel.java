/*
 * Abstract account table model that, when constructed, registers a mediator with refresh source
 * 1024 and null data, then runs an initial update.
 */
package com.brataza.brokerage.startrader.gui.tables.model;

import com.brataza.brokerage.startrader.gui.tables.ColumnToIndexMapperInterface;
import com.brataza.service.bm.account.IAccount;

public abstract class TradeTickerTableModel<T extends IAccount> extends ObserverTableModel<T> implements ColumnToIndexMapperInterface, IAnchorTableModel {

  public static final ObserverMediator PROFITLOSS_MEDIATOR = new ObserverMediator() {
    public int getRefreshSource() {
      return 1024;
    }

    public Object getData() {
      return null;
    }
  };

  public TradeTickerTableModel(){
    registerData(PROFITLOSS_MEDIATOR);
    update(null, null);
  }

  /**
   * Columns map to themselves, and the model itself serves as the lock.
   */
  public int mapColumnToIndex(int columnIndex) {
    return columnIndex;
  }

  public Object getLock() {
    return this;
  }
}
