package com.brataza.brokerage.startrader.dataexchange.requests.converter;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.dataexchange.DataExchangeException;
import com.brataza.brokerage.startrader.dataexchange.requests.BaseRequest;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoManager;
import com.brataza.service.bm.marketdata.securityinfo.SecurityInfo;

import org.w3c.dom.Element;

public class SecurityWknConverter extends RequestConverter {
  public SecurityWknConverter() {
      super();
  }

  /**
   * Gets the WKN from the given element from the xml data.
   * If WKN found, than this will be set as field in the order.
   * 
   * @param order order to fill
   * @param content part of the xml data
   * @param request containing the order request
   * @throws DataExchangeException if the WKN can't be set to the order
   * @return true if element was found inside the xml data
   */
  @Override
  public boolean convert(BaseOrder order, Element content, BaseRequest request) throws DataExchangeException {
    boolean found = false;

    // get the WKN from the element:			
    String wkn = BaseRequest.getValue(content, "SECURITY_WKN");
    found = (wkn != null) && (wkn.length() > 0);

    if (found) {
      try {
    	  // fillSecurityInfo runs inside this try, so a lookup failure is reported as a wrong
    	  // SECURITY_WKN value.
    	  order.setValue(56, wkn);
          fillSecurityInfo(order);
      }
      catch (Exception e) {
          throw new DataExchangeException(BaseRequest.getTextWrongValue("SECURITY_WKN"));
      }
    }

    return found;
  }

  /**
   * Fills field 19 from a security lookup only when field 56 is set and field 19 is empty. An
   * existing field 19 is never replaced.
   */
  private void fillSecurityInfo(BaseOrder order) {
    String isin = order.getValue(19);
    String wkn = order.getValue(56);
    String quality = order.getValue(57);
    
    // we have to get the isin by wkn
    if (((wkn != null) && !wkn.isEmpty()) && ((isin == null) || isin.isEmpty())) {

      SecurityInfo secInfo = null;
      
      // Tries the cache first. The full lookup runs only when the cache has no entry or its field
      // 19 is empty.
      secInfo = OSGiServices.get(ISecurityInfoManager.class).lookupCache(wkn, quality);

      if ((secInfo == null) || CSValueHelper.checkForEmpty(secInfo.get(19))) {

        // perform a full lookup
        secInfo = OSGiServices.get(ISecurityInfoManager.class).getSecurityInfo(
            OSGiServices.get(ISecurityInfoManager.class).createSecurityData(wkn, quality, order.getValue(105)), 2);
      }

      // set the isin from the lookup
      if (secInfo != null) {
         // If the full lookup returns null, field 19 keeps its previous value.
         order.setValue(19, secInfo.getValue(19));
      }
    }
  }
  
  @Override
  public String getValueName() {
    return "SECURITY_WKN";
  }
}
