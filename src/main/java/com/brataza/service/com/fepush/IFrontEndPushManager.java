package com.brataza.service.com.fepush;

/**
 * Interface defining push and pulls done by the data providers and were used by the server.
 */
public interface IFrontEndPushManager {

    /**
     * Just some integer constants for identifying signals.
     */
    public final static int LOGIN_SERVICE = 0, ORDER_STATE_SEVICE = 1, DEPOT_SERVICE = 2, EXECUTION_SEVICE = 3,
                            FEE_SEVICE = 4, ACCOUNT_SERVICE = 5, PREPUSH_INFO_SERVICE = 6, PREPUSH_EXECINFO_SERVICE = 7,
                            PORTFOLIO_SERVICE=8;

    /**
     * Constants for corresponding state information.
     */
    public final static int NOT_CONNECTED = 0, CREATING_CONTEXT = 1, CONTEXT_CREATED = 2, LOGIN = 3, LOGIN_DONE = 4,
                            CONNECTING_HEARTBEAT = 5, CONNECTED = 6, HEARTBEAT_TIMEOUT = 7, HEARTBEAT_FAILED = 8,
                            CONNECTING_FAILED = 9;

    /**
     * Current Heartbeat and push functionality.
     */
    public final static int CONNECTION_STATE = 0, SERVICE_STATE = 1;

    /**
     * If set true error messages and feedback inforamtion are written to statistics after state changes of manager.
     */
     public final static boolean VERBOSE_STATE = true;


    /**
     * Adds data object sending data here.
     *
     * @param serviceId  Id of service we listen for push, as defined in constants in this interface.
     * @param listener  Listener to add.
     */
    public void addPushListener(Integer serviceId, IFEPushListener listener);

    /**
     * Removes push listener added.
     *
     * @param serviceId  Id of listener to remove.
     * @param listener  Listener to remove.
     */
    public void removePushListener(Integer serviceId, IFEPushListener listener);

    /**
     * Adds queued push listener.
     * It will be registered as soon as server to register at could be reconnected.
     *
     * @param serviceId  Id of service to listen for.
     * @param listener  Listener to add.
     */
    public void addQueuedPushListener(Integer serviceId, IFEPushListener listener);

    /**
     * returns the name and ip of the engine.
     */
    public String getRealServerNameForDisplay();

    /**
     * Gets Service for Id.
     *
     * @param serviceId  Id of service to get.
     * @return Service service or null if no such service.
     */
    public IFEPushService getService(Integer serviceId);

    /**
     * Gets Push State.
     *
     * @return Current state of Push Client.
     */
    public IFEPushState getPushState();

    /**
     * Gets the push configuration.
     *
     * @return Current configuration of Push Client.
     */
    public IFEPushConfiguration getConfiguration();

    /**
     * Sets the given push state.
     *
     * @param state  New state of push client, enumerated in documentation of this interface.
     */
    public void setInternalState(int state);

    /**
     * Sets the version string of the front end server.
     */
    public void setServerVersion(String version);

    /**
     * Maps stock exchange key as defined in static domain model into dynamic key of the current IFrontEndPushService.
     * Marketplace key differs on different systems, so do not use it outside this method.
     *
     * @param stockExchangeKey  Key for current service.
     * @return Converted key, may be null!.
     */
    public String mapStockExchange(String stockExchangeKey);

    /**
     * Loads the push engine.
     */
    public void loadEngine();

    /**
     * Supports easy switching of config group.
     */
    public void switchContractGroup(String module, String newContractGroup);
}
