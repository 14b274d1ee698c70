/*
 * Controls an OCO chart order with three prices: a limit, a stop and a limit after the stop, kept
 * as the stop-limit. The inherited middle line is repointed at the stop-limit through
 * getVisibleMainIconLimit, while the limit and stop get their own small position boxes, edges and
 * scale labels. preparePaintPositions lays out boxes 1, 2 and the move-all handle 14, and
 * paintLines then draws edges from those boxes to box 0. OCOOrderHook sends drags at indexes 0, 1,
 * POS_STOP and 14 to setLineValue. A press must come before a move-all drag, because mousePressed
 * records the offset that drag relies on.
 */
package com.brataza.module.gui.graphicaltrading.controllers;

import com.brataza.module.gui.graphicaltrading.helpers.OrderLineScalaObjectInfo;
import com.brataza.module.gui.graphicaltrading.helpers.OrderModel;
import com.brataza.module.gui.graphicaltrading.interfaces.IChartInstrumentContext;
import com.brataza.module.gui.graphicaltrading.interfaces.IOrderData;
import com.brataza.module.gui.graphicaltrading.objects.ChartInstrumentContainer;
import com.brataza.module.gui.graphicaltrading.orders.ChartOrder;
import com.brataza.service.gui.ichart.ChartComponent;
import com.brataza.service.gui.ichart.ChartScaleConvertor;
import com.brataza.service.gui.ichart.ChartScheme;
import com.brataza.service.gui.ichart.ChartTrendObject;
import com.extensions.gui.utils.DrawTools;
import com.extensions.gui.utils.HotAreaAdapter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

public class OCOChartOrderController extends LimitChartOrderController {

	/**
	 * The stop line uses index 2 as its position box, drag index and editable-field key.
	 */
	private static final int POS_STOP 		= 2;
	
	public OCOChartOrderController(IChartInstrumentContext chartInstrumentContext, ChartOrder chartOrder) {
		super(chartInstrumentContext, chartOrder);
	} // OCOChartOrderController
	
	// PACKAGE INTERFACE ======================================================
	protected double getVisibleMainIconLimit() {
		// Makes the inherited paintLines, scale label and setLineValue sign test use the
		// stop-limit instead of the plain limit.
		return chartOrder.getOrderData().getVisibleStopLimitQuotation();
	}
	
	/**
	 * The parent's paintLines compares this with the visible value and uses style 4 when they
	 * differ.
	 */
	protected double getRealMainIconLimit() {
		return chartOrder.getOrderData().getStopLimitQuotation();
	}

	// LimitChartOrderController OVERRIDDEN =========================
	protected void preparePaintPositions(ChartComponent chartComponent, Graphics2D g, int maxAreaWidth, int maxAreaHeight) {
		super.preparePaintPositions(chartComponent, g, maxAreaWidth, maxAreaHeight);					
		
		double limit = chartOrder.getOrderData().getVisibleLimitQuotation();
		adaptLinesPos(limit);
		// When the limit is not painted, box 1 is set to null, so paintLines receives no box for
		// it.
		if (isPainted(2, limit)) {
			// The limit box is given box 0's width minus 5, while the stop box gets the full
			// width, so the two boxes are offset by 5.
			fillSmallPosition(createPositionBox(1), chartComponent, getPositionBox(0).width - 5, limit, 1);
		} // if
		else {
			setPositionBox(1, null);
		} // else

		double stop = chartOrder.getOrderData().getVisibleStopQuotation();
		adaptLinesPos(stop);
		if (isPainted(POS_STOP, stop)) {
			fillSmallPosition(createPositionBox(POS_STOP), chartComponent, getPositionBox(0).width, stop, POS_STOP);
		} else {
			setPositionBox(POS_STOP, null);
		} // else
		
		// the handle for moving all lines is only offered while no single line is dragged
		if (isSelected() && 
			(getState() != IOrderData.STATE_NEW) && 
			(getState() != IOrderData.STATE_BLOCKED)) 
		{
			// The move-all handle is laid out 10 beyond box 0's width and stored as position 14,
			// which OCOOrderHook treats as move-all.
			fillAllLinesMoveRect(chartComponent, getPositionBox(0).width + 10);
		} // if
		else {
			// Clearing position 14 removes the handle while the order is unselected, new or
			// blocked.
			setPositionBox(14, null);
		} // else
	}	
	
	public void paintLines(ChartInstrumentContainer container, ChartComponent chartComponent, Graphics2D g, ChartScheme chartScheme, long lStartIndex, long lActiveEndIndex, int maxAreaWidth, int maxAreaHeight) {
		try {
			checkInactive(g);
			
			// The parent draws the middle line, which here is the stop-limit, and its finally
			// block resets g to paint mode, so checkInactive must run again before the edges.
			super.paintLines(container, chartComponent, g, chartScheme, lStartIndex, lActiveEndIndex, maxAreaWidth, maxAreaHeight);
			checkInactive(g);
			
			ChartTrendObject preferredTrendObject = chartComponent.getPreferredTrendObject();
			Color limitLineColor = getIconColor();

			if (isSelected()) {
				limitLineColor = DrawTools.mixColors(limitLineColor, chartScheme.getContrastColor(), 70);	
			} // if
	
			double limit = chartOrder.getOrderData().getVisibleLimitQuotation();
			double realLimit = chartOrder.getOrderData().getLimitQuotation();
			
			int visibleLimitScreenY = preferredTrendObject.convertValueToScreen(limit);
			// Style 4 marks a visible limit that differs from the stored one, matching the
			// parent's rule.
			int style = limit == realLimit ? 0 : 4;
			// paintEdge can return null, so an ID is set only on a real shape.
			HotAreaAdapter.Shape poly = paintEdge(getPositionBox(1), getPositionBox(0), visibleLimitScreenY, limitLineColor, maxAreaWidth, maxAreaHeight, style);
			if (poly != null) {
				poly.setId(getID(4, 0));
			} // if
			
			double stop = chartOrder.getOrderData().getVisibleStopQuotation();
			double realStop = chartOrder.getOrderData().getStopQuotation();
			
			style = stop == realStop ? 0 : 4;
			int screenY = preferredTrendObject.convertValueToScreen(stop);
			// The stop edge uses the same colour as the limit edge but has its own ID (5, 0).
			poly = paintEdge(getPositionBox(POS_STOP), getPositionBox(0), screenY, limitLineColor, maxAreaWidth, maxAreaHeight, style);
			if (poly != null) {
				poly.setId(getID(5, 0));
			}
		} // try
		finally {
			g.setPaintMode();
		} // finally
	}	
	
	public void paintVertcalScale(ChartComponent chartComponent, ChartScaleConvertor scaleConvertor, Graphics2D g, ChartScheme chartScheme, int maxAreaWidth, int maxAreaHeight) {
		// The parent labels the plain limit; this adds labels for the stop-limit and the stop, and
		// each is skipped when its value is 0.0.
		super.paintVertcalScale(chartComponent, scaleConvertor, g, chartScheme, maxAreaWidth, maxAreaHeight);
		if (isSelected()) {
			double limitAfterStop = getVisibleMainIconLimit();
			if (limitAfterStop != 0.0) {
				chartComponent.paintScalaValue(
						this, 
						limitAfterStop, 
						getIconColor(), 
						chartComponent,
						scaleConvertor,
						g, 
						maxAreaWidth, 
						maxAreaHeight, 
						new OrderLineScalaObjectInfo(
								this, 
								0, 
								chartInstrumentContext.getChartTradingContext().getNLS("Tooltip.LineLimitAfterStop") + ": " + chartComponent.formatVertical(limitAfterStop))
				);
			} // if
			
			double stop = chartOrder.getOrderData().getVisibleStopQuotation();
			if (stop != 0.0) {
				chartComponent.paintScalaValue(
						this, 
						stop, 
						getIconColor(), 
						chartComponent,
						scaleConvertor,
						g, 
						maxAreaWidth, 
						maxAreaHeight, 
						new OrderLineScalaObjectInfo(
								this, 
								0, 
								chartInstrumentContext.getChartTradingContext().getNLS("Tooltip.LineLimitStop") + ": " + chartComponent.formatVertical(stop))
				);
			}
		}
	}
	
	protected ChartOrderControllerHook createMouseHook() {
		return new OCOOrderHook();
	}
	
	protected class OCOOrderHook extends LimitOrderHook {
		/**
		 * Holds the price offset between the press point and the visible limit, which drag index
		 * 14 subtracts to keep the grab point under the mouse.
		 */
		double limitDelta;
		
		protected OCOOrderHook() {
		}

		public void mousePressed(MouseEvent e) {
			// The offset is taken before super.mousePressed runs. For example, pressing at 101.5
			// with a limit of 100 gives 1.5, so a later drag to 103.5 passes 102 to
			// setLineValue(14).
			limitDelta = convertScreenToValue(e.getY()) - chartOrder.getOrderData().getVisibleLimitQuotation();
			
			super.mousePressed(e);
		}

		protected boolean trackMouseDrugging(MouseEvent e) {
			switch (getIndex(hookState)) {
				// Each line index passes the mouse price to setLineValue under the same index;
				// only index 14 subtracts limitDelta first.
				case 0:{
					checkChangeTooltip();
					setLineValue(0, convertScreenToValue(e.getY()));
					return true;
				}
				case 1:{
					checkChangeTooltip();
					setLineValue(1, convertScreenToValue(e.getY()));
					return true;
				}
				case POS_STOP:{
					checkChangeTooltip();
					setLineValue(POS_STOP, convertScreenToValue(e.getY()));
					return true;
				}
				case 14:{
					checkChangeTooltip();
					setLineValue(14, convertScreenToValue(e.getY()) - limitDelta);
					return true;
				}
				default:
					return super.trackMouseDrugging(e);
			} // switch			
		}

		public String getPositionInfoKey(int pos) {
			switch (pos) {
				case 0:
					// Position 0 holds the stop-limit here, so its info key is looked up under 11,
					// the same key setLineValue uses to check whether the stop-limit is editable.
					pos = 11;
					break;
				default:
					break;
			} // switch			
			
			return super.getPositionInfoKey(pos);
		}

	} // OCOOrderHook
	
	// Extended
	private static int[] limitedStates = new int[]{
		1, POS_STOP, 0, 
	};

	// Unlimited	
	private static int[] defaultStates = new int[]{
		1, POS_STOP, 
	};

	/**
	 * @see com.brataza.module.gui.graphicaltrading.controllers.AbstractChartOrderController#getNewOrderStates()
	 */
	protected int[] getNewOrderStates() {
		// A limited order model gets three new-order states ending with 0, the stop-limit line; an
		// unlimited one gets only the limit and stop states.
		return getOrderVariant().getOrderModel().isLimited() ? limitedStates : defaultStates;
	} // getNewOrderStates
	
	public void setLineValue(int deltaIndex, double value) {
		if (getChartOrder().isBlocked()) {
			return ;
		}
			
		double adaptToResolution = adaptToResolution(value);
		switch (deltaIndex) {
			case 0:
				// Unlike the parent, the stop-limit is stored even when the model cannot change.
				// The model then becomes OCOLimit for a positive stop-limit or OCOMarket
				// otherwise, under the same switching rule as the parent.
				if (isFieldEditable(11)) {
					chartOrder.getOrderData().setVisibleStopLimitQuotation(adaptToResolution);
					
					if (getVisibleMainIconLimit() > 0) {
						if (chartOrder.getOrderData().getVisibleOrderModel() == OrderModel.OCOLimit ||
							isLimitToMarketPossible())
						{
							chartOrder.getOrderData().setVisibleOrderModel(OrderModel.OCOLimit);
						} // if
					} // if
					else {
						if (chartOrder.getOrderData().getVisibleOrderModel() == OrderModel.OCOMarket ||
							isLimitToMarketPossible()) 
						{
							chartOrder.getOrderData().setVisibleOrderModel(OrderModel.OCOMarket);
						} // if
					} // else
					fetchOrderVariant();
					chartComponent.update(false);
				} // if
				break;
			// The limit and stop are stored without a model change or a variant refresh.
			case 1:
				if (isFieldEditable(1)) {
					chartOrder.getOrderData().setVisibleLimitQuotation(adaptToResolution);
					chartComponent.update(false);
				} // if
				break;
			case POS_STOP:
				if (isFieldEditable(POS_STOP)) {
					chartOrder.getOrderData().setVisibleStopQuotatioin(adaptToResolution);
					chartComponent.update(false);
				} // if
				break;
			case 14:
				// A zero or negative target for the limit is ignored without even a repaint.
				if (adaptToResolution > 0) {
					IOrderData orderData = chartOrder.getOrderData();
					// Both deltas are taken before any setter runs. For example, a limit of 100, a
					// stop of 95 and a stop-limit of 94 give deltas 5 and 6, so moving to 110 sets
					// the stop to 105 and the stop-limit to 104.
					double limitStopDelta = orderData.getVisibleLimitQuotation() - orderData.getVisibleStopQuotation();
					double limitAfterStopLimitDelta = orderData.getVisibleLimitQuotation() - orderData.getVisibleStopLimitQuotation();
					
					// all lines are moved only if no filled line would drop to zero or below
					boolean adjustLimits = !((isFilled(orderData.getVisibleStopQuotation()) && !(adaptToResolution - limitStopDelta > 0)) || 
					                       (isFilled(orderData.getVisibleStopLimitQuotation()) && !(adaptToResolution - limitAfterStopLimitDelta > 0)));
					
					// Continuing the example, a move to 6 would put the stop-limit at 0, so
					// nothing moves, though the chart still repaints. Lines that are not filled
					// never block the move and are not shifted.
					if (adjustLimits) {
						if (isFieldEditable(1)) {
							chartOrder.getOrderData().setVisibleLimitQuotation(adaptToResolution);
						} // if
						
						if (isFieldEditable(POS_STOP) && isFilled(orderData.getVisibleStopQuotation())) {
							chartOrder.getOrderData().setVisibleStopQuotatioin(adaptToResolution - limitStopDelta);
						} // if

						if (isFieldEditable(11) && isFilled(orderData.getVisibleStopLimitQuotation())) {
							chartOrder.getOrderData().setVisibleStopLimitQuotation(adaptToResolution - limitAfterStopLimitDelta);
						} // if
					} // if
					chartComponent.update(false);
				} // if
				break;
			default:
				// Other indexes go to the parent with the already adapted value, which the parent
				// adapts once more before using it.
				super.setLineValue(deltaIndex, adaptToResolution);
		} // switch
	} // setLineValue
	
} // OCOChartOrderController
