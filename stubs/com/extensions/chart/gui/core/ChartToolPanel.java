/*
 * Stands in for the chart tool of the outside chart library (the ChartTool implementation that
 * ChartControllerManager.createChartTool() hands out). It is no chart engine: it keeps what the
 * program sets (instruments, compression, period, scheme, tool objects, indicators, listeners),
 * reads and writes that in the DOM elements it is handed, and shows its instruments as a simple
 * line (see ChartComponentPanel): the intraday or historic data that it asks each instrument for
 * when an instrument, the compression or the period is set, followed by the ticks they push.
 */
package com.extensions.chart.gui.core;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.gui.ichart.ChartAutoScroller;
import com.brataza.service.gui.ichart.ChartComponent;
import com.brataza.service.gui.ichart.ChartConfigurationElements;
import com.brataza.service.gui.ichart.ChartController;
import com.brataza.service.gui.ichart.ChartDataHistoricTick;
import com.brataza.service.gui.ichart.ChartDataIntradayTick;
import com.brataza.service.gui.ichart.ChartDataTick;
import com.brataza.service.gui.ichart.ChartDataTickListener;
import com.brataza.service.gui.ichart.ChartInstrument;
import com.brataza.service.gui.ichart.ChartManager;
import com.brataza.service.gui.ichart.ChartObject;
import com.brataza.service.gui.ichart.ChartPaintObject;
import com.brataza.service.gui.ichart.ChartScheme;
import com.brataza.service.gui.ichart.ChartStatusChangeEvent;
import com.brataza.service.gui.ichart.ChartStatusChangeListener;
import com.brataza.service.gui.ichart.ChartTool;
import com.brataza.service.gui.ichart.ChartToolObject;
import com.brataza.service.gui.ichart.MouseHook;
import com.brataza.service.gui.ichart.SimpleChartDataHistoricTickImpl;
import com.extensions.processors.DelayedTasks;
import com.extensions.xml.DomHelper;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.HeadlessException;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;

import org.w3c.dom.Element;

/**
 * A chart tool as a Swing panel: a toolbar on top (hidden in compact mode) and the root chart
 * component below it. Status changes go to the added listeners and to the tool objects.
 */
public class ChartToolPanel extends JPanel implements ChartTool, ChartDataTickListener {

    private static final Logger logger = Logger.getLogger(ChartToolPanel.class.getName());

    private final JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    private final ChartComponentPanel rootComponent = new ChartComponentPanel(this);
    private final ChartToolScheme scheme = new ChartToolScheme(rootComponent);

    private final List<ChartStatusChangeListener> statusListeners = new CopyOnWriteArrayList<ChartStatusChangeListener>();
    private final List<ChartToolObject> toolObjects = new CopyOnWriteArrayList<ChartToolObject>();

    /** Guards the instruments and the active one. */
    private final Object instrumentLock = new Object();
    private final List<ChartInstrument> instruments = new ArrayList<ChartInstrument>();
    private ChartInstrument activeInstrument;

    private int compressionType;
    private int compressionSize;
    private boolean intraday;
    private int timePeriodType;
    private int timePeriodSize;
    private int infoMode = ChartObject.INFO_MODE_NONE;

    /** Asks every instrument held for its data of the period set and shows it, telling of each load. */
    private final Runnable dataLoader = new Runnable() {
        public void run() {
            for (ChartInstrument instrument : getChartInstruments()) {
                fireStatusChange(ChartStatusChangeEvent.INSTRUMENT_START_LOAD, instrument);
                try {
                    rootComponent.setData(instrument, loadData(instrument));
                }
                catch (Exception e) {
                    logger.log(1, "chart data of " + instrument.getInstrumentName(false) + " could not be loaded", e);
                }
                finally {
                    fireStatusChange(ChartStatusChangeEvent.INSTRUMENT_END_LOAD, instrument);
                }
            }
        }
    };

    /**
     * Makes the tool and one object of each chart object class registered at the controller,
     * built with this tool when the class has such a constructor, else with none.
     */
    public ChartToolPanel(List<Class> chartObjectClasses) {
        super(new BorderLayout());
        add(toolbar, BorderLayout.NORTH);
        add(rootComponent, BorderLayout.CENTER);
        for (Class objectClass : chartObjectClasses) {
            try {
                Object object;
                try {
                    object = objectClass.getConstructor(ChartTool.class).newInstance(this);
                }
                catch (NoSuchMethodException e) {
                    object = objectClass.getConstructor().newInstance();
                }
                if (object instanceof ChartToolObject) {
                    addChartToolObject((ChartToolObject) object);
                }
            }
            catch (Exception e) {
                logger.log(1, "chart object " + objectClass.getName() + " could not be made", e);
            }
        }
    }

    // ------------------------------------------------------------------ status changes

    /**
     * Adds the listener and tells it of the instruments already held and the active one, as its
     * callers (chart trading, registered when the chart is shown) learn them by these events only.
     */
    public void addStatusChangeListener(ChartStatusChangeListener l) {
        if (l != null && !statusListeners.contains(l)) {
            statusListeners.add(l);
            for (ChartInstrument instrument : getChartInstruments()) {
                l.chartStatusChanged(new StatusChangeEvent(this, ChartStatusChangeEvent.INSTRUMENT_ADDED, instrument));
            }
            if (getActiveChartInstrument() != null) {
                l.chartStatusChanged(new StatusChangeEvent(this, ChartStatusChangeEvent.SET_ACTIVE_INSTRUMENT, getActiveChartInstrument()));
            }
        }
    }

    public void removeStatusChangeListener(ChartStatusChangeListener l) {
        statusListeners.remove(l);
    }

    /**
     * Tells the listeners and the tool objects (each once) of a change; a failing receiver is
     * logged and the others still get it.
     */
    void fireStatusChange(int changeType, Object referenceObject) {
        ChartStatusChangeEvent event = new StatusChangeEvent(this, changeType, referenceObject);
        Set<ChartStatusChangeListener> receivers = new LinkedHashSet<ChartStatusChangeListener>(statusListeners);
        receivers.addAll(toolObjects);
        for (ChartStatusChangeListener receiver : receivers) {
            try {
                receiver.chartStatusChanged(event);
            }
            catch (Exception e) {
                logger.log(1, "chart status change " + changeType + " failed", e);
            }
        }
    }

    // ------------------------------------------------------------------ instruments

    public ChartInstrument[] getChartInstruments() {
        synchronized (instrumentLock) {
            return instruments.toArray(new ChartInstrument[instruments.size()]);
        }
    }

    public ChartInstrument getActiveChartInstrument() {
        synchronized (instrumentLock) {
            return activeInstrument;
        }
    }

    /**
     * Adds the instrument next to the others; the first one becomes active.
     */
    public void addChartInstrument(ChartInstrument instrument) {
        boolean activated;
        synchronized (instrumentLock) {
            if (instrument == null || instruments.contains(instrument) || isFull()) {
                return;
            }
            instruments.add(instrument);
            activated = activeInstrument == null;
            if (activated) {
                activeInstrument = instrument;
            }
        }
        instrumentAdded(instrument);
        if (activated) {
            activeChanged(instrument);
        }
    }

    /**
     * Makes the instrument active; one not yet held (compared with equals) is added first.
     */
    public void setActiveChartInstrument(ChartInstrument instrument) {
        ChartInstrument held;
        boolean added = false;
        synchronized (instrumentLock) {
            if (instrument == null) {
                return;
            }
            int index = instruments.indexOf(instrument);
            if (index >= 0) {
                held = instruments.get(index);
            }
            else {
                if (isFull()) {
                    return;
                }
                held = instrument;
                instruments.add(held);
                added = true;
            }
            if (held == activeInstrument) {
                return;
            }
            activeInstrument = held;
        }
        if (added) {
            instrumentAdded(held);
        }
        activeChanged(held);
    }

    /**
     * Puts the instrument in the place of the active one, which is removed; without an active
     * instrument it is set active.
     */
    public void replaceActiveChartInstrument(ChartInstrument instrument) {
        ChartInstrument removed;
        ChartInstrument held;
        boolean added = false;
        synchronized (instrumentLock) {
            if (instrument == null) {
                return;
            }
            removed = activeInstrument;
            if (removed == null) {
                held = null;
            }
            else {
                int index = instruments.indexOf(instrument);
                if (index >= 0) {
                    held = instruments.get(index);
                    if (held == removed) {
                        return;
                    }
                    instruments.remove(removed);
                }
                else {
                    held = instrument;
                    instruments.set(instruments.indexOf(removed), held);
                    added = true;
                }
                activeInstrument = held;
            }
        }
        if (removed == null) {
            setActiveChartInstrument(instrument);
            return;
        }
        instrumentRemoved(removed);
        if (added) {
            instrumentAdded(held);
        }
        activeChanged(held);
    }

    /**
     * Whether the chart manager's limit of instruments per tool is reached (logged if so).
     */
    private boolean isFull() {
        ChartManager manager = getChartManager();
        if (manager != null && instruments.size() >= manager.getMaximalInstrumentsInChartTool()) {
            logger.log(3, "chart tool holds " + instruments.size() + " instruments, no more are added");
            return true;
        }
        return false;
    }

    private void instrumentAdded(ChartInstrument instrument) {
        instrument.addChartDataTickListener(this);
        fireStatusChange(ChartStatusChangeEvent.INSTRUMENT_ADDED, instrument);
        reloadData();
    }

    private void instrumentRemoved(ChartInstrument instrument) {
        instrument.removeChartDataTickListener(this);
        rootComponent.removeTicks(instrument);
        fireStatusChange(ChartStatusChangeEvent.INSTRUMENT_REMOVED, instrument);
        rootComponent.repaint();
    }

    /**
     * The line shown is the active instrument's, so a new active instrument is also a new
     * preferred line.
     */
    private void activeChanged(ChartInstrument instrument) {
        fireStatusChange(ChartStatusChangeEvent.SET_ACTIVE_INSTRUMENT, instrument);
        fireStatusChange(ChartStatusChangeEvent.PREFERED_LINE_CHANGED, instrument);
        rootComponent.repaint();
    }

    /**
     * Keeps each tick an instrument of this tool pushes.
     */
    public void dataTickArrived(ChartInstrument src, ChartDataIntradayTick data) {
        rootComponent.addTick(src, data);
    }

    // ------------------------------------------------------------------ compression and period

    public void setCompression(int type, int compressionTime) {
        compressionType = type;
        compressionSize = compressionTime;
        fireStatusChange(ChartStatusChangeEvent.COMPRESSION_CHANGED, this);
        reloadData();
    }

    public int getCompressionType() {
        return compressionType;
    }

    public int getCompressionSize() {
        return compressionSize;
    }

    /**
     * Sets intraday or not, the period type and the period size.
     */
    public void setPeriod(boolean isIntraday, int periodType, int periodSize) {
        intraday = isIntraday;
        timePeriodType = periodType;
        timePeriodSize = periodSize;
        fireStatusChange(ChartStatusChangeEvent.PERIOD_CHANGED, this);
        reloadData();
    }

    public int getTimePeriodType() {
        return timePeriodType;
    }

    public int getTimePeriodSize() {
        return timePeriodSize;
    }

    public boolean isIntraday() {
        return intraday;
    }

    /**
     * Loads the instruments' data anew on the background thread of DelayedTasks, once for changes
     * that come together.
     */
    private void reloadData() {
        rootComponent.repaint();
        DelayedTasks.rescheduleTask(dataLoader, 100);
    }

    /**
     * The instrument's data for the period set, each tick copied (the instrument's collection may
     * hand out one tick that moves along its rows), those without a time left out; null if it has
     * none. Intraday data is asked for by days back from today, 0 being today: an hour period
     * takes today, a day period its days up to the controller's largest intraday period. Historic
     * data is asked for from the period's start on; the longest period from the first data on.
     */
    private List<ChartDataTick> loadData(ChartInstrument instrument) {
        Collection data;
        if (intraday) {
            int days = timePeriodType == DAY_COMPESSION
                    ? Math.min(timePeriodSize, ChartControllerManager.getIntradayTimePeriodMaximimSize()) : 1;
            data = instrument.getIntradayData(Math.max(days, 1) - 1, 0);
        }
        else {
            data = instrument.getHistoricData(getPeriodStart(), Long.MAX_VALUE);
        }
        if (data == null) {
            return null;
        }
        List<ChartDataTick> ticks = new ArrayList<ChartDataTick>();
        for (Object tick : data) {
            if (((ChartDataTick) tick).getStartDateTime() != ChartDataTick.NO_DATA_LONG) {
                ticks.add(tick instanceof ChartDataHistoricTick
                        ? new SimpleChartDataHistoricTickImpl((ChartDataHistoricTick) tick) : (ChartDataTick) tick);
            }
        }
        return ticks;
    }

    /**
     * The chart time (wall clock as UTC milliseconds) the historic period set goes back to; 0 (the
     * earliest chart time) for the longest period or one reaching further back.
     */
    private long getPeriodStart() {
        if (timePeriodSize == Integer.MAX_VALUE) {
            return 0;
        }
        long now = System.currentTimeMillis();
        Calendar start = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        start.setTimeInMillis(now + TimeZone.getDefault().getOffset(now));
        switch (timePeriodType) {
            case DAY_COMPESSION:
                start.add(Calendar.DAY_OF_MONTH, -timePeriodSize);
                break;
            case WEEK_COMPESSION:
                start.add(Calendar.WEEK_OF_YEAR, -timePeriodSize);
                break;
            case MONTH_COMPESSION:
                start.add(Calendar.MONTH, -timePeriodSize);
                break;
            case QUARTER_COMPESSION:
                start.add(Calendar.MONTH, -3 * timePeriodSize);
                break;
            case YEAR_COMPESSION:
                start.add(Calendar.YEAR, -timePeriodSize);
                break;
            default:
                start.add(Calendar.HOUR_OF_DAY, -timePeriodSize);
                break;
        }
        return Math.max(0, start.getTimeInMillis());
    }

    // ------------------------------------------------------------------ objects

    public void addChartToolObject(ChartToolObject object) {
        if (object != null && !toolObjects.contains(object)) {
            toolObjects.add(object);
        }
    }

    public void removeChartToolObject(ChartToolObject object) {
        toolObjects.remove(object);
    }

    /**
     * The active tool object of the group, else the first one of it, else null.
     */
    public ChartToolObject getChartToolObject(String id) {
        ChartToolObject found = null;
        for (ChartToolObject object : toolObjects) {
            if (id != null && id.equals(object.getGroupId())) {
                if (object.isActive()) {
                    return object;
                }
                if (found == null) {
                    found = object;
                }
            }
        }
        return found;
    }

    /**
     * Deactivates the active tool objects of the group other than the given one.
     */
    public void deactivateChartToolObjectByGroupId(String groupId, ChartToolObject object) {
        for (ChartToolObject other : toolObjects) {
            if (other != object && groupId != null && groupId.equals(other.getGroupId()) && other.isActive()) {
                other.deactivate();
            }
        }
    }

    public void addIndicator(ChartPaintObject indicator) {
        rootComponent.addIndicator(indicator);
    }

    public void removeIndicator(ChartPaintObject indicator, boolean correct) {
        rootComponent.removeIndicator(indicator);
        if (correct) {
            correct();
        }
    }

    public ChartComponent getRootChartComponent() {
        return rootComponent;
    }

    public void hookMouse(MouseHook hook) {
        rootComponent.hookMouse(hook);
    }

    public void unhookMouse(MouseHook hook) {
        rootComponent.unhookMouse(hook);
    }

    // ------------------------------------------------------------------ view

    public ChartScheme getScheme() {
        return scheme;
    }

    public Container getToolbar() {
        return toolbar;
    }

    /**
     * Compact mode hides the toolbar.
     */
    public void setCompactMode(boolean compactMode) {
        toolbar.setVisible(!compactMode);
    }

    public void correct() {
        rootComponent.update(true);
    }

    public void update(boolean force) {
        rootComponent.update(force);
    }

    public int getInfoMode() {
        return infoMode;
    }

    /**
     * The time at the info position, NO_DATA_LONG while none is set.
     */
    public long getInfoDateTime() {
        int x = rootComponent.getXInfoPosition();
        return x < 0 ? ChartDataTick.NO_DATA_LONG : rootComponent.convertScreenToDateTime(x);
    }

    /**
     * The time of the last tick held for the active instrument.
     */
    public long getReferenceDateTime() {
        return rootComponent.getEndDateTime();
    }

    /**
     * Shows the given time range; false if it ends before it starts.
     */
    public boolean scrollToRange(long startTime, long endTime) {
        if (endTime < startTime) {
            return false;
        }
        rootComponent.setVisibleRange(startTime, endTime);
        return true;
    }

    public long getVisibleRangeStartDateTime() {
        return rootComponent.getVisibleStart();
    }

    public long getVisibleRangeEndDateTime() {
        return rootComponent.getVisibleEnd();
    }

    /**
     * The stand-in scrolls only through scrollToRange and scrollToDateTime: it has no
     * autoscroller, so this is null.
     */
    public ChartAutoScroller getAutoScroller() {
        return null;
    }

    /**
     * Prints the chart component, scaled to the page, after the print dialog.
     */
    public void print(String name) {
        try {
            PrinterJob job = PrinterJob.getPrinterJob();
            job.setJobName(name);
            job.setPrintable(new Printable() {
                public int print(Graphics graphics, PageFormat format, int page) {
                    if (page > 0 || rootComponent.getWidth() <= 0 || rootComponent.getHeight() <= 0) {
                        return NO_SUCH_PAGE;
                    }
                    Graphics2D g2 = (Graphics2D) graphics;
                    g2.translate(format.getImageableX(), format.getImageableY());
                    double scale = Math.min(format.getImageableWidth() / rootComponent.getWidth(),
                            format.getImageableHeight() / rootComponent.getHeight());
                    g2.scale(scale, scale);
                    rootComponent.printAll(g2);
                    return PAGE_EXISTS;
                }
            });
            if (job.printDialog()) {
                job.print();
            }
        }
        catch (PrinterException | HeadlessException e) {
            logger.log(1, "chart could not be printed", e);
        }
    }

    /**
     * Stops the pushes of all instruments and closes the tool objects; the tool is not used again.
     */
    public void close() {
        DelayedTasks.removeTask(dataLoader);
        for (ChartInstrument instrument : getChartInstruments()) {
            instrument.removeChartDataTickListener(this);
        }
        for (ChartToolObject object : toolObjects) {
            try {
                object.close();
            }
            catch (Exception e) {
                logger.log(1, "chart tool object could not be closed", e);
            }
        }
    }

    // ------------------------------------------------------------------ configuration

    public boolean isTemplateSupported(boolean isScheme) {
        return true;
    }

    /**
     * Writes into the element: compression, period, info mode and scheme name as attributes, the
     * root component, the instruments (only a whole chart, type 0, the active one marked) and the
     * tool objects (for a template or scheme only those supporting it).
     */
    public Element write(Element element, int type) {
        DomHelper.setAttribute(element, ChartConfigurationElements.COMPRESSION_TYPE, compressionType);
        DomHelper.setAttribute(element, ChartConfigurationElements.COMPRESSION_SIZE, compressionSize);
        DomHelper.setAttribute(element, ChartConfigurationElements.TIME_PERIOD_TYPE, timePeriodType);
        DomHelper.setAttribute(element, ChartConfigurationElements.TIME_PERIOD_SIZE, timePeriodSize);
        DomHelper.setAttribute(element, ChartConfigurationElements.INTRADAY, intraday);
        DomHelper.setAttribute(element, ChartConfigurationElements.INFO, infoMode);
        DomHelper.setAttribute(element, ChartConfigurationElements.SCHEME, scheme.getName());
        rootComponent.write(element, type);
        ChartManager manager = getChartManager();
        if (type == 0 && manager != null) {
            ChartInstrument active = getActiveChartInstrument();
            for (ChartInstrument instrument : getChartInstruments()) {
                Element child = DomHelper.createElement(element, ChartConfigurationElements.INSTRUMENT, true);
                if (manager.writeInstrument(child, instrument) == null) {
                    element.removeChild(child);
                }
                else if (instrument == active) {
                    DomHelper.setAttribute(child, ChartConfigurationElements.ACTIVITY, true);
                }
            }
        }
        for (ChartToolObject object : toolObjects) {
            if (type == 0 || object.isTemplateSupported(type == MODE_SCHEME)) {
                object.write(element, type);
            }
        }
        return element;
    }

    /**
     * Reads what write wrote; settings missing from the element stay as they are. For a whole
     * chart (type 0) the instruments read replace the ones held.
     */
    public void read(Element element, int type) {
        if (element.hasAttribute(ChartConfigurationElements.COMPRESSION_TYPE)
                || element.hasAttribute(ChartConfigurationElements.COMPRESSION_SIZE)) {
            setCompression(DomHelper.getAttribute(element, ChartConfigurationElements.COMPRESSION_TYPE, compressionType),
                    DomHelper.getAttribute(element, ChartConfigurationElements.COMPRESSION_SIZE, compressionSize));
        }
        if (element.hasAttribute(ChartConfigurationElements.TIME_PERIOD_TYPE)
                || element.hasAttribute(ChartConfigurationElements.TIME_PERIOD_SIZE)
                || element.hasAttribute(ChartConfigurationElements.INTRADAY)) {
            setPeriod(DomHelper.getAttribute(element, ChartConfigurationElements.INTRADAY, intraday),
                    DomHelper.getAttribute(element, ChartConfigurationElements.TIME_PERIOD_TYPE, timePeriodType),
                    DomHelper.getAttribute(element, ChartConfigurationElements.TIME_PERIOD_SIZE, timePeriodSize));
        }
        infoMode = DomHelper.getAttribute(element, ChartConfigurationElements.INFO, infoMode);
        scheme.setName(DomHelper.getAttribute(element, ChartConfigurationElements.SCHEME, scheme.getName()));
        Element componentElement = DomHelper.getElement(element, ChartConfigurationElements.CHART_COMPONENT);
        if (componentElement != null) {
            rootComponent.read(componentElement, type);
        }
        ChartManager manager = getChartManager();
        if (type == 0 && manager != null) {
            readInstruments(element, manager);
        }
        for (Element objectElement : DomHelper.getElements(element, ChartConfigurationElements.CHART_OBJECT)) {
            ChartToolObject object = getChartToolObject(DomHelper.getAttribute(objectElement, ChartConfigurationElements.OBJECT_ID));
            if (object != null) {
                object.read(objectElement, type);
            }
        }
    }

    private void readInstruments(Element element, ChartManager manager) {
        List<ChartInstrument> read = new ArrayList<ChartInstrument>();
        ChartInstrument active = null;
        for (Element child : DomHelper.getElements(element, ChartConfigurationElements.INSTRUMENT)) {
            ChartInstrument instrument = manager.readInstrument(child);
            if (instrument != null && !read.contains(instrument)) {
                read.add(instrument);
                if (DomHelper.getAttribute(child, ChartConfigurationElements.ACTIVITY, false)) {
                    active = instrument;
                }
            }
        }
        ChartInstrument[] removed;
        synchronized (instrumentLock) {
            removed = instruments.toArray(new ChartInstrument[instruments.size()]);
            instruments.clear();
            activeInstrument = null;
        }
        for (ChartInstrument instrument : removed) {
            instrumentRemoved(instrument);
        }
        for (ChartInstrument instrument : read) {
            addChartInstrument(instrument);
        }
        if (active != null) {
            setActiveChartInstrument(active);
        }
        else if (removed.length > 0 && read.isEmpty()) {
            activeChanged(null);
        }
    }

    private static ChartManager getChartManager() {
        ChartController controller = ChartController.getInstance();
        return controller == null ? null : controller.getChartManager();
    }

    // ------------------------------------------------------------------ event

    /**
     * A status change of a chart tool.
     */
    static class StatusChangeEvent implements ChartStatusChangeEvent {

        private final ChartTool chartTool;
        private final int changeType;
        private final Object referenceObject;

        StatusChangeEvent(ChartTool chartTool, int changeType, Object referenceObject) {
            this.chartTool = chartTool;
            this.changeType = changeType;
            this.referenceObject = referenceObject;
        }

        public int getChangeType() {
            return changeType;
        }

        public ChartTool getChartTool() {
            return chartTool;
        }

        public Object getReferenceObject() {
            return referenceObject;
        }
    }
}
