/*
 * Fixes OrderResource to BaseOrder as a named, non-generic resource type.
 */
package com.brataza.brokerage.startrader.gui.core;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;

public interface BaseOrderResource extends OrderResource<BaseOrder> {
}
