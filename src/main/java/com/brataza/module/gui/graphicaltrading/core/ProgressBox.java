/*
 * Paints an execution progress bar inside a position box. It draws only while the controller's
 * order is selected and its executed part is above zero. The filled width is the box width scaled
 * by that part. Otherwise paint draws nothing and returns null, so no hot area is produced.
 */
package com.brataza.module.gui.graphicaltrading.core;

import com.brataza.module.gui.graphicaltrading.controllers.AbstractChartOrderController;
import com.extensions.gui.utils.DrawTools;
import com.extensions.gui.utils.GraphicsAdapter;
import com.extensions.gui.utils.HotAreaAdapter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * PositionBox that paints the execution progress of the selected order.
 */
public class ProgressBox extends PositionBox {
	/**
	 * These private fields shadow the inherited ones. The overriding accessors here read and write
	 * only these, while isYCorrected still comes from PositionBox.
	 */
	private int id;
	private Color fillColor;
	private Color borderColor;
	private String text;
	private boolean isStroked;

	public void setId(int id) {
		this.id = id;
	}
	
	public int getId() {
		return id;
	}
	
	public Color getFillColor() {
		return fillColor;
	}

	public void setFillColor(Color fillColor) {
		this.fillColor = fillColor;
	}

	public Color getBorderColor() {
		return borderColor;
	}
	
	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
	}
	
	public String getText() {
		return text;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public boolean isStroked() {
		return isStroked;
	}
	
	public void setStroked(boolean isStroked) {
		this.isStroked = isStroked;
	}

	public Rectangle getLayoutBox() {
		return this;
	}
	
	public HotAreaAdapter.Shape paint(GraphicsAdapter gc, AbstractChartOrderController controller, Point p) {
		if(!controller.isSelected())
			return null;
		float relation = controller.getChartOrder().getOrderData().getExecutionPart();
		int jitter = isYCorrected ? p.y : 0;		
		if (relation > 0){
			Graphics2D g2 = gc.getGraphics();
			g2.setColor(fillColor);
			// The hot area covers the whole box minus two pixels, whatever the progress.
			HotAreaAdapter.Shape hotArea = gc.createRect(x + p.x + 1, y + jitter + 1, width - 2, height - 1, true);
			// Example: width 100 and an executed part of 0.25 give px 25, so the fill is 23 pixels
			// wide from x + 1.
			int px = Math.round(width * relation);
			g2.setColor(fillColor);
			DrawTools.fillRect(g2, x + p.x + 1, y + jitter + 1, px - 2, height - 1);
			g2.setColor(borderColor);
			// Edges are drawn one pixel in from each corner, and the right edge sits at width - 1.
			DrawTools.drawLine(g2, x + p.x, y + jitter + 1, x + p.x, y + jitter + height - 1);
			DrawTools.drawLine(g2, x + p.x + width - 1, y + jitter + 1, x + p.x + width - 1, y + jitter + height - 1);
			DrawTools.drawLine(g2, x + p.x + 1, y + jitter, x + p.x + width - 2, y + jitter);
			DrawTools.drawLine(g2, x + p.x + 1, y + jitter + height, x + p.x + width - 2, y + jitter + height);
			return hotArea;
		} else
			return null;
	}
}
