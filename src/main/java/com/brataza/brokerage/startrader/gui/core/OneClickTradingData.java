/*
 * Abstract base for one-click trading order sources. It reads one-click trading settings from the
 * user configuration service and narrows full order attributes to a fixed subset. It also checks
 * an order and the quote push state before the order is placed. getTolerance depends on
 * getToleranceType, which on first use derives a "P" or "T" type from a boolean flag and writes it
 * back to the configuration.
 */
package com.brataza.brokerage.startrader.gui.core;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BaseOrderImpl;
import com.brataza.brokerage.startrader.businessmodel.IOrderActionSource;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributesImpl;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.panels.OneClickTradingInfoPanel;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.IQuotePushStateModel;
import com.brataza.service.bm.ordering.IOCTLimitConfigurationService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.util.nls.NLS;

import javax.swing.JPanel;

/**
 * 
 * Abstract base class that encapsulates data for the OneClick-Trading entity.
 */
public abstract class OneClickTradingData implements IOrderActionSource {

  private static Logger logger = Logger.getLogger(OneClickTradingData.class.getName());

  // Configuration-Word-Constants
  public static final String TRADING_ACTIVATION_CONFIG_STRING = "configuration.oneclicktrading.activation";
  public static final String VALIDITY_TYPE_CONFIG_STRING = "configuration.oneclicktrading.validitytype";
  public static final String DATE_CONFIG_STRING = "configuration.oneclicktrading.todaydate";
  public static final String RESTRICTION_CONFIG_STRING = "configuration.oneclicktrading.orderrestriction";
  public static final String TICK_TOLERANCE_CONFIG_STRING = "configuration.oneclicktrading.ticktolerance";
  public static final String ABSOLUTE_TOLERANCE_CONFIG_STRING = "configuration.oneclicktrading.absolutetolerance";
  public static final String TRADING_CONFIRM_CONFIG_STRING = "configuration.oneclicktrading.confirmdialog";
  public static final String ACCOUNT_CONFIG_STRING = "configuration.oneclicktrading.accountnumber";
  public static final String CANCELING_CONFIRM_CONFIG_STRING = "configuration.oneclickcanceling.confirmdialog";
  public static final String PERCENTAGE_TOLERANCE_CONFIG_STRING = "configuration.oneclicktrading.percentagetolerance";
  public static final String TOLERANCE_TYPE_CONFIG_STRING = "configuration.oneclicktrading.tolerancetype";  

  /**
   * Set by the instance initializer below, which runs before any subclass constructor body, so
   * subclasses may already use it in their constructors.
   */
  protected IOCTLimitConfigurationService limitConfiguration;

  {
    IOCTLimitConfigurationService svc =
      OSGiServices.get(IOCTLimitConfigurationService.class);
    limitConfiguration = svc;
  }

  /**
   * Returns the stored type, which may be "P", "T" or any other string. When the stored type is
   * null or empty, it writes "P" if the boolean key ispercentagetolerance is true (default true
   * when unset) and "T" otherwise. For example, an empty type with the flag false stores and
   * returns "T". A static getter thus has a configuration write as a side effect.
   */
  public static String getToleranceType() {
    String toleranceType = OSGiServices.get(IUserConfiguration.class).getString(TOLERANCE_TYPE_CONFIG_STRING);
    if (toleranceType == null || toleranceType.length() == 0) {
    	String value;
    	boolean percentageTolerance = OSGiServices.get(IUserConfiguration.class).getBoolean("configuration.oneclicktrading.ispercentagetolerance", true);
    	if (percentageTolerance) {
    		value = "P";
    	} else {
    		value = "T";
    	}
    	OSGiServices.get(IUserConfiguration.class).setString(TOLERANCE_TYPE_CONFIG_STRING, value);
    }
    // Reads the key again instead of returning the local value, so the result is whatever the
    // configuration holds after the write.
    return OSGiServices.get(IUserConfiguration.class).getString(TOLERANCE_TYPE_CONFIG_STRING);
}  

  /**
   * Puts the value from the configuration (<code>state</code>) into a CSValue (<code>csv</code>).<br>
   */
  protected void setCSV(CSValue csv, String state) {
    try {
      // A conversion failure is logged and swallowed, so the caller gets no error.
      csv.setValue(state);
    }
    catch (CSValueException cse) {
      logger.log(1, cse);

    }
  }

  public static boolean isOneClickTradingActive() {
    // Returns false when the activation key is not set.
    return OSGiServices.get(IUserConfiguration.class)
      .getBoolean(TRADING_ACTIVATION_CONFIG_STRING, false);
  }

  public OrderAttributes fillOrderAttributes(OrderAttributes orderAttributes) {
    // Builds a new attribute set with only keys 56, 8, 19, 0, 3, 105 and 57, each copied only if
    // the input has it; missing keys stay unset and the input is not changed.
    OrderAttributes newOrderAttributes = new OrderAttributesImpl();
    try {
      // fill order attributes from orderAttributes
      // containing only those attributes, which are necessary for OCT:
      // - validity date (56)
      // - PRC (8)
      // - p-Shares (19)
      // - (exchange) quotation-ID (0)
      // - WKN (3)
      // - account nr. (105)
      // - (57)

      if (orderAttributes.get(56) != null) {
        newOrderAttributes.setValue(
          56,
          orderAttributes.getValue(56));
      }
      if (orderAttributes.get(8) != null) {
        newOrderAttributes.setValue(
          8,
          orderAttributes.getValue(8));
      }
      if (orderAttributes.get(19) != null) {
        newOrderAttributes.setValue(
          19,
          orderAttributes.getValue(19));
      }

      if (orderAttributes.get(0) != null) {
        newOrderAttributes.setValue(
          0,
          orderAttributes.getValue(0));
      }
      if (orderAttributes.get(3) != null) {
        newOrderAttributes.setValue(
          3,
          orderAttributes.getValue(3));
      }
      if (orderAttributes.get(105) != null) {
        newOrderAttributes.setValue(
          105,
          orderAttributes.getValue(105));
      }
      if (orderAttributes.get(57) != null) {
        newOrderAttributes.setValue(
          57,
          orderAttributes.getValue(57));
      }
    }
    catch (Exception e) {
      // Any exception, including one from a null argument, is logged and the partly filled copy is
      // returned. If copying key 19 fails, keys 56 and 8 are kept and the remaining keys are
      // skipped.
      logger.log(1, e);
    }
    return newOrderAttributes;
  }

  /**
   * Chooses the key by tolerance type: "P" gives the percentage tolerance, "T" the tick tolerance,
   * and any other type the absolute tolerance. The stored string is returned unparsed.
   */
  protected String getTolerance() {	  
	String toleranceType = getToleranceType();
	if ("P".equals(toleranceType))
		return OSGiServices.get(IUserConfiguration.class).getString(PERCENTAGE_TOLERANCE_CONFIG_STRING);
	if ("T".equals(toleranceType))
		return OSGiServices.get(IUserConfiguration.class).getString(TICK_TOLERANCE_CONFIG_STRING);
    return OSGiServices.get(IUserConfiguration.class).getString(ABSOLUTE_TOLERANCE_CONFIG_STRING);
  }

  /**
   * verifies ordering data
   * @throws OrderException (if order is not valide)
   */
  public void verifyOrder(BaseOrder order) throws OrderException {
    // Orders that are not a BaseOrderImpl pass without any check.
    if (order instanceof BaseOrderImpl) {
      ((BaseOrderImpl) order).verifyForOneClickTrading();
    }
  }

  public void checkPushState() throws OrderException {
    //check push
    IQuotePushStateModel qpsm = OSGiServices.get(IQuotePushStateModel.class);
    // Only the offline push state blocks the order; any other state lets it proceed. The error
    // text comes from the NLS key.
    if (qpsm.getState() == IQuotePushStateModel.PUSH_OFFLINE) {
      String msg = NLS.getNLS("one.click.trading.push.offline");
      throw new OrderException(OrderException.INTERNAL_ERROR, msg);
    }
  }

  @Override
  public OrderAttributes getOrderAttributes() throws OrderException {
    // This base implementation returns null, so callers get no attributes unless a subclass
    // overrides it.
    return null;
  }

  /**
   * @return a JPanel for OneClickTrading Info Dialogs
   */
  public static JPanel getOneClickTradingInfoPanel() {
    OneClickTradingInfoPanel oneClickTradingInfoPanel = OneClickTradingInfoPanel.getInstance();
    return oneClickTradingInfoPanel.createOneClickTradingInfoPanel();
  }

  /**
   * @return one click trading order source (17)
   */
  @Override
  public String getOrderSourceCode() {
    // Constant source code that identifies one-click trading orders.
    return "17";
  }

}
