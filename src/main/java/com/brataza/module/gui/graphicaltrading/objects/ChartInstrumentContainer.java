/*
 * Keeps the orders of one charted instrument and paints them on a trading chart, together with a
 * buy and a sell selector of allowed order types. The constructor registers for account changes
 * and subscribes to an order feed filtered to this instrument's quote key. Each feed event
 * rebuilds orderMap, copies it into realOrders, and resort merges real and virtual orders into
 * allOrders, sorted by ChartParametersData.ORDER_SORTING_ARRAY. Painting, hit testing and the
 * scale and header methods all walk allOrders by index through size and getChartOrder. Each fresh
 * subscription refills the selectors on a background thread, and close detaches both the listener
 * and the feed.
 */
package com.brataza.module.gui.graphicaltrading.objects;

import com.brataza.infra.listprovider.IError;
import com.brataza.infra.listprovider.IEventEntry;
import com.brataza.infra.listprovider.IFilter;
import com.brataza.infra.listprovider.IListObserver;
import com.brataza.infra.listprovider.IObservableReference;
import com.brataza.infra.listprovider.IUpdateEvent;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.module.gui.graphicaltrading.core.ChartParametersData;
import com.brataza.module.gui.graphicaltrading.core.OrdersLayout;
import com.brataza.module.gui.graphicaltrading.helpers.OrderModel;
import com.brataza.module.gui.graphicaltrading.helpers.OrderSupplement;
import com.brataza.module.gui.graphicaltrading.helpers.OrderType;
import com.brataza.module.gui.graphicaltrading.helpers.OrderVariant;
import com.brataza.module.gui.graphicaltrading.helpers.TrailingNotation;
import com.brataza.module.gui.graphicaltrading.interfaces.IChartInfoPainter;
import com.brataza.module.gui.graphicaltrading.interfaces.IChartInstrumentContext;
import com.brataza.module.gui.graphicaltrading.interfaces.IChartTradingContext;
import com.brataza.module.gui.graphicaltrading.interfaces.IOrderData;
import com.brataza.module.gui.graphicaltrading.orders.ChartOrder;
import com.brataza.module.gui.graphicaltrading.selector.OrderSelector;
import com.brataza.module.gui.graphicaltrading.simulation.MapOrderData;
import com.brataza.module.gui.graphicaltrading.simulation.VirtualOrderData;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.source.IAccountSource;
import com.brataza.service.bm.account.source.IAccountSourceEvent;
import com.brataza.service.bm.account.source.IAccountSourceListener;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyKeeper;
import com.brataza.service.bm.ordering.ITypeTuple;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.bm.securityinfo.ISecurityInfoWithStockExchange;
import com.brataza.service.clientcore.csvalues.ICSLimitQuotation;
import com.brataza.service.gui.guicomponents.IChartPanel;
import com.brataza.service.gui.ichart.ChartComponent;
import com.brataza.service.gui.ichart.ChartComponentHeader;
import com.brataza.service.gui.ichart.ChartHeaderData;
import com.brataza.service.gui.ichart.ChartInstrument;
import com.brataza.service.gui.ichart.ChartPaintObject;
import com.brataza.service.gui.ichart.ChartScaleConvertor;
import com.brataza.service.gui.ichart.ChartScheme;
import com.brataza.service.gui.ichart.ChartTrendObject;
import com.extensions.gui.utils.DrawTools;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The same instance acts as comparator for its own order lists, as observer of order list updates
 * and account changes, and as the context handed to every ChartOrder and OrderVariant it creates.
 */
public class ChartInstrumentContainer extends ChartInstrumentContainerConfiguration
        implements IChartInstrumentContext, Comparator<ChartOrder>, IListObserver<IOrder>,
        IAccountSourceListener<IAccount> {
    private static final Logger LOGGER = Logger.getLogger(ChartInstrumentContainer.class);

    /**
     * Pixel margins, both 5, used around the selector box at the top right of the chart window.
     */
    public static final int XGAP = 5, YGAP = XGAP;

    private OrdersLayout ordersLayout = new OrdersLayout();
    /**
     * Handle returned by subscribeForOrders; it is set only while subscribed and is detached and
     * cleared by unsubscribe.
     */
    private IObservableReference<IOrder> subscription = null;
    private ChartInstrument instrument = null;
    /**
     * Guards subscribe against a second subscription; it becomes true only once an order info
     * service is present.
     */
    private boolean subscribed = false;
    private ChartTradingContainer chartTradingContainer;
    private ChartComponent chartComponent;
    private OrderSelector buySelector, sellSelector;
    /**
     * Read and reset under the instance lock by isChanged and makeSnapShort.
     */
    private boolean changed = false;
    /**
     * Looked up in subscribe from the preferred quote key; it stays null when there is no key or
     * the lookup throws, and then adaptToResolution only rounds to six decimals.
     */
    private ISecurityInfoWithStockExchange securityInfo;
    /**
     * Feed orders, replaced by the values of orderMap after every update event.
     */
    private ArrayList<ChartOrder> realOrders = new ArrayList<ChartOrder>();
    /**
     * Simulated orders from createVirtualOrder; they stay until removeVirtualOrder takes them out.
     */
    private ArrayList<ChartOrder> virtualOrders = new ArrayList<ChartOrder>();

    /**
     * Merged, sorted view of realOrders and virtualOrders that all painting and hit testing index
     * into; only resort rebuilds it.
     */
    private ArrayList<ChartOrder> allOrders = new ArrayList<ChartOrder>();
    /**
     * Visible feed orders keyed by the order's unique id, so repeated events for one order reuse
     * the same ChartOrder.
     */
    private HashMap<Object, ChartOrder> orderMap = new HashMap<Object, ChartOrder>();
    private IChartInfoPainter infoPainter;
    IChartPanel chartPanel;

    /**
     * The selectors are created before subscribe runs, because subscribe ends in fetchOrderTypes,
     * which clears and fills them.
     */
    public ChartInstrumentContainer(IChartPanel chartPanel, ChartTradingContainer chartTradingContainer,
            ChartInstrument instrument) {
        super();
        this.chartPanel = chartPanel;
        this.chartComponent = chartPanel.getChartTool().getRootChartComponent();
        this.chartTradingContainer = chartTradingContainer;
        this.instrument = instrument;

        buySelector = new OrderSelector(this);
        sellSelector = new OrderSelector(this);

        // close removes this listener again; until then every account change drops and re-creates
        // the order subscription.
        chartPanel.getAccountSource().addListener(this);
        subscribe();

    }

    public IAccountSource<IAccount> getAccountSource() {
        return chartPanel.getAccountSource();
    }

    /**
     * Rebuilds both selectors from the order types that the order-add service allows for the
     * preferred quote key. The selectors are cleared on the calling thread; the service query runs
     * on a new thread, so the method returns before the lists are filled. Without an order-add
     * service it only logs.
     */
    public void fetchOrderTypes() {
        try {
            if (getChartTradingContext().getOrderAddService() != null) {
                buySelector.clear();
                sellSelector.clear();

                new Thread("fetchOrderTypes()") {
                    public void run() {
                        if (instrument != null) {
                            // This lookup runs outside the inner try, so an exception here ends
                            // the thread without the repaint below.
                            IQuoteKey quoteKey = ((IQuoteKeyKeeper) instrument).getPreferedQuoteKey();
                            LOGGER.log(3, String.valueOf(quoteKey));

                            if (quoteKey != null) {
                                try {
                                    List possibleOrderTypes = getChartTradingContext().getOrderAddService()
                                            .getPossibleOrderTypes(quoteKey);

                                    // The preferred entries are captured before the loop and
                                    // handed back after it, so the selection is offered again once
                                    // the lists are refilled.
                                    OrderVariant buyOrder = buySelector.getPreferredOrderVariantEntry();
                                    OrderVariant sellOrder = sellSelector.getPreferredOrderVariantEntry();

                                    if (possibleOrderTypes != null) {
                                        for (Iterator iterator = possibleOrderTypes.iterator(); iterator
                                                .hasNext();) {
                                            ITypeTuple eachOrderType = (ITypeTuple) iterator.next();
                                            LOGGER.log(3,
                                                    eachOrderType.getOrderModel().getValue() + ", "
                                                            + eachOrderType.getOrderModel().getLocalizedValue()
                                                            + ", OrderType="
                                                            + eachOrderType.getOrderType().getValue() + ", OrderSuppl="
                                                            + eachOrderType.getOrderSupplement() + ", Not="
                                                            + eachOrderType.getTrailingNotation());

                                            OrderType orderType = OrderType
                                                    .extractOrderType(eachOrderType.getOrderType().getValue());
                                            OrderModel orderModel = OrderModel
                                                    .extractOrderModel(eachOrderType.getOrderModel().getValue());
                                            OrderSupplement orderSupplement = OrderSupplement.extractOrderSupplement(
                                                    eachOrderType.getOrderSupplement().getValue());
                                            // An empty trailing notation maps to
                                            // TrailingNotation.None instead of being extracted.
                                            TrailingNotation trailingNotation = (eachOrderType.getTrailingNotation()
                                                    .isEmpty()) ? TrailingNotation.None
                                                            : TrailingNotation.extractTrailingNotation(
                                                                    eachOrderType.getTrailingNotation().getValue());

                                            // Types whose model maps to Undefined are skipped and
                                            // appear in neither selector.
                                            if (orderModel == OrderModel.Undefined)
                                                continue;

                                            // OrderType.isBuy chooses the selector; every other
                                            // type goes to the sell side.
                                            if (orderType.isBuy()) {
                                                buySelector.addLimitType(new OrderVariant(
                                                        ChartInstrumentContainer.this, orderType, orderModel,
                                                        orderSupplement, trailingNotation));
                                            } else {
                                                sellSelector.addLimitType(new OrderVariant(
                                                        ChartInstrumentContainer.this, orderType, orderModel,
                                                        orderSupplement, trailingNotation));
                                            }
                                        }
                                    } else {
                                        LOGGER.log(1,
                                                "fetchOrderTypes(): no order limit types are returned");
                                    }

                                    buySelector.setPreferredOrderVariantEntry(buyOrder);
                                    sellSelector.setPreferredOrderVariantEntry(sellOrder);
                                } catch (Exception ex) {
                                    LOGGER.log(1, ex);
                                }

                                // Runs even when the query threw, since the catch above only logs.
                                getChartComponent().update(false);
                            }
                        }
                    }
                }.start();
            } else {
                LOGGER.log(1, "No IOrderAddService<IOrderAddDraft> is defined");
            }
        } catch (Exception ex) {
            LOGGER.log(1, "fetchOrderTypes()", ex);
        }
    }

    @Override
    public void setInfoPainter(IChartInfoPainter infoPainter) {
        this.infoPainter = infoPainter;
    }

    @Override
    public IChartInfoPainter getInfoPainter() {
        return infoPainter;
    }

    /**
     * True from a successful subscribe until the next unsubscribe.
     */
    public boolean isActive() {
        return subscribed;
    }

    @Override
    public IChartTradingContext getChartTradingContext() {
        return chartTradingContainer.getChartTradingContext();
    }

    /**
     * Drops and re-creates the subscription; unsubscribe clears the order map and deactivates the
     * selectors before the new filter and order types are set up.
     */
    public void accountChanged(IAccountSourceEvent<IAccount> event) {
        unsubscribe();
        subscribe();
    }

    @Override
    public void setPreferredBuyOrderVariantEntry(OrderVariant orderVariant) {
        buySelector.setPreferredOrderVariantEntry(orderVariant);
    }

    @Override
    public OrderVariant getPreferredBuyOrderVariantEntry() {
        return buySelector.getPreferredOrderVariantEntry();
    }

    @Override
    public OrderVariant getPreferredSellOrderVariantEntry() {
        return sellSelector.getPreferredOrderVariantEntry();
    }

    @Override
    public void setPreferredSellOrderVariant(OrderVariant orderVariant) {
        sellSelector.setPreferredOrderVariantEntry(orderVariant);
    }

    @Override
    public int getLinesPaintMode() {
        return chartTradingContainer.getLinesPaintMode();
    }

    @Override
    public ChartTradingContainer getChartTradingContainer() {
        return chartTradingContainer;
    }

    @Override
    public ChartTrendObject getTrendObject() {
        // Null-safe: without a chart component there is no trend object.
        return chartComponent == null ? null : chartComponent.getPreferredTrendObject();
    }

    @Override
    public IChartPanel getChartPanel() {
        return chartTradingContainer.getChartPanel();
    }

    @Override
    public ChartComponent getChartComponent() {
        return chartComponent;
    }

    @Override
    public ChartInstrument getChartInstrument() {
        return instrument;
    }

    @Override
    public void update(boolean updateAll) {
        chartTradingContainer.update(updateAll);
    }

    /**
     * The simulated order copies type, model, supplement and trailing notation from the variant;
     * resort makes it appear at once in allOrders, but no repaint is requested here.
     */
    @Override
    public ChartOrder createVirtualOrder(OrderVariant orderVariant) {
        ChartOrder chartOrder = new ChartOrder(ChartInstrumentContainer.this,
                new VirtualOrderData(orderVariant.getOrderType(), orderVariant.getOrderModel(),
                        orderVariant.getOrderSupplement(), orderVariant.getTrailingNotation()));
        virtualOrders.add(chartOrder);
        resort();
        return chartOrder;
    }

    @Override
    public void removeVirtualOrder(ChartOrder chartOrder) {
        // Deselected before removal so the selection does not point at an order that is no longer
        // painted; a null argument does nothing, not even a repaint.
        if (chartOrder != null) {
            chartOrder.getController().setSelected(false);
            virtualOrders.remove(chartOrder);
            resort();
            update(false);
        }
    }

    @Override
    public boolean isOrderVariantExists(OrderVariant orderVariant) {
        // True when either selector already holds a matching variant.
        if (buySelector != null && buySelector.findOrderVariant(orderVariant) != null) {
            return true;
        }
        if (sellSelector != null && sellSelector.findOrderVariant(orderVariant) != null) {
            return true;
        }
        return false;
    }

    /**
     * Synchronized on the instance, like unsubscribe and resort. Does nothing when already
     * subscribed; without an order info service it only logs and stays unsubscribed, so a later
     * call can try again.
     */
    protected synchronized void subscribe() {
        if (subscribed == false) {
            if (getChartTradingContext().getOrderInfoService() != null) {
                // Set before the lookups below; a failed security info lookup is only logged and
                // does not undo it.
                subscribed = true;
            } else {
                chartTradingContainer.getChartTradingContext()
                        .log(1, "subscribe() - No order info service");
                return;
            }

            try {
                IQuoteKey quoteKey = ((IQuoteKeyKeeper) instrument).getPreferedQuoteKey();
                if (quoteKey != null) {
                    securityInfo = getChartTradingContext().getSecurityInfo(quoteKey);
                }
            } catch (Exception ex) {
                getChartTradingContext().log(1, null, ex);
            }

            // The filter decides which feed orders reach update. The status value with a bar
            // appended must occur in the bar-separated list, e.g. status O gives "O|", which is
            // found.
            this.subscription = getChartTradingContext().subscribeForOrders(this, new IFilter<IOrder>() {
                @Override
                public boolean match(IOrder order) {
                    try {
                        if (!"O|G|H|P|A|I|R|CD|RD|"
                                .contains(order.getStatus().getValue() + "|")) {
                            return false;
                        }
                        IQuoteKey orderKey = order.getPreferedQuoteKey();
                        IQuoteKey quoteKey = getQuoteKey();
                        // Without a quote key no order matches.
                        if (quoteKey != null) {
                            // For a chart on exchange OTC and an order on TRG only the security
                            // codes are compared; otherwise the whole quote keys must be equal.
                            if ("OTC".equals(quoteKey.getStockExchange().getValue())
                                    && "TRG".equals(orderKey.getStockExchange().getValue())) {
                                // use only the security code in matching
                                return orderKey.getSecurityCodeObject().equals(quoteKey.getSecurityCodeObject());
                            }
                            return orderKey.equals(quoteKey);
                        }
                    } catch (Exception ex) {
                        // Any exception during matching is logged at level 2 and the order is
                        // rejected.
                        LOGGER.log(2, "$IFilter<IOrder>.match(IOrder) - exception ignored", ex);
                    }
                    return false;
                }
            });

            // Each fresh subscription reloads the order types for the current quote key.
            fetchOrderTypes();
        }
    }

    /**
     * Works when not subscribed; the detach is then skipped. It clears orderMap only, so
     * realOrders and allOrders keep their contents until the next update event rebuilds them.
     */
    protected synchronized void unsubscribe() {
        if (subscription != null) {
            subscription.detach();
            subscription = null;
        }
        orderMap.clear();
        update(false);
        setSelectorActive(false);
        subscribed = false;
    }

    public void setSelectorActive(boolean active) {
        buySelector.setActive(active);
        sellSelector.setActive(active);
    }

    @Override
    public IQuoteKey getQuoteKey() {
        return ((IQuoteKeyKeeper) instrument).getPreferedQuoteKey();
    }

    /**
     * Snaps a price to a value that fits the chart scale and the security's price grid. Without
     * security info it rounds to six decimals, after the chart's vertical adaptation when a trend
     * object exists. With it, the value goes through chart fraction digits, then the security's
     * resolved limit for the quote's exchange, then a search for a round value within one pixel.
     * Any exception is logged and the value, as far as adjusted, is rounded to six decimals.
     */
    @Override
    public double adaptToResolution(double value) {
        try {
            ChartTrendObject chartTrend = getTrendObject();
            if (securityInfo == null) { // round at least to double rounding
                // accuracy
                if (chartTrend != null) {
                    // Multiplying by 1000000, rounding and dividing keeps six decimals, e.g.
                    // 12.3456789 becomes 12.345679.
                    return Math.round((chartTrend.adaptForVerticalResolution(value, 1) * 1000000)) / 1000000.0;
                }
                return Math.round((value * 1000000)) / 1000000.0;
            }
            // use chart resolution before security resolution:
            if (chartTrend != null) {
                // With 2 fraction digits the step passed is 10^-2 = 0.01.
                value = chartTrend.adaptForVerticalResolution(value, Math.pow(10, -chartTrend.getFractionDigits()));
            }
            IQuoteKey thisQuoteKey = ((IQuoteKeyKeeper) instrument).getPreferedQuoteKey();

            ICSLimitQuotation csQ = securityInfo.getResolvedLimit(value,
                    thisQuoteKey.getStockExchange().getValue());
            // An empty resolved limit leaves the value as the chart step produced it.
            if (!csQ.isEmpty()) {
                value = csQ.toDouble();
            }
            if (chartTrend != null) {
                // The prices one pixel up and one pixel down bound the accepted range; the test
                // below accepts either order, so it holds whichever way the screen axis runs.
                int posOfValue = chartTrend.convertValueToScreen(value);
                double priceAbove = chartTrend.convertScreenToValue(posOfValue + 1);
                double priceBelow = chartTrend.convertScreenToValue(posOfValue - 1);
                double tick = 100, convval = 0;
                boolean altTick = false;
                double accuracy = chartTrend.getVerticalResolution() * 0.00001;
                // Fallback: the value rounded up to a multiple of accuracy, used when no tick
                // fits.
                double tryVal = (long) Math.ceil(value / accuracy) * accuracy;

                // Ticks run 100, 50, 10, 5, 1, 0.5, 0.1 and so on while above accuracy. Example:
                // value 101.37 with the pixel range 101.30 to 101.45 gives 200, 150, 110, 105,
                // 102, 101.5, then 101.4, which lies inside and is returned.
                while (tick > accuracy) {
                    // round upwards to the selected tick:
                    convval = ((long) Math.ceil(value / tick)) / (1 / tick);
                    if ((convval >= priceAbove && convval <= priceBelow)
                            || (convval <= priceAbove && convval >= priceBelow)) {
                        return convval; // accept this value
                    }
                    // ticks shrink alternately by 2 and 5
                    int mult = altTick ? 5 : 2;
                    tick /= mult;
                    altTick = !altTick;
                }
                // next tick is too small -> return tryValue:
                return Math.round((tryVal * 1000000)) / 1000000.0;
            }
        } catch (Exception ex) {
            getChartTradingContext().log(1, null, ex);
        }
        return Math.round((value * 1000000)) / 1000000.0;
    }

    /**
     * Hit testing checks the buy selector, the sell selector, then orders from last to first in
     * allOrders; paint draws icons in ascending order, so the topmost order is found first.
     */
    public ChartPaintObject getObjectAt(ChartComponent chartComponent, int x, int y) {
        ChartPaintObject paintObj = buySelector.getObjectAt(chartComponent, x, y);
        if (paintObj != null) {
            return paintObj;
        }
        paintObj = sellSelector.getObjectAt(chartComponent, x, y);
        if (paintObj != null) {
            return paintObj;
        }
        int size = size();
        while (--size >= 0) {
            ChartOrder chartOrder = getChartOrder(size);
            if (chartOrder != null) {
                paintObj = chartOrder.getController().getObjectAt(chartComponent, x, y);
                if (paintObj != null) {
                    return paintObj;
                }
            }
        }
        return null;

    }

    /**
     * Reserves the selector box at the top right and tells the chart component where its info area
     * must end. Example: width 800, sell box 100 wide, buy box 80: rightX 795, posX 780, sell at x
     * 680, posX 665, buy at x 585, posX 580, info end 575.
     */
    public void checkInfoArea(ChartComponent chartComponent, Graphics2D gc, ChartScheme scheme, long chartWinMinX,
            long chartWinMaxX, int windowWidth, int windowHeight) {
        int y = ChartInstrumentContainer.YGAP; // top
        int rightX = windowWidth - ChartInstrumentContainer.XGAP;
        int posX = rightX - 15;
        int maxHeight = 0;
        Rectangle bounds = sellSelector.calculatePaintRectangle(gc, windowWidth, windowHeight);
        if (bounds != null) {
            posX -= bounds.width;
            bounds.x = posX;
            bounds.y = y;
            maxHeight = bounds.height;
            posX -= 15;
        }
        bounds = buySelector.calculatePaintRectangle(gc, windowWidth, windowHeight);
        if (bounds != null) {
            posX -= bounds.width;
            bounds.x = posX;
            bounds.y = y;
            maxHeight = Math.max(maxHeight, bounds.height);
            posX -= ChartInstrumentContainer.XGAP;
        }
        chartComponent.setXInfoEndPosition(posX - 5);
    }

    /**
     * Lets the header measure each order's controller in allOrders order, then adds one horizontal
     * gap if at least one order exists; it always returns true.
     */
    public boolean calculateHeader(ChartComponentHeader header, ChartHeaderData headerData, boolean calcOnly) {
        for (int i = 0; i < size(); i++) {
            header.calculateHeader(getChartOrder(i).getController());
        }
        if (size() > 0) {
            header.addX(header.getHGap());
        }
        return true;
    }

    /**
     * Orders are painted in phases across the whole list, startPaint, layout, lines, icons, so
     * every icon lies above every line. The selector box is painted last, over the orders.
     */
    public void paint(ChartComponent chartComponent, Graphics2D gc, ChartScheme scheme, long chartWinMinX, long chartWinMaxX, int windowWidth,
            int windowHeight) {

        try {
            if (infoPainter != null) {
                infoPainter.paint(chartComponent, gc, scheme, chartWinMinX, chartWinMaxX, windowWidth, windowHeight);
            }
            for (int i = 0; i < size(); i++) {
                getChartOrder(i).startPaint(this, chartComponent, gc, scheme, chartWinMinX, chartWinMaxX, windowWidth,
                        windowHeight);
            }

            // Layout runs once per paint, after every order has started painting and before any
            // line is drawn.
            ordersLayout.doLayout(this, chartComponent, gc, windowWidth, windowHeight);

            for (int i = 0; i < size(); i++) {
                getChartOrder(i).paintLines(this, chartComponent, gc, scheme, chartWinMinX, chartWinMaxX, windowWidth,
                        windowHeight);
            }
            for (int i = 0; i < size(); i++) {
                getChartOrder(i).paintIcons(this, chartComponent, gc, scheme, chartWinMinX, chartWinMaxX, windowWidth,
                        windowHeight);
            }

        } finally {
            // In finally so each order's stopPaint pairs with its startPaint even when a phase
            // throws.
            for (int i = 0; i < size(); i++) {
                getChartOrder(i).stopPaint();
            }
        }

        // Repeats the geometry of checkInfoArea; both must change together or the reserved info
        // area and the painted box drift apart.
        int y = ChartInstrumentContainer.YGAP; // top
        int rightX = windowWidth - ChartInstrumentContainer.XGAP;
        int posX = rightX - 15;
        int maxHeight = 0;
        final Rectangle boundsSell = sellSelector.calculatePaintRectangle(gc, windowWidth, windowHeight);
        if (boundsSell != null) {
            posX -= boundsSell.width;
            boundsSell.x = posX;
            boundsSell.y = y;
            maxHeight = boundsSell.height;
            posX -= 15;
        }
        Rectangle boundsBuy = buySelector.calculatePaintRectangle(gc, windowWidth, windowHeight);
        if (boundsBuy != null) {
            posX -= boundsBuy.width;
            boundsBuy.x = posX;
            boundsBuy.y = y;
            maxHeight = Math.max(maxHeight, boundsBuy.height);
            posX -= ChartInstrumentContainer.XGAP;
        }

        if (boundsSell != null || boundsBuy != null) {
            // On systems whose os.name contains MAC, XOR mode is not used and the background is
            // filled with the mixed colour directly.
            if (!System.getProperty("os.name").toUpperCase().contains("MAC")) {
                gc.setXORMode(scheme.getCombineColor());
            }
            gc.setColor(DrawTools.mixColors(scheme.getContrastColor(), scheme.getCombineColor(), 30));
            // The fill spans from posX to the right margin and from the window top to YGAP below
            // the taller box, e.g. maxHeight 20 gives a 30 pixel band starting at y 0.
            gc.fillRect(posX, y - YGAP, windowWidth - XGAP - posX, maxHeight + YGAP * 2);
            // Restores normal painting so the selectors and later drawing are not XORed.
            gc.setPaintMode();
        }

        if (boundsSell != null) {
            sellSelector.paint(chartComponent, gc, scheme, chartWinMinX, chartWinMaxX, windowWidth, windowHeight);
        }
        if (boundsBuy != null) {
            buySelector.paint(chartComponent, gc, scheme, chartWinMinX, chartWinMaxX, windowWidth, windowHeight);
        }
    }

    /**
     * Delegates to each order in sorted order.
     */
    public void paintPositionInfoVertcalScale(ChartComponent chartComponent, ChartScaleConvertor sc, Graphics2D gc,
            ChartScheme scheme, long chartWinMinX, int windowWidth, int windowHeight) {

        for (int i = 0; i < size(); i++) {
            getChartOrder(i).paintPositionInfoVertcalScale(this, chartComponent, sc, gc, scheme, chartWinMinX,
                    windowWidth, windowHeight);
        }

    }

    /**
     * Delegates to each order in sorted order.
     */
    public void paintVertcalScale(ChartComponent chartComponent, ChartScaleConvertor sc, Graphics2D gc,
            ChartScheme scheme, int windowWidth, int windowHeight) {

        for (int i = 0; i < size(); i++) {
            getChartOrder(i).paintVertcalScale(this, chartComponent, sc, gc, scheme, windowWidth, windowHeight);
        }

    }

    /**
     * The listener is removed first, so no account change can resubscribe after the subscription
     * is detached.
     */
    public void close() {
        chartPanel.getAccountSource().removeListener(this);
        unsubscribe();
    }

    /**
     * A null order is not added, but resort still runs; orders added here are replaced when the
     * next update event rebuilds realOrders from orderMap.
     */
    void addRealOrder(ChartOrder chartOrder) {
        if (chartOrder != null) {
            realOrders.add(chartOrder);
        }
        resort();
    }

    /**
     * Deselects the removed order; a null argument does nothing.
     */
    void removeRealOrder(ChartOrder chartOrder) {
        if (chartOrder != null) {
            realOrders.remove(chartOrder);
            chartOrder.getController().setSelected(false);
            resort();
        }
    }

    public synchronized boolean isChanged() {
        return changed;
    }

    public synchronized void makeSnapShort() {
        changed = false;
    }

    /**
     * Rebuilds from scratch with real orders before virtual ones; Collections.sort is stable, so
     * orders of equal rank keep that order.
     */
    public synchronized void resort() {
        allOrders.clear();
        allOrders.addAll(realOrders);
        allOrders.addAll(virtualOrders);
        Collections.sort(allOrders, this);
    }

    /**
     * Ranks by the first entry of ORDER_SORTING_ARRAY an order matches. Example: if A first
     * matches entry 2 and B entry 0, the loop finds B at entry 0 and returns 1, so B sorts first.
     * Orders matching no entry sort after all others and compare equal among themselves.
     */
    @Override
    public int compare(ChartOrder cO1, ChartOrder cO2) {
        IOrderData data1 = cO1.getOrderData();
        IOrderData data2 = cO2.getOrderData();
        return compareByKeys(ChartParametersData.ORDER_SORTING_ARRAY, data1, data2);
    }

    /**
     * A sort key holds model, supplement and trailing notation; the order's visible model is used.
     * The notation is compared only for the two trailing-stop models, so keys for other models
     * match any notation.
     */
    private boolean matchesSortKey(Object[] sortKey, IOrderData orderData) {
        OrderModel model = orderData.getVisibleOrderModel();
        if (sortKey[0].equals(model) && sortKey[1].equals(orderData.getOrderSupplement())) {
            if (model == OrderModel.TrailingStopMarket || model == OrderModel.TrailingStopLimit) {
                return sortKey[2].equals(orderData.getTrailingNotation());
            }
            return true;
        }
        return false;
    }

    private int compareByKeys(Object[][] array, IOrderData a, IOrderData b) {
        for (int i = 0; i < array.length; i++) {
            boolean matchA = matchesSortKey(array[i], a);
            if (matchA) {
                boolean matchB = matchesSortKey(array[i], b);
                return matchB ? 0 : -1;
            }
            boolean matchB = matchesSortKey(array[i], b);
            if (matchB) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Same first-match ranking as compareByKeys, applied to strings.
     */
    private int compareStrings(String[] array, String strA, String strB) {
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals(strA)) {
                return (array[i].equals(strB)) ? 0 : -1;
            }
            if (array[i].equals(strB)) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Indexes run over allOrders as left by the last resort.
     */
    public int size() {
        return allOrders.size();
    }

    public ChartOrder getChartOrder(int i) {
        return allOrders.get(i);
    }

    /**
     * Returns the live list, so callers see later resorts; getRootOrders returns the same list.
     */
    public synchronized List<ChartOrder> getAllOrders() {
        return allOrders;
    }

    public synchronized List<ChartOrder> getRootOrders() {
        return allOrders;
    }

    /**
     * Applies feed changes. When the event has errors they are only logged, and the rebuild and
     * repaint below still run with the unchanged map. Otherwise UPDATED entries refresh or create
     * an order and store it when visible or drop and deselect it when not; ADD and NONE only
     * create orders not yet known; other types are ignored.
     */
    public void update(IUpdateEvent<IOrder> updateEvent) {
        if (updateEvent.hasErrors()) {
            List errors = updateEvent.getErrors();
            if (errors == null) {
                LOGGER.log(1,
                        "update(IUpdateEvent<IOrder> event) returned hasErrors, but no errors list");
            } else {
                for (Iterator it = errors.iterator(); it.hasNext();) {
                    IError error = (IError) it.next();
                    LOGGER.log(1, "update(IUpdateEvent<IOrder> event), error: " + error);
                }
            }
        } else {
            for (Iterator it = updateEvent.getEntries().iterator(); it.hasNext();) {
                IEventEntry entry = (IEventEntry) it.next();
                IOrder order = (IOrder) entry.getPayload();
                // The unique id keys orderMap, so an order reported again maps to its existing
                // ChartOrder.
                Object identifer = order.getUniqueId();
                ChartOrder prv = orderMap.get(identifer);
                switch (entry.getType()) {
                    case UPDATED: {
                        if (prv == null) {
                            ChartOrder chartOrder = new ChartOrder(ChartInstrumentContainer.this,
                                    new MapOrderData(order));
                            if (entry.getVisibility() == IEventEntry.Visibility.VISIBLE) {
                                orderMap.put(identifer, chartOrder);
                            } else {
                                ChartOrder old = orderMap.remove(identifer);
                                if (old != null) {
                                    old.getController().setSelected(false);
                                }
                            }
                        } else {
                            // Reusing the existing ChartOrder keeps its identity, and with it its
                            // selection, across updates; new data is set before refresh.
                            prv.getOrderData().setOrder(order);
                            prv.refresh();
                            if (entry.getVisibility() == IEventEntry.Visibility.VISIBLE) {
                                orderMap.put(identifer, prv);
                            } else {
                                ChartOrder old = orderMap.remove(identifer);
                                if (old != null) {
                                    old.getController().setSelected(false);
                                }
                            }
                        }
                        break;
                    }
                    case ADD:
                    case NONE: {
                        if (prv == null) { // new
                            ChartOrder chartOrder = new ChartOrder(ChartInstrumentContainer.this,
                                    new MapOrderData(order));
                            if (entry.getVisibility() == IEventEntry.Visibility.VISIBLE) {
                                orderMap.put(identifer, chartOrder);
                                // This call also deselects the new order, resorts and requests a
                                // repaint, ahead of the rebuild below.
                                removeVirtualOrder(chartOrder);
                            } else {
                                orderMap.remove(identifer);
                            }
                        }
                        break;
                    }
                    default: { // do nothing
                    }
                }
            }
        }
        // convert HashMap to SortedList for paint order:
        synchronized (this) {
            realOrders.clear();
            realOrders.addAll(orderMap.values());
            resort();
        }

        update(false);
        // The trading container is told after the repaint request, once allOrders holds the new
        // orders.
        getChartTradingContainer().selectionChanged();
    }

    /**
     * Adds depth-first: each order before its sub-orders, recursively; null orders are skipped.
     */
    private void addWithSubOrders(ArrayList<ChartOrder> list, ChartOrder chartOrder) {
        if (chartOrder != null) {
            list.add(chartOrder);
            ChartOrder[] subOrders = chartOrder.getSubOrders();
            if (subOrders != null) {
                for (int i = 0; i < subOrders.length; i++) {
                    addWithSubOrders(list, subOrders[i]);
                }
            }
        }
    }

}
