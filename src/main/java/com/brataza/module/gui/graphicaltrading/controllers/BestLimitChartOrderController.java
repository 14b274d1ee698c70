/*
 * Makes a best-limit order a limit-chart-order variant that has no new-order states and uses its
 * own mouse hook. That hook derives from the base ChartOrderControllerHook rather than
 * LimitOrderHook, so drags are handled only by the base hook.
 */
package com.brataza.module.gui.graphicaltrading.controllers;

import com.brataza.module.gui.graphicaltrading.interfaces.IChartInstrumentContext;
import com.brataza.module.gui.graphicaltrading.orders.ChartOrder;

import java.awt.event.MouseEvent;

public class BestLimitChartOrderController extends LimitChartOrderController {

	public BestLimitChartOrderController(IChartInstrumentContext chartInstrumentContext, ChartOrder chartOrder) {
		super(chartInstrumentContext, chartOrder);
	}

	// PACKAGE INTERFACE ======================================================	
	protected class BestLimitOrderHook extends ChartOrderControllerHook {

		/**
		 * @see com.brataza.module.gui.graphicaltrading.controllers.AbstractChartOrderController.ChartOrderControllerHook#trackMouseDrugging(java.awt.event.MouseEvent)
		 */
		protected boolean trackMouseDrugging(MouseEvent e) {
			// Forwards to the base hook, so the LimitOrderHook case that writes the limit value
			// for position index 0 is never reached for this controller.
			return super.trackMouseDrugging(e);
		}
	} // BestLimitOrderHook
	
	// LimitChartOrderController OVERRIDDEN ===================================
	protected AbstractChartOrderController.ChartOrderControllerHook createMouseHook() {
		// Replaces the LimitOrderHook that the parent would create with the hook above.
		return new BestLimitOrderHook();
	}
	
	// AbstractChartOrderController OVERRIDDEN ======================
	private static int[] noStates = new int[0];
	/**
	 * @see com.brataza.module.gui.graphicaltrading.controllers.AbstractChartOrderController#getNewOrderStates()
	 */
	protected int[] getNewOrderStates() {
		// One shared empty array serves every instance, so a new best-limit order reports zero
		// new-order states, where the OCO controller reports two or three.
		return noStates;
	}
	
} // BestLimitChartOrderController
