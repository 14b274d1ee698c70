package com.brataza.service.core.push;

import com.brataza.service.bm.marketdata.push.IFirstLevelManager;
import com.brataza.service.bm.marketdata.push.ISecondLevelManager;

/**
 * Service that manages both first level and second level objects of merged market data.
 */
public interface IMarketDataMergeService extends IFirstLevelManager, ISecondLevelManager {
}
