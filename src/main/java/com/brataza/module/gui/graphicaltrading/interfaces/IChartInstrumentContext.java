/*
 * Gives chart trading code access to one instrument's chart, its trading services, its virtual
 * orders and its paint settings. A context holds an optional info painter through a setter and
 * getter pair, and it reports which order lines to draw through the line paint mode constants.
 */
package com.brataza.module.gui.graphicaltrading.interfaces;

import com.brataza.module.gui.graphicaltrading.helpers.OrderVariant;
import com.brataza.module.gui.graphicaltrading.objects.ChartTradingContainer;
import com.brataza.module.gui.graphicaltrading.orders.ChartOrder;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.gui.guicomponents.IChartPanel;
import com.brataza.service.gui.ichart.ChartComponent;
import com.brataza.service.gui.ichart.ChartInstrument;
import com.brataza.service.gui.ichart.ChartTrendObject;

public interface IChartInstrumentContext 
{
	/**
	 * Possible values returned by getLinesPaintMode: no lines, main lines only, or all lines.
	 */
	public static final int NONE_LINES = 0;
	public static final int MAIN_LINES = 1;
	public static final int ALL_LINES = 2;
	
	public ChartComponent getChartComponent();

	public ChartInstrument getChartInstrument();

	public IChartTradingContext getChartTradingContext();

	public ChartTrendObject getTrendObject();

	public int getLinesPaintMode();

	public ChartOrder createVirtualOrder(OrderVariant entry);

	public void removeVirtualOrder(ChartOrder order);

	public IChartPanel getChartPanel();

	public ChartTradingContainer getChartTradingContainer();

	public void update(boolean noZoom);

	public double adaptToResolution(double price);
	
	public void setInfoPainter(IChartInfoPainter informationPainter);
	
	public IChartInfoPainter getInfoPainter();

	public IQuoteKey getQuoteKey();

	public boolean isOrderVariantExists(OrderVariant variant);
}
