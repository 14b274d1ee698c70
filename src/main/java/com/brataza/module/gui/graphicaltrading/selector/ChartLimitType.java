/*
 * Describes one selectable order type, built from an order side code and an optional limit type,
 * for an order selector drawn on a chart. The constructor resolves `modifer` once.
 * `generateNameKey` combines it with `orderType` into the key that `getName` and `getTooltip` pass
 * to `getNLS`. `calculateIconRectangle` sizes a caller-supplied rectangle, and `paintIcon` then
 * fills that same rectangle as a bordered box labelled with the short name, tinted by the buy or
 * sell color.
 */
package com.brataza.module.gui.graphicaltrading.selector;

import com.brataza.module.gui.graphicaltrading.interfaces.IChartInstrumentContext;
import com.brataza.service.gui.ichart.ChartComponent;
import com.brataza.service.gui.ichart.ChartScheme;
import com.extensions.gui.utils.DrawTools;
import com.extensions.gui.utils.GraphicsAdapter;
import com.extensions.gui.utils.HotAreaAdapter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class ChartLimitType {
	protected IChartInstrumentContext chartOrderContext;
	protected String orderType;
	protected String limitType;
	protected String modifer;
	
	public ChartLimitType(IChartInstrumentContext chartOrderContext, String orderType, String limitType) {
		this.chartOrderContext = chartOrderContext;
		this.orderType = orderType;
		this.limitType = limitType;
		
		// If the mapped value comes back identical to `limitType` itself, `modifer` falls back to
		// "Limit". For example, a `limitType` of "X" whose mapping returns "X" yields "Limit". A
		// null `limitType` keeps whatever the lookup returned, but `generateNameKey` ignores it in
		// that case.
		modifer = chartOrderContext.getChartTradingContext().getNLS("Map.OrderType." + limitType);
		if (limitType != null && limitType.equals(modifer)) {
			modifer = "Limit";
		}
	}
	
	public String getOrderType() {
		return orderType;
	}
	
	public String getLimitType() {
		return limitType;
	}
	
	/**
	 * Mutates and returns the passed rectangle. The height is the font's line height and the width
	 * is the larger of twice that height or the short name's width plus 6. For example, a height
	 * of 14 and a text width of 40 give max(28, 46) = 46.
	 */
	public Rectangle calculateIconRectangle(ChartComponent chartComponent, Rectangle fitRectangle, Graphics2D gr, int hScale, int vScale) {
		String name = getName(true);
		fitRectangle.height = DrawTools.calculateHeight(gr.getFontMetrics());
		fitRectangle.width = Math.max(fitRectangle.height << 1, DrawTools.calculateWidth(name, gr.getFontMetrics()) + 6);
		return fitRectangle;
	}
	
	public String getName(boolean shortName) {
		return chartOrderContext.getChartTradingContext().getNLS(generateNameKey() + (shortName ? ".short" : ""));
	}
	
	public String getTooltip() {
		return chartOrderContext.getChartTradingContext().getNLS(generateNameKey() + ".Tooltip");
	}
	
	/**
	 * Yields "OrderType.<modifer>.<orderType>" when `limitType` is set, otherwise
	 * "OrderType.<orderType>". For example, "Limit" and "B" give "OrderType.Limit.B", which
	 * `getName(true)` extends to "OrderType.Limit.B.short".
	 */
	protected String generateNameKey() {
		StringBuffer key = new StringBuffer("OrderType.");
		if (limitType != null) {
			key.append(modifer).append('.');
		}
		key.append(orderType);
		return key.toString();
	}
	
	/**
	 * The fill is inset one pixel on the left, right and top. The four border lines stop one pixel
	 * short of each corner, so the corner pixels stay unpainted. Only the filled region is
	 * returned as the hot-area shape.
	 */
	protected HotAreaAdapter.Shape paintIconBox(GraphicsAdapter gr, Rectangle rect, Color boxColor, Color borderColor, String text) {
		Graphics2D gr2 = gr.getGraphics();
		gr2.setColor(boxColor);
		HotAreaAdapter.Shape region = gr.fillRect(rect.x + 1, rect.y + 1, rect.width - 2, rect.height - 1);
		
		gr2.setColor(borderColor);
		DrawTools.drawLine(gr2, rect.x, rect.y + 1, rect.x, rect.y + rect.height - 1);
		DrawTools.drawLine(gr2, rect.x + rect.width - 1, rect.y + 1, rect.x + rect.width - 1, rect.y + rect.height - 1);
		DrawTools.drawLine(gr2, rect.x + 1, rect.y, rect.x + rect.width - 2, rect.y);
		DrawTools.drawLine(gr2, rect.x + 1, rect.y + rect.height, rect.x + rect.width - 2, rect.y + rect.height);
		
		if (text != null) {
			gr2.setColor(DrawTools.getContrastColor(boxColor));
			DrawTools.drawString(gr2, text,
					rect.x + DrawTools.calculateTextXPosition(text, gr2.getFontMetrics(), rect.width),
					rect.y + DrawTools.calculateTextYPosition(gr2.getFontMetrics(), rect.height));
		}
		
		return region;
	}
	
	public HotAreaAdapter.Shape paintIcon(ChartComponent chartComponent, GraphicsAdapter gr, boolean active, ChartScheme chartScheme, Rectangle fitRectangle, int hScale, int vScale) {
		Color boxColor = getIconColor();
		// The mix weight for the border is 5 when active and 50 otherwise. An active box is
		// additionally mixed at weight 70.
		Color borderColor = DrawTools.mixColors(boxColor, chartScheme.getContrastColor(), active ? 5 : 50);
		if (active) {
			boxColor = DrawTools.mixColors(boxColor, chartScheme.getContrastColor(), 70);
		}
		return paintIconBox(gr, fitRectangle, boxColor, borderColor, getName(true));
	}

	
	public Color getIconColor() {
		// Only "B" selects the buy color; every other value, null included, gets the sell color.
		if ("B".equals(orderType)) {
			return chartOrderContext.getChartTradingContext().getCoreFunctions().getBuyColor();
		}
		return  chartOrderContext.getChartTradingContext().getCoreFunctions().getSellColor();
	}
	
    /**
     * Equality needs matching `orderType` and `limitType`; `modifer` and the context are not
     * compared.
     */
    public boolean equals(Object obj) {
        return (obj instanceof ChartLimitType) && ((ChartLimitType) obj).orderType.equals(orderType) && ((ChartLimitType) obj).limitType.equals(limitType);
    }
}
