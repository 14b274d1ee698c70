/*
 * Defines what every field converter provides: a value name and a convert step that reads that
 * value from an XML element into an order.
 */
package com.brataza.brokerage.startrader.dataexchange.requests.converter;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.dataexchange.DataExchangeException;
import com.brataza.brokerage.startrader.dataexchange.requests.BaseRequest;

import org.w3c.dom.Element;

public abstract class RequestConverter {
  public abstract String getValueName();

  /**
   * Returns whether the value was present; the implementations shown throw DataExchangeException
   * when the order rejects the value.
   */
  public abstract boolean convert(BaseOrder order, Element content, BaseRequest request) throws DataExchangeException;
}
