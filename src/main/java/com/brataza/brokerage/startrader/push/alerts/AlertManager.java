package com.brataza.brokerage.startrader.push.alerts;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.IFirstLevel;
import com.brataza.service.bm.marketdata.push.IFirstLevelClockedManager;
import com.brataza.service.bm.marketdata.push.IFirstLevelManager;
import com.brataza.service.bm.marketdata.push.alerts.IAlert;
import com.brataza.service.bm.marketdata.push.alerts.IAlertEntry;
import com.brataza.service.bm.marketdata.push.alerts.IAlertEvent;
import com.brataza.service.bm.marketdata.push.alerts.IAlertLifecycleEvent;
import com.brataza.service.bm.marketdata.push.alerts.IAlertListener;
import com.brataza.service.bm.marketdata.push.alerts.IAlertManager;
import com.brataza.service.bm.marketdata.push.alerts.ILifecycleListener;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.session.ILoginInfo;
import com.brataza.service.clientcore.csvalues.ICSAlertState;
import com.brataza.service.core.IApplicationSettingsListener;
import com.brataza.service.core.IApplicationSettingsService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.IBigIntCSValue;
import com.brataza.util.config.XmlBaseConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Observer;

import org.osgi.framework.BundleContext;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Central handler of the alert engine. To make use of the alert engine, you can traverse
 * through existing alerts via <code>getAlerts()</code>, which supplies an
 * <code>Enumeration</code> of the existing <code>Alert</code> objects.
 * <p>
 * You can obtain new alerts via <code>createAlert</code> and drop existing ones via
 * <code>closeAlert</code>.
 * <p>
 * Loading and saving of existing alerts is handled by the alert manager, provided you
 * supply a user configuration service. The alert manager handles all alerts and provides
 * the current values for each of them, using the current push feeds provided by the
 * market monitor.
 * <p>
 * You can observe the triggered alerts via the <code>addObserver</code>-method.
 * See <code>Observable</code> and <code>Observer</code> for more info on this one.
 *
 */
public class AlertManager extends AbstractOSGiService implements IAlertManager, IApplicationSettingsListener {
    Logger logger = Logger.getLogger(AlertManager.class.getName());

    /**
     * Load states for loadAlerts: loading runs only from UNLOADED. If neither config location has
     * an element, it returns as LOADED with no alerts, so later calls skip loading as well.
     */
    public static final int UNLOADED = 0;
    public static final int LOADING = 1;
    public static final int LOADED = 2;

    LinkedList lifecyclelisteners = new LinkedList();
    /**
     * Alerts keyed by quote key. alertsKeys keeps the insertion order that save() writes in. Both
     * are changed under synchronized(alerts).
     */
    Hashtable alerts = new Hashtable();
    ArrayList alertsKeys = new ArrayList();
    /**
     * Each value is either a single ILifecycleListener or a LinkedList of them, as built by
     * addLifecycleListener(IQuoteKey, ...).
     */
    Hashtable keyLifeCycleListeners = new Hashtable();
    TriggeredAlertEventsHistory alertEventsHistory;
    private int loadState = UNLOADED;

    protected void initService(BundleContext context) {
        setRequiredServices(new Class[]{IFirstLevelManager.class});
        setProvidedServices(new Class[]{IAlertManager.class});
    }

    @Override
    protected void loadService() {
        // The service itself is not loaded here. super.loadService() runs in valueChanged, once an
        // ILoginInfo setting change is reported.
        IApplicationSettingsService applicationSettingsService =
            OSGiServices.get(IApplicationSettingsService.class);
        applicationSettingsService.addListener(this, new Class[]{ILoginInfo.class});
    }

    /**
     * Load user-specific alert information.
     *
     * @param source The source of the alerts-loaded-event.
     */
    public void valueChanged(Class cls, Object source) {
        // Only the first call builds and registers the history, which observers such as the alert
        // ticker keep. loadAlerts only acts while UNLOADED, so later calls do not reload alerts.
        super.loadService();

        if (alertEventsHistory == null) {
            alertEventsHistory = new TriggeredAlertEventsHistory();

            // The history must be registered before loadAlerts. Its lifecycleChanged handles the
            // created events fired during loading by attaching itself to each alert. The
            // addAlertListener call below only reaches alerts that already exist.
            addLifecycleListener(alertEventsHistory);
            addAlertListener(alertEventsHistory);
        }
        loadAlerts(this);
    }

    /**
     * Write information about all alerts into the backup-configuration file. It is save
     * to call this method multiple times. After this call, information about all currently
     * set alerts will be saved inside a single configuration element for alert information.
     * If any information was saved inside a custom format, it will be lost on the next
     * save operation after it has been loaded (see <code>loadAlerts</code>).
     *
     */
    public void save() {
        synchronized (alerts) {
            // The document is passed to each alert so it can build its element in this document,
            // which appendChild requires.
            Document document = OSGiServices.get(IUserConfiguration.class).getDocument();
            Element root = OSGiServices.get(IUserConfiguration.class).generateName("configuration.alerts.ROWSET");
            // The old content is removed first, so repeated saves do not duplicate rows, and any
            // custom content under this element is lost.
            XmlBaseConfig.clearContent(root);

            for (Iterator it = alertsKeys.iterator(); it.hasNext();) {
                root.appendChild(((IAlert) alerts.get(it.next())).save(document));
            }

        } //synchronized (alerts)
    } //public void save()

    public int getLoadState() {
        return loadState;
    }

    private void loadAlerts(Object source) {
        if (loadState == UNLOADED) {
            synchronized (alerts) {
                loadState = LOADING;

                alerts.clear();
                alertsKeys.clear();

                // The current location is read first. The older "alerts" element is only a
                // fallback.
                Element element =
                    OSGiServices.get(IUserConfiguration.class).getElement("configuration.alerts.ROWSET");


                if (element == null) {
                    //# check old location
                    element =
                        OSGiServices.get(IUserConfiguration.class).getElement("alerts");
                    if (element == null) {
                        loadState = LOADED;
                        return;
                    }
                }

                NodeList nodes = element.getChildNodes();
                int count = nodes.getLength();
                Alert alert;
                IQuoteKey quoteKey;
                Collection alertsList = new LinkedList();
                Collection keysList = new LinkedList();

                for (int i = 0; i < count; i++) {
                    Node node = nodes.item(i);
                    if (node instanceof Element) {
                        Element alertNode = (Element) node;
                        // An element that fails to parse is logged and skipped. The remaining
                        // alerts still load.
                        try {
                            alert = new Alert(this, alertNode);
                            quoteKey = alert.getQuoteKey();

                            addAlert(alert, quoteKey);

                            keysList.add(quoteKey);
                            alertsList.add(alert);

                            // Unlike createAlert, this event fires while the alerts lock is held.
                            fireAlertCreated(source, alert, quoteKey);
                        }
                        catch (Exception ex) {
                            logger.log(1, ex);
                        }
                    } //if
                } //for

                // sets all FirstLevels at one time
                Collection firstLevels =
                    OSGiServices.get(IFirstLevelClockedManager.class).addFirstLevelListeners(keysList,
                                                                                                                          alertsList,
                                                                                                                          null);

                Iterator iterFirstLevel = firstLevels.iterator();

                // The loop is driven by the returned collection, so it stops when the first levels
                // run out.
                for (Iterator iter = alertsList.iterator(); iterFirstLevel.hasNext(); ) {
                    alert = (Alert)iter.next();
                    alert.setFirstLevel(this, (IFirstLevel) iterFirstLevel.next());
                } //for

                loadState = LOADED;

                // Emptying the source element after parsing moves legacy "alerts" data over. The
                // next save writes it under configuration.alerts.ROWSET.
                XmlBaseConfig.clearContent(element);
            } //synchronized (alerts)
        } //if (loadState == UNLOADED)
    } //private void loadAlerts(Object source)

    /**
     * Only alerts present at this moment get the listener. Alerts created later do not get it.
     */
    public void addAlertListener(IAlertListener listener) {
        synchronized (alerts) {
            IAlert alert;
            for (Enumeration enu = alerts.elements(); enu.hasMoreElements();) {
                alert = (IAlert) enu.nextElement();
                alert.addAlertListener(listener);
            }
        }
    }

    public void removeAlertListener(IAlertListener listener) {
        synchronized (alerts) {
            IAlert alert;
            for (Enumeration enu = alerts.elements(); enu.hasMoreElements();) {
                alert = (IAlert) enu.nextElement();
                alert.removeAlertListener(listener);
            }
        }
    }

    /**
     * @param quoteKey The quote key, for which an <code>Alert-object</code> is supposed
     * to be supplied.
     * @return The <code>Alert</code> for a given quote key. 'null'
     * if there's no alert available for the supplied quote key.
     */
    public IAlert getAlert(IQuoteKey quoteKey) {
        return (IAlert) alerts.get(quoteKey);
    }

    /**
     * @return An <code>Enumeration<code> of all currently set <code>Alert</code>s.
     * @see Alert
     */
    public Enumeration getAlerts() {
        return alerts.elements();
    }

    public List getAlertsKeys() {
        // Returns the live list, not a copy. Callers see later additions and removals.
        return alertsKeys;
    }

    /**
     * Adds a listener for an interest in the lifecycle-management of <code>Alert</code>
     * instances. This listener will be informed about the new creation or closed
     * management of an alert.
     *
     * @param listener The listener to be informed about changes in the lifecycle
     * @see Alert
     */
    public void addLifecycleListener(ILifecycleListener listener) {
        synchronized(lifecyclelisteners) {
            lifecyclelisteners.add(listener);
        } //synchronized(lifecyclelisteners)

    } //public void addLifecycleListener(ILifecycleListener listener)

    /**
     * Removes a listener for an interest in the lifecycle-management of <code>Alert</code>
     * instances. This listener won't be informed about the new creation or closed
     * management of an alert anymore.
     *
     * @param listener The listener to be informed about changes in the lifecycle
     * @see Alert
     */
    public void removeLifecycleListener(ILifecycleListener listener) {
        synchronized (lifecyclelisteners) {
            lifecyclelisteners.remove(listener);
        }
    } //public void removeLifecycleListener(ILifecycleListener listener)

    /**
     * The same listener added twice for one key is stored twice.
     */
    public void addLifecycleListener(IQuoteKey quoteKey, ILifecycleListener listener) {

        synchronized (keyLifeCycleListeners) {
            Object listeners = keyLifeCycleListeners.get(quoteKey);

            if (listeners == null) {
                //# in general most quotekeys won't get any listeners, so we put the listener in directly.
                keyLifeCycleListeners.put(quoteKey, listener);
            }
            else {
                if (listeners instanceof ILifecycleListener) {
                    //# this quotekey has only one listener so far - so let's create a list, put both listeners in there,
                    //# and replace the listener-entry by the new list.
                    LinkedList list = new LinkedList();
                    list.add(listeners);
                    list.add(listener);

                    keyLifeCycleListeners.put(quoteKey, list);
                }
                else {
                    //# this quotekey has already a list of listeners, so we only have to add a new entry to the list.
                    ((Collection) listeners).add(listener);
                }
            }
        } //synchronized(keyLifeCycleListeners)

    } //public void addLifecycleListener(IQuoteKey quoteKey, ILifecycleListener listener)

    public void removeLifecycleListener(IQuoteKey quoteKey, ILifecycleListener listener) {

        synchronized (keyLifeCycleListeners) {
            Object listeners = keyLifeCycleListeners.get(quoteKey);

            if (listeners == null) {
                return;
            }
            else {
                // This is an identity comparison. In the list branch, remove() uses equals and
                // drops only the first occurrence.
                if (listeners == listener) {
                    //# only one listener and that's the one? Then we just remove the whole entry.
                    keyLifeCycleListeners.remove(quoteKey);
                }
                else {
                    if (listeners instanceof LinkedList) {
                        //# aha, list of listeners; we just remove the listener from the list, and if the list is empty now,
                        //# then we also remove the whole quotekey-entry.
                        LinkedList list = (LinkedList) listeners;
                        list.remove(listener);

                        if (list.isEmpty()) {
                            keyLifeCycleListeners.remove(quoteKey);
                        }
                    }
                    else {
                        //# found some other object? Can't remove the given listener from that...
                        logger.log(5,"AlertManager warning: trying to remove listener "+listener+" from lifecycleListeners of quoteKey "+quoteKey+", but found registered object: "+listeners);
                    }
                }
            }
        } //synchronized(keyLifeCycleListeners)

    } //public void removeLifecycleListener(IQuoteKey quoteKey, ILifecycleListener listener)


    /**
     * The lifecycle state 0 means created. TriggeredAlertEventsHistory.lifecycleChanged relies on
     * this value.
     */
    public void fireAlertCreated(Object source, IAlert alert, IQuoteKey quoteKey) {
        fireLifecycleEvent(new AlertLifecycleEvent(source,
                                                   alert,
                                                   IAlertLifecycleEvent.ALERT_CREATED),
                           quoteKey);
    }

    /**
     * The lifecycle state 1 means closed. The history then deactivates both directions of the
     * quote.
     */
    protected void fireAlertClosed(Object source, IAlert alert, IQuoteKey quoteKey) {
        fireLifecycleEvent(new AlertLifecycleEvent(source,
                                                   alert,
                                                   IAlertLifecycleEvent.ALERT_DELETED),
                           quoteKey);
    }

    /**
     * Global listeners are called first, then listeners for the quote key, each while its
     * collection's lock is held. A listener must not add or remove lifecycle listeners from inside
     * lifecycleChanged, because the collection is being iterated.
     */
    protected void fireLifecycleEvent(IAlertLifecycleEvent event, IQuoteKey quoteKey) {
        synchronized (lifecyclelisteners) {
            for (Iterator it=lifecyclelisteners.iterator(); it.hasNext(); ) {
                ((ILifecycleListener)it.next()).lifecycleChanged(event);
            }
        } //synchronized (lifecyclelisteners)

        //# inform also those listeners, who registered themselves for the changes of the given quotekey
        if (quoteKey!=null) {
            synchronized (keyLifeCycleListeners) {
                Object listeners = keyLifeCycleListeners.get(quoteKey);
                if (listeners != null) {
                    //# there's at least one listener registered for this quotekey

                    if (listeners instanceof ILifecycleListener) {
                        //# one specific listener registered for this quotekey
                        ((ILifecycleListener)listeners).lifecycleChanged(event);
                    }
                    else {
                        //# a list of listeners registered for this quotekey
                        for (Iterator it=((Collection)listeners).iterator(); it.hasNext(); ) {
                            ((ILifecycleListener)it.next()).lifecycleChanged(event);
                        }
                    }
                }
            } //synchronized (keyLifeCycleListeners)
        }
    }

    /**
     * Close a given existing alert.
     * <p>
     * After the execution of the statement, the alert management service will not actively
     * control the execution of this alert any more and all listeners will be removed.
     *
     * @param source The source of the close-process. Used for internal processing and
     *               distribution to <code>ILifecycleListener</code>s
     * @param alert The alert to be closed.
     */
    public void closeAlert(Object source, IAlert alert, Integer state) {
        //# note: closing does not necessarily mean, that the alert gets deleted
        //#       only if the alert is empty, it is also removed from the alertmanager
        //#       otherwise state is set, for the current alert-row to false.
        if( alert != null ) {
            // close(state) always runs. The alert is removed from the manager and a closed event
            // fired only once it reports itself empty.
            alert.close( source, state );

            if( alert.isEmpty() )
                closeAlert( source, alert );

        }
    } //public void closeAlert(Object source, IAlert alert, Integer state)

    public void closeAlert(Object source, IQuoteKey quoteKey, Integer state) {
        // An unknown quote key yields a null alert, which the overload treats as a no-op.
        closeAlert( source, (IAlert) alerts.get(quoteKey), state );
    } //public void closeAlert(Object source, IQuoteKey quoteKey, Integer state)


    /**
     * Only Alert instances are accepted, because of the cast. Removal happens under the lock and
     * the event is fired afterwards, so listeners already see the alert gone.
     */
    public void closeAlert(Object source, IAlert alert) {
        synchronized (alerts) {
            ((Alert) alert).detachListener();
            removeAlert(alert.getQuoteKey());
        }
        fireAlertClosed(source, alert, alert.getQuoteKey());

    } //public void closeAlert(Object source, IAlert alert)

    /**
     * Create new alert.
     * <p>
     * The calling of this method will result in creating a new alert. The supplied
     * <code>QuoteKey</code> represents the data for which a new alert will be
     * requested.
     * <p>
     * The process of creation is to be cancelled by closing the supplied
     * <code>Alert</code>. This must not be done manually, but by using the
     * <code>closeAlert</code> method.
     * <p>
     * On creation of a new alert, the supplied source is informed about that.
     * Additionally, all listeners of this <code>AlertManager</code> will be informed
     * about that creation event.
     *
     * @see #closeAlert(Object, IAlert)
     * @param source Source of the creation
     * @param quoteKey Quote key to request the alert for
     * @return newly created alert.
     *
     */
    public IAlert createAlert(Object source, IQuoteKey quoteKey) {
        Object firstLevel = null;
        Alert alert;
        synchronized (alerts) {
            alert = new Alert(quoteKey);
            // The alerts lock is released before firing, so listeners may call back into the
            // manager.
            addAlert(alert, quoteKey);
        }

        //# fire alertevent only outside the synchronization block!
        fireAlertCreated(source, alert, quoteKey);

        return alert;
    } //public IAlert createAlert(Object source, IQuoteKey quoteKey)


    /**
     * This method is not synchronized itself. Callers hold the alerts lock. The key should not be
     * present yet, or it would appear twice in alertsKeys.
     */
    public void addAlert(IAlert alert, IQuoteKey quoteKey) {
        alerts.put(quoteKey, alert);
        alertsKeys.add(quoteKey);
    }

    private void removeAlert(IQuoteKey quoteKey) {
        alerts.remove(quoteKey);
        alertsKeys.remove(quoteKey);
    }


    //****
    //**** SIMPLIFIED INTERFACE FOR TRIGGERED ALERT EVENTS
    //****

    /**
     * Enters a given observer to the notification process of the triggered alert events history.
     * @param observ The observer to be added
     */
    public void addObserver(Observer observ) {
        // The history is null until valueChanged has run, so these delegating methods need the
        // service loaded.
        getTriggeredAlertEvents().addObserver(observ);
    }

    /**
     * Request internal information about all triggered alerts. This information about
     * triggered alerts are managed to the moment in a specific data structure for a given
     * implementation of this alert framework.
     * @return The triggered alert events history, which contains information about all triggered alerts.
     *
     */
    @Override
    public TriggeredAlertEventsHistory getTriggeredAlertEvents() {
        return alertEventsHistory;
    }

    /**
     * Clears the events index for all alerted events. No alerts will appear through
     * this information option for all elements after that - though the alert will
     * stay visible from within the alert-add-on.
     */
    public void clearTriggeredAlertEvents() {
        getTriggeredAlertEvents().removeAllAlertEvents();
    }

    public void addIChartAlert(IAlertEntry entry){
        getTriggeredAlertEvents().addIChartAlert(entry);
    }

    public void removeIChartEntry(Object key){
        getTriggeredAlertEvents().removeIChartEntry(key);
    }

    public IAlertEntry getIChartEntry(Object key){
        return getTriggeredAlertEvents().getIChartEntry(key);
    }

    /**
     * Convert the entry of an CSAlertDirection into Alert.HIGH or Alert.LOW.
     * @param o the Originalentry - possible type is AlertDirection
     * @return  the Alert.HIGH/LOW equivalence or null if o can not be converted into Alert.HIGH/LOW.
     */
    @Override
    public Integer convert(Object o) {
        // Only single flag values convert. For example, 0x01 or 0x02 gives HIGH and 0x04 or 0x08
        // gives LOW, while a combination such as 0x03 gives null.
        if (o instanceof IBigIntCSValue) {
            switch ((int) ((IBigIntCSValue)o).toInt()) {
            case 0x01: // hight
            case 0x02: // hight
                return IAlert.HIGH;
            case 0x04: // low
            case 0x08: // low
                return IAlert.LOW;
            }
        }
        return null;
    }

    @Override
    public ICSAlertState getAlertState(int index) {
        try {
            // Any out-of-range index, such as -1, returns null instead of throwing.
            return Alert.ALERT_STATES[index];
        } catch(Exception ex) {
            return null;
        }
    }

    public IAlertEntry createATAlertEntry(IAlertEvent alertEvent) {
        return new ATAlertEntry(alertEvent);
    }

}
