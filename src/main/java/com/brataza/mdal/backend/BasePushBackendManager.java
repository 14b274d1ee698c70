/*
 * Dispatches push-session work to a backend picked by an integer id, creating each backend lazily
 * through createBackend and caching it in a static map shared by every manager instance. Most
 * calls go to the backend for currentBackend, which starts at 1; only connect(int, ...) and
 * disconnect(int) take an explicit id. createBackend yields a PushSessionMgrMDG for the MDG id
 * constant and null for any other id, and the methods that check for null report it as
 * MdalPushException. The logging switches skip the cache and act on static state of
 * PushSessionMgrMDG.
 */
package com.brataza.mdal.backend;

import com.brataza.mdal.backend.mdg.PushSessionMgrMDG;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class BasePushBackendManager implements PushBackendManager {
	
	// by default (while we ignore the backend id) we use the mdg backend 
	protected Integer currentBackend = new Integer(1);
	/**
	 * Static, so one cache keyed by Integer id serves all instances; a backend created through one
	 * manager is reused by the others.
	 */
	private static HashMap backends = new HashMap();
	
	public void process(MdalManagementEvent e) {
	}

	/**
	 * Any id other than BACKEND_TELEDATA_MDG returns null, which connect and the subscribe methods
	 * turn into MdalPushException.
	 */
	protected PushBackend createBackend(Integer backendId) {
		if (backendId.intValue() == PushBackendManagerFactory.BACKEND_TELEDATA_MDG)
			return new PushSessionMgrMDG();
		return null;
	}
	
	/**
	 * Goes through getBackend, so a backend not yet created is created just to be disconnected,
	 * unlike disconnect(int).
	 */
	public void disconnect() {
		getBackend(currentBackend).disconnect();
	}

	/**
	 * On a miss the new backend is stored; a null from createBackend is stored too, and since get
	 * then returns null again, every later call for that id retries creation.
	 */
	protected PushBackend getBackend(Integer backendId) {
		PushBackend b = (PushBackend)backends.get(backendId);
		if(b==null) {
			b = createBackend(backendId);
			backends.put(backendId,b);
		}
		return b;
	}
	
	/**
	 * Passes a null password, which makes the long overload take the config-only connect path.
	 */
	public void connect(Hashtable configProperties) throws MdalPushException {
		connect(currentBackend.intValue(), configProperties, null, null, null);
	}
	public void connect(Hashtable configProperties, String user,
			String password, String authenticator) throws MdalPushException {
		connect(currentBackend.intValue(), configProperties, user, password, authenticator);
		
	}
	/**
	 * Only the password decides the path: with password null, user and authenticator are ignored,
	 * so user "u" with password null ends in b.connect(configProperties).
	 */
	public void connect(int backendId, Hashtable configProperties, String user,
			String password, String authenticator) throws MdalPushException {
		PushBackend b = getBackend(new Integer(backendId));
		if(b!=null) {
			if(password != null)
				b.connect(configProperties, user, password, authenticator);
			else{
				b.connect(configProperties);
			}
		}else{
			throw new MdalPushException("Cannot initialize unknown backend id " + backendId);
		}
	}
	
	public void disconnect(int backendId){
		// only disconnects an existing backend, never creates one
		PushBackend b = (PushBackend)backends.get(new Integer(backendId));
		if(b!=null)
			b.disconnect();
	}
	
	// returns the backend for the subscription, may be null
	protected PushBackend getBackendForSubscription(Subscription sub) {
		// The subscription argument is not consulted; every subscription maps to the current
		// backend.
		return getBackend(currentBackend);
	}
	
	public void subscribe(Subscription subscription) throws MdalPushException {
		
		PushBackend backendForSubscription = getBackendForSubscription(subscription);
		if(backendForSubscription != null) {
			backendForSubscription.subscribe(subscription);
		} else {
			throw new MdalPushException("No push backend available for requested subscription: " + subscription.getRequest().getKey().toString());
		}
	}

	public void subscribe(Subscription[] subscriptions) throws MdalPushException {
		// assumes all subscriptions are mapped to one backend 
		PushBackend backend = getBackend(currentBackend);
		if(backend != null) {
			backend.subscribe(subscriptions);
		} else {
			throw new MdalPushException("No push backend available for requested subscriptions ");
		}
	}

	public void unsubscribe(Subscription subscription) throws MdalPushException {
		PushBackend backend = getBackend(currentBackend);
		if(backend != null) {
			backend.unsubscribe(subscription);
		} else {
			throw new MdalPushException("No push backend available for requested subscription: " + subscription.getRequest().getKey().toString());
		}
	}
	public void unsubscribe(Subscription[] subscriptions) throws MdalPushException {
		PushBackend backend = getBackend(currentBackend);
		if(backend != null) {
			backend.unsubscribe(subscriptions);
		} else {
			throw new MdalPushException("No push backend available for requested subscriptions: ");
		}
	}

	/**
	 * These delegating methods do no null check, so they need the current backend id to resolve to
	 * an existing backend or they throw NullPointerException.
	 */
	public void addStateChangeListener(StateChangeListener listener) {
		getBackend(currentBackend).addStateChangeListener(listener);
	}

	public void removeStateChangeListener(StateChangeListener listener) {
		getBackend(currentBackend).removeStateChangeListener(listener);
	}

	public StateEvent getState() {
		return getBackend(currentBackend).getState();
	}

	public void displayControlCenter() {
		getBackend(currentBackend).displayControlCenter();
	}

	public void updateQuoteTrafic() {
		getBackend(currentBackend).updateQuoteTrafic();		
	}

	public long getPushTicks() {
		return getBackend(currentBackend).getPushTicks();
	}

	public long getPushTraffic() {
		return getBackend(currentBackend).getPushTraffic();
	}

	public int getQuoteTraffic() {
		return getBackend(currentBackend).getQuoteTraffic();
	}

	/**
	 * The cast requires the current backend to be a PushSessionMgrMDG; any other PushBackend gives
	 * ClassCastException.
	 */
	public String getQuoteUID() {
		return ((PushSessionMgrMDG)getBackend(currentBackend)).getUID();
	}

	public String getSessionLoggingPath() {
		return null;
	}

	/**
	 * Returns false whatever the backend's state.
	 */
	public boolean isPushSessionAvailable() {
		return false;
	}

	public boolean isSessionCreated() {
		return getBackend(currentBackend).isSessionCreated();
	}

	public MdalDataObject request(MdalDataRequest request) {
		return getBackend(currentBackend).request(request);
	}

	public MdalDataObject[] request(MdalDataRequest[] requests) {
		return getBackend(currentBackend).request(requests);
	}

	/**
	 * Copies the collection in its iteration order into an array for the array overload;
	 * Arrays.asList returns a fixed-size list backed by the returned array.
	 */
	public List<MdalDataObject> request(Collection<MdalDataRequest> requestColl) {
		return Arrays.asList(request(requestColl.toArray(new MdalDataRequest[requestColl.size()])));
	}

	/**
	 * The flag is static on PushSessionMgrMDG, so it takes effect whatever currentBackend is and
	 * needs no backend to exist.
	 */
	public void setQuotesLoggingOn(boolean on) {
		PushSessionMgrMDG.setOnvistaQuotesLoggingOn(on);		
	}

	public void setSessionLoggingOn(boolean on) {
		PushSessionMgrMDG.setOnvistaSessionLoggingOn(on);		
	}

	public boolean isQuotesLoggingOn() {
		return PushSessionMgrMDG.isOnvistaQuotesLoggingOn();
	}

	public boolean isSessionLoggingOn() {
		return PushSessionMgrMDG.isOnvistaSessionLoggingOn();
	}
}
