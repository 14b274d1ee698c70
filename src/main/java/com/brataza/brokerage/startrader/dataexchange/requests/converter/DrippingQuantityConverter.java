package com.brataza.brokerage.startrader.dataexchange.requests.converter;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.dataexchange.DataExchangeException;
import com.brataza.brokerage.startrader.dataexchange.requests.BaseRequest;
import com.brataza.util.ClassResolver;

import org.w3c.dom.Element;

public abstract class DrippingQuantityConverter extends RequestConverter {
  protected static RequestConverter _instance = null;

  /**
   * Abstract, so ClassResolver must supply a concrete instance. It is cached after the first call.
   */
  public static RequestConverter getInstance() {
    if (_instance == null) {
      _instance = (RequestConverter)ClassResolver.getObject(DrippingQuantityConverter.class);
    }

    return _instance;
  }

  @Override
  public String getValueName() {
    return "DRIPPING_QUANTITY";
  }

  /**
   * If dripping quantity amount is not null, then set the value to the order.
   * 
   * @param order to fill the fields into
   * @param content needed for conversion
   * @param request base request
   * @throws DataExchangeException if an error occurs
   * @return true if dripping quantity was set to order
   */
  protected boolean convertInternal(BaseOrder order, Element content, BaseRequest request) throws DataExchangeException {
    String drippingQuantity = BaseRequest.getValue(content, "DRIPPING_QUANTITY");
    // An empty string is treated as missing, and the order is left unchanged.
    boolean found = (drippingQuantity != null) && (drippingQuantity.length() > 0);

    if (found) {
        order.setValue(293, drippingQuantity);
    }

    return found;
  }
}
