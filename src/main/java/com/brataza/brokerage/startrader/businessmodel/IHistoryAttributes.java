package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.service.data.IDataKeeper;

/**
 * Interface allowing application-level access to a history entry.
 */
public interface IHistoryAttributes extends IDataKeeper{
}
