/*
 * Lays out the order boxes of one chart instrument so that they do not overlap. It builds an
 * OrderPosition for each paintable order while holding the container's lock. Then it pushes each
 * position after the first to the right past every earlier one. A pushed position that ends beyond
 * the chart width moves earlier ones up or down a row and goes back to x 0. Finally it copies each
 * computed translation into its ChartOrder.
 */
package com.brataza.module.gui.graphicaltrading.core;

import com.brataza.module.gui.graphicaltrading.objects.ChartInstrumentContainer;
import com.brataza.module.gui.graphicaltrading.orders.ChartOrder;
import com.brataza.service.gui.ichart.ChartComponent;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OrdersLayout extends Rectangle {
	protected final static int MIN_DISTANCE = 2;
	protected static final int ROW_SIZE = 20;
	private int lastWidth;
	private int lastHeight;

	public void doLayout(ChartInstrumentContainer chartInstrumentContainer, ChartComponent chartComponent, Graphics2D g2, int width, int height) {
		List orders = chartInstrumentContainer.getAllOrders();
		
		if (lastWidth != width || lastHeight == height || chartInstrumentContainer.isChanged()) {		
			ArrayList orderPositions = new ArrayList(orders.size());
			// The list is taken before locking but iterated under the container's lock. Only
			// paintable orders get a position.
			synchronized (chartInstrumentContainer) {
				for (Iterator iter = orders.iterator(); iter.hasNext();) {
					ChartOrder chartOrder = (ChartOrder) iter.next();
					if (chartOrder.isPaintable())
						orderPositions.add(new OrderPosition(chartOrder, chartComponent, g2, width, height));
				}
			}
			for (int i = 1; i < orderPositions.size(); i++) { // 1, not 0
				OrderPosition op1 = (OrderPosition) orderPositions.get(i);
				// Moving past one earlier position can create an overlap with another, so the
				// search restarts from the first position until none overlaps.
				while (shiftPastEarlier(orderPositions, i, op1))
					;
				// Past the right edge: bottom-located orders push every earlier order up one row
				// of 20 px; any other order pushes every earlier order down one row. Either way it
				// returns to x 0.
				if (op1.getTranslation().x > 0 && op1.getBiggestX() > width) {
					if (op1.getOrder().isBottomLocation()) {
						for (int j = 0; j < i; j++) {
							((OrderPosition) orderPositions.get(j)).getTranslation().y -= ROW_SIZE;
						}
						op1.getTranslation().x = 0;
					}
					else {
						for (int j = 0; j < i; j++) {
							((OrderPosition) orderPositions.get(j)).getTranslation().y += ROW_SIZE;
						}
						op1.getTranslation().x = 0;
					}
				}
			}
			
			// Only paintable orders receive a translation here. The others keep whatever they had
			// before.
			for (int i = 0; i < orderPositions.size(); i++) {		
				OrderPosition orderPosition = (OrderPosition) orderPositions.get(i);
				orderPosition.getOrder().setTranslation(orderPosition.getTranslation());
			}
		}
	}

	/**
	 * Returns true after moving op1 clear of the first earlier position that overlaps it, and
	 * false when none does.
	 */
	private boolean shiftPastEarlier(ArrayList orderPositions, int currentIx, OrderPosition op1) {
		for (int i = 0; i < currentIx; i++) {
			OrderPosition op2 = (OrderPosition) orderPositions.get(i);
			if (op2.overlaps(op1)) {
				op1.shiftOutOf(op2);
				return true;
			}
		}
		return false;
	}
}
