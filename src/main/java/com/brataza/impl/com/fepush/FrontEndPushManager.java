/*
 * Builds push services from the configured service ids, keeps them in a table keyed by id, and
 * then picks and initializes a push engine by its configured name. Loading starts in loadService:
 * it fetches the configuration, then loadServices fills the table, then loadEngine runs. Listener
 * calls and getService look services up in that table, so they only find something after loading
 * has run. internalState holds a connection-phase number set through setInternalState. It drives
 * the log text and decides whether getRealServerNameForDisplay reports the engine's server name.
 */
package com.brataza.impl.com.fepush;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.bm.account.ICustomerAndAccountServiceReady;
import com.brataza.service.com.fepush.IFEPushConfiguration;
import com.brataza.service.com.fepush.IFEPushListener;
import com.brataza.service.com.fepush.IFEPushService;
import com.brataza.service.com.fepush.IFEPushState;
import com.brataza.service.com.fepush.IFrontEndPushManager;
import com.brataza.service.com.fepush.bkconvs.IFEAccountKnowledgeProvider;
import com.brataza.service.com.fepush.bkconvs.IFEDepotKnowledgeProvider;
import com.brataza.service.com.fepush.bkconvs.IFEExecutionKnowledgeProvider;
import com.brataza.service.com.fepush.bkconvs.IFEFeeKnowledgeProvider;
import com.brataza.service.com.fepush.bkconvs.IFEOrderKnowledgeProvider;
import com.brataza.service.com.fepush.bkconvs.IFEPortfolioKnowledgeProvider;
import com.brataza.util.nls.NLS;

import java.util.Hashtable;

import org.osgi.framework.BundleContext;

public class FrontEndPushManager extends AbstractOSGiService implements IFrontEndPushManager {
    private Logger logger = Logger.getLogger(FrontEndPushManager.class.getName());
    /**
     * Stays null unless loadEngine matched the engine name "STORM" or "STORM2".
     */
    private StormAdapter engine = null;

    /**
     * Maps each service id to its push service. loadServices fills it through registerPushService.
     */
    private Hashtable<Integer, FEPushService<?>> services = new Hashtable<Integer, FEPushService<?>>();

    private boolean ready = false;
    /**
     * getPushState returns this same object on every call.
     */
    FEPushState state = new FEPushState();

    /**
     * Holds a phase number from 0 to 9, as spelled out in getInternalStateDescription. It starts
     * at 0, "unconnected".
     */
    protected int internalState = 0;

    /**
     * Appended to the server name by getRealServerNameForDisplay when set.
     */
    protected String serverVersion;

    /**
     * Set by loadEngine, whether or not an engine was created.
     */
    protected boolean isEngineLoaded = false;


    protected IFEPushConfiguration configuration = null;

    /**
     * The manager is loaded only once the configuration, account service, order knowledge provider
     * and readiness service are all available.
     */
    protected Class<?>[] createRequiredServices() {
        return new Class<?>[]{IFEPushConfiguration.class,
                IAccountService.class,
                IFEOrderKnowledgeProvider.class,
                ICustomerAndAccountServiceReady.class};
    }

    protected Class<?>[] createProvidedServices() {
        return new Class<?>[]{IFrontEndPushManager.class};
    }

    protected void initService(BundleContext context) {
        // Because the lists come from createRequiredServices and createProvidedServices, a
        // subclass can change either list by overriding those methods.
        setRequiredServices(createRequiredServices());
        setProvidedServices(createProvidedServices());

    }

    @Override
    protected void loadService() {
        super.loadService();
        // Fetched first because both loading steps read the configuration.
        configuration = OSGiServices.get(IFEPushConfiguration.class);
        // Services are created and registered before the engine is created and given the
        // configuration.
        loadServicesAndEngine();
    }

    @Override
    protected void doneService() {
        super.doneService();
    }

    protected void loadServicesAndEngine() {

        // lade alle services
        loadServices();

        // lade PushEngine
        loadEngine();
    }

    protected void loadServices() {
        // Each configured id that yields a service is registered under that id. Unknown ids and
        // failed creations are skipped.
        for (Integer id : configuration.getServices()) {
            // Returns null for unknown ids or when construction throws, so those ids get no table
            // entry.
            FEPushService<?> service = createService(id);
            if (service != null) {
                // The table key is the configured id, not an id read back from the service object.
                registerPushService(id, service);
            }
        }
    }

    /**
     * Returns null for ids outside 1 to 8 and whenever construction throws.
     */
    protected FEPushService<?> createService(Integer id) {
        try {
            // A null id throws here. The NullPointerException branch catches it, logs it and
            // returns null. Each case returns, so no case falls through into the next.
            switch (id.intValue()) {
                case 1:
                    IFEOrderKnowledgeProvider orderBusinessKnowledge =
                            OSGiServices.get(IFEOrderKnowledgeProvider.class);
                    // If the provider lookup gives null, OrderPushService still builds, with a
                    // null converter, so no exception reaches the catch here.
                    FEPushService<?> orderService = new OrderPushService<Object>(orderBusinessKnowledge);
                    return orderService;
                case 5:
                    IFEAccountKnowledgeProvider accountBusinessKnowledge =
                            OSGiServices.get(IFEAccountKnowledgeProvider.class);
                    FEPushService<?> accountService = new AccountPushService<Object>(accountBusinessKnowledge);
                    return accountService;
                case 2:
                    IFEDepotKnowledgeProvider depotBusinessKnowledge =
                            OSGiServices.get(IFEDepotKnowledgeProvider.class);
                    FEPushService<?> depotService = new DepotPushService<Object>(depotBusinessKnowledge);
                    return depotService;
                case 3:
                    IFEExecutionKnowledgeProvider executionBusinessKnowledge =
                            OSGiServices.get(IFEExecutionKnowledgeProvider.class);
                    FEPushService<?> executionService = new ExecutionPushService<Object>(executionBusinessKnowledge);
                    return executionService;
                case 4:
                    IFEFeeKnowledgeProvider feeBusinessKnowledge =
                            OSGiServices.get(IFEFeeKnowledgeProvider.class);
                    FEPushService<?> feeService = new FeePushService(feeBusinessKnowledge);
                    return feeService;
                case 6:
                    // Id 6 uses the order knowledge provider, the same kind of provider as id 1.
                    IFEOrderKnowledgeProvider infoBusinessKnowledge =
                            OSGiServices.get(IFEOrderKnowledgeProvider.class);
                    FEPushService<?> infoService = new InfoPushService<Object>(infoBusinessKnowledge);
                    return infoService;
                case 7:
                    IFEExecutionKnowledgeProvider execInfoBusinessKnowledge =
                            OSGiServices.get(IFEExecutionKnowledgeProvider.class);
                    // Id 7 builds an ExecutionPushService on the execution knowledge provider, as
                    // id 3 does.
                    FEPushService<?> execInfoService = new ExecutionPushService<Object>(execInfoBusinessKnowledge);
                    return execInfoService;
                case 8:
                    IFEPortfolioKnowledgeProvider portfolioBusinessKnowledge =
                            OSGiServices.get(IFEPortfolioKnowledgeProvider.class);
                    FEPushService<?> portfolioService = new PortfolioPushService<Object>(portfolioBusinessKnowledge);
                    return portfolioService;
            }
        } catch (NullPointerException ex) {
            // The message names a missing knowledge provider as a likely cause, because a null
            // lookup result is a common source of the NullPointerException.
            logger.log(1, "FEPushService for ID " + id
                    + " has not been created! " + "Maybe IFEBusinessKnowledgeProvider is not available? ");
            logger.log(1, ex);
        } catch (Exception ex) {
            logger.log(1, "FEPushService for ID " + id + " has not been created! ");
            logger.log(1, ex);
        }
        // Reached for ids that match no case and after either catch.
        return null;

    }



    public void loadEngine() {
        // Engine names are matched exactly. Any other value, null included, leaves engine unset.
        if ("STORM".equals(configuration.getEngine())) {
            this.engine = new StormFrontEndPushManager();
            // The engine receives the whole configuration.
            this.engine.init(configuration);
        }
        else if ("STORM2".equals(configuration.getEngine())) {
            this.engine = new Storm2FrontEndPushManager();
            this.engine.init(configuration);
            
        }
        else if ("don't really push - this is for UNIT-Tests".equals(configuration.getEngine())) {
            // no engine is created for unit tests
        }
        // Set even when no engine was created, so it records that loading ran, not that an engine
        // exists.
        isEngineLoaded = true;
        // Logged for every engine name, including names that created no engine.
        logger.log(3, "push engine loaded");
    }


    public String getServerVersion() {
        return serverVersion;
    }


    public void setServerVersion(String serverVersion) {
        this.serverVersion = serverVersion;
    }


    /**
     * Unknown service ids are ignored without a log entry. Services exist only after loadService
     * has run, so earlier calls add nothing.
     */
    public void addPushListener(Integer serviceId, IFEPushListener listener) {
        logger.log(5, "=============> addPushListener " + listener + " TO " + this);
        // A null serviceId makes Hashtable.get throw NullPointerException. An id with no
        // registered service just adds nothing.
        FEPushService service = services.get(serviceId);
        if (service != null) {
            service.addListener(listener);
        }
    }



    public void removePushListener(Integer serviceId, IFEPushListener listener) {
        FEPushService service = services.get(serviceId);
        if (service != null) {
            service.removeListener(listener);
        }
    }


    /**
     * Wraps the listener in a QueueingPushReceiver. removePushListener with the plain listener
     * will not match the wrapper; the service's removeQueuedPushListener does.
     */
    public void addQueuedPushListener(Integer serviceId, IFEPushListener listener) {
        FEPushService service = services.get(serviceId);
        if (service != null) {
            // Each call creates a new wrapper, so adding the same listener twice gives two
            // wrappers.
            service.addListener(new QueueingPushReceiver(listener));
        } else {
            // Unlike addPushListener, a missing service is logged here at level 1.
            logger.log(1, "push service " + serviceId
                    + " not (yet) existing! not adding " + listener + " as listener! ");
        }
    }

    /**
     * hole Service mit der ID.
     */
    public IFEPushService<?> getService(Integer id) {
        // Returns null for any id that has no registered service.
        return services.get(id);
    }


    public void setInternalState(int internalState) {
        this.internalState = internalState;
        // Logged after the assignment, so the description shows the new state.
        logger.log(4, "FEPushManager new Internal State: " + getInternalStateDescription());
    }


    private String getInternalStateDescription() {
        String text = "unknown State";
        // Values outside 0 to 9 keep "unknown State".
        switch (internalState) {
            case 0:
                text = "unconnected";
                break;
            case 1:
                text = "creating initial context";
                break;
            case 2:
                text = "initial context created";
                break;
            case 3:
                text = "performing login to data queue";
                break;
            case 4:
                text = "login performed successfully";
                break;
            case 5:
                text = "connecting heartbeat";
                break;
            case 6:
                text = "data queue and heartbeat established";
                break;
            case 7:
                text = "connected, but first heartbeat timeout detected";
                break;
            case 8:
                text = "heartbeat finally timed out";
                break;
            case 9:
                text = "connection could not be established";
                break;
        }
        return text;
    }


    /**
     * A second registration under the same id replaces the first.
     */
    protected void registerPushService(Integer identifier, FEPushService pushService) {
        // Holds the table's lock while the entry is replaced.
        synchronized (services) {
            services.put(identifier, pushService);
        }
    }

    public String getRealServerNameForDisplay() {
        // state 6: data queue and heartbeat established
        if (internalState == 6) {
            // Reached only in state 6. If the engine reports no name, "no server name" is used
            // instead. For example, a name A and a serverVersion B give "A; B".
            String serverNameToReturn = engine.getRealServerName();
            if (serverNameToReturn == null)
                serverNameToReturn = "no server name";
            if (serverVersion != null) {
                serverNameToReturn += "; " + serverVersion;
            }
            return serverNameToReturn;
        } else {
            // Every state other than 6 returns the localized no-connection text.
            return NLS.getNLS("fepush.aboutdialog.connectionstatus.noconnection");
        }
    }


    ////// status object
    public IFEPushState getPushState() {
        return state;
    }


    public void clearAllProcessedEvents() {
        // Afterwards, events whose EVENT_ID was already seen are delivered again.
        for (FEPushService pushService : services.values()) {
            // Clears the processed-event memory of every registered service.
            pushService.clearProcessedEvents();
        }
    }


    public IFEPushConfiguration getConfiguration() {
        return configuration;
    }


    public String mapStockExchange(String ticker) {
        // Only "NYS" is mapped, to "USA". Every other value, null included, is returned unchanged.
        if (ticker != null) {
            if (ticker.equals("NYS")) {
                return "USA";
            }
        }

        return ticker;

    }


    public void switchContractGroup(String fromId, String toId) {

        logger.log(3, "Start switch contractGroup: FROM <" + fromId + "> TO <" + toId + ">");
        // Handed straight to the engine without any check of the ids.
        this.engine.switchContractGroup(fromId, toId);

    }
}
