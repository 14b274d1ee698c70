/*
 * Names the LIMIT_STOP value and hands out one converter resolved through ClassResolver on first
 * use; convert stays abstract here.
 */
package com.brataza.brokerage.startrader.dataexchange.requests.converter;

import com.brataza.util.ClassResolver;

public abstract class LimitStopConverter extends RequestConverter {
  protected static RequestConverter _instance = null;

  public static RequestConverter getInstance() {
    // A null field means nothing is cached yet, so the lookup is retried on each call until one
    // succeeds.
    if (_instance == null) {
      _instance = (RequestConverter)ClassResolver.getObject(LimitStopConverter.class);
    }

    return _instance;
  }
  
  @Override
  public String getValueName() {
    return "LIMIT_STOP";
  }
}
