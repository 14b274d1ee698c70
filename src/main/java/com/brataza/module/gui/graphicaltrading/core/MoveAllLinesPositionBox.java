/*
 * Paints the parent box always dashed and at 30 percent opacity. When the box is tall enough, it
 * adds a small grip icon near the left edge. The graphics composite is saved first and restored in
 * the finally block, so the translucency never leaks into later painting.
 */
package com.brataza.module.gui.graphicaltrading.core;

import com.brataza.module.gui.graphicaltrading.controllers.AbstractChartOrderController;
import com.extensions.gui.utils.DrawTools;
import com.extensions.gui.utils.GraphicsAdapter;
import com.extensions.gui.utils.HotAreaAdapter;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Point;

public class MoveAllLinesPositionBox extends PositionBox {

	public MoveAllLinesPositionBox(){
		super();
	}
	
	public HotAreaAdapter.Shape paint(GraphicsAdapter gc, AbstractChartOrderController lineController, Point translation) {
		Graphics2D g2 = gc.getGraphics();
		Composite composite = g2.getComposite();
		try {
			// This sets the field permanently, so the box stays stroked after the call.
			isStroked = true;
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f));
			HotAreaAdapter.Shape hotArea = super.paint(gc, lineController, translation);
			// The grip spans nine pixels vertically, so it is drawn only when height exceeds 17.
			if (height > 17) {
				int jitter = isYCorrected ? translation.y : 0;
				// Example: y 10, height 20 and no y shift give a centre of 1 + 10 + 0 + 10 = 21.
				int moveIconYCenter = 1 + y + jitter + (height >> 1);
				int moveIconX = x + translation.x + 2;
				g2.setColor(borderColor);
				// Full five-pixel bars lie at the centre and two pixels above and below it.
				// Narrower bars and single points at three and four pixels form tapering tips up
				// and down.
				DrawTools.drawLine(g2, moveIconX, moveIconYCenter, moveIconX + 4, moveIconYCenter);
				DrawTools.drawLine(g2, moveIconX, moveIconYCenter - 2, moveIconX + 4, moveIconYCenter - 2);
				DrawTools.drawLine(g2, moveIconX + 1, moveIconYCenter - 3, moveIconX + 3, moveIconYCenter - 3);
				DrawTools.drawLine(g2, moveIconX + 2, moveIconYCenter - 4, moveIconX + 2, moveIconYCenter - 4);
				DrawTools.drawLine(g2, moveIconX, moveIconYCenter + 2, moveIconX + 4, moveIconYCenter + 2);
				DrawTools.drawLine(g2, moveIconX + 1, moveIconYCenter + 3, moveIconX + 3, moveIconYCenter + 3);
				DrawTools.drawLine(g2, moveIconX + 2, moveIconYCenter + 4, moveIconX + 2, moveIconYCenter + 4);
			}
			return hotArea;
		} finally {
			g2.setComposite(composite);
		}
	}	
}
