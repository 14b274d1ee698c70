/*
 * Connects the chart trading tool to the chart framework and to order services. It keeps one
 * container per chart instrument and a separate map of saved per-instrument settings. Chart status
 * events add, remove or activate containers, and activate() must run before those events arrive
 * because it registers the listeners. Paint, hit-test, info-area and header calls are forwarded
 * only to the active instrument's container on the root chart component. Chart orders are turned
 * into add or change drafts, with each price checked by the order limit service, and then passed
 * to the edit-and-execute manager. The settings are written to and read from XML through writeTool
 * and readTool.
 */
package com.brataza.module.gui.graphicaltrading.objects;

import com.brataza.brokerage.startrader.gui.menus.AcceleratedCheckboxMenuItem;
import com.brataza.lib.core.transfer.helper.ComponentTransferObjectImpl;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.module.glue.corefunctions.IConfigurationChangeEvent;
import com.brataza.module.glue.corefunctions.IConfigurationChangeListener;
import com.brataza.module.glue.corefunctions.ICoreFunctions;
import com.brataza.module.gui.graphicaltrading.actions.TradingActivityAction;
import com.brataza.module.gui.graphicaltrading.base.AbstractPaintObject;
import com.brataza.module.gui.graphicaltrading.helpers.OrderModel;
import com.brataza.module.gui.graphicaltrading.helpers.OrderSupplement;
import com.brataza.module.gui.graphicaltrading.helpers.OrderType;
import com.brataza.module.gui.graphicaltrading.helpers.OrderVariant;
import com.brataza.module.gui.graphicaltrading.helpers.TrailingNotation;
import com.brataza.module.gui.graphicaltrading.interfaces.IChartOrderAddCallBack;
import com.brataza.module.gui.graphicaltrading.interfaces.IChartTradingContext;
import com.brataza.module.gui.graphicaltrading.interfaces.IOrderData;
import com.brataza.module.gui.graphicaltrading.menu.TradingPresentationSubMenu;
import com.brataza.module.gui.graphicaltrading.orders.ChartOrder;
import com.brataza.service.bm.OrderEditAndExecute.IOrderChangeOrCancel;
import com.brataza.service.bm.OrderEditAndExecute.IOrderChangeOrCancelCallback;
import com.brataza.service.bm.OrderEditAndExecute.IOrderDraftEditAndExcecute;
import com.brataza.service.bm.OrderEditAndExecute.IOrderDraftEditAndExecuteManager;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.ordering.IOrderAddDraft;
import com.brataza.service.bm.ordering.IOrderChangeDraft;
import com.brataza.service.bm.ordering.IOrderChangeService;
import com.brataza.service.bm.ordering.IOrderLimitService;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.clientcore.csvalues.ICSLimitQuotation;
import com.brataza.service.clientcore.csvalues.ICSOrderAmount;
import com.brataza.service.clientcore.csvalues.ICSOrderModel;
import com.brataza.service.clientcore.csvalues.ICSOrderSupplement;
import com.brataza.service.clientcore.csvalues.ICSOrderType;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.clientcore.csvalues.ICSStopLimitQuotation;
import com.brataza.service.clientcore.csvalues.ICSStopQuotation;
import com.brataza.service.clientcore.csvalues.ICSTrailingDistance;
import com.brataza.service.clientcore.csvalues.ICSTrailingLimitTolerance;
import com.brataza.service.clientcore.csvalues.ICSTrailingNotation;
import com.brataza.service.core.clientcore.ISecurity;
import com.brataza.service.core.clientcore.ISecurityFactory;
import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.data.orderdrafthelper.IOrderDraftHelper;
import com.brataza.service.gui.guicomponents.IChartPanel;
import com.brataza.service.gui.ichart.ChartComponent;
import com.brataza.service.gui.ichart.ChartComponentHeader;
import com.brataza.service.gui.ichart.ChartController;
import com.brataza.service.gui.ichart.ChartHeaderData;
import com.brataza.service.gui.ichart.ChartInstrument;
import com.brataza.service.gui.ichart.ChartPaintObject;
import com.brataza.service.gui.ichart.ChartPanelIndicator;
import com.brataza.service.gui.ichart.ChartScaleConvertor;
import com.brataza.service.gui.ichart.ChartScheme;
import com.brataza.service.gui.ichart.ChartStatusChangeEvent;
import com.brataza.service.gui.ichart.ChartStatusChangeListener;
import com.brataza.service.gui.ichart.ChartTool;
import com.extensions.gui.utils.GraphicsAdapter;
import com.extensions.xml.DomHelper;

import java.awt.Component;
import java.awt.Graphics2D;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPopupMenu;

import org.w3c.dom.Element;

/**
 * Registers itself as a configuration-change listener and a chart status listener in activate()
 * and removes both in deactivate(). It acts as the single trading paint object that the chart
 * sees.
 */
public class ChartTradingContainer extends AbstractPaintObject implements ChartStatusChangeListener, IConfigurationChangeListener,
    ChartPanelIndicator {

  private static final Logger logger = Logger.getLogger(ChartTradingContainer.class);

  /**
   * Live containers keyed by instrument. getOrCreateContainer adds entries and removeInstrument
   * removes them, and as a HashMap it matches keys through ChartInstrument's equals and hashCode.
   */
  protected HashMap<ChartInstrument, ChartInstrumentContainer> instrumentMap = new HashMap<>();
  /**
   * Settings read by readTool, kept even for instruments that have no live container yet. A
   * container created later copies them in, and writeTool still saves entries that have no
   * container.
   */
  protected HashMap<ChartInstrument, ChartInstrumentContainerConfiguration> configurationMap = new HashMap<>();

  protected ChartInstrument activeInstrument;
  /**
   * The only container that receives painting, hit-testing, header calculation and selection
   * collection; null while no instrument is active.
   */
  protected ChartInstrumentContainer activeInstrumentContainer;
  protected ICoreFunctions coreFunctions;

  protected ChartTradingTool chartTradingTool;

  public ChartTradingContainer(final ChartTradingTool chartTradingTool) {
    this.chartTradingTool = chartTradingTool;
  }

  /**
   * Guards listener registration so that repeated activate() calls don't register this object
   * twice.
   */
  private boolean activated = false;

  /**
   * Registration happens at most once and only when core functions exist. If they are missing, the
   * flag stays false and a later call tries again.
   */
  protected void activate() {
    if (!activated) {
      if (getChartTradingContext().getCoreFunctions() != null) {
        getChartTradingContext().getCoreFunctions().addConfigurationChangeListener(this);
        getChartTool().addStatusChangeListener(this);
        activated = true;
      } else {
        getChartTradingContext().log(1,
            "activate() - No core functions service");
      }
    }
    // Every container is subscribed on each call, even when listener registration was skipped
    // above.
    for (ChartInstrumentContainer ic : instrumentMap.values()) {
      ic.subscribe();
    }
  }

  /**
   * Listeners are removed only if they were registered, while every container is unsubscribed on
   * each call regardless.
   */
  protected void deactivate() {
    if (activated && getChartTradingContext().getCoreFunctions() != null) {
      getChartTradingContext().getCoreFunctions().removeConfigurationChangeListener(this);
      getChartTool().removeStatusChangeListener(this);
      activated = false;
    }
    for (ChartInstrumentContainer ic : instrumentMap.values()) {
      ic.unsubscribe();
    }
  }

  /**
   * Any configuration change only triggers a repaint, so painting code picks up the new values the
   * next time it reads them.
   */
  @Override
  public void configChanged(IConfigurationChangeEvent e) {
    getChartTool().repaint();
  }

  protected IChartTradingContext getChartTradingContext() {
    return chartTradingTool.getChartTradingContext();
  }

  public IChartPanel getChartPanel() {
    return chartTradingTool.getChartPanel();
  }

  /**
   * Returns null if the context, draft helper or value factory is missing, if no draft is created,
   * if the model is unsupported, or if any exception is thrown. Otherwise it fills a default draft
   * with type, model, supplement, security, exchange and amount, then with the price fields that
   * belong to the order model. A visible price of 0 means "not set" and leaves that field
   * untouched, and each price that is set goes through adaptLimit.
   */
  public IOrderAddDraft createOrderAddDraft(ChartOrder chartOrder, IQuoteKey quoteKey) {
    try {
      IOrderData orderData = chartOrder.getOrderData();
      // draft ------------------------------------------------------------------
      IChartTradingContext context = getChartTradingContext();
      if (context == null) {
        logger.log(1,
            "createOrderDraft: no chartTradingContext");
        return null;
      }

      IOrderDraftHelper orderDraftHelper = context.getOrderDraftHelper();
      if (orderDraftHelper == null) {
        logger.log(1,
            "createOrderDraft: no orderDrafHelper");
        return null;
      }

      ICSValueFactory csFac = context.getCsValueFactory();
      if (csFac == null) {
        logger.log(1,
            "createOrderDraft: no csValueFactory");
        return null;
      }

      // The security is looked up in the OSGi service registry from the quote key's security code,
      // and the helper's default draft is built for that security and exchange.
      ISecurity sec = OSGiServices.get(ISecurityFactory.class).getSecurity(
          quoteKey.getSecurityCode());
      IOrderAddDraft orderAddDraft =
          orderDraftHelper.createDefaultOrderAddDraft("ChartOrder", sec,
              quoteKey.getStockExchange());
      if (orderAddDraft == null) {
        logger.log(1,
            "createOrderDraft: no orderAddDraf was created");
        return null;
      }

      // This is the amount held by the tool; setActiveInstrument keeps it in line with the active
      // container and sets it to 0 when none is active.
      double amount = chartTradingTool.getAmountValue();

      // set type -------------------------------------------------------------------
      OrderVariant orderVariant = chartOrder.getOrderVariant();
      OrderModel orderModel = orderVariant.getOrderModel();
      OrderType orderType = orderVariant.getOrderType();
      OrderSupplement orderSupplement = orderVariant.getOrderSupplement();

      // Enum codes are turned into the service's value objects by the factory, one value type per
      // field.
      orderAddDraft.setOrderType(csFac.get(ICSOrderType.class,
          orderType.getCode()));
      orderAddDraft.setOrderModel(csFac.get(ICSOrderModel.class,
          orderModel.getCode()));
      orderAddDraft.setOrderSupplement(csFac.get(ICSOrderSupplement.class,
          orderSupplement.getCode()));
      orderAddDraft.setSecurity(sec);
      orderAddDraft.setStockExchange(quoteKey.getStockExchange());

      // set amount ---------------------------------------------------------------------
      if (amount > 0) {
        orderAddDraft.setAmount(
            csFac.get(ICSOrderAmount.class, BigDecimal.valueOf(amount)));
      } else {
        logger.log(3,
            "createOrderDraft: user defined amount " + amount
                + " is ignored");
      }

      // The exchange id is read back from the draft after it was set, so adaptLimit checks each
      // price against that same exchange.
      ICSStockExchangeId exId = orderAddDraft.getStockExchange();
      IBigDecCSValue dummyLimit;
      switch (orderModel) {
        // A market order carries no price fields, so the draft is complete at this point.
        case Market:
          return orderAddDraft;
        case Limit:
          // Example: a Limit chart order whose visible limit is 0 gets its model overwritten with
          // the Market code and is returned without a limit, so it goes out as a market order.
          if (orderData.getVisibleLimitQuotation() != 0) {
            dummyLimit = csFac.get(ICSLimitQuotation.class,
                orderData.getVisibleLimitQuotation());
            orderAddDraft.setLimitQuotation((ICSLimitQuotation) adaptLimit(
                dummyLimit, exId));
          } else
            orderAddDraft.setOrderModel(csFac.get(ICSOrderModel.class,
                OrderModel.Market.getCode()));
          return orderAddDraft;
        // OCOMarket sets a limit and a stop, each only when its visible value is non-zero.
        case OCOMarket: {
          if (orderData.getVisibleLimitQuotation() != 0) {
            dummyLimit = csFac.get(ICSLimitQuotation.class,
                orderData.getVisibleLimitQuotation());
            orderAddDraft.setLimitQuotation((ICSLimitQuotation) adaptLimit(dummyLimit,
                exId));
          }

          if (orderData.getVisibleStopQuotation() != 0) {
            dummyLimit =
                csFac.get(ICSStopQuotation.class, orderData.getVisibleStopQuotation());
            orderAddDraft.setStopQuotation((ICSStopQuotation) adaptLimit(dummyLimit,
                exId));
          }
          return orderAddDraft;
        }
        // StopMarket sets only the stop price, and only when it is non-zero.
        case StopMarket: {
          if (orderData.getVisibleStopQuotation() != 0) {
            dummyLimit =
                csFac.get(ICSStopQuotation.class, orderData.getVisibleStopQuotation());
            orderAddDraft.setStopQuotation((ICSStopQuotation) adaptLimit(dummyLimit,
                exId));
          }
          return orderAddDraft;
        }
        // Both trailing models share the notation that is set after the branch; they differ in
        // which price fields they fill.
        case TrailingStopLimit:
        case TrailingStopMarket: {
          TrailingNotation trailingNotation = orderVariant.getTrailingNotation();

          if (orderModel == OrderModel.TrailingStopMarket) {

            if (orderData.getVisibleStopQuotation() != 0) {
              dummyLimit =
                  csFac.get(ICSStopQuotation.class, orderData.getVisibleStopQuotation());
              orderAddDraft.setStopQuotation((ICSStopQuotation) adaptLimit(dummyLimit,
                  exId));
            }

            // A NaN distance passes the != 0 test, so the explicit NaN check keeps it out of the
            // factory in this branch.
            if (orderData.getVisibleTrailingDistance() != 0
                && !Double.valueOf(orderData.getVisibleTrailingDistance()).isNaN()) {
              dummyLimit = csFac.get(ICSTrailingDistance.class,
                  orderData.getVisibleTrailingDistance());
              orderAddDraft.setTrailingDistance((ICSTrailingDistance) adaptLimit(dummyLimit,
                  exId));
            }

          } else {

            // For TrailingStopLimit, the tolerance, stop and distance are each set only when
            // non-zero.
            if (orderData.getVisibleTrailingLimitTolerance() != 0) {
              dummyLimit = csFac.get(ICSTrailingLimitTolerance.class,
                  orderData.getVisibleTrailingLimitTolerance());
              orderAddDraft.setTrailingLimitTolerance(
                  (ICSTrailingLimitTolerance) adaptLimit(dummyLimit, exId));
            }

            if (orderData.getVisibleStopQuotation() != 0) {
              dummyLimit =
                  csFac.get(ICSStopQuotation.class, orderData.getVisibleStopQuotation());
              orderAddDraft.setStopQuotation((ICSStopQuotation) adaptLimit(dummyLimit,
                  exId));
            }
            if (orderData.getVisibleTrailingDistance() != 0) {
              dummyLimit = csFac.get(ICSTrailingDistance.class,
                  orderData.getVisibleTrailingDistance());
              orderAddDraft.setTrailingDistance((ICSTrailingDistance) adaptLimit(dummyLimit,
                  exId));
            }
          }
          // The trailing notation is set for both trailing models, whatever price fields were
          // filled above.
          orderAddDraft.setTrailingNotation(
              csFac.get(ICSTrailingNotation.class, trailingNotation.getCode()));
          return orderAddDraft;
        }
        // StopLimit sets the stop-limit price and the stop price, each when non-zero.
        case StopLimit: {
          if (orderData.getVisibleStopLimitQuotation() != 0) {
            dummyLimit = csFac.get(ICSStopLimitQuotation.class,
                orderData.getVisibleStopLimitQuotation());
            orderAddDraft.setStopLimitQuotation(
                (ICSStopLimitQuotation) adaptLimit(dummyLimit, exId));
          }
          if (orderData.getVisibleStopQuotation() != 0) {
            dummyLimit =
                csFac.get(ICSStopQuotation.class, orderData.getVisibleStopQuotation());
            orderAddDraft.setStopQuotation((ICSStopQuotation) adaptLimit(dummyLimit, exId));
          }

          return orderAddDraft;
        }
        // OCOLimit can set up to three prices: limit, stop and stop-limit.
        case OCOLimit: {
          if (orderData.getVisibleLimitQuotation() != 0) {
            dummyLimit = csFac.get(ICSLimitQuotation.class,
                orderData.getVisibleLimitQuotation());
            orderAddDraft.setLimitQuotation((ICSLimitQuotation) adaptLimit(dummyLimit,
                exId));
          }

          if (orderData.getVisibleStopQuotation() != 0) {
            dummyLimit =
                csFac.get(ICSStopQuotation.class, orderData.getVisibleStopQuotation());
            orderAddDraft.setStopQuotation((ICSStopQuotation) adaptLimit(dummyLimit,
                exId));
          }

          if (orderData.getVisibleStopLimitQuotation() != 0) {
            dummyLimit = csFac.get(ICSStopLimitQuotation.class,
                orderData.getVisibleStopLimitQuotation());
            orderAddDraft.setStopLimitQuotation(
                (ICSStopLimitQuotation) adaptLimit(dummyLimit, exId));
          }
          return orderAddDraft;
        }
        // Any other model is logged and falls out of the switch, so the method returns null.
        default:
          logger.log(1,
              "createOrderDraft: unsupported limit type " + orderModel);
          break;
      }

      return null;
    } catch (Exception e) {
      logger.log(1,
          "createOrderDraft(IOrderData)", e);
      return null;
    }
  }

  /**
   * Does something only when the transfer service exists and the order data refers to an existing
   * order. The chart panel is cast to an AWT Component to serve as the transfer source, so a panel
   * that is not a Component throws ClassCastException here.
   */
  public void transferOrder(IOrderData od) {
    IChartTradingContext context = getChartTradingContext();
    if (context == null) {
      logger.log(1,
          "transferOrderToTradingLine: no chartTradingContext");
      return;
    }
    if ((context.getTransferOrderToTradingLineService() != null)
        && (od.getOriginalOrder() != null)) {
      context.getTransferOrderToTradingLineService().transferForPossibleChange(
          od.getOriginalOrder(), new ComponentTransferObjectImpl((Component) chartTradingTool.getChartPanel()));
    }
  }

  /**
   * Starts from the change draft that the change service builds for the original order, then sets
   * only the model and the price fields of that model. Unlike the add path, these fields are
   * written even when the visible value is 0. Missing services, a missing original order, an
   * unsupported model or any exception give null.
   */
  public IOrderChangeDraft createOrderChangeDraft(ChartOrder chartOrder) {
    try {
      IOrderData orderData = chartOrder.getOrderData();
      // draft ------------------------------------------------------------------
      IChartTradingContext context = getChartTradingContext();
      if (context == null) {
        logger.log(1,
            "createOrderDraft: no chartTradingContext");
        return null;
      }

      ICSValueFactory csFac = context.getCsValueFactory();
      if (csFac == null) {
        logger.log(1,
            "createOrderDraft: no csValueFactory");
        return null;
      }

      // Only chart orders backed by an existing order can be changed; new chart orders have no
      // original and are rejected here.
      IOrder originalOrder = chartOrder.getOrderData().getOriginalOrder();
      if (originalOrder == null) {
        logger.log(1,
            "createOrderDraft: order is null, " + chartOrder.getClass().getName());
        return null;
      }

      IOrderChangeService orderChangeService = context.getOrderChangeService();
      if (orderChangeService == null) {
        logger.log(1,
            "createOrderDraft: no orderChangeService is registered");
        return null;
      }

      IOrderChangeDraft orderChangeDraft =
          orderChangeService.getOrderChangeDraftFac().getOrderChangeDraft(
              originalOrder);

      if (orderChangeDraft == null) {
        logger.log(1,
            "createOrderDraft: no orderAddDraf was created");
        return null;
      }

      // set type -------------------------------------------------------------------
      OrderVariant orderVariant = chartOrder.getOrderVariant();
      OrderModel orderModel = orderVariant.getOrderModel();

      orderChangeDraft.setOrderModel(csFac.get(ICSOrderModel.class,
          orderModel.getCode()));

      // Prices are checked against the exchange that the change draft already carries for the
      // original order.
      ICSStockExchangeId exId = orderChangeDraft.getStockExchange();
      IBigDecCSValue dummyLimit;

      switch (orderModel) {
        case Market:
          return orderChangeDraft;
        case Limit:
          dummyLimit = csFac.get(ICSLimitQuotation.class,
              orderData.getVisibleLimitQuotation());
          orderChangeDraft.setLimitQuotation((ICSLimitQuotation) adaptLimit(dummyLimit,
              exId));
          return orderChangeDraft;
        case StopMarket:
          dummyLimit = csFac.get(ICSStopQuotation.class, orderData.getVisibleStopQuotation());
          orderChangeDraft.setStopQuotation((ICSStopQuotation) adaptLimit(dummyLimit,
              exId));
          return orderChangeDraft;
        // TrailingStopMarket changes both the stop and the trailing distance.
        case TrailingStopMarket: {
          dummyLimit = csFac.get(ICSStopQuotation.class, orderData.getVisibleStopQuotation());
          orderChangeDraft.setStopQuotation((ICSStopQuotation) adaptLimit(dummyLimit,
              exId));

          dummyLimit = csFac.get(ICSTrailingDistance.class,
              orderData.getVisibleTrailingDistance());
          orderChangeDraft.setTrailingDistance((ICSTrailingDistance) adaptLimit(dummyLimit,
              exId));

          return orderChangeDraft;
        }
        case StopLimit: {
          dummyLimit = csFac.get(ICSStopQuotation.class, orderData.getVisibleStopQuotation());
          orderChangeDraft.setStopQuotation((ICSStopQuotation) adaptLimit(dummyLimit,
              exId));

          dummyLimit = csFac.get(ICSStopLimitQuotation.class,
              orderData.getVisibleStopLimitQuotation());
          orderChangeDraft.setStopLimitQuotation(
              (ICSStopLimitQuotation) adaptLimit(dummyLimit, exId));

          return orderChangeDraft;
        }
        // TrailingStopLimit changes the stop, the distance and the limit tolerance in turn.
        case TrailingStopLimit: {
          dummyLimit = csFac.get(ICSStopQuotation.class, orderData.getVisibleStopQuotation());
          orderChangeDraft.setStopQuotation((ICSStopQuotation) adaptLimit(dummyLimit,
              exId));

          dummyLimit = csFac.get(ICSTrailingDistance.class,
              orderData.getVisibleTrailingDistance());
          orderChangeDraft.setTrailingDistance((ICSTrailingDistance) adaptLimit(dummyLimit,
              exId));

          dummyLimit = csFac.get(ICSTrailingLimitTolerance.class,
              orderData.getVisibleTrailingLimitTolerance());
          orderChangeDraft.setTrailingLimitTolerance(
              (ICSTrailingLimitTolerance) adaptLimit(dummyLimit, exId));

          return orderChangeDraft;
        }
        // OCOMarket changes both the limit and the stop.
        case OCOMarket: {
          dummyLimit = csFac.get(ICSLimitQuotation.class,
              orderData.getVisibleLimitQuotation());
          orderChangeDraft.setLimitQuotation((ICSLimitQuotation) adaptLimit(dummyLimit,
              exId));

          dummyLimit = csFac.get(ICSStopQuotation.class, orderData.getVisibleStopQuotation());
          orderChangeDraft.setStopQuotation((ICSStopQuotation) adaptLimit(dummyLimit,
              exId));
          return orderChangeDraft;
        }
        case OCOLimit: {
          dummyLimit = csFac.get(ICSLimitQuotation.class,
              orderData.getVisibleLimitQuotation());
          orderChangeDraft.setLimitQuotation((ICSLimitQuotation) adaptLimit(dummyLimit,
              exId));

          dummyLimit = csFac.get(ICSStopQuotation.class, orderData.getVisibleStopQuotation());
          orderChangeDraft.setStopQuotation((ICSStopQuotation) adaptLimit(dummyLimit,
              exId));

          dummyLimit = csFac.get(ICSStopLimitQuotation.class,
              orderData.getVisibleStopLimitQuotation());
          orderChangeDraft.setStopLimitQuotation(
              (ICSStopLimitQuotation) adaptLimit(dummyLimit, exId));

          return orderChangeDraft;
        }
        // Models without a case here are logged and lead to a null result.
        default:
          logger.log(1,
              "createOrderDraft: unsupported limit type " + orderModel);
          break;
      }

      return null;
    } catch (Exception e) {
      logger.log(1,
          "createOrderDraft(IOrderData)", e);
      return null;
    }
  }

  /**
   * Asks the order limit service whether the value is valid for the exchange. A valid value is
   * returned as the same object, and an invalid one is replaced by the service's adapted limit.
   * Callers cast the result back to the specific value type, and a failed cast ends in their catch
   * block.
   */
  private IBigDecCSValue adaptLimit(IBigDecCSValue in, ICSStockExchangeId exId) {
    IBigDecCSValue result = in;
    IOrderLimitService orderLimitService =
        OSGiServices.get(IOrderLimitService.class);
    if (!orderLimitService.validateOrderLimit(in, exId)) {
      result = orderLimitService.getAdaptedLimit(in, exId);
    }
    return result;
  }

  /**
   * A null change draft asks the manager for an editor of the order alone, which is the
   * cancel-or-edit path; otherwise the editor gets the draft. The confirm flag and the callback go
   * straight to perform.
   */
  public void changeOrCancel(IOrder order, IOrderChangeDraft changeDraft,
                             IOrderChangeOrCancelCallback callback, boolean confirm) {
    IChartTradingContext context = getChartTradingContext();
    if (context == null) {
      logger.log(1,
          "changeOrCancel(): no chartTradingContext");
      return;
    }

    IOrderDraftEditAndExecuteManager orderEditManager =
        context.getOrderDraftEditAndExecuteManager();
    if (orderEditManager == null) {
      logger.log(1,
          "changeOrCancel(): no orderDrafEditAndExecuteManager");
      return;
    }

    IOrderChangeOrCancel ococ = null;

    // The draft decides which editor overload is used; both go through the same perform call
    // below.
    if (changeDraft == null)
      ococ = orderEditManager.getOrderEditor(order);
    else
      ococ = orderEditManager.getOrderEditor(order, changeDraft);

    ococ.perform(confirm, callback);
  }

  /**
   * Missing context, manager or editor are each logged and end the call without running the
   * callback. The chart panel is set as the initiator before perform runs.
   */
  public void editAndExecute(IOrderAddDraft orderAddDraft,
                             IChartOrderAddCallBack callback, boolean confirm) {
    IChartTradingContext context = getChartTradingContext();
    if (context == null) {
      logger.log(1,
          "editAndExecute: no chartTradingContext");
      return;
    }

    IOrderDraftEditAndExecuteManager em =
        context.getOrderDraftEditAndExecuteManager();
    if (em == null) {
      logger.log(1,
          "editAndExecute: no orderDrafEditAndExecuteManager");
      return;
    }

    IOrderDraftEditAndExcecute ieae = em.getOrderEditor(orderAddDraft);

    if (ieae == null) {
      logger.log(1,
          "editAndExecute: no orderDraftEditAndExecute");
      return;
    }
    ieae.setInitiator(getChartPanel());
    ieae.perform(confirm, callback);
  }

  /**
   * Collects the existing orders behind the selected chart lines of the active container; lines
   * without an original order are skipped. With no active container or no orders, an empty vector
   * is passed, which clears the tool's selection.
   */
  public void selectionChanged() {
    Vector<IOrder> selectedOrders = new Vector<IOrder>();
    if (activeInstrumentContainer != null) {
      List<ChartOrder> orders = activeInstrumentContainer.getAllOrders();
      if (orders != null) {
        for (ChartOrder order : orders) {
          if (order.getController().isSelected()) {
            IOrder orderData = order.getOrderData().getOriginalOrder();
            if (orderData != null) {
              selectedOrders.add(orderData);
            }
          }
        }
      }
    }
    chartTradingTool.setSelectedOrders(selectedOrders);
  }

  /**
   * Delegates the line paint mode to the tool's selected view mode.
   */
  public int getLinesPaintMode() {
    return chartTradingTool.getSelectedViewMode();
  }

  /**
   * Hit-testing applies only on the root chart component and only with an active container; any
   * other case returns null.
   */
  @Override
  public ChartPaintObject getObjectAt(ChartComponent chartComponent, int x, int y) {
    if (getChartTool().getRootChartComponent() == chartComponent && activeInstrumentContainer != null) {
      return activeInstrumentContainer.getObjectAt(chartComponent, x, y);
    }
    return null;
  }

  /**
   * The hard flag is passed unchanged to the chart tool's update.
   */
  public void update(boolean hard) {
    getChartTool().update(hard);
  }

  /**
   * Like painting, the info area is handled only for the root component and the active container.
   */
  @Override
  public void checkInfoArea(ChartComponent chartComponent, Graphics2D g, ChartScheme scheme,
                            long xStart, long xStop, int left, int right) {
    if (getChartTool().getRootChartComponent() == chartComponent && activeInstrumentContainer != null) {
      activeInstrumentContainer.checkInfoArea(chartComponent, g, scheme, xStart, xStop, left, right);
    }

  }

  /**
   * Returns true for the root component even when no container is active, so that the header space
   * is claimed there; other components get false.
   */
  @Override
  public boolean calculateHeader(ChartComponentHeader header, ChartHeaderData data,
                                 boolean fulllHeightAvailable) {
    if (getChartTool().getRootChartComponent() == header.getChartComponent()) {
      if (activeInstrumentContainer != null)
        activeInstrumentContainer.calculateHeader(header, data, fulllHeightAvailable);
      return true;
    }
    return false;
  }

  @Override
  public ChartTool getChartTool() {
    return chartTradingTool.getChartTool();
  }

  /**
   * Left empty: header content is produced through calculateHeader on the active container.
   */
  @Override
  public void paintHeader(ChartComponentHeader header, ChartHeaderData data,
                          boolean fullHeaderAvailable, ChartScheme scheme, GraphicsAdapter adapter) {

  }

  /**
   * Only the active instrument's orders are painted, and only on the root component, so inactive
   * instruments draw nothing.
   */
  @Override
  public void paint(ChartComponent chartComponent, Graphics2D g, ChartScheme scheme, long min,
                    long max, int leftBorder, int rightBorder) {
    if (getChartTool().getRootChartComponent() == chartComponent && activeInstrumentContainer != null) {
      activeInstrumentContainer.paint(chartComponent, g, scheme, min, max, leftBorder, rightBorder);
    }
  }

  @Override
  public void paintVertcalScale(ChartComponent chartComponent, ChartScaleConvertor scaleConvertor,
                                Graphics2D g, ChartScheme scheme, int yLeft, int yRight) {
    // nothing

  }

  @Override
  public void paintPositionInfoVertcalScale(ChartComponent chartComponent,
                                            ChartScaleConvertor scaleConvertor, Graphics2D g, ChartScheme scheme,
                                            long xPos, int yLeft, int yRight) {
    // nothing

  }

  /**
   * Persistence goes through readTool and writeTool, so the generic read path does nothing.
   */
  @Override
  public void read(Element ele, int depth) {
    // Ignore completely
  }

  /**
   * Reads Entry elements, each holding an Instrument and a Source. Entries whose instrument cannot
   * be parsed or that lack a Source are skipped. The configuration replaces any earlier one for
   * that instrument and is copied at once into an existing container. An exception stops the loop,
   * but the entries already read stay in place.
   */
  public void readTool(Element ele, int depth) {
    try {
      for (Element entryElement : DomHelper.getElements(ele, "Entry")) {

        ChartInstrument instrument = null;
        Element instrumentElement = DomHelper.getElement(entryElement, "Instrument");
        if (instrumentElement != null)
          instrument =
              ChartController.getInstance().getChartManager().readInstrument(instrumentElement);
        if (instrument != null) {
          final Element sourceElement = DomHelper.getElement(entryElement, "Source");
          if (sourceElement != null) {
            final ChartInstrumentContainerConfiguration chartInstrumentConfiguration =
                new ChartInstrumentContainerConfiguration();
            chartInstrumentConfiguration.read(sourceElement, depth);
            configurationMap.put(instrument, chartInstrumentConfiguration);
            // Containers created later get this configuration through getOrCreateContainer; this
            // line covers containers that already exist.
            ChartInstrumentContainer chartInstrumentContainer = instrumentMap.get(instrument);
            if (chartInstrumentContainer != null)
              chartInstrumentContainer.copyFrom(chartInstrumentConfiguration);
          }
        }
      }
    } catch (Exception e) {
      logger.log(1, e);
    }
  }

  /**
   * Returns the element unchanged; the real output is written by writeTool.
   */
  @Override
  public Element write(Element ele, int depth) {
    return ele;
  }

  /**
   * Writes one Entry per instrument in the same Entry/Instrument/Source layout that readTool
   * expects. Live containers are written first from their current state, then saved configurations
   * for instruments without a container.
   */
  public Element writeTool(Element ele, int depth) {
    for (Map.Entry<ChartInstrument, ChartInstrumentContainer> entry : instrumentMap.entrySet()) {
      final Element entryElement = DomHelper.createElement(ele, "Entry", true);
      final Element instrumentElement = DomHelper.createElement(entryElement, "Instrument", true);
      ChartController.getInstance().getChartManager()
          .writeInstrument(instrumentElement, entry.getKey());
      final Element sourceElement = DomHelper.createElement(entryElement, "Source", true);
      entry.getValue().write(sourceElement, depth);
    }
    for (Map.Entry<ChartInstrument, ChartInstrumentContainerConfiguration> entry : configurationMap
        .entrySet()) {
      // Instruments with a live container were already written above, so their saved configuration
      // is skipped, and the live state wins over the stored one.
      if (instrumentMap.get(entry.getKey()) == null) {
        final Element entryElement = DomHelper.createElement(ele, "Entry", true);
        final Element instrumentElement = DomHelper.createElement(entryElement, "Instrument", true);
        ChartController.getInstance().getChartManager()
            .writeInstrument(instrumentElement, entry.getKey());
        final Element sourceElement = DomHelper.createElement(entryElement, "Source", true);
        entry.getValue().write(sourceElement, depth);
      }
    }

    return ele;
  }

  /**
   * Runs only after activate() has registered this object with the chart tool.
   */
  @Override
  public void chartStatusChanged(ChartStatusChangeEvent ev) {
    // The reference object's type depends on the change type: a JPopupMenu for a menu fill and a
    // ChartInstrument for the instrument changes. All other change types are ignored.
    switch (ev.getChangeType()) {
      case ChartStatusChangeEvent.MENU_FILL_REQUESTED:
        addMenuItems((JPopupMenu) ev.getReferenceObject());
        break;
      case ChartStatusChangeEvent.INSTRUMENT_ADDED:
        getOrCreateContainer((ChartInstrument) ev.getReferenceObject());
        break;
      case ChartStatusChangeEvent.INSTRUMENT_REMOVED:
        removeInstrument((ChartInstrument) ev.getReferenceObject());
        break;
      case ChartStatusChangeEvent.SET_ACTIVE_INSTRUMENT:
        setActiveInstrument((ChartInstrument) ev.getReferenceObject());
        break;
    }
  }

  /**
   * Each item is inserted before the menu's current last component. Example: menu A,B,C, then the
   * checkbox goes in at index 2 giving A,B,X,C, and the submenu at index 3 giving A,B,X,Y,C. Any
   * failure is logged at level 2 and ignored, so the menu still opens.
   */
  private void addMenuItems(JPopupMenu menu) {
    try {
      menu.add(new AcceleratedCheckboxMenuItem(new TradingActivityAction(
          chartTradingTool)), menu.getComponentCount() - 1);
      menu.add(new TradingPresentationSubMenu(chartTradingTool),
          menu.getComponentCount() - 1);
    } catch (Throwable t) {
      logger.log(2,
          "fillMenu(JPopupMenu) - exception ignored", t);
    }
  }

  /**
   * Returns the existing container or creates one and applies any saved configuration to it; a
   * null instrument gives null. It is synchronized, like the other map-changing methods, on this
   * object's monitor.
   */
  private synchronized ChartInstrumentContainer getOrCreateContainer(ChartInstrument instrument) {
    if (instrument != null) {
      ChartInstrumentContainer result = instrumentMap.get(instrument);
      if (result == null) {
        result =
            new ChartInstrumentContainer(getChartPanel(), this, instrument);
        instrumentMap.put(instrument, result);
        ChartInstrumentContainerConfiguration configuration = configurationMap.get(instrument);
        if (configuration != null) {
          result.copyFrom(configuration);
        }
      }
      return result;
    }
    return null;
  }

  /**
   * Clears the active container first when it is the one being removed, so painting stops reaching
   * it. It then unsubscribes the container, drops both map entries so writeTool no longer saves
   * this instrument, and closes the container.
   */
  private synchronized void removeInstrument(ChartInstrument instrument) {
    if (instrument != null) {
      ChartInstrumentContainer chartContainer = instrumentMap.get(instrument);
      if (chartContainer != null) {
        if (chartContainer == activeInstrumentContainer) {
          setActiveInstrument(null);
        }
        chartContainer.unsubscribe();
        instrumentMap.remove(instrument);
        configurationMap.remove(instrument);
        chartContainer.close();
      }
    }
  }

  /**
   * A null instrument clears the active container, while an instrument that is not known yet gets
   * a new container. The selector flags are switched only when the container really changes. The
   * tool's amount is always synced, to the container's amount or to 0 when none is active.
   */
  private synchronized void setActiveInstrument(ChartInstrument instrument) {
    ChartInstrumentContainer newActiveContainer = null;
    if (instrument != null) {
      newActiveContainer = instrumentMap.get(instrument);
      if (newActiveContainer == null) {
        // getOrCreateContainer is also synchronized on this object; Java monitors are reentrant,
        // so this nested call does not block.
        newActiveContainer = getOrCreateContainer(instrument);
      }
    }

    if (activeInstrumentContainer != newActiveContainer) {
      if (activeInstrumentContainer != null) {
        activeInstrumentContainer.setSelectorActive(false);
      }

      activeInstrumentContainer = newActiveContainer;

      if (activeInstrumentContainer != null) {
        activeInstrumentContainer.setSelectorActive(true);
      }
    }

    // This runs even when the container did not change, so reselecting an instrument restores its
    // amount in the tool.
    if (activeInstrumentContainer != null) {
      chartTradingTool.setAmountValue(activeInstrumentContainer.getAmount());
    } else {
      chartTradingTool.setAmountValue(0d);
    }
  }

}
