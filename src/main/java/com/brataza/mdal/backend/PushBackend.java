package com.brataza.mdal.backend;

import java.util.Hashtable;
import java.util.Set;

/**
 * One market-data source. request returns data objects directly, while subscribe registers
 * subscriptions for pushed updates.
 */
public interface PushBackend
{
    public void addStateChangeListener(StateChangeListener listener);

    public void removeStateChangeListener(StateChangeListener listener);

    
    public StateEvent getState();

	/**
	 * Returns a backend-specific numeric backend id.
	 * see PushBackendManagerFactory for details. 
	 * @return int the id of the backend
	 */
	public int getPushBackendId();


    /**
     * Return a name for the backend.  e.g. MDG or Financial.com.
     * @see com.brataza.mdal.backend.PushBackendManagerFactory
     */
    public String getPushBackendName();
    /**
     * Both single and array forms exist for subscribe and unsubscribe. Neither declares an
     * exception here, unlike PushBackendManager.
     */
    public void subscribe(Subscription subscriptions[]);
    public void subscribe(Subscription subscription);
    public void unsubscribe(Subscription subscription);
    public void unsubscribe(Subscription subscriptions[]);

    public MdalDataObject request(MdalDataRequest request);
    public MdalDataObject[] request(MdalDataRequest[] requests);

    public Set getCurrentSubscriptions();

    /**
     * Two ways to connect: with login, password and role, or with configuration only. Failure is
     * reported as MdalPushException.
     */
    public PushBackendSession connect(Hashtable backendConfiguration, String login, String password, String role)
        throws MdalPushException;

    public PushBackendSession connect(Hashtable backendConfiguration)
        throws MdalPushException;

    /**
     * Disconnects from the PushBackend.
     */
    public void disconnect();
    public boolean isSessionCreated();

    /**
     * Refreshes the counter read by getQuoteTraffic. getPushTicks and getPushTraffic are separate
     * long counters.
     */
    public void updateQuoteTrafic();
    public long getPushTicks();

    public long getPushTraffic();
	
	public int getQuoteTraffic();

	/**
	 * If applicable, display a control center dialog.
	 */
    public void displayControlCenter();

}
