/*
 * Paints a chart order's limit line and its vertical-scale label, and turns mouse drags into new
 * limit values. LimitOrderHook handles position index 0 and passes drags at other indexes to the
 * base hook. Drags reach setLineValue, which switches the visible order model between Limit and
 * Market by the sign of the adapted value, stores the quotation, refreshes the order variant and
 * repaints. Subclasses redirect the drawn line by overriding getVisibleMainIconLimit and
 * getRealMainIconLimit.
 */
package com.brataza.module.gui.graphicaltrading.controllers;

import com.brataza.module.gui.graphicaltrading.helpers.OrderLineScalaObjectInfo;
import com.brataza.module.gui.graphicaltrading.helpers.OrderModel;
import com.brataza.module.gui.graphicaltrading.interfaces.IChartInstrumentContext;
import com.brataza.module.gui.graphicaltrading.objects.ChartInstrumentContainer;
import com.brataza.module.gui.graphicaltrading.orders.ChartOrder;
import com.brataza.service.gui.ichart.ChartComponent;
import com.brataza.service.gui.ichart.ChartScaleConvertor;
import com.brataza.service.gui.ichart.ChartScheme;
import com.extensions.gui.utils.DrawTools;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

public class LimitChartOrderController extends AbstractChartOrderController {
	
	/**
	 * Creates new instance
	 * @param chartInstrumentContext
	 * @param chartOrder
	 */
	public LimitChartOrderController(IChartInstrumentContext chartInstrumentContext, ChartOrder chartOrder) {
		super(chartInstrumentContext, chartOrder);
	}
	
	// PACKAGE INTERFACE ======================================================
	protected class LimitOrderHook extends ChartOrderControllerHook {

		protected LimitOrderHook() {
		}

		protected boolean trackMouseDrugging(MouseEvent e) {
			// Index 0 is the position box that paintLines draws the limit line from.
			switch (getIndex(hookState)) {
				case 0:
					checkChangeTooltip();
					// The mouse Y is converted to a price and sent as delta index 0; returning
					// true marks the drag as handled.
					setLineValue(0, convertScreenToValue(e.getY()));
				return true;
				default:
					return super.trackMouseDrugging(e);
			} // switch			
		}
	} // LimitOrderHook
	
	// AbstractChartOrderController OVERRIDDEN ======================
	/**
	 * @see com.brataza.module.gui.graphicaltrading.controllers.AbstractChartOrderController#preparePaintPositions(com.brataza.service.gui.ichart.ChartComponent, java.awt.Graphics2D, int, int)
	 */
	protected void preparePaintPositions(ChartComponent chartComponent, Graphics2D g, int maxAreaWidth, int maxAreaHeight) {
		super.preparePaintPositions(chartComponent, g, maxAreaWidth, maxAreaHeight);			
	}
	
	/**
	 * @see com.brataza.module.gui.graphicaltrading.controllers.AbstractChartOrderController#paintVertcalScale(com.brataza.service.gui.ichart.ChartComponent, com.brataza.service.gui.ichart.ChartScaleConvertor, java.awt.Graphics2D, com.brataza.service.gui.ichart.ChartScheme, int, int)
	 */
	public void paintVertcalScale(ChartComponent chartComponent, ChartScaleConvertor scaleConvertor, Graphics2D g, ChartScheme chartScheme, int maxAreaWidth, int maxAreaHeight) {
		// Only a selected order gets a scale label, and a limit of exactly 0.0 is treated as unset
		// and gets none.
		if (isSelected()) {
			double limitQuotation = chartOrder.getOrderData().getVisibleLimitQuotation();
			if (limitQuotation != 0.0) {
				chartComponent.paintScalaValue(
						this, 
						limitQuotation, 
						getIconColor(), 
						chartComponent,
						scaleConvertor,
						g, 
						maxAreaWidth, 
						maxAreaHeight, 
						new OrderLineScalaObjectInfo(
								this, 
								0, 
								chartInstrumentContext.getChartTradingContext().getNLS("Tooltip.LineLimit") + ": " + chartComponent.formatVertical(limitQuotation))
				);
			} // if
		} // if
	}
	
	public void paintLines(ChartInstrumentContainer container, ChartComponent chartComponent, Graphics2D g, ChartScheme chartScheme, long lStartIndex, long lActiveEndIndex, int maxAreaWidth, int maxAreaHeight) {
		try {
			// The finally block puts g back into paint mode, so any mode set here, including by
			// checkInactive, does not carry into later drawing even if painting throws.
			checkInactive(g);
			
			// This is an overridable hook; the OCO subclass returns its stop-limit, so this method
			// then draws that line instead of the plain limit.
			double limit = getVisibleMainIconLimit();
			if (isPainted(1, limit)) {
				int screenY = chartComponent.getPreferredTrendObject().convertValueToScreen(limit);
				Color limitLineColor = getIconColor();
				
				if (isSelected()) {
					// A selected line is drawn in the icon colour blended with the scheme's
					// contrast colour, using 70 as the mix argument.
					limitLineColor = DrawTools.mixColors(limitLineColor, chartScheme.getContrastColor(), 70);	
				} // if
				
				// a different line style marks a limit that differs from the stored one
				int style = getVisibleMainIconLimit() == getRealMainIconLimit() ? 0 : 4;
				
				// The shape gets ID (4, 0), which the OCO subclass also gives to its limit edge.
				paintMiddleLine(getPositionBox(0), screenY, limitLineColor, maxAreaWidth, maxAreaHeight, style).setId(getID(4, 0));
			} // if
		}
		finally {
			g.setPaintMode();
		} // try
	}
	
	/**
	 * @see com.brataza.module.gui.graphicaltrading.controllers.AbstractChartOrderController#isBottomLocation()
	 */
	public boolean isBottomLocation() {
		return false;
	}
	
	public void setLineValue(int deltaIndex, double value) {
		// A blocked order ignores every line change, including the repaint.
		if (getChartOrder().isBlocked()) {
			return ;
		}
		
		// The sign test below sees the adapted value, not the raw mouse price.
		double adaptToResolution = adaptToResolution(value);
		// Only delta index 0 is handled here; any other index is silently ignored.
		switch (deltaIndex) {
			case 0:
				if (isFieldEditable(1)) {
					// A positive value keeps or makes a Limit order, and zero or below makes a
					// Market order. The value is stored only if the order already has that model
					// or isLimitToMarketPossible allows the switch. For example, dragging a Limit
					// order's line to 0 stores nothing unless switching is possible.
					if (adaptToResolution > 0) {
						if (chartOrder.getOrderData().getVisibleOrderModel() == OrderModel.Limit ||
							isLimitToMarketPossible()) 
						{
							chartOrder.getOrderData().setVisibleOrderModel(OrderModel.Limit);
							chartOrder.getOrderData().setVisibleLimitQuotation(adaptToResolution);
						} // if
					} // if
					else {
						if (chartOrder.getOrderData().getVisibleOrderModel() == OrderModel.Market ||
							isLimitToMarketPossible())
							{
								chartOrder.getOrderData().setVisibleOrderModel(OrderModel.Market);
								chartOrder.getOrderData().setVisibleLimitQuotation(adaptToResolution);
							} // if
					} // if
					// Runs even when neither branch stored anything, re-reading the variant after
					// a possible model change before repainting.
					fetchOrderVariant();
					chartComponent.update(false);
				} // if
				break;
		} // switch
	}
	
	protected AbstractChartOrderController.ChartOrderControllerHook createMouseHook() {
		return new LimitOrderHook();
	}
	
} // LimitChartOrderController
