/*
 * A rectangle that serves as its own layout box and paints itself at a given translation. The fill
 * is inset by one pixel and becomes the returned hot area. The border is solid or dashed. Optional
 * text is drawn in a colour that contrasts with the fill. Colours, text, stroke and id are plain
 * settable fields that paint reads on every call.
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

public class PositionBox extends Rectangle {
	/**
	 * The id is stored and returned only; painting does not read it.
	 */
	protected int id;
	protected Color fillColor;
	protected Color borderColor;
	protected String text;
	protected boolean isStroked;
	/**
	 * When false, paint ignores the y of the translation, so the box keeps its vertical place
	 * while still moving horizontally.
	 */
	protected boolean isYCorrected = true;	// default is true 
	
	public PositionBox() {
		super();
	}
	
	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
	
	public void setYCorrected(boolean isCorrected) {
		this.isYCorrected = isCorrected;
	}
	
	public boolean isYCorrected() {
		return isYCorrected;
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

	/**
	 * Returns the box itself, so changing the returned rectangle moves the box.
	 */
	public Rectangle getLayoutBox() {
		return this;
	}
	
	public HotAreaAdapter.Shape paint(GraphicsAdapter gc, AbstractChartOrderController lineController, Point p) {
		Graphics2D g2 = gc.getGraphics();
		g2.setColor(fillColor);
		int jitter = isYCorrected ? p.y : 0;
		// Inset by one pixel so the border drawn afterwards surrounds the fill. Only the fill
		// becomes the hot area.
		HotAreaAdapter.Shape hotArea = gc.fillRect(x + p.x + 1, y + jitter + 1, width - 1, height - 1);
		g2.setColor(borderColor);
		if (isStroked) {
			// Dashed border: each edge goes through DrawTools with the arguments 2 and 3.
			DrawTools.drawHorizontalVerticalStrokedLine(g2, x + p.x, y + jitter, x + p.x, y + jitter + height, 2, 3);
			DrawTools.drawHorizontalVerticalStrokedLine(g2, x + p.x + width, y + jitter, x + p.x + width, y + jitter + height, 2, 3);
			DrawTools.drawHorizontalVerticalStrokedLine(g2, x + p.x, y + jitter, x + p.x + width, y + jitter, 2, 3);
			DrawTools.drawHorizontalVerticalStrokedLine(g2, x + p.x, y + jitter + height, x + p.x + width, y + jitter + height, 2, 3);
		}
		else {
			DrawTools.drawLine(g2, x + p.x, y + jitter, x + p.x, y + jitter + height);
			DrawTools.drawLine(g2, x + p.x + width, y + jitter, x + p.x + width, y + jitter + height);
			DrawTools.drawLine(g2, x + p.x, y + jitter, x + p.x + width, y + jitter);
			DrawTools.drawLine(g2, x + p.x, y + jitter + height, x + p.x + width, y + jitter + height);
		}		
		
		// With null text only the box is drawn.
		if (text != null) {
			g2.setColor(DrawTools.getContrastColor(fillColor));
			DrawTools.drawString(g2, 
					text, 
					x + p.x + DrawTools.calculateTextXPosition(text, g2.getFontMetrics(), width), 
					y + jitter + DrawTools.calculateTextYPosition(g2.getFontMetrics(), height)
			);
		}
		return hotArea;
	}
}
