package com.brataza.service.core.push.de.pro;

import com.brataza.service.core.push.IMarketDataMergeService;

/**
 * <code>IMarketDataMergeClockedServiceDEPRO</code> builds a common tick and
 * send to <code>IPushReceiver</code>. If there are no ticks for a given time the
 * <code>IMarketDataMergeClockedServiceDEPRO</code> sends a new merge value.
 */

public interface IMarketDataMergeClockedServiceDEPRO extends IMarketDataMergeService {
}
