/*
 * Realtime variant of the market data merge service that adds no members.
 */
package com.brataza.service.core.push.de.pro;

import com.brataza.service.core.push.IMarketDataMergeService;

public interface IMarketDataMergeRealtimeServiceDEPRO extends IMarketDataMergeService {
}
