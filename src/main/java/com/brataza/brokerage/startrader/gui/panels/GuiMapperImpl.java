/*
 * Translates in both directions between order-model codes stored on orders and the finer GUI codes
 * from GuiConstants. When reading, mapToOrderModelGui maps the stored model coarsely, then refines
 * it first by the order supplement and then by the trailing notation, and throws RuntimeException
 * when the combination is inconsistent. When writing, setOrderFromOrderModelGui splits a GUI code
 * back into supplement and trailing notation and hands the folded model and the quotations to the
 * shared Mapper. Table column lookups compute column 392 through this logic and read every other
 * listed column straight from the order.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.util.bm.Mapper;
import com.brataza.util.nls.NLS;

import org.osgi.framework.BundleContext;

public class GuiMapperImpl extends AbstractOSGiService implements GuiMapper {

  /**
   * Assigned from Mapper.getInstance() by each constructor call; switchOrderModel delegates to it.
   */
  private static Mapper mapper = null;

  public GuiMapperImpl() {
    mapper = Mapper.getInstance();
  }

  /**
   * Lists ICSValueFactory among the required services and GuiMapper among the provided ones.
   */
  protected void initService(BundleContext context) {
    setRequiredServices(new Class[] {ICSValueFactory.class});
    setProvidedServices(new Class[] {GuiMapper.class});
  }


  /**
   * M, I, F and E all become M, both trailing variants become TSM, and SM and OSM stay as they
   * are. Null or any other code falls back to M; for example, TSML-R gives TSM.
   */
  public String mapOrderModelGui(String orderModelGui) {
    boolean isMarketLimit = (GUI_ORDER_MODEL_MARKET_LIMIT.equals(orderModelGui))
        || (GUI_ORDER_MODEL_IOC.equals(orderModelGui))
        || (GUI_ORDER_MODEL_FOK.equals(orderModelGui))
        || (GUI_ORDER_MODEL_ICEBERG.equals(orderModelGui));
    boolean isOCO = (GUI_ORDER_MODEL_OCO.equals(orderModelGui));
    boolean isStopLoss = (GUI_ORDER_MODEL_STOP_BUY_LOSS.equals(orderModelGui));
    boolean isTrailing =
        (GUI_ORDER_MODEL_TRAILING_STOP_BUY_LOSS_ABS.equals(orderModelGui))
        || (GUI_ORDER_MODEL_TRAILING_STOP_BUY_LOSS_REL.equals(orderModelGui));

    if (isMarketLimit) {
      return GUI_ORDER_MODEL_MARKET_LIMIT;
    }
    if (isStopLoss) {
      return GUI_ORDER_MODEL_STOP_BUY_LOSS;
    }
    if (isOCO) {
      return GUI_ORDER_MODEL_OCO;
    }
    if (isTrailing) {
      // both trailing variants map to the single trailing order model
      return "TSM";
    }
    return GUI_ORDER_MODEL_MARKET_LIMIT;
  }

  /**
   * Folds the GUI code first, then lets the Mapper adjust the folded model by the given
   * quotations.
   */
  public String mapOrderModelGui(String orderModelGui, String limitQuotation,
      String stopLimitQuotation, String trailingLimitTolerance) {
    String orderModelGuiTMP = mapOrderModelGui(orderModelGui);
    return switchOrderModel(orderModelGuiTMP, limitQuotation, stopLimitQuotation,
                            trailingLimitTolerance);

  }

  public String switchOrderModel(String orderModelGui, String limitQuotation,
                                 String stopLimitQuotation, String trailingLimitTolerance) {
    return mapper.switchOrderModel(orderModelGui, limitQuotation, stopLimitQuotation,
                                   trailingLimitTolerance);
  }

  /**
   * Coarse mapping that ignores supplement and notation: SL or SM gives SM, OSL or OSM gives OSM,
   * TSL or TSM gives TSML-A, and anything else, null included, gives M.
   */
  public String mapToOrderModelGui(String orderModel) {
    boolean isStopLoss = ("SL".equals(orderModel)) || ("SM".equals(orderModel));
    if (isStopLoss) {
      return GUI_ORDER_MODEL_STOP_BUY_LOSS;
    }
    boolean isOCO = ("OSL".equals(orderModel)) || ("OSM".equals(orderModel));
    if (isOCO) {
      return GUI_ORDER_MODEL_OCO;
    }
    boolean isTrailing = ("TSL".equals(orderModel)) ||
        ("TSM".equals(orderModel));
    if (isTrailing) {
      return GUI_ORDER_MODEL_TRAILING_STOP_BUY_LOSS_ABS;
    }
    return GUI_ORDER_MODEL_MARKET_LIMIT;
  }

  public String switchOrderModelGuiByOrderSupplement(String orderModelGui,
      String supplement) {
    if (!supplement.equals("N") && supplement.length() > 0) {
      if (!orderModelGui.equals(GUI_ORDER_MODEL_MARKET_LIMIT)) {
        throw new RuntimeException("order innconsistent - orderModelGui " +
                                   orderModelGui +
                                   " not allowed with supplement " +
                                   supplement);
      }
      if ("E".equals(supplement)) {
        return GUI_ORDER_MODEL_ICEBERG;
      }
      if ("F".equals(supplement)) {
        return GUI_ORDER_MODEL_FOK;
      }
      if ("I".equals(supplement)) {
        return GUI_ORDER_MODEL_IOC;
      }
      return orderModelGui;
    }
    return orderModelGui;
  }

  /**
   * trailingNotation must not be null, and whitespace alone counts as empty and returns the code
   * unchanged. A nonblank notation is valid only on TSML-A, where A keeps it and R gives TSML-R;
   * any other notation, or any notation on another code, throws RuntimeException.
   */
  public String switchOrderModelGuiByTrailingNotation(String orderModelGui,
      String trailingNotation) {
    if (trailingNotation.trim().length() > 0) {
      if (orderModelGui.equals(GUI_ORDER_MODEL_TRAILING_STOP_BUY_LOSS_ABS)) {
        if ("A".equals(trailingNotation)) {
          return GUI_ORDER_MODEL_TRAILING_STOP_BUY_LOSS_ABS;
        }
        else if ("R".equals(trailingNotation)) {
          return GUI_ORDER_MODEL_TRAILING_STOP_BUY_LOSS_REL;
        }
        else {
          throw new RuntimeException("trailing notation " + trailingNotation +
                                     " is not known");
        }
      }
      throw new RuntimeException("order innconsistent - orderModelGui " +
                                 orderModelGui +
                                 " not allowed with trailing notation " +
                                 trailingNotation);
    }
    return orderModelGui;
  }

  /**
   * Values that CSValueHelper.checkForEmpty reports as empty become empty strings, so the string
   * overload sees a blank supplement and notation and changes nothing for them.
   */
  public String mapToOrderModelGui(CSValue orderModel, CSValue supplement,
                                   CSValue trailingNotation) {
    String orderModelValue = "";
    if (!CSValueHelper.checkForEmpty(orderModel)) {
      orderModelValue = orderModel.getSystemValue();
    }

    String supplementValue = "";
    if (!CSValueHelper.checkForEmpty(supplement)) {
      supplementValue = supplement.getSystemValue();
    }

    String trailingValue = "";
    if (!CSValueHelper.checkForEmpty(trailingNotation)) {
      trailingValue = trailingNotation.getSystemValue();
    }
    return mapToOrderModelGui(orderModelValue, supplementValue, trailingValue);
  }

  /**
   * Nulls become empty strings before the switches, which would otherwise throw
   * NullPointerException. Traced: (TSL, N, R) gives TSML-A, stays TSML-A after supplement N, and R
   * then turns it into TSML-R.
   */
  public String mapToOrderModelGui(String orderModel, String supplement,
                                   String trailingNotation) {
    String orderModelGui = mapToOrderModelGui(orderModel);
    if (supplement == null) {
      supplement = "";
    }
    orderModelGui = switchOrderModelGuiByOrderSupplement(orderModelGui,
        supplement);

    if (trailingNotation == null) {
      trailingNotation = "";
    }
    return switchOrderModelGuiByTrailingNotation(orderModelGui,
                                                 trailingNotation);
  }

  /**
   * The values at 383, 391 and 389 are passed as order model, supplement and trailing notation.
   */
  public String mapToOrderModelGui(BaseOrder order) {
    return mapToOrderModelGui(order.get(383),
                              order.get(391),
                              order.get(389));
  }

  public CSValue mapToOrderModelGuiCSValue(BaseOrder order) {
    return mapToOrderModelGuiCSValue(order.get(383),
                                     order.get(391),
                                     order.get(389));
  }

  /**
   * Wraps the computed GUI code in a CSValue for 392, looking up the ICSValueFactory service on
   * every call.
   */
  public CSValue mapToOrderModelGuiCSValue(CSValue orderModel,
                                           CSValue supplement,
                                           CSValue trailingNotation) {
    return OSGiServices.get(ICSValueFactory.class).
        getCSValueObjectWithoutException(
            392,
            mapToOrderModelGui(orderModel, supplement, trailingNotation),
            false);
  }

  public String mapToOrderSupplement(String orderModelGui) {
    String supplement = "N";

    if (orderModelGui.equals(GUI_ORDER_MODEL_FOK)) {
      supplement = "F";
    }
    else if (orderModelGui.equals(GUI_ORDER_MODEL_ICEBERG)) {
      supplement = "E";
    }
    else if (orderModelGui.equals(GUI_ORDER_MODEL_IOC)) {
      supplement = "I";
    }
    return supplement;
  }

  /**
   * Inverse of the trailing-notation switch: TSML-A gives A, TSML-R gives R, and any other code
   * gives null, which setOrderFromOrderModelGui stores as is.
   */
  public String mapToTrailingNotation(String orderModelGui) {
    String trailingNotation = null;
    if (orderModelGui.equals(GUI_ORDER_MODEL_TRAILING_STOP_BUY_LOSS_ABS)) {
      trailingNotation = "A";
    }
    else if (orderModelGui.equals(GUI_ORDER_MODEL_TRAILING_STOP_BUY_LOSS_REL)) {
      trailingNotation = "R";
    }
    return trailingNotation;
  }

  /**
   * Column 392 is computed rather than read; every other column goes through mapColumnToIndex,
   * which here returns the number unchanged.
   */
  public CSValue getValueByColumn(BaseOrder order, int column) {
    if (column == 392) {
      return mapToOrderModelGuiCSValue(order);
    }
    else {
      return order.get(mapColumnToIndex(order, column));
    }
  }

  public int mapColumnToIndex(BaseOrder order, int column) {
    return column;
  }

  /**
   * The GUI code is first converted with the factory's toValue for 392. Supplement and notation
   * derived from it are stored before the model itself, and the model is the folded code adjusted
   * by the Mapper using the values at 384, 386 and 388. Example: TSML-R stores supplement N and
   * notation R, and passes TSM to the Mapper.
   */
  public void setOrderFromOrderModelGui(BaseOrder order,
                                        String orderModelGui) {

    String orderModelValue = OSGiServices.get(
        ICSValueFactory.class).toValue(392,
                                        orderModelGui);
    order.setValue(391,
                   mapToOrderSupplement(orderModelValue));
    order.setValue(389,
                   mapToTrailingNotation(orderModelValue));
    String limitQuotation = order.get(384).
        getSystemValue();
    String stopLimitQuotation = order.get(386).getSystemValue();
    String trailingLimitTolerance = order.get(388).
        getSystemValue();
    orderModelValue = switchOrderModel(mapOrderModelGui(orderModelValue),
                                       limitQuotation, stopLimitQuotation,
                                       trailingLimitTolerance);
    order.setValue(383, orderModelValue);
  }

  /**
   * Unlisted columns yield an empty string. Column 392 returns the NLS text under
   * OrderInfo.OrderModelGui. plus the GUI code, with .B or .S appended for SM by order type; for
   * example, a B order gives OrderInfo.OrderModelGui.SM.B.
   */
  public Object getValueByColumn(IOrder order, int column) {
    switch (column) {
      case 1:
        return order.getStatus();
      case 0:
        return order.getOrderType();
      case 3:
        return order.getAmount();
      case 7:
        return order.getValidityDate();
      case 8:
        return order.getStockExchange();
      case 12:
        return order.getOrderExecutionDate();
      case 13:
        return order.getOrderNo();
      case 15:
        return order.getOrderExecutionTime();
      case 17:
        return order.getExecutedAmount();
      case 19:
        return order.getSecurity().getSecurityName();
      case 56:
        return order.getSecurity().getDefaultSecurityCode().getSecurityCode();
      case 383:
        return order.getOrderModel();
      case 384:
        return order.getLimitQuotation();
      case 385:
        return order.getStopQuotation();
      case 386:
        return order.getStopLimitQuotation();
      case 387:
        return order.getTrailingDistance();
      case 388:
        return order.getTrailingLimitTolerance();
      case 389:
        return order.getTrailingNotation();
      case 392:
        String modelGui = mapOrderToModelGui(order);
        if (GuiMapper.GUI_ORDER_MODEL_STOP_BUY_LOSS.equals(modelGui)) {
          if ("B".equals(order.getOrderType().getValue())) {
            modelGui += ".B";
          }
          if ("S".equals(order.getOrderType().getValue())) {
            modelGui += ".S";
          }
        }
        return NLS.getNLS("OrderInfo.OrderModelGui." + modelGui);
    }
    return "";
  }

  /**
   * Feeds the values of the order's model, supplement and trailing notation into the three-string
   * overload.
   */
  private String mapOrderToModelGui(IOrder order) {
    return mapToOrderModelGui(order.getOrderModel().getValue(),
                              order.getOrderSupplement().getValue(),
                              order.getTrailingNotation().getValue());
  }

}
