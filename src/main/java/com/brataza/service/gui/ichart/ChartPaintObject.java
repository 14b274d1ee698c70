/*
 * Declares what any object drawn on a chart must provide: its state flags, how it paints its
 * header, body, info and both scales, hit-testing, tooltips, menus and configuration. Each paint
 * method receives the ChartComponent, the Graphics2D, the ChartScheme for colors and usually a
 * time range. The object sits in a tree with a parent ChartMultiPaintObject and an owner.
 * Conversion methods map date-times and values to screen pixels and back. Besides its own methods
 * it inherits those of AbstractBLink, ChartObject and ChartConfigurationInterface.
 */
package com.brataza.service.gui.ichart;

import com.extensions.data.links.AbstractBLink;
import com.extensions.gui.utils.GraphicsAdapter;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

public interface ChartPaintObject extends AbstractBLink, ChartObject, ChartConfigurationInterface {
	/**
	 * Codes that getActivityType returns; they run from 0 to 3.
	 */
	public final static int ALWAYS_TYPE = 0;
	public final static int SAME_AS_CREATITION_TYPE = 1;
	public final static int INTRADAY_TYPE = 2;
	public final static int HISTORIC_TYPE = 3;

	public abstract int getActivityType();

	public abstract boolean isVisible();

	public abstract boolean isSelected();

	public abstract void setSelected(boolean selected);

	public abstract boolean calculateHeader(ChartComponentHeader componentHeader, ChartHeaderData chartHeaderData,
			boolean insertion);

	public abstract void paintHeader(ChartComponentHeader componentHeader, ChartHeaderData chartHeaderData,
			boolean background, ChartScheme scheme, GraphicsAdapter graphicsAdapter);

	/**
	 * Returns a ChartPaintObject rather than a boolean, so the hit at pixel x, y can be an object
	 * other than this one.
	 */
	public abstract ChartPaintObject getObjectAt(ChartComponent chartComponent, int x, int y);

	public abstract void setParentProtected(boolean bool);

	public abstract boolean isParentProtected();

	public abstract boolean remove();

	public abstract void setChartComponent(ChartComponent chartComponent);

	public abstract boolean canDisplayed(boolean always);

	public abstract void processRemoveSource(ChartPaintObject paintObject);

	/**
	 * Declared without the abstract keyword, unlike its neighbours, but every method of an
	 * interface is abstract anyway, so implementers must still provide it.
	 */
	public void paintHorizontalScale(ChartComponent chartComponent, ChartScale chartScale, Graphics2D graphics2D,
			ChartScheme chartScheme, long time1, long time2, int i, int j);

	public abstract void paintVertcalScale(ChartComponent chartComponent, ChartScaleConvertor chartScaleConvertor,
			Graphics2D graphics2D, ChartScheme chartScheme, int i, int j);

	public abstract void paintPositionInfoVertcalScale(ChartComponent chartComponent,
			ChartScaleConvertor scaleConvertor, Graphics2D graphics, ChartScheme scheme, long position, int bottom,
			int right);

	/**
	 * The extrems array is the caller's own, so any change an implementation makes to it is seen
	 * by the caller.
	 */
	public abstract void correctRangeExtrems(ChartComponent chartComponent, long time1, long time2, double[] extrems);

	public abstract void paint(ChartComponent chartComponent, Graphics2D graphics, ChartScheme scheme, long time1,
			long time2, int i, int j);

	public abstract void paintInfo(ChartComponent chartComponent, Graphics2D graphics, ChartScheme scheme, long time1,
			long time2, int i, int j);

	public abstract ChartComponent getChartComponent();

	public abstract boolean isReady();

	public abstract boolean isHeaderPainted();

	public abstract Icon getDynamicIcon();

	public abstract String getName(boolean full);

	public abstract boolean isPaintable();

	public abstract String getPaintStatus();

	public abstract boolean isAlarmSource();

	public abstract boolean isAlarmsActive();

	public abstract Color getColor();

	public abstract String getTooltip(ChartComponent chartComponent);

	public abstract String getTooltipAt(ChartComponent chartComponent, int x, int y);

	public abstract Configurator getConfigurator();

	public abstract boolean doConfiguration(Window window, ChartComponent chartComponent);

	public abstract Cursor getCursorOver(MouseEvent mouseEvent);

	public abstract String getInfo(ChartComponent chartComponent, long time1, long time2);

	public abstract boolean isActive();

	public abstract void setActive(boolean bool);

	public abstract void setVisible(boolean bool);

	public abstract ChartMultiPaintObject getParent();

	/**
	 * UnsupportedPaintObjectException is checked, so every caller of setParent must catch it or
	 * declare it.
	 */
	public abstract ChartMultiPaintObject setParent(ChartMultiPaintObject object)
			throws UnsupportedPaintObjectException;

	public abstract String getObjectId();

	/**
	 * The time axis maps long date-times and the value axis maps doubles; each has an int and a
	 * double form towards the screen, and the reverse methods take a double pixel position.
	 */
	public abstract int convertDateTimeToScreen(long position);

	public abstract double convertDateTimeToScreenDouble(long position);

	public abstract long convertScreenToDateTime(double position);

	public abstract int convertValueToScreen(double value);

	public abstract double convertScreenToValue(double value);

	public abstract ChartPaintObject getOwner();

	/**
	 * processRemoveSource below has the same signature as in LinkableObject, though this interface
	 * does not extend that one.
	 */
	public abstract void removeLink(LinkableObject linkableObject);

	public abstract JMenu getPopupMenu();

	public abstract JPopupMenu getContextMenu(MouseEvent mouseEvent);

	public abstract void setAlarmsActive(boolean bool);

	public abstract ChartScaleConvertor getScaleConverter();

	/**
	 * Keys and values are plain Object, so a getParameter caller has to cast the result itself.
	 */
	public abstract void setParameter(Object key, Object value);

	public abstract Object getParameter(Object key);

	/**
	 * Get the ChartTool.
	 */
	public abstract ChartTool getChartTool();

	public abstract int getPrefferedZOrder();
}
