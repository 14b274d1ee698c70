/*
 * Stands in for the root chart component of the outside chart library's chart tool. It is no
 * renderer: it keeps each instrument's data that its tool loaded, followed by the last ticks the
 * instrument pushed, and shows the instruments (name, last price and time, errors) and the active
 * instrument's ticks as one simple line. Its conversions between time, index, value and screen
 * follow that line: time runs linearly over the visible range, values linearly between the lowest
 * and highest visible price. The indicators and lines the program hands it paint themselves over
 * that line, which stands as the preferred trend object they place their values by; selection
 * and mouse hooks are kept and returned, and a left press selects the object under it.
 */
package com.extensions.chart.gui.core;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.gui.ichart.ChartComponent;
import com.brataza.service.gui.ichart.ChartDataTick;
import com.brataza.service.gui.ichart.ChartElementInfo;
import com.brataza.service.gui.ichart.ChartInstrument;
import com.brataza.service.gui.ichart.ChartObjectsList;
import com.brataza.service.gui.ichart.ChartPaintObject;
import com.brataza.service.gui.ichart.ChartScale;
import com.brataza.service.gui.ichart.ChartScaleConvertor;
import com.brataza.service.gui.ichart.ChartStatusChangeEvent;
import com.brataza.service.gui.ichart.ChartTool;
import com.brataza.service.gui.ichart.ChartTrendObject;
import com.brataza.service.gui.ichart.MouseHook;
import com.extensions.gui.utils.DrawTools;
import com.extensions.xml.DomHelper;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Path2D;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.w3c.dom.Element;

/**
 * The root (and only) chart component of a ChartToolPanel; it is its own scale converter.
 */
public class ChartComponentPanel extends JPanel implements ChartComponent, ChartScaleConvertor {

    private static final Logger logger = Logger.getLogger(ChartComponentPanel.class.getName());

    /** How many of the last ticks are kept per instrument. */
    private static final int MAX_TICKS = 1000;

    private static final long NO_DATA_LONG = ChartDataTick.NO_DATA_LONG;
    private static final double NO_DATA_DOUBLE = ChartDataTick.NO_DATA_DOUBLE;

    private final ChartToolPanel tool;

    private final Map<ChartInstrument, LinkedList<ChartDataTick>> ticks = new HashMap<ChartInstrument, LinkedList<ChartDataTick>>();

    private final List<ChartPaintObject> indicators = new CopyOnWriteArrayList<ChartPaintObject>();
    private final List<ChartPaintObject> lines = new CopyOnWriteArrayList<ChartPaintObject>();
    private final List<ChartPaintObject> selection = new CopyOnWriteArrayList<ChartPaintObject>();
    private volatile ChartTrendObject preferredLine;

    /** The hooked mouse hooks, the last hooked first; the base hook ends the chain. */
    private final LinkedList<MouseHook> hooks = new LinkedList<MouseHook>();
    private final MouseHook baseHook = new BaseHook();

    /** The visible time range (start, end); null while it follows the ticks held. */
    private volatile long[] visibleRange;

    private double centerPoint;
    private double verticalResolution;
    private String verticalScaleName;
    /** The info positions, -1 while none is set. */
    private int xInfoPosition = -1;
    private int yInfoPosition = -1;
    private int xInfoEndPosition = -1;
    private volatile boolean calculating;

    ChartComponentPanel(ChartToolPanel tool) {
        this.tool = tool;
        setOpaque(true);
        MouseAdapter dispatcher = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                dispatch(e);
            }

            public void mousePressed(MouseEvent e) {
                dispatch(e);
            }

            public void mouseReleased(MouseEvent e) {
                dispatch(e);
            }

            public void mouseEntered(MouseEvent e) {
                dispatch(e);
            }

            public void mouseExited(MouseEvent e) {
                dispatch(e);
            }

            public void mouseDragged(MouseEvent e) {
                dispatch(e);
            }

            public void mouseMoved(MouseEvent e) {
                dispatch(e);
            }

            public void mouseWheelMoved(MouseWheelEvent e) {
                dispatch(e);
            }
        };
        addMouseListener(dispatcher);
        addMouseMotionListener(dispatcher);
        addMouseWheelListener(dispatcher);
    }

    // ------------------------------------------------------------------ ticks

    /**
     * Keeps the tick as the instrument's newest, dropping the oldest beyond MAX_TICKS.
     */
    void addTick(ChartInstrument instrument, ChartDataTick tick) {
        synchronized (ticks) {
            LinkedList<ChartDataTick> list = ticks.get(instrument);
            if (list == null) {
                list = new LinkedList<ChartDataTick>();
                ticks.put(instrument, list);
            }
            list.add(tick);
            if (list.size() > MAX_TICKS) {
                list.removeFirst();
            }
        }
        repaint();
    }

    /**
     * Puts the instrument's loaded data (in time order) before the ticks it pushed after its end;
     * null keeps the ticks held.
     */
    void setData(ChartInstrument instrument, List<ChartDataTick> data) {
        if (data == null) {
            return;
        }
        LinkedList<ChartDataTick> list = new LinkedList<ChartDataTick>(data);
        list.sort((a, b) -> Long.compare(a.getStartDateTime(), b.getStartDateTime()));
        long end = list.isEmpty() ? NO_DATA_LONG : list.getLast().getStartDateTime();
        synchronized (ticks) {
            for (ChartDataTick tick : getTicks(instrument)) {
                if (tick.getStartDateTime() > end) {
                    list.add(tick);
                }
            }
            ticks.put(instrument, list);
        }
        repaint();
    }

    void removeTicks(ChartInstrument instrument) {
        synchronized (ticks) {
            ticks.remove(instrument);
        }
    }

    private List<ChartDataTick> getTicks(ChartInstrument instrument) {
        synchronized (ticks) {
            LinkedList<ChartDataTick> list = instrument == null ? null : ticks.get(instrument);
            return list == null ? new ArrayList<ChartDataTick>() : new ArrayList<ChartDataTick>(list);
        }
    }

    private List<ChartDataTick> getActiveTicks() {
        return getTicks(tool.getActiveChartInstrument());
    }

    private List<ChartDataTick> getVisibleTicks() {
        long start = getVisibleStart();
        long end = getVisibleEnd();
        List<ChartDataTick> visible = new ArrayList<ChartDataTick>();
        for (ChartDataTick tick : getActiveTicks()) {
            if (tick.getStartDateTime() >= start && tick.getStartDateTime() <= end) {
                visible.add(tick);
            }
        }
        return visible;
    }

    /**
     * The start of the first tick held for the active instrument, NO_DATA_LONG without ticks.
     */
    public long getStartDateTime() {
        List<ChartDataTick> list = getActiveTicks();
        return list.isEmpty() ? NO_DATA_LONG : list.get(0).getStartDateTime();
    }

    /**
     * The end of the last tick held for the active instrument, NO_DATA_LONG without ticks.
     */
    public long getEndDateTime() {
        List<ChartDataTick> list = getActiveTicks();
        return list.isEmpty() ? NO_DATA_LONG : list.get(list.size() - 1).getEndDateTime();
    }

    // ------------------------------------------------------------------ visible range

    void setVisibleRange(long start, long end) {
        visibleRange = new long[] {start, end};
        repaint();
    }

    long getVisibleStart() {
        long[] range = visibleRange;
        return range != null ? range[0] : getStartDateTime();
    }

    long getVisibleEnd() {
        long[] range = visibleRange;
        return range != null ? range[1] : getEndDateTime();
    }

    /**
     * Moves a set visible range, keeping its length, so that it shows the time; false if no tick
     * held is that old or the time is after the last tick.
     */
    public boolean scrollToDateTime(long position) {
        long first = getStartDateTime();
        if (first == NO_DATA_LONG || position < first || position > getEndDateTime()) {
            return false;
        }
        long[] range = visibleRange;
        if (range != null) {
            long length = range[1] - range[0];
            if (position < range[0]) {
                setVisibleRange(position, position + length);
            }
            else if (position > range[1]) {
                setVisibleRange(position - length, position);
            }
        }
        return true;
    }

    public long getVisibleRangeStartPoint() {
        return convertDateTimeToIndex(getVisibleStart());
    }

    public long getVisibleRangeEndPoint() {
        return convertDateTimeToIndex(getVisibleEnd());
    }

    // ------------------------------------------------------------------ conversions

    public int getPaintAreaWidth() {
        Insets insets = getInsets();
        return Math.max(0, getWidth() - insets.left - insets.right);
    }

    public int getPaintAreaHeight() {
        Insets insets = getInsets();
        return Math.max(0, getHeight() - insets.top - insets.bottom);
    }

    public double convertDateTimeToScreen(long dcPosition) {
        return toScreenX(dcPosition, getVisibleStart(), getVisibleEnd());
    }

    /**
     * The visible range runs over the paint area's width; a range of one point lies in the
     * middle. NaN for no time or no range.
     */
    private double toScreenX(long dateTime, long start, long end) {
        double left = getInsets().left;
        if (start == NO_DATA_LONG || dateTime == NO_DATA_LONG) {
            return Double.NaN;
        }
        if (end <= start) {
            return left + getPaintAreaWidth() / 2.0;
        }
        return left + (dateTime - start) * (double) getPaintAreaWidth() / (end - start);
    }

    public long convertScreenToDateTime(double x) {
        long start = getVisibleStart();
        long end = getVisibleEnd();
        int width = getPaintAreaWidth();
        if (start == NO_DATA_LONG || end <= start || width == 0) {
            return start;
        }
        return start + Math.round((x - getInsets().left) * (end - start) / width);
    }

    /**
     * The index of the last tick starting at or before the time, -1 if there is none.
     */
    public long convertDateTimeToIndex(long dateTime) {
        List<ChartDataTick> list = getActiveTicks();
        int index = -1;
        for (int i = 0; i < list.size() && list.get(i).getStartDateTime() <= dateTime; i++) {
            index = i;
        }
        return index;
    }

    public long convertIndexToDateTime(long index) {
        List<ChartDataTick> list = getActiveTicks();
        return index >= 0 && index < list.size() ? list.get((int) index).getStartDateTime() : NO_DATA_LONG;
    }

    public double convertIndexToScreen(long index) {
        return convertDateTimeToScreen(convertIndexToDateTime(index));
    }

    public long convertScreenToIndex(double x) {
        return convertDateTimeToIndex(convertScreenToDateTime(x));
    }

    public double getExtremMax() {
        return getExtrems(getVisibleTicks())[1];
    }

    public double getExtremMin() {
        return getExtrems(getVisibleTicks())[0];
    }

    /**
     * The lowest and highest close price of the ticks, both NO_DATA_DOUBLE if there is none.
     */
    private static double[] getExtrems(List<ChartDataTick> list) {
        double[] extrems = {NO_DATA_DOUBLE, NO_DATA_DOUBLE};
        for (ChartDataTick tick : list) {
            double value = tick.getClosePrice();
            if (isValue(value)) {
                if (extrems[0] == NO_DATA_DOUBLE || value < extrems[0]) {
                    extrems[0] = value;
                }
                if (extrems[1] == NO_DATA_DOUBLE || value > extrems[1]) {
                    extrems[1] = value;
                }
            }
        }
        return extrems;
    }

    private static boolean isValue(double value) {
        return value != NO_DATA_DOUBLE && !Double.isNaN(value);
    }

    /**
     * The highest visible value at the top of the paint area, the lowest at its bottom; one
     * value alone (or none) lies in the middle.
     */
    public double convertValueToScreenDouble(double value) {
        return toScreenY(value, getExtrems(getVisibleTicks()));
    }

    private double toScreenY(double value, double[] extrems) {
        double top = getInsets().top;
        if (extrems[1] == NO_DATA_DOUBLE || extrems[1] <= extrems[0]) {
            return top + getPaintAreaHeight() / 2.0;
        }
        return top + (extrems[1] - value) * getPaintAreaHeight() / (extrems[1] - extrems[0]);
    }

    public int convertValueToScreen(double value) {
        return (int) Math.round(convertValueToScreenDouble(value));
    }

    public double convertScreenToValue(double yPos) {
        double[] extrems = getExtrems(getVisibleTicks());
        double min = extrems[0];
        double max = extrems[1];
        int height = getPaintAreaHeight();
        if (max == NO_DATA_DOUBLE || max <= min || height == 0) {
            return min;
        }
        return max - (yPos - getInsets().top) * (max - min) / height;
    }

    /**
     * The scale is absolute: a scale value is the value itself.
     */
    public double convertValueToScaleValue(double value) {
        return value;
    }

    public double convertScaleValueToValue(double scaleValue) {
        return scaleValue;
    }

    public double convertScreenToScaleValue(double yPos) {
        return convertScreenToValue(yPos);
    }

    public int getScaleType() {
        return SCALE_ABSOLUTE;
    }

    public boolean isPercentage() {
        return getScaleType() == SCALE_PERCENTAGE;
    }

    public boolean isLogarithmic() {
        return false;
    }

    public ChartScaleConvertor getScaleConverter() {
        return this;
    }

    /**
     * The vertical scale: the paint area's height, as wide as the widest extreme label.
     */
    public ChartScale getVerticalScale() {
        return new ChartScale() {
            public int getCorrection() {
                return 0;
            }

            public int getHeight() {
                return getPaintAreaHeight();
            }

            public int getWidth() {
                FontMetrics metrics = getFontMetrics(getFont());
                return Math.max(metrics.stringWidth(formatVertical(getExtremMax())),
                        metrics.stringWidth(formatVertical(getExtremMin())));
            }
        };
    }

    /**
     * Scale marks from bottom[0] to top[0] at a step of 1, 2 or 5 times a power of ten, at least
     * two text lines apart on the given pixels; pixelFactor[0] becomes the pixels per value.
     */
    public double[] calculateScalePositions(double[] top, double[] bottom, double[] pixelFactor, int pixels) {
        double range = top[0] - bottom[0];
        if (!(range > 0) || pixels <= 0) {
            return new double[0];
        }
        pixelFactor[0] = pixels / range;
        double minimumStep = 2 * getFontMetrics(getFont()).getHeight() / pixelFactor[0];
        double power = Math.pow(10, Math.floor(Math.log10(minimumStep)));
        double step = power;
        for (int factor : new int[] {1, 2, 5, 10}) {
            step = factor * power;
            if (step >= minimumStep) {
                break;
            }
        }
        List<Double> marks = new ArrayList<Double>();
        for (double mark = Math.ceil(bottom[0] / step) * step; mark <= top[0]; mark += step) {
            marks.add(mark);
        }
        double[] result = new double[marks.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = marks.get(i);
        }
        return result;
    }

    public double getVerticalResolution(boolean testFilled) {
        return verticalResolution;
    }

    /**
     * Sets the resolution; the maximum is not kept, nothing asks for it.
     */
    public void setVerticalResolution(double resolution, double max) {
        verticalResolution = resolution;
    }

    public String getVerticalScaleName() {
        return verticalScaleName;
    }

    public void setVerticalScaleName(String verticalScaleName) {
        this.verticalScaleName = verticalScaleName;
    }

    public double getCenterPoint() {
        return centerPoint;
    }

    public void setCenterPoint(double centerPoint) {
        this.centerPoint = centerPoint;
    }

    // ------------------------------------------------------------------ formats

    /**
     * The value with the active instrument's fraction digits.
     */
    public String formatVertical(double value) {
        return format(value, tool.getActiveChartInstrument());
    }

    /**
     * The value with the instrument's fraction digits (the default ones without instrument).
     */
    private static String format(double value, ChartInstrument instrument) {
        NumberFormat format = NumberFormat.getNumberInstance();
        if (instrument != null) {
            format.setMinimumFractionDigits(instrument.getFractionDigits());
            format.setMaximumFractionDigits(instrument.getFractionDigits());
        }
        return format.format(value);
    }

    /**
     * The value in the trend object's vertical format, if it has one.
     */
    public String formatVertical(ChartTrendObject trendObject, double value) {
        NumberFormat format = trendObject == null ? null : trendObject.getVerticalFormat();
        return format == null ? formatVertical(value) : format.format(value);
    }

    /**
     * The stand-in has one format: specialMode changes nothing.
     */
    public String formatVertical(double value, boolean specialMode) {
        return formatVertical(value);
    }

    public String formatVertical(ChartTrendObject trendObject, double value, boolean specialMode) {
        return formatVertical(trendObject, value);
    }

    // ------------------------------------------------------------------ objects

    void addIndicator(ChartPaintObject indicator) {
        if (indicator != null && !indicators.contains(indicator)) {
            indicators.add(indicator);
            indicator.setChartComponent(this);
        }
        repaint();
    }

    void removeIndicator(ChartPaintObject indicator) {
        indicators.remove(indicator);
        selection.remove(indicator);
        repaint();
    }

    /**
     * The topmost indicator that has an object at the screen point (position, value).
     */
    public ChartPaintObject getPaintObjectAt(int position, int value) {
        for (int i = indicators.size() - 1; i >= 0; i--) {
            ChartPaintObject found = indicators.get(i).getObjectAt(this, position, value);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public void addTrendObject(ChartTrendObject trendObject) {
        if (trendObject != null && !lines.contains(trendObject)) {
            lines.add(trendObject);
            trendObject.setChartComponent(this);
        }
    }

    public void removeTrendObject(ChartTrendObject chartTrendObject) {
        lines.remove(chartTrendObject);
        if (preferredLine == chartTrendObject) {
            setPreferredLine(null);
        }
    }

    public ChartObjectsList getChartLines() {
        return new ChartObjectsList() {
            public void remove(ChartPaintObject chartPaintObject) {
                lines.remove(chartPaintObject);
            }

            public ChartPaintObject next(ChartPaintObject paintObject) {
                int index = lines.indexOf(paintObject);
                return index >= 0 && index + 1 < lines.size() ? lines.get(index + 1) : null;
            }

            public void add(ChartPaintObject paintObject) {
                lines.add(paintObject);
            }

            public ChartPaintObject first() {
                return lines.isEmpty() ? null : lines.get(0);
            }

            public ChartPaintObject last() {
                return lines.isEmpty() ? null : lines.get(lines.size() - 1);
            }

            public void clear() {
                lines.clear();
            }

            public int size() {
                return lines.size();
            }

            public boolean isEmpty() {
                return lines.isEmpty();
            }
        };
    }

    /**
     * The indicators and lines, in the order they paint.
     */
    private List<ChartPaintObject> getPaintObjects() {
        List<ChartPaintObject> objects = new ArrayList<ChartPaintObject>(lines);
        objects.addAll(indicators);
        return objects;
    }

    /**
     * The line set as preferred, else the active instrument's line (none without one).
     */
    public ChartTrendObject getPreferredTrendObject() {
        ChartTrendObject line = preferredLine;
        return line != null || tool.getActiveChartInstrument() == null ? line : activeLine;
    }

    /**
     * The active instrument's line as a trend object, as far as the objects painted over it (the
     * order lines) ask: its values on the screen and back, rounded to a resolution, its fraction
     * digits and instrument. Other questions get no answer (null, 0 or false).
     */
    private final ChartTrendObject activeLine = (ChartTrendObject) Proxy.newProxyInstance(
            ChartTrendObject.class.getClassLoader(), new Class[] {ChartTrendObject.class}, (proxy, method, args) -> {
                switch (method.getName()) {
                    case "convertValueToScreen":
                        return convertValueToScreen((Double) args[0]);
                    case "convertScreenToValue":
                        return convertScreenToValue((Double) args[0]);
                    case "adaptForVerticalResolution":
                        double resolution = (Double) args[1];
                        return resolution > 0 ? Math.round((Double) args[0] / resolution) * resolution : args[0];
                    case "getFractionDigits":
                        ChartInstrument instrument = getChartPanel().getActiveChartInstrument();
                        return instrument == null ? 2 : instrument.getFractionDigits();
                    case "getInstrument":
                        return getChartPanel().getActiveChartInstrument();
                    case "getChartComponent":
                        return this;
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    case "toString":
                        return "line of " + getChartPanel().getActiveChartInstrument();
                    default:
                        Class<?> type = method.getReturnType();
                        return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
                }
            });

    public void setPreferredLine(ChartTrendObject trendObject) {
        if (preferredLine != trendObject) {
            preferredLine = trendObject;
            tool.fireStatusChange(ChartStatusChangeEvent.PREFERED_LINE_CHANGED, trendObject);
        }
    }

    public void addSelection(ChartPaintObject paintObject) {
        if (!selection.contains(paintObject)) {
            selection.add(paintObject);
            tool.fireStatusChange(ChartStatusChangeEvent.SELECTION_CHANGED, paintObject);
            repaint();
        }
    }

    public void removeSelection(ChartPaintObject paintObject) {
        if (selection.remove(paintObject)) {
            tool.fireStatusChange(ChartStatusChangeEvent.SELECTION_CHANGED, paintObject);
            repaint();
        }
    }

    public boolean isSelectionEmpty() {
        return selection.isEmpty();
    }

    public List getSelection() {
        return new ArrayList<ChartPaintObject>(selection);
    }

    public void fireObjectChanged(ChartPaintObject paintObject) {
        repaint();
    }

    /**
     * Lets the object show its configuration dialog.
     */
    public boolean configurate(ChartPaintObject paintObject) {
        return paintObject.doConfiguration(SwingUtilities.getWindowAncestor(this), this);
    }

    public ChartComponent getChartComponent() {
        return this;
    }

    public ChartTool getChartPanel() {
        return tool;
    }

    // ------------------------------------------------------------------ state

    public boolean isIntraday() {
        return tool.isIntraday();
    }

    public boolean isRoot() {
        return true;
    }

    /**
     * Ready unless a calculation has started and not stopped.
     */
    public boolean isReady() {
        return !calculating;
    }

    public void startCalculation() {
        calculating = true;
    }

    public void stopCalculation(boolean success) {
        calculating = false;
        repaint();
    }

    public void update(boolean fullRepaint) {
        repaint();
    }

    public int getXInfoPosition() {
        return xInfoPosition;
    }

    public int getYInfoPosition() {
        return yInfoPosition;
    }

    public int getXInfoEndPosition() {
        return xInfoEndPosition;
    }

    public void setXInfoEndPosition(int xInfoEndPosition) {
        this.xInfoEndPosition = xInfoEndPosition;
    }

    public void setInfoPosition(int xPosition, int yPosition) {
        xInfoPosition = xPosition;
        yInfoPosition = yPosition;
    }

    /**
     * Writes the vertical scale name and the center point into a ChartComponent element below
     * the parent.
     */
    public Element write(Element parent, int version) {
        Element element = DomHelper.createElement(parent, CHART_COMPONENT, true);
        DomHelper.setAttribute(element, SCALE, verticalScaleName);
        DomHelper.setAttribute(element, REFERENCE_POINT, centerPoint);
        return element;
    }

    public void read(Element element, int version) {
        verticalScaleName = DomHelper.getAttribute(element, SCALE, verticalScaleName);
        centerPoint = DomHelper.getAttribute(element, REFERENCE_POINT, centerPoint);
    }

    public boolean isTemplateSupported(boolean isScheme) {
        return true;
    }

    // ------------------------------------------------------------------ mouse and keys

    /**
     * Hooks the mouse hook in front of the others.
     */
    public void hookMouse(MouseHook mouseHook) {
        synchronized (hooks) {
            if (mouseHook == null || hooks.contains(mouseHook)) {
                return;
            }
            hooks.addFirst(mouseHook);
        }
        mouseHook.activateHook(tool, this);
    }

    public void unhookMouse(MouseHook mouseHook) {
        boolean removed;
        synchronized (hooks) {
            removed = hooks.remove(mouseHook);
        }
        if (removed) {
            mouseHook.deactivateHook(tool, this);
        }
    }

    public LinkedList getHookListeners() {
        synchronized (hooks) {
            return new LinkedList<MouseHook>(hooks);
        }
    }

    /**
     * The next paint-area hook after the given one; after the last one (or one not hooked) the
     * base hook, which opens the context menu; after the base hook none.
     */
    public MouseHook getNextHook(MouseHook mouseHook) {
        if (mouseHook == baseHook) {
            return null;
        }
        synchronized (hooks) {
            int index = hooks.indexOf(mouseHook);
            for (int i = index + 1; index >= 0 && i < hooks.size(); i++) {
                if ((hooks.get(i).getHookMode() & MouseHook.PAINT_AREA) != 0) {
                    return hooks.get(i);
                }
            }
        }
        return baseHook;
    }

    /**
     * Takes a mouse event of another component as one of this component.
     */
    public void retargetEvent(MouseEvent e) {
        dispatch(SwingUtilities.convertMouseEvent(e.getComponent(), e, this));
    }

    /**
     * Hands the event to the first paint-area hook; hooks pass it on through getNextHook.
     */
    private void dispatch(MouseEvent e) {
        MouseHook hook = baseHook;
        synchronized (hooks) {
            for (MouseHook each : hooks) {
                if ((each.getHookMode() & MouseHook.PAINT_AREA) != 0) {
                    hook = each;
                    break;
                }
            }
        }
        switch (e.getID()) {
            case MouseEvent.MOUSE_CLICKED:
                hook.mouseClicked(e);
                break;
            case MouseEvent.MOUSE_PRESSED:
                hook.mousePressed(e);
                break;
            case MouseEvent.MOUSE_RELEASED:
                hook.mouseReleased(e);
                break;
            case MouseEvent.MOUSE_ENTERED:
                hook.mouseEntered(e);
                break;
            case MouseEvent.MOUSE_EXITED:
                hook.mouseExited(e);
                break;
            case MouseEvent.MOUSE_DRAGGED:
                hook.mouseDragged(e);
                break;
            case MouseEvent.MOUSE_MOVED:
                hook.mouseMoved(e);
                break;
            case MouseEvent.MOUSE_WHEEL:
                hook.mouseWheelMoved((MouseWheelEvent) e);
                break;
            default:
                break;
        }
    }

    /**
     * The stand-in has no keyboard commands.
     */
    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

    /**
     * The end of the hook chain: on the popup trigger it asks the tool's listeners to fill a
     * context menu and shows it if they did.
     */
    private class BaseHook extends MouseAdapter implements MouseHook {
        public void activateHook(ChartTool chartTool, ChartComponent component) {
        }

        public void deactivateHook(ChartTool chartTool, ChartComponent component) {
        }

        public int getHookMode() {
            return PAINT_AREA;
        }

        /**
         * A left press selects the object under it (and no other one); the hooks that selecting
         * hooked in (an order selector's arrow, an order line) then get the same press.
         */
        public void mousePressed(MouseEvent e) {
            showContextMenu(e);
            if (!SwingUtilities.isLeftMouseButton(e)) {
                return;
            }
            ChartPaintObject pressed = getPaintObjectAt(e.getX(), e.getY());
            if (pressed == null || !pressed.isSelected()) {
                for (ChartPaintObject selected : selection) {
                    selected.setSelected(false);
                    removeSelection(selected);
                }
                if (pressed != null) {
                    pressed.setSelected(true);
                    addSelection(pressed);
                    dispatch(e);
                }
            }
        }

        public void mouseReleased(MouseEvent e) {
            showContextMenu(e);
        }

        private void showContextMenu(MouseEvent e) {
            if (e.isPopupTrigger()) {
                JPopupMenu menu = new JPopupMenu();
                tool.fireStatusChange(ChartStatusChangeEvent.MENU_FILL_REQUESTED, menu);
                if (menu.getComponentCount() > 0) {
                    menu.show(ChartComponentPanel.this, e.getX(), e.getY());
                }
            }
        }
    }

    // ------------------------------------------------------------------ painting

    /**
     * Paints the value as a label in the given color at its height, from x on.
     */
    public void paintScalaValue(ChartPaintObject paintObject, double value, Color color, ChartComponent parent,
                                ChartScaleConvertor scaleConvertor, Graphics2D g2, int x, int y,
                                ChartElementInfo additionalInfo) {
        String text = formatVertical(value);
        FontMetrics metrics = g2.getFontMetrics();
        int top = scaleConvertor.convertValueToScreen(value) - metrics.getHeight() / 2;
        g2.setColor(color);
        g2.fillRect(x, top, metrics.stringWidth(text) + 4, metrics.getHeight());
        g2.setColor(DrawTools.getContrastColor(color));
        g2.drawString(text, x + 2, top + metrics.getAscent());
    }

    /**
     * Draws the active instrument's visible ticks as a line, the highest and lowest value at the
     * right and, top left, each instrument (the active one bold) with its last price and time
     * and its errors.
     */
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setColor(getForeground());
            long start = getVisibleStart();
            long end = getVisibleEnd();
            List<ChartDataTick> visible = getVisibleTicks();
            double[] extrems = getExtrems(visible);
            Path2D.Double line = new Path2D.Double();
            boolean started = false;
            for (ChartDataTick tick : visible) {
                if (isValue(tick.getClosePrice())) {
                    double x = toScreenX(tick.getStartDateTime(), start, end);
                    double y = toScreenY(tick.getClosePrice(), extrems);
                    if (started) {
                        line.lineTo(x, y);
                    }
                    else {
                        line.moveTo(x, y);
                        started = true;
                    }
                }
            }
            g2.draw(line);
            for (ChartPaintObject object : getPaintObjects()) {
                try {
                    object.paint(this, g2, tool.getScheme(), start, end, getWidth(), getHeight());
                }
                catch (Exception e) {
                    logger.log(1, "chart object " + object + " could not be painted", e);
                }
            }
            g2.setColor(getForeground());

            Insets insets = getInsets();
            FontMetrics metrics = g2.getFontMetrics();
            if (extrems[1] != NO_DATA_DOUBLE) {
                String maxText = formatVertical(extrems[1]);
                String minText = formatVertical(extrems[0]);
                int right = getWidth() - insets.right;
                g2.drawString(maxText, right - metrics.stringWidth(maxText), insets.top + metrics.getAscent());
                g2.drawString(minText, right - metrics.stringWidth(minText), getHeight() - insets.bottom - metrics.getDescent());
            }

            ChartInstrument active = tool.getActiveChartInstrument();
            int y = insets.top + metrics.getAscent();
            for (ChartInstrument instrument : tool.getChartInstruments()) {
                StringBuilder text = new StringBuilder(String.valueOf(instrument.getInstrumentName(false)));
                List<ChartDataTick> list = getTicks(instrument);
                if (!list.isEmpty()) {
                    ChartDataTick last = list.get(list.size() - 1);
                    text.append("  ").append(format(last.getClosePrice(), instrument));
                    text.append("  ").append(DateTimeController.getDateTimeString(last.getStartDateTime()));
                }
                String[] errors = instrument.getErrors();
                if (errors != null) {
                    for (String error : errors) {
                        text.append("  ").append(error);
                    }
                }
                g2.setFont(getFont().deriveFont(instrument == active ? Font.BOLD : Font.PLAIN));
                g2.drawString(text.toString(), insets.left + 2, y);
                y += metrics.getHeight();
            }
        }
        finally {
            g2.dispose();
        }
    }
}
