package com.brataza.brokerage.startrader.dataexchange.requests.converter;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.dataexchange.DataExchangeException;
import com.brataza.brokerage.startrader.dataexchange.requests.BaseRequest;

import org.w3c.dom.Element;

/**
 * The limit value itself is read and applied by LimitAddendConverter; this converter only reports
 * whether it is present.
 */
public class LimitQuotationConverter extends RequestConverter {
  /**
   * Checks if the string element from the xml document
   * is null or with a length zero. The order is not changed.
   * 
   * @param order for filling fields into it
   * @param content to get the limit value from
   * @param request the element belongs to
   * @throws DataExchangeException declared by the converter interface
   * @return true if limit quotation was found in content
   */
  @Override
  public boolean convert(BaseOrder order, Element content, BaseRequest request) throws DataExchangeException {
    String limit = BaseRequest.getValue(content, "LIMIT_QUOTATION");
    // A whitespace-only value counts as found.
    boolean found = ((limit != null) && (limit.length() > 0));
    
    return found;
  }

  @Override
  public String getValueName() {
    return "LIMIT_QUOTATION";
  }
}
