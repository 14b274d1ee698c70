/*
 * Stores charts and chart templates in the user configuration and reacts to chart alarms. Saved
 * entries are Chart elements with a Name attribute, under IChartConfiguration.Templates when type
 * is 1 and under IChartConfiguration.Charts otherwise. The two ChartConfigurable instances list
 * and delete these entries, saveChart writes them, and getSavedNames and isIChartExist look them
 * up. Instruments are read and written as quote keys, and schemes fall back to defaults from
 * IConfigurationService. The single eagerly created instance registers itself with ChartController
 * and turns alarm events into alert entries and sounds.
 */
package com.brataza.brokerage.startrader.gui.panels.chart;

import com.brataza.brokerage.startrader.chartdata.AbstractChartManager;
import com.brataza.brokerage.startrader.gui.core.Configurable;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.alerts.IAlertManager;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.sound.Sound;
import com.brataza.service.core.sound.SoundManager;
import com.brataza.service.gui.ichart.Alarm;
import com.brataza.service.gui.ichart.AlarmEvent;
import com.brataza.service.gui.ichart.ChartAlarmListener;
import com.brataza.service.gui.ichart.ChartController;
import com.brataza.service.gui.ichart.ChartInstrument;
import com.brataza.service.gui.ichart.ChartManager;
import com.brataza.service.gui.ichart.ChartTool;
import com.extensions.xml.DomHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MdalChartManager extends AbstractChartManager implements ChartManager, ChartAlarmListener {
    static Logger logger = Logger.getLogger(MdalChartManager.class.getName());

    /**
     * Created at class load, so the listener registration in the constructor happens once.
     */
    private static MdalChartManager instance = new MdalChartManager();

    public static final MdalChartManager getInstance() {
        return instance;
    }

    private MdalChartManager() {
        // Index 0 serves saved charts and index 1 serves templates, matching the type each one is
        // given.
        configurables = new Configurable[] {new ChartConfigurable(0),
                              new ChartConfigurable(1)};
        ChartController.getInstance().addChartAlarmListener(this);

    }

    private static final String CONFIG_ROOT_NAME = "IChartConfiguration";

    private static final String SCHEMES_NAME = "Schemes";

    private static final String MDAL_INSTRUMENT_TYPE_NAME = "MdalDataInstrument";
    private static final String INSTRUMENT_TYPE_ATTRIBUTE = "InstrumentType";

    private static final String TEMPLATES_NAME = "Templates";

    private static final String CHARTS_NAME = "Charts";

    private static final String CHART_ELEMENT_NAME = "Chart";

    private static final String NAME_ATTRIBUTE = "Name";

    /**
     * Exposes one list, either charts or templates, through Configurable. type picks the section
     * in the same way the manager's other methods do.
     */
    private class ChartConfigurable implements Configurable {

        int type;

        ChartConfigurable(int type) {
            this.type = type;
        }

        @Override
        public synchronized Collection getConfigItems(int contentType) {

            String templates = ("IChartConfiguration." + (type == 1 ? TEMPLATES_NAME : CHARTS_NAME));
            ArrayList result = new ArrayList();

            Element[] items = DomHelper.getElements( OSGiServices.get(IUserConfiguration.class).generateName(templates), CHART_ELEMENT_NAME);

            for (int i = 0; i < items.length; i++) {
                result.add(new ChartItem(items[i], DomHelper.getAttribute(items[i], NAME_ATTRIBUTE, "Name." + i), type == 1));
            }
            Collections.sort(result, actionComparator);

            return result;
        }

        @Override
        public void configurationChanged(Collection targetCol, int contentType) {

            if (targetCol != null) {
                String templates = ("IChartConfiguration." + (type == 1 ? TEMPLATES_NAME : CHARTS_NAME));

                Element scitems = OSGiServices.get(IUserConfiguration.class).generateName(templates);

                Iterator iterator = targetCol.iterator();
                while (iterator.hasNext()) {
                    ChartItem item = (ChartItem) iterator.next();
                    if (item.isItemConfigured()) {
                        try {
                            // If removal fails, for example because the element is no longer a
                            // child of this section, the error is logged and the item stays in
                            // targetCol.
                            scitems.removeChild(item.getRootElement());
                            iterator.remove();
                        }
                        catch (Exception e) {
                            logger.log(1, e);
                        }
                    }
                }
                OSGiServices.get(IUserConfiguration.class).savePart(templates, null, null, true);
            }
            fireContentChanged(type);
        }
    }

    /**
     * Persists only the schemes section.
     */
    public void configurationChanged() {
        try {
            OSGiServices.get(IUserConfiguration.class).savePart(CONFIG_ROOT_NAME + "." + SCHEMES_NAME, null, null, true);
        }
        catch (Exception e) {
            logger.log(1, e);
        }
    }

    /**
     * Prefers the user's schemes. When that element has no children, it returns the defaults from
     * IConfigurationService, or the empty user element if there are none. A returned default
     * element is not under the user root, so edits that must be saved belong on
     * getUserSchemesRoot.
     */
    public Element getSchemesRoot() {
        Element schemesRoot = OSGiServices.get(IUserConfiguration.class).generateName(CONFIG_ROOT_NAME + "." + SCHEMES_NAME);
        NodeList children = schemesRoot.getChildNodes();
        if (children == null || children.getLength() == 0) {
            Element defaults = OSGiServices.get(IConfigurationService.class).getElement(CONFIG_ROOT_NAME + "." + SCHEMES_NAME);
            if (defaults != null) {
                schemesRoot = defaults;
            }
        }
        return schemesRoot;
    }

    public Element getUserSchemesRoot() {
        return OSGiServices.get(IUserConfiguration.class).generateName(CONFIG_ROOT_NAME + "." + SCHEMES_NAME);
    }

    /**
     * ID 1 updates the existing entry and ID 2 removes it, and both return. IDs 3 and 4 replace
     * the entry for the alarm source, with 4 first playing the default alert sound. Any other ID
     * is ignored.
     */
    public void alarmFired(AlarmEvent event) {
        try {
            switch (event.getID()) {
                case 1: {
                    IChartAlertEntryImpl entry = (IChartAlertEntryImpl) OSGiServices.get(IAlertManager.class).getIChartEntry(event.getAlarm());
                    if (entry != null) {
                        entry.adapt(event.getAlarm());
                        OSGiServices.get(IAlertManager.class).getTriggeredAlertEvents().hasBeenModified();
                    }
                    return;
                }
                case 2:
                    OSGiServices.get(IAlertManager.class).removeIChartEntry(event.getAlarm());
                    return;
                case 3:
                    break;
                case 4:
                    try {
                        if ( OSGiServices.get(SoundManager.class).isDefaultAlertSoundActive()) {
                            // Sell alarms use default sound slot 1, and all other alarms use slot
                            // 0.
                            int index = event.getAlarm().getType() == Alarm.TYPE_SELL ? 1 : 0;
                            String defaultUpDown = OSGiServices.get(SoundManager.class).
                                getDefaultSoundName(index);
                            if (defaultUpDown != null) {
                                Sound alertSound = OSGiServices.get(SoundManager.class).
                                    getSound(defaultUpDown);
                                if (alertSound != null) {
                                    alertSound.play();
                                }
                            }
                        }
                    }
                    catch (Exception e) {
                        logger.log(1, e);
                    }
                    break;
                default:
                    return;
            }
            // The old entry for the source is removed first, and a new one is added only when the
            // event carries an alarm.
            OSGiServices.get(IAlertManager.class).removeIChartEntry(event.getAlarmSource());
            if (event.getAlarm() != null) {
                IChartAlertEntryImpl ientry = new IChartAlertEntryImpl(event);
                OSGiServices.get(IAlertManager.class).addIChartAlert(ientry);
            }
        }
        catch (Exception e) {
            logger.log(1, e);
        }
    }

    /**
     * Logs the error and returns null when no quote key can be read from element.
     */
    public ChartInstrument readInstrument(Element element) {
        try {

            IQuoteKey quoteKey = OSGiServices.get(IQuoteKeyFactory.class).fromXml(element);
            MdalChartInstrument instrument = new MdalChartInstrument(quoteKey);
            return instrument;
        }
        catch (Exception e) {
            logger.log(1, e);
            return null;
        }
    }

    /**
     * Handles only MdalChartInstrument and returns null for any other instrument, leaving element
     * untouched. The InstrumentType marker is written even when the instrument has no quote key.
     */
    public Element writeInstrument(Element element, ChartInstrument instrument) {
        if (instrument instanceof MdalChartInstrument) {
            IQuoteKey key = ( (MdalChartInstrument) instrument).getRealQuoteKey();
            if (key != null) {
                OSGiServices.get(IQuoteKeyFactory.class).toXml(element, key);
            }
            DomHelper.setAttribute(element, INSTRUMENT_TYPE_ATTRIBUTE, MDAL_INSTRUMENT_TYPE_NAME);
            return element;
        }
        return null;
    }

    /**
     * A fixed limit of seven instruments per chart tool.
     */
    public int getMaximalInstrumentsInChartTool() {
        return 7;
    }

    /**
     * Names are returned in document order, and duplicates are kept.
     */
    public List<String> getSavedNames(int type) {
        String templates = ("IChartConfiguration." + (type == 1 ? TEMPLATES_NAME : CHARTS_NAME));
        Element scitems = OSGiServices.get(IUserConfiguration.class).generateName(templates);
        List<String> result = new LinkedList<String>();

        Element[] items = DomHelper.getElements(scitems,CHART_ELEMENT_NAME);

        for (int i=0;i<items.length;i++){
          result.add(items[i].getAttribute(NAME_ATTRIBUTE));
        }

        return result;
    }

    /**
     * Uses a case-sensitive exact match on Name. iChartName must not be null, because equals is
     * called on it.
     */
    public boolean isIChartExist(int type,String iChartName){
        String templates = ("IChartConfiguration." + (type == 1 ? TEMPLATES_NAME : CHARTS_NAME));
        Element scitems =OSGiServices.get(IUserConfiguration.class).generateName(templates) ;

        Element[] items = DomHelper.getElements(scitems, CHART_ELEMENT_NAME);
        for (int i = 0; i < items.length; i++) {
          if (iChartName.equals(items[i].getAttribute(NAME_ATTRIBUTE))){
                return true;
                }
        }
        return false;
    }

    /**
     * Synchronized, so two saves through this manager cannot interleave clearing and writing. The
     * element that generateNameWithAttribute returns for this Name is cleared and refilled by the
     * tool, using mode 1 for templates and mode 0 for charts. Templates also record the period.
     */
    public synchronized void saveChart(ChartTool iChartTool,String chartName,int type) {
        String templates = "IChartConfiguration." + (type == 1 ? TEMPLATES_NAME : CHARTS_NAME) + "." +
                           CHART_ELEMENT_NAME;
        final Element data = OSGiServices.get(IUserConfiguration.class).
            generateNameWithAttribute(templates, NAME_ATTRIBUTE, chartName);
        // Clearing also removes the Name attribute, so it is set again on the next line.
        DomHelper.removeChildrenAndAttributes(data);
        data.setAttribute(NAME_ATTRIBUTE, chartName);
        iChartTool.write(data, type == 1 ? 1 : 0);
        if(type==1){
            DomHelper.setAttribute(data, "CompressionType", iChartTool.getTimePeriodType());
            DomHelper.setAttribute(data, "CompressionSize", iChartTool.getTimePeriodSize());
            DomHelper.setAttribute(data, "IsIntraday", iChartTool.isIntraday());
        }
        OSGiServices.get(IUserConfiguration.class).savePart(templates, null, null, true);
    }

}
