/*
 * Holds the current profit-and-loss data object as an OSGi service and swaps it for a new one
 * whenever a refresh or an account change supplies it. start defers registration until five
 * required services exist. Registration then reads the reinit interval, creates the execution and
 * fee push caches, and listens for root account changes. Each swap hands the shared caches to the
 * new instance through prepare, publishes it as active, calls hasBeenModified and then cleans up
 * the old instance, while a cyclic runner and push reconnects fire "RefreshProfitLossAction"
 * again. A per-ISIN stock exchange map is read from and written back to the user configuration.
 */
package com.brataza.brokerage.startrader.businessmodel.de.pro;

import com.brataza.brokerage.startrader.businessmodel.Refreshable;
import com.brataza.brokerage.startrader.gui.actions.IApplicationAction;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.IOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.lib.osgi.utilities.ProvidedServices;
import com.brataza.lib.osgi.utilities.RequiredServices;
import com.brataza.service.bm.account.ICustomerAndAccountServiceReady;
import com.brataza.service.bm.account.de.IAccountDE;
import com.brataza.service.bm.account.de.pro.IAccountServiceDEPRO;
import com.brataza.service.bm.account.de.pro.IDelegatingProfitLossDataDEPRO;
import com.brataza.service.bm.account.de.pro.IProfitAndLossDataDEPRO;
import com.brataza.service.bm.account.source.IAccountSourceEvent;
import com.brataza.service.bm.account.source.IAccountSourceListener;
import com.brataza.service.com.fepush.IFEPushState;
import com.brataza.service.com.fepush.IFrontEndPushManager;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.util.config.XmlBaseConfig;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.osgi.framework.BundleContext;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DelegatingProfitLossDataDEPRO extends Refreshable implements IDelegatingProfitLossDataDEPRO, IOSGiService,
        IAccountSourceListener<IAccountDE> {

    private static Logger logger = Logger.getLogger(DelegatingProfitLossDataDEPRO.class.getName());

    protected static final String STOCK_EXCHANGES_USER_CONF = "configuration.ProfitAndLoss.StockExchanges";
    protected static final String SECURITY = "security";
    protected static final String CODE = "code";
    protected static final String STOCK_EXCHANGE = "stockExchange";

    protected static final String PROFIT_AND_LOSS_REINIT_INTERVAL = "profitAndLoss.reinitInterval";

    /**
     * Set only during service registration and passed to the cyclic runner; the log messages treat
     * it as seconds.
     */
    protected static int REINIT_INTERVAL;

    /**
     * active is what getActiveInstance returns; duringInitialisation is non-null only inside the
     * two swap methods and is cleared before they return.
     */
    protected IProfitAndLossDataDEPRO active;
    protected IProfitAndLossDataDEPRO duringInitialisation;

    /**
     * Keyed by ISIN or security code; as a Hashtable it throws on a null key or value, so
     * setStockExchange must not get nulls.
     */
    protected Map<String, String> stockExchanges = new Hashtable<String, String>();

    protected PushCacheDEPRO executionsCache;
    protected PushCacheDEPRO feesCache;

    protected CyclicRunnerDEPRO reinitRunner = null;

    public void start(BundleContext context) throws Exception {
        RequiredServices required = new RequiredServices(new Class[] { ICSValueFactory.class,
                IUserConfiguration.class, IConfigurationService.class, IAccountServiceDEPRO.class,
                ICustomerAndAccountServiceReady.class });
        ProvidedServices provided = new ProvidedServices() {
            @Override
            protected void registerServices() {
                // The configured value is read twice and used only if positive, so 900 gives 900
                // while 0 or -5 falls back to 3600.
                REINIT_INTERVAL = OSGiServices.get(IUserConfiguration.class).getBaseInt("bm",
                        PROFIT_AND_LOSS_REINIT_INTERVAL) > 0 ? OSGiServices.get(IUserConfiguration.class)
                                .getBaseInt("bm",
                                        PROFIT_AND_LOSS_REINIT_INTERVAL)
                                : 3600;

                executionsCache = new FeeExecPushCacheDEPRO();
                feesCache = new FeeExecPushCacheDEPRO();

                // Registers this object as a listener, so accountChanged runs when the root
                // account destination reports a change.
                OSGiServices.get(IAccountServiceDEPRO.class).getRootAccountDestination()
                .addListener(DelegatingProfitLossDataDEPRO.this);

                // Runs after the interval and caches are set, so nothing registered here sees null
                // caches.
                super.registerServices();
            }
        };

        provided.addProvidedService(IDelegatingProfitLossDataDEPRO.class, this);
        // The provided service is registered only once every class in required is available.
        OSGiServices.addListener(required, provided, getClass());
    }

    public void stop(BundleContext context) throws Exception {
    }

    public DelegatingProfitLossDataDEPRO() {
        super(128, false);
    }

    public IProfitAndLossDataDEPRO getActiveInstance() {
        return active;
    }

    public boolean isInitialized() {
        return duringInitialisation != null || active != null;
    }

    /**
     * Empty marker used as the ActionEvent source in accountChanged, so a receiver can test the
     * source's type to see that the refresh came from an account change.
     */
    public static class IndicatingAccountSwitch {
    }

    @Override
    public void initIfFirstPush() {
        // True only before the first swap, so later pushes do not trigger another refresh; a
        // missing action is skipped here.
        if (!isInitialized()) {
            IApplicationAction action = OSGiServices.get(IActionManager.class)
                    .getActionByName("RefreshProfitLossAction");

            // the action may not be loaded, in which case nothing is refreshed
            if (action != null) {
                action.actionPerformed(new ActionEvent(this, 0, ""));
            }
        }
    }

    /**
     * Unlike setNewInstance, this replaces both push caches, so entries pushed for the previous
     * account are not handed to the new instance.
     */
    public void setNewInstanceForAccountSwitching(IProfitAndLossDataDEPRO newInstance) {

        initCyclicRunner();

        duringInitialisation = newInstance;

        IProfitAndLossDataDEPRO oldInstance = active;
        // Must run before the cache fields are reassigned, because removal uses the current cache
        // objects; otherwise the old caches would stay registered.
        unsubscrubePush();
        executionsCache = new FeeExecPushCacheDEPRO();
        feesCache = new FeeExecPushCacheDEPRO();

        subscrubePush();

        // Here active is published before prepare runs, whereas setNewInstance prepares first; the
        // casts fail with ClassCastException for any other implementation.
        active = duringInitialisation;

        ((ProfitAndLossDataDEPRO) duringInitialisation).prepare(executionsCache, feesCache);

        duringInitialisation = null;

        hasBeenModified();

        // The old instance is cleaned up only after the new one is active, so active never points
        // at a cleaned-up object.
        if (oldInstance != null) {
            ((ProfitAndLossDataDEPRO) oldInstance).cleanup();
        }
    }

    /**
     * The first call creates the runner with REINIT_INTERVAL; each later call reschedules that
     * same runner rather than creating a second one.
     */
    protected void initCyclicRunner() {
        if (reinitRunner == null) {
            reinitRunner = new CyclicRunnerDEPRO(new Runnable() {
                @Override
                public void run() {
                    logger.log(4,
                            "PAL doing refresh by cyclic runner after " + REINIT_INTERVAL + " seconds");
                    IApplicationAction action = OSGiServices.get(IActionManager.class)
                            .getActionByName("RefreshProfitLossAction");
                    // Unlike initIfFirstPush, there is no null check on the looked-up action here.
                    action.actionPerformed(new ActionEvent(this, 0, ""));
                    logger.log(4, "PAL doing refresh by cyclic runner after "
                            + REINIT_INTERVAL + " seconds (action performed has been called)");
                }
            }, REINIT_INTERVAL);
        } else {
            reinitRunner.reschedule();
        }
    }

    /**
     * Keeps the existing caches, so data already pushed to them carries over to the new instance.
     */
    public void setNewInstance(IProfitAndLossDataDEPRO newInstance) {

        initCyclicRunner();

        duringInitialisation = newInstance;

        ((ProfitAndLossDataDEPRO) duringInitialisation).prepare(executionsCache, feesCache);

        IProfitAndLossDataDEPRO oldInstance = active;
        active = duringInitialisation;
        duringInitialisation = null;

        hasBeenModified();

        if (oldInstance != null) {
            ((ProfitAndLossDataDEPRO) oldInstance).cleanup();
        }
    }

    @Override
    public String getStockExchange(String isin) {
        return stockExchanges.get(isin);
    }

    @Override
    public void setStockExchange(String isin, String stockExchange) {
        stockExchanges.put(isin, stockExchange);
    }

    /**
     * Push type 3 goes to executionsCache and 4 to feesCache; unsubscrubePush must use the same
     * pairs and cache objects.
     */
    protected void subscrubePush() {
        IFrontEndPushManager manager = OSGiServices.get(IFrontEndPushManager.class);
        manager.addPushListener(3, executionsCache);
        manager.addPushListener(4, feesCache);
    }

    protected void unsubscrubePush() {
        IFrontEndPushManager manager = OSGiServices.get(IFrontEndPushManager.class);
        manager.removePushListener(3, executionsCache);
        manager.removePushListener(4, feesCache);
    }


    /**
     * Loads the stock exchange map, subscribes the caches and watches the push connection state.
     */
    public void init() {

        readStockExchanges();

        subscrubePush();

        OSGiServices.get(IFrontEndPushManager.class).getPushState().addStateListener(new ChangeListener() {
            // Starting as online means the first online event does not trigger a refresh.
            int lastState = IFEPushState.PUSH_ONLINE;
            @Override
            public void stateChanged(ChangeEvent e) {
                if (e.getSource() instanceof IFEPushState) {
                    if (((IFEPushState) e.getSource()).getState() == IFEPushState.PUSH_ONLINE) {
                        // Refreshes only on a change from another state to online, and only once
                        // an instance exists; for example, offline then online refreshes, but
                        // online then online does not.
                        if (lastState != IFEPushState.PUSH_ONLINE) {
                            if (isInitialized()) {
                                IApplicationAction action = OSGiServices.get(IActionManager.class)
                                        .getActionByName("RefreshProfitLossAction");
                                action.actionPerformed(new ActionEvent(this, 0, ""));
                            }
                        }
                    }
                    // Recorded for every event whose source is an IFEPushState, whether or not a
                    // refresh ran.
                    lastState = ((IFEPushState) e.getSource()).getState();
                }
            }
        });

    }

    protected void readStockExchanges() {

        // Any failure clears the whole map, so a partly read configuration is never kept.
        try {
            Element elem = OSGiServices.get(IUserConfiguration.class).getBaseElement(
                    STOCK_EXCHANGES_USER_CONF);
            if (elem == null) {
                return;
            }

            NodeList list = elem.getChildNodes();
            for (int x = 0; x < list.getLength(); x++) {
                // Only element children are read; text and whitespace nodes are skipped.
                if (list.item(x) instanceof Element) {
                    Element content = (Element) list.item(x);

                    // Per DOM rules a missing attribute yields an empty string, so such entries
                    // are stored with empty values; a later duplicate code overwrites an earlier
                    // one.
                    String code = content.getAttribute(CODE);
                    String stockExchange = content.getAttribute(STOCK_EXCHANGE);

                    code = code.trim();
                    stockExchange = stockExchange.trim();

                    stockExchanges.put(code, stockExchange);
                }
            }
        } catch (Exception e) {
            logger.log(1, e);
            stockExchanges.clear();
        }
    }

    /**
     * Rewrites the configuration element from scratch with one security element per map entry, in
     * the Hashtable's unspecified order.
     */
    public void saveStockExchanges() {
        Document doc = OSGiServices.get(IUserConfiguration.class).getDocument();
        Element se = OSGiServices.get(IUserConfiguration.class).generateName(STOCK_EXCHANGES_USER_CONF);

        // Clearing first keeps entries removed from the map from surviving in the element.
        XmlBaseConfig.clearContent(se);

        for (Map.Entry<String, String> entry : stockExchanges.entrySet()) {
            Element stock = doc.createElement(SECURITY);
            stock.setAttribute(CODE, entry.getKey());
            stock.setAttribute(STOCK_EXCHANGE, entry.getValue());
            se.appendChild(stock);
        }
    }

    public void accountChanged(IAccountSourceEvent<IAccountDE> event) {
        // Uses registerActionOnDemand rather than getActionByName, and passes an
        // IndicatingAccountSwitch as the event source.
        OSGiServices.get(IActionManager.class).registerActionOnDemand("RefreshProfitLossAction")
        .actionPerformed(
                new ActionEvent(new IndicatingAccountSwitch(), 0, ""));
    }

}
