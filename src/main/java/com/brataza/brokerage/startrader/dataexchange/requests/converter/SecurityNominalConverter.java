package com.brataza.brokerage.startrader.dataexchange.requests.converter;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.dataexchange.DataExchangeException;
import com.brataza.brokerage.startrader.dataexchange.requests.BaseRequest;

import org.w3c.dom.Element;

/**
 * Copies SECURITY_NOMINAL_AMOUNT into order field 3 as text, unparsed.
 */
public class SecurityNominalConverter extends RequestConverter {
	public SecurityNominalConverter() {
	}

  /**
   * Gets the secutrity amount from the element and sets it as field content of the order.
   * 
   * @param order order to fill
   * @param content part of the xml data
   * @param request which contains the order request
   * @throws DataExchangeException if the amount can't be set to the order
   * @return true if element found
   */
  @Override
  public boolean convert(BaseOrder order, Element content, BaseRequest request) throws DataExchangeException {
    boolean found = false;

    // get the nominal amount from the element:			
    String amount = BaseRequest.getValue(content, "SECURITY_NOMINAL_AMOUNT");
    // An empty string is treated as missing, but whitespace-only values are still passed on.
    found = (amount != null) && (amount.length() > 0);

    if (found) {
        // A failure from get(3) or setValue is reported as a wrong value, and the cause is
        // dropped.
        try {
          order.get(3).setValue(amount);
        }
        catch (Exception e) {
            throw new DataExchangeException(BaseRequest.getTextWrongValue("SECURITY_NOMINAL_AMOUNT"));
        }
    }

    return found;
  }

  @Override
  public String getValueName() {
    return "SECURITY_NOMINAL_AMOUNT";
  }
}
