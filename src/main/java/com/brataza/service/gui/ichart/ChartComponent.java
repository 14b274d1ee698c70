/*
 * Defines a chart drawing area that holds paint and trend objects, converts between date-times,
 * series indices, screen pixels and values, and formats vertical scale labels. It merges the XML
 * configuration contract and its key names, keyboard listening and the paint-object container role
 * into one type. Mouse input passes through MouseHook instances that are registered with
 * hookMouse, removed with unhookMouse and walked with getNextHook. Selection is kept through
 * addSelection, removeSelection and isSelectionEmpty. Repainting is requested with update, where
 * the flag chooses between a full and a partial repaint.
 */
package com.brataza.service.gui.ichart;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.LinkedList;

/**
  * Container for chart objects
  */
public interface ChartComponent extends
        ChartConfigurationInterface, ChartConfigurationElements, KeyListener,
        ChartPaintObjectsContainer {
    /**
     * Three distinct int codes (0, 1 and 2) for absolute, percentage and hybrid vertical scaling.
     */
    public static final int SCALE_ABSOLUTE = 0;
    public static final int SCALE_PERCENTAGE = 1;
    public static final int SCALE_HYBRID = 2;

    void addSelection(ChartPaintObject paintObject);

    /**
     * @param trendObject ChartTrendObject
     */
    void addTrendObject(ChartTrendObject trendObject);

    /**
     * Takes parallel top, bottom and pixel-factor arrays plus an available pixel count, and
     * returns the computed positions as a new double array.
     */
    double[] calculateScalePositions(double[] top, double[] bottom, double[] pixelFactor,
                                     int pixels);

    boolean configurate(ChartPaintObject paintObject);

    /**
     * The conversions link the horizontal axis (date-time, series index, screen x) with the
     * vertical axis (value, scale value, screen y), and each pair can be converted in both
     * directions.
     */
    long convertDateTimeToIndex(long dateTime);

    double convertDateTimeToScreen(long dcPosition);

    long convertIndexToDateTime(long index);

    double convertIndexToScreen(long index);

    /**
     * Value and scale value are separate quantities with conversions both ways, so code working on
     * screen positions must pick the right one.
     */
    double convertScaleValueToValue(double scaleValue);

    long convertScreenToDateTime(double x);

    long convertScreenToIndex(double x);

    double convertScreenToScaleValue(double yPos);

    double convertScreenToValue(double yPos);

    double convertValueToScaleValue(double value);

    /**
     * The int form drops the fractional pixel, and the double variant below keeps it.
     */
    int convertValueToScreen(double value);

    double convertValueToScreenDouble(double value);

    boolean isLogarithmic();

    void fireObjectChanged(ChartPaintObject paintObject);

    /**
     * Four overloads format a vertical value, optionally for a given trend object and optionally
     * in a special mode.
     */
    String formatVertical(double value);

    String formatVertical(ChartTrendObject trendObject, double value);

    String formatVertical(double value, boolean specialMode);

    String formatVertical(ChartTrendObject trendObject, double value, boolean specialMode);

    /**
     * Used for percentage.
     * @return double
     */
    double getCenterPoint();

    ChartObjectsList getChartLines();

    ChartTool getChartPanel();

    double getExtremMax();

    double getExtremMin();

    /**
     * Returns a raw LinkedList, so the element type is unchecked and callers must cast each
     * element.
     */
    LinkedList getHookListeners();

    int getPaintAreaWidth();

    int getPaintAreaHeight();

    ChartTrendObject getPreferredTrendObject();

    int getScaleType();

    long getStartDateTime();

    long getEndDateTime();

    double getVerticalResolution(boolean testFilled);

    ChartScale getVerticalScale();

    String getVerticalScaleName();

    long getVisibleRangeEndPoint();

    long getVisibleRangeStartPoint();

    int getX();

    int getY();

    int getWidth();

    int getHeight();

    /**
     * The x and y info positions are set together through setInfoPosition, while the end x
     * position has its own setter.
     */
    int getXInfoPosition();

    int getXInfoEndPosition();

    void setXInfoEndPosition(int xInfoEndPosition);

    int getYInfoPosition();

    boolean isIntraday();

    boolean isPercentage();

    boolean isReady();

    boolean isRoot();

    void removeTrendObject(ChartTrendObject chartTrendObject);

    /**
     *
     * @param fullRepaint boolean
     */
    void update(boolean fullRepaint);

    /**
     *
     * @param position long
     * @return boolean
     */
    boolean scrollToDateTime(long position);

    /**
     * Counterpart of getCenterPoint, which is used for percentage display.
     */
    void setCenterPoint(double centerPoint);

    void setInfoPosition(int xPosition, int yPosition);

    void setPreferredLine(ChartTrendObject trendObject);

    /**
     *
     * @param resolution double
     * @param max double
     */
    void setVerticalResolution(double resolution, double max);

    void setVerticalScaleName(String verticalScaleName);

    /**
     * Paired with stopCalculation, whose flag reports whether the calculation succeeded.
     */
    void startCalculation();

    void stopCalculation(boolean success);

    ChartScaleConvertor getScaleConverter();

    /**
     *
     * @param cursor Cursor
     */
    void setCursor(Cursor cursor);

    boolean isSelectionEmpty();

    void removeSelection(ChartPaintObject paintObject);

    /**
     * Returns the hook that follows the given one, so each hook in the chain built by hookMouse
     * can pass mouse handling on.
     */
    MouseHook getNextHook(MouseHook mouseHook);

    void hookMouse(MouseHook mouseHook);

    void unhookMouse(MouseHook mouseHook);

    /**
     * Re-dispatches a mouse event to another handler instead of consuming it here.
     */
    void retargetEvent(MouseEvent e);

    /**
     *
     * @param paintObject ChartPaintObject
     * @param value double
     * @param color Color
     * @param parent ChartComponent
     * @param scaleConvertor ChartScaleConvertor
     * @param g2 Graphics2D
     * @param x int
     * @param y int
     * @param additionalInfo ChartElementInfo
     */
    void paintScalaValue(ChartPaintObject paintObject, double value, Color color,
                         ChartComponent parent, ChartScaleConvertor scaleConvertor,
                         Graphics2D g2, int x, int y,
                         ChartElementInfo additionalInfo);

}
