/*
 * Paints a position box as a filled rectangle with a solid or dashed border and optional text. It
 * returns the filled area as the hot area for mouse interaction. It matches PositionBox except
 * that the solid bottom edge starts one pixel further right.
 */
package com.brataza.module.gui.graphicaltrading.core;

import com.brataza.module.gui.graphicaltrading.controllers.AbstractChartOrderController;
import com.extensions.gui.utils.DrawTools;
import com.extensions.gui.utils.GraphicsAdapter;
import com.extensions.gui.utils.HotAreaAdapter;

import java.awt.Graphics2D;
import java.awt.Point;

public class IconPositionBox extends PositionBox {

	public IconPositionBox() {
		super();
	}

	public HotAreaAdapter.Shape paint(GraphicsAdapter gc, AbstractChartOrderController lineController, Point translation) {
		Graphics2D g2 = gc.getGraphics();
		g2.setColor(fillColor);
		// The x translation always applies, but the y translation applies only when the box is
		// Y-corrected.
		int jitter = isYCorrected ? translation.y : 0;
		// The fill is inset by one pixel so the border drawn next surrounds it. Only this filled
		// area becomes the hot area.
		HotAreaAdapter.Shape hotArea = gc.fillRect(x + translation.x + 1, y + jitter + 1, width - 1, height - 1);
		
		g2.setColor(borderColor);
		if (isStroked) {
			DrawTools.drawHorizontalVerticalStrokedLine(g2,
					x + translation.x, 
					y + jitter,
					x + translation.x,
					y + jitter + height,
					2, 3);
			DrawTools.drawHorizontalVerticalStrokedLine(g2, 
					x + translation.x + width, 
					y + jitter, 
					x + translation.x + width, 
					y + jitter + height,
					2, 3);
			DrawTools.drawHorizontalVerticalStrokedLine(g2, 
					x + translation.x, 
					y + jitter,
					x + translation.x + width,
					y + jitter,
					2, 3);
			DrawTools.drawHorizontalVerticalStrokedLine(g2, 
					x + translation.x,
					y + jitter + height,
					x + translation.x + width,
					y + jitter + height,
					2, 3);
		}
		else {
			DrawTools.drawLine(g2, x + translation.x, y + jitter, x + translation.x, y + jitter + height);
			DrawTools.drawLine(g2, x + translation.x + width, y + jitter, x + translation.x + width, y + jitter + height);
			DrawTools.drawLine(g2, x + translation.x, y + jitter, x + translation.x + width, y + jitter);
			// The bottom edge starts at x + 1, one pixel right of where the other edges start.
			DrawTools.drawLine(g2, x + translation.x + 1, y + jitter + height, x + translation.x + width, y + jitter + height);
		}		
		
		if (text != null) {
			// The text gets a colour that contrasts with the fill, and DrawTools works out its
			// offsets from the box width, the box height and the font metrics.
			g2.setColor(DrawTools.getContrastColor(fillColor));
			DrawTools.drawString(g2, 
					text, 
					x + translation.x + DrawTools.calculateTextXPosition(text, g2.getFontMetrics(), width), 
					y + jitter + DrawTools.calculateTextYPosition(g2.getFontMetrics(), height)
			);
		}
		return hotArea;
	}
}
