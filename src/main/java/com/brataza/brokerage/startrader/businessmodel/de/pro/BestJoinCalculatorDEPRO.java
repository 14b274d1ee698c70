/*
 * Moves the limits of a batch of orders to the current best bid or ask of their instrument,
 * optionally shifted by a configured price step, taking the selected depot's open orders into
 * account. joinOrders and getBestPrice both run processOrders. It first sums the remaining open
 * volume of the depot per instrument, limit and side, then groups the incoming orders per
 * instrument and side and fetches one order book per instrument. For each group calculateNewLimit
 * reads the top of the book through getOrderBookEntry and looks deeper when the summed open volume
 * equals the quoted volume there. calculatedBidAskValue applies the step when bestPrice is set,
 * and groups without a usable quote fall back to the indicative price or are reported in the
 * failure list.
 */
package com.brataza.brokerage.startrader.businessmodel.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BestJoinMarketInterface;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.businessmodel.OrderLimitChanger;
import com.brataza.brokerage.startrader.gui.actions.OrderAction;
import com.brataza.infra.listprovider.IEventEntry;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.de.IAccountDE;
import com.brataza.service.bm.account.de.IAccountServiceDE;
import com.brataza.service.bm.marketdata.push.IOrderBook;
import com.brataza.service.bm.marketdata.push.IPullQuoteManager;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.bm.orderinfo.IOrderInfoService;
import com.brataza.service.bm.ordering.ILimitAdjustment;
import com.brataza.service.bm.ordering.ILimitConfigurationService;
import com.brataza.service.bm.orders.de.pro.IOrderDEPRO;
import com.brataza.service.clientcore.csvalues.ICSDepotNo;
import com.brataza.service.clientcore.csvalues.ICSLimitQuotation;
import com.brataza.service.clientcore.csvalues.ICSOrderAmount;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutedAmount;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.util.ClassifiedException;
import com.brataza.util.nls.NLS;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BestJoinCalculatorDEPRO extends OrderLimitChanger
{
  Logger logger;
  /**
   * Filled lazily by getInstance; the public constructor can still create further instances.
   */
  protected static BestJoinCalculatorDEPRO _instance = null;
  /**
   * Read once in the constructor; calculatedBidAskValue takes its step tables from it when
   * bestPrice is set.
   */
  protected ILimitConfigurationService limitConfiguration = null;

  /**
   * Returns the shared instance, creating it on the first call.
   */
  public static BestJoinCalculatorDEPRO getInstance()
  {
    if (_instance == null) {
      _instance = new BestJoinCalculatorDEPRO();
    }
    return _instance;
  }

  /**
   * The logger and the limit configuration service are looked up here once and not fetched again
   * later.
   */
  public BestJoinCalculatorDEPRO()
  {
    this.logger = Logger.getLogger(BestJoinCalculatorDEPRO.class.getName());

    this.limitConfiguration = OSGiServices.get(ILimitConfigurationService.class);
  }

  /**
   * Moves each order group to the plain best bid or ask without adding a step (bestPrice false).
   */
  public void joinOrders(List orders, List changedOrders, List unchangedOrders, BestJoinMarketInterface bjmi)
    throws ClassifiedException
  {
    processOrders(orders, changedOrders, unchangedOrders, bjmi, false);
  }

  /**
   * Same as joinOrders but with bestPrice true, so calculatedBidAskValue shifts the joined price
   * by the configured step.
   */
  public void getBestPrice(List orders, List changedOrders, List unchangedOrders, BestJoinMarketInterface bjmi)
    throws ClassifiedException
  {
    processOrders(orders, changedOrders, unchangedOrders, bjmi, true);
  }

  /**
   * Works in three passes: build volumeMap from the depot's open orders, group the incoming orders
   * into orderMap, then compute one new limit per group and apply it to all orders of that group
   * through changeOrdersLimit. Groups that cannot be priced end up as "securityCode:exchangeId"
   * strings in failedOrders.
   */
  private void processOrders(List orders, List changedOrders, List failedOrders, BestJoinMarketInterface bjmi, boolean bestPrice)
    throws ClassifiedException
  {
    // Keyed by quote key and side with a null limit; every order in one list receives the same new
    // limit.
    HashMap orderMap = new HashMap();
    // Keyed by quote key, limit and side; holds the summed remaining volume of open orders at that
    // price, later compared with the quoted volume.
    HashMap volumeMap = new HashMap();
    ArrayList quoteKeys = new ArrayList();

    IOrderInfoService orderInfoService = 
      OSGiServices
      .get(IOrderInfoService.class);
    // Only entries of the selected depot are read; an exception for one entry is logged and that
    // entry is skipped.
    for (Iterator it = orderInfoService.getEntries(getSelectedDepotNo(), false).getEntries().iterator(); it.hasNext(); ) {
      try {
        IEventEntry entry = (IEventEntry)it.next();
        IOrderDEPRO o = (IOrderDEPRO)entry.getPayload();
        IQuoteKey quoteKey = o.getPreferedQuoteKey();
        // Only status "O" entries count toward volume; all others are ignored.
        if (o.getStatus().getSystemValue().equals("O")) {
          CSValue orderType = 
            OSGiServices
            .get(OrderController.class).isOrderTypeBuy((CSValue)o.getOrderType()) ? 
            OrderController.BUY_ORDER : 
            OrderController.SELL_ORDER;
          // The key uses the order's own limit, so volumes of orders at the same price and side
          // add up.
          OrderBookKey orderBookKey = new OrderBookKey(quoteKey, (CSValue)o
            .getLimitQuotation(), 
            orderType);

          double amount = 0.0D;
          Double existing = (Double)volumeMap.get(orderBookKey);
          if (existing != null) {
            amount = existing.doubleValue();
          }
          ICSOrderAmount actAmount = o.getAmount();
          ICSOrderExecutedAmount aea = o.getExecutedAmount();
          double ammountToAdd = 0.0D;

          ammountToAdd = actAmount.toDouble();
          try {
            // For supplement "E" only the dripping quantity is counted: with 1000 ordered, 250
            // executed and 300 per drip, (1000-250)%300 = 150 is added; with 400 executed the
            // remainder 600%300 is 0, so a full 300 is added.
            if (o.getOrderSupplement().getSystemValue().equals("E")) {
              try {
                int drippQuantity = (int)o.getDrippingQuantity().toDouble();
                // With no usable executed amount or a non-positive drip size, the drip size itself
                // is added.
                if ((drippQuantity <= 0) || (aea == null) || (aea.isNull()))
                  ammountToAdd = drippQuantity;
                else
                  ammountToAdd = (actAmount.toDouble() - aea
                    .toDouble()) % drippQuantity;
                if (ammountToAdd == 0.0D)
                  ammountToAdd = drippQuantity;
              } catch (Exception pex) {
                this.logger.log(1, pex);
              }
            } else if ((aea != null) && (!aea.isNull())) {
              ammountToAdd = actAmount.toDouble() - aea.toDouble();
            }
          }
          catch (Exception e) {
            this.logger.log(1, e);
          }

          // If reading the supplement or amounts fails, the value set before the failure is added,
          // starting from the full ordered amount.
          amount += ammountToAdd;

          volumeMap.put(orderBookKey, new Double(amount));
        }
      } catch (Exception e) {
        this.logger.log(1, e);
      }
    }
    Iterator it;
    for (it = orders.iterator(); it.hasNext(); )
    {
      // Each incoming order is converted to a BaseOrder; its quote key is collected once for the
      // batch order book request.
      BaseOrder order = OrderAction.getBaseOrder(it.next());
      IQuoteKey quoteKey = createQuoteKey(order);
      if (!quoteKeys.contains(quoteKey)) {
        quoteKeys.add(quoteKey);
      }
      // An order with no buy/sell side aborts the whole batch, even if other orders were already
      // grouped.
      if (OrderController.NO_ORDER.equals(order.get(0)))
        throw new ClassifiedException(ClassifiedException.SYSTEM_ERROR, 
          NLS
          .getNLS("error.bestjoin.nosellbuy"));

      CSValue orderType = 
        OSGiServices
        .get(OrderController.class).isOrderTypeBuy(order.get(0)) ? 
        OrderController.BUY_ORDER : 
        OrderController.SELL_ORDER;
      // The limit is null so all orders of one instrument and side land in one group regardless of
      // their current limit.
      OrderBookKey orderBookKey = new OrderBookKey(quoteKey, null, orderType);
      ArrayList orderList = null;
      if ((orderList = (ArrayList)orderMap.get(orderBookKey)) == null) {
        orderList = new ArrayList();
        orderMap.put(orderBookKey, orderList);
      }
      orderList.add(order);
    }

    // Up to two requests return a map from quote key to order book.
    HashMap orderBookList = fetchOrderBooksByExchange(quoteKeys);
    // An exception in one group puts its key into failedOrders and the remaining groups are still
    // processed.
    for (Iterator orderIt = orderMap.keySet().iterator(); orderIt.hasNext(); ) {
      OrderBookKey orderBookKey = (OrderBookKey)orderIt.next();
      try
      {
        IOrderBook dataBook = (IOrderBook)orderBookList.get(orderBookKey
          .getQuoteKey());

        ArrayList orderList = (ArrayList)orderMap.get(orderBookKey);
        if ((orderList == null) || (orderList.isEmpty()))
          continue;
        ICSValue newLimit = null;

        // A group is valid when the book side for its order type has a price and the quote key
        // reports no error.
        boolean valid = checkQuoteKey(dataBook, orderBookKey.getOrderType(), 
          orderBookKey.getQuoteKey(), 
          failedOrders);
        if (valid) {
          newLimit = calculateNewLimit(dataBook, orderBookKey
            .getQuoteKey(), orderBookKey
            .getOrderType(), volumeMap, bestPrice);
          changedOrders.addAll(changeOrdersLimit(orderList, newLimit, bjmi));
        }
        else
        {
          // Without a live bid/ask, the indicative price is cloned and used instead, with the same
          // step adjustment.
          boolean indicative = hasIndicativePrice(dataBook, orderBookKey.getQuoteKey());
          if (indicative) {
            newLimit = calculatedBidAskValue(
              dataBook.getIndicativePrice()
              .cloneObject(), 
              orderBookKey.getOrderType(), 
              orderBookKey
              .getQuoteKey(), bestPrice);
            changedOrders.addAll(changeOrdersLimit(orderList, 
              newLimit, bjmi));
          }
          else {
            // With neither a quote nor an indicative price, the group's orders are not passed to
            // changeOrdersLimit and the instrument is reported.
            failedOrders.add(orderBookKey.getQuoteKey().getSecurityCode() + 
              ":" + orderBookKey.getQuoteKey().getStockExchangeId());
          }
        }
      } catch (Exception e) {
        this.logger.log(1, e);
        failedOrders.add(orderBookKey.getQuoteKey().getSecurityCode() + 
          ":" + orderBookKey.getQuoteKey().getStockExchangeId());
      }
    }
  }

  /**
   * Splits quote keys into "ETR" and all others and requests them in up to two calls, the "ETR"
   * call with the full flag set; both results go into one map.
   */
  private HashMap fetchOrderBooksByExchange(ArrayList quoteKeys)
  {
    Collection qkETR = new ArrayList();
    Collection qkREL = new ArrayList();
    for (Iterator it = quoteKeys.iterator(); it.hasNext(); ) {
      IQuoteKey key = (IQuoteKey)it.next();
      if (key.getStockExchangeId().equals("ETR"))
        qkETR.add(key);
      else {
        qkREL.add(key);
      }
    }
    HashMap orderBookList = new HashMap();
    if (qkETR.size() > 0)
      orderBookList = fillOrderBookMap(qkETR, orderBookList, true);
    if (qkREL.size() > 0) {
      orderBookList = fillOrderBookMap(qkREL, orderBookList, false);
    }
    return orderBookList;
  }

  /**
   * Pairs keys and returned books by position, so it relies on getBidAskValues answering in the
   * same order as the collection iterates and with at least as many entries.
   */
  private HashMap fillOrderBookMap(Collection quoteKeys, HashMap orderBookList, boolean full)
  {
    List orderBooks = 
      OSGiServices
      .get(IPullQuoteManager.class)
      .getBidAskValues(quoteKeys, full);
    int i = 0;
    for (Iterator it = quoteKeys.iterator(); it.hasNext(); )
    {
      IQuoteKey key = (IQuoteKey)it.next();
      orderBookList.put(key, orderBooks.get(i));
      i++;
    }
    return orderBookList;
  }

  /**
   * True only when an indicative price is present and not null-valued and the quote key has no
   * error; the local flag holds the opposite.
   */
  private boolean hasIndicativePrice(IOrderBook dataBook, IQuoteKey quoteKey) {
    ICSValue indicativePrice = dataBook.getIndicativePrice();
    boolean hasIP = (indicativePrice == null) || (indicativePrice.isNull()) || (quoteKey.hasError());
    if (hasIP) {
      return false;
    }
    return true;
  }

  /**
   * Starts from the best level on the order's side. If the summed open volume recorded for that
   * instrument, price and side equals the quoted volume there and the key has second-level data,
   * it walks the deeper book and takes the first level whose volume differs; e.g. bid 10.12
   * quoting 500 with 500 of the depot's open buys at 10.12 moves on to the next level. If every
   * level matches, the result stays null; a failure while reading the deeper book falls back to
   * the top level.
   */
  protected ICSValue calculateNewLimit(IOrderBook dataBook, IQuoteKey qK, CSValue orderType, HashMap volumeMap, boolean bestPrice)
  {
    ICSValue newLimit = null;
    try {
      OrderBookEntry obe = getOrderBookEntry(dataBook, orderType);
      Double volume = (Double)volumeMap.get(new OrderBookKey(qK, obe
        .getLimit(), orderType));
      if (volume != null) {
        // The Double is unboxed here, so the comparison is by value.
        if (volume == obe.getVolume().toDouble()) {
          if (qK.has2ndLevel(null)) {
            try
            {
              List oBL = OSGiServices
                .get(IPullQuoteManager.class)
                .getOrderBook(qK);
              // Levels are tried in the order the list returns them.
              for (Iterator it = oBL.iterator(); it.hasNext(); ) {
                IOrderBook oB = (IOrderBook)it.next();
                OrderBookEntry obe2 = getOrderBookEntry(oB, orderType);
                Double volume2 = (Double)volumeMap.get(new OrderBookKey(qK, 
                  obe2.getLimit(), orderType));
                if ((volume2 != null) && 
                  (volume2 == obe2.getVolume().toDouble())) {
                  continue;
                }
                newLimit = calculatedBidAskValue(obe2.getLimit(), 
                  orderType, qK, bestPrice);

                break;
              }
            }
            catch (Exception e) {
              this.logger.log(1, e);
              newLimit = calculatedBidAskValue(obe.getLimit(), orderType, 
                qK, bestPrice);
            }
          }
          else {
            newLimit = calculatedBidAskValue(obe.getLimit(), orderType, qK, 
              bestPrice);
          }
        }
        else
          newLimit = calculatedBidAskValue(obe.getLimit(), orderType, qK, 
            bestPrice);
      }
      else
        newLimit = calculatedBidAskValue(obe.getLimit(), orderType, qK, 
          bestPrice);
    }
    catch (Exception e) {
      this.logger.log(1, e);
    }
    return newLimit;
  }

  /**
   * Reads price and volume from the bid side for buy types and from the ask side for sell types;
   * null fields in the book, a type that is neither, or an error leave the freshly created values
   * untouched.
   */
  protected OrderBookEntry getOrderBookEntry(IOrderBook dataBook, CSValue orderType) {
    CSValue limit = 
      OSGiServices
      .get(ICSValueFactory.class)
      .getCSValueObject(384);
    CSValue volume = 
      OSGiServices
      .get(ICSValueFactory.class)
      .getCSValueObject(3);

    try
    {
      if (OSGiServices
        .get(OrderController.class).isOrderTypeBuy(orderType)) {
        if (!dataBook.getBidPrice().isNull()) {
          limit.setValue(dataBook.getBidPrice()
            .getSystemValue());
        }
        if (!dataBook.getBidVolume().isNull())
          volume.setValue(dataBook.getBidVolume()
            .getSystemValue());
      }
      else if (OSGiServices
        .get(OrderController.class)
        .isOrderTypeSell(orderType)) {
        if (!dataBook.getAskPrice().isNull()) {
          limit.setValue(dataBook.getAskPrice()
            .getSystemValue());
        }
        if (!dataBook.getAskVolume().isNull())
          volume.setValue(dataBook.getAskVolume()
            .getSystemValue());
      }
    }
    catch (Exception e) {
      this.logger.log(1, e);
    }
    return new OrderBookEntry(limit, volume);
  }

  /**
   * Builds the key from two fields of the order, passing null as the middle argument.
   */
  private IQuoteKey createQuoteKey(BaseOrder fakeOrder)
  {
    return OSGiServices
      .get(IQuoteKeyFactory.class)
      .getQuoteKey(fakeOrder.get(56), null, 
      fakeOrder.get(8));
  }

  /**
   * Reports only through its return value; an error while checking gives false.
   */
  protected boolean checkQuoteKey(IOrderBook dataBook, CSValue orderType, IQuoteKey quoteKey, List faildOrders)
  {
    CSValue limit = getOrderBookEntry(dataBook, orderType)
      .getLimit();
    boolean valid = false;
    try {
      valid = (limit != null) && (!limit.isNull()) && (!quoteKey.hasError());
    }
    catch (Exception e) {
      this.logger.log(1, e);
    }
    return valid;
  }

  /**
   * Returns the input unchanged when it is null or empty, bestPrice is false, no adjustment table
   * exists or anything throws. Otherwise the price is rounded to three decimals half-up (10.1234
   * becomes 10.123), a step is picked from the exchange's "configuration.joinOrder" table, added
   * for buys or subtracted for sells, and the result rebuilt as a limit quotation; with no
   * matching row the step is 0.
   */
  protected ICSValue calculatedBidAskValue(ICSValue unformattedListPrice, CSValue orderType, IQuoteKey quoteKey, boolean bestPrice)
  {
    if ((unformattedListPrice != null) && (!unformattedListPrice.isNull()) && 
      (unformattedListPrice.getSystemValue().length() != 0)) {
      BigDecimal valueAsBigDecimal = 
        ((BigDecimal)unformattedListPrice.getValue()).setScale(3, 4);
      if (bestPrice) {
        try {
          ICSStockExchangeId sID = quoteKey.getStockExchange();
          ILimitAdjustment[] valueset = this.limitConfiguration
            .findLimitAdjustment(sID, "configuration.joinOrder");
          // Decimal places are counted from the localized text after the first '.'; e.g. "12.345"
          // gives 3, and text without '.' keeps the default of 2.
          String frac = unformattedListPrice.getLocalizedValue();
          int FractionDigits = 2;
          if (frac.indexOf('.') != -1)
            FractionDigits = 
              frac.substring(frac.indexOf('.') + 1).length();
          int iter;
          if (valueset != null) {
            BigDecimal stepSize = new BigDecimal(0);
            for (iter = 0; iter < valueset.length; iter++) {
              BigDecimal limitMinValue = 
                (BigDecimal)valueset[iter].getLimitMinValue().getValue();
              BigDecimal limitMaxValue = 
                (BigDecimal)valueset[iter].getLimitMaxValue().getValue();
              // A row with no upper bound is taken at once, whatever the price.
              if (limitMaxValue == null) {
                stepSize = 
                  (BigDecimal)valueset[iter].getStepValue()
                  .getValue();
                break;
              }

              // Rows with both bounds 0 are chosen by the number of decimal places instead of by
              // price.
              if (((limitMinValue == null) && (limitMaxValue == null)) || (
                (limitMinValue.doubleValue() == 0.0D) && 
                (limitMaxValue.doubleValue() == 0.0D)))
              {
                if ((FractionDigits >= valueset[iter].getMinFractionDigits()) && 
                  (FractionDigits <= valueset[iter]
                  .getMaxFractionDigits())) {
                  stepSize = 
                    (BigDecimal)valueset[iter].getStepValue()
                    .getValue();

                  break;
                }
                continue;

              } else if (
                (valueAsBigDecimal.compareTo(limitMinValue) < 0) || (
                ((limitMaxValue.doubleValue() == 0.0D) || 
                (valueAsBigDecimal.compareTo(limitMaxValue) != -1)) && 
                (limitMaxValue.doubleValue() != 0.0D))) {
                continue;
              }

              // Reached when min <= price and the price is below max, or max is 0 meaning no upper
              // bound; e.g. with rows 0–10 and 10–100 a price of 10.000 takes the second row.
              stepSize = (BigDecimal)valueset[iter].getStepValue()
                .getValue();

              break;
            }

            // E.g. 10.120 with step 0.005 becomes 10.125 for a buy and 10.115 for a sell.
            BigDecimal newValue = OSGiServices
              .get(OrderController.class).isOrderTypeBuy(orderType) ? 
              valueAsBigDecimal.add(stepSize) : 
              valueAsBigDecimal.subtract(stepSize);
            unformattedListPrice = 
              OSGiServices
              .get(ICSValueFactory.class)
              .get(ICSLimitQuotation.class, newValue);
          }
        }
        catch (Exception e)
        {
          // Errors here are logged and the input price is returned as received.
          this.logger.log(5, e);
        }
      }
    }

    return unformattedListPrice;
  }

  /**
   * Depot of the root account destination; its open orders feed the volume map.
   */
  protected ICSDepotNo getSelectedDepotNo()
  {
    return OSGiServices
      .get(IAccountServiceDE.class)
      .getRootAccountDestination()
      .getAccount().getDepot().getNumber();
  }

  /**
   * Key for both maps. Two keys match when quote keys are equal and limits and order types are
   * each either the same object or both non-null, not null-valued and equal. hashCode joins
   * security code, exchange, limit and type into one string, with "" for a missing or null-valued
   * part, so quoteKey must not be null.
   */
  protected static class OrderBookKey
  {
    IQuoteKey quoteKey;
    CSValue limit;
    CSValue orderType;

    protected OrderBookKey(IQuoteKey quoteKey, CSValue limit, CSValue orderType)
    {
      this.quoteKey = quoteKey;
      this.limit = limit;
      this.orderType = orderType;
    }

    public IQuoteKey getQuoteKey() {
      return this.quoteKey;
    }

    public CSValue getLimit() {
      return this.limit;
    }

    public CSValue getOrderType() {
      return this.orderType;
    }

    public boolean equals(Object other)
    {
      boolean equal = false;
      if ((other instanceof BestJoinCalculatorDEPRO.OrderBookKey)) {
        BestJoinCalculatorDEPRO.OrderBookKey otherOBK = (BestJoinCalculatorDEPRO.OrderBookKey)other;
        IQuoteKey otherQuoteKey = otherOBK.getQuoteKey();
        CSValue otherLimit = otherOBK.getLimit();
        CSValue otherOrderType = otherOBK.getOrderType();
        equal = ((otherQuoteKey == this.quoteKey) || 
          (((otherQuoteKey != null) && (this.quoteKey != null) && 
          (this.quoteKey.equals(otherQuoteKey))))) && ((
          (otherLimit == this.limit) || (
          ((otherLimit != null) && (this.limit != null) && 
          (!otherLimit.isNull()) && (!this.limit.isNull()) && (this.limit
          .equals(otherLimit))))) && (
          (otherOrderType == this.orderType) || (
          ((otherOrderType != null) && (this.orderType != null) && (!this.orderType
          .isNull()) && (!otherOrderType.isNull()) && (this.orderType
          .equals(otherOrderType))))));
      }

      return equal;
    }

    public int hashCode()
    {
      String limitVal = "";
      if ((this.limit != null) && (!this.limit.isNull()))
        limitVal = this.limit.getSystemValue();
      String orderTypeVal = "";
      if ((this.orderType != null) && (!this.orderType.isNull())) {
        orderTypeVal = this.orderType.getSystemValue();
      }

      StringBuilder sb = new StringBuilder();
      sb = sb.append(this.quoteKey.getSecurityCode()).append("|").append(
        this.quoteKey.getStockExchangeId()).append("|").append(
        limitVal).append("|").append(orderTypeVal);

      return sb.toString().intern().hashCode();
    }
  }

  /**
   * Price and volume of one order book side as read by getOrderBookEntry.
   */
  protected class OrderBookEntry
  {
    CSValue limit;
    CSValue volume;

    protected OrderBookEntry(CSValue limit, CSValue volume)
    {
      this.limit = limit;
      this.volume = volume;
    }

    public CSValue getLimit() {
      return this.limit;
    }

    public CSValue getVolume()
    {
      return this.volume;
    }
  }
}
