package com.brataza.brokerage.startrader.dataexchange.requests.converter;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.dataexchange.DataExchangeException;
import com.brataza.brokerage.startrader.dataexchange.requests.BaseRequest;

import org.w3c.dom.Element;

public class OrderTypeConverter extends RequestConverter {
  @Override
  public String getValueName() {
    return "ORDER_TYPE";
  }

  /**
   * Sets the order type to the order, if element orderType is existing,
   * and checks that the order accepted the value.
   * 
   * @param order to save the order type to
   * @param content part of the XML file
   * @param request the element belongs to
   * @throws DataExchangeException if an error occurs while setting the order type value
   * @return true if the order type element was found
   */
  @Override
  public boolean convert(BaseOrder order, Element content, BaseRequest request) throws DataExchangeException {
    String orderType = BaseRequest.getValue(content, "ORDER_TYPE");
    boolean found = ((orderType != null) && (orderType.length() > 0));
    
    if (found) {
        try {
        	order.setValue(0, orderType);
            if (order.isNull(0) || !order.getValue(0).equals(orderType)) {
                throw new DataExchangeException(BaseRequest.getTextWrongValue("ORDER_TYPE"));
            }
        }
        catch (Exception e) {
            throw new DataExchangeException(BaseRequest.getTextWrongValue("ORDER_TYPE"));
        }
    }

    return found;
  }
}
