/*
 * Lets an object be given its parent ChartDataCache, through two distinct setter variants.
 */
package com.brataza.service.gui.ichart;

public interface ChartDataParentCacheKeeper {
  void setParentCache(ChartDataCache chartDataCache);

  void setParentCacheDirect(ChartDataCache chartDataCache);
}
