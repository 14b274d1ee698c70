package com.brataza.mdal.backend;

import java.util.Collection;
import java.util.Hashtable;
import java.util.List;

/**
 * Front over the push backends. connect and disconnect by id take the BACKEND_* codes of
 * PushBackendManagerFactory, and disconnect() stops all of them.
 */
public interface PushBackendManager
{
	/**
	 * Names of security id types, given as the text value of a security id field.
	 */
	public static final String WKN_SECURITY_ID = "WKN";
	public static final String SICOVAM_SECURITY_ID = "SICOVAM";
	public static final String ISIN_SECURITY_ID = "ISIN";
	public static final String MNEMONIC_SECURITY_ID = "SYMBOL";
	public static final String ID_NOTATION_SECURITY_ID = "ID_NOTATION";
	public static final String ID_OSI_SECURITY_ID = "ID_OSI";
	public static final String DERIVATIVE_SECURITY_ID = "DERIVATIVE";
	
	
    public void addStateChangeListener(StateChangeListener listener);
    public void removeStateChangeListener(StateChangeListener listener);
    
    /**
     * Gets the PushBackendManager's own state.
     */
    public StateEvent getState();
    
    /**
     * Processes a management event.
     * 
     * @param event the event to process
     * 
     * @see MdalManagementEvent
     */
    public void process(MdalManagementEvent event);
    
    public void connect(Hashtable backendConfiguration)
        throws MdalPushException;
    
    public void connect(Hashtable backendConfiguration, String login, String password, String role)
        throws MdalPushException;
	
	/**
	 * Connects a specific backend.
	 * @param backendId The backendId of the backend, see the BACKEND_* constants of PushBackendManagerFactory
	 * @param backendConfiguration backend specific configuration used to start the backend
	 * @param login the login to associate with the backend
	 * @param password login credential information
	 * @param role the role used by the backend 
	 */
    public void connect(int backendId, Hashtable backendConfiguration, String login, String password, String role)
            throws MdalPushException;

	/**
	 * Disconnects a specific backend.
	 * @param backendId The backendId of the backend.
	 */
    public void disconnect(int backendId);

	/**
	 * Shutdown all the PushBackends.
	 *
	 */
    public void disconnect();
    
    /**
     * Unlike the PushBackend forms, subscribe and unsubscribe here declare MdalPushException.
     */
    public void subscribe(Subscription subscription)
        throws MdalPushException;
    
    public void subscribe(Subscription subscriptions[])
        throws MdalPushException;
    
    public void unsubscribe(Subscription subscription)
        throws MdalPushException;
        
    public void unsubscribe(Subscription subscriptions[])
        throws MdalPushException;
    
    public MdalDataObject request(MdalDataRequest request);
    public MdalDataObject[] request(MdalDataRequest[] requests);
    /**
     * Same lookup as the array form, taking a Collection and returning a List.
     */
    public List<MdalDataObject> request(Collection<MdalDataRequest> requests);

    public int getQuoteTraffic();
    public long getPushTraffic();
    public long getPushTicks();
    public void updateQuoteTrafic();
    /**
     * A separate check from isSessionCreated; both are part of this interface.
     */
    public boolean isPushSessionAvailable();
    public boolean isSessionCreated();
    public void setQuotesLoggingOn(boolean quotesLogging);
    public void setSessionLoggingOn(boolean sessionLogging);
    public boolean isQuotesLoggingOn();
    public boolean isSessionLoggingOn();
    public String getSessionLoggingPath();

    public void displayControlCenter();
    public String getQuoteUID();

}
