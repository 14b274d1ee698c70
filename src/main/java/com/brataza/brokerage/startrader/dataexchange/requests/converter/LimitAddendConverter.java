package com.brataza.brokerage.startrader.dataexchange.requests.converter;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.dataexchange.DataExchangeException;
import com.brataza.brokerage.startrader.dataexchange.requests.BaseRequest;
import com.brataza.util.ClassResolver;
import com.brataza.util.bm.LimitAddendData;
import com.brataza.util.bm.Mapper;
import com.brataza.util.bm.OrderModelData;

import org.w3c.dom.Element;

public class LimitAddendConverter extends RequestConverter {
  protected static RequestConverter _instance = null;

  public static RequestConverter getInstance() {
    if (_instance == null) {
      _instance = (RequestConverter)ClassResolver.getObject(LimitAddendConverter.class);
    }

    return _instance;
  }

  /**
   * Gets elements from the element content; Maps the values from trading types to the order types;
   * Sets the corresponding values to the order.
   * 
   * @param order to fill
   * @param content part of the XML file
   * @param request base request
   * @throws DataExchangeException if an error occurs while getting values for limit & stop
   * @return true if this converter is used
   */
  @Override
  public boolean convert(BaseOrder order, Element content, BaseRequest request) throws DataExchangeException {
    return convertInternal(order, content, request);
  }

  /**
   * The order fields are written even when LIMIT_ADDEND is missing; found only reports whether the
   * type was given.
   */
  protected boolean convertInternal(BaseOrder order, Element content, BaseRequest request) throws DataExchangeException {
    Mapper mapper = Mapper.getInstance();
    String limitAddendType = BaseRequest.getValue(content, "LIMIT_ADDEND");
    String limit = BaseRequest.getValue(content, "LIMIT_QUOTATION");
    String stop = BaseRequest.getValue(content, "LIMIT_STOP");

    // A whitespace-only type counts as found here but is then replaced by LIMIT_TYPE_NORMAL below.
    // For example, " " gives found true and a normal limit.
    boolean found = (limitAddendType != null) && (limitAddendType.length() > 0);
    
    LimitAddendData limitAddendData = new LimitAddendData(null, limitAddendType, limit, stop);

    // bei Trailing-Typen das Limit als Trailing-Stop-Limit übernehmen
    if (Mapper.LIMIT_TYPE_TRAILING_ABS.equals(limitAddendType) || Mapper.LIMIT_TYPE_TRAILING_REL.equals(limitAddendType)) {
      // For trailing types only the trailing stop limit carries LIMIT_QUOTATION.
      limitAddendData.setTrailingStopLimit(limitAddendData.getLimit());
      limitAddendData.setLimit(null);
    }
    
    // leerer Limitzusatz gilt als normales Limit
    if ( (limitAddendType == null) || (limitAddendType.trim().length() == 0)) {
        limitAddendData.setLimitAddend(Mapper.LIMIT_TYPE_NORMAL);
    }
    
    // mappen auf Orderfelder
    OrderModelData omd = null;
    
    omd = mapper.mapLimitAddendToOrderModel(limitAddendData);
		
	try {
		// die Daten in den Auftrag setzen
		order.setValue(383, omd.getOrderModel());
		order.setValue(391, omd.getOrderSupplement());
		order.setValue(389, omd.getTrailingNotation());
		order.setValue(384, omd.getLimitQuotation());
		order.setValue(385, omd.getStopQuotation());
		order.setValue(386, omd.getStopLimitQuotation());
		order.setValue(387, omd.getTrailingDistance());
		// This check runs after the fields are set, so the order already holds them when the
		// exception is thrown.
		if (omd.getTrailingLimitTolerance() != null && omd.getTrailingLimitTolerance().trim().length() > 0) {
          // currently not available
          throw new DataExchangeException("trailing limit tolerance not yet supported");
		}
    } catch (Exception e) {
        // Every failure, including the tolerance exception above, is rethrown keeping only its
        // message.
        throw new DataExchangeException(e.getMessage());
    }
	return found;
  }

  @Override
  public String getValueName() {
    return "LIMIT_ADDEND";
  }
}
