package com.brataza.service.core.push;

import com.brataza.service.bm.marketdata.push.IPushEvent;

/**
 * Pushes a value change event of merged market data.
 */
public interface IFirstSecondLevelMerge {
    /**
     * Receives each value change event of the merged market data to push.
     */
    public void fireValueChanged(IPushEvent event);
}
