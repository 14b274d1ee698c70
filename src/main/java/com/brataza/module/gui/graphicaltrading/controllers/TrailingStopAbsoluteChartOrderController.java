package com.brataza.module.gui.graphicaltrading.controllers;

import com.brataza.infra.listprovider.IEventEntry;
import com.brataza.infra.provider.ICallback;
import com.brataza.infra.provider.ICallbackEvent;
import com.brataza.module.gui.graphicaltrading.core.IconPositionBox;
import com.brataza.module.gui.graphicaltrading.core.PositionBox;
import com.brataza.module.gui.graphicaltrading.helpers.OrderLineScalaObjectInfo;
import com.brataza.module.gui.graphicaltrading.interfaces.IChartInstrumentContext;
import com.brataza.module.gui.graphicaltrading.interfaces.IOrderData;
import com.brataza.module.gui.graphicaltrading.objects.ChartInstrumentContainer;
import com.brataza.module.gui.graphicaltrading.orders.ChartOrder;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.gui.ichart.ChartComponent;
import com.brataza.service.gui.ichart.ChartDataIntradayTick;
import com.brataza.service.gui.ichart.ChartDataTickListener;
import com.brataza.service.gui.ichart.ChartInstrument;
import com.brataza.service.gui.ichart.ChartScaleConvertor;
import com.brataza.service.gui.ichart.ChartScheme;
import com.brataza.service.gui.ichart.ChartTrendObject;
import com.extensions.gui.utils.DrawTools;
import com.extensions.gui.utils.GraphicsAdapter;
import com.extensions.gui.utils.HotAreaAdapter;
import com.extensions.gui.utils.IconFactory;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.Icon;

public class TrailingStopAbsoluteChartOrderController extends AbstractChartOrderController implements ChartDataTickListener {

	/**
	 * State indexes walked while placing a new order when the order model is limited: stop (2),
	 * then delta (12), then the limit tolerance line (0).
	 */
	private static int limitedStates[] = { 2, 12, 0 };

	/**
	 * The same walk for unlimited orders, with no limit tolerance step.
	 */
	private static int unlimitedStates[] = { 2, 12 };

	/**
	 * Lowest price seen for a buy, highest for a sell, while the order is active and not new. It
	 * stays NaN until order data, a tick or the middleware supplies it.
	 */
	double bestPrice = Double.NaN;

	/**
	 * Close price of the latest tick. It stays NaN until the first tick, so a new order falls back
	 * to the trend object's cached last value.
	 */
	double lastPrice = Double.NaN;

	double calculatedStopLimit = Double.NaN;

	/**
	 * Shared by every instance, so the image is loaded once per class.
	 */
	static Icon refreshIcon = IconFactory.getIcon("RefreshOrder.png");

	/**
	 * Main icon box that makes room for the refresh button while selected and not yet confirmed by
	 * the middleware.
	 */
	protected class TralingStopPositionBox extends IconPositionBox {

		public Rectangle getLayoutBox() {

			// Grows the layout by 6 by 4 pixels so the refresh icon, drawn past the lower right
			// corner, stays inside the layout area. Working on a clone leaves the box itself
			// unchanged.
			if (!isLastStateFromMiddleware && isSelected()) {
				Rectangle r = (Rectangle) clone();
				r.width += 6;
				r.height += 4;
				return r;
			}

			return super.getLayoutBox();
		}

		public boolean isYCorrected() {
			return true;
		}

		@Override
		public HotAreaAdapter.Shape paint(GraphicsAdapter g, AbstractChartOrderController c,
				Point location) {

			// The base icon is painted first so the refresh icon overlays it.
			HotAreaAdapter.Shape res = super.paint(g, c, location);

			// refresh button next to the icon, shown while the state is not confirmed by the middleware
			if (!isLastStateFromMiddleware && isSelected()) {
				refreshIcon.paintIcon(null, g.getGraphics(), x + width
						+ location.x - 4, y + height + location.y - 8);

				// Clickable 11 by 11 oval at the same offset as the icon. It carries getID(8, 0),
				// which mousePressed recognises as index 8.
				g.createOval(x + width + location.x - 4, y + height
						+ location.y - 8, 11, 11, true).setId(
						getID(8, 0));
			}

			return res;
		}

	}

	protected class TralingStopOrderHook extends ChartOrderControllerHook {

		@Override
		protected boolean checkNewOrderState(MouseEvent e) {

			if (getState() == IOrderData.STATE_NEW
					&& getIndex(hookState) == 2) {

				bestPrice = lastPrice;
				if (Double.isNaN(bestPrice)) {
					bestPrice = getChartComponent(e).getPreferredTrendObject()
							.getDataCache().getLastValue();
				}

				setLineValue(12, Double.NaN);
			}

			return super.checkNewOrderState(e);
		}

		@Override
		protected boolean checkOrderChangedState(MouseEvent e) {
			// Existing orders are never moved into a changed state by this hook.
			return false;
		}

		@Override
		public String getPositionInfoKey(int stateIndex) {

			// Index 0 reports the key of index 15, the index also used for the limit-after-stop
			// scale label. The default branch only leaves the switch.
			switch (stateIndex) {
				case 0 :
					stateIndex = 15;
				default :
					break;
			}

			return super.getPositionInfoKey(stateIndex);
		}

		@Override
		protected boolean trackMouseDrugging(MouseEvent e) {

			if (getState() == IOrderData.STATE_NEW) {
				switch (getIndex(hookState)) {
					case 0 :
						checkChangeTooltip();
						setLineValue(0,
								convertScreenToValue(e.getY()));
						chartComponent.update(false);
						return true;
					case 2 :
						checkChangeTooltip();
						setLineValue(2,
								convertScreenToValue(e.getY()));
						chartComponent.update(false);
						return true;
					case 12 :
						checkChangeTooltip();
						setLineValue(12,
								convertScreenToValue(e.getY()));
						chartComponent.update(false);
						return true;
				}
			}

			return super.trackMouseDrugging(e);
		}

		public void mousePressed(MouseEvent e) {
			// The base press runs only when no hook state is active. After the hit check, index 8
			// clears hookState so the refresh click starts no drag, then fetches the order
			// details.
			if (hookState == -1) {
				super.mousePressed(e);
			}

			check(e);

			if (getIndex(hookState) == 8) {
				hookState = -1;
				getTralingStopFromMiddleware();
			}
		}

	}

	/**
	 * Set true once a middleware reply has been applied. Each tick for an active, non-new order
	 * sets it false again, which brings the refresh button back.
	 */
	boolean isLastStateFromMiddleware = false;

	public TrailingStopAbsoluteChartOrderController(
			IChartInstrumentContext chartInstrumentContext, ChartOrder chartOrder) {
		super(chartInstrumentContext, chartOrder);

		// Starts from the best price stored in the order data rather than waiting for a tick.
		bestPrice = chartOrder.getOrderData().getBestPrice();

		TralingStopPositionBox trailingStopPositionBox = new TralingStopPositionBox();
		// Slot 0, the main icon, is replaced with the box that hosts the refresh button.
		setPositionBox(0, trailingStopPositionBox);
	}

	protected void preparePaintPositions(ChartComponent component,
			Graphics2D graphics, int width, int height) {

		super.preparePaintPositions(component, graphics, width, height);

		// For existing orders the stop level is seeded once from the order's stop quotation. After
		// that, ticks keep it current.
		if (getState() != IOrderData.STATE_NEW
				&& Double.isNaN(calculatedStopLimit)) {
			calculatedStopLimit = chartOrder.getOrderData()
					.getStopQuotation();
		}

		// Boxes 2, 3 and 12 are offset by width minus 5, full width and width minus 10, so the
		// small markers sit apart horizontally.
		if (isPainted(2, calculatedStopLimit)) {
			PositionBox pb = createPositionBox(2);
			fillSmallPosition(pb, component, getPositionBox(
					0).width - 5, calculatedStopLimit,
					2);
		}
		else {
			setPositionBox(2, null);
		}

		if (isPainted(2, bestPrice)) {
			PositionBox pb = createPositionBox(3);
			fillSmallPosition(pb, component, getPositionBox(
					0).width, bestPrice,
					3);
		}
		else {
			setPositionBox(3, null);
		}

		// The delta marker exists only while the order is new and the delta price is filled.
		double d = getDeltaPosition();
		if (getState() == IOrderData.STATE_NEW && isFilled(d)) {
			PositionBox pb = createPositionBox(12);
			fillSmallPosition(pb, component, getPositionBox(
					0).width - 10, d,
					12);
		}
		else {
			setPositionBox(12, null);
		}
	}

	/**
	 * The visible tolerance is turned into a price beside the optimal stop through
	 * getLimitDeltaPosition. The real variant below does the same with the order's actual
	 * tolerance.
	 */
	protected double getVisibleMainIconLimit() {
		return getLimitDeltaPosition(chartOrder.getOrderData()
				.getVisibleTrailingLimitTolerance());
	}

	protected double getRealMainIconLimit() {
		return getLimitDeltaPosition(chartOrder.getOrderData()
				.getTrailingLimitTolerance());
	}

	/**
	 * Only delegates to the base icon painting.
	 */
	public void paintIcons(ChartInstrumentContainer container,
			ChartComponent component, Graphics2D g,
			ChartScheme scheme, long firstTime, long lastTime, int width,
			int height) {

		super.paintIcons(container, component, g, scheme, firstTime, lastTime,
				width, height);
	}

	@Override
	public void paintLines(ChartInstrumentContainer container,
			ChartComponent component, Graphics2D g,
			ChartScheme scheme, long firstTime, long lastTime, int width,
			int height) {

		try {
			checkInactive(g);

			ChartTrendObject trendObject = component
					.getPreferredTrendObject();

			PositionBox stopPositionBox = getPositionBox(2);
			double realLimit = getVisibleMainIconLimit();
			if (isPainted(1, realLimit)) {
				int linePos = trendObject.convertValueToScreen(realLimit);

				Color lineColor = getIconColor();
				if (isSelected()) {
					lineColor = DrawTools.mixColors(lineColor, scheme
							.getContrastColor(), 70);
				}

				// The line gets bracket size 4 when the visible limit quotation differs from the
				// order's limit quotation, otherwise 0.
				boolean isFullBracket = chartOrder.getOrderData()
						.getVisibleLimitQuotation() != chartOrder.getOrderData()
						.getLimitQuotation();
				HotAreaAdapter.Shape lb = paintMiddleLine(
						this.getPositionBox(0), linePos,
						lineColor, width, height, isFullBracket ? 4 : 0);
				lb.setId(getID(4, 0));

				if (getIndex(getMouseHook().getHookState()) == 0) {
					drawVerticalBrackes(g, width - 10, convertValueToScreen(getOptimalStopLimit()), convertValueToScreen(realLimit), 5, true, getLimitBreakText());
				}
			}

			Color lineColor = getIconColor();
			// Below paint mode 2, only a selected order draws the secondary lines. The limit line
			// above is drawn either way, and the finally block still resets the paint mode.
			if (chartInstrumentContext.getLinesPaintMode() < 2
					&& !isSelected()) {
				return;
			}

			if (isSelected()) {
				lineColor = DrawTools.mixColors(lineColor, scheme
						.getContrastColor(), 70);
			}

			PositionBox changedPositionBox = getPositionBox(3);
			// An XOR band runs from the best-price box centre to the right edge and covers the gap
			// between bestPrice and lastPrice. A buy starts it at the last-price row, a sell at
			// the best-price row.
			if (changedPositionBox != null) {

				int linePos = trendObject.convertValueToScreen(bestPrice);
				if (!Double.isNaN(lastPrice)) {
					int lastPos = trendObject.convertValueToScreen(lastPrice);
					int left = changedPositionBox.x
							+ (changedPositionBox.width >> 1)
							+ chartOrder.getTranslation().x;

					if (linePos != lastPos) {
						g.setXORMode(scheme.getCombineColor());
						g.setColor(DrawTools.mixColors(lineColor, scheme
								.getCombineColor(), 20));
						if (getOrderVariant().getOrderType()
								.isBuy()) {
							DrawTools.fillRect(g, left, lastPos,
									width - left, Math.abs(linePos - lastPos));
						}
						else {
							DrawTools.fillRect(g, left, linePos,
									width - left, Math.abs(linePos - lastPos));
						}
						// Paint mode is restored before the edges are drawn so they are not XORed.
						g.setPaintMode();
					}
				}

				checkInactive(g);

				HotAreaAdapter.Shape lb = paintEdge(changedPositionBox,
						getPositionBox(0), linePos,
						lineColor, width, height, 0);
				lb.setId(getID(6, 0));
			}

			if (stopPositionBox != null) {
				int linePos = trendObject
						.convertValueToScreen(calculatedStopLimit);
				HotAreaAdapter.Shape lb = paintEdge(stopPositionBox,
						getPositionBox(0), linePos,
						lineColor, width, height, 0);
				lb.setId(getID(5, 0));
			}

			PositionBox changedDeltaPositionBox = getPositionBox(12);
			if (changedDeltaPositionBox != null) {
				int linePos = trendObject
						.convertValueToScreen(getDeltaPosition());
				HotAreaAdapter.Shape lb = paintEdge(changedDeltaPositionBox,
						getPositionBox(0), linePos,
						lineColor, width, height, 0);

				lb.setId(getID(13, 0));
				if (getIndex(getMouseHook().getHookState()) == 12) {
					drawVerticalBrackes(g, width - 10, convertValueToScreen(bestPrice), convertValueToScreen(getDeltaPosition()), 5, true, getBreakText());
				}
			}

		}
		finally {
			// Runs on the early return too, so an XOR mode never leaks to later painting.
			g.setPaintMode();
		}
	}

	/**
	 * Label for the delta bracket, formatted for the vertical axis.
	 */
	protected String getBreakText() {
		return getChartComponent().formatVertical(
				chartOrder.getOrderData() .getVisibleTrailingDistance(),
				false);
	}

	/**
	 * Label for the limit bracket, formatted the same way.
	 */
	protected String getLimitBreakText() {
		return getChartComponent().formatVertical(
				chartOrder.getOrderData() .getVisibleTrailingLimitTolerance(),
				false);
	}

	@Override
	protected int[] getNewOrderStates() {
		return getOrderVariant().getOrderModel().isLimited() ? limitedStates
				: unlimitedStates;
	}

	@Override
	public void paintVertcalScale(ChartComponent component,
			ChartScaleConvertor convertor, Graphics2D g,
			ChartScheme scheme, int width, int height) {

		// An unpaintable order draws no scale labels at all, not even the base ones.
		if (!getChartOrder().isPaintable()) {
			return;
		}

		super.paintVertcalScale(component, convertor, g, scheme, width, height);

		// Labels appear only when the order is selected. Each uses its box index (3 best, 2 stop,
		// 12 delta, 15 limit after stop) so the scale object points back to the right line.
		if (isSelected()) {

			if (isPainted(2, bestPrice)) {
				component.paintScalaValue(this, bestPrice, getIconColor(),
						component, convertor, g, width, height,
						new OrderLineScalaObjectInfo(
								this,
								3,
								chartInstrumentContext
										.getChartTradingContext().getNLS(
												"Tooltip.LineBestPrice")
										+ ": "
										+ component
												.formatVertical(bestPrice)));
			}

			if (isPainted(2, calculatedStopLimit)) {
				component.paintScalaValue(this, calculatedStopLimit,
						getIconColor(), component, convertor, g, width,
						height, new OrderLineScalaObjectInfo(
								this,
								2,
								chartInstrumentContext
										.getChartTradingContext().getNLS(
												"Tooltip.LineLimitStop")
										+ ": "
										+ component
												.formatVertical(calculatedStopLimit)));
			}

			double d = getDeltaPosition();
			if (getState() == IOrderData.STATE_NEW && isFilled(d)) {
				component.paintScalaValue(this, d, getIconColor(),
						component, convertor, g, width, height,
						new OrderLineScalaObjectInfo(
								this,
								12,
								chartInstrumentContext
										.getChartTradingContext().getNLS(
												"Tooltip.LineDeltaStop")
										+ ": "
										+ component
												.formatVertical(d)));
			}

			double realLimit = getVisibleMainIconLimit();
			if (isPainted(2, realLimit)) {

				component.paintScalaValue(
						this,
						realLimit,
						getIconColor(),
						component,
						convertor,
						g,
						width,
						height,
						new OrderLineScalaObjectInfo(
								this,
								15,
								chartInstrumentContext
										.getChartTradingContext().getNLS(
												"Tooltip.LineLimitAfterStop")
										+ ": "
										+ component
												.formatVertical(realLimit)));
			}
		}
	}

	protected String checkFieldName(String name, int stateIndex) {

		// Index 5 is the stop edge (getID(5, 0)); it gets a field name that depends on the order
		// side.
		if (getIndex(stateIndex) == 5) {
			if (chartOrder.getOrderData().getOrderType()
					.isBuy()) {
				name = "LineTrailingStopBuy";
			}
			else {
				name = "LineTrailingStopSell";
			}
		}

		return name;
	}

	public void dataTickArrived(ChartInstrument chartInstrument,
			ChartDataIntradayTick chartDataIntradayTick) {

		// lastPrice always updates, but bestPrice moves only for an active, non-new order. For
		// example, a sell with best 100 goes to 101 on a tick of 101 and stays there on a tick of
		// 99.
		lastPrice = chartDataIntradayTick.getClosePrice();
		if (!getChartOrder().getOrderData().isInactive()
				&& getState() != IOrderData.STATE_NEW) {
			if (Double.isNaN(bestPrice)) {
				bestPrice = lastPrice;
			}
			else if (getOrderVariant().getOrderType()
					.isBuy()) {
				bestPrice = Math.min(bestPrice, lastPrice);
			}
			else {
				bestPrice = Math.max(bestPrice, lastPrice);
			}

			isLastStateFromMiddleware = false;

			recalculateStopLimit();
		}
		else if (getState() != IOrderData.STATE_NEW) {
			calculatedStopLimit = chartOrder.getOrderData()
					.getVisibleStopQuotation();
		}

		// Every tick repaints, so the band and markers follow the market.
		update(true);
	}

	/**
	 * A buy takes the lower of the visible stop quotation and the delta price, a sell the higher.
	 * For example, a buy with best 100, distance 2 and visible stop 101 gets min(101, 102) = 101.
	 */
	protected void recalculateStopLimit() {
		if (!Double.isNaN(bestPrice)) {
			if (getOrderVariant().getOrderType()
					.isBuy()) {
				calculatedStopLimit = Math.min(chartOrder.getOrderData()
						.getVisibleStopQuotation(), getDeltaPosition());
			}
			else {
				calculatedStopLimit = Math.max(chartOrder.getOrderData()
						.getVisibleStopQuotation(), getDeltaPosition());
			}
		}
		else if (getState() != IOrderData.STATE_NEW) {
			calculatedStopLimit = chartOrder.getOrderData()
					.getVisibleStopQuotation();
		}
	}

	public void setLineValue(int stateIndex, double value) {

		// Blocked orders ignore every line edit.
		if (getChartOrder().isBlocked()) {
			return;
		}

		if (!Double.isNaN(value)) {
			value = adaptToResolution(value);
		}

		switch (stateIndex) {
			case 0 :
				// A dragged limit is clamped so a buy limit never falls below the optimal stop and
				// a sell limit never rises above it. It is then stored as a tolerance relative to
				// that stop. NaN skips the clamping.
				if (isFieldEditable(15)) {
					if (!Double.isNaN(value)) {

						double realLimit = adaptToResolution(getOptimalStopLimit());

						if (getOrderVariant().getOrderType()
								.isBuy()) {
							value = adaptToResolution(realLimit + value)
									- realLimit;

							if (value < realLimit) {
								value = realLimit;
							}
						}
						else {
							value = realLimit
									- adaptToResolution(realLimit - value);

							if (value > realLimit) {
								value = realLimit;
							}
						}
					}

					setLimitDeltaPosition(value);
					chartComponent.update(false);
				}
				break;

			case 2 :
				// Writes the visible stop quotation. Only a new order mirrors it into
				// calculatedStopLimit, because existing orders derive that value from ticks.
				if (isFieldEditable(2)) {
					chartOrder.getOrderData().setVisibleStopQuotatioin(
							value);

					if (getState() == IOrderData.STATE_NEW) {
						calculatedStopLimit = value;
					}

					chartComponent.update(false);
				}
				break;

			case 12 :
				if (isFieldEditable(12)) {

					// After passing through adaptToResolution relative to bestPrice, a buy value
					// below bestPrice is raised to it and a sell value above it is lowered, giving
					// a zero distance. NaN is stored unchanged.
					if (!Double.isNaN(value)) {
						if (getOrderVariant().getOrderType()
								.isBuy()) {

							value = adaptToResolution(bestPrice + value)
									- bestPrice;
							if (value < bestPrice) {
								value = bestPrice;
							}
						}
						else {
							value = bestPrice
									- adaptToResolution(bestPrice - value);

							if (value > bestPrice) {
								value = bestPrice;
							}
						}
					}

					setDeltaPosition(value);
					chartComponent.update(false);
				}
				break;

			default :
				super.setLineValue(stateIndex, value);
		}
	}

	protected double getDeltaPosition() {
		// Trailing level on the far side of bestPrice from the market extreme. With best 100 and
		// distance 2, a buy gives 102 and a sell gives 98.
		if (getOrderVariant().getOrderType()
				.isBuy()) {
			return bestPrice
					+ chartOrder.getOrderData().getVisibleTrailingDistance();
		}
		else {
			return bestPrice
					- chartOrder.getOrderData().getVisibleTrailingDistance();
		}
	}

	/**
	 * A zero tolerance yields 0 instead of a price next to the stop.
	 */
	protected double getLimitDeltaPosition(double value) {
		if (value == 0) {
			return 0;
		}

		// With optimal stop 102 and tolerance 0.5, a buy gives 102.5. With optimal stop 98, a sell
		// gives 97.5.
		if (getOrderVariant().getOrderType()
				.isBuy()) {
			return getOptimalStopLimit()
					+ value;
		}
		else {
			return getOptimalStopLimit()
					- value;
		}
	}

	protected double getOptimalStopLimit() {

		// Computes the same value as recalculateStopLimit without storing it. With no bestPrice it
		// keeps calculatedStopLimit, or falls back to the visible stop quotation when that is also
		// NaN, whatever the state.
		double optimalStopLimit = calculatedStopLimit;

		if (!Double.isNaN(bestPrice)) {
			if (getOrderVariant().getOrderType()
					.isBuy()) {
				optimalStopLimit = Math.min(chartOrder.getOrderData()
						.getVisibleStopQuotation(), getDeltaPosition());
			}
			else {
				optimalStopLimit = Math.max(chartOrder.getOrderData()
						.getVisibleStopQuotation(), getDeltaPosition());
			}
		} else if (Double.isNaN(optimalStopLimit)) {
			optimalStopLimit = chartOrder.getOrderData().getVisibleStopQuotation();
		}

		return optimalStopLimit;
	}

	protected void setDeltaPosition(double value) {
		// store the distance from bestPrice
		if (getOrderVariant().getOrderType()
				.isBuy()) {
			// Inverse of getDeltaPosition: a buy with best 100 dragged to 103 stores a delta of 3.
			chartOrder.getOrderData().setVisibleTrailingStopDelta(
					value - bestPrice);
		}
		else {
			chartOrder.getOrderData().setVisibleTrailingStopDelta(
					bestPrice - value);
		}
	}

	protected void setLimitDeltaPosition(double value) {
		// store the distance from the optimal stop limit
		if (getOrderVariant().getOrderType()
				.isBuy()) {
			// Inverse of getLimitDeltaPosition: a buy with optimal stop 102 dragged to 102.5
			// stores 0.5.
			chartOrder.getOrderData().setVisibleTrailingLimitTolerance(
					value - getOptimalStopLimit());
		}
		else {
			chartOrder.getOrderData().setVisibleTrailingLimitTolerance(
					getOptimalStopLimit() - value);
		}
	}

	public void open() {
		super.open();

		// Paired with the removal in close; between the two calls ticks reach dataTickArrived.
		chartInstrumentContext.getChartInstrument()
				.addChartDataTickListener(this);
	}

	public void close() {
		super.close();

		chartInstrumentContext.getChartInstrument()
				.removeChartDataTickListener(this);
	}

	protected ChartOrderControllerHook createMouseHook() {
		return new TralingStopOrderHook();
	}

	@Override
	public boolean isBottomLocation() {
		// Counts as bottom whenever the visible limit quotation is not positive, including NaN,
		// since NaN > 0 is false.
		return !(chartOrder.getOrderData().getVisibleLimitQuotation() > 0);
	}

	@Override
	public void createNewOrder(boolean changeState, String orderNo) {
		// A new order restarts trailing from the latest tick before the base creates it. If no
		// tick has come, bestPrice becomes NaN.
		bestPrice = lastPrice;
		recalculateStopLimit();

		update(true);

		super.createNewOrder(changeState, orderNo);
	}

	protected void getTralingStopFromMiddleware() {
		IOrder order = chartOrder.getOrderData().getOriginalOrder();
		// Details are requested only for an original order with a non-empty number and an
		// available info service. Otherwise the flag is cleared and the refresh button stays.
		if (order != null
				&& !order.getOrderNo().isEmpty()
				&& chartInstrumentContext.getChartTradingContext()
						.getOrderInfoService() != null) {

			chartInstrumentContext
					.getChartTradingContext()
					.getOrderInfoService()
					.callDetails(
							new ICallback<IOrder, ICallbackEvent<IOrder>>() {

								public void receive(
										ICallbackEvent<IOrder> in_event) {

									// Only the first entry of the reply is read.
									IEventEntry eventEntry = (IEventEntry) in_event
											.getEntries().get(0);
									IOrder orderReceived = (IOrder) eventEntry
											.getPayload();

									if (!orderReceived.getTSLimit().isEmpty()) {

										// The reply's trailing-stop limit is turned back into
										// bestPrice using the order's real trailing distance. For
										// example, a buy limit of 102 with distance 2 gives 100.
										if (getOrderVariant()
												.getOrderType()
												.isBuy()) {
											bestPrice = orderReceived
													.getTSLimit().toDouble()
													- chartOrder
															.getOrderData()
															.getTrailingDistance();
										}
										else {
											bestPrice = orderReceived
													.getTSLimit().toDouble()
													+ chartOrder
															.getOrderData()
															.getTrailingDistance();
										}
									}

									// Set even when the reply has no trailing-stop limit, which
									// hides the refresh button until the next active tick.
									isLastStateFromMiddleware = true;
									update(true);
								}
							}, order.getOrderNo());
		}
		else {
			isLastStateFromMiddleware = false;
			update(true);
		}

	}

}
