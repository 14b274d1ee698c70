/*
 * Supplies the CASH_QUOTATION value name and a single shared converter obtained from ClassResolver
 * on first use; convert is left to the resolved concrete class.
 */
package com.brataza.brokerage.startrader.dataexchange.requests.converter;

import com.brataza.util.ClassResolver;

public abstract class CashQuotationConverter extends RequestConverter {
  protected static RequestConverter _instance = null;

  public static RequestConverter getInstance() {
    if (_instance == null) {
      // Resolved only while the field is null, so later calls return the cached object.
      _instance = (RequestConverter)ClassResolver.getObject(CashQuotationConverter.class);
    }

    return _instance;
  }

  @Override
  public String getValueName() {
    return "CASH_QUOTATION";
  }
}
