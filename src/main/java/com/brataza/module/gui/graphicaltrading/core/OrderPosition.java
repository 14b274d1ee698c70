/*
 * Pairs one chart order with the position boxes it paints and a mutable translation. OrdersLayout
 * changes that translation to push overlapping orders apart. overlaps and shiftOutOf grow every
 * box by one pixel on each side, so boxes count as overlapping unless at least two pixels separate
 * them. shiftOutOf moves this position right until none of its boxes touch the other's, and
 * getBiggestX reports the resulting right edge.
 */
package com.brataza.module.gui.graphicaltrading.core;

import com.brataza.module.gui.graphicaltrading.orders.ChartOrder;
import com.brataza.service.gui.ichart.ChartComponent;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

public class OrderPosition {
	private ChartOrder order;
	private PositionBox[] positionBoxes;
	/**
	 * Starts at (0, 0). getTranslation returns this same object, so callers change the layout in
	 * place.
	 */
	private Point translation = new Point();
	
	public OrderPosition(ChartOrder order, ChartComponent chartComponent, Graphics2D g2, int width, int height) {
		this.order = order;
		positionBoxes = this.order.getPaintRectangles(chartComponent, g2, width, height);
	}

	public ChartOrder getOrder() {
		return order;
	}

	/**
	 * Null boxes are skipped. Example: a box at x 0, width 10, against one at x 11 gives padded
	 * rectangles -1..11 and 10..23, which intersect. A box at x 12 gives 11..24, which does not.
	 */
	boolean overlaps(OrderPosition orderPosition) {
		Rectangle r1 = new Rectangle();
		Rectangle r2 = new Rectangle();
		for (int i = 0; i < orderPosition.positionBoxes.length; i++) {
			if (orderPosition.positionBoxes[i] == null)
				continue;
			Rectangle layoutBox = orderPosition.positionBoxes[i].getLayoutBox();
			r1.setBounds(
					orderPosition.getTranslation().x + layoutBox.x - 1, 
					orderPosition.getTranslation().y + layoutBox.y - 1, 
					layoutBox.width + 2, 
					layoutBox.height + 2
			);
			for (int j = 0; j < positionBoxes.length; j++) {
				if (positionBoxes[j] == null)
					continue;
				layoutBox = positionBoxes[j].getLayoutBox();
				r2.setBounds(
						translation.x + layoutBox.x - 1, 
						translation.y + layoutBox.y - 1, 
						layoutBox.width + 2, 
						layoutBox.height + 2
				);
				if (r1.intersects(r2))
						return true;
			}
		}
		
		return false;
	}

	/**
	 * Stops at the first null box and starts from 0, so the result is never negative. Example: a
	 * box at x 5, width 30, with translation x 40 gives 75.
	 */
	public int getBiggestX() {
		int maxX = 0;
		for (int i = 0; i < positionBoxes.length; i++) {
			if (positionBoxes[i] == null)
				break;
			Rectangle rectangle = positionBoxes[i].getLayoutBox();
			maxX = Math.max(maxX,  rectangle.x + rectangle.width + translation.x);
		}
		return maxX;
	}

	/**
	 * Each pass takes the largest shift that clears every intersecting pair, then repeats until no
	 * pair intersects. Example: padded r1 at x -1, width 12, against r2 at x 4 gives -1 + 12 + 2 -
	 * 4 = 9. Any intersection makes the shift at least 3, so translation x only grows.
	 */
	void shiftOutOf(OrderPosition op1) {
		Rectangle r1 = new Rectangle();
		Rectangle r2 = new Rectangle();
		boolean stillOverlays = true;
		while (stillOverlays) {
			stillOverlays = false;
			int maxShift = 0;
			for (int i = 0; i < op1.positionBoxes.length; i++) {
				if (op1.positionBoxes[i] == null)
					continue;
				Rectangle layoutBox = op1.positionBoxes[i].getLayoutBox();
				r1.setBounds(
						op1.getTranslation().x + layoutBox.x - 1, 
						op1.getTranslation().y + layoutBox.y - 1, 
						layoutBox.width + 2, 
						layoutBox.height + 2
				);
				for (int j = 0; j < positionBoxes.length; j++) {
					if (positionBoxes[j] == null)
						continue;
					layoutBox = positionBoxes[j].getLayoutBox();
					r2.setBounds(
							translation.x + layoutBox.x - 1, 
							translation.y + layoutBox.y - 1, 
							layoutBox.width + 2, 
							layoutBox.height + 2
					);
					if (r1.intersects(r2)) {
						maxShift = Math.max(maxShift, r1.x + r1.width + 2 - r2.x);
						stillOverlays = true;
					}
				}
			}
			// set the translation for the current position
			translation.x += maxShift;
		}
	}

	public Point getTranslation() {
		return translation;
	}
	
	/**
	 * Each box is cloned before translating, so the listed rectangles show painted positions
	 * without moving the boxes themselves.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < positionBoxes.length; i++) {
			if (positionBoxes[i] == null)
				continue;
			Rectangle r = (Rectangle) positionBoxes[i].getLayoutBox().clone();
			r.translate(translation.x, translation.y);
			sb.append(r).append("\r\n");
		}
		return sb.toString();
	}
}
